// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here. A plain client: it starts and
// registers its push token at once (its listeners are told), places calls that are never answered, and reads
// the push payloads SinchHelpers recognises.
package com.sinch.android.rtc;

import android.content.Context;

import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.video.VideoController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SinchClient {
    private final String mUserId;
    private final List<SinchClientListener> mListeners = new ArrayList<>();
    private final CallClient mCallClient = new CallClient();
    private final Context mContext;
    private VideoController mVideoController;
    private boolean mStarted;

    SinchClient(Context context, String userId) {
        mContext = context;
        mUserId = userId;
    }

    public String getLocalUserId() {
        return mUserId;
    }

    public void addSinchClientListener(SinchClientListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        if (mUserId == null || mUserId.isEmpty()) {
            for (SinchClientListener l : mListeners) l.onClientFailed(this, new SinchError("No user id."));
            return;
        }
        mStarted = true;
        for (SinchClientListener l : mListeners) l.onClientStarted(this);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void terminate() {
        mStarted = false;
        for (SinchClientListener l : mListeners) l.onClientStopped(this);
    }

    public void registerPushToken(PushTokenRegistrationCallback callback) {
        if (mUserId == null || mUserId.isEmpty()) callback.tokenRegistrationFailed(new SinchError("No user id."));
        else callback.tokenRegistered();
    }

    public void unregisterPushToken() {
        // nothing is held anywhere for the token in the stand-in
    }

    public CallClient getCallClient() {
        return mCallClient;
    }

    public VideoController getVideoController() {
        if (mVideoController == null) mVideoController = new VideoController(mContext);
        return mVideoController;
    }

    public NotificationResult relayRemotePushNotificationPayload(Map<String, String> payload) {
        return new NotificationResult(payload.get(SinchHelpers.PAYLOAD_KEY));
    }
}
