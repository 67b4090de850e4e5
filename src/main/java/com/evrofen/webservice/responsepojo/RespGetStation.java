package com.evrofen.webservice.responsepojo;

import java.util.List;

public class RespGetStation {
    private boolean status;
    private String message;
    private List<StationList> result;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<StationList> getResult() {
        return result;
    }
}
