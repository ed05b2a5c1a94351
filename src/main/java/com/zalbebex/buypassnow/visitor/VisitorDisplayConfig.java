package com.zalbebex.buypassnow.visitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the visitor form. DisplayText names the widget (EditText, TextView, Spinner, ...),
 * MetaData holds the spinner options joined by "," or a default value. enteredSelectedValue and
 * showError are the row's state on the client; transient keeps them out of the JSON.
 */
public class VisitorDisplayConfig {

    @SerializedName("FieldName")
    @Expose
    private String fieldName;
    @SerializedName("FieldDisplayName")
    @Expose
    private String fieldDisplayName;
    @SerializedName("DisplayText")
    @Expose
    private String displayText;
    @SerializedName("Mandatory")
    @Expose
    private boolean mandatory;
    @SerializedName("SequenceNumber")
    @Expose
    private Integer sequenceNumber;
    @SerializedName("MetaData")
    @Expose
    private String metaData;
    @SerializedName("FormDisplayName")
    @Expose
    private String formDisplayName;
    private transient String enteredSelectedValue;
    private transient boolean showError;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldDisplayName() {
        return fieldDisplayName;
    }

    public String getDisplayText() {
        return displayText;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getFormDisplayName() {
        return formDisplayName;
    }

    public String getEnteredSelectedValue() {
        return enteredSelectedValue;
    }

    public void setEnteredSelectedValue(String enteredSelectedValue) {
        this.enteredSelectedValue = enteredSelectedValue;
    }

    public boolean getShowError() {
        return showError;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }
}
