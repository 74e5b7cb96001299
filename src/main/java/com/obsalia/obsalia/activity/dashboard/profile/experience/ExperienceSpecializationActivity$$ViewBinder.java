/*
 * Connects the activity to its layout: each view is looked up by id, cast and stored in the
 * matching field, and the next and back buttons get debounced click listeners that call
 * onNextButtonClick and onBackButtonClick. unbind clears the view fields again.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.thomashaertel.widget.MultiSpinner;

public class ExperienceSpecializationActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceSpecializationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, using the description to name the field that
    // could not be bound.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.experience_specialization_primary, "field 'specializationPrimarySpinner'");
    target.specializationPrimarySpinner = finder.castView(view, R.id.experience_specialization_primary, "field 'specializationPrimarySpinner'");
    view = finder.findRequiredView(source, R.id.experience_specialization_secondary, "field 'specializationSecondarySpinner'");
    target.specializationSecondarySpinner = finder.castView(view, R.id.experience_specialization_secondary, "field 'specializationSecondarySpinner'");
    view = finder.findRequiredView(source, R.id.experience_seniority_level_input, "field 'seniorityLevelSpinner'");
    target.seniorityLevelSpinner = finder.castView(view, R.id.experience_seniority_level_input, "field 'seniorityLevelSpinner'");
    view = finder.findRequiredView(source, R.id.experience_next_button, "method 'onNextButtonClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onNextButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.experience_back_button, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners stay on the views.
    target.toolbar = null;
    target.specializationPrimarySpinner = null;
    target.specializationSecondarySpinner = null;
    target.seniorityLevelSpinner = null;
  }
}
