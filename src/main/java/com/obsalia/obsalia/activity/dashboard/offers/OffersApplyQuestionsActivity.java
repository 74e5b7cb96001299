/*
 * Shows the questions of one job offer as answer inputs and submits the answers to the job's apply
 * link. onCreate builds the job from JSON text in the intent extra, then adds one inflated row per
 * question: a MultiSpinner when the question has answer options, a text field otherwise. Each
 * input is tagged with its question and kept in one of two lists. onApplyClicked and validate both
 * walk those lists, one to build the answer payload and the other to mark required inputs left
 * empty. The screen finishes with RESULT_OK on success; every other outcome shows a message and
 * keeps it open.
 */
package com.obsalia.obsalia.activity.dashboard.offers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.network.ObsaliaService;
import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.obsalia.obsalia.network.request.ApplyJobBody;
import com.obsalia.obsalia.network.request.ApplyJobRequestItem;
import com.obsalia.obsalia.network.response.offers.Job;
import com.obsalia.obsalia.network.retrofit.ObsaliaServiceCall;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.thomashaertel.widget.MultiSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class OffersApplyQuestionsActivity extends ObsaliaBaseActivity implements ProgressCallback {

    @Bind(R.id.offer_apply_question_container)
    ViewGroup mQuestionsContainer;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.big_title)
    TextView bigTitle;

    @Inject
    protected ObsaliaService service;

    @Inject
    protected ObsaliaSharedPreferences preferences;

    /**
     * Null until readJobFromExtra parses the extra, and stays null when the extra is missing or
     * unreadable; initViews, onApplyClicked and validate all check it before use.
     */
    private Job job;

    /**
     * Text inputs for questions without answer options, in question order; each view's tag is its
     * Job.ApplyQuestion, read back at submit and validation time.
     */
    private ArrayList<TextView> openQuestionInputs = new ArrayList<>();
    /**
     * Chooser inputs for questions with answer options, tagged the same way; position i of a
     * chooser's selection flags matches answer_options[i] of its question.
     */
    private ArrayList<MultiSpinner> selectableQuestionInputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_apply);
        // ButterKnife.bind must follow setContentView so the ids resolve, and both must come
        // before initViews, which uses the bound toolbar, title and container.
        DaggerInjector.get().inject(this);
        ButterKnife.bind(this);
        // The job has to be read before initViews, since the title text and the question rows both
        // come from it.
        readJobFromExtra();
        initViews();

    }

    private void readJobFromExtra() {
        String jobJson = getIntent().getStringExtra("job");
        if (jobJson != null && !jobJson.isEmpty()) {
            ObjectMapper om = new ObjectMapper();
            // A parse failure only logs and leaves job null without finishing, so the screen opens
            // with no question rows and the apply click returns at once.
            try {
                job = om.readValue(jobJson, Job.class);
            } catch (IOException e) {
                e.printStackTrace();
                job = null;
            }
        } else {
            // finish does not stop onCreate: initViews still runs afterwards and skips the
            // questions because job is null.
            Toast.makeText(this, getString(R.string.errog_general_unknown), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Returns an empty string instead of throwing when serialization fails.
     */
    private String objectToJsonSafe(Object object) {
        String mapString = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            mapString = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return mapString;
    }

    private void addQuestionViews(Job.ApplyQuestion[] questions) {
        // Expects a non-null array; an empty array adds no rows.
        for (Job.ApplyQuestion question : questions) {
            // Inflated against the container for its layout params but not attached, so the single
            // addView at the end of the loop is what attaches the row.
            View view = getLayoutInflater().inflate(R.layout.offer_apply_question_item, mQuestionsContainer, false);
            View openInputLayout = view.findViewById(R.id.answer_open_input_layout);
            TextView openInput = (TextView) view.findViewById(R.id.answer_open_input);
            View inputChooserLayout = view.findViewById(R.id.answer_chooser_input_layout);
            MultiSpinner inputChooser = (MultiSpinner) view.findViewById(R.id.answer_chooser_input);
            TextView questionText = (TextView) view.findViewById(R.id.question_text);
            questionText.setText(question.text);
            // At least one answer option selects the chooser; a null or empty options array falls
            // back to free text. For example, options Yes and No give a two-item chooser, and no
            // options give a text field.
            if (question.answer_options != null && question.answer_options.length > 0) {
                openInputLayout.setVisibility(View.GONE);
                inputChooserLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
                ArrayList<String> answerOptions = new ArrayList<String>(question.answer_options.length);
                // Option texts are copied in array order, so adapter position i is
                // answer_options[i], which the id lookups in onApplyClicked and validate depend
                // on.
                for (Job.ApplyAnswerOption answerOption : question.answer_options) {
                    answerOptions.add(answerOption.text);
                }
                adapter.addAll(answerOptions);
                inputChooser.setAdapter(adapter, false, null);
                // The tag carries the question to submit time, where its id and answer options are
                // read back.
                inputChooser.setTag(question);
                selectableQuestionInputs.add(inputChooser);
            } else {
                openInputLayout.setVisibility(View.VISIBLE);
                inputChooserLayout.setVisibility(View.GONE);
                openInput.setTag(question);
                openQuestionInputs.add(openInput);
            }
            view.setTag(question);
            mQuestionsContainer.addView(view);
        }
    }

    private void initViews() {
        // initViews passes an empty title, so the action bar title is blank and the job title and
        // company appear in bigTitle instead.
        initToolbar(toolbar, "");
        if (job != null) {
            addQuestionViews(job.questions);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in initToolbar acts as back.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initToolbar(Toolbar toolbar, String title) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (title != null) {
                    actionBar.setTitle(title);
                }

                if (title != null && job != null) {
                    StringBuilder builder = new StringBuilder(title + " ");
                    String header = "Application:\n";
                    builder.append(header);
                    String middle = "\nat ";
                    builder.append(job.title).append(middle);
                    builder.append(job.company);
                    SpannableString spannableString = new SpannableString(builder);
                    // The offsets assume the one-character prefix that the empty title gives. With
                    // job title Dev and company Lab the text is " Application:\nDev\nat Lab"; the
                    // first span runs from 13 to 17 and covers the newline plus Dev, and the
                    // second runs from 20 to 25 and covers the space plus Lab.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), header.length(), header.length() + job.title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), header.length() + job.title.length() + middle.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bigTitle.setText(spannableString);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the view fields set by ButterKnife.bind in onCreate before the activity is
        // destroyed.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.offer_apply_apply_button)
    protected void onApplyClicked() {
        // Without an apply link there is nowhere to send the answers, so the click is ignored with
        // no message.
        if (job == null || job.links == null || job.links.apply == null || job.links.apply.isEmpty()) {
            return;
        }

        // Answers are gathered before validation; a blank text answer or a chooser with nothing
        // selected adds no entry, so unanswered optional questions are simply absent from the
        // payload.
        List<JsonNode> answers = new ArrayList<>();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            for (TextView openQuestionTextView : openQuestionInputs) {
                Job.ApplyQuestion question = (Job.ApplyQuestion) openQuestionTextView.getTag();
                // The blank check trims, but the text sent is the untrimmed input, so "  yes " is
                // sent with its spaces.
                if (!openQuestionTextView.getText().toString().trim().isEmpty()) {
                    ObjectNode item = objectMapper.createObjectNode();
                    // Each open answer becomes an object like {"question_id": 7, "text": "yes"}.
                    item.set("question_id", new LongNode(question.id));
                    item.set("text", new TextNode(openQuestionTextView.getText().toString()));
                    answers.add(item);
                }
            }
            for (MultiSpinner selectableQuestionTextView : selectableQuestionInputs) {
                Job.ApplyQuestion question = (Job.ApplyQuestion) selectableQuestionTextView.getTag();
                boolean[] selectedAnswers = selectableQuestionTextView.getSelected();
                ArrayList<Long> selectedIds = new ArrayList<Long>();
                for (int i = 0; i < selectedAnswers.length; i++) {
                    if (selectedAnswers[i]) {
                        // Index i is valid in answer_options because the chooser's adapter was
                        // filled from that array in the same order.
                        selectedIds.add(question.answer_options[i].id);
                    }
                }
                if (!selectedIds.isEmpty()) {
                    ObjectNode item = objectMapper.createObjectNode();
                    item.set("question_id", new LongNode(question.id));
                    // only the first selected option is sent
                    ArrayNode arrayNode = objectMapper.createArrayNode();
                    arrayNode.add(selectedIds.get(0));
                    item.set("answer_option_ids", arrayNode);
                    answers.add(item);
                }
            }
        }catch (Exception e){
            // A failure while collecting is only logged; the answers gathered up to that point are
            // still submitted if validation passes.
            Timber.e(e,"failed processing answers");
        }
        // validate also puts error markers on required inputs left empty, so the request is sent
        // only when every required question has an answer.
        boolean validated = validate();
        if (validated) {
            String jobApplyLink = job.links.apply;
            ApplyJobBody body = new ApplyJobBody(answers);
            ObsaliaServiceCall<ResponseBody> call = service.applyJob(jobApplyLink, body);
            call.enqueue(new ObsaliaServiceCallback() {
                @Override
                public void success(Response<?> response) {
                    // A caller that started this screen for a result receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();

                }

                @Override
                public void unauthenticated(Response<?> response) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.error_unauthenticated));
                    Timber.e("ApplyJob Failed - unauthenticated");
                }

                @Override
                public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
                    // A profile error takes precedence over a job application error, and the
                    // generic message is shown only when neither is present; the profile value is
                    // turned into text through asText().
                    if (errorsResponse != null && errorsResponse.errors.profile != null){
                        String responseString = errorsResponse.errors.profile.asText();
                        showMessage(responseString);
                    } else if (errorsResponse != null && errorsResponse.errors.jobApplication != null) {
                        String responseString = errorsResponse.errors.jobApplication;
                        showMessage(responseString);
                    } else {
                        showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                        Timber.e("ApplyJob Failed - clientError");
                    }
                }

                @Override
                public void serverError(Response<?> response) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    Timber.e("ApplyJob Failed - serverError");
                }

                @Override
                public void networkError(IOException e) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    Timber.e(e, "ApplyJob Failed - networkError");
                }

                @Override
                public void unexpectedError(Throwable t) {
                    showMessageWithTitle(getString(R.string.default_error_title), getString(R.string.default_error_message));
                    Timber.e("ApplyJob Failed - unexpectedError");
                }
            }, this);
        }
    }

    /**
     * Returns false when there is no job or question list. Otherwise it checks every input and
     * keeps going after the first failure, so each missing required answer gets its own error
     * marker.
     */
    private boolean validate() {
        boolean result;
        if (job == null || job.questions == null) {
            result = false;
        } else {
            result = true;
            for (TextView openQuestionTextView : openQuestionInputs) {
                Job.ApplyQuestion question = (Job.ApplyQuestion) openQuestionTextView.getTag();
                // A whitespace-only answer counts as empty, matching the check in onApplyClicked.
                if (question.required && openQuestionTextView.getText().toString().trim().isEmpty()) {
                    result = false;
                    openQuestionTextView.setError(getString(R.string.apply_question_required_error));
                }
            }
            for (MultiSpinner selectableQuestionTextView : selectableQuestionInputs) {
                Job.ApplyQuestion question = (Job.ApplyQuestion) selectableQuestionTextView.getTag();
                boolean[] selectedAnswers = selectableQuestionTextView.getSelected();
                ArrayList<Long> selectedIds = new ArrayList<Long>();
                for (int i = 0; i < selectedAnswers.length; i++) {
                    if (selectedAnswers[i]) {
                        selectedIds.add(question.answer_options[i].id);
                    }
                }
                // A required chooser with nothing selected fails; a chooser for an optional
                // question may stay empty.
                if (question.required && selectedIds.isEmpty()) {
                    result = false;
                    selectableQuestionTextView.setError(getString(R.string.apply_question_required_error));
                }
                if (!selectedIds.isEmpty()) {
                    ApplyJobRequestItem.ApplyJobRequestSelectedItem item = new ApplyJobRequestItem.ApplyJobRequestSelectedItem(question.id, selectedIds.get(0));
                }
            }
        }
        return result;
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

}
