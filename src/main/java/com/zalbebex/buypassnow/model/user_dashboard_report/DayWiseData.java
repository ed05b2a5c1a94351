/*
 * Gson model of one day in the dashboard report: Date and Day as Strings, Collection as a boxed
 * Double that is null when the reply omits it.
 */
package com.zalbebex.buypassnow.model.user_dashboard_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DayWiseData {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Day")
    @Expose
    private String day;
    @SerializedName("Collection")
    @Expose
    private Double collection;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public Double getCollection() {
        return collection;
    }
}
