// Stand-in for the Facebook Android SDK, which is not served: no Facebook service is reached;
// the callback LoginManager reports a login to.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
