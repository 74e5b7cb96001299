/*
 * Attaches an OffersFragment to its view. bind finds the offers list, the pull-to-refresh layout
 * and the empty-list message by id and stores each on the fragment. unbind nulls all three. If any
 * of the ids is missing, bind fails.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obsalia.obsalia.R;

public class OffersFragment$$ViewBinder<T extends OffersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offers_list, "field 'offersList'");
    target.offersList = finder.castView(view, R.id.offers_list, "field 'offersList'");
    view = finder.findRequiredView(source, R.id.offers_pull_to_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.offers_pull_to_refresh, "field 'swipeRefreshLayout'");
    // The empty-list message is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.offers_empty_list_message, "field 'emptyListView'");
    target.emptyListView = view;
  }

  @Override public void unbind(T target) {
    target.offersList = null;
    target.swipeRefreshLayout = null;
    target.emptyListView = null;
  }
}
