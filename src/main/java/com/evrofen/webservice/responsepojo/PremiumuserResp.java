/*
 * Read-only reply with a status flag, a message and the user's premium flag, exposed through
 * getters only.
 */
package com.evrofen.webservice.responsepojo;

public class PremiumuserResp {
    private boolean status;
    private String message;
    private boolean is_premium;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean is_premium() {
        return is_premium;
    }
}
