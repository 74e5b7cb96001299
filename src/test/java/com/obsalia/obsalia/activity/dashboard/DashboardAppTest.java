/*
 * Drives the dashboard from the launcher against the stub API server. As a guest it checks the
 * four tabs: only the first holds the offers list, and the others show prompts that start sign-in
 * or sign-up. Signed in, it passes the first-run welcome screen, opens the terms page and signs
 * out, which clears the token and leads through sign-in back to the start screen.
 */
package com.obsalia.obsalia.activity.dashboard;

import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.TermsConditionsActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.activity.signup.SignUpActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.adapters.dashboard.DashboardFragmentAdapter;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: the dashboard's four tabs, guests' sign-in prompts, terms and sign out. */
public class DashboardAppTest extends AppTestCase {

    @Test
    public void guestsSeeSignInPromptsOnThePersonalTabs() {
        StartActivity start = launch(StartActivity.class);
        // Closing the start screen from its menu opens the dashboard without a token, so every tab
        // below is in its guest state.
        shadowOf(start).clickMenuItem(R.id.action_close);
        DashboardActivity dashboard = next(start, DashboardActivity.class);
        TabLayout tabs = (TabLayout) dashboard.findViewById(R.id.dashboard_tabs);
        assertEquals(4, tabs.getTabCount());
        assertNotNull(tab(dashboard, 0).findViewById(R.id.offers_list));

        // Tabs 1 to 3 are selected in turn, and each must lack the offers list and show the
        // sign-up prompt instead.
        for (int i = 1; i < 4; i++) {
            tabs.getTabAt(i).select();
            assertNull(tab(dashboard, i).findViewById(R.id.offers_list));
            assertNotNull(tab(dashboard, i).findViewById(R.id.profile_sign_up));
        }
        // Both prompts are on tabs the loop already created; sign in on tab 1 and sign up on tab 2
        // must each start its own screen.
        click(tab(dashboard, 1).findViewById(R.id.profile_sign_in));
        next(dashboard, SignInActivity.class);
        click(tab(dashboard, 2).findViewById(R.id.profile_sign_up));
        next(dashboard, SignUpActivity.class);
    }

    @Test
    public void profileMenuShowsTermsAndSignsOut() throws Exception {
        DashboardActivity dashboard = signedInDashboard();
        ((TabLayout) dashboard.findViewById(R.id.dashboard_tabs)).getTabAt(3).select();
        // A signed-in profile tab has no sign-in prompt, which shows that the token stored by
        // signIn reached it.
        assertNull(tab(dashboard, 3).findViewById(R.id.profile_sign_in));

        shadowOf(dashboard).clickMenuItem(R.id.action_terms);
        TermsConditionsActivity terms = next(dashboard, TermsConditionsActivity.class);
        // The terms text is the first child of the ScrollView that is the content root's first
        // child.
        ScrollView page = (ScrollView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(terms.getString(R.string.terms_conditions_text), ((TextView) page.getChildAt(0)).getText().toString());

        // Sign out must clear the stored token and finish the dashboard as it starts sign-in, so
        // back on sign-in leads to the start screen, not the finished dashboard.
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        assertNull(preferences().getToken());
        assertTrue(dashboard.isFinishing());
        SignInActivity signIn = next(dashboard, SignInActivity.class);
        signIn.onBackPressed();
        next(signIn, StartActivity.class);
    }

    /**
     * Reads the view of the fragment that the pager adapter holds at this position, because
     * several tabs reuse the same ids, such as profile_sign_up.
     */
    private static View tab(DashboardActivity dashboard, int position) {
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.dashboard_viewpager);
        return ((DashboardFragmentAdapter) pager.getAdapter()).getFragment(position).getView();
    }

    /** Signed in on the first run: the welcome queue comes first, "Later" shows the tabs. */
    private DashboardActivity signedInDashboard() throws Exception {
        signIn();
        DashboardActivity dashboard = next(Robolectric.buildActivity(StartActivity.class).create().get(),
                DashboardActivity.class);
        // On the first run the dashboard opens the welcome screen only after the server answers,
        // so the test waits for that start before taking it.
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        WelcomeActivity welcome = next(dashboard, WelcomeActivity.class);
        click(welcome.findViewById(R.id.welcome_later_button));
        // The welcome screen's result is handed to the dashboard by hand, as the host would on
        // return, before the looper runs.
        shadowOf(dashboard).receiveResult(welcome.getIntent(), shadowOf(welcome).getResultCode(), null);
        idle();
        return dashboard;
    }
}
