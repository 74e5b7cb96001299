/*
 * Shows the user's training entries in a pull-to-refresh list and lets the user add, edit or
 * delete them. On every resume the list needs the country pick list first. It comes from
 * preferences if cached; otherwise it is fetched, cached, and then the adapter is built and the
 * trainings are fetched. Network callbacks post their UI changes with runOnUiThread and toggle the
 * list, the empty-state view and the add menu item together. Deletion goes through a confirmation
 * dialog and the stored selectedTrainingPosition; a successful delete removes the row and fetches
 * the list again.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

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
import com.obsalia.obsalia.adapters.training.TrainingListAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.progress.ProgressCallbackForSwipeRefreshLayout;
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.training.Training;
import com.obsalia.obsalia.network.response.profile.training.TrainingsResponse;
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

/**
 * The activity is its own listener for dialog buttons, adapter row menus, progress hooks and swipe
 * refresh, which is why helpers below receive this or TrainingListActivity.this as the listener
 * argument.
 */
public class TrainingListActivity extends ObsaliaBaseActivity implements
        DialogInterface.OnClickListener,
        TrainingListAdapter.OnMenuItemClickListener,
        ProgressCallback,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by DaggerInjector in onCreate; it stays null until then, so nothing may use it before
     * injection.
     */
    @Inject
    ObsaliaService service;
    @Inject
    ObsaliaSharedPreferences preferences;

    /**
     * ButterKnife binds these views in onCreate and onDestroy sets them to null, so helpers that
     * touch views check them for null first.
     */
    @Bind(R.id.training_empty_list_view)
    View emptyListView;
    @Bind(R.id.training_list)
    RecyclerView trainingList;
    @Bind(R.id.training_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Starts as an empty list in initActivity so the adapter can be built before any data arrives;
     * a successful fetch replaces it with the server's list.
     */
    private List<Training> trainings;
    private TrainingListAdapter adapter;
    /**
     * Held so the fetch callbacks can show or hide the add action after the menu has been created.
     */
    private MenuItem addMenuItem;
    /**
     * Null means the pick list is not available yet; onResume uses this to choose between building
     * the list now and fetching the pick list first.
     */
    private List<Country> countries;
    /**
     * Non-null only while the delete confirmation is open; onClick compares against it to ignore
     * other dialogs and clears it once handled.
     */
    private ObsaliaDialog confirmationDialog;

    /**
     * Minus one means no row is chosen. The delete menu action sets it, the positive dialog button
     * reads it, and a successful delete reads it and resets it to minus one.
     */
    private int selectedTrainingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound view fields would not be
        // found.
        setContentView(R.layout.activity_training_list);

        // Injection must come before initActivity, because getCountries reads the injected
        // preferences.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_training_list));
        initSwipeToRefresh(this, swipeRefreshLayout, this);
        this.trainings = new ArrayList<>();

        // This may be null on a first run or when the cached pick list has no countries; onResume
        // then fetches the pick list.
        countries = getCountries(preferences);
    }

    /**
     * Runs on every resume, including the return from the add or edit screen, so the adapter is
     * rebuilt and the trainings fetched again each time. With cached countries it builds the list
     * and fetches at once. Without them it only fetches the pick list, and that callback does the
     * rest.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (countries != null) {
            adapter = initRecyclerView(this, trainingList, trainings, countries, this);
            fetchTrainings(service, getTrainingsCallback, this);
        } else {
            fetchPickList(service, getPickListCallback, this);
        }
    }

    /**
     * The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which goes
     * back; a null title leaves the action bar title unchanged.
     */
    public void initToolbar(TrainingListActivity activity, Toolbar toolbar, String title) {
        if (activity != null && toolbar != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                activity.getSupportActionBar().setTitle(title);
            }
        }
    }

    /**
     * Returns null when the preferences, the stored pick list or its countries are missing;
     * callers treat null as "fetch the pick list".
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

    private void initSwipeToRefresh(Context context,
                                    SwipeRefreshLayout swipeRefreshLayout,
                                    SwipeRefreshLayout.OnRefreshListener listener) {
        // Without a listener, swiping would show the spinner but never trigger onRefresh, so setup
        // is skipped as a whole.
        if (swipeRefreshLayout != null && listener != null) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue));
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * Returns null unless the context, view, trainings and countries are all present, and the
     * listener may be null. Callers assign the result to the adapter field, so a null return
     * leaves the trainings success callback with no adapter to fill.
     */
    private TrainingListAdapter initRecyclerView(Context context, RecyclerView recyclerView,
                                                   List<Training> trainings,
                                                   List<Country> countries,
                                                   TrainingListAdapter.OnMenuItemClickListener listener) {
        TrainingListAdapter adapter = null;
        if (context != null && recyclerView != null &&
                trainings != null && countries != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new TrainingListAdapter(context, trainings, countries, listener);
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    /**
     * Enqueues the pick list request, with progress reporting when a ProgressCallback is given.
     * Nothing is enqueued when the service or callback is null, so no callback will fire.
     */
    private void fetchPickList(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<PickList> call = service.getPickList();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_training_list, menu);

        // The found item is kept so later fetch results can change its visibility.
        this.addMenuItem = menu.findItem(R.id.action_add);

        // The add action is hidden while there are no trainings; the training_add_button click
        // handler opens the same add screen.
        if (trainings == null || trainings.size() == 0) {
            setMenuItemVisibility(addMenuItem, false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.action_add:
                openAddNewTrainingView(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setMenuItemVisibility(MenuItem menuItem, boolean visible) {
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    @OnClick(R.id.training_empty_list_add)
    public void onAddButtonClick() {
        openAddNewTrainingView(this);
    }

    /**
     * Passing no training opens an empty form for a new entry.
     */
    private void openAddNewTrainingView(Context context) {
        openAddNewTrainingView(context, null);
    }

    private void openAddNewTrainingView(Context context, Training training) {
        Intent intent = new Intent(context, TrainingBasicActivity.class);
        if (training != null) {
            // The entry is wrapped with Parceler under the key "training"; the edit screen has to
            // read the extra by that exact key.
            intent.putExtra("training", Parcels.wrap(training));
        }
        context.startActivity(intent);
    }

    /**
     * Pick list callback. On success it caches the list, builds the adapter on the UI thread and
     * only then chains the trainings fetch, because rows need the countries. Every failure shows
     * an error and leaves countries null, so the next resume tries the fetch again.
     */
    private ObsaliaServiceCallback getPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null
                    && response.isSuccess()
                    && response.body() instanceof PickList) {
                PickList pickList = (PickList) response.body();
                // The pick list is cached before countries are checked, so a list without
                // countries is still stored; getCountries would then return null and later resumes
                // fetch again.
                cachePickList(preferences, pickList);

                if (pickList.countries != null) {
                    countries = pickList.countries;
                    // The RecyclerView setup is posted with runOnUiThread; the countries field is
                    // assigned before the post, so the runnable reads the new value.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = initRecyclerView(TrainingListActivity.this, trainingList, trainings, countries, TrainingListActivity.this);
                        }
                    });

                    fetchTrainings(service, getTrainingsCallback, TrainingListActivity.this);
                } else {
                    showMessageWithTitle(
                            getString(R.string.default_error_title),
                            getString(R.string.default_error_message)
                    );
                }
            } else {
                showMessageWithTitle(
                        getString(R.string.default_error_title),
                        getString(R.string.default_error_message)
                );
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // Pick list failures all show the generic error; only the log line differs, and it
            // includes the error body's toString when one exists.
            showMessageWithTitle(getString(R.string.default_error_title),
                    getString(R.string.default_error_message)
            );
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.default_error_title),
                    getString(R.string.default_error_message)
            );
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.default_error_title),
                    getString(R.string.default_error_message)
            );
            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch picklist items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");
            // A network failure shows the connection problem message instead of the generic error.
            showConnectionProblemError(TrainingListActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(
                    getString(R.string.default_error_title),
                    getString(R.string.default_error_message)
            );
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };


    /**
     * Skipped when either argument is null, so the cache is never cleared by a missing response.
     */
    private void cachePickList(ObsaliaSharedPreferences preferences, PickList pickList) {
        if (preferences != null && pickList != null) {
            preferences.setPickList(pickList);
        }
    }

    /**
     * References to views, data, the dialog and the callbacks are dropped before unbinding. The
     * fetch helpers skip enqueuing when they get a null callback, so nothing new starts once these
     * are null.
     */
    @Override
    protected void onDestroy() {
        this.emptyListView = null;
        this.trainingList = null;
        this.swipeRefreshLayout = null;
        this.toolbar = null;
        this.trainings = null;
        this.adapter = null;
        this.addMenuItem = null;
        this.countries = null;
        this.confirmationDialog = null;

        this.getPickListCallback = null;
        this.deleteTrainingCallback = null;
        this.getTrainingsCallback = null;

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Same pattern as fetchPickList: with a ProgressCallback progress is reported, and with a null
     * service or callback nothing is sent.
     */
    private void fetchTrainings(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<TrainingsResponse> call = service.getTrainings();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    /**
     * Trainings callback. Success replaces the trainings field and fills the adapter; a response
     * with null trainings is treated as an error. Every failure posts a UI update that hides the
     * add action and shows the empty view, so a failed reload never leaves a stale list visible.
     */
    private ObsaliaServiceCallback getTrainingsCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null
                    && response.isSuccess()
                    && response.body() instanceof TrainingsResponse) {
                TrainingsResponse trainingsResponse = (TrainingsResponse) response.body();

                if (trainingsResponse.trainings != null) {
                    trainings = trainingsResponse.trainings;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When no adapter exists (initRecyclerView returned null), the fetched
                            // data is kept in the field but not shown. Example: three entries make
                            // the list and the add action visible; zero entries show the empty
                            // view and hide the add action.
                            if (adapter != null) {
                                adapter.addAll(trainings);
                                if (trainings.size() > 0) {
                                    setMenuItemVisibility(addMenuItem, true);
                                    setListVisibility(emptyListView, trainingList, true);
                                } else {
                                    setMenuItemVisibility(addMenuItem, false);
                                    setListVisibility(emptyListView, trainingList, false);
                                }
                            }
                        }
                    });
                } else {
                    showMessageWithTitle(
                            getString(R.string.default_error_title),
                            getString(R.string.default_error_message)
                    );
                }
            } else {
                showMessageWithTitle(
                        getString(R.string.default_error_title),
                        getString(R.string.default_error_message)
                );
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // Authentication and client errors share the training_list_error texts; server and
            // unexpected errors use the training_list_server_error texts.
            showMessageWithTitle(getString(R.string.training_list_error_title),
                    getString(R.string.training_list_error_message));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMenuItemVisibility(addMenuItem, false);
                    setListVisibility(emptyListView, trainingList, false);
                }
            });

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch trainings failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch trainings items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.training_list_error_title),
                    getString(R.string.training_list_error_message)
            );

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMenuItemVisibility(addMenuItem, false);
                    setListVisibility(emptyListView, trainingList, false);
                }
            });

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch trainings failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch trainings items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.training_list_server_error_title),
                    getString(R.string.training_list_server_error_message)
            );

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMenuItemVisibility(addMenuItem, false);
                    setListVisibility(emptyListView, trainingList, false);
                }
            });

            if (response != null && response.errorBody() != null) {
                Timber.d("Fetch trainings failed - server error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Fetch trainings items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            // Network failures show the connection problem message, not a titled error.
            showConnectionProblemError();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMenuItemVisibility(addMenuItem, false);
                    setListVisibility(emptyListView, trainingList, false);
                }
            });

            Timber.d(e, "Fetch trainings items failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(
                    getString(R.string.training_list_server_error_title),
                    getString(R.string.training_list_server_error_message)
            );

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMenuItemVisibility(addMenuItem, false);
                    setListVisibility(emptyListView, trainingList, false);
                }
            });

            Timber.d(t, "Fetch trainings items failed - unexpected error");
        }
    };

    /**
     * Handles both buttons of the confirmation dialog, since showConfirmationDialog passes this
     * one listener for each. Only the positive button deletes the entry at
     * selectedTrainingPosition. Both buttons dismiss the dialog with state loss allowed and clear
     * the field, so a second click on the same dialog is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null
                && confirmationDialog != null
                && confirmationDialog.getDialog() != null
                && confirmationDialog.getDialog().equals(dialog)) {

            if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteTraining(service, deleteTrainingCallback, this, adapter.get(selectedTrainingPosition));
            }

            confirmationDialog.dismissAllowingStateLoss();
            confirmationDialog = null;
        }
    }

    /**
     * The same listener is given for the positive and negative buttons; the returned dialog is
     * stored so onClick can tell this dialog apart from others.
     */
    private void showConfirmationDialog(FragmentManager fragmentManager, @LayoutRes int layout, String title, String message,
                                        String positiveButton, String negativeButton,
                                        DialogInterface.OnClickListener onButtonsClickListener,
                                        @DrawableRes int drawableRes, @StyleRes int theme, boolean cancelable) {
        confirmationDialog = ObsaliaDialog.show(fragmentManager, layout, title, message, onButtonsClickListener,
                onButtonsClickListener, drawableRes, positiveButton, negativeButton, theme, cancelable);
    }

    /**
     * Delete callback. Success removes the row at selectedTrainingPosition on the UI thread,
     * resets the position and fetches the list again so the screen matches the server. Failures
     * only show a message, leaving the list and the selected position as they were.
     */
    private ObsaliaServiceCallback deleteTrainingCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.remove(selectedTrainingPosition);
                        selectedTrainingPosition = -1;
                    }
                });
                fetchTrainings(service, getTrainingsCallback, TrainingListActivity.this);
            } else {
                // A response that is not successful gets the generic error, not the
                // delete-specific texts used in the failure callbacks.
                showMessageWithTitle(
                        getString(R.string.default_error_title),
                        getString(R.string.default_error_message)
                );
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(getString(R.string.training_delete_error_title),
                    getString(R.string.training_delete_error_message)
            );
            if (response != null && response.errorBody() != null) {
                Timber.d("Delete training failed - unauthenticated, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Delete training items failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.training_delete_error_title),
                    getString(R.string.training_delete_error_message)
            );
            if (response != null && response.errorBody() != null) {
                Timber.d("Delete training failed - client error, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Delete training items failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.training_delete_server_error_title),
                    getString(R.string.training_delete_server_error_message)
            );
            if (response != null && response.errorBody() != null) {
                Timber.d("Delete training failed - server, body: %s", response.errorBody().toString());
            } else {
                Timber.d("Delete training items failed - server error");
            }
        }

        @Override
        public void networkError(IOException e) {
            showConnectionProblemError();
            Timber.e(e, "Delete training items failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(
                    getString(R.string.training_delete_error_title),
                    getString(R.string.training_delete_error_message)
            );
            Timber.e(t, "Delete training items failed - unexpected error");
        }
    };

    /**
     * Row menu handler. The position is checked against the adapter's item count; for example,
     * with two items position 2 fails the check and false is returned.
     */
    @Override
    public boolean onMenuItemClick(int position, MenuItem menuItem) {
        boolean consumed = false;

        if (adapter != null && adapter.getItemCount() > position) {
            switch (menuItem.getItemId()) {
                case R.id.action_edit:
                    // Edit reuses the add screen, passing the chosen entry so the form opens
                    // filled in.
                    openAddNewTrainingView(this, adapter.get(position));
                    consumed = true;
                    break;
                case R.id.action_delete:
                    // Delete training
                    selectedTrainingPosition = position;
                    // The dialog is skipped when isSavedInstanceState() reports true, but the
                    // click still counts as consumed.
                    if (!isSavedInstanceState()) {
                        showConfirmationDialog(getSupportFragmentManager(), R.layout.view_dialog,
                                getString(R.string.training_confirmation_dialog_title),
                                getString(R.string.training_confirmation_dialog_message),
                                getString(R.string.training_confirmation_dialog_positive_button),
                                getString(R.string.training_confirmation_dialog_negative_button),
                                TrainingListActivity.this,
                                R.drawable.art_connection_problems, R.style.DialogTheme, false);
                    }
                    consumed = true;
                    break;
            }
        }
        return consumed;
    }

    private void deleteTraining(ObsaliaService service, ObsaliaServiceCallback serviceCallback,
                                ProgressCallback progressCallback, Training training) {
        // A training without an id sends nothing, so no callback fires and the dialog has already
        // been dismissed by onClick.
        if (service != null && serviceCallback != null &&
                training != null && training.id != null) {
            ObsaliaServiceCall<ResponseBody> call = service.deleteTraining(training.id);
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    /**
     * ProgressCallback hooks used by the fetch and delete requests; both delegate to the base
     * activity's progress handling.
     */
    @Override
    public void hideProgress() {
        super.hideDialog();
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * A pull refresh passes a ProgressCallbackForSwipeRefreshLayout built from the refresh layout
     * instead of this activity, so progress is reported through that layout rather than through
     * showProgress and hideProgress.
     */
    @Override
    public void onRefresh() {
        fetchTrainings(service, getTrainingsCallback, new ProgressCallbackForSwipeRefreshLayout(swipeRefreshLayout));
    }

    /**
     * Shows either the list or the empty view, never both: true shows the list and hides the empty
     * view, false does the reverse. Each view is skipped when null, as after onDestroy.
     */
    private void setListVisibility(View emptyListView, RecyclerView trainingList, boolean visible) {
        if (trainingList != null) {
            trainingList.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (emptyListView != null) {
            emptyListView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }
}
