/*
 * Typed list of quizzes for Gson; each entry has its id, title, price, product id, time and two
 * flags.
 */
package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getquiz: the mock exams with the user's payment and finished state.
 */
public class GetQuizResp extends ListResp<GetQuizResp.Result> {
    public static class Result {
        private String id;
        private String title;
        private String price;
        private boolean payment;
        /**
         * A boxed Boolean, unlike payment, so an absent end_mock_test stays null rather than
         * false. Callers must check for null before unboxing.
         */
        @SerializedName("end_mock_test")
        private Boolean endMockTest;
        /** Seconds allowed for the exam. */
        private String time;
        @SerializedName("product_id")
        private String productId;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        /**
         * A missing payment key reads as false.
         */
        public boolean getPayment() {
            return payment;
        }

        public Boolean getEndMockTest() {
            return endMockTest;
        }

        public String getTime() {
            return time;
        }

        public String getProductId() {
            return productId;
        }
    }
}
