/*
 * Binds the skill list screen's list, empty-state view, toolbar and refresh layout into fields of
 * the target activity. It also hooks the empty-state add button to onAddButtonClick through a
 * debounced listener. unbind nulls the four fields again. The add button has no field, so unbind
 * does not touch it.
 */
package com.obsalia.obsalia.activity.dashboard.profile.skill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class SkillListActivity$$ViewBinder<T extends SkillListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skill_list, "field 'skillList'");
    target.skillList = finder.castView(view, R.id.skill_list, "field 'skillList'");
    view = finder.findRequiredView(source, R.id.skill_empty_list_view, "field 'emptySkillList'");
    // emptySkillList is stored as found, with no castView, so no type check is made for this
    // field.
    target.emptySkillList = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.skill_refresh, "field 'skillRefreshLayout'");
    target.skillRefreshLayout = finder.castView(view, R.id.skill_refresh, "field 'skillRefreshLayout'");
    view = finder.findRequiredView(source, R.id.skill_empty_list_add, "method 'onAddButtonClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run
    // onAddButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.skillList = null;
    target.emptySkillList = null;
    target.toolbar = null;
    target.skillRefreshLayout = null;
  }
}
