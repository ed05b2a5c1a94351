/*
 * Connects a call screen to a Sinch call found through the bound service. Views are looked up in
 * onCreate, but the call is fetched only in onServiceConnected, because the service interface is
 * null before then. The activity then registers itself as the call's listener. It updates the
 * state text on progress and closes when the call ends. In onDestroy it detaches the listener and
 * clears the video views it added.
 */
package com.zalbebex.buypassnow.society.sinchvideo;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;
import com.sinch.android.rtc.video.VideoController;
import com.zalbebex.buypassnow.R;

/**
 * Shows the running call whose id comes in the "CALL_ID" extra: who is called, its state, and for a
 * video call the remote and local views. Hang up ends it; the screen closes when the call ends.
 */
public class CallScreenActivity extends BaseActivity implements CallListener {

    private TextView tvRemoteUser, tvCallState;
    private FrameLayout flVideo;
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        tvRemoteUser = findViewById(R.id.tvRemoteUser);
        tvCallState = findViewById(R.id.tvCallState);
        flVideo = findViewById(R.id.flVideo);
        // Before the service connects, or when no call was found, there is nothing to hang up, so
        // the button just closes the screen; otherwise the screen waits for onCallEnded to close.
        findViewById(R.id.btnHangup).setOnClickListener(v -> {
            if (call != null) {
                call.hangup();
            } else {
                finish();
            }
        });
    }

    @Override
    protected void onServiceConnected() {
        // getCall returns null while the service has no Sinch client, so an unknown id or an
        // unbuilt client ends the screen at once.
        call = getSinchServiceInterface().getCall(getIntent().getStringExtra("CALL_ID"));
        if (call == null) {
            finish();
            return;
        }
        tvRemoteUser.setText(call.getRemoteUserId());
        if (call.isVideoOffered()) {
            VideoController videoController = getSinchServiceInterface().getVideoController();
            flVideo.addView(videoController.getRemoteView());
            // The local preview is added second, so it sits over the remote view, at a fixed 240
            // by 320 pixels.
            flVideo.addView(videoController.getLocalView(), new FrameLayout.LayoutParams(240, 320));
        }
        call.addCallListener(this);
    }

    @Override
    public void onCallProgressing(Call call) {
        tvCallState.setText(R.string.activity_call_screen_ringing);
    }

    @Override
    public void onCallEnded(Call call) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            call.removeCallListener(this);
        }
        // Views were added only for video calls, so only those need removing.
        if (call != null && call.isVideoOffered()) {
            flVideo.removeAllViews();
        }
        super.onDestroy();
    }
}
