/*
 * Connects ExperienceLocationActivity to its layout. bind looks up the toolbar, country spinner
 * and city input by id, casts each one into the target's field, and attaches click listeners to
 * the next and back buttons that call the target's handlers. unbind clears the three view fields
 * again. findRequiredView fails when an id is missing from the source, and the quoted description
 * names the field or method that needed it.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class ExperienceLocationActivity$$ViewBinder<T extends ExperienceLocationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.experience_country, "field 'countrySpinner'");
        target.countrySpinner = finder.castView(view, R.id.experience_country, "field 'countrySpinner'");
        view = finder.findRequiredView(source, R.id.experience_city_input, "field 'cityInput'");
        target.cityInput = finder.castView(view, R.id.experience_city_input, "field 'cityInput'");
        view = finder.findRequiredView(source, R.id.experience_next_button, "method 'onNextButtonClick'");
        // The debouncing listener drops clicks that follow one another too quickly, so one burst
        // of taps on next calls onNextButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.experience_back_button, "method 'onBackButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackButtonClick();
            }
        });
    }

    /**
     * Only the three fields are cleared; the button listeners set in bind stay attached, and the
     * buttons are not held in fields.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.countrySpinner = null;
        target.cityInput = null;
    }
}
