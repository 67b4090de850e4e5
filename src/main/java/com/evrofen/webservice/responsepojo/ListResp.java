package com.evrofen.webservice.responsepojo;

import java.util.List;

/**
 * The reply shape of the list endpoints: status, message and the result list of T.
 */
public class ListResp<T> {
    private boolean status;
    private String message;
    /**
     * Null when the reply has no result key.
     */
    private List<T> result;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getResult() {
        return result;
    }
}
