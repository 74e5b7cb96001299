/*
 * Fills the dependency fields of a ProfileFragment from four Dagger providers. create builds an
 * injector around the providers. injectMembers takes one instance from each provider and writes it
 * straight into the fragment's preferences, service, fileUtil and picasso fields. The static
 * inject methods each set a single field from a given provider, for callers that inject fields one
 * at a time.
 */
package com.obsalia.obsalia.activity.dashboard.profile;

import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UFile;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ObsaliaSharedPreferences> preferencesProvider;
  private final Provider<ObsaliaService> serviceProvider;
  private final Provider<UFile> fileUtilProvider;
  private final Provider<Picasso> picassoProvider;
  public ProfileFragment_MembersInjector(Provider<ObsaliaSharedPreferences> preferencesProvider, Provider<ObsaliaService> serviceProvider, Provider<UFile> fileUtilProvider, Provider<Picasso> picassoProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later with a NullPointerException inside injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert fileUtilProvider != null;
    this.fileUtilProvider = fileUtilProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<ObsaliaSharedPreferences> preferencesProvider, Provider<ObsaliaService> serviceProvider, Provider<UFile> fileUtilProvider, Provider<Picasso> picassoProvider) {  
      return new ProfileFragment_MembersInjector(preferencesProvider, serviceProvider, fileUtilProvider, picassoProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // A null fragment is rejected up front with a clear message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to injectMembers calls get() again, so whether fragments share an instance depends
    // on the provider's scope.
    instance.preferences = preferencesProvider.get();
    instance.service = serviceProvider.get();
    instance.fileUtil = fileUtilProvider.get();
    instance.picasso = picassoProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers do no null check on instance.
   */
  public static void injectPreferences(ProfileFragment instance, Provider<ObsaliaSharedPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectService(ProfileFragment instance, Provider<ObsaliaService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectFileUtil(ProfileFragment instance, Provider<UFile> fileUtilProvider) {
    instance.fileUtil = fileUtilProvider.get();
  }

  public static void injectPicasso(ProfileFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
