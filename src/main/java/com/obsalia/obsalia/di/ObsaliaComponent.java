/*
 * Declares the singleton-scoped object graph built from ObsaliaModule, and the application,
 * activity, fragment and service types that can receive its objects. Initializer.init builds the
 * Dagger implementation of this interface around a given module instance, and DaggerInjector keeps
 * the result. Each inject method fills the @Inject members of the exact parameter type it
 * declares. A class receives fields from this graph only after it calls the matching method,
 * either for its own type or for a supertype it is passed as.
 */
package com.obsalia.obsalia.di;

import com.obsalia.obsalia.ObsaliaApplication;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.ObsaliaBaseFragment;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OfferDetailsActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OffersApplyQuestionsActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFilterActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.AppliedOffersFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.PersonalizedFragment;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileFragment;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationDescriptionActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceDescriptionActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceLocationActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceSpecializationActivity;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageCreateUpdateActivity;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAboutActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAddressAdvancedActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalAddressBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalPhoneActivity;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalAdvancedActivity;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillCreateEditActivity;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingDescriptionActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingListActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.activity.signup.SignUpActivity;
import com.obsalia.obsalia.activity.start.StartActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.gcm.ObsaliaPushMessagingService;
import com.obsalia.obsalia.gcm.PushMessagingRegistrationIntentService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ObsaliaModule.class})
public interface ObsaliaComponent {

    // Wraps construction so callers need only the module; each init call builds a separate
    // component with its own set of singletons.
    final class Initializer {
        public static ObsaliaComponent init(ObsaliaModule module) {
            // The passed module supplies the application context that every context-dependent
            // provider uses.
            return DaggerObsaliaComponent.builder()
                    .obsaliaModule(module)
                    .build();
        }
    }

    //region inject activities
    void inject(ObsaliaApplication app);

    // Members injection follows the declared parameter type: passing a subclass here fills only
    // the fields declared on ObsaliaBaseActivity and its supertypes, not the subclass's own
    // @Inject fields, which need their own method below.
    void inject(ObsaliaBaseActivity activity);

    // Same rule as the base activity method: fragments whose own fields need injecting use a
    // dedicated overload, such as the ones for OffersFragment or ProfileFragment.
    void inject(ObsaliaBaseFragment fragment);

    // Overloads are chosen at compile time from the static type of the argument, so calling
    // inject(this) from within a listed subclass selects that subclass's own overload.
    void inject(DashboardActivity activity);

    void inject(OfferDetailsActivity activity);

    void inject(OffersApplyQuestionsActivity activity);

    void inject(OffersFilterActivity activity);

    void inject(OffersFragment fragment);

    void inject(AppliedOffersFragment fragment);

    void inject(PersonalizedFragment fragment);

    void inject(ProfileFragment fragment);

    void inject(EducationBasicActivity activity);

    void inject(EducationDescriptionActivity activity);

    void inject(EducationListActivity activity);

    void inject(ExperienceDescriptionActivity activity);

    void inject(ExperienceListActivity activity);

    void inject(ExperienceLocationActivity activity);

    void inject(ExperienceSpecializationActivity activity);

    void inject(IndustriesSpecializationsBasicActivity activity);

    void inject(LanguageCreateUpdateActivity activity);

    void inject(LanguageListActivity activity);

    void inject(PersonalAboutActivity activity);

    void inject(PersonalAddressAdvancedActivity activity);

    void inject(PersonalAddressBasicActivity activity);

    void inject(PersonalBasicActivity activity);

    void inject(PersonalPhoneActivity activity);

    void inject(ProfessionalAdvancedActivity activity);

    void inject(ProfessionalBasicActivity activity);

    void inject(SkillCreateEditActivity activity);

    void inject(SkillListActivity activity);

    void inject(TrainingBasicActivity activity);

    void inject(TrainingDescriptionActivity activity);

    void inject(TrainingListActivity activity);

    void inject(SignInActivity activity);

    void inject(SignUpActivity activity);

    void inject(StartActivity activity);

    // Adding a new injectable screen needs its own overload here, or the @Inject fields declared
    // on that screen stay unset.
    void inject(WelcomeActivity activity);

    //endregion

    //region inject services
    void inject(ObsaliaPushMessagingService service);

    // Services are injected from the same component as screens, so they share the same singleton
    // instances.
    void inject(PushMessagingRegistrationIntentService service);
    //endregion
}
