/*
 * Checks the launcher screen: the guide pager and its page indicator, the get-started path to
 * sign-in, the close action that opens the dashboard as a guest, and the direct jump to the
 * dashboard when a token is already stored.
 */
package com.obsalia.obsalia.activity.start;

import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from its launcher; `mvn test -Dtest=StartAppTest` starts the app as its host does. */
public class StartAppTest extends AppTestCase {

    @Test
    public void guideLeadsToSignInAndCloseOpensTheDashboardAsGuest() {
        StartActivity start = launch(StartActivity.class);
        ViewPager pager = (ViewPager) start.findViewById(R.id.start_viewpager);
        // The indicator holds one child per pager page, so with three pages it must have three
        // views.
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 0);
        assertEquals(pages, ((LinearLayout) start.findViewById(R.id.start_page_indicator)).getChildCount());

        click(start.findViewById(R.id.get_started_button));
        next(start, SignInActivity.class);

        // Closing the guide opens the dashboard without signing in and finishes the start screen.
        shadowOf(start).clickMenuItem(R.id.action_close);
        next(start, DashboardActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void storedTokenGoesStraightToTheDashboard() {
        // Stores a token before the start screen is created.
        signIn();
        // finish() in onCreate: the host calls no other lifecycle method
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        assertTrue(start.isFinishing());
        // The dashboard is the activity the start screen asked for.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
