/*
 * Date step of the experience flow. The user picks a start date and either an end date or the
 * currently-work-here checkbox, prefilled from the Employment extra. Tapping a date input opens a
 * DatePickerDialog seeded with the chosen date. onDateSet stores the picked day in the selected
 * calendar of whichever dialog reported it and shows it as yyyy/MM/dd in GMT. The next button
 * validates, adds changed dates to the EmploymentRequest from the intent, and starts
 * ExperienceDescriptionActivity. The two selected calendars are state shared by the pickers, the
 * checkbox listener and the submit step.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.network.request.EmploymentRequest;
import com.obsalia.obsalia.network.response.profile.employment.Employment;
import com.obsalia.obsalia.ui.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.Parcels;

public class ExperienceDateActivity extends ObsaliaBaseActivity implements DatePickerDialog.CustomOnDateSetListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Same key value as ExperienceBasicActivity; it is used both to read the incoming request and
     * to pass it on.
     */
    public static final String EMPLOYMENT_REQUEST_KEY = "employment_request";
    /**
     * Dialog references are kept so onDateSet and onDateSetCancelled can tell which picker
     * reported back.
     */
    private DatePickerDialog startDateDialog;
    private DatePickerDialog endDateDialog;
    /**
     * Seed calendars for the dialogs; cancelling a dialog resets its seed to null, and the next
     * tap rebuilds it.
     */
    private Calendar startDateCalendar;
    private Calendar endDateCalendar;
    /**
     * The user's chosen dates, null until picked or prefilled. A null end date means none, which
     * submit accepts only when the checkbox is ticked.
     */
    private Calendar selectedStartDateCalendar;
    private Calendar selectedEndDateCalendar;
    /**
     * Months print one-based: a calendar month of 0 shows as 01.
     */
    private SimpleDateFormat dateFormat;
    @Bind(R.id.experience_start_date)
    EditText startDateInput;
    @Bind(R.id.experience_end_date)
    EditText endDateInput;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.experience_currently_work_here)
    CheckBox currentlyWorkHere;

    private Employment        employment;
    /**
     * Request passed in from the earlier step; it may be null, in which case submit creates one.
     */
    private EmploymentRequest employmentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_date);
        ButterKnife.bind(this);
        initActivity();
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_experience));
        // Uses the calendars' time zone, so a day picked in GMT prints as that day instead of
        // shifting by the device's offset.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        employment = getEmployment(getIntent());
        employmentRequest = getEmploymentRequest(getIntent());
        if (employment != null) {
            if (employment.startDate != null) {
                // Prefilled dates are copied into new GMT calendars, so picks modify those copies
                // and the employment's dates remain the baseline for change detection.
                selectedStartDateCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                selectedStartDateCalendar.setTime(employment.startDate);
                if (startDateInput != null)
                    startDateInput.setText(dateFormat.format(employment.startDate));
            }
            if (employment.endDate != null) {
                selectedEndDateCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                selectedEndDateCalendar.setTime(employment.endDate);
                if (endDateInput != null)
                    endDateInput.setText(dateFormat.format(employment.endDate));
            } else if (employment.endDate == null && endDateInput != null) {
                currentlyWorkHere.setChecked(true);
                endDateInput.setEnabled(false);
                selectedEndDateCalendar = null;
            }
        }
        // The listener is registered after prefill, so ticking the box above does not trigger
        // onCheckedChanged.
        currentlyWorkHere.setOnCheckedChangeListener(this);
    }

    private void initToolbar(ObsaliaBaseActivity activity, Toolbar toolbar, String title) {
        if (activity == null || toolbar == null)
            return;
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title != null)
                actionBar.setTitle(title);
        }
    }

    private Employment getEmployment(Intent intent) {
        Employment employment = null;
        if (intent != null && intent.hasExtra("employment"))
            employment = Parcels.unwrap(intent.getParcelableExtra("employment"));
        return employment;
    }

    private EmploymentRequest getEmploymentRequest(Intent intent) {
        EmploymentRequest request = null;
        if (intent != null && intent.hasExtra(EMPLOYMENT_REQUEST_KEY))
            request = Parcels.unwrap(intent.getParcelableExtra(EMPLOYMENT_REQUEST_KEY));
        return request;
    }

    @OnClick(R.id.experience_start_date)
    public void onStartDateInputClick() {
        // The seed starts at the current time on the first tap and is overwritten by any chosen
        // date, so the dialog opens on that date.
        if (startDateCalendar == null)
            startDateCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
        if (selectedStartDateCalendar != null)
            startDateCalendar.setTime(selectedStartDateCalendar.getTime());
        if (!isSavedInstanceState())
            startDateDialog = DatePickerDialog.show(getSupportFragmentManager(), this, R.style.ExperiencenDialogTheme, startDateCalendar);
    }

    @OnClick(R.id.experience_end_date)
    public void onEndDateInputClick() {
        if (endDateCalendar == null)
            endDateCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
        if (selectedEndDateCalendar != null)
            endDateCalendar.setTime(selectedEndDateCalendar.getTime());
        if (!isSavedInstanceState())
            endDateDialog = DatePickerDialog.show(getSupportFragmentManager(), this, R.style.ExperiencenDialogTheme, endDateCalendar);
    }

    @OnClick(R.id.experience_next_button)
    public void onNextButtonClick() {
        openExperienceDescriptionView(this, employment, employmentRequest, selectedStartDateCalendar, selectedEndDateCalendar);
    }

    private void openExperienceDescriptionView(Context context, Employment employment, EmploymentRequest employmentRequest, Calendar selectedStartDateCalendar, Calendar selectedEndDateCalendar) {
        // Replacing a missing request lets submit work even when the intent had none.
        if (employmentRequest == null)
            employmentRequest = new EmploymentRequest();
        if (selectedStartDateCalendar == null) {
            showMessageWithTitle(context.getString(R.string.experience_start_date_error_title), context.getString(R.string.experience_start_date_error_message));
            return;
        }
        // The start date is sent for a new entry or when its instant differs. Re-picking the
        // stored day keeps the stored time of day, because set changes only year, month and day,
        // so it counts as unchanged.
        if (employment == null || employment.startDate == null || selectedStartDateCalendar.getTime().compareTo(employment.startDate) != 0)
            employmentRequest.put("employment_position[start_date]", dateFormat.format(selectedStartDateCalendar.getTime()));
        // No end date is only valid when the user still works there; an unchanged end date is not resent
        if (selectedEndDateCalendar == null) {
            // With the box ticked, an empty end_date is put into the request every time, even when
            // the employment already had none.
            if (currentlyWorkHere.isChecked())
                employmentRequest.put("employment_position[end_date]", "");
            else {
                // The error text is formatted with the checkbox label, pointing the user to that
                // option.
                showMessage(context.getString(R.string.experience_end_date_error_message, getString(R.string.experience_currently_work)));
                return;
            }
        } else if (employment == null || employment.endDate == null || employment.endDate.compareTo(selectedEndDateCalendar.getTime()) != 0)
            employmentRequest.put("employment_position[end_date]", dateFormat.format(selectedEndDateCalendar.getTime()));
        if (context == null)
            return;
        Intent experienceDescriptionIntent = new Intent(context, ExperienceDescriptionActivity.class);
        experienceDescriptionIntent.putExtra("employment", Parcels.wrap(employment));
        experienceDescriptionIntent.putExtra(EMPLOYMENT_REQUEST_KEY, Parcels.wrap(employmentRequest));
        // The welcome flag is forwarded only when this activity was started with it set to true.
        if (context instanceof ExperienceDateActivity) {
            if (((ExperienceDateActivity) context).getIntent() != null && ((ExperienceDateActivity) context).getIntent().hasExtra("welcome") && ((ExperienceDateActivity) context).getIntent().getBooleanExtra("welcome", false)) {
                experienceDescriptionIntent.putExtra("welcome", true);
            }
        }
        context.startActivity(experienceDescriptionIntent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking the box clears and disables the end input and drops the chosen end date, so
        // submit sees none. Unticking only re-enables the input, which stays empty until a new
        // pick.
        if (buttonView == currentlyWorkHere) {
            if (isChecked) {
                endDateInput.setEnabled(false);
                endDateInput.setText("");
                if (selectedEndDateCalendar != null) {
                    selectedEndDateCalendar.clear();
                    selectedEndDateCalendar = null;
                }
            } else
                endDateInput.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        startDateInput = null;
        endDateInput = null;
        toolbar = null;
        startDateDialog = null;
        endDateDialog = null;
        startDateCalendar = null;
        selectedEndDateCalendar = null;
        selectedStartDateCalendar = null;
        endDateCalendar = null;
        dateFormat = null;
        employment = null;
        employmentRequest = null;
        // The listener is removed before unbind, because unbind nulls currentlyWorkHere.
        currentlyWorkHere.setOnCheckedChangeListener(null);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // One callback serves both pickers, matched by dialog identity; a dialog that is neither
        // leaves all state unchanged.
        if (datePickerDialog == null)
            return;
        if (startDateDialog != null && startDateDialog.equals(datePickerDialog)) {
            // A first pick builds a calendar at the current time and overwrites only the year,
            // month and day, so its time of day is the moment of picking.
            if (selectedStartDateCalendar == null)
                selectedStartDateCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
            // monthOfYear is zero-based like Calendar's month field, so 0 stores January.
            selectedStartDateCalendar.set(year, monthOfYear, dayOfMonth);
            if (startDateInput != null)
                startDateInput.setText(dateFormat.format(selectedStartDateCalendar.getTime()));
        }
        if (endDateDialog != null && endDateDialog.equals(datePickerDialog)) {
            // The end date follows the same rule as the start date: a first pick keeps the current
            // time of day.
            if (selectedEndDateCalendar == null)
                selectedEndDateCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
            selectedEndDateCalendar.set(year, monthOfYear, dayOfMonth);
            if (endDateInput != null)
                endDateInput.setText(dateFormat.format(selectedEndDateCalendar.getTime()));
        }

    }

    @OnClick(R.id.experience_back_button)
    public void onBackButtonClick() {
        // The in-screen back button and the toolbar's up arrow both lead to onBackPressed.
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDateSetCancelled(DatePickerDialog datePickerDialog) {
        // Cancelling drops only the seed calendar, so the next tap reseeds from the chosen date or
        // the current time; the chosen date and the input text are kept.
        if (datePickerDialog == null)
            return;
        if (startDateDialog != null && startDateDialog.equals(datePickerDialog))
            startDateCalendar = null;
        if (endDateDialog != null && endDateDialog.equals(datePickerDialog))
            endDateCalendar = null;
    }
}
