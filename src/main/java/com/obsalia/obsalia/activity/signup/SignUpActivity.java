/*
 * Runs the sign-up screen and takes a new user from either email and password or a Facebook login
 * to a stored OAuth token and the dashboard. The email path checks the fields, posts a sign-up
 * request, and on success immediately requests a token with the same credentials. The Facebook
 * path logs in through the SDK if needed, then asks the backend for an authorization code. It
 * reads that code from a redirect URL and trades it for a token. Each network step has its own
 * callback object, which either starts the next step or shows an error message. The two paths
 * share the injected service, the preferences, and the final openDashboard step.
 */
package com.obsalia.obsalia.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.CandidateRequest;
import com.obsalia.obsalia.network.request.OAuthTokenRequest;
import com.obsalia.obsalia.network.response.Candidate;
import com.obsalia.obsalia.network.response.OAuthTokenResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.ObsaliaTextWatcher;
import com.obsalia.obsalia.utils.UString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements ProgressCallback so that it can be passed as the second argument to enqueue to drive
 * the progress dialog. Implements FacebookCallback so that the SDK's LoginManager can report login
 * results here through fbCallbackManager.
 */
public class SignUpActivity
    extends ObsaliaBaseActivity
    implements ProgressCallback, FacebookCallback<LoginResult>
{

    /**
     * Shared by the focus-loss check and the submit check, so both paths reject the same
     * passwords.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * Extra set to true by onLoginButtonClick so that SignInActivity can tell it was opened from
     * this screen.
     */
    public static final String FROM_SIGN_UP_KEY = "from_sign_up";

    /**
     * Filled by DaggerInjector in onCreate, after the views are bound; it is null before that.
     */
    @Inject
    ObsaliaService service;

    @Inject
    ObsaliaSharedPreferences preferences;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.sign_up_email_text_input_layout)
    TextInputLayout emailTextInputLayout;

    @Bind(R.id.sign_up_password_text_input_layout)
    TextInputLayout passwordTextInputLayout;

    @Bind(R.id.sign_up_login_text)
    TextView loginTextView;

    @Bind(R.id.sign_up_email_edit_text)
    EditText emailEditText;

    @Bind(R.id.sign_up_password_edit_text)
    EditText passwordEditText;

    /**
     * Last authorize-code request, kept so that a later Facebook button press can clone and
     * re-send it instead of building a new one.
     */
    private ObsaliaServiceCall<ResponseBody> authorizeCall;

    /**
     * Receives the Facebook login activity result through onActivityResult and routes it to
     * onSuccess, onCancel or onError.
     */
    private CallbackManager fbCallbackManager;

    private LoginManager fbLoginManager;

    /**
     * Handles the authorize-code request, whose only useful output is the URL the backend
     * redirects to. Every failure branch ends in the same generic Facebook error message.
     */
    private ObsaliaServiceCallback authorizeCodeCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response)
        {
            if (response != null && response.isSuccess() && response.body() instanceof ResponseBody)
            {
                // A non-null priorResponse means the HTTP client already followed a redirect, so
                // the final request URL is the callback URL that carries the code.
                if (response.raw() != null && response.raw().priorResponse() != null && response.raw().priorResponse().message() != null)
                {
                    String redirectedUrl = response.raw().request().url().toString();
                    handleRedirectOAUTHResponse(redirectedUrl);
                }
                else
                {
                    Timber.d("Authorize failed - response with redirected url empty");
                    showMessage(getString(R.string.error_facebook_error));
                }
            }
            else
            {
                Timber.d("Authorize failed - response with redirected url empty");
                showMessage(getString(R.string.error_facebook_error));
            }
        }

        @Override
        public void unauthenticated(Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("Authorize failed - unauthenticated, response - %s", response.raw().toString());
            }
            else
            {
                Timber.d("Authorize failed - unauthenticated, response - empty");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("Authorize failed - client error, response - %s", response.raw().toString());
            }
            else
            {
                Timber.d("Authorize failed - client error, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void serverError(Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("Authorize failed - server error, response - %s", response.raw().toString());
            }
            else
            {
                Timber.d("Authorize failed - server error, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void networkError(IOException e)
        {
            Timber.e(e, "Authorize failed - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t)
        {
            Timber.e(t, "Authorize failed - unexpected error");
            showMessage(getString(R.string.error_facebook_error));
        }

        // Used when the redirect reaches the callback without being followed; the code is then
        // read from the Location header instead of the final request URL.
        @Override
        public void redirected(Call<?> call, Response<?> response)
        {
            Timber.e(
                "redirected:\n%s\n%s",
                call.toString(),
                response.toString());

            String redirectedUrl = response.raw().header("Location");
            handleRedirectOAUTHResponse(redirectedUrl);
        }
    };

    /**
     * Takes the authorization code as the last path segment of the redirect URL and exchanges it
     * for a token using the app id, secret and callback from string resources. A null URL only
     * shows the Facebook error.
     */
    private void handleRedirectOAUTHResponse(String redirectedUrl)
    {
        if (redirectedUrl != null)
        {
            // For example, "x/callback/abc" splits into ["x","callback","abc"] and the code is
            // "abc"; String.split drops trailing empty parts, so a trailing slash does not leave
            // an empty last element.
            String[] urlParts = redirectedUrl.split("/");
            if (urlParts[urlParts.length - 1] != null)
            {
                String facebookAuthorizationCode = urlParts[urlParts.length - 1];

                requestOAuthTokenWithFacebookCode(
                    facebookAuthorizationCode,
                    getString(R.string.oauth_app_id),
                    getString(R.string.oauth_app_secret),
                    getString(R.string.oauth_callback));
            }
            else
            {
                Timber.d("Authorize failed - can't get authorization code");
                showMessage(getString(R.string.error_facebook_error));
            }
        }
        else
        {
            Timber.d("Authorize failed - redirected url empty");
            showMessage(getString(R.string.error_facebook_error));
        }
    }

    /**
     * Handles the token exchange that follows the Facebook authorization code. A body with a
     * non-null token is stored and opens the dashboard, and any other result shows the Facebook
     * error.
     */
    private ObsaliaServiceCallback getFacebookOAuthTokenCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response)
        {
            if (response != null && response.isSuccess() && response.body() instanceof OAuthTokenResponse)
            {
                OAuthTokenResponse tokenResponse = (OAuthTokenResponse) response.body();
                if (tokenResponse != null && tokenResponse.oAuthToken != null)
                {
                    // The token is stored before the dashboard opens, so the next screen can find
                    // it in preferences.
                    setToken(preferences, tokenResponse);
                    // Only the Facebook path logs this analytics event; the email path below does
                    // not.
                    analyticsController.logEvent("Sign Up Successful", AnalyticsController.USER_CATEGORY);
                    openDashboard();
                }
                else
                {
                    Timber.d("OAuth token - null, " + response.raw().toString());
                    showMessage(getString(R.string.error_facebook_error));
                }
            }
            else
            {
                Timber.d("OAuth token request - response empty or failed deliver response");
                showMessage(getString(R.string.error_facebook_error));
            }
        }

        @Override
        public void unauthenticated(Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("OAuth token request - unauthenticated, response - %s", response.raw().toString());
            }
            else
            {
                Timber.d("OAuth token request - unauthenticated, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("OAuth token request - client error, response - %s", response.raw().toString());
            }
            else
            {
                Timber.d("OAuth token request - client error, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void serverError(Response<?> response)
        {
            Timber.d("OAuth token request - server error, response - %s", response.raw().toString());
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void networkError(IOException e)
        {
            Timber.e(e, "OAuth token request - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t)
        {
            Timber.e(t, "OAuth token request - unexpected error");
            showMessage(getString(R.string.error_facebook_error));
        }
    };

    /**
     * Handles the token request that follows a successful email sign-up. Its failures use the
     * login-failed message, because by this point the account has already been created.
     */
    private ObsaliaServiceCallback getEmailPasswordOAuthTokenCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response)
        {
            if (response != null && response.isSuccess() && response.body() instanceof OAuthTokenResponse)
            {
                OAuthTokenResponse tokenResponse = (OAuthTokenResponse) response.body();
                if (tokenResponse != null && tokenResponse.oAuthToken != null)
                {
                    setToken(preferences, tokenResponse);
                    openDashboard();
                }
                else
                {
                    if (response.raw() != null)
                    {
                        Timber.d("Email OAuth token failed - null, %s", response.raw().toString());
                    }
                    else
                    {
                        Timber.d("Email OAuth token failed - null");
                    }
                    // Reached when the response is successful but carries no token.
                    showMessage(getString(R.string.sign_up_error_login_failed));
                }
            }
            else
            {
                Timber.d("Email OAuth token request failed - response empty or failed deliver response");
                showMessage(getString(R.string.sign_up_error_login_failed));
            }
        }

        @Override
        public void unauthenticated(Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("Email OAuth token request failed - unauthenticated, response - %s", response.raw().toString());
            }
            else
            {
                Timber.d("Email OAuth token request failed - unauthenticated, response - empty (null)");
            }
            showMessage(getString(R.string.sign_up_error_login_failed));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("Email OAuth token request failed - client error, response - %s", response.raw().toString());
            }
            else
            {
                Timber.d("Email OAuth token request failed - client error, response - empty (null)");
            }
            showMessage(getString(R.string.sign_up_error_login_failed));
        }

        @Override
        public void serverError(Response<?> response)
        {
            Timber.e("Email OAuth token request failed - server error, response - %s", response.raw().toString());
            showMessage(getString(R.string.sign_up_error_login_failed));
        }

        @Override
        public void networkError(IOException e)
        {
            Timber.e(e, "Email OAuth token request failed - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t)
        {
            Timber.e(t, "Email OAuth token request failed - unexepected error");
            showMessage(getString(R.string.sign_up_error_login_failed));
        }
    };

    /**
     * Kept by onSignUpButtonClick so that signUpCallback can sign the same user in after
     * registration; only valid input ever reaches these fields.
     */
    private String email;
    private String password;
    /**
     * Handles the registration request. Any successful response, whatever its body, counts as a
     * created account and triggers the email token request.
     */
    private ObsaliaServiceCallback signUpCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response)
        {
            if (response != null && response.isSuccess())
            {
                Timber.d("Sign up success");
                // Registration does not return a token, so a second request with the same
                // credentials gets one.
                signInNewUser(
                    service,
                    getEmailPasswordOAuthTokenCallback,
                    getString(R.string.oauth_app_id),
                    email,
                    password);
            }
            else
            {
                Timber.e("Sign up failed");
                showMessage(getString(R.string.sign_up_error_register_failed));
            }
        }

        @Override
        public void unauthenticated(Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("Sign up failed - unauthenticated, %s", response.raw().toString());
            }
            else
            {
                Timber.d("Sign up failed - unauthenticated");
            }
            showMessage(getString(R.string.sign_up_error_register_failed));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.e("Sign up failed - client error, %s", response.raw().toString());
            }
            else
            {
                Timber.e("Sign up failed - client error");
            }

            // Shows the first non-null email error from the server, such as a taken address. If
            // there is none, the generic registration error is shown.
            if (errorsResponse != null && errorsResponse.errors != null && errorsResponse.errors.email != null
                && errorsResponse.errors.email.length > 0)
            {
                for (String error : errorsResponse.errors.email)
                {
                    if (error != null)
                    {
                        showMessage(error);
                        return;
                    }
                }
            }
            showMessage(getString(R.string.sign_up_error_register_failed));
        }

        @Override
        public void serverError(Response<?> response)
        {
            if (response != null && response.raw() != null)
            {
                Timber.d("Sign up failed - server error, %s", response.raw().toString());
            }
            else
            {
                Timber.d("Sign up failed - server error");
            }
            showMessage(getString(R.string.sign_up_error_register_failed));
        }

        @Override
        public void networkError(IOException e)
        {
            Timber.e(e, "Sign up failed - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t)
        {
            Timber.e(t, "Sign up failed - unexpected error");
            showMessage(getString(R.string.sign_up_error_register_failed));
        }
    };

    /**
     * The order matters: the Facebook callback is registered before any result can arrive, and the
     * views are bound before injection and initActivity use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initFacebook();

        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        DaggerInjector.get().inject(this);
        initActivity();
    }

    /**
     * Registers this activity with a fresh CallbackManager so the SDK's login result can be
     * delivered back to it.
     */
    private void initFacebook()
    {
        fbCallbackManager = CallbackManager.Factory.create();
        fbLoginManager = LoginManager.getInstance();
        // Logging out on every creation clears any cached Facebook session, so the first button
        // press normally takes the SDK login branch.
        fbLoginManager.logOut();
        fbLoginManager.registerCallback(fbCallbackManager, this);
    }

    private void initActivity()
    {
        initToolbar(toolbar, getString(R.string.activity_sign_up));

        initTextView(loginTextView, getString(R.string.sign_up_log_in_button));
    }

    /**
     * Shows the up arrow, which onOptionsItemSelected maps to back. A null title hides the title
     * instead of setting it.
     */
    private void initToolbar(Toolbar toolbar, String title)
    {
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null)
            {
                actionBar.setDisplayHomeAsUpEnabled(true);

                if (title != null)
                {
                    actionBar.setTitle(title);
                }
                else
                {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
    }

    /**
     * Without this forwarding, results from the Facebook login screen would never reach onSuccess
     * or onError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the part of the text after the first "? " into a tappable link that opens sign-in;
     * LinkMovementMethod is needed for the span to receive clicks.
     */
    private void initTextView(TextView textView, String text)
    {
        if (textView != null)
        {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString ss = new SpannableString(text);

            // For example, "Have an account? Log in" gives splitString[0] = "Have an account"
            // (length 15), so the span covers indices 17 to 23, which is "Log in".
            String[] splitString = text.split("\\? ");
            if (splitString.length > 0)
            {
                int start = splitString[0].length();

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView)
                    {
                        onLoginButtonClick();
                    }
                };

                // the link starts right after the "? " separator
                ss.setSpan(clickableSpan, start + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(ss);
            }
        }
    }

    /**
     * Keeps this activity on the back stack, so returning from sign-in comes back here.
     */
    private void onLoginButtonClick()
    {
        Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra(FROM_SIGN_UP_KEY, true);
        startActivity(intent);
    }

    /**
     * Checks a field when it loses focus and clears its error when it gains focus. The empty check
     * runs before the format or length check, so only one message shows at a time.
     */
    @OnFocusChange({R.id.sign_up_email_edit_text, R.id.sign_up_password_edit_text})
    public void OnEmailEditTextFocusChanged(View v, boolean focus)
    {
        if (v instanceof EditText)
        {
            if (!focus)
            {
                Editable editable = ((EditText) v).getText();

                if (editable != null)
                {
                    String text = editable.toString();

                    // An empty email is reported as empty rather than invalid, because the return
                    // stops here before the pattern match runs.
                    if (v.getId() == R.id.sign_up_email_edit_text && emailTextInputLayout != null)
                    {
                        if (UString.isTextEmpty(text))
                        {
                            emailTextInputLayout.setErrorEnabled(true);
                            emailTextInputLayout.setError(getString(R.string.sign_up_email_empty_error));
                            return;
                        }

                        emailTextInputLayout.setErrorEnabled(false);

                        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches())
                        {
                            emailTextInputLayout.setErrorEnabled(true);
                            emailTextInputLayout.setError(getString(R.string.sign_up_email_invalid_error));
                            return;
                        }

                        emailTextInputLayout.setErrorEnabled(false);
                    }

                    // Password only needs to be non-empty and at least PASSWORD_MIN_LENGTH long;
                    // no character rules are checked.
                    if (v.getId() == R.id.sign_up_password_edit_text && passwordTextInputLayout != null)
                    {
                        if (UString.isTextEmpty(text))
                        {
                            passwordTextInputLayout.setErrorEnabled(true);
                            passwordTextInputLayout.setError(getString(R.string.sign_up_password_empty_error));
                            return;
                        }

                        passwordTextInputLayout.setErrorEnabled(false);
                        if (!UString.hasMinLength(text, PASSWORD_MIN_LENGTH))
                        {
                            passwordTextInputLayout.setErrorEnabled(true);
                            passwordTextInputLayout.setError(getString(R.string.sign_up_password_min_error));
                            return;
                        }
                        passwordTextInputLayout.setErrorEnabled(false);
                    }
                }
            }
            else
            {
                // Gaining focus clears the error so the user can edit without a stale message.
                if (v.getId() == R.id.sign_up_email_edit_text && emailTextInputLayout != null)
                    emailTextInputLayout.setErrorEnabled(false);
                if (v.getId() == R.id.sign_up_password_edit_text && passwordTextInputLayout != null)
                    passwordTextInputLayout.setErrorEnabled(false);
            }
        }
    }

    /**
     * Checks email and then password, stopping at the first problem. On the null-text path errors
     * go on the layouts, while the other failures are shown with showMessage. A field's layout
     * error is cleared only once that field passes.
     */
    @OnClick(R.id.sign_up_register_button)
    public void onSignUpButtonClick()
    {

        if (emailEditText == null || passwordEditText == null)
        {
            return;
        }

        Editable emailEditable = emailEditText.getText();
        Editable passwordEditable = passwordEditText.getText();

        // Both fields are flagged together here, because this happens before either value has been
        // read.
        if (emailEditable == null || passwordEditable == null)
        {
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(getString(R.string.sign_up_email_empty_error));
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(getString(R.string.sign_up_password_empty_error));
            return;
        }

        String emailText = emailEditable.toString();

        if (UString.isTextEmpty(emailText))
        {
            showMessage(getString(R.string.sign_up_email_empty_error));
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches())
        {
            showMessage(getString(R.string.sign_up_email_invalid_error));
            return;
        }
        emailTextInputLayout.setErrorEnabled(false);

        String passwordText = passwordEditable.toString();

        if (UString.isTextEmpty(passwordText))
        {
            showMessage(getString(R.string.sign_up_password_empty_error));
            return;
        }

        if (!UString.hasMinLength(passwordText, PASSWORD_MIN_LENGTH))
        {
            showMessage(getString(R.string.sign_up_password_min_error));
            return;
        }
        passwordTextInputLayout.setErrorEnabled(false);

        // Saved for signUpCallback, which needs the credentials again for the token request.
        this.email = emailText;
        this.password = passwordText;

        signUpNewUser(
            service,
            signUpCallback,
            emailText,
            passwordText);

    }

    /**
     * Builds a Candidate from the credentials and enqueues it with this activity as the progress
     * callback. Any null argument, or a null call, makes it do nothing.
     */
    private void signUpNewUser(ObsaliaService service,
                               ObsaliaServiceCallback signUpCallback,
                               String email,
                               String password)
    {
        if (email == null || password == null || service == null || signUpCallback == null)
        {
            return;
        }

        ObsaliaServiceCall<ResponseBody> call = service.signUpNewUser(
            new CandidateRequest(new Candidate(
                email,
                password)));

        if (call != null)
        {
            call.enqueue(
                signUpCallback,
                this);
        }
    }

    /**
     * Builds the code-exchange request and enqueues it with getFacebookOAuthTokenCallback, showing
     * progress through this activity.
     */
    private void requestOAuthTokenWithFacebookCode(String facebookAuthorizationCode,
                                                   String oAuthAppId,
                                                   String oAuthAppSecret,
                                                   String oAuthRedirectUri)
    {

        OAuthTokenRequest request = getTokenRequest(oAuthAppId, oAuthAppSecret, facebookAuthorizationCode, oAuthRedirectUri);
        ObsaliaServiceCall<OAuthTokenResponse> call = getTokenCall(service, request);
        call.enqueue(
            getFacebookOAuthTokenCallback,
            this);
    }

    private OAuthTokenRequest getTokenRequest(String oAuthAppId, String oAuthAppSecret, String facebookAuthorizationCode, String oAuthRedirectUri)
    {
        return new OAuthTokenRequest(oAuthAppId, oAuthAppSecret, facebookAuthorizationCode, oAuthRedirectUri);
    }

    /**
     * Returns null when either the service or the request is missing.
     */
    private ObsaliaServiceCall<OAuthTokenResponse> getTokenCall(ObsaliaService service, OAuthTokenRequest request)
    {
        if (service != null && request != null)
        {
            return service.getToken(request);
        }
        return null;
    }

    /**
     * Uses the three-argument OAuthTokenRequest of app id, email and password. It enqueues without
     * a progress callback, unlike the other requests here.
     */
    private void signInNewUser(ObsaliaService service,
                               ObsaliaServiceCallback signInCallback,
                               String appId,
                               String email,
                               String password)
    {
        if (email == null || password == null || service == null || signInCallback == null)
        {
            return;
        }

        ObsaliaServiceCall<OAuthTokenResponse> call = service.getToken(new OAuthTokenRequest(
            appId,
            email,
            password));

        if (call != null)
        {
            call.enqueue(signInCallback);
        }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and acts as back; other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the token to preferences on the UI thread; if preferences is null it only logs.
     * runOnUiThread runs the write immediately when the caller is already on the UI thread, and
     * otherwise posts it.
     */
    private void setToken(final ObsaliaSharedPreferences preferences, final OAuthTokenResponse tokenResponse)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (preferences != null)
                {
                    preferences.setToken(tokenResponse.oAuthToken);
                }
                else
                {
                    Timber.e("Save oauth token failed, preferences null");
                }
            }
        });
    }

    /**
     * Starts the dashboard in a cleared task, so back from the dashboard does not return to
     * sign-up or any earlier screen.
     */
    public void openDashboard()
    {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Drops watchers and view references, then unbinds ButterKnife before calling the base class,
     * so nothing here keeps the destroyed views alive.
     */
    @Override
    protected void onDestroy()
    {
        if (emailTextInputLayout != null)
        {
            EditText editText = emailTextInputLayout.getEditText();
            if (editText != null && emailTextWatcher != null)
            {
                editText.removeTextChangedListener(emailTextWatcher);
                emailTextWatcher = null;
            }
            emailTextInputLayout = null;
        }

        if (passwordTextInputLayout != null)
        {
            EditText editText = passwordTextInputLayout.getEditText();
            if (editText != null && passwordTextWatcher != null)
            {
                editText.removeTextChangedListener(passwordTextWatcher);
                passwordTextWatcher = null;
            }
            passwordTextInputLayout = null;
        }

        emailEditText = null;
        passwordEditText = null;
        toolbar = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private ObsaliaTextWatcher emailTextWatcher;

    private ObsaliaTextWatcher passwordTextWatcher;

    /**
     * Both methods are called around requests enqueued with this activity as the ProgressCallback;
     * hiding goes through the base class's hideDialog.
     */
    @Override
    public void showProgress()
    {
        super.showProgress();
    }

    @Override
    public void hideProgress()
    {
        hideDialog();
    }

    /**
     * With an existing Facebook token, it asks the backend for an authorization code straight
     * away. Otherwise it starts the SDK login, whose result returns through onActivityResult to
     * onSuccess.
     */
    @OnClick(R.id.sign_up_facebook_button)
    public void onFacebookButtonClick(View view)
    {
        if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null)
        {
            if (authorizeCall == null)
            {
                authorizeCall = getAuthorizeCodeCall(service, AccessToken.getCurrentAccessToken().getToken());
                authorizeCall.enqueue(
                    authorizeCodeCallback,
                    this);
            }
            else
            {
                // The clone repeats the earlier request, including the token it was built with,
                // rather than reading the current token.
                authorizeCall = authorizeCall.clone();
                if (authorizeCall != null)
                {
                    authorizeCall.enqueue(
                        authorizeCodeCallback,
                        this);
                }
            }
        }
        else
        {
            // These read permissions are what the SDK login asks the user to grant.
            List<String> permissions = new ArrayList<>();
            Collections.addAll(permissions, "public_profile", "email", "user_about_me", "read_insights");

            if (fbLoginManager != null)
            {
                fbLoginManager.logInWithReadPermissions(this, permissions);
            }

        }
    }

    /**
     * Builds the authorize request with response type "code", the callback and app id from
     * resources, and the Facebook token. It returns null if the token or service is missing.
     */
    private ObsaliaServiceCall<ResponseBody> getAuthorizeCodeCall(ObsaliaService service, String token)
    {
        if (token != null && service != null)
        {
            return service.getAuthorizeCode(
                "code",
                getString(R.string.oauth_callback),
                getString(R.string.oauth_app_id),
                token);
        }
        return null;
    }

    /**
     * Both branches build a new authorize-code call from the token just granted and replace any
     * stored call. A missing token shows the access-token error instead.
     */
    @Override
    public void onSuccess(LoginResult loginResult)
    {
        if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getToken() != null)
        {
            AccessToken token = loginResult.getAccessToken();
            if (authorizeCall != null)
            {
                authorizeCall = getAuthorizeCodeCall(service, token.getToken());
                authorizeCall.enqueue(
                    authorizeCodeCallback,
                    this);
            }
            else
            {
                authorizeCall = getAuthorizeCodeCall(service, token.getToken());
                authorizeCall.enqueue(
                    authorizeCodeCallback,
                    this);
            }
        }
        else
        {
            showMessage(getString(R.string.error_facebook_access_token));
        }
    }

    /**
     * Cancelling only logs, so the user stays on this screen without a message.
     */
    @Override
    public void onCancel()
    {
        Timber.d("Facebook login - cancelled");
    }

    /**
     * Shows the generic Facebook error and logs the SDK exception.
     */
    @Override
    public void onError(FacebookException e)
    {
        showMessage(getString(R.string.error_facebook_error));
        Timber.e(e, "Facebook login error");
    }
}
