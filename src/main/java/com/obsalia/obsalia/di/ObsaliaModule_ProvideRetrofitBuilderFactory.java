/*
 * Dagger Factory that supplies a Retrofit.Builder from ObsaliaModule.provideRetrofitBuilder,
 * calling the module on every get and rejecting null.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ObsaliaModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideRetrofitBuilderFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    // Nothing is cached here, so a fresh or shared builder on each get is up to the module method.
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit.Builder> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideRetrofitBuilderFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideRetrofitBuilder()}. */
  public static Retrofit.Builder proxyProvideRetrofitBuilder(ObsaliaModule instance) {
    // Same call as get minus the null check.
    return instance.provideRetrofitBuilder();
  }
}
