// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: why a start or registration failed.
package com.sinch.android.rtc;

public class SinchError {
    private final String mMessage;

    public SinchError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
