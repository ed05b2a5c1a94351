/*
 * Gson maps the JSON key client_token into the single field; if that key is absent, the field
 * stays null.
 */
package com.zalbebex.buypassnow.model;

import com.google.gson.annotations.SerializedName;

public class ClientToken {
    @SerializedName("client_token")
    private String mClientToken;

    public ClientToken() {
    }

    public String getClientToken() {
        return mClientToken;
    }

}
