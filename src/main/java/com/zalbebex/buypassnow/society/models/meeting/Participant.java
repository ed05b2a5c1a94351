/*
 * Maps one participant entry from JSON, holding a user name, role, image path, user id and meeting
 * id, each with a getter and setter and no logic beyond storing the value.
 */
package com.zalbebex.buypassnow.society.models.meeting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Participant {


    @SerializedName("UserName")
    @Expose
    private String userName;

    @SerializedName("UserRole")
    @Expose
    private String UserRole;
    @SerializedName("ImagePath")
    @Expose
    private String ImagePath;
    /**
     * The only numeric field; as an Integer it is null when the key is absent.
     */
    @SerializedName("MeetingId")
    @Expose
    private Integer meetingId;

    /**
     * Kept as a string, matching the type of UserId in AttendeeDetail.
     */
    @SerializedName("UserId")
    @Expose
    private String UserId;


    public Integer getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(Integer meetingId) {
        this.meetingId = meetingId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return UserRole;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
