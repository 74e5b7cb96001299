package com.obsalia.obsalia.network.retrofit;

import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.progress.ProgressCallback;

/**
 * Interface definition for all network calls
 *
 * @param <T> - response entity
 */
public interface ObsaliaServiceCall<T> {
    T get();

    void enqueue(ObsaliaServiceCallback callback);

    void enqueue(ObsaliaServiceCallback callback, ProgressCallback progressCallback);

    void cancel();

    ObsaliaServiceCall<T> clone();
}
