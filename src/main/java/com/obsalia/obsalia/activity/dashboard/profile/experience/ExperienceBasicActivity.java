/*
 * First step of editing a work experience: the screen shows job title and company inputs,
 * prefilled from an Employment passed in the "employment" extra. On the next button it checks that
 * both inputs are non-empty and collects only the changed values into an EmploymentRequest. It
 * then starts ExperienceSpecializationActivity with the original employment, the request and any
 * "welcome" flag. onCreate must set the layout and bind the views before initActivity reads the
 * inputs and toolbar.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.network.request.EmploymentRequest;
import com.obsalia.obsalia.network.response.profile.employment.Employment;
import com.obsalia.obsalia.utils.UString;

import org.parceler.Parcels;

public class ExperienceBasicActivity extends ObsaliaBaseActivity {
    /**
     * Intent extra key under which the partly filled EmploymentRequest is handed to the next
     * screen.
     */
    public static final String EMPLOYMENT_REQUEST_KEY = "employment_request";

    @Bind(R.id.experience_title_input)
    EditText          positionInput;
    @Bind(R.id.experience_company_input)
    EditText          companyInput;
    @Bind(R.id.toolbar)
    Toolbar           toolbar;
    /**
     * Employment being edited, or null when the intent carries none; it both prefills the inputs
     * and is the baseline for deciding which fields changed.
     */
    private Employment employment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_basic);
        // Binding must come after setContentView and before initActivity, which uses the bound
        // views.
        ButterKnife.bind(this);
        initActivity();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button and returns to the previous
            // screen.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initActivity() {
        initToolbar(this, toolbar, getString(R.string.activity_experience));
        employment = getEmployment(getIntent());
        // With no employment the inputs keep whatever the layout defines, and every value will
        // later count as changed.
        if (employment != null) {
            setInput(positionInput, employment.title);
            setInput(companyInput, employment.companyName);
        }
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

    private void setInput(EditText input, String inputText) {
        if (input != null) {
            input.setText(inputText);
            // Puts the cursor after the prefilled text so the user continues typing at its end.
            input.setSelection(input.getText().length());
        }
    }

    private Employment getEmployment(Intent intent) {
        Employment employment = null;
        // The extra holds a Parceler wrapper, so it is unwrapped back into an Employment; without
        // the extra the result stays null.
        if (intent != null && intent.hasExtra("employment"))
            employment = Parcels.unwrap(intent.getParcelableExtra("employment"));
        return employment;
    }

    @OnClick(R.id.experience_next_button)
    public void onNextButtonClick() {
        openExperienceLocationView(this, employment, positionInput, companyInput);
    }

    @Override protected void onDestroy() {
        positionInput = null;
        companyInput = null;
        toolbar = null;
        employment = null;
        // Fields are nulled here, and unbind then runs the binder's unbind, which clears the view
        // fields again.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void openExperienceLocationView(Context context, Employment employment, EditText positionInput, EditText companyInput) {
        // A fresh request is built on each tap, so values from an earlier tap never carry over.
        EmploymentRequest employmentRequest = new EmploymentRequest();
        // Validation stops at the first empty input and opens no screen: with a blank title the
        // position error shows and the company input is not checked.
        if (positionInput == null || positionInput.getText() == null || UString.isTextEmpty(positionInput.getText().toString())) {
            showMessageWithTitle(context.getString(R.string.experience_position_error_title), context.getString(R.string.experience_position_error_message));
            return;
        }
        // Only send values that differ from the existing employment
        if (employment == null || !positionInput.getText().toString().equals(employment.title))
            employmentRequest.put("employment_position[title]", positionInput.getText().toString());
        if (companyInput == null || companyInput.getText() == null || UString.isTextEmpty(companyInput.getText().toString())) {
            showMessageWithTitle(context.getString(R.string.experience_company_error_title), context.getString(R.string.experience_company_error_message));
            return;
        }
        // A new entry (employment null) always sends the company. For an existing one, typing the
        // stored name unchanged adds nothing, while any difference, even in case, adds the new
        // text.
        if (employment == null || !companyInput.getText().toString().equals(employment.companyName))
            employmentRequest.put("employment_position[company_name]", companyInput.getText().toString());
        if (context == null)
            return;
        Intent experienceSpecializationIntent = new Intent(context, ExperienceSpecializationActivity.class);
        // The untouched original employment travels along so later steps can compare against it;
        // it is null for a new entry.
        experienceSpecializationIntent.putExtra("employment", Parcels.wrap(employment));
        experienceSpecializationIntent.putExtra(EMPLOYMENT_REQUEST_KEY, Parcels.wrap(employmentRequest));
        // The welcome flag is forwarded only when this activity itself was started with welcome
        // set to true, which keeps that mode across the flow.
        if (context instanceof ExperienceBasicActivity) {
            if (((ExperienceBasicActivity) context).getIntent() != null && ((ExperienceBasicActivity) context).getIntent().hasExtra("welcome") && ((ExperienceBasicActivity) context).getIntent().getBooleanExtra("welcome", false)) {
                experienceSpecializationIntent.putExtra("welcome", true);
            }
        }
        context.startActivity(experienceSpecializationIntent);
    }
}
