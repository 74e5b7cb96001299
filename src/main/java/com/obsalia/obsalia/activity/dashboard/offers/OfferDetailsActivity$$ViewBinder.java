/*
 * Finds the offer details views in the source through the ButterKnife Finder and stores them in
 * the target's fields. It also attaches click listeners that call the target's apply and withdraw
 * handlers. bind has to run before any of these fields is read, and unbind clears the same five
 * fields it set.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.ui.ObsaliaCustomButton;

public class OfferDetailsActivity$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.offers.OfferDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // a layout missing any of these views stops binding.
    view = finder.findRequiredView(source, R.id.offer_details_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.offer_details_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.offer_details_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.offer_details_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.offer_details_apply_button, "field 'applyButton' and method 'onApplyClicked'");
    target.applyButton = finder.castView(view, R.id.offer_details_apply_button, "field 'applyButton'");
    // The debouncing listener ignores a click that follows another one too closely, so a double
    // tap calls onApplyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onApplyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.offer_details_withdraw_button, "field 'withdrawButton' and method 'onWithdrawClicked'");
    target.withdrawButton = finder.castView(view, R.id.offer_details_withdraw_button, "field 'withdrawButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onWithdrawClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.tabs = null;
    target.viewPager = null;
    target.toolbar = null;
    target.applyButton = null;
    target.withdrawButton = null;
  }
}
