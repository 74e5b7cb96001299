/*
 * When Firebase reports a refreshed token, starts PushMessagingRegistrationIntentService, which
 * fetches the token and hands it to the controller.
 */
package com.obsalia.obsalia.gcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class PushMessagingInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "GCMInstanceIDListenerS";

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, PushMessagingRegistrationIntentService.class );
        startService(intent);
    }
}
