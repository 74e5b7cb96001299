/*
 * Drives the industries screen the way a user reaches it: sign in, open the Profile tab, wait for
 * the cached profile, tap the industries button, then wait until the multi-select has items from
 * the fake server. One test picks two entries and checks the ids the server stored. The other
 * picks six entries and checks three things: the limit dialog appears, the selection is cleared
 * and nothing is sent.
 */
package com.obsalia.obsalia.activity.dashboard.profile.industries;


import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.ui.CustomMultiSpinner;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The industries, at most five, from the Profile tab. */
public class IndustriesTest extends AppTestCase {

    @Test
    public void chosenIndustriesAreSaved() throws Exception {
        IndustriesSpecializationsBasicActivity industries = openFromProfileTab();
        // Positions 0 and 2 reach the server as ids "1" and "3", which is the JSON array asserted
        // below.
        choose(industries.findViewById(R.id.industry_specialization_industry_spinner), 0, 2);
        click(industries.findViewById(R.id.industry_specialization_done_button));
        // Done saves and then finishes the screen, so waiting for finishing means the request is
        // done before the server is read.
        waitUntil(industries::isFinishing);
        assertEquals("[\"1\",\"3\"]", server.candidate(EMAIL).get("profile").get("industry_ids").toString());
    }

    @Test
    public void atMostFiveIndustries() throws Exception {
        IndustriesSpecializationsBasicActivity industries = openFromProfileTab();
        CustomMultiSpinner spinner = (CustomMultiSpinner) industries.findViewById(R.id.industry_specialization_industry_spinner);
        // Six positions is one more than the screen accepts.
        choose(spinner, 0, 1, 2, 3, 4, 5);
        assertTrue(dialogText().contains(industries.getString(R.string.industry_specialization_industry_limit_error_message)));
        assertEquals("", spinner.getText().toString());
        // With the selection emptied, Done finishes at once and the server never receives an
        // industry_ids field.
        click(industries.findViewById(R.id.industry_specialization_done_button));
        assertTrue(industries.isFinishing());
        assertFalse(server.candidate(EMAIL).get("profile").has("industry_ids"));
    }

    /** From the launcher to the Profile tab's industries button; the screen once its pick list has arrived. */
    private IndustriesSpecializationsBasicActivity openFromProfileTab() throws Exception {
        signIn();
        DashboardActivity dashboard = openProfileTab();
        // The Profile tab must have fetched and cached the profile before its button is tapped.
        waitUntil(() -> preferences().getProfile() != null);
        click(dashboard.findViewById(R.id.profile_industry_specialization_button));
        IndustriesSpecializationsBasicActivity industries = next(dashboard, IndustriesSpecializationsBasicActivity.class);
        CustomMultiSpinner spinner = (CustomMultiSpinner) industries.findViewById(R.id.industry_specialization_industry_spinner);
        waitUntil(() -> spinner.getCount() > 0);
        return industries;
    }
}
