/*
 * Lets the user pick an experience entry and a yes/no lived-in-Angola answer, then passes only the
 * changed values on to ProfessionalAdvancedActivity. onCreate injects dependencies and binds
 * views, then initActivity fills both spinners. The pick list comes from preferences when it is
 * complete; otherwise it is fetched from the service, and the callback does the same fill on the
 * UI thread. setInputs preselects the answers stored in the profile. The spinner listeners keep
 * selectedExperienceId and livedAngola current, and openAdvancedView compares them with the stored
 * profile to build the request.
 */
package com.obsalia.obsalia.activity.dashboard.profile.professional;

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

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.ProfessionalRequest;
import com.obsalia.obsalia.network.response.picklist.EducationType;
import com.obsalia.obsalia.network.response.picklist.Experience;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.Professional;
import com.obsalia.obsalia.network.response.profile.Profile;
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

public class ProfessionalBasicActivity extends ObsaliaBaseActivity implements ProgressCallback, DialogInterface.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.professional_experience)
    MultiSpinner experienceSpinner;

    @Bind(R.id.professional_lived_angola)
    MultiSpinner livedAngolaSpinner;

    @Inject
    ObsaliaSharedPreferences preferences;
    @Inject
    ObsaliaService service;

    /**
     * experienceNames and experienceIds are parallel arrays. Both are built with the same filter
     * over the same list, so spinner position i shows experienceNames[i] and maps to
     * experienceIds[i].
     */
    private String[] experienceNames;
    private String[] experienceIds;
    /**
     * Item 0 is the "true" label and item 1 the "false" label. That is why {true,false} means yes
     * and {false,true} means no throughout this class.
     */
    private String[] livedAngolaValues;
    /**
     * Set by the experience listener and by setInputs; it stays null until the user or the stored
     * profile picks an entry.
     */
    private String selectedExperienceId;
    private boolean livedAngola;

    /**
     * Stored profile section; openAdvancedView compares the current answers with it to decide
     * which keys to send.
     */
    private Professional professional;

    private MultiSpinner.MultiSpinnerListener experienceMultiSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            // Maps the checked position to an id. Example: ids {"3","7"} with selected
            // {false,true} gives "7"; a length mismatch or nothing checked gives null.
            selectedExperienceId = getSelected(experienceIds, selected);
        }
    };

    private MultiSpinner.MultiSpinnerListener livedAngolaSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            if (selected != null) {
                // Position 0 is the yes item, so its flag alone decides the answer. A null array
                // keeps the previous value.
                livedAngola = selected[0];
            }
        }
    };

    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // onDestroy nulls this field, so a response that arrives after the screen is destroyed
            // is dropped here.
            if (experienceSpinner == null) return;
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                final PickList pickList = (PickList) response.body();
                // Adapters and selections are changed on the UI thread, so the whole fill is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView(pickList);
                        professional = getProfessional(preferences);
                        setInputs(professional);
                    }
                });

            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // Every error branch shows the same generic dialog with this activity as its button
            // listener, and onClick just closes it; the branches differ only in what they log.
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalBasicActivity.this);
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errors, Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalBasicActivity.this);
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalBasicActivity.this);
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");
            // Network failures show the connection-problem dialog instead of the generic one.
            showConnectionProblemError(ProfessionalBasicActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message), ProfessionalBasicActivity.this);
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_basic);
        // Injection and view binding both have to happen before initActivity, which reads
        // preferences and service and fills the spinners.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_professional));

        PickList pickList = getPickList(preferences);

        // The cached pick list is used only when all three lists are non-null; if any one is
        // missing, the list is fetched with this activity as progress callback.
        if (pickList != null && pickList.experiences != null && pickList.experiencesOutsideAngola != null && pickList.educationTypes != null) {
            initView(pickList);
            professional = getProfessional(preferences);
            setInputs(professional);
        } else {
            fetchPickList(service, fetchPickListCallback, this);
        }
    }

    private void setInputs(Professional professional) {
        if (professional != null) {
            boolean[] selected = getFalseSelection();
            // livedAngola is copied here so that openAdvancedView sees the stored answer even if
            // the user never touches the spinner.
            livedAngola = professional.livedInAngola;
            if (professional.livedInAngola) {
                selected = getTrueSelection();
            }
            setSelection(livedAngolaSpinner,selected);

            if (professional.experienceId != null) {
                // Example: stored id "7" with experienceIds {"3","7"} gives {false,true}. An id
                // that is not in the list gives an all-false array, which is still applied, and
                // the stored id is still recorded.
                selected = getSelection(experienceIds, professional.experienceId);
                if (selected != null) {
                    setSelection(experienceSpinner, selected);
                    selectedExperienceId = professional.experienceId;
                }
            }
        }
    }

    private boolean[] getFalseSelection() {
        return new boolean[]{false, true};
    }

    private boolean[] getTrueSelection() {
        return new boolean[]{true, false};
    }

    private String[] getLivedAngolaValues() {
        return new String[]{getString(R.string.professional_true_value), getString(R.string.professional_false_value)};
    }

    /**
     * When this is called on the UI thread, Activity.runOnUiThread runs the task at once; from any
     * other thread it is posted.
     */
    private void setSelection(final MultiSpinner spinner, final boolean[] selected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner.setSelected(selected);
            }
        });
    }

    /**
     * Builds a one-hot array the length of values, with true at the first index equal to value.
     * The break keeps a duplicate entry from also being marked. It returns null only when values
     * is null or empty, or value is null.
     */
    private boolean[] getSelection(String[] values, String value) {
        boolean[] selection = null;
        if (values != null && values.length > 0 && value != null) {
            selection = new boolean[values.length];
            int index = 0;
            for (String val : values) {
                if (val != null && val.equals(value)) {
                    selection[index] = true;
                    break;
                }
                index++;
            }
        }
        return selection;
    }

    /**
     * Inverse of getSelection: returns the value at the first true index. The lengths have to
     * match, or the result is null.
     */
    private String getSelected(String[] values, boolean[] selected) {
        String value = null;
        if (values != null && selected != null && values.length == selected.length) {
            int index = 0;
            for (String val : values) {
                if (selected[index]) {
                    value = val;
                    break;
                }
                index++;
            }
        }
        return value;
    }

    private void initView(PickList pickList) {
        List<Experience> experiences = pickList.experiences;
        List<EducationType> educationTypes = pickList.educationTypes;
        List<Experience> experiencesOutsideAngola = pickList.experiencesOutsideAngola;

        experienceIds = getExperienceIds(experiences);
        experienceNames = getExperienceNames(experiences);
		livedAngolaValues = getLivedAngolaValues();

        // initView always runs on the UI thread, so the runnables posted by initMultiSpinner
        // execute immediately. The adapters are therefore filled before the default "no" selection
        // below is set.
        initMultiSpinner(this, experienceSpinner, experienceMultiSpinnerListener, experienceNames);
        initMultiSpinner(this, livedAngolaSpinner, livedAngolaSpinnerListener, livedAngolaValues);

        boolean[] selected = getFalseSelection();
        livedAngolaSpinner.setSelected(selected);
    }

    private void initToolbar(ProfessionalBasicActivity activity, Toolbar toolbar, String title) {
        if (activity != null) {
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
     * Does nothing if any argument is null, for example when no experience had both an id and a
     * name and items is null.
     */
    private void initMultiSpinner(Context context, final MultiSpinner spinner, final MultiSpinner.MultiSpinnerListener listener, final String[] items) {
        if (spinner != null && listener != null && items != null) {
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spinner.setAdapter(adapter, false, listener);
                    adapter.addAll(items);
                }
            });
        }
    }

    /**
     * Skips entries that lack an id or a name, so the names stay index-aligned with
     * getExperienceIds. Example: [{id "3", name "A"}, {id null, name "B"}] gives {"A"} here and
     * {"3"} there. A null or empty list gives null, not an empty array.
     */
    private String[] getExperienceNames(List<Experience> experiences) {
        List<String> names = null;
        if (experiences != null && experiences.size() > 0) {
            names = new ArrayList<>();
            for (Experience experience : experiences) {
                if (experience != null && experience.id != null && experience.name != null) {
                    names.add(experience.name);
                }
            }
        }
        return names != null ? names.toArray(new String[names.size()]) : null;
    }

    private String[] getExperienceIds(List<Experience> experiences) {
        List<String> ids = null;
        if (experiences != null && experiences.size() > 0) {
            ids = new ArrayList<>();
            for (Experience experience : experiences) {
                if (experience != null && experience.name != null && experience.id != null) {
                    ids.add(experience.id);
                }
            }
        }
        return ids != null ? ids.toArray(new String[ids.size()]) : null;
    }

    /**
     * Uses the same filter and the same null-when-empty rule as the experience helpers, applied to
     * education types.
     */
    private String[] getEducationTypesNames(List<EducationType> educationTypes) {
        List<String> names = null;
        if (educationTypes != null && educationTypes.size() > 0) {
            names = new ArrayList<>();
            for (EducationType educationType : educationTypes) {
                if (educationType != null && educationType.id != null && educationType.name != null) {
                    names.add(educationType.name);
                }
            }
        }
        return names != null ? names.toArray(new String[names.size()]) : null;
    }

    private String[] getEducationTypesIds(List<EducationType> educationTypes) {
        List<String> ids = null;
        if (educationTypes != null && educationTypes.size() > 0) {
            ids = new ArrayList<>();
            for (EducationType educationType : educationTypes) {
                if (educationType != null && educationType.id != null && educationType.name != null) {
                    ids.add(educationType.id);
                }
            }
        }
        return ids != null ? ids.toArray(new String[ids.size()]) : null;
    }

    private String[] getExperienceOutsideAngolaIds(List<Experience> experiences) {
        List<String> ids = null;
        if (experiences != null && experiences.size() > 0) {
            ids = new ArrayList<>();
            for (Experience experience : experiences) {
                if (experience != null && experience.id != null && experience.name != null) {
                    ids.add(experience.id);
                }
            }
        }
        return ids != null ? ids.toArray(new String[ids.size()]) : null;
    }

    private String[] getExperienceOutsideAngolaNames(List<Experience> experiences) {
        List<String> names = null;
        if (experiences != null && experiences.size() > 0) {
            names = new ArrayList<>();
            for (Experience experience : experiences) {
                if (experience != null && experience.id != null && experience.name != null) {
                    names.add(experience.id);
                }
            }
        }
        return names != null ? names.toArray(new String[names.size()]) : null;
    }

    /**
     * Returns null when preferences is null; initActivity treats that as a cache miss and fetches.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList pickList = null;
        if (preferences != null) {
            pickList = preferences.getPickList();
        }
        return pickList;
    }

    /**
     * Returns null when preferences or the stored profile is missing; setInputs then leaves the
     * defaults, and openAdvancedView sends every answer.
     */
    private Professional getProfessional(ObsaliaSharedPreferences preferences) {
        Professional professional = null;
        if (preferences != null) {
            Profile profile = preferences.getProfile();
            if (profile != null) {
                professional = profile.professional;
            }
        }
        return professional;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in initToolbar, acts like Back.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Nulling experienceSpinner here is what makes a late fetch response return early in
        // fetchPickListCallback.
        toolbar = null;
        experienceSpinner = null;
        experienceNames = null;
        experienceIds = null;
        selectedExperienceId = null;
        professional = null;
        experienceMultiSpinnerListener = null;
        fetchPickListCallback = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        // The progress indicator is dismissed through hideDialog.
        hideDialog();
    }

    private void fetchPickList(ObsaliaService service, ObsaliaServiceCallback callback, ProgressCallback progressCallback) {
        // Does nothing if service or callback is null. When a progress callback is given, it is
        // passed along with the call.
        if (service != null && callback != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Error dialogs use this activity as their button listener, so any button simply dismisses
        // the dialog.
        hideDialog();
    }

    @OnClick(R.id.professional_next_button)
    public void onNextButtonClick() {
        openAdvancedView(professional, selectedExperienceId, livedAngola);
    }

    public void openAdvancedView(Professional professional, String selectedExperienceId, boolean livedAngola) {
        ProfessionalRequest professionalRequest = new ProfessionalRequest();
        // Example: stored experienceId "3" and selected "7" puts "7". Selecting "3" again, or
        // selecting nothing, adds no key. With no stored profile, any selected id is sent.
        if (selectedExperienceId != null && (professional == null || (professional.experienceId == null || !professional.experienceId.equals(selectedExperienceId)))) {
            professionalRequest.put("profile[experience_id]", selectedExperienceId);
        }
        // Sent as "true" or "false", but only when it differs from the stored answer or there is
        // no stored profile.
        if (professional == null || professional.livedInAngola != livedAngola) {
            professionalRequest.put("profile[lived_in_angola]", Boolean.toString(livedAngola));
        }
        Intent intent = new Intent(this, ProfessionalAdvancedActivity.class);
        if(professional != null) {
            intent.putExtra("professional", Parcels.wrap(professional));
        }
        // The welcome flag is passed on only when the incoming intent carries it as true.
        if (getIntent() != null && getIntent().hasExtra("welcome") && getIntent().getBooleanExtra("welcome", false)) {
            intent.putExtra("welcome", true);
        }
        // The request is always attached, even when it has no keys. The next screen gets the
        // changes, plus the stored profile whenever there is one.
        intent.putExtra("professional_request", Parcels.wrap(professionalRequest));
        startActivity(intent);
    }
}
