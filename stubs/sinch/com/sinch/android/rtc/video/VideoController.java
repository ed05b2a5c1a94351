// Stand-in for Sinch's calling SDK (com.sinch.android.rtc), not served here: the views a video call shows. No
// camera or stream runs in the stand-in, so both are blank.
package com.sinch.android.rtc.video;

import android.content.Context;
import android.view.View;

public class VideoController {
    private final View mLocalView;
    private final View mRemoteView;

    public VideoController(Context context) {
        mLocalView = new View(context);
        mRemoteView = new View(context);
    }

    public View getLocalView() {
        return mLocalView;
    }

    public View getRemoteView() {
        return mRemoteView;
    }
}
