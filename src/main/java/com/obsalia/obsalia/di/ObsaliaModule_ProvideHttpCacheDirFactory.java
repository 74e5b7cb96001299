/*
 * Supplies the HTTP cache directory File from ObsaliaModule.provideHttpCacheDir, either through
 * get with a non-null check or through the static proxy without one.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public final class ObsaliaModule_ProvideHttpCacheDirFactory implements Factory<File> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideHttpCacheDirFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public File get() {
    // Asks the module on each call, and the module builds a new File object each time it runs.
    return Preconditions.checkNotNull(
        module.provideHttpCacheDir(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<File> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideHttpCacheDirFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideHttpCacheDir()}. */
  public static File proxyProvideHttpCacheDir(ObsaliaModule instance) {
    return instance.provideHttpCacheDir();
  }
}
