/*
 * Builds the app's object graph and supplies dependencies to activities, fragments and services on
 * request. A caller creates an ObsaliaModule, passes it to Builder.obsaliaModule, calls build, and
 * then calls an inject overload from each screen or service. The constructor runs initialize once.
 * It wraps every module factory in a memoizing DoubleCheck provider and links each provider to the
 * ones that depend on it, from Context and ObjectMapper through preferences, the HTTP stack and
 * Retrofit up to the ObsaliaService. Each inject overload passes its target to a MembersInjector
 * built from those shared providers, so every target injected from one component gets the same
 * single instances.
 */
package com.obsalia.obsalia.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.ObsaliaApplication;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity_MembersInjector;
import com.obsalia.obsalia.activity.ObsaliaBaseFragment;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.offers.OfferDetailsActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OfferDetailsActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.offers.OffersApplyQuestionsActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OffersApplyQuestionsActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFilterActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFilterActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFragment;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFragment_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.personalized.AppliedOffersFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.AppliedOffersFragment_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.personalized.PersonalizedFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.PersonalizedFragment_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileFragment;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileFragment_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationBasicActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationDescriptionActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationDescriptionActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationListActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceDescriptionActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceDescriptionActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceListActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceLocationActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceLocationActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceSpecializationActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceSpecializationActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageCreateUpdateActivity;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageCreateUpdateActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageListActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAboutActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAboutActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAddressAdvancedActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAddressAdvancedActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAddressBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAddressBasicActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalBasicActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalPhoneActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalPhoneActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalAdvancedActivity;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalAdvancedActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalBasicActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillCreateEditActivity;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillCreateEditActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillListActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingBasicActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingDescriptionActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingDescriptionActivity_MembersInjector;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingListActivity_MembersInjector;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity_MembersInjector;
import com.obsalia.obsalia.activity.signup.SignUpActivity;
import com.obsalia.obsalia.activity.signup.SignUpActivity_MembersInjector;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.activity.start.StartActivity_MembersInjector;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity_MembersInjector;
import com.obsalia.obsalia.gcm.ObsaliaPushMessagingService;
import com.obsalia.obsalia.gcm.ObsaliaPushMessagingService_MembersInjector;
import com.obsalia.obsalia.gcm.PushMessagingController;
import com.obsalia.obsalia.gcm.PushMessagingRegistrationIntentService;
import com.obsalia.obsalia.gcm.PushMessagingRegistrationIntentService_MembersInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceInterceptor;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UFile;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

public final class DaggerObsaliaComponent implements ObsaliaComponent {
  /**
   * Lazily yields the Context for this component. The preferences, the service interceptor and the
   * file utility are all built from this provider, so they all receive the same instance.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<ObjectMapper> provideObjectMapperProvider;

  /**
   * Passed to the interceptor, the push controller and most injectors below, so every one of those
   * targets receives the same preferences object.
   */
  private Provider<ObsaliaSharedPreferences> provideObsaliaSharedPreferencesProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  /**
   * Service interceptor built from the context and the preferences; it is one of the three inputs
   * to the OkHttpClient.
   */
  private Provider<ObsaliaServiceInterceptor> provideInterceptorProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<File> provideHttpCacheDirProvider;

  /**
   * One OkHttpClient built from the service interceptor, the logging interceptor and the cache
   * directory. Both Retrofit and Picasso take this provider, so API calls and image loads use one
   * client instance.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<HttpUrl> provideHttpUrlProvider;

  private Provider<Converter.Factory> provideConverterFactoryProvider;

  private Provider<CallAdapter.Factory> provideCallAdapterFactoryProvider;

  /**
   * Real Retrofit instance. Its builder, client, base URL, converter factory and call adapter
   * factory come from the five providers passed to its factory, and the mock Retrofit builder also
   * takes this provider.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<MockRetrofit.Builder> provideMockRetrofitBuilderProvider;

  private Provider<NetworkBehavior> provideNetworkBehaviorProvider;

  /**
   * MockRetrofit is built from its own builder provider and a NetworkBehavior. That builder
   * provider takes the real Retrofit provider, so the mock graph is not independent of the real
   * HTTP chain.
   */
  private Provider<MockRetrofit> provideMockRetrofitProvider;

