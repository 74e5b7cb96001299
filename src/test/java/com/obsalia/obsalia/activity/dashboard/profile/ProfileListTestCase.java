package com.obsalia.obsalia.activity.dashboard.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.obsalia.obsalia.AppTestCase;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;

import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;


import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the profile list jobs share: the launcher path to a list, the spinner, date and row-menu clicks. */
public abstract class ProfileListTestCase extends AppTestCase {

    /** Runs the steps in a default zone whose time of day now lies on another date than GMT's. */
    protected static void offGmt(ThrowingRunnable steps) throws Throwable {
        TimeZone zone = TimeZone.getDefault();
        boolean morning = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) < 12;
        TimeZone.setDefault(TimeZone.getTimeZone(morning ? "GMT-12:00" : "GMT+14:00"));
        try {
            steps.run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** From the launcher (signed in) to the Profile tab, whose button opens the list. */
    protected <T extends Activity> T openFromProfile(int buttonId, Class<T> list) {
        DashboardActivity dashboard = openProfileTab();
        click(dashboard.findViewById(buttonId));
        return next(dashboard, list);
    }

    /** Clicks the screen's button and opens the screen it starts, once the server (if asked) has answered. */
    protected static <T extends Activity> T step(Activity from, int buttonId, Class<T> to) throws Exception {
        click(from.findViewById(buttonId));
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, to);
    }

    /** Waits until the app's last dialog shows this message. */
    protected static void waitForMessage(Activity screen, int messageId) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(screen.getString(messageId)));
    }

    /** Clicks the screen's button and waits for this message, with no next screen started. */
    protected static void refuses(Activity screen, int buttonId, int messageId) throws Exception {
        click(screen.findViewById(buttonId));
        waitForMessage(screen, messageId);
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** Taps a MultiSpinner and ticks only the item with this label in its dialog. */
    protected static void pick(Activity activity, int spinnerId, String label) {
        click(activity.findViewById(spinnerId));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        layout(items);
        for (int i = 0; i < items.getCount(); i++) {
            if (items.isItemChecked(i) != label.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a date input and sets the date in its picker. */
    protected static void date(Activity activity, int inputId, int year, int month, int day) {
        click(activity.findViewById(inputId));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dialog_datepicker)).updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Texts of the list's row, its toolbar title first. */
    protected static String row(RecyclerView list, int position) {
        layout(list);
        StringBuilder text = new StringBuilder();
        collect(list.findViewHolderForAdapterPosition(position).itemView, text);
        return text.toString();
    }

    /** Chooses an item of the row's toolbar menu. */
    protected static void rowMenu(RecyclerView list, int position, int itemId) {
        row(list, position);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        ((Toolbar) ((ViewGroup) item).getChildAt(0)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Clicks a button of the app's dialog shown last. */
    protected static void dialogButton(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(buttonId));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
