/*
 * Connects TrainingBasicActivity to its layout: bind finds each required view by id, casts it into
 * the matching field and attaches click handlers, and unbind clears those fields. The start date
 * view is both a field and a click target. The next button is only a click target, so it has no
 * field and unbind has nothing to clear for it.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class TrainingBasicActivity$$ViewBinder<T extends TrainingBasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string goes into the error raised when that id is absent from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.training_name_input, "field 'nameInput'");
    target.nameInput = finder.castView(view, R.id.training_name_input, "field 'nameInput'");
    view = finder.findRequiredView(source, R.id.training_start_date, "field 'startDateInput' and method 'onStartDateInputClick'");
    target.startDateInput = finder.castView(view, R.id.training_start_date, "field 'startDateInput'");
    // The debouncing listener drops taps that arrive in quick succession, so a quick double tap
    // does not run onStartDateInputClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDateInputClick();
      }
    });
    view = finder.findRequiredView(source, R.id.training_country, "field 'countrySpinner'");
    target.countrySpinner = finder.castView(view, R.id.training_country, "field 'countrySpinner'");
    view = finder.findRequiredView(source, R.id.training_next_button, "method 'onNextButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.nameInput = null;
    target.startDateInput = null;
    target.countrySpinner = null;
  }
}
