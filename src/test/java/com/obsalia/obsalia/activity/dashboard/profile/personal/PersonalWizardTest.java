/*
 * Walks the personal data wizard from PersonalBasicActivity through the address, city, phone and
 * About screens, reached either from the Profile tab or from the welcome queue's Add button.
 * Afterwards it reads the candidate profile on the fake server. Tests cover a full pass that sends
 * only the edited fields, skipping steps through the skip menu item and its confirmation dialog,
 * phone validation, and server failures on the last step. They also check that the province is
 * cleared when the country changes. profileOnServer returns the server's stored profile node,
 * which tests also write to, to seed or alter server data during a run.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.thomashaertel.widget.MultiSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five-step personal data wizard, from the Profile tab and from the welcome queue. */
public class PersonalWizardTest extends AppTestCase {

    @Test
    public void fiveStepsFromTheProfileTabSendTheChangedFields() throws Exception {
        signIn();
        // Seeded before opening, so the first screen prefills it, as the next assertion checks.
        profileOnServer().put("last_name", "Silva");
        PersonalBasicActivity basic = openFromProfileTab();
        assertEquals("Silva", text(basic, R.id.personal_last_name));
        // changed elsewhere meanwhile: only the fields changed here are sent, so the untouched last name stays
        profileOnServer().put("last_name", "Santos");
        type(basic, R.id.personal_first_name, "Ana");
        MultiSpinner gender = (MultiSpinner) basic.findViewById(R.id.personal_gender);
        waitUntil(() -> gender.getCount() > 0);
        // Position 1 in the gender list is stored as "female" below.
        choose(gender, 1);
        click(basic.findViewById(R.id.personal_next_button));

        PersonalAddressBasicActivity address = next(basic, PersonalAddressBasicActivity.class);
        // Positions reach the server as ids one higher: country 0 as "1", province 1 as "2",
        // nationality 0 as "1".
        choose(address.findViewById(R.id.personal_country), 0);
        choose(address.findViewById(R.id.personal_province), 1);
        choose(address.findViewById(R.id.personal_nationality), 0);
        click(address.findViewById(R.id.personal_next_button));

        PersonalAddressAdvancedActivity city = next(address, PersonalAddressAdvancedActivity.class);
        type(city, R.id.personal_city, "Benguela");
        type(city, R.id.personal_address, "Rua 1");
        click(city.findViewById(R.id.personal_next_button));

        PersonalPhoneActivity phone = next(city, PersonalPhoneActivity.class);
        // Typed without a prefix; the stored value asserted below is "+244923456789".
        type(phone, R.id.personal_phone_number, "923456789");
        click(phone.findViewById(R.id.personal_next_button));

        PersonalAboutActivity about = next(phone, PersonalAboutActivity.class);
        type(about, R.id.personal_about, "Geologist");
        click(about.findViewById(R.id.personal_done_button));
        // Done saves first and only then starts the next screen, so waiting for a started activity
        // also waits for the save.
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        next(about, DashboardActivity.class);

        JsonNode stored = profileOnServer();
        assertEquals("Ana", stored.get("first_name").asText());
        // "Santos" survives because the last name was never edited here and so was not part of the
        // update.
        assertEquals("Santos", stored.get("last_name").asText());
        assertEquals("female", stored.get("gender").asText());
        assertEquals("1", stored.get("country_id").asText());
        assertEquals("2", stored.get("province_id").asText());
        assertEquals("1", stored.get("nationality_id").asText());
        assertEquals("Benguela", stored.get("city").asText());
        assertEquals("Rua 1", stored.get("address").asText());
        assertEquals("+244923456789", stored.get("phone").asText());
        assertEquals("Geologist", stored.get("about_me").asText());
    }

