/*
 * Wires the views of an ExperienceBasicActivity after its layout is set. bind looks up the title
 * input, company input and toolbar by id and casts each into the target's fields. It also attaches
 * a debounced click listener to the next button that calls onNextButtonClick. unbind clears the
 * three view fields but leaves the listener on the button.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class ExperienceBasicActivity$$ViewBinder<T extends ExperienceBasicActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the inflated layout, and the quoted
        // text names the field in that error, so every id used here must exist in the layout.
        view = finder.findRequiredView(source, R.id.experience_title_input, "field 'positionInput'");
        target.positionInput = finder.castView(view, R.id.experience_title_input, "field 'positionInput'");
        view = finder.findRequiredView(source, R.id.experience_company_input, "field 'companyInput'");
        target.companyInput = finder.castView(view, R.id.experience_company_input, "field 'companyInput'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.experience_next_button, "method 'onNextButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNextButtonClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.positionInput = null;
        target.companyInput = null;
        target.toolbar = null;
    }
}
