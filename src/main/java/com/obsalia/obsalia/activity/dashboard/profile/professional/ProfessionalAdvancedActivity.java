/*
 * Screen where the user picks a job type and a salary range and saves only the values that changed
 * to the profile. On create it gets its dependencies, binds its views, and fills both spinners
 * from the picklist cached in preferences. If the cache lacks either list, it downloads the
 * picklist first. Either way, the spinners are then preset from the "professional" intent extra.
 * Each spinner is backed by parallel name and id arrays, so a selected position maps back to an
 * id. On Done it sends the changed ids, caches the returned profile and moves to the welcome or
 * dashboard screen. If nothing changed, it moves on at once.
 */
package com.obsalia.obsalia.activity.dashboard.profile.professional;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.ProfessionalRequest;
import com.obsalia.obsalia.network.response.picklist.JobType;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.Professional;
import com.obsalia.obsalia.network.response.picklist.SalaryRange;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;
import com.obsalia.obsalia.network.response.profile.ProfileResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class ProfessionalAdvancedActivity extends ObsaliaBaseActivity
        implements ProgressCallback, DialogInterface.OnClickListener {

    @Inject ObsaliaService service;
    @Inject ObsaliaSharedPreferences preferences;

    @Bind (R.id.toolbar) Toolbar toolbar;
    @Bind (R.id.professional_job_type) MultiSpinner jobTypeSpinner;
    @Bind (R.id.professional_salary_range) MultiSpinner salaryRangeSpinner;

    /**
     * Names and ids are built from the same filtered list, so index i of a names array and index i
     * of its ids array describe the same item. Spinner positions index both arrays.
     */
    private String [] jobTypesNames;
    private String [] jobTypesIds;
    private String [] salaryRangeNames;
    private String [] salaryRangeIds;

    /**
     * The ids currently chosen, either by the user or preset from the incoming professional. Null
     * means nothing is selected.
     */
    private String selectedJobTypeId;
    private String selectedSalaryRangeId;

    /**
     * The values the screen started with. onDoneButtonClick compares against them so that only
     * changed ids are sent.
     */
    private Professional professional;
    /**
     * A request that may arrive through the intent already holding other fields. onDoneButtonClick
     * adds to it rather than replacing it.
     */
    private ProfessionalRequest professionalRequest;

    private MultiSpinner.MultiSpinnerListener jobTypeSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            selectedJobTypeId = getSelected(jobTypesIds, selected);
        }
    };

    private MultiSpinner.MultiSpinnerListener salaryRangeSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            selectedSalaryRangeId = getSelected(salaryRangeIds, selected);
        }
    };

    /**
     * When the picklist downloads, it builds the views and presets them from the intent, the same
     * as the cached path in initActivity. Each error branch passes this activity as the dialog
     * listener, so the dialog button ends in onClick, which hides the dialog.
     */
    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                PickList pickList = (PickList) response.body();
                initViews(pickList);
                professional = getProfessional(getIntent());
                setViews(professional);
            } else {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalAdvancedActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalAdvancedActivity.this);
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalAdvancedActivity.this);
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalAdvancedActivity.this);
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");
            showConnectionProblemError(ProfessionalAdvancedActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalAdvancedActivity.this);
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };

    /**
     * Handles the profile update. On success it caches the returned profile and leaves the screen.
     * Server errors use their own title and message strings, and the other failures share the
     * update-error strings.
     */
    private ObsaliaServiceCallback updateProfileCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof ProfileResponse) {
                ProfileResponse profileResponse = (ProfileResponse) response.body();
                // cacheProfile ignores a null profile, so navigation still happens even when the
                // response carries no profile.
                cacheProfile(preferences, profileResponse.profile, profileResponse.meta);
                finishUpdateProfessional(ProfessionalAdvancedActivity.this);
            } else {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.professional_update_error_title), getString(R.string.professional_update_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Update professional failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Update professional failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.professional_update_error_title), getString(R.string.professional_update_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Update professional failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Update professional failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.professional_update_server_error_title), getString(R.string.professional_update_server_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Update professional failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Update professional failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            showConnectionProblemError();
            Timber.e(e, "Update professional failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.professional_update_error_title), getString(R.string.professional_update_error_message));
            Timber.e(t, "Update professional failed - unexpected error");
        }
    };

    /**
     * Order matters here. The layout must be inflated before ButterKnife.bind can find views in
     * it, and injection must come before initActivity, which reads preferences and service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_advanced);
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_professional));

        // The incoming request is read before any picklist work so that onDoneButtonClick can
        // extend it.
        professionalRequest = getProfessionalRequest(getIntent());

        PickList pickList = getPickList(preferences);
        // The cache is used only if both lists are present. Views are preset only after a picklist
        // is available, because setViews needs the id arrays that initViews builds.
        if ((pickList != null) && (pickList.jobTypes != null) && (pickList.salaryRanges != null)) {
            initViews(pickList);
            professional = getProfessional(getIntent());
            setViews(professional);
        } else {
            fetchPickList(service, fetchPickListCallback, this);
        }
    }

    /**
     * For each field with a starting id, this finds the id's position and selects it in the
     * spinner. An id that is not in the list still gives a non-null all-false array, which is
     * applied, and the id is still recorded as selected.
     */
    private void setViews(Professional professional) {
        if (professional != null) {

            if (professional.jobTypeId != null) {
                boolean[] selection = getSelection(jobTypesIds, professional.jobTypeId);
                if (selection != null) {
                    setValues(jobTypeSpinner, selection);
                    selectedJobTypeId = professional.jobTypeId;
                }
            }

            if (professional.salaryRangeId != null) {
                boolean[] selection = getSelection(salaryRangeIds, professional.salaryRangeId);
                if (selection != null) {
                    setValues(salaryRangeSpinner, selection);
                    selectedSalaryRangeId = professional.salaryRangeId;
                }
            }

        }
    }

    /**
     * Both arrays of a pair come from the same filter, so their lengths match. getSelected relies
     * on this, because it accepts a selection only when its length equals the ids length.
     */
    private void initViews(PickList pickList) {
        jobTypesNames = getJobTypesNames(pickList.jobTypes);
        jobTypesIds = getJobTypesIds(pickList.jobTypes);

        salaryRangeIds = getSalaryRangeIds(pickList.salaryRanges);
        salaryRangeNames = getSalaryRangeNames(pickList.salaryRanges);

        initMultiSpinner(this, jobTypeSpinner, jobTypeSpinnerListener, jobTypesNames);
        initMultiSpinner(this, salaryRangeSpinner, salaryRangeSpinnerListener, salaryRangeNames);
    }

    /**
     * Returns the id at the first true position, so with several positions checked only the
     * earliest counts. Example: ids {"a","b","c"} with selection {false,true,true} gives "b". It
     * returns null when either array is null, when the lengths differ, or when nothing is
     * selected.
     */
    private String getSelected(String[] ids, boolean[] selection) {
        String selectedId = null;
        if (ids != null && selection != null && selection.length == ids.length) {
            int i = 0;
            for (String id : ids) {
                if (selection[i]) {
                    selectedId = id;
                    break;
                }
                i++;
            }
        }
        return selectedId;
    }

    @OnClick (R.id.professional_done_button)
    public void onDoneButtonClick() {
        if (professionalRequest == null) {
            professionalRequest = new ProfessionalRequest();
        }

        // The salary id is added only if one is chosen and either there was no starting value or
        // it differs from the starting value. Example: starting "3" and chosen "3" adds nothing,
        // while starting "3" and chosen "5" adds "5".
        if (selectedSalaryRangeId != null && (professional == null || (professional.salaryRangeId == null || !professional.salaryRangeId.equals(selectedSalaryRangeId)))) {
            professionalRequest.put("profile[salary_range_id]", selectedSalaryRangeId);
        }

        if (selectedJobTypeId != null && (professional == null || (professional.jobTypeId == null || !selectedJobTypeId.equals(professional.jobTypeId)))) {
            professionalRequest.put("profile[job_type_id]", selectedJobTypeId);
        }

        // values can be non-empty even when neither spinner changed, because the request may
        // arrive from the intent with entries already in it.
        if (professionalRequest.values != null && professionalRequest.values.size() > 0) {
            updateProfile(service, updateProfileCallback, this, professionalRequest);
        } else {
            // With nothing to send, the screen navigates onward as if the save had succeeded.
            finishUpdateProfessional(this);
        }
    }

    @OnClick (R.id.professional_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * References are cleared before super.onDestroy. ButterKnife.unbind calls the generated
     * unbind, which nulls the view fields again. Dropping the callback fields means a response
     * arriving later cannot reach them, since callbacks were handed to calls that may still hold
     * them.
     */
    @Override
    protected void onDestroy() {
        service = null;
        preferences = null;

        toolbar = null;
        jobTypeSpinner = null;
        salaryRangeSpinner = null;

        jobTypesNames = null;
        jobTypesIds = null;
        salaryRangeNames = null;
        salaryRangeIds = null;
        selectedJobTypeId = null;
        selectedSalaryRangeId = null;

        professional = null;
        professionalRequest = null;

        jobTypeSpinnerListener = null;
        salaryRangeSpinnerListener = null;

        fetchPickListCallback = null;
        updateProfileCallback = null;

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * This activity is the progress callback passed to enqueue, which drives these two methods
     * during requests.
     */
    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    /**
     * Dialogs shown with this activity as their listener close through here on any button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideDialog();
    }

    /**
     * Turning on the Up arrow makes the home item arrive in onOptionsItemSelected, where it acts
     * as back.
     */
    private void initToolbar(final ProfessionalAdvancedActivity activity, final Toolbar toolbar, final String title) {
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
     * Work is posted with runOnUiThread, which runs at once when already on the UI thread. Because
     * setValues posts the same way, from a single thread the adapter is always set before the
     * selection is applied. The adapter is attached before its items are added, and a null values
     * array leaves the spinner untouched.
     */
    private void initMultiSpinner(final Context context,
                                  final MultiSpinner multiSpinner,
                                  final MultiSpinner.MultiSpinnerListener multiSpinnerListener,
                                  final String[] values) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context != null && multiSpinner != null && multiSpinnerListener != null && values != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
                    multiSpinner.setAdapter(adapter, false, multiSpinnerListener);
                    adapter.addAll(values);
                }
            }
        });
    }

    /**
     * Entries with a null id or a null name are skipped, using the same test as getJobTypesIds so
     * the two arrays stay aligned. A null or empty list gives null, and a list whose entries are
     * all skipped gives an empty array.
     */
    private String[] getJobTypesNames(final List<JobType> jobTypeList) {
        String [] jobTypes = null;
        List<String> jobTypesNames = null;
        if (jobTypeList != null && jobTypeList.size() > 0) {
            jobTypesNames = new ArrayList<>();
            for (JobType jobType : jobTypeList) {
                if (jobType != null && jobType.id != null && jobType.name != null) {
                    jobTypesNames.add(jobType.name);
                }
            }
        }
        if (jobTypesNames != null) {
            jobTypes = jobTypesNames.toArray(new String[jobTypesNames.size()]);
        }
        return jobTypes;
    }

    /**
     * Uses the same filter as getJobTypesNames, so position i here is the id for name i there.
     */
    private String[] getJobTypesIds(final List<JobType> jobTypeList) {
        String [] jobTypes = null;
        List<String> jobTypesIds = null;
        if (jobTypeList != null && jobTypeList.size() > 0) {
            jobTypesIds = new ArrayList<>();
            for (JobType jobType : jobTypeList) {
                if (jobType != null && jobType.id != null && jobType.name != null) {
                    jobTypesIds.add(jobType.id);
                }
            }
        }
        if (jobTypesIds != null) {
            jobTypes = jobTypesIds.toArray(new String[jobTypesIds.size()]);
        }
        return jobTypes;
    }

    /**
     * Uses the same filter as getSalaryRangeIds so the name and id arrays line up.
     */
    private String[] getSalaryRangeNames(final List<SalaryRange> salaryRangeList) {
        String [] salaryRanges = null;
        List<String> salaryRangesNames = null;
        if (salaryRangeList != null && salaryRangeList.size() > 0) {
            salaryRangesNames = new ArrayList<>();
            for (SalaryRange salaryRange : salaryRangeList) {
                if (salaryRange != null && salaryRange.id != null && salaryRange.name != null) {
                    salaryRangesNames.add(salaryRange.name);
                }
            }
        }
        if (salaryRangesNames != null) {
            salaryRanges = salaryRangesNames.toArray(new String[salaryRangesNames.size()]);
        }
        return salaryRanges;
    }

    /**
     * Uses the same filter as getSalaryRangeNames, keeping positions aligned for getSelected and
     * getSelection.
     */
    private String[] getSalaryRangeIds(final List<SalaryRange> salaryRangeList) {
        String [] salaryRanges = null;
        List<String> salaryRangesIds = null;
        if (salaryRangeList != null && salaryRangeList.size() > 0) {
            salaryRangesIds = new ArrayList<>();
            for (SalaryRange salaryRange : salaryRangeList) {
                if (salaryRange != null && salaryRange.id != null && salaryRange.name != null) {
                    salaryRangesIds.add(salaryRange.id);
                }
            }
        }
        if (salaryRangesIds != null) {
            salaryRanges = salaryRangesIds.toArray(new String[salaryRangesIds.size()]);
        }
        return salaryRanges;
    }

    /**
     * With no preferences this returns null, which sends initActivity down the network-fetch path.
     */
    private PickList getPickList(final ObsaliaSharedPreferences preferences) {
        PickList pickList = null;
        if (preferences != null) {
            pickList = preferences.getPickList();
        }
        return pickList;
    }

    /**
     * Builds an array the size of ids with only the first matching position set to true. Example:
     * ids {"a","b"} and id "b" give {false,true}, and an id with no match gives all false. It
     * returns null for null or empty ids, or for a null id.
     */
    private boolean[] getSelection(final String[] ids, final String id) {
        boolean [] selection = null;
        if (ids != null && ids.length > 0 && id != null) {
            selection = new boolean[ids.length];
            int i = 0;
            for (String currentId : ids) {
                if (currentId != null && currentId.equals(id)) {
                    selection[i] = true;
                    break;
                }
                i++;
            }
        }
        return selection;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The Up arrow enabled in initToolbar behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void setValues(final MultiSpinner multiSpinner, final boolean[] selection) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (multiSpinner != null && selection != null) {
                    multiSpinner.setSelected(selection);
                }
            }
        });
    }

    /**
     * The extra must be a Parceler-wrapped Professional. If it is absent, the result is null and
     * nothing is preset.
     */
    private Professional getProfessional(final Intent intent) {
        Professional professional = null;
        if (intent != null && intent.hasExtra("professional")) {
            professional = Parcels.unwrap(intent.getParcelableExtra("professional"));
        }
        return professional;
    }

    private ProfessionalRequest getProfessionalRequest(final Intent intent) {
        ProfessionalRequest professionalRequest = null;
        if (intent != null && intent.hasExtra("professional_request")) {
            professionalRequest = Parcels.unwrap(intent.getParcelableExtra("professional_request"));
        }
        return professionalRequest;
    }

    private void cacheProfile(final ObsaliaSharedPreferences preferences,
                              final Profile profile,
                              final ProfileMeta meta) {
        if (preferences != null && profile != null) {
            preferences.setProfile(profile, meta);
        }
    }

    /**
     * If the "welcome" extra is true, this opens WelcomeActivity and passes the flag on; otherwise
     * it opens DashboardActivity. REORDER_TO_FRONT brings an existing instance forward instead of
     * stacking a new one. finishAffinity then closes this activity and those below it that share
     * its affinity in the task.
     */
    private void finishUpdateProfessional(final ProfessionalAdvancedActivity activity) {
        if (activity != null) {
            Intent intent;
            if (activity.getIntent() != null
                    && activity.getIntent().hasExtra("welcome")
                    && activity.getIntent().getBooleanExtra("welcome", false)) {
                intent = new Intent(activity, WelcomeActivity.class);
                intent.putExtra("welcome", true);
            } else {
                intent = new Intent(activity, DashboardActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            ActivityCompat.finishAffinity(activity);
        }
    }

    /**
     * The request is enqueued only when a progress callback is given. With a null progress
     * callback nothing is sent and no callback ever fires.
     */
    private void fetchPickList(final ObsaliaService service,
                               final ObsaliaServiceCallback serviceCallback,
                               final ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            }
        }
    }

    /**
     * An empty or null request sends nothing. Otherwise the call is enqueued with progress
     * reporting when a progress callback exists, and without it otherwise.
     */
    private void updateProfile(final ObsaliaService service,
                               final ObsaliaServiceCallback serviceCallback,
                               final ProgressCallback progressCallback,
                               final ProfessionalRequest profileRequest) {
        if (service != null && serviceCallback != null && profileRequest != null && profileRequest.values != null && profileRequest.values.size() > 0) {
            ObsaliaServiceCall<ProfileResponse> call = service.updateProfile(profileRequest.values);
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }
}
