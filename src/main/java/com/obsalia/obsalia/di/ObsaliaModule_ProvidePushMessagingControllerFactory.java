/*
 * Supplies the PushMessagingController by fetching ObsaliaSharedPreferences and ObsaliaService
 * from their providers and passing them to ObsaliaModule.providePushMessagingController. The
 * controller keeps its push-token flags in those preferences and uploads the token through that
 * service, so both must be obtainable when get() runs. Every get() makes a new module call.
 * Whether the push services end up sharing one controller depends on how this factory is wrapped.
 */
package com.obsalia.obsalia.di;

import com.obsalia.obsalia.gcm.PushMessagingController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsaliaModule_ProvidePushMessagingControllerFactory
    implements Factory<PushMessagingController> {
  private final ObsaliaModule module;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  private final Provider<ObsaliaService> networkServiceProvider;

  public ObsaliaModule_ProvidePushMessagingControllerFactory(
      ObsaliaModule module,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> networkServiceProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public PushMessagingController get() {
    // Preferences are fetched before the network service. If the module returns null, checkNotNull
    // throws with this message.
    return Preconditions.checkNotNull(
        module.providePushMessagingController(
            preferencesProvider.get(), networkServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PushMessagingController> create(
      ObsaliaModule module,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> networkServiceProvider) {
    return new ObsaliaModule_ProvidePushMessagingControllerFactory(
        module, preferencesProvider, networkServiceProvider);
  }

  /**
   * Proxies {@link ObsaliaModule#providePushMessagingController(ObsaliaSharedPreferences,
   * ObsaliaService)}.
   */
  public static PushMessagingController proxyProvidePushMessagingController(
      ObsaliaModule instance, ObsaliaSharedPreferences preferences, ObsaliaService networkService) {
    // Calls the module directly with the caller's own values, bypassing the providers and the null
    // check.
    return instance.providePushMessagingController(preferences, networkService);
  }
}
