/*
 * Runs the first of five profile steps, where the user edits first name, last name, birth date and
 * gender, then moves on to the address step. On creation it fills the inputs from the cached
 * profile and the cached pick list in preferences; when either is missing it requests it from the
 * service, and the callbacks cache the reply and fill the views. The gender spinner maps checked
 * positions to IDs through the parallel gendersIds array, and the birth date comes from a
 * date-picker dialog whose result is kept in selectedBirthDateCalendar. Leaving the screen, by the
 * next button, the skip menu item or the skip dialog, builds a Personal from the inputs unless the
 * skip flag is set, and passes it to the address activity in the intent. The skip flag and the
 * cached copy of the data decide whether edits are kept or the loaded data is forwarded as it is.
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.response.picklist.Gender;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.Personal;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;
import com.obsalia.obsalia.network.response.profile.ProfileResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.DatePickerDialog;
import com.obsalia.obsalia.utils.UString;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Listens for the birth-date dialog's result and for button presses on the skip and error dialogs
 * this screen shows.
 */
public class PersonalBasicActivity extends PersonalDefaultActivity implements DatePickerDialog.CustomOnDateSetListener, DialogInterface.OnClickListener {

    /**
     * Serves as the step counter shown in the toolbar and as the intent extra key under which the
     * Personal is handed to the next step.
     */
    public static final String PAGE = "1/5";

    @Inject
    ObsaliaSharedPreferences preferences;

