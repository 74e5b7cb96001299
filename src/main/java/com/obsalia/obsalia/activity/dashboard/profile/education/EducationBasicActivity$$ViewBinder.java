/*
 * Binds an EducationBasicActivity layout. Four form widgets and the toolbar go into fields on the
 * activity, and the next button forwards clicks to onNextButtonClick. Every lookup is required, so
 * the layout must contain each of these ids.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.ui.CustomMultiSpinner;
import com.thomashaertel.widget.MultiSpinner;

public class EducationBasicActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.education.EducationBasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and names the field in the message, for
    // example "field 'countrySpinner'", so a broken layout fails at bind time rather than at first
    // use.
    view = finder.findRequiredView(source, R.id.education_country, "field 'countrySpinner'");
    target.countrySpinner = finder.castView(view, R.id.education_country, "field 'countrySpinner'");
    view = finder.findRequiredView(source, R.id.education_type, "field 'typeSpinner'");
    target.typeSpinner = finder.castView(view, R.id.education_type, "field 'typeSpinner'");
    view = finder.findRequiredView(source, R.id.education_school_spinner, "field 'schoolSpinner'");
    target.schoolSpinner = finder.castView(view, R.id.education_school_spinner, "field 'schoolSpinner'");
    view = finder.findRequiredView(source, R.id.education_school_city, "field 'schoolCity'");
    target.schoolCity = finder.castView(view, R.id.education_school_city, "field 'schoolCity'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The next button is not stored in a field, and its description names the handler method
    // instead. The handler takes no arguments, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.education_next_button, "method 'onNextButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  /**
   * Nulls the five fields but leaves the next button's listener on the view.
   */
  @Override public void unbind(T target) {
    target.countrySpinner = null;
    target.typeSpinner = null;
    target.schoolSpinner = null;
    target.schoolCity = null;
    target.toolbar = null;
  }
}