  /**
   * API service passed to most screens. Its factory receives both the real and the mock Retrofit
   * providers; both are lazy DoubleCheck wrappers, so each is built only when get() is first
   * called on it.
   */
  private Provider<ObsaliaService> provideObsaliaServiceProvider;

  /**
   * Push controller built from preferences plus the API service. It is shared by the push
   * messaging service, the dashboard and the registration service.
   */
  private Provider<PushMessagingController> providePushMessagingControllerProvider;

  /**
   * Each injector field below holds providers rather than values, so every injectMembers call asks
   * those providers again. Because DoubleCheck sits underneath, each call still returns the first
   * instance created.
   */
  private MembersInjector<ObsaliaPushMessagingService>
      obsaliaPushMessagingServiceMembersInjector;

  private MembersInjector<AppliedOffersFragment> appliedOffersFragmentMembersInjector;

  /**
   * Depends on nothing but the module. It is passed to every activity injector and to no fragment
   * injector.
   */
  private Provider<AnalyticsController> provideAnalyticsControllerProvider;

  /**
   * Injects only the analytics controller. It is used when inject is called with a reference whose
   * static type is ObsaliaBaseActivity.
   */
  private MembersInjector<ObsaliaBaseActivity> obsaliaBaseActivityMembersInjector;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private MembersInjector<SignInActivity> signInActivityMembersInjector;

  private MembersInjector<SignUpActivity> signUpActivityMembersInjector;

  private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

  private MembersInjector<DashboardActivity> dashboardActivityMembersInjector;

  private MembersInjector<OffersFilterActivity> offersFilterActivityMembersInjector;

  private MembersInjector<PersonalBasicActivity> personalBasicActivityMembersInjector;

  private MembersInjector<PersonalAddressBasicActivity> personalAddressBasicActivityMembersInjector;

  private MembersInjector<PersonalAddressAdvancedActivity>
      personalAddressAdvancedActivityMembersInjector;

  private MembersInjector<PersonalPhoneActivity> personalPhoneActivityMembersInjector;

  private MembersInjector<PersonalAboutActivity> personalAboutActivityMembersInjector;

  private MembersInjector<EducationListActivity> educationListActivityMembersInjector;

  private MembersInjector<EducationBasicActivity> educationBasicActivityMembersInjector;

  private MembersInjector<EducationDescriptionActivity> educationDescriptionActivityMembersInjector;

  private MembersInjector<ExperienceListActivity> experienceListActivityMembersInjector;

  private MembersInjector<ExperienceLocationActivity> experienceLocationActivityMembersInjector;

  private MembersInjector<ExperienceDescriptionActivity>
      experienceDescriptionActivityMembersInjector;

  private MembersInjector<TrainingListActivity> trainingListActivityMembersInjector;

  private MembersInjector<TrainingBasicActivity> trainingBasicActivityMembersInjector;

  private MembersInjector<TrainingDescriptionActivity>
      trainingDescriptionActivityMembersInjector;

  private MembersInjector<LanguageListActivity> languageListActivityMembersInjector;

  private MembersInjector<LanguageCreateUpdateActivity>
      languageCreateUpdateActivityMembersInjector;

  /**
   * File utility built from the app context. Only the two skill screens and the profile fragment
   * receive it.
   */
  private Provider<UFile> provideFileUtilProvider;

  private MembersInjector<SkillListActivity> skillListActivityMembersInjector;

  private MembersInjector<SkillCreateEditActivity> skillCreateEditActivityMembersInjector;

  private MembersInjector<ProfessionalBasicActivity> professionalBasicActivityMembersInjector;

  private MembersInjector<ProfessionalAdvancedActivity>
      professionalAdvancedActivityMembersInjector;

