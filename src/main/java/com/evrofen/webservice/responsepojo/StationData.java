package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a station: a pdf or web page (type, url), or a video (video_type "youtube" with a
 * link, or "vimeo" with the video id in url).
 */
public class StationData implements Serializable {
    /**
     * Serializable, so a whole item can be put into a Bundle or an Intent extra.
     */
    private String title;
    private String detail_title;
    private String type;
    /**
     * Maps the JSON key video_type; the other fields take their JSON keys from their own names.
     */
    @SerializedName("video_type")
    private String videoType;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDetail_title() {
        return detail_title;
    }

    public String getType() {
        return type;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getUrl() {
        return url;
    }
}
