/*
 * Each getter returns the next level down, and Gson leaves any level null when the reply omits it,
 * so check body and resultInfo before reading the result fields.
 */
package com.zalbebex.buypassnow.model.payment_link.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paytm link/create reply, {"body":{"resultInfo":{...}}}. Success is resultCode "200" with
 * resultStatus "SUCCESS".
 */
public class PaymentLinkResponse {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {

        @SerializedName("resultInfo")
        @Expose
        private ResultInfo resultInfo;

        public ResultInfo getResultInfo() {
            return resultInfo;
        }
    }

    public static class ResultInfo {

        @SerializedName("resultStatus")
        @Expose
        private String resultStatus;
        /**
         * Read as a String, so test it with equals("200"), not as a number.
         */
        @SerializedName("resultCode")
        @Expose
        private String resultCode;
        @SerializedName("resultMessage")
        @Expose
        private String resultMessage;

        public String getResultStatus() {
            return resultStatus;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }
    }
}
