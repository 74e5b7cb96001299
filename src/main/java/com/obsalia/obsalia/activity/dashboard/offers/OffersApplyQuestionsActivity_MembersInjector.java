/*
 * Sets the injected members of the apply-questions activity: the analytics controller through the
 * base activity's injector, then the service and preferences fields straight from their providers.
 * The three providers are captured once, in the constructor or through create, and every
 * injectMembers call fetches a value from each. injectService and injectPreferences each set just
 * one field, for callers that need only that member.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersApplyQuestionsActivity_MembersInjector implements MembersInjector<OffersApplyQuestionsActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaService> serviceProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public OffersApplyQuestionsActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider, Provider<ObsaliaSharedPreferences> preferencesProvider) {  
    // The asserts check for null providers only when assertions are enabled; without them a null
    // is stored and surfaces at the first get().
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;  
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;  
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OffersApplyQuestionsActivity> create(Provider<AnalyticsController> analyticsControllerProvider, Provider<ObsaliaService> serviceProvider, Provider<ObsaliaSharedPreferences> preferencesProvider) {  
      return new OffersApplyQuestionsActivity_MembersInjector(analyticsControllerProvider, serviceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(OffersApplyQuestionsActivity instance) {  
    // Throws before touching any provider when the activity is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The analytics field is set by the base activity's own injector, using the same provider this
    // class holds.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);  
    instance.service = serviceProvider.get();  
    instance.preferences = preferencesProvider.get();
  }

  public static void injectService(OffersApplyQuestionsActivity instance, Provider<ObsaliaService> serviceProvider) {  
    instance.service = serviceProvider.get();
  }

  public static void injectPreferences(OffersApplyQuestionsActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {  
    instance.preferences = preferencesProvider.get();
  }
}
