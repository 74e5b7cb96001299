// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which is not served:
// a service whose onMessageReceived subclasses override; no push reaches it unless a test hands a message in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
