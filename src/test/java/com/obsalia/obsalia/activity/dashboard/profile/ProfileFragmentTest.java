/*
 * Robolectric tests cover the dashboard's Profile tab: the fetched overview, the cached profile on
 * a failed fetch, avatar and resume uploads through a chooser, opening the resume in a viewer, and
 * leaving during a fetch. A stub content provider is registered under MediaStore.AUTHORITY before
 * each test. profileTab must run first in each test: it sets the dashboard field that
 * answerChooser and file rely on and returns the ProfileFragment's view. Uploads are checked on
 * the server's profile node through profileOnServer, and errors through the text of the latest
 * dialog.
 */
package com.obsalia.obsalia.activity.dashboard.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.network.response.profile.Personal;
import com.obsalia.obsalia.network.response.profile.Profile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Profile tab: overview, avatar upload, resume upload and open. */
public class ProfileFragmentTest extends AppTestCase {

    /**
     * Set by profileTab; null until then, so answerChooser, file and the viewer setup must come
     * after it.
     */
    private DashboardActivity dashboard;

    /** The device's media scanner: a camera intent's file output is handed to it (target SDK 25). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Any method on this provider answers with a Bundle whose EXTRA_STREAM is a file Uri built
         * from the path argument.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The other operations are inert, with null results and zero affected rows, so only call
         * carries behaviour.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installMediaScanner() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void overviewShowsTheFetchedProfile() throws Exception {
        signIn();
        // The values are set before the tab opens, so the tab's first fetch returns them.
        profileOnServer().put("first_name", "Ana").put("last_name", "Silva").put("about_me", "Geologist")
                .put("resume_url", server.url() + "files/1/cv.pdf");
        View tab = profileTab();
        waitUntil(() -> text(tab, R.id.profile_name).equals("Ana Silva"));
        assertEquals("Geologist", text(tab, R.id.profile_about));
        // The percentage is asserted as the app computes it for this profile, with a name, an
        // about text and a resume set.
        assertEquals("19% complete", text(tab, R.id.profile_total_complete_percent));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.profile_details_resume_title).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resumeCircleTurnsWhiteOnceThereIsAResume() throws Exception {
        signIn();
        profileOnServer().put("resume_url", server.url() + "files/1/cv.pdf");
        View tab = profileTab();
        waitUntil(() -> tab.findViewById(R.id.profile_details_resume_title).getVisibility() == View.VISIBLE);
        // the fill shows between the icon and the stroke
        View resume = tab.findViewById(R.id.profile_resume);
        Bitmap drawn = Bitmap.createBitmap(resume.getWidth(), resume.getHeight(), Bitmap.Config.ARGB_8888);
        resume.draw(new Canvas(drawn));
        // The sample is at the horizontal centre, one eighth of the height down; for a 96 by 96
        // view that is pixel (48, 12).
        assertEquals(Color.WHITE, drawn.getPixel(resume.getWidth() / 2, resume.getHeight() / 8));
    }

    @Test
    public void cachedProfileStaysWhenTheFetchFails() throws Exception {
        signIn();
        Profile cached = new Profile();
        cached.personal = new Personal();
        cached.personal.firstName = "Ana";
        cached.personal.lastName = "Silva";
        // A profile with only a first and last name is stored locally before the tab opens.
        preferences().setProfile(cached, null);
        // The fetch fails, so the name asserted below can only come from the cached profile.
        server.failNext("/api/candidate/profile");
        View tab = profileTab();
        waitForMessage(R.string.profile_fetch_server_error_message);
        assertEquals("Ana Silva", text(tab, R.id.profile_name));
    }

    @Test
    public void avatarUploadSendsThePickedImage() throws Exception {
        signIn();
        View tab = profileTab();
        click(tab.findViewById(R.id.profile_details_avatar));
        // The picked file holds the text "picture" under a .png name, and the assertion below
        // expects the upload to succeed.
        answerChooser(Uri.fromFile(file("me.png", "picture")));
        waitUntil(() -> profileOnServer().has("avatar_url"));
        assertTrue(profileOnServer().get("avatar_url").asText().endsWith("/me.png"));
        // Picasso shows the new avatar (the view gets its stroke); it hands results over after 200 ms of the clock
        waitUntil(() -> {
            // Each poll advances the main looper's clock by 100 ms, so two polls cover the 200 ms
            // noted above.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return tab.findViewById(R.id.profile_avatar).getPaddingLeft() > 0;
        });
    }

    @Test
    public void avatarMustBeAnImage() throws Exception {
        signIn();
        View tab = profileTab();
        click(tab.findViewById(R.id.profile_details_avatar));
        // The .txt name is refused before any upload, so avatar_url must stay absent on the
        // server.
        answerChooser(Uri.fromFile(file("notes.txt", "text")));
        waitForMessage(R.string.profile_file_not_allowed_error_message);
        assertFalse(profileOnServer().has("avatar_url"));
    }

    @Test
    public void resumeUploadThenOpen() throws Exception {
        signIn();
        View tab = profileTab();
        click(tab.findViewById(R.id.profile_details_resume));
        answerChooser(Uri.fromFile(file("cv.pdf", "%PDF resume")));
        // The title turning visible shows that the upload finished and the tab now knows of a
        // resume.
        waitUntil(() -> tab.findViewById(R.id.profile_details_resume_title).getVisibility() == View.VISIBLE);

        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        // The filter needs CATEGORY_DEFAULT for the implicit view intent to resolve to this
        // activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(dashboard.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(dashboard.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        click(tab.findViewById(R.id.profile_details_resume));
        // With a resume present the click shows a dialog, and its positive button opens the file.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive));
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets a file Uri whose content must equal the uploaded bytes, so the test also
        // checks the download.
        assertEquals("%PDF resume", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void uploadFromTheResumeDialogTakesACameraPicture() throws Exception {
        signIn();
        profileOnServer().put("resume_url", server.url() + "files/1/cv.pdf");
        View tab = profileTab();
        waitUntil(() -> tab.findViewById(R.id.profile_details_resume_title).getVisibility() == View.VISIBLE);
        click(tab.findViewById(R.id.profile_details_resume));
        // The negative button of the resume dialog starts a new upload through a chooser.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_negative));

        // the camera writes its picture to the output the chooser offered, and answers no data
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The first initial intent is the camera intent, and its EXTRA_OUTPUT is where the picture
        // must be written.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        // The result carries no data Intent, so the app must take the picture from the output Uri.
        shadowOf(dashboard).receiveResult(chooser, Activity.RESULT_OK, null);
        // The new resume_url ends with .jpg, so the camera picture, not the old cv.pdf, became the
        // resume.
        waitUntil(() -> profileOnServer().get("resume_url").asText().endsWith(".jpg"));
    }

    @Test
    public void leavingWhileTheProfileFetchIsInFlight() throws Exception {
        signIn();
        // the server answers only after the profile screen is gone
        synchronized (server) {
            profileTab();
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ProfileFragment) {
                    // commitNow removes the fragment at once, while the lock is still held.
                    dashboard.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                }
            }
        }
        // After the lock is released the held answer arrives with no fragment to take it, and the
        // test fails only if that throws.
        settle(1500);
    }

    private ObjectNode profileOnServer() {
        // Tests write this node before opening the tab and read it back after uploads.
        return (ObjectNode) server.candidate(EMAIL).get("profile");
    }

    /** From the launcher to the dashboard's Profile tab, storage permission granted; the tab's view. */
    private View profileTab() {
        // The permission is granted before openProfileTab, so the dashboard starts with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dashboard = openProfileTab();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment) {
                return fragment.getView();
            }
        }
        // Reached when no ProfileFragment is among the dashboard's fragments.
        throw new AssertionError("no profile tab");
    }

    private void answerChooser(Uri picked) {
        // Must follow the click that started the chooser; otherwise Robolectric returns null here
        // and the next line fails.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // RESULT_OK with the picked Uri as data stands for the user's choice in the chooser.
        shadowOf(dashboard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private File file(String name, String content) throws Exception {
        // The file goes in the dashboard's external files directory, and an existing file of that
        // name is overwritten.
        File file = new File(dashboard.getExternalFilesDir(null), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitForMessage(int message) throws Exception {
        // The message is resolved to text first, so the wait compares plain strings.
        String text = RuntimeEnvironment.getApplication().getString(message);
        // The null check keeps the wait polling until a dialog exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(text));
    }
}
