// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: places calls and finds them by id.
package com.sinch.android.rtc.calling;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CallClient {
    private final Map<String, Call> mCalls = new HashMap<>();

    public Call callUser(String userId) {
        return place(userId, false);
    }

    public Call callUserVideo(String userId) {
        return place(userId, true);
    }

    public Call getCall(String callId) {
        return mCalls.get(callId);
    }

    private Call place(String userId, boolean video) {
        Call call = new Call(UUID.randomUUID().toString(), userId, video);
        mCalls.put(call.getCallId(), call);
        return call;
    }
}
