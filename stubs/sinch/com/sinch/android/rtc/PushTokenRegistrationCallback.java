// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: the answer to a push token registration.
package com.sinch.android.rtc;

public interface PushTokenRegistrationCallback {
    void tokenRegistered();

    void tokenRegistrationFailed(SinchError error);
}
