// Stand-in for the Facebook Android SDK, which is not served: no Facebook service is reached;
// app events are not reported.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
