/*
 * Lets the component obtain an AnalyticsController from ObsaliaModule: get calls
 * provideAnalyticsController on each call and rejects a null result, while the static proxy calls
 * it without that check.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsaliaModule_ProvideAnalyticsControllerFactory
    implements Factory<AnalyticsController> {
  private final ObsaliaModule module;

  public ObsaliaModule_ProvideAnalyticsControllerFactory(ObsaliaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AnalyticsController get() {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideAnalyticsController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsController> create(ObsaliaModule module) {
    return new ObsaliaModule_ProvideAnalyticsControllerFactory(module);
  }

  /** Proxies {@link ObsaliaModule#provideAnalyticsController()}. */
  public static AnalyticsController proxyProvideAnalyticsController(ObsaliaModule instance) {
    return instance.provideAnalyticsController();
  }
}
