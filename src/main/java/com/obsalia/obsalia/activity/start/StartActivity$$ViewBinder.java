/*
 * Binds the start screen's toolbar, guide pager, page-indicator row and container to a
 * StartActivity, and routes clicks on the get-started button to the activity. unbind clears the
 * four stored view fields.
 */
package com.obsalia.obsalia.activity.start;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.ui.ScrimInsetsFrameLayout;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.start_viewpager, "field 'startGuideViewPager'");
        target.startGuideViewPager = finder.castView(view, R.id.start_viewpager, "field 'startGuideViewPager'");
        view = finder.findRequiredView(source, R.id.start_page_indicator, "field 'startGuidePageIndicator'");
        target.startGuidePageIndicator = finder.castView(view, R.id.start_page_indicator, "field 'startGuidePageIndicator'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        // The get-started button is not stored in a field; it only gets a debounced click handler
        // that passes on the clicked view.
        view = finder.findRequiredView(source, R.id.get_started_button, "method 'onGetStartedButtonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetStartedButtonClick(v);
            }
        });
    }

    /**
     * The button has no field, so only the four view fields are cleared here.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.startGuideViewPager = null;
        target.startGuidePageIndicator = null;
        target.container = null;
    }
}
