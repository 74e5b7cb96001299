/*
 * Dagger member injector for PersonalDefaultActivity. The only dependency is the analytics
 * controller, which injectMembers sets through the base-activity injector after rejecting a null
 * activity. create builds the injector from that provider.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalDefaultActivity_MembersInjector implements MembersInjector<PersonalDefaultActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  public PersonalDefaultActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider is kept.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  public static MembersInjector<PersonalDefaultActivity> create(Provider<AnalyticsController> analyticsControllerProvider) {  
      return new PersonalDefaultActivity_MembersInjector(analyticsControllerProvider);
  }

  @Override
  public void injectMembers(PersonalDefaultActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base-activity injector, which owns the analytics controller field.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);
  }
}
