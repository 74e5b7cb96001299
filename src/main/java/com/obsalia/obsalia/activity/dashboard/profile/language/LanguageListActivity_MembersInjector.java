/*
 * Fills the language list activity's injected fields from three providers. The analytics
 * controller goes through the base activity's injector, and the service and preferences are set
 * directly. Each injectMembers call asks every provider for a value, and the static helpers set
 * one field each for callers that inject piecemeal.
 */
package com.obsalia.obsalia.activity.dashboard.profile.language;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageListActivity_MembersInjector implements MembersInjector<LanguageListActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;
  private final Provider<ObsaliaService> serviceProvider;
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public LanguageListActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider, Provider<ObsaliaSharedPreferences> preferencesProvider) {  
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, when injectMembers calls get() on it.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(LanguageListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the inherited analytics field goes through the base injector; the two fields declared
    // on this activity are assigned below.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);
    instance.service = serviceProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<LanguageListActivity> create(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider, Provider<ObsaliaSharedPreferences> preferencesProvider) {  
      return new LanguageListActivity_MembersInjector(analyticsControllerProvider, serviceProvider, preferencesProvider);
  }

  /**
   * Sets only the service field by calling get() on the provider; injectPreferences below does the
   * same for preferences.
   */
  public static void injectService(LanguageListActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectPreferences(LanguageListActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
