/*
 * Gson fills mMessage from the JSON key "message"; there is no setter, so it is read-only.
 */
package com.zalbebex.buypassnow.model;

import com.google.gson.annotations.SerializedName;

public class Transaction {

    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

}
