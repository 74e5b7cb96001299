/*
 * Robolectric tests cover the education list in the profile: adding through the basic, time and
 * description screens, then editing and deleting an entry. Each test signs in and reaches the flow
 * through helpers that build on one another: openAdd opens the empty list's add screen,
 * addUpToTime fills country, type, school and city, and addUpToDescription picks start and end
 * dates. Results are checked on the server's education_items array and in the list's rows through
 * ProfileListTestCase helpers. Other tests cover refused input, a failed save, the date dialog's
 * cancel callback, and hashing of items that have no id.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileListTestCase;
import com.obsalia.obsalia.network.response.profile.education.EducationItem;
import com.obsalia.obsalia.ui.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EducationListTest extends ProfileListTestCase {

    @Test
    public void addEditAndDeleteReachTheServerAndTheList() throws Exception {
        EducationDescriptionActivity description = addUpToDescription();
        type(description, R.id.education_description_input, "Geology");
        // The done button saves, and step opens the list screen it starts.
        EducationListActivity list = step(description, R.id.education_done_button, EducationListActivity.class);

        JsonNode saved = server.candidate(EMAIL).get("education_items");
        // The school and type ids come from the picks made in addUpToTime.
        assertEquals("1", saved.get(0).get("school_id").asText());
        assertEquals("2", saved.get(0).get("education_type_id").asText());
        assertEquals("Luanda", saved.get(0).get("city").asText());
        // The picker's month is 0-based, so the end date set as (2014, 5, 30) is sent as
        // 2014-06-30.
        assertTrue(saved.get(0).get("end_date").asText().startsWith("2014-06-30"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.education_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // (?s) lets . span line breaks, so only school, type, country and the last line, the
        // description, are fixed.
        assertTrue(row(rows, 0).matches("(?s)Universidade Agostinho Neto\nBachelor\nAngola\n.*Geology\n"));

        rowMenu(rows, 0, R.id.action_edit);
        EducationBasicActivity basic = next(list, EducationBasicActivity.class);
        TextView school = (TextView) basic.findViewById(R.id.education_school_spinner);
        // The edit screen fills the school spinner asynchronously, so the test waits for it before
        // changing the school.
        waitUntil(() -> school.getText().toString().equals("Universidade Agostinho Neto"));
        pick(basic, R.id.education_school_spinner, "Universidade Católica de Angola");
        EducationTimeActivity time = step(basic, R.id.education_next_button, EducationTimeActivity.class);
        description = step(time, R.id.education_next_button, EducationDescriptionActivity.class);
        type(description, R.id.education_description_input, "Geology, honours");
        list = step(description, R.id.education_done_button, EducationListActivity.class);
        // saved is read again with no new lookup, so the server's edit is seen in the same node.
        assertEquals("Geology, honours", saved.get(0).get("description").asText());
        assertEquals("2", saved.get(0).get("school_id").asText());
        RecyclerView shown = (RecyclerView) list.findViewById(R.id.education_list);
        waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        assertTrue(row(shown, 0).endsWith("Geology, honours\n"));

        rowMenu(shown, 0, R.id.action_delete);
        // Back is pressed on the delete confirmation; the dialog must stay.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertTrue("the confirmation is not cancelable", ShadowDialog.getLatestDialog().isShowing());
        dialogButton(R.id.dialog_button_positive);
        View empty = list.findViewById(R.id.education_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // Deleting removed the only entry, leaving the server's array empty.
        assertEquals(0, saved.size());
    }

    @Test
    public void endDateBeforeStartDateIsRefused() throws Exception {
        EducationTimeActivity time = addUpToTime();
        // Start is 2014-09-01 and end is 2010-06-30, after the 0-based months are applied.
        date(time, R.id.education_start_date, 2014, 8, 1);
        date(time, R.id.education_end_date, 2010, 5, 30);
        waitForMessage(time, R.string.education_end_date_before_error_message);
        // The refused end date is not kept in its input.
        assertEquals("", ((TextView) time.findViewById(R.id.education_end_date)).getText().toString());
    }

    @Test
    public void backOnTheDateDialogTellsItsListener() throws Exception {
        EducationTimeActivity time = addUpToTime();
        click(time.findViewById(R.id.education_start_date));
        // The date input shows its picker as a DatePickerDialog fragment tagged "dialog".
        DatePickerDialog picker = (DatePickerDialog) time.getSupportFragmentManager().findFragmentByTag("dialog");
        // A one-element array lets the anonymous listener set a flag the test can read.
        boolean[] cancelled = {false};
        picker.setOnDateSetListener(new DatePickerDialog.CustomOnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, DatePicker datePicker, int year, int month, int day) {
            }

            @Override
            public void onDateSetCancelled(DatePickerDialog dialog) {
                cancelled[0] = true;
            }
        });
        // Back on the dialog must reach onDateSetCancelled, not onDateSet.
        picker.getDialog().onBackPressed();
        idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void serverErrorOnSaveIsShownAndTheScreenStays() throws Exception {
        EducationDescriptionActivity description = addUpToDescription();
        // Only the save request fails, so refuses expects the error message and no next screen.
        server.failNext("/api/candidate/education_items");
        refuses(description, R.id.education_done_button, R.string.education_add_item_server_error_message);
    }

    @Test
    public void changingTheTypeDropsTheSchoolPickedBefore() throws Exception {
        EducationBasicActivity basic = openAdd();
        pick(basic, R.id.education_country, "Angola");
        pick(basic, R.id.education_type, "Bachelor");
        pick(basic, R.id.education_school_spinner, "Universidade Agostinho Neto");
        // Changing the type after a school was chosen must clear that school, so next is refused
        // for it.
        pick(basic, R.id.education_type, "Secondary school");
        type(basic, R.id.education_school_city, "Luanda");
        refuses(basic, R.id.education_next_button, R.string.education_school_error_message);
    }

    @Test
    public void itemsWithoutIdCanBeHashed() {
        // Two new items without ids must be equal with equal hashes, so the set keeps one.
        assertEquals(1, new HashSet<>(Arrays.asList(new EducationItem(), new EducationItem())).size());
    }

    private EducationBasicActivity openAdd() throws Exception {
        signIn();
        EducationListActivity list = openFromProfile(R.id.profile_education_button, EducationListActivity.class);
        View empty = list.findViewById(R.id.education_empty_list_view);
        // A signed-in candidate with no education shows the empty view, whose add button opens the
        // flow.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.education_empty_list_add));
        return next(list, EducationBasicActivity.class);
    }

    private EducationTimeActivity addUpToTime() throws Exception {
        EducationBasicActivity basic = openAdd();
        pick(basic, R.id.education_country, "Angola");
        pick(basic, R.id.education_type, "Bachelor");
        pick(basic, R.id.education_school_spinner, "Universidade Agostinho Neto");
        type(basic, R.id.education_school_city, "Luanda");
        return step(basic, R.id.education_next_button, EducationTimeActivity.class);
    }

    private EducationDescriptionActivity addUpToDescription() throws Exception {
        EducationTimeActivity time = addUpToTime();
        date(time, R.id.education_start_date, 2010, 8, 1);
        // These calls set 2010-09-01 to 2014-06-30, since the months are 0-based.
        date(time, R.id.education_end_date, 2014, 5, 30);
        return step(time, R.id.education_next_button, EducationDescriptionActivity.class);
    }
}
