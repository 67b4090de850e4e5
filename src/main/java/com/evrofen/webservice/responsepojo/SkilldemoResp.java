/*
 * List reply of skill demos, each with a title, an image and a video link; SerializedName maps the
 * JSON key video_id onto videoId.
 */
package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

public class SkilldemoResp extends ListResp<SkilldemoResp.Result> {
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
