/*
 * Binds the language list screen's views to the activity's fields and routes taps on the
 * empty-state add button to onAddButtonClick. bind must run after the layout is set, and unbind
 * clears the four view fields afterward.
 */
package com.obsalia.obsalia.activity.dashboard.profile.language;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class LanguageListActivity$$ViewBinder<T extends LanguageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so every view here must
    // exist; emptyListView is kept as a plain View with no cast.
    view = finder.findRequiredView(source, R.id.language_empty_list_view, "field 'emptyListView'");
    target.emptyListView = view;
    view = finder.findRequiredView(source, R.id.language_list, "field 'languageList'");
    target.languageList = finder.castView(view, R.id.language_list, "field 'languageList'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.language_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.language_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.language_empty_list_add, "method 'onAddButtonClick'");
    // The debouncing listener ignores a quick repeat tap, so a double tap does not call
    // onAddButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.emptyListView = null;
    target.languageList = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
  }
}
