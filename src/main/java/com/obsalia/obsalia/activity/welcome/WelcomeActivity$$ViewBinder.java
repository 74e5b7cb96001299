/*
 * Binds the welcome screen to a WelcomeActivity. It finds the add button, stores it in the
 * activity's addButton field and sends its clicks to onWelcomeAddButtonClick. Clicks on the later
 * button go to onWelcomeLaterButtonClick. unbind clears only the stored field.
 */
package com.obsalia.obsalia.activity.welcome;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_add_button, "field 'addButton' and method 'onWelcomeAddButtonClick'");
    target.addButton = finder.castView(view, R.id.welcome_add_button, "field 'addButton'");
    // The debouncing listener drops taps that come in quick succession, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWelcomeAddButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.welcome_later_button, "method 'onWelcomeLaterButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWelcomeLaterButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.addButton = null;
  }
}
