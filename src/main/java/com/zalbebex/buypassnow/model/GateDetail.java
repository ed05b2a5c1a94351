/*
 * Gson model of a gate, read from the reply's GateId field as a String.
 */
package com.zalbebex.buypassnow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GateDetail {

    @SerializedName("GateId")
    @Expose
    private String gateId;

    public String getGateId() {
        return gateId;
    }
}
