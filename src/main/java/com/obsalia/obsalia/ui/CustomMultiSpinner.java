/*
 * Wraps the library multi-select spinner so that a click opens the selection list only after the
 * caller has marked it ready through setReady. Until then, a click shows the message from the
 * notReadyMessage layout attribute through the hosting ObsaliaBaseActivity. A separate input mode
 * lets the caller turn the click off entirely.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.thomashaertel.widget.MultiSpinner;

public class CustomMultiSpinner extends MultiSpinner {

    public static final int SPINNER_MODE = 0;
    public static final int EDIT_TEXT_MODE = 1;

    private String message;
    /**
     * Starts false, so every click is refused until setReady(true) is called.
     */
    private boolean isReady;
    private int mode = SPINNER_MODE;

    public CustomMultiSpinner(Context context) {
        super(context);
    }

    public CustomMultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        message = getMessage(context, attrs);
    }

    public CustomMultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        message = getMessage(context, attrs);
    }

    /**
     * Reads notReadyMessage from the XML attributes and recycles the TypedArray in finally. It
     * assigns the field itself and also returns it; when the attribute is absent the message is
     * null.
     */
    private String getMessage(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomMultiSpinner, 0, 0);
        try {
            message = a.getString(R.styleable.CustomMultiSpinner_notReadyMessage);
        } finally {
            a.recycle();
        }
        return message;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        this.isReady = ready;
    }

    @Override
    public void onClick(View v) {
        // Values that match neither case are ignored, the same as EDIT_TEXT_MODE.
        switch (mode) {
            case SPINNER_MODE:
                if (isReady) {
                    super.onClick(v);
                } else {
                    // The message is shown only when the view's context is an ObsaliaBaseActivity
                    // that is not finishing; in any other case the click is dropped without
                    // feedback.
                    if (getContext() instanceof ObsaliaBaseActivity) {
                        ObsaliaBaseActivity activity = (ObsaliaBaseActivity) getContext();
                        if (!activity.isFinishing())
                            activity.showMessage(message);
                    }
                }
                break;
            case EDIT_TEXT_MODE:
                // Do nothing
                break;
        }
    }

    public void setInputMode(final int mode) {
        this.mode = mode;
    }

    public int getInputMode() {
        return this.mode;
    }
}
