/*
 * Fills a WelcomeActivity's injected members from two providers: the analytics controller, set
 * through the base activity's injector, and the preferences field. create and the constructor only
 * store the providers. Each injectMembers call asks every provider with get() at that moment. The
 * static injectPreferences sets only the preferences field from the provider it is given.
 */
package com.obsalia.obsalia.activity.welcome;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public WelcomeActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // and only fails when it is used.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new WelcomeActivity_MembersInjector(analyticsControllerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class member is filled before this class's own field.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);
    instance.preferences = preferencesProvider.get();
  }

  public static void injectPreferences(
      WelcomeActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
