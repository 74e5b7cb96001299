/*
 * Hosts a four-tab dashboard whose pages are supplied by DashboardFragmentAdapter, and decides
 * first whether to send the user to a welcome screen. When a token is stored and the last check is
 * missing or more than seven days old, it requests the profile and then the candidate. Missing
 * profile and candidate sections are gathered into the shared types list. If that list ends up
 * non-empty, WelcomeActivity is started for a result, and its return triggers initActivity. In
 * every other case initActivity runs directly, wiring the toolbar, pager and tabs. After that,
 * page changes update the toolbar title and log a screen view for the tab shown.
 */
package com.obsalia.obsalia.activity.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OffersFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.AppliedOffersFragment;
import com.obsalia.obsalia.activity.dashboard.personalized.PersonalizedFragment;
import com.obsalia.obsalia.activity.dashboard.profile.ProfileFragment;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.adapters.dashboard.DashboardFragmentAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.gcm.PushMessagingController;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.response.Candidate;
import com.obsalia.obsalia.network.response.CandidateResponse;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;
import com.obsalia.obsalia.network.response.profile.ProfileResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Serves as its own page-change listener for the pager and as the progress callback handed to the
 * profile and candidate requests.
 */
public class DashboardActivity extends ObsaliaBaseActivity implements ViewPager.OnPageChangeListener, ProgressCallback {

    /**
     * Only the presence of this intent extra is checked; its value is never read. It selects the
     * personalized tab both during setup and in onNewIntent.
     */
    public static final String EXTRA_SHOW_PERSONALIZED = "show_personalized";
    /**
     * Only the presence of this intent extra is checked. It selects the offers tab during
     * initActivity.
     */
    public static final String EXTRA_SHOW_ALL_OFFERS = "show_all_offers";
    /**
     * Key under which the list of missing section names is passed to the welcome screen.
     */
    public static final String WELCOME_TYPE_KEY = "welcome_type";
    /**
     * Request code for the welcome screen. A result carrying it finishes dashboard setup, whatever
     * the result code.
     */
    public static final int WELCOME_REQUEST_CODE = 106;

