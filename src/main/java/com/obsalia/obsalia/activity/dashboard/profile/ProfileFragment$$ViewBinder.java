/*
 * Wires a ProfileFragment layout to the fragment. bind looks up six display views and stores them
 * in the fragment's fields. It then attaches click listeners that forward twelve buttons to two
 * handler methods on the fragment. Every lookup is optional, so a layout without some of these ids
 * still binds, leaving that field null or that button without a listener. unbind only clears the
 * six view fields, and the click listeners stay attached to their views.
 */
package com.obsalia.obsalia.activity.dashboard.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.ui.ImageViewCircleBackground;

public class ProfileFragment$$ViewBinder<T extends com.obsalia.obsalia.activity.dashboard.profile.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The view variable is reused for every lookup in turn, which is why each listener closure
   * captures the final target rather than view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of throwing when the id is absent, and castView passes
    // that null into the field, so the fragment must check profileAvatar and its siblings before
    // using them.
    view = finder.findOptionalView(source, R.id.profile_avatar, null);
    target.profileAvatar = finder.castView(view, R.id.profile_avatar, "field 'profileAvatar'");
    view = finder.findOptionalView(source, R.id.profile_name, null);
    target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = finder.findOptionalView(source, R.id.profile_about, null);
    target.profileAbout = finder.castView(view, R.id.profile_about, "field 'profileAbout'");
    view = finder.findOptionalView(source, R.id.profile_resume, null);
    target.profileResume = finder.castView(view, R.id.profile_resume, "field 'profileResume'");
    view = finder.findOptionalView(source, R.id.profile_details_resume_title, null);
    target.profileResumeTitle = finder.castView(view, R.id.profile_details_resume_title, "field 'profileResumeTitle'");
    view = finder.findOptionalView(source, R.id.profile_total_complete_percent, null);
    target.profileTotalComplete = finder.castView(view, R.id.profile_total_complete_percent, "field 'profileTotalComplete'");
    // Sign-in and sign-up share onSignButtonsClick, and the clicked view p0 is passed so the
    // fragment can tell the two apart, for example by its id.
    view = finder.findOptionalView(source, R.id.profile_sign_in, null);
    // Without this null check, a layout lacking this button would make setOnClickListener throw a
    // NullPointerException.
    if (view != null) {
      // DebouncingOnClickListener drops a second click that arrives before the first has been
      // handled, so a quick double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSignButtonsClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_sign_up, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSignButtonsClick(p0);
        }
      });
    }
    // From here on, ten detail buttons all route to onButtonClick with the clicked view. The click
    // target here is profile_details_avatar, a different id from the profile_avatar field bound
    // above.
    view = finder.findOptionalView(source, R.id.profile_details_avatar, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_details_resume, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_industry_specialization_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_certificate_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_skills_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_education_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_experience_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_languages_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_personal_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_professional_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
  }

  /**
   * Calling this before bind just writes nulls. The buttons keep their listeners after unbind.
   */
  @Override public void unbind(T target) {
    target.profileAvatar = null;
    target.profileName = null;
    target.profileAbout = null;
    target.profileResume = null;
    target.profileResumeTitle = null;
    target.profileTotalComplete = null;
  }
}
