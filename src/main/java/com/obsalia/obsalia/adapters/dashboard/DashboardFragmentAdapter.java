/*
 * Supplies the four dashboard pages to a view pager: offers, personalized, applied offers and
 * profile. getItem creates a new fragment for each fixed position. instantiateItem and destroyItem
 * maintain a map from position to the fragment currently alive. getFragment uses that map to reach
 * a live page and returns null for a page not instantiated now. The base adapter may restore a
 * saved fragment without calling getItem, so the map records what instantiateItem returns, not
 * what getItem built.
 */
package com.obsalia.obsalia.adapters.dashboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obsalia.obsalia.activity.ObsaliaBaseFragment;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.AppliedOffersFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.PersonalizedFragment;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileFragment;

import java.util.HashMap;
import java.util.Map;

public class DashboardFragmentAdapter extends FragmentStatePagerAdapter {

    public static final int OFFERS_FRAGMENT_POSITION = 0;
    public static final int PERSONALIZED_FRAGMENT_POSITION = 1;
    public static final int APPLIED_FRAGMENT_POSITION = 2;
    public static final int PROFILE_FRAGMENT_POSITION = 3;

    /**
     * Created on the first instantiateItem call. It holds at most one fragment per position, and a
     * later put for the same position replaces the earlier one.
     */
    private Map<Integer, ObsaliaBaseFragment> fragments;

    public DashboardFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ObsaliaBaseFragment fragment;
        switch (position) {
            case OFFERS_FRAGMENT_POSITION:
                fragment = new OffersFragment();
                break;
            case PERSONALIZED_FRAGMENT_POSITION:
                fragment = new PersonalizedFragment();
                break;
            case APPLIED_FRAGMENT_POSITION:
                fragment = new AppliedOffersFragment();
                break;
            case PROFILE_FRAGMENT_POSITION:
                fragment = new ProfileFragment();
                break;
            default:
                // Not reached while getCount returns 4, because page positions then run from 0 to
                // 3.
                fragment = new ObsaliaBaseFragment();
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds for fragments created by getItem, since every branch there builds an
        // ObsaliaBaseFragment.
        ObsaliaBaseFragment createdFragment = (ObsaliaBaseFragment) super.instantiateItem(container, position);
        if (fragments == null) {
            fragments = new HashMap<>();
        }
        fragments.put(position, createdFragment);
        return createdFragment;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of position constants above.
        return 4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (fragments != null) {
            // Removing the entry on destroy stops getFragment from returning a fragment the pager
            // has released.
            fragments.remove(position);
        }
    }

    public ObsaliaBaseFragment getFragment(int position) {
        // Returns null before any page is instantiated and for positions not currently alive.
        return fragments != null ? fragments.get(position) : null;
    }

}
