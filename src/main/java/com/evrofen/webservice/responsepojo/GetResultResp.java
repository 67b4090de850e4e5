/*
 * Gson model of a result reply. The title and totals sit beside ListResp's status, message and
 * result, and each result entry describes one question. Totals arrive as strings.
 */
package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getresult: totals and, per question, the right answer, the user's and whether it was
 * right ("currect").
 */
public class GetResultResp extends ListResp<GetResultResp.Result> {
    /**
     * The quiz title for the whole result, not for each question.
     */
    private String title;
    @SerializedName("total_questions")
    private String totalQuestions;
    /**
     * Spelled currect to match the server's key; it holds the count of right answers out of
     * totalQuestions.
     */
    @SerializedName("total_currect")
    private String totalCurrect;

    public String getTitle() {
        return title;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public String getTotalCurrect() {
        return totalCurrect;
    }

    /**
     * One answered question: the four option texts, the number of the right option, the user's
     * choice and a right-or-wrong marker.
     */
    public static class Result {
        private String question;
        private String ans1;
        private String ans2;
        private String ans3;
        private String ans4;
        /** The right answer, "1" to "4". */
        private String ans;
        @SerializedName("selected_ans")
        private String selectedAns;
        /** "currect" for a right answer, "wrong" otherwise. */
        private String stringvalue;

        public String getQuestion() {
            return question;
        }

        public String getAns1() {
            return ans1;
        }

        public String getAns2() {
            return ans2;
        }

        public String getAns3() {
            return ans3;
        }

        public String getAns4() {
            return ans4;
        }

        public String getAns() {
            return ans;
        }

        public String getSelectedAns() {
            return selectedAns;
        }

        public String getStringvalue() {
            return stringvalue;
        }
    }
}
