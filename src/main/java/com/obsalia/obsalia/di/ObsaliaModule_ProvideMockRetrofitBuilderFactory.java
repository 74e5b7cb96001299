/*
 * Supplies MockRetrofit.Builder objects wrapping the Retrofit instance obtained from
 * retrofitProvider, through ObsaliaModule.provideMockRetrofitBuilder.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.mock.MockRetrofit;

public final class ObsaliaModule_ProvideMockRetrofitBuilderFactory
    implements Factory<MockRetrofit.Builder> {
  private final ObsaliaModule module;

  /**
   * Resolving this provider builds the whole real network chain, from preferences and interceptors
   * through the OkHttpClient, since Retrofit depends on them in ObsaliaModule.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ObsaliaModule_ProvideMockRetrofitBuilderFactory(
      ObsaliaModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MockRetrofit.Builder get() {
    // retrofitProvider.get runs before the module call, so any failure building Retrofit surfaces
    // here rather than inside the builder.
    return Preconditions.checkNotNull(
        module.provideMockRetrofitBuilder(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MockRetrofit.Builder> create(
      ObsaliaModule module, Provider<Retrofit> retrofitProvider) {
    return new ObsaliaModule_ProvideMockRetrofitBuilderFactory(module, retrofitProvider);
  }

  /** Proxies {@link ObsaliaModule#provideMockRetrofitBuilder(Retrofit)}. */
  public static MockRetrofit.Builder proxyProvideMockRetrofitBuilder(
      ObsaliaModule instance, Retrofit retrofit) {
    return instance.provideMockRetrofitBuilder(retrofit);
  }
}
