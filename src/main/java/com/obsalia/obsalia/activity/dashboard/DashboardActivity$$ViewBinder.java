/*
 * Looks up the dashboard's toolbar, tab strip, pager and container views by resource id, stores
 * them in the activity's fields, and clears those fields again on unbind. Every lookup is
 * required, so a layout that lacks one of these ids fails inside bind instead of leaving a null
 * field behind.
 */
package com.obsalia.obsalia.activity.dashboard;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obsalia.obsalia.R;

public class DashboardActivity$$ViewBinder<T extends DashboardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as a plain View and then cast. If an id holds the wrong widget type, the
   * error names the field given in the message string.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    View view1 = (View) finder.findRequiredView(source, R.id.dashboard_tabs, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view1, R.id.dashboard_tabs, "field 'tabLayout'");
    View view2 = (View) finder.findRequiredView(source, R.id.dashboard_viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view2, R.id.dashboard_viewpager, "field 'viewPager'");
    View view3 = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (RelativeLayout) finder.castView(view3, R.id.container, "field 'container'");
  }

  /**
   * Drops all four view references, so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.container = null;
  }
}
