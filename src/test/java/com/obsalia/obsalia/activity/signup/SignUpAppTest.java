/*
 * Exercises registration, by email and with Facebook, reached from the start screen through the
 * sign-in screen's register link. Each email test fills the form through signUpWith. It then
 * checks the stored token and the dashboard, or an error dialog. Two of the refusal tests also
 * assert that the server holds no candidate for the new address.
 */
package com.obsalia.obsalia.activity.signup;

import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.activity.start.StartActivity;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 5: sign up by email and with Facebook, reached through the sign-in screen's link. */
public class SignUpAppTest extends AppTestCase {

    /**
     * An address that is never seeded, unlike EMAIL, so registering it creates a new candidate.
     */
    private static final String NEW_EMAIL = "new@example.com";

    @Test
    public void emailSignUpRegistersAndOpensTheDashboard() throws Exception {
        SignUpActivity signUp = signUpWith(NEW_EMAIL, PASSWORD);
        waitUntil(() -> preferences().getToken() != null);
        next(signUp, DashboardActivity.class);
        // The server keeps what registration sent, so the stored password must equal the one
        // typed.
        assertEquals(PASSWORD, server.candidate(NEW_EMAIL).get("password").asText());
    }

    @Test
    public void takenEmailShowsTheServerMessage() throws Exception {
        server.seedCandidate(EMAIL, PASSWORD);
        signUpWith(EMAIL, PASSWORD);
        // For a duplicate email the dialog shows the server's own text, not an app string.
        waitUntil(() -> dialogText().contains("has already been taken"));
        assertNull(preferences().getToken());
    }

    @Test
    public void shortPasswordIsRefused() {
        // A three-letter password is refused by the form before anything is sent, so nothing is
        // waited for and no candidate exists afterwards.
        SignUpActivity signUp = signUpWith(NEW_EMAIL, "abc");
        assertTrue(dialogText().contains(signUp.getString(R.string.sign_up_password_min_error)));
        assertNull(server.candidate(NEW_EMAIL));
    }

    @Test
    public void serverErrorShowsTheError() throws Exception {
        // Fails only the next registration request, so no candidate is created and the
        // register-failed message appears.
        server.failNext("/api/registrations");
        SignUpActivity signUp = signUpWith(NEW_EMAIL, PASSWORD);
        waitUntil(() -> dialogText().contains(signUp.getString(R.string.sign_up_error_register_failed)));
        assertNull(server.candidate(NEW_EMAIL));
    }

    @Test
    public void facebookOpensTheDashboard() throws Exception {
        SignUpActivity signUp = openSignUp();
        click(signUp.findViewById(R.id.sign_up_facebook_button));
        waitUntil(() -> preferences().getToken() != null);
        next(signUp, DashboardActivity.class);
    }

    private SignUpActivity openSignUp() {
        StartActivity start = launch(StartActivity.class);
        click(start.findViewById(R.id.get_started_button));
        SignInActivity signIn = next(start, SignInActivity.class);
        // The register link is a ClickableSpan inside the text; the first span found is invoked
        // directly, as a tap on it would do.
        TextView link = (TextView) signIn.findViewById(R.id.sign_in_register_text);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        return next(signIn, SignUpActivity.class);
    }

    private SignUpActivity signUpWith(String email, String password) {
        // Taps register without waiting, so each test chooses the outcome it waits for.
        SignUpActivity signUp = openSignUp();
        type(signUp, R.id.sign_up_email_edit_text, email);
        type(signUp, R.id.sign_up_password_edit_text, password);
        click(signUp.findViewById(R.id.sign_up_register_button));
        return signUp;
    }
}
