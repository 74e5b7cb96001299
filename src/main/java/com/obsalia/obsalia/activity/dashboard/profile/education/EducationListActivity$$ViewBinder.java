/*
 * Links EducationListActivity's view fields to the views in its layout and wires the empty view's
 * add button to onEducationEmptyListAddButtonClick. bind looks up each id as required and casts
 * where the field type needs it. unbind sets the four view fields to null, but leaves the add
 * button's click listener in place.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class EducationListActivity$$ViewBinder<T extends EducationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.education_list, "field 'educationList'");
    target.educationList = finder.castView(view, R.id.education_list, "field 'educationList'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.education_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.education_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.education_empty_list_view, "field 'emptyListView'");
    // emptyListView is a plain View field, so no cast is made.
    target.emptyListView = view;
    view = finder.findRequiredView(source, R.id.education_empty_list_add, "method 'onEducationEmptyListAddButtonClick'");
    // The debouncing listener forwards a click to the activity and ignores the view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onEducationEmptyListAddButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.educationList = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.emptyListView = null;
  }
}
