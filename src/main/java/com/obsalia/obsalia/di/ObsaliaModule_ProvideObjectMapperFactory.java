/*
 * Dagger Factory that supplies the Jackson ObjectMapper from ObsaliaModule.provideObjectMapper on
 * each get, refusing null.
 */
package com.obsalia.obsalia.di;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsaliaModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideObjectMapperFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    // This factory keeps no cached value, so whether each get yields a new or shared mapper is up
    // to the module method.
    return Preconditions.checkNotNull(
        module.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideObjectMapperFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideObjectMapper()}. */
  public static ObjectMapper proxyProvideObjectMapper(ObsaliaModule instance) {
    // Static shortcut to the module method with no null check.
    return instance.provideObjectMapper();
  }
}
