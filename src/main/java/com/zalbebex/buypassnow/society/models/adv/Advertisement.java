/*
 * Carries one advertisement as Gson maps it from a JSON object whose keys match the
 * @SerializedName values, exposing each value as a getter and setter pair. Every value is stored
 * exactly as received, and the dates, duration, location and website stay raw strings with no
 * parsing or checking here. AdvertisementData collects these objects in its list.
 */
package com.zalbebex.buypassnow.society.models.adv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Advertisement {
    /**
     * Gson binds JSON keys to fields through these annotation strings, not through the getter
     * names, so field and accessor names can change without affecting parsing.
     */
    @SerializedName("Adv_BusinessName")
    @Expose
    private String Adv_BusinessName;
    @SerializedName("Adv_Content")
    @Expose
    private String Adv_Content;
    @SerializedName("Adv_Type")
    @Expose
    private String Adv_Type;
    /**
     * Kept as text, so any date comparison must parse it first.
     */
    @SerializedName("Adv_FromDate")
    @Expose
    private String Adv_FromDate;
    @SerializedName("Adv_ToDate")
    @Expose
    private String Adv_ToDate;
    @SerializedName("Adv_Duration")
    @Expose
    private String Adv_Duration;
    @SerializedName("Adv_ImagePath")
    @Expose
    private String Adv_ImagePath;
    /**
     * Null when the key is absent, since it is a wrapper type.
     */
    @SerializedName("Adv_LimitCount")
    @Expose
    private Integer Adv_LimitCount;
    /**
     * Boolean wrappers can be null as well as true or false, so a missing key reads as null
     * through getNotify and getRedeem.
     */
    @SerializedName("IsNotify")
    @Expose
    private Boolean IsNotify;
    @SerializedName("IsRedeem")
    @Expose
    private Boolean IsRedeem;
    @SerializedName("Location")
    @Expose
    private String Location;
    @SerializedName("Adv_Title")
    @Expose
    private String Adv_Title;
    @SerializedName("Website")
    @Expose
    private String Website;

    public String getAdv_BusinessName() {
        return Adv_BusinessName;
    }

    public void setAdv_BusinessName(String adv_BusinessName) {
        Adv_BusinessName = adv_BusinessName;
    }

    public String getAdv_Content() {
        return Adv_Content;
    }

    public void setAdv_Content(String adv_Content) {
        Adv_Content = adv_Content;
    }

    public String getAdv_Type() {
        return Adv_Type;
    }

    public void setAdv_Type(String adv_Type) {
        Adv_Type = adv_Type;
    }

    public String getAdv_FromDate() {
        return Adv_FromDate;
    }

    public void setAdv_FromDate(String adv_FromDate) {
        Adv_FromDate = adv_FromDate;
    }

    public String getAdv_ToDate() {
        return Adv_ToDate;
    }

    public void setAdv_ToDate(String adv_ToDate) {
        Adv_ToDate = adv_ToDate;
    }

    public String getAdv_Duration() {
        return Adv_Duration;
    }

    public void setAdv_Duration(String adv_Duration) {
        Adv_Duration = adv_Duration;
    }

    public String getAdv_ImagePath() {
        return Adv_ImagePath;
    }

    public void setAdv_ImagePath(String adv_ImagePath) {
        Adv_ImagePath = adv_ImagePath;
    }

    public Integer getAdv_LimitCount() {
        return Adv_LimitCount;
    }

    public void setAdv_LimitCount(Integer adv_LimitCount) {
        Adv_LimitCount = adv_LimitCount;
    }

    /**
     * Named without the Is prefix of the field; the getter name has no effect on which JSON key
     * fills the field.
     */
    public Boolean getNotify() {
        return IsNotify;
    }

    public void setNotify(Boolean notify) {
        IsNotify = notify;
    }

    public Boolean getRedeem() {
        return IsRedeem;
    }

    public void setRedeem(Boolean redeem) {
        IsRedeem = redeem;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getAdv_Title() {
        return Adv_Title;
    }

    public void setAdv_Title(String adv_Title) {
        Adv_Title = adv_Title;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }
}
