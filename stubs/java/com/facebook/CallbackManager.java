// Stand-in for the Facebook Android SDK, which is not served: no Facebook service is reached;
// LoginManager answers its callback at once, so activity results carry nothing for it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
