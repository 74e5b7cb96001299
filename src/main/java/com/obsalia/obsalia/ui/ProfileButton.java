/*
 * Compound view that inflates view_profile_button into this LinearLayout and exposes its icon,
 * label and percentage text. The three child views are looked up once in initView, filled from
 * ProfileButton XML attributes when present, and can be changed later through the setters.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalia.obsalia.R;

public class ProfileButton extends LinearLayout {

    private ImageView buttonIcon;
    private TextView buttonText;
    private TextView buttonCompletePercentText;

    public ProfileButton(Context context) {
        super(context);
        initView(context,null);
    }

    public ProfileButton(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context,attrs);
    }

    public ProfileButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Every constructor calls this. findViewById returns null for any id the layout lacks, and
     * attrs is null for the code-only constructor, which leaves the children with their layout
     * defaults.
     */
    private void initView(Context context,AttributeSet attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_profile_button, this, true);
        buttonIcon = findViewById(R.id.profile_button_icon);
        buttonCompletePercentText = findViewById(R.id.profile_button_percent);
        buttonText = findViewById(R.id.profile_button_text);

        if(attrs !=null){
            // Default style attribute and resource are both 0, so only the XML attributes and the
            // theme supply values; an unset attribute gives a null drawable or text.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileButton,0,0);
            try {
                buttonIcon.setImageDrawable(typedArray.getDrawable(R.styleable.ProfileButton_profileIcon));
                buttonText.setText(typedArray.getString(R.styleable.ProfileButton_profileLabel));
                buttonCompletePercentText.setText(typedArray.getString(R.styleable.ProfileButton_profilePercent));
            } finally {
                // recycle runs in finally so the TypedArray is returned even if a setter throws.
                typedArray.recycle();
            }
        }
    }

    /**
     * Resolves the resource through ContextCompat; invalidate and requestLayout redraw and
     * re-measure because a new icon or text can change the view's size.
     */
    public void setButtonIcon(@DrawableRes int drawable){
        buttonIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),drawable));
        invalidate();
        requestLayout();
    }
    public void setButtonIcon(Drawable drawable){
        buttonIcon.setImageDrawable(drawable);
        invalidate();
        requestLayout();
    }
    public void setButtonText(String text){
        buttonText.setText(text);
        invalidate();
        requestLayout();
    }
    public void setButtonCompletePercentText(String text){
        buttonCompletePercentText.setText(text);
        invalidate();
        requestLayout();
    }

    /**
     * Returning false makes the pressed state show at once, not after the delay used inside
     * scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
