/*
 * Collects the free-text description of an education entry and sends it to the server, either
 * creating a new item or updating one passed in. onCreate injects the service and binds the views,
 * then reads two optional extras from the launching Intent: a partly built EducationRequest and an
 * existing EducationItem, which prefills the input. The done button adds the text to the request's
 * query map and picks update or create by whether an item was passed. A matching callback then
 * either moves on to the welcome screen or the education list, or shows an error.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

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
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.EducationItemErrors;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.EducationRequest;
import com.obsalia.obsalia.network.response.profile.education.EducationItem;
import com.obsalia.obsalia.network.response.profile.education.EducationItemResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;

import java.io.IOException;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements ProgressCallback so that enqueued calls can show and hide the base activity's
 * progress UI.
 */
public class EducationDescriptionActivity extends EducationDefaultActivity implements ProgressCallback {

  /**
   * Filled by DaggerInjector in onCreate; while it is null, the create and edit helpers skip the
   * request without any message.
   */
  @Inject
  ObsaliaService service;

  @Bind(R.id.toolbar)
  Toolbar toolbar;

  @Bind(R.id.education_description_input)
  EditText descriptionInput;

  /**
   * Query parameters gathered by earlier education screens; null when the Intent has no such
   * extra, and then the done button starts an empty one.
   */
  private EducationRequest request;
  /**
   * Non-null means edit mode: its id picks updateEducationItem and its description prefills the
   * input.
   */
  private EducationItem educationItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_education_description);
    // Views are bound before initActivity because the toolbar and input it uses must already be
    // set.
    DaggerInjector.get().inject(this);
    ButterKnife.bind(this);
    initActivity();
  }

  private void initActivity() {
    initToolbar(toolbar, getString(R.string.activity_education));
    request = getEducationRequest(getIntent());
    educationItem = getEducationItem(getIntent());
    initDescriptionInput(educationItem, descriptionInput);
  }

  private void initDescriptionInput(EducationItem educationItem, EditText descriptionInput) {
    if (educationItem != null && educationItem.description != null && descriptionInput != null) {
      descriptionInput.setText(educationItem.description);
      // Puts the cursor after the prefilled text, e.g. a 12-character description puts the cursor
      // at index 12, so typing appends.
      descriptionInput.setSelection(descriptionInput.getText().length());
    }
  }

  private void initToolbar(Toolbar toolbar, String title) {
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, where it acts like
        // back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (title != null) {
          getSupportActionBar().setTitle(title);
        }
      }
    }
  }

  private EducationRequest getEducationRequest(Intent intent) {
    EducationRequest request = null;
    // The key is shared with EducationTimeActivity, so the sender must wrap the request under that
    // same key with Parceler.
    if (intent != null && intent.hasExtra(EducationTimeActivity.EDUCATION_PAGE)) {
      request = Parcels.unwrap(intent.getParcelableExtra(EducationTimeActivity.EDUCATION_PAGE));
    }
    return request;
  }

  private EducationItem getEducationItem(Intent intent) {
    EducationItem educationItem = null;
    // Literal key: the sender must use exactly "education_item", or the screen opens in create
    // mode.
    if (intent != null && intent.hasExtra("education_item")) {
      educationItem = Parcels.unwrap(intent.getParcelableExtra("education_item"));
    }
    return educationItem;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        // Returning true marks the home press as handled, so the superclass does not act on it
        // again.
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @OnClick(R.id.education_back_button)
  public void onBackButtonClick() {
    onBackPressed();
  }

  @OnClick(R.id.education_done_button)
  public void onEducationNextButton() {

    // Reached with no earlier steps, the request then holds only the description.
    if (request == null) {
      request = new EducationRequest();
    }

    if (descriptionInput != null && descriptionInput.getText() != null) {
      // Text is added even when empty, so an empty description is sent as an empty string under
      // this key.
      request.addQuery("education_item[description]", descriptionInput.getText().toString());
    }

    // An item whose id is null makes editEducationItem do nothing, so the button appears to have
    // no effect.
    if (educationItem != null) {
      editEducationItem(service, updateEducationItemCallback, this, educationItem.id, request);
    } else {
      createNewEducationItem(service, createEducationItemCallback, this, request);
    }
  }

  private void createNewEducationItem(ObsaliaService service,
      ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback,
      EducationRequest request) {

    // Any null argument makes this a no-op. The call runs asynchronously, and its outcome comes
    // back through serviceCallback's methods; the two-argument enqueue also gives it this
    // activity's progress hooks.
    if (service != null && serviceCallback != null && request != null) {
      ObsaliaServiceCall<EducationItemResponse> call = service.addEducationItem(request.queryMap);
      if (progressCallback != null) {
        call.enqueue(serviceCallback, progressCallback);
      } else {
        call.enqueue(serviceCallback);
      }
    }
  }

  private void editEducationItem(ObsaliaService service,
      ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback,
      String educationItemId, EducationRequest request) {

    // Same guard as create, with the item id also required because it selects the record to
    // update.
    if (service != null && serviceCallback != null && educationItemId != null && request != null) {
      ObsaliaServiceCall<EducationItemResponse> call = service.updateEducationItem(educationItemId, request.queryMap);
      if (progressCallback != null) {
        call.enqueue(serviceCallback, progressCallback);
      } else {
        call.enqueue(serviceCallback);
      }
    }
  }

  /**
   * Picks the next screen from the "welcome" boolean extra: true opens WelcomeActivity with that
   * flag passed on, false or absent opens EducationListActivity.
   */
  private void finishAddEducationItem() {
    Intent intent;
    boolean isForWelcomeActivity = getIntent() != null
        && getIntent().hasExtra("welcome")
        && getIntent().getBooleanExtra("welcome", false);
    if (isForWelcomeActivity) {
      intent = new Intent(this, WelcomeActivity.class);
      intent.putExtra("welcome", true);
    } else {
      intent = new Intent(this, EducationListActivity.class);
    }
    // REORDER_TO_FRONT brings an existing instance of the target activity to the front instead of
    // stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(intent);
    // Finishes this activity and those below it in the task that share its affinity, so the
    // earlier education steps are closed too.
    ActivityCompat.finishAffinity(this);
  }

  @Override public void showProgress() {
    super.showProgress();
  }

  @Override public void hideProgress() {
    // Hiding goes through the base class's hideDialog rather than a hideProgress of its own.
    super.hideDialog();
  }

  /**
   * Handles the create call. Success needs both an HTTP success and a body of type
   * EducationItemResponse; any other success result shows the generic add-error dialog.
   */
  private ObsaliaServiceCallback createEducationItemCallback = new ObsaliaServiceCallback() {

    @Override public void success(Response<?> response) {
      if (response != null && response.isSuccess() && response.body() instanceof EducationItemResponse) {
        finishAddEducationItem();
      } else {
        Timber.d("Add education item failed - no response");
        showMessageWithTitle(getString(R.string.education_add_item_error_title),
            getString(R.string.education_add_item_error_message));
      }
    }

    @Override public void unauthenticated(Response<?> response) {
      showMessageWithTitle(getString(R.string.education_add_item_error_title),
          getString(R.string.education_add_item_error_message));
      if (response != null && response.raw() != null) {
        Timber.d("Add education item failed - unauthenticated, body: %s", response.raw().toString());
      } else {
        Timber.d("Add education item failed - unauthenticated");
      }
    }

    @Override public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
      if (response != null && response.raw() != null) {
        Timber.d("Add education item failed - client error, body: %s", response.raw().toString());
      } else {
        Timber.d("Add education item failed - client error");
      }
      // Shows only the first message of the first field that has errors, checked in the order
      // type, country, school id, school name, start date. For example, schoolId ["is missing"]
      // with startDate ["is invalid"] shows "is missing" alone. If no listed field has messages,
      // the generic dialog shows.
      if (errorsResponse != null && errorsResponse.errors != null
          && errorsResponse.errors.educationItem != null) {
        EducationItemErrors educationItemErrors = errorsResponse.errors.educationItem;

        if (educationItemErrors.educationTypeId != null && educationItemErrors.educationTypeId.length > 0) {
          showMessage(educationItemErrors.educationTypeId[0]);
          return;
        }

        if (educationItemErrors.countryId != null && educationItemErrors.countryId.length > 0) {
          showMessage(educationItemErrors.countryId[0]);
          return;
        }

        if (educationItemErrors.schoolId != null && educationItemErrors.schoolId.length > 0) {
          showMessage(educationItemErrors.schoolId[0]);
          return;
        }

        if (educationItemErrors.schoolName != null && educationItemErrors.schoolName.length > 0) {
          showMessage(educationItemErrors.schoolName[0]);
          return;
        }

        if (educationItemErrors.startDate != null && educationItemErrors.startDate.length > 0) {
          showMessage(educationItemErrors.startDate[0]);
          return;
        }

        showMessageWithTitle(getString(R.string.education_add_item_error_title),
            getString(R.string.education_add_item_error_message));
      } else {
        showMessageWithTitle(getString(R.string.education_add_item_error_title),
            getString(R.string.education_add_item_error_message));
      }
    }

    @Override public void serverError(Response<?> response) {
      showMessageWithTitle(getString(R.string.education_add_item_server_error_title),
          getString(R.string.education_add_item_server_error_message));
      if (response != null && response.raw() != null) {
        Timber.d("Add education item failed - server error, body: %s", response.raw().toString());
      } else {
        Timber.d("Add education item failed - server error");
      }
    }

    @Override public void networkError(IOException e) {
      // Connection failures get their own dialog, and the exception is logged at error level with
      // its stack trace.
      showConnectionProblemError();
      Timber.e(e, "Add education item failed - network error");
    }

    @Override public void unexpectedError(Throwable t) {
      showMessageWithTitle(getString(R.string.education_add_item_error_title),
          getString(R.string.education_add_item_error_message));
      Timber.e(t, "Add education item failed - unexpected error");
    }
  };

  /**
   * Handles the update call with the same outcome branches as the create callback, but with update
   * error strings and a different client-error display.
   */
  private ObsaliaServiceCallback updateEducationItemCallback = new ObsaliaServiceCallback() {

    @Override public void success(Response<?> response) {
      if (response != null && response.isSuccess() && response.body() instanceof EducationItemResponse) {
        finishAddEducationItem();
      } else {
        Timber.d("Add education item failed - no response");
        showMessageWithTitle(getString(R.string.education_update_item_error_title),
            getString(R.string.education_update_item_error_message));
      }
    }

    @Override public void unauthenticated(Response<?> response) {
      showMessageWithTitle(getString(R.string.education_update_item_error_title),
          getString(R.string.education_update_item_error_message));
      if (response != null && response.raw() != null) {
        Timber.d("Update education item failed - unauthenticated, body: %s", response.raw().toString());
      } else {
        Timber.d("Update education item failed - unauthenticated");
      }
    }

    @Override public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
      if (response != null && response.raw() != null) {
        Timber.d("Update education item failed - client error, body: %s", response.raw().toString());
      } else {
        Timber.d("Update education item failed - client error");
      }
      if (errorsResponse != null && errorsResponse.errors != null
          && errorsResponse.errors.educationItem != null) {
        EducationItemErrors educationItemErrors = errorsResponse.errors.educationItem;

        // Unlike create, each field's array is scanned for its first non-null message, and most
        // messages get a field hint prefix. For example, countryId [null, "can't be blank"] shows
        // the country hint, a space, then "can't be blank". Type errors have no prefix, school id
        // and school name share the school hint, and start date uses the experience start-date
        // hint.
        if (educationItemErrors.educationTypeId != null && educationItemErrors.educationTypeId.length > 0) {
          for (String error : educationItemErrors.educationTypeId) {
            if (error != null) {
              showMessage(error);
              return;
            }
          }
        }

        if (educationItemErrors.countryId != null && educationItemErrors.countryId.length > 0) {
          for (String error : educationItemErrors.countryId) {
            if (error != null) {
              showMessage(getString(R.string.education_country_hint) + " " + error);
              return;
            }
          }
        }

        if (educationItemErrors.schoolId != null && educationItemErrors.schoolId.length > 0) {
          for (String error : educationItemErrors.schoolId) {
            if (error != null) {
              showMessage(getString(R.string.education_school_hint) + " " + error);
              return;
            }
          }
        }

        if (educationItemErrors.schoolName != null && educationItemErrors.schoolName.length > 0) {
          for (String error : educationItemErrors.schoolName) {
            if (error != null) {
              showMessage(getString(R.string.education_school_hint) + " " + error);
              return;
            }
          }
        }

        if (educationItemErrors.startDate != null && educationItemErrors.startDate.length > 0) {
          for (String error : educationItemErrors.startDate) {
            if (error != null) {
              showMessage(getString(R.string.experience_start_date_hint) + " " + error);
              return;
            }
          }
        }

        // Reached when the error object exists but no listed field has a non-null message.
        showMessageWithTitle(getString(R.string.education_update_item_error_title),
            getString(R.string.education_update_item_error_message));
      } else {
        showMessageWithTitle(getString(R.string.education_update_item_error_title),
            getString(R.string.education_update_item_error_message));
      }
    }

    @Override public void serverError(Response<?> response) {
      showMessageWithTitle(getString(R.string.education_update_item_server_error_title),
          getString(R.string.education_update_item_server_error_message));
      if (response != null && response.raw() != null) {
        Timber.d("Add education item failed - server error, body: %s", response.raw().toString());
      } else {
        Timber.d("Add education item failed - server error");
      }
    }

    @Override public void networkError(IOException e) {
      showConnectionProblemError();
      Timber.e(e, "Add education item failed - network error");
    }

    @Override public void unexpectedError(Throwable t) {
      showMessageWithTitle(getString(R.string.education_update_item_error_title),
          getString(R.string.education_update_item_error_message));
      Timber.e(t, "Add education item failed - unexpected error");
    }
  };
}
