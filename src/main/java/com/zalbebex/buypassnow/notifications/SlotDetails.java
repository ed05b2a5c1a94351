package com.zalbebex.buypassnow.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle type's collection in a slot against its threshold. Exactly one of Profit and
 * Loss is "0".
 */
public class SlotDetails {

    @SerializedName("Collection")
    @Expose
    private Integer collection;
    @SerializedName("Threshold")
    @Expose
    private Integer threshold;
    @SerializedName("Profit")
    @Expose
    private String profit;
    @SerializedName("Loss")
    @Expose
    private String loss;
    @SerializedName("Status")
    @Expose
    private String status;

    public Integer getCollection() {
        return collection;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public String getProfit() {
        return profit;
    }

    public String getLoss() {
        return loss;
    }

    public String getStatus() {
        return status;
    }
}