  private MembersInjector<IndustriesSpecializationsBasicActivity>
      industriesSpecializationsBasicActivityMembersInjector;

  private MembersInjector<OfferDetailsActivity> offerDetailsActivityMembersInjector;

  private MembersInjector<OffersFragment> offersFragmentMembersInjector;

  /**
   * Picasso is built from the shared OkHttpClient provider. Only the profile fragment receives it.
   */
  private Provider<Picasso> providePicassoProvider;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  private MembersInjector<PersonalizedFragment> personalizedFragmentMembersInjector;

  private MembersInjector<OffersApplyQuestionsActivity>
      offersApplyQuestionsActivityMembersInjector;

  private MembersInjector<ExperienceSpecializationActivity>
      experienceSpecializationActivityMembersInjector;

  private MembersInjector<PushMessagingRegistrationIntentService>
      pushMessagingRegistrationIntentServiceMembersInjector;

  /**
   * Reached only through Builder.build, which passes itself after checking the module. The assert
   * runs only when JVM assertions are enabled, so it cannot be relied on to reject null.
   */
  private DaggerObsaliaComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh builder. Every component built from it gets its own DoubleCheck
   * wrappers, so two components hold two separate sets of single instances even when they share
   * one module.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires the graph without building any dependency: DoubleCheck.provider only wraps a factory,
   * and the factory runs on the first get(). Order matters because each factory receives the
   * field's current value. A provider must be assigned before any line that passes it. For
   * example, moving the OkHttpClient assignment below the Retrofit one would hand Retrofit's
   * factory a null provider.
   */
  private void initialize(final Builder builder) {
    // Every Provider field here is wrapped with DoubleCheck, which uses double-checked locking to
    // call the factory once and cache the result. Each provider therefore acts as a per-component
    // single instance, even when threads race on the first get().
    this.provideAppContextProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideAppContextFactory.create(builder.obsaliaModule));
    this.provideObjectMapperProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideObjectMapperFactory.create(builder.obsaliaModule));
    // Depends on Context and ObjectMapper, which is why those two are assigned first.
    this.provideObsaliaSharedPreferencesProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideObsaliaSharedPreferencesFactory.create(
                builder.obsaliaModule, provideAppContextProvider, provideObjectMapperProvider));
    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideRetrofitBuilderFactory.create(builder.obsaliaModule));
    // The service interceptor needs the context and the preferences, so it must follow both
    // assignments above.
    this.provideInterceptorProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideInterceptorFactory.create(
                builder.obsaliaModule,
                provideAppContextProvider,
                provideObsaliaSharedPreferencesProvider));
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideLoggingInterceptorFactory.create(builder.obsaliaModule));
    this.provideHttpCacheDirProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideHttpCacheDirFactory.create(builder.obsaliaModule));
    // Combines three earlier providers: the interceptor, the logging interceptor and the cache
    // directory, all assigned above.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideOkHttpClientFactory.create(
                builder.obsaliaModule,
                provideInterceptorProvider,
                provideLoggingInterceptorProvider,
                provideHttpCacheDirProvider));
    this.provideHttpUrlProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideHttpUrlFactory.create(builder.obsaliaModule));
    this.provideConverterFactoryProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideConverterFactoryFactory.create(builder.obsaliaModule));
    this.provideCallAdapterFactoryProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideCallAdapterFactoryFactory.create(builder.obsaliaModule));
    // Takes five providers, all set above. The Retrofit builder provider has no dependencies of
    // its own, so it was assigned at the start of the HTTP section.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideRetrofitFactory.create(
                builder.obsaliaModule,
                provideRetrofitBuilderProvider,
                provideOkHttpClientProvider,
                provideHttpUrlProvider,
                provideConverterFactoryProvider,
                provideCallAdapterFactoryProvider));
    // The mock builder takes the real Retrofit provider, so this assignment must come after the
    // Retrofit one.
    this.provideMockRetrofitBuilderProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideMockRetrofitBuilderFactory.create(
                builder.obsaliaModule, provideRetrofitProvider));
    // Network behavior depends only on the module. It is assigned here because the MockRetrofit
    // factory on the next step takes it.
    this.provideNetworkBehaviorProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideNetworkBehaviorFactory.create(builder.obsaliaModule));
    this.provideMockRetrofitProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideMockRetrofitFactory.create(
                builder.obsaliaModule,
                provideMockRetrofitBuilderProvider,
                provideNetworkBehaviorProvider));
    // Needs both the Retrofit and the MockRetrofit providers, so it comes after the whole mock
    // chain.
    this.provideObsaliaServiceProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideObsaliaServiceFactory.create(
                builder.obsaliaModule, provideRetrofitProvider, provideMockRetrofitProvider));
    // The push controller needs preferences and the API service. The push service injector on the
    // next step takes this provider, so it is assigned before that injector.
    this.providePushMessagingControllerProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvidePushMessagingControllerFactory.create(
                builder.obsaliaModule,
                provideObsaliaSharedPreferencesProvider,
                provideObsaliaServiceProvider));
    // Not DoubleCheck-wrapped: a MembersInjector keeps the providers it was given and sets fields
    // on each target passed to it, so it needs no caching of its own.
    this.obsaliaPushMessagingServiceMembersInjector =
        ObsaliaPushMessagingService_MembersInjector.create(providePushMessagingControllerProvider);
    this.appliedOffersFragmentMembersInjector =
        AppliedOffersFragment_MembersInjector.create(
            provideObsaliaServiceProvider, provideObsaliaSharedPreferencesProvider);
    // Assigned here rather than with the HTTP providers, but still ahead of the first injector
    // that takes it.
    this.provideAnalyticsControllerProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideAnalyticsControllerFactory.create(builder.obsaliaModule));
    this.obsaliaBaseActivityMembersInjector =
        ObsaliaBaseActivity_MembersInjector.create(provideAnalyticsControllerProvider);
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaSharedPreferencesProvider);
    // Argument order follows each injector's create signature, and that order differs between
    // screens. SignIn passes the service before the preferences, while PersonalBasic passes the
    // preferences before the service. The two provider types differ, so a swapped pair fails to
    // compile rather than injecting the wrong object.
    this.signInActivityMembersInjector =
        SignInActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.signUpActivityMembersInjector =
        SignUpActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.welcomeActivityMembersInjector =
        WelcomeActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaSharedPreferencesProvider);
    // Dashboard is the only activity injector that also receives the push controller.
    this.dashboardActivityMembersInjector =
        DashboardActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider,
            providePushMessagingControllerProvider);
    this.offersFilterActivityMembersInjector =
        OffersFilterActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.personalBasicActivityMembersInjector =
        PersonalBasicActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider);
    this.personalAddressBasicActivityMembersInjector =
        PersonalAddressBasicActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaSharedPreferencesProvider);
    this.personalAddressAdvancedActivityMembersInjector =
        PersonalAddressAdvancedActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaSharedPreferencesProvider);
    this.personalPhoneActivityMembersInjector =
        PersonalPhoneActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaSharedPreferencesProvider);
    this.personalAboutActivityMembersInjector =
        PersonalAboutActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.educationListActivityMembersInjector =
        EducationListActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.educationBasicActivityMembersInjector =
        EducationBasicActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    // The education, experience and training description screens get analytics and the API service
    // but no preferences provider.
    this.educationDescriptionActivityMembersInjector =
        EducationDescriptionActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaServiceProvider);
    this.experienceListActivityMembersInjector =
        ExperienceListActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider);
    this.experienceLocationActivityMembersInjector =
        ExperienceLocationActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider);
    this.experienceDescriptionActivityMembersInjector =
        ExperienceDescriptionActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaServiceProvider);
    this.trainingListActivityMembersInjector =
        TrainingListActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.trainingBasicActivityMembersInjector =
        TrainingBasicActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider);
    this.trainingDescriptionActivityMembersInjector =
        TrainingDescriptionActivity_MembersInjector.create(
            provideAnalyticsControllerProvider, provideObsaliaServiceProvider);
    this.languageListActivityMembersInjector =
        LanguageListActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.languageCreateUpdateActivityMembersInjector =
        LanguageCreateUpdateActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.provideFileUtilProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvideFileUtilFactory.create(
                builder.obsaliaModule, provideAppContextProvider));
    // The skill screens also take the file utility, so that provider is assigned just above them.
    this.skillListActivityMembersInjector =
        SkillListActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider,
            provideFileUtilProvider);
    this.skillCreateEditActivityMembersInjector =
        SkillCreateEditActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider,
            provideFileUtilProvider);
    this.professionalBasicActivityMembersInjector =
        ProfessionalBasicActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider);
    this.professionalAdvancedActivityMembersInjector =
        ProfessionalAdvancedActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.industriesSpecializationsBasicActivityMembersInjector =
        IndustriesSpecializationsBasicActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.offerDetailsActivityMembersInjector =
        OfferDetailsActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    // The offers fragment receives only the API service; the fragment injectors take no analytics
    // provider.
    this.offersFragmentMembersInjector =
        OffersFragment_MembersInjector.create(provideObsaliaServiceProvider);
    // Picasso is assigned after the OkHttpClient and just before the profile fragment injector,
    // its only consumer.
    this.providePicassoProvider =
        DoubleCheck.provider(
            ObsaliaModule_ProvidePicassoFactory.create(
                builder.obsaliaModule, provideOkHttpClientProvider));
    // The profile fragment takes four providers: preferences, the API service, the file utility
    // and Picasso. All four are assigned by this point.
    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider,
            provideFileUtilProvider,
            providePicassoProvider);
    this.personalizedFragmentMembersInjector =
        PersonalizedFragment_MembersInjector.create(
            provideObsaliaServiceProvider, provideObsaliaSharedPreferencesProvider);
    this.offersApplyQuestionsActivityMembersInjector =
        OffersApplyQuestionsActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider);
    this.experienceSpecializationActivityMembersInjector =
        ExperienceSpecializationActivity_MembersInjector.create(
            provideAnalyticsControllerProvider,
            provideObsaliaSharedPreferencesProvider,
            provideObsaliaServiceProvider);
    // Last injector. The push registration service gets the API service, preferences and push
    // controller, all assigned earlier.
    this.pushMessagingRegistrationIntentServiceMembersInjector =
        PushMessagingRegistrationIntentService_MembersInjector.create(
            provideObsaliaServiceProvider,
            provideObsaliaSharedPreferencesProvider,
            providePushMessagingControllerProvider);
  }

  /**
   * Nothing is injected into the application: the no-op injector ignores its argument, so this
   * call leaves the object unchanged.
   */
  @Override
  public void inject(ObsaliaApplication obsaliaApplication) {
    MembersInjectors.<ObsaliaApplication>noOp().injectMembers(obsaliaApplication);
  }

  /**
   * Sets the push controller on the service from the shared provider, so it is the same controller
   * the dashboard receives.
   */
  @Override
  public void inject(ObsaliaPushMessagingService pushService) {
    obsaliaPushMessagingServiceMembersInjector.injectMembers(pushService);
  }

  @Override
  public void inject(AppliedOffersFragment appliedOffersFragment) {
    appliedOffersFragmentMembersInjector.injectMembers(appliedOffersFragment);
  }

  /**
   * Overload resolution uses the argument's static type. A DashboardActivity passed as an
   * ObsaliaBaseActivity reaches this method and gets only its analytics field injected. Its
   * service, preferences and push controller are not injected.
   */
  @Override
  public void inject(ObsaliaBaseActivity obsaliaBaseActivity) {
    obsaliaBaseActivityMembersInjector.injectMembers(obsaliaBaseActivity);
  }

  /**
   * Like the application overload, this is a no-op: a fragment passed as an ObsaliaBaseFragment
   * receives nothing.
   */
  @Override
  public void inject(ObsaliaBaseFragment obsaliaBaseFragment) {
    MembersInjectors.<ObsaliaBaseFragment>noOp().injectMembers(obsaliaBaseFragment);
  }

  /**
   * Each per-screen overload below only forwards to its own injector. A subclass with no overload
   * of its own resolves to the nearest supertype overload that applies, such as
   * ObsaliaBaseActivity.
   */
  @Override
  public void inject(StartActivity activity) {
    startActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignInActivity activity) {
    signInActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignUpActivity activity) {
    signUpActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WelcomeActivity activity) {
    welcomeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The only inject call that hands the push controller to an activity.
   */
  @Override
  public void inject(DashboardActivity activity) {
    dashboardActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OffersFilterActivity activity) {
    offersFilterActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonalBasicActivity activity) {
    personalBasicActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonalAddressBasicActivity activity) {
    personalAddressBasicActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonalAddressAdvancedActivity activity) {
    personalAddressAdvancedActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonalPhoneActivity activity) {
    personalPhoneActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonalAboutActivity activity) {
    personalAboutActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EducationListActivity activity) {
    educationListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EducationBasicActivity activity) {
    educationBasicActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EducationDescriptionActivity activity) {
    educationDescriptionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ExperienceListActivity activity) {
    experienceListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ExperienceLocationActivity activity) {
    experienceLocationActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ExperienceDescriptionActivity activity) {
    experienceDescriptionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TrainingListActivity activity) {
    trainingListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TrainingBasicActivity activity) {
    trainingBasicActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TrainingDescriptionActivity activity) {
    trainingDescriptionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LanguageListActivity activity) {
    languageListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LanguageCreateUpdateActivity activity) {
    languageCreateUpdateActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SkillListActivity activity) {
    skillListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SkillCreateEditActivity activity) {
    skillCreateEditActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProfessionalBasicActivity activity) {
    professionalBasicActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProfessionalAdvancedActivity activity) {
    professionalAdvancedActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(IndustriesSpecializationsBasicActivity activity) {
    industriesSpecializationsBasicActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OfferDetailsActivity activity) {
    offerDetailsActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The fragment overloads start here. Fragments take no analytics, so this one sets only the API
   * service.
   */
  @Override
  public void inject(OffersFragment fragment) {
    offersFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PersonalizedFragment fragment) {
    personalizedFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OffersApplyQuestionsActivity offersApplyQuestionsActivity) {
    offersApplyQuestionsActivityMembersInjector.injectMembers(offersApplyQuestionsActivity);
  }

  @Override
  public void inject(ExperienceSpecializationActivity experienceSpecializationActivity) {
    experienceSpecializationActivityMembersInjector.injectMembers(experienceSpecializationActivity);
  }

  /**
   * The registration service gets the API service, preferences and push controller. The controller
   * is the same instance the messaging service and the dashboard receive.
   */
  @Override
  public void inject(
      PushMessagingRegistrationIntentService PushMessagingRegistrationIntentService) {
    pushMessagingRegistrationIntentServiceMembersInjector.injectMembers(
        PushMessagingRegistrationIntentService);
  }

  /**
   * Collects the one required module before a component can be built; it has no other settings.
   */
  public static final class Builder {
    /**
     * Stays null until obsaliaModule is called, and build rejects that state.
     */
    private ObsaliaModule obsaliaModule;

    private Builder() {}

    /**
     * Each call creates a new component from the current module. Calling build twice returns two
     * components with separate single instances that share one module object.
     */
    public ObsaliaComponent build() {
      // Fails fast with an IllegalStateException naming the module's canonical class. Without this
      // check, initialize would pass a null module to every factory.
      if (obsaliaModule == null) {
        throw new IllegalStateException(ObsaliaModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerObsaliaComponent(this);
    }

    /**
     * Returns this so calls can chain as builder().obsaliaModule(module).build(). Calling it again
     * replaces the earlier module.
     */
    public Builder obsaliaModule(ObsaliaModule obsaliaModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module is
      // rejected here rather than later in build.
      this.obsaliaModule = Preconditions.checkNotNull(obsaliaModule);
      return this;
    }
  }
}
