/*
 * Maps the JSON key "DepartmentName" to a single string through Gson, with a plain getter and
 * setter and no checks.
 */
package com.zalbebex.buypassnow.society.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Department {
    @SerializedName("DepartmentName")
    @Expose
    private String DepartmentName;

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }
}
