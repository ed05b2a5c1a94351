/*
 * Gson holder for one drop-down option; its Type text is null when the key is absent.
 */
package com.zalbebex.buypassnow.society.models.drop_down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DDValue {

    @SerializedName("Type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }
}
