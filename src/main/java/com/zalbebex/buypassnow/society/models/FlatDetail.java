/*
 * Wraps one string read from the JSON key "FlatDetail" and bases equality and hashing on that
 * string alone, so instances holding the same text match in hash-based sets and maps.
 */
package com.zalbebex.buypassnow.society.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlatDetail {

    @SerializedName("FlatDetail")
    @Expose
    private String flatDetail;

    public String getFlatDetail() {
        return flatDetail;
    }

    public void setFlatDetail(String flatDetail) {
        this.flatDetail = flatDetail;
    }

    /**
     * Null-safe comparison: two instances that both hold null are equal, and two holding "B-12"
     * are equal even when they are distinct objects.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FlatDetail){
            FlatDetail flatDetail = (FlatDetail) obj;
            return this.flatDetail == null ? flatDetail.getFlatDetail() == null : this.flatDetail.equals(flatDetail.getFlatDetail());
        }
        return false;
    }

    /**
     * Returns 0 for null and otherwise the string's own hash, which keeps hashCode consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return flatDetail == null ? 0 : flatDetail.hashCode();
    }
}
