package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateuser: the stored profile, flat beside status and message.
 */
public class ProfileResp {
    private boolean status;
    private String message;
    private String id;
    private String email;
    @SerializedName("account_name")
    private String accountName;
    private String country_code;
    private String phone;
    private String qualification;
    @SerializedName("country_name")
    private String countryName;
    private String profile;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getQualification() {
        return qualification;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getProfile() {
        return profile;
    }
}
