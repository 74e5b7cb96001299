package com.obsalia.obsalia.activity.dashboard.profile.skill;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.welcome.WelcomeActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.CandidateSkillErrors;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.response.picklist.PickList;
import com.obsalia.obsalia.network.response.picklist.Skill;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkill;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkillResponse;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.utils.UFile;
import com.thomashaertel.widget.MultiSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.parceler.Parcels;

import retrofit2.Response;

import timber.log.Timber;

public class SkillCreateEditActivity extends ObsaliaBaseActivity implements MultiSpinner.MultiSpinnerListener, ProgressCallback, DialogInterface.OnClickListener {

    //
    // injection
    @Inject
    ObsaliaService service;
    @Inject
    UFile fileUtil;
    @Inject
    ObsaliaSharedPreferences preferences;

    //
    // binding with views
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.skill_skill_spinner)
    MultiSpinner skillMultiSpinner;
    @Bind(R.id.skill_certificate_input)
    EditText certificateInput;

    //
    // self fields
    private String[] skillsNames;
    private String[] skillsIds;
    private String selectedSkillId;
    private Uri selectedFile;

    private CandidateSkill candidateSkill;
    private List<String> configuredSkillsIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_create_update);

        // inject
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);

        // init activity
        initActivity();
    }

    private void initActivity() {

        // init toolbar
        initToolbar(this, toolbar, getString(R.string.activity_skill));

        // get all skills
        List<Skill> allSkills = getAllSkills(preferences);

        if (allSkills == null || allSkills.size() <= 0) {
            fetchPickList(service, fetchPickListCallback, this);
        } else {
            initView(allSkills);
        }
    }

    private void initView(List<Skill> allSkills) {

        // get the already configured skill ids
        configuredSkillsIds = getConfiguredSkillsIds(getIntent());

        // get the candidate skill, if exists
        // and get the currently selected skill id
        String currentlySelectedSkillId = null;
        candidateSkill = getCandidateSkill(getIntent());
        if (candidateSkill != null)
            currentlySelectedSkillId = candidateSkill.skillId;

        // get all the skill names (we'd like to show them to users)
        // without having the already configured skill names
        skillsNames = getSkillsNamesWithoutConfigured(allSkills, configuredSkillsIds, currentlySelectedSkillId);
        // without having the already configured skill ids
        skillsIds = getSkillsIdsWithoutConfigured(allSkills, configuredSkillsIds, currentlySelectedSkillId);
        // init multi spinner
        initMultiSpinner(this, skillMultiSpinner, this, skillsNames);

        // if candidate skill exists, set it to multispinner and input
        if (candidateSkill != null) {

            // if skill id exists, set it to multi spinner
            if (currentlySelectedSkillId != null) {

                // set skill id to selected skill id pointer
                selectedSkillId = currentlySelectedSkillId;

                // calculate the selection
                boolean[] selection = getSelection(skillsIds, currentlySelectedSkillId);

                // check for validation
                if (selection != null) {
                    if (skillMultiSpinner != null && selection.length == skillMultiSpinner.getCount()) {
                        // set the selection to multi spinner
                        setMultiSpinner(skillMultiSpinner, selection);
                    }
                }
            }

            // if certificate exists, set it to input (if exists required)
            if (candidateSkill.certificate != null && certificateInput != null) {
                Uri uri = Uri.parse(candidateSkill.certificate);
                if (uri != null) {
                    certificateInput.setText(uri.getLastPathSegment());
                }
            }
        }
    }

    private boolean[] getSelection(String[] ids, String selectedId) {
        boolean[] selection = null;

        if (ids != null && ids.length > 0 && selectedId != null) {
            selection = new boolean[ids.length];

            int i = 0;
            for (String item : ids) {
                if (item != null && item.equals(selectedId)) {
                    selection[i] = true;
                    break;
                }
                i++;
            }
        }

        return selection;
    }

    private void initMultiSpinner(Context context, MultiSpinner spinner, MultiSpinner.MultiSpinnerListener listener, String[] skillsNames) {

        if (context != null && spinner != null && listener != null && skillsNames != null) {
            // create an adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);

            // set the adapter to spinner with the default text and a listener
            spinner.setAdapter(adapter, false, listener);

            adapter.addAll(skillsNames);
        }
    }

    private void setMultiSpinner(MultiSpinner spinner, boolean[] selection) {

        if (spinner != null && selection != null) {
            // set the selection to spinner
            spinner.setSelected(selection);
        }
    }

    private CandidateSkill getCandidateSkill(Intent intent) {
        CandidateSkill candidateSkill = null;

        if (intent != null && intent.hasExtra("candidate_skill")) {
            candidateSkill = Parcels.unwrap(intent.getParcelableExtra("candidate_skill"));
        }

        return candidateSkill;
    }

    private void initToolbar(SkillCreateEditActivity activity, Toolbar toolbar, String title) {
        if (activity != null && toolbar != null) {
            // set the supported toolbar
            activity.setSupportActionBar(toolbar);
            // get action bar from activity
            ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null) {
                // set back button
                actionBar.setDisplayHomeAsUpEnabled(true);

                // set title
                if (title != null)
                    actionBar.setTitle(title);
            }
        }
    }

    private String[] getSkillsNamesWithoutConfigured(List<Skill> skills, List<String> skillsIdsToRemove, String skillIdToKeep) {

        List<String> skillsNames = null;

        // for each skill in the pick list
        if (skills != null && skills.size() > 0) {
            // init skill names list
            skillsNames = new ArrayList<>();

            // for each skill in the pick list
            nextSkill:
            for (Skill skill : skills) {

                if (skillsIdsToRemove != null) {
                    // for each id in the skills ids that we have to remove
                    for (String configuredSkillId : skillsIdsToRemove) {

                        // if they are equal, skip the skill and do not add it to the list
                        // BUT if the selected pointer is equal to the id, and they are the same,
                        // keep it
                        if (configuredSkillId.equals(skill.id)) {
                            if (!configuredSkillId.equals(skillIdToKeep)) continue nextSkill;
                        }
                    }
                }

                // add skill name to list of skill names
                skillsNames.add(skill.name);
            }
        }

        // convert list to array
        return skillsNames != null ? skillsNames.toArray(new String[skillsNames.size()]) : null;
    }

    private String[] getSkillsIdsWithoutConfigured(List<Skill> allSkills, List<String> skillsIdsToRemove, String skillIdToKeep) {

        List<String> skillsIds = null;

        // for each skill in the pick list
        if (allSkills != null && allSkills.size() > 0) {
            // init skill ids list
            skillsIds = new ArrayList<>();

            // for each skill in the pick list
            nextSkill:
            for (Skill skill : allSkills) {

                if (skillsIdsToRemove != null) {
                    // for each id in the skills ids that we have to remove
                    for (String configuredSkillId : skillsIdsToRemove) {

                        // if they are equal, skip the skill and do not add it to the list
                        // BUT if the selected pointer is equal to the id, and they are the same,
                        // keep it
                        if (configuredSkillId.equals(skill.id)) {
                            if (!configuredSkillId.equals(skillIdToKeep)) continue nextSkill;
                        }
                    }
                }

                // add skill id to list of skill ids
                skillsIds.add(skill.id);
            }
        }

        // convert list to array
        return skillsIds != null ? skillsIds.toArray(new String[skillsIds.size()]) : null;
    }

    private List<String> getConfiguredSkillsIds(Intent intent) {
        List<String> result = null;

        if (intent != null && intent.hasExtra("candidate_skill_configured_skills"))
            result = intent.getStringArrayListExtra("candidate_skill_configured_skills");

        return result;
    }

    private List<Skill> getAllSkills(ObsaliaSharedPreferences preferences) {
        List<Skill> skills = null;

        if (preferences != null) {
            PickList pickList = preferences.getPickList();
            if (pickList != null)
                skills = pickList.skills;
        }

        return skills;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {

            case android.R.id.home:
                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {

        // null every reference
        toolbar = null;
        skillMultiSpinner = null;
        certificateInput = null;
        skillsNames = null;
        skillsIds = null;
        selectedSkillId = null;
        selectedFile = null;
        candidateSkill = null;
        configuredSkillsIds = null;
        fetchPickListCallback = null;
        createUpdateCandidateSkillCallback = null;

        // unbind
        ButterKnife.unbind(this);

        super.onDestroy();
    }

    /*
    * MultiSpinnerListener Methods
    * */

    @Override
    public void onItemsSelected(boolean[] selection) {
        selectedSkillId = getSelectedSkillId(skillsIds, selection);
    }

    private String getSelectedSkillId(String[] ids, boolean[] selection) {
        String selectedId = null;

        if (ids != null && selection != null && ids.length == selection.length) {
            int i = 0;
            for (String item : ids) {
                if (selection[i]) {
                    selectedId = item;
                    break;
                }
                i++;
            }
        }

        return selectedId;
    }

    /*
    * ProgressCallback Methods
    * */

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    /*
    * DialogInterface.OnClickListener Methods
    * */

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideDialog();
        finish();
    }

    @OnClick(R.id.skill_certificate_input)
    public void onCertificateInputClick() {
        if (checkForPermission()) {
            if (fileUtil != null) {
                selectedFile = fileUtil.generateOutputFileUri(
                        System.currentTimeMillis() + ".jpg");
                fileUtil.openChooserForCertificateFileIntent(this, selectedFile);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        if (requestCode == REQUEST_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, continue with the file selection

                continueUploadAfterPermissionGranted();

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void continueUploadAfterPermissionGranted() {
        onCertificateInputClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // if file util exists and result code indicates success
        if (fileUtil != null && resultCode == RESULT_OK) {

            // retrieve the uri of the file after the selection
            selectedFile = fileUtil.onActivityResult(requestCode, resultCode, data, selectedFile);

            // if the file is a proper file with extension
            String contentType = fileUtil.getMimeType(selectedFile);

            for (String allowedContentType : CandidateSkill.CANDIDATE_SKILL_ALLOWED_CONTENT_TYPES) {

                // if the content type in allowed
                if (allowedContentType.equals(contentType)) {

                    // get the last path
                    String fileName = new File(fileUtil.getPath(selectedFile)).getName();

                    // set image file name to image input
                    setCertificateInput(certificateInput, fileName);

                    // useless to continue, upload prepared to start
                    return;
                }
            }

            // set it null, it's not allowed, and show the certificate that stays
            selectedFile = null;
            setCertificateInput(certificateInput, candidateSkill != null && candidateSkill.certificate != null
                    ? Uri.parse(candidateSkill.certificate).getLastPathSegment() : "");

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    SkillCreateEditActivity.this.showMessageWithTitle(
                            SkillCreateEditActivity.this.getString(R.string.skill_file_not_allowed_error_title),
                            SkillCreateEditActivity.this.getString(R.string.skill_file_not_allowed_error_message));
                }
            });

            return;
        }

        // set it null, something wrong happened, and show the certificate that stays
        selectedFile = null;
        setCertificateInput(certificateInput, candidateSkill != null && candidateSkill.certificate != null
                ? Uri.parse(candidateSkill.certificate).getLastPathSegment() : "");
    }

    private void setCertificateInput(EditText certificateInput, String fileName) {
        if (certificateInput != null && fileName != null) {
            certificateInput.setText(fileName);
        }
    }

    @OnClick(R.id.skill_done_button)
    public void onSkillDoneButton() {
        createOrUpdateCandidateSkill(
                service,
                createUpdateCandidateSkillCallback,
                this,
                candidateSkill,
                selectedSkillId,
                selectedFile);
    }

    private void createOrUpdateCandidateSkill(
            ObsaliaService service,
            ObsaliaServiceCallback serviceCallback,
            ProgressCallback progressCallback,
            CandidateSkill candidateSkill,
            String selectedSkillId,
            Uri selectedFile) {

        if (selectedSkillId == null)
            showMessageWithTitle(
                    getString(R.string.skill_select_skill_error_title),
                    getString(R.string.skill_select_skill_error_message));
        else {

            MultipartBody.Builder builder = new MultipartBody.Builder("95416089-b2fd-4eab-9a14-166bb9c5788b");
            builder.setType(MediaType.parse("multipart/form-data"));

            // add skill id to multipart
            builder.addFormDataPart("candidate_skill[skill_id]", selectedSkillId);

            // add certificate if file exists
            if (selectedFile != null) {
                // get file
                File file = fileUtil.getFile(selectedFile);
                // get mime type
                String type = fileUtil.getMimeType(selectedFile);
                // create request body with mime type
                RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
                // add certificate multipart (it has content disposition: "file"; filename="name.png"
                builder.addFormDataPart("candidate_skill[certificate]", file.getName(), fileBody);
            }

            // if service and serviceCallback are valid
            if (service != null && serviceCallback != null) {
                /* Create call */
                ObsaliaServiceCall<CandidateSkillResponse> call;

                // if candidate skill exists, edit
                if (candidateSkill != null) {
                    call = service.editCandidateSkill(
                            candidateSkill.id,
                            builder.build());
                } else {
                    call = service.addNewCandidateSkill(
                            builder.build());
                }

                // if progressCallback is not null
                if (progressCallback != null)
                    /* Enqueue the call to be executed */
                    call.enqueue(serviceCallback, progressCallback);
                else
                    /* Enqueue the call to be executed */
                    call.enqueue(serviceCallback);
            }
        }
    }

    private void fetchPickList(ObsaliaService service, ObsaliaServiceCallback serviceCallback, ProgressCallback progressCallback) {

        // if service and serviceCallback are valid
        if (service != null && serviceCallback != null) {
            /* Create call */
            ObsaliaServiceCall<PickList> call = service.getPickList();

            // if progressCallback is not null
            if (progressCallback != null)
                /* Enqueue the call to be executed */
                call.enqueue(serviceCallback, progressCallback);
            else
                /* Enqueue the call to be executed */
                call.enqueue(serviceCallback);
        }
    }


    private void finishCreateUpdateCandidateSkill(Context context) {

        Intent intent;
        if (context instanceof SkillCreateEditActivity &&
                ((SkillCreateEditActivity) context).getIntent() != null &&
                ((SkillCreateEditActivity) context).getIntent().hasExtra("welcome") &&
                ((SkillCreateEditActivity) context).getIntent().getBooleanExtra("welcome", false)) {
            intent = new Intent(context, WelcomeActivity.class);
            intent.putExtra("welcome", true);
        } else {
            intent = new Intent(context, SkillListActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    //
    // Service Callback's Are Gonna To Be Here
    //

    /**
     * To get the pick list for skills
     */
    private ObsaliaServiceCallback fetchPickListCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {

            // if response is not null and body is success and not null
            if (response != null && response.isSuccess() && response.body() instanceof PickList) {
                final PickList pickList = (PickList) response.body();

                // if pick list exists and not empty
                if (pickList.skills != null && pickList.skills.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView(pickList.skills);
                        }
                    });

                } else // pick list does not have skills

                    showMessageWithTitle(
                            getString(R.string.default_error_title),
                            getString(R.string.default_error_message),
                            SkillCreateEditActivity.this);
            }

            // handle the case when the pick list request was kind of successful
            // but the saved body is not correct
            else {

                showMessageWithTitle(
                        getString(R.string.default_error_title),
                        getString(R.string.default_error_message),
                        SkillCreateEditActivity.this);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    SkillCreateEditActivity.this);
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch picklist failed - unauthenticated, body: %s", response.errorBody()
                        .toString());
            else
                Timber.d("Fetch picklist items failed - unauthenticated");
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    SkillCreateEditActivity.this);
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch picklist failed - client error, body: %s", response.errorBody()
                        .toString());
            else
                Timber.d("Fetch picklist items failed - client error");
        }

        @Override
        public void serverError(Response<?> response) {
            showMessageWithTitle(
                    getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    SkillCreateEditActivity.this);
            if (response != null && response.errorBody() != null)
                Timber.d("Fetch picklist failed - server error, body: %s", response.errorBody()
                        .toString());
            else
                Timber.d("Fetch picklist items failed - server error");
        }

        @Override
        public void networkError(IOException e) {
            Timber.e(e, "Fetch picklist failed - network error");
            showConnectionProblemError(SkillCreateEditActivity.this);
        }

        @Override
        public void unexpectedError(Throwable t) {
            showMessageWithTitle(
                    getString(R.string.default_error_title),
                    getString(R.string.default_error_message),
                    SkillCreateEditActivity.this);
            Timber.e(t, "Fetch picklist items failed - unexpected error");
        }
    };

    /**
     * To create or update the candidate skill
     */
    private ObsaliaServiceCallback createUpdateCandidateSkillCallback = new ObsaliaServiceCallback() {
        @Override
        public void success(Response<?> response) {

            // if response is not null and body is success and not null
            if (response != null && response.isSuccess() && response.body() instanceof CandidateSkillResponse)
                finishCreateUpdateCandidateSkill(SkillCreateEditActivity.this);

                // handle the case when the request was kind of successful
                // but the saved body is not correct
            else
                showMessageWithTitle(
                        getString(R.string.default_error_title),
                        getString(R.string.default_error_message));
        }

        @Override
        public void unauthenticated(Response<?> response) {

            if (response != null && response.raw() != null) {
                if (candidateSkill != null)
                    Timber.d("Update candidate skill failed - unauthenticated, body: %s", response.raw().toString());
                else
                    Timber.d("Create candidate skill failed - unauthenticated, body: %s", response.raw().toString());
            } else {
                if (candidateSkill != null)
                    Timber.d("Update candidate skill failed - unauthenticated");
                else
                    Timber.d("Create candidate skill failed - unauthenticated");
            }

            if (candidateSkill != null)
                showMessageWithTitle(
                        getString(R.string.skill_update_error_title),
                        getString(R.string.skill_update_error_message));
            else
                showMessageWithTitle(
                        getString(R.string.skill_create_error_title),
                        getString(R.string.skill_create_error_message));
        }

        @Override
        public void clientError(ErrorsResponse errorsResponse, Response<?> response) {

            if (response != null && response.raw() != null) {
                if (candidateSkill != null)
                    Timber.d("Update candidate skill failed - client error, body: %s", response.raw().toString());
                else
                    Timber.d("Create candidate skill failed - client error, body: %s", response.raw().toString());
            } else {
                if (candidateSkill != null)
                    Timber.d("Update candidate skill failed - client error");
                else
                    Timber.d("Create candidate skill failed - client error");
            }

            // get possible errors first
            if (errorsResponse != null && errorsResponse.errors != null
                    && errorsResponse.errors.candidateSkill != null) {
                CandidateSkillErrors errors = errorsResponse.errors.candidateSkill;

                if (errors.certificate != null && errors.certificate.length > 0
                        && errors.certificate[0] != null) {

                    showMessage(errors.certificate[0]);
                    return;
                }

                if (errors.skillId != null && errors.skillId.length > 0 && errors.skillId[0]
                        != null) {

                    showMessage(getString(R.string.skill_skill_hint) + " " + errors.skillId[0]);
                    return;
                }

                if (errors.certificateContentType != null && errors.certificateContentType.length > 0
                        && errors.certificateContentType[0] != null) {

                    showMessage(getString(R.string.skill_certificate_hint) + " " + errors
                            .certificateContentType[0]);
                    return;
                }

                if (errors.base != null && errors.base.length > 0
                        && errors.base[0] != null) {

                    showMessage(errors.base[0]);
                    return;
                }
            }

            // error messages arrays were empty or null
            if (candidateSkill != null)
                showMessageWithTitle(
                        getString(R.string.skill_update_error_title),
                        getString(R.string.skill_update_error_message));
            else
                showMessageWithTitle(
                        getString(R.string.skill_create_error_title),
                        getString(R.string.skill_create_error_message));
        }

        @Override
        public void serverError(Response<?> response) {

            if (response != null && response.raw() != null) {
                if (candidateSkill != null)
                    Timber.d("Update candidate skill failed - server error, body: %s", response.raw().toString());
                else
                    Timber.d("Create candidate skill failed - server error, body: %s", response.raw().toString());
            } else {
                if (candidateSkill != null)
                    Timber.d("Update candidate skill failed - server error");
                else
                    Timber.d("Create candidate skill failed - server error");
            }

            if (candidateSkill != null)
                showMessageWithTitle(
                        getString(R.string.skill_update_server_error_title),
                        getString(R.string.skill_update_server_error_message));
            else
                showMessageWithTitle(
                        getString(R.string.skill_create_server_error_title),
                        getString(R.string.skill_create_server_error_message));
        }

        @Override
        public void networkError(IOException e) {
            showConnectionProblemError();

            if (candidateSkill != null)
                Timber.e(e, "Update candidate skill failed - network error");
            else
                Timber.e(e, "Create candidate skill failed - network error");
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (candidateSkill != null) {
                Timber.e(t, "Update candidate skill failed - unexpected error");
                showMessageWithTitle(
                        getString(R.string.skill_update_error_title),
                        getString(R.string.skill_update_error_message));
            } else {
                Timber.e(t, "Create candidate skill failed - unexpected error");
                showMessageWithTitle(
                        getString(R.string.skill_create_error_title),
                        getString(R.string.skill_create_error_message));
            }
        }
    };
}
