package com.zalbebex.buypassnow.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One collection alert. SlotTime reads "HH:mm to HH:mm". sameDate is set on the client when an
 * earlier row has the same date, so the date header is shown once.
 */
public class NotificationMsg {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Notification")
    @Expose
    private String notification;
    @SerializedName("NotificationDate")
    @Expose
    private String notificationDate;
    @SerializedName("NotificationTime")
    @Expose
    private String notificationTime;
    @SerializedName("SlotTime")
    @Expose
    private String slotTime;
    private transient boolean sameDate;

    public Integer getId() {
        return id;
    }

    public String getNotification() {
        return notification;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public String getSlotTime() {
        return slotTime;
    }

    public boolean isSameDate() {
        return sameDate;
    }

    public void setSameDate(boolean sameDate) {
        this.sameDate = sameDate;
    }
}
