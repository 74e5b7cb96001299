/*
 * Screen that edits the description of one employment position and saves it. onCreate injects the
 * service, binds the views and reads an optional Employment and EmploymentRequest from the
 * launching Intent, then pre-fills the input. On the done button, createOrUpdateEmploymentPosition
 * adds the description to the request if it changed, then either finishes at once when nothing is
 * left to send or enqueues an update or create call. The shared createUpdateEmploymentCallback
 * finishes on a successful EmploymentResponse; otherwise it logs and shows an error worded for
 * update or create. finishCreateUpdateProcess returns to the welcome flow or the experience list.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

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
import com.obsalia.obsalia.network.errors.EmploymentErrors;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.EmploymentRequest;
import com.obsalia.obsalia.network.response.profile.employment.Employment;
import com.obsalia.obsalia.network.response.profile.employment.EmploymentResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;

import java.io.IOException;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class ExperienceDescriptionActivity extends ObsaliaBaseActivity implements ProgressCallback {

    /**
     * Intent extra holding a parcelled EmploymentRequest with values gathered before this screen;
     * read by getEmploymentRequest.
     */
    public static final String EMPLOYMENT_REQUEST_KEY = "employment_request";

    @Bind(R.id.toolbar) Toolbar toolbar;

    /**
     * Set by DaggerInjector in onCreate, so it is null before that point.
     */
    @Inject ObsaliaService service;

    @Bind(R.id.experience_description_input) EditText descriptionInput;

    /**
     * The position being edited, or null when a new one is being created; this choice selects an
     * update or a create call and the wording of every error message.
     */
    private Employment employment;
    /**
     * Values already collected for the position, possibly null; the description is added to it and
     * its values map becomes the request body.
     */
    private EmploymentRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_description);
        DaggerInjector.get().inject(this);
        // Binding needs the layout set above so the ids resolve, and both injection and binding
        // must precede initActivity, which uses the bound views.
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_experience));
        employment = getEmployment(getIntent());
        request = getEmploymentRequest(getIntent());
        setDescriptionInput(descriptionInput, employment);
    }

    private void setDescriptionInput(EditText descriptionInput, Employment employment) {
        if (employment != null && employment.description != null && descriptionInput != null) {
            descriptionInput.setText(employment.description);
            // Puts the cursor after the pre-filled text; a 42-character description leaves the
            // caret at index 42.
            descriptionInput.setSelection(descriptionInput.getText().length());
        }
    }

    private void initToolbar(ObsaliaBaseActivity activity, Toolbar toolbar, String title) {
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

    @OnClick(R.id.experience_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    @OnClick(R.id.experience_done_button)
    public void onDoneButtonClick() {
        // Passes null as the description when the input or its text is missing, which leaves the
        // request as it arrived.
        createOrUpdateEmploymentPosition(service, createUpdateEmploymentCallback, this, request, employment, descriptionInput != null && descriptionInput.getText() != null ? descriptionInput.getText().toString() : null);
    }

    private void createOrUpdateEmploymentPosition(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback, EmploymentRequest request, Employment employment, String description) {
        ObsaliaServiceCall<EmploymentResponse> call;
        // The description is only added when it is new or differs from the stored one. For
        // example, stored "Java dev" with typed "Java dev" adds nothing, while typed "Kotlin dev"
        // adds it.
        if (description != null && (employment == null || employment.description == null || !employment.description.equals(description))) {
            if (request == null) {
                // This assigns the parameter, not the field, so a request created here lives only
                // for this call.
                request = new EmploymentRequest();
            }
            request.put("employment_position[description]", description);
        }
        // With nothing to send, such as an unchanged description and no earlier values, the screen
        // finishes as if the save had succeeded, without any network call.
        if (request == null || request.getValues() == null || request.getValues().size() == 0) {
            finishCreateUpdateProcess(this);
            return;
        } else {
            // With a null service or callback (the callback is nulled in onDestroy), nothing is
            // sent and the screen stays open.
            if (service != null && serviceCallback != null) {
                // An id means the position already exists, so it is updated by id; otherwise the
                // same values are sent to add a new one.
                if (employment != null && employment.id != null) {
                    call = service.updateEmploymentPosition(employment.id, request.getValues());
                } else {
                    call = service.addEmploymentPosition(request.getValues());
                }
                // Passing this activity as the ProgressCallback hands the call its showProgress
                // and hideProgress.
                if (progressCallback != null) {
                    call.enqueue(serviceCallback, progressCallback);
                } else {
                    call.enqueue(serviceCallback);
                }
            }
        }
    }

    /**
     * One callback serves both create and update. Each branch reads the employment field to choose
     * update or create wording, since the call type is not passed in.
     */
    private ObsaliaServiceCallback createUpdateEmploymentCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(Response<?> response) {
            // Only a successful response whose body is an EmploymentResponse counts; an
            // unsuccessful one, or any other body, shows the default error instead.
            if (response != null && response.isSuccess() && response.body() instanceof EmploymentResponse) {
                finishCreateUpdateProcess(ExperienceDescriptionActivity.this);
            } else {
                if (employment != null) {
                    Timber.d("Update employment position failed - no response");
                } else {
                    Timber.d("Create employment position failed - no response");
                }
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (employment != null) {
                if (response != null && response.raw() != null) {
                    Timber.d("Update employment position failed - unauthenticated error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Update employment position failed - unauthenticated error");
                }
                showMessageWithTitle(getString(R.string.experience_update_default_error_title), getString(R.string.experience_update_default_error_message));
            } else {
                if (response != null && response.raw() != null) {
                    Timber.d("Create employment position failed - unauthenticated error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create employment position failed - unauthenticated error");
                }
                showMessageWithTitle(getString(R.string.experience_create_default_error_title), getString(R.string.experience_create_default_error_message));
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                if (employment != null) {
                    Timber.d("Update employment position failed - client error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create employment position failed - client error, body: %s", response.raw().toString());
                }
            } else {
                if (employment != null) {
                    Timber.d("Update employment position failed - client error");
                } else {
                    Timber.d("Create employment position failed - client error");
                }
            }
            // Field errors are checked in a fixed order: city, company name, country, start date,
            // title. The first non-null message is shown after that field's hint and ends the
            // method. For example, city errors [null, "is blank"] show the city hint followed by
            // "is blank".
            if (errorsResponse != null && errorsResponse.errors != null && errorsResponse.errors.employment != null) {
                EmploymentErrors employmentErrors = errorsResponse.errors.employment;
                if (employmentErrors.city != null && employmentErrors.city.length > 0) {
                    for (String error : employmentErrors.city) {
                        if (error != null) {
                            showMessage(getString(R.string.experience_city_hint) + " " + error);
                            return;
                        }
                    }
                }
                if (employmentErrors.companyName != null && employmentErrors.companyName.length > 0) {
                    for (String error : employmentErrors.companyName) {
                        if (error != null) {
                            showMessage(getString(R.string.experience_company_hint) + " " + error);
                            return;
                        }
                    }
                }
                if (employmentErrors.countryId != null && employmentErrors.countryId.length > 0) {
                    for (String error : employmentErrors.countryId) {
                        if (error != null) {
                            showMessage(getString(R.string.experience_country_hint) + " " + error);
                            return;
                        }
                    }
                }
                if (employmentErrors.startDate != null && employmentErrors.startDate.length > 0) {
                    for (String error : employmentErrors.startDate) {
                        if (error != null) {
                            showMessage(getString(R.string.experience_start_date_hint) + " " + error);
                            return;
                        }
                    }
                }
                if (employmentErrors.title != null && employmentErrors.title.length > 0) {
                    for (String error : employmentErrors.title) {
                        if (error != null) {
                            showMessage(getString(R.string.experience_title_hint) + " " + error);
                            return;
                        }
                    }
                }
                // Reached when none of the five fields holds a non-null message, so a generic
                // create or update error is shown.
                if (employment != null) {
                    showMessageWithTitle(getString(R.string.experience_update_default_error_title), getString(R.string.experience_update_default_error_message));
                } else {
                    showMessageWithTitle(getString(R.string.experience_create_default_error_title), getString(R.string.experience_create_default_error_message));
                }
            } else {
                if (employment != null) {
                    showMessageWithTitle(getString(R.string.experience_update_default_error_title), getString(R.string.experience_update_default_error_message));
                } else {
                    showMessageWithTitle(getString(R.string.experience_create_default_error_title), getString(R.string.experience_create_default_error_message));
                }
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (employment != null) {
                showMessageWithTitle(getString(R.string.experience_update_server_error_title), getString(R.string.experience_update_server_error_message));
                if (response != null && response.raw() != null) {
                    Timber.d("Update employment position failed - server error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Update employment position failed - server error");
                }
            } else {
                showMessageWithTitle(getString(R.string.experience_create_server_error_title), getString(R.string.experience_create_server_error_message));
                if (response != null && response.raw() != null) {
                    Timber.d("Create employment position failed - server error, body: %s", response.raw().toString());
                } else {
                    Timber.d("Create employment position failed - server error");
                }
            }
        }

        @Override
        public void networkError(IOException e) {
            if (employment != null) {
                Timber.e(e, "Update employment position failed - network error");
            } else {
                Timber.e(e, "Create employment position failed - network error");
            }
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (employment != null) {
                Timber.e(t, "Update employment position failed - unexpected error");
            } else {
                Timber.e(t, "Create employment position failed - unexpected error");
            }
            if (employment != null) {
                showMessageWithTitle(getString(R.string.experience_update_default_error_title), getString(R.string.experience_update_default_error_message));
            } else {
                showMessageWithTitle(getString(R.string.experience_create_default_error_title), getString(R.string.experience_create_default_error_message));
            }
        }
    };

    /**
     * Returns null when the Intent or its "employment" extra is absent; otherwise it unwraps the
     * Parceler-wrapped Employment.
     */
    public Employment getEmployment(Intent intent) {
        Employment employment = null;
        if (intent != null && intent.hasExtra("employment")) {
            employment = Parcels.unwrap(intent.getParcelableExtra("employment"));
        }
        return employment;
    }

    /**
     * Same pattern as getEmployment, under EMPLOYMENT_REQUEST_KEY; null means no earlier values.
     */
    public EmploymentRequest getEmploymentRequest(Intent intent) {
        EmploymentRequest request = null;
        if (intent != null && intent.hasExtra(EMPLOYMENT_REQUEST_KEY)) {
            request = Parcels.unwrap(intent.getParcelableExtra(EMPLOYMENT_REQUEST_KEY));
        }
        return request;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in initToolbar, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        // Drops the screen's references before the views are unbound. After this,
        // createOrUpdateEmploymentPosition would send nothing, because the callback is null.
        descriptionInput = null;
        toolbar = null;
        employment = null;
        request = null;
        createUpdateEmploymentCallback = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Delegates to the base class, whereas hideProgress closes the dialog through hideDialog.
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    /**
     * If the launching Intent has welcome set to true, the user goes to WelcomeActivity with the
     * same flag; otherwise to ExperienceListActivity.
     */
    private void finishCreateUpdateProcess(ObsaliaBaseActivity activity) {
        if (activity != null) {
            Intent intent;
            if (activity.getIntent() != null && activity.getIntent().hasExtra("welcome") && activity.getIntent().getBooleanExtra("welcome", false)) {
                intent = new Intent(activity, WelcomeActivity.class);
                intent.putExtra("welcome", true);
            } else {
                intent = new Intent(activity, ExperienceListActivity.class);
            }
            // REORDER_TO_FRONT brings an existing instance of the target forward instead of
            // creating another. finishAffinity then finishes this activity and those below it in
            // the task with the same affinity.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            ActivityCompat.finishAffinity(activity);
        }
    }
}
