/*
 * Drives a SwipeRefreshLayout's spinner through the ProgressCallback calls. showProgress and
 * hideProgress never touch the view directly: each posts a prebuilt Runnable to a Handler bound to
 * the main looper, so they may be called from any thread, and the view changes run on the UI
 * thread in posting order. onDestroy cancels both pending Runnables and drops the handler and view
 * references; after it, both callbacks do nothing.
 */
package com.obsalia.obsalia.network.progress;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

public class ProgressCallbackForSwipeRefreshLayout implements ProgressCallback {

    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler handler;
    private Runnable showRunnable;
    private Runnable hideRunnable;

    public ProgressCallbackForSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Bound to the main looper rather than the caller's, since the view must be changed on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
        showRunnable = new Runnable() {
            @Override
            public void run() {
                setRefreshing();
            }
        };
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideRefreshing();
            }
        };
    }

    @Override
    public void showProgress() {
        if (handler != null && showRunnable != null) {
            handler.post(showRunnable);
        }
    }

    @Override
    public void hideProgress() {
        if (handler != null && hideRunnable != null) {
            handler.post(hideRunnable);
        }
    }

    private void setRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Call when the owning screen goes away; removeCallbacks drops any show or hide still queued,
     * so none of them runs against a discarded view.
     */
    public void onDestroy() {
        if (handler != null) {
            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
            if (showRunnable != null) {
                handler.removeCallbacks(showRunnable);
                showRunnable = null;
            }
            handler = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout = null;
        }
    }

}
