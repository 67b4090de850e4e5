/*
 * Typed list of support tickets, each with an id, subject, message and creation date. created_date
 * is mapped through SerializedName and kept as the server's string.
 */
package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getsupport: the user's support tickets.
 */
public class GetSupportResp extends ListResp<GetSupportResp.Result> {
    public static class Result {
        private String id;
        private String subject;
        private String message;
        /**
         * Left unparsed; any date formatting is up to the caller.
         */
        @SerializedName("created_date")
        private String createdDate;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
