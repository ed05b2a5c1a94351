/*
 * Carries one meeting as Gson reads it from a JSON object, with each key bound to a field by its
 * @SerializedName and reached through a getter and setter pair. Dates and times arrive as separate
 * strings and are stored without parsing. The attendee list is a single string rather than a
 * collection.
 */
package com.zalbebex.buypassnow.society.models.meeting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meeting {

    /**
     * Wrapper type, so a meeting parsed without an "Id" key has a null id.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("MeetingTitle")
    @Expose
    private String MeetingTitle;
    /**
     * Start and end are each split into a date string and a time string, so building a point in
     * time means combining and parsing each pair.
     */
    @SerializedName("StartDate")
    @Expose
    private String StartDate;
    @SerializedName("StartTime")
    @Expose
    private String StartTime;
    @SerializedName("EndDate")
    @Expose
    private String EndDate;
    @SerializedName("EndTime")
    @Expose
    private String EndTime;
    @SerializedName("MeetingAgenda")
    @Expose
    private String MeetingAgenda;
    /**
     * One string holds all attendees; no splitting into individual entries happens here.
     */
    @SerializedName("MeetingAttendees")
    @Expose
    private String MeetingAttendees;
    @SerializedName("MeetingLocation")
    @Expose
    private String MeetingLocation;
    /**
     * An Integer rather than a Boolean, so callers compare its numeric value and must allow for
     * null.
     */
    @SerializedName("IsEditable")
    @Expose
    private Integer IsEditable;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMeetingTitle() {
        return MeetingTitle;
    }

    public void setMeetingTitle(String meetingTitle) {
        MeetingTitle = meetingTitle;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getMeetingAgenda() {
        return MeetingAgenda;
    }

    public void setMeetingAgenda(String meetingAgenda) {
        MeetingAgenda = meetingAgenda;
    }

    public String getMeetingAttendees() {
        return MeetingAttendees;
    }

    public void setMeetingAttendees(String meetingAttendees) {
        MeetingAttendees = meetingAttendees;
    }

    public String getMeetingLocation() {
        return MeetingLocation;
    }

    public void setMeetingLocation(String meetingLocation) {
        MeetingLocation = meetingLocation;
    }

    public Integer getIsEditable() {
        return IsEditable;
    }

    public void setIsEditable(Integer isEditable) {
        IsEditable = isEditable;
    }
}
