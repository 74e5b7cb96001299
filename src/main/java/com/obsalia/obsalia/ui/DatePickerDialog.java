/*
 * Hosts a DatePicker inside an AlertDialog owned by a support DialogFragment and reports the
 * chosen date or a cancellation to a CustomOnDateSetListener. Callers normally go through the
 * static show method, which packs the theme and initial Calendar into fragment arguments.
 * onCreateDialog reads them back, inflates the picker through a context whose Resources repair
 * failing format strings, and presets the picker date. On devices matched by isBrokenSamsungDevice
 * the theme is forced to the Holo light dialog style at each step. The listener lives only in a
 * field and is not part of the saved state, so after recreation it must be set again.
 */
package com.obsalia.obsalia.ui;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.obsalia.obsalia.R;

import java.util.Calendar;
import java.util.IllegalFormatConversionException;

/**
 * Introduces a custom OnDateSetListener interface that listens for
 * cancelled events as well as success ones.
 */
public class DatePickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String THEME_KEY = "theme";
    private static final String CALENDAR_KEY = "calendar";

    private View datePickerView;
    private DatePicker datePicker;
    private CustomOnDateSetListener onDateSetListener;
    private int theme;
    /**
     * Holds only the initial date; it is not updated when the user moves the picker.
     */
    private Calendar calendar;


    /**
     * The framework recreates fragments through this no-argument constructor, so configuration has
     * to travel in arguments and the saved Bundle rather than in constructor parameters.
     */
    public DatePickerDialog() { /* required for framework */ }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the values written by onSaveInstanceState. Each key is checked, so a missing
        // entry keeps the field default (theme 0, calendar null).
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(THEME_KEY)) {
                theme = savedInstanceState.getInt(THEME_KEY);
            }
            if (savedInstanceState.containsKey(CALENDAR_KEY)) {
                calendar = (Calendar) savedInstanceState.getSerializable(CALENDAR_KEY);
            }
        }
        if (isBrokenSamsungDevice()) {
            theme = android.R.style.Theme_Holo_Light_Dialog;
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments, when present, overwrite what onCreate restored, so the values passed to show
        // take precedence when the fragment is recreated.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(THEME_KEY)) {
                theme = args.getInt(THEME_KEY);
            }
            if (args.containsKey(CALENDAR_KEY)) {
                calendar = (Calendar) args.getSerializable(CALENDAR_KEY);
            }
        }
        if (isBrokenSamsungDevice()) {
            theme = android.R.style.Theme_Holo_Light_Dialog;
        }

        AlertDialog.Builder builder;
        // A theme of 0 means no explicit theme, so the builder falls back to the context's default
        // dialog theme.
        if (theme != 0) {
            builder = new AlertDialog.Builder(getContext(), theme);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }

        Dialog dialog = null;

        // Works around date format strings that crash with IllegalFormatConversionException
        ContextWrapper bugFixerContextWrapper = new ContextWrapper(getActivity()) {
            private Resources wrappedResources;

            @Override
            public Resources getResources() {
                Resources r = super.getResources();
                // The wrapped Resources is built once, on the first request, and then reused. It
                // shares the assets, display metrics and configuration of the activity's own
                // Resources.
                if (wrappedResources == null) {
                    wrappedResources = new Resources(
                            r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                        @NonNull
                        @Override
                        public String getString(int id, Object... formatArgs)
                                throws NotFoundException {
                            String originalString;
                            try {
                                originalString = super.getString(id, formatArgs);
                            } catch (IllegalFormatConversionException ifce) {
                                Log.e("DatePickerDialogFix", "IllegalFormatConversionException Fixed!", ifce);
                                String original = super.getString(id);
                                // Reformats with the failing conversion replaced by %s, which
                                // accepts any argument type. For example, if a %d meets a String
                                // argument, getConversion() is 'd', every %d in the raw string
                                // becomes %s, and String.format runs again in the configuration's
                                // locale.
                                String fixedFormat = original.replaceAll("%" + ifce.getConversion(), "%s");
                                originalString = String.format(getConfiguration().locale, fixedFormat, formatArgs);
                            }
                            return originalString;
                        }
                    };
                }
                return wrappedResources;
            }
        };
        // The picker is inflated through the wrapper so that its internal string lookups pass
        // through the repaired getString.
        datePickerView = LayoutInflater.from(bugFixerContextWrapper)
                .inflate(R.layout.view_dialog_datepicker, null);
        datePicker = datePickerView.findViewById(R.id.dialog_datepicker);

        builder.setView(datePickerView);
        // Both buttons route to this fragment's onClick(DialogInterface, int).
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);

        dialog = builder.create();
        // Presets the picker from the supplied Calendar; when no calendar is given, the picker
        // keeps its own default date.
        if (calendar != null && datePicker != null) {
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }

        if (dialog != null) {
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the theme and the initial calendar, not the date currently shown in the picker.
        if (outState != null) {
            outState.putInt(THEME_KEY, theme);
            outState.putSerializable(CALENDAR_KEY, calendar);
        }
        super.onSaveInstanceState(outState);
    }

    public void setOnDateSetListener(CustomOnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    /**
     * Creates, configures and shows the fragment under the tag "dialog", then returns it so the
     * caller can keep a reference.
     */
    public static final DatePickerDialog show(FragmentManager manager, CustomOnDateSetListener listener, int theme, Calendar calendar) {
        int newTheme = theme;
        if (isBrokenSamsungDevice()) {
            newTheme = android.R.style.Theme_Holo_Light_Dialog;
        }

        DatePickerDialog dialog = new DatePickerDialog();
        dialog.setOnDateSetListener(listener);

        Bundle args = new Bundle();
        args.putInt(THEME_KEY, newTheme);
        args.putSerializable(CALENDAR_KEY, calendar);
        dialog.setArguments(args);
        dialog.show(manager, "dialog");

        return dialog;
    }

    private static boolean isBrokenSamsungDevice() {
        // True only when the manufacturer string matches the one compared here, ignoring case, and
        // the API level falls in the LOLLIPOP to LOLLIPOP_MR1 range.
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    private static boolean isBetweenAndroidVersions(int min, int max) {
        // Inclusive at both ends: with min 21 and max 22, SDK_INT 21 and 22 pass and 23 fails.
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatePicker picker = getDatePicker();
        // The positive button reports the picker's current date, using DatePicker's zero-based
        // month (January is 0). Nothing is reported if the listener or the picker is null.
        if (which == Dialog.BUTTON_POSITIVE && onDateSetListener != null && picker != null) {
            onDateSetListener.onDateSet(this, picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
        if (which == Dialog.BUTTON_NEGATIVE && onDateSetListener != null) {
            onDateSetListener.onDateSetCancelled(this);
        }
        // Dismisses after either button, once the listener has been notified.
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or an outside touch arrives here instead of onClick, so cancellation is
        // reported on this path too.
        if (onDateSetListener != null) {
            onDateSetListener.onDateSetCancelled(this);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view and calendar references, so getDatePicker returns null after destruction.
        datePickerView = null;
        datePicker = null;
        calendar = null;
        super.onDestroy();
    }

    /**
     * month follows DatePicker's zero-based numbering. onDateSetCancelled fires both for the
     * negative button and for dialog cancellation.
     */
    public interface CustomOnDateSetListener {
        void onDateSet(DatePickerDialog dialog,
                       DatePicker datePicker, int year, int month, int day);

        void onDateSetCancelled(DatePickerDialog dialog);
    }
}
