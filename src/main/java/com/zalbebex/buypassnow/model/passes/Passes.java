/*
 * Maps one row of a pass listing from JSON through Gson. Each field is tied by @SerializedName to
 * the exact key the server sends, and the accessors read and write the fields with no validation
 * or derived values. The row mixes purchase, deal, tax, parking, valet and image data in one flat
 * object. No field has an initializer, so a missing key leaves its field null, and callers must
 * null-check each Boolean, Integer and Double before unboxing. PassesBaseResponse holds a list of
 * these under its Table1 key.
 */
package com.zalbebex.buypassnow.model.passes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson binds JSON keys to fields by reflection, so the order of fields and accessors in the class
 * has no effect. Fields declared after their getters are mapped the same way.
 */
public class Passes {

    @SerializedName("BusinessTitle")
    @Expose
    private String businessTitle;
    @SerializedName("DealTitle")
    @Expose
    private String dealTitle;
    @SerializedName("LocationName")
    @Expose
    private String locationName;
    @SerializedName("PaymentMode")
    @Expose
    private String paymentMode;
    /**
     * This one field is reached through two accessor pairs, getIsPayByCash/setIsPayByCash and
     * getPayByCash/setPayByCash, so a write through either pair is seen by both.
     */
    @SerializedName("IsPayByCash")
    @Expose
    private Boolean isPayByCash;
    @SerializedName("PurchaseDate")
    @Expose
    private String purchaseDate;
    @SerializedName("EventDateTime")
    @Expose
    private String eventDateTime;
    @SerializedName("DealCategory")
    @Expose
    private String dealCategory;
    @SerializedName("ReceiptNumber")
    @Expose
    private String receiptNumber;
    /**
     * quantity is an Integer, so a null must be handled before multiplying or summing.
     */
    @SerializedName("Quantity")
    @Expose
    private Integer quantity;
    /**
     * The three role flags and userApplicable are boxed Booleans. A missing key gives null, which
     * differs from false and throws NullPointerException if unboxed in a plain if.
     */
    @SerializedName("ISSuperAdmin")
    @Expose
    private Boolean iSSuperAdmin;
    @SerializedName("ISBusinAdmin")
    @Expose
    private Boolean iSBusinAdmin;
    @SerializedName("ISUser")
    @Expose
    private Boolean iSUser;
    @SerializedName("UserApplicable")
    @Expose
    private Boolean userApplicable;
    @SerializedName("Gotra")
    @Expose
    private String gotra;
    @SerializedName("Nakshatra")
    @Expose
    private String nakshatra;
    /**
     * id and dealId come from the separate keys Id and DealId, and either may be null when the
     * server omits it.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("DealId")
    @Expose
    private Integer dealId;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("IsValid")
    @Expose
    private Boolean isValid;
    @SerializedName("IsUnlocked")
    @Expose
    private Boolean isUnlocked;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: null, a String, a Double for a
     * number, a Boolean, a List or a map. Callers must check the runtime type before using it.
     */
    @SerializedName("UnlockedOn")
    @Expose
    private Object unlockedOn;
    /**
     * The tax and charge fields are Doubles and accept fractional JSON numbers, unlike the Integer
     * amount and quantity fields.
     */
    @SerializedName("CGST")
    @Expose
    private Double CGST;
    @SerializedName("SGST")
    @Expose
    private Double SGST;
    @SerializedName("AdditionalCharges")
    @Expose
    private Double AdditionalCharges;

    /**
     * Parking start and end times stay as raw Strings. No date parsing happens in this class, so
     * their format is whatever the JSON carries.
     */
    @SerializedName("ParkingStartTime")
    @Expose
    private String parkingStartTime;
    @SerializedName("ParkingEndTime")
    @Expose
    private String parkingEndTime;

    /**
     * The key and field keep the spelling Balnace as it stands. The key string must stay exactly
     * as the JSON spells it for the value to bind.
     */
    @SerializedName("ParkingTotalBalnace")
    @Expose
    private Integer parkingTotalBalnace;

    /**
     * These two keys start with a lower-case letter, unlike most keys here, and must not be
     * capitalized to match the others.
     */
    @SerializedName("valetLocationName")
    @Expose
    private String valetLocationName;

    @SerializedName("valetLocationId")
    @Expose
    private Integer valetLocationId;

    @SerializedName("PUVehicleNo")
    @Expose
    private String pUVehicleNo;

    @SerializedName("PUMobile")
    @Expose
    private String pUMobile;

    /**
     * The field ValetComment starts with a capital letter, so its setter assigns it without this.
     * because the parameter valetComment differs in case.
     */
    @SerializedName("ValetComment")
    @Expose
    private String ValetComment;

    @SerializedName("ValetComment1")
    @Expose
    private String valetComment1;

    public String getValetComment() {
        return ValetComment;
    }

    public void setValetComment(String valetComment) {
        ValetComment = valetComment;
    }

    /**
     * The accessors for isParkingDetails, dealDate and repeat sit above their fields. Only the
     * field declarations and their annotations matter for JSON binding.
     */
    public Boolean getIsParkingDetails() {
        return isParkingDetails;
    }

    public void setIsParkingDetails(Boolean isParkingDetails) {
        this.isParkingDetails = isParkingDetails;
    }

    @SerializedName("IsParkingDetails")
    @Expose
    private Boolean isParkingDetails;

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    @SerializedName("DealDate")
    @Expose
    private String dealDate;

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    @SerializedName("Repeat")
    @Expose
    private Integer repeat;

    @SerializedName("Address")
    @Expose
    private String Address;
    /**
     * IsExpired is read and written through getExpired and setExpired rather than through
     * accessors named after the key.
     */
    @SerializedName("IsExpired")
    @Expose
    private Boolean IsExpired;

