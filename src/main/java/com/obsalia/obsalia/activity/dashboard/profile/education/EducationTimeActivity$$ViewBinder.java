/*
 * Connects EducationTimeActivity to its layout through ButterKnife. bind looks up each view by id,
 * then casts and stores four of them in the activity's fields. It puts debounced click listeners
 * on the two date inputs and the next and back buttons, and each listener calls the matching
 * activity method. unbind clears the four fields but leaves the click listeners on the views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class EducationTimeActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.education.EducationTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The start date view is both stored in a field and made clickable, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.education_start_date, "field 'startDateInput' and method 'onStartDateInputClick'");
    target.startDateInput = finder.castView(view, R.id.education_start_date, "field 'startDateInput'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one has
    // finished being handled, so a double tap opens only one date dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onStartDateInputClick();
        }
      });
    view = finder.findRequiredView(source, R.id.education_end_date, "field 'endDateInput' and method 'onEndDateInputClick'");
    target.endDateInput = finder.castView(view, R.id.education_end_date, "field 'endDateInput'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onEndDateInputClick();
        }
      });
    view = finder.findRequiredView(source, R.id.currently_study_here, "field 'currentlyStudyHere'");
    target.currentlyStudyHere = finder.castView(view, R.id.currently_study_here, "field 'currentlyStudyHere'");
    // The next and back buttons are never stored in fields; only their click handlers are kept,
    // through the listeners.
    view = finder.findRequiredView(source, R.id.education_next_button, "method 'onNextButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onNextButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.education_back_button, "method 'onBackButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBackButtonClick();
        }
      });
  }

  /**
   * Only the stored fields are nulled, which lets the views be garbage-collected.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.startDateInput = null;
    target.endDateInput = null;
    target.currentlyStudyHere = null;
  }
}
