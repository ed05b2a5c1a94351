/*
 * Callers build the request through setters, nesting a Customer and a Notify, send it as the
 * Razorpay body, then read id and status from the reply parsed into the same class. Request fields
 * have no getters.
 */
package com.zalbebex.buypassnow.model.razor_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request and reply of Razorpay's payment_links call. The reply fills id ("plink_...") and
 * status ("created"); they stay null in the request, so Gson leaves them out.
 */
public class RazorPaymentLinkRequest {

    /**
     * Every field is boxed, so a value never set stays null and is omitted.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Unix seconds, as GlobalMethods.getTimeStamp returns: getTimeStamp(20) is now plus 1200.
     */
    @SerializedName("expire_by")
    @Expose
    private Long expireBy;
    @SerializedName("reference_id")
    @Expose
    private String referenceId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("notify")
    @Expose
    private Notify notify;
    @SerializedName("reminder_enable")
    @Expose
    private Boolean reminderEnable;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Smallest currency unit, paise, as in OrderResponse: 150 rupees is 15000.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpireBy(long expireBy) {
        this.expireBy = expireBy;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }

    public void setReminderEnable(boolean reminderEnable) {
        this.reminderEnable = reminderEnable;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
