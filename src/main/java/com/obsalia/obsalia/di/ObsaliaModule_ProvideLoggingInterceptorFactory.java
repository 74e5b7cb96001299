/*
 * Dagger Factory that supplies OkHttp's HttpLoggingInterceptor by delegating each get to
 * ObsaliaModule.provideLoggingInterceptor, with a null result turned into a NullPointerException.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class ObsaliaModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideLoggingInterceptorFactory(ObsaliaModule module) {
    // This assert is skipped unless assertions are enabled, so in that case a null module is not
    // caught here.
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideLoggingInterceptorFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideLoggingInterceptor()}. */
  public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(ObsaliaModule instance) {
    return instance.provideLoggingInterceptor();
  }
}
