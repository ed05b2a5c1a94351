/*
 * Gathers the three result tables of the dashboard report, reading the JSON arrays under the keys
 * Table, Table1 and Table2 into lists of vehicle-type, day-wise and time-slot rows respectively.
 */
package com.zalbebex.buypassnow.model.user_dashboard_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDashboardReport {

    /**
     * The lists start as null and stay null if their key is absent, so callers must check before
     * iterating. The getters return the stored list itself, so changes made to it show up in this
     * report.
     */
    @SerializedName("Table")
    @Expose
    private List<VehicleTypeData> vehicleTypeDataList = null;
    @SerializedName("Table1")
    @Expose
    private List<DayWiseData> dayWiseDataList = null;
    @SerializedName("Table2")
    @Expose
    private List<TimeSlotWiseData> timeSlotWiseDataList = null;

    public List<VehicleTypeData> getVehicleTypeDataList() {
        return vehicleTypeDataList;
    }

    public void setVehicleTypeDataList(List<VehicleTypeData> vehicleTypeDataList) {
        this.vehicleTypeDataList = vehicleTypeDataList;
    }

    public List<DayWiseData> getDayWiseDataList() {
        return dayWiseDataList;
    }

    public void setDayWiseDataList(List<DayWiseData> dayWiseDataList) {
        this.dayWiseDataList = dayWiseDataList;
    }

    public List<TimeSlotWiseData> getTimeSlotWiseDataList() {
        return timeSlotWiseDataList;
    }

    public void setTimeSlotWiseDataList(List<TimeSlotWiseData> timeSlotWiseDataList) {
        this.timeSlotWiseDataList = timeSlotWiseDataList;
    }
}
