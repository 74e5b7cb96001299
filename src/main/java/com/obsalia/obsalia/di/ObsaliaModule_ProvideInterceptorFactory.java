/*
 * Builds the request interceptor by first resolving a Context and the shared preferences from
 * their providers, then passing both to ObsaliaModule.provideInterceptor. get performs this
 * resolution on every call and fails with a NullPointerException if the module returns null.
 * create and the constructor only store the providers. The static proxy takes values already
 * resolved and calls the module directly.
 */
package com.obsalia.obsalia.di;

import android.content.Context;

import com.obsalia.obsalia.network.ObsaliaServiceInterceptor;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsaliaModule_ProvideInterceptorFactory
    implements Factory<ObsaliaServiceInterceptor> {
  private final ObsaliaModule module;

  private final Provider<Context> contextProvider;

  /**
   * Kept as a Provider so the preferences are resolved only when get runs, not when this factory
   * is built.
   */
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public ObsaliaModule_ProvideInterceptorFactory(
      ObsaliaModule module,
      Provider<Context> contextProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ObsaliaServiceInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideInterceptor(contextProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObsaliaServiceInterceptor> create(
      ObsaliaModule module,
      Provider<Context> contextProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new ObsaliaModule_ProvideInterceptorFactory(module, contextProvider, preferencesProvider);
  }

  /** Proxies {@link ObsaliaModule#provideInterceptor(Context,ObsaliaSharedPreferences)}. */
  public static ObsaliaServiceInterceptor proxyProvideInterceptor(
      ObsaliaModule instance, Context appContext, ObsaliaSharedPreferences obsaliaSharedPreferences) {
    return instance.provideInterceptor(appContext, obsaliaSharedPreferences);
  }
}
