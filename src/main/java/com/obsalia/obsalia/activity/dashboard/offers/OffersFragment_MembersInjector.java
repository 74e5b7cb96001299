/*
 * Supplies an OffersFragment's api field from a single ObsaliaService provider. This happens
 * either through injectMembers, which first rejects a null fragment, or through the static
 * injectApi.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import com.obsalia.obsalia.network.ObsaliaService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersFragment_MembersInjector implements MembersInjector<OffersFragment> {
  private final Provider<ObsaliaService> apiProvider;

  public OffersFragment_MembersInjector(Provider<ObsaliaService> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<OffersFragment> create(Provider<ObsaliaService> apiProvider) {
    return new OffersFragment_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(OffersFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether fragments share one service depends on how
    // that provider is scoped.
    instance.api = apiProvider.get();
  }

  public static void injectApi(OffersFragment instance, Provider<ObsaliaService> apiProvider) {
    instance.api = apiProvider.get();
  }
}
