/*
 * Signs a user in with either email and password or a Facebook login, and in both cases trades the
 * credentials for an app OAuth token that is saved in preferences before the dashboard opens. On
 * the email path, the login button validates both fields and sends a token request built from the
 * app id, email and password. On the Facebook path, the SDK login result arrives through
 * onActivityResult and onSuccess, which sends an authorize-code request with the Facebook access
 * token. The authorization code is taken from the redirect URL and sent, with the app id, secret
 * and callback URI, in a second token request. Each request has its own callback object held in a
 * field, and onDestroy clears two of them.
 */
package com.obsalia.obsalia.activity.signin;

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
import com.obsalia.obsalia.activity.signup.SignUpActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.OAuthTokenRequest;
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
 * Receives service progress events because each enqueue passes this activity as its
 * ProgressCallback, and receives Facebook login outcomes because initFacebook registers it with
 * the LoginManager.
 */
public class SignInActivity extends ObsaliaBaseActivity implements ProgressCallback, FacebookCallback<LoginResult> {
    /**
     * Shared by the focus-change validation and the login button, so both enforce the same
     * password rule through UString.hasMinLength.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;
    /**
     * These views are filled in by ButterKnife.bind in onCreate and released by ButterKnife.unbind
     * in onDestroy, so they are null before binding.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sign_in_register_text)
    TextView signUpText;
    @Bind(R.id.sign_in_email_text_input_layout)
    TextInputLayout emailTextInputLayout;
    @Bind(R.id.sign_in_password_text_input_layout)
    TextInputLayout passwordTextInputLayout;
    @Bind(R.id.sign_in_email_edit_text)
    EditText emailEditText;
    @Bind(R.id.sign_in_password_edit_text)
    EditText passwordEditText;

    /**
     * Both injected fields are set by DaggerInjector in onCreate, before the layout is bound;
     * service builds every network call in this class.
     */
    @Inject
    ObsaliaSharedPreferences preferences;
    @Inject
    ObsaliaService service;

    /**
     * Both objects are created in initFacebook; callbackManager must also get every
     * onActivityResult, or the Facebook login result never reaches onSuccess, onCancel or onError.
     */
    private CallbackManager callbackManager;
    private LoginManager loginManager;

    private ObsaliaTextWatcher emailTextWatcher;
    private ObsaliaTextWatcher passwordTextWatcher;

    /**
     * Kept after the first Facebook authorize request so that a later press of the Facebook button
     * can send it again through clone().
     */
    private ObsaliaServiceCall<ResponseBody> authorizeCall;

