package com.obsalia.obsalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferencesImpl;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does: the replacement API server on the port of R.string.api_url, activities started
 * from the intents the app itself sends, views clicked and typed into.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String EMAIL = "ana@example.com";
    protected static final String PASSWORD = "secret1";

    protected ApiServer server;

    @Before
    public void startServer() {
        String apiUrl = RuntimeEnvironment.getApplication().getString(R.string.api_url);
        server = ApiServer.start(HttpUrl.parse(apiUrl).port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's component sets Picasso's process-wide instance; each test starts a new Application. */
    @After
    public void forgetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper until the condition holds: the server answers on OkHttp's threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper this long, so that a late answer (a list loaded twice, a reply to a gone screen) lands too. */
    protected static void settle(long millis) throws Exception {
        for (long i = 0; i < millis; i += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that {@code from} asked for, as the host would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static ObsaliaSharedPreferences preferences() {
        return new ObsaliaSharedPreferencesImpl(RuntimeEnvironment.getApplication(), new ObjectMapper());
    }

    /** A candidate on the server whose token the app keeps, as after a sign-in. */
    protected void signIn() {
        preferences().setToken(server.seedCandidate(EMAIL, PASSWORD));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a MultiSpinner, taps the given items of its choice dialog and confirms with OK. */
    protected static void choose(View spinner, int... items) {
        click(spinner);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int item : items) {
            dialog.getListView().performItemClick(null, item, item);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** From the launcher, signed in and the welcome queue already shown today, to the dashboard's Profile tab. */
    protected static DashboardActivity openProfileTab() {
        preferences().setLastFetchTime(new Date());
        DashboardActivity dashboard = next(Robolectric.buildActivity(StartActivity.class).create().get(), DashboardActivity.class);
        idle();
        ((TabLayout) dashboard.findViewById(R.id.dashboard_tabs)).getTabAt(3).select();
        idle();
        return dashboard;
    }

    /** All texts of the dialog shown last, joined. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    protected static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
