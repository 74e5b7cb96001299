/*
 * Lets the user pick a primary specialization, a secondary specialization nested under it, and a
 * seniority level for an employment entry, then moves on to ExperienceLocationActivity. The
 * existing employment and the pending EmploymentRequest arrive as Parceler-wrapped intent extras.
 * The pick list is read from shared preferences when complete there; otherwise it is fetched from
 * the service, and the success callback caches it and fills the spinners. The primary choice
 * decides what the secondary spinner offers, and the spinner listeners keep the selected-value
 * fields in step with the UI. On next, only ids that differ from the existing employment are put
 * into the request, and the request is passed on with the employment.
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
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.SeniorityLevel;
import com.obsalia.obsalia.network.response.picklist.Specialization;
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

/**
 * Implements ProgressCallback so the pick-list request can show and hide progress here, and
 * DialogInterface.OnClickListener so any button on a dialog that uses this activity as its
 * listener closes the dialog and the activity.
 */
public class ExperienceSpecializationActivity extends ObsaliaBaseActivity implements ProgressCallback, DialogInterface.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.experience_specialization_primary)
    MultiSpinner specializationPrimarySpinner;
    @Bind(R.id.experience_specialization_secondary)
    MultiSpinner specializationSecondarySpinner;
    @Bind(R.id.experience_seniority_level_input)
    MultiSpinner seniorityLevelSpinner;

    /**
     * Key used both to read the incoming request and to hand it to the next screen, so every step
     * of the flow shares one accumulating request.
     */
    public static final String EMPLOYMENT_REQUEST_KEY = "employment_request";

    /**
     * Entry being edited, or null when the intent has no "employment" extra; its ids seed the
     * initial selections and are the baseline for deciding which fields go into the request.
     */
    private Employment employment;
    /**
     * Fields gathered by earlier steps; may be null, in which case openExperienceDateView starts a
     * new request.
     */
    private EmploymentRequest request;

    /**
     * Parallel to specializationsPrimary: index i of the names is the label of list entry i, which
     * is how a spinner position maps back to an object.
     */
    private String[] specializationsPrimaryNames;
    private List<Specialization> specializationsPrimary;

    /**
     * Parallel to specializationsSecondary and rebuilt each time the primary changes, since it
     * holds only that primary's children.
     */
    private String[] specializationsSecondaryNames;
    private List<Specialization> specializationsSecondary;

    /**
     * Both arrays are built from the same seniority list in the same order, so position i of the
     * spinner maps to seniorityLevelIds[i].
     */
    private String[] seniorityLevelIds;
    private String[] seniorityLevelNames;

    /**
     * Set by the spinner listeners and by initSpinnersFromPicklist; the secondary is reset to null
     * whenever the primary changes.
     */
    private Specialization selectedSpecializationPrimary;
    private Specialization selectedSpecializationSecondary;

    /**
     * Starts from the employment's id and is replaced by the seniority listener; null or empty
     * stops the user from moving on.
     */
    private String selectedSeniorityLevelId;

    @Inject
    ObsaliaService service;

    @Inject
    ObsaliaSharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_specialization);

        // Injection must happen before initActivity, which reads preferences and service.
        DaggerInjector.get().inject(this);

        // Views must be bound before initActivity, because every spinner and toolbar call there
        // uses these fields.
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_experience));

        this.employment = getEmployment(getIntent());
        this.request = getEmploymentRequest(getIntent());

        PickList picklist = getPickList(this.preferences);

        // The cached list is used only when it has specializations and a non-empty seniority list;
        // otherwise the spinners stay empty until the fetch succeeds and its callback runs
        // initSpinnersFromPicklist.
        if (picklist != null && picklist.specializations != null && picklist.seniorityLevels != null && !picklist.seniorityLevels.isEmpty()) {
            initSpinnersFromPicklist(picklist);
        } else {
            getPickList(service, getPickListCallback, this);
        }
    }

    /**
     * Fills all three spinners from the pick list and restores the current or stored selections.
     */
    private void initSpinnersFromPicklist(PickList pickList) {
        this.specializationsPrimaryNames = getSpecializationsPrimaryNames(pickList.specializations);

        this.specializationsPrimary = pickList.specializations;

        initSpinnerValues(this, specializationPrimarySpinner, specializationPrimarySpinnerListener, specializationsPrimaryNames);

        // A primary already chosen is looked up again by id so the field points at an object of
        // this list; otherwise the primary is inferred from the employment's stored id, which is a
        // secondary-level id.
        if (this.selectedSpecializationPrimary != null) {
            this.selectedSpecializationPrimary = getSpecializationPrimaryById(this.selectedSpecializationPrimary.id, this.specializationsPrimary);
        }
        else if (this.employment != null && this.employment.specializationId != null) {
            this.selectedSpecializationPrimary = getSpecializationPrimaryFromSecondaryId(this.employment.specializationId, pickList.specializations);
        }

        if (selectedSpecializationPrimary != null) {

            // One-hot array over the primaries, e.g. id "b" against entries a, b, c gives false,
            // true, false.
            boolean[] selectionPrimary = getSpecializationSelection(this.selectedSpecializationPrimary.id, this.specializationsPrimary);

            if (selectionPrimary != null) {
                setSpinnerSelection(specializationPrimarySpinner, selectionPrimary);
            }

            // The secondary spinner and specializationsSecondary must be filled first, because the
            // next selection is sized and matched against that children list.
            setupSecondarySpecializationSpinnerValuesForPrimary(selectedSpecializationPrimary);

            // The employment's stored id is matched among the children of the chosen primary to
            // preselect the secondary spinner.
            boolean[] selectionSecondary = getSpecializationSelection(this.employment.specializationId, this.specializationsSecondary);

            if (selectionSecondary != null) {
                setSpinnerSelection(specializationSecondarySpinner, selectionSecondary);
            }
        } else {
            // With no primary there are no children to offer, so the secondary choice is cleared
            // and the spinner disabled until a primary is picked.
            clearSpecializationSecondLevelSelection();
            specializationSecondarySpinner.setEnabled(false);
        }

        // Names and ids come from the same list in the same order, keeping spinner positions and
        // ids aligned.
        this.seniorityLevelNames = getSeniorityLevelNames(pickList.seniorityLevels);

        this.seniorityLevelIds = getSeniorityLevelIds(pickList.seniorityLevels);

        initSpinnerValues(this, seniorityLevelSpinner, seniorityLevelSpinnerListener, seniorityLevelNames);

        // Seeding selectedSeniorityLevelId as well as the spinner lets next succeed without the
        // user touching the seniority spinner.
        if (this.employment != null && this.employment.seniorityLevelId != null) {
            this.selectedSeniorityLevelId = this.employment.seniorityLevelId;

            boolean[] selection = getSelection(this.employment.seniorityLevelId, this.seniorityLevelIds);

            if (selection != null) {
                setSpinnerSelection(seniorityLevelSpinner, selection);
            }
        }
    }

    /**
     * Linear search comparing each entry's id with the given one; the first match wins, and null
     * is returned when none matches.
     */
    private Specialization getSpecializationPrimaryById(String id, List<Specialization> specializations) {
        for (Specialization specialization : specializations) {
            if (specialization.id.equals(id)) {
                return specialization;
            }
        }
        return null;
    }

    /**
     * Makes the given primary current and rebuilds the secondary spinner from its children,
     * enabling it; names and list come from the same children, so positions line up.
     */
    private void setupSecondarySpecializationSpinnerValuesForPrimary(Specialization primarySpecialization) {
        this.selectedSpecializationPrimary = primarySpecialization;

        this.specializationsSecondary = primarySpecialization.children;

        this.specializationsSecondaryNames = getSpecializationsSecondaryNames(primarySpecialization);

        specializationSecondarySpinner.setEnabled(true);

        initSpinnerValues(this, specializationSecondarySpinner, specializationSecondarySpinnerListener, specializationsSecondaryNames);
    }

    /**
     * Clears the secondary choice: an all-false array sized to the current children unselects
     * every item, and the shown text is emptied; the size check skips building a zero-length
     * selection.
     */
    private void clearSpecializationSecondLevelSelection() {
        this.selectedSpecializationSecondary = null;

        if (this.specializationsSecondary != null && this.specializationsSecondary.size() > 0) {
            setSpinnerSelection(specializationSecondarySpinner, new boolean[this.specializationsSecondary.size()]);
        }

        specializationSecondarySpinner.setText("");
    }

    /**
     * Returns the primary whose children contain an entry with the given id, e.g. a secondary "x"
     * listed under primary P yields P; null when the id or list is null or empty, or nothing
     * matches.
     */
    private Specialization getSpecializationPrimaryFromSecondaryId(String secondarySpecializationId, List<Specialization> specializations) {
        Specialization result = null;

        if (secondarySpecializationId != null && specializations != null && specializations.size() > 0) {
            for (Specialization primarySpecialization : specializations) {
                for (Specialization secondarySpecialization : primarySpecialization.children) {
                    if (secondarySpecialization.id != null && secondarySpecialization.id.equals(secondarySpecializationId)) {
                        result = primarySpecialization;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reacts to a new primary choice by resolving it from the spinner positions and rebuilding the
     * secondary spinner for it.
     */
    private MultiSpinner.MultiSpinnerListener specializationPrimarySpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            Specialization primarySpecialization = getSelectedSpecialization(selected, specializationsPrimary);

            selectedSpecializationPrimary = primarySpecialization;

            // A previously chosen secondary belongs to the old primary, so it is dropped before
            // the new children are loaded.
            selectedSpecializationSecondary = null;

            // With every primary unticked there are no children to offer, so the secondary
            // spinner is disabled as when no primary was set.
            if (primarySpecialization != null) {
                setupSecondarySpecializationSpinnerValuesForPrimary(primarySpecialization);
            } else {
                specializationSecondarySpinner.setEnabled(false);
            }

            // Runs after setup because it sizes its all-false selection from the
            // specializationsSecondary that setup just replaced.
            clearSpecializationSecondLevelSelection();
        }
    };

    /**
     * Positions index specializationsSecondary, so this always refers to a child of the current
     * primary.
     */
    private MultiSpinner.MultiSpinnerListener specializationSecondarySpinnerListener = new MultiSpinner.MultiSpinnerListener() {

        @Override
        public void onItemsSelected(boolean[] selected) {
            selectedSpecializationSecondary = getSelectedSpecialization(selected, specializationsSecondary);
        }
    };

    /**
     * Maps the chosen position to an id through seniorityLevelIds; no selection yields null.
     */
    private MultiSpinner.MultiSpinnerListener seniorityLevelSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            selectedSeniorityLevelId = getSelectedSeniorityLevelId(selected, seniorityLevelIds);
        }
    };

    /**
     * Installs the toolbar as action bar and shows the up arrow, which onOptionsItemSelected
     * treats as back; the title is set only when non-null.
     */
    private void initToolbar(ObsaliaBaseActivity activity, Toolbar toolbar, String title) {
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

    /**
     * runOnUiThread runs at once on the UI thread and posts otherwise, so a selection set after
     * initSpinnerValues is applied after the spinner's items in both cases; null spinner or
     * selection does nothing.
     */
    private void setSpinnerSelection(final MultiSpinner spinner, final boolean[] selection) {
        if (spinner != null && selection != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spinner.setSelected(selection);
                }
            });
        }
    }

    /**
     * Sets the text on the UI thread and moves the cursor to its end; null arguments do nothing.
     */
    private void initCityInput(final EditText editText, final String city) {
        if (editText != null && city != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editText.setText(city);
                    editText.setSelection(editText.getText().length());
                }
            });
        }
    }

    /**
     * One-hot array marking positions whose id equals the selected one, e.g. "2" against "1", "2",
     * "3" gives false, true, false; null when the ids are missing or empty or the selected id is
     * null, and callers then leave the spinner as is.
     */
    private boolean[] getSelection(String selectedId, String[] ids) {
        boolean[] selection = null;

        if (ids != null && ids.length > 0 && selectedId != null) {
            selection = new boolean[ids.length];

            int i = 0;

            for (String id : ids) {
                selection[i] = selectedId.equals(id);

                i++;
            }
        }

        return selection;
    }

    /**
     * Same one-hot build as getSelection, but compares against each Specialization's id and sizes
     * the array from the list.
     */
    private boolean[] getSpecializationSelection(String selectedSpecializationId, List<Specialization> specializations) {
        boolean[] selection = null;

        if (specializations != null && specializations.size() > 0 && selectedSpecializationId != null) {
            selection = new boolean[specializations.size()];

            int i = 0;

            for (Specialization specialization : specializations) {
                selection[i] = selectedSpecializationId.equals(specialization.id);

                i++;
            }
        }

        return selection;
    }


    /**
     * Creates an empty adapter and hands it, the items, the listener and the spinner to
     * ExperienceLocationRunnable on the UI thread; returns null and leaves the spinner untouched
     * when spinner or items are null.
     */
    private ArrayAdapter<String> initSpinnerValues(Context context, MultiSpinner spinner,
                                                   MultiSpinner.MultiSpinnerListener listener, String[] names) {
        ArrayAdapter<String> adapter = null;

        if (spinner != null && names != null) {

            adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);

            this.runOnUiThread(new ExperienceLocationRunnable(adapter, names, listener, spinner));
        }

        return adapter;
    }

    /**
     * Unwraps the Parceler-wrapped "employment" extra; null when the intent or extra is absent.
     */
    private Employment getEmployment(Intent intent) {
        Employment employment = null;

        if (intent != null && intent.hasExtra("employment")) {
            employment = Parcels.unwrap(intent.getParcelableExtra("employment"));
        }

        return employment;
    }

    /**
     * Unwraps the request passed from the previous step under EMPLOYMENT_REQUEST_KEY; null when
     * absent.
     */
    private EmploymentRequest getEmploymentRequest(Intent intent) {
        EmploymentRequest request = null;

        if (intent != null && intent.hasExtra(EMPLOYMENT_REQUEST_KEY)) {
            request = Parcels.unwrap(intent.getParcelableExtra(EMPLOYMENT_REQUEST_KEY));
        }

        return request;
    }

    /**
     * Reads the cached pick list; null when there are no preferences or nothing is cached.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList pickList = null;

        if (preferences != null) {
            pickList = preferences.getPickList();
        }

        return pickList;
    }

    /**
     * Starts an asynchronous fetch; with a progress callback the call also drives showProgress and
     * hideProgress. Nothing is sent when service or callback is null.
     */
    private void getPickList(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {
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
     * Names in list order; a null entry or name leaves null at that index so positions still match
     * list indices. Null or empty input gives null.
     */
    private String[] getSpecializationsPrimaryNames(List<Specialization> specializations) {
        String[] result = null;

        if (specializations != null && specializations.size() > 0) {
            result = new String[specializations.size()];

            int i = 0;

            for (Specialization specialization : specializations) {
                if (specialization != null && specialization.name != null) {
                    result[i] = specialization.name;
                }

                i++;
            }
        }

        return result;
    }

    /**
     * Ids in list order, with null left at the index of any null entry or id so positions stay
     * aligned.
     */
    private String[] getSpecializationsPrimaryIds(List<Specialization> specializations) {
        String[] result = null;

        if (specializations != null && specializations.size() > 0) {
            result = new String[specializations.size()];

            int i = 0;

            for (Specialization specialization : specializations) {
                if (specialization != null && specialization.id != null) {
                    result[i] = specialization.id;
                }

                i++;
            }
        }

        return result;
    }

    /**
     * Seniority labels in list order; null entries or names leave null at their index, and null or
     * empty input gives null.
     */
    private String[] getSeniorityLevelNames(List<SeniorityLevel> seniorityLevels) {
        String[] result = null;

        if (seniorityLevels != null && seniorityLevels.size() > 0) {
            result = new String[seniorityLevels.size()];

            int i = 0;

            for (SeniorityLevel item : seniorityLevels) {
                if (item != null && item.name != null) {
                    result[i] = item.name;
                }

                i++;
            }
        }

        return result;
    }

    /**
     * Seniority ids in the same order as getSeniorityLevelNames, which is what lets a spinner
     * position be turned into an id.
     */
    private String[] getSeniorityLevelIds(List<SeniorityLevel> seniorityLevels) {
        String[] result = null;

        if (seniorityLevels != null && seniorityLevels.size() > 0) {
            result = new String[seniorityLevels.size()];

            int i = 0;

            for (SeniorityLevel item : seniorityLevels) {
                if (item != null && item.id != null) {
                    result[i] = item.id;
                }

                i++;
            }
        }

        return result;
    }

    /**
     * Ids of the given primary's children in order; null when the primary has no children.
     */
    private String[] getSpecializationsSecondaryIds(Specialization specialization) {
        String[] result = null;

        if (specialization != null && specialization.children != null && specialization.children.size() > 0) {
            result = new String[specialization.children.size()];

            int i = 0;

            for (Specialization secondLevelSpecialization : specialization.children) {
                if (secondLevelSpecialization != null && secondLevelSpecialization.id != null) {
                    result[i] = secondLevelSpecialization.id;
                }

                i++;
            }
        }

        return result;
    }

    /**
     * Labels of the given primary's children; an index stays null when the child or its id is
     * null, otherwise it holds the child's name.
     */
    private String[] getSpecializationsSecondaryNames(Specialization specialization) {
        String[] result = null;

        if (specialization != null && specialization.children != null && specialization.children.size() > 0) {
            result = new String[specialization.children.size()];

            int i = 0;

            for (Specialization secondLevelSpecialization : specialization.children) {
                if (secondLevelSpecialization != null && secondLevelSpecialization.id != null) {
                    result[i] = secondLevelSpecialization.name;
                }

                i++;
            }
        }

        return result;
    }

    /**
     * Returns the entry at the first true position, e.g. false, true, false over A, B, C gives B;
     * null when either input is null, the lengths differ, or nothing is selected. The length check
     * keeps a selection from another list from indexing this one.
     */
    private Specialization getSelectedSpecialization(boolean[] selection, List<Specialization> specializations) {
        Specialization selectedSpecialization = null;

        int i = 0;

        if (specializations != null && selection != null && selection.length == specializations.size()) {
            for (boolean isSelected : selection) {
                if (isSelected) {
                    selectedSpecialization = specializations.get(i);
                    break;
                }

                i++;
            }
        }

        return selectedSpecialization;
    }

    /**
     * Same first-true lookup as getSelectedSpecialization but returns the id string; null when
     * lengths differ or nothing is selected.
     */
    private String getSelectedSeniorityLevelId(boolean[] selection, String[] seniorityLevelIds) {
        String selectedId = null;

        int i = 0;

        if (seniorityLevelIds != null && selection != null && selection.length == seniorityLevelIds.length) {
            for (boolean isSelected : selection) {
                if (isSelected) {
                    selectedId = seniorityLevelIds[i];
                    break;
                }

                i++;
            }
        }

        return selectedId;
    }

    /**
     * The secondary id comes from the spinner, else from the existing employment, so an edit where
     * the user changed nothing still passes the specialization check.
     */
    @OnClick(R.id.experience_next_button)
    public void onNextButtonClick() {
        String selectedSpecializationSecondaryId = null;

        if (this.selectedSpecializationSecondary != null) {
            selectedSpecializationSecondaryId = this.selectedSpecializationSecondary.id;
        } else if (this.employment != null && this.employment.specializationId != null && !this.employment.specializationId.isEmpty()) {
            selectedSpecializationSecondaryId = this.employment.specializationId;
        }

        openExperienceDateView(this, request, employment, selectedSpecializationSecondaryId, this.selectedSeniorityLevelId);
    }

    @OnClick(R.id.experience_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null && pickList != null) {
            preferences.setPickList(pickList);
        }
    }

    /**
     * Requires a specialization and then a seniority level, showing an error dialog and staying
     * here when either is missing. Only ids differing from the employment's are put into the
     * request, e.g. stored specialization "5" kept as "5" and seniority changed from "1" to "2"
     * puts only seniority_level_id.
     */
    private void openExperienceDateView(Context context, EmploymentRequest request, Employment employment, String selectedSpecializationId, String selectedSeniorityLevelId) {
        if (request == null) {
            request = new EmploymentRequest();
        }

        if (selectedSpecializationId != null && !UString.isTextEmpty(selectedSpecializationId)) {
            if (employment == null || employment.specializationId == null || !employment.specializationId.equals(selectedSpecializationId)) {
                request.put("employment_position[specialization_id]", selectedSpecializationId);
            }

            if (selectedSeniorityLevelId != null && !UString.isTextEmpty(selectedSeniorityLevelId)) {
                if (employment == null || employment.seniorityLevelId == null || !selectedSeniorityLevelId.equals(employment.seniorityLevelId)) {
                    request.put("employment_position[seniority_level_id]", selectedSeniorityLevelId);
                }

                Intent intent = new Intent(context, ExperienceLocationActivity.class);
                intent.putExtra("employment", Parcels.wrap(employment));
                intent.putExtra(EMPLOYMENT_REQUEST_KEY, Parcels.wrap(request));

                // The welcome flag is carried to the next screen only when this activity's intent
                // has it and it is true.
                if (context instanceof ExperienceSpecializationActivity
                        && ((ExperienceSpecializationActivity) context).getIntent() != null
                        && ((ExperienceSpecializationActivity) context).getIntent().hasExtra("welcome")
                        && ((ExperienceSpecializationActivity) context).getIntent().getBooleanExtra("welcome", true)) {
                    intent.putExtra("welcome", true);
                }

                context.startActivity(intent);
            } else {
                showMessageWithTitle(context.getString(R.string.experience_seniority_level_error_title),
                        context.getString(R.string.experience_seniority_level_error_message));
            }
        } else {
            showMessageWithTitle(context.getString(R.string.experience_specialization_error_title),
                    context.getString(R.string.experience_specialization_error_message));
        }
    }

    /**
     * Drops references to views, data and listeners before unbinding, so callbacks arriving after
     * destruction find them cleared.
     */
    @Override
    protected void onDestroy() {
        this.toolbar = null;

        this.specializationPrimarySpinner = null;
        this.specializationSecondarySpinner = null;

        this.employment = null;
        this.request = null;

        this.specializationsPrimaryNames = null;
        this.specializationsPrimary = null;

        this.specializationsSecondaryNames = null;
        this.specializationsSecondary = null;

        this.selectedSpecializationPrimary = null;

        this.specializationPrimarySpinnerListener = null;

        this.getPickListCallback = null;

        ButterKnife.unbind(this);

        super.onDestroy();
    }

    //SERVICE GET_PICKLIST

    private ObsaliaServiceCallback getPickListCallback = new ObsaliaServiceCallback() {

        // Does nothing once onDestroy has cleared the spinners. On a PickList body, caches it so
        // later openings skip the request, then fills the spinners; any other result shows the
        // generic error dialog.
        @Override
        public void success(Response<?> response) {
            if (specializationPrimarySpinner == null) {
                return;
            }
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                PickList pickList = (PickList) response.body();

                cachePickList(preferences, pickList);

                initSpinnersFromPicklist(pickList);
            } else {
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
            }
        }

        // Only logs the failure; the spinners stay empty and no message is shown.
        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        // Client errors are only logged; the ErrorsResponse is not shown to the user.
        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        // Server errors are only logged, leaving the spinners empty.
        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        // Logs and shows a connection problem dialog.
        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");

            showConnectionProblemError(ExperienceSpecializationActivity.this);
        }

        // Unexpected failures are only logged.
        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };

    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * Closes the progress dialog through hideDialog rather than the parent's hideProgress.
     */
    @Override
    public void hideProgress() {
        hideDialog();
    }

    /**
     * Any dialog button both dismisses the dialog and finishes the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideDialog();

        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The toolbar's up arrow behaves like back; other items go to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();

                result = true;

                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);

                break;
            }
        }

        return result;
    }
}
