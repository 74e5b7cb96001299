/*
 * Lets the user pick up to five industries for their profile from a multi-select spinner and sends
 * the choice to the server. On create it reads the pick list and the profile from shared
 * preferences. When either is missing it fetches it, and the fetch callbacks carry on the same
 * chain: pick list, then spinner items, then preselection from the profile. Spinner positions map
 * to ids through the parallel industriesIds array. The current choice lives in
 * selectedIndustriesIds, which the spinner listener writes and the done button reads. A changed
 * choice is posted; the returned profile is cached and the screen closes, while a failed fetch
 * shows a message whose dismissal also closes it.
 */
package com.obsalia.obsalia.activity.dashboard.profile.industries;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.errors.ProfileErrors;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.response.picklist.Industry;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.Specialization;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;
import com.obsalia.obsalia.network.response.profile.ProfileResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.CustomMultiSpinner;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Serves as the progress callback for every request it enqueues and as the listener passed with
 * fetch error messages, so request progress and error handling are tied to this screen instance.
 */
public class IndustriesSpecializationsBasicActivity extends ObsaliaBaseActivity implements ProgressCallback,
        DialogInterface.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.industry_specialization_industry_spinner) CustomMultiSpinner industrySpinner;

    /**
     * Filled by DaggerInjector in onCreate; both stay null until then, and the helpers below check
     * for null before using them.
     */
    @Inject ObsaliaService service;
    @Inject ObsaliaSharedPreferences preferences;

    /**
     * Industry ids in spinner order: index i matches industriesNames[i] and spinner position i.
     * Null until initViews runs, or when no industry has both an id and a name.
     */
    private String[] industriesIds;
    private String[] industriesNames;
    /**
     * Current choice as ids, written by the spinner listener or copied from the profile; null
     * means nothing is chosen. The done button sends this array.
     */
    private String[] selectedIndustriesIds;
    /**
     * Profile as last read from preferences or fetched; the done button compares its industriesIds
     * with the current choice to decide whether a request is needed.
     */
    private Profile profile;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_industries_specializations_basic);

        // Injection and binding must come after setContentView and before initActivity, which
        // reads preferences, service, the toolbar and the spinner.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);

        initActivity();
    }

    /**
     * Builds the screen from cached data where it can. The spinner items must exist before the
     * profile preselects them, so the profile is only looked at after initViews; with no usable
     * pick list, the pick-list callback takes over the whole chain.
     */
    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_industry_specialization));

        PickList pickList = getPickList(preferences);

        // Both lists are required even though only industries reach the screen; a cached pick list
        // missing specializations is fetched again.
        if (pickList != null && pickList.industries != null && pickList.specializations != null) {
            initViews(pickList);

            profile = getProfile(preferences);

            if (profile != null) {
                setMultispinners(profile);
            } else {
                // Only a missing profile triggers a fetch here; a cached profile with no
                // industriesIds just leaves the spinner unchecked, unlike the pick-list callback,
                // which refetches in that case too.
                fetchProfile(service, fetchProfileCallback, this);
            }
        } else {
            fetchPickList(service, fetchPickListCallback, this);
        }
    }

    /**
     * Preselects the spinner from the profile and needs industriesIds from initViews first. With
     * ids [a,b,c] and profile ids [c], only the third item is checked. The profile's ids are
     * copied as they are, so an id absent from the pick list stays part of the selection.
     */
    private void setMultispinners(Profile profile) {
        if (profile.industriesIds != null) {
            boolean[] selectedIndustries = getSelection(industriesIds, profile.industriesIds);

            // getSelection returns null for an empty profile list, and then selectedIndustriesIds
            // keeps its previous value.
            if (selectedIndustries != null) {
                setMultiSpinner(industrySpinner, selectedIndustries);
                selectedIndustriesIds = profile.industriesIds;
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean optionsItemSelected;

        switch (item.getItemId()) {
            // The up arrow enabled in initToolbar goes through onBackPressed, so it behaves like
            // the back button and sends nothing.
            case android.R.id.home:
                onBackPressed();
                optionsItemSelected = true;
                break;
            default:
                optionsItemSelected = super.onOptionsItemSelected(item);
                break;
        }

        return optionsItemSelected;
    }

    /**
     * Receives the full checked state after each change in the spinner and keeps
     * selectedIndustriesIds in step with it, enforcing the limit of five.
     */
    private MultiSpinner.MultiSpinnerListener industrySpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            String[] industries = getSelectedIds(industriesIds, selected);

            if (industries != null) {
                // Choosing a sixth industry shows the limit message and pushes the previous choice
                // back into the spinner, or an all-false array of industriesIds.length when there
                // was none, so selectedIndustriesIds keeps its old value. For example, five ids
                // stored and a sixth checked: the spinner returns to the five.
                if (industries.length > 5) {
                    showMessageWithTitle(getString(R.string.industry_specialization_industry_limit_error_title),
                            getString(R.string.industry_specialization_industry_limit_error_message));

                    if (selectedIndustriesIds != null) {
                        setMultiSpinner(industrySpinner, getSelection(industriesIds, selectedIndustriesIds));
                    } else {
                        setMultiSpinner(industrySpinner, new boolean[industriesIds.length]);
                    }
                } else {
                    selectedIndustriesIds = industries;
                }
            } else {
                selectedIndustriesIds = null;
            }
        }
    };

    /**
     * Handles the reply to the done-button update. Its failure messages pass no listener, unlike
     * the fetch callbacks, so the screen stays open and the user can press done again.
     */
    private ObsaliaServiceCallback updateIndustrySpecializationCallback = new ObsaliaServiceCallback() {
        @Override public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof ProfileResponse) {
                ProfileResponse updateIndustrySpecializationResponse = (ProfileResponse) response.body();

                // The profile returned by the server replaces the cached one, so a later visit
                // preselects the new industries without fetching.
                cacheProfile(preferences, updateIndustrySpecializationResponse.profile,
                        updateIndustrySpecializationResponse.meta);

                finishUpdateIndustriesSpecializations(IndustriesSpecializationsBasicActivity.this);
            } else {
                Timber.d("Update industries specializations failed - empty response");

                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
            }
        }

        @Override public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Update industries specializations failed - unauthenticated error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Update industries specializations failed - unauthenticated error");
            }

            showMessageWithTitle(getString(R.string.industry_specialization_update_error_title),
                    getString(R.string.industry_specialization_update_error_message));
        }

        // Turns the server's per-field profile errors into a single message. errors.profile is a
        // JSON tree that Jackson converts to ProfileErrors; if conversion fails, the generic
        // update error is shown instead.
        @Override public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Update industries specializations failed - empty response, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Update industries specializations failed - empty response");
            }

            if (errorsResponse != null && errorsResponse.errors != null && errorsResponse.errors.profile != null) {
                ProfileErrors errors;

                try {
                    errors = new ObjectMapper().treeToValue(errorsResponse.errors.profile, ProfileErrors.class);
                } catch (JsonProcessingException e) {
                    Timber.e(e, "Failed to parse profile errors");
                    showMessageWithTitle(getString(R.string.industry_specialization_update_error_title),
                            getString(R.string.industry_specialization_update_error_message));
                    return;
                }

                // Fields are checked in a fixed order: alternative phone, phone, salary range,
                // avatar, avatar type, resume, resume type. Only the first non-null message of the
                // first field that has one is shown, then the method returns. The first three get
                // their field label in front; the rest are shown bare.
                if (errors.alternativePhone != null && errors.alternativePhone.length > 0) {
                    for (String errorMessage : errors.alternativePhone) {
                        if (errorMessage != null) {
                            showMessage(getString(R.string.personal_alternative_phone_hint) + " " + errorMessage);
                            return;
                        }
                    }
                }

                if (errors.phone != null && errors.phone.length > 0) {
                    for (String errorMessage : errors.phone) {
                        if (errorMessage != null) {
                            showMessage(getString(R.string.personal_phone_number_hint) + " " + errorMessage);
                            return;
                        }
                    }
                }

                if (errors.salaryRange != null && errors.salaryRange.length > 0) {
                    for (String errorMessage : errors.salaryRange) {
                        if (errorMessage != null) {
                            showMessage(getString(R.string.professional_salary_range_hint) + " " + errorMessage);
                            return;
                        }
                    }
                }

                if (errors.avatar != null && errors.avatar.length > 0) {
                    for (String errorMessage : errors.avatar) {
                        if (errorMessage != null) {
                            showMessage(errorMessage);
                            return;
                        }
                    }
                }

                if (errors.avatarContentType != null && errors.avatarContentType.length > 0) {
                    for (String errorMessage : errors.avatarContentType) {
                        if (errorMessage != null) {
                            showMessage(errorMessage);
                            return;
                        }
                    }
                }

                if (errors.resume != null && errors.resume.length > 0) {
                    for (String errorMessage : errors.resume) {
                        if (errorMessage != null) {
                            showMessage(errorMessage);
                            return;
                        }
                    }
                }

                if (errors.resumeContentType != null && errors.resumeContentType.length > 0) {
                    for (String errorMessage : errors.resumeContentType) {
                        if (errorMessage != null) {
                            showMessage(errorMessage);
                            return;
                        }
                    }
                }

                // Reached when the profile errors parsed but no field held a message.
                showMessageWithTitle(getString(R.string.industry_specialization_update_error_title),
                        getString(R.string.industry_specialization_update_error_message));
            } else {
                showMessageWithTitle(getString(R.string.industry_specialization_update_error_title),
                        getString(R.string.industry_specialization_update_error_message));
            }
        }

        @Override public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Update industries specializations failed - server error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Update industries specializations failed - server error");
            }

            showMessageWithTitle(getString(R.string.industry_specialization_update_server_error_title),
                    getString(R.string.industry_specialization_update_server_error_message));
        }

        @Override public void networkError(IOException e) {
            Timber.e(e, "Update industries specializations failed - network error");

            // Uses the form without a listener, so, unlike a failed fetch, a network failure
            // leaves the screen open.
            showConnectionProblemError();
        }

        @Override public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.industry_specialization_update_error_title),
                    getString(R.string.industry_specialization_update_error_message));

            Timber.e(t, "Update industries specializations failed - unexpected error");
        }
    };

    /**
     * Loads the profile when none was cached. On success it caches it, keeps it in profile for the
     * done-button comparison and preselects the spinner. Each failure passes this activity with
     * the message; its onClick hides the dialog and finishes, since the screen cannot preselect
     * without a profile.
     */
    private ObsaliaServiceCallback fetchProfileCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof ProfileResponse) {
                ProfileResponse fetchProfileResponse = (ProfileResponse) response.body();

                // A successful reply can still carry no profile; that is treated like any other
                // failure.
                if (fetchProfileResponse.profile != null) {
                    cacheProfile(preferences, fetchProfileResponse.profile, fetchProfileResponse.meta);

                    profile = fetchProfileResponse.profile;
                    setMultispinners(fetchProfileResponse.profile);
                } else {
                    Timber.d("Fetch profile failed - profile null");

                    showMessageWithTitle(getString(R.string.default_error_title),
                            getString(R.string.default_error_message),
                            IndustriesSpecializationsBasicActivity.this);
                }
            } else {
                Timber.d("Fetch profile failed - profile response null");

                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message),
                        IndustriesSpecializationsBasicActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch profile failed - unauthenticated, body: %s", response.raw());
            } else {
                Timber.d("Fetch profile failed - unauthenticated");
            }

            showMessageWithTitle(getString(R.string.industry_specialization_fetch_profile_error_title),
                    getString(R.string.industry_specialization_fetch_profile_error_message),
                    IndustriesSpecializationsBasicActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch profile failed - client error, body: %s", response.raw());
            } else {
                Timber.d("Fetch profile failed - client error");
            }

            showMessageWithTitle(getString(R.string.industry_specialization_fetch_profile_error_title),
                    getString(R.string.industry_specialization_fetch_profile_error_message),
                    IndustriesSpecializationsBasicActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch profile failed - server error, body: %s", response.raw());
            } else {
                Timber.d("Fetch profile failed - server error");
            }

            showMessageWithTitle(getString(R.string.industry_specialization_fetch_profile_server_error_title),
                    getString(R.string.industry_specialization_fetch_profile_server_error_message),
                    IndustriesSpecializationsBasicActivity.this);
        }

        @Override
        public void networkError(IOException e) {
            showConnectionProblemError(IndustriesSpecializationsBasicActivity.this);

            Timber.e(e, "Fetch profile failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch profile failed - unexpected error");

            showMessageWithTitle(getString(R.string.industry_specialization_fetch_profile_error_title),
                    getString(R.string.industry_specialization_fetch_profile_error_message),
                    IndustriesSpecializationsBasicActivity.this);
        }
    };

    /**
     * Runs when no usable pick list was cached. A success repeats the cached path of initActivity:
     * fill the spinner, then preselect from the cached profile or fetch it.
     */
    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                PickList fetchPickListResponse = (PickList) response.body();

                if (fetchPickListResponse.specializations != null && fetchPickListResponse.industries != null) {
                    initViews(fetchPickListResponse);

                    profile = getProfile(preferences);

                    // Stricter than initActivity: a cached profile without industriesIds is also
                    // fetched again.
                    if (profile != null && profile.industriesIds != null) {
                        setMultispinners(profile);
                    } else {
                        fetchProfile(service, fetchProfileCallback, IndustriesSpecializationsBasicActivity.this);
                    }
                } else {
                    Timber.d("Fetch picklist failed - empty industries and specialization");

                    showMessageWithTitle(getString(R.string.default_error_title),
                            getString(R.string.default_error_message),
                            IndustriesSpecializationsBasicActivity.this);
                }
            } else {
                Timber.d("Fetch picklist failed - empty response");

                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message),
                        IndustriesSpecializationsBasicActivity.this);
            }
        }

        // Each failure kind shows the same default message and passes this activity, so dismissing
        // it closes the screen.
        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    IndustriesSpecializationsBasicActivity.this);

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    IndustriesSpecializationsBasicActivity.this);

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    IndustriesSpecializationsBasicActivity.this);

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");

            showConnectionProblemError(IndustriesSpecializationsBasicActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    IndustriesSpecializationsBasicActivity.this);

            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };

    /**
     * Maps the spinner's checked flags back to ids by position. With ids [a,b,c] and flags
     * [true,false,true] the result is [a,c]. Returns null when nothing is checked or when the two
     * arrays differ in length, and the listener treats both as no selection.
     */
    private String[] getSelectedIds(String[] ids, boolean[] selected) {
        List<String> selectedIds = null;

        if (ids != null && selected != null && ids.length == selected.length) {
            int counter = 0;

            for (String id : ids) {
                if (selected[counter]) {
                    if (selectedIds == null) {
                        selectedIds = new ArrayList<>();
                    }

                    selectedIds.add(id);
                }

                counter++;
            }
        }

        return selectedIds != null ? selectedIds.toArray(new String[selectedIds.size()]) : null;
    }

    /**
     * Stores profile and meta together; does nothing when preferences were not injected.
     */
    private void cacheProfile(ObsaliaSharedPreferences preferences, Profile profile, ProfileMeta profileMeta) {
        if (preferences != null) {
            preferences.setProfile(profile, profileMeta);
        }
    }

    /**
     * Goes through runOnUiThread, which runs at once when already on the UI thread and posts
     * otherwise, so the listener and the network callbacks can both call it. A null selection
     * leaves the spinner as it is.
     */
    private void setMultiSpinner(final CustomMultiSpinner spinner, final boolean[] selected) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (spinner != null && selected != null) {
                    spinner.setSelected(selected);
                }
            }
        });
    }

    /**
     * Builds checked flags for the spinner from stored ids. With ids [a,b,c] and stored ids [c,x],
     * the result is [false,false,true]; x has no position and is dropped, and null entries never
     * match. Returns null when the stored list is null or empty.
     */
    private boolean[] getSelection(String[] ids, String[] selectedIds) {
        boolean[] selected = null;

        if (ids != null && selectedIds != null && selectedIds.length > 0) {
            selected = new boolean[ids.length];

            int counter = 0;

            for (String id : ids) {
                for (int i = 0; i < selectedIds.length; i++) {
                    if (selectedIds[i] != null && selectedIds[i].equals(id)) {
                        selected[counter] = true;
                        break;
                    }
                }

                counter++;
            }
        }

        return selected;
    }
    
    /**
     * When the screen was opened with welcome set to true, it goes back to WelcomeActivity, still
     * flagged as welcome. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance to the front
     * instead of stacking a new one. It finishes in every case.
     */
    private void finishUpdateIndustriesSpecializations(IndustriesSpecializationsBasicActivity activity) {
        if (activity != null) {
            if (activity.getIntent() != null && activity.getIntent().hasExtra("welcome") &&
                    activity.getIntent().getBooleanExtra("welcome", false)) {
                Intent welcomeActivityIntent = new Intent(activity, WelcomeActivity.class);
                welcomeActivityIntent.putExtra("welcome", true);
                welcomeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(welcomeActivityIntent);
            }

            activity.finish();
        }
    }

    /**
     * Fills industriesIds and industriesNames from the same list with the same filter, so their
     * indexes line up, then loads the names into the spinner. Items are only added when both lists
     * are present.
     */
    private void initViews(PickList pickList) {
        if (pickList != null && pickList.industries != null && pickList.specializations != null) {
            industriesIds = getIndustriesIds(pickList.industries);
            industriesNames = getIndustriesNames(pickList.industries);

            initMultiSpinner(this, industrySpinner, industrySpinnerListener, industriesNames);
        }
    }

    /**
     * Runs on the UI thread because it may be called from a network callback. The adapter is
     * attached with the listener first and filled afterwards. Nothing happens when any argument is
     * null, for example when no industry had both an id and a name.
     */
    private void initMultiSpinner(final Context context, final CustomMultiSpinner spinner,
                                 final MultiSpinner.MultiSpinnerListener spinnerListener, final String[] defaultItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (spinner != null && spinnerListener != null && defaultItems != null) {
                    spinner.setReady(true);

                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<>(context, R.layout.spinner_checkable_dropdown_item);

                    spinner.setAdapter(adapter, false, spinnerListener);

                    adapter.addAll(defaultItems);
                }
            }
        });
    }

    /**
     * Keeps only entries with both an id and a name, the same test getIndustriesNames uses, so
     * ids[i] belongs to names[i]. Returns null rather than an empty array when none qualify.
     */
    private String[] getIndustriesIds(List<Industry> industries) {
        List<String> industryIds = null;

        if (industries != null && industries.size() > 0) {
            for (Industry industry : industries) {
                if (industry != null && industry.id != null && industry.name != null) {
                    if (industryIds == null) {
                        industryIds = new ArrayList<>();
                    }

                    industryIds.add(industry.id);
                }
            }
        }

        return industryIds != null ? industryIds.toArray(new String[industryIds.size()]) : null;
    }

    /**
     * Mirror of getIndustriesIds collecting names; both must keep the same filter or spinner
     * positions would map to the wrong ids.
     */
    public String[] getIndustriesNames(List<Industry> industries) {
        List<String> industryNames = null;

        if (industries != null && industries.size() > 0) {
            for (Industry industry : industries) {
                if (industry != null && industry.id != null && industry.name != null) {
                    if (industryNames == null) {
                        industryNames = new ArrayList<>();
                    }

                    industryNames.add(industry.name);
                }
            }
        }

        return industryNames != null ? industryNames.toArray(new String[industryNames.size()]) : null;
    }

    /**
     * Same filter as getSpecializationsNames, so specialization ids and names stay aligned by
     * index; null when no entry qualifies.
     */
    public String[] getSpecializationsIds(List<Specialization> specializations) {
        List<String> specializationIds = null;

        if (specializations != null && specializations.size() > 0) {
            for (Specialization specialization : specializations) {
                if (specialization != null && specialization.id != null && specialization.name != null) {
                    if (specializationIds == null) {
                        specializationIds = new ArrayList<>();
                    }

                    specializationIds.add(specialization.id);
                }
            }
        }

        return specializationIds != null ? specializationIds.toArray(new String[specializationIds.size()]) : null;
    }

    public String[] getSpecializationsNames(List<Specialization> specializations) {
        List<String> specializationNames = null;

        if (specializations != null && specializations.size() > 0) {
            for (Specialization specialization : specializations) {
                if (specialization != null && specialization.id != null && specialization.name != null) {
                    if (specializationNames == null) {
                        specializationNames = new ArrayList<>();
                    }

                    specializationNames.add(specialization.name);
                }
            }
        }

        return specializationNames != null ? specializationNames.toArray(new String[specializationNames.size()]) : null;
    }

    /**
     * Null when preferences were not injected; callers treat null as not cached and fetch instead.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList pickList = null;

        if (preferences != null) {
            pickList = preferences.getPickList();
        }

        return pickList;
    }

    /**
     * Null when preferences were not injected or nothing is stored; callers then fetch the
     * profile.
     */
    private Profile getProfile(ObsaliaSharedPreferences preferences) {
        Profile profile = null;

        if (preferences != null) {
            profile = preferences.getProfile();
        }

        return profile;
    }

    /**
     * Enables the up arrow that onOptionsItemSelected maps to back; the title is set only when one
     * is given.
     */
    private void initToolbar(IndustriesSpecializationsBasicActivity activity, Toolbar toolbar, String title) {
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
     * Clears the views, the selection state and the listener and callback fields before unbinding
     * the ButterKnife views and handing over to the base class.
     */
    @Override protected void onDestroy() {
        toolbar = null;
        industrySpinner = null;
        industriesIds = null;
        industriesNames = null;
        selectedIndustriesIds = null;
        profile = null;
        industrySpinnerListener = null;
        updateIndustrySpecializationCallback = null;
        fetchProfileCallback = null;
        fetchPickListCallback = null;

        ButterKnife.unbind(this);

        super.onDestroy();
    }

    /**
     * Enqueues the profile request, passing the progress callback when there is one so
     * showProgress and hideProgress run around it. With no service or callback nothing is sent and
     * nothing is shown.
     */
    private void fetchProfile(ObsaliaService service, ObsaliaServiceCallback serviceCallback,
                              ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<ProfileResponse> serviceCall = service.getProfile();

            if (progressCallback != null) {
                serviceCall.enqueue(serviceCallback, progressCallback);
            } else {
                serviceCall.enqueue(serviceCallback);
            }
        }
    }

    /**
     * Same pattern as fetchProfile for the pick list; its reply goes to fetchPickListCallback.
     */
    private void fetchPickList(ObsaliaService service, ObsaliaServiceCallback serviceCallback,
                               ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<PickList> serviceCall = service.getPickList();

            if (progressCallback != null) {
                serviceCall.enqueue(serviceCallback, progressCallback);
            } else {
                serviceCall.enqueue(serviceCallback);
            }
        }
    }

    @OnClick(R.id.industry_specialization_done_button)
    public void onDoneButtonClick() {
        String[] updatedIndustriesIds = null;

        // Only send an update when the selection differs from the stored profile
        if (selectedIndustriesIds != null && selectedIndustriesIds.length > 0) {
            // The choice counts as changed when there is no stored list or when the lengths differ
            // or it holds an id missing from the profile. Profile [a,b] and choice [b,a]: same
            // length, all contained, so nothing is sent. Choice [a,c]: c is missing, so the update
            // goes out.
            if (profile == null || profile.industriesIds == null ||
                    profile.industriesIds.length == 0 ||
                    profile.industriesIds.length != selectedIndustriesIds.length ||
                    !Arrays.asList(profile.industriesIds).containsAll(Arrays.asList(selectedIndustriesIds))) {
                updatedIndustriesIds = selectedIndustriesIds;
            }
        }

        if (updatedIndustriesIds != null) {
            updateIndustrySpecialization(service, updateIndustrySpecializationCallback, this, updatedIndustriesIds);
        } else {
            // Reached when the choice is unchanged or empty, so a cleared selection closes the
            // screen without a request.
            finish();
        }
    }

    /**
     * Sends the chosen ids as a list; the reply goes to updateIndustrySpecializationCallback,
     * which caches the returned profile and closes the screen.
     */
    private void updateIndustrySpecialization(ObsaliaService service, ObsaliaServiceCallback serviceCallback,
                                              ProgressCallback progressCallback, String[] industriesIds) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<ProfileResponse> serviceCall = service.updateIndustrySpecialization(
                    industriesIds != null ? Arrays.asList(industriesIds) : null);

            if (progressCallback != null) {
                serviceCall.enqueue(serviceCallback, progressCallback);
            } else {
                serviceCall.enqueue(serviceCallback);
            }
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * Closes the indicator through the base class's hideDialog rather than a base hideProgress.
     */
    @Override
    public void hideProgress() {
        hideDialog();
    }

    /**
     * Reached when the message shown for a failed fetch is dismissed: without a pick list or
     * profile the screen cannot work, so it hides the dialog and finishes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideDialog();
        finish();
    }
}
