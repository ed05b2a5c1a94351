/*
 * Gson model carrying a single Count value, kept as a String.
 */
package com.zalbebex.buypassnow.model.passes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassesCount {

    @SerializedName("Count")
    @Expose
    private String count;

    public String getCount() {
        return count;
    }
}
