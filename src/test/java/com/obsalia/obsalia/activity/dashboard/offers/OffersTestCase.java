package com.obsalia.obsalia.activity.dashboard.offers;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.start.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the offer list tests share: the dashboard from the launcher, and the offers a list shows. */
public abstract class OffersTestCase extends AppTestCase {

    /** Stands for the loading row the endless list shows while more pages may come. */
    protected static final String MORE = "(loading)";

    /** All offers of the server's data, in its order (two pages). */
    protected static final List<String> ALL = Arrays.asList("Petroleum Engineer", "Bank Teller", "Civil Engineer",
            "Java Developer", "Network Administrator", "Accountant", "Sales Intern", "Nurse", "Key Account Manager",
            "Drilling Supervisor", "Software Tester", "Credit Analyst");

    /** The first page and the loading row. */
    protected static List<String> pageOne() {
        List<String> page = new ArrayList<>(ALL.subList(0, 10));
        page.add(MORE);
        return page;
    }

    /** The dashboard the launcher opens for the signed-in candidate whose welcome queue ran today. */
    protected static ActivityController<DashboardActivity> dashboard() {
        preferences().setLastFetchTime(new Date());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        return Robolectric.buildActivity(DashboardActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    /** The titles of the offers a list shows, MORE for its loading row. */
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            if (type == R.layout.item_loading) {
                titles.add(MORE);
                continue;
            }
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.offer_title)).getText().toString());
        }
        return titles;
    }

    /** Scrolls the list to a row and lets the host lay it out (a frame), as a user's fling would. */
    protected static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The pull gesture ends in the layout's listener, the tab's fragment, once the spinner animation ends: the host
     * runs no view animation listeners, so tests call that listener.
     */
    protected static SwipeRefreshLayout.OnRefreshListener refreshListener(DashboardActivity dashboard, Class<?> tab) {
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (SwipeRefreshLayout.OnRefreshListener) fragment;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** Leaves the dashboard once a request's answer is on its way, then lets the answer land on the gone screen. */
    protected static void leaveBeforeTheAnswer(ActivityController<DashboardActivity> dashboard) throws Exception {
        Thread.sleep(300);
        dashboard.pause().stop().destroy();
        settle(500);
    }
}
