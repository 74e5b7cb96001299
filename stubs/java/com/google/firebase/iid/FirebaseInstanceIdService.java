// Stand-in for Firebase Instance ID (com.google.firebase.iid), which is not served:
// a service whose onTokenRefresh subclasses override; nothing calls it unless a test does.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
