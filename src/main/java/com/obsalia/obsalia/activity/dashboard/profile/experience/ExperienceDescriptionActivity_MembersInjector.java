/*
 * Fills an ExperienceDescriptionActivity's injected members from two providers. injectMembers
 * rejects a null instance, sets the base class's analytics controller through that class's
 * injector, then takes an ObsaliaService from serviceProvider. The static create builds an
 * injector, and injectService sets only the service.
 */
package com.obsalia.obsalia.activity.dashboard.profile.experience;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExperienceDescriptionActivity_MembersInjector implements MembersInjector<ExperienceDescriptionActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaService> serviceProvider;

  public ExperienceDescriptionActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later, at
    // injection time.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ExperienceDescriptionActivity> create(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider) {
      return new ExperienceDescriptionActivity_MembersInjector(analyticsControllerProvider, serviceProvider);
  }

  @Override
  public void injectMembers(ExperienceDescriptionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);
    // Each injection asks the provider again, so whether instances share one service depends on
    // how the provider is scoped.
    instance.service = serviceProvider.get();
  }

  public static void injectService(ExperienceDescriptionActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }
}
