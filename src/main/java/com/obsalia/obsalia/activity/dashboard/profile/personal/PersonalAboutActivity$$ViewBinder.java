/*
 * Binds the about-me screen's toolbar and text box to the activity and routes taps on the done and
 * back buttons to onDoneButtonClick and onBackButtonClick. unbind clears only the two view fields.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class PersonalAboutActivity$$ViewBinder<T extends PersonalAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.personal_about, "field 'aboutInput'");
    target.aboutInput = finder.castView(view, R.id.personal_about, "field 'aboutInput'");
    // Every view is looked up with findRequiredView, so a layout lacking either button id fails at
    // bind time. The debouncing listeners ignore a quick second tap.
    view = finder.findRequiredView(source, R.id.personal_done_button, "method 'onDoneButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_back_button, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.aboutInput = null;
  }
}
