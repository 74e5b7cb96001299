/*
 * Shows one job offer in a tabbed pager and lets the user share it, apply to it or withdraw an
 * application. The offer arrives either as a JSON "job" extra, which is drawn at once, or only as
 * a "job_link" extra, which keeps the pager hidden until a fetch returns. In both cases
 * fetchJobCallback loads the offer again from its self link, then fills the adapter and picks the
 * apply or withdraw button. A successful apply (after the user confirms a dialog) and every
 * outcome of a withdraw end in onApplyJobChanged. That method hides both buttons and fetches
 * again, so the server's applied flag decides which button shows. Screen views are logged per
 * pager page, on resume and on each page change.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.adapters.dashboard.OfferDetailsViewPagerAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.response.JobLinks;
import com.obsalia.obsalia.network.response.offers.Job;
import com.obsalia.obsalia.network.response.offers.JobResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.ObsaliaCustomButton;
import com.obsalia.obsalia.ui.ObsaliaDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as its own ProgressCallback for calls that show a progress dialog, and as the pager's page
 * listener for screen-view logging.
 */
@SuppressWarnings("unused")
public class OfferDetailsActivity extends ObsaliaBaseActivity implements ProgressCallback, ViewPager.OnPageChangeListener {

    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * OffersApplyQuestionsActivity.
     */
    private static final int REQUEST_CODE_APPLY_WITH_QUESTIONS = 213;

    /**
     * Filled by DaggerInjector in onCreate; every network request here goes through it, so it
     * stays null until inject runs.
     */
    @Inject
    ObsaliaService service;

    /**
     * Read only in onApplyClicked, to decide whether the user must sign in first.
     */
    @Inject
    ObsaliaSharedPreferences preferences;

