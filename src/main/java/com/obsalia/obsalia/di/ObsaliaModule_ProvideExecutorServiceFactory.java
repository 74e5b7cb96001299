/*
 * Adapts ObsaliaModule.provideExecutorService to a Factory; each get call asks the module again,
 * so keeping a single executor is left to whatever wraps this factory.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class ObsaliaModule_ProvideExecutorServiceFactory
    implements Factory<ExecutorService> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideExecutorServiceFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // Each call that reaches the module creates a new single-thread executor, so sharing one
    // worker depends on a scoped provider in front of this.
    return Preconditions.checkNotNull(
        module.provideExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideExecutorServiceFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideExecutorService()}. */
  public static ExecutorService proxyProvideExecutorService(ObsaliaModule instance) {
    return instance.provideExecutorService();
  }
}
