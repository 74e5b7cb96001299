/*
 * Collects the first page of a training entry (its name, start date and one country) and hands it
 * to TrainingDescriptionActivity. onCreate injects dependencies, binds views and reads an optional
 * Training from the intent. The country list comes from the picklist cached in preferences, or,
 * when that is absent, from a network fetch whose callback caches the list and builds the view.
 * The user's choices are held in selectedStartDate and selectedCountryId, which the date dialog
 * callback and the spinner listener update. On next, the inputs are checked in order, and only
 * values that differ from the existing training go into a TrainingRequest sent under
 * TRAINING_PAGE_KEY.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.TrainingRequest;
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.training.Training;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.DatePickerDialog;
import com.obsalia.obsalia.utils.UString;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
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

public class TrainingBasicActivity extends ObsaliaBaseActivity
        implements
            DatePickerDialog.CustomOnDateSetListener,
            ProgressCallback,
            DialogInterface.OnClickListener {

    /**
     * Intent extra key under which the request holding this page's changed fields is passed to the
     * next screen.
     */
    public static final String TRAINING_PAGE_KEY = "training_1/2";

    @Inject
    ObsaliaService service;

    @Inject
    ObsaliaSharedPreferences preferences;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.training_name_input)
    EditText nameInput;

    @Bind(R.id.training_start_date)
    EditText startDateInput;

    @Bind(R.id.training_country)
    MultiSpinner countrySpinner;

    /**
     * Set while the date dialog is showing; the set and cancel callbacks dismiss it and reset it
     * to null.
     */
    private DatePickerDialog startDateDialog;
    private Training training;

    /**
     * These arrays run in parallel: countriesNames[i] and countriesIds[i] both come from
     * countries.get(i), so a spinner position maps straight to an id.
     */
    private List<Country> countries;
    private String[] countriesNames;
    private String[] countriesIds;
    private String selectedCountryId;

    /**
     * startDateCalendar seeds the dialog for a single opening; selectedStartDate holds the
     * confirmed choice in GMT and stays null until a date is loaded or picked.
     */
    private Calendar startDateCalendar;
    private Calendar selectedStartDate;

    private SimpleDateFormat dateFormat;

    /**
     * Receives one flag per spinner entry; the id at the first checked position becomes the chosen
     * country, or null if nothing is checked.
     */
    private MultiSpinner.MultiSpinnerListener countrySpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selection) {
            selectedCountryId = getSelectedCountryId(countriesIds, selection);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_basic);

        // Injection must come before initActivity, which reads the picklist through preferences
        // and may call service.
        DaggerInjector.get().inject(this);

        // Binding runs after setContentView so the views exist, and before initActivity, which
        // configures toolbar.
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_training));

        training = getTraining(getIntent());

        // The format uses GMT to match the GMT calendars below, so the shown day does not shift
        // with the device time zone; the pattern gives year, month and day separated by slashes.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        countries = getCountries(preferences);

        // A cached picklist builds the view at once; otherwise the fetch callback calls initView
        // when the countries arrive.
        if (countries != null) {
            initView();
        } else {
            fetchPickList(service, fetchPickListCallback, this);
        }
    }

    /**
     * Requires countries to be set. An empty list yields null name and id arrays, so the spinner
     * gets no adapter and no country can be preselected.
     */
    private void initView() {
        countriesNames = getCountriesNames(countries);
        countriesIds = getCountriesIds(countries);

        initMultiSpinner(this, countrySpinner, countriesNames, countrySpinnerListener);

        if (training != null) {
            if (training.startDate != null) {
                // Seeding the choice from the stored training lets the start date check in
                // openDescriptionView pass without reopening the dialog.
                if (selectedStartDate == null) {
                    selectedStartDate = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
                }

                selectedStartDate.setTime(training.startDate);
            }

            initInput(nameInput, training.name);

            if (training.startDate != null) {
                String formattedStartDate = dateFormat.format(training.startDate);
                initInput(startDateInput, formattedStartDate);
            } else {
                initInput(startDateInput, "");
            }

            // getSelection returns an array whenever both the id and the ids list are present,
            // even when nothing matches. For example, ids 7 and 9 with id 5 give false, false, so
            // selectedCountryId then takes the stored id while no entry shows as checked.
            boolean[] selection = getSelection(countriesIds, training.countryId);

            if (selection != null) {
                selectedCountryId = training.countryId;
                setMultispinner(countrySpinner, selection);
            }
        }
    }

    /**
     * Returns the id at the first true position: for ids 7, 9, 12 and selection false, true, true
     * it returns 9. Null input or arrays of different lengths give null.
     */
    private String getSelectedCountryId(String[] ids, boolean[] selection) {
        String result = null;

        if (ids != null && selection != null && ids.length == selection.length) {
            int position = 0;

            for (String id : ids) {
                if (selection[position]) {
                    result = id;
                    break;
                }

                position++;
            }
        }

        return result;
    }

    /**
     * Stores the whole picklist so that the next opening of this screen can skip the fetch.
     */
    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null && pickList != null) {
            preferences.setPickList(pickList);
        }
    }

    /**
     * Builds the spinner labels in list order; returns null for a null or empty list.
     */
    private String[] getCountriesNames(List<Country> countries) {
        String[] result = null;

        if (countries != null && countries.size() > 0) {
            result = new String[countries.size()];
            int index = 0;
            for (Country country : countries) {
                result[index] = country.name;
                index++;
            }
        }

        return result;
    }

    /**
     * Does nothing and returns null if the spinner, values or listener is missing; otherwise the
     * adapter is attached first and then filled with the values.
     */
    private ArrayAdapter<String> initMultiSpinner(Context context,
            MultiSpinner multiSpinner,
            String[] values,
            MultiSpinner.MultiSpinnerListener listener) {
        ArrayAdapter<String> adapter = null;

        if (multiSpinner != null && values != null && listener != null) {
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
            multiSpinner.setAdapter(adapter, false, listener);

            adapter.addAll(values);
        }

        return adapter;
    }

    private void setMultispinner(MultiSpinner multiSpinner, boolean[] selection) {
        if (multiSpinner != null && selection != null) {
            multiSpinner.setSelected(selection);
        }
    }

    /**
     * Null text leaves the field untouched; after setting the text, the cursor moves to its end.
     */
    private void initInput(EditText input, String text) {
        if (input != null && text != null) {
            input.setText(text);
            input.setSelection(input.getText().length());
        }
    }

    /**
     * Marks each position whose value equals id; for example, values 7 and 9 with id 9 give false,
     * true. Null entries never match. A null id or an empty list gives null.
     */
    private boolean[] getSelection(String[] selectionValues, String id) {
        boolean[] result = null;

        if (id != null && selectionValues != null && selectionValues.length > 0) {
            result = new boolean[selectionValues.length];
            int index = 0;

            for (String value : selectionValues) {
                result[index] = value != null && value.equals(id);
                index++;
            }
        }

        return result;
    }

    /**
     * Uses the same order as getCountriesNames, which keeps positions aligned between the two
     * arrays.
     */
    private String[] getCountriesIds(List<Country> countries) {
        String[] result = null;

        if (countries != null && countries.size() > 0) {
            result = new String[countries.size()];
            int index = 0;
            for (Country country : countries) {
                result[index] = country.id;
                index++;
            }
        }

        return result;
    }

    /**
     * Returns null when preferences or the cached picklist is missing, which makes initActivity
     * fetch the picklist.
     */
    private List<Country> getCountries(ObsaliaSharedPreferences preferences) {
        List<Country> countries = null;

        if (preferences != null) {
            PickList pickList = preferences.getPickList();

            if (pickList != null) {
                countries = pickList.countries;
            }
        }

        return countries;
    }

    /**
     * Enables the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
     */
    public void initToolbar(TrainingBasicActivity activity, Toolbar toolbar, String title) {
        if (activity != null && toolbar != null) {
            activity.setSupportActionBar(toolbar);

            ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);

                if (title != null) {
                    actionBar.setTitle(title);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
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
     * The training arrives wrapped with Parceler under the key training. Without that extra the
     * screen edits a new entry, and every entered value counts as changed.
     */
    private Training getTraining(Intent intent) {
        Training training = null;

        if (intent != null && intent.hasExtra("training")) {
            training = Parcels.unwrap(intent.getParcelableExtra("training"));
        }

        return training;
    }

    @OnClick(R.id.training_start_date)
    public void onStartDateInputClick() {
        // Built once per dialog opening from the confirmed date, or from the current GMT time if
        // there is none; the dialog callbacks reset it so the next opening reflects the latest
        // choice.
        if (startDateCalendar == null) {
            startDateCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));

            if (selectedStartDate != null) {
                startDateCalendar.setTime(selectedStartDate.getTime());
            }
        }

        startDateDialog =
                DatePickerDialog.show(getSupportFragmentManager(),
                        this,
                        R.style.TrainingDialogTheme,
                        startDateCalendar);
    }

    private void fetchPickList(ObsaliaService service,
            ObsaliaServiceCallback serviceCallback,
            ProgressCallback progressCallback) {
        // Without a service or a callback nothing is requested, and initView never runs.
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();

            // This activity passes itself here, so its showProgress and hideProgress overrides
            // serve as the progress hooks.
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    @OnClick(R.id.training_next_button)
    public void onNextButtonClick() {
        // The start date is passed as a Date, or as null when none was loaded or picked, which
        // openDescriptionView reports as an error.
        openDescriptionView(this,
                training,
                nameInput,
                selectedStartDate != null ? selectedStartDate.getTime() : null,
                selectedCountryId);
    }

    /**
     * Checks the name, then the start date, then the country, and stops at the first missing one
     * with that field's own message. A value goes into the request only when there is no existing
     * training or the value differs from it. With an unchanged training that passes every check,
     * the request stays empty, yet the next screen still opens.
     */
    private void openDescriptionView(Context context,
            Training training,
            EditText nameInput,
            Date startDate,
            String countryId) {
        TrainingRequest request = new TrainingRequest();

        if (nameInput != null && nameInput.getText() != null
                && !UString.isTextEmpty(nameInput.getText().toString())) {

            if (training == null
                    || training.name == null
                    || !training.name.equals(nameInput.getText().toString())) {
                request.put("training[name]", nameInput.getText().toString());
            }

            if (startDate == null) {
                showMessageWithTitle(getString(R.string.training_start_date_error_title),
                        getString(R.string.training_start_date_error_message));
            } else {
                if (training == null
                        || training.startDate == null
                        || training.startDate.compareTo(startDate) != 0) {
                    // compareTo works to the millisecond, so the same day at another time of day
                    // counts as a change.
                    request.put("training[start_date]", dateFormat.format(startDate));
                }

                if (countryId == null) {
                    showMessageWithTitle(getString(R.string.training_start_country_error_title),
                            getString(R.string.training_start_country_error_message));
                } else {
                    if (training == null
                            || training.countryId == null
                            || !training.countryId.equals(countryId)) {
                        request.put("training[country_id]", countryId);
                    }

                    Intent intent = new Intent(context, TrainingDescriptionActivity.class);

                    // The welcome flag is carried forward only when this screen received it set to
                    // true.
                    if (context instanceof TrainingBasicActivity
                            && ((TrainingBasicActivity) context).getIntent() != null) {
                        if (((TrainingBasicActivity) context).getIntent().hasExtra("welcome")
                                && ((TrainingBasicActivity) context).getIntent().getBooleanExtra(
                                        "welcome",
                                        false)) {
                            intent.putExtra("welcome", true);
                        }
                    }

                    // Both the original training, which may be null, and the request are sent, so
                    // the next screen gets the old values along with the changes.
                    intent.putExtra("training", Parcels.wrap(training));
                    intent.putExtra(TRAINING_PAGE_KEY, Parcels.wrap(request));

                    startActivity(intent);
                }
            }
        } else {
            showMessageWithTitle(getString(R.string.training_name_error_title),
                    getString(R.string.training_name_error_message));
        }
    }

    @Override
    protected void onDestroy() {
        // These fields are cleared before ButterKnife.unbind, which nulls the four views again
        // through the view binder.
        toolbar = null;
        nameInput = null;
        startDateInput = null;
        countrySpinner = null;
        startDateCalendar = null;
        startDateDialog = null;
        training = null;
        countries = null;
        countriesNames = null;
        countriesIds = null;
        selectedCountryId = null;
        dateFormat = null;
        selectedStartDate = null;

        ButterKnife.unbind(this);

        super.onDestroy();
    }

    @Override
    public void onDateSet(DatePickerDialog dialog,
            DatePicker view,
            int year,
            int monthOfYear,
            int dayOfMonth) {
        // monthOfYear is zero-based, as Calendar.set expects; the hour and minute fields keep
        // whatever the calendar already held.
        if (selectedStartDate == null) {
            selectedStartDate = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
        }

        selectedStartDate.set(year, monthOfYear, dayOfMonth);
        initInput(startDateInput, dateFormat.format(selectedStartDate.getTime()));

        // Clearing startDateCalendar makes the next opening start from the newly picked date.
        startDateCalendar = null;
        startDateDialog.dismissAllowingStateLoss();
        startDateDialog = null;
    }

    @Override
    public void onDateSetCancelled(DatePickerDialog dateDialog) {
        // Cancelling keeps the earlier selectedStartDate and the field's text.
        startDateCalendar = null;
        startDateDialog.dismissAllowingStateLoss();
        startDateDialog = null;
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    /**
     * The picklist error messages pass this activity as their listener, so a press on any of their
     * buttons closes this screen. Without countries no country can be chosen, and next would
     * always fail.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideDialog();
        finish();
    }

    /**
     * As a field initializer it exists from construction, so it is ready when initActivity passes
     * it to fetchPickList.
     */
    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                PickList pickList = (PickList) response.body();

                // The picklist is cached before its countries are checked, so a picklist without
                // countries is still stored.
                cachePickList(preferences, pickList);

                // Only a non-null countries list builds the view; otherwise the same message as
                // for a failed request is shown.
                if (pickList.countries != null) {
                    countries = pickList.countries;
                    initView();
                } else {
                    showMessageWithTitle(getString(R.string.default_error_title),
                            getString(R.string.default_error_message),
                            TrainingBasicActivity.this);
                }
            } else {
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message),
                        TrainingBasicActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    TrainingBasicActivity.this);

            // The error body is only logged; the user sees the generic message.
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s",
                        response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    TrainingBasicActivity.this);

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s",
                        response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    TrainingBasicActivity.this);

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s",
                        response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException networkError) {
            // Network failures get the connection message rather than the generic one.
            Timber.e(networkError, "Fetch picklist failed - network error");
            showConnectionProblemError(TrainingBasicActivity.this);
        }

        @Override
        public void unexpectedError(Throwable unexpectedError) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    TrainingBasicActivity.this);

            Timber.e(unexpectedError, "Fetch picklist items failed - unexpected error");
        }
    };
}