    /**
     * Offer used for sharing, applying and withdrawing. It is set from the intent or, when only a
     * link was passed, from the first successful fetch; later fetches do not replace it.
     */
    private Job jobOffer;
    /**
     * Pager adapter built by initViews or initEmptyViews; each successful fetch pushes the newest
     * job into it through setJob.
     */
    private OfferDetailsViewPagerAdapter adapter;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.offer_details_apply_button)
    ObsaliaCustomButton applyButton;

    @Bind(R.id.offer_details_withdraw_button)
    ObsaliaCustomButton withdrawButton;

    @Bind(R.id.offer_details_viewpager)
    ViewPager viewPager;

    @Bind(R.id.offer_details_tabs)
    TabLayout tabs;

    /**
     * Last dialog opened by showConfirmationDialog; it keeps its old value when a dialog is
     * skipped.
     */
    private ObsaliaDialog confirmationDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound views exist, and injection
        // must come before initActivity, which passes service to fetchJob.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);

        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        initActivity();
    }

    /**
     * Chooses how to start. A job parsed from the intent is drawn straight away and refreshed
     * silently. A non-empty "job_link" gets placeholder views plus a fetch with a progress dialog.
     * Anything else shows a toast and closes the activity.
     */
    private void initActivity() {
        // Get job from intent
        jobOffer = getJobOffer(getIntent());

        if (jobOffer != null) {
            // No progress dialog here because the intent's copy is already on screen; the fetch
            // only refreshes it and sets the buttons.
            initViews(jobOffer);

            // Download the job again to get the freshest data
            fetchJob(service, fetchJobCallback, jobOffer != null ? jobOffer.links : null, false);
        } else {

            // If job not found, check for direct link
            JobLinks jobLinks = new JobLinks();
            // Only self is filled in, which is the one field fetchJob reads from the links.
            jobLinks.self = getIntent().getStringExtra("job_link");

            // An empty string counts as missing, so a job_link of "" falls through to the error
            // toast.
            if (jobLinks.self != null && !jobLinks.self.isEmpty()) {

                initEmptyViews();

                // Fetch job data and set it on tabs when ready
                fetchJob(service, fetchJobCallback, jobLinks, true);
            } else {
                // Report error, finish activity
                Toast.makeText(this, getString(R.string.errog_general_unknown), Toast.LENGTH_LONG).show();
                goBackToList();
            }
        }
    }

    private void goBackToList() {
        finish();
    }

    /**
     * Deserialises the "job" extra with Jackson. A missing extra and a parse failure both yield
     * null, which sends initActivity to the link fallback.
     */
    private Job getJobOffer(final Intent intent) {
        Job jobOffer = null;
        if (intent != null && intent.hasExtra("job")) {
            ObjectMapper om = new ObjectMapper();
            try {
                jobOffer = om.readValue(intent.getStringExtra("job"), Job.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jobOffer;
    }

    /**
     * Shows the pager and wires the toolbar title, adapter and tabs for a known job. On the link
     * path it runs after initEmptyViews has already wired the pager once, which is why
     * initViewPager removes its listener before adding it.
     */
    private void initViews(final Job job) {
        viewPager.setVisibility(View.VISIBLE);

        // Init views with data
        initToolbar(this, toolbar, job.title);

        // Init view pager
        adapter = new OfferDetailsViewPagerAdapter(this, job, getLayoutsIds(R.array.offer_details_layouts));
        initViewPager(viewPager, adapter);

        // Init tabs layout
        initTabLayout(tabs, viewPager, getStrings(R.array.offer_details_tab_titles));
    }

    /**
     * Same wiring with a null job and no title. The pager stays invisible so its empty pages are
     * not seen; initViews makes it visible once a fetch returns a job.
     */
    private void initEmptyViews() {
        viewPager.setVisibility(View.INVISIBLE);

        // Init empty views
        initToolbar(this, toolbar, null);

        // Init view pager
        adapter = new OfferDetailsViewPagerAdapter(this, null, getLayoutsIds(R.array.offer_details_layouts));
        initViewPager(viewPager, adapter);

        // Init tabs layout
        initTabLayout(tabs, viewPager, getStrings(R.array.offer_details_tab_titles));
    }

    /**
     * Reads the applied flag from the response's meta node. Withdraw shows only when meta has
     * "applied" and it is true; a missing meta, a missing key or a false value all show apply.
     */
    private void initApplyButtons(final JobResponse jobResponse) {
        if (jobResponse.meta != null && jobResponse.meta.has("applied") && jobResponse.meta.get("applied").asBoolean()) {
            withdrawButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        } else {
            withdrawButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null title leaves the toolbar text alone and turns off the action bar title, so the
     * placeholder screen shows only the up arrow.
     */
    private void initToolbar(final OfferDetailsActivity activity, final Toolbar toolbar, final String title) {
        if (activity != null && toolbar != null) {
            if (title != null) {
                toolbar.setTitle(title);
            }
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (title != null) {
                    actionBar.setTitle(title);
                } else {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_offer_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Removing before adding keeps this activity registered once even when the pager is set up
     * again, so each page change logs one screen view.
     */
    private void initViewPager(final ViewPager pager, final OfferDetailsViewPagerAdapter adapter) {
        if (pager != null && adapter != null) {
            pager.setAdapter(adapter);
            pager.removeOnPageChangeListener(this);
            pager.addOnPageChangeListener(this);
        }
    }

    /**
     * Shared result handler for every job fetch. When the body is a JobResponse holding a job, it
     * updates the views; any other outcome shows an error message and leaves the views as they
     * are.
     */
    private ObsaliaServiceCallback fetchJobCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(final Response<?> response) {
            // The instanceof check also rules out a null body, since null is never an instance of
            // a type.
            if (response != null && response.isSuccess() && response.body() instanceof JobResponse) {
                final JobResponse jobResponse = (JobResponse)response.body();

                if (jobResponse != null && jobResponse.job != null) {
                    // View changes go through runOnUiThread so they run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the link path reaches this point with jobOffer null, and it
                            // builds the real views once. On later fetches jobOffer keeps its
                            // first value and only the adapter gets the fresh job.
                            if (jobOffer == null) {
                                jobOffer = jobResponse.job;
                                initViews(jobOffer);
                            }

                            if (adapter != null) {
                                adapter.setJob(jobResponse.job);
                                // Tabs are set up again after setJob so their titles are
                                // re-applied from the tab title array.
                                initTabLayout(tabs, viewPager, getStrings(R.array.offer_details_tab_titles));
                            }

                            // Show the "Withdraw" button if user has applied - hide the apply button
                            initApplyButtons(jobResponse);
                        }
                    });
                } else {
                    Timber.d("Fetch job failed - no jobs");
                    showMessageWithTitle(getString(R.string.offer_details_fetch_error_title), getString(R.string.offer_details_fetch_error_message));
                }
            } else {
                Timber.d("Fetch job failed - no response");
                showMessageWithTitle(getString(R.string.offer_details_fetch_error_title), getString(R.string.offer_details_fetch_error_message));
            }
        }

        @Override
        public void unauthenticated(final Response<?> response) {
            showMessageWithTitle(getString(R.string.offer_details_fetch_error_title), getString(R.string.offer_details_fetch_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Fetch job failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch job failed - unauthenticated");
            }
        }

        @Override
        public void clientError(final ErrorsResponse error, final Response<?> response) {
            showMessageWithTitle(getString(R.string.offer_details_fetch_error_title), getString(R.string.offer_details_fetch_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Fetch job failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch job failed - client error");
            }
        }

        // Server errors use their own title and message resources; the other failures share the
        // generic fetch error texts.
        @Override
        public void serverError(final Response<?> response) {
            showMessageWithTitle(getString(R.string.offer_details_fetch_server_error_title), getString(R.string.offer_details_fetch_server_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Fetch job failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch job failed - server error");
            }
        }

        // Network failures use the base class connection-problem message instead of a titled
        // message.
        @Override
        public void networkError(final IOException e) {
            showConnectionProblemError();
            Timber.e(e, "Fetch job failed - network error");
        }

        @Override
        public void unexpectedError(final Throwable t) {
            showMessageWithTitle(getString(R.string.offer_details_fetch_error_title), getString(R.string.offer_details_fetch_error_message));
            Timber.e(t, "Fetch job failed - unauthenticated");
        }
    };

    /**
     * Enqueues a fetch of linkToJob.self. With enableProgress, the activity is passed as the
     * ProgressCallback, so the call can drive its progress dialog; without it, the call runs with
     * no progress UI. A null service, callback, link or self makes this a silent no-op, for
     * example when jobOffer.links is null.
     */
    private void fetchJob(final ObsaliaService service, final ObsaliaServiceCallback serviceCallback, final JobLinks linkToJob, final boolean enableProgress) {
        if (service != null && serviceCallback != null && linkToJob != null && linkToJob.self != null) {
            ObsaliaServiceCall<JobResponse> call = service.fetchJob(linkToJob.self);
            if (enableProgress) {
                call.enqueue(serviceCallback, this);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

    /**
     * Collects the resource ids of a typed array in order; an entry that is not a resource gives
     * 0. The list is only created inside the loop, so an empty array returns null rather than an
     * empty list.
     */
    private List<Integer> getLayoutsIds(@ArrayRes final int arrayId) {
        List<Integer> layoutIds = null;

        TypedArray array = getResources().obtainTypedArray(arrayId);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (layoutIds == null) {
                    layoutIds = new ArrayList<>();
                }
                layoutIds.add(array.getResourceId(i, 0));
            }
            // recycle hands the TypedArray back to the system, so it must not be read after this
            // line.
            array.recycle();
        }

        return layoutIds;
    }

    /**
     * Same walk as getLayoutsIds, yielding string resource ids that initTabLayout passes to
     * Tab.setText; it also returns null for an empty array.
     */
    private List<Integer> getStrings(@ArrayRes final int arrayId) {
        List<Integer> stringsRes = null;

        TypedArray array = getResources().obtainTypedArray(arrayId);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (stringsRes == null) {
                    stringsRes = new ArrayList<>();
                }
                stringsRes.add(array.getResourceId(i, 0));
            }
            array.recycle();
        }

        return stringsRes;
    }

    /**
     * setupWithViewPager rebuilds the tabs from the pager's adapter. Tab i then takes its text
     * from titlesRes at index i, so the list needs at least one entry per page.
     */
    private void initTabLayout(final TabLayout tabLayout, final ViewPager viewPager, List<Integer> titlesRes) {
        if (tabLayout != null && viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setText(titlesRes.get(i));
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts true so the home and share branches report the item as consumed; other items
        // defer to the superclass.
        boolean handled = true;

        int id = item.getItemId();

        switch (id) {
            // Back
            case android.R.id.home:
                // The up arrow acts like the back key rather than navigating to a parent activity.
                onBackPressed();
                break;

            // Share
            case R.id.action_share:
                shareJobOffer();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Hands the offer's web link to any app that accepts ACTION_SEND with text/plain. Nothing
     * happens when jobOffer, its links or the web link is null.
     */
    private void shareJobOffer() {
        if (jobOffer != null && jobOffer.links != null && jobOffer.links.web != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, jobOffer.links.web);
            startActivity(sendIntent);
        }
    }

    /**
     * Guests are sent to SignInActivity and no result is awaited, so after signing in the user
     * must press apply again. A signed-in user goes to the questions screen when the offer has at
     * least one question; otherwise the apply request is sent directly. While jobOffer is null the
     * click does nothing.
     */
    @OnClick(R.id.offer_details_apply_button)
    protected void onApplyClicked() {
        // IF we're not logged in, put us into authentication activity
        if (!preferences.isUserAuthenticated()) {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
        }
        else {
            if (jobOffer != null) {
                // if we have questions, open questions
                if (jobOffer.questions != null && jobOffer.questions.length > 0) {
                    Intent intent = new Intent(this, OffersApplyQuestionsActivity.class);

                    ObjectMapper om = new ObjectMapper();
                    // A serialisation failure is logged and no screen is opened.
                    try {
                        String jobJson = om.writeValueAsString(jobOffer);
                        // Uses the same "job" key and JSON form that getJobOffer reads.
                        intent.putExtra("job", jobJson);
                        startActivityForResult(intent, REQUEST_CODE_APPLY_WITH_QUESTIONS);
                    } catch (JsonProcessingException e) {
                        Timber.e(e, "failed parsing job offer questions");
                        e.printStackTrace();
                    }
                } else {
                    // send request to apply here
                    sendApplyRequestWithoutQuestions();
                }
            }
        }
    }

    /**
     * Only RESULT_OK from the questions screen counts as a completed application; a cancel or any
     * other request code does nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The success dialog is posted through a Handler with a 10 ms delay, so it opens after
        // onActivityResult returns rather than inside it. showConfirmationDialog skips the dialog
        // while isSavedInstanceState is true.
        if (requestCode == REQUEST_CODE_APPLY_WITH_QUESTIONS && resultCode == RESULT_OK) {
            // Job offer apply was successful here

            // Show that a job was applied successfully (refresh job after Apply/Withdraw success)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showJobApplySuccess();
                }
            }, 10);
        }
    }

    /**
     * Hides both buttons, then fetches the offer again with a progress dialog. A button comes back
     * only when fetchJobCallback succeeds and initApplyButtons reads the new applied flag.
     */
    private void onApplyJobChanged() {
        applyButton.setVisibility(View.GONE);
        withdrawButton.setVisibility(View.GONE);

        fetchJob(service, fetchJobCallback, jobOffer != null ? jobOffer.links : null, true);
    }

    /**
     * Posts to the offer's apply link with the activity as progress callback. Success opens the
     * success dialog, which later refreshes the job. Failures show a message but do not fetch
     * again, so the buttons keep their state.
     */
    private void sendApplyRequestWithoutQuestions() {
        String jobApplyLink = jobOffer.links.apply;
        ObsaliaServiceCall<ResponseBody> call = service.applyJob(jobApplyLink);

        ObsaliaServiceCallback serviceCallback = new ObsaliaServiceCallback() {
            @Override
            public void success(final Response<?> response) {
                // Show that a job was applied successfully (refresh job after Apply/Withdraw success)
                showJobApplySuccess();
            }

            @Override
            public void unauthenticated(final Response<?> response) {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.error_unauthenticated));
                Timber.e("ApplyJob Failed - unauthenticated");
            }

            // A profile error takes priority over a job application error. The profile value is a
            // JSON node shown through asText; the other is a plain string.
            @Override
            public void clientError(final ErrorsResponse error, final Response<?> response) {
                // check for profile error
                if (error != null && error.errors.profile != null) {
                    final String responseString = error.errors.profile.asText();
                    showMessage(responseString);
                } else if (error != null && error.errors.jobApplication != null) {
                    // check for job application error
                    final String responseString = error.errors.jobApplication;
                    showMessage(responseString);
                } else {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    Timber.e("ApplyJob Failed - clientError");
                }
            }

            @Override
            public void serverError(final Response<?> response) {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                Timber.e("ApplyJob Failed - serverError");
            }

            @Override
            public void networkError(final IOException e) {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                Timber.e(e, "ApplyJob Failed - networkError");
            }

            @Override
            public void unexpectedError(final Throwable t) {
                showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                Timber.e("ApplyJob Failed - unexpectedError");
            }
        };

        call.enqueue(serviceCallback, this);
    }

    /**
     * Shows a non-cancelable dialog with a single positive button. Tapping it dismisses the dialog
     * and calls onApplyJobChanged, so the refresh waits for the user.
     */
    private void showJobApplySuccess() {
        DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();

                onApplyJobChanged();
            }
        };

        showConfirmationDialog(getSupportFragmentManager(), R.layout.view_dialog_no_image, getString(R.string.apply_job_success_title), getString(R.string.apply_job_success_message), getString(R.string.dialog_positive), null, callback, null, 0, R.style.DialogTheme, false);
    }

    /**
     * Asks for confirmation first. Only the positive button leads to onWithdrawConfirmed; the
     * negative one just closes the dialog.
     */
    @OnClick(R.id.offer_details_withdraw_button)
    protected void onWithdrawClicked() {
        DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();

                onWithdrawConfirmed();
            }
        };

        DialogInterface.OnClickListener negativeCallback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        };

        showConfirmationDialog(getSupportFragmentManager(), R.layout.view_dialog_no_image, getString(R.string.apply_job_withdraw_confirmation_title), getString(R.string.apply_job_withdraw_confirmation), getString(R.string.apply_job_withdraw_confirmation_button), getString(R.string.dialog_negative), callback, negativeCallback, R.drawable.art_connection_problems, R.style.DialogTheme, false);
    }

    /**
     * Hides both buttons, then posts to the withdraw link. Every callback, success or failure,
     * ends in onApplyJobChanged, so the buttons are rebuilt from the server's view of the
     * application. Nothing happens when jobOffer or its links are null.
     */
    private void onWithdrawConfirmed() {
        if (jobOffer != null && jobOffer.links != null) {
            withdrawButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);

            String jobWithdrawLink = jobOffer.links.withdraw;
            ObsaliaServiceCall<ResponseBody> call = service.withdrawJob(jobWithdrawLink);

            ObsaliaServiceCallback serviceCallback = new ObsaliaServiceCallback() {
                @Override
                public void success(final Response<?> response) {
                    // Refresh job after withdraw success
                    onApplyJobChanged();
                }

                @Override
                public void unauthenticated(final Response<?> response) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.error_unauthenticated));
                    Timber.e("ApplyJob Failed - unauthenticated");
                    onApplyJobChanged();
                }

                @Override
                public void clientError(final ErrorsResponse error, final Response<?> response) {
                    // check for profile error
                    if (error != null && error.errors.profile != null) {
                        final String responseString = error.errors.profile.asText();
                        showMessage(responseString);
                        onApplyJobChanged();
                    } else if (error != null && error.errors.jobApplication != null) {
                        // check for job application error
                        final String responseString = error.errors.jobApplication;
                        showMessage(responseString);
                        onApplyJobChanged();
                    } else {
                        showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                        Timber.e("ApplyJob Failed - clientError");
                        onApplyJobChanged();
                    }
                }

                @Override
                public void serverError(final Response<?> response) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    Timber.e("ApplyJob Failed - serverError");
                    onApplyJobChanged();
                }

                @Override
                public void networkError(final IOException e) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    Timber.e(e, "ApplyJob Failed - networkError");
                    onApplyJobChanged();
                }

                @Override
                public void unexpectedError(final Throwable t) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    Timber.e("ApplyJob Failed - unexpectedError");
                    onApplyJobChanged();
                }
            };

            call.enqueue(serviceCallback, this);
        }
    }

    /**
     * Opens an ObsaliaDialog unless isSavedInstanceState is true, in which case nothing is shown.
     * ObsaliaDialog.show takes the button texts after drawableRes, an order different from this
     * method's parameters.
     */
    private void showConfirmationDialog(final FragmentManager fragmentManager, @LayoutRes int layout, String title, String message, final String positiveButton, final String negativeButton, DialogInterface.OnClickListener onPositiveButtonClickListener, DialogInterface.OnClickListener onNegativeButtonClickListener, @DrawableRes int drawableRes, @StyleRes int theme, boolean cancelable) {
        if (!isSavedInstanceState()) {
            confirmationDialog = ObsaliaDialog.show(fragmentManager, layout, title, message, onPositiveButtonClickListener, onNegativeButtonClickListener, drawableRes, positiveButton, negativeButton, theme, cancelable);
        }
    }

    /**
     * ProgressCallback hook for calls enqueued with this activity; it hands off to the base class
     * hideDialog.
     */
    @Override
    public void hideProgress() {
        hideDialog();
    }

    /**
     * Returns false; screen views are instead logged here per page, from onResume and
     * onPageSelected.
     */
    @Override
    protected boolean shouldAutoReportScreenView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page showing on return. Pager positions start at 0, so resuming on the second
        // tab logs "OfferDetailsActivity1".
        logScreenView(viewPager.getCurrentItem());
    }

    private void logScreenView(final int currentItem)
    {
        analyticsController.logScreenView("OfferDetailsActivity" + currentItem);
    }

    /**
     * Scroll progress needs no handling; only page selection is logged.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    /**
     * Fires on each page change, so swiping to position 2 logs "OfferDetailsActivity2".
     */
    @Override
    public void onPageSelected(final int position) {
        logScreenView(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }
}
