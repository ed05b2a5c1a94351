/*
 * Holds one slot's collection snapshot as Gson maps it from JSON: identifiers, per-category
 * collection totals, a grand total and per-category status strings. Each field has a plain getter
 * and setter with no checks.
 */
package com.zalbebex.buypassnow.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentSlotData {
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("DeviceId")
    @Expose
    private String deviceId;
    @SerializedName("GateId")
    @Expose
    private String gateId;
    /**
     * Collections use boxed Integer, so a key missing from the JSON stays null, and unboxing a
     * getter's result into int would then throw NullPointerException.
     */
    @SerializedName("TwoWheelerCollection")
    @Expose
    private Integer twoWheelerCollection;
    @SerializedName("FourWheelerCollection")
    @Expose
    private Integer fourWheelerCollection;
    @SerializedName("MonthlyPassesCollection")
    @Expose
    private Integer monthlyPassesCollection;
    @SerializedName("GateWiseCollection")
    @Expose
    private Integer gateWiseCollection;
    /**
     * Stored as received; nothing here checks that it equals the sum of the other totals.
     */
    @SerializedName("GrandTotal")
    @Expose
    private Integer grandTotal;
    /**
     * Status values are free strings from the server, and no set of allowed values is enforced
     * here.
     */
    @SerializedName("TwoWheelerStatus")
    @Expose
    private String twoWheelerStatus;
    @SerializedName("FourWheelerStatus")
    @Expose
    private String fourWheelerStatus;
    @SerializedName("MonthlyPassesStatus")
    @Expose
    private String monthlyPassesStatus;

    /**
     * Returns null until Gson or setId fills it.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGateId() {
        return gateId;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public Integer getTwoWheelerCollection() {
        return twoWheelerCollection;
    }

    public void setTwoWheelerCollection(Integer twoWheelerCollection) {
        this.twoWheelerCollection = twoWheelerCollection;
    }

    public Integer getFourWheelerCollection() {
        return fourWheelerCollection;
    }

    public void setFourWheelerCollection(Integer fourWheelerCollection) {
        this.fourWheelerCollection = fourWheelerCollection;
    }

    public Integer getMonthlyPassesCollection() {
        return monthlyPassesCollection;
    }

    public void setMonthlyPassesCollection(Integer monthlyPassesCollection) {
        this.monthlyPassesCollection = monthlyPassesCollection;
    }

    public Integer getGateWiseCollection() {
        return gateWiseCollection;
    }

    public void setGateWiseCollection(Integer gateWiseCollection) {
        this.gateWiseCollection = gateWiseCollection;
    }

    /**
     * May be null when the key was absent from the JSON, like the other totals.
     */
    public Integer getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Integer grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getTwoWheelerStatus() {
        return twoWheelerStatus;
    }

    /**
     * Setters overwrite without validation, so null or any string is accepted.
     */
    public void setTwoWheelerStatus(String twoWheelerStatus) {
        this.twoWheelerStatus = twoWheelerStatus;
    }

    public String getFourWheelerStatus() {
        return fourWheelerStatus;
    }

    public void setFourWheelerStatus(String fourWheelerStatus) {
        this.fourWheelerStatus = fourWheelerStatus;
    }

    public String getMonthlyPassesStatus() {
        return monthlyPassesStatus;
    }

    /**
     * Accepts any value, including null, and simply replaces the field.
     */
    public void setMonthlyPassesStatus(String monthlyPassesStatus) {
        this.monthlyPassesStatus = monthlyPassesStatus;
    }

}
