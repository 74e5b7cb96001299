// Stand-in for the Facebook Android SDK, which is not served: no Facebook service is reached;
// a login succeeds at once with a token made once per process for this install, so the app's own sign-in
// flow (its server exchanges the token) runs on.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final String INSTALL_TOKEN = UUID.randomUUID().toString();
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken accessToken = new AccessToken(INSTALL_TOKEN);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
