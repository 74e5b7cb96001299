/*
 * Dagger Factory that supplies Retrofit's Converter.Factory from
 * ObsaliaModule.provideConverterFactory each time get is called, throwing if the module returns
 * null.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class ObsaliaModule_ProvideConverterFactoryFactory implements Factory<Converter.Factory> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideConverterFactoryFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return Preconditions.checkNotNull(
        module.provideConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Converter.Factory> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideConverterFactoryFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideConverterFactory()}. */
  public static Converter.Factory proxyProvideConverterFactory(ObsaliaModule instance) {
    // Unlike get, this static call passes a null result straight through and needs no factory
    // instance.
    return instance.provideConverterFactory();
  }
}
