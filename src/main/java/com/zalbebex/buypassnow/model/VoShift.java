/*
 * Describes a shift by id, start time, end time and type, all held as Strings with accessors only.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

public class VoShift implements Serializable {

    /**
     * Every field starts as an empty string, so getters return a non-null value until a setter
     * runs; the setters still accept null.
     */
    String id ="";
    String FromTime ="";
    String ToTime="";
    String Type="";


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromTime() {
        return FromTime;
    }

    public void setFromTime(String fromTime) {
        this.FromTime = fromTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String toTime) {
        this.ToTime = toTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }


}
