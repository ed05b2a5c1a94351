/*
 * Razorpay notify flags. Fields are boxed though setters take primitives, so an unset flag stays
 * null and Gson omits it.
 */
package com.zalbebex.buypassnow.model.razor_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notify {

    @SerializedName("email")
    @Expose
    private Boolean email;
    @SerializedName("sms")
    @Expose
    private Boolean sms;

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }
}
