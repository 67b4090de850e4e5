package com.evrofen.webservice.responsepojo;

public class EndQuizResp {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
