/*
 * Shows the signed-in user's profile summary (name, about text, avatar, resume state and
 * completeness percentage) or a sign-in prompt. From it the user can open the profile editing
 * screens, upload an avatar or resume, view the stored resume, read the terms and log out. On
 * creation the view is filled from the profile cached in preferences, and a fresh copy is
 * requested. One shared callback handles that fetch and both uploads: it caches and re-renders
 * whatever profile the server returns. Three flags record which request was started, so a failure
 * can log and show a matching message, and each handled outcome clears all three. Viewing a resume
 * downloads it to a temporary file, hands it to an external viewer and deletes it when the viewer
 * returns.
 */
package com.obsalia.obsalia.activity.dashboard.profile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.ObsaliaBaseFragment;
import com.obsalia.obsalia.activity.TermsConditionsActivity;
import com.obsalia.obsalia.activity.dashboard.profile.education.EducationListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.experience.ExperienceListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.industries.IndustriesSpecializationsBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.language.LanguageListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.personal.PersonalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.professional.ProfessionalBasicActivity;
import com.obsalia.obsalia.activity.dashboard.profile.skill.SkillListActivity;
import com.obsalia.obsalia.activity.dashboard.profile.training.TrainingListActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.errors.ProfileErrors;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.response.profile.Profile;
import com.obsalia.obsalia.network.response.profile.ProfileMeta;
import com.obsalia.obsalia.network.response.profile.ProfileResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.ImageViewCircleBackground;
import com.obsalia.obsalia.ui.ObsaliaDialog;
import com.obsalia.obsalia.utils.CircleTransform;
import com.obsalia.obsalia.utils.UFile;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as its own upload progress listener, forwarding progress to the host activity, and as the
 * click listener for the resume dialog.
 */
public class ProfileFragment extends ObsaliaBaseFragment implements ProgressCallback, DialogInterface.OnClickListener {

