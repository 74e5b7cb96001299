/*
 * Lets the user enter a training's description, then sends a create or update request for the
 * training or leaves without one. onCreate injects the service, binds the views and reads the
 * existing Training and the request built so far from the launching intent, prefilling the input.
 * On done, createOrUpdateTraining adds the description only if it changed. It then updates by id
 * or adds a new training and enqueues the call with one shared callback. On success that callback
 * leaves through finishCreateUpdateTraining, and on failure it shows update or create wording
 * depending on whether a training was passed in.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.errors.TrainingErrors;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.TrainingRequest;
import com.obsalia.obsalia.network.response.profile.training.Training;
import com.obsalia.obsalia.network.response.profile.training.TrainingResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.utils.UString;

import java.io.IOException;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class TrainingDescriptionActivity extends ObsaliaBaseActivity implements ProgressCallback {

    /**
     * Set by DaggerInjector in onCreate; createOrUpdateTraining does nothing while it is null.
     */
    @Inject
    ObsaliaService service;

    @Bind(R.id.training_description_input)
    EditText descriptionInput;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks views up by id and
        // throws if a required one is absent.
        setContentView(R.layout.activity_training_description);

        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);

        // Runs after binding so the toolbar and input fields are already filled.
        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_training));
        this.training = getTraining(getIntent());
        // Both values may be null: a null training means a new one is being created, and a null
        // request means no earlier values were collected.
        this.trainingRequest = getTrainingRequest(getIntent());

        if (training != null && training.description != null) {
            initInput(descriptionInput, training.description);
        }
    }

    private void initInput(EditText input, String value) {
        if (input != null && value != null) {
            input.setText(value);
            // Moves the cursor to the end of the prefilled text, for example to position 7 for a
            // seven-character description.
            input.setSelection(input.getText().length());
        }
    }

    private void initToolbar(TrainingDescriptionActivity activity, Toolbar toolbar, String title) {
        if (activity != null && toolbar != null) {
            activity.setSupportActionBar(toolbar);
            // Returns the action bar backed by the toolbar set just above.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in initToolbar behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /*====================PARCELABLE PARAMS===================*/

    private Training getTraining(Intent intent) {
        // Stays null when the intent or the "training" extra is missing.
        Training result = null;

        if (intent != null && intent.hasExtra("training")) {
            result = Parcels.unwrap(intent.getParcelableExtra("training"));
        }
        return result;
    }

    private TrainingRequest getTrainingRequest(Intent intent) {
        TrainingRequest result = null;

        // Reads the request that the basic training screen stored under its page key.
        if (intent != null && intent.hasExtra(TrainingBasicActivity.TRAINING_PAGE_KEY)) {
            result = Parcels.unwrap(intent.getParcelableExtra(TrainingBasicActivity.TRAINING_PAGE_KEY));
        }
        return result;
    }

    @OnClick(R.id.training_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    @OnClick(R.id.training_done_button)
    public void onDoneButtonClick() {
        // Always passes this activity as the progress delegate, so the progress UI is shown for
        // the call.
        createOrUpdateTraining(service, createUpdateTrainingCallback, this, descriptionInput, training, trainingRequest);
    }

    private void createOrUpdateTraining(ObsaliaService service, ObsaliaServiceCallback createUpdateTrainingCallback,
                                        ProgressCallback progressDelegate, EditText input, Training oldTraining, TrainingRequest request) {
        if (service != null && createUpdateTrainingCallback != null) {
            String value = null;
            // value stays null when the input is missing or UString.isTextEmpty reports its text
            // as empty, so an empty field never adds a description.
            if (input != null && input.getText() != null && !UString.isTextEmpty(input.getText().toString())) {
                value = input.getText().toString();
            }

            ObsaliaServiceCall<TrainingResponse> call;
            if (value != null) {

                // The description is added only when it differs from the stored one; for an old
                // description "Basics" and input "Basics", nothing is put, and with no earlier
                // request the method leaves without a network call.
                if (oldTraining == null || oldTraining.description == null || !oldTraining.description.equals(value)) {

                    if (request == null) {
                        // The parameter refers to the activity's trainingRequest when one came in,
                        // so put also changes that field; a new request is created only when there
                        // is a value to store.
                        request = new TrainingRequest();
                    }
                    request.put("training[description]", value);
                }
            }

            // A call is sent only if at least one value exists, whether from earlier pages or from
            // the description just added.
            if (request != null && request.getValues() != null && request.getValues().size() != 0) {
                // new request is filled or old request is filled, create or update training
                if (oldTraining != null && oldTraining.id != null) {
                    // Having an id selects the update endpoint; a training without an id is sent
                    // as a new one.
                    call = service.updateTraining(oldTraining.id, request.getValues());

                } else {
                    call = service.addNewTraining(request.getValues());
                }
                if (progressDelegate != null) {
                    call.enqueue(createUpdateTrainingCallback, progressDelegate);
                } else {
                    call.enqueue(createUpdateTrainingCallback);
                }
            } else if (oldTraining != null) {

                // there are not any updates, we can go directly back to training list
                finishCreateUpdateTraining(this);
            } else {
                // new request is empty
                showMessageWithTitle(getString(R.string.training_no_changes_create_title),
                        getString(R.string.training_no_changes_create_message));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references held by the activity, including the callback field, before
        // ButterKnife clears its bound fields.
        this.descriptionInput = null;
        this.toolbar = null;
        this.training = null;
        this.trainingRequest = null;
        this.createUpdateTrainingCallback = null;

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /*====================CALLBACKS===================*/

    private ObsaliaServiceCallback createUpdateTrainingCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            // Only a successful response whose body is a TrainingResponse closes the screen; any
            // other outcome shows the generic error dialog.
            if (response != null && response.isSuccess() && response.body() instanceof TrainingResponse) {
                finishCreateUpdateTraining(TrainingDescriptionActivity.this);
            } else {
                showMessageWithTitle(getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            //if training is not null, we have to show update error
            if (training != null) {
                // A non-null training means this was an update, so update wording is used; the raw
                // response is logged when present.
                showMessageWithTitle(getString(R.string.training_update_error_title),
                        getString(R.string.training_update_error_message));

                if (response != null && response.raw() != null) {
                    Timber.d("Update training failed - unauthenticated, body: %s", response.raw().toString());
                } else {
                    Timber.d("Update training failed - unauthenticated");
                }
            } else {
                showMessageWithTitle(getString(R.string.training_create_error_title),
                        getString(R.string.training_create_error_message));

                if (response != null && response.raw() != null) {
                    Timber.d("Create training failed - unauthenticated, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create training failed - unauthenticated");
                }
            }
        }

        @Override
        public void clientError(ErrorsResponse errorResponse, Response<?> response) {
            // Logs first, then tries to show a field error message before falling back to the
            // general dialog.
            if (training != null) {
                if (response != null && response.raw() != null) {
                    Timber.d("Update training failed - client error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Update training failed - client error");
                }
            } else {
                if (response != null && response.raw() != null) {
                    Timber.d("Create training failed - client error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create training failed - client error");
                }
            }

            if (errorResponse != null && errorResponse.errors != null) {
                if (errorResponse.errors.training != null) {
                    TrainingErrors trainingErrors = errorResponse.errors.training;

                    // Fields are checked in the order country, name, start date, and only the
                    // first non-null message is shown; for a null country list and name messages
                    // [null, "required"], "required" is shown and the method returns.
                    if (trainingErrors.countryId != null && trainingErrors.countryId.length > 0) {
                        for (String message : trainingErrors.countryId) {
                            if (message != null) {
                                showMessage(message);
                                return;
                            }
                        }
                    }

                    if (trainingErrors.name != null && trainingErrors.name.length > 0) {
                        for (String message : trainingErrors.name) {
                            if (message != null) {
                                showMessage(message);
                                return;
                            }
                        }
                    }
                    if (trainingErrors.startDate != null && trainingErrors.startDate.length > 0) {
                        for (String message : trainingErrors.startDate) {
                            if (message != null) {
                                showMessage(message);
                                return;
                            }
                        }
                    }
                }
            }
            // Reached when the error response holds no usable training message.
            if (training != null) {
                showMessageWithTitle(getString(R.string.training_update_error_title),
                        getString(R.string.training_update_error_message));
            } else {
                showMessageWithTitle(getString(R.string.training_create_error_title),
                        getString(R.string.training_create_error_message));
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (training != null) {
                // Server errors get their own update or create wording, chosen by the same
                // training check.
                showMessageWithTitle(getString(R.string.training_update_server_error_title),
                        getString(R.string.training_update_server_error_message));

                if (response != null && response.raw() != null) {
                    Timber.d("Update training failed - server error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Update training failed - server error");
                }
            } else {
                showMessageWithTitle(getString(R.string.training_create_server_error_title),
                        getString(R.string.training_create_server_error_message));

                if (response != null && response.raw() != null) {
                    Timber.d("Create training failed - server error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create training failed - server error");
                }
            }
        }

        @Override
        public void networkError(IOException e) {
            // The connection problem message is shown for both create and update, and only the log
            // text differs.
            showConnectionProblemError();
            if (training != null) {
                Timber.e(e, "Update training failed - network error");
            } else {
                Timber.e(e, "Create training failed - network error");
            }
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (training != null) {
                // Shows the same update or create dialog as an unauthenticated response and logs
                // the throwable.
                showMessageWithTitle(getString(R.string.training_update_error_title),
                        getString(R.string.training_update_error_message));

                Timber.e(t, "Update training failed - network error");
            } else {
                showMessageWithTitle(getString(R.string.training_create_error_title),
                        getString(R.string.training_create_error_message));
                Timber.e(t, "Create training failed - network error");
            }
        }
    };

    /*====================HELPERS===================*/

    private void finishCreateUpdateTraining(TrainingDescriptionActivity activity) {
        if (activity != null) {
            Intent intent;

            // The welcome extra must be present and true; an extra set to false leads to the
            // training list.
            if (activity.getIntent() != null && activity.getIntent().hasExtra("welcome")
                    && activity.getIntent().getBooleanExtra("welcome", false)) {
                intent = new Intent(activity, WelcomeActivity.class);
                intent.putExtra("welcome", true);
            } else {
                intent = new Intent(activity, TrainingListActivity.class);
            }
            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            // The next screen is started before finishAffinity closes this activity and those
            // below it in the task that share its affinity.
            ActivityCompat.finishAffinity(activity);
        }
    }

    /**
     * Also read by the callbacks to tell an update from a create.
     */
    private Training training;
    /**
     * Holds the values collected so far and is changed in place when the description is added.
     */
    private TrainingRequest trainingRequest;

    /*====================PROGRESS DELEGATE===================*/

    @Override
    public void showProgress() {
        // Uses the base activity's progress display unchanged.
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        // Closing the progress is delegated to the base activity's hideDialog.
        hideDialog();
    }
}
