/*
 * Shows the signed-in user's applied job offers in a paged list with pull-to-refresh, or a sign-in
 * screen when the stored preferences say the user is not authenticated. onCreateView picks the
 * layout. Resuming, becoming visible with an empty list, and pulling to refresh each mark the list
 * for clearing, restart endless paging and request the first page. One shared service callback
 * handles every response: on success it replaces or appends jobs on the UI thread, records the
 * next-page link and tells the endless adapter whether more may follow; on any failure it updates
 * the empty state and shows an error. Reaching the end of the list requests the next page through
 * onLoadMoreRequested.
 */
package com.obsalia.obsalia.activity.dashboard.personalized;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.ObsaliaBaseFragment;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.dashboard.offers.OfferDetailsActivity;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity;
import com.obsalia.obsalia.adapters.dashboard.OffersRecyclerViewAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.progress.ProgressCallbackForSwipeRefreshLayout;
import com.obsalia.obsalia.network.response.offers.Job;
import com.obsalia.obsalia.network.response.offers.JobsResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 *
 * Fragment that displays all applied by user job offers.
 */
public class AppliedOffersFragment extends ObsaliaBaseFragment implements
        AdapterView.OnItemClickListener,
        ProgressCallback,
        SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    /**
     * Both injected fields are set by the injector in onCreate, and onCreateView reads
     * preferences, so injection has to happen first.
     */
    @Inject
    ObsaliaService service;

    @Inject
    ObsaliaSharedPreferences preferences;

    /**
     * The sign-in layout has no list, so this stays null for signed-out users; its uses go through
     * helpers that null-check it.
     */
    @Nullable
    @Bind(R.id.applied_list)
    RecyclerView appliedRecyclerView;

    @Nullable
    @Bind(R.id.applied_empty_view)
    View emptyAppliedView;

    /**
     * Holds the jobs shown. It stays null when the offers layout was not inflated, which keeps
     * setUserVisibleHint from fetching.
     */
    private OffersRecyclerViewAdapter adapter;

    /**
     * Wraps adapter so that reaching the end of the list calls onLoadMoreRequested; onDataReady
     * tells it whether another page may follow.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    /**
     * Set before each first-page request and reset by the next successful response once it has
     * cleared the old jobs. This is how a refresh replaces the list while next-page responses
     * append.
     */
    private AtomicBoolean shouldClearOffers = new AtomicBoolean();

    private ProgressCallbackForSwipeRefreshLayout refreshProgressCallback;

    /**
     * Last value passed to setUserVisibleHint; fetchAppliedOffers() requests only while it is
     * true.
     */
    private boolean isVisible;

    /**
     * Next-page link from the last successful response's meta. Null means there are no more pages,
     * and onLoadMoreRequested then does nothing.
     */
    private String nextUrl;

    @Nullable
    @Bind(R.id.applied_refresh)
    SwipeRefreshLayout appliedSwipeToRefreshLayout;

    /**
     * One callback serves first-page, refresh and next-page requests. Every handler returns early
     * once the fragment is detached and getActivity() is null.
     */
    private ObsaliaServiceCallback fetchAppliedOffersCallback = new ObsaliaServiceCallback() {

        @Override
        public void success(final Response<?> response) {
            if (getActivity() == null) {
                return;
            }
            // Only a successful response whose body is a JobsResponse counts as data; anything
            // else falls through to the no-response error below.
            if (response != null && response.isSuccess() && response.body() instanceof JobsResponse) {
                final JobsResponse jobsResponse = (JobsResponse) response.body();
                if (jobsResponse != null && jobsResponse.jobs != null) {
                    // List changes run on the UI thread. If a clear is pending, the old jobs go
                    // first: 10 old jobs plus a 3-job refresh leaves 3, while the same 3 jobs from
                    // a next page leave 13.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                if (shouldClearOffers.get()) {
                                    adapter.clear();
                                    shouldClearOffers.set(false);
                                }
                                adapter.append(jobsResponse.jobs);
                                setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
                            }
                        }
                    });

                    // nextUrl is written before the runnable below reads it, so the endless
                    // adapter sees this response's link.
                    if (jobsResponse.meta != null && jobsResponse.meta.links != null && jobsResponse.meta.links.next != null) {
                        nextUrl = jobsResponse.meta.links.next;
                    } else {
                        nextUrl = null;
                    }

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (endlessRecyclerViewAdapter != null) {
                                // true keeps load-more enabled for another request; false stops
                                // paging when the response carried no next link.
                                endlessRecyclerViewAdapter.onDataReady(nextUrl != null);
                            }
                        }
                    });
                } else if (adapter != null){
                    // A successful response without a job list leaves the items unchanged and only
                    // recomputes the list or empty-state visibility.
                    setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
                }
            } else {
                // The clear flag is applied only on success, so after a failed refresh the earlier
                // jobs stay and visibility follows the current count.
                if (adapter != null){
                    setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
                }
                Timber.d("Fetch applied offers failed - no response");
                showMessage(getString(R.string.general_no_response_error_title), getString(R.string.general_no_response_error_message));
            }
        }

        // Each failure handler follows the same pattern: log, show the list or empty view from the
        // current item count, then show an error message.
        @Override
        public void unauthenticated(Response<?> response) {
            if (getActivity() == null) {
                return;
            }
            if (response != null && response.raw() != null) {
                Timber.d("Fetch applied offers failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch applied offers failed - unauthenticated");
            }
            if (adapter != null) {
                setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_unauthenticated_error_title), getString(R.string.general_unauthenticated_error_message));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (getActivity() == null) {
                return;
            }
            if (response != null && response.raw() != null) {
                Timber.d("Fetch applied offers failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch applied offers failed - client error");
            }
            if (adapter != null) {
                setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_client_error_title), getString(R.string.general_client_error_message));
        }

        @Override
        public void serverError(Response<?> response) {
            if (getActivity() == null) {
                return;
            }
            if (response != null && response.raw() != null) {
                Timber.d("Fetch applied offers failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch applied offers failed - no response");
            }
            if (adapter != null) {
                setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_client_error_title), getString(R.string.general_client_error_message));
        }

        @Override
        public void networkError(IOException e) {
            if (getActivity() == null) {
                return;
            }
            Timber.e(e, "Fetch applied offers failed - connection problem");
            if (adapter != null) {
                setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
            }
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (getActivity() == null) {
                return;
            }
            Timber.e(t, "Fetch applied offers failed - unexpected error");
            if (adapter != null) {
                setAppliedViewVisiblity(getActivity(), appliedRecyclerView, emptyAppliedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_unexpected_error_title), getString(R.string.general_unexpected_error_message));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInjector.get().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflaterView = getActivity().getLayoutInflater();
        View rootView;
        // The layout is chosen once per view creation. Without sign-in, the offers views and
        // adapter are never built, so fetch results have nothing to show.
        if (preferences.isUserAuthenticated()) {
            rootView = inflaterView.inflate(R.layout.fragment_applied_offers, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            rootView = inflaterView.inflate(R.layout.fragment_profile_sign_in, container, false);
            // Binding the sign-in layout hooks up only the sign-in and sign-up buttons; the offers
            // fields remain null.
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    /**
     * Builds the adapter chain: the job adapter wrapped by the endless adapter, which the
     * RecyclerView receives. onDataReady(true) lets paging run before the first response arrives.
     */
    private void initView() {
        adapter = getAdapter(getActivity(), this);
        endlessRecyclerViewAdapter = getEndlessAdapter(getActivity(), adapter, this);
        endlessRecyclerViewAdapter.onDataReady(true);
        initRecyclerView(getActivity(), appliedRecyclerView, endlessRecyclerViewAdapter);
        initSwipeToRefreshLayout(getActivity(), appliedSwipeToRefreshLayout, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on each resume, provided the fragment is visible and the user is
        // signed in.
        fetchAppliedOffers();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A fetch is attempted only when the list exists and is empty. fetchAppliedOffers() also
        // checks isVisible, so becoming hidden updates the flag but starts nothing.
        super.setUserVisibleHint(isVisibleToUser);
        isVisible  = isVisibleToUser;
        if (adapter != null && adapter.getItemCount() == 0) {
            fetchAppliedOffers();
        }
    }

    /**
     * Order matters: the clear flag and the paging restart are set before the request so its
     * response replaces the list. Passing this as the progress callback routes progress to the
     * host activity.
     */
    private void fetchAppliedOffers() {
        if (isVisible && preferences.isUserAuthenticated()) {
            setClearOffers();
            restartEndlessAdapter();
            fetchAppliedOffers(service, fetchAppliedOffersCallback, this);
        }
    }

    @Nullable
    @OnClick({R.id.profile_sign_up, R.id.profile_sign_in})
    public void onSignButtonsClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.profile_sign_up:
                    openSignUp();
                    break;
                case R.id.profile_sign_in:
                    openSignIn();
                    break;
            }
        }
    }

    private void setClearOffers() {
        if (shouldClearOffers != null) {
            shouldClearOffers.set(true);
        }
    }

    /**
     * restartAppending re-enables load-more after an earlier onDataReady(false) turned it off.
     */
    private void restartEndlessAdapter() {
        if (endlessRecyclerViewAdapter != null) {
            endlessRecyclerViewAdapter.restartAppending();
        }
    }

    @Nullable
    @OnClick(R.id.applied_empty_list_add_button)
    public void onAddButtonClick() {
        // The host is cast to the dashboard activity, and the add button switches it to the
        // all-offers list.
        DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
        if (dashboardActivity != null) {
            dashboardActivity.selectAllOffersFragment();
        }
    }

    /**
     * Returns null if context, adapter or listener is null; otherwise wraps adapter so that
     * reaching its end calls listener.
     */
    private EndlessRecyclerViewAdapter getEndlessAdapter(Context context,
                                               OffersRecyclerViewAdapter adapter,
                                               EndlessRecyclerViewAdapter.RequestToLoadMoreListener listener) {
        EndlessRecyclerViewAdapter endlessRecyclerViewAdapter = null;
        if (context != null && adapter != null && listener != null) {
            endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(context, adapter, listener, true, false);
        }
        return endlessRecyclerViewAdapter;
    }

    private void openIndustrySpecializationView(Fragment fragment){
        Intent intent = new Intent(fragment.getActivity(), IndustriesSpecializationsBasicActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // After the callback is nulled, later fetch calls enqueue nothing, because both request
        // helpers require a non-null callback.
        appliedRecyclerView = null;
        appliedSwipeToRefreshLayout = null;
        adapter = null;
        fetchAppliedOffersCallback = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Does nothing unless all three arguments are present; otherwise it colours the spinner and
     * sends pulls to onRefresh.
     */
    private void initSwipeToRefreshLayout(Context context, SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        if (context != null && swipeRefreshLayout != null && listener != null) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue));
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * Starts with an empty job list and returns null if context or listener is null.
     */
    private OffersRecyclerViewAdapter getAdapter(Context context, AdapterView.OnItemClickListener listener) {
        OffersRecyclerViewAdapter adapter = null;
        if (context != null && listener != null) {
            adapter = new OffersRecyclerViewAdapter(context, new ArrayList<Job>(), listener);
        }
        return adapter;
    }

    private void initRecyclerView(Context context, RecyclerView jobsRecyclerView, EndlessRecyclerViewAdapter adapter) {
        if (context != null && jobsRecyclerView != null && adapter != null) {
            jobsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            jobsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            jobsRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        // position is checked against the job adapter's count; out of range gives a null job,
        // which openJobDetails ignores. With 5 jobs, position 5 yields null.
        Job job = adapter != null && position > -1 && position < adapter.getItemCount() ? adapter.getItem(position) : null;
        openJobDetails(this, job);
    }

    private void openJobDetails(Fragment fragment, Job job) {
        if (fragment != null && job != null) {
            Intent intent = new Intent(fragment.getActivity(), OfferDetailsActivity.class);
            // The job is passed to the details screen as a JSON string under the "job" extra. If
            // serialisation throws, the extra is left out but the screen still opens.
            ObjectMapper mapper = new ObjectMapper();
            try {
                intent.putExtra("job", mapper.writeValueAsString(job));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            fragment.startActivity(intent);
        }
    }


    /**
     * Posts to the UI thread so callback code can call it. It shows the list when there are offers
     * and the empty view otherwise, skipping any view that is null.
     */
    private void setAppliedViewVisiblity(FragmentActivity fragmentActivity, final RecyclerView appliedRecyclerView, final View emptyAppliedListView, final boolean hasAppliedOffers) {
        if (fragmentActivity != null) {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (appliedRecyclerView != null) {
                        appliedRecyclerView.setVisibility(hasAppliedOffers ? View.VISIBLE : View.GONE);
                    }
                    if (emptyAppliedListView != null) {
                        emptyAppliedListView.setVisibility(!hasAppliedOffers ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showProgress() {
        ((ObsaliaBaseActivity)getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        // Hides the activity's dialog, and skips this once the fragment is detached.
        ObsaliaBaseActivity obsaliaBaseActivity = (ObsaliaBaseActivity) getActivity();
        if (obsaliaBaseActivity != null) {
            obsaliaBaseActivity.hideDialog();
        }
    }

    @Override
    public void onRefresh() {
        setClearOffers();
        restartEndlessAdapter();
        refreshProgressCallback = new ProgressCallbackForSwipeRefreshLayout(appliedSwipeToRefreshLayout);
        fetchAppliedOffers(service, fetchAppliedOffersCallback, refreshProgressCallback);
    }


    private void fetchAppliedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback) {
        fetchAppliedOffers(service, serviceCallback, null, null);
    }

    private void fetchAppliedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback, String url) {
        fetchAppliedOffers(service, serviceCallback, null, url);
    }

    /**
     * Always requests the first page. Resume, visibility and refresh reach it through the
     * three-argument calls. Without a progress callback, only the result callback is enqueued.
     */
    private void fetchAppliedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<JobsResponse> obsaliaServiceCall = service.getAppliedOffers();
            if (progressCallback != null) {
                obsaliaServiceCall.enqueue(serviceCallback, progressCallback);
            } else {
                obsaliaServiceCall.enqueue(serviceCallback);
            }
        }
    }

    /**
     * A non-null url fetches that page, such as the stored next link; null falls back to the first
     * page.
     */
    private void fetchAppliedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback, String url) {
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<JobsResponse> obsaliaServiceCall;
            if(url != null) {
                obsaliaServiceCall = service.getAppliedOffers(url);
            } else {
                obsaliaServiceCall = service.getAppliedOffers();
            }
            if (progressCallback != null) {
                obsaliaServiceCall.enqueue(serviceCallback, progressCallback);
            } else {
                obsaliaServiceCall.enqueue(serviceCallback);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A null or empty nextUrl means no further page, so nothing is requested. Next-page
        // requests set no clear flag and pass no progress callback, so their jobs append to the
        // list.
        if (nextUrl != null && !nextUrl.isEmpty()) {
            fetchAppliedOffers(service, fetchAppliedOffersCallback, null, nextUrl);
        }
    }
}
