package com.zalbebex.buypassnow.notifications;

public interface NotificationRowClickListener {
    void onRowClick(NotificationMsg notificationMsg);
}
