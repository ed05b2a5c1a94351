package com.zalbebex.buypassnow.society.models.meeting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "Table" holds the meetings; the list stays null when the key is missing.
 */
public class MeetingBaseResponse {

    @SerializedName("Table")
    @Expose
    private List<Meeting> meetingList = null;

    public List<Meeting> getMeetingList() {
        return meetingList;
    }
}
