/*
 * Binds IndustriesSpecializationsBasicActivity's views: bind finds each required view by id, casts
 * it into the target's toolbar and industrySpinner fields, and routes done-button clicks to
 * onDoneButtonClick. unbind clears the two fields so the activity stops holding those views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.industries;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.ui.CustomMultiSpinner;

public class IndustriesSpecializationsBasicActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, using the quoted description in its error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.industry_specialization_industry_spinner, "field 'industrySpinner'");
    target.industrySpinner = finder.castView(view, R.id.industry_specialization_industry_spinner, "field 'industrySpinner'");
    // The done button is looked up only to attach a listener; no field holds it, so unbind leaves
    // that listener in place.
    view = finder.findRequiredView(source, R.id.industry_specialization_done_button, "method 'onDoneButtonClick'");
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onDoneButtonClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.industrySpinner = null;
  }
}
