/*
 * Collects the city and street address as page three of a five-page profile form and hands them to
 * the phone page. The Personal object arrives as a wrapped Parcel extra keyed by
 * PersonalAddressBasicActivity.PAGE, and the inputs are pre-filled from it. openPhoneView writes
 * the edited values back and sends the object to PersonalPhoneActivity under this class's PAGE
 * key. The personal data saved in preferences is compared with the inputs when the user picks
 * skip. The skip flag, set by the menu or the skip dialog and reset in onResume, decides whether
 * openPhoneView reads the inputs at all.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.response.profile.Personal;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UString;

import javax.inject.Inject;

import org.parceler.Parcels;

public class PersonalAddressAdvancedActivity extends PersonalDefaultActivity implements DialogInterface.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.personal_city)
    EditText cityInput;
    @Bind(R.id.personal_address)
    EditText addressInput;

    private Personal personal;
    private Personal cachedPersonal;
    /**
     * PAGE serves as both the counter shown in the toolbar title and the extra key under which the
     * next page receives the Personal data.
     */
    public static final String PAGE = "3/5";
    /**
     * When true, openPhoneView ignores both inputs and passes null city and address on, which
     * leaves any stored values unchanged.
     */
    private boolean skip;
    @Inject ObsaliaSharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_address_advanced);
        // Injection and view binding must both happen before initActivity, which reads preferences
        // and fills the EditTexts.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {

        initToolbar(toolbar, getString(R.string.activity_personal));
        personal = getPersonalData(getIntent());
        cachedPersonal = getCachedPersonal(preferences);

        if(personal != null) {
            initInput(addressInput, personal.address);
            initInput(cityInput, personal.city);


        }

    }

    private void initInput(EditText input, String value){
        if(input != null){
            input.setText(value);
            // Places the cursor after any pre-filled text; empty text leaves the selection alone.
            if(input.getText() != null && input.getText().length() > 0) input.setSelection(input.getText().length());
        }
    }

    private void initToolbar(Toolbar toolbar, String title){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(title != null){

            StringBuilder stringBuilder = new StringBuilder(title);
            stringBuilder.append(" ");
            // For a title "Personal", the builder holds "Personal " (9 chars), so size is 9 + 3 =
            // 12 and the span covers indexes 9 to 12, colouring only "3/5".
            int size = stringBuilder.length()+PAGE.length();
            stringBuilder.append(PAGE);
            SpannableString spannableString = new SpannableString(stringBuilder);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_toolbar_counter)), title.length()+1, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(spannableString);
        }

    }

    private Personal getPersonalData(Intent data){
        // With no Intent or no such extra, a fresh empty Personal is returned instead.
        return data != null && data.hasExtra(PersonalAddressBasicActivity.PAGE)?  Parcels.unwrap(data.getParcelableExtra(PersonalAddressBasicActivity.PAGE)):new Personal();
    }

    private Personal getPersonalData(Personal personal, String city, String address){

        if(personal == null) personal = new Personal();

        // A field is replaced only when it is null, or when the new value is non-null and
        // different. So a stored "Paris" with city null stays "Paris", while city "Lyon" replaces
        // it.
        if (personal.city == null || (city != null && !personal.city.equals(city))) {
            personal.city = city;
        }

        if (personal.address == null || (address != null && !personal.address.equals(address))) {
            personal.address = address;
        }

        return personal;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip item is shown only when the launching Intent carries personal_skip set to true.
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            getMenuInflater().inflate(R.menu.menu_personal_address_advanced, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_skip:

                // Confirmation is asked only when some input has text that differs from the saved
                // profile. Empty inputs, or inputs equal to the saved address and city, skip
                // straight on with the inputs ignored.
                if(!areInputsEmpty(addressInput, cityInput) && !isCachedPersonalSame(cachedPersonal, addressInput.getText() != null ? addressInput.getText().toString() : null, cityInput.getText() != null ? cityInput.getText().toString() : null)){
                    skip = false;
                    showSkipMessage(this);
                }else{
                    skip = true;
                    openPhoneView();
                }

                return true;

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isCachedPersonalSame(Personal personal, String address, String city){

        // A null on either side counts as different, so a saved profile without a city makes any
        // typed text differ.
        return personal != null &&
                address != null &&
                personal.address != null &&
                personal.address.equals(address) &&
                city != null &&
                personal.city != null &&
                personal.city.equals(city);

    }

    /**
     * Returns true when no inputs are passed, when every input is null, or when every text is
     * empty per UString.isTextEmpty; the first non-empty input makes it false.
     */
    private boolean areInputsEmpty(EditText... inputs){
        boolean result = true;
        if(inputs != null && inputs.length > 0){
            for(EditText input : inputs){
                if(input != null && input.getText() != null && !UString.isTextEmpty(input.getText().toString())){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    @OnClick(R.id.personal_next_button) public void onNextButtonClick(){

            // In the skip flow, pressing next with both fields empty shows a message instead of
            // continuing; outside that flow, empty inputs go straight on.
            if(areInputsEmpty(addressInput, cityInput) && getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)){
                showEmptyInputsMessageForSkipButton();
            }else openPhoneView();
    }

    @OnClick(R.id.personal_back_button) public void onBackButtonClick(){
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag on return from the phone page, so a later next press reads the inputs
        // again.
        skip = false;
    }

    private void openPhoneView(){

        String city = null;
        String address = null;

        // A value over 255 characters stops navigation with an error dialog; city is checked
        // first, so an overlong city hides any address error.
        if(cityInput != null && cityInput.getText() != null && !skip) {
            city = cityInput.getText().toString();
            if (city != null && city.length() > 255){
                showMessageWithTitle(getString(R.string.personal_city_error_title), getString(R.string.personal_city_error_message));
                return;
            }
        }
        if(addressInput != null && addressInput.getText() != null && !skip) {
            address = addressInput.getText().toString();
            if (address != null && address.length() > 255){
                showMessageWithTitle(getString(R.string.personal_address_error_title), getString(R.string.personal_address_error_message));
                return;
            }
        }

        // Updates this.personal in place when it exists, so the edits are still there if the user
        // comes back to this page.
        Personal personal = getPersonalData(this.personal, city, address);

        Intent intent = new Intent(this, PersonalPhoneActivity.class);
        intent.putExtra(PAGE, Parcels.wrap(personal));

        if(getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)){
            intent.putExtra("personal_skip", true);
        }

        // The welcome extra is forwarded only when it is present and true.
        if(getIntent() != null && getIntent().hasExtra("welcome")&& getIntent().getBooleanExtra("welcome", false)){
            intent.putExtra("welcome", true);
        }

        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        toolbar = null;
        cityInput = null;
        addressInput = null;
        personal = null;
        ButterKnife.unbind(this);
        super.onDestroy();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive continues with the inputs, negative continues with them ignored, and neutral
        // closes the dialog and stays on this page.
        if(dialog != null){
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    skip = false;
                    openPhoneView();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    skip = true;
                    openPhoneView();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    skip = false;
                    dialog.dismiss();
                    hideSkipDialog();
                    break;
            }
        }
    }

    /**
     * Returns null when preferences or the stored profile is missing, which isCachedPersonalSame
     * treats as differing from the inputs.
     */
    private Personal getCachedPersonal(ObsaliaSharedPreferences preferences) {
        Personal personal = null;

        if(preferences != null){

            Profile profile = preferences.getProfile();

            if(profile != null){
                personal = profile.personal;
            }

        }

        return personal;
    }
}
