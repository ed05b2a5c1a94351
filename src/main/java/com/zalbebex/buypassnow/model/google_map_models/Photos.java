/*
 * Gson model of one element of a place's photos array, keeping only its photo_reference string.
 */
package com.zalbebex.buypassnow.model.google_map_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photos {

    @SerializedName("photo_reference")
    @Expose
    private String photo_reference;

    public String getPhoto_reference() {
        return photo_reference;
    }
}
