/*
 * Declares the candidate API's HTTP endpoints as a Retrofit interface, and each method returns an
 * ObsaliaServiceCall whose results go to an ObsaliaServiceCallback. Paths beginning with a slash
 * are resolved against the Retrofit base URL, while methods taking an @Url argument follow links
 * handed in by the caller, such as a job href or a next-page link. Profile sections (education
 * items, employment positions, trainings, languages, skills) share one shape: POST to add, GET to
 * list, PUT by id to update and DELETE by id to remove. Most add and update calls send their
 * fields as query parameters from string maps, while skill calls and the profile file upload send
 * a multipart RequestBody.
 */
package com.obsalia.obsalia.network;

import com.obsalia.obsalia.network.request.ApplyJobBody;
import com.obsalia.obsalia.network.request.CandidateRequest;
import com.obsalia.obsalia.network.request.OAuthTokenRequest;
import com.obsalia.obsalia.network.response.CandidateResponse;
import com.obsalia.obsalia.network.response.ConfigsResponse;
import com.obsalia.obsalia.network.response.OAuthTokenResponse;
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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ObsaliaService {

    /**
     * The OAuthTokenRequest is serialised by the configured converter and sent as the POST body.
     */
    @POST("/oauth/token")
    ObsaliaServiceCall<OAuthTokenResponse> getToken(@Body OAuthTokenRequest request);

    @GET("/api/candidate/profile")
    @Headers("Accept: */*")
    ObsaliaServiceCall<ProfileResponse> getProfile();

    /**
     * Each argument becomes one query parameter (response_type, redirect_uri, client_id,
     * fb_token), and Retrofit leaves out any argument passed as null. The reply is kept as a raw
     * ResponseBody.
     */
    @GET("/oauth/authorize")
    ObsaliaServiceCall<ResponseBody> getAuthorizeCode(@Query("response_type")String responseType,
                                                       @Query("redirect_uri") String uri,
                                                       @Query("client_id") String appId,
                                                       @Query("fb_token") String facebookToken);

    /**
     * Each map entry is appended to the URL as a query parameter rather than sent as a body, so a
     * map holding key a with value b adds ?a=b. Retrofit rejects a null key or value in a
     * QueryMap.
     */
    @POST("/api/candidate/education_items")
    ObsaliaServiceCall<EducationItemResponse> addEducationItem(@QueryMap Map<String,String> values);

    @POST("/api/registrations")
    ObsaliaServiceCall<ResponseBody> signUpNewUser(@Body CandidateRequest request);

    /**
     * A list argument repeats its key once per element, so provincesIds [3, 7] produces
     * q[province_id_in]=3&q[province_id_in]=7. A null list or a null query string omits that
     * filter entirely.
     */
    @GET("/api/jobs")
    @Headers("Accept: */*")
    ObsaliaServiceCall<JobsResponse> getJobsOffers(@Query("q[content_matches_tsquery]") String query,
                                                    @Query("q[job_specializations_specialization_id_eq]") List<String> functionalAreasIds,
                                                    @Query("q[industry_id_eq]") List<String> industriesIds,
                                                    @Query("q[province_id_in]") List<String> provincesIds,
                                                    @Query("q[job_type_id_eq]") List<String> typesOfEmploymentIds,
                                                    @Query("q[experience_id_gteq]") List<String> experienceGreatId,
                                                    @Query("q[experience_id_lteq]") List<String> experienceLowerId,
                                                    @Query("q[salaray_range_min_gteq]") List<String> salaryIds);

    /**
     * The href replaces the base URL and path for this one request: an absolute link is used as
     * is, and a relative one is resolved against the base URL.
     */
    @GET
    ObsaliaServiceCall<JobResponse> fetchJob(@Url String href);

    /**
     * Two overloads post to the same href: this one serialises an ApplyJobBody as the body, and
     * the one below sends none.
     */
    @POST
    ObsaliaServiceCall<ResponseBody> applyJob(@Url String href, @Body ApplyJobBody applyJobBody);

    @POST
    ObsaliaServiceCall<ResponseBody> applyJob(@Url String href);

    /**
     * Issues a DELETE against the same kind of href that applyJob posts to.
     */
    @DELETE
    ObsaliaServiceCall<ResponseBody> withdrawJob(@Url String href);

    @GET("/api/picklists")
    @Headers("Accept: */*")
    ObsaliaServiceCall<PickList> getPickList();

    /**
     * Partial update: only the fields present as map entries are sent, each as a query parameter.
     */
    @PATCH("/api/candidate/profile")
    ObsaliaServiceCall<ProfileResponse> updateProfile(@QueryMap Map<String,String> values);


    /**
     * The Content-Type header fixes the multipart boundary, so the RequestBody passed in must be
     * built with exactly this boundary string or its parts cannot be separated.
     */
    @Headers("Content-Type: multipart/form-data;boundary=95416089-b2fd-4eab-9a14-166bb9c5788b")
    @PATCH("/api/candidate/profile")
    ObsaliaServiceCall<ProfileResponse> uploadFileForProfile(@Body RequestBody requestBody);

    /**
     * Returns the same JobsResponse type as getJobsOffers, so a following page can be handled
     * exactly like the first.
     */
    @GET
    ObsaliaServiceCall<JobsResponse> getNextJobs(@Url String href);

    @GET("/api/candidate/education_items")
    ObsaliaServiceCall<EducationItemsResponse> getEducationItems();

    /**
     * {id} is filled with the URL-encoded educationItemId.
     */
    @DELETE("/api/candidate/education_items/{id}")
    @Headers("Accept: */*")
    ObsaliaServiceCall<ResponseBody> removeEducationItem(@Path("id")String educationItemId);

    /**
     * The id goes in the path while the changed fields travel as query parameters from the map.
     */
    @PUT("/api/candidate/education_items/{id}")
    ObsaliaServiceCall<EducationItemResponse> updateEducationItem(@Path("id")String educationItemId, @QueryMap Map<String,String> values);

    @POST("/api/candidate/employment_positions")
    ObsaliaServiceCall<EmploymentResponse> addEmploymentPosition(@QueryMap Map<String,String> values);

    @GET("/api/candidate/employment_positions")
    ObsaliaServiceCall<EmploymentsResponse> getEmployments();

    @PUT("/api/candidate/employment_positions/{id}")
    ObsaliaServiceCall<EmploymentResponse> updateEmploymentPosition(@Path("id")String id,@QueryMap Map<String,String> values);

    @DELETE("/api/candidate/employment_positions/{id}")
    ObsaliaServiceCall<ResponseBody> removeEmploymentPosition(@Path("id") String id);

    @POST("/api/candidate/trainings")
    ObsaliaServiceCall<TrainingResponse> addNewTraining(@QueryMap Map<String,String> values);

    @GET("/api/candidate/trainings")
    ObsaliaServiceCall<TrainingsResponse> getTrainings();

    @PUT("/api/candidate/trainings/{id}")
    ObsaliaServiceCall<TrainingResponse> updateTraining(@Path("id")String id, @QueryMap Map<String,String> values);

    @DELETE("/api/candidate/trainings/{id}")
    ObsaliaServiceCall<ResponseBody> deleteTraining(@Path("id")String id);

    @POST("/api/candidate/candidate_languages")
    ObsaliaServiceCall<CandidateLanguageResponse> addNewCandidateLanguage(@QueryMap Map<String,String> values);

    @GET("/api/candidate/candidate_languages")
    ObsaliaServiceCall<CandidateLanguagesResponse> getCandidateLanguages();

    @PUT("/api/candidate/candidate_languages/{id}")
    ObsaliaServiceCall<CandidateLanguageResponse> updateCandidateLanguage(@Path("id")String id, @QueryMap Map<String,String> values);

    @DELETE("/api/candidate/candidate_languages/{id}")
    ObsaliaServiceCall<ResponseBody> deleteCandidateLanguage(@Path("id") String id);

    /**
     * Uses the same fixed boundary as uploadFileForProfile; the multipart body must be built to
     * match it.
     */
    @Headers("Content-Type: multipart/form-data;boundary=95416089-b2fd-4eab-9a14-166bb9c5788b")
    @POST("/api/candidate/candidate_skills")
    ObsaliaServiceCall<CandidateSkillResponse> addNewCandidateSkill(@Body RequestBody requestBody);

    @GET("/api/candidate/candidate_skills")
    ObsaliaServiceCall<CandidateSkillsResponse> getCandidateSkills();

    /**
     * Replaces the skill named by id with a multipart body that must use the header's boundary.
     */
    @Headers("Content-Type: multipart/form-data;boundary=95416089-b2fd-4eab-9a14-166bb9c5788b")
    @PUT("/api/candidate/candidate_skills/{id}")
    ObsaliaServiceCall<CandidateSkillResponse> editCandidateSkill(@Path("id")String id, @Body RequestBody certificate);

    @DELETE("/api/candidate/candidate_skills/{id}")
    ObsaliaServiceCall<ResponseBody> deleteCandidateSkill(@Path("id") String id);

    /**
     * Kept as a raw ResponseBody so the caller reads the bytes whatever the file type.
     */
    @GET
    ObsaliaServiceCall<ResponseBody> downloadFileToOpen(@Url String url);

    /**
     * The key ends in [] and repeats per id, so ids [4, 9] give
     * profile[industry_ids][]=4&profile[industry_ids][]=9. An empty list sends no key.
     */
    @PATCH("/api/candidate/profile")
    ObsaliaServiceCall<ProfileResponse> updateIndustrySpecialization(@Query("profile[industry_ids][]")List<String> ids);

    @GET("/api/candidate/config")
    ObsaliaServiceCall<ConfigsResponse> getConfig();

    @GET("/api/candidate")
    ObsaliaServiceCall<CandidateResponse> getCandidate();

    @GET("/api/candidate/job_suggestions")
    ObsaliaServiceCall<JobsResponse> getPersonalizedOffers();

    /**
     * Overload that follows a link, such as a further page, for the same list that the path-based
     * form fetches.
     */
    @GET
    ObsaliaServiceCall<JobsResponse> getPersonalizedOffers(@Url String url);

    @GET("/api/candidate/jobs")
    ObsaliaServiceCall<JobsResponse> getAppliedOffers();

    /**
     * Link-following overload for further pages of applied offers.
     */
    @GET
    ObsaliaServiceCall<JobsResponse> getAppliedOffers(@Url String url);

    /**
     * The token goes out as the code query parameter of a PUT with no body.
     */
    @PUT("/api/candidate/token/android")
    ObsaliaServiceCall<ResponseBody> sendGCMToken(@Query("code")String token);

}
