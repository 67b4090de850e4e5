package com.evrofen.webservice.responsepojo;

/**
 * Reply of updateuserimage; profile is the URL of the stored photo.
 */
public class ImageResp {
    private boolean status;
    private String message;
    /**
     * URL string as sent; nothing here checks it.
     */
    private String profile;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getProfile() {
        return profile;
    }
}
