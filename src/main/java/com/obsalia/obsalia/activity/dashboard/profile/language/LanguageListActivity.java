/*
 * Shows the candidate's languages in a list and lets the user add, edit or delete them. onCreate
 * injects services, binds views and builds the adapter from a pick list cached in preferences.
 * onResume and pull-to-refresh then chain two requests: the pick list (languages and levels) is
 * fetched first only if either list is still missing, and the candidate-languages fetch fills the
 * adapter and switches between the list and the empty view. A row's delete action stores its
 * position and opens a confirmation dialog. The positive button sends the delete, and on success
 * the row is removed and the list fetched again.
 */
package com.obsalia.obsalia.activity.dashboard.profile.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.adapters.language.LanguageListAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.progress.ProgressCallbackForSwipeRefreshLayout;
import com.obsalia.obsalia.network.response.picklist.Language;
import com.obsalia.obsalia.network.response.picklist.LanguageLevel;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguagesResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.ObsaliaDialog;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements four listener interfaces so the activity itself is the row-menu listener, the dialog
 * click listener, the progress callback for ordinary requests and the pull-to-refresh listener; it
 * passes `this` wherever one of them is needed.
 */
public class LanguageListActivity extends ObsaliaBaseActivity implements LanguageListAdapter.OnMenuItemClickListener, DialogInterface.OnClickListener, ProgressCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by DaggerInjector in onCreate; the fetch helpers return without sending anything if
     * this is null.
     */
    @Inject
    ObsaliaService service;
    @Inject
    ObsaliaSharedPreferences preferences;

    /**
     * Bound by ButterKnife in onCreate and set to null in onDestroy, so the helpers that touch
     * these views check for null first.
     */
    @Bind(R.id.language_list)
    RecyclerView languageList;
    @Bind(R.id.language_empty_list_view)
    View emptyListView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.language_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned only in onCreateOptionsMenu, so it can still be null when the first fetch
     * completes; setMenuItemVisibility ignores null for that reason.
     */
    private MenuItem addMenuItem;
    /**
     * Last list received from the server; onCreateOptionsMenu reads it to decide whether the add
     * item is visible.
     */
    private List<CandidateLanguage> candidateLanguages;
    /**
     * Both lists must be non-null before the candidate list is fetched directly; if either is
     * null, onResume and onRefresh fetch the pick list first.
     */
    private List<Language> languages;
    private List<LanguageLevel> languageLevels;
    private LanguageListAdapter adapter;
    private ObsaliaDialog confirmationDialog;
    /**
     * Row index chosen for deletion, set in onMenuItemClick and read when the confirmation's
     * positive button is pressed; reset to -1 after a successful delete.
     */
    private int selectedPosition;

    /**
     * First step of the load chain; on success it stores languages and levels and then starts the
     * candidate-languages request.
     */
    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // Rejects a missing or unsuccessful response and any body that is not a PickList,
            // which also guarantees the cast below succeeds.
            if (response == null || !response.isSuccess() || !(response.body() instanceof PickList)) {
                Timber.d("Fetch picklist failed - no response");
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message), LanguageListActivity.this);
                return;
            }

            PickList pickList = (PickList) response.body();
            // Cached before the lists are checked, so the stored pick list is replaced even when
            // it lacks languages or levels; initActivity reads this copy the next time the
            // activity is created.
            cachePickList(preferences, pickList);

            // Both lists are required, because the adapter and the candidate fetch work with
            // languages and levels together.
            if (pickList.languageLevels == null || pickList.languages == null) {
                Timber.d("Fetch picklist failed - no languages");
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message), LanguageListActivity.this);
                return;
            }

            languageLevels = pickList.languageLevels;
            languages = pickList.languages;
            if (adapter != null) {
                adapter.setLanguages(languages);
                adapter.setLanguageLevels(languageLevels);
            }
            // Always passes the activity as the progress callback, so even when the chain started
            // from a swipe refresh, this second request reports progress through showProgress and
            // hideProgress.
            fetchCandidateLanguages(service, fetchCandidateLanguagesCallback, LanguageListActivity.this);
        }

        // Every failure of the pick-list request shows the same generic error, except a network
        // error, which shows the connection-problem message.
        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            else
                Timber.d("Fetch picklist items failed - unauthenticated");

            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), LanguageListActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            else
                Timber.d("Fetch picklist items failed - client error");

            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), LanguageListActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            else
                Timber.d("Fetch picklist items failed - server error");

            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), LanguageListActivity.this);
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");
            showConnectionProblemError(LanguageListActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch picklist items failed - unexpected error");
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), LanguageListActivity.this);
        }
    };

    /**
     * Second step of the load chain; it fills the adapter and decides between the list and the
     * empty view.
     */
    private ObsaliaServiceCallback fetchCandidateLanguagesCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // Same guard as for the pick list: null, unsuccessful, or not a
            // CandidateLanguagesResponse counts as failure.
            if (response == null || !response.isSuccess() || !(response.body() instanceof CandidateLanguagesResponse)) {
                Timber.d("Fetch languages failed - no response");
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message), LanguageListActivity.this);
                return;
            }

            CandidateLanguagesResponse languagesResponse = (CandidateLanguagesResponse) response.body();
            // The adapter is null if initRecyclerView had no context or RecyclerView, or after
            // onDestroy; in both cases the response is treated as a failure and the error is
            // shown.
            if (languagesResponse.candidateLanguages == null || adapter == null) {
                Timber.d("Fetch languages failed - no languages");
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message), LanguageListActivity.this);
                return;
            }

            candidateLanguages = languagesResponse.candidateLanguages;
            // Adapter and view changes are posted with runOnUiThread so they run on the UI thread
            // whichever thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.addAll(candidateLanguages);
                    // With three languages the list is shown and the toolbar add item appears;
                    // with zero, the empty view is shown instead, and it has its own add_button,
                    // so the toolbar item is hidden.
                    if (adapter.getItemCount() > 0) {
                        setLanguageListVisibility(languageList, emptyListView, true);
                        setMenuItemVisibility(addMenuItem, true);
                    } else {
                        setLanguageListVisibility(languageList, emptyListView, false);
                        setMenuItemVisibility(addMenuItem, false);
                    }
                }
            });
        }

        // Failures of this request use language-list strings rather than the generic ones; a
        // server error has its own title and message.
        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch candidate languages failed - unauthenticated error, body: %s", response.errorBody().toString());
            else
                Timber.d("Fetch candidate languages failed - unauthenticated error");
            showMessageWithTitle(getString(R.string.language_list_error_title),
                    getString(R.string.language_list_error_message), LanguageListActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch candidate languages failed - client error, body: %s", response.errorBody().toString());
            else
                Timber.d("Fetch candidate languages failed - client error");
            showMessageWithTitle(getString(R.string.language_list_error_title),
                    getString(R.string.language_list_error_message), LanguageListActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch candidate languages failed - server error, body: %s", response.errorBody().toString());
            else
                Timber.d("Fetch candidate languages failed - server error");
            showMessageWithTitle(getString(R.string.language_list_server_error_title),
                    getString(R.string.language_list_server_error_message), LanguageListActivity.this);
        }

        @Override
        public void networkError(IOException e) {
            Timber.d("Fetch candidate languages failed - network error");
            showConnectionProblemError(LanguageListActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.d("Fetch candidate languages failed - network error");
            showMessageWithTitle(getString(R.string.language_list_error_title),
                    getString(R.string.language_list_error_message), LanguageListActivity.this);
        }
    };

    /**
     * Handles the delete request; on success it removes the row locally and then reloads the list
     * from the server.
     */
    private ObsaliaServiceCallback deleteCandidateLanguageCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // No body type is checked because the delete call returns a plain ResponseBody.
            if (response == null || !response.isSuccess()) {
                Timber.d("Delete language failed - no response");
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
                return;
            }
            // The runnable reads selectedPosition when it runs, then clears it to -1 so a stale
            // index is not reused.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.remove(selectedPosition);
                    }
                    selectedPosition = -1;
                }
            });
            // Enqueued right after posting the removal, so the adapter is refreshed from the
            // server's current list.
            fetchCandidateLanguages(service, fetchCandidateLanguagesCallback, LanguageListActivity.this);
        }

        // Delete failures show delete-specific messages before logging; a server error uses its
        // own title and message.
        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.language_delete_error_title),
                    getString(R.string.language_delete_error_message));

            if (response != null && response.errorBody() != null)
                Timber.d("Delete candidate languages failed - unauthenticated error, body: %s", response.errorBody().toString());
            else
                Timber.d("Delete candidate languages failed - unauthenticated error");
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.language_delete_error_title),
                    getString(R.string.language_delete_error_message));

            if (response != null && response.errorBody() != null)
                Timber.d("Delete candidate languages failed - client error, body: %s", response.errorBody().toString());
            else
                Timber.d("Delete candidate languages failed - client error");
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.language_delete_server_error_title),
                    getString(R.string.language_delete_server_error_message));

            if (response != null && response.errorBody() != null)
                Timber.d("Delete candidate languages failed - server error, body: %s", response.errorBody().toString());
            else
                Timber.d("Delete candidate languages failed - server error");

        }

        @Override
        public void networkError(IOException e) {
            showConnectionProblemError();
            Timber.e(e, "Delete candidate languages failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.language_delete_error_title),
                    getString(R.string.language_delete_error_message));
            Timber.e(t, "Delete candidate languages failed - unexpected error");
        }
    };

    /**
     * setContentView must come before ButterKnife.bind so the views exist, and injection must come
     * before initActivity because it reads preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_list);
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    /**
     * The cached pick list is used only when both lists are present; otherwise the fields stay
     * null, the adapter is built with null lists, and onResume fetches the pick list.
     */
    private void initActivity() {
        initToolbar(LanguageListActivity.this, toolbar, getString(R.string.activity_language_list));
        initSwipeRefreshLayout(LanguageListActivity.this, swipeRefreshLayout, LanguageListActivity.this);
        PickList pickList = getPickList(preferences);
        if (pickList != null && pickList.languages != null && pickList.languageLevels != null) {
            languages = pickList.languages;
            languageLevels = pickList.languageLevels;
        }
        adapter = initRecyclerView(LanguageListActivity.this, languageList, languages, languageLevels, LanguageListActivity.this);
    }

    /**
     * Does nothing if any argument is null; otherwise it sets the spinner colour and routes pulls
     * to onRefresh.
     */
    private void initSwipeRefreshLayout(Context context, SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        if (swipeRefreshLayout == null || context == null || refreshListener == null)
            return;
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue));
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Returns null when the context or RecyclerView is missing, which is why callers check the
     * adapter for null before using it.
     */
    private LanguageListAdapter initRecyclerView(Context context, RecyclerView recyclerView, List<Language> languages, List<LanguageLevel> languageLevels, LanguageListAdapter.OnMenuItemClickListener onMenuItemClickListener) {
        LanguageListAdapter languageListAdapter = null;
        if (context != null && recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            languageListAdapter = new LanguageListAdapter(context, languageLevels, languages, onMenuItemClickListener);
            recyclerView.setAdapter(languageListAdapter);
        }
        return languageListAdapter;
    }

    /**
     * Enabling the up arrow produces android.R.id.home clicks, which onOptionsItemSelected turns
     * into onBackPressed.
     */
    private void initToolbar(LanguageListActivity activity, Toolbar toolbar, String title) {
        if (activity == null || toolbar == null) return;
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title != null) actionBar.setTitle(title);
        }
    }

    /**
     * Runs each time the activity returns to the foreground, including after
     * LanguageCreateUpdateActivity closes, so the list is reloaded after every add or edit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (languageLevels == null || languages == null)
            fetchPickList(service, fetchPickListCallback, LanguageListActivity.this);
        else
            fetchCandidateLanguages(service, fetchCandidateLanguagesCallback, LanguageListActivity.this);
    }

    /**
     * The progress callback is optional; without it the call is enqueued with only the result
     * callback.
     */
    private void fetchCandidateLanguages(ObsaliaService service, ObsaliaServiceCallback callback, ProgressCallback progressCallback) {
        if (service == null || callback == null) return;
        ObsaliaServiceCall<CandidateLanguagesResponse> call = service.getCandidateLanguages();
        if (progressCallback != null)
            call.enqueue(callback, progressCallback);
        else
            call.enqueue(callback);
    }

    private void fetchPickList(ObsaliaService service, ObsaliaServiceCallback fetchPickListCallback, ProgressCallback progressCallback) {
        if (service == null || fetchPickListCallback == null) return;
        ObsaliaServiceCall<PickList> call = service.getPickList();
        if (progressCallback != null)
            call.enqueue(fetchPickListCallback, progressCallback);
        else
            call.enqueue(fetchPickListCallback);
    }

    /**
     * Sends nothing if the language or its id is null; no message is shown in that case, though
     * onClick still dismisses the dialog.
     */
    private void deleteCandidateLanguage(ObsaliaService service, ObsaliaServiceCallback callback, ProgressCallback progressCallback, CandidateLanguage candidateLanguage) {
        if (service == null || callback == null || candidateLanguage == null || candidateLanguage.id == null)
            return;
        ObsaliaServiceCall<ResponseBody> call = service.deleteCandidateLanguage(candidateLanguage.id);
        if (progressCallback != null)
            call.enqueue(callback, progressCallback);
        else
            call.enqueue(callback);
    }

    /**
     * Returns null when preferences are missing; initActivity treats that the same as no cached
     * pick list.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList pickList = null;
        if (preferences != null)
            pickList = preferences.getPickList();
        return pickList;
    }

    /**
     * The menu may be created after the fetch has finished, so visibility is applied here from
     * candidateLanguages as well as in the fetch callback; an empty or null list hides the add
     * item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_language_list, menu);
        addMenuItem = menu.findItem(R.id.action_add);
        if (candidateLanguages != null && candidateLanguages.size() > 0)
            setMenuItemVisibility(addMenuItem, true);
        else
            setMenuItemVisibility(addMenuItem, false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up navigation goes back; the add item opens the create screen; anything else goes to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            case R.id.action_add:
                openCreateUpdateLanguage(LanguageListActivity.this);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Passing null means no extra is added, so the next screen opens in create mode.
     */
    private void openCreateUpdateLanguage(Context context) {
        openCreateUpdateLanguage(context, null);
    }

    /**
     * The language is wrapped with Parcels under the key "candidate_language", the same key
     * editCandidateLanguage uses.
     */
    private void openCreateUpdateLanguage(Context context, CandidateLanguage candidateLanguage) {
        Intent intent = new Intent(context, LanguageCreateUpdateActivity.class);
        if (candidateLanguage != null)
            intent.putExtra("candidate_language", Parcels.wrap(candidateLanguage));
        context.startActivity(intent);
    }

    private void setMenuItemVisibility(MenuItem menuItem, boolean visible) {
        if (menuItem != null) menuItem.setVisible(visible);
    }

    /**
     * The same listener is passed for both buttons; the dialog is kept in confirmationDialog so
     * onClick can tell it apart from the base-class dialog.
     */
    private void showConfirmationDialog(LanguageListActivity activity, @LayoutRes int layoutRes, String title,
                                        String message, String positiveButtonText, String negativeButtonText,
                                        DialogInterface.OnClickListener onClickListener, @StyleRes int styleRes,
                                        @DrawableRes int imageResId, boolean cancelable) {
        confirmationDialog = ObsaliaDialog.show(activity.getSupportFragmentManager(), layoutRes, title, message,
                onClickListener, onClickListener, imageResId, positiveButtonText, negativeButtonText, styleRes, cancelable);
    }

    /**
     * Writes the pick list only when both preferences and the list are present.
     */
    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null && pickList != null)
            preferences.setPickList(pickList);
    }

    /**
     * Button inside the empty view; it opens the create screen like the toolbar add item.
     */
    @OnClick(R.id.language_empty_list_add)
    public void onAddButtonClick() {
        openCreateUpdateLanguage(LanguageListActivity.this);
    }

    /**
     * References are cleared before unbinding so callbacks arriving later find nulls, and the null
     * checks in the helpers make their view updates do nothing.
     */
    @Override
    protected void onDestroy() {
        emptyListView = null;
        languageList = null;
        toolbar = null;
        swipeRefreshLayout = null;
        addMenuItem = null;
        candidateLanguages = null;
        languages = null;
        languageLevels = null;
        adapter = null;
        confirmationDialog = null;
        ButterKnife.unbind(LanguageListActivity.this);
        super.onDestroy();
    }

    /**
     * With visible true the list is VISIBLE and the empty view GONE; with false the two are
     * swapped.
     */
    private void setLanguageListVisibility(RecyclerView languageList, View emptyListView, boolean visible) {
        if (languageList != null)
            languageList.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (emptyListView != null)
            emptyListView.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Two dialogs share this listener, so the underlying Dialog is compared to decide which one
     * was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == null) return;
        if (confirmationDialog != null && confirmationDialog.getDialog() != null && confirmationDialog.getDialog().equals(dialog)) {
            // Only the positive button deletes; the negative button just falls through to the
            // dismissal below.
            if (which == DialogInterface.BUTTON_POSITIVE)
                deleteCandidateLanguage(service, deleteCandidateLanguageCallback, this, adapter != null ? adapter.get(selectedPosition) : null);
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved; the field is then cleared so a later click cannot match it.
            confirmationDialog.dismissAllowingStateLoss();
            confirmationDialog = null;
        }
        // Any click on the base-class dialog, such as the error messages shown with this activity
        // as listener, hides it and closes the screen.
        if (getObsaliaDialog() != null && getObsaliaDialog().getDialog() != null && getObsaliaDialog().getDialog().equals(dialog)) {
            hideDialog();
            finish();
        }
    }

    /**
     * Handles a row's popup menu; the returned flag tells the adapter whether the click was
     * handled.
     */
    @Override
    public boolean onMenuItemClick(int position, MenuItem menuItem) {
        boolean processed = false;
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                editCandidateLanguage(LanguageListActivity.this, adapter != null ? adapter.get(position) : null);
                processed = true;
                break;
            case R.id.action_delete:
                // Stored before the dialog opens because onClick only learns which button was
                // pressed, not which row.
                selectedPosition = position;
                // The dialog is shown only while isSavedInstanceState is false; the click still
                // counts as handled either way.
                if (!isSavedInstanceState())
                    showConfirmationDialog(LanguageListActivity.this,
                            R.layout.view_dialog,
                            getString(R.string.language_confirmation_dialog_title),
                            getString(R.string.language_confirmation_dialog_message),
                            getString(R.string.language_confirmation_dialog_positive_button),
                            getString(R.string.language_confirmation_dialog_negative_button),
                            LanguageListActivity.this,
                            R.style.DialogTheme,
                            R.drawable.art_connection_problems,
                            false);
                processed = true;
                break;
            default:
                break;
        }
        return processed;
    }

    /**
     * Same intent as openCreateUpdateLanguage, but it does nothing when the context is null.
     */
    private void editCandidateLanguage(Context context, CandidateLanguage candidateLanguage) {
        if (context != null) {
            Intent intent = new Intent(context, LanguageCreateUpdateActivity.class);
            if (candidateLanguage != null)
                intent.putExtra("candidate_language", Parcels.wrap(candidateLanguage));
            context.startActivity(intent);
        }
    }

    /**
     * Used as the progress callback for ordinary requests; it defers to the base class.
     */
    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * Hiding progress means hiding the base-class dialog.
     */
    @Override
    public void hideProgress() {
        hideDialog();
    }

    /**
     * Posts to the UI thread, where it hides the list, shows the empty view and hides the add
     * item.
     */
    private void showEmptyList(final RecyclerView languageList, final View emptyListView, final MenuItem addMenuItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLanguageListVisibility(languageList, emptyListView, false);
                setMenuItemVisibility(addMenuItem, false);
            }
        });
    }

    /**
     * Makes the same pick-list-or-candidates choice as onResume, but reports progress through the
     * swipe spinner instead of the activity.
     */
    @Override
    public void onRefresh() {
        if (languages == null || languageLevels == null)
            fetchPickList(service, fetchPickListCallback, new ProgressCallbackForSwipeRefreshLayout(swipeRefreshLayout));
        else
            fetchCandidateLanguages(service, fetchCandidateLanguagesCallback, new ProgressCallbackForSwipeRefreshLayout(swipeRefreshLayout));
    }
}
