/*
 * Butter Knife view binder for ProfessionalAdvancedActivity. bind looks up each required view by
 * id in the source and casts it into the toolbar and the two spinner fields. It then attaches
 * click listeners to the done and back buttons, and these call the activity's handler methods.
 * unbind clears the three view fields but leaves the listeners on the views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.professional;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.thomashaertel.widget.MultiSpinner;

public class ProfessionalAdvancedActivity$$ViewBinder<T extends ProfessionalAdvancedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given description if the layout has no view
    // with this id. Every lookup here needs the activity's layout to contain the view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView casts to the field's type, so the view with this id must be a Toolbar. The spinner
    // ids must likewise be MultiSpinner views.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.professional_job_type, "field 'jobTypeSpinner'");
    target.jobTypeSpinner = finder.castView(view, R.id.professional_job_type, "field 'jobTypeSpinner'");
    view = finder.findRequiredView(source, R.id.professional_salary_range, "field 'salaryRangeSpinner'");
    target.salaryRangeSpinner = finder.castView(view, R.id.professional_salary_range, "field 'salaryRangeSpinner'");
    view = finder.findRequiredView(source, R.id.professional_done_button, "method 'onDoneButtonClick'");
    // DebouncingOnClickListener ignores a second click that arrives before the first is processed,
    // so a fast double tap does not call onDoneButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.professional_back_button, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  /**
   * Only the fields are set to null here. The buttons keep listeners that hold the target until
   * the views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.jobTypeSpinner = null;
    target.salaryRangeSpinner = null;
  }
}
