/*
 * Fetches the current Firebase instance ID token on the IntentService worker thread and passes it
 * to PushMessagingController.onNewGCMTokenReceived, which decides whether to store and upload it.
 * Any exception is logged and only marks the token as not sent, leaving a later
 * checkGCMTokenStatus to retry.
 */
package com.obsalia.obsalia.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import java.io.IOException;

import javax.inject.Inject;

public class PushMessagingRegistrationIntentService extends IntentService {
    private static final String TAG = "GCMRegIntentService";

    @Inject ObsaliaService networkService;
    @Inject ObsaliaSharedPreferences preferences;
    @Inject PushMessagingController pushMessagingController;

    public PushMessagingRegistrationIntentService() {
        super(TAG);

        // Fields are injected in the constructor, so the controller is set before onHandleIntent
        // runs.
        DaggerInjector.get().inject( this );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = getGCMTokenFromService();
            pushMessagingController.onNewGCMTokenReceived( token );
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            pushMessagingController.setGCMTokenNotSent();
        }
    }

    private String getGCMTokenFromService() throws IOException {
        // getToken returns null when no token exists yet; that null is passed on, and the
        // controller treats it as a change.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.i(TAG, "GCM Registration Token received");

        return refreshedToken;
    }
}
