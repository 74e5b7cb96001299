/*
 * Drives the training section of the profile end to end through the app's screens against the test
 * server. A signed-in user opens the training list from the profile, adds an entry through the
 * basic-details screen and the description screen, then edits it and deletes it. Each step checks
 * both what the server stored for the candidate and what the list shows. Every test starts from
 * the empty list through openAdd, and addUpToDescription extends that helper as far as the
 * description screen.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileListTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrainingListTest extends ProfileListTestCase {

    @Test
    public void addEditAndDeleteReachTheServerAndTheList() throws Exception {
        TrainingDescriptionActivity description = addUpToDescription();
        type(description, R.id.training_description_input, "Red Cross course");
        TrainingListActivity list = step(description, R.id.training_done_button, TrainingListActivity.class);

        // Fetched once and reused after the edit and the delete below, so those later assertions
        // expect the server to change this same node in place.
        JsonNode saved = server.candidate(EMAIL).get("trainings");
        assertEquals("First aid", saved.get(0).get("name").asText());
        // Portugal, picked by its label on the basic screen, is sent as country id "2".
        assertEquals("2", saved.get(0).get("country_id").asText());
        // Only the prefix is checked, so any time or zone suffix after the date is accepted.
        assertTrue(saved.get(0).get("start_date").asText().startsWith("2016-05-10"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.training_list);
        // The list fills after the save completes, so the row is read only once the adapter holds
        // exactly one item.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // With (?s) the dot also matches newlines, so the row must be the name, the country, then
        // any text such as the date, and finally the description, each ending in a newline.
        assertTrue(row(rows, 0).matches("(?s)First aid\nPortugal\n.*Red Cross course\n"));

        // Only the name is retyped below, so the rest of the entry has to come through from the
        // stored one for Next to pass.
        rowMenu(rows, 0, R.id.action_edit);
        TrainingBasicActivity basic = next(list, TrainingBasicActivity.class);
        type(basic, R.id.training_name_input, "First aid II");
        description = step(basic, R.id.training_next_button, TrainingDescriptionActivity.class);
        list = step(description, R.id.training_done_button, TrainingListActivity.class);
        // The first stored entry now carries the new name, and the list below still shows a single
        // row.
        assertEquals("First aid II", saved.get(0).get("name").asText());
        RecyclerView shown = (RecyclerView) list.findViewById(R.id.training_list);
        waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        assertTrue(row(shown, 0).startsWith("First aid II\nPortugal\n"));

        // Deleting asks for confirmation, and the positive button confirms it.
        rowMenu(shown, 0, R.id.action_delete);
        dialogButton(R.id.dialog_button_positive);
        View empty = list.findViewById(R.id.training_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty-list view is visible and the server holds no trainings.
        assertEquals(0, saved.size());
    }

    @Test
    public void nextWithoutAStartDateAsksForIt() throws Exception {
        TrainingBasicActivity basic = openAdd();
        type(basic, R.id.training_name_input, "First aid");
        pick(basic, R.id.training_country, "Portugal");
        // Name and country are filled but no date was picked, so Next must stay on this screen and
        // show the start-date message.
        refuses(basic, R.id.training_next_button, R.string.training_start_date_error_message);
    }

    @Test
    public void serverErrorOnSaveIsShownAndTheScreenStays() throws Exception {
        TrainingDescriptionActivity description = addUpToDescription();
        // Only the next request to the trainings endpoint fails, so the save triggered by Done
        // receives the error.
        server.failNext("/api/candidate/trainings");
        // Done must show the create-error message and keep the description screen instead of
        // returning to the list.
        refuses(description, R.id.training_done_button, R.string.training_create_server_error_message);
    }

    @Test
    public void startDatePickedOutsideGmtIsTheDayShownAndSent() throws Throwable {
        // The whole flow runs inside offGmt, so a zone shift between the picked date and the
        // stored value would show up as a different day.
        offGmt(() -> {
            TrainingBasicActivity basic = openAdd();
            type(basic, R.id.training_name_input, "First aid");
            // The month argument is zero-based, like the date picker's, so 4 is May and the field
            // reads 2016/05/10.
            date(basic, R.id.training_start_date, 2016, 4, 10);
            assertEquals("2016/05/10", ((TextView) basic.findViewById(R.id.training_start_date)).getText().toString());
            pick(basic, R.id.training_country, "Portugal");
            TrainingDescriptionActivity description = step(basic, R.id.training_next_button, TrainingDescriptionActivity.class);
            step(description, R.id.training_done_button, TrainingListActivity.class);
            assertTrue(server.candidate(EMAIL).get("trainings").get(0).get("start_date").asText().startsWith("2016-05-10"));
        });
    }

    /**
     * Signs in and opens the training list from profile_certificate_button; the list must start
     * empty, and the add link inside the empty view leads to the basic screen.
     */
    private TrainingBasicActivity openAdd() throws Exception {
        signIn();
        TrainingListActivity list = openFromProfile(R.id.profile_certificate_button, TrainingListActivity.class);
        View empty = list.findViewById(R.id.training_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.training_empty_list_add));
        return next(list, TrainingBasicActivity.class);
    }

    /**
     * Fills the name, the start date and the country with fixed values, then passes Next to reach
     * the description screen that the save tests complete.
     */
    private TrainingDescriptionActivity addUpToDescription() throws Exception {
        TrainingBasicActivity basic = openAdd();
        type(basic, R.id.training_name_input, "First aid");
        date(basic, R.id.training_start_date, 2016, 4, 10);
        pick(basic, R.id.training_country, "Portugal");
        return step(basic, R.id.training_next_button, TrainingDescriptionActivity.class);
    }
}
