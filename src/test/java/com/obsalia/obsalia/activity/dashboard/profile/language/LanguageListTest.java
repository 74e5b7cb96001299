/*
 * Exercises the languages list and its add/edit screen against the fake server. The first test
 * takes one saved entry through display, edit, delete and a fresh add, reading the server's
 * candidate_languages array after each step. The other two open the add screen from the empty list
 * and check that Done is refused, either for a missing language or after a forced server failure.
 */
package com.obsalia.obsalia.activity.dashboard.profile.language;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileListTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanguageListTest extends ProfileListTestCase {

    @Test
    public void firstVisitShowsNamesThenEditDeleteAndAddReachTheServer() throws Exception {
        signIn();
        // This one array node is read again after every step, so later assertions see what the
        // server holds at that point.
        ArrayNode saved = server.candidate(EMAIL).withArray("candidate_languages");
        // Seeded before the list opens, so the first fetch returns one row; language "2" and level
        // "3" are shown as English and Advanced.
        saved.addObject().put("id", 90).put("language_id", "2").put("language_level_id", "3");
        LanguageListActivity list = openFromProfile(R.id.profile_languages_button, LanguageListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.language_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(row(rows, 0).startsWith("English\nAdvanced\n"));

        rowMenu(rows, 0, R.id.action_edit);
        LanguageCreateUpdateActivity edit = next(list, LanguageCreateUpdateActivity.class);
        pick(edit, R.id.language_level, "Native");
        // step returns a new list instance, so its RecyclerView is looked up again instead of
        // reusing rows.
        list = step(edit, R.id.language_done_button, LanguageListActivity.class);
        assertEquals("4", saved.get(0).get("language_level_id").asText());
        RecyclerView shown = (RecyclerView) list.findViewById(R.id.language_list);
        waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        assertTrue(row(shown, 0).startsWith("English\nNative\n"));

        // Delete asks for confirmation; after the positive button the empty view replaces the list
        // and the server array is empty.
        rowMenu(shown, 0, R.id.action_delete);
        dialogButton(R.id.dialog_button_positive);
        View empty = list.findViewById(R.id.language_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, saved.size());

        click(empty.findViewById(R.id.language_empty_list_add));
        LanguageCreateUpdateActivity add = next(list, LanguageCreateUpdateActivity.class);
        pick(add, R.id.language_name, "French");
        pick(add, R.id.language_level, "Basic");
        step(add, R.id.language_done_button, LanguageListActivity.class);
        // A new French entry at level Basic is stored as language "3" and level "1" in the array
        // emptied above.
        assertEquals("3", saved.get(0).get("language_id").asText());
        assertEquals("1", saved.get(0).get("language_level_id").asText());
    }

    @Test
    public void doneWithoutALanguageAsksForIt() throws Exception {
        LanguageCreateUpdateActivity add = openAdd();
        pick(add, R.id.language_level, "Basic");
        refuses(add, R.id.language_done_button, R.string.language_name_error_message);
    }

    @Test
    public void serverErrorOnSaveIsShownAndTheScreenStays() throws Exception {
        LanguageCreateUpdateActivity add = openAdd();
        pick(add, R.id.language_name, "French");
        pick(add, R.id.language_level, "Basic");
        // Only the next call to this endpoint fails, so the save attempt is the call that errs.
        server.failNext("/api/candidate/candidate_languages");
        refuses(add, R.id.language_done_button, R.string.language_create_server_error_message);
    }

    /**
     * A fresh account has no languages, so the empty view with its add button is what appears.
     */
    private LanguageCreateUpdateActivity openAdd() throws Exception {
        signIn();
        LanguageListActivity list = openFromProfile(R.id.profile_languages_button, LanguageListActivity.class);
        View empty = list.findViewById(R.id.language_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.language_empty_list_add));
        return next(list, LanguageCreateUpdateActivity.class);
    }
}
