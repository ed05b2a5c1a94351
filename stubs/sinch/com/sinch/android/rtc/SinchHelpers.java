// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here. A push is the stand-in's own when
// its data has the key "sinch", whose value is a JSON object:
// {"callId": "...", "userId": "<caller>", "displayName": "...", "cancelled": true|false}.
package com.sinch.android.rtc;

import java.util.Map;

public class SinchHelpers {
    static final String PAYLOAD_KEY = "sinch";

    public static boolean isSinchPushPayload(Map<String, String> data) {
        return data != null && data.containsKey(PAYLOAD_KEY);
    }
}
