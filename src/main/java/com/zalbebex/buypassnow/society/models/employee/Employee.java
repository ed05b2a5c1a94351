/*
 * Gson model of one employee attendance row, as returned by GetEmpAttendanceDetailsReportData; it
 * has only getters, and its enter and exit times stay as unparsed server text.
 */
package com.zalbebex.buypassnow.society.models.employee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employee {

    /**
     * Kept as text, matching the String EmployeeId query of GetEmpAttendanceDetailsReportData.
     */
    @SerializedName("EmployeeId")
    @Expose
    private String employeeId;
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;
    @SerializedName("DepartmentName")
    @Expose
    private String departmentName;
    @SerializedName("EnterTime")
    @Expose
    private String enterTime;
    @SerializedName("ExitTime")
    @Expose
    private String exitTime;

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getExitTime() {
        return exitTime;
    }
}
