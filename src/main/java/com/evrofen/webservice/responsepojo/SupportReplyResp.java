package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getsupportreply: the messages of one ticket, oldest first.
 */
public class SupportReplyResp extends ListResp<SupportReplyResp.Result> {
    /**
     * One message; the list keeps the order the server sent.
     */
    public static class Result {
        /** Who wrote it: "0" the user, "1" the nurse educator. */
        private String status;
        private String message;
        /**
         * JSON key created_date; it is kept as the server's text and is not parsed.
         */
        @SerializedName("created_date")
        private String createdDate;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
