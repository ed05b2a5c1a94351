/*
 * Splits one JSON response into two lists: the "Table" array becomes EmpCount totals and the
 * "Table1" array becomes Employee entries.
 */
package com.zalbebex.buypassnow.society.models.employee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeBase {

    /**
     * Both lists default to null, so a response missing either key leaves its getter returning
     * null rather than an empty list.
     */
    @SerializedName("Table")
    @Expose
    private List<EmpCount> empCountList = null;
    @SerializedName("Table1")
    @Expose
    private List<Employee> employeeList = null;

    public List<EmpCount> getEmpCountList() {
        return empCountList;
    }

    public void setEmpCountList(List<EmpCount> empCountList) {
        this.empCountList = empCountList;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }
}
