/*
 * Checks what the push service does with incoming messages and where each resulting notification
 * leads. push builds a message from key and value pairs and hands it to a newly set-up push
 * service. open finds the posted notification by its title, sends its content intent and builds
 * the activity that intent started. The tests vary the message type and whether a user is signed
 * in, then check which screen opens: an offer, the dashboard's second tab or the start screen.
 */
package com.obsalia.obsalia.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.google.firebase.messaging.RemoteMessage;
import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OfferDetailsActivity;
import com.obsalia.obsalia.activity.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: a received push posts a notification that opens the offer, the personalized tab or the start screen. */
public class PushNotificationAppTest extends AppTestCase {

    @Test
    public void eachOfferNotificationOpensItsOwnOffer() throws Exception {
        // Both offer notifications are posted before either is opened, so each must keep its own
        // link rather than the one posted last.
        push("type", "show_offer", "title", "First", "offer_link", server.url() + "api/jobs/1");
        push("type", "show_offer", "title", "Second", "offer_link", server.url() + "api/jobs/2");
        Toolbar first = (Toolbar) open("First", OfferDetailsActivity.class).findViewById(R.id.toolbar);
        // The toolbar title is filled once the offer is loaded from the server, so the test waits
        // for it.
        waitUntil(() -> "Petroleum Engineer".equals(String.valueOf(first.getTitle())));
        Toolbar second = (Toolbar) open("Second", OfferDetailsActivity.class).findViewById(R.id.toolbar);
        waitUntil(() -> "Bank Teller".equals(String.valueOf(second.getTitle())));
    }

    @Test
    public void personalizedPushOpensThePersonalizedTab() throws Exception {
        signIn();
        preferences().setLastFetchTime(new Date());
        push("type", "show_personalized", "title", "For you");
        DashboardActivity dashboard = open("For you", DashboardActivity.class);
        // Tab position 1, the second tab, is the personalized one.
        assertEquals(1, ((TabLayout) dashboard.findViewById(R.id.dashboard_tabs)).getSelectedTabPosition());
    }

    @Test
    public void otherPushOpensTheStartScreen() throws Exception {
        push("type", "news", "title", "News");
        open("News", StartActivity.class);
    }

    @Test
    public void personalizedPushToAGuestOpensTheStartScreen() throws Exception {
        // Without sign-in, the personalized push leads to the start screen instead.
        push("type", "show_personalized", "title", "For you");
        open("For you", StartActivity.class);
    }

    @Test
    public void offerPushWithoutLinkClosesTheOfferWithAnError() throws Exception {
        push("type", "show_offer", "title", "Offer");
        // With no offer_link, the offer screen finishes at once and shows the general error toast.
        assertTrue(open("Offer", OfferDetailsActivity.class).isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errog_general_unknown), ShadowToast.getTextOfLatestToast());
    }

    /** Hands the message to the push service the host started, as the push service would. */
    private static void push(String... keysAndValues) {
        // Keys sit at even indexes with their values right after them, so ("type", "news",
        // "title", "News") becomes {type=news, title=News}; an odd count makes the last key read
        // past the end of the array.
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each message goes to a newly set-up service instance.
        Robolectric.setupService(ObsaliaPushMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Taps the notification with this title and starts the activity it asks for, as the host would. */
    private static <T extends Activity> T open(String title, Class<T> type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All posted notifications are searched, and the first one with exactly this title is
        // used.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(shadowOf(notification).getContentTitle())) {
                notification.contentIntent.send();
                // Sending the content intent starts an activity on the application, which is read
                // back here.
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(type.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        // Reached only when no posted notification carries this title.
        throw new AssertionError("no notification " + title);
    }
}
