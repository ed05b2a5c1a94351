package com.zalbebex.buypassnow.model.payment_link.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paytm link/create request: "head" and the flat "body" (RequestBody, so its amount is a number
 * and sendSms a boolean).
 */
public class PaymentLinkRequest {

    @SerializedName("head")
    @Expose
    private RequestHead head;
    @SerializedName("body")
    @Expose
    private RequestBody body;
}
