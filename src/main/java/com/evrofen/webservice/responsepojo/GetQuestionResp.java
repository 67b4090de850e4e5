/*
 * Gson model of a single-question reply. SerializedName maps the server's snake_case keys onto
 * camelCase fields, while unannotated fields such as question, ans1 to ans4 and currect take keys
 * of the same name. All fields are read-only; missing keys leave strings null and booleans false.
 */
package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

/**
 * One question of a quiz with the user's selected answer; getquestion, submitquestion and
 * backquestion all reply with this shape.
 */
public class GetQuestionResp {
    private boolean status;
    private String message;
    @SerializedName("is_last")
    private boolean isLast;
    @SerializedName("quiz_id")
    private String quizId;
    @SerializedName("quiz_title")
    private String quizTitle;
    @SerializedName("question_id")
    private String questionId;
    private String question;
    private String ans1;
    private String ans2;
    private String ans3;
    private String ans4;
    /**
     * The field is spelled currect to match the key the server sends; renaming it would stop Gson
     * filling it.
     */
    private String currect;
    @SerializedName("selected_ans")
    private String selectedAns;
    /** Id of the answer given to the previous question, "" on the first one. */
    @SerializedName("last_ans_id")
    private String lastAnsId;
    /**
     * Position and total arrive as strings, so callers must parse them before doing any
     * arithmetic.
     */
    @SerializedName("s_no")
    private String sNo;
    @SerializedName("total_count")
    private String totalCount;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads false when the key is absent, so a reply without is_last counts as not the last
     * question.
     */
    public boolean getIsLast() {
        return isLast;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public String getQuestionId() {
        return questionId;
    }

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

    public String getCurrect() {
        return currect;
    }

    public String getSelectedAns() {
        return selectedAns;
    }

    public String getLastAnsId() {
        return lastAnsId;
    }

    public String getSNo() {
        return sNo;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
