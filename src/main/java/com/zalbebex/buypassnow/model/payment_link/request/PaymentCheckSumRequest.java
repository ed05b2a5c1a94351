/*
 * Carries the fields of a payment link request as a Gson-mapped bean, with each JSON key named by
 * @SerializedName so the Java field names and the wire names can differ. Every scalar is held as a
 * String, so Gson writes each one as a quoted JSON string, and customerContact is written as a
 * nested JSON object from its CustomerContact type. Callers fill it through the setters and hand
 * it to Gson, and no value is checked or derived here, so whatever strings are set are sent as is.
 */
package com.zalbebex.buypassnow.model.payment_link.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentCheckSumRequest {

    @SerializedName("merchantRequestId")
    @Expose
    private String merchantRequestId;

    @SerializedName("mid")
    @Expose
    private String mid;

    @SerializedName("linkName")
    @Expose
    private String linkName;

    @SerializedName("linkDescription")
    @Expose
    private String linkDescription;

    @SerializedName("linkType")
    @Expose
    private String linkType;

    /**
     * Held as text, so setAmount("100") serializes as "amount":"100" rather than as the number
     * 100, and no format or range is checked here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("sendSms")
    @Expose
    private String sendSms;

    @SerializedName("sendEmail")
    @Expose
    private String sendEmail;

    /**
     * Under Gson's default settings a field left null is omitted from the JSON, and that holds for
     * this nested object as well as for the strings.
     */
    @SerializedName("customerContact")
    @Expose
    private CustomerContact customerContact;

    @SerializedName("invoiceId")
    @Expose
    private String invoiceId;

    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;


    @SerializedName("mercUnqRef")
    @Expose
    private String mercUnqRef;

    /**
     * The accessors for this field are named getActive and setActive, but Gson reads fields
     * directly, so the JSON key stays isActive whatever the accessor names are.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;

    @SerializedName("statusCallbackUrl")
    @Expose
    private String statusCallbackUrl;

    public String getMerchantRequestId() {
        return merchantRequestId;
    }

    public void setMerchantRequestId(String merchantRequestId) {
        this.merchantRequestId = merchantRequestId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSendSms() {
        return sendSms;
    }

    public void setSendSms(String sendSms) {
        this.sendSms = sendSms;
    }

    public String getSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(String sendEmail) {
        this.sendEmail = sendEmail;
    }

    public CustomerContact getCustomerContact() {
        return customerContact;
    }

    public void setCustomerContact(CustomerContact customerContact) {
        this.customerContact = customerContact;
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

    public String getMercUnqRef() {
        return mercUnqRef;
    }

    public void setMercUnqRef(String mercUnqRef) {
        this.mercUnqRef = mercUnqRef;
    }

    public String getActive() {
        return isActive;
    }

    public void setActive(String active) {
        isActive = active;
    }

    public String getStatusCallbackUrl() {
        return statusCallbackUrl;
    }

    public void setStatusCallbackUrl(String statusCallbackUrl) {
        this.statusCallbackUrl = statusCallbackUrl;
    }
}
