/*
 * Holds one collection summary read from JSON whose keys are capitalized, such as
 * TwoWheelerCollection, each mapped by @SerializedName onto a camel-case field. It carries running
 * collection figures per vehicle category, grand and plain totals, the same categories counted for
 * the day, and a start time kept as text. Nothing is computed here, so the totals are stored as
 * received and are not summed from the other fields.
 */
package com.zalbebex.buypassnow.model.user_dashboard_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentCollectionData {

    /**
     * Every count is a boxed Integer, so a key missing from the JSON leaves its field null.
     * Reading it into an int, for example int two = data.getTwoWheelerCollection(), then throws a
     * NullPointerException, so callers must null-check first.
     */
    @SerializedName("TwoWheelerCollection")
    @Expose
    private Integer twoWheelerCollection;
    @SerializedName("FourWheelerCollection")
    @Expose
    private Integer fourWheelerCollection;
    @SerializedName("MonthlyWheelerCollection")
    @Expose
    private Integer monthlyWheelerCollection;
    @SerializedName("GrandTotal")
    @Expose
    private Integer grandTotal;
    @SerializedName("Total")
    @Expose
    private Integer total;
    /**
     * Received as a string and never parsed, so any comparison or formatting of the time is left
     * to the caller.
     */
    @SerializedName("StartTime")
    @Expose
    private String startTime;

    /**
     * The ForDay fields come from their own JSON keys, separate from the running counts above, and
     * are not derived from them.
     */
    @SerializedName("TwoWheelerCollectionForDay")
    @Expose
    private Integer twoWheelerCollectionForDay;

    @SerializedName("FourWheelerCollectionForDay")
    @Expose
    private Integer fourWheelerCollectionForDay;


    @SerializedName("MonthlyWheelerCollectionForDay")
    @Expose
    private Integer monthlyWheelerCollectionForDay;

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

    public Integer getMonthlyWheelerCollection() {
        return monthlyWheelerCollection;
    }

    public void setMonthlyWheelerCollection(Integer monthlyWheelerCollection) {
        this.monthlyWheelerCollection = monthlyWheelerCollection;
    }

    public Integer getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Integer grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getTwoWheelerCollectionForDay() {
        return twoWheelerCollectionForDay;
    }

    public void setTwoWheelerCollectionForDay(Integer twoWheelerCollectionForDay) {
        this.twoWheelerCollectionForDay = twoWheelerCollectionForDay;
    }

    public Integer getFourWheelerCollectionForDay() {
        return fourWheelerCollectionForDay;
    }

    public void setFourWheelerCollectionForDay(Integer fourWheelerCollectionForDay) {
        this.fourWheelerCollectionForDay = fourWheelerCollectionForDay;
    }

    public Integer getMonthlyWheelerCollectionForDay() {
        return monthlyWheelerCollectionForDay;
    }

    public void setMonthlyWheelerCollectionForDay(Integer monthlyWheelerCollectionForDay) {
        this.monthlyWheelerCollectionForDay = monthlyWheelerCollectionForDay;
    }
}
