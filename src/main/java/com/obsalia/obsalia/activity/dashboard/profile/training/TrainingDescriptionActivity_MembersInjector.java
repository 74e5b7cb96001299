/*
 * Fills an activity's injected members from two providers: injectMembers first sets the base
 * activity's analytics controller through that class's own injector, then sets service from one
 * get() on its provider. create and the constructor only store the providers; injectService sets
 * the service field alone.
 */
package com.obsalia.obsalia.activity.dashboard.profile.training;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainingDescriptionActivity_MembersInjector implements MembersInjector<TrainingDescriptionActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaService> serviceProvider;

  public TrainingDescriptionActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider) {  
    // Java assertions run only when enabled, so without them a null provider is stored and fails
    // only when it is used.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<TrainingDescriptionActivity> create(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider) {  
      return new TrainingDescriptionActivity_MembersInjector(analyticsControllerProvider, serviceProvider);
  }

  @Override
  public void injectMembers(TrainingDescriptionActivity instance) {  
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);
    instance.service = serviceProvider.get();
  }

  public static void injectService(TrainingDescriptionActivity instance, Provider<ObsaliaService> serviceProvider) {
    // Sets only the service field and leaves the analytics controller untouched.
    instance.service = serviceProvider.get();
  }
}
