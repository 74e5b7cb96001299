/*
 * Shows the candidate's skills in a list and lets the user add, edit or delete a skill, or open
 * its certificate file. On every resume it loads the candidate skills directly if an adapter
 * already exists. Otherwise it first loads the skill pick list, builds the adapter from it, and
 * then loads the candidate skills. Each network result arrives in one of the
 * ObsaliaServiceCallback fields, which switch to the UI thread before touching the adapter or
 * views. Delete and open record the chosen row in selectedCandidateSkillPosition, which the later
 * dialog click or network result reads and resets to -1. A downloaded certificate is written to a
 * temporary file, opened in another app, and deleted when that app returns or the activity is
 * destroyed.
 */
package com.obsalia.obsalia.activity.dashboard.profile.skill;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.adapters.skill.SkillListAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.CandidateSkillErrors;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.progress.ProgressCallbackForSwipeRefreshLayout;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.Skill;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkill;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkillsResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.ObsaliaDialog;
import com.obsalia.obsalia.utils.UFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as its own listener for four things: row menu clicks from the adapter, confirmation dialog
 * buttons, progress of network calls, and swipe-to-refresh gestures.
 */
public class SkillListActivity extends ObsaliaBaseActivity
        implements SkillListAdapter.OnMenuItemClickListener, DialogInterface.OnClickListener,
        ProgressCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * openFile passes this request code to startActivityForResult, and onActivityResult matches it
     * to learn that the viewer has closed and the temporary file can go.
     */
    private final int BROWSE_CERTIFICATE_REQUEST_CODE = 33;
    /**
     * The three injected fields stay null until DaggerInjector.get().inject(this) runs in
     * onCreate. The network helpers check service for null and do nothing without it.
     */
    @Inject
    ObsaliaService service;
    @Inject
    ObsaliaSharedPreferences preferences;
    @Inject
    UFile fileUtil;
    /**
     * The bound views are set by ButterKnife.bind in onCreate and nulled in onDestroy. Any
     * callback that arrives later passes those nulls on to helpers, which check each view before
     * using it.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.skill_list)
    RecyclerView skillList;
    @Bind(R.id.skill_empty_list_view)
    View emptySkillList;
    @Bind(R.id.skill_refresh)
    SwipeRefreshLayout skillRefreshLayout;
    /**
     * Stays null until a skill pick list is known. Whether it is null decides, in onResume,
     * whether the pick list must be fetched before the candidate skills.
     */
    private SkillListAdapter adapter;
    /**
     * The last candidate skill list received from the server. It supplies the already-configured
     * skill ids for the create/edit screen and decides whether onCreateOptionsMenu adjusts the add
     * item.
     */
    private List<CandidateSkill> candidateSkills;
    /**
     * Skills from the cached pick list. They are handed to the adapter when it is first built and
     * may be null if nothing was cached.
     */
    private List<Skill> skills;
    /**
     * Captured in onCreateOptionsMenu and null before the menu exists. Results that arrive earlier
     * reach setMenuItemVisibility, which skips a null item.
     */
    private MenuItem addMenuItem;
    private ObsaliaDialog confirmationDialog;
    private ObsaliaDialog downloadConfirmationDialog;
    /**
     * -1 means no row is selected. Delete and open set it from the adapter position. The delete
     * confirmation click and the download result read it, and the delete success and the download
     * result put it back to -1.
     */
    private int selectedCandidateSkillPosition = -1;
    /**
     * The temporary file from the last certificate download. It is deleted in onActivityResult or
     * onDestroy, whichever comes first.
     */
    private File selectedFile;

    /**
     * Handles the pick list request. Only a successful PickList body with a non-null skills list
     * leads on to loading candidate skills. Every other outcome refreshes visibility with whatever
     * adapter exists and shows an error.
     */
    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                final PickList pickList = (PickList) response.body();
                // The list is cached before skills is checked for null, so the next initActivity
                // can read it through getSkills.
                cachePickList(preferences, pickList);

                if (pickList.skills != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is built and the candidate fetch started inside the same
                            // runnable. This ensures the adapter exists before fetchSkillsCallback
                            // tries to add rows to it.
                            adapter = initRecyclerView(SkillListActivity.this, skillList, pickList.skills,
                                    SkillListActivity.this);
                            fetchCandidateSkills(service, fetchSkillsCallback, SkillListActivity.this);
                        }
                    });
                } else {
                    // With no adapter, setSkillListVisibility shows the empty recycler view and
                    // hides the empty-state view, and setMenuItemVisibility shows the add item.
                    setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
                    showMessageWithTitle(getString(R.string.default_error_title),
                            getString(R.string.default_error_message));
                }
            } else {
                setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message));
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
                    getString(R.string.default_error_message));
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s",
                        response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }

            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
        }

        @Override
        public void serverError(Response<?> response) {
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message));
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s",
                        response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            Timber.e(e, "Fetch picklist failed - network error");
            // A network failure shows the base class connection problem message instead of the
            // generic title and message.
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message));
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };
    /**
     * Handles the candidate skills request. A non-null list is stored and handed to the adapter on
     * the UI thread, building the adapter from the cached skills if none exists. Every failure
     * path refreshes list and menu visibility before or after its message.
     */
    private ObsaliaServiceCallback fetchSkillsCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() &&
                    response.body() instanceof CandidateSkillsResponse) {
                final CandidateSkillsResponse candidateSkillsResponse =
                        (CandidateSkillsResponse) response.body();

                // The instanceof check already rules out a null body, so in practice this branch
                // is taken when the response carries no candidateSkills list.
                if (candidateSkillsResponse == null || candidateSkillsResponse.candidateSkills == null) {
                    showMessageWithTitle(getString(R.string.default_error_title),
                            getString(R.string.default_error_message));
                    setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
                } else {
                    // Stored on the callback thread before the UI work is posted, so
                    // openAddEditNewSkillView and onCreateOptionsMenu see the new list.
                    candidateSkills = candidateSkillsResponse.candidateSkills;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter can still be null here, for example when onRefresh runs
                            // before any pick list was loaded. It is then built from skills, which
                            // may itself be null.
                            if (adapter == null) {
                                adapter = initRecyclerView(SkillListActivity.this, skillList, skills,
                                        SkillListActivity.this);
                            }

                            if (adapter != null) {
                                // Visibility is updated only after the rows are added, so the item
                                // count used for the empty view and the add item reflects the new
                                // data.
                                adapter.addAll(candidateSkillsResponse.candidateSkills);
                                setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
                            }
                        }
                    });
                }

            } else {
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
                setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.skill_fetch_error_title),
                    getString(R.string.skill_fetch_error_message));
            // Logs the raw OkHttp response, whose text holds the status line and URL rather than
            // the body.
            if (response != null && response.raw() != null) {
                Timber.d("Fetch skills failed - unauthenticated, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch skills failed - unauthenticated");
            }

            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch skills failed - client error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch skills failed - client");
            }

            // Visibility is refreshed before any message is chosen, so every return below leaves
            // the list in a consistent state.
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);

            // Shows just one field message and stops. Fields are checked in the fixed order
            // certificate, skillId, certificateContentType, base, taking the first non-null entry
            // of each. For example, with certificate = [null, "too large"] and skillId =
            // ["taken"], only "too large" is shown.
            if (errorsResponse != null && errorsResponse.errors != null &&
                    errorsResponse.errors.candidateSkill != null) {
                CandidateSkillErrors candidateSkillErrors = errorsResponse.errors.candidateSkill;
                if (candidateSkillErrors.certificate != null && candidateSkillErrors.certificate.length > 0) {
                    for (String certificateErrorMessage : candidateSkillErrors.certificate) {
                        if (certificateErrorMessage != null) {
                            showMessage(certificateErrorMessage);
                            return;
                        }
                    }
                }
                if (candidateSkillErrors.skillId != null && candidateSkillErrors.skillId.length > 0) {
                    for (String skillErrorMessage : candidateSkillErrors.skillId) {
                        if (skillErrorMessage != null) {
                            showMessage(skillErrorMessage);
                            return;
                        }
                    }
                }
                if (candidateSkillErrors.certificateContentType != null &&
                        candidateSkillErrors.certificateContentType.length > 0) {
                    for (String certificateContentTypeErrorMessage : candidateSkillErrors.certificateContentType) {
                        if (certificateContentTypeErrorMessage != null) {
                            showMessage(certificateContentTypeErrorMessage);
                            return;
                        }
                    }
                }
                if (candidateSkillErrors.base != null && candidateSkillErrors.base.length > 0) {
                    for (String baseErrorMessage : candidateSkillErrors.base) {
                        if (baseErrorMessage != null) {
                            showMessage(baseErrorMessage);
                            return;
                        }
                    }
                }
            }
            // Reached only when no field message was found, including when errorsResponse or its
            // nested errors are null.
            showMessageWithTitle(getString(R.string.skill_fetch_error_title),
                    getString(R.string.skill_fetch_error_message), SkillListActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch skills failed - server error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch skills failed - server error");
            }
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            showMessageWithTitle(getString(R.string.skill_fetch_server_error_title),
                    getString(R.string.skill_fetch_server_error_message), SkillListActivity.this);
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch skills failed - network error");
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            showMessageWithTitle(getString(R.string.skill_fetch_error_title),
                    getString(R.string.skill_fetch_error_message), SkillListActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch skills failed - unexpected error");
            setupCandidateSkillList(skillList, emptySkillList, addMenuItem, adapter);
            showMessageWithTitle(getString(R.string.skill_fetch_error_title),
                    getString(R.string.skill_fetch_error_message), SkillListActivity.this);
        }
    };

    /**
     * Handles the delete request. On success, the row at the recorded position is removed on the
     * UI thread and the position is reset. The full candidate list is then requested again.
     * Failures only show messages and leave the list untouched.
     */
    private ObsaliaServiceCallback deleteSkillCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            // The position was recorded when the delete menu item was tapped. This
                            // relies on the adapter order not changing between that tap and this
                            // result.
                            adapter.delete(selectedCandidateSkillPosition);
                        }

                        selectedCandidateSkillPosition = -1;
                    }
                });
                // Enqueued right after posting the removal, outside the runnable, so the server
                // list is reloaded whether or not the adapter existed.
                fetchCandidateSkills(service, fetchSkillsCallback, SkillListActivity.this);
            } else {
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.skill_delete_error_title),
                    getString(R.string.skill_delete_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Delete skill failed - unauthenticated, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Delete skill failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Delete skill failed - client error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Delete skill failed - client error");
            }

            // Uses the same field order as the fetch callback but looks only at index 0 of each
            // array. For example, certificate = [null, "x"] is passed over and the next field is
            // checked.
            if (errorsResponse != null && errorsResponse.errors != null && errorsResponse.errors.candidateSkill != null) {
                CandidateSkillErrors candidateSkillErrors = errorsResponse.errors.candidateSkill;
                if (candidateSkillErrors.certificate != null && candidateSkillErrors.certificate.length > 0 && candidateSkillErrors.certificate[0] != null) {
                    showMessage(candidateSkillErrors.certificate[0]);
                    return;
                }

                if (candidateSkillErrors.skillId != null && candidateSkillErrors.skillId.length > 0 && candidateSkillErrors.skillId[0] != null) {
                    showMessage(candidateSkillErrors.skillId[0]);
                    return;
                }

                if (candidateSkillErrors.certificateContentType != null &&
                        candidateSkillErrors.certificateContentType.length > 0 &&
                        candidateSkillErrors.certificateContentType[0] != null) {
                    showMessage(candidateSkillErrors.certificateContentType[0]);
                    return;
                }

                if (candidateSkillErrors.base != null && candidateSkillErrors.base.length > 0 && candidateSkillErrors.base[0] != null) {
                    showMessage(candidateSkillErrors.base[0]);
                    return;
                }
            }

            showMessageWithTitle(getString(R.string.skill_delete_error_title),
                    getString(R.string.skill_delete_error_message));
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.skill_delete_server_error_title),
                    getString(R.string.skill_delete_server_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Delete skill failed - server error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Delete skill failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            showMessageWithTitle(getString(R.string.skill_delete_error_title),
                    getString(R.string.skill_delete_error_message));
            Timber.e(e, "Delete skill failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.skill_delete_error_title),
                    getString(R.string.skill_delete_error_message));
            Timber.e(t, "Delete skill failed - unexpected error");
        }
    };

    /**
     * Handles the certificate download. The body is written to a temporary file named after its
     * MIME type's extension, kept in selectedFile, and opened in a viewer. Any exception in those
     * steps, including openFile finding no viewer, shows the download error, clears
     * selectedFile and closes the body. The finally block always resets the selected position
     * once a body was received.
     */
    private ObsaliaServiceCallback downloadFileCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof ResponseBody) {
                MediaType mediaType = ((ResponseBody) response.body()).contentType();
                InputStream inputStream = ((ResponseBody) response.body()).byteStream();
                try {
                    // Uses Android's MimeTypeMap, which returns null for an unknown type. For
                    // example, "application/pdf" gives "temp.pdf", while an unmapped type gives
                    // "temp.null". A null contentType throws here and lands in the catch.
                    String extension = MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(mediaType.toString());
                    File file = new File(fileUtil.getRoot(), "temp." + extension);
                    File completeFile = fileUtil.writeToFile(inputStream, file);

                    inputStream.close();
                    // Set before openFile so that onActivityResult finds the file when the viewer
                    // returns.
                    selectedFile = completeFile;
                    openFile(SkillListActivity.this, mediaType, completeFile);
                } catch (Exception e) {
                    showMessageWithTitle(getString(R.string.skill_download_error_title),
                            getString(R.string.skill_download_error_message));
                    Timber.e(e, "Write file failed");
                    selectedFile = null;
                    ((ResponseBody) response.body()).close();
                } finally {
                    selectedCandidateSkillPosition = -1;
                }
            } else {
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Download file failed - unauthenticated, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Download file failed - unauthenticated");
            }
            showMessageWithTitle(getString(R.string.skill_download_error_title),
                    getString(R.string.skill_download_error_message));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Download file failed - client error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Download file failed - client error");
            }
            showMessageWithTitle(getString(R.string.skill_download_error_title),
                    getString(R.string.skill_download_error_message));
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Download file failed - server error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Download file failed - server error");
            }
            showMessageWithTitle(getString(R.string.skill_download_error_title),
                    getString(R.string.skill_download_error_message));
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Download file failed - network error");
            // As in the pick list callback, a network failure shows the base class connection
            // problem message.
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message));
            Timber.e(t, "Download file failed - unexpected error");
        }
    };

    /**
     * The order matters. The layout must be set before ButterKnife.bind can find the views, and
     * both injection and binding must be done before initActivity reads preferences and configures
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_list);

        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);

        initActivity();
    }

    /**
     * Builds the adapter only when the cached pick list has at least one skill. An empty or
     * missing list leaves the adapter null, so onResume fetches the pick list first.
     */
    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_skill_list));
        initSwipeToRefreshLayout(this, skillRefreshLayout, this);
        skills = getSkills(preferences);
        if (skills != null && skills.size() > 0) {
            adapter = initRecyclerView(this, skillList, skills, this);
        }
    }

    /**
     * Does nothing if any argument is null, leaving the layout without a refresh listener.
     */
    private void initSwipeToRefreshLayout(Context context,
                                          SwipeRefreshLayout swipeRefreshLayout,
                                          SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        if (swipeRefreshLayout != null && context != null && onRefreshListener != null) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue));
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * Runs on every return to this screen, including coming back from SkillCreateEditActivity, so
     * changes made there are reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            fetchCandidateSkills(service, fetchSkillsCallback, this);
        } else {
            fetchPickList(service, fetchPickListCallback, this);
        }
    }

    /**
     * Returns null when preferences, the cached pick list or its skills are missing. An empty list
     * is returned as is, and initActivity treats it like null.
     */
    private List<Skill> getSkills(ObsaliaSharedPreferences preferences) {
        List<Skill> skills = null;
        if (preferences != null) {
            PickList pickList = preferences.getPickList();
            if (pickList != null && pickList.skills != null) {
                skills = pickList.skills;
            }
        }

        return skills;
    }

    /**
     * Enables the Up arrow. onOptionsItemSelected handles it as android.R.id.home and calls
     * onBackPressed.
     */
    private void initToolbar(SkillListActivity activity, Toolbar toolbar, String title) {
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
     * Posts to the UI thread, so network callbacks may call it from any thread. The adapter
     * argument is captured at call time, not read from the field when the runnable runs.
     */
    private void setupCandidateSkillList(final RecyclerView recyclerView,
                                         final View emptyListView,
                                         final MenuItem menuItem,
                                         final SkillListAdapter adapter) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSkillListVisibility(recyclerView, emptyListView, adapter);
                setMenuItemVisibility(menuItem, adapter);
            }
        });
    }

    /**
     * Returns null when the context or view is null. Otherwise it attaches a vertical list with
     * default animations and a new adapter, replacing any adapter set before. skills is passed
     * through even if null.
     */
    private SkillListAdapter initRecyclerView(Context context, RecyclerView skillList,
                                              List<Skill> skills,
                                              SkillListAdapter.OnMenuItemClickListener listener) {
        SkillListAdapter adapter = null;
        if (context != null && skillList != null) {
            skillList.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false));
            skillList.setItemAnimator(new DefaultItemAnimator());

            adapter = new SkillListAdapter(context, skills, listener);
            skillList.setAdapter(adapter);
        }

        return adapter;
    }

    /**
     * The add item is adjusted here only while the candidate list is missing or empty. Otherwise
     * it stays as inflated until the next setupCandidateSkillList call.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_skill_list, menu);
        addMenuItem = menu.findItem(R.id.action_add);
        if (candidateSkills == null || candidateSkills.size() == 0) {
            setMenuItemVisibility(addMenuItem, adapter);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for Up and add. Any other id is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemMatched = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_add:
                openAddEditNewSkillView(this, candidateSkills);
                break;
            default:
                itemMatched = super.onOptionsItemSelected(item);
                break;
        }

        return itemMatched;
    }

    /**
     * With an adapter, exactly one of the list and the empty-state view is visible, chosen by
     * whether there are items. Without an adapter, the list is shown and the empty-state view
     * hidden.
     */
    private void setSkillListVisibility(RecyclerView recyclerView, View emptyListView, SkillListAdapter adapter) {
        if (adapter != null) {
            if (recyclerView != null) {
                recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
            if (emptyListView != null) {
                emptyListView.setVisibility(adapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (emptyListView != null) {
                emptyListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The add item is visible only with no adapter, or with 1 to 4 items. For example, 0 items
     * hides it, 3 shows it, and 5 hides it.
     */
    private void setMenuItemVisibility(MenuItem menuItem, SkillListAdapter adapter) {
        if (adapter == null || (adapter.getItemCount() > 0 && adapter.getItemCount() < 5)) {
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        } else {
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
    }

    /**
     * The pick list is stored even when its skills list is null.
     */
    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null) {
            preferences.setPickList(pickList);
        }
    }

    /**
     * Opens the create screen just as the toolbar add action does.
     */
    @OnClick(R.id.skill_empty_list_add)
    public void onAddButtonClick() {
        openAddEditNewSkillView(this, candidateSkills);
    }

    private void openAddEditNewSkillView(Context context, List<CandidateSkill> candidateSkills) {
        openAddEditNewSkillView(context, null, candidateSkills);
    }

    /**
     * Opens SkillCreateEditActivity. An existing skill is wrapped with Parceler under
     * "candidate_skill" only when editing. The skillId of every listed candidate skill goes under
     * "candidate_skill_configured_skills". Both extras are left out when there is nothing to send.
     */
    private void openAddEditNewSkillView(Context context,
                                         CandidateSkill candidateSkill,
                                         List<CandidateSkill> candidateSkills) {
        List<String> addedSkills = null;
        if (candidateSkills != null && candidateSkills.size() > 0) {
            for (CandidateSkill candidate : candidateSkills) {
                // The list is created lazily, so a null or empty candidate list sends no
                // configured-skills extra at all.
                if (addedSkills == null) {
                    addedSkills = new ArrayList<>();
                }
                addedSkills.add(candidate.skillId);
            }
        }
        Intent intent = new Intent(context, SkillCreateEditActivity.class);
        if (candidateSkill != null) {
            intent.putExtra("candidate_skill", Parcels.wrap(candidateSkill));
        }
        if (addedSkills != null) {
            intent.putStringArrayListExtra("candidate_skill_configured_skills",
                    (ArrayList<String>) addedSkills);
        }
        context.startActivity(intent);
    }

    /**
     * Drops references to views, data, dialogs and callbacks. It also deletes any temporary
     * certificate file still present, in case the viewer never delivered a result.
     */
    @Override
    protected void onDestroy() {
        this.skillList = null;
        this.emptySkillList = null;
        this.toolbar = null;
        this.skillRefreshLayout = null;
        this.adapter = null;
        this.candidateSkills = null;
        this.skills = null;
        this.addMenuItem = null;
        this.confirmationDialog = null;
        this.downloadConfirmationDialog = null;
        this.fetchPickListCallback = null;
        this.fetchSkillsCallback = null;
        this.deleteSkillCallback = null;
        this.downloadFileCallback = null;

        if (selectedFile != null) {
            selectedFile.delete();
            selectedFile = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Handles the adapter row menu. Returns true for edit, delete and open, and false for any
     * other item id.
     */
    @Override
    public boolean onMenuItemClick(int position, MenuItem menuItem) {
        boolean actionTaken = false;
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                // Removes the edited row from a copy of the list, so its own skill is not reported
                // as already configured. For example, with [A, B, C] and position 1, B is edited
                // and [A, C] is sent. This assumes candidateSkills and the adapter share the same
                // order.
                List<CandidateSkill> filteredCandidateSkills = new ArrayList<>(candidateSkills);
                filteredCandidateSkills.remove(position);

                CandidateSkill skillToEdit = adapter != null ? adapter.get(position) : null;
                openAddEditNewSkillView(this, skillToEdit, filteredCandidateSkills);
                actionTaken = true;
                break;
            case R.id.action_delete:
                selectedCandidateSkillPosition = position;
                // The confirmation dialog is shown through the FragmentManager, so it is skipped
                // once the base class reports saved state. The position stays recorded either way.
                if (!isSavedInstanceState()) {
                    confirmationDialog = showConfirmationDialog(getSupportFragmentManager(), R.layout.view_dialog,
                            getString(R.string.skill_confirmation_dialog_title),
                            getString(R.string.skill_confirmation_dialog_message),
                            getString(R.string.skill_confirmation_dialog_positive_button),
                            getString(R.string.skill_confirmation_dialog_negative_button),
                            this, R.drawable.art_connection_problems,
                            R.style.DialogTheme, false);
                }
                actionTaken = true;
                break;
            case R.id.action_open:
                if (adapter != null) {
                    CandidateSkill candidateSkill = adapter.get(position);
                    if (candidateSkill != null && candidateSkill.certificate != null) {
                        selectedCandidateSkillPosition = position;
                        // Downloads right away, without the confirmation dialog. Rows without a
                        // certificate do nothing but still count as handled.
                        downloadFile(service, downloadFileCallback, this,
                                adapter != null ? adapter.get(selectedCandidateSkillPosition) : null);
                    }
                }
                actionTaken = true;
                break;
        }

        return actionTaken;
    }

    /**
     * Builds an ACTION_VIEW intent with a file Uri and the downloaded MIME type, then checks that
     * at least one app can handle it before starting it for a result. With none, it throws an
     * IOException so the download callback shows its error. A null file or activity does nothing.
     */
    private void openFile(SkillListActivity activity, MediaType mediaType, File file) throws IOException {
        if (file != null && activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mediaType.toString());
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> activities = packageManager
                    .queryIntentActivities(intent, 0);
            if (activities.size() > 0) {
                activity.startActivityForResult(intent, BROWSE_CERTIFICATE_REQUEST_CODE);
            } else {
                throw new IOException("No available activity");
            }
        }
    }

    /**
     * The temporary file is deleted for any result code once the viewer returns with this request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BROWSE_CERTIFICATE_REQUEST_CODE) {
            if (selectedFile != null) {
                selectedFile.delete();
                selectedFile = null;
            }
        }
    }

    /**
     * The same listener is passed for both buttons, so onClick receives both presses and tells
     * them apart by the which argument.
     */
    private ObsaliaDialog showConfirmationDialog(FragmentManager fragmentManager,
                                                  @LayoutRes int layoutId,
                                                  String title, String message,
                                                  String positiveText, String negativeText,
                                                  DialogInterface.OnClickListener onClickListener,
                                                  @DrawableRes int artResourceId, @StyleRes int themeId,
                                                  boolean cancelable) {
        return ObsaliaDialog.show(fragmentManager, layoutId, title, message,
                onClickListener, onClickListener, artResourceId, positiveText, negativeText,
                themeId, cancelable);
    }

    /**
     * Works out which stored dialog was clicked by comparing it with the incoming DialogInterface.
     * The positive button with a selected row starts the delete or download. Either button
     * dismisses the dialog and clears its reference, and the selected position is left as it was.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            if (confirmationDialog != null &&
                    confirmationDialog.getDialog() != null &&
                    confirmationDialog.getDialog().equals(dialogInterface)) {
                if (which == DialogInterface.BUTTON_POSITIVE && selectedCandidateSkillPosition > -1) {
                    deleteSkill(service, deleteSkillCallback, this,
                            adapter != null ? adapter.get(selectedCandidateSkillPosition) : null);
                }
                confirmationDialog.dismissAllowingStateLoss();
                confirmationDialog = null;
            }

            if (downloadConfirmationDialog != null &&
                    downloadConfirmationDialog.getDialog() != null &&
                    downloadConfirmationDialog.getDialog().equals(dialogInterface)) {
                if (which == DialogInterface.BUTTON_POSITIVE && selectedCandidateSkillPosition > -1) {
                    downloadFile(service, downloadFileCallback, this,
                            adapter != null ? adapter.get(selectedCandidateSkillPosition) : null);
                }
                downloadConfirmationDialog.dismissAllowingStateLoss();
                downloadConfirmationDialog = null;
            }
        }
    }

    /**
     * Does nothing without a service or callback. A given progress callback, either this activity
     * or the swipe layout wrapper, is told about the request. The same pattern repeats in the
     * three helpers below.
     */
    private void fetchCandidateSkills(ObsaliaService service,
                                      ObsaliaServiceCallback serviceCallback,
                                      ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<CandidateSkillsResponse> call =
                    service.getCandidateSkills();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    private void fetchPickList(ObsaliaService service,
                               ObsaliaServiceCallback serviceCallback,
                               ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<PickList> call =
                    service.getPickList();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    /**
     * Also needs the candidate skill's id, so a null skill or id sends no request and no progress
     * is shown.
     */
    private void deleteSkill(ObsaliaService service,
                             ObsaliaServiceCallback callback,
                             ProgressCallback progressCallback,
                             CandidateSkill candidateSkill) {
        if (service != null && callback != null && candidateSkill != null &&
                candidateSkill.id != null) {
            ObsaliaServiceCall<ResponseBody> call =
                    service.deleteCandidateSkill(candidateSkill.id);
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Also needs a certificate reference, which is passed to downloadFileToOpen as the file to
     * fetch.
     */
    private void downloadFile(ObsaliaService service,
                              ObsaliaServiceCallback callback,
                              ProgressCallback progressCallback,
                              CandidateSkill candidateSkill) {
        if (service != null && callback != null && candidateSkill != null &&
                candidateSkill.certificate != null) {
            ObsaliaServiceCall<ResponseBody> call =
                    service.downloadFileToOpen(candidateSkill.certificate);
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * The progress pair used while this activity is the ProgressCallback. Showing delegates to the
     * base class, and hiding goes through hideDialog.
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
     * Reloads only the candidate skills, not the pick list. Progress is reported through the swipe
     * layout's spinner instead of this activity's progress dialog.
     */
    @Override
    public void onRefresh() {
        fetchCandidateSkills(service, fetchSkillsCallback,
                new ProgressCallbackForSwipeRefreshLayout(skillRefreshLayout));
    }
}
