/*
 * Shows a paged list of personalized job offers to a signed-in user, or a sign-in and sign-up
 * prompt to anyone else. onCreateView picks the layout from the authentication state. Only the
 * signed-in branch builds an OffersRecyclerViewAdapter wrapped in an EndlessRecyclerViewAdapter,
 * so adapter stays null with the prompt layout and later steps check for that. First-page fetches
 * run on resume, on becoming visible with an empty list, and on swipe-to-refresh; each sets
 * shouldClearOffers so the next successful page replaces the list. Load-more requests follow
 * nextUrl and append. One shared callback updates the items, nextUrl and the empty-view
 * visibility, and shows a message for each kind of failure.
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

public class PersonalizedFragment extends ObsaliaBaseFragment implements AdapterView.OnItemClickListener, ProgressCallback, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    /**
     * These fields are nullable because the sign-in layout has none of these ids, so binding
     * leaves them null there.
     */
    @Nullable
    @Bind(R.id.personalized_list) RecyclerView personalizedRecyclerView;
    @Nullable @Bind(R.id.personalized_refresh) SwipeRefreshLayout personalizedSwipeToRefreshLayout;
    @Nullable @Bind(R.id.personalized_empty_view) View emptyPersonalizedView;

    /**
     * Filled in onCreate, before onCreateView reads preferences to choose a layout.
     */
    @Inject ObsaliaService service;
    @Inject ObsaliaSharedPreferences preferences;

    private OffersRecyclerViewAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    /**
     * Holds the last value passed to setUserVisibleHint. It starts false, and
     * fetchPersonalizedOffers() does nothing until it is true.
     */
    private boolean isVisible;
    /**
     * Next-page link from the latest successful response, or null when no further page was given.
     * onLoadMoreRequested sends a request only when this is non-null.
     */
    private String nextUrl;

    /**
     * Set to true before each first-page fetch. It is reset to false by the first success that
     * carries jobs, which clears the list before appending, so a refresh replaces the items
     * instead of adding to them.
     */
    private AtomicBoolean shouldClearOffers = new AtomicBoolean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerInjector.get().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v;
        // The authentication state is read once per view creation. A sign-in made later does not
        // change the layout until the view is created again.
        if (preferences.isUserAuthenticated()) {
            v = layoutInflater.inflate(R.layout.fragment_personalized, container, false);
            ButterKnife.bind(this, v);
            initView();
        } else {
            v = layoutInflater.inflate(R.layout.fragment_profile_sign_in , container, false);
            ButterKnife.bind(this, v);
        }

        return v;
    }


    /**
     * Order matters here: the plain adapter must exist before it is wrapped, and the wrapper must
     * exist before it is set on the RecyclerView. onDataReady(true) lets the endless adapter ask
     * for more until a response says otherwise. If getActivity() is null, the adapters come back
     * null and initRecyclerView returns early.
     */
    private void initView() {
        adapter = getAdapter(getActivity(), this);
        endlessRecyclerViewAdapter = getEndlessAdapter(getActivity(), adapter,this);
        endlessRecyclerViewAdapter.onDataReady(true);
        initRecyclerView(getActivity(), personalizedRecyclerView, endlessRecyclerViewAdapter);
        initSwipeToRefreshLayout(getActivity(), personalizedSwipeToRefreshLayout, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume asks again for the first page, subject to the visibility and sign-in
        // checks.
        fetchPersonalizedOffers();
    }

    /**
     * This can run before onCreateView, while adapter is still null; then nothing is fetched here
     * and onResume covers it. A refetch happens only when the list is empty, so returning to a
     * filled page keeps its items.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

        if (adapter != null && adapter.getItemCount() == 0) {
            fetchPersonalizedOffers();
        }
    }

    private void fetchPersonalizedOffers() {
        if (isVisible && preferences.isUserAuthenticated()) {
            // Mark the list for replacement and let the endless adapter append again, then fetch
            // the first page with this fragment as the progress callback.
            setClearOffers();
            restartEndlessAdapter();
            fetchPersonalizedOffers(service, fetchPersonalizedOffersCallback, this);
        }
    }

    @Nullable @OnClick ({R.id.profile_sign_up, R.id.profile_sign_in}) public void onSignButtonsClick (View view) {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.profile_sign_up:
                openSignUp();
                break;
            case R.id.profile_sign_in:
                openSignIn();
                break;
        }
    }

    /**
     * onDestroy sets this to null. Any fetch started after that returns at once, because every
     * fetch overload checks for a null callback.
     */
    private ObsaliaServiceCallback fetchPersonalizedOffersCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            // getActivity() is null once the fragment is detached, so responses that arrive after
            // that are dropped.
            if (getActivity() == null) return;

            // A failed status or a body that is not a JobsResponse is treated as no response. The
            // visibility is still refreshed, so the empty view shows when nothing has loaded.
            if (response == null || !response.isSuccess() || !(response.body() instanceof JobsResponse)) {
                if (adapter != null) {
                    setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
                }
                Timber.d("Fetch personalized offers failed - no response");
                showMessage(getString(R.string.general_no_response_error_title), getString(R.string.general_no_response_error_message));
                return;
            }

            final JobsResponse jobsResponse = (JobsResponse) response.body();
            if (jobsResponse != null && jobsResponse.jobs != null) {
                // List changes are posted to the UI thread, and the clear and the append run
                // together in one runnable. nextUrl and onDataReady below are updated at once on
                // the calling thread, not inside the runnable.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            if (shouldClearOffers.get()) {
                                adapter.clear();
                                shouldClearOffers.set(false);
                            }

                            adapter.append(jobsResponse.jobs);
                            setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
                        }
                    }
                });

                // Example: if meta.links.next holds a page URL, nextUrl keeps it and
                // onDataReady(true) allows another load-more request. If meta, links or next is
                // missing, nextUrl becomes null and onDataReady(false) stops further requests.
                if (jobsResponse.meta != null && jobsResponse.meta.links != null && jobsResponse.meta.links.next != null) {
                    nextUrl = jobsResponse.meta.links.next;
                } else {
                    nextUrl = null;
                }
                endlessRecyclerViewAdapter.onDataReady(nextUrl != null);
            } else if (adapter != null) {
                setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
            }
        }

        // Each failure handler below follows the same steps: drop the response if detached, log
        // it, set visibility from the current item count, then show a titled message.
        @Override
        public void unauthenticated(Response<?> response) {
            if (getActivity() == null) return;

            if (response != null && response.raw() != null) {
                Timber.d("Fetch personalized offers failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch personalized offers failed - unauthenticated");
            }

            if (adapter != null) {
                setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_unauthenticated_error_title), getString(R.string.general_unauthenticated_error_message));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (getActivity() == null) return;

            if (response != null && response.raw() != null) {
                Timber.d("Fetch personalized offers failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch personalized offers failed - client error");
            }

            if (adapter != null) {
                setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_client_error_title), getString(R.string.general_client_error_message));
        }

        @Override
        public void serverError(Response<?> response) {
            if (getActivity() == null) return;

            if (response != null && response.raw() != null) {
                Timber.d("Fetch personalized offers failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Fetch personalized offers failed - no response");
            }

            if (adapter != null) {
                setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_client_error_title), getString(R.string.general_client_error_message));
        }

        @Override
        public void networkError(IOException e) {
            if (getActivity() == null) return;

            Timber.e(e, "Fetch personalized offers failed - connection problem");

            if (adapter != null) {
                setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
            }
            // A network failure shows the base connection-problem message instead of a titled one.
            showConnectionProblemError();
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (getActivity() == null) return;

            Timber.e(t, "Fetch personalized offers failed - unexpected error");

            if (adapter != null) {
                setPersonalizedView(getActivity(), personalizedRecyclerView, emptyPersonalizedView, adapter.getItemCount() > 0);
            }
            showMessage(getString(R.string.general_unexpected_error_title), getString(R.string.general_unexpected_error_message));
        }
    };

    private void setClearOffers() {
        if (shouldClearOffers != null) {
            shouldClearOffers.set(true);
        }
    }

    /**
     * Lets the endless adapter request pages again after an earlier onDataReady(false) stopped it,
     * so a refreshed list can page once more.
     */
    private void restartEndlessAdapter() {
        if (endlessRecyclerViewAdapter != null) {
            endlessRecyclerViewAdapter.restartAppending();
        }
    }

    @Nullable @OnClick (R.id.personalized_empty_list_add_button) public void onAddButtonClick() {
        openIndustrySpecializationView(this);
    }

    /**
     * Returns null when any argument is null, for example when getActivity() is null. The two
     * boolean flags go to the library constructor as given.
     */
    private EndlessRecyclerViewAdapter getEndlessAdapter(Context context, OffersRecyclerViewAdapter adapter, EndlessRecyclerViewAdapter.RequestToLoadMoreListener requestToLoadMoreListener) {
        EndlessRecyclerViewAdapter endlessRecyclerViewAdapter = null;

        if (context != null && adapter != null && requestToLoadMoreListener != null) {
            endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(context, adapter, requestToLoadMoreListener, true, false);
        }

        return endlessRecyclerViewAdapter;
    }

    private void openIndustrySpecializationView(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), IndustriesSpecializationsBasicActivity.class);
        fragment.startActivity(intent);
    }


    /**
     * Drops the view, adapter and callback references. Fetches started after this return early
     * because the callback is null.
     */
    @Override
    public void onDestroy() {
        personalizedRecyclerView = null;
        personalizedSwipeToRefreshLayout = null;
        adapter = null;
        fetchPersonalizedOffersCallback = null;

        // ButterKnife.unbind clears the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Does nothing with the sign-in layout, which has no refresh view. Otherwise a pull-down calls
     * onRefresh on this fragment.
     */
    private void initSwipeToRefreshLayout(Context context, SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        if (context == null || swipeRefreshLayout == null || onRefreshListener == null) return;

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * The adapter starts with an empty list and gets items only from append in the success
     * callback. Item clicks come back through onItemClick.
     */
    private OffersRecyclerViewAdapter getAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener) {
        OffersRecyclerViewAdapter adapter = null;

        if (context != null && onItemClickListener != null) {
            adapter = new OffersRecyclerViewAdapter(context, new ArrayList<Job>(), onItemClickListener);
        }

        return adapter;
    }

    private void initRecyclerView(Context context, RecyclerView recyclerView, EndlessRecyclerViewAdapter adapter) {
        if (context == null || recyclerView == null || adapter == null) return;

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The position is checked against the item count. Example: with 3 items, position 3 or -1
     * leaves job null, and openJobDetails then returns without opening anything.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Job job = null;

        if (adapter != null) {
            if (position > -1 && position < adapter.getItemCount()) {
                job = adapter.getItem(position);
            }
        }
        openJobDetails(this, job);
    }

    /**
     * The job is passed as a JSON string extra under the key "job", written with Jackson. If
     * serialization fails, the stack trace is printed and the details screen still opens, without
     * that extra.
     */
    private void openJobDetails(Fragment fragment, Job job) {
        if (fragment == null || job == null) return;

        Intent intent = new Intent(fragment.getActivity(), OfferDetailsActivity.class);
        ObjectMapper mapper = new ObjectMapper();

        try {
            intent.putExtra("job", mapper.writeValueAsString(job));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        fragment.startActivity(intent);
    }

    /**
     * Posted to the UI thread because the callbacks may run on another thread. Exactly one of the
     * two views is shown: true makes the list VISIBLE and the empty view GONE, and false does the
     * reverse.
     */
    private void setPersonalizedView(FragmentActivity activity, final RecyclerView personalizedRecyclerView, final View emptyPersonalizedListView, final boolean hasPersonalizedOffers) {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (personalizedRecyclerView != null) {
                    personalizedRecyclerView.setVisibility(hasPersonalizedOffers ? View.VISIBLE : View.GONE);
                }
                if (emptyPersonalizedListView != null) {
                    emptyPersonalizedListView.setVisibility(!hasPersonalizedOffers ? View.VISIBLE : View.GONE);
                }
            }
        });

    }

    /**
     * Called for fetches started from fetchPersonalizedOffers(), which pass this fragment as the
     * progress callback. Swipe refreshes report progress through the refresh layout instead.
     */
    @Override
    public void showProgress() {
        ((ObsaliaBaseActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        ObsaliaBaseActivity activity = (ObsaliaBaseActivity)getActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the list the same way as fetchPersonalizedOffers(), but skips the visibility and
        // sign-in checks.
        setClearOffers();
        restartEndlessAdapter();
        fetchPersonalizedOffers(service, fetchPersonalizedOffersCallback, new ProgressCallbackForSwipeRefreshLayout(personalizedSwipeToRefreshLayout));
    }

    /**
     * The two-argument and URL overloads pass to the four-argument one with no progress callback.
     */
    private void fetchPersonalizedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback) {
        fetchPersonalizedOffers(service, serviceCallback, null, null);
    }
    private void fetchPersonalizedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback, String url) {
        fetchPersonalizedOffers(service, serviceCallback, null, url);
    }
    /**
     * Always requests the first page. The progress callback is attached only when one is given.
     */
    private void fetchPersonalizedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {
        if (service == null || serviceCallback == null) return;

        ObsaliaServiceCall<JobsResponse> call = service.getPersonalizedOffers();
        if (progressCallback != null) {
            call.enqueue(serviceCallback, progressCallback);
        } else {
            call.enqueue(serviceCallback);
        }
    }
    /**
     * A null url requests the first page; any other value requests that next-page URL.
     */
    private void fetchPersonalizedOffers(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback, String url) {
        if (service == null || serviceCallback == null) return;

        ObsaliaServiceCall<JobsResponse> call;
        if (url != null) {
            call = service.getPersonalizedOffers(url);
        } else {
            call = service.getPersonalizedOffers();
        }

        if (progressCallback != null) {
            call.enqueue(serviceCallback, progressCallback);
        } else {
            call.enqueue(serviceCallback);
        }
    }

    /**
     * A load-more request passes no progress callback and leaves shouldClearOffers unchanged, so
     * its page is appended. When nextUrl is null, nothing is requested.
     */
    @Override
    public void onLoadMoreRequested() {
        if (nextUrl != null) {
            fetchPersonalizedOffers(service, fetchPersonalizedOffersCallback, null, nextUrl);
        }
    }
}
