/*
 * Injects an EducationDefaultActivity. That class declares no fields of its own, so injectMembers
 * only sets the analytics controller through ObsaliaBaseActivity_MembersInjector. create wraps the
 * constructor as a static factory.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EducationDefaultActivity_MembersInjector implements MembersInjector<EducationDefaultActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;
  public EducationDefaultActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider) {  
    // The assert runs only with assertions enabled, and otherwise a null provider surfaces inside
    // injectMembers.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  public static MembersInjector<EducationDefaultActivity> create(Provider<AnalyticsController> analyticsControllerProvider) {  
      return new EducationDefaultActivity_MembersInjector(analyticsControllerProvider);
  }

  @Override
  public void injectMembers(EducationDefaultActivity instance) {
    // A null instance fails fast with a NullPointerException and a descriptive message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);
  }
}
