/*
 * Injects the network service, the preferences and the PushMessagingController into a
 * PushMessagingRegistrationIntentService by writing its package-visible fields directly from
 * providers. injectMembers sets all three at once. Each static inject method sets one field from a
 * provider the caller passes in. Every call does a fresh provider get(), so injecting again
 * replaces whatever the service already holds.
 */
package com.obsalia.obsalia.gcm;

import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushMessagingRegistrationIntentService_MembersInjector
    implements MembersInjector<PushMessagingRegistrationIntentService> {
  private final Provider<ObsaliaService> networkServiceProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  private final Provider<PushMessagingController> pushMessagingControllerProvider;

  public PushMessagingRegistrationIntentService_MembersInjector(
      Provider<ObsaliaService> networkServiceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<PushMessagingController> pushMessagingControllerProvider) {
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert pushMessagingControllerProvider != null;
    this.pushMessagingControllerProvider = pushMessagingControllerProvider;
  }

  public static MembersInjector<PushMessagingRegistrationIntentService> create(
      Provider<ObsaliaService> networkServiceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<PushMessagingController> pushMessagingControllerProvider) {
    return new PushMessagingRegistrationIntentService_MembersInjector(
        networkServiceProvider, preferencesProvider, pushMessagingControllerProvider);
  }

  @Override
  public void injectMembers(PushMessagingRegistrationIntentService instance) {
    // Null is rejected with an explicit NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order: network service, then preferences, then controller.
    // If a provider throws, the fields already written stay set and the later ones keep their old
    // values.
    instance.networkService = networkServiceProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.pushMessagingController = pushMessagingControllerProvider.get();
  }

  public static void injectNetworkService(
      PushMessagingRegistrationIntentService instance,
      Provider<ObsaliaService> networkServiceProvider) {
    // Unlike injectMembers, this has no null check, so a null instance fails with a plain
    // NullPointerException on the field write.
    instance.networkService = networkServiceProvider.get();
  }

  public static void injectPreferences(
      PushMessagingRegistrationIntentService instance,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectPushMessagingController(
      PushMessagingRegistrationIntentService instance,
      Provider<PushMessagingController> pushMessagingControllerProvider) {
    instance.pushMessagingController = pushMessagingControllerProvider.get();
  }
}
