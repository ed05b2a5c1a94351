// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: builds a client for one user.
package com.sinch.android.rtc;

import android.content.Context;

public class Sinch {
    public static Builder getSinchClientBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Context mContext;
        private String mUserId;

        public Builder context(Context context) {
            mContext = context.getApplicationContext();
            return this;
        }

        public Builder userId(String userId) {
            mUserId = userId;
            return this;
        }

        public SinchClient build() {
            return new SinchClient(mContext, mUserId);
        }
    }
}
