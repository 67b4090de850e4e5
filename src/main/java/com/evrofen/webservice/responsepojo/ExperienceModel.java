/*
 * Read-only holder of one referral button's image address and label, with field names that match
 * the reply's keys.
 */
package com.evrofen.webservice.responsepojo;

/**
 * A referral button from get_refer_button.
 */
public class ExperienceModel {
    private String image_url;
    private String button_name;

    public String getImage_url() {
        return image_url;
    }

    public String getButton_name() {
        return button_name;
    }
}