    @Test
    public void welcomeQueueSkipsStepsAndAsksBeforeSkippingATypedAbout() throws Exception {
        signIn();
        // Launched from StartActivity, the dashboard itself starts WelcomeActivity after it runs,
        // hence the wait before next.
        DashboardActivity dashboard = next(Robolectric.buildActivity(StartActivity.class).create().get(), DashboardActivity.class);
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        WelcomeActivity welcome = next(dashboard, WelcomeActivity.class);
        click(welcome.findViewById(R.id.welcome_add_button));
        Activity step = next(welcome, PersonalBasicActivity.class);
        // Each of the four later steps is reached by skipping the one before it, so none of the
        // basic fields are sent.
        for (Class<? extends Activity> following : new Class[]{PersonalAddressBasicActivity.class,
                PersonalAddressAdvancedActivity.class, PersonalPhoneActivity.class, PersonalAboutActivity.class}) {
            skip(step);
            step = next(step, following);
        }
        Activity about = step;
        type(about, R.id.personal_about, "Geologist");

        // With About text typed, skip asks first; the neutral button closes the dialog and leaves
        // the screen in place.
        skip(about);
        Dialog skipDialog = ShadowDialog.getLatestDialog();
        click(skipDialog.findViewById(R.id.dialog_button_neutral));
        assertFalse(skipDialog.isShowing());
        assertNull(shadowOf(about).peekNextStartedActivity());

        // The positive button skips with the typed text: the text is saved and the welcome screen
        // is started with WELCOME_KEY true, while the untouched first name is never sent.
        skip(about);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive));
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertTrue(next(about, WelcomeActivity.class).getIntent().getBooleanExtra(WelcomeActivity.WELCOME_KEY, false));
        assertEquals("Geologist", profileOnServer().get("about_me").asText());
        assertFalse(profileOnServer().has("first_name"));
    }

    @Test
    public void phoneNumberMustBeValid() throws Exception {
        PersonalPhoneActivity phone = phoneStep();
        // A one-digit number fails validation: the error dialog shows and the wizard does not move
        // on.
        type(phone, R.id.personal_phone_number, "9");
        click(phone.findViewById(R.id.personal_next_button));
        assertTrue(dialogText().contains(phone.getString(R.string.personal_phone_error_message)));
        assertNull(shadowOf(phone).peekNextStartedActivity());
    }

    @Test
    public void serverErrorKeepsTheLastStep() throws Exception {
        PersonalPhoneActivity phone = phoneStep();
        click(phone.findViewById(R.id.personal_next_button));
        PersonalAboutActivity about = next(phone, PersonalAboutActivity.class);
        type(about, R.id.personal_about, "Geologist");
        // Only the About save fails, so the screen stays and the server still lacks about_me.
        server.failNext("/api/candidate/profile");
        click(about.findViewById(R.id.personal_done_button));
        String message = about.getString(R.string.personal_update_server_error_message);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(message));
        assertNull(shadowOf(about).peekNextStartedActivity());
        assertFalse(profileOnServer().has("about_me"));
    }

    @Test
    public void doneAfterAFailedSkipSendsTheTypedAbout() throws Exception {
        signIn();
        // The first name is typed here and later steps are skipped, so it is still pending when
        // About is reached.
        PersonalBasicActivity basic = openFromWelcome();
        type(basic, R.id.personal_first_name, "Ana");
        click(basic.findViewById(R.id.personal_next_button));
        Activity step = next(basic, PersonalAddressBasicActivity.class);
        for (Class<? extends Activity> following : new Class[]{PersonalAddressAdvancedActivity.class,
                PersonalPhoneActivity.class, PersonalAboutActivity.class}) {
            skip(step);
            step = next(step, following);
        }
        Activity about = step;
        // The skip's save fails and shows the error; the later Done then sends both the earlier
        // first name and the About text, so a failed skip keeps the collected fields.
        server.failNext("/api/candidate/profile");
        skip(about);
        String message = about.getString(R.string.personal_update_server_error_message);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(message));

        type(about, R.id.personal_about, "Geologist");
        click(about.findViewById(R.id.personal_done_button));
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals("Ana", profileOnServer().get("first_name").asText());
        assertEquals("Geologist", profileOnServer().get("about_me").asText());
    }

    @Test
    public void skipAsksWhenOnlyTheGenderChanged() throws Exception {
        signIn();
        // With first name, last name and birth date prefilled from the server and left alone, the
        // gender pick is the only change on the first step.
        profileOnServer().put("first_name", "Ana").put("last_name", "Silva").put("birth_date", "1990-05-01").put("gender", "male");
        PersonalBasicActivity basic = openFromWelcome();
        MultiSpinner gender = (MultiSpinner) basic.findViewById(R.id.personal_gender);
        waitUntil(() -> gender.getCount() > 0);
        choose(gender, 0, 1);
        // Skipping while that change is pending shows the skip warning instead of moving on.
        skip(basic);
        assertTrue(dialogText().contains(basic.getString(R.string.personal_skip_message)));
        assertNull(shadowOf(basic).peekNextStartedActivity());
    }

    @Test
    public void anotherCountryDropsTheProvinceChosenBefore() throws Exception {
        signIn();
        PersonalBasicActivity basic = openFromProfileTab();
        click(basic.findViewById(R.id.personal_next_button));
        PersonalAddressBasicActivity address = next(basic, PersonalAddressBasicActivity.class);
        choose(address.findViewById(R.id.personal_country), 0);
        choose(address.findViewById(R.id.personal_province), 1);
        // Choosing the second country after a province was picked ends with country "2" stored and
        // no province_id at all.
        choose(address.findViewById(R.id.personal_country), 0, 1);
        click(address.findViewById(R.id.personal_next_button));
        PersonalAddressAdvancedActivity city = next(address, PersonalAddressAdvancedActivity.class);
        click(city.findViewById(R.id.personal_next_button));
        PersonalPhoneActivity phone = next(city, PersonalPhoneActivity.class);
        click(phone.findViewById(R.id.personal_next_button));
        PersonalAboutActivity about = next(phone, PersonalAboutActivity.class);
        click(about.findViewById(R.id.personal_done_button));
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals("2", profileOnServer().get("country_id").asText());
        assertFalse(profileOnServer().has("province_id"));
    }

    /**
     * Cast to ObjectNode so tests can put fields on the server's stored profile.
     */
    private ObjectNode profileOnServer() {
        return (ObjectNode) server.candidate(EMAIL).get("profile");
    }

    /** From the launcher to the Profile tab (its profile fetched and cached) and its "Personal" button. */
    private PersonalBasicActivity openFromProfileTab() throws Exception {
        DashboardActivity dashboard = openProfileTab();
        // The Profile tab's button is tapped only after the profile is cached in preferences.
        waitUntil(() -> preferences().getProfile() != null);
        click(dashboard.findViewById(R.id.profile_personal_button));
        return next(dashboard, PersonalBasicActivity.class);
    }

    /** From the launcher through the welcome queue's "Add" for the personal data. */
    private PersonalBasicActivity openFromWelcome() throws Exception {
        // The dashboard opens the welcome screen by itself, so its started activity is awaited
        // first.
        DashboardActivity dashboard = next(Robolectric.buildActivity(StartActivity.class).create().get(), DashboardActivity.class);
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        WelcomeActivity welcome = next(dashboard, WelcomeActivity.class);
        click(welcome.findViewById(R.id.welcome_add_button));
        return next(welcome, PersonalBasicActivity.class);
    }

    /** Through the first three steps without filling anything in. */
    private PersonalPhoneActivity phoneStep() throws Exception {
        signIn();
        PersonalBasicActivity basic = openFromProfileTab();
        click(basic.findViewById(R.id.personal_next_button));
        PersonalAddressBasicActivity address = next(basic, PersonalAddressBasicActivity.class);
        click(address.findViewById(R.id.personal_next_button));
        PersonalAddressAdvancedActivity city = next(address, PersonalAddressAdvancedActivity.class);
        click(city.findViewById(R.id.personal_next_button));
        return next(city, PersonalPhoneActivity.class);
    }

    private static void skip(Activity step) {
        // idle lets whatever the menu click queued run before the caller checks dialogs, started
        // screens or the server.
        shadowOf(step).clickMenuItem(R.id.action_skip);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
