/*
 * Serializable, sortable record of one deal or event listing: names, location, pass counts, price,
 * role flags, and dates and times kept as strings. Three constructors fill different subsets of
 * the fields. Any field a constructor skips stays null, false or zero until a setter runs. The
 * rest is plain getters and setters with no validation. Sorting goes through compareTo, which
 * parses the ID strings as integers, so only instances whose ID holds a numeric string can be
 * ordered.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

public class DealDetailsModel implements Serializable, Comparable<DealDetailsModel> {
    /**
     * Java serialization checks this number when reading. Keeping it fixed lets compatible field
     * changes still deserialize, while changing it rejects previously written streams.
     */
    private static final long serialVersionUID = 1L;

    private String dealTypeTitle;
    /**
     * Filled only through setTimesLeft; no constructor assigns it.
     */
    private String TimesLeft;

    private String endDatetime;
    private String Starttime;
    private String endtime;

    private String Miles;


    private String LatLong;

    /**
     * Primitive, so it reads false until the third constructor or setIsPrinting sets it.
     */
    private boolean IsPrinting;

    /**
     * Assigned only through its setter and reads 0 when never set; it is an int even though the
     * other printing flag is a boolean.
     */
    private int IsMARKERPrinting;

    private String $id;
    /**
     * Parsed with Integer.parseInt by compareTo. The third constructor never assigns it, so it
     * stays null there.
     */
    private String ID;
    private String about;
    private String eventaddress;
    private String EventName;
    private String SubEventName;
    private String phoneno;
    private String locationName;
    private String Passes;
    private String totalPasses;
    /**
     * The third constructor is the only one that sets the price; with the other constructors it
     * reads 0.0 until setPrice runs.
     */
    private double price;
    private String StartDatetime;
    private String remainingDays;
    private String website;
    private String imagePath;
    private String zip;
    /**
     * No constructor sets this flag; only setIsValidate does. Wrapper Booleans like this start as
     * null, not false, so unboxing an unset one into a boolean throws NullPointerException.
     */
    private Boolean isValidate;
    private Boolean IsPriority;


    /**
     * The three role flags are set only by the third constructor or by their own setters.
     */
    private Boolean IsSuperAdmin;
    private Boolean IsBusinessAdmin;
    private Boolean IsUser;


    /**
     * No-argument form that leaves every field at its default for setters to fill.
     */
    public DealDetailsModel() {
    }

    /**
     * Fills identity, names, location, pass counts, start and end datetime, coordinates, zip,
     * image and address. Price, type title, times, contact data, printing, role and priority flags
     * stay unset.
     */
    public DealDetailsModel(String $id, String id, String eventName, String subEventName, String locationName, String miles, String passes, String totalPasses, String startDatetime, String endDatetime, String latLong, String zip,String imagePath,String eventAddress) {

        this.$id = $id;
        ID = id;
        EventName = eventName;
        SubEventName = subEventName;
        this.locationName = locationName;
        Miles = miles;
        Passes = passes;
        this.totalPasses = totalPasses;
        this.StartDatetime = startDatetime;
        this.endDatetime = endDatetime;
        LatLong = latLong;
        this.zip = zip;
        this.imagePath = imagePath;
        this.eventaddress = eventAddress;
    }

    /**
     * Same assignments as the previous constructor plus IsPriority, which here takes the caller's
     * value instead of staying null.
     */
    public DealDetailsModel(String $id, String id, String eventName, String subEventName, String locationName, String miles, String passes, String totalPasses, String startDatetime, String endDatetime, String latLong, String zip,String imagePath,String eventAddress, Boolean IsPriority) {

        this.$id = $id;
        ID = id;
        EventName = eventName;
        SubEventName = subEventName;
        this.locationName = locationName;
        Miles = miles;
        Passes = passes;
        this.totalPasses = totalPasses;
        this.StartDatetime = startDatetime;
        this.endDatetime = endDatetime;
        LatLong = latLong;
        this.zip = zip;
        this.imagePath = imagePath;
        this.IsPriority = IsPriority;
        this.eventaddress = eventAddress;
    }

    /**
     * Detail-view constructor: it sets price, type title, times, contact data and role flags, but
     * not ID, eventaddress or IsPriority. Because ID stays null, compareTo throws on such an
     * instance until setID is called. The role flags arrive in the order business admin, super
     * admin, user, which differs from the field declarations.
     */
    public DealDetailsModel(String $id, String eventName, String subEventName, double price, String dealTypeTitle, String startDatetime, String endDatetime, String starttime, String endtime,
                            String remainingDays, String locationName, String miles, String phoneno, String website, String passes, String totalPasses, String zip,String
                                    about,String imagePath,String LatLong,boolean IsPrinting,Boolean IsBusinessAdmin,Boolean IsSuperAdmin,Boolean IsUser) {

        this.$id = $id;
        EventName = eventName;
        SubEventName = subEventName;
        this.price = price;
        this.dealTypeTitle = dealTypeTitle;
        this.StartDatetime = startDatetime;
        this.endDatetime = endDatetime;
        Starttime = starttime;
        this.endtime = endtime;
        this.remainingDays = remainingDays;
        this.locationName = locationName;
        Miles = miles;
        this.phoneno = phoneno;
        this.website = website;
        Passes = passes;
        this.totalPasses = totalPasses;
        this.zip = zip;
        this.about = about;
        this.imagePath = imagePath;
        this.LatLong = LatLong;
        this.IsPrinting = IsPrinting;

        this.IsSuperAdmin = IsSuperAdmin;
        this.IsBusinessAdmin = IsBusinessAdmin;
        this.IsUser = IsUser;

    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    /**
     * Returns a Boolean wrapper, which is null for instances built without IsPriority.
     */
    public Boolean getPriority() {
        return IsPriority;
    }

    public void setPriority(Boolean priority) {
        IsPriority = priority;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getTotalPasses() {
        return totalPasses;
    }

    public void setTotalPasses(String totalPasses) {
        this.totalPasses = totalPasses;
    }

    public String getStartDatetime() {
        return StartDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        StartDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public Boolean getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(Boolean isValidate) {
        this.isValidate = isValidate;
    }

    public String getLatLong() {
        return LatLong;
    }

    public void setLatLong(String latLong) {
        LatLong = latLong;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getSubEventName() {
        return SubEventName;
    }

    public void setSubEventName(String subEventName) {
        SubEventName = subEventName;
    }

    public String getMiles() {
        return Miles;
    }

    public void setMiles(String miles) {
        Miles = miles;
    }

    public String getPasses() {
        return Passes;
    }

    public void setPasses(String passes) {
        Passes = passes;
    }

    public String getTimesLeft() {
        return TimesLeft;
    }

    public void setTimesLeft(String timesLeft) {
        TimesLeft = timesLeft;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDealTypeTitle() {
        return dealTypeTitle;
    }

    public void setDealTypeTitle(String dealTypeTitle) {
        this.dealTypeTitle = dealTypeTitle;
    }

    public String getStarttime() {
        return Starttime;
    }

    public void setStarttime(String starttime) {
        Starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getEventaddress() {
        return eventaddress;
    }

    public void setEventaddress(String eventaddress) {
        this.eventaddress = eventaddress;
    }

    public boolean getIsPrinting() {
        return IsPrinting;
    }

    public void setIsPrinting(boolean isPrinting) {
        this.IsPrinting = isPrinting;
    }

    public int getIsMARKERPrinting() {
        return IsMARKERPrinting;
    }

    public void setIsMARKERPrinting(int isMARKERPrinting) {
        IsMARKERPrinting = isMARKERPrinting;
    }

    /**
     * Null unless the third constructor or setSuperAdmin assigned it.
     */
    public Boolean getSuperAdmin() {
        return IsSuperAdmin;
    }

    public void setSuperAdmin(Boolean superAdmin) {
        IsSuperAdmin = superAdmin;
    }

    public Boolean getBusinessAdmin() {
        return IsBusinessAdmin;
    }

    public void setBusinessAdmin(Boolean businessAdmin) {
        IsBusinessAdmin = businessAdmin;
    }

    public Boolean getUser() {
        return IsUser;
    }

    public void setUser(Boolean user) {
        IsUser = user;
    }

    @Override
    public int compareTo(DealDetailsModel d1) {
        // Both IDs must be numeric strings. A null or non-numeric ID makes Integer.parseInt throw
        // NumberFormatException, which also ends any sort that calls this method.
        int priority1=Integer.parseInt(d1.getID());
        int priority=Integer.parseInt(ID);

        // Orders ascending by numeric ID, not by IsPriority. For example, this ID "5" against d1's
        // ID "12" gives 5 - 12 = -7, so this instance sorts first; equal IDs give 0.
        return priority-priority1;
    }
}
