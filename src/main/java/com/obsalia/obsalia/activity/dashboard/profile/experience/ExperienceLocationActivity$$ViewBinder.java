package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.thomashaertel.widget.MultiSpinner;

public class ExperienceLocationActivity$$ViewBinder<T extends ExperienceLocationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.experience_country, "field 'countrySpinner'");
        target.countrySpinner = (MultiSpinner) finder.castView(view, R.id.experience_country, "field 'countrySpinner'");
        view = (View) finder.findRequiredView(source, R.id.experience_city_input, "field 'cityInput'");
        target.cityInput = (EditText) finder.castView(view, R.id.experience_city_input, "field 'cityInput'");
        view = (View) finder.findRequiredView(source, R.id.experience_next_button, "method 'onNextButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextButtonClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.experience_back_button, "method 'onBackButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackButtonClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.countrySpinner = null;
        target.cityInput = null;
    }
}
