/*
 * Has the same Table1/Table2 response shape as PassesBaseResponse, but the Table1 rows decode into
 * ValetPass instead of Passes.
 */
package com.zalbebex.buypassnow.model.passes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ValetPassesBaseResponse {

    /**
     * Both lists stay null unless they are set or present in the JSON, so callers check before
     * iterating.
     */
    @SerializedName("Table1")
    @Expose
    private List<ValetPass> passes = null;
    @SerializedName("Table2")
    @Expose
    private List<PassesCount> passesCount = null;

    public List<ValetPass> getPasses() {
        return passes;
    }

    public void setPasses(List<ValetPass> passes) {
        this.passes = passes;
    }

    public List<PassesCount> getPassesCount() {
        return passesCount;
    }

    public void setPassesCount(List<PassesCount> passesCount) {
        this.passesCount = passesCount;
    }

}
