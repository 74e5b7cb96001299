/*
 * Binds the language create/update screen's views to its activity. bind looks up the toolbar and
 * both MultiSpinner fields in the given source by resource id and casts each to its field type,
 * then hooks the done button to onDoneButtonClick. unbind nulls the three view fields and leaves
 * the button listener in place.
 */
package com.obsalia.obsalia.activity.dashboard.profile.language;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.thomashaertel.widget.MultiSpinner;

public class LanguageCreateUpdateActivity$$ViewBinder<T extends LanguageCreateUpdateActivity>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.language_name, "field 'nameSpinner'");
    target.nameSpinner = finder.castView(view, R.id.language_name, "field 'nameSpinner'");
    view = finder.findRequiredView(source, R.id.language_level, "field 'levelSpinner'");
    target.levelSpinner = finder.castView(view, R.id.language_level, "field 'levelSpinner'");
    // The button is looked up only to attach the listener, so no field keeps it.
    view = finder.findRequiredView(source, R.id.language_done_button, "method 'onDoneButtonClick'");
    // The debouncing listener drops further clicks that arrive before the current one has
    // finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.nameSpinner = null;
    target.levelSpinner = null;
  }
}
