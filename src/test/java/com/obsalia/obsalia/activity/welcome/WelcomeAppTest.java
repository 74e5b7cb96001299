/*
 * Checks the welcome queue that the dashboard starts after sign-in when profile sections are
 * missing. The test holds the dashboard and the welcome activity side by side. It reads the intent
 * the dashboard started, builds the welcome screen from it, walks the queue with addAndReturn, and
 * hands the welcome screen's result back to the dashboard by hand. A second dashboard opened in
 * the same test is expected to skip the queue and show its content directly.
 */
package com.obsalia.obsalia.activity.welcome;

import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalBasicActivity;
import com.obsalia.obsalia.activity.start.StartActivity;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: after sign-in the dashboard offers each missing profile section in turn. */
public class WelcomeAppTest extends AppTestCase {

    @Test
    public void missingSectionsAreOfferedInTurnUntilLater() throws Exception {
        signIn();
        DashboardActivity dashboard = dashboard();
        // The dashboard reads the profile first, so the welcome screen starts some time after the
        // dashboard opens.
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent shown = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), shown.getComponent().getClassName());
        // The welcome screen is built from the dashboard's own intent, so its result can later be
        // delivered back against that intent.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, shown).setup();

        // The queue order is personal, professional, industries and specializations, then
        // education; each call checks the button label before moving on.
        addAndReturn(welcome, R.string.welcome_add_personal_info_button, PersonalBasicActivity.class);
        addAndReturn(welcome, R.string.welcome_add_professional_info_button, ProfessionalBasicActivity.class);
        addAndReturn(welcome, R.string.welcome_add_industries_specialization_info_button,
                IndustriesSpecializationsBasicActivity.class);
        addAndReturn(welcome, R.string.welcome_add_education_info_button, EducationBasicActivity.class);

        // Later ends the queue: the welcome screen finishes, and its result code is passed back to
        // the dashboard as the host would pass it.
        click(welcome.get().findViewById(R.id.welcome_later_button));
        assertTrue(welcome.get().isFinishing());
        shadowOf(dashboard).receiveResult(shown, shadowOf(welcome.get()).getResultCode(), null);
        // Once the queue is left, the dashboard shows its content container.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void withinSevenDaysTheDashboardSkipsTheQueue() throws Exception {
        signIn();
        DashboardActivity first = dashboard();
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        // The welcome screen started by the first dashboard is consumed here.
        next(first, WelcomeActivity.class);

        DashboardActivity again = dashboard();
        // idle lets the second dashboard do its start-up work, after which it must have started
        // nothing.
        idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.container).getVisibility());
    }

    /**
     * With a stored token the start screen forwards straight to the dashboard, which is returned.
     */
    private DashboardActivity dashboard() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        return next(start, DashboardActivity.class);
    }

    /** The offered section's "Add" opens its editor; the editor, done, brings the queue back to the front. */
    private void addAndReturn(ActivityController<WelcomeActivity> welcome, int text, Class<?> editor) {
        WelcomeActivity activity = welcome.get();
        // The Add button's label names the section now offered, so it changes after each return.
        assertEquals(activity.getString(text), activity.addButton.getText().toString());
        click(activity.addButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        // WELCOME_KEY tells the editor it was opened from the welcome queue.
        assertTrue(intent.getBooleanExtra(WelcomeActivity.WELCOME_KEY, false));
        // The editor is not run; the welcome screen is paused, given a new intent with WELCOME_KEY
        // set and resumed, and the next label check expects this to move the queue to the
        // following section.
        welcome.pause().newIntent(new Intent(activity, WelcomeActivity.class)
                .putExtra(WelcomeActivity.WELCOME_KEY, true)).resume();
    }
}
