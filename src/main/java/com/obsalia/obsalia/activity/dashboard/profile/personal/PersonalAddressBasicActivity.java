/*
 * Collects nationality, secondary nationality, country and province ids for a Personal record
 * received from the previous screen's intent, using country and province picklists read from
 * shared preferences. initActivity fills the spinners and preselects the ids already in that
 * record. The spinner listeners store the chosen ids in fields, and choosing a country refilters
 * the province list to that country. The next button, the skip menu item and the skip dialog all
 * end in openAdvancedAddressView, which either merges the selections into the record or passes it
 * on untouched, depending on the skip flag. The skip path first compares the current values with
 * the profile cached in preferences.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.Province;
import com.obsalia.obsalia.network.response.profile.Personal;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.CustomMultiSpinner;
import com.obsalia.obsalia.utils.UString;
import com.thomashaertel.widget.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

public class PersonalAddressBasicActivity extends PersonalDefaultActivity implements DialogInterface.OnClickListener {

    /**
     * Shown as the coloured step counter after the toolbar title, and also used as the intent
     * extra key under which the updated Personal is handed to the next screen.
     */
    public static final String PAGE = "2/5";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.personal_nationality)
    MultiSpinner nationalitySpinner;
    @Bind(R.id.personal_second_nationality)
    MultiSpinner secondaryNationalitySpinner;
    @Bind(R.id.personal_country)
    MultiSpinner countrySpinner;
    @Bind(R.id.personal_province)
    CustomMultiSpinner provinceSpinner;

    /**
     * Set by the members injector during onCreate, before initActivity reads the picklist and
     * cached profile from it.
     */
    @Inject ObsaliaSharedPreferences preferences;

    /**
     * Record received from the previous screen; openAdvancedAddressView merges the selected ids
     * into this same object before forwarding it.
     */
    private Personal personal;
    /**
     * Personal from the profile saved in preferences; the skip item compares the current choices
     * against it to decide whether to prompt.
     */
    private Personal cachedPersonal;
    /**
     * Parallel to the country names: position i in a spinner selection maps to countriesIds[i].
     * The country spinner and both nationality spinners resolve their selections through this one
     * array.
     */
    private String[] countriesIds;
    /**
     * Province ids for the current country, parallel to the entries of the province adapter;
     * replaced whenever a country is picked.
     */
    private String[] provinceIds;
    private String[] provinces;
    /**
     * The selected ids stay null until the matching listener fires; the skip check then falls back
     * to the id already in personal.
     */
    private String selectedNationalId;
    private String selectedSecondaryNationalId;
    private String selectedProvinceId;
    private String selectedCountryId;
    private ArrayAdapter<String> nationalityAdapter;
    private ArrayAdapter<String> countryAdapter;
    private ArrayAdapter<String> provinceAdapter;
    private PickList pickList;
    /**
     * True when the user chose to move on without saving, in which case openAdvancedAddressView
     * forwards personal without merging selections. Reset in onResume.
     */
    private boolean skip;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_address_basic);
        // Injection must precede initActivity because the picklist and cached profile are both
        // read from the injected preferences, and binding must follow setContentView because views
        // are looked up in that layout.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {
        initToolbar(toolbar, getString(R.string.activity_personal));
        personal = getPersonalData(getIntent());
        cachedPersonal = getCachedPersonal(preferences);
        pickList = getPickList(preferences);
        String[] countries = getCountries(pickList);
        countriesIds = getCountriesIds(pickList);
        // With no country id, the names cover every province in the picklist, whereas
        // getProvinceIds returns an empty array for a null country. The record branch below
        // replaces both with the lists for the record's country.
        String[] provinces = getProvinces(pickList);
        provinceIds = getProvinceIds(pickList);
        // Nationality and secondary nationality share one adapter, so the second initSpinner call
        // clears and refills that same adapter with the same country names.
        provinceAdapter = getSpinnerAdapter();
        nationalityAdapter = getSpinnerAdapter();
        countryAdapter = getSpinnerAdapter();
        if (personal != null) {
            initSpinner(countrySpinner, countryAdapter, countrySpinnerListener, countries, countriesIds, personal.countryId);
            // The province spinner is marked ready here only when the record already has a country
            // and the country spinner shows text after preselection; otherwise
            // countrySpinnerListener does it once a country is picked.
            if (personal.countryId != null && countrySpinner != null && countrySpinner.getText() != null
                    && provinceSpinner != null) {
                provinceSpinner.setReady(true);
            }
            initSpinner(nationalitySpinner, nationalityAdapter, nationalitySpinnerListener, countries, countriesIds, personal.nationalityId);
            initSpinner(secondaryNationalitySpinner, nationalityAdapter, secondaryNationalitySpinnerListener, countries, countriesIds, personal.secondaryNationalityId);
            // Names and ids are filtered by the same country and in the same picklist order, so
            // they line up by position; a country with two provinces gives two names and their two
            // ids.
            provinces = getProvinces(pickList, personal.countryId);
            provinceIds = getProvinceIds(pickList, personal.countryId);
            initSpinner(provinceSpinner, provinceAdapter, provinceSpinnerListener, provinces, provinceIds, personal.provinceId);
        } else {
            // No record to preselect from, so only the names are loaded.
            initSpinner(countrySpinner, countryAdapter, countrySpinnerListener, countries);
            initSpinner(nationalitySpinner, nationalityAdapter, nationalitySpinnerListener, countries);
            initSpinner(secondaryNationalitySpinner, nationalityAdapter, secondaryNationalitySpinnerListener, countries);
            initSpinner(provinceSpinner, provinceAdapter, provinceSpinnerListener, provinces);
        }
    }

    /**
     * Appends the step counter and colours only that part. For a title "Personal" the text is
     * "Personal 2/5" and the span runs from index 9 to 12, covering "2/5". Without an action bar,
     * the title is left as it is.
     */
    private void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                String text = title + " ";
                SpannableString str = new SpannableString(text + PAGE);
                str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_toolbar_counter)), text.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ab.setTitle(str);
            }
        }
    }

    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        return preferences != null ? preferences.getPickList() : null;
    }

    /**
     * Returns null rather than an empty array when the picklist has no countries; initSpinner then
     * leaves the adapter empty.
     */
    private String[] getCountries(PickList pickList) {
        String[] countries = null;
        if (pickList != null && pickList.countries != null && pickList.countries.size() > 0) {
            countries = new String[pickList.countries.size()];
            int index = 0;
            for (Country country : pickList.countries) {
                countries[index] = country.name;
                index++;
            }
        }
        return countries;
    }

    /**
     * Walks the same list in the same order as getCountries, so names and ids are parallel arrays
     * indexed by position.
     */
    private String[] getCountriesIds(PickList pickList) {
        String[] countries = null;
        if (pickList != null && pickList.countries != null && pickList.countries.size() > 0) {
            countries = new String[pickList.countries.size()];
            int index = 0;
            for (Country country : pickList.countries) {
                countries[index] = country.id;
                index++;
            }
        }
        return countries;
    }

    private String[] getProvinces(PickList pickList) {
        return getProvinces(pickList, null);
    }

    private String[] getProvinceIds(PickList pickList) {
        return getProvinceIds(pickList, null);
    }

    /**
     * Keeps provinces whose countryId equals the given id, or all provinces when the id is null.
     * The result is an empty array, not null, when there is no picklist.
     */
    private String[] getProvinces(PickList pickList, String countryId) {
        List<String> provinces = new ArrayList<>();
        if (pickList != null && pickList.provinces != null && pickList.provinces.size() > 0) {
            for (Province province : pickList.provinces) {
                if (countryId == null || countryId.equals(province.countryId)) {
                    provinces.add(province.name);
                }
            }
        }
        return provinces.toArray(new String[provinces.size()]);
    }

    /**
     * Unlike getProvinces, a null country id yields no ids at all. Otherwise ids are collected in
     * the same picklist order as the names, so the two arrays line up.
     */
    private String[] getProvinceIds(PickList pickList, String countryId) {
        List<String> list = new ArrayList<>();
        if (countryId == null || pickList == null || pickList.provinces == null || pickList.provinces.size() <= 0) {
            return list.toArray(new String[list.size()]);
        }

        for (Province province : pickList.provinces) {
            if (countryId.equals(province.countryId)) {
                list.add(province.id);
            }
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Each call makes a new, empty adapter using the platform dropdown item layout; initSpinner
     * fills it.
     */
    private ArrayAdapter<String> getSpinnerAdapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Unwraps the Personal the previous screen stored under its PAGE key. When the extra is
     * absent, a fresh Personal is used so later code has an object to write ids into.
     */
    private Personal getPersonalData(Intent intent) {
        return intent != null && intent.hasExtra(PersonalBasicActivity.PAGE) ? Parcels.unwrap(intent.getParcelableExtra(PersonalBasicActivity.PAGE)) : new Personal();
    }

    /**
     * Attaches the adapter and listener before filling the items, then preselects by id. With ids
     * [a, b, c] and a record id b, the selection becomes [false, true, false]. No selection is set
     * when the ids or the record id are null; if no id matches, an all-false array is passed.
     */
    private void initSpinner(MultiSpinner spinner, ArrayAdapter<String> adapter, MultiSpinner.MultiSpinnerListener listener, String[] items, String[] itemsIds, String personalItemId) {
        if (spinner != null && adapter != null && listener != null) {
            spinner.setAdapter(adapter, false, listener);
            adapter.clear();
            if (items != null) {
                adapter.addAll(items);
                if (itemsIds != null && personalItemId != null) {
                    boolean[] array = new boolean[itemsIds.length];
                    for (int index = 0; index < itemsIds.length; index++) {
                        array[index] = itemsIds[index].equals(personalItemId);
                    }
                    spinner.setSelected(array);
                }
            }
        }
    }

    private void initSpinner(MultiSpinner spinner, ArrayAdapter<String> adapter, MultiSpinner.MultiSpinnerListener listener, String[] items) {
        initSpinner(spinner, adapter, listener, items, null, null);
    }

    /**
     * Returns the id at the first selected position, so a selection [false, true, true] over [a,
     * b, c] yields b. Returns null when nothing is selected or there are no ids. selection is
     * indexed by the positions of ids, so both arrays must describe the same items.
     */
    private String getSelectedItem(String[] ids, boolean[] selection) {
        String selectedId = null;
        if (ids != null && ids.length > 0 && selection != null) {
            for (int index = 0; index < ids.length; index++) {
                if (selection[index]) {
                    selectedId = ids[index];
                    break;
                }
            }
        }
        return selectedId;
    }

    /**
     * The nationality and province listeners only record the chosen id; the record itself is
     * updated later in openAdvancedAddressView.
     */
    MultiSpinner.MultiSpinnerListener nationalitySpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override public void onItemsSelected(boolean[] selected) {
            selectedNationalId = getSelectedItem(countriesIds, selected);
        }
    };

    MultiSpinner.MultiSpinnerListener secondaryNationalitySpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override public void onItemsSelected(boolean[] selected) {
            selectedSecondaryNationalId = getSelectedItem(countriesIds, selected);
        }
    };

    MultiSpinner.MultiSpinnerListener provinceSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override public void onItemsSelected(boolean[] selected) {
            selectedProvinceId = getSelectedItem(provinceIds, selected);
        }
    };

    /**
     * Picking a country invalidates any province. The selected and stored province ids are cleared
     * and the province names and ids are rebuilt for the new country. The adapter is then refilled
     * and the province text wiped, so no province from another country stays shown, and the
     * spinner is marked ready.
     */
    MultiSpinner.MultiSpinnerListener countrySpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override public void onItemsSelected(boolean[] selected) {
            selectedCountryId = getSelectedItem(countriesIds, selected);
            selectedProvinceId = null;
            if (personal != null) {
                personal.provinceId = null;
            }
            provinceIds = getProvinceIds(pickList, selectedCountryId);
            provinces = getProvinces(pickList, selectedCountryId);
            if (provinceAdapter != null) {
                provinceAdapter.clear();
                provinceAdapter.addAll(provinces);
            }
            if (provinceSpinner != null) {
                if (provinceSpinner.getText() != null) {
                    provinceSpinner.getText().clear();
                }
                provinceSpinner.setReady(true);
            }
        }
    };

    /**
     * The skip item is added only when the screen was opened with the personal_skip flag;
     * returning true shows the menu in either case.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            getMenuInflater().inflate(R.menu.menu_personal_address_basic, menu);
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_skip:
                // Moves on without a prompt when every spinner is empty or the current values
                // equal the cached profile. Each value is the freshly selected id if there is one,
                // else the id already in personal. Otherwise showSkipMessage receives this
                // activity, which implements the dialog click listener below.
                if (!areAllInputsEmpty(provinceSpinner, nationalitySpinner, secondaryNationalitySpinner, countrySpinner) && !isCachedPersonalSame(cachedPersonal, selectedProvinceId != null ? selectedProvinceId : personal.provinceId, selectedNationalId != null ? selectedNationalId : personal.nationalityId, selectedSecondaryNationalId != null ? selectedSecondaryNationalId : personal.secondaryNationalityId, selectedCountryId != null ? selectedCountryId : personal.countryId)) {
                    skip = false;
                    showSkipMessage(this);
                } else {
                    skip = true;
                    openAdvancedAddressView();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false when nothing is cached, so with no cached profile a non-empty form always
     * prompts before skipping.
     */
    private boolean isCachedPersonalSame(Personal cachedPersonalData, String provinceId, String nationalityId, String secondaryNationalityId, String countryId) {
        if (cachedPersonalData == null) {
            return false;
        }
        return areStringsTheSameIgnoringNulls(cachedPersonalData.provinceId, provinceId) &&
                areStringsTheSameIgnoringNulls(cachedPersonalData.nationalityId, nationalityId) &&
                areStringsTheSameIgnoringNulls(cachedPersonalData.secondaryNationalityId, secondaryNationalityId) &&
                areStringsTheSameIgnoringNulls(cachedPersonalData.countryId, countryId);
    }

    /**
     * Treats null as an empty string, so null matches null and also matches an empty id; otherwise
     * it is a plain equals.
     */
    private boolean areStringsTheSameIgnoringNulls(String left, String right) {
        if (left == null) {
            left = "";
        }
        if (right == null) {
            right = "";
        }
        return left.equals(right);
    }

    /**
     * The spinners are passed here as EditText. Null entries and null text count as empty, and a
     * null or empty argument list returns true.
     */
    private boolean areAllInputsEmpty(EditText... inputs) {
        if (inputs != null && inputs.length > 0) {
            for (EditText input : inputs) {
                if (input != null && input.getText() != null) {
                    if (!UString.isTextEmpty(input.getText().toString())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @OnClick(R.id.personal_next_button)
    public void onNextButtonClick() {
        // Checks only three spinners, leaving out secondary nationality. The empty-inputs message
        // appears only in the skip flow; outside it, even an empty form moves on.
        if (areAllInputsEmpty(countrySpinner, nationalitySpinner, provinceSpinner) && getIntent() != null && getIntent().getBooleanExtra("personal_skip", false)) {
            showEmptyInputsMessageForSkipButton();
        } else {
            openAdvancedAddressView();
        }
    }

    @OnClick(R.id.personal_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override protected void onResume() {
        super.onResume();
        // Clears skip when the screen comes back to the foreground, so a skip from an earlier
        // visit does not stop later selections from being merged.
        skip = false;
    }

    private void openAdvancedAddressView() {
        Personal data = personal;
        // With skip set, the record goes on as received, without merging the current selections.
        if (!skip) {
            data = getPersonalData(personal, selectedCountryId, selectedNationalId, selectedSecondaryNationalId, selectedProvinceId);
        }

        Intent intent = new Intent(PersonalAddressBasicActivity.this, PersonalAddressAdvancedActivity.class);
        intent.putExtra(PersonalAddressBasicActivity.PAGE, Parcels.wrap(data));

        // The personal_skip and welcome flags are forwarded only when they are true on this
        // screen's intent.
        if (getIntent() != null && getIntent().getBooleanExtra("personal_skip", false))
            intent.putExtra("personal_skip", true);

        if (getIntent() != null && getIntent().hasExtra("welcome")
                && getIntent().getBooleanExtra("welcome", false)) {
            intent.putExtra("welcome", true);
        }

        startActivity(intent);
    }

    /**
     * Merges into and returns the given object. A field takes the new id when it is currently
     * null, or when the new id is non-null and different. A record with country A stays A if
     * nothing was picked and becomes B if B was picked, while a null field may be set to null.
     */
    private Personal getPersonalData(Personal personalData, String countryId, String nationalityId, String secondaryNationalityId, String provinceId) {
        if (personalData == null) {
            personalData = new Personal();
        }

        if (personalData.countryId == null || (countryId != null && !personalData.countryId.equals(countryId)))
            personalData.countryId = countryId;
        if (personalData.nationalityId == null || (nationalityId != null && !personalData.nationalityId.equals(nationalityId)))
            personalData.nationalityId = nationalityId;
        if (personalData.secondaryNationalityId == null || (secondaryNationalityId != null && !personalData.secondaryNationalityId.equals(secondaryNationalityId)))
            personalData.secondaryNationalityId = secondaryNationalityId;
        if (personalData.provinceId == null || (provinceId != null && !personalData.provinceId.equals(provinceId)))
            personalData.provinceId = provinceId;

        return personalData;
    }

    @Override protected void onDestroy() {
        toolbar = null;
        nationalitySpinner = null;
        countrySpinner = null;
        provinceSpinner = null;
        personal = null;
        countriesIds = null;
        provinceIds = null;
        provinces = null;
        selectedNationalId = null;
        selectedSecondaryNationalId = null;
        selectedProvinceId = null;
        selectedCountryId = null;
        nationalityAdapter = null;
        countryAdapter = null;
        provinceAdapter = null;
        pickList = null;
        countrySpinnerListener = null;
        nationalitySpinnerListener = null;
        provinceSpinnerListener = null;
        // Unbinding goes through the view binder, which clears the bound view fields.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Positive saves the current selections and continues, negative continues with the record
     * unchanged, and neutral stays on this screen after dismissing the dialog. Other button codes
     * and a null dialog do nothing.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    skip = false;
                    openAdvancedAddressView();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    skip = true;
                    openAdvancedAddressView();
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
     * Returns the personal section of the stored profile, or null when preferences or the profile
     * are missing; isCachedPersonalSame treats that null as a difference.
     */
    private Personal getCachedPersonal(ObsaliaSharedPreferences preferences) {
        Personal cachedPersonal = null;
        if (preferences != null) {
            Profile profile = preferences.getProfile();
            if (profile != null) {
                cachedPersonal = profile.personal;
            }
        }
        return cachedPersonal;
    }
}
