/*
 * Holds one JSON response mapped field by field by Gson through the @SerializedName keys, and
 * exposes each value through a plain getter and setter with no logic, validation or defaults.
 * Number and flag fields are boxed Integer and Boolean, so a key missing from the JSON leaves them
 * null. Fields typed Object take whatever JSON shape arrives, and dates and times stay as raw
 * strings. The implicit no-argument constructor lets Gson create the object before it fills the
 * fields, and no setter depends on another having been called first.
 */
package com.zalbebex.buypassnow.society.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRPinResponse {

    /**
     * The JSON key is literally "$id", which is a legal Java identifier, so the field keeps the
     * same spelling; it is read as a String and is separate from the numeric "Id" below.
     */
    @SerializedName("$id")
    @Expose
    private String $id;
    /**
     * Boxed Integer, so a response without "Id" leaves it null; its getter and setter sit at the
     * end of the class.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("DealId")
    @Expose
    private Integer dealId;
    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: a String, a Double for any
     * number, a Boolean, a List for an array, a map for a nested object, or null. Callers must
     * check the runtime type before casting.
     */
    @SerializedName("Deal")
    @Expose
    private Object deal;
    /**
     * Integer amount fields such as this one read only whole JSON numbers; a value like 12.5 fails
     * to parse into an Integer, so the whole response fails to deserialize.
     */
    @SerializedName("Quantity")
    @Expose
    private Integer quantity;
    @SerializedName("Amount")
    @Expose
    private Integer amount;
    /**
     * Kept as the raw text from the server; nothing in this class parses it, so any date format
     * handling belongs to the caller.
     */
    @SerializedName("PurchaseDate")
    @Expose
    private String purchaseDate;
    /**
     * Unlike purchaseDate this is an Object, so a date sent as a string arrives as a String, but a
     * number would arrive as a Double.
     */
    @SerializedName("ValidationDate")
    @Expose
    private Object validationDate;
    /**
     * Boxed Boolean with three states, true, false and null when the key is absent; unboxing it
     * directly, as in if (getIsValidated()), throws NullPointerException on null.
     */
    @SerializedName("IsValidated")
    @Expose
    private Boolean isValidated;
    @SerializedName("IsUnlocked")
    @Expose
    private Boolean isUnlocked;
    @SerializedName("UnlockedDate")
    @Expose
    private Object unlockedDate;
    @SerializedName("DealDate")
    @Expose
    private String dealDate;
    @SerializedName("ReceiptNumber")
    @Expose
    private String receiptNumber;
    /**
     * Three separate amount keys are kept as independent Integers; this class neither sums nor
     * checks them against Amount.
     */
    @SerializedName("GatewayAmount")
    @Expose
    private Integer gatewayAmount;
    @SerializedName("BPNAmount")
    @Expose
    private Integer bPNAmount;
    @SerializedName("BUserAmount")
    @Expose
    private Integer bUserAmount;
    @SerializedName("TransactionId")
    @Expose
    private String transactionId;
    @SerializedName("PaymentMode")
    @Expose
    private String paymentMode;
    /**
     * Start and end times are stored as strings exactly as received; no duration is derived from
     * them here, and TotalParkingTime is a separate server value.
     */
    @SerializedName("ParkingEndTime")
    @Expose
    private String parkingEndTime;
    @SerializedName("ParkingStartTime")
    @Expose
    private String parkingStartTime;
    /**
     * Another Object field; its concrete Java type depends on the JSON value type in each
     * response.
     */
    @SerializedName("ReturnKeyCode")
    @Expose
    private Object returnKeyCode;
    /**
     * Holds the string sent under "QRCode" unchanged; no encoding or decoding happens in this
     * class.
     */
    @SerializedName("QRCode")
    @Expose
    private String qRCode;
    @SerializedName("DealTitle")
    @Expose
    private String dealTitle;
    @SerializedName("Discount")
    @Expose
    private Integer discount;
    @SerializedName("CouponDetails")
    @Expose
    private Object couponDetails;
    @SerializedName("Email")
    @Expose
    private Object email;
    @SerializedName("PUEmail")
    @Expose
    private String pUEmail;
    @SerializedName("PUMobile")
    @Expose
    private String pUMobile;
    @SerializedName("PUVehicleNo")
    @Expose
    private String pUVehicleNo;
    /**
     * Like the other Integer fields this is null rather than zero when the key is missing, so
     * arithmetic on the getter's result must guard against null.
     */
    @SerializedName("AdditionalCharges")
    @Expose
    private Integer additionalCharges;
    @SerializedName("Name")
    @Expose
    private Object name;
    @SerializedName("Nakshatra")
    @Expose
    private Object nakshatra;
    @SerializedName("Gotra")
    @Expose
    private Object gotra;
    @SerializedName("ParkingBalance")
    @Expose
    private Integer parkingBalance;
    @SerializedName("ValetComment")
    @Expose
    private String valetComment;
    @SerializedName("ValetLocationId")
    @Expose
    private Integer valetLocationId;
    @SerializedName("ValetLocation")
    @Expose
    private Object valetLocation;
    @SerializedName("DriverMobile")
    @Expose
    private String driverMobile;
    @SerializedName("Location")
    @Expose
    private Object location;
    @SerializedName("TotalParkingTime")
    @Expose
    private String totalParkingTime;
    @SerializedName("IsPrinting")
    @Expose
    private Boolean isPrinting;
    @SerializedName("PUCity")
    @Expose
    private Object pUCity;
    @SerializedName("UserName")
    @Expose
    private String userName;
    /**
     * The key "ISBusinAdmin" must match the server spelling exactly, because Gson compares keys
     * case-sensitively.
     */
    @SerializedName("ISBusinAdmin")
    @Expose
    private Boolean iSBusinAdmin;
    @SerializedName("IsUser")
    @Expose
    private Boolean isUser;
    @SerializedName("PaymentStatus")
    @Expose
    private String paymentStatus;
    /**
     * Free text from the server, stored as received.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("IsMember")
    @Expose
    private Boolean isMember;
    @SerializedName("ClientName")
    @Expose
    private Object clientName;
    /**
     * Block and flat numbers are Objects, so a numeric value arrives as a Double such as 12.0, not
     * as an Integer.
     */
    @SerializedName("BlockNo")
    @Expose
    private Object blockNo;
    @SerializedName("FlatNo")
    @Expose
    private Object flatNo;
    /**
     * MemberId and UserId are Integers while EmployeeId is a String, so comparing them across
     * types needs an explicit conversion.
     */
    @SerializedName("MemberId")
    @Expose
    private Integer memberId;
    @SerializedName("UserId")
    @Expose
    private Integer userId;

    /**
     * Capitalised field name matching the key; the annotation alone decides the mapping.
     */
    @SerializedName("EmployeeId")
    @Expose
    private String EmployeeId;

    /**
     * The accessor names keep the dollar sign of the field, so callers write get$id and set$id.
     */
    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public Integer getDealId() {
        return dealId;
    }

    public void setDealId(Integer dealId) {
        this.dealId = dealId;
    }

    public Object getDeal() {
        return deal;
    }

    public void setDeal(Object deal) {
        this.deal = deal;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public Object getValidationDate() {
        return validationDate;
    }

    public void setValidationDate(Object validationDate) {
        this.validationDate = validationDate;
    }

    /**
     * Returns the boxed value, which may be null as described on the field.
     */
    public Boolean getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(Boolean isValidated) {
        this.isValidated = isValidated;
    }

    public Boolean getIsUnlocked() {
        return isUnlocked;
    }

    public void setIsUnlocked(Boolean isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    public Object getUnlockedDate() {
        return unlockedDate;
    }

    public void setUnlockedDate(Object unlockedDate) {
        this.unlockedDate = unlockedDate;
    }

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public Integer getGatewayAmount() {
        return gatewayAmount;
    }

    public void setGatewayAmount(Integer gatewayAmount) {
        this.gatewayAmount = gatewayAmount;
    }

    public Integer getBPNAmount() {
        return bPNAmount;
    }

    public void setBPNAmount(Integer bPNAmount) {
        this.bPNAmount = bPNAmount;
    }

    public Integer getBUserAmount() {
        return bUserAmount;
    }

    public void setBUserAmount(Integer bUserAmount) {
        this.bUserAmount = bUserAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getParkingEndTime() {
        return parkingEndTime;
    }

    public void setParkingEndTime(String parkingEndTime) {
        this.parkingEndTime = parkingEndTime;
    }

    public String getParkingStartTime() {
        return parkingStartTime;
    }

    public void setParkingStartTime(String parkingStartTime) {
        this.parkingStartTime = parkingStartTime;
    }

    public Object getReturnKeyCode() {
        return returnKeyCode;
    }

    public void setReturnKeyCode(Object returnKeyCode) {
        this.returnKeyCode = returnKeyCode;
    }

    public String getQRCode() {
        return qRCode;
    }

    public void setQRCode(String qRCode) {
        this.qRCode = qRCode;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public Object getCouponDetails() {
        return couponDetails;
    }

    public void setCouponDetails(Object couponDetails) {
        this.couponDetails = couponDetails;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public String getPUEmail() {
        return pUEmail;
    }

    public void setPUEmail(String pUEmail) {
        this.pUEmail = pUEmail;
    }

    public String getPUMobile() {
        return pUMobile;
    }

    public void setPUMobile(String pUMobile) {
        this.pUMobile = pUMobile;
    }

    public String getPUVehicleNo() {
        return pUVehicleNo;
    }

    public void setPUVehicleNo(String pUVehicleNo) {
        this.pUVehicleNo = pUVehicleNo;
    }

    public Integer getAdditionalCharges() {
        return additionalCharges;
    }

    public void setAdditionalCharges(Integer additionalCharges) {
        this.additionalCharges = additionalCharges;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public Object getNakshatra() {
        return nakshatra;
    }

    public void setNakshatra(Object nakshatra) {
        this.nakshatra = nakshatra;
    }

    public Object getGotra() {
        return gotra;
    }

    public void setGotra(Object gotra) {
        this.gotra = gotra;
    }

    public Integer getParkingBalance() {
        return parkingBalance;
    }

    public void setParkingBalance(Integer parkingBalance) {
        this.parkingBalance = parkingBalance;
    }

    public String getValetComment() {
        return valetComment;
    }

    public void setValetComment(String valetComment) {
        this.valetComment = valetComment;
    }

    public Integer getValetLocationId() {
        return valetLocationId;
    }

    public void setValetLocationId(Integer valetLocationId) {
        this.valetLocationId = valetLocationId;
    }

    public Object getValetLocation() {
        return valetLocation;
    }

    public void setValetLocation(Object valetLocation) {
        this.valetLocation = valetLocation;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public String getTotalParkingTime() {
        return totalParkingTime;
    }

    public void setTotalParkingTime(String totalParkingTime) {
        this.totalParkingTime = totalParkingTime;
    }

    public Boolean getIsPrinting() {
        return isPrinting;
    }

    public void setIsPrinting(Boolean isPrinting) {
        this.isPrinting = isPrinting;
    }

    public Object getPUCity() {
        return pUCity;
    }

    public void setPUCity(Object pUCity) {
        this.pUCity = pUCity;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Boolean getISBusinAdmin() {
        return iSBusinAdmin;
    }

    public void setISBusinAdmin(Boolean iSBusinAdmin) {
        this.iSBusinAdmin = iSBusinAdmin;
    }

    public Boolean getIsUser() {
        return isUser;
    }

    public void setIsUser(Boolean isUser) {
        this.isUser = isUser;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getIsMember() {
        return isMember;
    }

    public void setIsMember(Boolean isMember) {
        this.isMember = isMember;
    }

    public Object getClientName() {
        return clientName;
    }

    public void setClientName(Object clientName) {
        this.clientName = clientName;
    }

    public Object getBlockNo() {
        return blockNo;
    }

    public void setBlockNo(Object blockNo) {
        this.blockNo = blockNo;
    }

    public Object getFlatNo() {
        return flatNo;
    }

    public void setFlatNo(Object flatNo) {
        this.flatNo = flatNo;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Returns null when the response had no "Id" key.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }
}
