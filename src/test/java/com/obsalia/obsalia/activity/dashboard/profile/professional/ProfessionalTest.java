/*
 * Covers the two professional data screens reached from the Profile tab. ProfessionalBasicActivity
 * takes experience and whether the candidate lived in Angola, and ProfessionalAdvancedActivity
 * takes job type and salary range; its Done sends everything to the candidate profile.
 * advancedStep fills the first screen and waits for the second's pick list, so two tests start at
 * the last step. A third test closes the first screen while its pick-list request is still
 * unanswered.
 */
package com.obsalia.obsalia.activity.dashboard.profile.professional;

import android.app.Activity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.thomashaertel.widget.MultiSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-step professional data, from the Profile tab. */
public class ProfessionalTest extends AppTestCase {

    @Test
    public void twoStepsSendTheProfessionalData() throws Exception {
        ProfessionalAdvancedActivity advanced = advancedStep();
        // Positions reach the server as ids one higher: job type 2 as "3", salary range 1 as "2",
        // and experience 1 earlier as "2".
        choose(advanced.findViewById(R.id.professional_job_type), 2);
        choose(advanced.findViewById(R.id.professional_salary_range), 1);
        click(advanced.findViewById(R.id.professional_done_button));
        // Done saves before starting the dashboard, so this wait also covers the save.
        waitUntil(() -> shadowOf(advanced).peekNextStartedActivity() != null);
        next(advanced, DashboardActivity.class);

        JsonNode stored = server.candidate(EMAIL).get("profile");
        assertEquals("2", stored.get("experience_id").asText());
        assertTrue(stored.get("lived_in_angola").asBoolean());
        assertEquals("3", stored.get("job_type_id").asText());
        assertEquals("2", stored.get("salary_range_id").asText());
    }

    @Test
    public void serverErrorKeepsTheLastStep() throws Exception {
        ProfessionalAdvancedActivity advanced = advancedStep();
        // Only the next profile update fails, so the dialog shows, no screen starts and no
        // experience_id reaches the server.
        server.failNext("/api/candidate/profile");
        click(advanced.findViewById(R.id.professional_done_button));
        String message = advanced.getString(R.string.professional_update_server_error_message);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(message));
        assertNull(shadowOf(advanced).peekNextStartedActivity());
        assertFalse(server.candidate(EMAIL).get("profile").has("experience_id"));
    }

    @Test
    public void leavingWhileThePickListIsInFlight() throws Exception {
        signIn();
        DashboardActivity dashboard = openProfileTab();
        waitUntil(() -> preferences().getProfile() != null);
        click(dashboard.findViewById(R.id.profile_professional_button));
        // the server answers only after the screen is gone
        synchronized (server) {
            // The screen is built from the intent the dashboard started, instead of through next,
            // so its whole lifecycle up to destroy runs inside the synchronized block.
            ActivityController<ProfessionalBasicActivity> basic = Robolectric.buildActivity(ProfessionalBasicActivity.class,
                    shadowOf(dashboard).getNextStartedActivity()).setup();
            basic.get().finish();
            basic.pause().stop().destroy();
        }
        // settle leaves time for the delayed reply to reach the destroyed screen; the test has no
        // assertions and passes only if nothing fails while the reply lands.
        settle(1500);
    }

    /** From the launcher through the Profile tab's "Professional" button and the first step: 1-2 years, lived in Angola. */
    private ProfessionalAdvancedActivity advancedStep() throws Exception {
        signIn();
        DashboardActivity dashboard = openProfileTab();
        waitUntil(() -> preferences().getProfile() != null);
        click(dashboard.findViewById(R.id.profile_professional_button));

        ProfessionalBasicActivity basic = next(dashboard, ProfessionalBasicActivity.class);
        // The first step's lists come from the server, so picks wait until the experience spinner
        // has items.
        waitForItems(basic, R.id.professional_experience);
        choose(basic.findViewById(R.id.professional_experience), 1);
        // This pick ends up on the server as lived_in_angola true.
        choose(basic.findViewById(R.id.professional_lived_angola), 0, 1);
        click(basic.findViewById(R.id.professional_next_button));
        ProfessionalAdvancedActivity advanced = next(basic, ProfessionalAdvancedActivity.class);
        waitForItems(advanced, R.id.professional_job_type);
        return advanced;
    }

    /** The pick lists arrive from the server. */
    private static void waitForItems(Activity screen, int spinnerId) throws Exception {
        MultiSpinner spinner = (MultiSpinner) screen.findViewById(spinnerId);
        waitUntil(() -> spinner.getCount() > 0);
    }
}
