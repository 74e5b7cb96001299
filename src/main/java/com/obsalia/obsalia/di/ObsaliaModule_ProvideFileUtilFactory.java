/*
 * Supplies UFile instances by pulling a Context from its provider and handing it to
 * ObsaliaModule.provideFileUtil, then checking that the result is non-null.
 */
package com.obsalia.obsalia.di;

import android.content.Context;

import com.obsalia.obsalia.utils.UFile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsaliaModule_ProvideFileUtilFactory implements Factory<UFile> {
  private final ObsaliaModule module;

  /**
   * Resolved on every get call, not at construction, so the context is read only when a UFile is
   * requested.
   */
  private final Provider<Context> contextProvider;

  public ObsaliaModule_ProvideFileUtilFactory(
      ObsaliaModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UFile get() {
    return Preconditions.checkNotNull(
        module.provideFileUtil(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UFile> create(
      ObsaliaModule module, Provider<Context> contextProvider) {
    return new ObsaliaModule_ProvideFileUtilFactory(module, contextProvider);
  }

  /** Proxies {@link ObsaliaModule#provideFileUtil(Context)}. */
  public static UFile proxyProvideFileUtil(ObsaliaModule instance, Context appContext) {
    // Direct path that takes an already resolved context and skips the null check done by get.
    return instance.provideFileUtil(appContext);
  }
}
