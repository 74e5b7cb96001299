/*
 * Binds an ExperienceDateActivity's views. The start and end date inputs, the toolbar and the
 * currently-work-here checkbox go into the target's fields. Debounced click listeners route taps
 * on the two date inputs and on the next and back buttons to the matching target methods. unbind
 * nulls only the four view fields; the listeners stay on the views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class ExperienceDateActivity$$ViewBinder<T extends ExperienceDateActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each date input is both a field and a click target, so one lookup feeds both the cast
        // and the listener, and the description names both uses for the error message.
        view = finder.findRequiredView(source, R.id.experience_start_date, "field 'startDateInput' and method 'onStartDateInputClick'");
        target.startDateInput = finder.castView(view, R.id.experience_start_date, "field 'startDateInput'");
        // DebouncingOnClickListener drops a repeated click that arrives before the first has been
        // processed, so a quick double tap opens one date dialog rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onStartDateInputClick();
            }
        });
        view = finder.findRequiredView(source, R.id.experience_end_date, "field 'endDateInput' and method 'onEndDateInputClick'");
        target.endDateInput = finder.castView(view, R.id.experience_end_date, "field 'endDateInput'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEndDateInputClick();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.experience_currently_work_here, "field 'currentlyWorkHere'");
        target.currentlyWorkHere = finder.castView(view, R.id.experience_currently_work_here, "field 'currentlyWorkHere'");
        // The next and back buttons have no fields; they are looked up only to attach listeners.
        view = finder.findRequiredView(source, R.id.experience_next_button, "method 'onNextButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNextButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.experience_back_button, "method 'onBackButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackButtonClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.startDateInput = null;
        target.endDateInput = null;
        target.toolbar = null;
        target.currentlyWorkHere = null;
    }
}
