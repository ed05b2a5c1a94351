/*
 * Unwraps a JSON object that holds an "$id" string and a "$values" array, and the array becomes
 * the list of Advertisement objects.
 */
package com.zalbebex.buypassnow.society.models.adv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvertisementData {

    @SerializedName("$id")
    @Expose
    private String $id;
    /**
     * The leading dollar signs are part of the JSON keys; this list stays null when "$values" is
     * absent.
     */
    @SerializedName("$values")
    @Expose
    private List<Advertisement> advertisementList = null;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public List<Advertisement> getAdvertisementList() {
        return advertisementList;
    }

    public void setAdvertisementList(List<Advertisement> advertisementList) {
        this.advertisementList = advertisementList;
    }
}
