/*
 * Injects a SignUpActivity's dependencies. The analytics controller comes from the base-activity
 * injector, and the network service and shared preferences are assigned from their own providers.
 * The two static helpers each set a single field from a provider passed in by the caller,
 * independently of injectMembers.
 */
package com.obsalia.obsalia.activity.signup;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field, all fixed at construction.
 */
public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaService> serviceProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public SignUpActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    // These null checks are Java asserts and are skipped unless assertions are enabled, so a null
    // provider otherwise surfaces at injection time.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * This factory builds the injector from the three providers and exposes it only as a
   * MembersInjector.
   */
  public static MembersInjector<SignUpActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new SignUpActivity_MembersInjector(
        analyticsControllerProvider, serviceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited analytics field is set first by the base class's injector, which receives the
    // provider rather than a fetched value.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    // Each get() call obtains a value from the provider at injection time.
    instance.service = serviceProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * This fills only the service field from the given provider.
   */
  public static void injectService(
      SignUpActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectPreferences(
      SignUpActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
