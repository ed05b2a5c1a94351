/*
 * Gson model of one dashboard report entry, carrying only its VehicleType as a String.
 */
package com.zalbebex.buypassnow.model.user_dashboard_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleTypeData {

    @SerializedName("VehicleType")
    @Expose
    private String vehicleType;

    public String getVehicleType() {
        return vehicleType;
    }
}
