/*
 * Opens offers from the dashboard list, or from an intent that carries the offer's JSON, and
 * checks the details screen against the stub server. It covers title, description, experience and
 * the share link, applying directly or through a question screen, withdrawing after a
 * confirmation, and error dialogs when a server path fails. Success is read on screen, where the
 * apply and withdraw buttons swap visibility. It is also read in the server's candidate, whose
 * applications object is keyed by offer id.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.ui.ObsaliaCustomButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-15: offer details from the list and from a link, share, apply without and with questions, withdraw. */
public class OfferDetailsAppTest extends OffersTestCase {

    @Test
    public void offerFromTheListShowsItsDetailsAndSharesItsWebLink() throws Exception {
        signIn();
        // Position 0 is offer id 1, which has no questions; the apply button shows once its
        // details have loaded.
        OfferDetailsActivity details = openOffer(dashboard().get(), 0);
        waitUntil(() -> shown(details, R.id.offer_details_apply_button));
        assertEquals("Petroleum Engineer", details.getSupportActionBar().getTitle());
        assertEquals("Reservoir studies for offshore blocks.", text(details, R.id.offer_details_description));
        assertEquals("3 years", text(details, R.id.offer_details_experience));

        shadowOf(details).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the offer's web page under the server's base URL, not the API path
        // used to load it.
        assertEquals(server.url() + "jobs/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void buttonTextSizeFromTheLayoutIsInPixels() {
        // At xhdpi the density is 2, so 20dp is 40 pixels; a text size of 40 shows the button sets
        // the resolved value as pixels without scaling it again.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTextSize, "20dp").build();
        ObsaliaCustomButton button = new ObsaliaCustomButton(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(40f, ((TextView) button.findViewById(R.id.button_textview)).getTextSize(), 0.01f);
    }

    @Test
    public void offerServerErrorShowsTheMessage() throws Exception {
        signIn();
        // The details request for offer 1 is made to fail, so the dialog shows the server's
        // message and the apply button stays hidden.
        server.failNext("/api/jobs/1");
        OfferDetailsActivity details = openOffer(dashboard().get(), 0);
        waitUntil(() -> dialogText().contains("The server could not load the offer."));
        assertFalse(shown(details, R.id.offer_details_apply_button));
    }

    @Test
    public void applyWithoutQuestionsIsStoredAndTurnsTheButtonToWithdraw() throws Exception {
        signIn();
        OfferDetailsActivity details = openOffer(dashboard().get(), 0);
        waitUntil(() -> shown(details, R.id.offer_details_apply_button));

        click(details.findViewById(R.id.offer_details_apply_button));
        waitUntil(() -> dialogText().contains("Application sent"));
        // The server has already stored the application under the offer id while the success
        // dialog is still open, before it is confirmed.
        assertTrue(server.candidate(EMAIL).get("applications").has("1"));
        confirm();
        waitUntil(() -> shown(details, R.id.offer_details_withdraw_button));
    }

    @Test
    public void guestIsSentToSignInToApply() throws Exception {
        StartActivity start = launch(StartActivity.class);
        // Closing the start screen gives a guest dashboard; offers still load, but the apply
        // button then starts sign-in.
        shadowOf(start).clickMenuItem(R.id.action_close);
        OfferDetailsActivity details = openOffer(next(start, DashboardActivity.class), 0);
        waitUntil(() -> shown(details, R.id.offer_details_apply_button));

        click(details.findViewById(R.id.offer_details_apply_button));
        next(details, SignInActivity.class);
    }

    @Test
    public void applyServerErrorShowsTheMessageAndStoresNothing() throws Exception {
        signIn();
        server.failNext("/api/jobs/1/application");
        OfferDetailsActivity details = openOffer(dashboard().get(), 0);
        waitUntil(() -> shown(details, R.id.offer_details_apply_button));

        click(details.findViewById(R.id.offer_details_apply_button));
        waitUntil(() -> dialogText().contains("Something went wrong. Please try again."));
        // applications is a JSON object on the stub server, so size 0 means no entry was stored
        // for any offer.
        assertEquals(0, server.candidate(EMAIL).get("applications").size());
        assertTrue(shown(details, R.id.offer_details_apply_button));
    }

    @Test
    public void applyWithQuestionsSendsTheAnswers() throws Exception {
        signIn();
        // Position 1 is offer id 2, whose two questions are an open text first and a choice
        // second.
        OfferDetailsActivity details = openOffer(dashboard().get(), 1);
        OffersApplyQuestionsActivity questions = openQuestions(details);

        ((TextView) answer(questions, 0, R.id.answer_open_input)).setText("I like numbers");
        // Choosing item 0 of the second question's chooser sends option id 1, as the expected body
        // shows.
        choose(answer(questions, 1, R.id.answer_chooser_input), 0);
        click(questions.findViewById(R.id.offer_apply_apply_button));
        waitUntil(questions::isFinishing);
        // Answers are listed in question order; open questions carry text and choice questions
        // carry the chosen option ids.
        assertEquals("[{\"question_id\":1,\"text\":\"I like numbers\"},{\"question_id\":2,\"answer_option_ids\":[1]}]",
                server.candidate(EMAIL).get("applications").get("2").toString());

        // The question screen's result is passed to the details screen by hand, and a short looper
        // run lets it show the success dialog.
        shadowOf(details).receiveResult(questions.getIntent(), shadowOf(questions).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(dialogText().contains("Application sent"));
        confirm();
        waitUntil(() -> shown(details, R.id.offer_details_withdraw_button));
    }

    @Test
    public void requiredAnswerMissingIsMarkedAndNotSent() throws Exception {
        signIn();
        OffersApplyQuestionsActivity questions = openQuestions(openOffer(dashboard().get(), 1));

        click(questions.findViewById(R.id.offer_apply_apply_button));
        // The first question is required, so tapping apply while it is blank sets this error on
        // its field.
        assertEquals("Please answer all required questions.", ((TextView) answer(questions, 0, R.id.answer_open_input)).getError().toString());
        // Settling for half a second lets any request that went out land, so an empty applications
        // object shows nothing was sent.
        settle(500);
        assertFalse(questions.isFinishing());
        assertEquals(0, server.candidate(EMAIL).get("applications").size());
    }

    @Test
    public void withdrawAfterConfirmationIsStoredAndTurnsTheButtonToApply() throws Exception {
        signIn();
        // An empty answer array under id 1 seeds an existing application, so the details open with
        // the withdraw button.
        server.candidate(EMAIL).with("applications").putArray("1");
        OfferDetailsActivity details = openOffer(dashboard().get(), 0);
        waitUntil(() -> shown(details, R.id.offer_details_withdraw_button));

        click(details.findViewById(R.id.offer_details_withdraw_button));
        // The withdraw tap first shows this confirmation; confirming it sends the request and
        // turns the button back to apply.
        assertTrue(dialogText().contains("Do you want to withdraw your application for this job offer?"));
        confirm();
        waitUntil(() -> shown(details, R.id.offer_details_apply_button));
        assertFalse(server.candidate(EMAIL).get("applications").has("1"));
    }

    @Test
    public void withdrawServerErrorKeepsTheApplication() throws Exception {
        signIn();
        server.candidate(EMAIL).with("applications").putArray("1");
        // The application path is made to fail, so after confirming, the button stays on withdraw
        // and the seeded entry remains.
        server.failNext("/api/jobs/1/application");
        OfferDetailsActivity details = openOffer(dashboard().get(), 0);
        waitUntil(() -> shown(details, R.id.offer_details_withdraw_button));

        click(details.findViewById(R.id.offer_details_withdraw_button));
        confirm();
        waitUntil(() -> shown(details, R.id.offer_details_withdraw_button));
        assertTrue(server.candidate(EMAIL).get("applications").has("1"));
    }

    @Test
    public void offerWithAnEmptyOrOverlongExperienceShowsNoExperience() throws Exception {
        // Both an empty experience and an eleven-character one must hide the experience row, while
        // the title still comes from the JSON.
        for (String experience : new String[]{"", "12345678901"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailsActivity.class)
                    .putExtra("job", "{\"title\":\"Cashier\",\"required_experience_name\":\"" + experience + "\"}");
            // The offer comes as JSON in the job extra instead of through the list.
            OfferDetailsActivity details = Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();
            idle();
            assertEquals("Cashier", details.getSupportActionBar().getTitle());
            assertFalse(shown(details, R.id.offer_details_experience));
        }
    }

    /** Taps the offer at this position of the dashboard's offers list. */
    private static OfferDetailsActivity openOffer(DashboardActivity dashboard, int position) throws Exception {
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.offers_list);
        // Waits until the list has more rows than the position, counting the loading row, then
        // scrolls so the row's view holder exists before the click.
        waitUntil(() -> titles(list).size() > position);
        scrollTo(list, position);
        click(list.findViewHolderForAdapterPosition(position).itemView);
        return next(dashboard, OfferDetailsActivity.class);
    }

    private static OffersApplyQuestionsActivity openQuestions(OfferDetailsActivity details) throws Exception {
        // The apply button shows only once details have loaded; for an offer with questions the
        // tap starts the question screen.
        waitUntil(() -> shown(details, R.id.offer_details_apply_button));
        click(details.findViewById(R.id.offer_details_apply_button));
        return next(details, OffersApplyQuestionsActivity.class);
    }

    /** The answer field (open text or choice) of the question at this position. */
    private static View answer(Activity questions, int position, int field) {
        ViewGroup container = (ViewGroup) questions.findViewById(R.id.offer_apply_question_container);
        // Each question is one child of the container, in question order, so position picks the
        // question and field picks its input.
        return container.getChildAt(position).findViewById(field);
    }

    /** Taps the positive button of the dialog shown last. */
    private static void confirm() {
        // The app's dialogs have their own positive button view, unlike the MultiSpinner dialog,
        // which choose confirms through the platform button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive));
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
