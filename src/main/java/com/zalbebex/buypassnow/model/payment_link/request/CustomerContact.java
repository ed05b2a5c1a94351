/*
 * Set-only Gson model: the customer's mobile number is written under customerMobile, with no
 * getter.
 */
package com.zalbebex.buypassnow.model.payment_link.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerContact {

    @SerializedName("customerMobile")
    @Expose
    private String customerMobile;

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }
}
