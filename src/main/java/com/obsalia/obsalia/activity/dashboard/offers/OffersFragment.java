/*
 * Shows a paged, searchable and filterable list of job offers and opens a detail screen when an
 * offer is tapped. Each time the fragment becomes visible or resumes, it builds a service call
 * from the saved query and filter lists. The results go to the shared getOffersCallback, which
 * fills an OffersRecyclerViewAdapter wrapped in an endless adapter. The shouldClearOffers flag
 * ties a new first-page request to its response: set before the request, it makes the next
 * successful response replace the list instead of extending it. The next-page link from each
 * response is kept in nextUrl and fetched when the endless adapter asks for more, while the filter
 * screen and the search action view change the saved criteria.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.ObsaliaBaseFragment;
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
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as its own listener for item taps, pull-to-refresh, the endless adapter's load-more
 * requests, search text and search-item expand and collapse. It is also the ProgressCallback that
 * drives the host activity's progress dialog.
 */
public class OffersFragment extends ObsaliaBaseFragment implements
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        ProgressCallback,
        EndlessRecyclerViewAdapter.RequestToLoadMoreListener,
        SearchView.OnQueryTextListener,
        MenuItemCompat.OnActionExpandListener {

    /**
     * Passed to startActivityForResult for the filter screen, but onActivityResult tells outcomes
     * apart by the result code, not by this request code.
     */
    private static final int FILTER_OFFERS_REQUEST_CODE = 104;

    /**
     * Injected in onCreateView, so it is still null if setUserVisibleHint runs before the view
     * exists; getOffersCall then returns null and no request is sent.
     */
    @Inject
    ObsaliaService api;
    @Bind(R.id.offers_list)
    RecyclerView offersList;
    @Bind(R.id.offers_empty_list_message)
    View emptyListView;
    @Bind(R.id.offers_pull_to_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the loaded jobs; it is wrapped by endlessRecyclerViewAdapter, which is the adapter
     * actually attached to the list.
     */
    private OffersRecyclerViewAdapter adapter;
    /**
     * Shows progress on the swipe layout during pull-to-refresh, instead of the activity dialog
     * driven by this fragment's own showProgress and hideProgress.
     */
    private ProgressCallback progressCallbackForSwipeRefreshLayout;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    /**
     * Last value given to setUserVisibleHint; onResume fetches only while it is true.
     */
    private boolean isVisible;
    /**
     * Filter selections returned by the filter screen, null when unset or after the filter screen
     * clears them; each is passed as-is into the service call.
     */
    private List<String> specializationIds;
    private List<String> provincesIds;
    private List<String> typesOfEmploymentIds;
    private List<String> experiencesIds;
    private List<String> industriesIds;
    private List<String> salariesIds;
    /**
     * Search text last applied when the search view collapsed; null when no search has been made
     * or the search view was missing.
     */
    private String query;
    // filter item in action bar
    private MenuItem filterItem;
    private SearchView searchView;
    private MenuItem searchItem;
    /**
     * Last first-page call built from the query and filters; onRefresh sends it again, so a
     * refresh repeats the last criteria.
     */
    private ObsaliaServiceCall<JobsResponse> getOffersCall;
    /**
     * Set to true before a new first page is requested. The next successful response clears the
     * adapter before appending and resets it, while any failure resets it without clearing, so the
     * current list is kept and a later page still appends.
     */
    private AtomicBoolean shouldClearOffers = new AtomicBoolean(false);
    /**
     * Next-page link from the latest typed response, or null when there is none;
     * onLoadMoreRequested fetches it, and whether it is null is passed to the endless adapter.
     */
    private String nextUrl;
    /**
     * Counts calls enqueued through getOffers; from the second one on, getOffers enqueues a clone
     * of the call it is given. It is never reset, so a freshly built call is also cloned once this
     * is above zero.
     */
    private int requestCounter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so the filter and search
        // items would never be wired.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Injection and binding must both finish before initFragment, which reads the bound list
        // and swipe layout and builds the adapters.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_offers,
                container,
                false);
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this, view);

        initFragment();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps references to both items so the filter icon can be swapped after a filter result
        // and the search listeners removed in onDestroy.
        inflater.inflate(R.menu.menu_offers, menu);
        filterItem = menu.findItem(R.id.action_filter);
        searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            MenuItemCompat.setOnActionExpandListener(searchItem, this);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            if (searchView != null) {
                searchView.setOnQueryTextListener(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only the filter item is handled here; the search item works through its action-view
        // listeners.
        switch (item.getItemId()) {
            case R.id.action_filter:
                onFilterButtonClick();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void initFragment() {
        // The adapter starts with an empty list; jobs arrive later through getOffersCallback.
        adapter = getAdapter(getActivity(), new ArrayList<Job>(), this);
        endlessRecyclerViewAdapter = initRecyclerViewAndGetEndlessAdapter(offersList, adapter,
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false),
                new DefaultItemAnimator());
        initSwipeToRefreshLayout(swipeRefreshLayout, this);
        progressCallbackForSwipeRefreshLayout = getProgressCallbackForSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the call from the current fields, so filters stored by onActivityResult, which
        // runs just before onResume when returning from the filter screen, take effect. Passing
        // this shows the activity progress dialog.
        if (isVisible) {
            resetOffersList();
            getOffersCall = getOffersCall(api, query, specializationIds, industriesIds, provincesIds,
                    typesOfEmploymentIds, null, experiencesIds, salariesIds);
            getOffers(getOffersCall, getOffersCallback, this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

        // Becoming visible starts a fresh first page with no progress callback. If this runs
        // before onCreateView, api is still null, getOffersCall returns null and getOffers does
        // nothing.
        if (isVisibleToUser) {
            resetOffersList();
            getOffersCall = getOffersCall(api, query, specializationIds, industriesIds, provincesIds,
                    typesOfEmploymentIds, null, experiencesIds, salariesIds);
            getOffers(getOffersCall, getOffersCallback);
        }
    }

    /**
     * Marks the next successful response to replace the list and restarts the endless adapter's
     * appending. The adapter is null-checked because this can run before initFragment or after
     * onDestroy.
     */
    private void resetOffersList() {
        if (shouldClearOffers != null) {
            shouldClearOffers.set(true);
        }
        if (endlessRecyclerViewAdapter != null) {
            endlessRecyclerViewAdapter.restartAppending();
        }
    }

    private OffersRecyclerViewAdapter getAdapter(Context context,
                                                 List<Job> jobs,
                                                 AdapterView.OnItemClickListener itemClickListener) {
        return new OffersRecyclerViewAdapter(context, jobs, itemClickListener);
    }

    /**
     * Returns null without touching the list if the list, adapter or layout manager is missing;
     * the animator is optional.
     */
    private EndlessRecyclerViewAdapter initRecyclerViewAndGetEndlessAdapter(RecyclerView recyclerView,
                                                                            OffersRecyclerViewAdapter adapter,
                                                                            RecyclerView.LayoutManager layoutManager,
                                                                            RecyclerView.ItemAnimator itemAnimator) {
        EndlessRecyclerViewAdapter endlessAdapter = null;

        if (recyclerView != null && adapter != null && layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
            if (itemAnimator != null) {
                recyclerView.setItemAnimator(itemAnimator);
            }

            // Wraps the jobs adapter so the list can ask this fragment for more items at its end
            // through onLoadMoreRequested.
            endlessAdapter = new EndlessRecyclerViewAdapter(getActivity(),
                    adapter,
                    this,
                    true,
                    false);
            // Starts the wrapper with the same "more may follow" flag that success later sets from
            // whether a next link exists.
            endlessAdapter.onDataReady(true);
            recyclerView.setAdapter(endlessAdapter);
        }

        return endlessAdapter;
    }

    private void initSwipeToRefreshLayout(SwipeRefreshLayout swipeRefreshLayout,
                                          SwipeRefreshLayout.OnRefreshListener onRefreshListener) {

        if (swipeRefreshLayout != null && onRefreshListener != null) {
            // Nothing is wired if either argument is null.
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.blue));
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    private ProgressCallback getProgressCallbackForSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        return new ProgressCallbackForSwipeRefreshLayout(swipeRefreshLayout);
    }

    private ObsaliaServiceCall<JobsResponse> getOffersCall(ObsaliaService api,
                                                            String query,
                                                            List<String> specializationIds,
                                                            List<String> industryIds,
                                                            List<String> provinceIds,
                                                            List<String> jobTypeIds,
                                                            List<String> experienceIdLTE,
                                                            List<String> experienceIdGTE,
                                                            List<String> salariesIds) {
        // Yields null while api is not injected. The two experience lists reach the service in
        // GTE-then-LTE order, the reverse of this method's parameters; callers pass null as the
        // LTE list, so the service receives experiencesIds first and null second.
        return api != null ? api.getJobsOffers(query, specializationIds, industryIds, provinceIds,
                jobTypeIds, experienceIdGTE, experienceIdLTE, salariesIds) : null;
    }

    /**
     * Enqueues without a progress callback, so no progress UI is shown for this request.
     */
    private void getOffers(ObsaliaServiceCall<JobsResponse> getOffersCall,
                           ObsaliaServiceCallback getOffersCallback) {
        getOffers(getOffersCall, getOffersCallback, null);
    }

    private void getOffers(ObsaliaServiceCall<JobsResponse> getOffersCall,
                           ObsaliaServiceCallback getOffersCallback,
                           ProgressCallback progressCallback) {
        // A null call, as when api was not yet injected, sends nothing and leaves the counter
        // unchanged.
        if (getOffersCall != null) {
            // The first request sends the call as given, and later ones send a clone, so an
            // already enqueued call object is not enqueued again. Example: with the counter at 0
            // the call is enqueued and the counter becomes 1; a following refresh enqueues a clone
            // and makes it 2. The clone is local, so the field keeps the original.
            if (requestCounter > 0) {
                getOffersCall = getOffersCall.clone();
            }

            if (progressCallback != null) {
                getOffersCall.enqueue(getOffersCallback, progressCallback);
            } else {
                getOffersCall.enqueue(getOffersCallback);
            }

            requestCounter++;
        }
    }

    /**
     * Shared by every request here: first pages, refreshes, searches and next pages. Each method
     * returns early once getActivity() is null, since the activity is needed to reach the UI
     * thread.
     */
    private ObsaliaServiceCallback getOffersCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (getActivity() == null) {
                return;
            }
            // A null body fails the instanceof test, so such a response is ignored entirely and
            // nextUrl keeps its old value.
            if (response != null && response.body() instanceof JobsResponse) {
                final JobsResponse jobsResponse = (JobsResponse) response.body();
                if (response.isSuccess()) {

                    // A missing jobs list becomes empty so the append and empty-view logic below
                    // still run.
                    if (jobsResponse.jobs == null) {
                        jobsResponse.jobs = new ArrayList<>();
                    }
                    // Clearing and appending run in one UI-thread task. clearJobs calls
                    // runOnUiThread from the UI thread, which runs its task at once, so the list
                    // is cleared before the new page is appended.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                if (shouldClearOffers.get()) {
                                    clearJobs();
                                }
                                adapter.append(jobsResponse.jobs);
                                // An empty list after the append shows the empty-list message;
                                // otherwise the message is hidden.
                                if (adapter == null || adapter.getItemCount() == 0) {
                                    setEmptyListView(emptyListView, View.VISIBLE);
                                } else {
                                    setEmptyListView(emptyListView, View.INVISIBLE);
                                }
                            }
                        }
                    });
                } else {
                    // A typed body on a response that is not a success still empties the list.
                    clearJobs();
                }
                // Updated whether or not the response succeeded; a missing meta, links or next
                // link sets it to null and ends paging.
                if (jobsResponse.meta != null && jobsResponse.meta.links != null && jobsResponse.meta.links.next != null) {
                    nextUrl = jobsResponse.meta.links.next;
                } else {
                    nextUrl = null;
                }

                // Tells the endless adapter whether a next page exists.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (endlessRecyclerViewAdapter != null) {
                            endlessRecyclerViewAdapter.onDataReady(nextUrl != null);
                        }
                    }
                });
            }
        }

        // Every failure method follows the same steps: drop the pending clear so the current list
        // is kept, show the empty message only if the list is empty, tell the endless adapter no
        // more data follows, then log. This one also shows an unauthenticated message.
        @Override
        public void unauthenticated(Response<?> response) {
            if (getActivity() == null) {
                return;
            }
            if (shouldClearOffers.get()) {
                shouldClearOffers.set(false);
            }

            // With adapter null this falls to the else branch and hides the message.
            if (adapter != null && adapter.getItemCount() == 0) {
                setEmptyListView(emptyListView, View.VISIBLE);
            } else {
                setEmptyListView(emptyListView, View.INVISIBLE);
            }

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (endlessRecyclerViewAdapter != null) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                }
            });

            if (response != null && response.raw() != null) {
                Timber.d("Get offers - unauthenticated, body: %s", response.raw()
                        .toString());
            }
            // Only this method and networkError tell the user; the other failures are only logged.
            showMessage(getString(R.string.error_unauthenticated));
        }

        // Logs the raw response; the parsed ErrorsResponse is not read.
        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (getActivity() == null) {
                return;
            }

            if (shouldClearOffers.get()) {
                shouldClearOffers.set(false);
            }

            if (adapter != null && adapter.getItemCount() == 0) {
                setEmptyListView(emptyListView, View.VISIBLE);
            } else {
                setEmptyListView(emptyListView, View.INVISIBLE);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (endlessRecyclerViewAdapter != null) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                }
            });

            if (response != null && response.raw() != null) {
                Timber.d("Get offers - client error, body: %s", response.raw()
                        .toString());
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (getActivity() == null) {
                return;
            }

            if (shouldClearOffers.get()) {
                shouldClearOffers.set(false);
            }

            if (adapter != null && adapter.getItemCount() == 0) {
                setEmptyListView(emptyListView, View.VISIBLE);
            } else {
                setEmptyListView(emptyListView, View.INVISIBLE);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (endlessRecyclerViewAdapter != null) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                }
            });

            if (response != null && response.raw() != null) {
                Timber.d("Get offers - server error, body: %s", response.raw()
                        .toString());
            }
        }

        // After the shared steps, also shows the base fragment's connection-problem message.
        @Override
        public void networkError(IOException e) {
            if (getActivity() == null) {
                return;
            }

            if (shouldClearOffers.get()) {
                shouldClearOffers.set(false);
            }

            if (adapter != null && adapter.getItemCount() == 0) {
                setEmptyListView(emptyListView, View.VISIBLE);
            } else {
                setEmptyListView(emptyListView, View.INVISIBLE);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (endlessRecyclerViewAdapter != null) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                }
            });

            showConnectionProblemError();
            Timber.e(e, "Get offers - network error");
        }

        // After the shared steps it is only logged; the user sees no message.
        @Override
        public void unexpectedError(Throwable t) {
            if (getActivity() == null) {
                return;
            }

            if (shouldClearOffers.get()) {
                shouldClearOffers.set(false);
            }

            if (adapter != null && adapter.getItemCount() == 0) {
                setEmptyListView(emptyListView, View.VISIBLE);
            } else {
                setEmptyListView(emptyListView, View.INVISIBLE);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (endlessRecyclerViewAdapter != null) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                }
            });

            Timber.e(t, "Get offers - unexpected error");
        }
    };


    /**
     * A job without links opens nothing. The job goes to the detail screen as a JSON string under
     * the "job" extra, and if serialization fails the screen still opens without that extra.
     */
    private void openJobDetails(Job job) {
        if (job != null && job.links != null) {
            Intent intent = new Intent(getActivity(), OfferDetailsActivity.class);
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                intent.putExtra("job", objectMapper.writeValueAsString(job));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            startActivity(intent);
        }
    }

    /**
     * Posts the visibility change to the UI thread; getActivity() must be non-null, which the
     * callbacks check before calling this.
     */
    private void setEmptyListView(final View emptyListView, final int visible) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (emptyListView != null) {
                    emptyListView.setVisibility(visible);
                }
            }
        });
    }

    /**
     * Removes the listeners this fragment registered and drops its view, adapter and filter
     * references. A response still arriving afterwards finds adapter, endlessRecyclerViewAdapter
     * and emptyListView null, so their checks skip the list updates.
     */
    @Override
    public void onDestroy() {
        if (endlessRecyclerViewAdapter != null) {
            endlessRecyclerViewAdapter = null;
        }
        if (searchItem != null) {
            MenuItemCompat.setOnActionExpandListener(searchItem, null);
            searchItem = null;
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }

        if (adapter != null) {
            adapter.removeOnItemClickListener();
            adapter = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout = null;
        }
        // The cast holds because this field is only ever assigned from
        // getProgressCallbackForSwipeRefreshLayout.
        if (progressCallbackForSwipeRefreshLayout != null) {
            ((ProgressCallbackForSwipeRefreshLayout) progressCallbackForSwipeRefreshLayout).onDestroy();
            progressCallbackForSwipeRefreshLayout = null;
        }
        filterItem = null;
        endlessRecyclerViewAdapter = null;
        specializationIds = null;
        provincesIds = null;
        experiencesIds = null;
        salariesIds = null;
        typesOfEmploymentIds = null;
        industriesIds = null;
        getOffersCall = null;
        offersList = null;
        emptyListView = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Posts the clear to the UI thread and resets shouldClearOffers there; neither happens if the
     * adapter is gone.
     */
    private void clearJobs() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    if (shouldClearOffers != null) {
                        shouldClearOffers.set(false);
                    }
                    adapter.clear();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the loaded jobs, such as -1 or one past the last job.
        if (adapter != null && position > -1 && position < adapter.getItemCount()) {
            Job job = adapter.getItem(position);
            if (job != null) {
                openJobDetails(job);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh sends the stored call again with the last query and filters, replacing the
        // list. With the counter above zero a clone is sent, and progress shows on the swipe
        // layout.
        shouldClearOffers.set(true);

        if (endlessRecyclerViewAdapter != null) {
            endlessRecyclerViewAdapter.restartAppending();
        }

        getOffers(getOffersCall, getOffersCallback, progressCallbackForSwipeRefreshLayout);
    }

    /**
     * Builds and stores a new first-page call and enqueues it directly rather than through
     * getOffers, so requestCounter is untouched. Progress shows through this fragment's dialog
     * methods, and the endless adapter is not restarted here. Nothing happens if api or the
     * callback is null.
     */
    private void refreshJobsList(ObsaliaService api,
                                 ObsaliaServiceCallback getJobsCallback,
                                 String query,
                                 List<String> specializationsIds,
                                 List<String> industriesIds,
                                 List<String> provincesIds,
                                 List<String> jobTypeIds,
                                 List<String> experienceLTEId,
                                 List<String> experienceGTEId,
                                 List<String> salariesIds) {

        if (api != null && getJobsCallback != null) {
            shouldClearOffers.set(true);

            getOffersCall = getOffersCall(api,
                    query,
                    specializationsIds,
                    industriesIds,
                    provincesIds,
                    jobTypeIds,
                    experienceLTEId,
                    experienceGTEId,
                    salariesIds);

            getOffersCall.enqueue(getJobsCallback, this);
        }
    }

    /**
     * Requires the host activity to be an ObsaliaBaseActivity and the fragment to be attached.
     */
    @Override
    public void showProgress() {
        ((ObsaliaBaseActivity) getActivity()).showProgress();
    }

    /**
     * Skips the dialog call once the fragment is detached.
     */
    @Override
    public void hideProgress() {
        ObsaliaBaseActivity activity = ((ObsaliaBaseActivity) getActivity());

        if (activity != null) {
            activity.hideDialog();
        }
    }

    /**
     * A filter result replaces only the lists whose keys it carries and keeps the others; the
     * first page with the new filters is fetched by onResume, which follows this call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // filters chosen in the filter screen
        if (resultCode == OffersFilterActivity.RESULT_CODE_FILTER && data != null) {

            if (data.hasExtra("q[job_specializations_specialization_id_eq]")) {
                specializationIds = data.getStringArrayListExtra("q[job_specializations_specialization_id_eq]");
            }

            if (data.hasExtra("q[salaray_range_min_gteq]")) {
                salariesIds = data.getStringArrayListExtra("q[salaray_range_min_gteq]");
            }

            if (data.hasExtra("q[industry_id_eq]")) {
                industriesIds = data.getStringArrayListExtra("q[industry_id_eq]");
            }

            if (data.hasExtra("q[job_type_id_eq]")) {
                typesOfEmploymentIds = data.getStringArrayListExtra("q[job_type_id_eq]");
            }

            if (data.hasExtra("q[province_id_in]")) {
                provincesIds = data.getStringArrayListExtra("q[province_id_in]");
            }

            if (data.hasExtra("q[experience_id_gteq]")) {
                experiencesIds = data.getStringArrayListExtra("q[experience_id_gteq]");
            }

            // All six null means no filter is active, so the plain icon is restored. Otherwise the
            // selected icon shows and the next successful first page replaces the list. Example: a
            // result carrying only the industry key makes industriesIds non-null, so the filter
            // shows as active.
            if (specializationIds == null &&
                    industriesIds == null &&
                    provincesIds == null &&
                    typesOfEmploymentIds == null &&
                    experiencesIds == null &&
                    salariesIds == null) {
                setMenuButton(filterItem, R.drawable.ic_filter);
            } else {
                setMenuButton(filterItem, R.drawable.ic_filter_selected);
                shouldClearOffers.set(true);
                // reset counter
                if (endlessRecyclerViewAdapter != null) {
                    endlessRecyclerViewAdapter.restartAppending();
                }
            }
        }

        // filters reset in the filter screen
        if (resultCode == OffersFilterActivity.RESULT_CODE_CLEAR) {
            specializationIds = null;
            industriesIds = null;
            provincesIds = null;
            typesOfEmploymentIds = null;
            experiencesIds = null;
            salariesIds = null;

            setMenuButton(filterItem, R.drawable.ic_filter);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadMoreJobs(api, nextUrl);

    }

    /**
     * Fetches the next page by its full link rather than by criteria, and leaves shouldClearOffers
     * alone so the page is appended. It bypasses getOffers and requestCounter and shows no
     * progress.
     */
    private void loadMoreJobs(ObsaliaService api, String nextPage) {
        if (api != null && nextPage != null) {
            ObsaliaServiceCall<JobsResponse> getJobsCall = api.getNextJobs(nextPage);
            getJobsCall.enqueue(getOffersCallback);
        }
    }

    /**
     * Sends the current selections to the filter screen under the same keys onActivityResult reads
     * back, plus an experience upper-bound key that onActivityResult does not read. The casts hold
     * because every non-null list here came from getStringArrayListExtra, which returns an
     * ArrayList.
     */
    private void startFilterOffers(List<String> specializationIds,
                                   List<String> industryIds,
                                   List<String> provinceIds,
                                   List<String> jobTypeId,
                                   List<String> experienceLtId,
                                   List<String> experienceGtId,
                                   List<String> salariesId) {
        Intent intent = new Intent(getActivity(), OffersFilterActivity.class);

        if (specializationIds != null) {
            intent.putStringArrayListExtra("q[job_specializations_specialization_id_eq]", (ArrayList<String>) specializationIds);
        }
        if (industryIds != null) {
            intent.putStringArrayListExtra("q[industry_id_eq]", (ArrayList<String>) industryIds);
        }
        if (provinceIds != null) {
            intent.putStringArrayListExtra("q[province_id_in]", (ArrayList<String>) provinceIds);
        }
        if (jobTypeId != null) {
            intent.putStringArrayListExtra("q[job_type_id_eq]", (ArrayList<String>) jobTypeId);
        }
        if (experienceLtId != null) {
            intent.putStringArrayListExtra("q[experience_id_lteq]", (ArrayList<String>) experienceLtId);
        }
        if (experienceGtId != null) {
            intent.putStringArrayListExtra("q[experience_id_gteq]", (ArrayList<String>) experienceGtId);
        }
        if (salariesId != null) {
            intent.putStringArrayListExtra("q[salaray_range_min_gteq]", (ArrayList<String>) salariesId);
        }
        startActivityForResult(intent, FILTER_OFFERS_REQUEST_CODE);
    }

    /**
     * The experience upper bound is passed as null, so that key never reaches the filter screen
     * from here.
     */
    public void onFilterButtonClick() {
        startFilterOffers(specializationIds,
                industriesIds,
                provincesIds,
                typesOfEmploymentIds,
                null,
                experiencesIds,
                salariesIds);
    }

    /**
     * Null-safe because filterItem is null until the menu is created and again after onDestroy.
     */
    public void setMenuButton(MenuItem item, @DrawableRes int drawable) {
        if (item != null) {
            item.setIcon(drawable);
        }
    }

    /**
     * A non-empty query marks the search icon as selected; null or empty text restores the plain
     * icon.
     */
    private void setSearchButton(String query, MenuItem item) {
        if (item != null) {
            if (query != null && query.length() > 0) {
                setMenuButton(item, R.drawable.ic_search_selected);
            } else {
                setMenuButton(item, R.drawable.ic_search);
            }
        }
    }

    /**
     * Puts the saved query back into the search view 200 ms after it expands, posted on the main
     * looper, without submitting it. Returning true lets the item expand.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        if (item != null && item.getItemId() == R.id.action_search && searchView != null && query != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(query, false);
                }
            };

            new Handler(getActivity().getMainLooper()).postDelayed(r, 200);
        }
        return true;
    }

    /**
     * Collapsing the search item is where a search is applied. A request is sent only when the
     * text differs from the saved query or none is saved. Example: saved "java" with text "java"
     * sends nothing, text "kotlin" searches, and with nothing saved even empty text "" sends a
     * request. The text is then saved.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (item != null && item.getItemId() == R.id.action_search) {
            if (searchView != null) {
                CharSequence query = searchView.getQuery();
                if (query != null) {
                    setSearchButton(query.toString(), item);
                    if (this.query == null || !query.toString().equals(this.query)) {
                        refreshJobsList(api,
                                getOffersCallback,
                                query.toString(),
                                specializationIds,
                                industriesIds,
                                provincesIds,
                                typesOfEmploymentIds,
                                null,
                                experiencesIds,
                                salariesIds);
                    }
                    this.query = query.toString();
                }
                else {
                    // With no text from the search view, the saved query is dropped and the list
                    // is reloaded without one.
                    this.query = null;
                    refreshJobsList(api,
                            getOffersCallback,
                            this.query,
                            specializationIds,
                            industriesIds,
                            provincesIds,
                            typesOfEmploymentIds,
                            null,
                            experiencesIds,
                            salariesIds);
                }
            }
            else {
                // Here query is the field, since the local query is out of scope; without a search
                // view the saved search is dropped and the list reloaded.
                query = null;
                refreshJobsList(api,
                        getOffersCallback,
                        query,
                        specializationIds,
                        industriesIds,
                        provincesIds,
                        typesOfEmploymentIds,
                        null,
                        experiencesIds,
                        salariesIds);
            }
        }
        // Returning true lets the item collapse.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting collapses the search item, which calls onMenuItemActionCollapse, and the
        // search is sent from there.
        MenuItemCompat.collapseActionView(searchItem);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing sends no request; only collapsing the search item applies the text.
        return true;
    }
}
