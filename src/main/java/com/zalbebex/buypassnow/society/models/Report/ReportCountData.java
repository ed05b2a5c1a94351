/*
 * Maps one JSON object of five integer tallies, each read from the key named in its
 * @SerializedName and reached through a getter and setter; BaseReportData receives these objects
 * in its "Table" list.
 */
package com.zalbebex.buypassnow.society.models.Report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportCountData {


    /**
     * Integer wrappers rather than int let a key missing from the JSON leave the field null, so
     * callers must check before unboxing.
     */
    @SerializedName("MemberCount")
    @Expose
    private Integer memberCount;
    @SerializedName("GuestCount")
    @Expose
    private Integer guestCount;
    @SerializedName("StaffCount")
    @Expose
    private Integer staffCount;
    @SerializedName("DeliveryCount")
    @Expose
    private Integer deliveryCount;
    /**
     * Read as sent; nothing here checks that it equals the sum of the other four counts.
     */
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Integer getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(Integer guestCount) {
        this.guestCount = guestCount;
    }

    public Integer getStaffCount() {
        return staffCount;
    }

    public void setStaffCount(Integer staffCount) {
        this.staffCount = staffCount;
    }

    public Integer getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(Integer deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
