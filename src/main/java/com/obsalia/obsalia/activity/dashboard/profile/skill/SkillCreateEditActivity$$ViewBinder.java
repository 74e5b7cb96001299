/*
 * Wires the skill create/edit screen's views into fields of the target activity and its clicks
 * into the activity's handlers. bind looks up each id in source through the finder, casts the view
 * and stores it. The certificate input and the done button also get debounced click listeners that
 * call back into the target. unbind nulls the same three fields and leaves the listeners on the
 * views.
 */
package com.obsalia.obsalia.activity.dashboard.profile.skill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class SkillCreateEditActivity$$ViewBinder<T extends SkillCreateEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.skill_skill_spinner, "field 'skillMultiSpinner'");
    target.skillMultiSpinner = finder.castView(view, R.id.skill_skill_spinner, "field 'skillMultiSpinner'");
    // One view fills certificateInput and also takes the click listener, so the description names
    // both and shows in the finder's error if the id is missing.
    view = finder.findRequiredView(source, R.id.skill_certificate_input, "field 'certificateInput' and method 'onCertificateInputClick'");
    target.certificateInput = finder.castView(view, R.id.skill_certificate_input, "field 'certificateInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCertificateInputClick();
      }
    });
    // The done button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.skill_done_button, "method 'onSkillDoneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSkillDoneButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.skillMultiSpinner = null;
    target.certificateInput = null;
  }
}
