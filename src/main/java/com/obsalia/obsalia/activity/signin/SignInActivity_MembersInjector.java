/*
 * Fills a SignInActivity's injected fields from three providers. The analytics controller is set
 * through the base-activity injector, and the network service and shared preferences are then
 * assigned directly. The static helpers each set one field from a provider that the caller passes
 * in.
 */
package com.obsalia.obsalia.activity.signin;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaService> serviceProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public SignInActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later, at its get() call.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * This factory returns the injector under the MembersInjector interface and does the same as
   * calling the constructor.
   */
  public static MembersInjector<SignInActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new SignInActivity_MembersInjector(
        analyticsControllerProvider, serviceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    // This rejects a null activity up front with a clear message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited analytics field is filled by the base class's injector, which receives the
    // provider itself rather than a value.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    // Each get() asks the provider for its value, so whether the activity gets a shared instance
    // or a new one depends on how that provider is scoped.
    instance.service = serviceProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * This sets only the service field and can be used without a full injectMembers pass.
   */
  public static void injectService(
      SignInActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectPreferences(
      SignInActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
