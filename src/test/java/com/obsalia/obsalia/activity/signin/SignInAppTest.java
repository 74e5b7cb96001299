/*
 * Exercises sign-in from the start screen, by email and password and with Facebook, against the
 * test server. Each email test seeds the candidate or leaves it out, then submits the form through
 * signInWith. It then checks either that a token was stored and the dashboard opened, or that an
 * error dialog appeared and no token was stored. The helpers enter through the start screen's
 * get-started button, so that step is part of every test that uses them.
 */
package com.obsalia.obsalia.activity.signin;

import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: sign in by email and password, and with Facebook, from the start screen. */
public class SignInAppTest extends AppTestCase {

    @Test
    public void emailAndPasswordOpenTheDashboard() throws Exception {
        // The candidate must exist on the server first, otherwise the credentials have nothing to
        // match.
        server.seedCandidate(EMAIL, PASSWORD);
        SignInActivity signIn = signInWith(EMAIL, PASSWORD);
        // Sign-in finishes in the background; the stored token signals success, and only after it
        // is the dashboard expected to start.
        waitUntil(() -> preferences().getToken() != null);
        next(signIn, DashboardActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        server.seedCandidate(EMAIL, PASSWORD);
        SignInActivity signIn = signInWith(EMAIL, "wrong-secret");
        waitUntil(() -> dialogText().contains(signIn.getString(R.string.error_email_password_error)));
        // A refused sign-in must leave no token behind.
        assertNull(preferences().getToken());
    }

    @Test
    public void emptyEmailIsRefused() {
        // No seeding is needed because the form refuses the empty email before any request, so the
        // dialog is checked at once without waiting.
        SignInActivity signIn = signInWith("", PASSWORD);
        assertTrue(dialogText().contains(signIn.getString(R.string.sign_in_email_empty_error)));
    }

    @Test
    public void serverErrorShowsTheError() throws Exception {
        server.seedCandidate(EMAIL, PASSWORD);
        // Makes the next token request fail, and the user is expected to see the same message as
        // for a wrong password.
        server.failNext("/oauth/token");
        SignInActivity signIn = signInWith(EMAIL, PASSWORD);
        waitUntil(() -> dialogText().contains(signIn.getString(R.string.error_email_password_error)));
        assertNull(preferences().getToken());
    }

    @Test
    public void facebookOpensTheDashboardWithAServerToken() throws Exception {
        SignInActivity signIn = openSignIn();
        click(signIn.findViewById(R.id.sign_in_facebook_button));
        waitUntil(() -> preferences().getToken() != null);
        DashboardActivity dashboard = next(signIn, DashboardActivity.class);
        // the server knows the token: the first run reads the new candidate's empty profile and offers it
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        next(dashboard, WelcomeActivity.class);
    }

    @Test
    public void facebookAnswerAfterTheScreenClosedIsDropped() throws Exception {
        // The sign-in activity is built by hand from the start screen's intent, so the test holds
        // its controller and can end its lifecycle.
        StartActivity start = launch(StartActivity.class);
        click(start.findViewById(R.id.get_started_button));
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class,
                shadowOf(start).getNextStartedActivity()).setup();
        signIn.get().findViewById(R.id.sign_in_facebook_button).performClick();
        // The screen is paused, stopped and destroyed right after the click, before the Facebook
        // answer is delivered.
        signIn.pause().stop().destroy();
        // There is no assertion: the test passes when the late answer and the pending work run for
        // a second raise nothing.
        settle(1000);
    }

    private SignInActivity openSignIn() {
        StartActivity start = launch(StartActivity.class);
        click(start.findViewById(R.id.get_started_button));
        return next(start, SignInActivity.class);
    }

    /**
     * Fills both fields and taps login without waiting, so each caller chooses the outcome it
     * waits for.
     */
    private SignInActivity signInWith(String email, String password) {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.sign_in_email_edit_text, email);
        type(signIn, R.id.sign_in_password_edit_text, password);
        click(signIn.findViewById(R.id.sign_in_login_button));
        return signIn;
    }
}
