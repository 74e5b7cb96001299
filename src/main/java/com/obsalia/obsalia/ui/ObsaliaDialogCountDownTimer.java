/*
 * Timer that dismisses the given dialog once the countdown ends; ticks do nothing, and the timer
 * runs only after the caller starts it.
 */
package com.obsalia.obsalia.ui;

import android.app.Dialog;
import android.os.CountDownTimer;

/**
 * Dismisses the dialog when the time runs out
 */
public class ObsaliaDialogCountDownTimer extends CountDownTimer {

    private Dialog dialog;

    public ObsaliaDialogCountDownTimer(long millisInFuture, long countDownInterval, Dialog dialog) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Skips dismiss if the dialog was already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
