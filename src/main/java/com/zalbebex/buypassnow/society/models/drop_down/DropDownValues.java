/*
 * Maps a JSON response that carries four arrays of DDValue entries under the keys "Table" through
 * "Table3", binding each array to its own field with a getter and setter.
 */
package com.zalbebex.buypassnow.society.models.drop_down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DropDownValues {

    /**
     * Which list a field receives depends only on the key: "Table" becomes deliveryType, "Table1"
     * documentType, "Table2" relations and "Table3" staffType, so tables sent in another order
     * land in other fields.
     */
    @SerializedName("Table")
    @Expose
    private List<DDValue> deliveryType = null;

    @SerializedName("Table1")
    @Expose
    private List<DDValue> documentType = null;

    @SerializedName("Table2")
    @Expose
    private List<DDValue> relations = null;

    @SerializedName("Table3")
    @Expose
    private List<DDValue> staffType = null;

    public List<DDValue> getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(List<DDValue> deliveryType) {
        this.deliveryType = deliveryType;
    }

    public List<DDValue> getDocumentType() {
        return documentType;
    }

    public void setDocumentType(List<DDValue> documentType) {
        this.documentType = documentType;
    }

    public List<DDValue> getRelations() {
        return relations;
    }

    public void setRelations(List<DDValue> relations) {
        this.relations = relations;
    }

    public List<DDValue> getStaffType() {
        return staffType;
    }

    public void setStaffType(List<DDValue> staffType) {
        this.staffType = staffType;
    }
}
