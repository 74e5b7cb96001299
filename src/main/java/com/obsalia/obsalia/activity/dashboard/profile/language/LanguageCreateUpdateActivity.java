/*
 * Lets the user add a language with a level to a candidate profile, or edit one passed in the
 * intent. The languages and levels come from a pick list read from shared preferences, or fetched
 * from the service and cached when missing. That list fills two MultiSpinners whose listeners
 * record the id of the first checked entry. On Done, only ids that differ from the edited entry go
 * into the request, and the request is sent as an add or an update. On success the activity opens
 * the welcome or language-list screen and finishes. Whether candidateLanguage is null picks create
 * or update wording in every callback.
 */
package com.obsalia.obsalia.activity.dashboard.profile.language;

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
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.CandidateLanguagesErrors;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.CandidateLanguageRequest;
import com.obsalia.obsalia.network.response.picklist.Language;
import com.obsalia.obsalia.network.response.picklist.LanguageLevel;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguageResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements ProgressCallback so it can be handed to enqueue for progress display. Implements
 * DialogInterface.OnClickListener so the pick-list error dialogs can use it, and its onClick
 * closes the screen.
 */
public class LanguageCreateUpdateActivity extends ObsaliaBaseActivity implements ProgressCallback, DialogInterface.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    ObsaliaService service;

    @Inject
    ObsaliaSharedPreferences preferences;

    @Bind(R.id.language_name)
    MultiSpinner nameSpinner;

    @Bind(R.id.language_level)
    MultiSpinner levelSpinner;

    /**
     * The four arrays are built from the pick list in list order, so index i of a names array
     * matches index i of its ids array. getSelection and getSelectedId depend on that pairing.
     * Each array stays null until initView runs, and also stays null when its list is empty.
     */
    private String[] languageLevels;
    private String[] languageLevelsIds;
    private String[] languageNames;
    private String[] languageIds;

    /**
     * Stays null until the user checks an entry or initView prefills it from the edited entry.
     * onDoneButtonClick refuses to continue while either id is null.
     */
    private String selectedLanguageId;
    private String selectedLanguageLevelId;
    /**
     * Null in create mode. It is only assigned in initView, so it also stays null while the pick
     * list has not loaded.
     */
    private CandidateLanguage candidateLanguage;

    private MultiSpinner.MultiSpinnerListener languagesLevelMultiSpinnerListener = new MultiSpinner.MultiSpinnerListener() {

        @Override
        public void onItemsSelected(boolean[] selected) {
            // Unchecking every level makes this null, and Done then asks for a level again.
            selectedLanguageLevelId = getSelectedId(languageLevelsIds, selected);
        }

    };

    private MultiSpinner.MultiSpinnerListener languagesMultiSpinnerListener = new MultiSpinner.MultiSpinnerListener() {

        @Override
        public void onItemsSelected(boolean[] selected) {
            selectedLanguageId = getSelectedId(languageIds, selected);
        }

    };

    /**
     * Every failure path shows an error dialog with this activity as its listener, because without
     * a pick list the form cannot be filled in.
     */
    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                PickList pickList = (PickList) response.body();
                // Both lists must be present before caching. This keeps the cache check in
                // initActivity from accepting a partial list and skipping the fetch.
                if (pickList.languageLevels != null && pickList.languages != null) {
                    cachePickList(preferences, pickList);
                    initView(pickList);
                } else {
                    Timber.d("Fetch pick list failed - no language");
                    showMessageWithTitle(getString(R.string.default_error_title), getString(
                            R.string.default_error_message), LanguageCreateUpdateActivity.this);
                }
            } else {
                Timber.d("Fetch pick list failed - no response");
                showMessageWithTitle(getString(R.string.default_error_title), getString(
                        R.string.default_error_message), LanguageCreateUpdateActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
            showMessageWithTitle(getString(R.string.default_error_title), getString(
                    R.string.default_error_message), LanguageCreateUpdateActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
            showMessageWithTitle(getString(R.string.default_error_title), getString(
                    R.string.default_error_message), LanguageCreateUpdateActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
            showMessageWithTitle(getString(R.string.default_error_title), getString(
                    R.string.default_error_message), LanguageCreateUpdateActivity.this);
        }

        @Override
        public void networkError(IOException ioException) {
            Timber.e(ioException, "Fetch picklist failed - network error");
            // Network failures get the connection-problem dialog instead of the generic error.
            showConnectionProblemError(LanguageCreateUpdateActivity.this);
        }

        @Override
        public void unexpectedError(Throwable throwable) {
            Timber.e(throwable, "Fetch picklist items failed - unexpected error");
            showMessageWithTitle(getString(R.string.default_error_title), getString(
                    R.string.default_error_message), LanguageCreateUpdateActivity.this);
        }
    };

    /**
     * Unlike the pick-list handlers, these dialogs are shown without this activity as listener, so
     * the form is not tied to the activity's onClick.
     */
    private ObsaliaServiceCallback createUpdateCandidateLanguageCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // A successful status alone is not enough. The body must parse as
            // CandidateLanguageResponse before the screen moves on.
            if (response != null && response.isSuccess() && response.body() instanceof CandidateLanguageResponse) {
                finishCreateUpdateCandidateLanguage(LanguageCreateUpdateActivity.this);
            } else {
                showMessageWithTitle(getString(R.string.default_error_title), getString(
                        R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // candidateLanguage being set means update mode, so the dialog text matches the action
            // attempted.
            if (candidateLanguage == null) {
                showMessageWithTitle(getString(R.string.language_create_error_title), getString(
                        R.string.language_create_error_message));
            } else {
                showMessageWithTitle(getString(R.string.language_update_error_title), getString(
                        R.string.language_update_error_message));
            }
            // The raw response, not the error body, is logged for this request.
            if (response != null && response.raw() != null) {
                if (candidateLanguage != null) {
                    Timber.d("Update candidate language failed - unauthenticated, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create candidate language failed - unauthenticated, body: %s", response.raw().toString());
                }
            } else {
                if (candidateLanguage != null) {
                    Timber.d("Update candidate language failed - unauthenticated");
                } else {
                    Timber.d("Create candidate language failed - unauthenticated");
                }
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                if (candidateLanguage != null) {
                    Timber.d("Update candidate language failed - client error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create candidate language failed - client error, body: %s", response.raw().toString());
                }
            } else {
                if (candidateLanguage != null) {
                    Timber.d("Update candidate language failed - client error");
                } else {
                    Timber.d("Create candidate language failed - client error");
                }
            }
            // Field errors take priority over the generic dialog. The language error is checked
            // before the level error, only the first message of the array is shown, and it is
            // prefixed with the field's hint label. For example, language ["x","y"] with level
            // errors also present shows only the language hint followed by " x".
            if (errorsResponse != null && errorsResponse.errors != null && errorsResponse.errors.candidateLanguage != null) {
                CandidateLanguagesErrors candidateLanguageErrors = errorsResponse.errors.candidateLanguage;
                if (candidateLanguageErrors.language != null && candidateLanguageErrors.language.length > 0) {
                    String error = candidateLanguageErrors.language[0];
                    showMessage(getString(R.string.language_language_hint) + " " + error);
                    // Returning here skips the generic create or update dialog below.
                    return;
                } else if (candidateLanguageErrors.languageLevel != null && candidateLanguageErrors.languageLevel.length > 0) {
                    String error = candidateLanguageErrors.languageLevel[0];
                    showMessage(getString(R.string.language_language_level_hint) + " " + error);
                    return;
                }
            }
            if (candidateLanguage == null) {
                showMessageWithTitle(getString(R.string.language_create_error_title), getString(
                        R.string.language_create_error_message));
            } else {
                showMessageWithTitle(getString(R.string.language_update_error_title), getString(
                        R.string.language_update_error_message));
            }
        }

        @Override
        public void serverError(Response<?> response) {
            // Server errors use their own title and message strings, separate from the
            // client-error ones.
            if (candidateLanguage == null) {
                showMessageWithTitle(getString(R.string.language_create_server_error_title), getString(
                        R.string.language_create_server_error_message));
            } else {
                showMessageWithTitle(getString(R.string.language_update_server_error_title), getString(
                        R.string.language_update_server_error_message));
            }
            if (response != null && response.raw() != null) {
                if (candidateLanguage != null) {
                    Timber.d("Update candidate language failed - server error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create candidate language failed - server error, body: %s", response.raw().toString());
                }
            } else {
                if (candidateLanguage != null) {
                    Timber.d("Update candidate language failed - server error");
                } else {
                    Timber.d("Create candidate language failed - server error");
                }
            }
        }

        @Override
        public void networkError(IOException ioException) {
            // Called without a listener, so closing this dialog leaves the form in place.
            showConnectionProblemError();
            if (candidateLanguage != null) {
                Timber.e(ioException, "Update candidate language failed - network error");
            } else {
                Timber.e(ioException, "Create candidate language failed - network error");
            }
        }

        @Override
        public void unexpectedError(Throwable throwable) {
            if (candidateLanguage == null) {
                showMessageWithTitle(getString(R.string.language_create_error_title), getString(
                        R.string.language_create_error_message));
            } else {
                showMessageWithTitle(getString(R.string.language_update_error_title), getString(
                        R.string.language_update_error_message));
            }
            if (candidateLanguage != null) {
                Timber.d(throwable, "Update candidate language failed - unexpected error");
            } else {
                Timber.d(throwable, "Create candidate language failed - unexpected error");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, since binding looks up views in the
        // inflated layout. Injection must run before initActivity, which reads preferences and
        // service.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_create_update);
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    /**
     * A complete cached pick list builds the view at once. Otherwise the list is fetched with this
     * activity as the progress callback, and initView runs from fetchPickListCallback.
     */
    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_language));
        PickList pickList = getPickList(preferences);
        if (pickList != null && pickList.languageLevels != null && pickList.languages != null) {
            initView(pickList);
        } else {
            fetchPickList(service, fetchPickListCallback, this);
        }
    }

    /**
     * Fills the spinners, then reads the edited entry from the intent. When preselecting, both the
     * selected id and the spinner check state are set, so an untouched spinner still yields a
     * value on Done.
     */
    private void initView(PickList pickList) {
        languageNames = getLanguageNames(pickList.languages);
        languageIds = getLanguageIds(pickList.languages);
        languageLevels = getLanguageLevels(pickList.languageLevels);
        languageLevelsIds = getLanguageLevelsIds(pickList.languageLevels);
        // The language spinner gets languagesMultiSpinnerListener, which maps checks back to
        // languageIds by index.
        initMultiSpinner(this, nameSpinner, languagesMultiSpinnerListener, languageNames);
        initMultiSpinner(this, levelSpinner, languagesLevelMultiSpinnerListener, languageLevels);
        candidateLanguage = getCandidateLanguage(getIntent());
        if (candidateLanguage != null) {
            // A level id not present in the pick list still becomes the selected id, although no
            // spinner entry is checked.
            if (candidateLanguage.languageLevelId != null) {
                selectedLanguageLevelId = candidateLanguage.languageLevelId;
                boolean[] selection = getSelection(languageLevelsIds, candidateLanguage.languageLevelId);
                setSelection(levelSpinner, selection);
            }
            if (candidateLanguage.languageId != null) {
                selectedLanguageId = candidateLanguage.languageId;
                boolean[] selection = getSelection(languageIds, candidateLanguage.languageId);
                setSelection(nameSpinner, selection);
            }
        }
    }

    /**
     * Does nothing if any argument is null, for example when an empty pick list gave a null array.
     * The items are added after the adapter is attached to the spinner.
     */
    private void initMultiSpinner(Context context, MultiSpinner multiSpinner, MultiSpinner.MultiSpinnerListener multiSpinnerListener, String[] items) {
        if (multiSpinner != null && multiSpinnerListener != null && items != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
            multiSpinner.setAdapter(arrayAdapter, false, multiSpinnerListener);
            arrayAdapter.addAll(items);
        }
    }

    /**
     * Returns an array as long as items, with at most the first matching index set true, for
     * example {"a","b","c"} with "b" gives {false,true,false}. No match gives all false. A null or
     * empty items array or a null selectedItem gives null, which setSelection ignores.
     */
    private boolean[] getSelection(String[] items, String selectedItem) {
        boolean[] selection = null;
        if (items != null && selectedItem != null && items.length > 0) {
            selection = new boolean[items.length];
            int index = 0;
            for (String item : items) {
                if (item != null && item.equals(selectedItem)) {
                    selection[index] = true;
                    break;
                }
                index++;
            }
        }
        return selection;
    }

    /**
     * A null selection leaves the spinner unchanged.
     */
    private void setSelection(MultiSpinner multiSpinner, boolean[] selection) {
        if (multiSpinner != null && selection != null) {
            multiSpinner.setSelected(selection);
        }
    }

    /**
     * The entry arrives under "candidate_language" as a Parceler-wrapped parcelable and is
     * unwrapped back to CandidateLanguage. A missing extra means create mode.
     */
    private CandidateLanguage getCandidateLanguage(Intent intent) {
        CandidateLanguage candidateLanguage = null;
        if (intent != null && intent.hasExtra("candidate_language")) {
            candidateLanguage = Parcels.unwrap(intent.getParcelableExtra("candidate_language"));
        }
        return candidateLanguage;
    }

    /**
     * Enables the up arrow, whose press is routed to onBackPressed in onOptionsItemSelected.
     */
    private void initToolbar(LanguageCreateUpdateActivity activity, Toolbar toolbar, String title) {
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
     * Returns null when preferences are not injected, which sends initActivity to fetch from the
     * network.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList pickList = null;
        if (preferences != null) {
            pickList = preferences.getPickList();
        }
        return pickList;
    }

    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null && pickList != null) {
            preferences.setPickList(pickList);
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise entries follow list order and may be null
     * where a level has no name. The three builders below follow the same rules.
     */
    private String[] getLanguageLevels(List<LanguageLevel> languageLevels) {
        String[] names = null;
        if (languageLevels != null && languageLevels.size() > 0) {
            names = new String[languageLevels.size()];
            int index = 0;
            for (LanguageLevel languageLevel : languageLevels) {
                names[index] = languageLevel.name;
                index++;
            }
        }
        return names;
    }

    private String[] getLanguageLevelsIds(List<LanguageLevel> languageLevels) {
        String[] ids = null;
        if (languageLevels != null && languageLevels.size() > 0) {
            ids = new String[languageLevels.size()];
            int index = 0;
            for (LanguageLevel languageLevel : languageLevels) {
                ids[index] = languageLevel.id;
                index++;
            }
        }
        return ids;
    }

    private String[] getLanguageNames(List<Language> languages) {
        String[] languagesNames = null;
        if (languages != null && languages.size() > 0) {
            languagesNames = new String[languages.size()];
            int index = 0;
            for (Language language : languages) {
                languagesNames[index] = language.name;
                index++;
            }
        }
        return languagesNames;
    }

    private String[] getLanguageIds(List<Language> languages) {
        String[] ids = null;
        if (languages != null && languages.size() > 0) {
            ids = new String[languages.size()];
            int index = 0;
            for (Language language : languages) {
                ids[index] = language.id;
                index++;
            }
        }
        return ids;
    }

    /**
     * Returns the id at the first true index, for example ids {"1","2","3"} with {false,true,true}
     * gives "2". It returns null when nothing is checked, when either array is null, or when the
     * lengths differ.
     */
    private String getSelectedId(String[] ids, boolean[] selected) {
        String selectedId = null;
        if (ids != null && selected != null && ids.length == selected.length) {
            int index = 0;
            for (String id : ids) {
                if (selected[index]) {
                    selectedId = id;
                    break;
                }
                index++;
            }
        }
        return selectedId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        // The toolbar up arrow behaves like the back button. Other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before the superclass tears the activity down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * Progress is hidden through hideDialog rather than a superclass hideProgress.
     */
    @Override
    public void hideProgress() {
        hideDialog();
    }

    @OnClick(R.id.language_done_button)
    public void onDoneButtonClick() {
        // The request is built up as checks pass. If the level check fails, the language value
        // already put is simply discarded.
        CandidateLanguageRequest request = new CandidateLanguageRequest();
        if (selectedLanguageId == null) {
            showMessageWithTitle(getString(R.string.language_name_error_title),
                    getString(R.string.language_name_error_message));
        } else {
            // In update mode an unchanged language id is left out, so only edited fields reach the
            // server. For example, editing language "5" at level "2" and changing only the level
            // to "3" sends just the level key.
            if (candidateLanguage == null || candidateLanguage.languageId == null
                    || !candidateLanguage.languageId.equals(selectedLanguageId)) {
                request.put("candidate_language[language_id]", selectedLanguageId);
            }
            if (selectedLanguageLevelId == null) {
                showMessageWithTitle(getString(R.string.language_level_error_title),
                        getString(R.string.language_level_error_message));
            } else {
                if (candidateLanguage == null || candidateLanguage.languageLevelId == null
                        || !candidateLanguage.languageLevelId.equals(selectedLanguageLevelId)) {
                    request.put("candidate_language[language_level_id]", selectedLanguageLevelId);
                }
                // If the request is empty in update mode, nothing changed, so the screen finishes
                // without a network call.
                if (request.getValues() != null && request.getValues().size() > 0) {
                    createUpdateCandidateLanguage(service, createUpdateCandidateLanguageCallback, this,
                            candidateLanguage, request);
                } else {
                    if (candidateLanguage != null) {
                        finishCreateUpdateCandidateLanguage(this);
                    } else {
                        showMessageWithTitle(getString(R.string.language_information_not_provided_error_title),
                                getString(R.string.language_information_not_provided_error_message));
                    }
                }
            }
        }
    }

    /**
     * A true "welcome" extra returns to WelcomeActivity carrying welcome=true. Otherwise the user
     * goes to LanguageListActivity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of
     * the target in this task forward instead of stacking a new one. This activity then finishes.
     */
    private void finishCreateUpdateCandidateLanguage(Context context) {
        if (context != null) {
            Intent intent;
            if (context instanceof LanguageCreateUpdateActivity && ((LanguageCreateUpdateActivity) context).getIntent() != null
                    && ((LanguageCreateUpdateActivity) context).getIntent().hasExtra("welcome")
                    && ((LanguageCreateUpdateActivity) context).getIntent().getBooleanExtra("welcome", false)) {
                intent = new Intent(context, WelcomeActivity.class);
                intent.putExtra("welcome", true);
            } else {
                intent = new Intent(context, LanguageListActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both a service and a callback are required, otherwise no call is made. The progress callback
     * is optional and picks which enqueue overload runs.
     */
    private void fetchPickList(ObsaliaService service, ObsaliaServiceCallback callback, ProgressCallback progressCallback) {
        if (service != null && callback != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * An empty or missing request sends nothing. An edited entry needs a non-null id to be
     * updated. Without one, the values go to the add endpoint even in update mode, and then only
     * the changed fields are sent.
     */
    private void createUpdateCandidateLanguage(ObsaliaService service, ObsaliaServiceCallback callback,
                                          ProgressCallback progressCallback, CandidateLanguage candidateLanguage,
                                          CandidateLanguageRequest request) {
        if (service != null && callback != null && request != null
                && request.getValues() != null && request.getValues().size() > 0) {
            ObsaliaServiceCall<CandidateLanguageResponse> call;
            if (candidateLanguage != null && candidateLanguage.id != null) {
                call = service.updateCandidateLanguage(candidateLanguage.id, request.getValues());
            } else {
                call = service.addNewCandidateLanguage(request.getValues());
            }
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Used by the pick-list error dialogs. Any button dismisses the dialog and closes the screen,
     * since the form cannot work without the pick list.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }
}
