package com.evrofen.webservice.responsepojo;

import java.util.List;

public class TipsResp {
    private boolean status;
    private List<Result> result;

    public boolean getStatus() {
        return status;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
