package com.evrofen.webservice.responsepojo;

/**
 * Reply of the tips endpoints (general and premium): the tips.
 */
public class TipsResp extends ListResp<TipsResp.Result> {
    /**
     * One tip; only its message text is read.
     */
    public static class Result {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
