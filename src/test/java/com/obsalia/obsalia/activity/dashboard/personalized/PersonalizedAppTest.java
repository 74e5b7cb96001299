/*
 * Robolectric tests drive the dashboard's personalized tab (position 1) and applied tab (position
 * 2) against the fake server that OffersTestCase provides. Each test signs in, seeds the
 * candidate's data on the server through Jackson nodes, opens a dashboard, taps a tab through
 * openTab and then waits on the list titles, the empty view or the error dialog. The paging tests
 * first expect pageOne() and then ALL after a scroll. The two leaving tests start a refresh, hand
 * the dashboard to leaveBeforeTheAnswer and have no assertion after it, so they fail only if
 * something throws.
 */
package com.obsalia.obsalia.activity.dashboard.personalized;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OffersTestCase;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Jobs 16-17: the personalized tab (offers of the candidate's industries) and the applied tab. */
public class PersonalizedAppTest extends OffersTestCase {

    @Test
    public void personalizedPagesThroughTheCandidatesIndustriesAndLoadsOnceOnReturn() throws Exception {
        signIn();
        // Jackson's with creates the profile object if it is missing and putArray sets a new
        // industry_ids array, so the ids below replace any earlier ones.
        ArrayNode industries = server.candidate(EMAIL).with("profile").putArray("industry_ids");
        // Six ids, added as the strings "1" to "6", give the suggestions query industries to
        // match.
        for (int id = 1; id <= 6; id++) {
            industries.add(String.valueOf(id));
        }
        ActivityController<DashboardActivity> dashboard = dashboard();
        RecyclerView list = openTab(dashboard.get(), 1, R.id.personalized_list);
        waitUntil(() -> titles(list).equals(pageOne()));
        // Reaching position 10 must make the list ask for the rest, since the wait that follows
        // expects the full ALL titles.
        scrollTo(list, 10);
        waitUntil(() -> titles(list).equals(ALL));

        // back from an offer opened from the list, still at the list's end: the loading row shows before the answer
        dashboard.pause().resume();
        // Scrolling to ALL.size(), one past the last offer, keeps the list at its end after the
        // resume.
        scrollTo(list, ALL.size());
        waitUntil(() -> !titles(list).contains(MORE));
        // The 500 ms give any second answer time to land, and the exact equality with ALL then
        // fails if a page was appended twice.
        settle(500);
        assertEquals(ALL, titles(list));
    }

    @Test
    public void personalizedEmptyViewOpensIndustries() throws Exception {
        signIn();
        DashboardActivity dashboard = dashboard().get();
        openTab(dashboard, 1, R.id.personalized_list);
        View empty = dashboard.findViewById(R.id.personalized_empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        click(dashboard.findViewById(R.id.personalized_empty_list_add_button));
        next(dashboard, IndustriesSpecializationsBasicActivity.class);
    }

    @Test
    public void personalizedServerErrorShowsTheMessage() throws Exception {
        signIn();
        // Only the next call to the suggestions endpoint fails, so the error comes from the tab's
        // first load.
        server.failNext("/api/candidate/job_suggestions");
        openTab(dashboard().get(), 1, R.id.personalized_list);
        waitUntil(() -> dialogText().contains("Could not send the request"));
    }

    @Test
    public void appliedPagesThroughTheAppliedOffers() throws Exception {
        signIn();
        ObjectNode applications = server.candidate(EMAIL).with("applications");
        // Twelve applications keyed "1" to "12", each with an empty array, are what the applied
        // tab pages through.
        for (int id = 1; id <= 12; id++) {
            applications.putArray(String.valueOf(id));
        }
        RecyclerView list = openTab(dashboard().get(), 2, R.id.applied_list);
        waitUntil(() -> titles(list).equals(pageOne()));
        scrollTo(list, 10);
        waitUntil(() -> titles(list).equals(ALL));
    }

    @Test
    public void appliedEmptyViewSelectsTheOffersTab() throws Exception {
        signIn();
        DashboardActivity dashboard = dashboard().get();
        openTab(dashboard, 2, R.id.applied_list);
        View empty = dashboard.findViewById(R.id.applied_empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        click(dashboard.findViewById(R.id.applied_empty_list_add_button));
        // The empty view's add button must switch the dashboard to tab position 0.
        assertEquals(0, ((TabLayout) dashboard.findViewById(R.id.dashboard_tabs)).getSelectedTabPosition());
    }

    @Test
    public void appliedServerErrorShowsTheMessage() throws Exception {
        signIn();
        server.failNext("/api/candidate/jobs");
        openTab(dashboard().get(), 2, R.id.applied_list);
        waitUntil(() -> dialogText().contains("Could not send the request"));
    }

    @Test
    public void personalizedAnswersAfterLeavingTheDashboardAreDropped() throws Exception {
        signIn();
        server.candidate(EMAIL).with("profile").putArray("industry_ids").add("1");
        // The dashboard is left twice, once with a successful pending answer and once with a
        // failing one, each time on a freshly built dashboard.
        for (boolean failing : new boolean[]{false, true}) {
            ActivityController<DashboardActivity> dashboard = dashboard();
            RecyclerView list = openTab(dashboard.get(), 1, R.id.personalized_list);
            // The first load must be shown before the refresh, so the refresh is a second request.
            waitUntil(() -> titles(list).contains("Petroleum Engineer"));
            if (failing) {
                // failNext is set after the first load has arrived, so only the refresh request
                // fails.
                server.failNext("/api/candidate/job_suggestions");
            }
            // onRefresh is called directly on the fragment's listener, which starts a reload
            // without a swipe gesture.
            refreshListener(dashboard.get(), PersonalizedFragment.class).onRefresh();
            leaveBeforeTheAnswer(dashboard);
        }
    }

    @Test
    public void appliedAnswerAfterLeavingTheDashboardIsDropped() throws Exception {
        signIn();
        server.candidate(EMAIL).with("applications").putArray("1");
        ActivityController<DashboardActivity> dashboard = dashboard();
        RecyclerView list = openTab(dashboard.get(), 2, R.id.applied_list);
        waitUntil(() -> titles(list).contains("Petroleum Engineer"));
        refreshListener(dashboard.get(), AppliedOffersFragment.class).onRefresh();
        leaveBeforeTheAnswer(dashboard);
    }

    /** Taps the dashboard tab at this position; answers the list it shows. */
    private static RecyclerView openTab(DashboardActivity dashboard, int position, int list) {
        TabLayout tabs = (TabLayout) dashboard.findViewById(R.id.dashboard_tabs);
        // The tab views sit inside the TabLayout's first child, so position indexes them left to
        // right: 0, 1 and 2 here.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(position));
        return (RecyclerView) dashboard.findViewById(list);
    }
}
