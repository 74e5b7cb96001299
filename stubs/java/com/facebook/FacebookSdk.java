// Stand-in for the Facebook Android SDK, which is not served: no Facebook service is reached;
// sign-in hands back a token made for this install.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
