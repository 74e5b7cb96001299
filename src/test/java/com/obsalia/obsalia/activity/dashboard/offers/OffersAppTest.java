/*
 * Checks the dashboard's offers list against the stub server's twelve offers. It covers paging on
 * scroll, from ten rows plus a loading row to all twelve, pull-to-refresh back to page one, and
 * search by query. It also covers the filter screen, whose pick lists fill six spinners and whose
 * chosen ids return to the list as a result. Failures on the offers and pick-list paths show the
 * empty view or a message. An answer arriving after the dashboard is destroyed must land without
 * failing. Filter screens are opened and left by hand, pausing and resuming the dashboard
 * controller as the host would.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.ui.JobOfferDetailsLayout;
import com.thomashaertel.widget.MultiSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-11: the offers list with paging and pull-to-refresh, search, filter. */
public class OffersAppTest extends OffersTestCase {

    @Test
    public void offersPageOnScrollAndPullToRefreshShowsPageOneAgain() throws Exception {
        signIn();
        DashboardActivity dashboard = dashboard().get();
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.offers_list);
        waitUntil(() -> titles(list).equals(pageOne()));

        // Scrolling to row 10, the loading row, asks for page two, after which the list holds all
        // twelve offers and no loading row.
        scrollTo(list, 10);
        waitUntil(() -> titles(list).equals(ALL));

