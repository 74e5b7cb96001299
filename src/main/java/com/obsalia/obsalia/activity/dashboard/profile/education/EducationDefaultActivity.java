/*
 * An activity with no members of its own, inheriting everything from ObsaliaBaseActivity.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity;

public class EducationDefaultActivity extends ObsaliaBaseActivity {

}
