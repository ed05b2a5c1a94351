/*
 * Gson model of one row from GetMemberReportData; it has only getters, so its values come solely
 * from deserialization under the SerializedName keys.
 */
package com.zalbebex.buypassnow.society.models.Report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry or exit of a person. Category is the person's kind: Delivery, Staff, Member or
 * Guest.
 */
public class ReportData {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Category")
    @Expose
    private String category;
    /**
     * Boxed, so a missing key leaves null rather than 0.
     */
    @SerializedName("MemberId")
    @Expose
    private Integer memberId;
    /**
     * Times stay as the server's text and are not parsed here.
     */
    @SerializedName("EnterTime")
    @Expose
    private String enterTime;
    @SerializedName("ExitTime")
    @Expose
    private String exitTime;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getExitTime() {
        return exitTime;
    }
}
