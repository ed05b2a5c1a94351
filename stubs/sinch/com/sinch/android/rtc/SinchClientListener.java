// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: what a client tells its owner.
package com.sinch.android.rtc;

public interface SinchClientListener {
    void onClientStarted(SinchClient client);

    void onClientStopped(SinchClient client);

    void onClientFailed(SinchClient client, SinchError error);
}
