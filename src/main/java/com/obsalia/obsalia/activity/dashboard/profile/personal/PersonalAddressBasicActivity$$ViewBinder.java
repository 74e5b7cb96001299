/*
 * Wires the activity's layout to its fields and click handlers. bind looks up the toolbar and four
 * spinners by id and casts each to its field type. It then attaches listeners that forward taps on
 * the next and back buttons to the target's handler methods. unbind clears only the five view
 * fields that bind assigned.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class PersonalAddressBasicActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAddressBasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail with the quoted field or method name instead of returning null, so
    // every one of these ids must exist in the view hierarchy passed as source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.personal_nationality, "field 'nationalitySpinner'");
    target.nationalitySpinner = finder.castView(view, R.id.personal_nationality, "field 'nationalitySpinner'");
    view = finder.findRequiredView(source, R.id.personal_second_nationality, "field 'secondaryNationalitySpinner'");
    target.secondaryNationalitySpinner = finder.castView(view, R.id.personal_second_nationality, "field 'secondaryNationalitySpinner'");
    view = finder.findRequiredView(source, R.id.personal_country, "field 'countrySpinner'");
    target.countrySpinner = finder.castView(view, R.id.personal_country, "field 'countrySpinner'");
    view = finder.findRequiredView(source, R.id.personal_province, "field 'provinceSpinner'");
    target.provinceSpinner = finder.castView(view, R.id.personal_province, "field 'provinceSpinner'");
    view = finder.findRequiredView(source, R.id.personal_next_button, "method 'onNextButtonClick'");
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a fast double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNextButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_back_button, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackButtonClick();
      }
    });
  }

  /**
   * Runs through ButterKnife.unbind, which the activity calls from onDestroy.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.nationalitySpinner = null;
    target.secondaryNationalitySpinner = null;
    target.countrySpinner = null;
    target.provinceSpinner = null;
  }
}
