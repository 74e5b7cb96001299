/*
 * Dagger members injector that fills the injected fields of a PersonalPhoneActivity from two
 * stored providers. The constructor keeps the providers. injectMembers rejects a null target, lets
 * the base activity's injector set the analytics controller, and then sets preferences. The static
 * injectPreferences sets only the preferences field.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.di.AnalyticsController;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalPhoneActivity_MembersInjector implements MembersInjector<PersonalPhoneActivity> {
  private final Provider<AnalyticsController> analyticsControllerProvider;
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;

  public PersonalPhoneActivity_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    // These asserts run only when Java assertions are enabled, so a null provider is otherwise
    // caught only when injectMembers calls get on it.
    assert analyticsControllerProvider != null;
    this.analyticsControllerProvider = analyticsControllerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PersonalPhoneActivity> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ObsaliaSharedPreferences> preferencesProvider) {
    return new PersonalPhoneActivity_MembersInjector(
        analyticsControllerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PersonalPhoneActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class injector sets the field that ObsaliaBaseActivity declares, and the subclass
    // field is set after it.
    ObsaliaBaseActivity_MembersInjector.injectAnalyticsController(instance, analyticsControllerProvider);
    instance.preferences = preferencesProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check the instance for null, so a null instance fails with
   * an ordinary NullPointerException when the field is assigned.
   */
  public static void injectPreferences(
      PersonalPhoneActivity instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
