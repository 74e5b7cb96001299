/*
 * Fills a SkillCreateEditActivity's injected fields from four providers. The constructor and the
 * create factory only store the providers. injectMembers fetches one value from each provider when
 * it runs: the analytics controller goes through the base activity's injector, and preferences,
 * service and fileUtil are assigned directly. The static inject methods each set a single field
 * from a provider the caller passes in.
 */
package com.obsalia.obsalia.activity.dashboard.profile.skill;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UFile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkillCreateEditActivity_MembersInjector
    implements MembersInjector<SkillCreateEditActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  private final Provider<ObsaliaService> serviceProvider;

  private final Provider<UFile> fileUtilProvider;

  public SkillCreateEditActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<UFile> fileUtilProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, at get() inside injectMembers.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert fileUtilProvider != null;
    this.fileUtilProvider = fileUtilProvider;
  }

  public static MembersInjector<SkillCreateEditActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider,
      Provider<ObsaliaService> serviceProvider,
      Provider<UFile> fileUtilProvider) {
    return new SkillCreateEditActivity_MembersInjector(
        analyticsControllerProvider,
        preferencesProvider,
        serviceProvider,
        fileUtilProvider);
  }

  /**
   * Each call asks every provider again, so whether the activity gets a shared or a new object
   * depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(SkillCreateEditActivity instance) {
    // A null instance fails at once with a clear message rather than partway through the field
    // writes.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field declared for the base activity is set by that class's own injector, before the
    // three fields of this subclass.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(
        instance, analyticsControllerProvider);
    instance.preferences = preferencesProvider.get();
    instance.service = serviceProvider.get();
    instance.fileUtil = fileUtilProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check instance for null, so a null instance
   * throws at the assignment.
   */
  public static void injectPreferences(
      SkillCreateEditActivity instance,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectService(
      SkillCreateEditActivity instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectFileUtil(
      SkillCreateEditActivity instance, Provider<UFile> fileUtilProvider) {
    instance.fileUtil = fileUtilProvider.get();
  }
}
