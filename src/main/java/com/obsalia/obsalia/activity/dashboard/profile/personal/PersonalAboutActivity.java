/*
 * Last step of the personal-profile form. It shows an about-me text box, merges its text into the
 * Personal data handed over in the launching intent, and sends only the fields that differ from
 * the profile cached in shared preferences. onCreate injects dependencies and binds views before
 * initActivity reads the intent and the cache. Every save path (done button, skip menu action,
 * skip dialog buttons) ends in updatePersonalInformation, and the skip flag decides whether the
 * typed text is used. A successful update recaches the returned profile and leaves for the welcome
 * or dashboard screen, while failures show a message and keep the user here.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.errors.ProfileErrors;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.response.profile.Personal;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;
import com.obsalia.obsalia.network.response.profile.ProfileResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UString;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class PersonalAboutActivity extends PersonalDefaultActivity implements ProgressCallback,
        DialogInterface.OnClickListener {

    /**
     * Counter shown in colour after the toolbar title; see initToolbar.
     */
    public static final String PAGE = "5/5";

    @Inject ObsaliaService service;
    @Inject ObsaliaSharedPreferences preferences;

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.personal_about) EditText aboutInput;

    /**
     * personal holds the form data carried in from the previous step and is changed in place by
     * getPersonalData. cachedPersonal is the stored profile's copy and serves as the baseline for
     * deciding which fields to send.
     */
    private Personal personal;
    private Personal cachedPersonal;

    /**
     * When true, the text box is ignored on save and the about value already in personal is sent
     * as it is.
     */
    private boolean skip;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_about);

        // Injection and view binding must both happen before initActivity, which reads preferences
        // and writes into aboutInput. setContentView must come before binding so that the views
        // exist.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {
        initToolbar(toolbar, getString(R.string.activity_personal));
        personal = getPersonalData(getIntent());
        cachedPersonal = getCachedPersonalData(preferences);
        // getPersonalData never returns null here, so the box is always filled from the incoming
        // data; a null aboutMe leaves it empty.
        if (personal != null) {
            initAboutInput(aboutInput, personal.aboutMe);
        }
    }

    private void initAboutInput(EditText input, String about) {
        if (input != null) {
            input.setText(about);
            // Moving the cursor to the end lets the user keep typing after the existing text.
            if (input.getText() != null && input.getText().length() > 0) {
                input.setSelection(input.getText().length());
            }
        }
    }

    private void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                // The title is joined to PAGE with a space, and only the PAGE part is coloured.
                // For a title of 'About', text is 'About ' (length 6), the full string is 'About
                // 5/5' (length 9), and the span covers characters 6 to 9.
                String text = title + " ";
                StringBuilder sb = new StringBuilder(text);
                sb.append(PAGE);
                SpannableString sString = new SpannableString(sb);
                sString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_toolbar_counter)),
                        text.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(sString);
            }
        }
    }

    private Personal getPersonalData(Intent intent) {
        // Falls back to an empty Personal when the intent has no '4/5' extra, so callers never see
        // null.
        return intent != null && intent.hasExtra(PersonalPhoneActivity.PAGE)
                ? Parcels.<Personal>unwrap(intent.getParcelableExtra(PersonalPhoneActivity.PAGE))
                : new Personal();
    }

    private void cacheProfileInSharedPref(ObsaliaSharedPreferences preferences, Profile profile, ProfileMeta meta) {
        if (preferences != null) {
            preferences.setProfile(profile, meta);
        }
    }

    /**
     * The skip menu appears only when the intent carries personal_skip=true; returning true shows
     * the menu either way.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            getMenuInflater().inflate(R.menu.menu_personal_about, menu);
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_skip:
                // Skipping happens at once when the box is empty or still holds the cached about
                // text, since nothing would be lost. Otherwise the user is asked to confirm in the
                // skip message, and its buttons come back through onClick.
                if (areInputsEmpty(aboutInput)
                        || (cachedPersonal != null
                        && cachedPersonal.aboutMe != null && aboutInput.getText().toString().equals(cachedPersonal.aboutMe))) {
                    skip = true;
                    processUpdatePersonalInformationWithoutAbout();
                } else {
                    skip = false;
                    showSkipMessage(this);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false as soon as one input has text that UString.isTextEmpty does not call empty.
     * Null inputs, null text and an empty argument list all count as empty.
     */
    private boolean areInputsEmpty(EditText... inputs) {
        if (inputs != null && inputs.length > 0) {
            for (EditText input : inputs) {
                if (input != null) {
                    if (input.getText() != null && !UString.isTextEmpty(input.getText().toString())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Writes about into oldData itself and returns that same object, making a new Personal only
     * when oldData is null. A null about never clears a stored value: with aboutMe 'Hi' and about
     * null, 'Hi' stays; with aboutMe null, about is copied even when it is null.
     */
    public Personal getPersonalData(Personal oldData, String about) {
        Personal data = oldData;
        if (data == null) {
            data = new Personal();
        }
        //About Me
        if (data.aboutMe == null || ((about != null) && !data.aboutMe.equals(about))) {
            data.aboutMe = about;
        }
        return data;
    }

    @OnClick(R.id.personal_done_button)
    public void onDoneButtonClick() {
        // An empty box blocks saving only in the skip flow (personal_skip=true); outside it, the
        // save goes ahead with the empty text.
        if (areInputsEmpty(aboutInput) && getIntent() != null
                && getIntent().getBooleanExtra("personal_skip", false)) {
            showEmptyInputsMessageForSkipButton();
        } else {
            skip = false;
            processUpdatePersonalInformation();
        }
    }

    @OnClick(R.id.personal_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * Once updateProfileCallback is cleared, any later call to updatePersonalInformation returns
     * at its null check without sending.
     */
    @Override protected void onDestroy() {
        toolbar = null;
        updateProfileCallback = null;
        aboutInput = null;
        personal = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void updatePersonalInformation(ObsaliaService service, ObsaliaServiceCallback callback,
                                             ProgressCallback progressCallback, Personal data) {
        // With no service, callback or data, the method returns without sending and without moving
        // on.
        if (service == null || callback == null || data == null) {
            return;
        }
        // Each field goes into the form map only when it is non-null and either differs from the
        // cached profile or the cache has no value for it. For example, with cached first name
        // 'Ann' and data first name 'Ann', first name is left out, while a changed about text is
        // sent under profile[about_me].
        Map<String, String> params = new HashMap<>();

        if (data.firstName != null && (cachedPersonal == null || cachedPersonal.firstName == null
                || !cachedPersonal.firstName.equals(data.firstName))) {
            params.put("profile[first_name]", data.firstName);
        }
        if (data.lastName != null && (cachedPersonal == null || cachedPersonal.lastName == null
                || !cachedPersonal.lastName.equals(data.lastName))) {
            params.put("profile[last_name]", data.lastName);
        }
        if (data.aboutMe != null && (cachedPersonal == null || cachedPersonal.aboutMe == null
                || !cachedPersonal.aboutMe.equals(data.aboutMe))) {
            params.put("profile[about_me]", data.aboutMe);
        }
        if (data.address != null && (cachedPersonal == null || cachedPersonal.address == null
                || !cachedPersonal.address.equals(data.address))) {
            params.put("profile[address]", data.address);
        }
        if (data.phone != null && (cachedPersonal == null || cachedPersonal.phone == null
                || !cachedPersonal.phone.equals(data.phone))) {
            params.put("profile[phone]", data.phone);
        }
        if (data.alternativePhone != null && (cachedPersonal == null || cachedPersonal.alternativePhone == null
                || !cachedPersonal.alternativePhone.equals(data.alternativePhone))) {
            params.put("profile[alternative_phone]", data.alternativePhone);
        }
        if (data.birthDate != null && (cachedPersonal == null || cachedPersonal.birthDate == null
                || !cachedPersonal.birthDate.equals(data.birthDate))) {
            // Birth dates go out as text in the pattern yyyy/MM/dd, with a four-digit year and a
            // two-digit month and day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String dateString = sdf.format(data.birthDate);
            params.put("profile[birth_date]", dateString);
        }
        if (data.city != null && (cachedPersonal == null || cachedPersonal.city == null
                || !cachedPersonal.city.equals(data.city))) {
            params.put("profile[city]", data.city);
        }
        if (data.countryId != null && (cachedPersonal == null || cachedPersonal.countryId == null
                || !cachedPersonal.countryId.equals(data.countryId))) {
            params.put("profile[country_id]", data.countryId);
        }
        if (data.genderId != null && (cachedPersonal == null || cachedPersonal.genderId == null
                || !cachedPersonal.genderId.equals(data.genderId))) {
            params.put("profile[gender]", data.genderId);
        }
        if (data.nationalityId != null && (cachedPersonal == null || cachedPersonal.nationalityId == null
                || !cachedPersonal.nationalityId.equals(data.nationalityId))) {
            params.put("profile[nationality_id]", data.nationalityId);
        }
        if (data.secondaryNationalityId != null && (cachedPersonal == null || cachedPersonal.secondaryNationalityId == null
                || !cachedPersonal.secondaryNationalityId.equals(data.secondaryNationalityId))) {
            params.put("profile[second_nationality_id]", data.secondaryNationalityId);
        }
        if (data.provinceId != null && (cachedPersonal == null || cachedPersonal.provinceId == null
                || !cachedPersonal.provinceId.equals(data.provinceId))) {
            params.put("profile[province_id]", data.provinceId);
        }

        // When nothing differs from the cache, no request is made: skip is reset and the screen
        // moves on exactly as after a successful save. Otherwise the call is queued, and the
        // progress callback is passed along when there is one.
        if (params != null && params.size() > 0) {
            ObsaliaServiceCall<ProfileResponse> call = service.updateProfile(params);
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        } else {
            skip = false;
            finishUpdatePersonalInformation();
        }
    }

    /**
     * Handles the update outcome. Only a successful response whose body is a ProfileResponse is
     * cached and moves the user on; every other outcome logs and shows a message, leaving the user
     * on this screen to try again.
     */
    private ObsaliaServiceCallback updateProfileCallback = new ObsaliaServiceCallback() {
        @Override public void success(Response<?> response) {
            // A successful status with some other body type is still treated as a failure.
            if (response != null && response.isSuccess() && (response.body() instanceof ProfileResponse)) {
                ProfileResponse data = (ProfileResponse) response.body();
                cacheProfileInSharedPref(preferences, data.profile, data.meta);
                finishUpdatePersonalInformation();
            } else {
                Timber.e("Update profile failed - server error");
                showMessageWithTitle(getString(R.string.personal_update_error_title),
                        getString(R.string.personal_update_error_message));
            }
        }

        @Override public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.e("Update profile failed - unauthenticated error, body: %s", response.raw().toString());
            } else {
                Timber.e("Update profile failed - unauthenticated error");
            }

            showMessageWithTitle(getString(R.string.personal_update_unauthenticated_error_title),
                    getString(R.string.personal_update_unauthenticated_error_message));
        }

        @Override public void clientError(ErrorsResponse data, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.e("Update profile failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.e("Update profile failed - client error");
            }

            // Profile errors arrive as an untyped tree and are converted to ProfileErrors with
            // Jackson. If that conversion fails, the method logs and shows the default error.
            if (data != null && data.errors != null && data.errors.profile != null) {
                ProfileErrors errors;
                try {
                    errors = new ObjectMapper().treeToValue(data.errors.profile, ProfileErrors.class);
                } catch (JsonProcessingException e) {
                    Timber.e(e, "Failed to parse profile errors");
                    showMessageWithTitle(getString(R.string.personal_update_error_title),
                            getString(R.string.personal_update_error_message));
                    return;
                }

                //Phone
                if (errors.phone != null && errors.phone.length > 0) {
                    for (String error : errors.phone) {
                        if (error != null) {
                            showMessage(getString(R.string.personal_phone_number_hint) + " " + error);
                            return;
                        }
                    }
                }
                //Alternative phone
                if (errors.alternativePhone != null && errors.alternativePhone.length > 0) {
                    for (String error : errors.alternativePhone) {
                        if (error != null) {
                            showMessage(getString(R.string.personal_alternative_phone_hint) + " " + error);
                            return;
                        }
                    }
                }
                //Salary range
                if (errors.salaryRange != null && errors.salaryRange.length > 0) {
                    for (String error : errors.salaryRange) {
                        if (error != null) {
                            showMessage(getString(R.string.professional_salary_range_hint) + " " + error);
                            return;
                        }
                    }
                }

                //If no errors show default error
                showMessageWithTitle(getString(R.string.personal_update_error_title),
                        getString(R.string.personal_update_error_message));
            } else {
                showMessageWithTitle(getString(R.string.personal_update_error_title),
                        getString(R.string.personal_update_error_message));
            }
        }

        @Override public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.e("Update profile failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.e("Update profile failed - server error");
            }
            showMessageWithTitle(getString(R.string.personal_update_server_error_title),
                    getString(R.string.personal_update_server_error_message));
        }

        @Override public void networkError(IOException e) {
            Timber.e(e, "Update profile failed - network error");
            showConnectionProblemError();
        }

        @Override public void unexpectedError(Throwable t) {
            Timber.e(t, "Update profile failed - unexpected error");
            showMessage(getString(R.string.personal_update_error_message));
        }
    };

    private void finishUpdatePersonalInformation() {
        Intent intent;
        // A true welcome extra sends the user on to the welcome screen with welcome still set; any
        // other case goes to the dashboard.
        if (getIntent() != null && getIntent().hasExtra("welcome")
                && getIntent().getBooleanExtra("welcome", false)) {
            intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("welcome", true);
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        // REORDER_TO_FRONT brings an existing instance of the target to the front if one is
        // already in the task. finishAffinity then closes this activity and those below it with
        // the same affinity, so back does not return to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    @Override public void showProgress() {
        super.showProgress();
    }

    @Override public void hideProgress() {
        hideDialog();
    }

    /**
     * Receives the skip dialog's buttons: positive saves with the typed text, negative saves
     * without it, and neutral closes the dialog and stays here.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    skip = false;
                    processUpdatePersonalInformation();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    skip = true;
                    processUpdatePersonalInformationWithoutAbout();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    skip = false;
                    dialog.dismiss();
                    hideSkipDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the box only when skip is false. With skip true, about stays null and getPersonalData
     * keeps the incoming about value.
     */
    private void processUpdatePersonalInformation() {
        String about = null;
        //About Me
        if (aboutInput != null && aboutInput.getText() != null && !skip) {
            about = aboutInput.getText().toString();
        }

        //Personal Data
        Personal data = getPersonalData(personal, about);
        updatePersonalInformation(service, updateProfileCallback, this, data);
    }

    /**
     * Sends personal untouched, so any aboutMe it already held is still compared with the cache
     * and may be sent.
     */
    private void processUpdatePersonalInformationWithoutAbout() {
        updatePersonalInformation(service, updateProfileCallback, this, personal);
    }

    /**
     * Returns null when preferences or the stored profile is missing; a null result makes
     * updatePersonalInformation send every non-null field.
     */
    private Personal getCachedPersonalData(ObsaliaSharedPreferences preferences) {
        Personal data = null;
        if (preferences != null) {
            Profile profile = preferences.getProfile();
            if (profile != null) {
                data = profile.personal;
            }
        }
        return data;
    }
}
