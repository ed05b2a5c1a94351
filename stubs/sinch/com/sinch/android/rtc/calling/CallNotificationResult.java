// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: the call a push payload is about.
package com.sinch.android.rtc.calling;

public class CallNotificationResult {
    private final String mRemoteUserId;
    private final boolean mCallCanceled;

    public CallNotificationResult(String remoteUserId, boolean callCanceled) {
        mRemoteUserId = remoteUserId;
        mCallCanceled = callCanceled;
    }

    public String getRemoteUserId() {
        return mRemoteUserId;
    }

    public boolean isCallCanceled() {
        return mCallCanceled;
    }
}
