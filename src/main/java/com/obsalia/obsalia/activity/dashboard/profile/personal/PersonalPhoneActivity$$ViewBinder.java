/*
 * Connects PersonalPhoneActivity to its layout through ButterKnife. bind looks up the toolbar, the
 * primary and alternative phone fields and their two country-code pickers, casts each view and
 * stores it on the target. It then attaches click handlers so the next button calls
 * onNextButtonClick and the back button calls onBackButtonClick. unbind clears the five stored
 * fields. The quoted description passed with each lookup names the member in the Finder's error
 * when a required view is missing or has the wrong type.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class PersonalPhoneActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.personal_phone_number, "field 'phoneInput'");
    target.phoneInput = finder.castView(view, R.id.personal_phone_number, "field 'phoneInput'");
    view = finder.findRequiredView(source, R.id.personal_alternative_phone_number, "field 'alternativePhoneInput'");
    target.alternativePhoneInput = finder.castView(view, R.id.personal_alternative_phone_number, "field 'alternativePhoneInput'");
    // The pickers are cast to whatever type the target fields declare; a mismatch between layout
    // and field type fails here during bind.
    view = finder.findRequiredView(source, R.id.phone_country_code_picker, "field 'phoneCountryCodePicker'");
    target.phoneCountryCodePicker = finder.castView(view, R.id.phone_country_code_picker, "field 'phoneCountryCodePicker'");
    view = finder.findRequiredView(source, R.id.phone_alternative_country_code_picker, "field 'phoneAlternativeCountryCodePicker'");
    target.phoneAlternativeCountryCodePicker = finder.castView(view, R.id.phone_alternative_country_code_picker, "field 'phoneAlternativeCountryCodePicker'");
    // The next and back buttons are not stored; they are looked up only to receive their click
    // handlers.
    view = finder.findRequiredView(source, R.id.personal_next_button, "method 'onNextButtonClick'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap starts the
    // next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onNextButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_back_button, "method 'onBackButtonClick'");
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
    // Only the fields are cleared; the click listeners stay on the button views.
    target.toolbar = null;
    target.phoneInput = null;
    target.alternativePhoneInput = null;
    target.phoneCountryCodePicker = null;
    target.phoneAlternativeCountryCodePicker = null;
  }
}
