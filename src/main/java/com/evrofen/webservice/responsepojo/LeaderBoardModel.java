/*
 * Mutable holder of one leaderboard row: player name, question count, right answers, quiz title
 * and seconds taken.
 */
package com.evrofen.webservice.responsepojo;

public class LeaderBoardModel {
    private String name;
    private String total_question;
    /**
     * Like title, this field has a setter but no getter, so the value can be stored but not read
     * back through this class.
     */
    private String currect_ans;
    private String title;
    /** Seconds taken. */
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_question() {
        return total_question;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }

    public void setCurrect_ans(String currect_ans) {
        this.currect_ans = currect_ans;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
