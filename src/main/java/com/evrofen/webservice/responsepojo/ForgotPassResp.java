package com.evrofen.webservice.responsepojo;

/**
 * Generic status/message reply, shared by forgotpassword, updatepassword, quizpayment, resetquiz
 * and submitsupport.
 */
public class ForgotPassResp {
    /**
     * False when the reply has no status key.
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
