package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkilldemoResp {
    private boolean status;
    private String message;
    private List<Result> result;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String title;
        private String image;
        /** Full link of the video (YouTube or Vimeo player page). */
        @SerializedName("video_id")
        private String videoId;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
