/*
 * Robolectric tests cover the work experience list in the profile: adding through the basic,
 * specialization, location, date and description screens, then editing and deleting an entry.
 * openAdd, addUpToSpecialization and addUpToDescription each extend the one before, so a test can
 * start at any screen of the flow. Results are checked on the server's employment_positions array
 * and in the list rows. Other tests cover refused input, a failed save, a pick list that arrives
 * after its screen is gone, the start date under a default zone other than GMT, and comparing
 * entries without ids.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileListTestCase;
import com.obsalia.obsalia.adapters.experience.ExperienceSortedListCallback;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.employment.Employment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExperienceListTest extends ProfileListTestCase {

    @Test
    public void addEditAndDeleteReachTheServerAndTheList() throws Exception {
        ExperienceDescriptionActivity description = addUpToDescription();
        type(description, R.id.experience_description_input, "Field work");
        ExperienceListActivity list = step(description, R.id.experience_done_button, ExperienceListActivity.class);

        JsonNode saved = server.candidate(EMAIL).get("employment_positions");
        assertEquals("Geologist", saved.get(0).get("title").asText());
        // The specialization, seniority and country ids come from the picks made in
        // addUpToDescription.
        assertEquals("11", saved.get(0).get("specialization_id").asText());
        assertEquals("3", saved.get(0).get("seniority_level_id").asText());
        assertEquals("1", saved.get(0).get("country_id").asText());
        // The picker's month is 0-based, so (2015, 1, 1) is sent as 2015-02-01.
        assertTrue(saved.get(0).get("start_date").asText().startsWith("2015-02-01"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.experience_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // (?s) lets . span line breaks; the third line joins country and city as "Angola, Luanda",
        // and the description comes last.
        assertTrue(row(rows, 0).matches("(?s)Geologist\nSonangol\nAngola, Luanda\n.*Field work\n"));

        rowMenu(rows, 0, R.id.action_edit);
        ExperienceBasicActivity basic = next(list, ExperienceBasicActivity.class);
        // Only the title changes; every later screen is passed through with the values loaded for
        // the entry.
        type(basic, R.id.experience_title_input, "Chief geologist");
        ExperienceSpecializationActivity specialization = step(basic, R.id.experience_next_button, ExperienceSpecializationActivity.class);
        ExperienceLocationActivity location = step(specialization, R.id.experience_next_button, ExperienceLocationActivity.class);
        ExperienceDateActivity date = step(location, R.id.experience_next_button, ExperienceDateActivity.class);
        description = step(date, R.id.experience_next_button, ExperienceDescriptionActivity.class);
        list = step(description, R.id.experience_done_button, ExperienceListActivity.class);
        assertEquals("Chief geologist", saved.get(0).get("title").asText());
        RecyclerView shown = (RecyclerView) list.findViewById(R.id.experience_list);
        waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        assertTrue(row(shown, 0).startsWith("Chief geologist\nSonangol\n"));

        rowMenu(shown, 0, R.id.action_delete);
        // The positive button confirms the delete from the row's menu.
        dialogButton(R.id.dialog_button_positive);
        View empty = list.findViewById(R.id.experience_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, saved.size());
    }

    @Test
    public void nextWithoutACompanyAsksForIt() throws Exception {
        ExperienceBasicActivity basic = openAdd();
        type(basic, R.id.experience_title_input, "Geologist");
        // The title is typed but the company is left empty.
        refuses(basic, R.id.experience_next_button, R.string.experience_company_error_message);
    }

    @Test
    public void serverErrorOnSaveIsShownAndTheScreenStays() throws Exception {
        ExperienceDescriptionActivity description = addUpToDescription();
        server.failNext("/api/candidate/employment_positions");
        // Only the save request fails, so the description screen stays with the error shown.
        refuses(description, R.id.experience_done_button, R.string.experience_create_server_error_message);
    }

    @Test
    public void untickingThePrimarySpecializationAsksForOne() throws Exception {
        ExperienceSpecializationActivity specialization = addUpToSpecialization();
        pick(specialization, R.id.experience_specialization_primary, "Engineering");
        // pick unticks every item whose label is not the given one, so an empty label leaves
        // nothing ticked.
        pick(specialization, R.id.experience_specialization_primary, "");
        pick(specialization, R.id.experience_seniority_level_input, "Senior");
        refuses(specialization, R.id.experience_next_button, R.string.experience_specialization_error_message);
    }

    @Test
    public void pickListArrivingAfterTheSpecializationScreenIsGoneIsIgnored() throws Exception {
        ExperienceBasicActivity basic = openAdd();
        type(basic, R.id.experience_title_input, "Geologist");
        type(basic, R.id.experience_company_input, "Sonangol");
        preferences().setPickList(new PickList()); // nothing usable cached: the screen fetches the list
        click(basic.findViewById(R.id.experience_next_button));
        Intent intent = shadowOf(basic).getNextStartedActivity();
        // While the server's lock is held the fetch started by the screen cannot be answered.
        synchronized (server) { // the server answers only once the screen is gone
            ActivityController<ExperienceSpecializationActivity> screen =
                    Robolectric.buildActivity(ExperienceSpecializationActivity.class, intent).setup();
            // A dialog is held by the screen while its pick list is still missing.
            assertNotNull(screen.get().getObsaliaDialog());
            // The screen is destroyed before the lock is released.
            screen.pause().stop().destroy();
        }
        // The held answer then arrives after the screen is gone, and the test fails only if that
        // throws.
        settle(1000);
    }

    @Test
    public void startDatePickedOutsideGmtIsTheDaySent() throws Throwable {
        // offGmt picks GMT-12:00 before noon GMT and GMT+14:00 after it; at 09:00 GMT the local
        // time is 21:00 on the previous day.
        offGmt(() -> step(addUpToDescription(), R.id.experience_done_button, ExperienceListActivity.class));
        JsonNode saved = server.candidate(EMAIL).get("employment_positions");
        // Under a shifted default zone the picked day must still be sent as 2015-02-01.
        assertTrue(saved.get(0).get("start_date").asText().startsWith("2015-02-01"));
    }

    @Test
    public void entriesWithoutIdCanBeComparedAndHashed() {
        // Two entries without ids must count as the same item for the sorted list callback and as
        // one in a hash set.
        assertTrue(new ExperienceSortedListCallback(null).areItemsTheSame(new Employment(), new Employment()));
        assertEquals(1, new HashSet<>(Arrays.asList(new Employment(), new Employment())).size());
    }

    private ExperienceBasicActivity openAdd() throws Exception {
        signIn();
        ExperienceListActivity list = openFromProfile(R.id.profile_experience_button, ExperienceListActivity.class);
        View empty = list.findViewById(R.id.experience_empty_list_view);
        // A signed-in candidate with no experience shows the empty view, whose add button opens
        // the flow.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.experience_empty_list_add));
        return next(list, ExperienceBasicActivity.class);
    }

    private ExperienceSpecializationActivity addUpToSpecialization() throws Exception {
        ExperienceBasicActivity basic = openAdd();
        type(basic, R.id.experience_title_input, "Geologist");
        type(basic, R.id.experience_company_input, "Sonangol");
        return step(basic, R.id.experience_next_button, ExperienceSpecializationActivity.class);
    }

    private ExperienceDescriptionActivity addUpToDescription() throws Exception {
        ExperienceSpecializationActivity specialization = addUpToSpecialization();
        pick(specialization, R.id.experience_specialization_primary, "Engineering");
        pick(specialization, R.id.experience_specialization_secondary, "Petroleum Engineering");
        pick(specialization, R.id.experience_seniority_level_input, "Senior");
        ExperienceLocationActivity location = step(specialization, R.id.experience_next_button, ExperienceLocationActivity.class);
        pick(location, R.id.experience_country, "Angola");
        type(location, R.id.experience_city_input, "Luanda");
        ExperienceDateActivity date = step(location, R.id.experience_next_button, ExperienceDateActivity.class);
        date(date, R.id.experience_start_date, 2015, 1, 1);
        // Ticking currently working here is the only date step after the start date; no end date
        // is picked.
        click(date.findViewById(R.id.experience_currently_work_here));
        return step(date, R.id.experience_next_button, ExperienceDescriptionActivity.class);
    }
}
