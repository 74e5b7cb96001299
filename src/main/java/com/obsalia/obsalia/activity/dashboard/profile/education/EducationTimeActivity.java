/*
 * Second step of the education form, where the user chooses a start date and an optional end date.
 * The request built on the previous screen arrives as an intent extra and is unwrapped. If an
 * education item is being edited, its dates are shown in the inputs. Each date input opens a
 * shared DatePickerDialog, and the result comes back through onDateSet, which checks that the
 * start date is not after the end date. The currently-study checkbox stands for a missing end
 * date. On next, both dates are added as formatted query values and the request is sent on to
 * EducationDescriptionActivity.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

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
import com.obsalia.obsalia.network.request.EducationRequest;
import com.obsalia.obsalia.network.response.profile.education.EducationItem;
import com.obsalia.obsalia.ui.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.parceler.Parcels;

public class EducationTimeActivity extends EducationDefaultActivity implements DatePickerDialog.CustomOnDateSetListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra key under which the request is passed to the next screen.
     */
    public final static String EDUCATION_PAGE = "EDUCATION_2/3";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.education_start_date)
    EditText startDateInput;

    @Bind(R.id.education_end_date)
    EditText endDateInput;

    @Bind(R.id.currently_study_here)
    CheckBox currentlyStudyHere;

    /**
     * startDateCalendar and endDateCalendar seed the pickers, and the selected calendars hold the
     * user's choices. A null selectedEndDateCalendar means no end date was chosen.
     */
    private Calendar startDateCalendar;
    private Calendar selectedStartDateCalendar;
    private Calendar endDateCalendar;
    private Calendar selectedEndDateCalendar;

    /**
     * The dialog references are kept so that onDateSet, shared by both pickers, can tell which one
     * reported the date.
     */
    private DatePickerDialog startDateDialog;
    private DatePickerDialog endDateDialog;

    private EducationRequest request;
    private EducationItem educationItem;

    /**
     * Created lazily in several places with the pattern yyyy/MM/dd in Locale.US, so 1 September
     * 2015 shows as "2015/09/01".
     */
    private SimpleDateFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_time);

        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {

        initToolbar(this, toolbar, getString(R.string.activity_education));

        request = getEducationRequest(getIntent());
        educationItem = getEducationItem(getIntent());

        // Only an edited item fills in the inputs; for a new entry both stay empty and both
        // selected calendars stay null.
        if (educationItem != null) {

            if (formatter == null) {
                formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            }

            if (educationItem.startDate != null && startDateInput != null) {
                selectedStartDateCalendar = getCalendar(educationItem.startDate);
                setInput(startDateInput, selectedStartDateCalendar, formatter);
            }
            if (educationItem.endDate != null && endDateInput != null) {
                selectedEndDateCalendar = getCalendar(educationItem.endDate);
                setInput(endDateInput, selectedEndDateCalendar, formatter);
            } else if (educationItem.endDate == null && endDateInput != null) {
                currentlyStudyHere.setChecked(true);
                endDateInput.setEnabled(false);
                selectedEndDateCalendar = null;
            }
        }

        // The listener is attached after the prefill, so setChecked(true) above does not run
        // onCheckedChanged.
        currentlyStudyHere.setOnCheckedChangeListener(this);
    }

    /**
     * A null date returns a calendar set to the current time, never null.
     */
    private Calendar getCalendar(Date date) {

        Calendar calendar = GregorianCalendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        return calendar;
    }

    private EducationItem getEducationItem(Intent intent) {

        EducationItem educationItem = null;

        if (intent != null && intent.hasExtra("education_item")) {
            educationItem = Parcels.unwrap(intent.getParcelableExtra("education_item"));
        }

        return educationItem;
    }

    private EducationRequest getEducationRequest(Intent intent) {

        EducationRequest request = null;

        // The request is read with the previous step's key, EducationBasicActivity.EDUCATION_PAGE,
        // not this class's key.
        if (intent != null && intent.hasExtra(EducationBasicActivity.EDUCATION_PAGE)) {
            request = Parcels.unwrap(intent.getParcelableExtra(EducationBasicActivity.EDUCATION_PAGE));
        }

        return request;
    }

    private void initToolbar(EducationTimeActivity activity, Toolbar toolbar, String title) {

        if (activity != null && toolbar != null) {

            activity.setSupportActionBar(toolbar);

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (title != null) {
                    actionBar.setTitle(title);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {
            // The toolbar's up arrow acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @OnClick(R.id.education_next_button)
    public void onNextButtonClick() {
        openSchoolDescriptionView();
    }

    @OnClick(R.id.education_back_button)
    public void onBackButtonClick() {
        onBackPressed();
    }

    private void openSchoolDescriptionView() {

        // The request is created empty if the previous step did not pass one, so the query calls
        // below never meet null.
        if (request == null) {
            request = new EducationRequest();
        }

        // Without a start date the screen does not move on and shows an error instead.
        if (selectedStartDateCalendar != null) {

            Date startDate = selectedStartDateCalendar.getTime();

            if (formatter == null) {
                formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            }
            request.addQuery("education_item[start_date]", formatter.format(startDate));

            // An end date is sent only when one is chosen and the checkbox is off.
            if (selectedEndDateCalendar != null && !currentlyStudyHere.isChecked()) {

                Date endDate = selectedEndDateCalendar.getTime();

                if (formatter == null) {
                    formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                }
                request.addQuery("education_item[end_date]", formatter.format(endDate));

            } else if (currentlyStudyHere != null && !currentlyStudyHere.isChecked()) {
                showMessage(getString(R.string.education_end_date_error_message, getString(R.string.education_currently_study)));
                return;

            } else {
                // Currently studying is sent as an empty end_date value.
                request.addQuery("education_item[end_date]", "");
            }

            Intent intent = new Intent(EducationTimeActivity.this, EducationDescriptionActivity.class);
            intent.putExtra(EDUCATION_PAGE, Parcels.wrap(request));
            intent.putExtra("education_item", Parcels.wrap(educationItem));
            // The welcome flag is forwarded only when it is present and true.
            if (getIntent() != null && getIntent().hasExtra("welcome") && getIntent().getBooleanExtra("welcome", false)) {
                intent.putExtra("welcome", true);
            }
            startActivity(intent);

        } else {
            showMessageWithTitle(getString(R.string.education_start_date_error_title) , getString(R.string.education_start_date_error_message));
        }
    }

    @OnClick(R.id.education_start_date)
    public void onStartDateInputClick() {

        // The picker opens on the date already chosen, or on today if none has been chosen.
        if (startDateCalendar == null) {
            startDateCalendar = GregorianCalendar.getInstance();
        }

        if (selectedStartDateCalendar != null) {
            startDateCalendar.setTime(selectedStartDateCalendar.getTime());
        }

        // The dialog is shown only when isSavedInstanceState() returns false; otherwise no dialog
        // opens and startDateDialog keeps its earlier value.
        if (!isSavedInstanceState()) {
            startDateDialog = DatePickerDialog.show(getSupportFragmentManager(), this, R.style.EducationDialogTheme, startDateCalendar);
        }
    }

    @OnClick(R.id.education_end_date)
    public void onEndDateInputClick() {

        if (endDateCalendar == null) {
            endDateCalendar = GregorianCalendar.getInstance();
        }

        if (selectedEndDateCalendar != null) {
            endDateCalendar.setTime(selectedEndDateCalendar.getTime());
        }

        if (!isSavedInstanceState()) {
            endDateDialog = DatePickerDialog.show(getSupportFragmentManager(), this, R.style.EducationDialogTheme, endDateCalendar);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Both pickers report here, and a dialog matches at most one of the two stored references.
        if (dialog != null) {

            if (formatter == null) {
                formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            }

            if (startDateDialog != null && startDateDialog.equals(dialog)) {

                // temp is cleared, so it holds midnight of the picked day. Date.compareTo returns
                // 1 only when the picked start is strictly later than the end: a start of
                // 2015/09/01 against an end of 2015/06/30 shows the error and keeps the old start.
                Calendar temp = GregorianCalendar.getInstance();
                temp.clear();
                temp.set(year, monthOfYear, dayOfMonth);

                if (selectedEndDateCalendar !=  null && temp.getTime().compareTo(selectedEndDateCalendar.getTime()) >= 1) {
                    showMessageWithTitle(getString(R.string.education_start_date_after_error_title), getString(R.string.education_start_date_after_error_message));
                } else {
                    if (selectedStartDateCalendar == null) {
                        selectedStartDateCalendar = GregorianCalendar.getInstance();
                    }
                    // monthOfYear is zero-based as in Calendar, so 8 means September. Only the
                    // year, month and day fields change, and the time of day stays as it was.
                    selectedStartDateCalendar.set(year, monthOfYear, dayOfMonth);
                    setInput(startDateInput, selectedStartDateCalendar, formatter);
                }
            }

            if (endDateDialog != null && endDateDialog.equals(dialog)) {

                Calendar temp = GregorianCalendar.getInstance();
                // This candidate is not cleared, so it keeps the current time of day. It is
                // rejected only when it comes before the selected start.
                temp.set(year, monthOfYear, dayOfMonth);

                if (selectedStartDateCalendar != null && temp.getTime().compareTo(selectedStartDateCalendar.getTime()) <= -1) {
                    showMessageWithTitle(getString(R.string.education_end_date_before_error_title), getString(R.string.education_end_date_before_error_message));
                } else {
                    if (selectedEndDateCalendar == null) {
                        selectedEndDateCalendar = GregorianCalendar.getInstance();
                    }
                    selectedEndDateCalendar.set(year, monthOfYear, dayOfMonth);
                    setInput(endDateInput, selectedEndDateCalendar, formatter);
                }
            }
        }
    }

    /**
     * Cancelling drops the picker's seed calendar, so the next open starts again from the selected
     * date or from today.
     */
    @Override
    public void onDateSetCancelled(DatePickerDialog dialog) {

        if (dialog != null) {

            if (startDateDialog != null && startDateDialog.equals(dialog)) {
                startDateCalendar.clear();
                startDateCalendar = null;
            }

            if (endDateDialog != null && endDateDialog.equals(dialog)) {
                endDateCalendar.clear();
                endDateCalendar = null;
            }
        }
    }

    /**
     * Does nothing if any argument is null, so the text is left as it was.
     */
    private void setInput(EditText editText, Calendar calendar, SimpleDateFormat formatter) {

        if (editText != null && calendar != null && formatter != null) {

            Date date = calendar.getTime();
            editText.setText(formatter.format(date));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == currentlyStudyHere) {

            // Checking the box clears both the shown end date and the stored one, so
            // openSchoolDescriptionView sends an empty end date. Unchecking only re-enables the
            // input.
            if (isChecked) {
                endDateInput.setEnabled(false);
                endDateInput.setText("");
                if (selectedEndDateCalendar != null) {
                    selectedEndDateCalendar.clear();
                    selectedEndDateCalendar = null;
                }
            } else {
                endDateInput.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before ButterKnife.unbind sets the checkbox field to null.
        currentlyStudyHere.setOnCheckedChangeListener(null);
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
