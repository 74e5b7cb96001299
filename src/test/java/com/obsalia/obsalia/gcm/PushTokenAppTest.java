/*
 * Checks that this install's push token reaches the server for the signed-in candidate. Opening
 * the dashboard makes the app ask for the registration service. register plays the host's part by
 * starting that service from the requested intent. The tests then wait on the preference flags or
 * on the push_token the server stored. They cover the first send, a refreshed token, a token
 * obtained as a guest and a send the server refused.
 */
package com.obsalia.obsalia.gcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: the push token of this install reaches the server once the user is signed in. */
public class PushTokenAppTest extends AppTestCase {

    /**
     * Read once when the class loads; every test expects this value to be the token that ends up
     * on the server.
     */
    private static final String TOKEN = FirebaseInstanceId.getInstance().getToken();

    @Test
    public void dashboardSendsThePushTokenToTheServer() throws Exception {
        signIn();
        openDashboard();
        // register reads the next service start, so it must come after whatever asked for the
        // service.
        register();
        waitUntil(() -> preferences().isGCMTokenSent());
        assertEquals(TOKEN, pushToken());
    }

    @Test
    public void refreshedTokenReplacesTheSentOne() throws Exception {
        signIn();
        // Marks an old token as already sent, so only the refresh can bring the new token to the
        // server.
        preferences().setGCMToken("old");
        preferences().setGCMTokenSent(true);
        // The refresh asks for the registration service again, which register then starts.
        Robolectric.setupService(PushMessagingInstanceIDListenerService.class).onTokenRefresh();
        register();
        waitUntil(() -> TOKEN.equals(pushToken()));
    }

    @Test
    public void guestTokenIsSentAfterSignIn() throws Exception {
        StartActivity start = launch(StartActivity.class);
        shadowOf(start).clickMenuItem(R.id.action_close);
        next(start, DashboardActivity.class);
        register();
        // As a guest the token is obtained, but there is no candidate to send it for.
        waitUntil(() -> preferences().isGCMTokenInitialized());

        signIn();
        // After sign-in, opening the dashboard sends the token obtained as a guest.
        openDashboard();
        waitUntil(() -> TOKEN.equals(pushToken()));
    }

    @Test
    public void tokenRefusedByTheServerIsSentAgainOnTheNextStart() throws Exception {
        signIn();
        // The first token upload is refused, so the token is initialized but not sent.
        server.failNext("/api/candidate/token/android");
        openDashboard();
        register();
        waitUntil(() -> preferences().isGCMTokenInitialized());
        // the refused answer is handled before the next start
        Thread.sleep(500);
        idle();

        // The next start sends the token again, and the sent flag turns true.
        openDashboard();
        waitUntil(() -> preferences().isGCMTokenSent());
        assertEquals(TOKEN, pushToken());
    }

    private static void openDashboard() {
        next(Robolectric.buildActivity(StartActivity.class).create().get(), DashboardActivity.class);
    }

    /** Starts the registration service the app asked for, as the host would. */
    private static void register() {
        // Fails with the unexpected class name if any other service was asked for.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushMessagingRegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        // Runs one start command, as the host would deliver it.
        Robolectric.buildService(PushMessagingRegistrationIntentService.class, intent).create().startCommand(0, 1);
    }

    private String pushToken() {
        // path gives a missing node when push_token is absent, and asText(null) then returns null
        // instead of throwing.
        return server.candidate(EMAIL).path("push_token").asText(null);
    }
}
