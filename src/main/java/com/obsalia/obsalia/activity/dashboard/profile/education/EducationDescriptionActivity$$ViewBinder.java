/*
 * Connects an EducationDescriptionActivity to views in its inflated layout through ButterKnife.
 * bind looks up the description input and the toolbar by id and stores them on the target. It also
 * attaches click listeners that pass the back and done buttons to the activity's handlers. unbind
 * clears the two view fields. bind needs the layout already set, because a required view that is
 * missing makes the lookup fail.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class EducationDescriptionActivity$$ViewBinder<T extends EducationDescriptionActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field or method in the failure message raised when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.education_description_input, "field 'descriptionInput'");
    target.descriptionInput = finder.castView(view, R.id.education_description_input, "field 'descriptionInput'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.education_back_button, "method 'onBackButtonClick'");
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.education_done_button, "method 'onEducationNextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEducationNextButton();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two view fields are cleared; the click listeners stay attached to the button views.
    target.descriptionInput = null;
    target.toolbar = null;
  }
}
