/*
 * Supplies the API service by resolving both Retrofit and MockRetrofit and passing them to
 * ObsaliaModule.provideObsaliaService, which picks one by the retrofit_mock resource. The result
 * must be non-null, or get throws.
 */
package com.obsalia.obsalia.di;

import com.obsalia.obsalia.network.ObsaliaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.mock.MockRetrofit;

public final class ObsaliaModule_ProvideObsaliaServiceFactory
    implements Factory<ObsaliaService> {
  private final ObsaliaModule module;

  /**
   * Resolves the real Retrofit, which is built on the shared OkHttpClient.
   */
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Resolved on every get even when the real service is chosen, because the choice happens inside
   * the module method after both arguments exist.
   */
  private final Provider<MockRetrofit> mockRetrofitProvider;

  public ObsaliaModule_ProvideObsaliaServiceFactory(
      ObsaliaModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<MockRetrofit> mockRetrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert mockRetrofitProvider != null;
    this.mockRetrofitProvider = mockRetrofitProvider;
  }

  @Override
  public ObsaliaService get() {
    return Preconditions.checkNotNull(
        module.provideObsaliaService(retrofitProvider.get(), mockRetrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObsaliaService> create(
      ObsaliaModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<MockRetrofit> mockRetrofitProvider) {
    return new ObsaliaModule_ProvideObsaliaServiceFactory(module, retrofitProvider, mockRetrofitProvider);
  }

  /** Proxies {@link ObsaliaModule#provideObsaliaService(Retrofit,MockRetrofit)}. */
  public static ObsaliaService proxyProvideObsaliaService(
      ObsaliaModule instance, Retrofit retrofit, MockRetrofit mockRetrofit) {
    // Unlike get, this passes the caller's objects straight through, without the non-null check.
    return instance.provideObsaliaService(retrofit, mockRetrofit);
  }
}
