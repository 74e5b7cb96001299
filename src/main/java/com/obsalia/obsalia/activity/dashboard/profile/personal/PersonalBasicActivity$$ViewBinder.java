/*
 * Connects PersonalBasicActivity to its layout through ButterKnife. bind finds each view by id
 * with the Finder, casts it and stores the toolbar, gender spinner, first and last name fields and
 * birth-date field on the target, then attaches click handlers for the birth-date field and the
 * next button. unbind later clears the same five fields. The quoted description passed with each
 * lookup is how the Finder names the member in its error when a required view is missing or has
 * the wrong type.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class PersonalBasicActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalBasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.personal_gender, "field 'genderSpinner'");
    target.genderSpinner = finder.castView(view, R.id.personal_gender, "field 'genderSpinner'");
    view = finder.findRequiredView(source, R.id.personal_first_name, "field 'firstNameInput'");
    target.firstNameInput = finder.castView(view, R.id.personal_first_name, "field 'firstNameInput'");
    view = finder.findRequiredView(source, R.id.personal_last_name, "field 'lastNameInput'");
    target.lastNameInput = finder.castView(view, R.id.personal_last_name, "field 'lastNameInput'");
    // The birth-date view is both stored as a field and made clickable, so one lookup serves the
    // field and the handler.
    view = finder.findRequiredView(source, R.id.personal_birthdate, "field 'birthDateInput' and method 'onBirthDateClick'");
    target.birthDateInput = finder.castView(view, R.id.personal_birthdate, "field 'birthDateInput'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap runs onBirthDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBirthDateClick();
      }
    });
    // The next button is not kept as a field; it is looked up only to receive its click handler.
    view = finder.findRequiredView(source, R.id.personal_next_button, "method 'onNextButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay on the views.
    target.toolbar = null;
    target.genderSpinner = null;
    target.firstNameInput = null;
    target.lastNameInput = null;
    target.birthDateInput = null;
  }
}
