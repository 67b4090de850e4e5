package com.evrofen.webservice.responsepojo;

/**
 * An introduce-yourself question with the user's recorded answer (video_file, "" when none).
 */
public class IntroduceModel {
    private String id;
    private String question_title;
    private String time;
    /**
     * Starts as "" so that an absent video_file key reads as no answer rather than null.
     */
    private String video_file = "";
    private boolean video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    /** True on the first question in the list without an answer. */
    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        // Set by the list, not by the reply.
        this.video = video;
    }
}
