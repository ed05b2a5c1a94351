/*
 * Holds three integer totals read from one JSON object, each reached through a getter and setter;
 * EmployeeBase receives these objects in its "Table" list.
 */
package com.zalbebex.buypassnow.society.models.employee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmpCount {

    /**
     * Wrapper Integers stay null when their keys are missing, so unboxing them without a check
     * throws a NullPointerException.
     */
    @SerializedName("TotalEmpCount")
    @Expose
    private Integer totalEmpCount;
    @SerializedName("TotalEntriesCount")
    @Expose
    private Integer totalEntriesCount;
    /**
     * Nothing here ties this value to totalEmpCount; any relation between them comes from the
     * response.
     */
    @SerializedName("TotalPresentEmpCount")
    @Expose
    private Integer totalPresentEmpCount;

    public Integer getTotalPresentEmpCount() {
        return totalPresentEmpCount;
    }

    public void setTotalPresentEmpCount(Integer totalPresentEmpCount) {
        this.totalPresentEmpCount = totalPresentEmpCount;
    }

    public Integer getTotalEmpCount() {
        return totalEmpCount;
    }

    public void setTotalEmpCount(Integer totalEmpCount) {
        this.totalEmpCount = totalEmpCount;
    }

    public Integer getTotalEntriesCount() {
        return totalEntriesCount;
    }

    public void setTotalEntriesCount(Integer totalEntriesCount) {
        this.totalEntriesCount = totalEntriesCount;
    }
}
