/*
 * Covers the skills list and its add/edit screen, including attaching a certificate through a
 * chooser and opening it in another app. attach answers the chooser with a file written here,
 * installViewer registers an app that views a type, and openAdd reaches the add screen from a new
 * account's empty list. Tests check what the fake server stores under candidate_skills and what
 * the rows show. They also check which certificate files are refused or cleared, and how
 * CandidateSkill compares entries that lack a server id.
 */
package com.obsalia.obsalia.activity.dashboard.profile.skill;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileFragmentTest;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileListTestCase;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkill;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SkillListTest extends ProfileListTestCase {

    /**
     * Written into every attached file and compared byte for byte with the file handed to the
     * viewer, so the test shows the viewer gets the same content that was attached.
     */
    private static final byte[] CERTIFICATE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /** The chooser offers a camera whose file output goes through the device's media scanner. */
    @Before
    public void installMediaScanner() {
        Robolectric.setupContentProvider(ProfileFragmentTest.MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void addWithCertificateOpenEditAndDeleteReachTheServerAndTheList() throws Exception {
        SkillCreateEditActivity add = openAdd();
        pick(add, R.id.skill_skill_spinner, "Java");
        // attach always writes the same bytes, so between accepted and refused attachments in
        // these tests only the file name differs.
        attach(add, "java.png");
        SkillListActivity list = step(add, R.id.skill_done_button, SkillListActivity.class);

        JsonNode saved = server.candidate(EMAIL).get("candidate_skills");
        // "Java" is stored as skill "3" and, after the edit below, "AutoCAD" as "4".
        assertEquals("3", saved.get(0).get("skill_id").asText());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.skill_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // A row with a certificate shows the skill name followed by the attached-certificate
        // label.
        assertEquals("Java\n" + list.getString(R.string.skills_list_certificate_attached) + "\n", row(rows, 0));

        // A viewer for image/png is registered first so the open action's view intent resolves to
        // an app.
        installViewer("image/png");
        rowMenu(rows, 0, R.id.action_open);
        waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        // The viewer is started for a result; receiving that result below stands in for the viewer
        // closing.
        ShadowActivity.IntentForResult viewer = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("image/png", viewer.intent.getType());
        File opened = new File(viewer.intent.getData().getPath());
        assertArrayEquals(CERTIFICATE, Files.readAllBytes(opened.toPath()));
        // Returning from the viewer removes the temporary copy it was given, which the next
        // assertion checks.
        shadowOf(list).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        assertFalse(opened.exists());

        rowMenu(rows, 0, R.id.action_edit);
        SkillCreateEditActivity edit = next(list, SkillCreateEditActivity.class);
        pick(edit, R.id.skill_skill_spinner, "AutoCAD");
        SkillListActivity afterEdit = step(edit, R.id.skill_done_button, SkillListActivity.class);
        assertEquals("4", saved.get(0).get("skill_id").asText());
        RecyclerView edited = (RecyclerView) afterEdit.findViewById(R.id.skill_list);
        waitUntil(() -> edited.getAdapter().getItemCount() == 1);
        assertTrue(row(edited, 0).startsWith("AutoCAD\n"));

        // Delete needs confirmation; after the positive button the empty view shows and the
        // server's array is empty.
        rowMenu(edited, 0, R.id.action_delete);
        dialogButton(R.id.dialog_button_positive);
        View empty = afterEdit.findViewById(R.id.skill_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, saved.size());
    }

    @Test
    public void certificateOfAnotherTypeIsRefused() throws Exception {
        SkillCreateEditActivity add = openAdd();
        attach(add, "notes.txt");
        waitForMessage(add, R.string.skill_file_not_allowed_error_message);
        // A refused file leaves the certificate input without a name.
        assertEquals("", ((TextView) add.findViewById(R.id.skill_certificate_input)).getText().toString());
    }

    @Test
    public void certificateRefusedOrCancelledLaterLeavesNoFileNameShown() throws Exception {
        SkillCreateEditActivity add = openAdd();
        TextView input = (TextView) add.findViewById(R.id.skill_certificate_input);
        attach(add, "java.png");
        assertEquals("java.png", input.getText().toString());
        attach(add, "notes.txt");
        assertEquals("", input.getText().toString());

        // A later chooser cancel also clears a name shown from an earlier accepted file.
        attach(add, "java.png");
        click(input);
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void serverErrorOnSaveIsShownAndTheScreenStays() throws Exception {
        SkillCreateEditActivity add = openAdd();
        pick(add, R.id.skill_skill_spinner, "Java");
        // Only this endpoint's next call fails, so the error shows and the add screen stays.
        server.failNext("/api/candidate/candidate_skills");
        refuses(add, R.id.skill_done_button, R.string.skill_create_server_error_message);
    }

    @Test
    public void skillWithoutIdCanBeSearchedAndHashed() {
        CandidateSkill saved = new CandidateSkill();
        saved.id = "1";
        saved.skillId = "3";
        CandidateSkill local = new CandidateSkill();
        local.skillId = "3";
        // indexOf returns 1, so the saved entry with id "1" is not equal to the id-less local one,
        // despite both having skill id "3".
        assertEquals(1, Arrays.asList(saved, local).indexOf(local));
        // Three adds give two elements: the local entry matches itself, and hashing it without an
        // id works.
        assertEquals(2, new HashSet<>(Arrays.asList(saved, local, local)).size());
    }

    private SkillCreateEditActivity openAdd() throws Exception {
        signIn();
        SkillListActivity list = openFromProfile(R.id.profile_skills_button, SkillListActivity.class);
        View empty = list.findViewById(R.id.skill_empty_list_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.skill_empty_list_add));
        return next(list, SkillCreateEditActivity.class);
    }

    /** Taps the certificate input and answers the chooser with a file made here, as the picking app would. */
    private static void attach(SkillCreateEditActivity screen, String name) throws Exception {
        // The read permission is granted before the tap, which starts the chooser that is answered
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.skill_certificate_input));
        // The file sits in the app's external files dir and goes back as a file Uri, as a picking
        // app's result would carry it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CERTIFICATE);
        }
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // idle lets the screen handle the chooser result before the caller checks the input or
        // dialogs.
        idle();
    }

    /** Another app on the device that views this type. */
    private static void installViewer(String type) throws Exception {
        ComponentName viewer = new ComponentName("viewer.app", "viewer.app.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType(type);
        // The component is added to the package manager and given an ACTION_VIEW filter for the
        // type, so view intents of that type resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
