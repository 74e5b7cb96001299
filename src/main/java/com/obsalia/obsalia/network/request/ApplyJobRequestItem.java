/*
 * Answer entries for a job application, one subclass per kind of question: a chosen option or free
 * text. Both kinds carry question_id.
 */
package com.obsalia.obsalia.network.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplyJobRequestItem {

    public static class ApplyJobRequestSelectedItem extends ApplyJobRequestItem {

        @JsonProperty("answer_option_ids")
        public long [] answer_option_ids;

        @JsonProperty("question_id")
        public long question_id;

        public ApplyJobRequestSelectedItem(long questionId, long answerOptionId) {
            this.question_id = questionId;
            // Wrapped in a one-element array, so a selected answer always sends exactly one option
            // id; for example, option 7 becomes [7].
            this.answer_option_ids = new long[]{answerOptionId};
        }
    }

    public static class ApplyJobRequestOpenItem extends ApplyJobRequestItem {

        @JsonProperty("text")
        public String text;

        @JsonProperty("question_id")
        public long question_id;

        public ApplyJobRequestOpenItem(long questionId, String answer) {
            this.question_id = questionId;
            this.text = answer;
        }
    }
}
