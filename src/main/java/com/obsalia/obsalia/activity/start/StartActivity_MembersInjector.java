/*
 * Injects a StartActivity's dependencies: the analytics controller through the base-activity
 * injector, then the shared preferences from their own provider. injectPreferences sets that one
 * field from a provider supplied by the caller.
 */
package com.obsalia.obsalia.activity.start;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public StartActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    // These checks are Java asserts and are active only with assertions enabled, so a null
    // provider otherwise fails later at get().
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new StartActivity_MembersInjector(analyticsControllerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null activity is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's injector receives the analytics provider itself and fills the inherited
    // field.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    instance.preferences = preferencesProvider.get();
  }

  /**
   * This sets only the preferences field, which StartActivity reads in onCreate to decide between
   * the guide and the dashboard.
   */
  public static void injectPreferences(
      StartActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
