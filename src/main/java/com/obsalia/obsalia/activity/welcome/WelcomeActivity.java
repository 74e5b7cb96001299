/*
 * Shows the user a series of prompts to fill in profile sections, one section type at a time,
 * taken from the "welcome_type" string list extra of the intent returned by getIntent(). On a
 * resume with no current type, it takes the first listed type and labels the add button for it.
 * The add button opens the matching editing screen with WELCOME_KEY set to true. A new intent
 * carrying WELCOME_KEY true clears the current type, so the next resume chooses again. The screen
 * finishes with WELCOME_RESULT_CODE when no types remain or when the user taps the later button.
 */
package com.obsalia.obsalia.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageCreateUpdateActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillCreateEditActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingBasicActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class WelcomeActivity extends ObsaliaBaseActivity {

    /**
     * Extra put on every editing-screen intent by openConfigurationView. An intent delivered here
     * with this extra set to true resets the current prompt in onNewIntent.
     */
    public static final String WELCOME_KEY = "welcome";
    /**
     * Set to true only on the intent for the personal-info screen.
     */
    public static final String PERSONAL_SKIP_KEY = "personal_skip";
    /**
     * The same result is set whether the user picks later or the type list is empty.
     */
    public final static int WELCOME_RESULT_CODE = 105;

    @Bind(R.id.welcome_add_button)
    public Button addButton;

    @Inject
    ObsaliaSharedPreferences preferences;

    /**
     * Section types read from the intent. The entry being shown is removed from this list once it
     * is displayed.
     */
    private List<String> types;
    /**
     * The type whose label the add button shows. Null means initActivity must pick one on the next
     * resume, and a click does nothing.
     */
    private String currentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        DaggerInjector.get().inject(this);
        // Binding needs setContentView to have run first, otherwise the buttons cannot be found in
        // the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but initActivity does nothing while a type is set. Coming
        // back from another screen therefore keeps the same prompt unless onNewIntent cleared it.
        initActivity();
    }

    private void initActivity() {
        if (currentType == null) {
            types = getWelcomeType(getIntent());
            Iterator<String> iterator = types.iterator();
            // Only the first entry is used on each pass. Removing it through the iterator drops it
            // from types. For example, ["personal", "training"] shows the personal label and
            // leaves ["training"].
            if (iterator.hasNext()) {
                currentType = iterator.next();
                setWelcomeView(addButton, currentType);
                iterator.remove();
            } else {
                // With no types at all, the screen closes at once with the same result as the
                // later button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WelcomeActivity.this.setResult(WELCOME_RESULT_CODE);
                        WelcomeActivity.this.finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an extra that is present and true resets the prompt; a missing or false extra keeps
        // it. onNewIntent runs before onResume, so initActivity sees the cleared type.
        if (intent != null && intent.hasExtra(WELCOME_KEY) && intent.getBooleanExtra(WELCOME_KEY, false)) {
            currentType = null;
        }
    }

    private List<String> getWelcomeType(Intent data) {
        // An absent intent or extra gives an empty list, so initActivity finishes the screen
        // instead of failing.
        return data != null && data.hasExtra("welcome_type") ? data.getStringArrayListExtra("welcome_type") : new ArrayList<String>();
    }

    private void setWelcomeView(Button addButton, String type) {
        // An unknown type leaves the button text unchanged. "q[industry_id_eq]" and
        // "specialization" share one label. The keys here must match the ones in
        // openConfigurationView.
        if (addButton != null && type != null) {
            if (type.equals("personal")) {
                addButton.setText(getString(R.string.welcome_add_personal_info_button));
            } else if (type.equals("professional")) {
                addButton.setText(getString(R.string.welcome_add_professional_info_button));
            } else if (type.equals("q[industry_id_eq]") ||
                    type.equals("specialization")) {
                addButton.setText(getString(R.string.welcome_add_industries_specialization_info_button));
            } else if (type.equals("employment")) {
                addButton.setText(getString(R.string.welcome_add_experience_info_button));
            } else if (type.equals("education_item")) {
                addButton.setText(getString(R.string.welcome_add_education_info_button));
            } else if (type.equals("training")) {
                addButton.setText(getString(R.string.welcome_add_training_info_button));
            } else if (type.equals("candidate_language")) {
                addButton.setText(getString(R.string.welcome_add_language_info_button));
            } else if (type.equals("candidate_skill")) {
                addButton.setText(getString(R.string.welcome_add_skill_info_button));
            }
        }
    }

    @OnClick(R.id.welcome_later_button)
    public void onWelcomeLaterButtonClick() {
        // The result code is set before finish so the caller receives it.
        setResult(WELCOME_RESULT_CODE);
        finish();
    }

    @OnClick(R.id.welcome_add_button)
    public void onWelcomeAddButtonClick() {
        // Uses the type currently on the button. A click with no current type opens nothing.
        openConfigurationView(currentType);
    }

    private void openConfigurationView(String currentType) {
        // intent stays null for a type not matched below, in which case nothing is started.
        Intent intent = null;
        if (currentType != null) {
            if (currentType.equals("personal")) {
                intent = new Intent(this, PersonalBasicActivity.class);
                // Only the personal screen receives PERSONAL_SKIP_KEY.
                intent.putExtra(PERSONAL_SKIP_KEY, true);
            } else if (currentType.equals("professional")) {
                intent = new Intent(this, ProfessionalBasicActivity.class);
            } else if (currentType.equals("q[industry_id_eq]") ||
                    currentType.equals("specialization")) {
                intent = new Intent(this, IndustriesSpecializationsBasicActivity.class);
            } else if (currentType.equals("employment")) {
                intent = new Intent(this, ExperienceBasicActivity.class);
            } else if (currentType.equals("education_item")) {
                intent = new Intent(this, EducationBasicActivity.class);
            } else if (currentType.equals("training")) {
                intent = new Intent(this, TrainingBasicActivity.class);
            } else if (currentType.equals("candidate_language")) {
                intent = new Intent(this, LanguageCreateUpdateActivity.class);
            } else if (currentType.equals("candidate_skill")) {
                intent = new Intent(this, SkillCreateEditActivity.class);
            }
            if (intent != null) {
                // Every screen started from here carries WELCOME_KEY true. It is started with
                // startActivity, not for a result.
                intent.putExtra(WELCOME_KEY, true);
                startActivity(intent);
            }
        }
    }

}
