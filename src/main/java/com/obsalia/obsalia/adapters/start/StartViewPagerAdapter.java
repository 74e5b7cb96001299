/*
 * Gives a ViewPager one page per layout id in the list, in list order, inflating each page on
 * demand and removing it when the pager destroys it.
 */
package com.obsalia.obsalia.adapters.start;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Quick guide pages, one inflated layout per page
 */
public class StartViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> layoutIds;

    public StartViewPagerAdapter(Context context, List<Integer> layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own inflated view, so matching is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached, then added by hand so the same view can also be returned as the
        // page key.
        View view = LayoutInflater.from(context).inflate(layoutIds.get(position), container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
