/*
 * Maps one valet pass entry from JSON through Gson. Each field is bound by @SerializedName to its
 * key and exposed through getters and setters that do no checks. ValetPassesBaseResponse decodes a
 * list of these under Table1. Several keys share their spelling with Passes, among them DealId,
 * DriverMobile, ParkingStartTime, ParkingEndTime, ValetComment and Image1 to Image3. The location
 * name arrives under ValetLocation here rather than under valetLocationName. Missing keys leave
 * their fields null.
 */
package com.zalbebex.buypassnow.model.passes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValetPass {

    /**
     * isValidated is accessed through getValidated and setValidated. As a boxed Boolean it is
     * null, not false, when the key is missing.
     */
    @SerializedName("IsValidated")
    @Expose
    private Boolean isValidated;
    /**
     * The field VehicleNo keeps a capital V, and setVehicleNo writes this.VehicleNo from the
     * parameter vehicleNo.
     */
    @SerializedName("VehicleNo")
    @Expose
    private String VehicleNo;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    /**
     * The location arrives both as a name string and as an Integer id, under separate keys.
     */
    @SerializedName("ValetLocation")
    @Expose
    private String valetLocation;
    @SerializedName("ValetLocationId")
    @Expose
    private Integer valetLocationId;

    /**
     * passId and dealId are boxed Integers. Check them for null, and compare them with equals
     * rather than ==, because == on Integer compares references outside the small cached range.
     */
    @SerializedName("PassId")
    @Expose
    private Integer passId;

    public String getValetComment() {
        return ValetComment;
    }

    public void setValetComment(String valetComment) {
        ValetComment = valetComment;
    }

    @SerializedName("ValetComment")
    @Expose
    private String ValetComment;

    public Boolean getValidated() {
        return isValidated;
    }

    public void setValidated(Boolean isValidated) {
        this.isValidated = isValidated;
    }

    public Integer getDealId() {
        return dealId;
    }

    public void setDealId(Integer dealId) {
        this.dealId = dealId;
    }

    /**
     * dealId, parkingStartTime and parkingEndTime are declared below their accessors, and Gson
     * binds them the same way regardless of position.
     */
    @SerializedName("DealId")
    @Expose
    private Integer dealId;

    @SerializedName("Email")
    @Expose
    private String email;


    @SerializedName("DriverMobile")
    @Expose
    private String driverMobile;

    public String getParkingStartTime() {
        return parkingStartTime;
    }

    public void setParkingStartTime(String parkingStartTime) {
        this.parkingStartTime = parkingStartTime;
    }

    public String getParkingEndTime() {
        return parkingEndTime;
    }

    public void setParkingEndTime(String parkingEndTime) {
        this.parkingEndTime = parkingEndTime;
    }

    /**
     * Parking times stay as raw strings, with no parsing or time-zone handling in this class.
     */
    @SerializedName("ParkingStartTime")
    @Expose
    private String parkingStartTime;

    @SerializedName("ParkingEndTime")
    @Expose
    private String parkingEndTime;

    /**
     * The image fields are plain strings under the same keys as in Passes, and are null when
     * absent.
     */
    @SerializedName("Image1")
    @Expose
    private String image1;
    @SerializedName("Image2")
    @Expose
    private String image2;

    @SerializedName("Image3")
    @Expose
    private String image3;

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.VehicleNo = vehicleNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValetLocation() {
        return valetLocation;
    }

    public void setValetLocation(String valetLocation) {
        this.valetLocation = valetLocation;
    }

    public Integer getValetLocationId() {
        return valetLocationId;
    }

    public void setValetLocationId(Integer valetLocationId) {
        this.valetLocationId = valetLocationId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public Integer getPassId() {
        return passId;
    }

    public void setPassId(Integer passId) {
        this.passId = passId;
    }
}