        scrollTo(list, 0);
        // The refresh is started through the fragment's listener because the pull gesture's end
        // never reaches it here.
        refreshListener(dashboard, OffersFragment.class).onRefresh();
        // A size of 11 is page one plus its loading row; the settle lets any late second-page
        // answer arrive, so the equality below shows it added nothing.
        waitUntil(() -> titles(list).size() == 11);
        settle(500);
        assertEquals(pageOne(), titles(list));
    }

    @Test
    public void offerRowMadeInCodeTakesItsTexts() {
        JobOfferDetailsLayout row = new JobOfferDetailsLayout(RuntimeEnvironment.getApplication());
        row.setTitleText("Nurse");
        assertEquals("Nurse", row.getTitleText());
    }

    @Test
    public void searchShowsTheMatchingOffers() throws Exception {
        signIn();
        DashboardActivity dashboard = dashboard().get();
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.offers_list);
        waitUntil(() -> titles(list).equals(pageOne()));

        MenuItem search = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("engineer", true);
        // Submitting "engineer" leaves just the two engineer offers, with no loading row.
        waitUntil(() -> titles(list).equals(asList("Petroleum Engineer", "Civil Engineer")));
    }

    @Test
    public void filterLoadsTheMatchingOffersOnceAndClearingShowsAllAgain() throws Exception {
        signIn();
        ActivityController<DashboardActivity> dashboard = dashboard();
        RecyclerView list = (RecyclerView) dashboard.get().findViewById(R.id.offers_list);
        waitUntil(() -> titles(list).equals(pageOne()));

        OffersFilterActivity filter = openFilter(dashboard);
        int[] lists = {R.id.offers_filter_specialization, R.id.offers_filter_industry, R.id.offers_filter_province,
                R.id.offers_filter_type_emp, R.id.offers_filter_experience, R.id.offers_filter_salary};
        // Waits for the pick lists: specialization, industry, province, employment type,
        // experience and salary hold 4, 6, 6, 3, 4 and 4 rows.
        waitUntil(() -> counts(filter, lists).equals(asList(4, 6, 6, 3, 4, 4)));
        // Industry row 1 is Banking, as the spinner text checked below shows, and the filtered
        // list must hold only its three offers.
        choose(filter.findViewById(R.id.offers_filter_industry), 1);
        click(filter.findViewById(R.id.offers_filter_button));
        returnFrom(filter, dashboard);
        // Waits for the first offer to leave, then settles so a second load would show; the three
        // matches must appear once, with no loading row.
        waitUntil(() -> !titles(list).contains("Petroleum Engineer"));
        settle(500);
        assertEquals(asList("Bank Teller", "Accountant", "Credit Analyst"), titles(list));

        OffersFilterActivity again = openFilter(dashboard);
        assertEquals("Banking", ((MultiSpinner) again.findViewById(R.id.offers_filter_industry)).getText().toString());
        // Clearing from the menu and leaving by back returns RESULT_CODE_CLEAR, after which the
        // dashboard reloads page one unfiltered.
        shadowOf(again).clickMenuItem(R.id.action_clear);
        again.onBackPressed();
        assertEquals(OffersFilterActivity.RESULT_CODE_CLEAR, shadowOf(again).getResultCode());
        returnFrom(again, dashboard);
        waitUntil(() -> titles(list).equals(pageOne()));

        OffersFilterActivity byKind = openFilter(dashboard);
        waitUntil(() -> counts(byKind, lists).equals(asList(4, 6, 6, 3, 4, 4)));
        // Specialization row 2 with employment types 1 and 2 narrows the list to a single offer.
        choose(byKind.findViewById(R.id.offers_filter_specialization), 2);
        choose(byKind.findViewById(R.id.offers_filter_type_emp), 1, 2);
        click(byKind.findViewById(R.id.offers_filter_button));
        returnFrom(byKind, dashboard);
        waitUntil(() -> titles(list).equals(asList("Software Tester")));
    }

    @Test
    public void offersServerErrorShowsTheEmptyView() throws Exception {
        signIn();
        // With the offers request failing, the list stays empty and its empty-list message is
        // shown instead.
        server.failNext("/api/jobs");
        DashboardActivity dashboard = dashboard().get();
        View empty = dashboard.findViewById(R.id.offers_empty_list_message);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, titles((RecyclerView) dashboard.findViewById(R.id.offers_list)).size());
    }

    @Test
    public void pickListServerErrorShowsTheMessage() throws Exception {
        signIn();
        server.failNext("/api/picklists");
        openFilter(dashboard());
        waitUntil(() -> dialogText().contains("Could not load the filter options."));
    }

    @Test
    public void filterTicksTheChosenRowsOfTheFreshPickList() throws Exception {
        signIn();
        // opened with a chosen industry before any pick list is cached
        MultiSpinner industry = industryOf(openFilterWith("2"));
        // Industry id 2 must be ticked as Banking once the fresh list of six arrives.
        waitUntil(() -> industry.getCount() == 6);
        assertEquals("Banking", industry.getText().toString());

        // the cached pick list lacks an industry that the server's list has first
        PickList cached = preferences().getPickList();
        // Removing the first cached industry shifts every cached row by one, yet the screen must
        // still tick Banking by id in the server's fresh list.
        cached.industries.remove(0);
        preferences().setPickList(cached);
        OffersFilterActivity again = openFilterWith("2");
        MultiSpinner industryAgain = industryOf(again);
        waitUntil(() -> industryAgain.getCount() == 6);
        assertEquals("Banking", industryAgain.getText().toString());
        // Row 2 of the fresh list adds id 3, so the result carries "2" and "3" under the same key
        // the screen was opened with.
        choose(industryAgain, 2);
        click(again.findViewById(R.id.offers_filter_button));
        assertEquals(asList("2", "3"), shadowOf(again).getResultIntent().getStringArrayListExtra("q[industry_id_eq]"));
    }

    @Test
    public void offersAnswerAfterLeavingTheDashboardIsDropped() throws Exception {
        signIn();
        ActivityController<DashboardActivity> dashboard = dashboard();
        RecyclerView list = (RecyclerView) dashboard.get().findViewById(R.id.offers_list);
        waitUntil(() -> titles(list).equals(pageOne()));

        // A refresh request is in flight when the dashboard is torn down; the test passes if its
        // late answer causes no failure.
        refreshListener(dashboard.get(), OffersFragment.class).onRefresh();
        leaveBeforeTheAnswer(dashboard);
    }

    /** The filter screen as the offers list opens it with these industries chosen before. */
    private static OffersFilterActivity openFilterWith(String... industries) {
        // The chosen industries travel as a string list extra keyed by the query parameter name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffersFilterActivity.class)
                .putStringArrayListExtra("q[industry_id_eq]", new ArrayList<>(asList(industries)));
        return Robolectric.buildActivity(OffersFilterActivity.class, intent).setup().get();
    }

    private static MultiSpinner industryOf(OffersFilterActivity filter) {
        return (MultiSpinner) filter.findViewById(R.id.offers_filter_industry);
    }

    /** Taps the filter menu item; the dashboard pauses as the filter screen starts. */
    private static OffersFilterActivity openFilter(ActivityController<DashboardActivity> dashboard) {
        // The filter screen is built from the dashboard's next started intent, so it receives the
        // extras the dashboard put there.
        shadowOf(dashboard.get()).clickMenuItem(R.id.action_filter);
        dashboard.pause();
        return next(dashboard.get(), OffersFilterActivity.class);
    }

    /** As the host returns to the dashboard: the filter screen's result, then resume. */
    private static void returnFrom(OffersFilterActivity filter, ActivityController<DashboardActivity> dashboard) {
        shadowOf(dashboard.get()).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
        dashboard.resume();
    }

    private static List<Integer> counts(OffersFilterActivity filter, int[] ids) {
        // Row counts of the given spinners, in the order of the ids, for comparison with the
        // expected sizes.
        List<Integer> counts = new ArrayList<>();
        for (int id : ids) {
            counts.add(((MultiSpinner) filter.findViewById(id)).getCount());
        }
        return counts;
    }
}
