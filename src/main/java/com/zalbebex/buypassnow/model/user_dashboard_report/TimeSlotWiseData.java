/*
 * Maps one row of time-slot data, binding capitalized JSON keys such as Date, Collection and
 * SlotSequence to camel-case fields through @SerializedName. Each row pairs a date, time and day
 * label, all kept as raw strings, with a collection figure, a prior collection figure, a
 * threshold, a vehicle type and a slot sequence number.
 */
package com.zalbebex.buypassnow.model.user_dashboard_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlotWiseData {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("Day")
    @Expose
    private String day;
    /**
     * Collection, PreCollection and Threshold are boxed Integers that stay null when their keys
     * are absent. A comparison such as getCollection() > getThreshold() therefore throws a
     * NullPointerException unless both values were present.
     */
    @SerializedName("Collection")
    @Expose
    private Integer collection;
    @SerializedName("PreCollection")
    @Expose
    private Integer preCollection;
    @SerializedName("Threshold")
    @Expose
    private Integer threshold;
    @SerializedName("VehicleType")
    @Expose
    private String vehicleType;

    /**
     * Stored as given, and this class neither sorts rows by it nor checks that sequences are
     * unique.
     */
    @SerializedName("SlotSequence")
    @Expose
    private Integer slotSequence;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getCollection() {
        return collection;
    }

    public void setCollection(Integer collection) {
        this.collection = collection;
    }

    public Integer getPreCollection() {
        return preCollection;
    }

    public void setPreCollection(Integer preCollection) {
        this.preCollection = preCollection;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getSlotSequence() {
        return slotSequence;
    }

    public void setSlotSequence(Integer slotSequence) {
        this.slotSequence = slotSequence;
    }
}
