/*
 * Gson model used in both directions: lists of it come back from the member, guest, helper and
 * mobile-number lookups, and single instances go out as the body of addGuest, reSendQrCode and
 * updateMemberProfile. Most fields have a getter and a setter, but flatNumber, qRCode, pinNum,
 * createdOn, entryExitStatus, the OTP times and visitedDate have only getters, so the app sets
 * them only through deserialization. Two transient flags hold screen state on the same object.
 */
package com.zalbebex.buypassnow.society.models.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A society person: member, guest, delivery or staff, by the list it comes from. Dates come as
 * "yyyy/MM/dd hh:mm:ss a". StaffFragment also carries meetings in it (see setUpMeetingData).
 */
public class Member {

    /**
     * Boxed like the other numeric fields, so a key missing from the JSON stays null instead of 0.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Kept as the server's date text; it is not parsed or checked here.
     */
    @SerializedName("ScheduleDateTime")
    @Expose
    private String scheduleDateTime;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("ImagePath")
    @Expose
    private String imagePath;
    @SerializedName("FeverTemp")
    @Expose
    private String feverTemp;
    /**
     * These three are plain strings; no set of allowed values is enforced here.
     */
    @SerializedName("RespiratoryInfection")
    @Expose
    private String respiratoryInfection;
    @SerializedName("CovidOtherInfo")
    @Expose
    private String covidOtherInfo;
    @SerializedName("Relation")
    @Expose
    private String relation;
    /**
     * Null when the server omits the key; callers reading it as an int must check for null first.
     */
    @SerializedName("NoOfGuest")
    @Expose
    private Integer noOfGuest;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("IdProofType")
    @Expose
    private String idProofType;
    @SerializedName("IdProofNumber")
    @Expose
    private String idProofNumber;
    @SerializedName("IdProof")
    @Expose
    private String idProof;
    @SerializedName("TowerName")
    @Expose
    private String towerName;
    /**
     * Getter only; the flat number can come from the server but is never set by the app.
     */
    @SerializedName("FlatNumber")
    @Expose
    private Integer flatNumber;
    @SerializedName("MemberName")
    @Expose
    private String memberName;
    @SerializedName("MemberType")
    @Expose
    private String memberType;
    /**
     * Primitive, so a missing key reads as false; its accessors are named getIsActive and
     * setIsActive rather than isActive.
     */
    @SerializedName("IsActive")
    @Expose
    private boolean isActive;
    /**
     * Getter only, as is every field after it down to visitedDate; none of them can be changed by
     * the app before the object is sent back.
     */
    @SerializedName("QRCode")
    @Expose
    private String qRCode;
    @SerializedName("PinNum")
    @Expose
    private Integer pinNum;
    @SerializedName("CreatedOn")
    @Expose
    private String createdOn;
    @SerializedName("EntryExitStatus")
    @Expose
    private String entryExitStatus;
    /**
     * Raw OTP time strings; this class only stores them, and comparing them is left to whatever
     * sets otpExpired.
     */
    @SerializedName("OTPCreatedOn")
    @Expose
    private String oTPCreatedOn;
    @SerializedName("OTPExpiryTime")
    @Expose
    private String oTPExpiryTime;
    @SerializedName("VisitedDate")
    @Expose
    private String visitedDate;
    /**
     * Set by MemberListAdapter from the OTP times, not sent by the server; transient keeps them out
     * of the JSON.
     */
    private transient boolean otpExpired;
    /**
     * Gson skips transient fields, so each freshly parsed Member starts with both flags false, and
     * they are lost whenever a list is fetched again.
     */
    private transient boolean otpReGenerated;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFeverTemp() {
        return feverTemp;
    }

    public void setFeverTemp(String feverTemp) {
        this.feverTemp = feverTemp;
    }

    public String getRespiratoryInfection() {
        return respiratoryInfection;
    }

    public void setRespiratoryInfection(String respiratoryInfection) {
        this.respiratoryInfection = respiratoryInfection;
    }

    public String getCovidOtherInfo() {
        return covidOtherInfo;
    }

    public void setCovidOtherInfo(String covidOtherInfo) {
        this.covidOtherInfo = covidOtherInfo;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public Integer getNoOfGuest() {
        return noOfGuest;
    }

    public void setNoOfGuest(Integer noOfGuest) {
        this.noOfGuest = noOfGuest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdProofType() {
        return idProofType;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public String getIdProofNumber() {
        return idProofNumber;
    }

    public void setIdProofNumber(String idProofNumber) {
        this.idProofNumber = idProofNumber;
    }

    public String getIdProof() {
        return idProof;
    }

    public void setIdProof(String idProof) {
        this.idProof = idProof;
    }

    public String getTowerName() {
        return towerName;
    }

    public void setTowerName(String towerName) {
        this.towerName = towerName;
    }

    public Integer getFlatNumber() {
        return flatNumber;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    /**
     * Reads the primitive flag, so it returns false for a member whose JSON lacked IsActive.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getQRCode() {
        return qRCode;
    }

    public Integer getPinNum() {
        return pinNum;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getEntryExitStatus() {
        return entryExitStatus;
    }

    public String getOTPCreatedOn() {
        return oTPCreatedOn;
    }

    public String getOTPExpiryTime() {
        return oTPExpiryTime;
    }

    public String getVisitedDate() {
        return visitedDate;
    }

    /**
     * Returns only what setOTPExpired last stored, false by default; it does not look at the OTP
     * times itself.
     */
    public boolean isOTPExpired() {
        return otpExpired;
    }

    public void setOTPExpired(boolean otpExpired) {
        this.otpExpired = otpExpired;
    }

    /**
     * Same pattern as isOTPExpired: a plain flag with no link to the time fields.
     */
    public boolean isOTPReGenerated() {
        return otpReGenerated;
    }

    public void setOTPReGenerated(boolean otpReGenerated) {
        this.otpReGenerated = otpReGenerated;
    }
}
