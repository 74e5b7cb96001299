/*
 * Fills a PersonalizedFragment's service and preferences fields from Dagger providers.
 * injectMembers rejects a null instance, then calls get on each provider and assigns both fields.
 * The static helpers set one field each, with no null check on the instance.
 */
package com.obsalia.obsalia.activity.dashboard.personalized;

import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalizedFragment_MembersInjector
    implements MembersInjector<PersonalizedFragment> {
  private final Provider<ObsaliaService> serviceProvider;
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  /**
   * The null checks on the providers are only asserts, which run only when assertions are enabled.
   * Without them a null provider is stored and fails later, in injectMembers.
   */
  public PersonalizedFragment_MembersInjector(
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PersonalizedFragment> create(
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new PersonalizedFragment_MembersInjector(serviceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PersonalizedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether the fragment shares one service and preferences
    // object depends on the provider's binding.
    instance.service = serviceProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static void injectService(
      PersonalizedFragment instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectPreferences(
      PersonalizedFragment instance,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
