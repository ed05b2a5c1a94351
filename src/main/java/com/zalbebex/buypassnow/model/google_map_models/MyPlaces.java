package com.zalbebex.buypassnow.model.google_map_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Google's place search. On failure "results" is empty and "error_message" says why.
 */
public class MyPlaces {

    @SerializedName("results")
    @Expose
    private List<Results> results = null;
    @SerializedName("error_message")
    @Expose
    private String error_message;

    public List<Results> getResults() {
        return results;
    }

    public String getError_message() {
        return error_message;
    }
}
