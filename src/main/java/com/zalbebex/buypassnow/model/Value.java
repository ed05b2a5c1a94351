/*
 * Holds one record decoded by Gson: each private field is bound by @SerializedName to a
 * capitalized JSON key such as "Date" or "Collection". Plain getters and setters expose the fields
 * with no checks or conversion. A key missing from the JSON leaves its field null, including the
 * three Integer fields.
 */
package com.zalbebex.buypassnow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {

    /**
     * The JSON key is literally "$id". Java allows $ in identifiers, so the field and its
     * accessors keep that name as it stands.
     */
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Day")
    @Expose
    private String day;
    @SerializedName("Collection")
    @Expose
    private Integer collection;
    /**
     * Collection, PreCollection and Threshold are boxed Integers, so callers must handle null
     * before unboxing or doing arithmetic.
     */
    @SerializedName("PreCollection")
    @Expose
    private Integer preCollection;
    @SerializedName("Threshold")
    @Expose
    private Integer threshold;
    @SerializedName("Time")
    @Expose
    private String time;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getCollection() {
        return collection;
    }

    public void setCollection(Integer collection) {
        this.collection = collection;
    }

    public Integer getPreCollection() {
        return preCollection;
    }

    public void setPreCollection(Integer preCollection) {
        this.preCollection = preCollection;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
