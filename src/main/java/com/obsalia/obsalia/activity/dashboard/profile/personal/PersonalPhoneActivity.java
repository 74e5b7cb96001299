/*
 * Collects a primary and an alternative phone number, each entered as a country-code picker plus a
 * text field, and passes them on inside a Personal object to the next profile step. On create it
 * injects dependencies, binds views, reads the Personal carried by the launching intent and the
 * Personal cached in preferences. It then fills the fields from the intent's numbers, or after
 * recreation restores only the pickers. The next button and the skip menu both end in
 * openAboutView, which validates each non-empty number, merges it into the Personal and starts
 * PersonalAboutActivity. The skip field, set by the menu and the skip dialog's buttons, decides
 * whether openAboutView reads the inputs at all.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.response.profile.Personal;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UString;

import java.util.regex.Pattern;

import javax.inject.Inject;

import org.parceler.Parcels;

public class PersonalPhoneActivity extends PersonalDefaultActivity implements DialogInterface.OnClickListener {

    @Inject ObsaliaSharedPreferences preferences;

    /**
     * Dial code that the pickers fall back to when a stored number cannot be parsed or no saved
     * code exists.
     */
    public static final int DEFAULT_COUNTRY_CODE = 244;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.personal_phone_number) EditText phoneInput;
    @Bind(R.id.personal_alternative_phone_number) EditText alternativePhoneInput;
    @Bind(R.id.phone_country_code_picker) CountryCodePicker phoneCountryCodePicker;
    @Bind(R.id.phone_alternative_country_code_picker) CountryCodePicker phoneAlternativeCountryCodePicker;
    private Personal personal;
    private Personal cachedPersonal;
    private boolean skip;
    /**
     * Serves both as the step counter shown in the toolbar and as the intent extra key under which
     * this step's Personal is handed on.
     */
    public static final String PAGE = "4/5";
    /**
     * One library instance is reused for parsing every number this screen loads.
     */
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and injection must finish before
        // initActivity, because initActivity reads preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_phone);
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity(savedInstanceState);
    }

    private void initActivity(Bundle savedInstanceState) {
        initToolbar(toolbar, getString(R.string.activity_personal));
        personal = getPersonalData(getIntent());
        cachedPersonal = getCachedPersonal(preferences);

        // After recreation only the picker selections are restored here from the saved codes; the
        // intent's numbers are not reapplied over the fields.
        if (savedInstanceState != null) {
            phoneCountryCodePicker.setDefaultCountryUsingPhoneCode(savedInstanceState.getInt("phoneCountryCodePicker", DEFAULT_COUNTRY_CODE));
            // setDefaultCountryUsingPhoneCode only changes the picker's default, so
            // resetToDefaultCountry is needed to make it the shown selection.
            phoneCountryCodePicker.resetToDefaultCountry();
            phoneAlternativeCountryCodePicker.setDefaultCountryUsingPhoneCode(savedInstanceState.getInt("phoneAlternativeCountryCodePicker", DEFAULT_COUNTRY_CODE));
            phoneAlternativeCountryCodePicker.resetToDefaultCountry();
        } else {
            // getPersonalData(Intent) never returns null, so this check is a guard only.
            if (personal != null) {
                initPhoneInput(phoneInput, phoneCountryCodePicker, personal.phone);
                initPhoneInput(alternativePhoneInput, phoneAlternativeCountryCodePicker, personal.alternativePhone);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each picker's selected code is saved as an int so initActivity can restore it; a code
        // string that is not a plain number would make parseInt throw here.
        outState.putInt("phoneCountryCodePicker", Integer.parseInt(phoneCountryCodePicker.getSelectedCountryCode()));
        outState.putInt("phoneAlternativeCountryCodePicker", Integer.parseInt(phoneAlternativeCountryCodePicker.getSelectedCountryCode()));
        super.onSaveInstanceState(outState);
    }

    /**
     * Splits a stored full number into country code and national part: for example "+244923456789"
     * parses to code 244, which the picker selects, and national number 923456789, which fills the
     * field.
     */
    private void initPhoneInput(EditText input, CountryCodePicker countryCode, String fullNumber) {
        if (input != null) {

            try {
                // The region argument is only the default used when the number carries no leading
                // plus and code.
                Phonenumber.PhoneNumber result = phoneUtil.parse(fullNumber, "AO");
                countryCode.setDefaultCountryUsingPhoneCode(result.getCountryCode());
                countryCode.resetToDefaultCountry();
                input.setText(String.valueOf(result.getNationalNumber()));

            } catch (NumberParseException e) {
                // When the number cannot be parsed, the picker falls back to DEFAULT_COUNTRY_CODE
                // and the raw string is put into the field unchanged.
                e.printStackTrace();
                countryCode.setDefaultCountryUsingPhoneCode(DEFAULT_COUNTRY_CODE);
                countryCode.resetToDefaultCountry();
                input.setText(fullNumber);
            }

            // Places the cursor after the loaded text so typing continues at the end.
            if (input.getText() != null && input.getText().length() > 0) {
                input.setSelection(input.getText().length());
            }
        }
    }

    private Personal getPersonalData(Intent intent) {
        // Data comes from the previous step, stored under its page key
        return (intent != null && intent.hasExtra(PersonalAddressAdvancedActivity.PAGE))
                ? Parcels.<Personal>unwrap(intent.getParcelableExtra(PersonalAddressAdvancedActivity.PAGE))
                : new Personal();
    }

    private void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            if (title != null) {
                // The counter is coloured separately: with a title "Profile", the text becomes
                // "Profile 4/5" and the span covers indices 8 to 11, the "4/5" part only.
                String toolbarTitle = title + " ";
                StringBuilder sb =  new StringBuilder(toolbarTitle);
                sb.append(PAGE);
                SpannableString str = new SpannableString(sb);
                str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_toolbar_counter)), toolbarTitle.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(str);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip menu exists only when the launching intent sets personal_skip; otherwise the
        // action bar shows no skip item.
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            getMenuInflater().inflate(R.menu.menu_personal_phone, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_skip:
                // Skipping goes straight ahead when both fields are empty, or when both full
                // numbers, picker prefix plus typed text, equal the cached profile's numbers; any
                // other change asks for confirmation first.
                if (areInputsEmpty(phoneInput, alternativePhoneInput)
                        || isCachedPersonalSame(cachedPersonal, phoneInput.getText() != null
                        ? phoneCountryCodePicker.getSelectedCountryCodeWithPlus() + phoneInput.getText().toString()
                        : null, alternativePhoneInput.getText() != null
                        ? phoneAlternativeCountryCodePicker.getSelectedCountryCodeWithPlus() + alternativePhoneInput.getText().toString()
                        : null)
                        ) {
                    // With skip true, openAboutView ignores the fields and only carries the
                    // intent's Personal forward.
                    skip = true;
                    openAboutView();
                } else {
                    // The activity itself is the dialog listener, so the choice arrives in
                    // onClick.
                    skip = false;
                    showSkipMessage(this);
                }
                result = true;
                break;

            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Returns true only when the cache and both numbers are present and both match exactly; a
     * missing cached alternative number makes it false even if the primary matches.
     */
    private boolean isCachedPersonalSame(Personal cachedPersonal, String phone, String alternativePhone) {
        return cachedPersonal != null
                && cachedPersonal.phone != null
                && cachedPersonal.alternativePhone != null
                && phone != null
                && alternativePhone != null
                && alternativePhone.equals(cachedPersonal.alternativePhone)
                && phone.equals(cachedPersonal.phone);
    }

    /**
     * Returns true when no input has text, including when given no inputs; one filled field is
     * enough to return false.
     */
    private boolean areInputsEmpty(EditText... inputs) {
        if (inputs != null && inputs.length > 0) {
            for (EditText input : inputs) {
                if (input != null && input.getText() != null && !UString.isTextEmpty(input.getText().toString())) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets skip on each return to this screen, so a skip chosen earlier does not carry over
        // to the next press of Next.
        skip = false;
    }

    /**
     * Merges the new numbers into the existing Personal, creating one if needed. A stored number
     * is replaced when it is null, or when the new one is non-null and different; a null new
     * number keeps a stored one. For example stored phone "+1555000" with new phone null stays
     * "+1555000", while new "+1555111" replaces it.
     */
    private Personal getPersonalData(Personal personal, String phone, String alternativePhone) {
        if (personal == null) {
            personal = new Personal();
        }

        if (personal.phone == null || phone != null && !personal.phone.equals(phone)) {
            personal.phone = phone;
        }
        if (personal.alternativePhone == null || alternativePhone != null && !personal.alternativePhone.equals(alternativePhone)) {
            personal.alternativePhone = alternativePhone;
        }

        return personal;
    }

    @OnClick(R.id.personal_next_button)
    public void onNextButtonClick() {
        // In the skip flow, pressing Next with both fields empty shows the empty-inputs dialog
        // instead of moving on; outside that flow empty fields are allowed and pass on as nulls.
        if (areInputsEmpty(phoneInput, alternativePhoneInput)
                && getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            showEmptyInputsMessageForSkipButton();
        } else {
            openAboutView();
        }
    }

    @OnClick(R.id.personal_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    private void openAboutView() {
        String phone = null, alternativePhone = null;
        // The pattern needs a plus and 5 to 16 digits in total, so "+244923456789" matches, while
        // any space, dash or bracket in the typed number fails it.
        Pattern phonePattern = Pattern.compile("\\+[0-9]{1,3}[0-9]{4,13}");

        // A field is read only when it has text and skip is false; otherwise its number stays
        // null, so the merge below keeps the existing value.
        if (phoneInput != null && phoneInput.getText() != null && !UString.isTextEmpty(phoneInput.getText().toString()) && !skip) {
            String prefix = phoneCountryCodePicker.getSelectedCountryCodeWithPlus();
            phone = prefix + phoneInput.getText().toString();
            // An invalid number shows an error and stops here, so nothing is merged and no screen
            // is started.
            if (!phonePattern.matcher(phone).matches()) {
                showMessageWithTitle(getString(R.string.personal_phone_error_title), getString(R.string.personal_phone_error_message));
                return;
            }
        }
        if (alternativePhoneInput != null && alternativePhoneInput.getText() != null && !UString.isTextEmpty(alternativePhoneInput.getText().toString()) && !skip) {
            String alternativePrefix = phoneAlternativeCountryCodePicker.getSelectedCountryCodeWithPlus();
            alternativePhone = alternativePrefix + alternativePhoneInput.getText().toString();
            if (!phonePattern.matcher(alternativePhone).matches()) {
                showMessageWithTitle(getString(R.string.personal_alternative_phone_error_title), getString(R.string.personal_alternative_phone_error_message));
                return;
            }
        }

        // This updates the same Personal object held in the personal field, since the merge
        // modifies and returns it.
        Personal personal = getPersonalData(this.personal, phone, alternativePhone);

        Intent intent = new Intent(this, PersonalAboutActivity.class);
        // The skip and welcome flags are copied forward only when set, so the next step sees the
        // same flow as this one.
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            intent.putExtra("personal_skip", true);
        }
        if (getIntent() != null && getIntent().hasExtra("welcome") && getIntent().getBooleanExtra("welcome", false)) {
            intent.putExtra("welcome", true);
        }
        // The Personal is wrapped with Parceler because it is not itself passed as a Parcelable.
        intent.putExtra(PAGE, Parcels.wrap(personal));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        toolbar = null;
        phoneInput = null;
        alternativePhoneInput = null;
        personal = null;
        cachedPersonal = null;

        // Runs the view binder's unbind, which also clears the country-code picker fields.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            switch (which) {
                // Positive keeps the typed numbers: they are validated and saved before moving on.
                case DialogInterface.BUTTON_POSITIVE:
                    skip = false;
                    openAboutView();
                    break;
                // Negative moves on without reading the fields, carrying forward the values the
                // step was opened with.
                case DialogInterface.BUTTON_NEGATIVE:
                    skip = true;
                    openAboutView();
                    break;
                // Neutral stays on the screen, closing the dialog and dropping its reference.
                case DialogInterface.BUTTON_NEUTRAL:
                    skip = false;
                    dialog.dismiss();
                    hideSkipDialog();
                    break;
            }
        }
    }

    /**
     * Returns the Personal part of the profile stored in preferences, or null when either
     * preferences or the profile is missing.
     */
    private Personal getCachedPersonal(ObsaliaSharedPreferences preferences) {
        Personal personal = null;

        if (preferences != null) {
            Profile profile = preferences.getProfile();

            if (profile != null) {
                personal = profile.personal;
            }
        }

        return personal;
    }
}
