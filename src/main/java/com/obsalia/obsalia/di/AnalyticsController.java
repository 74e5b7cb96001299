package com.obsalia.obsalia.di;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsalia.obsalia.R;

public class AnalyticsController {

    private Context appContext;
    private Tracker mTracker;

    public static String USER_CATEGORY = "User";

    public AnalyticsController(Context appContext) {
        this.appContext = appContext;
    }

    //region tracker

    /**
     * Get the google analytics default tracker, created lazily from the global tracker configuration.
     *
     * @return Google analytics tracker
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    public void logScreenView(String screenName) {
        Log.i(AnalyticsController.this.getClass().getSimpleName(), "log screen view: " + screenName);

        Tracker t = getDefaultTracker();
        // Set screen name.
        t.setScreenName("" + screenName);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void logEvent(String eventName, String category) {
        Tracker t = getDefaultTracker();
        // Send a event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(eventName)
                .build());
    }


    //endregion
}
