/*
 * Builds the terms screen in code instead of a layout: a TextView padded with the big_margin
 * dimension shows the terms string inside a ScrollView, which becomes the whole content view.
 */
package com.obsalia.obsalia.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obsalia.obsalia.R;

/**
 * Shows the terms and conditions text
 */
public class TermsConditionsActivity extends ObsaliaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int padding = getResources().getDimensionPixelSize(R.dimen.big_margin);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.terms_conditions_text);

        // Wrapping the text lets terms taller than the screen scroll.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
