/*
 * Connects an OffersFilterActivity to its inflated layout. bind looks up the toolbar and six
 * filter spinners by resource id, casts each one to its field's type and stores it on the target.
 * It then wires the filter button's click to onFilterButtonClick. unbind later nulls the seven
 * view fields, so the activity drops its references to those views.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.thomashaertel.widget.MultiSpinner;

public class OffersFilterActivity$$ViewBinder<T extends OffersFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every one of these views must exist in the layout. castView likewise reports a type mismatch
    // using the field's name.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.offers_filter_specialization, "field 'specializationSpinner'");
    target.specializationSpinner = finder.castView(view, R.id.offers_filter_specialization, "field 'specializationSpinner'");
    view = finder.findRequiredView(source, R.id.offers_filter_industry, "field 'industrySpinner'");
    target.industrySpinner = finder.castView(view, R.id.offers_filter_industry, "field 'industrySpinner'");
    view = finder.findRequiredView(source, R.id.offers_filter_province, "field 'provinceSpinner'");
    target.provinceSpinner = finder.castView(view, R.id.offers_filter_province, "field 'provinceSpinner'");
    view = finder.findRequiredView(source, R.id.offers_filter_type_emp, "field 'typeOfEmploymentSpinner'");
    target.typeOfEmploymentSpinner = finder.castView(view, R.id.offers_filter_type_emp, "field 'typeOfEmploymentSpinner'");
    view = finder.findRequiredView(source, R.id.offers_filter_salary, "field 'salarySpinner'");
    target.salarySpinner = finder.castView(view, R.id.offers_filter_salary, "field 'salarySpinner'");
    view = finder.findRequiredView(source, R.id.offers_filter_experience, "field 'experienceSpinner'");
    target.experienceSpinner = finder.castView(view, R.id.offers_filter_experience, "field 'experienceSpinner'");
    // The button is looked up only to attach its listener and is never stored on the target, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.offers_filter_button, "method 'onFilterButtonClick'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a rapid
    // double tap does not trigger the filter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onFilterButtonClick();
      }
    });
  }

  /**
   * Only the fields assigned in bind are reset here; the button's click listener stays attached to
   * its view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.specializationSpinner = null;
    target.industrySpinner = null;
    target.provinceSpinner = null;
    target.typeOfEmploymentSpinner = null;
    target.salarySpinner = null;
    target.experienceSpinner = null;
  }
}
