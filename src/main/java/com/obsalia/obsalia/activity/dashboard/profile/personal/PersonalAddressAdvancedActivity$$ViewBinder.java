/*
 * Connects a PersonalAddressAdvancedActivity to its layout using ButterKnife. bind looks up each
 * view by resource id, casts it into the toolbar, city or address field, and sends clicks on the
 * next and back buttons to the activity's handlers. unbind clears the three view fields but leaves
 * the click listeners attached to the views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class PersonalAddressAdvancedActivity$$ViewBinder<T extends PersonalAddressAdvancedActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field or method, when the id is absent from the
    // source view hierarchy.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.personal_city, "field 'cityInput'");
    target.cityInput = finder.castView(view, R.id.personal_city, "field 'cityInput'");
    view = finder.findRequiredView(source, R.id.personal_address, "field 'addressInput'");
    target.addressInput = finder.castView(view, R.id.personal_address, "field 'addressInput'");
    view = finder.findRequiredView(source, R.id.personal_next_button, "method 'onNextButtonClick'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap does not open the phone page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextButtonClick();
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
    target.cityInput = null;
    target.addressInput = null;
  }
}
