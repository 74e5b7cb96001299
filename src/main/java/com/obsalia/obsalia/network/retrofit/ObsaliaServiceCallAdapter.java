/*
 * Adapts a Retrofit Call to ObsaliaServiceCall with a blocking get, an asynchronous enqueue with
 * optional progress callback, cancel and clone. enqueue shows progress, lets Retrofit run the
 * request, then posts the outcome to the main thread, where progress is hidden and the status or
 * failure is routed to exactly one ObsaliaServiceCallback method. The Retrofit instance is kept
 * only for parsing 4xx error bodies and for clones.
 */
package com.obsalia.obsalia.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.obsalia.obsalia.network.ObsaliaErrorsUtil;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.progress.ProgressCallback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import timber.log.Timber;

/**
 * Wraps a retrofit call and routes its result to {@link ObsaliaServiceCallback} on the main thread
 *
 * @param <T> - response entity
 */
public class ObsaliaServiceCallAdapter<T> implements ObsaliaServiceCall<T> {

    private final Retrofit retrofit;
    private final Call<T> call;
    /**
     * Bound to the main looper so callbacks and progress changes reach UI code on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ObsaliaServiceCallAdapter(Retrofit retrofit, Call<T> call) {
        this.retrofit = retrofit;
        this.call = call;
    }

    @Override
    public T get() {
        try {
            // Blocks the caller; a non-2xx response yields a null body, and an IOException is
            // logged and also returns null.
            return call.execute().body();
        } catch (IOException e) {
            Timber.e(e, "Call failed");
            return null;
        }
    }

    @Override
    public void enqueue(ObsaliaServiceCallback callback) {
        enqueue(callback, null);
    }

    @Override
    public void enqueue(final ObsaliaServiceCallback callback, final ProgressCallback progressCallback) {
        // Progress is shown on the calling thread before the request starts and hidden on the main
        // thread once it ends.
        if (progressCallback != null) {
            progressCallback.showProgress();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Call<T> call, final Response<T> response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressCallback != null) {
                            progressCallback.hideProgress();
                        }
                        int code = response.code();
                        // Ranges are tested in order, so 401 is caught before the general 4xx
                        // branch: 404 goes to clientError with the parsed error body, 503 to
                        // serverError, 304 to redirected, and a 1xx code to unexpectedError.
                        if (code >= 200 && code < 300) {
                            callback.success(response);
                        } else if (code >= 300 && code < 400) {
                            callback.redirected(call, response);
                        } else if (code == 401) {
                            callback.unauthenticated(response);
                        } else if (code >= 400 && code < 500) {
                            callback.clientError(new ObsaliaErrorsUtil(retrofit).parseError(response), response);
                        } else if (code >= 500 && code < 600) {
                            callback.serverError(response);
                        } else {
                            callback.unexpectedError(new RuntimeException("Unexpected response " + response));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressCallback != null) {
                            progressCallback.hideProgress();
                        }
                        // Retrofit reports I/O problems as IOException, which become networkError;
                        // any other throwable is unexpected.
                        if (t instanceof IOException) {
                            callback.networkError((IOException) t);
                        } else {
                            callback.unexpectedError(t);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public ObsaliaServiceCall<T> clone() {
        // A Retrofit Call runs only once, so a clone wraps a fresh copy of it with the same
        // Retrofit.
        return new ObsaliaServiceCallAdapter<>(retrofit, call.clone());
    }
}
