/*
 * Replaces the Spinner's own popup with an AlertDialog list. A click builds a cancelable dialog in
 * the OffersDialogTheme style from the spinner's adapter and prompt, and picking a row selects it
 * and closes the dialog.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.obsalia.obsalia.R;

public class ObsaliaSpinner extends Spinner {
    public ObsaliaSpinner(Context context) {
        super(context);
    }

    public ObsaliaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObsaliaSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObsaliaSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public ObsaliaSpinner(Context context, int mode) {
        super(context, mode);
    }

    /**
     * The base performClick is never called, so the built-in dropdown or dialog never opens, and
     * returning true reports the click as handled. The adapter must also be a ListAdapter, or the
     * cast throws ClassCastException.
     */
    @Override
    public boolean performClick() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(),R.style.OffersDialogTheme).setAdapter(((ListAdapter)getAdapter()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSelection(which);
                dialog.dismiss();
            }
        }).setTitle(getPrompt()).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        return true;
    }
}
