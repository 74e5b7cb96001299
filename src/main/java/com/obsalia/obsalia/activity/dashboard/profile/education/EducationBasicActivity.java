/*
 * Runs the first screen of an education form, where the user picks a country and an education
 * type, then picks a school from a filtered list or types its name, and enters a city. The choices
 * are validated and passed as an EducationRequest to EducationTimeActivity. Options come from a
 * PickList, read from preferences or else fetched from the service. Two initSpinners calls run in
 * a fixed order: the first builds the adapters and the id arrays that line up with them, and the
 * second preselects values from an existing EducationItem. The country and type listeners share
 * the selected ids and ready flags, and they rebuild the school spinner whenever either changes.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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
import com.obsalia.obsalia.network.request.EducationRequest;
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.EducationType;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.School;
import com.obsalia.obsalia.network.response.profile.education.EducationItem;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.CustomMultiSpinner;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class EducationBasicActivity extends ObsaliaBaseActivity {
    /**
     * Intent extra key under which the built EducationRequest is handed to EducationTimeActivity.
     */
    public static final String EDUCATION_PAGE = "EDUCATION_1/3";
    /**
     * Both ready flags must be true before a school list can be built. Each is true only when its
     * spinner's selection resolves to a non-null id.
     */
    private boolean educationTypeSpinnerReady;
    private boolean countrySpinnerReady;
    private String selectedCountryId;
    private String selectedEducationTypeId;
    private String selectedSchoolId;
    private List<Country> countries;
    private List<EducationType> educationTypes;
    private List<School> schools;
    /**
     * The three id arrays run parallel to their spinner adapters, so index i of a selection maps
     * to ids[i] in getSelectedId. They must be rebuilt whenever an adapter's contents change.
     */
    private String[] countriesIds;
    private String[] educationTypesIds;
    private String[] schoolIds;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    ObsaliaSharedPreferences preferences;
    @Inject
    ObsaliaService service;

    @Bind(R.id.education_country)
    MultiSpinner countrySpinner;
    @Bind(R.id.education_type)
    MultiSpinner typeSpinner;
    @Bind(R.id.education_school_spinner)
    CustomMultiSpinner schoolSpinner;
    @Bind(R.id.education_school_city)
    EditText schoolCity;

    /**
     * Existing entry being edited, read from the "education_item" extra. It is null when none was
     * passed, and it is forwarded unchanged to the next screen.
     */
    private EducationItem educationItem;
    /**
     * Current school adapter. It is cleared before being replaced, so the old entries do not
     * linger in the spinner.
     */
    private ArrayAdapter<String> schoolAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_basic);
        // Injection must come before initActivity, which reads the injected preferences and
        // service.
        DaggerInjector.get().inject(this);
        // Binding must also precede initActivity, or the toolbar and spinner fields would still be
        // null there.
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {
        initToolbar(toolbar, getString(R.string.activity_education));

        educationItem = getEducationItem(getIntent());

        // A cached pick list lets the spinners be built at once. Otherwise the callback performs
        // the same two initSpinners calls once the network response arrives.
        PickList pickList = getPickList(preferences);
        if (pickList != null) {
            // This call comes first because it sets the countries, types and schools fields and
            // the id arrays. The preselection call relies on the school spinner listener and on
            // these lists.
            initSpinners(this, pickList, countrySpinner, typeSpinner, schoolSpinner,
                    countryMultiSpinnerListener, educationTypeSpinnerListener);
            initSpinners(pickList, educationItem, countrySpinner, typeSpinner, schoolSpinner);
        } else {
            getPickList(service, getPicklistCallback);
        }
    }

    private EducationItem getEducationItem(Intent intent) {
        EducationItem educationItem = null;
        // Returns null when the extra is missing, which leaves the screen empty for a new entry.
        if (intent != null && intent.hasExtra("education_item")) {
            educationItem = Parcels.unwrap(intent.getParcelableExtra("education_item"));
        }

        return educationItem;
    }

    private void initSpinners(PickList pickList, EducationItem educationItem, MultiSpinner countrySpinner, MultiSpinner typeSpinner, CustomMultiSpinner schoolSpinner) {
        // Each preselection block runs only when the item has that id. A missing id leaves the
        // matching selected field and ready flag untouched.
        if (educationItem != null && pickList != null) {
            boolean[] countries;
            boolean[] educationTypes;
            boolean[] schools;
            if (educationItem.countryId != null) {
                selectedCountryId = educationItem.countryId;
                countries = getSelectionForCountry(pickList.countries, educationItem.countryId);
                // The selection array is non-empty whenever the country list is, even if no id
                // matches. So the ready flag here depends on list size and a non-null spinner.
                if (countries != null && countries.length > 0 && countrySpinner != null) {
                    countrySpinner.setSelected(countries);
                    countrySpinnerReady = true;
                } else {
                    countrySpinnerReady = false;
                }
            }

            if (educationItem.educationTypeId != null) {
                selectedEducationTypeId = educationItem.educationTypeId;
                educationTypes = getSelectionForTypes(pickList.educationTypes, educationItem.educationTypeId);
                if (educationTypes != null && educationTypes.length > 0 && typeSpinner != null) {
                    typeSpinner.setSelected(educationTypes);
                    educationTypeSpinnerReady = true;
                } else {
                    educationTypeSpinnerReady = false;
                }
            }
            // A saved school id puts the spinner into list mode and rebuilds its entries from the
            // preselected country and type. A saved free-text name instead puts it into text mode.
            if (educationItem.schoolId != null) {
                selectedSchoolId = educationItem.schoolId;
                setSchoolSpinner(this, schoolSpinner, true);
                // The school names and schoolIds come from the same filter over pickList.schools,
                // so the preselection indexes line up with the adapter entries.
                schoolAdapter = initSchoolSpinner(this, schoolSpinner, selectedCountryId, selectedEducationTypeId, pickList.schools, schoolSpinnerListener);
                schoolIds = getSchoolIds(selectedCountryId, selectedEducationTypeId, pickList.schools);
                schools = getSelectionForSchool(schoolIds, educationItem.schoolId);
                if (schools != null && schools.length > 0 && schoolSpinner != null) {
                    // The ready state is set before the selection is applied. It uses the flags
                    // that the country and type blocks just set above.
                    schoolSpinner.setReady(countrySpinnerReady && educationTypeSpinnerReady);
                    schoolSpinner.setSelected(schools);
                }
            } else if (educationItem.schoolName != null && schoolSpinner != null) {
                setSchoolSpinner(this, schoolSpinner, false);
                // setSchoolSpinner clears the text first, so the saved name is written after the
                // mode switch. The cursor is then moved to its end.
                schoolSpinner.setText(educationItem.schoolName);
                schoolSpinner.setSelection(schoolSpinner.getText().length());
            }

            if (educationItem.city != null && !educationItem.city.isEmpty()) {
                schoolCity.setText(educationItem.city);
            }
        }
    }

    /**
     * Builds a mask with one flag per country, true where the id matches. Ids ["10","20","30"]
     * with countryId "20" give [false,true,false]. The result is null for an empty list or a null
     * id.
     */
    private boolean[] getSelectionForCountry(List<Country> countries, String countryId) {
        boolean[] selection = null;
        if (countries != null && countries.size() > 0 && countryId != null) {
            selection = new boolean[countries.size()];
            int i = 0;
            for (Country country : countries) {
                selection[i] = country != null && country.id != null && country.id.equals(countryId);
                i++;
            }
        }

        return selection;
    }

    /**
     * Same mask scheme as for countries, keyed on education type id, with null or id-less entries
     * marked false.
     */
    private boolean[] getSelectionForTypes(List<EducationType> educationTypes, String selectedEducationTypeId) {
        boolean[] selection = null;
        if (educationTypes != null && educationTypes.size() > 0 && selectedEducationTypeId != null) {
            selection = new boolean[educationTypes.size()];
            int i = 0;
            for (EducationType educationType : educationTypes) {
                selection[i] = educationType != null && educationType.id != null && educationType.id.equals(selectedEducationTypeId);
                i++;
            }
        }

        return selection;
    }

    /**
     * Builds the mask against the filtered schoolIds rather than the full school list, since only
     * those entries are in the adapter.
     */
    private boolean[] getSelectionForSchool(String[] schoolIds, String selectedSchoolId) {
        boolean[] selection = null;
        if (schoolIds != null && schoolIds.length > 0 && selectedSchoolId != null) {
            selection = new boolean[schoolIds.length];
            int i = 0;
            for (String schoolId : schoolIds) {
                selection[i] = schoolId != null && schoolId.equals(selectedSchoolId);
                i++;
            }
        }

        return selection;
    }

    // SPINNER_MODE: school picked from the list, EDIT_TEXT_MODE: school name typed in as free text
    private void setSchoolSpinner(Context context, CustomMultiSpinner spinner, boolean hasIds) {
        if (spinner != null) {
            if (hasIds) {
                spinner.setInputType(InputType.TYPE_NULL);
                spinner.setInputMode(CustomMultiSpinner.SPINNER_MODE);
                spinner.setFocusable(false);
                spinner.setFocusableInTouchMode(false);
                spinner.getText().clear();
                spinner.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_dropdown), null);
            } else {
                spinner.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                spinner.setInputMode(CustomMultiSpinner.EDIT_TEXT_MODE);
                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                spinner.setEnabled(true);
                spinner.setNextFocusForwardId(R.id.education_school_city);
                spinner.getText().clear();
                spinner.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    private void initSpinners(Context context, PickList pickList, MultiSpinner countrySpinner, MultiSpinner typeSpinner, CustomMultiSpinner schoolSpinner,
                              MultiSpinner.MultiSpinnerListener countryMultiSpinnerListener, MultiSpinner.MultiSpinnerListener educationTypeSpinnerListener) {
        // These lists are kept in fields because the listeners later filter schools from them.
        countries = pickList.countries;
        educationTypes = pickList.educationTypes;
        schools = pickList.schools;

        ArrayAdapter<String> adapter;

        // The adapter is attached before addAll fills it. A null names array, from an empty list,
        // leaves the spinner empty.
        if (countrySpinner != null && countryMultiSpinnerListener != null) {
            String[] countriesStrings = getCountryValues(countries);
            countriesIds = getCountryIds(countries);
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(adapter, false, countryMultiSpinnerListener);
            if (countriesStrings != null) {
                adapter.addAll(countriesStrings);
            }
        }

        if (educationTypeSpinnerListener != null && typeSpinner != null) {
            String[] typeStrings = getEducationTypesValues(educationTypes);
            educationTypesIds = getEducationTypesIds(educationTypes);
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
            typeSpinner.setAdapter(adapter, false, educationTypeSpinnerListener);
            if (typeStrings != null) {
                adapter.addAll(typeStrings);
            }
        }

        // The school spinner starts with an empty adapter. Listener code or preselection fills it
        // only once both country and type have ids.
        if (schoolSpinner != null && schoolSpinnerListener != null) {
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
            schoolSpinner.setAdapter(adapter, false, schoolSpinnerListener);
        }
    }

    private ArrayAdapter<String> initSchoolSpinner(Context context, CustomMultiSpinner multiSpinner, String selectedCountryId, String selectedEducationTypeId,
                                                   List<School> schools, MultiSpinner.MultiSpinnerListener schoolSpinnerListener) {
        // A new adapter is returned even when it could not be attached, so callers always hold a
        // non-null schoolAdapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
        if (multiSpinner != null && schoolSpinnerListener != null) {
            String[] schoolStrings = getSchoolStrings(selectedCountryId, selectedEducationTypeId, schools);
            multiSpinner.setAdapter(adapter, false, schoolSpinnerListener);
            if (schoolStrings != null) {
                adapter.addAll(schoolStrings);
            }
        }

        return adapter;
    }

    /**
     * Keeps the names of schools in the selected country whose type list contains the selected
     * type. The break stops one school being added twice. For example, with schools A(country "1",
     * types ["x","y"]), B("2", ["x"]) and C("1", ["y"]), country "1" and type "y" give [A, C]. The
     * result is null when nothing matches.
     */
    private String[] getSchoolStrings(String selectedCountryId, String selectedEducationTypeId, List<School> schools) {
        String[] schoolStrings = null;
        if (selectedCountryId != null && selectedEducationTypeId != null && schools != null && schools.size() > 0) {
            List<String> schoolStringsList = null;
            for (School school : schools) {
                if (school.countryId != null && school.countryId.equals(selectedCountryId) && school.educationTypesIds != null && school.educationTypesIds.size() > 0) {

                    for (String typeId : school.educationTypesIds) {
                        if (typeId.equals(selectedEducationTypeId)) {
                            if (schoolStringsList == null) {
                                schoolStringsList = new ArrayList<>();
                            }
                            schoolStringsList.add(school.name);
                            break;
                        }
                    }
                }
            }

            if (schoolStringsList != null && schoolStringsList.size() > 0) {
                schoolStrings = new String[schoolStringsList.size()];
                schoolStringsList.toArray(schoolStrings);
            }
        }
        return schoolStrings;
    }

    /**
     * Uses the same filter and iteration order as getSchoolStrings, so schoolIds[i] is the id of
     * the i-th name in the adapter. In the example there, this gives [A.id, C.id].
     */
    private String[] getSchoolIds(String selectedCountryId, String selectedEducationTypeId, List<School> schools) {
        String[] schoolIds = null;
        if (selectedCountryId != null && selectedEducationTypeId != null && schools != null && schools.size() > 0) {
            List<String> schoolIdsList = null;
            for (School school : schools) {
                if (school.countryId != null && school.countryId.equals(selectedCountryId) && school.educationTypesIds != null && school.educationTypesIds.size() > 0) {

                    for (String typeId : school.educationTypesIds) {
                        if (typeId.equals(selectedEducationTypeId)) {
                            if (schoolIdsList == null) {
                                schoolIdsList = new ArrayList<>();
                            }
                            schoolIdsList.add(school.id);
                            break;
                        }
                    }
                }
            }

            if (schoolIdsList != null && schoolIdsList.size() > 0) {
                schoolIds = new String[schoolIdsList.size()];
                schoolIdsList.toArray(schoolIds);
            }
        }
        return schoolIds;
    }

    private void initToolbar(Toolbar toolbar, String title) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Enables the up arrow, which onOptionsItemSelected handles through
                // android.R.id.home.
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (title != null) {
                    actionBar.setTitle(title);
                }
            }
        }
    }

    /**
     * Names and ids come from the same list in the same order, which keeps adapter positions and
     * countriesIds aligned.
     */
    private String[] getCountryValues(List<Country> countries) {
        String[] countriesNames = null;
        if (countries != null && countries.size() > 0) {
            countriesNames = new String[countries.size()];
            int i = 0;
            for (Country country : countries) {
                countriesNames[i] = country.name;
                i++;
            }
        }

        return countriesNames;
    }

    private String[] getCountryIds(List<Country> countries) {
        String[] countriesIds = null;
        if (countries != null && countries.size() > 0) {
            countriesIds = new String[countries.size()];
            int i = 0;
            for (Country country : countries) {
                countriesIds[i] = country.id;
                i++;
            }
        }

        return countriesIds;
    }

    private String[] getEducationTypesValues(List<EducationType> educationTypes) {
        String[] educationTypesNames = null;
        if (educationTypes != null && educationTypes.size() > 0) {
            educationTypesNames = new String[educationTypes.size()];
            int i = 0;
            for (EducationType educationType : educationTypes) {
                educationTypesNames[i] = educationType.name;
                i++;
            }
        }

        return educationTypesNames;
    }

    private String[] getEducationTypesIds(List<EducationType> educationTypes) {
        String[] educationTypesIds = null;
        if (educationTypes != null && educationTypes.size() > 0) {
            educationTypesIds = new String[educationTypes.size()];
            int i = 0;
            for (EducationType educationType : educationTypes) {
                educationTypesIds[i] = educationType.id;
                i++;
            }
        }

        return educationTypesIds;
    }

    /**
     * Returns the id at the first true flag, so [false,true,false] with ["a","b","c"] gives "b".
     * It returns null when nothing is selected, when either array is null, or when their lengths
     * differ, for example if an adapter and its id array were built from different lists.
     */
    private String getSelectedId(boolean[] selection, String[] ids) {
        String selectedId = null;

        if (selection != null && ids != null && selection.length == ids.length) {
            for (int i = 0; i < selection.length; i++) {
                if (selection[i]) {
                    selectedId = ids[i];
                    break;
                }
            }
        }

        return selectedId;
    }

    /**
     * Only reads the cached copy. The other overload performs the network fetch.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList pickList = null;
        if (preferences != null) {
            pickList = preferences.getPickList();
        }

        return pickList;
    }

    /**
     * The call is asynchronous, and its results arrive in getPicklistCallback. Nothing is
     * requested when the service or call is null.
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
     * A new country makes any earlier school choice invalid, so selectedSchoolId is reset. If a
     * type is also chosen, the school list is rebuilt for the new pair. If matching schools exist
     * the spinner uses list mode, and if none do it switches to free text.
     */
    private MultiSpinner.MultiSpinnerListener countryMultiSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            selectedCountryId = getSelectedId(selected, countriesIds);
            countrySpinnerReady = selectedCountryId != null;
            // This reset is needed because the school may not exist for the new country, and
            // openEducationTimeView would otherwise send a stale id.
            selectedSchoolId = null;
            if (schoolSpinner != null) {
                if (countrySpinnerReady && educationTypeSpinnerReady) {
                    schoolSpinner.setReady(true);
                    if (schoolAdapter != null) {
                        schoolAdapter.clear();
                    }
                    schoolAdapter = initSchoolSpinner(EducationBasicActivity.this, schoolSpinner, selectedCountryId, selectedEducationTypeId, schools, schoolSpinnerListener);

                    // schoolIds must be recomputed together with the adapter. The school listener
                    // maps selection indexes through it.
                    schoolIds = getSchoolIds(selectedCountryId, selectedEducationTypeId, schools);
                    if (schoolIds != null && schoolIds.length > 0) {
                        setSchoolSpinner(EducationBasicActivity.this, schoolSpinner, true);
                    } else {
                        setSchoolSpinner(EducationBasicActivity.this, schoolSpinner, false);
                    }

                } else {
                    // Without both ids the school spinner is marked not ready and emptied. It is
                    // put back into list mode, which also clears any typed name.
                    schoolSpinner.setReady(false);
                    if (schoolAdapter != null) {
                        schoolAdapter.clear();
                    }
                    setSchoolSpinner(EducationBasicActivity.this, schoolSpinner, true);
                }
            }
        }
    };

    /**
     * Same flow as the country listener, triggered by the type spinner, so either order of
     * choosing country and type reaches the same school list.
     */
    private MultiSpinner.MultiSpinnerListener educationTypeSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            selectedEducationTypeId = getSelectedId(selected, educationTypesIds);
            educationTypeSpinnerReady = selectedEducationTypeId != null;
            selectedSchoolId = null;
            if (schoolSpinner != null) {
                if (countrySpinnerReady && educationTypeSpinnerReady) {
                    schoolSpinner.setReady(true);
                    if (schoolAdapter != null) {
                        schoolAdapter.clear();
                    }
                    schoolAdapter = initSchoolSpinner(EducationBasicActivity.this, schoolSpinner, selectedCountryId, selectedEducationTypeId, schools, schoolSpinnerListener);

                    schoolIds = getSchoolIds(selectedCountryId, selectedEducationTypeId, schools);
                    if (schoolIds != null && schoolIds.length > 0) {
                        setSchoolSpinner(EducationBasicActivity.this, schoolSpinner, true);
                    } else {
                        setSchoolSpinner(EducationBasicActivity.this, schoolSpinner, false);
                    }

                } else {
                    schoolSpinner.setReady(false);
                    if (schoolAdapter != null) {
                        schoolAdapter.clear();
                    }
                    setSchoolSpinner(EducationBasicActivity.this, schoolSpinner, true);
                }
            }
        }
    };

    private MultiSpinner.MultiSpinnerListener schoolSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            // Resolves the tapped index through the filtered schoolIds built with the current
            // adapter.
            selectedSchoolId = getSelectedId(selected, schoolIds);
        }
    };

    private ObsaliaServiceCallback getPicklistCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // The body is type-checked before casting, so an empty or unexpected body leaves the
            // spinners unbuilt.
            if (response != null && response.body() instanceof PickList) {
                final PickList pickList = (PickList) response.body();
                // The spinners are built on the UI thread because the callback is not guaranteed
                // to run there. The two initSpinners calls keep the order used in initActivity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSpinners(EducationBasicActivity.this, pickList, countrySpinner, typeSpinner, schoolSpinner, countryMultiSpinnerListener, educationTypeSpinnerListener);
                        initSpinners(pickList, educationItem, countrySpinner, typeSpinner, schoolSpinner);
                    }
                });
            }
        }

        // Failure branches other than networkError only log, and the spinners stay empty with no
        // retry. networkError also shows the connection-problem message.
        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch pick list failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch pick list failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch pick list failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch pick list failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch pick list failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch pick list failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch pick list failed - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch pick list failed - unexpected error");
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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

    @OnClick(R.id.education_next_button)
    public void onNextButtonClick() {
        openEducationTimeView();
    }

    private void openEducationTimeView() {
        EducationRequest request;

        // Checks run in a fixed order, country, then type, then city, then school. The first
        // failure shows its own titled message and nothing is sent.
        if (selectedCountryId != null) {
            request = new EducationRequest();
            request.addQuery("education_item[country_id]", selectedCountryId);

            if (selectedEducationTypeId != null) {
                request.addQuery("education_item[education_type_id]", selectedEducationTypeId);

                if (schoolCity.getText() != null && !schoolCity.getText().toString().isEmpty()) {
                    request.addQuery("education_item[city]", schoolCity.getText().toString());

                    // The school must match the spinner's mode: a picked id in list mode, or
                    // non-blank text in text mode. Any other state shows the school error and
                    // returns before the intent is built.
                    if (schoolSpinner != null) {
                        if (schoolSpinner.getInputMode() == CustomMultiSpinner.SPINNER_MODE && selectedSchoolId != null) {
                            request.addQuery("education_item[school_id]", selectedSchoolId);
                        } else if (schoolSpinner.getInputMode() == CustomMultiSpinner.EDIT_TEXT_MODE && schoolSpinner.getText() != null && schoolSpinner.getText().toString().trim().length() > 0) {
                            String schoolName = schoolSpinner.getText().toString();
                            // The untrimmed text is sent. Trimming only decides whether the field
                            // counts as filled.
                            request.addQuery("education_item[school_name]", schoolName);
                        } else {
                            showMessageWithTitle(getString(R.string.education_school_error_title),
                                    getString(R.string.education_school_error_message));
                            return;
                        }
                    }

                    Intent intent = new Intent(this, EducationTimeActivity.class);
                    // The request goes under EDUCATION_PAGE, and the original item, which may be
                    // null, goes along under "education_item" for the next screen.
                    intent.putExtra(EDUCATION_PAGE, Parcels.wrap(request));
                    intent.putExtra("education_item", Parcels.wrap(educationItem));
                    // The welcome flag is forwarded only when it was passed in as true.
                    if (getIntent() != null && getIntent().hasExtra("welcome")
                            && getIntent().getBooleanExtra("welcome", false)) {
                        intent.putExtra("welcome", true);
                    }
                    startActivity(intent);
                } else {
                    showMessageWithTitle(getString(R.string.education_school_city_empty_error_title),
                            getString(R.string.education_school_city_empty_error_message));
                }
            } else {
                showMessageWithTitle(getString(R.string.education_type_error_title),
                        getString(R.string.education_type_error_message));
            }
        } else {
            showMessageWithTitle(getString(R.string.education_country_error_title),
                    getString(R.string.education_country_error_message));
        }
    }
}
