/*
 * Fills EducationDescriptionActivity's injected fields for Dagger. The analytics controller
 * declared on the base activity is set through ObsaliaBaseActivity_MembersInjector, then service
 * is set from its provider. Both providers are kept from construction and asked for a value on
 * each injectMembers call, so the providers decide whether instances are shared.
 */
package com.obsalia.obsalia.activity.dashboard.profile.education;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EducationDescriptionActivity_MembersInjector
    implements MembersInjector<EducationDescriptionActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaService> serviceProvider;

  public EducationDescriptionActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider) {
    // Assertions run only when the JVM enables them; otherwise a null provider fails later, at
    // injection time.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<EducationDescriptionActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider) {
    return new EducationDescriptionActivity_MembersInjector(
        analyticsControllerProvider, serviceProvider);
  }

  @Override
  public void injectMembers(EducationDescriptionActivity instance) {
    // A null activity is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    instance.service = serviceProvider.get();
  }

  /**
   * Static helper that sets only the service field and leaves the analytics controller untouched.
   */
  public static void injectService(
      EducationDescriptionActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }
}
