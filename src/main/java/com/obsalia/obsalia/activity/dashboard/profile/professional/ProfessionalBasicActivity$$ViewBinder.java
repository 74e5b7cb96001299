/*
 * Connects ProfessionalBasicActivity to its inflated layout. bind looks up the toolbar and both
 * MultiSpinner views by id, casts them into the activity's fields, and sends clicks on the next
 * button to onNextButtonClick. unbind clears the three view fields.
 */
package com.obsalia.obsalia.activity.dashboard.profile.professional;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.thomashaertel.widget.MultiSpinner;

public class ProfessionalBasicActivity$$ViewBinder<T extends ProfessionalBasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing from the
    // layout, so a dropped view shows up at bind time instead of as a later null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.professional_experience, "field 'experienceSpinner'");
    target.experienceSpinner = finder.castView(view, R.id.professional_experience, "field 'experienceSpinner'");
    view = finder.findRequiredView(source, R.id.professional_lived_angola, "field 'livedAngolaSpinner'");
    target.livedAngolaSpinner = finder.castView(view, R.id.professional_lived_angola, "field 'livedAngolaSpinner'");
    view = finder.findRequiredView(source, R.id.professional_next_button, "method 'onNextButtonClick'");
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onNextButtonClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.experienceSpinner = null;
    target.livedAngolaSpinner = null;
  }
}
