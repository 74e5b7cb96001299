/*
 * Sets up app-wide libraries once when the process starts, before any activity is created: crash
 * reporting, the dependency graph, the Facebook SDK and a default font.
 */
package com.obsalia.obsalia;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.di.ObsaliaModule;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ObsaliaApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    initAnalytics();
    initCrashlytics();
    // The graph must exist before any screen is created, because ObsaliaBaseActivity and
    // ObsaliaBaseFragment call DaggerInjector.get() in their onCreate.
    initDagger();
    initTimber();
    initFacebook();
    initCalligraphy();
  }

  private void initAnalytics() {
  }

  private void initCrashlytics() {
    Fabric.with(this, new Crashlytics());
  }

  private void initDagger() {
    DaggerInjector.start(new ObsaliaModule(this));
  }

  private void initTimber() {
  }

  private void initFacebook() {
    FacebookSdk.sdkInitialize(ObsaliaApplication.this);
  }

  private void initCalligraphy() {
    // Makes OpenSans Regular the default font, which only takes effect in contexts wrapped by
    // CalligraphyContextWrapper, as ObsaliaBaseActivity does in attachBaseContext.
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
        .setFontAttrId(R.attr.fontPath)
        .build());
  }
}
