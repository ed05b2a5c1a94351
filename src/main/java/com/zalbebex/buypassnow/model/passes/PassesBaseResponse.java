/*
 * Wraps a listing response in which the JSON key Table1 holds the pass rows as Passes and Table2
 * holds a list of PassesCount entries.
 */
package com.zalbebex.buypassnow.model.passes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PassesBaseResponse {

    /**
     * Both lists start as null and stay null when their key is absent, so callers check before
     * iterating.
     */
    @SerializedName("Table1")
    @Expose
    private List<Passes> passes = null;
    @SerializedName("Table2")
    @Expose
    private List<PassesCount> passesCount = null;

    public List<Passes> getPasses() {
        return passes;
    }

    public void setPasses(List<Passes> passes) {
        this.passes = passes;
    }

    public List<PassesCount> getPassesCount() {
        return passesCount;
    }

    public void setPassesCount(List<PassesCount> passesCount) {
        this.passesCount = passesCount;
    }

}
