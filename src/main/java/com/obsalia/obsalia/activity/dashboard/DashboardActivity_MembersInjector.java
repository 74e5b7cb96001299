/*
 * Fills a DashboardActivity's injected fields from four providers. The analytics controller is set
 * through the base activity's injector, then preferences, service and the push messaging
 * controller are set directly. Each provider is asked for its value at injection time. The static
 * inject methods set a single field each, for callers that inject members one at a time.
 */
package com.obsalia.obsalia.activity.dashboard;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.gcm.PushMessagingController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;
  private final Provider<ObsaliaService> serviceProvider;
  private final Provider<PushMessagingController> pushMessagingControllerProvider;

  public DashboardActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<PushMessagingController> pushMessagingControllerProvider) {
    // These checks only run when assertions are enabled. Otherwise a null provider shows up later
    // as a NullPointerException during injection.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert pushMessagingControllerProvider != null;
    this.pushMessagingControllerProvider = pushMessagingControllerProvider;
  }

  /**
   * Factory that calls the constructor and returns the result as the MembersInjector interface
   * type.
   */
  public static MembersInjector<DashboardActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<PushMessagingController> pushMessagingControllerProvider) {
    return new DashboardActivity_MembersInjector(
        analyticsControllerProvider,
        preferencesProvider,
        serviceProvider,
        pushMessagingControllerProvider);
  }

  @Override
  public void injectMembers(DashboardActivity instance) {
    // Rejects a null target explicitly, with a clear message, rather than failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class field is filled first, before the activity's own three fields.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    instance.preferences = preferencesProvider.get();
    instance.service = serviceProvider.get();
    instance.pushMessagingController = pushMessagingControllerProvider.get();
  }

  public static void injectPreferences(
      DashboardActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectService(
      DashboardActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectPushMessagingController(
      DashboardActivity instance,
      Provider<PushMessagingController> pushMessagingControllerProvider) {
    instance.pushMessagingController = pushMessagingControllerProvider.get();
  }
}
