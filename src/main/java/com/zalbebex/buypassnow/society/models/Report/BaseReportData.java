/*
 * Holds a Gson-mapped response that carries two lists side by side: the JSON array under "Table"
 * fills the ReportCountData list, and the one under "Table1" fills the ReportData list.
 */
package com.zalbebex.buypassnow.society.models.Report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseReportData {

    /**
     * Stays null, not empty, when the key is absent from the JSON.
     */
    @SerializedName("Table")
    @Expose
    private List<ReportCountData> reportDataCountList = null;

    @SerializedName("Table1")
    @Expose
    private List<ReportData> reportDataList = null;

    public List<ReportCountData> getReportDataCountList() {
        return reportDataCountList;
    }

    public void setReportDataCountList(List<ReportCountData> reportDataCountList) {
        this.reportDataCountList = reportDataCountList;
    }

    public List<ReportData> getReportDataList() {
        return reportDataList;
    }

    public void setReportDataList(List<ReportData> reportDataList) {
        this.reportDataList = reportDataList;
    }
}
