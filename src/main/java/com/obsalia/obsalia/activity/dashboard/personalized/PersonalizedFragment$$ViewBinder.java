/*
 * Connects a PersonalizedFragment to its views and click handlers from a view hierarchy. bind
 * looks each id up optionally, so an id missing from the layout leaves the field null or skips
 * that listener. unbind clears the three view fields. The sign-in and sign-up buttons both call
 * the same target method, which tells them apart by view id. The add button on the empty list
 * calls a method that takes no argument.
 */
package com.obsalia.obsalia.activity.dashboard.personalized;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class PersonalizedFragment$$ViewBinder<T extends PersonalizedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of failing when the id is absent. The fragment
    // inflates one of two layouts, so either set of ids may be missing.
    view = finder.findOptionalView(source, R.id.personalized_list, null);
    target.personalizedRecyclerView = finder.castView(view, R.id.personalized_list, "field 'personalizedRecyclerView'");
    view = finder.findOptionalView(source, R.id.personalized_refresh, null);
    target.personalizedSwipeToRefreshLayout = finder.castView(view, R.id.personalized_refresh, "field 'personalizedSwipeToRefreshLayout'");
    view = finder.findOptionalView(source, R.id.personalized_empty_view, null);
    target.emptyPersonalizedView = view;
    view = finder.findOptionalView(source, R.id.profile_sign_in, null);
    if (view != null) {
      // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not open
      // the same screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSignButtonsClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_sign_up, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSignButtonsClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.personalized_empty_list_add_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddButtonClick();
        }
      });
    }
  }

  /**
   * Only the view fields are cleared here. The click listeners stay attached to the views they
   * were set on.
   */
  @Override public void unbind(T target) {
    target.personalizedRecyclerView = null;
    target.personalizedSwipeToRefreshLayout = null;
    target.emptyPersonalizedView = null;
  }
}