    /**
     * Request code for the external viewer started by openFile; its result triggers deletion of
     * the downloaded temporary file.
     */
    public static final int OPEN_FILE_REQUEST_CODE = 331;
    /**
     * Resume URL the server reports when no resume is stored; it is treated like a null URL when
     * choosing the resume icon and when deciding whether to offer the resume dialog.
     */
    public static final String NO_RESUME_FILE_URL = "/resumes/original/missing.png";
    /**
     * Boolean extra put on the sign-in intent after logout.
     */
    public static final String LOGOUT_KEY = "profile_logout";
    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQUEST_PERMISSION = 143;
    private static final int REQUEST_STORAGE_PERMISSION = 144;
    @Bind(R.id.profile_avatar)
    @Nullable
    ImageViewCircleBackground profileAvatar;
    @Bind(R.id.profile_name)
    @Nullable
    TextView profileName;
    @Bind(R.id.profile_total_complete_percent)
    @Nullable
    TextView profileTotalComplete;
    @Bind(R.id.profile_about)
    @Nullable
    TextView profileAbout;
    @Bind(R.id.profile_resume)
    @Nullable
    ImageViewCircleBackground profileResume;
    @Bind(R.id.profile_details_resume_title)
    @Nullable
    TextView profileResumeTitle;
    /**
     * Injected in onCreateView before any of these fields are read.
     */
    @Inject
    ObsaliaService service;
    @Inject
    UFile fileUtil;
    @Inject
    ObsaliaSharedPreferences preferences;
    @Inject
    Picasso picasso;
    /**
     * Shared by the profile fetch and both uploads, since each of them returns a ProfileResponse.
     * The three flags decide which log line and message belong to a failure; when more than one is
     * set, avatar wins over resume, which wins over fetch. Each handler returns early once the
     * fragment is detached from its activity.
     */
    private ObsaliaServiceCallback profileCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (getActivity() == null) return;
            // Only a successful response whose body is a ProfileResponse counts; any other
            // response falls to the generic error message.
            if (response != null && response.isSuccess() && response.body() instanceof ProfileResponse) {
                final ProfileResponse profileResponse = (ProfileResponse) response.body();
                // Cached first because initView reads the completeness percentage from preferences
                // rather than from its argument, so it must see the new meta.
                cacheProfileInSharedPref(preferences, profileResponse.profile, profileResponse.meta);
                profile = profileResponse.profile;
                // initView touches views, so it is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView(profileResponse.profile);
                    }
                });
            } else {
                // Here the flags only choose the log line; the message shown is the same generic
                // one for every request.
                if (uploadAvatarFlag) {
                    Timber.d("Upload avatar failed - empty response error");
                } else if (uploadResumeFlag) {
                    Timber.d("Upload resume failed - empty response error");
                } else if (fetchProfileFlag) {
                    Timber.d("Fetch profile failed - empty response error");
                }
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
            }
            // Cleared on every outcome, so a later request starts with no stale flag.
            resetFlags();
        }

        @Override
        public void unauthenticated(Response<?> response) {
            if (getActivity() == null) return;
            // The raw response, when present, is appended to the log line.
            if (response != null && response.raw() != null) {
                if (uploadAvatarFlag) {
                    Timber.d("Upload avatar failed - unauthenticated error, body: %s", response.raw().toString());
                } else if (uploadResumeFlag) {
                    Timber.d("Upload resume failed - unauthenticated error, body: %s", response.raw().toString());
                } else if (fetchProfileFlag) {
                    Timber.d("Fetch profile failed - unauthenticated error, body: %s", response.raw().toString());
                }
            } else {
                if (uploadAvatarFlag) {
                    Timber.d("Upload avatar failed - unauthenticated error");
                } else if (uploadResumeFlag) {
                    Timber.d("Upload resume failed - unauthenticated error");
                } else if (fetchProfileFlag) {
                    Timber.d("Fetch profile failed - unauthenticated error");
                }
            }

            // Unauthenticated responses show the same server-error messages as serverError does.
            if (uploadAvatarFlag) {
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_avatar_server_error_title), getString(R.string.profile_upload_avatar_server_error_message));
            } else if (uploadResumeFlag) {
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_resume_server_error_title), getString(R.string.profile_upload_resume_server_error_message));
            } else if (fetchProfileFlag) {
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_fetch_server_error_title), getString(R.string.profile_fetch_server_error_message));
            }
            resetFlags();
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (getActivity() == null) return;
            if (response != null && response.raw() != null) {
                if (uploadAvatarFlag) {
                    Timber.d("Upload avatar failed - client error, body: %s", response.raw().toString());
                } else if (uploadResumeFlag) {
                    Timber.d("Upload resume failed - client error, body: %s", response.raw().toString());
                } else if (fetchProfileFlag) {
                    Timber.d("Fetch profile failed - client error, body: %s", response.raw().toString());
                }
            } else {
                if (uploadAvatarFlag) {
                    Timber.d("Upload avatar failed - client error");
                } else if (uploadResumeFlag) {
                    Timber.d("Upload resume failed - client error");
                } else if (fetchProfileFlag) {
                    Timber.d("Fetch profile failed - client error");
                }
            }

            // Without a profile error tree, the message is chosen by flag alone; with one, each
            // field's own messages are shown instead.
            if (errorsResponse == null || errorsResponse.errors == null || errorsResponse.errors.profile == null) {
                if (uploadAvatarFlag) {
                    ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_avatar_error_title), getString(R.string.profile_upload_avatar_error_message));
                } else if (uploadResumeFlag) {
                    ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_resume_error_title), getString(R.string.profile_upload_resume_error_message));
                } else if (fetchProfileFlag) {
                    ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_fetch_error_title), getString(R.string.profile_fetch_error_message));
                }
            } else {
                ProfileErrors errors;
                try {
                    // Jackson converts the JSON tree under errors.profile into ProfileErrors. A
                    // parse failure falls back to the default message and still clears the flags
                    // before returning.
                    errors = new ObjectMapper().treeToValue(errorsResponse.errors.profile, ProfileErrors.class);
                } catch (JsonProcessingException e) {
                    Timber.e(e, "Failed to parse profile errors");
                    ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    resetFlags();
                    return;
                }

                // Each error field shows only its first non-null entry, but several fields can
                // each show one. For example, alternativePhone [null, "is invalid"] shows the
                // alternative-phone hint text, a space, then "is invalid".
                if (errors.alternativePhone != null && errors.alternativePhone.length > 0) {
                    for (String error : errors.alternativePhone) {
                        if (error != null) {
                            showMessage(getString(R.string.personal_alternative_phone_hint) + " " + error);
                            break;
                        }
                    }
                }
                if (errors.phone != null && errors.phone.length > 0) {
                    for (String error : errors.phone) {
                        if (error != null) {
                            showMessage(getString(R.string.personal_phone_number_hint) + " " + error);
                            break;
                        }
                    }
                }
                if (errors.salaryRange != null && errors.salaryRange.length > 0) {
                    for (String error : errors.salaryRange) {
                        if (error != null) {
                            showMessage(getString(R.string.professional_salary_range_hint) + " " + error);
                            break;
                        }
                    }
                }
                // Avatar and resume errors are shown as sent, without a field label.
                if (errors.avatar != null && errors.avatar.length > 0) {
                    for (String error : errors.avatar) {
                        if (error != null) {
                            showMessage(error);
                            break;
                        }
                    }
                }
                if (errors.avatarContentType != null && errors.avatarContentType.length > 0) {
                    for (String error : errors.avatarContentType) {
                        if (error != null) {
                            showMessage(error);
                            break;
                        }
                    }
                }
                if (errors.resume != null && errors.resume.length > 0) {
                    for (String error : errors.resume) {
                        if (error != null) {
                            showMessage(error);
                            break;
                        }
                    }
                }
                if (errors.resumeContentType != null && errors.resumeContentType.length > 0) {
                    for (String error : errors.resumeContentType) {
                        if (error != null) {
                            showMessage(error);
                            break;
                        }
                    }
                }
            }
            resetFlags();
        }

        @Override
        public void serverError(Response<?> response) {
            if (getActivity() == null) return;
            if (response != null && response.raw() != null) {
                if (uploadAvatarFlag) {
                    Timber.d("Upload avatar failed - server error, body: %s", response.raw().toString());
                } else if (uploadResumeFlag) {
                    Timber.d("Upload resume failed - server error, body: %s", response.raw().toString());
                } else if (fetchProfileFlag) {
                    Timber.d("Fetch profile failed - server error, body: %s", response.raw().toString());
                }
            } else {
                if (uploadAvatarFlag) {
                    Timber.d("Upload avatar failed - server error");
                } else if (uploadResumeFlag) {
                    Timber.d("Upload resume failed - server error");
                } else if (fetchProfileFlag) {
                    Timber.d("Fetch profile failed - server error");
                }
            }
            if (uploadAvatarFlag) {
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_avatar_server_error_title), getString(R.string.profile_upload_avatar_server_error_message));
            } else if (uploadResumeFlag) {
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_resume_server_error_title), getString(R.string.profile_upload_resume_server_error_message));
            } else if (fetchProfileFlag) {
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_fetch_server_error_title), getString(R.string.profile_fetch_server_error_message));
            }
            resetFlags();
        }

        @Override
        public void networkError(IOException e) {
            if (getActivity() == null) return;
            // Network failures show the shared connection-problem message whatever the flags are;
            // the flags only select the log line.
            if (uploadAvatarFlag) {
                Timber.e(e, "Upload avatar failed - network error");
            } else if (uploadResumeFlag) {
                Timber.e(e, "Upload resume failed - network error");
            } else if (fetchProfileFlag) {
                Timber.e(e, "Fetch profile failed - network error");
            }
            showConnectionProblemError();
            resetFlags();
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (getActivity() == null) return;
            // Unexpected errors reuse the client-error messages for the request that was started.
            if (uploadAvatarFlag) {
                Timber.e(t, "Upload avatar failed - network error");
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_avatar_error_title), getString(R.string.profile_upload_avatar_error_message));
            } else if (uploadResumeFlag) {
                Timber.e(t, "Upload resume failed - network error");
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_upload_resume_error_title), getString(R.string.profile_upload_resume_error_message));
            } else if (fetchProfileFlag) {
                Timber.e(t, "Fetch profile failed - network error");
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_fetch_error_title), getString(R.string.profile_fetch_error_message));
            }
            resetFlags();
        }
    };
    /**
     * Last profile shown; read by the resume button and the resume dialog for the resume URL.
     */
    private Profile profile;
    /**
     * Uri that the chooser writes to or returns, resolved again by fileUtil in onActivityResult;
     * set to null when a pick is cancelled or rejected, or when opening a download fails.
     */
    private Uri selectedFile;
    /**
     * Kept so onClick can tell its own dialog apart from other dialogs.
     */
    private ObsaliaDialog resumeDialog;
    /**
     * Temporary copy of the downloaded resume, deleted when the viewer started with
     * OPEN_FILE_REQUEST_CODE returns.
     */
    private File downloadedFile;
    /**
     * Set from the return value of the method that started the request, so each is true only if
     * that request was actually enqueued.
     */
    private boolean uploadAvatarFlag;
    private boolean uploadResumeFlag;
    private boolean fetchProfileFlag;
    /**
     * Handles the resume download and uses none of the flags. On success the body is written to a
     * temporary file and opened in an external viewer.
     */
    private ObsaliaServiceCallback downloadFileCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {
            if (getActivity() == null) return;
            // The body must be a ResponseBody to be streamed; otherwise the generic download error
            // is shown.
            if (response != null && response.isSuccess() && response.body() instanceof ResponseBody) {
                MediaType contentType = ((ResponseBody) response.body()).contentType();
                // application/rtf is mapped to text/rtf before both the extension lookup and the
                // viewer intent type; uploads map the other way.
                if (contentType.toString().equals("application/rtf")) {
                    contentType = MediaType.parse("text/rtf");
                }
                InputStream inputStream = ((ResponseBody) response.body()).byteStream();
                File file;
                try {
                    // The file is named temp plus the extension Android's MimeTypeMap gives for
                    // the type, under fileUtil's root; for example, application/pdf yields
                    // temp.pdf.
                    file = new File(fileUtil.getRoot(), "temp." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType.toString()));
                    file = fileUtil.writeToFile(inputStream, file);
                    // Closed only after writeToFile has consumed the stream.
                    inputStream.close();
                    downloadedFile = file;
                    // openFile throws IOException when no app can view the type, and that lands in
                    // the IOException branch below.
                    openFile(ProfileFragment.this, contentType, file);
                } catch (FileNotFoundException e) {
                    //chyba zapisu, je vypnute povolenie
                    checkForPermission();
                } catch (IOException ex) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_download_error_title), getString(R.string.profile_download_error_message));
                        }
                    });
                    Timber.e(ex, ex.getLocalizedMessage());
                    selectedFile = null;
                }
            } else {
                ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_download_error_title), getString(R.string.profile_download_error_message));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // Unauthenticated, client and server errors all show the same download message and
            // differ only in the log line.
            if (getActivity() == null) return;
            ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_download_error_title), getString(R.string.skill_download_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Download file failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                Timber.d("Download file failed - unauthenticated");
            }
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            if (getActivity() == null) return;
            ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_download_error_title), getString(R.string.skill_download_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Download file failed - client error, body: %s", response.raw().toString());
            } else {
                Timber.d("Download file failed - client error");
            }
        }

        @Override
        public void serverError(Response<?> response) {
            if (getActivity() == null) return;
            ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_download_error_title), getString(R.string.skill_download_error_message));
            if (response != null && response.raw() != null) {
                Timber.d("Download file failed - server error, body: %s", response.raw().toString());
            } else {
                Timber.d("Download file failed - server error");
            }
        }

        // As in profileCallback, network failures show the shared connection-problem message.
        @Override
        public void networkError(IOException e) {
            if (getActivity() == null) return;
            showConnectionProblemError();
            Timber.e(e, "Download file failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (getActivity() == null) return;
            ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_download_error_title), getString(R.string.skill_download_error_message));
            Timber.e(t, "Download file failed - unexpected error");
        }
    };
    /**
     * Counts onResume calls so that the first one, which directly follows onCreateView, does not
     * render the profile a second time.
     */
    private int resumeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because preferences, service, fileUtil and picasso are all null until
        // injected.
        DaggerInjector.get().inject(this);
        int layoutId;
        View view;
        // Authentication picks the layout. Only the full profile layout loads data, because the
        // sign-in layout shows none of the profile details.
        if (preferences.isUserAuthenticated()) {
            layoutId = R.layout.fragment_profile;
            view = getActivity().getLayoutInflater().inflate(R.layout.fragment_profile, container, false);
        } else {
            layoutId = R.layout.fragment_profile_sign_in;
            view = getActivity().getLayoutInflater().inflate(R.layout.fragment_profile_sign_in, container, false);
        }
        if (view != null) {
            ButterKnife.bind(this, view);
            // layoutId records which branch ran, so data is loaded only for the profile layout.
            if (layoutId == R.layout.fragment_profile) {
                initFragment();
            }
        }
        return view;
    }

    /**
     * Stores both the profile and its meta; onResume and the completeness label read them back.
     */
    private void cacheProfileInSharedPref(ObsaliaSharedPreferences preferences, Profile profile, ProfileMeta profileMeta) {
        if (preferences != null) {
            preferences.setProfile(profile, profileMeta);
        }
    }

    /**
     * Renders a profile into whichever bound views exist. A null profile, or one without personal
     * data, leaves every view untouched.
     */
    private void initView(Profile profile) {
        if (profile != null && profile.personal != null) {
            if (profileName != null) {
                // The name is shown when both parts are non-null and at least one is non-empty.
                // For example, first "Ana" and last "" gives "Ana " with a trailing space, while a
                // null last name hides the label.
                if (profile.personal.firstName != null && profile.personal.lastName != null && (profile.personal.firstName.length() > 0 || profile.personal.lastName.length() > 0)) {
                    profileName.setVisibility(View.VISIBLE);
                    profileName.setText(String.format("%s %s", profile.personal.firstName, profile.personal.lastName));
                } else {
                    profileName.setVisibility(View.GONE);
                }
            }
            if (profileAbout != null) {
                if (profile.personal.aboutMe != null && profile.personal.aboutMe.length() > 0) {
                    profileAbout.setVisibility(View.VISIBLE);
                    profileAbout.setText(profile.personal.aboutMe);
                } else {
                    profileAbout.setVisibility(View.GONE);
                }
            }
            if (profileAvatar != null && profile.avatarUrl != null && picasso != null) {
                if (profile.avatarUrl.startsWith("//")) {
                    profile.avatarUrl = profile.avatarUrl.replaceFirst("//", "http://");
                }
                // Padding and stroke are added only after Picasso has loaded the image, so a
                // failed load leaves the view unchanged.
                final int strokeSize = getResources().getDimensionPixelSize(R.dimen.stroke_width);
                picasso.load(profile.avatarUrl).noPlaceholder().noFade().transform(new CircleTransform()).into(profileAvatar
                        , new Callback() {
                            @Override
                            public void onSuccess() {
                                if (profileAvatar != null) {
                                    profileAvatar.setPadding(strokeSize, strokeSize, strokeSize, strokeSize);
                                    profileAvatar.setStroke(strokeSize, R.color.gray);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        }
                );
            }
            if (profileResume != null) {
                // A stored resume shows the green icon on white with a stroke and makes the title
                // visible. No resume shows the gray icon and hides the title while keeping its
                // space.
                if (profile.resumeUrl != null && !profile.resumeUrl.equals(NO_RESUME_FILE_URL)) {
                    profileResume.setImageResource(R.drawable.ic_add_resume_green);
                    profileResume.setFillColor(R.color.white);
                    profileResume.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_size), R.color.gray);
                    if (profileResumeTitle != null) {
                        profileResumeTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    profileResume.setImageResource(R.drawable.ic_add_resume);
                    profileResume.setFillColor(R.color.gray);
                    if (profileResumeTitle != null) {
                        profileResumeTitle.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (profileTotalComplete != null) {
                // Completeness comes from the meta cached in preferences, not from the profile
                // argument, so it reflects the last cached response.
                if (preferences.getProfileMeta() != null && preferences.getProfileMeta().profileCompleteness != null) {
                    profileTotalComplete.setText(getString(R.string.profile_completed, preferences.getProfileMeta().profileCompleteness.percentage));
                    profileTotalComplete.setVisibility(View.VISIBLE);
                } else {
                    profileTotalComplete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the cached profile, or null when preferences were not injected.
     */
    private Profile getProfile(ObsaliaSharedPreferences preferences) {
        if (preferences != null) {
            return preferences.getProfile();
        } else {
            return null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu follows the same authentication check that chose the layout in onCreateView.
        if (preferences.isUserAuthenticated()) {
            inflater.inflate(R.menu.menu_profile, menu);
        } else {
            inflater.inflate(R.menu.menu_profile_unauthenticated, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Terms and logout are handled here; any other item is left to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_terms:
                showTermsAndConditions();
                break;
            case R.id.action_logout:
                logoutCurrentUser();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void showTermsAndConditions() {
        Intent intent = new Intent(getContext(), TermsConditionsActivity.class);
        startActivity(intent);
    }

    /**
     * Clears every request flag; called at the end of each profileCallback outcome.
     */
    private void resetFlags() {
        uploadAvatarFlag = false;
        uploadResumeFlag = false;
        fetchProfileFlag = false;
    }

    /**
     * Clears the stored user data and the Facebook login session, then switches to sign-in.
     */
    private void logoutCurrentUser() {
        if (preferences != null) {
            preferences.userLogout();
        }
        LoginManager.getInstance().logOut();
        openSignInActivity();
    }

    private void openSignInActivity() {
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        intent.putExtra(LOGOUT_KEY, true);
        startActivity(intent);
        // Finishes the host activity so the profile screen is not left behind the sign-in screen.
        getActivity().finish();
    }

    /**
     * Shows the cached profile at once, then requests a fresh one whose response re-renders the
     * view.
     */
    private void initFragment() {
        profile = getProfile(preferences);
        initView(profile);
        // fetchProfileFlag is true only if the request was enqueued.
        fetchProfileFlag = fetchProfile(service, profileCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initFragment has just rendered. Later resumes, such
        // as returning from an edit screen, re-render from the cache without a network fetch.
        if (resumeCount > 0 && preferences.isUserAuthenticated()) {
            profile = getProfile(preferences);
            initView(profile);
        }
        resumeCount++;
    }

    /**
     * Refreshes profile data from server. Called when the
     * ProfileFragment view is created.
     */
    private boolean fetchProfile(ObsaliaService service, ObsaliaServiceCallback serviceCallback) {
        // Returns true when the call was enqueued, not when it succeeded; the result arrives later
        // in serviceCallback.
        boolean fetchSuccessful = false;
        if (service != null && serviceCallback != null) {
            ObsaliaServiceCall<ProfileResponse> call = getProfileCall(service);
            call.enqueue(serviceCallback);
            fetchSuccessful = true;
        }
        return fetchSuccessful;
    }

    private ObsaliaServiceCall<ProfileResponse> getProfileCall(ObsaliaService service) {
        // Null only when service is null, which fetchProfile already rules out.
        return service != null ? service.getProfile() : null;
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

    @Nullable
    @OnClick({R.id.profile_personal_button, R.id.profile_professional_button, R.id.profile_certificate_button, R.id.profile_languages_button, R.id.profile_skills_button, R.id.profile_details_avatar, R.id.profile_details_resume, R.id.profile_industry_specialization_button, R.id.profile_experience_button, R.id.profile_education_button})
    public void onButtonClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.profile_personal_button:
                    openPersonalInformationActivity();
                    break;
                case R.id.profile_professional_button:
                    openProfessionalActivity();
                    break;
                case R.id.profile_industry_specialization_button:
                    openIndustrySpecializationActivity();
                    break;
                case R.id.profile_certificate_button:
                    openTrainingCertificatesActivity();
                    break;
                case R.id.profile_languages_button:
                    openLanguagesActivity();
                    break;
                case R.id.profile_skills_button:
                    openSkillsActivity();
                    break;
                case R.id.profile_details_avatar:
                    // Holds the chooser's output Uri, or null if storage permission was not yet
                    // granted.
                    selectedFile = selectAvatarFileToUpload(this, fileUtil);
                    break;
                case R.id.profile_details_resume:
                    // With an existing resume and no saved instance state, the user is asked
                    // whether to open or replace the resume; otherwise the resume picker opens
                    // directly.
                    if (profile != null && profile.resumeUrl != null && !profile.resumeUrl.equals(NO_RESUME_FILE_URL) && !((ObsaliaBaseActivity) getActivity()).isSavedInstanceState()) {
                        showResumeDialog();
                    } else {
                        selectedFile = selectResumeToUpload(this, fileUtil);
                    }
                    break;
                case R.id.profile_experience_button:
                    openExperienceActivity();
                    break;
                case R.id.profile_education_button:
                    openEducationActivity();
                    break;
            }
        }
    }

    private void openIndustrySpecializationActivity() {
        Intent intent = new Intent(getActivity(), IndustriesSpecializationsBasicActivity.class);
        startActivity(intent);
    }


    private void showResumeDialog() {
        // This fragment is passed in for the dialog's callbacks; the returned dialog is kept so
        // onClick can match clicks against it.
        resumeDialog = ObsaliaDialog.show(getFragmentManager(), R.layout.view_dialog, getString(R.string.profile_resume_dialog_title), getString(R.string.profile_resume_dialog_message), this, this, this, R.drawable.art_well_done, getString(R.string.profile_resume_dialog_open_button), getString(R.string.profile_resume_dialog_upload_button), R.style.DialogTheme, false);
    }

    /**
     * Opens image picker for user to choose avatar.
     */
    private Uri selectAvatarFileToUpload(ProfileFragment fragment, UFile fileUtil) {
        // Returns null without opening a picker when permission is missing; the permission request
        // then runs on its own, and the user must tap again.
        Uri selectedFile = null;
        if (checkForPermission()) {
            if (fileUtil != null && fragment != null) {
                // The output file is named from the current time in milliseconds plus .jpg, such
                // as <millis>.jpg.
                selectedFile = fileUtil.generateOutputFileUri(String.valueOf(System.currentTimeMillis() + ".jpg"));
                fileUtil.openChooserForUploadAvatar(fragment, selectedFile);
            }
        }
        return selectedFile;
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted. Otherwise it starts a
     * request and returns false; the request goes through a rationale dialog first when Android
     * asks for one and the activity has not saved its state. The download callback also calls this
     * after a write failure.
     */
    boolean checkForPermission() {
        boolean hasPermission = false;
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    !((ObsaliaBaseActivity) getActivity()).isSavedInstanceState()) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestPermission();
                    }
                };
                ObsaliaDialog.show(getFragmentManager(), getString(R.string.app_name), getString(R.string.permission_rationale), positiveListener, null);
            } else {
                // No explanation needed, we can request the permission.
                requestPermission();
            }
        } else {
            // Permission has already been granted
            hasPermission = true;

        }
        return hasPermission;
    }

    /**
     * Requests through the host activity with REQUEST_PERMISSION, so the answer is delivered to
     * the activity's onRequestPermissionsResult. Devices below API 16 are skipped, since
     * READ_EXTERNAL_STORAGE was introduced there.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION);
        }
    }

    /**
     * Opens file picker for user to choose resume.
     */
    private Uri selectResumeToUpload(ProfileFragment fragment, UFile fileUtil) {
        // Uses the same permission gate as the avatar picker, and the output Uri also gets a
        // millisecond-based name.
        Uri selectedFile = null;
        if (checkForPermission()) {
            if (fileUtil != null && fragment != null) {
                selectedFile = fileUtil.generateOutputFileUri(String.valueOf(System.currentTimeMillis()) + ".jpg");
                fileUtil.openChooserForResumeFileIntent(fragment, selectedFile);
            }
        }
        return selectedFile;
    }

    /**
     * Handles result for intent to upload of file.
     * Runs upload after picking file.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Only RESULT_OK is processed; a cancelled or failed pick just clears selectedFile.
        if (fileUtil != null && resultCode == Activity.RESULT_OK) {
            // fileUtil resolves the chooser result into the Uri whose MIME type is checked next.
            selectedFile = fileUtil.onActivityResult(requestCode, resultCode, data, selectedFile);
            String contentType = fileUtil.getMimeType(selectedFile);
            // 455: avatar chooser result
            if (requestCode == 455) {
                // A type in the allowed list starts the upload and returns at once, which skips
                // the rejection message posted below.
                for (String allowedContentType : Profile.AVATAR_ALLOWED_CONTENT_TYPES) {
                    if (allowedContentType.equals(contentType)) {
                        File file = new File(fileUtil.getPath(selectedFile));
                        uploadAvatarFlag = uploadProfileAvatar(service, profileCallback, this, file, contentType);
                        return;
                    }
                }
            // 552: resume chooser result
            } else if (requestCode == 552) {
                for (String allowedContentType : Profile.RESUME_ALLOWED_CONTENT_TYPES) {
                    if (allowedContentType.equals(contentType)) {
                        File file = new File(fileUtil.getPath(selectedFile));
                        // text/rtf passes the allowed-type check but is sent as application/rtf.
                        if (contentType.equals("text/rtf")) {
                            contentType = "application/rtf";
                        }
                        uploadResumeFlag = uploadResume(service, profileCallback, this, file, contentType);
                        return;
                    }
                }
            } else if (requestCode == OPEN_FILE_REQUEST_CODE) {
                // The viewer has returned, so the temporary download is deleted.
                downloadedFile.delete();
                downloadedFile = null;
            }
            // Reached for a rejected type or after the viewer returns; only the codes 455 and 552
            // produce a message.
            selectedFile = null;
            // Posted to the main looper, so the message dialog is shown after onActivityResult has
            // returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestCode == 455) {
                        ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_file_not_allowed_error_title), getString(R.string.profile_file_not_allowed_error_message));

                    } else if (requestCode == 552) {
                        ((ObsaliaBaseActivity) getActivity()).showMessageWithTitle(getString(R.string.profile_resume_file_not_allowed_error_title), getString(R.string.profile_resume_file_not_allowed_error_message));
                    }
                }
            });
        } else {
            selectedFile = null;
        }
    }

    /**
     * Uploads user selected image to server.
     */
    private boolean uploadProfileAvatar(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback, File avatar, String filetype) {
        // Builds a single-part multipart body under the field profile[avatar], typed with
        // filetype, and enqueues it; returns true once enqueued. The response goes to
        // profileCallback, which caches and shows the profile the server returns.
        boolean uploadStarted = false;
        if (service != null && avatar != null && serviceCallback != null) {
            // The multipart body uses a fixed boundary string.
            MultipartBody.Builder builder = new MultipartBody.Builder("95416089-b2fd-4eab-9a14-166bb9c5788b");
            builder.addFormDataPart("profile[avatar]", avatar.getName(), RequestBody.create(MediaType.parse(filetype), avatar));
            ObsaliaServiceCall<ProfileResponse> call = service.uploadFileForProfile(builder.build());
            if (progressCallback != null) {
                // The two-argument enqueue also reports progress to progressCallback, which this
                // fragment forwards to the activity.
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
            uploadStarted = true;
        }
        return uploadStarted;
    }

    private void openProfessionalActivity() {
        Intent intent = new Intent(getActivity(), ProfessionalBasicActivity.class);
        startActivity(intent);
    }

    private void openTrainingCertificatesActivity() {
        Intent intent = new Intent(getActivity(), TrainingListActivity.class);
        startActivity(intent);
    }

    private void openPersonalInformationActivity() {
        Intent intent = new Intent(getActivity(), PersonalBasicActivity.class);
        startActivity(intent);
    }

    private void openSkillsActivity() {
        Intent intent = new Intent(getActivity(), SkillListActivity.class);
        startActivity(intent);
    }

    private void openEducationActivity() {
        Intent intent = new Intent(getActivity(), EducationListActivity.class);
        startActivity(intent);
    }

    private void openExperienceActivity() {
        Intent intent = new Intent(getActivity(), ExperienceListActivity.class);
        startActivity(intent);
    }

    private void openLanguagesActivity() {
        Intent intent = new Intent(getActivity(), LanguageListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Drops this fragment's reference to the callback. Requests already enqueued keep their
        // own reference and rely on the getActivity() checks.
        profileCallback = null;
        // Unbinding sets the bound views back to null, matching the null checks elsewhere.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * ProgressCallback hooks; both forward to the host activity's progress UI.
     */
    @Override
    public void showProgress() {
        ((ObsaliaBaseActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        if (getActivity() == null) return;
        ((ObsaliaBaseActivity) getActivity()).hideDialog();
    }

    /**
     * Uploads user selected file to server.
     */
    private boolean uploadResume(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback, File file, String filetype) {
        // Works like uploadProfileAvatar but uses the field profile[resume] and also requires a
        // non-null filetype.
        boolean uploadStarted = false;
        if (service != null && serviceCallback != null && file != null && filetype != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder("95416089-b2fd-4eab-9a14-166bb9c5788b");
            builder.addFormDataPart("profile[resume]", file.getName(), RequestBody.create(MediaType.parse(filetype), file));
            ObsaliaServiceCall<ProfileResponse> call = service.uploadFileForProfile(builder.build());
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
            uploadStarted = true;
        }
        return uploadStarted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only clicks from the current resume dialog are handled. The positive button downloads
        // the resume for viewing, and the negative button opens the picker to replace it; the
        // dialog is then dismissed even if state was saved, and forgotten.
        if (dialog != null && resumeDialog != null && resumeDialog.getDialog() != null && resumeDialog.getDialog().equals(dialog)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openResumeFile(service, downloadFileCallback, this, profile != null ? profile.resumeUrl : null);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                selectedFile = selectResumeToUpload(this, fileUtil);
            }
            resumeDialog.dismissAllowingStateLoss();
            resumeDialog = null;
        }
    }

    /**
     * Starts an external viewer with the download's content type through startActivityForResult,
     * so onActivityResult can delete the file afterwards. Throws IOException when no installed app
     * handles the intent, which the download callback reports as a download error.
     */
    private void openFile(ProfileFragment fragment, MediaType contentType, File file) throws IOException {
        if (file != null && fragment != null) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setDataAndType(Uri.fromFile(file), contentType.toString());
            List<ResolveInfo> availableExternalApps = fragment.getContext().getPackageManager().queryIntentActivities(myIntent, 0);
            if (availableExternalApps.size() > 0) {
                fragment.startActivityForResult(myIntent, OPEN_FILE_REQUEST_CODE);
            } else {
                throw new IOException("No available activity");
            }
        }
    }

    /**
     * Downloads the file at fileUrl into downloadFileCallback. Nothing happens when the URL is
     * null, as when no profile is loaded. Progress is reported to progressCallback when one is
     * given.
     */
    private void openResumeFile(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback, String fileUrl) {
        if (service != null && serviceCallback != null && fileUrl != null) {
            ObsaliaServiceCall<ResponseBody> call = service.downloadFileToOpen(fileUrl);
            if (progressCallback != null) {
                call.enqueue(serviceCallback, progressCallback);
            } else {
                call.enqueue(serviceCallback);
            }
        }
    }

}