    @Inject
    ObsaliaService service;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.personal_gender)
    MultiSpinner genderSpinner;

    @Bind(R.id.personal_first_name)
    EditText firstNameInput;

    @Bind(R.id.personal_last_name)
    EditText lastNameInput;

    @Bind(R.id.personal_birthdate)
    EditText birthDateInput;

    /**
     * Gender ID the user last picked in the spinner; it stays null until the spinner reports a
     * selection, and the loaded genderId is then used instead.
     */
    private String selectedGenderId;
    private Personal personal;
    /**
     * Profile data as loaded, kept as the baseline that the skip action compares the current
     * inputs against.
     */
    private Personal cachedPersonal;
    private SimpleDateFormat dateFormat;
    /**
     * Calendar the picker dialog opens on; it is rebuilt from the last selection on each open and
     * cleared when the dialog is cancelled.
     */
    private Calendar birthDateCalendar;
    /**
     * Birth date the user actually chose, or the loaded one; openBasicAddressView reads the date
     * from here, not from the text field.
     */
    private Calendar selectedBirthDateCalendar;
    private DatePickerDialog birthDateDialog;
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * Gender IDs in the same order as the labels in the adapter, so spinner position i maps to
     * gendersIds[i].
     */
    private String[] gendersIds;

    /**
     * When true, openBasicAddressView forwards the loaded Personal without merging the inputs into
     * it.
     */
    private boolean skip;

    /**
     * Records the ID of the first checked spinner item each time the user confirms a gender
     * selection.
     */
    private MultiSpinner.MultiSpinnerListener genderSpinnerListener = new MultiSpinner.MultiSpinnerListener() {

        @Override
        public void onItemsSelected(boolean[] itemSelections) {
            selectedGenderId = getSelectedGenderId(gendersIds, itemSelections);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_basic);
        // Views must be bound and dependencies injected before initActivity, which reads both the
        // views and the preferences.
        ButterKnife.bind(this);
        DaggerInjector.get().inject(this);

        initActivity();
    }

    private void initActivity() {
        initToolbar(toolbar, getString(R.string.activity_personal));

        // Read twice: personal is the working object that later takes the edits, and
        // cachedPersonal keeps the loaded values for the skip comparison.
        personal = getCachedPersonalData(preferences);
        cachedPersonal = getCachedPersonalData(preferences);

        if (personal != null) {
            initInput(firstNameInput, personal.firstName);
            initInput(lastNameInput, personal.lastName);

            // Default-zone formatter, so the stored date shows as the local calendar day, e.g.
            // "1990/01/15".
            if (dateFormat == null)
                dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            if (personal.birthDate != null) {
                if (selectedBirthDateCalendar == null)
                    selectedBirthDateCalendar = GregorianCalendar.getInstance();
                // Seeding the selected calendar means a user who never opens the picker still
                // passes the loaded birth date on.
                selectedBirthDateCalendar.setTime(personal.birthDate);
                initInput(birthDateInput, dateFormat.format(personal.birthDate));
            }
        } else {
            // No cached profile, so the inputs stay empty until fetchProfileServiceCallback fills
            // them.
            fetchProfile(service, fetchProfileServiceCallback);
        }

        // Genders are set up independently of the profile; without a cached pick list they appear
        // once picklistCallback succeeds.
        List<Gender> gendersList = getGendersList(preferences);
        if (gendersList != null) {
            initGenderView(genderSpinner, gendersList);
        } else {
            getPickList(service, picklistCallback);
        }
    }

    /**
     * Same filling as initActivity, used after a profile fetch; the gender view is set up here
     * only when the pick list is already cached, since picklistCallback otherwise does it.
     */
    private void initInputs(Personal personal, EditText firstNameInput, EditText lastNameInput, EditText birthDateInput, MultiSpinner genderSpinner, ObsaliaSharedPreferences preferences, SimpleDateFormat dateFormat) {
        if (personal != null) {
            initInput(firstNameInput, personal.firstName);
            initInput(lastNameInput, personal.lastName);

            if (personal.birthDate != null) {
                if (selectedBirthDateCalendar == null)
                    selectedBirthDateCalendar = GregorianCalendar.getInstance();
                selectedBirthDateCalendar.setTime(personal.birthDate);
                initInput(birthDateInput, dateFormat.format(personal.birthDate));
            }

            List<Gender> gendersList = getGendersList(preferences);
            if (gendersList != null) {
                initGenderView(genderSpinner, gendersList);
            }
        }
    }

    /**
     * Sends the profile request asynchronously; nothing happens if the service or the call is
     * null.
     */
    private void fetchProfile(ObsaliaService service, ObsaliaServiceCallback callback) {
        if (service != null) {
            ObsaliaServiceCall<ProfileResponse> call = service.getProfile();
            if (call != null) {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Moves the cursor to the end of any text set, so editing continues after the loaded value.
     */
    private void initInput(EditText input, String value) {
        if (input != null) {
            input.setText(value);
            if (input.getText() != null && input.getText().length() > 0) {
                input.setSelection(input.getText().length());
            }
        }
    }

    /**
     * Returns null when preferences, the profile or its personal part is missing.
     */
    private Personal getCachedPersonalData(ObsaliaSharedPreferences preferences) {
        Personal personal = null;
        if (preferences != null) {
            Profile profile = preferences.getProfile();
            if (profile != null) {
                personal = profile.personal;
            }
        }
        return personal;
    }

    /**
     * Asynchronously requests the pick list; the result arrives in the callback passed in.
     */
    private void getPickList(ObsaliaService service, ObsaliaServiceCallback callback) {
        if (service != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();
            if (call != null) {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Builds label and ID arrays in list order, attaches a fresh adapter with the listener, fills
     * the labels, then checks the loaded gender.
     */
    private void initGenderView(MultiSpinner genderSpinner, List<Gender> gendersList) {
        String[] genders = getGenders(gendersList);

        // Stored in the field before the adapter is attached, so the spinner listener can map any
        // selection.
        gendersIds = getGendersIds(gendersList);
        spinnerAdapter = getSpinnerAdapter();
        initGenderSpinner(genderSpinner, spinnerAdapter, genderSpinnerListener);
        setGenders(spinnerAdapter, genders);
        // Must come after the labels are added, because the selection array is sized to
        // gendersIds.
        setGender(genderSpinner, gendersIds, personal);
    }

    /**
     * Does nothing when the personal data has no genderId; a genderId matching no ID leaves every
     * item unchecked.
     */
    private void setGender(MultiSpinner spinner, String[] gendersIds, Personal personal) {
        if (spinner != null && gendersIds != null && personal != null && personal.genderId != null) {
            final boolean[] selectedItems = new boolean[gendersIds.length];

            for (int i = 0; i < gendersIds.length; i++) {
                // Example: gendersIds {"m", "f"} with genderId "f" gives {false, true}.
                selectedItems[i] = gendersIds[i].equals(personal.genderId);
            }

            // runOnUiThread runs the selection at once on the UI thread and posts it otherwise,
            // since this path is also reached from picklistCallback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spinner.setSelected(selectedItems);
                }
            });

        }
    }

    private ArrayAdapter<String> getSpinnerAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Replaces any earlier labels; a null array leaves the adapter as it is.
     */
    private void setGenders(ArrayAdapter<String> adapter, String[] genders) {
        if (adapter != null && genders != null) {
            adapter.clear();
            adapter.addAll(genders);
        }
    }

    /**
     * Returns null when no pick list is cached, which makes initActivity request one.
     */
    private List<Gender> getGendersList(ObsaliaSharedPreferences preferences) {
        List<Gender> gendersList = null;
        if (preferences != null) {
            PickList pickList = preferences.getPickList();
            if (pickList != null) {
                gendersList = pickList.genders;
            }
        }
        return gendersList;
    }

    /**
     * Returns null for a null or empty list; otherwise the value of each Gender in list order,
     * parallel to getGenders.
     */
    private String[] getGendersIds(List<Gender> gendersList) {
        String[] genders = null;

        if (gendersList != null && gendersList.size() > 0) {
            genders = new String[gendersList.size()];
            int i = 0;
            for (Gender gender : gendersList) {
                genders[i] = gender.value;
                i++;
            }
        }

        return genders;
    }

    /**
     * Labels shown in the spinner, index for index with getGendersIds.
     */
    private String[] getGenders(List<Gender> gendersList) {
        String[] genders = null;

        if (gendersList != null && gendersList.size() > 0) {
            genders = new String[gendersList.size()];
            int i = 0;
            for (Gender gender : gendersList) {
                genders[i] = gender.label;
                i++;
            }
        }

        return genders;
    }

    private void initGenderSpinner(MultiSpinner spinner, ArrayAdapter<String> adapter, MultiSpinner.MultiSpinnerListener listener) {
        if (spinner != null && adapter != null && listener != null) {
            // The false argument is passed straight to the spinner together with the listener that
            // records the selection.
            spinner.setAdapter(adapter, false, listener);
        }
    }

    /**
     * Returns the ID at the first checked position, e.g. selections {false, true, true} give
     * gendersIds[1]; returns null when nothing is checked.
     */
    private String getSelectedGenderId(String[] gendersIds, boolean[] selectedItems) {
        String genderId = null;
        if (gendersIds != null && selectedItems != null) {
            for (int i = 0; i < gendersIds.length; i++) {
                if (selectedItems[i]) {
                    genderId = gendersIds[i];
                    break;
                }
            }
        }
        return genderId;
    }

    /**
     * Enables the up arrow and shows the title followed by the step counter.
     */
    private void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                // Example: title "Personal" gives "Personal 1/5", and the color span covers only
                // the "1/5" part, from index 9 to 12.
                String titleWithSpace = title + " ";
                StringBuilder builder = new StringBuilder(titleWithSpace);
                builder.append(PAGE);
                SpannableString spannableString = new SpannableString(builder);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_toolbar_counter)), titleWithSpace.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(spannableString);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip item exists only when the caller started this screen with personal_skip set to
        // true.
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            getMenuInflater().inflate(R.menu.menu_personal_basic, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            case R.id.action_skip:
                // The typed birth date is parsed in GMT; on an empty or malformed text the parse
                // fails, the error is logged and birthDate stays null.
                Date birthDate = null;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                if (birthDateInput != null && birthDateInput.getText() != null) {
                    try {
                        birthDate = dateFormat.parse(birthDateInput.getText().toString());
                    } catch (ParseException e) {
                        Timber.e(e, "Parse birth date from input failed");
                    }
                }
                // Skipping goes straight on when all fields are empty or every value equals the
                // loaded data; the gender falls back to the loaded genderId when none was picked,
                // and any null value makes the comparison false.
                if (areInputsEmpty(genderSpinner, firstNameInput, lastNameInput, birthDateInput) || isCachedPersonalSame(cachedPersonal, selectedGenderId != null ? selectedGenderId : personal != null ? personal.genderId : null, firstNameInput.getText() != null ? firstNameInput.getText().toString() : null, lastNameInput.getText() != null ? lastNameInput.getText().toString() : null, birthDate)) {
                    // Nothing was changed, so the loaded Personal is forwarded without merging the
                    // inputs.
                    skip = true;
                    openBasicAddressView();
                } else {
                    skip = false;
                    // Edits exist, so the user chooses in the skip dialog, whose buttons arrive in
                    // onClick.
                    showSkipMessage(this);
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * True only when all five cached values and all four given values are non-null and each pair
     * is equal, e.g. a cached profile with no birth date never counts as the same.
     */
    private boolean isCachedPersonalSame(Personal cachedPersonal, String genderId, String firstName, String lastName, Date birthDate) {
        return !(cachedPersonal == null
                || cachedPersonal.genderId == null
                || cachedPersonal.firstName == null
                || cachedPersonal.lastName == null
                || cachedPersonal.birthDate == null
                || firstName == null
                || genderId == null || lastName == null
                || birthDate == null || !cachedPersonal.genderId.equals(genderId)
                || !cachedPersonal.firstName.equals(firstName)
                || !cachedPersonal.lastName.equals(lastName)
                || !cachedPersonal.birthDate.equals(birthDate));
    }

    /**
     * Returns true when every given field is null or has blank text, and false as soon as one
     * field has text; no fields at all also count as empty.
     */
    private boolean areInputsEmpty(EditText... inputs) {
        boolean isEmpty = false;

        if (inputs != null && inputs.length > 0) {
            for (EditText input : inputs) {
                if (input != null && input.getText() != null && !UString.isTextEmpty(input.getText().toString())) {
                    isEmpty = false;
                    break;
                } else {
                    isEmpty = true;
                }
            }
        } else {
            isEmpty = true;
        }

        return isEmpty;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each return to this screen, so a skip chosen before coming back does not stop
        // new edits from being merged.
        skip = false;
    }

    @OnClick(R.id.personal_next_button)
    public void onNextButtonClick() {
        // In the skip flow a fully empty form shows a message instead of moving on; outside it,
        // even an empty form proceeds.
        if (areInputsEmpty(genderSpinner, firstNameInput, lastNameInput, birthDateInput) && getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            showEmptyInputsMessageForSkipButton();
        } else
            openBasicAddressView();
    }

    /**
     * Validates the names, gathers the inputs, merges them unless skip is set, and starts the
     * address step with the result.
     */
    private void openBasicAddressView() {
        String firstName = null;
        String lastName = null;
        String genderId = null;
        Date birthDate = null;
        if (firstNameInput != null && firstNameInput.getText() != null) {
            firstName = firstNameInput.getText().toString();
            // Names longer than 255 characters show an error and stop here, so nothing is merged
            // and no screen opens.
            if (firstName.length() > 255) {
                showMessageWithTitle(getString(R.string.personal_first_name_error_title), getString(R.string.personal_first_name_error_message));
                return;
            }
        }
        if (lastNameInput != null && lastNameInput.getText() != null) {
            lastName = lastNameInput.getText().toString();
            if (lastName.length() > 255) {
                showMessageWithTitle(getString(R.string.personal_last_name_error_title), getString(R.string.personal_last_name_error_message));
                return;
            }
        }
        // The date comes from the picker or the loaded data, not from the text field.
        if (selectedBirthDateCalendar != null) {
            birthDate = selectedBirthDateCalendar.getTime();
        }
        // Stays null when the user never picked a gender; getPersonalData then keeps the loaded
        // genderId.
        if (selectedGenderId != null) {
            genderId = selectedGenderId;
        }

        if (!skip) {
            personal = getPersonalData(personal, firstName, lastName, birthDate, genderId);
        }
        Intent intent = new Intent(this, PersonalAddressBasicActivity.class);
        // Parceler wraps the Personal so it can travel in the intent; it may be null when skipping
        // with nothing loaded.
        intent.putExtra(PAGE, Parcels.wrap(personal));
        // The skip and welcome flags are passed on only when set here, so the next step acts in
        // the same mode.
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            intent.putExtra("personal_skip", true);
        }
        if (getIntent() != null && getIntent().hasExtra("welcome") && getIntent().getBooleanExtra("welcome", false)) {
            intent.putExtra("welcome", true);
        }
        startActivity(intent);
    }

    /**
     * Creates a Personal when none exists, then merges each field by the rule below.
     */
    private Personal getPersonalData(Personal personal, String firstName, String lastName, Date birthDate, String genderId) {
        if (personal == null) {
            personal = new Personal();
        }

        // A field is overwritten when it is still null, or when the new value is non-null and
        // differs; a null input never clears a loaded value, e.g. "Ann" stays with a null input
        // but becomes "" with an empty text.
        if (personal.firstName == null || (firstName != null && !personal.firstName.equals(firstName))) {
            personal.firstName = firstName;
        }
        if (personal.lastName == null || (lastName != null && !personal.lastName.equals(lastName))) {
            personal.lastName = lastName;
        }
        if (personal.birthDate == null || (birthDate != null && !personal.birthDate.equals(birthDate))) {
            personal.birthDate = birthDate;
        }
        if (personal.genderId == null || (genderId != null && !personal.genderId.equals(genderId))) {
            personal.genderId = genderId;
        }

        return personal;
    }

    /**
     * Skipped when preferences were not injected.
     */
    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null)
            preferences.setPickList(pickList);
    }

    /**
     * Stores the profile together with its meta from the same response.
     */
    private void cacheProfile(ObsaliaSharedPreferences preferences, Profile profile, ProfileMeta profileMeta) {
        if (preferences != null)
            preferences.setProfile(profile, profileMeta);
    }

    @Override
    protected void onDestroy() {
        birthDateCalendar = null;
        dateFormat = null;
        gendersIds = null;
        selectedGenderId = null;
        spinnerAdapter = null;
        birthDateDialog = null;
        toolbar = null;
        genderSpinner = null;
        genderSpinnerListener = null;
        firstNameInput = null;
        lastNameInput = null;
        birthDateInput = null;
        fetchProfileServiceCallback = null;
        // Views are unbound before super.onDestroy, after the fields that reference them are
        // cleared.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.personal_birthdate)
    public void onBirthDateClick() {
        // Opens on today's date when no birth date was chosen or loaded.
        if (birthDateCalendar == null)
            birthDateCalendar = GregorianCalendar.getInstance();
        // Starts the picker on the last chosen date rather than today.
        if (selectedBirthDateCalendar != null) {
            birthDateCalendar.setTime(selectedBirthDateCalendar.getTime());
        }
        // The dialog is shown only while isSavedInstanceState() reports false.
        if (!isSavedInstanceState()) {
            birthDateDialog = DatePickerDialog.show(getSupportFragmentManager(), this, R.style.PersonalDialogTheme, birthDateCalendar);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (dialog != null && birthDateCalendar != null) {
            if (dialog.equals(birthDateDialog)) {
                // Values are read from the picker view rather than the callback arguments; results
                // from any other dialog are ignored.
                selectedBirthDateCalendar = setSelectedDateCalendar(view);
                setSelectedBirthdate(birthDateInput, selectedBirthDateCalendar);
                // Dismissing with state loss allowed and dropping the reference lets the next
                // click open a new dialog.
                birthDateDialog.dismissAllowingStateLoss();
                birthDateDialog = null;
            }
        }
    }

    @Override
    public void onDateSetCancelled(DatePickerDialog dialog) {
        if (dialog != null && birthDateDialog != null) {
            if (dialog.equals(birthDateDialog)) {
                // Only the opening calendar is cleared; the previous selection and the text field
                // keep their values.
                birthDateCalendar = null;
                birthDateDialog.dismissAllowingStateLoss();
                birthDateDialog = null;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            // The dialog is matched against the skip dialog by identity of the underlying dialog.
            if (skipDialog != null && skipDialog.getDialog() != null && skipDialog.getDialog().equals(dialog)) {
                switch (which) {
                    // Neutral closes the dialog and stays on this screen.
                    case DialogInterface.BUTTON_NEUTRAL:
                        skip = false;
                        hideSkipDialog();
                        break;
                    // Negative moves on with the loaded data, ignoring edits.
                    case DialogInterface.BUTTON_NEGATIVE:
                        skip = true;
                        openBasicAddressView();
                        break;
                    // Positive moves on with the edits merged into the data.
                    case DialogInterface.BUTTON_POSITIVE:
                        skip = false;
                        openBasicAddressView();
                        break;
                    default:
                        break;
                }
            }
            // A press on the other dialog, such as the pick-list error message, closes it and
            // leaves the screen.
            if (getObsaliaDialog() != null && getObsaliaDialog().getDialog() != null && getObsaliaDialog().getDialog().equals(dialog)) {
                hideDialog();
                onBackPressed();
            }
        }
    }

    /**
     * Builds a calendar on the picked day with the current time of day, e.g. year 1990, month 0,
     * day 15 gives January 15, 1990, since both picker and Calendar count months from 0.
     */
    private Calendar setSelectedDateCalendar(DatePicker datePicker) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        return calendar;
    }

    /**
     * Shows the picked date in the field as, e.g., "1990/01/15".
     */
    private void setSelectedBirthdate(EditText birthDateInput, Calendar calendar) {
        if (birthDateInput != null && calendar != null) {
            if (dateFormat == null)
                dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            birthDateInput.setText(dateFormat.format(calendar.getTime()));
        }
    }

    /**
     * Handles the profile fetch started by initActivity when no profile was cached.
     */
    private ObsaliaServiceCallback fetchProfileServiceCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess()) {
                if (response.body() instanceof ProfileResponse) {
                    ProfileResponse profileResponse = (ProfileResponse) response.body();
                    if (profileResponse.profile != null) {
                        Profile profile = profileResponse.profile;
                        // The profile is cached before the fields are set, so later reads of
                        // preferences find it.
                        cacheProfile(preferences, profile, profileResponse.meta);
                        personal = profile.personal;
                        // The fetched data also becomes the skip baseline, matching what
                        // initActivity does for cached data.
                        cachedPersonal = profile.personal;
                        // Inputs are filled on the UI thread with a fresh formatter, since the
                        // dateFormat field may still be null.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initInputs(personal, firstNameInput, lastNameInput, birthDateInput, genderSpinner, preferences, new SimpleDateFormat("yyyy/MM/dd"));
                            }
                        });
                    }
                }
            }
        }

        // Failure replies for the profile are only logged; the inputs simply stay empty.
        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                String body = response.raw().toString();
                Timber.e("Fetch profile - unauthenticated, body: %s", body);
            } else {
                String body = "empty(null)";
                Timber.e("Fetch profile - unauthenticated, body: %s", body);
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                String body = response.raw().toString();
                Timber.e("Fetch profile - client error, body: %s", body);
            } else {
                String body = "empty(null)";
                Timber.e("Fetch profile - client error, body: %s", body);
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                String body = response.raw().toString();
                Timber.e("Fetch profile - server error, body: %s", body);
            } else {
                String body = "empty(null)";
                Timber.e("Fetch profile - server error, body: %s", body);
            }
        }

        @Override
        public void networkError(IOException e) {
            // Network and unexpected failures also show a connection-problem error.
            Timber.e(e, "Fetch profile - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch profile - unexpected error");
            showConnectionProblemError();
        }
    };

    /**
     * Handles the pick-list fetch; each failure path shows an error with this activity as the
     * click listener, so its button reaches onClick.
     */
    private ObsaliaServiceCallback picklistCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                PickList pickList = (PickList) response.body();
                // The pick list is cached so other screens and later visits use it without a
                // request.
                cachePickList(preferences, pickList);
                // Fills the spinner and checks the loaded gender in one step.
                initGenderView(genderSpinner, pickList.genders);
            } else {
                // Also reached for a non-successful reply or a body of another type.
                Timber.d("Fetch pick list failed - no response");
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), PersonalBasicActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                String body = response.raw().toString();
                Timber.e("Pick list - unauthenticated, body: %s", body);
            } else {
                String body = "empty(null)";
                Timber.e("Pick list - unauthenticated, body: %s", body);
            }
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), PersonalBasicActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                String body = response.raw().toString();
                Timber.e("Pick list - client error, body: %s", body);
            } else {
                String body = "empty(null)";
                Timber.e("Pick list - client error, body: %s", body);
            }
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), PersonalBasicActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                String body = response.raw().toString();
                Timber.e("Pick list - server error, body: %s", body);
            } else {
                String body = "empty(null)";
                Timber.e("Pick list - server error, body: %s", body);
            }
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), PersonalBasicActivity.this);
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Pick list - network error");
            // Uses the connection-problem message with this activity as the listener, unlike the
            // profile callback.
            showConnectionProblemError(PersonalBasicActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Pick list - unexpected error");
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), PersonalBasicActivity.this);
        }
    };
}