    @SerializedName("DriverMobile")
    @Expose
    private String driverMobile;



    /**
     * The value from the key QRCode is kept as the raw String, with no rendering or decoding in
     * this class.
     */
    @SerializedName("QRCode")
    @Expose
    private String qRCode;

    /**
     * amount is an Integer. A JSON value with a fraction part, such as 12.5, makes Gson throw a
     * JsonSyntaxException for the whole response rather than rounding.
     */
    @SerializedName("Amount")
    @Expose
    private Integer amount;

    /**
     * isBoomBarrier and isPrinting are boxed Booleans, with the same null rule as the role flags.
     */
    @SerializedName("IsBoomBarrier")
    @Expose
    private Boolean isBoomBarrier;

    @SerializedName("IsPrinting")
    @Expose
    private Boolean isPrinting;

    /**
     * Image1 to Image3 are kept as plain Strings, with no decoding or loading here.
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

    /**
     * Returns the stored String under the declared type Object, so a caller that needs text casts
     * it or calls toString after a null check.
     */
    public Object getValetComment1() {
        return valetComment1;
    }

    public void setValetComment1(String valetComment1) {
        this.valetComment1 = valetComment1;
    }

    public String getValetLocationName() {
        return valetLocationName;
    }

    public void setValetLocationName(String valetLocationName) {
        this.valetLocationName = valetLocationName;
    }

    public Integer getValetLocationId() {
        return valetLocationId;
    }

    public void setValetLocationId(Integer valetLocationId) {
        this.valetLocationId = valetLocationId;
    }

    public String getBusinessTitle() {
        return businessTitle;
    }

    public void setBusinessTitle(String businessTitle) {
        this.businessTitle = businessTitle;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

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

    public String getDealCategory() {
        return dealCategory;
    }

    public void setDealCategory(String dealCategory) {
        this.dealCategory = dealCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNakshatra() {
        return nakshatra;
    }

    public void setNakshatra(String nakshatra) {
        this.nakshatra = nakshatra;
    }

    public String getGotra() {
        return gotra;
    }

    public void setGotra(String gotra) {
        this.gotra = gotra;
    }

    public Integer getParkingTotalBalnace() {
        return parkingTotalBalnace;
    }

    public void setParkingTotalBalnace(Integer parkingTotalBalnace) {
        this.parkingTotalBalnace = parkingTotalBalnace;
    }

    /**
     * The PU accessor names keep the capitals of the keys PUVehicleNo and PUMobile, while the
     * fields start with a lower-case p.
     */
    public String getPUVehicleNo() {
        return pUVehicleNo;
    }

    public void setPUVehicleNo(String pUVehicleNo) {
        this.pUVehicleNo = pUVehicleNo;
    }

    public String getPUMobile() {
        return pUMobile;
    }

    public void setPUMobile(String pUMobile) {
        this.pUMobile = pUMobile;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Boolean getISSuperAdmin() {
        return iSSuperAdmin;
    }

    public void setISSuperAdmin(Boolean iSSuperAdmin) {
        this.iSSuperAdmin = iSSuperAdmin;
    }

    public Boolean getISBusinAdmin() {
        return iSBusinAdmin;
    }

    public void setISBusinAdmin(Boolean iSBusinAdmin) {
        this.iSBusinAdmin = iSBusinAdmin;
    }

    public Boolean getISUser() {
        return iSUser;
    }

    public void setISUser(Boolean iSUser) {
        this.iSUser = iSUser;
    }

    public Boolean getUserApplicable() {
        return userApplicable;
    }

    public void setUserApplicable(Boolean userApplicable) {
        this.userApplicable = userApplicable;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public Integer getDealId() {
        return dealId;
    }

    public void setDealId(Integer dealId) {
        this.dealId = dealId;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Boolean getIsUnlocked() {
        return isUnlocked;
    }

    public void setIsUnlocked(Boolean isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    public Object getUnlockedOn() {
        return unlockedOn;
    }

    public void setUnlockedOn(Object unlockedOn) {
        this.unlockedOn = unlockedOn;
    }

    /**
     * getCGST and getSGST return the boxed Double. A null means the key was absent or null in the
     * JSON, which a caller must not treat as a zero tax without deciding to.
     */
    public Double getCGST() {
        return CGST;
    }

    public void setCGST(Double cGST) {
        this.CGST = cGST;
    }

    public Double getSGST() {
        return SGST;
    }

    public void setSGST(Double sGST) {
        this.SGST = sGST;
    }

    public Double getAdditionalCharges() {
        return AdditionalCharges;
    }

    public void setAdditionalCharges(Double additionalCharges) {
        this.AdditionalCharges = additionalCharges;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public Boolean getExpired() {
        return IsExpired;
    }

    public void setExpired(Boolean expired) {
        this.IsExpired = expired;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getQRCode() {
        return qRCode;
    }

    public void setQRCode(String qRCode) {
        this.qRCode = qRCode;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Boolean getIsBoomBarrier() {
        return isBoomBarrier;
    }

    public void setIsBoomBarrier(Boolean isBoomBarrier) {
        this.isBoomBarrier = isBoomBarrier;
    }

    public Boolean getIsPayByCash() {
        return isPayByCash;
    }

    public void setIsPayByCash(Boolean isPayByCash) {
        this.isPayByCash = isPayByCash;
    }

    public Boolean getIsPrinting() {
        return isPrinting;
    }

    public void setIsPrinting(Boolean isPrinting) {
        this.isPrinting = isPrinting;
    }

    public Boolean getPayByCash() {
        return isPayByCash;
    }

    public void setPayByCash(Boolean isPayByCash) {
        this.isPayByCash = isPayByCash;
    }

    /**
     * The image getters return the raw strings or null, so callers check for null before use.
     */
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
}
