/*
 * Supplies a NetworkBehavior by calling ObsaliaModule.provideNetworkBehavior on every get(), with
 * no inputs and no caching.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.mock.NetworkBehavior;

public final class ObsaliaModule_ProvideNetworkBehaviorFactory implements Factory<NetworkBehavior> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideNetworkBehaviorFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkBehavior get() {
    // A null from the module method becomes a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideNetworkBehavior(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkBehavior> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideNetworkBehaviorFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideNetworkBehavior()}. */
  public static NetworkBehavior proxyProvideNetworkBehavior(ObsaliaModule instance) {
    return instance.provideNetworkBehavior();
  }
}
