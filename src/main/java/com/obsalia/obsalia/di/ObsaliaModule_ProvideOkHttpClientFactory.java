/*
 * Builds the OkHttpClient by fetching the service interceptor, the logging interceptor and the
 * cache directory from their providers and handing them to ObsaliaModule.provideOkHttpClient.
 * Each get() reads all three providers again and makes a new module call, keeping nothing between
 * calls. create yields a reusable Factory. The proxy method instead calls the module directly with
 * values the caller already holds, skipping both the providers and the null check.
 */
package com.obsalia.obsalia.di;

import com.obsalia.obsalia.network.ObsaliaServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ObsaliaModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ObsaliaModule module;

  private final Provider<ObsaliaServiceInterceptor> interceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<File> cacheDirProvider;

  public ObsaliaModule_ProvideOkHttpClientFactory(
      ObsaliaModule module,
      Provider<ObsaliaServiceInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<File> cacheDirProvider) {
    // These asserts only check anything when the JVM runs with assertions enabled. Without them, a
    // null provider is stored and only fails when get() dereferences it.
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    assert cacheDirProvider != null;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are fetched left to right: the interceptor, then the logging interceptor, then the
    // cache directory. A null client is rejected with the message below.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            interceptorProvider.get(), loggingInterceptorProvider.get(), cacheDirProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      ObsaliaModule module,
      Provider<ObsaliaServiceInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<File> cacheDirProvider) {
    return new ObsaliaModule_ProvideOkHttpClientFactory(
        module, interceptorProvider, loggingInterceptorProvider, cacheDirProvider);
  }

  /**
   * Proxies {@link ObsaliaModule#provideOkHttpClient(ObsaliaServiceInterceptor,
   * HttpLoggingInterceptor, File)}.
   */
  public static OkHttpClient proxyProvideOkHttpClient(
      ObsaliaModule instance,
      ObsaliaServiceInterceptor interceptor,
      HttpLoggingInterceptor loggingInterceptor,
      File cacheDir) {
    return instance.provideOkHttpClient(interceptor, loggingInterceptor, cacheDir);
  }
}
