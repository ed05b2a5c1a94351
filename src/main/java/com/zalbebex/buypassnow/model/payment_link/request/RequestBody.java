/*
 * Mirrors much of the payment link request as a Gson-mapped bean, but with typed values. Amount is
 * an Integer and sendSms and customerContact are Booleans, so they serialize as a JSON number and
 * booleans rather than as quoted strings. Customer details travel as the flat customerName and
 * customerMobile strings next to the customerContact flag instead of as a nested object. Values
 * are set through plain setters, with no checks or derived state.
 */
package com.zalbebex.buypassnow.model.payment_link.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestBody {

    @SerializedName("mid")
    @Expose
    private String mid;

    @SerializedName("linkType")
    @Expose
    private String linkType;

    @SerializedName("linkDescription")
    @Expose
    private String linkDescription;

    @SerializedName("linkName")
    @Expose
    private String linkName;

    /**
     * A boxed Integer, so an unset amount stays null and is left out of the JSON by default, while
     * setAmount(100) writes "amount":100 with no quotes. A caller that unboxes getAmount() to int
     * on an unset body gets a NullPointerException.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    @SerializedName("sendSms")
    @Expose
    private Boolean sendSms;

    /**
     * Here customerContact is only a true/false flag, and the customer's own details are carried
     * by the two string fields that follow.
     */
    @SerializedName("customerContact")
    @Expose
    private Boolean customerContact;

    @SerializedName("customerName")
    @Expose
    private String customerName;

    @SerializedName("customerMobile")
    @Expose
    private String customerMobile;

    @SerializedName("statusCallbackUrl")
    @Expose
    private String statusCallbackUrl;

    @SerializedName("invoiceId")
    @Expose
    private String invoiceId;

    /**
     * Kept as an opaque string, and no date format is parsed or enforced in this class.
     */
    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Boolean getSendSms() {
        return sendSms;
    }

    public void setSendSms(Boolean sendSms) {
        this.sendSms = sendSms;
    }

    public Boolean getCustomerContact() {
        return customerContact;
    }

    public void setCustomerContact(Boolean customerContact) {
        this.customerContact = customerContact;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getStatusCallbackUrl() {
        return statusCallbackUrl;
    }

    public void setStatusCallbackUrl(String statusCallbackUrl) {
        this.statusCallbackUrl = statusCallbackUrl;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
