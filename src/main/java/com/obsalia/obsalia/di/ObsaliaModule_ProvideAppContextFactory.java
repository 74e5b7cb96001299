/*
 * Dagger Factory that supplies a Context by calling ObsaliaModule.provideAppContext on every get
 * and rejecting a null result; create builds an instance, while the static proxy calls the module
 * method with no null check.
 */
package com.obsalia.obsalia.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsaliaModule_ProvideAppContextFactory implements Factory<Context> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideAppContextFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null result throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideAppContextFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideAppContext()}. */
  public static Context proxyProvideAppContext(ObsaliaModule instance) {
    return instance.provideAppContext();
  }
}
