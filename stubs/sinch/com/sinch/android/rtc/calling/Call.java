// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here. A placed call rings and is never
// answered: it stays PROGRESSING until hung up.
package com.sinch.android.rtc.calling;

import java.util.ArrayList;
import java.util.List;

public class Call {
    public enum State { PROGRESSING, ENDED }

    private final String mCallId;
    private final String mRemoteUserId;
    private final boolean mVideo;
    private final List<CallListener> mListeners = new ArrayList<>();
    private State mState = State.PROGRESSING;

    Call(String callId, String remoteUserId, boolean video) {
        mCallId = callId;
        mRemoteUserId = remoteUserId;
        mVideo = video;
    }

    public String getCallId() {
        return mCallId;
    }

    public String getRemoteUserId() {
        return mRemoteUserId;
    }

    public boolean isVideoOffered() {
        return mVideo;
    }

    public State getState() {
        return mState;
    }

    /** The listener is told the current state at once. */
    public void addCallListener(CallListener listener) {
        mListeners.add(listener);
        if (mState == State.PROGRESSING) listener.onCallProgressing(this);
        else listener.onCallEnded(this);
    }

    public void removeCallListener(CallListener listener) {
        mListeners.remove(listener);
    }

    public void hangup() {
        if (mState == State.ENDED) return;
        mState = State.ENDED;
        for (CallListener l : new ArrayList<>(mListeners)) l.onCallEnded(this);
    }
}
