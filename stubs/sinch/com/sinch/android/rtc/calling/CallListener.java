// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: what a call tells its screen.
package com.sinch.android.rtc.calling;

public interface CallListener {
    void onCallProgressing(Call call);

    void onCallEnded(Call call);
}
