/*
 * Sets the fragment's two injected fields from Dagger providers. The instance injector assigns the
 * service and the preferences, calling each provider's get() once per injection, while the static
 * helpers each set one field.
 */
package com.obsalia.obsalia.activity.dashboard.personalized;

import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppliedOffersFragment_MembersInjector implements MembersInjector<AppliedOffersFragment> {
  private final Provider<ObsaliaService> serviceProvider;
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  /**
   * The null checks on the providers run only when JVM assertions are enabled.
   */
  public AppliedOffersFragment_MembersInjector(Provider<ObsaliaService> serviceProvider, Provider<ObsaliaSharedPreferences> preferencesProvider) {  
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(AppliedOffersFragment instance) {  
    // Rejects a null target with a NullPointerException whose message names the cause, before any
    // field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<AppliedOffersFragment> create(Provider<ObsaliaService> serviceProvider, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new AppliedOffersFragment_MembersInjector(serviceProvider, preferencesProvider);
  }

  /**
   * Each static helper sets one field, so the service and the preferences can be injected
   * separately.
   */
  public static void injectService(AppliedOffersFragment instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectPreferences(AppliedOffersFragment instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
