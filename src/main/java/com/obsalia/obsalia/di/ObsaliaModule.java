/*
 * Supplies the app's shared objects, and dependencies flow through them in a chain. Context and
 * the JSON mapper feed the preferences, which feed the request interceptor. That interceptor joins
 * the logging interceptor in the HTTP client, and the client backs both Retrofit and the image
 * loader. Retrofit feeds the mock Retrofit, and both reach provideObsaliaService, which picks one
 * by a boolean resource. Every provider is @Singleton, so within one component each runs at most
 * once.
 */
package com.obsalia.obsalia.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.gcm.PushMessagingController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceInterceptor;
import com.obsalia.obsalia.network.ObsaliaServiceMock;
import com.obsalia.obsalia.network.retrofit.ErrorHandlingCallAdapterFactory;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferencesImpl;
import com.obsalia.obsalia.utils.UFile;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

@dagger.Module
public class ObsaliaModule {

    private static final int CACHE_SIZE = 10 * 1024 * 1024; //10 MB

    /**
     * The application context given at construction; providers without a Context parameter read it
     * directly, and the others receive the same object through provideAppContext.
     */
    private Context appContext;

    public ObsaliaModule(Context context) {
        this.appContext = context;
    }

    @Singleton
    @Provides
    Context provideAppContext() {
        return appContext;
    }

    @Singleton
    @Provides
    ObjectMapper provideObjectMapper() {
        return new ObjectMapper();
    }

    @Singleton
    @Provides
    ObsaliaSharedPreferences provideObsaliaSharedPreferences(Context appContext, ObjectMapper objectMapper) {

        return new ObsaliaSharedPreferencesImpl(appContext, objectMapper);
    }

    @Singleton
    @Provides
    Retrofit.Builder provideRetrofitBuilder() {

        return new Retrofit.Builder();
    }

    @Singleton
    @Provides
    Converter.Factory provideConverterFactory() {

        return JacksonConverterFactory.create();
    }

    @Singleton
    @Provides
    CallAdapter.Factory provideCallAdapterFactory() {

        return new ErrorHandlingCallAdapterFactory();
    }

    @Singleton
    @Provides
    HttpUrl provideHttpUrl() {

        // The base URL is read from the api_url string resource; HttpUrl.parse returns null if
        // that text is not a valid http or https URL.
        return HttpUrl.parse(appContext.getString(R.string.api_url));
    }

    @Singleton
    @Provides
    ObsaliaServiceInterceptor provideInterceptor(Context appContext, ObsaliaSharedPreferences obsaliaSharedPreferences) {

        return new ObsaliaServiceInterceptor(appContext, obsaliaSharedPreferences);
    }

    @Singleton
    @Provides
    HttpLoggingInterceptor provideLoggingInterceptor() {

        return new HttpLoggingInterceptor();
    }

    @Singleton
    @Provides
    File provideHttpCacheDir() {

        File baseDir = appContext.getCacheDir();
        return baseDir != null ? new File(baseDir, "HttpResponseCache") : null;
    }

    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(ObsaliaServiceInterceptor serviceInterceptor, HttpLoggingInterceptor loggingInterceptor, File cacheDir) {

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.retryOnConnectionFailure(true);
        // Retries silently on connection failures; writes may take up to 45 seconds and reads 30
        // seconds before a timeout is raised.
        okHttpClient.writeTimeout(45, TimeUnit.SECONDS);
        okHttpClient.readTimeout(30, TimeUnit.SECONDS);
        // OkHttp application interceptors run in the order added, so serviceInterceptor sees each
        // request before loggingInterceptor, and the log shows requests after the service
        // interceptor has changed them.
        okHttpClient.addInterceptor(serviceInterceptor);
        okHttpClient.addInterceptor(loggingInterceptor);
        // With both redirect flags off, 3xx responses, including http to https switches, reach
        // Retrofit as-is instead of being followed.
        okHttpClient.followRedirects(false);
        okHttpClient.followSslRedirects(false);

        return okHttpClient.build();
    }

    @Singleton
    @Provides
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client, HttpUrl baseUrl, Converter.Factory converter, CallAdapter.Factory adapter) {

        return builder
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(adapter)
                .addConverterFactory(converter)
                .build();
    }

    @Singleton
    @Provides
    Picasso providePicasso(OkHttpClient client) {

        Picasso.Builder builder = new Picasso.Builder(appContext);
        // Images are fetched through the same OkHttpClient as API calls, so they also pass through
        // both interceptors.
        builder.downloader(new OkHttp3Downloader(client));
        Picasso picasso = builder.build();
        // Registers this instance as Picasso's global one, so Picasso's static accessor returns
        // this configured loader; Picasso allows this only once per process.
        Picasso.setSingletonInstance(picasso);

        return picasso;
    }

    @Singleton
    @Provides
    NetworkBehavior provideNetworkBehavior() {
        return NetworkBehavior.create();
    }

    @Singleton
    @Provides
    ExecutorService provideExecutorService() {
        // A single worker thread runs submitted tasks one at a time in submission order.
        return Executors.newSingleThreadExecutor();
    }

    @Singleton
    @Provides
    MockRetrofit.Builder provideMockRetrofitBuilder(Retrofit retrofit) {
        return new MockRetrofit.Builder(retrofit);
    }

    @Singleton
    @Provides
    MockRetrofit provideMockRetrofit(MockRetrofit.Builder builder, NetworkBehavior behavior) {
        // NetworkBehavior sets the delay and failure rates the mock simulates; the mock reuses the
        // real Retrofit's base URL and converters.
        return builder.networkBehavior(behavior).build();
    }

    @Singleton
    @Provides
    ObsaliaService provideObsaliaService(Retrofit retrofit, MockRetrofit mockRetrofit) {

        ObsaliaService service;

        // Both Retrofit and MockRetrofit are built before this check because Dagger resolves every
        // parameter, so the mock graph is created even when the real service is used.
        if (!appContext.getResources().getBoolean(R.bool.retrofit_mock)) {

            service = retrofit.create(ObsaliaService.class);

        } else {
            //use mock service

            BehaviorDelegate<ObsaliaService> mockDelegate = mockRetrofit.create(ObsaliaService.class);
            service = new ObsaliaServiceMock(mockDelegate);
        }

        return service;
    }

    //region utils
    @Singleton
    @Provides
    UFile provideFileUtil(Context appContext) {
        return new UFile(appContext);
    }
    //endregion

    //region gcm

    @Singleton
    @Provides
    PushMessagingController providePushMessagingController(ObsaliaSharedPreferences obsaliaSharedPreferences, ObsaliaService obsaliaService) {

        // Receives the same singleton preferences and service as the rest of the graph, so stored
        // values and the chosen real or mock service are shared.
        return new PushMessagingController(appContext, obsaliaSharedPreferences, obsaliaService);
    }
    //endregion

    //region analytics

    @Singleton
    @Provides
    AnalyticsController provideAnalyticsController() {

        return new AnalyticsController(appContext);
    }
    //endregion
}
