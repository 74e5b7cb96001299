/*
 * Dagger Factory that supplies the OkHttp HttpUrl from ObsaliaModule.provideHttpUrl; get calls the
 * module each time and throws NullPointerException if it returns null.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class ObsaliaModule_ProvideHttpUrlFactory implements Factory<HttpUrl> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideHttpUrlFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return Preconditions.checkNotNull(
        module.provideHttpUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpUrl> create(ObsaliaModule module) {
    // Static way to build the factory around the module that every later get delegates to.
    return new ObsaliaModule_ProvideHttpUrlFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideHttpUrl()}. */
  public static HttpUrl proxyProvideHttpUrl(ObsaliaModule instance) {
    return instance.provideHttpUrl();
  }
}