    /**
     * A new adapter is created on every initActivity call.
     */
    private DashboardFragmentAdapter adapter;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.dashboard_tabs)
    TabLayout tabLayout;

    @Bind(R.id.dashboard_viewpager)
    ViewPager viewPager;

    @Bind(R.id.container)
    RelativeLayout container;

    @Inject
    ObsaliaSharedPreferences preferences;

    @Inject
    ObsaliaService service;

    @Inject
    PushMessagingController pushMessagingController;

    /**
     * Set in onDestroy. initActivity reads it because it can be reached from a network callback
     * after the activity is gone.
     */
    private boolean isDestroyed;
    /**
     * Section names collected across the profile and candidate callbacks. It stays null until a
     * success callback creates it as an ArrayList, and both callbacks append to that same list.
     */
    private List<String> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before any code below reads preferences, service or
        // pushMessagingController.
        DaggerInjector.get().inject(this);

        setContentView(R.layout.activity_dashboard);
        // Binding has to follow setContentView so that toolbar, tabLayout, viewPager and container
        // are found in the inflated layout.
        ButterKnife.bind(this);

        // Only a stored token leads to the welcome check; without one the dashboard is set up at
        // once. The check is posted to the main thread's queue, so it runs after onCreate has
        // returned.
        if (preferences != null && preferences.getToken() != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    performWelcomeViewCheck();
                }
            });
        }
        else {
            initActivity();
        }

        // Runs on both branches, whether or not the dashboard has been set up yet.
        pushMessagingController.checkGCMTokenStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // If tabs have not been created yet, getTabAt returns null and nothing is selected.
        if (intent.hasExtra(EXTRA_SHOW_PERSONALIZED) && tabLayout != null) {
            selectPersonalizedFragment();
        }
    }

    @Override
    protected boolean shouldAutoReportScreenView() {
        // Screen views are logged per tab instead, from onResume and onPageSelected.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled welcome screen, continues to dashboard setup.
        if (requestCode == WELCOME_REQUEST_CODE) {
            initActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, which can come before the pager has an
        // adapter.
        logScreenView(viewPager.getCurrentItem());
    }

    private void performWelcomeViewCheck() {
        // Profile and candidate are requested only when shouldFetchConfiguration reports that the
        // stored time is missing or stale. Otherwise setup happens immediately.
        if (shouldFetchConfiguration(preferences)) {
            // Stores the current time before the requests go out. A failed request therefore still
            // postpones the next check for seven days.
            fetchConfigurationAndWelcomeTypes(preferences);
            // Starts the request chain. The profile callback always moves on to the candidate
            // request, and the candidate callback chooses between the welcome screen and setup.
            fetchProfile(service, fetchProfileCallback, this);
        } else {
            initActivity();
        }
    }

    /**
     * When service or serviceCallback is null no request is sent. Neither the candidate request
     * nor initActivity then follows, so the dashboard stays hidden. The progress callback is
     * optional.
     */
    private void fetchProfile(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<ProfileResponse> call = service.getProfile();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            }
            else {
                call.enqueue(serviceCallback);
            }
        }
    }

    /**
     * Same pattern as fetchProfile, aimed at the candidate endpoint. A null service or callback
     * here also leaves initActivity uncalled.
     */
    private void fetchCandidate(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<CandidateResponse> call = service.getCandidate();
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            }
            else {
                call.enqueue(serviceCallback);
            }
        }
    }

    /**
     * Appends one name for each candidate list that is null or empty, in a fixed order, and
     * returns the list it was given. A null response or candidate adds nothing. Example: a
     * candidate with skills and trainings but no education, languages or employment adds
     * education_item, candidate_language and employment.
     */
    private List<String> getCandidateTypes(CandidateResponse candidateResponse, List<String> types) {
        if (candidateResponse != null && candidateResponse.candidate != null) {
            Candidate candidate = candidateResponse.candidate;
            if (candidate.educationItems == null || candidate.educationItems.size() == 0) {
                types.add("education_item");
            }
            if (candidate.candidateLanguages == null || candidate.candidateLanguages.size() == 0) {
                types.add("candidate_language");
            }
            if (candidate.candidateSkills == null || candidate.candidateSkills.size() == 0) {
                types.add("candidate_skill");
            }
            if (candidate.employment_positions == null || candidate.employment_positions.size() == 0) {
                types.add("employment");
            }
            if (candidate.trainings == null || candidate.trainings.size() == 0) {
                types.add("training");
            }
        }
        return types;
    }

    /**
     * Returns the list it was given, with names added for incomplete profile data. personal is
     * added when the personal block is absent or any of its six checked fields is null.
     * professional is added when the job type or experience is null. One more name is added for
     * each of: no industries, no avatar URL, no resume URL.
     */
    private List<String> getProfileTypes(ProfileResponse profileResponse, List<String> types) {
        if (profileResponse != null && profileResponse.profile != null) {
            Profile profile = profileResponse.profile;

            // Caches the profile as a side effect before any check runs.
            cacheProfile(profile, profileResponse.meta, preferences);

            if (profile.personal == null ||
                    profile.personal.firstName == null ||
                    profile.personal.lastName == null ||
                    profile.personal.city == null ||
                    profile.personal.provinceId == null ||
                    profile.personal.countryId == null ||
                    profile.personal.nationalityId == null) {
                types.add("personal");
            }

            if (profile.professional == null ||
                    profile.professional.jobTypeId == null ||
                    profile.professional.experienceId == null) {
                types.add("professional");
            }

            if (profile.industriesIds == null || profile.industriesIds.length == 0) {
                types.add("q[industry_id_eq]");
            }

            if (profile.avatarUrl == null) {
                types.add("profile[avatar]");
            }

            if (profile.resumeUrl == null) {
                types.add("profile[resume]");
            }
        }
        return types;
    }

    /**
     * Every outcome, success or failure, goes on to the candidate request. A failed profile fetch
     * therefore only means that no profile sections are listed.
     */
    private ObsaliaServiceCallback fetchProfileCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // Only a successful response whose body is a ProfileResponse adds names. Any other
            // body goes straight to the candidate request.
            if (response != null && response.isSuccess() && response.body() instanceof ProfileResponse) {
                ProfileResponse profileResponse = (ProfileResponse) response.body();
                if (types == null) {
                    types = new ArrayList<>();
                }
                types = getProfileTypes(profileResponse, types);
                preferences.setProfile(profileResponse.profile, profileResponse.meta);
            }
            // Passes the activity as the progress callback, so the candidate request also reports
            // progress to it.
            fetchCandidate(service, fetchCandidateCallback, DashboardActivity.this);
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // Logs the raw response description when it exists. Like every failure branch in this
            // callback, it still continues to the candidate request.
            if (response != null && response.raw() != null) {
                Timber.d("Fetch profile failed - unauthenticated, body: %s", response.raw().toString());
            }
            else {
                Timber.d("Fetch profile failed - unauthenticated");
            }
            fetchCandidate(service, fetchCandidateCallback, DashboardActivity.this);
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch profile failed - client error, body: %s", response.raw().toString());
            }
            else {
                Timber.d("Fetch profile failed - client error");
            }
            fetchCandidate(service, fetchCandidateCallback, DashboardActivity.this);
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch profile failed - server error, body: %s", response.raw().toString());
            }
            else {
                Timber.d("Fetch profile failed - server error");
            }
            fetchCandidate(service, fetchCandidateCallback, DashboardActivity.this);
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch profile failed - network error");
            fetchCandidate(service, fetchCandidateCallback, DashboardActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch profile failed - unexpected error");
            fetchCandidate(service, fetchCandidateCallback, DashboardActivity.this);
        }
    };

    /**
     * Ends the chain. Every path that does not open the welcome screen runs initActivity through
     * runOnUiThread, which posts the setup to the main thread unless it is already there.
     */
    private ObsaliaServiceCallback fetchCandidateCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // A response that is not successful, or whose body is not a CandidateResponse, adds no
            // names.
            if (response != null && response.isSuccess() && response.body() instanceof CandidateResponse) {
                CandidateResponse candidateResponse = (CandidateResponse) response.body();
                if (types == null) {
                    types = new ArrayList<>();
                }
                types = getCandidateTypes(candidateResponse, types);
            }
            // Names gathered by a successful profile step still open the welcome screen, even when
            // the candidate body was unusable. Example: a profile missing only its avatar yields
            // [profile[avatar]], whose size of 1 opens the welcome screen.
            if (types != null && types.size() > 0) {
                openWelcome(types);
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initActivity();
                    }
                });
            }
        }

        // Each failure branch skips the welcome screen and sets up the dashboard, even if the
        // profile step has already collected names.
        @Override
        public void unauthenticated(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch candidate failed - unauthenticated, body: %s", response.raw().toString());
            }
            else {
                Timber.d("Fetch candidate failed - unauthenticated");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initActivity();
                }
            });
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch candidate failed - client error, body: %s", response.raw().toString());
            }
            else {
                Timber.d("Fetch candidate failed - client error");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initActivity();
                }
            });
        }

        @Override
        public void serverError(Response<?> response) {
            if (response != null && response.raw() != null) {
                Timber.d("Fetch candidate failed - server error, body: %s", response.raw().toString());
            }
            else {
                Timber.d("Fetch candidate failed - server error");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initActivity();
                }
            });
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch candidate failed - network error");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initActivity();
                }
            });
        }

        @Override
        public void unexpectedError(Throwable t) {
            Timber.e(t, "Fetch candidate failed - unexpected error");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initActivity();
                }
            });
        }
    };

    /**
     * Shows the container and wires the toolbar, pager and tabs. Each helper does nothing for a
     * null view, and a new adapter replaces the old one on each call.
     */
    private void initActivity() {
        // Skipped after onDestroy, since the call can arrive from a network callback after the
        // activity has been torn down.
        if (!isDestroyed) {
            setContainerVisibility(container, true);
            initToolbar(toolbar);
            adapter = new DashboardFragmentAdapter(getSupportFragmentManager());
            initViewPager(viewPager, adapter, this);
            initTabLayout(tabLayout, viewPager);

            // The page listener only reacts to page changes. The title for an offers tab that
            // starts out selected is therefore set here directly.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() == DashboardFragmentAdapter.OFFERS_FRAGMENT_POSITION) {
                initToolbar(getString(R.string.fragment_offers));
            }

            if (getIntent().hasExtra(EXTRA_SHOW_PERSONALIZED) && tabLayout != null) {
                selectPersonalizedFragment();
            }

            // Checked after the personalized extra, so when both extras are present the offers tab
            // ends up selected.
            if(getIntent().hasExtra(EXTRA_SHOW_ALL_OFFERS) && tabLayout != null){
                selectAllOffersFragment();
            }
        }
    }

    /**
     * Selects the offers tab if it exists. When this changes the page, onPageSelected updates the
     * title and logs the screen.
     */
    public void selectAllOffersFragment() {
        TabLayout.Tab offersTab = tabLayout.getTabAt(DashboardFragmentAdapter.OFFERS_FRAGMENT_POSITION);
        if(offersTab !=null){
            offersTab.select();
        }
    }

    private void selectPersonalizedFragment() {
        TabLayout.Tab personalizedTab = tabLayout.getTabAt(DashboardFragmentAdapter.PERSONALIZED_FRAGMENT_POSITION);
        if (personalizedTab != null) {
            personalizedTab.select();
        }
    }

    /**
     * Installs the bound toolbar as the action bar and turns off the up arrow. A null toolbar is
     * ignored.
     */
    private void initToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    private void setContainerVisibility(RelativeLayout container, boolean visibility) {
        if (container != null) {
            container.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true when no fetch time is stored or the elapsed time is strictly greater than seven
     * days. Exactly seven days, or null preferences, gives false. Example: eight days elapsed is
     * 691,200,000 ms, which exceeds 604,800,000 ms, so the result is true.
     */
    private boolean shouldFetchConfiguration(ObsaliaSharedPreferences preferences) {
        boolean result = false;
        if (preferences != null) {
            Date lastFetchTime = preferences.getLastFetchTime();
            long sevenDaysInMilliseconds = TimeUnit.DAYS.toMillis(7);
            long currentTimeInMilliseconds = new Date().getTime();
            if (lastFetchTime == null || ((currentTimeInMilliseconds - lastFetchTime.getTime()) > sevenDaysInMilliseconds)) {
                result = true;
            }
        }
        return result;
    }

    private void fetchConfigurationAndWelcomeTypes(ObsaliaSharedPreferences preferences) {
        if (preferences != null) {
            preferences.setLastFetchTime(new Date());
        }
    }

    private void cacheProfile(Profile profile, ProfileMeta profileMeta, ObsaliaSharedPreferences preferences) {
        if (preferences != null) {
            preferences.setProfile(profile, profileMeta);
        }
    }

    /**
     * The cast to ArrayList holds because types is only ever created as an ArrayList in the
     * callbacks, and the helpers return that same list.
     */
    private void openWelcome(List<String> types) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putStringArrayListExtra(WELCOME_TYPE_KEY, (ArrayList<String>) types);
        startActivityForResult(intent, WELCOME_REQUEST_CODE);
    }

    /**
     * An offscreen limit of 3 keeps up to three pages on each side of the current one alive, so a
     * pager of up to four pages keeps all of them loaded.
     */
    private void initViewPager(ViewPager pager, DashboardFragmentAdapter adapter, ViewPager.OnPageChangeListener listener) {
        if (pager != null && adapter != null) {
            pager.setOffscreenPageLimit(3);
            pager.setAdapter(adapter);
            if (listener != null) {
                pager.addOnPageChangeListener(listener);
            }
        }
    }

    /**
     * setupWithViewPager builds the tabs from the adapter, so icons can only be set after it. Any
     * position without a tab is skipped.
     */
    private void initTabLayout(TabLayout tabLayout, ViewPager viewPager) {
        if (tabLayout != null && viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
            TabLayout.Tab firstTab = tabLayout.getTabAt(DashboardFragmentAdapter.OFFERS_FRAGMENT_POSITION);
            if (firstTab != null) firstTab.setIcon(R.drawable.ic_offers_selector);
            TabLayout.Tab secondTab = tabLayout.getTabAt(DashboardFragmentAdapter.PERSONALIZED_FRAGMENT_POSITION);
            if (secondTab != null) secondTab.setIcon(R.drawable.ic_personalized_selector);
            TabLayout.Tab thirdTab = tabLayout.getTabAt(DashboardFragmentAdapter.APPLIED_FRAGMENT_POSITION);
            if (thirdTab != null) thirdTab.setIcon(R.drawable.ic_applied_selector);
            TabLayout.Tab fourthTab = tabLayout.getTabAt(DashboardFragmentAdapter.PROFILE_FRAGMENT_POSITION);
            if (fourthTab != null) fourthTab.setIcon(R.drawable.ic_profile_selector);
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so that a callback still pending and reaching initActivity afterwards does
        // nothing.
        isDestroyed = true;
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            tabLayout = null;
        }
        if (viewPager != null) {
            // Removes this activity as listener and clears the fields before ButterKnife unbinds
            // the rest.
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Logs the newly shown tab and sets its title. Positions outside the four known ones do
     * nothing.
     */
    @Override
    public void onPageSelected(int position) {
        logScreenView(position);
        switch (position) {
            case DashboardFragmentAdapter.OFFERS_FRAGMENT_POSITION:
                initToolbar(getString(R.string.fragment_offers));
                break;
            case DashboardFragmentAdapter.PERSONALIZED_FRAGMENT_POSITION:
                initToolbar(getString(R.string.fragment_personalized));
                break;
            case DashboardFragmentAdapter.APPLIED_FRAGMENT_POSITION:
                initToolbar(getString(R.string.fragment_applied));
                break;
            case DashboardFragmentAdapter.PROFILE_FRAGMENT_POSITION:
                initToolbar(getString(R.string.fragment_profile));
                break;
            default:
                break;
        }
    }

    /**
     * Maps a tab position to the simple name of its fragment class for analytics.
     * analyticsController comes from the base activity. Unknown positions log nothing.
     */
    public void logScreenView(int position) {
        switch (position) {
            case DashboardFragmentAdapter.OFFERS_FRAGMENT_POSITION:
                analyticsController.logScreenView(OffersFragment.class.getSimpleName());
                break;

            case DashboardFragmentAdapter.PERSONALIZED_FRAGMENT_POSITION:
                analyticsController.logScreenView(PersonalizedFragment.class.getSimpleName());
                break;

            case DashboardFragmentAdapter.APPLIED_FRAGMENT_POSITION:
                analyticsController.logScreenView(AppliedOffersFragment.class.getSimpleName());
                break;

            case DashboardFragmentAdapter.PROFILE_FRAGMENT_POSITION:
                analyticsController.logScreenView(ProfileFragment.class.getSimpleName());
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Overload for titles. A null title hides the title instead of setting it. In both cases the
     * options menu is invalidated so it is rebuilt for the new tab.
     */
    private void initToolbar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (title != null) {
                actionBar.setTitle(title);
            }
            else {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            invalidateOptionsMenu();
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * Progress from the requests is closed through the base activity's hideDialog.
     */
    @Override
    public void hideProgress() {
        hideDialog();
    }
}
