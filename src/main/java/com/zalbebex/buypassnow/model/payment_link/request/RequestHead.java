/*
 * Set-only head of the Paytm link request; Gson writes tokenType and signature under those names,
 * and one left unset stays null and is omitted.
 */
package com.zalbebex.buypassnow.model.payment_link.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestHead {

    @SerializedName("tokenType")
    @Expose
    private String tokenType;
    @SerializedName("signature")
    @Expose
    private String signature;

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
