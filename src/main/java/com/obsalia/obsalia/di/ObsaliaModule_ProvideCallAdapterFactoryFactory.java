/*
 * Dagger Factory that supplies Retrofit's CallAdapter.Factory by asking
 * ObsaliaModule.provideCallAdapterFactory on each get, failing on null; create and the unchecked
 * static proxy are the other entry points.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

public final class ObsaliaModule_ProvideCallAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideCallAdapterFactoryFactory(ObsaliaModule module) {
    // The assert only runs with assertions enabled, so otherwise a null module surfaces later as a
    // NullPointerException inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public CallAdapter.Factory get() {
    return Preconditions.checkNotNull(
        module.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallAdapter.Factory> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideCallAdapterFactoryFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideCallAdapterFactory()}. */
  public static CallAdapter.Factory proxyProvideCallAdapterFactory(ObsaliaModule instance) {
    return instance.provideCallAdapterFactory();
  }
}
