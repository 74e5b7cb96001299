/*
 * Binds the toolbar, big title and question container of the apply-questions screen into the
 * target's fields. Clicks on the apply button go to onApplyClicked through a debouncing listener.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

public class OffersApplyQuestionsActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.offers.OffersApplyQuestionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.big_title, "field 'bigTitle'");
    target.bigTitle = finder.castView(view, R.id.big_title, "field 'bigTitle'");
    view = finder.findRequiredView(source, R.id.offer_apply_question_container, "field 'mQuestionsContainer'");
    target.mQuestionsContainer = finder.castView(view, R.id.offer_apply_question_container, "field 'mQuestionsContainer'");
    // This view is looked up only to attach the listener and is never stored, which is why unbind
    // clears just three fields.
    view = finder.findRequiredView(source, R.id.offer_apply_apply_button, "method 'onApplyClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onApplyClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.bigTitle = null;
    target.mQuestionsContainer = null;
  }
}
