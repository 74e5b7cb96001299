/*
 * Looks up the views an ExperienceListActivity needs in the given source and stores them in its
 * fields, then wires the empty-list add button to the activity's handler through a debouncing
 * click listener; unbind clears the four view fields again.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class ExperienceListActivity$$ViewBinder<T extends ExperienceListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent, using the description string in its message;
     * castView converts to each field's declared type, while emptyListView is a plain View and is
     * assigned without a cast.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.experience_empty_list_view, "field 'emptyListView'");
        target.emptyListView = view;
        view = finder.findRequiredView(source, R.id.experience_list, "field 'experienceList'");
        target.experienceList = finder.castView(view, R.id.experience_list, "field 'experienceList'");
        view = finder.findRequiredView(source, R.id.experience_refresh, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.experience_refresh, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.experience_empty_list_add, "method 'onEmptyListAddButtonClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so the handler runs once per burst
        // of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEmptyListAddButtonClick();
            }
        });
    }

    /**
     * Only the four view fields are cleared here; the click listener set in bind stays on its
     * view.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.emptyListView = null;
        target.experienceList = null;
        target.swipeRefreshLayout = null;
    }
}
