package com.zalbebex.buypassnow.notifications;

public interface VehicleTypeClickListener {
    /**
     * vehicleId is "2", "3", "4" or "5", the vehicle type codes of the reports.
     */
    void onRowClick(String vehicleId);
}
