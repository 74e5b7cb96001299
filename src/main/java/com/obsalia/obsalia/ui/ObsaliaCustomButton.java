/*
 * A FrameLayout that inflates a button layout and styles its single text view from XML attributes
 * for text, text size and text color. Setters let code change the text and its styling afterwards.
 * Each setter does nothing when the text view was never looked up.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsalia.obsalia.R;

public class ObsaliaCustomButton extends FrameLayout {
    /**
     * Kept so that setButtonTextColorRes can resolve color resources.
     */
    private Context context;
    private TextView buttonTextView;

    public ObsaliaCustomButton(Context context) {
        // This constructor inflates nothing, so buttonTextView stays null and every setter below
        // does nothing.
        super(context);
        this.context = context;
    }

    public ObsaliaCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initButton(context, attrs);
    }

    public ObsaliaCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initButton(context, attrs);
    }

    private void initButton(final Context context, final AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_button, this);
        // The text view is looked up only when attributes are present. With a null AttributeSet
        // the layout is still inflated, but the setters stay inactive.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ObsaliaCustomButton, 0, 0);

            if (a != null) {
                try {
                    buttonTextView = findViewById(R.id.button_textview);
                    if (buttonTextView != null) {
                        CharSequence buttonText = a.getText(R.styleable.ObsaliaCustomButton_buttonText);
                        if (buttonText != null) {
                            buttonTextView.setText(buttonText);
                        }
                        // The size is read in pixels and applied with COMPLEX_UNIT_PX. The default
                        // of 0 means the size set in the layout is kept.
                        float textSize = a.getDimension(R.styleable.ObsaliaCustomButton_buttonTextSize,
                                0.0f);
                        if (textSize > 0) {
                            buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                        // The color is always applied, so without the attribute the text becomes
                        // black, replacing whatever color the layout set.
                        int textColor = a.getColor(R.styleable.ObsaliaCustomButton_buttonTextColor,
                                Color.BLACK);
                        buttonTextView.setTextColor(textColor);
                    }
                } finally {
                    // recycle runs even if a lookup throws, returning the TypedArray to the
                    // framework.
                    a.recycle();
                }
            }
        }
    }

    public void setButtonTextColor(@ColorInt int color) {
        if (buttonTextView != null) buttonTextView.setTextColor(color);
    }

    public void setButtonTextColorRes(@ColorRes int colorRes) {
        if (buttonTextView != null) buttonTextView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setButtonText(CharSequence text) {
        if (buttonTextView != null) buttonTextView.setText(text);
    }

    /**
     * Uses TextView's default unit, scaled pixels (sp); the two-argument overload takes an
     * explicit TypedValue unit.
     */
    public void setButtonTextSize(float size) {
        if (buttonTextView != null) buttonTextView.setTextSize(size);
    }

    public void setButtonTextSize(int unit, float size) {
        if (buttonTextView != null) buttonTextView.setTextSize(unit, size);
    }
}
