/*
 * Connects the fragment's views and click handlers from a layout root. Each view is looked up as
 * optional, so a missing id leaves the field null or skips that listener instead of failing.
 * bind() fills the list, refresh layout and empty-state fields and routes the sign-in, sign-up and
 * add buttons to the fragment's handlers. unbind() clears the three view fields so the fragment no
 * longer holds the views.
 */
package com.obsalia.obsalia.activity.dashboard.personalized;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class AppliedOffersFragment$$ViewBinder<T extends AppliedOffersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookup is needed because the fragment inflates either the offers layout or the
    // sign-in layout, so only one group of these ids exists at a time.
    view = finder.findOptionalView(source, R.id.applied_list, null);
    target.appliedRecyclerView = finder.castView(view, R.id.applied_list, "field 'appliedRecyclerView'");
    view = finder.findOptionalView(source, R.id.applied_refresh, null);
    target.appliedSwipeToRefreshLayout = finder.castView(view, R.id.applied_refresh, "field 'appliedSwipeToRefreshLayout'");
    view = finder.findOptionalView(source, R.id.applied_empty_view, null);
    target.emptyAppliedView = view;
    view = finder.findOptionalView(source, R.id.profile_sign_in, null);
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat taps before doClick reaches the fragment.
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
    view = finder.findOptionalView(source, R.id.applied_empty_list_add_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddButtonClick();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.appliedRecyclerView = null;
    target.appliedSwipeToRefreshLayout = null;
    target.emptyAppliedView = null;
  }
}
