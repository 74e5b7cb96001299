/*
 * Supplies the ObsaliaSharedPreferences implementation by resolving a Context and an ObjectMapper
 * from their providers and handing both to ObsaliaModule.provideObsaliaSharedPreferences.
 * Providers are stored at construction and only called inside get, so dependencies are requested
 * afresh each time get runs. A null result from the module stops get with a NullPointerException.
 */
package com.obsalia.obsalia.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsaliaModule_ProvideObsaliaSharedPreferencesFactory
    implements Factory<ObsaliaSharedPreferences> {
  private final ObsaliaModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the Jackson mapper that the preferences implementation receives; in the module it is
   * one singleton, also open to other consumers.
   */
  private final Provider<ObjectMapper> objectMapperProvider;

  public ObsaliaModule_ProvideObsaliaSharedPreferencesFactory(
      ObsaliaModule module,
      Provider<Context> contextProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public ObsaliaSharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideObsaliaSharedPreferences(contextProvider.get(), objectMapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObsaliaSharedPreferences> create(
      ObsaliaModule module,
      Provider<Context> contextProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new ObsaliaModule_ProvideObsaliaSharedPreferencesFactory(module, contextProvider, objectMapperProvider);
  }

  /**
   * Proxies {@link ObsaliaModule#provideObsaliaSharedPreferences(Context,ObjectMapper)}.
   */
  public static ObsaliaSharedPreferences proxyProvideObsaliaSharedPreferences(
      ObsaliaModule instance, Context appContext, ObjectMapper objectMapper) {
    // Bypasses the providers and the null check, for callers already holding a context and a
    // mapper.
    return instance.provideObsaliaSharedPreferences(appContext, objectMapper);
  }
}
