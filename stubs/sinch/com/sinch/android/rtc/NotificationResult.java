// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: what a relayed push payload says
// (format in SinchHelpers).
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.CallNotificationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the payload as JSON; a null or malformed payload makes isValid and isCall false and the
 * other getters return null.
 */
public class NotificationResult {
    private JSONObject mJson;

    NotificationResult(String payload) {
        try {
            if (payload != null) mJson = new JSONObject(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isValid() {
        return mJson != null;
    }

    public boolean isCall() {
        return mJson != null && mJson.has("callId");
    }

    public String getDisplayName() {
        return mJson == null ? null : mJson.optString("displayName", null);
    }

    public CallNotificationResult getCallResult() {
        return isCall() ? new CallNotificationResult(mJson.optString("userId"), mJson.optBoolean("cancelled")) : null;
    }
}
