/*
 * Lets the user pick job-offer filter values in six multi-select spinners and returns the chosen
 * ids to the calling activity as string-list extras. Each category keeps a LinkedHashMap from item
 * id to a selected flag, and its iteration order is meant to line up with its adapter's positions,
 * so spinner callbacks and restore calls can move between boolean arrays and ids by index. On
 * creation the spinners are wired up, a cached pick list fills them if one exists, the caller's
 * previous selections are marked from the intent, and a fresh pick list is requested whose success
 * refills and re-caches everything. The filter button, the clear action and back all read or reset
 * these maps.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.response.picklist.Experience;
import com.obsalia.obsalia.network.response.picklist.Industry;
import com.obsalia.obsalia.network.response.picklist.JobType;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.Province;
import com.obsalia.obsalia.network.response.picklist.SalaryRange;
import com.obsalia.obsalia.network.response.picklist.Specialization;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UCollection;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

public class OffersFilterActivity extends ObsaliaBaseActivity {

    /**
     * Result code sent with the selected-id extras when the filter button is pressed.
     */
    public static final int RESULT_CODE_FILTER = 3125;

    /**
     * Result code sent without data when back is pressed while no category has a selection.
     */
    public static final int RESULT_CODE_CLEAR = 3321;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    //Spinners
    @Bind(R.id.offers_filter_specialization)
    MultiSpinner specializationSpinner;
    @Bind(R.id.offers_filter_industry)
    MultiSpinner industrySpinner;
    @Bind(R.id.offers_filter_province)
    MultiSpinner provinceSpinner;
    @Bind(R.id.offers_filter_type_emp)
    MultiSpinner typeOfEmploymentSpinner;
    @Bind(R.id.offers_filter_salary)
    MultiSpinner salarySpinner;
    @Bind(R.id.offers_filter_experience)
    MultiSpinner experienceSpinner;

    //Maps with ids and selection flags
    private Map<String, Boolean> specializationMap;
    /**
     * Like the specialization map above, each map stays null until the pick list or the intent
     * fills it. Its entry order has to match its adapter's item order, because selections are
     * copied between them by position.
     */
    private Map<String, Boolean> industryMap;
    private Map<String, Boolean> provinceMap;
    private Map<String, Boolean> typeOfEmploymentMap;
    private Map<String, Boolean> salaryMap;
    private Map<String, Boolean> experienceMap;

    //Array adapters
    private ArrayAdapter<Specialization> specializationArrayAdapter;
    private ArrayAdapter<Industry> industryArrayAdapter;
    private ArrayAdapter<Province> provinceArrayAdapter;
    private ArrayAdapter<JobType> typeOfEmploymentAdapter;
    private ArrayAdapter<Experience> experienceSpinnerAdapter;
    private ArrayAdapter<SalaryRange> salarySpinnerAdapter;

    @Inject
    ObsaliaSharedPreferences preferences;
    @Inject
    ObsaliaService service;

    /**
     * Each spinner listener copies the spinner's per-position flags into its map through
     * setItemsMap. The cast holds because the maps are only ever created as LinkedHashMap, and a
     * null map passes through as null.
     */
    private MultiSpinner.MultiSpinnerListener specializationSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            specializationMap = (LinkedHashMap<String, Boolean>) setItemsMap(specializationMap, selected);
        }
    };

    private MultiSpinner.MultiSpinnerListener provinceSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            provinceMap = (LinkedHashMap<String, Boolean>) setItemsMap(provinceMap, selected);
        }
    };

    private MultiSpinner.MultiSpinnerListener typeOfEmploymentListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            typeOfEmploymentMap = (LinkedHashMap<String, Boolean>) setItemsMap(typeOfEmploymentMap, selected);
        }
    };

    private MultiSpinner.MultiSpinnerListener industryListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            industryMap = (LinkedHashMap<String, Boolean>) setItemsMap(industryMap, selected);
        }
    };

    private MultiSpinner.MultiSpinnerListener experienceListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            experienceMap = (LinkedHashMap<String, Boolean>) setItemsMap(experienceMap, selected);
        }
    };

    private MultiSpinner.MultiSpinnerListener salaryListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            salaryMap = (LinkedHashMap<String, Boolean>) setItemsMap(salaryMap, selected);
        }
    };

    private ObsaliaServiceCallback getPicklistCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // Only a PickList body is used. It is applied to the screen first and then cached, so
            // the next opening can show it before the request returns.
            if (response != null && response.isSuccess()) {
                if (response.body() instanceof PickList) {
                    PickList pickList = (PickList) response.body();
                    setPickList(pickList);
                    if (preferences != null) {
                        preferences.setPickList(pickList);
                    }
                }
            } else {
                // Errors are only shown when no cached pick list exists, since otherwise the
                // spinners already show the cached values.
                if (preferences == null || preferences.getPickList() == null) {
                    showMessage(getString(R.string.offers_filter_picklist_error));
                }
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Pick list - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Pick list - unauthenticated, body: empty(null)");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Pick list - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Pick list - client error, body: empty(null)");
            }
            // The same no-cache rule decides whether the error is shown in every failure callback
            // below.
            if (preferences == null || preferences.getPickList() == null) {
                showMessage(getString(R.string.offers_filter_picklist_error));
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Pick list - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Pick list - server error, body: empty(null)");
            }
            if (preferences == null || preferences.getPickList() == null) {
                showMessage(getString(R.string.offers_filter_picklist_error));
            }
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Pick list - network error");
            if (preferences == null || preferences.getPickList() == null) {
                // A network failure gets the connection-problem message rather than the pick-list
                // error, under the same no-cache condition.
                showConnectionProblemError();
            }
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Pick list - unexpected error");
            if (preferences == null || preferences.getPickList() == null) {
                showMessage(getString(R.string.offers_filter_picklist_error));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_filter);
        // Injection runs before initActivity so that preferences and service are set when the
        // cache is read and the request is made.
        DaggerInjector.get().inject(this);

        // Binding has to happen before initActivity, which configures the bound toolbar and
        // spinners.
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {
        setToolbar(getString(R.string.activity_offers_filter), toolbar);

        // Adapters start empty. They are filled by setPickList, either from the cache below or
        // from the network later.
        specializationArrayAdapter = getSpecializationArrayAdapter();
        setSpinner(specializationSpinner, specializationArrayAdapter, specializationSpinnerListener);

        industryArrayAdapter = getIndustryAdapter();
        setSpinner(industrySpinner, industryArrayAdapter, industryListener);

        provinceArrayAdapter = getProvinceAdapter();
        setSpinner(provinceSpinner, provinceArrayAdapter, provinceSpinnerListener);

        typeOfEmploymentAdapter = getTypeOfEmploymentAdapter();
        setSpinner(typeOfEmploymentSpinner, typeOfEmploymentAdapter, typeOfEmploymentListener);

        experienceSpinnerAdapter = getExperienceAdapter();
        setSpinner(experienceSpinner, experienceSpinnerAdapter, experienceListener);

        salarySpinnerAdapter = getSalaryAdapter();
        setSpinner(salarySpinner, salarySpinnerAdapter, salaryListener);

        // A cached pick list first fills the maps with unselected ids, so the intent's ids then
        // only flip existing entries to true and keep the adapter order.
        if (preferences != null) {
            PickList pickList = preferences.getPickList();

            if (pickList != null) {
                setPickList(pickList);
            }
        }

        // These extra keys are the same ones onFilterButtonClick writes, so reopening the screen
        // with the last result restores the selection. Ids not yet in the map are appended as
        // true, and setSpinner drops the restore when the flag count differs from the spinner's
        // item count.
        specializationMap = getLastSelectedValuesMap(getIntent(), "q[job_specializations_specialization_id_eq]", specializationMap);
        setSpinner(specializationSpinner, UCollection.convertBooleanCollectionToList(specializationMap.values()));

        industryMap = getLastSelectedValuesMap(getIntent(), "q[industry_id_eq]", industryMap);
        setSpinner(industrySpinner, UCollection.convertBooleanCollectionToList(industryMap.values()));

        provinceMap = getLastSelectedValuesMap(getIntent(), "q[province_id_in]", provinceMap);
        setSpinner(provinceSpinner, UCollection.convertBooleanCollectionToList(provinceMap.values()));

        typeOfEmploymentMap = getLastSelectedValuesMap(getIntent(), "q[job_type_id_eq]", typeOfEmploymentMap);
        setSpinner(typeOfEmploymentSpinner, UCollection.convertBooleanCollectionToList(typeOfEmploymentMap.values()));

        experienceMap = getLastSelectedValuesMap(getIntent(), "q[experience_id_gteq]", experienceMap);
        setSpinner(experienceSpinner, UCollection.convertBooleanCollectionToList(experienceMap.values()));

        salaryMap = getLastSelectedValuesMap(getIntent(), "q[salaray_range_min_gteq]", salaryMap);
        setSpinner(salarySpinner, UCollection.convertBooleanCollectionToList(salaryMap.values()));

        // The fresh request runs last. If service is null, no call is made and only the
        // cache-based state remains.
        ObsaliaServiceCall<PickList> pickListCall = getPickListCall(service);
        getPickList(pickListCall, getPicklistCallback);
    }

    /**
     * A null title leaves the toolbar's existing title. The enabled up arrow is routed to
     * onBackPressed by onOptionsItemSelected.
     */
    private void setToolbar(String title, Toolbar toolbar) {
        if (toolbar != null) {
            if (title != null) {
                toolbar.setTitle(title);
            }
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_offers_fillter, menu);
        return true;
    }

    /**
     * Writes items[i] to the i-th entry in the map's iteration order and returns the same map.
     * Entries past the array's end keep their flag and surplus array values are ignored; e.g.
     * {a=false, b=false, c=true} with items [true, false] becomes {a=true, b=false, c=true}. A
     * null map or array changes nothing.
     */
    private Map<?, Boolean> setItemsMap(Map<?, Boolean> map, boolean[] items) {
        if (map != null) {
            if (items != null) {
                int i = 0;
                for (Map.Entry<?, Boolean> entry : map.entrySet()) {
                    if (i < items.length) {
                        entry.setValue(items[i]);
                    }
                    i++;
                }
            }
        }
        return map;
    }

    /**
     * Builds a new LinkedHashMap in the items' order, each id keeping its flag from the given map
     * or false, so the map lines up with the refilled adapter; e.g. {7=false, 5=true} with item
     * ids [5, 6] gives {5=true, 6=false}. With null or empty items, the given map is returned.
     */
    private Map<String, Boolean> initSpecializationMap(Map<String, Boolean> map, Specialization[] items) {
        Map<String, Boolean> previous = map;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (map == previous) {
                    map = new LinkedHashMap<>();
                }
                map.put(items[i].id, previous != null && Boolean.TRUE.equals(previous.get(items[i].id)));
            }
        }
        return map;
    }

    /**
     * This method and the four below repeat initSpecializationMap's merge for their own item
     * types.
     */
    private Map<String, Boolean> initIndustriesMap(Map<String, Boolean> map, Industry[] items) {
        Map<String, Boolean> previous = map;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (map == previous) {
                    map = new LinkedHashMap<>();
                }
                map.put(items[i].id, previous != null && Boolean.TRUE.equals(previous.get(items[i].id)));
            }
        }
        return map;
    }

    private Map<String, Boolean> initProvinceMap(Map<String, Boolean> map, Province[] items) {
        Map<String, Boolean> previous = map;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (map == previous) {
                    map = new LinkedHashMap<>();
                }
                map.put(items[i].id, previous != null && Boolean.TRUE.equals(previous.get(items[i].id)));
            }
        }
        return map;
    }

    private Map<String, Boolean> initTypeOfEmploymentMap(Map<String, Boolean> map, JobType[] items) {
        Map<String, Boolean> previous = map;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (map == previous) {
                    map = new LinkedHashMap<>();
                }
                map.put(items[i].id, previous != null && Boolean.TRUE.equals(previous.get(items[i].id)));
            }
        }
        return map;
    }

    private Map<String, Boolean> initExperienceMap(Map<String, Boolean> map, Experience[] items) {
        Map<String, Boolean> previous = map;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (map == previous) {
                    map = new LinkedHashMap<>();
                }
                map.put(items[i].id, previous != null && Boolean.TRUE.equals(previous.get(items[i].id)));
            }
        }
        return map;
    }

    private Map<String, Boolean> initSalaryMap(Map<String, Boolean> map, SalaryRange[] items) {
        Map<String, Boolean> previous = map;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (map == previous) {
                    map = new LinkedHashMap<>();
                }
                map.put(items[i].id, previous != null && Boolean.TRUE.equals(previous.get(items[i].id)));
            }
        }
        return map;
    }

    /**
     * Each adapter uses the platform drop-down item layout and starts empty, so its spinner lists
     * nothing until setItems fills it. ArrayAdapter shows each item through its toString.
     */
    private ArrayAdapter<Specialization> getSpecializationArrayAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    private ArrayAdapter<Industry> getIndustryAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    private ArrayAdapter<Province> getProvinceAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    private ArrayAdapter<JobType> getTypeOfEmploymentAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    private ArrayAdapter<Experience> getExperienceAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    private ArrayAdapter<SalaryRange> getSalaryAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Attaches the adapter and listener, and does nothing if either the adapter or the spinner is
     * null.
     */
    private void setSpinner(MultiSpinner multiSpinner, ArrayAdapter<?> adapter, MultiSpinner.MultiSpinnerListener listener) {
        if (adapter != null && multiSpinner != null) {
            multiSpinner.setAdapter(adapter, false, listener);
        }
    }

    /**
     * Applies restored flags on the UI thread, but only when their count equals the spinner's item
     * count; e.g. three flags for a spinner holding five items are dropped. From setPickList,
     * runOnUiThread keeps this after the setItems tasks issued just before, whether it runs at
     * once or is posted, so the count reflects the new items.
     */
    private void setSpinner(MultiSpinner multiSpinner, boolean[] selected) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (multiSpinner != null && selected != null) {
                    if (selected.length == multiSpinner.getCount()) {
                        multiSpinner.setSelected(selected);
                    }
                }

            }
        });
    }

    /**
     * Marks every id listed under listName in the intent as true, appending ids the map lacks. Ids
     * never become false here. The map returned is never null, so the values() calls in
     * initActivity cannot hit null.
     */
    private Map<String, Boolean> getLastSelectedValuesMap(Intent intent, String listName, Map<String, Boolean> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (intent != null) {
            if (intent.hasExtra(listName)) {
                List<String> selectedValuesList = intent.getStringArrayListExtra(listName);
                if (selectedValuesList != null && map != null) {
                    for (String value : selectedValuesList) {
                        map.put(value, true);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns null when no service was injected, which getPickList then treats as nothing to send.
     */
    private ObsaliaServiceCall<PickList> getPickListCall(ObsaliaService service) {
        ObsaliaServiceCall<PickList> pickListCall = null;
        if (service != null) {
            pickListCall = service.getPickList();
        } else {
            Timber.e("Obsalia service null");
        }
        return pickListCall;
    }

    /**
     * Hands the callback to the call's enqueue. It is skipped and logged if either the call or the
     * callback is null.
     */
    private void getPickList(ObsaliaServiceCall<PickList> pickListCall, ObsaliaServiceCallback getPickListCallback) {
        if (pickListCall != null && getPickListCallback != null) {
            pickListCall.enqueue(getPickListCallback);
        } else {
            Timber.e("Pick list call or callback null");
        }
    }

    /**
     * Replaces the adapter's contents on the UI thread, since setPickList is reached from the
     * pick-list callback as well as from onCreate. A null list leaves the adapter untouched.
     */
    private void setItems(final ArrayAdapter<?> adapter, final List items) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (adapter != null && items != null) {
                    adapter.clear();
                    adapter.addAll(items);
                }

            }
        });
    }

    /**
     * A new boolean array is all false and sized to the spinner's current item count, which clears
     * every position.
     */
    private void clearFiltersSpinner(List<MultiSpinner> spinners) {
        if (spinners != null) {
            for (MultiSpinner spinner : spinners) {
                if (spinner != null) {
                    spinner.setSelected(new boolean[spinner.getCount()]);
                }
            }
        }
    }

    /**
     * Resets every flag to false in place while keeping the ids and their order, so the maps stay
     * aligned with the adapters for later selections.
     */
    private Map<String, Boolean> clearSelectedValuesMap(Map<String, Boolean> map) {
        if (map != null && map.entrySet() != null) {
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                entry.setValue(false);
            }
        }
        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The clear action only resets the screen. A result is sent only when leaving through
            // back or the filter button.
            case R.id.action_clear:
                onClearButtonClick();
                break;
            // The toolbar's up arrow goes through onBackPressed, so it gets the same
            // clear-or-default handling as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The spinners and the maps are reset separately. The filter button and back read only the
     * maps, and the spinners change the maps only through their listeners, so resetting just one
     * would leave them out of step.
     */
    private void onClearButtonClick() {
        List<MultiSpinner> spinnerList = new ArrayList<>();
        spinnerList.add(industrySpinner);
        spinnerList.add(experienceSpinner);
        spinnerList.add(salarySpinner);
        spinnerList.add(specializationSpinner);
        spinnerList.add(provinceSpinner);
        spinnerList.add(typeOfEmploymentSpinner);
        clearFiltersSpinner(spinnerList);

        specializationMap = clearSelectedValuesMap(specializationMap);

        industryMap = clearSelectedValuesMap(industryMap);

        provinceMap = clearSelectedValuesMap(provinceMap);

        salaryMap = clearSelectedValuesMap(salaryMap);

        typeOfEmploymentMap = clearSelectedValuesMap(typeOfEmploymentMap);

        experienceMap = clearSelectedValuesMap(experienceMap);
    }

    @Override
    public void onBackPressed() {
        // getSelectedKeys returns null when a map has no true flag, so this branch means nothing
        // is selected anywhere, which includes every map being null. The caller then gets
        // RESULT_CODE_CLEAR. When any selection exists, the default back handling finishes without
        // a result being set here.
        if (getSelectedKeys(specializationMap) == null &&
                getSelectedKeys(industryMap) == null &&
                getSelectedKeys(provinceMap) == null &&
                getSelectedKeys(typeOfEmploymentMap) == null &&
                getSelectedKeys(experienceMap) == null &&
                getSelectedKeys(salaryMap) == null) {

            setResult(RESULT_CODE_CLEAR);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Expects all six pick-list collections to be non-null. For each category it rebuilds the map
     * in the list's order, keeping the flags, and queues the adapter refill. Only after all
     * refills are queued does it re-apply the map flags, because setSpinner compares the flag
     * count with the refilled adapter's count.
     */
    private void setPickList(PickList pickList) {
        specializationMap = initSpecializationMap(specializationMap,
                pickList.specializations.toArray(new Specialization[pickList.specializations.size()]));
        setItems(specializationArrayAdapter, pickList.specializations);

        industryMap = initIndustriesMap(industryMap,
                pickList.industries.toArray(new Industry[pickList.industries.size()]));
        setItems(industryArrayAdapter, pickList.industries);

        provinceMap = initProvinceMap(provinceMap,
                pickList.provinces.toArray(new Province[pickList.provinces.size()]));
        setItems(provinceArrayAdapter, pickList.provinces);

        typeOfEmploymentMap = initTypeOfEmploymentMap(typeOfEmploymentMap,
                pickList.jobTypes.toArray(new JobType[pickList.jobTypes.size()]));
        setItems(typeOfEmploymentAdapter, pickList.jobTypes);

        experienceMap = initExperienceMap(experienceMap,
                pickList.experiences.toArray(new Experience[pickList.experiences.size()]));
        setItems(experienceSpinnerAdapter, pickList.experiences);

        salaryMap = initSalaryMap(salaryMap,
                pickList.salaryRanges.toArray(new SalaryRange[pickList.salaryRanges.size()]));
        setItems(salarySpinnerAdapter, pickList.salaryRanges);

        // The flags come from values() in each map's insertion order, which is the order the
        // restore relies on to match spinner positions.
        setSpinner(specializationSpinner, UCollection.convertBooleanCollectionToList(specializationMap.values()));
        setSpinner(industrySpinner, UCollection.convertBooleanCollectionToList(industryMap.values()));
        setSpinner(provinceSpinner, UCollection.convertBooleanCollectionToList(provinceMap.values()));
        setSpinner(typeOfEmploymentSpinner, UCollection.convertBooleanCollectionToList(typeOfEmploymentMap.values()));
        setSpinner(experienceSpinner, UCollection.convertBooleanCollectionToList(experienceMap.values()));
        setSpinner(salarySpinner, UCollection.convertBooleanCollectionToList(salaryMap.values()));
    }

    @OnClick(R.id.offers_filter_button)
    public void onFilterButtonClick() {

        // Each category's selected ids go out under the same keys that initActivity reads back. A
        // category with no selection yields a null list, so its extra is stored with a null value
        // rather than an empty list.
        List<String> specializationsIds = getSelectedKeys(specializationMap);

        List<String> industriesIds = getSelectedKeys(industryMap);

        List<String> provincesIds = getSelectedKeys(provinceMap);

        List<String> typesOfEmploymentIds = getSelectedKeys(typeOfEmploymentMap);

        List<String> experiencesIds = getSelectedKeys(experienceMap);

        List<String> salariesIds = getSelectedKeys(salaryMap);

        Intent result = new Intent();
        result.putStringArrayListExtra("q[job_specializations_specialization_id_eq]", (ArrayList<String>) specializationsIds);
        result.putStringArrayListExtra("q[industry_id_eq]", (ArrayList<String>) industriesIds);
        result.putStringArrayListExtra("q[province_id_in]", (ArrayList<String>) provincesIds);
        result.putStringArrayListExtra("q[job_type_id_eq]", (ArrayList<String>) typesOfEmploymentIds);
        result.putStringArrayListExtra("q[experience_id_gteq]", (ArrayList<String>) experiencesIds);
        result.putStringArrayListExtra("q[salaray_range_min_gteq]", (ArrayList<String>) salariesIds);
        // The result is set before finish so the calling activity receives RESULT_CODE_FILTER
        // together with these extras.
        setResult(RESULT_CODE_FILTER, result);

        finish();
    }

    /**
     * Collects the ids whose flag is true, in map order. It returns null rather than an empty list
     * when no flag is set or the map is null, and onBackPressed depends on that null. Every flag
     * stored by this class is a non-null Boolean, so the unboxing in the loop does not fail.
     */
    private List<String> getSelectedKeys(Map<String, Boolean> map) {
        List<String> result = null;
        if (map != null && map.entrySet() != null) {
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (entry.getValue()) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(entry.getKey());
                }
            }
        }
        return result;
    }

    /**
     * Releases the views, maps and adapters, then unbinds ButterKnife before the base teardown.
     * setSpinner and setItems check for null, so a call that reaches them afterwards does nothing.
     */
    @Override
    protected void onDestroy() {
        toolbar = null;

        //Spinners
        specializationSpinner = null;
        industrySpinner = null;
        provinceSpinner = null;
        typeOfEmploymentSpinner = null;
        salarySpinner = null;
        experienceSpinner = null;

        //Maps with ids and selection flags
        specializationMap = null;
        industryMap = null;
        provinceMap = null;
        typeOfEmploymentMap = null;
        experienceMap = null;
        salaryMap = null;

        //Array adapters
        specializationArrayAdapter = null;
        industryArrayAdapter = null;
        provinceArrayAdapter = null;
        typeOfEmploymentAdapter = null;
        experienceSpinnerAdapter = null;
        salarySpinnerAdapter = null;

        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
