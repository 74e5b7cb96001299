/*
 * Injects dependencies into an ExperienceSpecializationActivity, using three providers held from
 * construction. injectMembers rejects a null activity, hands the analytics controller provider to
 * the base activity's injector, then fills the preferences and service fields. Each get() call is
 * made at injection time, so every injected activity receives whatever its provider returns then.
 * The static inject methods set one field at a time for callers that do not use the full injector.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExperienceSpecializationActivity_MembersInjector
    implements MembersInjector<ExperienceSpecializationActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  private final Provider<ObsaliaService> serviceProvider;

  public ExperienceSpecializationActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> serviceProvider) {
    // Java assert statements run only when assertions are enabled, so with them off a null
    // provider is stored here and fails later at get().
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Returns a new injector just like the constructor; arguments must come in the order analytics
   * controller, preferences, service.
   */
  public static MembersInjector<ExperienceSpecializationActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> serviceProvider) {
    return new ExperienceSpecializationActivity_MembersInjector(
        analyticsControllerProvider, preferencesProvider, serviceProvider);
  }

  @Override
  public void injectMembers(ExperienceSpecializationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity's injector receives the provider itself, not a value, so that field is
    // resolved and set there.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    instance.preferences = preferencesProvider.get();
    instance.service = serviceProvider.get();
  }

  /**
   * Calls get() each time, so repeated calls may assign a different instance if the provider is
   * not scoped.
   */
  public static void injectPreferences(
      ExperienceSpecializationActivity instance,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectService(
      ExperienceSpecializationActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }
}
