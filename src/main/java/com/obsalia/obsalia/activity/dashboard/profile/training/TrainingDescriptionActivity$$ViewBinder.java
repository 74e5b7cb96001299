/*
 * Binds the activity's description input and toolbar fields to the views with matching ids in the
 * source, and hooks the back and done buttons to the activity's click handlers through debouncing
 * click listeners. bind must run before the activity reads those fields; unbind clears only the
 * two fields and leaves the click listeners on the views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class TrainingDescriptionActivity$$ViewBinder<T extends TrainingDescriptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source has no view with this id, and the quoted member name
    // is used in that error message.
    view = finder.findRequiredView(source, R.id.training_description_input, "field 'descriptionInput'");
    target.descriptionInput = finder.castView(view, R.id.training_description_input, "field 'descriptionInput'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.training_back_button, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.training_done_button, "method 'onDoneButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.descriptionInput = null;
    target.toolbar = null;
  }
}
