/*
 * Assembles a Retrofit from five inputs, each fetched from its own provider and passed to
 * ObsaliaModule.provideRetrofit: a Retrofit.Builder, an OkHttpClient, the base HttpUrl, a
 * Converter.Factory and a CallAdapter.Factory. Which client, URL and factories end up in the
 * Retrofit depends only on the providers given to create or the constructor. Nothing is cached;
 * every get() fetches all five inputs again and calls the module again.
 */
package com.obsalia.obsalia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ObsaliaModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ObsaliaModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpUrl> urlProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<CallAdapter.Factory> callAdapterFactoryProvider;

  public ObsaliaModule_ProvideRetrofitFactory(
      ObsaliaModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> urlProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> callAdapterFactoryProvider) {
    // Each assert guards one provider, but only when the JVM runs with assertions enabled. Without
    // them, a null provider is only found when get() dereferences it.
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert urlProvider != null;
    this.urlProvider = urlProvider;
    assert converterFactoryProvider != null;
    this.converterFactoryProvider = converterFactoryProvider;
    assert callAdapterFactoryProvider != null;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The five providers are read in parameter order, so one that throws (for example the URL
    // provider) stops the build before the converter and call-adapter providers are touched. A
    // null Retrofit is rejected with this message.
    return Preconditions.checkNotNull(
        module.provideRetrofit(
            builderProvider.get(),
            clientProvider.get(),
            urlProvider.get(),
            converterFactoryProvider.get(),
            callAdapterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      ObsaliaModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> urlProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> callAdapterFactoryProvider) {
    return new ObsaliaModule_ProvideRetrofitFactory(
        module, builderProvider, clientProvider, urlProvider, converterFactoryProvider,
            callAdapterFactoryProvider);
  }

  /**
   * Proxies {@link ObsaliaModule#provideRetrofit(Retrofit.Builder, OkHttpClient, HttpUrl,
   * Converter.Factory, CallAdapter.Factory)}.
   */
  public static Retrofit proxyProvideRetrofit(
      ObsaliaModule instance,
      Retrofit.Builder builder,
      OkHttpClient client,
      HttpUrl url,
      Converter.Factory converterFactory,
      CallAdapter.Factory callAdapterFactory) {
    // Skips the providers and the null check, handing the caller's values straight to the module.
    return instance.provideRetrofit(builder, client, url, converterFactory, callAdapterFactory);
  }
}
