/*
 * Supplies a MockRetrofit by fetching a MockRetrofit.Builder and a NetworkBehavior from their
 * providers on each get() and passing both to ObsaliaModule.provideMockRetrofit. Nothing is
 * cached here, so every get() asks both providers again and calls the module method again. Any
 * sharing of one instance has to come from whatever wraps this factory.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

public final class ObsaliaModule_ProvideMockRetrofitFactory implements Factory<MockRetrofit> {
  private final ObsaliaModule module;

  private final Provider<MockRetrofit.Builder> builderProvider;

  private final Provider<NetworkBehavior> networkBehaviorProvider;

  public ObsaliaModule_ProvideMockRetrofitFactory(
      ObsaliaModule module,
      Provider<MockRetrofit.Builder> builderProvider,
      Provider<NetworkBehavior> networkBehaviorProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert networkBehaviorProvider != null;
    this.networkBehaviorProvider = networkBehaviorProvider;
  }

  @Override
  public MockRetrofit get() {
    // The builder is fetched before the network behavior, matching the parameter order. A null
    // result throws a NullPointerException with this message, so it never reaches the caller.
    return Preconditions.checkNotNull(
        module.provideMockRetrofit(builderProvider.get(), networkBehaviorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MockRetrofit> create(
      ObsaliaModule module,
      Provider<MockRetrofit.Builder> builderProvider,
      Provider<NetworkBehavior> networkBehaviorProvider) {
    return new ObsaliaModule_ProvideMockRetrofitFactory(
        module, builderProvider, networkBehaviorProvider);
  }

  /** Proxies {@link ObsaliaModule#provideMockRetrofit(MockRetrofit.Builder, NetworkBehavior)}. */
  public static MockRetrofit proxyProvideMockRetrofit(
      ObsaliaModule instance,
      MockRetrofit.Builder builder,
      NetworkBehavior networkBehavior) {
    return instance.provideMockRetrofit(builder, networkBehavior);
  }
}
