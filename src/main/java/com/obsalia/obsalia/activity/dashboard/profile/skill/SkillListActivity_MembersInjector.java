/*
 * Fills a SkillListActivity's injected fields from four providers that the constructor stores.
 * injectMembers reads each provider once per call: the analytics controller is set through the
 * base activity's injector, then service, preferences and fileUtil are assigned. The static inject
 * methods set one field each from a provider the caller supplies.
 */
package com.obsalia.obsalia.activity.dashboard.profile.skill;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UFile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkillListActivity_MembersInjector
    implements MembersInjector<SkillListActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaService> serviceProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  private final Provider<UFile> fileUtilProvider;

  /**
   * The parameter order here is service before preferences, the reverse of the create/edit
   * injector, so callers must pass the providers in this order.
   */
  public SkillListActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<UFile> fileUtilProvider) {
    // The null checks exist only with assertions enabled. Without them, a null provider is kept
    // and surfaces as a NullPointerException at get() during injection.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert fileUtilProvider != null;
    this.fileUtilProvider = fileUtilProvider;
  }

  public static MembersInjector<SkillListActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<UFile> fileUtilProvider) {
    return new SkillListActivity_MembersInjector(
        analyticsControllerProvider,
        serviceProvider,
        preferencesProvider,
        fileUtilProvider);
  }

  @Override
  public void injectMembers(SkillListActivity instance) {
    // Rejects a null activity before any provider is read, so no provider's get() runs for a
    // failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The analytics field belongs to the base activity and is set by its injector ahead of this
    // subclass's own fields.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    instance.service = serviceProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.fileUtil = fileUtilProvider.get();
  }

  /**
   * These setters do not check instance for null, and each call fetches a new value from the given
   * provider.
   */
  public static void injectService(
      SkillListActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectPreferences(
      SkillListActivity instance,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectFileUtil(
      SkillListActivity instance, Provider<UFile> fileUtilProvider) {
    instance.fileUtil = fileUtilProvider.get();
  }
}
