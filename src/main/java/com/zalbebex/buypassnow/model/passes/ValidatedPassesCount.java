/*
 * Holds a single boxed count from the JSON key ValidPassesCount, which is null when the key is
 * absent.
 */
package com.zalbebex.buypassnow.model.passes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidatedPassesCount {

    @SerializedName("ValidPassesCount")
    @Expose
    private Integer ValidPassesCount;

    public Integer getValidPassesCount() {
        return ValidPassesCount;
    }

    /**
     * The parameter has the same name as the field, so this. is needed for the assignment to reach
     * the field.
     */
    public void setValidPassesCount(Integer ValidPassesCount) {
        this.ValidPassesCount = ValidPassesCount;
    }

}
