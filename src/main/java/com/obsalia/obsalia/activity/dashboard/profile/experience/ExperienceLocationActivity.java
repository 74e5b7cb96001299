/*
 * Lets the user pick an employment country and type a city, then passes the collected changes on
 * to ExperienceDateActivity. onCreate inflates the layout, injects service and preferences, binds
 * the views, and initActivity reads the Employment being edited and any EmploymentRequest from the
 * intent extras. The country list comes from the PickList cached in preferences; when that is
 * absent, a network fetch runs instead, and its callback caches the result and repeats the same
 * spinner and city setup. The countries and countriesIds arrays share indexes, the spinner
 * listener turns a selection back into selectedCountryId, and the next button checks the input and
 * adds only changed values to the request before starting the next screen.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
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
import com.obsalia.obsalia.network.request.EmploymentRequest;
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.employment.Employment;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.ExperienceLocationRunnable;
import com.obsalia.obsalia.utils.UString;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class ExperienceLocationActivity extends ObsaliaBaseActivity implements ProgressCallback,
        DialogInterface.OnClickListener {

    /**
     * Extra key under which the parceled EmploymentRequest enters this screen and is passed on, so
     * one request collects changes across screens.
     */
    public static final String EMPLOYMENT_REQUEST_KEY = "employment_request";

    @Inject
    ObsaliaService service;
    @Inject
    ObsaliaSharedPreferences preferences;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.experience_country)
    MultiSpinner countrySpinner;
    @Bind(R.id.experience_city_input)
    EditText cityInput;

    /**
     * Employment read from the "employment" extra; null when the extra is absent, in which case
     * every entered value counts as a change.
     */
    private Employment employment;
    /**
     * Changes from earlier screens; when null, openExperienceDateView creates a new request.
     */
    private EmploymentRequest request;
    /**
     * Parallel to countriesIds: index i holds the name of the same picklist entry whose id is at
     * index i. An entry with a null country or a null field leaves a null slot, so the indexes
     * stay aligned.
     */
    private String[] countries;
    private String[] countriesIds;
    /**
     * Starts as the employment's existing country and is replaced by spinner selections; this is
     * the value the next button checks and sends on.
     */
    private String selectedCountryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_location);
        // Injection has to come before initActivity, which reads preferences and service, and bind
        // has to come after setContentView, because it looks up views in the inflated layout.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_experience));
        employment = getEmployment(getIntent());
        request = getEmploymentRequest(getIntent());
        PickList picklist = getPickList(preferences);
        // Setup needs both a cached picklist and its country list. Otherwise the list is fetched,
        // with this activity as the progress callback, and getPickListCallback then runs the same
        // setup.
        if (picklist != null && picklist.countries != null) {
            countries = getCountries(picklist.countries);
            countriesIds = getCountriesIds(picklist.countries);
            initSpinner(this, countrySpinner, multiSpinnerListener, countries);
            if (employment != null) {
                if (employment.countryId != null) {
                    // Presetting the id lets the user press next without touching the spinner and
                    // still pass the existing country.
                    selectedCountryId = employment.countryId;
                    // For example, countryId "b" with ids {"a","b","c"} gives {false,true,false},
                    // which preselects the second spinner row.
                    boolean[] selection = getSelection(employment.countryId, countriesIds);
                    if (selection != null) {
                        setCountrySpinner(countrySpinner, selection);
                    }
                }
                if (employment.city != null) {
                    initCityInput(cityInput, employment.city);
                }
            }
        } else {
            getPickList(service, getPickListCallback, this);
        }
    }

    /**
     * The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
     * treats it like back.
     */
    private void initToolbar(ObsaliaBaseActivity activity, Toolbar toolbar, String title) {
        if (activity != null && toolbar != null) {
            activity.setSupportActionBar(toolbar);
            final ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (title != null) {
                    actionBar.setTitle(title);
                }
            }
        }
    }

    private void setCountrySpinner(final MultiSpinner spinner, final boolean[] selection) {
        if (spinner != null && selection != null) {
            // runOnUiThread runs the block at once on the UI thread and posts it otherwise.
            // Because initSpinner queues its work the same way first, the adapter is installed
            // before this selection is applied.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spinner.setSelected(selection);
                }
            });
        }
    }

    private void initCityInput(final EditText editText, final String city) {
        if (editText != null && city != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editText.setText(city);
                    // Places the cursor after the prefilled city instead of at its start.
                    editText.setSelection(editText.getText().length());
                }
            });
        }
    }

    /**
     * Builds a mask as long as countriesIds that is true wherever an id equals selectedCountry.
     * Null slots compare false, and duplicate ids would mark several rows. Returns null when
     * either input is null or the id array is empty.
     */
    private boolean[] getSelection(String selectedCountry, String[] countriesIds) {
        boolean[] selection = null;
        int position = 0;
        if (countriesIds != null && countriesIds.length > 0 && selectedCountry != null) {
            selection = new boolean[countriesIds.length];
            for (String countryId : countriesIds) {
                selection[position] = selectedCountry.equals(countryId);
                position++;
            }
        }
        return selection;
    }

    /**
     * The adapter is created empty here; filling it with the country names and attaching it and
     * the listener to the spinner are handed to an ExperienceLocationRunnable on the UI thread.
     * Returns null, and schedules nothing, when the spinner or the names are missing.
     */
    private ArrayAdapter<String> initSpinner(Context context, final MultiSpinner spinner,
                                             final MultiSpinner.MultiSpinnerListener listener, final String[] countries) {
        ArrayAdapter<String> adapter = null;
        if (spinner != null && countries != null) {
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
            runOnUiThread(new ExperienceLocationRunnable(adapter, countries, listener, spinner));
        }
        return adapter;
    }

    private Employment getEmployment(Intent intent) {
        Employment employment = null;
        if (intent != null && intent.hasExtra("employment")) {
            // The extra holds a Parceler wrapper; unwrap restores the Employment placed with
            // Parcels.wrap.
            employment = Parcels.unwrap(intent.getParcelableExtra("employment"));
        }
        return employment;
    }

    private EmploymentRequest getEmploymentRequest(Intent intent) {
        EmploymentRequest request = null;
        if (intent != null && intent.hasExtra(EMPLOYMENT_REQUEST_KEY)) {
            request = Parcels.unwrap(intent.getParcelableExtra(EMPLOYMENT_REQUEST_KEY));
        }
        return request;
    }

    /**
     * Cache overload: reads the picklist stored by cachePickList, or returns null when preferences
     * are missing.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList picklist = null;
        if (preferences != null) {
            picklist = preferences.getPickList();
        }
        return picklist;
    }

    /**
     * Network overload: does nothing when the service or the callback is null. With a progress
     * callback, the call reports through this activity's showProgress and hideProgress.
     */
    private void getPickList(ObsaliaService service, ObsaliaServiceCallback serviceCallback,
                             ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    /**
     * Returns null for a null or empty list, which makes initSpinner skip setup. For example, [A,
     * null, C] gives {"A", null, "C"}.
     */
    private String[] getCountries(List<Country> countriesList) {
        String[] countries = null;
        if (countriesList != null && countriesList.size() > 0) {
            countries = new String[countriesList.size()];
            int position = 0;
            for (Country country : countriesList) {
                if (country != null && country.name != null) {
                    countries[position] = country.name;
                }
                position++;
            }
        }
        return countries;
    }

    private String[] getCountriesIds(List<Country> countriesList) {
        String[] ids = null;
        if (countriesList != null && countriesList.size() > 0) {
            ids = new String[countriesList.size()];
            int position = 0;
            for (Country country : countriesList) {
                if (country != null && country.id != null) {
                    ids[position] = country.id;
                }
                position++;
            }
        }
        return ids;
    }

    /**
     * Returns the id at the first true position, or null when nothing is selected or the two
     * arrays differ in length. For example, {false,true,true} with {"a","b","c"} gives "b".
     */
    private String getSelectedCountryId(boolean[] selection, String[] countriesIds) {
        String selectedCountryId = null;
        if (countriesIds != null && selection != null && selection.length == countriesIds.length) {
            int position = 0;
            for (boolean isSelected : selection) {
                if (isSelected) {
                    selectedCountryId = countriesIds[position];
                    break;
                }
                position++;
            }
        }
        return selectedCountryId;
    }

    /**
     * Each reported selection overwrites selectedCountryId, including with null when nothing is
     * chosen, which clears the preset country.
     */
    private MultiSpinner.MultiSpinnerListener multiSpinnerListener =
            new MultiSpinner.MultiSpinnerListener() {

                @Override
                public void onItemsSelected(boolean[] selected) {
                    selectedCountryId = getSelectedCountryId(selected, countriesIds);
                }
            };

    /**
     * Handles the pick-list fetch. A successful PickList body is cached, so later openings skip
     * the network, and then the setup from initActivity is repeated. Every failure shows a generic
     * error dialog, except a network error, which shows the connection-problem message.
     */
    private ObsaliaServiceCallback getPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // The instanceof check guards the cast, since the callback receives an untyped
            // Response.
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                PickList picklist = (PickList) response.body();
                cachePickList(preferences, picklist);
                countries = getCountries(picklist.countries);
                countriesIds = getCountriesIds(picklist.countries);
                initSpinner(ExperienceLocationActivity.this, countrySpinner, multiSpinnerListener, countries);
                if (employment != null) {
                    if (employment.countryId != null) {
                        selectedCountryId = employment.countryId;
                        boolean[] selection = getSelection(employment.countryId, countriesIds);
                        if (selection != null) {
                            setCountrySpinner(countrySpinner, selection);
                        }
                    }
                    if (employment.city != null) {
                        initCityInput(cityInput, employment.city);
                    }
                }
            } else {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            // The error body is logged when present, so failed calls can be told apart in debug
            // logs.
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse error, Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException t) {
            Timber.e(t, "Fetch picklist failed - network error");
            showConnectionProblemError(ExperienceLocationActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }

    };

    @OnClick(R.id.experience_next_button)
    public void onNextButtonClick() {
        String city = null;
        // An empty field gives an empty string rather than null; openExperienceDateView rejects
        // both.
        if (cityInput != null && cityInput.getText() != null) {
            city = cityInput.getText().toString();
        }
        openExperienceDateView(this, request, employment, selectedCountryId, city);
    }

    @OnClick(R.id.experience_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    private void cachePickList(ObsaliaSharedPreferences preferences, PickList picklist) {
        if (preferences != null && picklist != null) {
            preferences.setPickList(picklist);
        }
    }

    /**
     * Checks the country first and then the city, and shows a dedicated error dialog for whichever
     * is missing without starting anything. A value is put under its form-style key only when it
     * differs from the employment. For example, an existing country "a" with "a" chosen adds
     * nothing, while choosing "b" puts "b". The employment and the request travel on as extras.
     */
    private void openExperienceDateView(Context context, EmploymentRequest request,
                                        Employment employment, String countryId, String city) {
        // A fresh request ensures that changes made on this screen alone can still be carried
        // forward.
        if (request == null) {
            request = new EmploymentRequest();
        }
        if (countryId != null && !UString.isTextEmpty(countryId)) {
            if (employment == null || employment.countryId == null || !employment.countryId.equals(countryId)) {
                request.put("employment_position[country_id]", countryId);
            }
            if (city != null && !UString.isTextEmpty(city)) {
                if (employment == null || employment.city == null || !city.equals(employment.city)) {
                    request.put("employment_position[city]", city);
                }
                Intent intent = new Intent(context, ExperienceDateActivity.class);
                intent.putExtra("employment", Parcels.wrap(employment));
                intent.putExtra(EMPLOYMENT_REQUEST_KEY, Parcels.wrap(request));
                // The welcome flag is forwarded only when this screen's own intent carries it as
                // true, keeping that mode through the next step.
                if (context instanceof ExperienceLocationActivity) {
                    if (((ExperienceLocationActivity) context).getIntent() != null
                            && ((ExperienceLocationActivity) context).getIntent().hasExtra("welcome")
                            && ((ExperienceLocationActivity) context).getIntent().getBooleanExtra("welcome", true)) {
                        intent.putExtra("welcome", true);
                    }
                }
                context.startActivity(intent);
            } else {
                showMessageWithTitle(context.getString(R.string.experience_city_error_title),
                        context.getString(R.string.experience_city_error_message));
            }
        } else {
            showMessageWithTitle(context.getString(R.string.experience_country_error_title),
                    context.getString(R.string.experience_country_error_message));
        }
    }

    @Override
    protected void onDestroy() {
        // The anonymous listener and callback hold references to this activity, so they are
        // cleared with the views and data before unbinding and base teardown.
        toolbar = null;
        countrySpinner = null;
        cityInput = null;
        employment = null;
        request = null;
        countries = null;
        countriesIds = null;
        selectedCountryId = null;
        multiSpinnerListener = null;
        getPickListCallback = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideDialog();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button; all other items go to
            // the base class.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
