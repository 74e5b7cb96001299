/*
 * Base activity that injects its dependencies, wraps its context for Calligraphy fonts and tracks
 * at most one dialog in its dialog field. Each show method first checks that the activity is not
 * finishing and that state has not been saved, then calls hideDialog so the previous tracked
 * dialog is gone before a new one appears. The savedInstanceState flag is set in
 * onSaveInstanceState and cleared in onResume. onResume and onPause report app activation to
 * Facebook, and onResume also logs a screen view unless a subclass opts out. It also checks and
 * requests read access to external storage.
 */
package com.obsalia.obsalia.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.ui.ObsaliaDialog;
import com.obsalia.obsalia.ui.ProgressDialog;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ObsaliaBaseActivity extends AppCompatActivity {
  /**
   * Request code sent with the storage permission request, so the result callback can tell that
   * request apart.
   */
  public static final int REQUEST_PERMISSION = 98;

  /**
   * Filled in by DaggerInjector.get().inject(this) in onCreate and used by onResume for
   * screen-view logging.
   */
  @Inject protected AnalyticsController analyticsController;

  /**
   * Set by showProgress, showConnectionProblemError and showMessageWithTitle; the showMessage
   * variants do not store their dialog here.
   */
  protected ObsaliaDialog dialog;

  /**
   * Default button handler for the built-in dialogs, which dismisses the clicked dialog through
   * hideDialog(DialogInterface).
   */
  private DialogInterface.OnClickListener onCustomDialogClickListener =
      new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          hideDialog(dialog);
        }
      };

  /**
   * True from onSaveInstanceState until the next onResume; while it is true the show methods do
   * nothing.
   */
  private boolean savedInstanceState = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injects before super.onCreate, so the injected fields are already set when the rest of the
    // creation path runs.
    DaggerInjector.get().inject(this);

    super.onCreate(savedInstanceState);
  }

  public void showProgress() {
    if (!isFinishing() && !isSavedInstanceState()) {
      hideDialog();
      dialog = ProgressDialog.show(getSupportFragmentManager(), R.style.ProgressDialogTheme);
    }
  }

  public void showProgress(String message) {
    if (!isFinishing() && !isSavedInstanceState()) {
      hideDialog();
      dialog = ProgressDialog.show(getSupportFragmentManager(), R.style.ProgressDialogTheme, message);
    }
  }

  /**
   * Dismisses the tracked dialog only while the activity is alive and the dialog is still visible,
   * using dismissAllowingStateLoss so it can run after state is saved. The field is cleared in
   * every case, so a stale reference is dropped even when nothing was dismissed.
   */
  public void hideDialog() {
    if (!isFinishing() && dialog != null && isDialogVisible(dialog)) {
      dialog.dismissAllowingStateLoss();
    }
    dialog = null;
  }

  /**
   * Takes the dialog as a DialogInterface, as click listeners supply it; the tracked field is
   * cleared only when it refers to the same object.
   */
  public void hideDialog(DialogInterface dialog) {
    if (!isFinishing() && dialog != null) {
      dialog.dismiss();
    }
    if (dialog == this.dialog) {
      this.dialog = null;
    }
  }

  /**
   * The dialog shown here is not stored in dialog, so a later hideDialog() will not dismiss it.
   */
  public void showMessage(String message) {
    if (!isFinishing() && !isSavedInstanceState()) {
      hideDialog();
      ObsaliaDialog.showMessage(getSupportFragmentManager(), message);
    }
  }

  public void showMessage(String message, DialogInterface.OnDismissListener onDismissListener) {
    if (!isFinishing() && !isSavedInstanceState()) {
      hideDialog();
      ObsaliaDialog.showMessage(getSupportFragmentManager(), message, onDismissListener);
    }
  }

  public void showMessage(String message, int theme) {
    if (!isFinishing() && !isSavedInstanceState()) {
      hideDialog();
      ObsaliaDialog.showMessage(getSupportFragmentManager(), message, theme);
    }
  }

  public ObsaliaDialog getObsaliaDialog() {
    return dialog;
  }

  /**
   * Uses the default listener, so the button only dismisses the dialog.
   */
  public void showConnectionProblemError() {
    showConnectionProblemError(onCustomDialogClickListener);
  }

  public void showConnectionProblemError(DialogInterface.OnClickListener onCustomDialogClickListener) {
    if (!isFinishing() && !isSavedInstanceState()) {
      hideDialog();
      dialog = ObsaliaDialog.show(getSupportFragmentManager(), R.layout.view_dialog,
          getString(R.string.error_connection_problem_title),
          getString(R.string.error_connection_problem_message),
          onCustomDialogClickListener,
          R.drawable.art_connection_problems,
          getString(R.string.error_connection_problem_button),
          R.style.DialogTheme,
          false);
    }
  }

  public void showMessageWithTitle(String title, String message) {
    showMessageWithTitle(title, message, onCustomDialogClickListener);
  }

  public void showMessageWithTitle(String title, String message,
      DialogInterface.OnClickListener onCustomDialogClickListener) {
    if (!isFinishing() && !isSavedInstanceState()) {
      hideDialog();
      // Uses the layout without an image and passes 0 where the connection error passes a
      // drawable.
      dialog = ObsaliaDialog.show(getSupportFragmentManager(), R.layout.view_dialog_no_image, title, message, onCustomDialogClickListener,
          0, getString(R.string.dialog_positive), R.style.DialogTheme, true);
    }
  }

  public boolean isSavedInstanceState() {
    return savedInstanceState;
  }

  @Override protected void onResume() {
    super.onResume();
    // After the activity resumes, dialogs may be shown again.
    savedInstanceState = false;

    AppEventsLogger.activateApp(this);
    // Logs the simple class name, so a subclass named SignInActivity logs "SignInActivity".
    if (shouldAutoReportScreenView()) {
      analyticsController.logScreenView(getClass().getSimpleName());
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    savedInstanceState = true;
  }

  /**
   * Subclasses return false to stop onResume from logging a screen view.
   */
  protected boolean shouldAutoReportScreenView() {
    return true;
  }

  @Override protected void onPause() {
    super.onPause();

    AppEventsLogger.deactivateApp(this);
  }

  /**
   * Wrapping the base context lets Calligraphy apply the default font from ObsaliaApplication to
   * inflated views.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * When the activity is finishing, hideDialog's isFinishing check means the tracked dialog is
   * only dropped from the field, not dismissed.
   */
  @Override protected void onDestroy() {
    onCustomDialogClickListener = null;
    if (dialog != null) {
      hideDialog();
    }
    super.onDestroy();
  }

  /**
   * Returns whether read access to external storage is granted now. If it is not, it starts a
   * request and returns false without waiting, so callers must act again once the permission
   * result arrives. If the system asks for a rationale and state is not saved, a dialog explains
   * first and its positive button makes the request. Otherwise, including when state is saved, the
   * request is made at once.
   */
  protected boolean checkForPermission() {
    boolean permissionGranted = ContextCompat
        .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    if (!permissionGranted) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
          && !isSavedInstanceState()) {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            requestPermission();
          }
        };

        // This rationale dialog is not stored in dialog, so hideDialog() does not close it.
        ObsaliaDialog.show(getSupportFragmentManager(),
            getString(R.string.app_name),
            getString(R.string.permission_rationale),
            positiveListener,
            null);
      } else {
        requestPermission();
      }
    }
    return permissionGranted;
  }

  protected void requestPermission() {
    // Below Jelly Bean no request is made, so checkForPermission simply returns false there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
          REQUEST_PERMISSION);
    }
  }

  /**
   * A fragment counts as visible unless it is hidden, detached or being removed; hideDialog uses
   * this to skip one that is already going away.
   */
  protected boolean isDialogVisible(DialogFragment dialogFragment) {
    return !dialogFragment.isHidden() && !dialogFragment.isDetached() && !dialogFragment.isRemoving();
  }
}
