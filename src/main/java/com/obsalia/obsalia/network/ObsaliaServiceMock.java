/*
 * Implements ObsaliaService in memory, so job-list calls answer with three fixed offers without
 * any network access. getJobsOffers and getNextJobs each return a new anonymous ObsaliaServiceCall
 * from getJobsOffersCall. That call's enqueue reports success synchronously on the calling thread,
 * showing and hiding progress around building the list, and its get returns the same list
 * directly. The BehaviorDelegate from Retrofit's mock module is taken in the constructor.
 */
package com.obsalia.obsalia.network;

import android.support.annotation.NonNull;

import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.ApplyJobBody;
import com.obsalia.obsalia.network.request.CandidateRequest;
import com.obsalia.obsalia.network.request.OAuthTokenRequest;
import com.obsalia.obsalia.network.response.CandidateResponse;
import com.obsalia.obsalia.network.response.ConfigsResponse;
import com.obsalia.obsalia.network.response.JobLinks;
import com.obsalia.obsalia.network.response.OAuthTokenResponse;
import com.obsalia.obsalia.network.response.offers.Job;
import com.obsalia.obsalia.network.response.offers.JobResponse;
import com.obsalia.obsalia.network.response.offers.JobsResponse;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.profile.ProfileResponse;
import com.obsalia.obsalia.network.response.profile.education.EducationItemResponse;
import com.obsalia.obsalia.network.response.profile.education.EducationItemsResponse;
import com.obsalia.obsalia.network.response.profile.employment.EmploymentResponse;
import com.obsalia.obsalia.network.response.profile.employment.EmploymentsResponse;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguageResponse;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguagesResponse;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkillResponse;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkillsResponse;
import com.obsalia.obsalia.network.response.profile.training.TrainingResponse;
import com.obsalia.obsalia.network.response.profile.training.TrainingsResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.mock.BehaviorDelegate;

public class ObsaliaServiceMock implements ObsaliaService {

    private BehaviorDelegate<ObsaliaService> delegate;

