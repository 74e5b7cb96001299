/*
 * Wires TrainingListActivity's layout into the activity: bind looks up each required view in
 * source by resource id, stores four of them in the target's fields, and attaches a click handler
 * to the empty-list add button; unbind nulls those same four fields so the activity stops
 * referencing its views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class TrainingListActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.training.TrainingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The empty-list view is stored as a plain View, so it needs no cast; findRequiredView throws
    // with the given description if the id is absent from source.
    view = finder.findRequiredView(source, R.id.training_empty_list_view, "field 'emptyListView'");
    target.emptyListView = view;
    view = finder.findRequiredView(source, R.id.training_list, "field 'trainingList'");
    target.trainingList = finder.castView(view, R.id.training_list, "field 'trainingList'");
    view = finder.findRequiredView(source, R.id.training_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.training_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The add button is not kept in a field, and the DebouncingOnClickListener ignores rapid
    // repeat taps before forwarding to the target's onAddButtonClick.
    view = finder.findRequiredView(source, R.id.training_empty_list_add, "method 'onAddButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAddButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.emptyListView = null;
    target.trainingList = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
