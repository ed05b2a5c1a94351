/*
 * Holds a single boxed count that Gson reads from the key UnValidPassesCount, with a getter and
 * setter.
 */
package com.zalbebex.buypassnow.model.passes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnValidatedPassesCount {

    /**
     * Null when the key is missing, so check it before unboxing.
     */
    @SerializedName("UnValidPassesCount")
    @Expose
    private Integer unValidPassesCount;

    public Integer getUnValidPassesCount() {
        return unValidPassesCount;
    }

    public void setUnValidPassesCount(Integer unValidPassesCount) {
        this.unValidPassesCount = unValidPassesCount;
    }

}
