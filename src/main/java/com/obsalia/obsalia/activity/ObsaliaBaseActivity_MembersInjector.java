/*
 * Fills the analyticsController field of ObsaliaBaseActivity from a provider; each call to
 * injectMembers or injectAnalyticsController asks the provider for an instance again.
 */
package com.obsalia.obsalia.activity;

import com.obsalia.obsalia.di.AnalyticsController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ObsaliaBaseActivity_MembersInjector implements MembersInjector<ObsaliaBaseActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  public ObsaliaBaseActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider) {  
    // The assert runs only when assertions are enabled, so a null provider can otherwise get
    // through until get() is called.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  public static MembersInjector<ObsaliaBaseActivity> create(Provider<AnalyticsController> analyticsControllerProvider) {  
      return new ObsaliaBaseActivity_MembersInjector(analyticsControllerProvider);
  }

  @Override
  public void injectMembers(ObsaliaBaseActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsController = analyticsControllerProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does not check instance for null, so a null activity
   * fails with a plain NullPointerException at the assignment.
   */
  public static void injectAnalyticsController(ObsaliaBaseActivity instance, Provider<AnalyticsController> analyticsControllerProvider) {  
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
