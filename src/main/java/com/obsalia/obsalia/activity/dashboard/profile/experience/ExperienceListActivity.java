/*
 * Shows a pull-to-refresh list of employment entries loaded from ObsaliaService, labelled with a
 * country pick list that is cached in shared preferences and fetched first when no cached copy
 * exists. On each resume it loads either the employments directly or the pick list, whose success
 * callback caches it, rebuilds the adapter with its countries and then loads employments.
 * Employment results replace the shared employments list, are pushed to the adapter on the UI
 * thread, and decide whether the list or the empty view shows and whether the add menu item is
 * visible. Deleting goes through a confirmation dialog that records the chosen row in
 * selectedEmploymentPosition; a confirmed delete calls the remove endpoint and then reloads the
 * list. Adding and editing both open ExperienceBasicActivity, with the employment wrapped by
 * Parceler for edits.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.adapters.experience.ExperienceListAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.progress.ProgressCallbackForSwipeRefreshLayout;
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.employment.Employment;
import com.obsalia.obsalia.network.response.profile.employment.EmploymentsResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.ObsaliaDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class ExperienceListActivity extends ObsaliaBaseActivity implements ExperienceListAdapter.OnMenuItemClickListener,
                                                                            ProgressCallback,
                                                                            SwipeRefreshLayout.OnRefreshListener,
                                                                            DialogInterface.OnClickListener {

    /**
     * The four bound views are filled by ButterKnife.bind in onCreate and nulled in onDestroy;
     * setListVisibility switches between experienceList and emptyListView.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.experience_empty_list_view)
    View emptyListView;

    @Bind(R.id.experience_list)
    RecyclerView experienceList;

    @Bind(R.id.experience_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Filled by DaggerInjector in onCreate, before initAcitivty reads preferences for the cached
     * pick list.
     */
    @Inject
    ObsaliaService service;

    @Inject
    ObsaliaSharedPreferences preferences;

    /**
     * Created on the first pull-to-refresh and reused afterwards, so loads started by a swipe
     * report progress to the swipe layout rather than to this activity's showProgress and
     * hideProgress.
     */
    private ProgressCallbackForSwipeRefreshLayout swipeToRefreshProgressCallback;

    private ExperienceListAdapter adapter;

    /**
     * Passed to the adapter's constructor and refilled in place by the employments callback, which
     * then also hands it to adapter.addAll.
     */
    private List<Employment> employments;

    /**
     * Read once in initAcitivty from the cached pick list and null when nothing is cached, which
     * makes onResume fetch the pick list; the pick-list callback gives its countries to the
     * adapter without assigning this field, so later resumes of the same instance fetch the pick
     * list again.
     */
    private List<Country> countries;

    /**
     * Captured in onCreateOptionsMenu; if an employments result arrives before the menu exists,
     * setMenuItemVisiblity skips the null item and onCreateOptionsMenu applies the state later.
     */
    private MenuItem addMenuItem;

    /**
     * Adapter row chosen for deletion, -1 when none; set before the confirmation dialog opens,
     * read when its positive button is pressed, and reset after the adapter removes the row.
     */
    private int selectedEmploymentPosition = -1;

    /**
     * Kept so onClick can tell clicks on the confirmation dialog apart from clicks on the base
     * class dialog returned by getObsaliaDialog.
     */
    private ObsaliaDialog confirmationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the ids resolve, and injection must
        // come before initAcitivty because getCountries reads preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_list);
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initAcitivty();
    }

    private void initAcitivty() {
        initToolbar(this, toolbar, getString(R.string.activity_experience));
        // An empty list gives the adapter a list even before any fetch; countries may be null here
        // when no pick list is cached.
        employments = new ArrayList<>();
        countries = getCountries(preferences);
        initSwipeToRefresh(this, swipeRefreshLayout, this);
        adapter = initRecyclerView(this, experienceList, employments, countries, this);
    }

    /**
     * Returns null and changes nothing when the RecyclerView is absent; otherwise sets a vertical,
     * non-reversed linear layout with default animations and a new adapter. The pick-list callback
     * calls it again to replace the adapter with one that holds the fetched countries.
     */
    private ExperienceListAdapter initRecyclerView(Context context,
                                                   RecyclerView recyclerView,
                                                   List<Employment> employments,
                                                   List<Country> countries,
                                                   ExperienceListAdapter.OnMenuItemClickListener listener) {
        ExperienceListAdapter adapter = null;
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManagers);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new ExperienceListAdapter(context, countries, employments, listener);
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    /**
     * A null toolbar or action bar leaves everything unchanged, and a null title keeps the current
     * title; the up arrow enabled here is handled as back in onOptionsItemSelected.
     */
    private void initToolbar(ObsaliaBaseActivity activity, Toolbar toolbar, String title) {
        if (toolbar != null) {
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

    private void initSwipeToRefresh(Context context,
                                    SwipeRefreshLayout swipeRefreshLayout,
                                    SwipeRefreshLayout.OnRefreshListener listener) {
        // Without both the layout and a listener, the swipe gesture keeps its default colors and
        // no refresh handler.
        if (swipeRefreshLayout != null && listener != null) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue));
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * Returns null when preferences, the cached pick list or its countries are missing; onResume
     * takes null to mean the pick list must be fetched.
     */
    private List<Country> getCountries(ObsaliaSharedPreferences preferences) {
        List<Country> countries = null;
        if (preferences != null) {
            PickList pickList = preferences.getPickList();
            if (pickList != null) {
                countries = pickList.countries;
            }
        }
        return countries;
    }

    /**
     * Does nothing when service or callback is null; with a progress callback the call reports
     * progress through it, otherwise it is enqueued with the result callback alone.
     */
    private void fetchEmploymentPositions(ObsaliaService service, ObsaliaServiceCallback callback, ProgressCallback progressCallback) {
        if (service != null && callback != null) {
            ObsaliaServiceCall<EmploymentsResponse> call = service.getEmployments();
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Storing the pick list lets the next instance of this screen read countries in initAcitivty
     * and skip the pick-list fetch.
     */
    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null && pickList != null) {
            preferences.setPickList(pickList);
        }
    }

    /**
     * Same null checks and progress handling as fetchEmploymentPositions, for the pick-list
     * endpoint.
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
     * A successful response whose body is a PickList is cached first; if it has countries the
     * adapter is rebuilt and employments are fetched, otherwise the default error shows. Among the
     * failure paths only a network error shows a message; unauthenticated, client, server and
     * unexpected errors are only logged.
     */
    private ObsaliaServiceCallback getPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                final PickList pickList = (PickList) response.body();
                cachePickList(preferences, pickList);
                if (pickList.countries != null) {
                    // Guarantees a non-null list for the adapter built below.
                    if (employments == null) {
                        employments = new ArrayList<>();
                    }
                    // runOnUiThread keeps the adapter swap on the main thread whichever thread
                    // delivers the callback; the employments fetch is enqueued right away and does
                    // not wait for the swap.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = initRecyclerView(ExperienceListActivity.this, experienceList, employments, pickList.countries, ExperienceListActivity.this);
                        }
                    });
                    fetchEmploymentPositions(service, getEmploymentPositionCallback, ExperienceListActivity.this);
                } else {
                    Timber.d("Fetch picklist failed - no countries");
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                }
            } else {
                Timber.d("Fetch picklist failed - no response");
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");
            showConnectionProblemError(ExperienceListActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };

    /**
     * On success the shared list is replaced by the response's employments. Then, on the UI
     * thread, the adapter receives them, the add item shows only for a non-empty list, and the
     * list or the empty view is shown. For example, 3 employments show the list and the add item,
     * while 0 show the empty view and hide it. A failed response or a body of another type shows
     * the list error, as does every failure path except unexpectedError.
     */
    private ObsaliaServiceCallback getEmploymentPositionCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess() && response.body() instanceof EmploymentsResponse) {
                EmploymentsResponse employmentsResponse = (EmploymentsResponse) response.body();
                if (employmentsResponse.employments != null) {
                    if (employments == null) {
                        employments = new ArrayList<>();
                    }
                    // Clearing before addAll makes each load replace, not append to, the previous
                    // entries.
                    employments.clear();
                    employments.addAll(employmentsResponse.employments);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.addAll(employments);
                            }
                            setAddMenuItem(addMenuItem, employments);
                            if (employments != null && employments.size() > 0) {
                                setListVisibility(emptyListView, experienceList, true);
                            } else {
                                setListVisibility(emptyListView, experienceList, false);
                            }
                        }
                    });
                } else {
                    // A response with no employments array is treated like an empty list, so the
                    // empty view shows.
                    setListVisibility(emptyListView, experienceList, false);
                }
            } else {
                showMessageWithTitle(getString(R.string.experience_list_error_title), getString(R.string.experience_list_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.experience_list_error_title), getString(R.string.experience_list_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Fetch employment positions failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch employment positions failed - unauthenticated");
            }

        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.experience_list_error_title), getString(R.string.experience_list_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Fetch employment positions failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch employment positions failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.experience_list_error_title), getString(R.string.experience_list_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Fetch employment positions failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch employment positions failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            showConnectionProblemError(ExperienceListActivity.this);
            Timber.e(e, "Fetch employment positions failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch employment positions failed - unexpected error");
        }
    };

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including coming back from ExperienceBasicActivity,
        // so changes made there are reloaded. With countries known it loads employments at once;
        // otherwise the pick-list callback loads them after caching countries. Both paths use this
        // activity as the progress callback.
        super.onResume();
        if (countries != null) {
            fetchEmploymentPositions(service, getEmploymentPositionCallback, this);
        } else {
            fetchPickList(service, getPickListCallback, this);
        }
    }

    /**
     * true shows the list and hides the empty view and false does the reverse, so when both views
     * exist exactly one is visible.
     */
    private void setListVisibility(View emptyListView, RecyclerView experienceList, boolean visible) {
        if (experienceList != null) {
            experienceList.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (emptyListView != null) {
            emptyListView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add item starts hidden while employments is empty and becomes visible once a load
        // finds entries; in the empty state the empty view's own add button opens the same screen.
        getMenuInflater().inflate(R.menu.menu_experience, menu);
        addMenuItem = menu.findItem(R.id.action_add);
        setAddMenuItem(addMenuItem, employments);
        return super.onCreateOptionsMenu(menu);
    }

    private void setAddMenuItem(MenuItem addMenuItem, List<Employment> employments) {
        if (employments == null || employments.size() == 0) {
            setMenuItemVisiblity(addMenuItem, false);
        } else {
            setMenuItemVisiblity(addMenuItem, true);
        }
    }

    private void setMenuItemVisiblity(MenuItem addMenuItem, boolean visible) {
        if (addMenuItem != null) {
            addMenuItem.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the add item and up navigation; any other item returns the superclass
        // result.
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                openAddNewExperienceView();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void openAddNewExperienceView() {
        openAddNewExperienceView(null);
    }

    /**
     * A null employment opens the screen blank for a new entry; otherwise the employment is
     * wrapped with Parcels under the "employment" extra for editing.
     */
    public void openAddNewExperienceView(Employment employment) {
        Intent i = new Intent(this, ExperienceBasicActivity.class);
        if (employment != null) {
            i.putExtra("employment", Parcels.wrap(employment));
        }
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Drops the callbacks, views, adapter and lists so this instance holds no references to
        // them, then unbinds ButterKnife before the superclass teardown.
        swipeToRefreshProgressCallback = null;
        getPickListCallback = null;
        getEmploymentPositionCallback = null;
        removeEmploymentPositionCallback = null;
        toolbar = null;
        emptyListView = null;
        experienceList = null;
        swipeRefreshLayout = null;
        adapter = null;
        employments = null;
        countries = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(int position, MenuItem item) {
        boolean handled = false;
        // Acts only when position is below the adapter's item count and that row holds an
        // employment; otherwise it returns false.
        if (adapter != null && adapter.getItemCount() > position && adapter.get(position) != null) {
            switch (item.getItemId()) {
                case R.id.action_edit:
                    openAddNewExperienceView(adapter != null ? adapter.get(position) : null);
                    handled = true;
                    break;
                case R.id.action_delete:
                    // The position is stored because the dialog reports only which button was
                    // pressed, not the row. When isSavedInstanceState reports saved state the
                    // dialog is skipped, but the item still counts as handled.
                    selectedEmploymentPosition = position;
                    if (!isSavedInstanceState()) {
                        showConfirmationDialog(getSupportFragmentManager(),
                                R.layout.view_dialog,
                                getString(R.string.experience_confirm_dialog_title),
                                getString(R.string.experience_confirm_dialog_message),
                                this,
                                R.drawable.art_connection_problems,
                                getString(R.string.experience_confirm_dialog_positive_button),
                                getString(R.string.experience_confirm_dialog_negative_button),
                                R.style.DialogTheme,
                                false);
                    }
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    private void showConfirmationDialog(FragmentManager fragmentManager,
                                        @LayoutRes int contentView,
                                        String title,
                                        String message,
                                        DialogInterface.OnClickListener listener,
                                        @DrawableRes int artworkId,
                                        String positiveButton,
                                        String negativeButton,
                                        @StyleRes int resId,
                                        boolean cancelable) {
        // The same listener is passed for both buttons, so onClick tells them apart by its which
        // argument.
        confirmationDialog = ObsaliaDialog.show(fragmentManager,
                contentView,
                title,
                message,
                listener,
                listener,
                artworkId,
                positiveButton,
                negativeButton,
                resId,
                cancelable);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads employments only, never the pick list.
        if (swipeToRefreshProgressCallback == null) {
            swipeToRefreshProgressCallback = new ProgressCallbackForSwipeRefreshLayout(swipeRefreshLayout);
        }
        fetchEmploymentPositions(service, getEmploymentPositionCallback, swipeToRefreshProgressCallback);
    }

    /**
     * After the server confirms a delete, the row at selectedEmploymentPosition is removed from
     * the adapter on the UI thread, the position is reset to -1, and the whole list is fetched
     * again so the adapter and shared list match the server. A response that is not a success
     * shows the default error, and each failure path shows a remove error or the connection
     * message.
     */
    private ObsaliaServiceCallback removeEmploymentPositionCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.remove(selectedEmploymentPosition);
                            selectedEmploymentPosition = -1;
                        }
                    }
                });
                fetchEmploymentPositions(service, getEmploymentPositionCallback, ExperienceListActivity.this);
            } else {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.experience_remove_error_title), getString(R.string.experience_remove_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Remove employment position failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Remove employment positions failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(getString(R.string.experience_remove_error_title), getString(R.string.experience_remove_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Remove employment position failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Remove employment positions failed - unauthenticated");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(getString(R.string.experience_remove_server_error_title), getString(R.string.experience_remove_server_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Remove employment position failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Remove employment positions failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            showConnectionProblemError();
            Timber.d("Remove employment positions failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(getString(R.string.experience_remove_error_title), getString(R.string.experience_remove_error_message));
            Timber.d(t, "Remove employment positions failed - unexpected error");
        }
    };

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A click on the base class dialog hides it and finishes the activity. A click on the
        // confirmation dialog deletes the selected employment only for the positive button; for
        // either button the dialog is dismissed with state loss allowed and the field cleared, so
        // later clicks no longer match it.
        if (dialog != null) {
            ObsaliaDialog obsaliaDialog = getObsaliaDialog();
            if (obsaliaDialog != null && obsaliaDialog.getDialog() != null && obsaliaDialog.getDialog().equals(dialog)) {
                hideDialog();
                finish();
            }
            if (confirmationDialog != null && confirmationDialog.getDialog() != null && confirmationDialog.getDialog().equals(dialog)) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Uses the row stored by onMenuItemClick; removeEmploymentPostion sends
                    // nothing when the employment or its id is null.
                    removeEmploymentPostion(service, removeEmploymentPositionCallback, this, adapter != null ? adapter.get(selectedEmploymentPosition) : null);
                }
                confirmationDialog.dismissAllowingStateLoss();
                confirmationDialog = null;
            }
        }
    }

    private void removeEmploymentPostion(ObsaliaService service, ObsaliaServiceCallback callback, ProgressCallback progressCallback, Employment employment) {
        // Deletes by employment id and does nothing when the service, callback, employment or id
        // is missing; progress handling is the same as in the fetch methods.
        if (service != null && callback != null && employment != null && employment.id != null) {
            ObsaliaServiceCall<ResponseBody> call = service.removeEmploymentPosition(employment.id);
            if (progressCallback != null) {
                call.enqueue(callback, progressCallback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Bound to the empty view's add button and opens a blank experience screen, the same as the
     * toolbar add item.
     */
    @OnClick(R.id.experience_empty_list_add)
    public void onEmptyListAddButtonClick() {
        openAddNewExperienceView();
    }
}
