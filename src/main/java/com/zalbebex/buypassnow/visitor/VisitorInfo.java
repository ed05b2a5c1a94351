/*
 * A label and value pair that never changes after construction; VisitorManagementFragment makes
 * one from each non-null field of a visitor JSON object.
 */
package com.zalbebex.buypassnow.visitor;

/**
 * One label and value row of VisitorInfoAdapter.
 */
public class VisitorInfo {

    private String label;
    private String value;

    public VisitorInfo(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
