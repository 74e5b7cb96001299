/*
 * Lists education entries fetched from ObsaliaService in a RecyclerView, switching between the
 * list and an empty view with its own add button. Entries can only be shown with a PickList of
 * schools, education types and countries, so that list is read from preferences, or fetched and
 * cached first, and the entry fetch starts after it. Entries are fetched again on every resume
 * after the first and on swipe-to-refresh. Edit opens EducationBasicActivity with the chosen item.
 * Delete records the selection, asks for confirmation, calls the service, and on success removes
 * the row and fetches again.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.obsalia.obsalia.adapters.education.EducationListAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.progress.ProgressCallbackForSwipeRefreshLayout;
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.EducationType;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.School;
import com.obsalia.obsalia.network.response.profile.education.EducationItem;
import com.obsalia.obsalia.network.response.profile.education.EducationItemsResponse;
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
 * Serves as its own adapter menu listener, progress callback, refresh listener and dialog button
 * listener, so all of these events share the selection fields below.
 */
public class EducationListActivity extends EducationDefaultActivity implements
        EducationListAdapter.OnItemMenuClickListener,
        ProgressCallback,
        SwipeRefreshLayout.OnRefreshListener, DialogInterface.OnClickListener {

    /**
     * Row index chosen for delete; -1 means no selection, and removeEducationItem(adapter,
     * position) ignores any value below 0.
     */
    private int selectedEducationItemPosition = -1;
    /**
     * Counts onResume calls so that only the second and later resumes start a fetch.
     */
    private int activityResumeCycleCounter;
    /**
     * Kept from onCreateOptionsMenu so fetch results can show or hide the add action later; stays
     * null until the menu is created.
     */
    private MenuItem addMenuItem;

    /**
     * Latest list from the server; null until a fetch succeeds, and read by onCreateOptionsMenu to
     * decide whether add is visible.
     */
    private List<EducationItem> educationItems;
    /**
     * Lookup lists handed to the adapter; null when neither preferences nor a fetch has supplied
     * them yet.
     */
    private PickList pickList;
    private EducationListAdapter adapter;
    /**
     * Delete confirmation now on screen; onClick compares against it to tell its buttons apart
     * from those of the base class's dialog.
     */
    private ObsaliaDialog confirmDialog;
    /**
     * Item waiting for delete confirmation; kept with its position because the service call needs
     * the id and the adapter needs the index.
     */
    private EducationItem selectedEducationItem;

    @Inject ObsaliaService service;
    @Inject ObsaliaSharedPreferences preferences;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.education_list) RecyclerView educationList;
    @Bind(R.id.education_empty_list_view) View emptyListView;
    @Bind(R.id.education_refresh) SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_list);

        // Injection must come before initActivity, which reads service and preferences.
        DaggerInjector.get().inject(this);

        // Runs after setContentView so the bound views exist before initActivity uses them.
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {
        initToolbar(toolbar, getString(R.string.activity_education_list));
        pickList = getPickList(preferences);
        // With a cached picklist the adapter is built at once over a list that is still null, and
        // entries are fetched; otherwise only the picklist is fetched, and its callback then
        // starts the entry fetch.
        if (pickList != null) {
            adapter = initEducationList(this, educationList, educationItems, pickList.schools,
                    pickList.educationTypes, pickList.countries);
            fetchEducationItems(service, fetchEducationItemCallback, this);
        } else {
            fetchPickList(service, pickListCallback, this);
        }
        initSwipeToRefreshLayout(this, swipeRefreshLayout, this);
    }

    /**
     * Returns null when preferences is null or holds no picklist, which sends initActivity down
     * the fetch path.
     */
    private PickList getPickList(ObsaliaSharedPreferences preferences) {
        PickList pickList = null;
        if (preferences != null) {
            pickList = preferences.getPickList();
        }
        return pickList;
    }

    /**
     * Turns on the up arrow, which onOptionsItemSelected treats as back; a null title leaves the
     * action bar's title unchanged.
     */
    private void initToolbar(Toolbar toolbar, String title) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (title != null) {
                    actionBar.setTitle(title);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which already started a fetch
        if (activityResumeCycleCounter > 0) {
            fetchEducationItems(service, fetchEducationItemCallback, this);
        }
        // The increment comes after the check, so the first resume sees 0 and skips; a later
        // resume, such as returning from EducationBasicActivity, sees 1 or more and reloads the
        // list.
        activityResumeCycleCounter++;

    }

    /**
     * Sets the blue scheme color and registers the listener; this activity passes itself, so a
     * swipe calls onRefresh.
     */
    private void initSwipeToRefreshLayout(Context context, SwipeRefreshLayout layout,
                                          SwipeRefreshLayout.OnRefreshListener refreshListener) {
        if (layout != null) {
            layout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue));
            if (refreshListener != null) {
                layout.setOnRefreshListener(refreshListener);
            }
        }
    }

    /**
     * Starts an asynchronous entry fetch. A null progress callback uses the one-argument enqueue;
     * otherwise progress is reported to it. Nothing happens when the service or the result
     * callback is null.
     */
    private void fetchEducationItems(ObsaliaService service,
                                     ObsaliaServiceCallback fetchEducationItemsCallback,
                                     ProgressCallback progressCallback) {
        if (service != null && fetchEducationItemsCallback != null) {
            ObsaliaServiceCall<EducationItemsResponse> call = service.getEducationItems();
            if (progressCallback == null) {
                call.enqueue(fetchEducationItemsCallback);
            } else {
                call.enqueue(fetchEducationItemsCallback, progressCallback);
            }
        }
    }

    /**
     * Stores the fetched picklist so that a later launch finds it in preferences and skips the
     * picklist fetch.
     */
    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null) {
            preferences.setPickList(pickList);
        }
    }

    /**
     * Sets up a vertical list and attaches a new adapter with this activity as its menu listener.
     * Returns null when the RecyclerView is null, so callers must null-check the adapter.
     */
    private EducationListAdapter initEducationList(Context context, RecyclerView educationList,
                                                   List<EducationItem> educationItems,
                                                   List<School> schools,
                                                   List<EducationType> educationTypes,
                                                   List<Country> countries) {
        EducationListAdapter adapter = null;
        if (educationList != null) {
            educationList.setHasFixedSize(false);
            educationList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            educationList.setItemAnimator(new DefaultItemAnimator());
            adapter = new EducationListAdapter(context, educationItems, schools, educationTypes, countries, this);
            educationList.setAdapter(adapter);
        }
        return adapter;
    }


    /**
     * The add action shows only when entries exist; with none, the empty view's own add button
     * replaces it. Later fetch results toggle it through addMenuItem.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_education_list, menu);
        addMenuItem = menu.findItem(R.id.action_add);
        if (addMenuItem != null) {
            if (educationItems != null && educationItems.size() > 0) {
                addMenuItem.setVisible(true);
            } else {
                addMenuItem.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up acts like back; any other item goes to the superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_add:
                openCreateNewEducationItemView();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Bound to the empty view's add button, the way to add an entry while the toolbar action is
     * hidden.
     */
    @OnClick(R.id.education_empty_list_add)
    public void onEducationEmptyListAddButtonClick() {
        openCreateNewEducationItemView();
    }

    /**
     * Starts EducationBasicActivity without an item extra, unlike editSelectedEducationItem, which
     * passes one.
     */
    private void openCreateNewEducationItemView() {
        Intent intent = new Intent(this, EducationBasicActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {

        // Drops view, adapter and dialog references before unbinding; the helpers' null checks
        // then skip view work for callbacks that arrive afterwards.
        toolbar = null;
        educationList = null;
        swipeRefreshLayout = null;
        emptyListView = null;
        adapter = null;
        educationItems = null;
        confirmDialog = null;
        addMenuItem = null;
        selectedEducationItem = null;

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * The adapter calls this for a row menu choice. The selection is recorded first. Edit clears
     * it at once because it needs no confirmation, while delete keeps it for onClick. Returns
     * false for other ids or when the position holds no item.
     */
    @Override
    public boolean onMenuItemClickListener(int position, MenuItem item) {
        boolean handled = false;
        if (adapter != null && adapter.get(position) != null) {
            selectedEducationItem = adapter.get(position);
            selectedEducationItemPosition = position;
            switch (item.getItemId()) {
                case R.id.action_edit:
                    editSelectedEducationItem(selectedEducationItem);
                    selectedEducationItem = null;
                    selectedEducationItemPosition = -1;
                    handled = true;
                    break;
                case R.id.action_delete:
                    // When isSavedInstanceState() is true no dialog opens, yet the event is still
                    // reported as handled and the selection stays set.
                    if (!isSavedInstanceState()) {
                        openConfirmDialog(getString(R.string.education_confirm_dialog_title),
                                getString(R.string.education_confirm_dialog_message),
                                getString(R.string.education_confirm_dialog_positive),
                                getString(R.string.education_confirm_dialog_negative),
                                this);
                    }
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    /**
     * Always uses the two-argument enqueue and passes progressCallback as given, unlike
     * fetchEducationItems, which checks it for null.
     */
    private void fetchPickList(ObsaliaService service,
                               ObsaliaServiceCallback fetchPickListCallback,
                               ProgressCallback progressCallback) {
        if (service != null && fetchPickListCallback != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();
            call.enqueue(fetchPickListCallback, progressCallback);
        }
    }

    /**
     * Posts the change to the UI thread. It captures the reference passed in, so a null menu item
     * (menu not created yet) turns this into a no-op.
     */
    private void setVisibilityForAddMenuItem(final MenuItem addMenuItem, final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (addMenuItem != null) {
                    addMenuItem.setVisible(visible);
                }
            }
        });
    }

    /**
     * On the UI thread, hides the empty view and shows the list; null views are skipped.
     */
    private void showEducationItemsList(final View emptyListView, final RecyclerView educationItemsList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (emptyListView != null) {
                    emptyListView.setVisibility(View.GONE);
                }
                if (educationItemsList != null) {
                    educationItemsList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The reverse of showEducationItemsList: the list is hidden and the empty view shown, on the
     * UI thread.
     */
    private void hideEducationItemsList(final View emptyListView, final RecyclerView educationItemsList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (educationItemsList != null) {
                    educationItemsList.setVisibility(View.GONE);
                }
                if (emptyListView != null) {
                    emptyListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideDialog();
    }

    /**
     * Sends this fetch's progress to the swipe layout's callback instead of to this activity's
     * showProgress and hideProgress.
     */
    @Override
    public void onRefresh() {
        fetchEducationItems(service, fetchEducationItemCallback,
                new ProgressCallbackForSwipeRefreshLayout(swipeRefreshLayout));
    }

    /**
     * One listener gets both buttons, so onClick tells them apart by the which value. The fragment
     * returned is kept in confirmDialog for the dialog comparison there.
     */
    private void openConfirmDialog(String title, String message, String positiveButton,
                                   String negativeButton,
                                   DialogInterface.OnClickListener onButtonsClickListener) {
        confirmDialog = ObsaliaDialog.show(
                getSupportFragmentManager(),
                R.layout.view_dialog,
                title,
                message,
                onButtonsClickListener,
                onButtonsClickListener,
                R.drawable.art_connection_problems,
                positiveButton,
                negativeButton,
                R.style.DialogTheme, false);
    }

    /**
     * Handles the buttons of two dialogs: the delete confirmation and the base class's dialog from
     * getObsaliaDialog(). Negative on the confirmation clears the selection. Positive sends the
     * delete and keeps the selection for the delete callback. Either way the dialog is dismissed
     * with state loss allowed and its reference dropped.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            if (confirmDialog != null && confirmDialog.getDialog() != null) {
                if (confirmDialog.getDialog().equals(dialog)) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            selectedEducationItem = null;
                            selectedEducationItemPosition = -1;
                            confirmDialog.dismissAllowingStateLoss();
                            confirmDialog = null;
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            removeEducationItem(service, deleteEducationItemCallback, this, selectedEducationItem);
                            confirmDialog.dismissAllowingStateLoss();
                            confirmDialog = null;
                            break;
                    }
                }
            }
            // Positive on the base class's dialog closes this screen; its other buttons do nothing
            // here.
            if (getObsaliaDialog() != null && getObsaliaDialog().getDialog() != null) {
                if (dialog.equals(getObsaliaDialog().getDialog())) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            finish();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Removes the row locally; a null adapter or a position of -1 means nothing is removed.
     */
    private void removeEducationItem(EducationListAdapter adapter, final int position) {
        if (adapter != null && position > -1) {
            adapter.remove(position);
        }
    }

    /**
     * Sends the delete for the item's id. Nothing is sent when the item or its id is null, and
     * then the selection stays set because no callback clears it.
     */
    private void removeEducationItem(ObsaliaService service,
                                     ObsaliaServiceCallback serviceCallback,
                                     ProgressCallback progressCallback,
                                     final EducationItem selectedEducationItem) {
        if (service != null && serviceCallback != null && selectedEducationItem != null) {
            if (selectedEducationItem.id != null) {
                ObsaliaServiceCall<ResponseBody> call = service.removeEducationItem(selectedEducationItem.id);
                if (progressCallback != null) {
                    call.enqueue(serviceCallback, progressCallback);
                } else {
                    call.enqueue(serviceCallback);
                }
            }
        }
    }

    /**
     * Wraps the item with Parcels under the key "education_item"; the receiving screen must read
     * it with that same key.
     */
    private void editSelectedEducationItem(final EducationItem item) {
        Intent intent = new Intent(this, EducationBasicActivity.class);
        intent.putExtra("education_item", Parcels.wrap(item));
        startActivity(intent);
    }

    /**
     * Handles the picklist fetch. A success with a PickList body caches it and then fetches
     * entries, so entries are fetched only once the lookups exist. Any other outcome shows a
     * generic error.
     */
    private ObsaliaServiceCallback pickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // A successful status whose body is not a PickList counts as a failure.
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                pickList = (PickList) response.body();
                cachePickList(preferences, pickList);
                // The adapter is not built here; the entry callback builds it because it finds
                // adapter null and pickList set.
                fetchEducationItems(service, fetchEducationItemCallback, EducationListActivity.this);
            } else {
                Timber.d("Fetch picklist failed - no response");
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message), EducationListActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), EducationListActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), EducationListActivity.this);

        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), EducationListActivity.this);
        }

        // Network failures show the connection problem message instead of the generic error.
        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");
            showConnectionProblemError(EducationListActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch picklist items failed - unexpected error");
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message), EducationListActivity.this);
        }
    };

    /**
     * Handles entry fetches. A non-empty list shows the list and the add action, then either fills
     * the existing adapter or builds one. An empty or missing list shows the empty view and hides
     * add. Server errors have their own message strings; other failures use the general list
     * error.
     */
    private ObsaliaServiceCallback fetchEducationItemCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof EducationItemsResponse) {
                final EducationItemsResponse educationItemsResponse = (EducationItemsResponse) response.body();
                if (educationItemsResponse.items != null) {
                    // Stored before the size check, so onCreateOptionsMenu sees the latest list if
                    // the menu is created later.
                    educationItems = educationItemsResponse.items;
                    if (educationItems.size() > 0) {
                        showEducationItemsList(emptyListView, educationList);
                        setVisibilityForAddMenuItem(addMenuItem, true);
                        // The adapter exists when initActivity had a cached picklist. Otherwise it
                        // is built here on the UI thread from the new list, provided pickList and
                        // the RecyclerView are present.
                        if (adapter != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addAll(educationItemsResponse.items);
                                }
                            });
                        } else {
                            if (pickList != null) {
                                if (educationList != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter = initEducationList(EducationListActivity.this, educationList,
                                                    educationItems, pickList.schools, pickList.educationTypes,
                                                    pickList.countries);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        hideEducationItemsList(emptyListView, educationList);
                        setVisibilityForAddMenuItem(addMenuItem, false);
                    }
                } else {
                    // A null items field is treated the same as an empty list.
                    hideEducationItemsList(emptyListView, educationList);
                    setVisibilityForAddMenuItem(addMenuItem, false);
                }
            } else {
                Timber.d("Fetch education items failed - no response");
                showMessageWithTitle(getString(R.string.education_list_error_title),
                        getString(R.string.education_list_error_message), EducationListActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch education items failed - unauthenticated, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch education items failed - unauthenticated");
            }
            showMessageWithTitle(getString(R.string.education_list_error_title),
                    getString(R.string.education_list_error_message), EducationListActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch education items failed - client error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch education items failed - client error");
            }
            showMessageWithTitle(getString(R.string.education_list_error_title),
                    getString(R.string.education_list_error_message), EducationListActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch education items failed - server error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Fetch education items failed - server error");
            }
            showMessageWithTitle(getString(R.string.education_list_server_error_title),
                    getString(R.string.education_list_server_error_message),
                    EducationListActivity.this);
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch education items failed - network error");
            showConnectionProblemError(EducationListActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch education items failed - unexpected error");
            showMessageWithTitle(getString(R.string.education_list_error_title),
                    getString(R.string.education_list_error_message), EducationListActivity.this);
        }
    };

    /**
     * Handles the delete call. Success removes the selected row on the UI thread, clears the
     * selection and fetches entries again. Failures show delete error messages and leave the
     * selection as it was.
     */
    private ObsaliaServiceCallback deleteEducationItemCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the position captured when delete was chosen; the clearing comes
                        // after it inside the same runnable, so the index is still set here.
                        removeEducationItem(adapter, selectedEducationItemPosition);
                        selectedEducationItemPosition = -1;
                        selectedEducationItem = null;
                    }
                });
                fetchEducationItems(service, fetchEducationItemCallback, EducationListActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // Calls the overload without this activity as a third argument, unlike the fetch error
            // paths, so this activity is not passed to that message.
            showMessageWithTitle(getString(R.string.education_delete_item_error_title),
                    getString(R.string.education_delete_item_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Delete education item failed - unauthenticated, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Delete education item failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.education_delete_item_error_title),
                    getString(R.string.education_delete_item_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Delete education item failed - client error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Delete education item failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.education_delete_item_server_error_title),
                    getString(R.string.education_delete_item_server_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Delete education item failed - server error, body: %s",
                        response.raw().toString());
            } else {
                Timber.d("Delete education item failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            // Uses the no-argument connection problem message, unlike the fetch callbacks, which
            // pass this activity.
            showConnectionProblemError();
            Timber.e(e, "Delete education item failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.education_delete_item_error_title),
                    getString(R.string.education_delete_item_error_message));
            Timber.e(t, "Delete education item failed - unexpected");
        }
    };
}
