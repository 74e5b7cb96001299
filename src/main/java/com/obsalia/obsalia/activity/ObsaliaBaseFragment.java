/*
 * Base fragment that injects itself through DaggerInjector and forwards error and message dialogs
 * to its host activity, which it casts to ObsaliaBaseActivity. Each dialog method does nothing
 * when there is no host or the host is finishing.
 */
package com.obsalia.obsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.activity.signup.SignUpActivity;
import com.obsalia.obsalia.di.DaggerInjector;

public class ObsaliaBaseFragment extends Fragment {

  @Override public void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate, in the same order as ObsaliaBaseActivity.
    DaggerInjector.get().inject(this);
    super.onCreate(savedInstanceState);
  }

  public void showConnectionProblemError() {
    if (getActivity() != null && !getActivity().isFinishing()) {
      ((ObsaliaBaseActivity)getActivity()).showConnectionProblemError();
    }
  }

  public void showMessage(String message) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      ((ObsaliaBaseActivity)getActivity()).showMessage(message);
    }
  }

  /**
   * The two-argument form goes to showMessageWithTitle on the host, so the host shows a titled
   * dialog with its default dismiss listener.
   */
  public void showMessage(String title, String message) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(title, message);
    }
  }

  /**
   * Unlike the dialog methods, this does not check getActivity(), so it must be called while the
   * fragment is attached.
   */
  protected void openSignIn() {
    Intent intent = new Intent(getActivity(), SignInActivity.class);
    startActivity(intent);
  }

  protected void openSignUp() {
    Intent intent = new Intent(getActivity(), SignUpActivity.class);
    startActivity(intent);
  }
}