    public ObsaliaServiceMock(BehaviorDelegate<ObsaliaService> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ObsaliaServiceCall<OAuthTokenResponse> getToken(@Body OAuthTokenRequest request) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ProfileResponse> getProfile() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> getAuthorizeCode(@Query("response_type") String responseType, @Query("redirect_uri") String uri, @Query("client_id") String appId, @Query("fb_token") String facebookToken) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<EducationItemResponse> addEducationItem(@QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> signUpNewUser(@Body CandidateRequest request) {
        return null;
    }

    /**
     * Every filter argument is ignored: whatever query or id lists are passed, the result is the
     * same three offers.
     */
    @Override
    public ObsaliaServiceCall<JobsResponse> getJobsOffers(@Query("q[content_matches_tsquery]") String query,
                                                           @Query("q[job_specializations_specialization_id_eq]") List<String> functionalAreasIds,
                                                           @Query("q[industry_id_eq]") List<String> industriesIds,
                                                           @Query("q[province_id_in]") List<String> provincesIds,
                                                           @Query("q[job_type_id_eq]") List<String> typesOfEmploymentIds,
                                                           @Query("q[experience_id_gteq]") List<String> experienceGreatId,
                                                           @Query("q[experience_id_lteq]") List<String> experienceLowerId,
                                                           @Query("q[salaray_range_min_gteq]") List<String> salaryIds) {

        return getJobsOffersCall();
    }

    @Override
    public ObsaliaServiceCall<JobResponse> fetchJob(@Url String href) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> applyJob(@Url String href, @Body ApplyJobBody applyJobBody) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> applyJob(@Url String href) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> withdrawJob(@Url String href) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<PickList> getPickList() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ProfileResponse> updateProfile(@QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ProfileResponse> uploadFileForProfile(@Body RequestBody requestBody) {
        return null;
    }

    /**
     * Builds a new call object on each invocation, so every caller and every clone gets its own
     * instance. The anonymous call holds no fields, and the offer list is rebuilt on each enqueue
     * or get.
     */
    private ObsaliaServiceCall<JobsResponse> getJobsOffersCall() {
        return new ObsaliaServiceCall<JobsResponse>() {
            @Override
            public void cancel() {

            }

            // Delegates with a null ProgressCallback, which the two-argument form checks before
            // each use.
            @Override
            public void enqueue(ObsaliaServiceCallback serviceCallback) {
                enqueue(serviceCallback,null);
            }

            // Runs entirely on the calling thread in this order: showProgress, list creation,
            // hideProgress, then success. The callback has therefore already fired by the time
            // enqueue returns.
            @Override
            public void enqueue(ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {

                // The progress callback is optional, so it is only touched when one was supplied.
                if(progressCallback!= null) {
                    progressCallback.showProgress();
                }
                List<Job> jobs = getDummyOffers();

                if(progressCallback!= null) {
                    progressCallback.hideProgress();
                }
                // Response.success wraps the body in a synthetic 200 OK response with no error
                // body, which is handed straight to success.
                serviceCallback.success(Response.success(new JobsResponse(jobs)));

            }

            // Builds a fresh call rather than copying this one, which is equivalent because the
            // call carries no state.
            @Override
            public ObsaliaServiceCall<JobsResponse> clone() {
                return getJobsOffersCall();
            }

            // The synchronous path returns the body directly, skipping both the callback and any
            // progress handling.
            @Override
            public JobsResponse get()  {
                return new JobsResponse(getDummyOffers());
            }
        };
    }

    /**
     * The href is ignored, so every requested page returns the same three offers.
     */
    @Override
    public ObsaliaServiceCall<JobsResponse> getNextJobs(@Url String href) {
        return getJobsOffersCall();
    }

    /**
     * A new list is built on every call, so a caller may modify the one it receives without
     * affecting later results.
     */
    @NonNull
    private List<Job> getDummyOffers() {
        final List<Job> jobs = new ArrayList<>();
        // All three offers pass "1" as the third constructor argument and an empty JobLinks. Each
        // takes a new Date() at build time, so the dates differ slightly from one call to the
        // next.
        Job job = new Job("Poland",new Date(),"1",new String[]{"JAVA","SQL"},"Offer no. 1","Company 1",new JobLinks(),"Province1","JobType1");
        jobs.add(job);
        job = new Job("USA",new Date(),"1",new String[]{"JAVA","C#"},"Offer no. 2","Company 2",new JobLinks(),"Province2","JobType2");
        jobs.add(job);
        job = new Job("France",new Date(),"1",new String[]{"C++","SQL"},"Offer no. 3","Company 3",new JobLinks(),"Province3","JobType3");
        jobs.add(job);
        return jobs;
    }

    @Override
    public ObsaliaServiceCall<EducationItemsResponse> getEducationItems() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> removeEducationItem(@Path("id") String educationItemId) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<EducationItemResponse> updateEducationItem(@Path("id") String educationItemId, @QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<EmploymentResponse> addEmploymentPosition(@QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<EmploymentsResponse> getEmployments() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<EmploymentResponse> updateEmploymentPosition(@Path("id") String id, @QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> removeEmploymentPosition(@Path("id") String id) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<TrainingResponse> addNewTraining(@QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<TrainingsResponse> getTrainings() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<TrainingResponse> updateTraining(@Path("id") String id, @QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> deleteTraining(@Path("id") String id) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<CandidateLanguageResponse> addNewCandidateLanguage(@QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<CandidateLanguagesResponse> getCandidateLanguages() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<CandidateLanguageResponse> updateCandidateLanguage(@Path("id") String id, @QueryMap Map<String, String> values) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> deleteCandidateLanguage(@Path("id") String id) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<CandidateSkillResponse> addNewCandidateSkill(@Body RequestBody requestBody) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<CandidateSkillsResponse> getCandidateSkills() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<CandidateSkillResponse> editCandidateSkill(@Path("id") String id, @Body RequestBody certificate) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> deleteCandidateSkill(@Path("id") String id) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> downloadFileToOpen(@Url String url) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ProfileResponse> updateIndustrySpecialization(@Query("profile[industry_ids][]") List<String> ids) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<CandidateResponse> getCandidate() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ConfigsResponse> getConfig() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<JobsResponse> getPersonalizedOffers() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<JobsResponse> getPersonalizedOffers(@Url String url) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<ResponseBody> sendGCMToken(String token) {
        return null;
    }

    @Override
    public ObsaliaServiceCall<JobsResponse> getAppliedOffers() {
        return null;
    }

    @Override
    public ObsaliaServiceCall<JobsResponse> getAppliedOffers(@Url String url) {
        return null;
    }
}
