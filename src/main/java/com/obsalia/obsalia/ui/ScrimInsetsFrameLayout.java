/*
 * FrameLayout that passes system window insets to an optional callback and consumes them instead
 * of applying them as padding; the callback is set with setOnInsetsCallback and can be replaced or
 * cleared with null.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that takes the system window insets itself and reports them to its {@link OnInsetsCallback}
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    private OnInsetsCallback onInsetsCallback;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (onInsetsCallback != null) {
            onInsetsCallback.onInsetsChanged(insets);
        }
        // Returning true without calling super consumes the insets even when no callback is set,
        // so no padding is applied either way.
        return true;
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        this.onInsetsCallback = onInsetsCallback;
    }

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
