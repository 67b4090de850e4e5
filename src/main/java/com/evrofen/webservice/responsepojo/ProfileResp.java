package com.evrofen.webservice.responsepojo;

/**
 * Reply of updateuser: the stored profile (the same fields as a login's result), flat beside
 * status and message.
 */
public class ProfileResp extends LoginResp.Result {
    /**
     * Read from the top level of the reply, beside the inherited profile fields.
     */
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
