/*
 * Maps a user id and name from JSON and bases equality and hashing on the name alone, so
 * hash-based collections treat two attendees with the same name as one, whatever their ids.
 */
package com.zalbebex.buypassnow.society.models.meeting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendeeDetail {

    @SerializedName("UserId")
    @Expose
    private String UserId;
    @SerializedName("Name")
    @Expose
    private String Name;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Dereferences this.Name, so Name must be set first; a null name on the other object gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof AttendeeDetail) {

            AttendeeDetail detail = (AttendeeDetail) obj;

            return this.Name.equals(detail.getName());
        }
        return false;
    }

    /**
     * Hashes the same field that equals compares, so equal attendees land in the same bucket.
     */
    @Override
    public int hashCode() {

        return this.Name.hashCode();
    }
}