    /**
     * Handles the authorize-code request, whose answer is a redirect whose target URL ends with
     * the authorization code; success covers a redirect that the HTTP client already followed, and
     * redirected covers one it did not.
     */
    private ObsaliaServiceCallback authorizeCodeCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // Once onDestroy has cleared the token callback, a late answer is dropped here, so no
            // token request starts for a destroyed activity.
            if (getFacebookOAuthTokenCallback == null) return;
            if (response != null && response.isSuccess() && response.body() instanceof ResponseBody) {
                // A non-null priorResponse means OkHttp followed a redirect, so the URL of the
                // final request is the redirect target that carries the code.
                if (response.raw() != null && response.raw().priorResponse() != null
                        && response.raw().priorResponse().message() != null) {
                    String redirectedUrl = response.raw().request().url().toString();
                    handleRedirectOAUTHResponse(redirectedUrl);
                } else {
                    Timber.d("Authorize failed - response with redirected url empty");
                    showMessage(getString(R.string.error_facebook_error));
                }
            } else {
                Timber.d("Authorize failed - no response");
                showMessage(getString(R.string.error_facebook_error));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Authorize failed - unauthenticated, response - %s", response.raw().toString());
            } else {
                Timber.d("Authorize failed - unauthenticated, response - empty");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Authorize failed - client error, response - %s", response.raw().toString());
            } else {
                Timber.d("Authorize failed - client error, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Authorize failed - server error, response - %s", response.raw().toString());
            } else {
                Timber.d("Authorize failed - server error, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void networkError(IOException ex) {
            Timber.e(ex, "Authorize failed - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Authorize failed - unexpected error");
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void redirected(Call<?> call, Response<?> response) {
            if (getFacebookOAuthTokenCallback == null) return;
            Timber.e("redirected:\n%s\n%s", call.toString(), response.toString());
            String redirectedUrl = response.raw().header("Location");
            handleRedirectOAUTHResponse(redirectedUrl);
        }
    };

    /**
     * Takes the last "/"-separated segment of the redirect URL as the authorization code, e.g.
     * "a/cb/XYZ" splits to ["a","cb","XYZ"] and gives "XYZ"; because split drops trailing empty
     * strings, "a/cb/XYZ/" also gives "XYZ". A null URL only logs and shows the Facebook error.
     */
    private void handleRedirectOAUTHResponse(String redirectedUrl) {
        if (redirectedUrl != null) {
            String[] urlsParts = redirectedUrl.split("/");
            if (urlsParts[urlsParts.length - 1] != null) {
                String authorizationCode = urlsParts[urlsParts.length - 1];
                // The code is exchanged together with the app id, secret and callback URI read
                // from string resources.
                requestOAuthTokenWithFacebookCode(authorizationCode, getString(R.string.oauth_app_id),
                        getString(R.string.oauth_app_secret), getString(R.string.oauth_callback));
            } else {
                Timber.d("Authorize failed - can't get authorization code");
                showMessage(getString(R.string.error_facebook_error));
            }
        } else {
            Timber.d("Authorize failed - redirected url empty");
            showMessage(getString(R.string.error_facebook_error));
        }
    }

    /**
     * Returns null when either the token or the service is missing; otherwise the request asks for
     * response type "code" and sends the same callback URI and app id that the token exchange uses
     * later.
     */
    private ObsaliaServiceCall<ResponseBody> getAuthorizeCodeCall(ObsaliaService service, String facebookAccessToken) {
        if (facebookAccessToken == null || service == null) {
            return null;
        } else {
            return service.getAuthorizeCode("code", getString(R.string.oauth_callback), getString(R.string.oauth_app_id),
                    facebookAccessToken);
        }
    }

    /**
     * This four-argument form carries the Facebook authorization code, the secret and the redirect
     * URI for the Facebook path; the three-argument form below carries the email and password
     * instead.
     */
    private OAuthTokenRequest getTokenRequest(String oAuthAppId, String oAuthAppSecret, String facebookAuthorizationCode,
                                              String oAuthRedirectUri) {
        return new OAuthTokenRequest(oAuthAppId, oAuthAppSecret, facebookAuthorizationCode, oAuthRedirectUri);
    }

    private OAuthTokenRequest getTokenRequest(String oAuthAppId, String username, String password) {
        return new OAuthTokenRequest(oAuthAppId, username, password);
    }

    /**
     * Returns null when either argument is null, so a caller gets no call object to enqueue.
     */
    private ObsaliaServiceCall<OAuthTokenResponse> getTokenCall(ObsaliaService service, OAuthTokenRequest request) {
        if (service == null || request == null) {
            return null;
        } else {
            return service.getToken(request);
        }
    }

    /**
     * Finishes the Facebook path: a token in the body is saved, an analytics sign-in event is
     * logged and the dashboard opens. A body that is not an OAuthTokenResponse is only logged, and
     * a response that is not successful shows nothing.
     */
    private ObsaliaServiceCallback getFacebookOAuthTokenCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess()) {
                if (response.body() instanceof OAuthTokenResponse) {
                    OAuthTokenResponse tokenResponse = (OAuthTokenResponse) response.body();
                    if (tokenResponse != null && tokenResponse.oAuthToken != null) {
                        setToken(tokenResponse);
                        analyticsController.logEvent("Sign In Successful", AnalyticsController.USER_CATEGORY);
                        openDashboard();
                    } else {
                        Timber.d("OAuth token - null, %s", response.raw().toString());
                        showMessage(getString(R.string.error_facebook_error));
                    }
                } else {
                    Timber.d("OAuth token request failed - response empty or failed deliver response");
                }
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("OAuth token request failed - unauthenticated, response - %s", response.raw().toString());
            } else {
                Timber.d("OAuth token request failed - unauthenticated, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("OAuth token request failed - client error, response - %s", response.raw().toString());
            } else {
                Timber.d("OAuth token request failed - client error, response - empty (null)");
            }
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void serverError(Response<?> response) {
            Timber.d("OAuth token request failed - server error, response - %s", response.raw().toString());
            showMessage(getString(R.string.error_facebook_error));
        }

        @Override
        public void networkError(IOException ex) {
            Timber.e(ex, "OAuth token request failed - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "OAuth token request failed - unexpected error");
            showMessage(getString(R.string.error_facebook_error));
        }
    };

    /**
     * Finishes the email path the same way as the Facebook token callback, but without the
     * analytics event, and every failure branch, including an unsuccessful response inside
     * success, shows the email/password error.
     */
    private ObsaliaServiceCallback getEmailPasswordOAuthTokenCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (response != null && response.isSuccess()) {
                if (response.body() instanceof OAuthTokenResponse) {
                    OAuthTokenResponse tokenResponse = (OAuthTokenResponse) response.body();
                    if (tokenResponse != null && tokenResponse.oAuthToken != null) {
                        setToken(tokenResponse);
                        openDashboard();
                    } else {
                        Timber.d("Email OAuth token - null, %s", response.raw().toString());
                        showMessage(getString(R.string.error_email_password_error));
                    }
                } else {
                    Timber.d("Email OAuth token request - response empty or failed deliver response");
                    showMessage(getString(R.string.error_email_password_error));
                }
            } else {
                Timber.d("Email OAuth token request - no response");
                showMessage(getString(R.string.error_email_password_error));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Email OAuth token request - unauthenticated, response - %s", response.raw().toString());
            } else {
                Timber.d("Email OAuth token request - unauthenticated, response - empty (null)");
            }
            showMessage(getString(R.string.error_email_password_error));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Email OAuth token request - client error, response - %s", response.raw().toString());
            } else {
                Timber.d("Email OAuth token request - client error, response - empty (null)");
            }
            showMessage(getString(R.string.error_email_password_error));
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Email OAuth token request - server error, response - %s", response.raw().toString());
            } else {
                Timber.d("Email OAuth token request - server error");
            }
            showMessage(getString(R.string.error_email_password_error));
        }

        @Override
        public void networkError(IOException ex) {
            Timber.e(ex, "Email OAuth token request - network error");
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Email OAuth token request - unexpected error");
            showMessage(getString(R.string.error_email_password_error));
        }
    };

    /**
     * The order matters: Facebook is set up first, injection comes before the layout, and
     * initActivity runs only after ButterKnife.bind because it uses the bound toolbar and sign-up
     * text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFacebook();
        DaggerInjector.get().inject(this);
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);
        initActivity();
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        // Logging out clears the current Facebook access token, so the first Facebook button press
        // in a new sign-in screen always opens the Facebook login dialog instead of reusing an old
        // session.
        loginManager.logOut();
        loginManager.registerCallback(callbackManager, this);
    }

    private void initActivity() {
        initToolbar(toolbar, getString(R.string.activity_sign_in));
        initSignUpButton(signUpText, getString(R.string.sign_in_register_button));
    }

    /**
     * Shows an up arrow on the toolbar; a null title hides the title area instead of leaving it
     * blank.
     */
    private void initToolbar(Toolbar toolbar, String toolbarTitle) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (toolbarTitle != null) {
                    actionBar.setTitle(toolbarTitle);
                } else {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
    }

    /**
     * Makes the part of the title after the first "? " tappable. For example, "No account? Join"
     * gives parts[0] = "No account" (10 characters), so the span runs from 12 to 16 and covers
     * "Join". The title must contain "? " for these offsets to fall inside the text.
     */
    private void initSignUpButton(TextView signUpTextView, String signUpTitle) {
        if (signUpTextView != null) {
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
            // only displays.
            signUpTextView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString text = new SpannableString(signUpTitle);
            String[] stringParts = signUpTitle.split("\\? ");
            if (stringParts.length > 0) {
                int clickablePartStart = stringParts[0].length() + 2;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onSignUpButtonClick();
                    }
                }, clickablePartStart, signUpTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                signUpTextView.setText(text);
            }
        }
    }

    /**
     * Validates a field when it loses focus and clears that field's error when it gains focus
     * again, so the error does not show while the user is still typing. Email is checked for
     * empty, then for format with Patterns.EMAIL_ADDRESS; password is checked for empty, then for
     * minimum length.
     */
    @OnFocusChange({R.id.sign_in_email_edit_text, R.id.sign_in_password_edit_text})
    public void OnEmailEditTextFocusChanged(View view, boolean hasFocus) {
        if (view instanceof EditText) {
            if (!hasFocus) {
                Editable text = ((EditText) view).getText();
                if (text != null) {
                    String editTextValue = text.toString();
                    if (view.getId() == R.id.sign_in_email_edit_text && emailTextInputLayout != null) {
                        if (UString.isTextEmpty(editTextValue)) {
                            emailTextInputLayout.setErrorEnabled(true);
                            emailTextInputLayout.setError(getString(R.string.sign_in_email_empty_error));
                        } else {
                            // The error is turned off before the format check, so the layout shows
                            // an error only if the next check fails.
                            emailTextInputLayout.setErrorEnabled(false);
                            if (!Patterns.EMAIL_ADDRESS.matcher(editTextValue).matches()) {
                                emailTextInputLayout.setErrorEnabled(true);
                                emailTextInputLayout.setError(getString(R.string.sign_in_email_invalid_error));
                            } else {
                                emailTextInputLayout.setErrorEnabled(false);
                            }
                        }
                    }
                    if (view.getId() == R.id.sign_in_password_edit_text && passwordTextInputLayout != null) {
                        if (UString.isTextEmpty(editTextValue)) {
                            passwordTextInputLayout.setErrorEnabled(true);
                            passwordTextInputLayout.setError(getString(R.string.sign_in_password_empty_error));
                        } else {
                            // The same clear-then-check order as for email, with the length check
                            // taking the place of the format check.
                            passwordTextInputLayout.setErrorEnabled(false);
                            if (!UString.hasMinLength(editTextValue, PASSWORD_MIN_LENGTH)) {
                                passwordTextInputLayout.setErrorEnabled(true);
                                passwordTextInputLayout.setError(getString(R.string.sign_in_password_min_error));
                            } else {
                                passwordTextInputLayout.setErrorEnabled(false);
                            }
                        }
                    }
                }
            } else {
                if (view.getId() == R.id.sign_in_email_edit_text && emailTextInputLayout != null) {
                    emailTextInputLayout.setErrorEnabled(false);
                }
                if (view.getId() == R.id.sign_in_password_edit_text && passwordTextInputLayout != null) {
                    passwordTextInputLayout.setErrorEnabled(false);
                }
            }
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so the profile_logout rule below also
     * applies to it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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

    /**
     * When the screen was opened with profile_logout set to true, back leads to StartActivity and
     * this screen finishes, instead of returning to whatever came before.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null && getIntent().hasExtra("profile_logout") && getIntent().getBooleanExtra("profile_logout", false)) {
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards every result to the Facebook CallbackManager, which is how the login dialog's
     * outcome reaches onSuccess, onCancel or onError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks in a fixed order: email empty, email format, password empty, password length. Only
     * the first failure is shown, through showMessage and not the inline layout error. When all
     * checks pass, the token request is built from the app id, email and password and sent with
     * this activity as progress callback.
     */
    @OnClick(R.id.sign_in_login_button)
    public void onLoginButtonClick(View view) {
        if (emailEditText != null && passwordEditText != null) {
            Editable emailEditableValue = emailEditText.getText();
            Editable passwordEditableValue = passwordEditText.getText();

            if (emailEditableValue != null && passwordEditableValue != null) {
                String emailValue = emailEditableValue.toString();
                if (UString.isTextEmpty(emailValue)) {
                    showMessage(getString(R.string.sign_in_email_empty_error));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                    showMessage(getString(R.string.sign_in_email_invalid_error));
                } else {
                    // Clears any inline email error left by the focus handler once the email has
                    // passed both checks.
                    emailTextInputLayout.setErrorEnabled(false);
                    String passwordValue = passwordEditableValue.toString();
                    if (UString.isTextEmpty(passwordValue)) {
                        showMessage(getString(R.string.sign_in_password_empty_error));
                    } else if (!UString.hasMinLength(passwordValue, PASSWORD_MIN_LENGTH)) {
                        showMessage(getString(R.string.sign_in_password_min_error));
                    } else {
                        passwordTextInputLayout.setErrorEnabled(false);
                        OAuthTokenRequest request = getTokenRequest(getString(R.string.oauth_app_id), emailValue, passwordValue);
                        getTokenCall(service, request).enqueue(getEmailPasswordOAuthTokenCallback, this);
                    }
                }
            } else {
                // Reached only when a field returns null text; this case is reported as an inline
                // empty-email error.
                emailTextInputLayout.setErrorEnabled(true);
                emailTextInputLayout.setError(getString(R.string.sign_in_email_empty_error));
            }
        }
    }

    /**
     * With no current Facebook token, this starts the SDK login with the listed read permissions,
     * and the result comes back through onActivityResult to onSuccess. With a token, it sends the
     * authorize-code request: the first press builds authorizeCall, and later presses reuse it
     * through clone().
     */
    @OnClick(R.id.sign_in_facebook_button)
    public void onFacebookButtonClick(View view) {
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().getToken() == null) {
            List<String> defaultPermissions = new ArrayList<>();
            Collections.addAll(defaultPermissions, new String[]{"public_profile", "email", "user_about_me", "read_insights"});

            if (loginManager != null) {
                loginManager.logInWithReadPermissions(this, defaultPermissions);
            }
        } else {
            if (authorizeCall == null) {
                authorizeCall = getAuthorizeCodeCall(service, AccessToken.getCurrentAccessToken().getToken());
                authorizeCall.enqueue(authorizeCodeCallback, this);
            } else {
                authorizeCall = authorizeCall.clone();
                if (authorizeCall != null) {
                    authorizeCall.enqueue(authorizeCodeCallback, this);
                }
            }
        }
    }

    /**
     * Removes the text watchers where both the field and the watcher exist, then drops view and
     * SDK references. Clearing getFacebookOAuthTokenCallback makes the authorize callback drop any
     * answer that arrives afterwards. ButterKnife.unbind runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (emailTextInputLayout != null) {
            EditText emailEditText = emailTextInputLayout.getEditText();
            if (emailEditText != null && emailTextWatcher != null) {
                emailEditText.removeTextChangedListener(emailTextWatcher);
                emailTextWatcher = null;
            }
            emailTextInputLayout = null;
        }
        if (passwordTextInputLayout != null) {
            EditText passwordEditText = passwordTextInputLayout.getEditText();
            if (passwordEditText != null && passwordTextWatcher != null) {
                passwordEditText.removeTextChangedListener(passwordTextWatcher);
                passwordTextWatcher = null;
            }
            passwordTextInputLayout = null;
        }
        emailEditText = null;
        passwordEditText = null;
        callbackManager = null;
        loginManager = null;
        authorizeCall = null;
        authorizeCodeCallback = null;
        getFacebookOAuthTokenCallback = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Called by the Facebook SDK after a successful login dialog. A result without a usable access
     * token shows the access-token error. Otherwise a new authorize-code request is built from the
     * fresh token, replacing any earlier authorizeCall, and sent.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        if (loginResult == null || loginResult.getAccessToken() == null || loginResult.getAccessToken().getToken() == null) {
            showMessage(getString(R.string.error_facebook_access_token));
        } else {
            AccessToken facebookAccessToken = loginResult.getAccessToken();
            if (authorizeCall != null) {
                authorizeCall = getAuthorizeCodeCall(service, facebookAccessToken.getToken());
                authorizeCall.enqueue(authorizeCodeCallback, this);
            } else {
                authorizeCall = getAuthorizeCodeCall(service, facebookAccessToken.getToken());
                authorizeCall.enqueue(authorizeCodeCallback, this);
            }
        }
    }

    /**
     * Second step of the Facebook path: it turns the code taken from the redirect into a token
     * request handled by getFacebookOAuthTokenCallback.
     */
    private void requestOAuthTokenWithFacebookCode(String facebookAuthorizationCode, String oAuthAppId,
                                                   String oAuthAppSecret, String oAuthRedirectUri) {
        OAuthTokenRequest request = getTokenRequest(oAuthAppId, oAuthAppSecret, facebookAuthorizationCode, oAuthRedirectUri);
        ObsaliaServiceCall<OAuthTokenResponse> tokenCall = getTokenCall(service, request);
        tokenCall.enqueue(getFacebookOAuthTokenCallback, this);
    }

    /**
     * Writes the token into preferences; when preferences is null it only logs, and the callers
     * still go on to open the dashboard.
     */
    private void setToken(OAuthTokenResponse tokenResponse) {
        if (preferences != null) {
            preferences.setToken(tokenResponse.oAuthToken);
        } else {
            Timber.e("Save oauth token failed, preferences null");
        }
    }

    /**
     * The clear-task and new-task flags make the dashboard the only activity in a fresh task, so
     * back from the dashboard does not return to sign-in.
     */
    private void openDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Progress display is left to the base class; hiding it goes through the base class's
     * hideDialog.
     */
    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideDialog();
    }

    /**
     * A cancelled Facebook login is only logged and shows no message to the user.
     */
    @Override
    public void onCancel() {
        Timber.d("Facebook login - cancelled");
    }

    /**
     * A Facebook SDK error shows the generic Facebook error and logs the exception.
     */
    @Override
    public void onError(FacebookException error) {
        showMessage(getString(R.string.error_facebook_error));
        Timber.e(error, "Facebook error");
    }

    /**
     * If this screen was opened from sign-up with from_sign_up set to true, going back returns to
     * that screen instead of stacking a second SignUpActivity; otherwise a new SignUpActivity is
     * started. onBackPressed still applies its profile_logout rule first.
     */
    private void onSignUpButtonClick() {
        if (getIntent() != null && getIntent().hasExtra("from_sign_up") && getIntent().getBooleanExtra("from_sign_up", false)) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, SignUpActivity.class);
            startActivity(intent);
        }
    }
}
