/*
 * Dagger Factory that builds Picasso through ObsaliaModule.providePicasso, feeding it an
 * OkHttpClient taken from the injected provider. Each get first asks the provider for a client,
 * then calls the module and rejects a null result.
 */
package com.obsalia.obsalia.di;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ObsaliaModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final ObsaliaModule module;

  private final Provider<OkHttpClient> clientProvider;

  public ObsaliaModule_ProvidePicassoFactory(
      ObsaliaModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    // The client is fetched on every call, so whether Picasso instances share one client depends
    // on how the OkHttpClient provider is bound.
    return Preconditions.checkNotNull(
        module.providePicasso(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(
      ObsaliaModule module, Provider<OkHttpClient> clientProvider) {
    return new ObsaliaModule_ProvidePicassoFactory(module, clientProvider);
  }

  /** Proxies {@link ObsaliaModule#providePicasso(OkHttpClient)}. */
  public static Picasso proxyProvidePicasso(ObsaliaModule instance, OkHttpClient client) {
    return instance.providePicasso(client);
  }
}
