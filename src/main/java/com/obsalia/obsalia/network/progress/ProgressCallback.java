/*
 * Contract for showing and hiding a progress indicator around network work.
 */
package com.obsalia.obsalia.network.progress;

public interface ProgressCallback {
    void showProgress();

    void hideProgress();
}
