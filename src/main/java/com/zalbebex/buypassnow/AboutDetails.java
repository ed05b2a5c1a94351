/*
 * Shows the "how it works" screen, with a link paragraph, a feedback button and a play button that
 * swaps the main panel for a full-screen instruction video. onCreate looks up the views, builds
 * the link text and attaches every click handler. Play switches panels and loads the bundled raw
 * video into the VideoView, which starts once prepared. The video back button swaps the panels
 * back and stops playback. The header back button closes the screen.
 */
package com.zalbebex.buypassnow;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;

import com.zalbebex.buypassnow.global.GlobalMethods;

public class AboutDetails extends Activity {
    private ImageView mIvAboutBack, mIvVideoBack;
    private ImageButton mIvBtnPlay;
    private TextView mTvLink, mTvAboutTitle, mTvVideoTitle;
    private LinearLayout mLlayoutMain, mLlayoutVideoFull;
    private MediaController mediacontroller;
    private VideoView mVideoViewInstruction;
    private ImageView mImageViewFeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_details);

        mIvAboutBack = findViewById(R.id.about_details_iv_header_back);
        mIvVideoBack = findViewById(R.id.about_details_iv_header_video_back);
        mTvAboutTitle = findViewById(R.id.about_details_tv_header_title);
        mTvVideoTitle = findViewById(R.id.about_details_tv_header_video_title);
        mTvLink = findViewById(R.id.about_details_tv_link);
        mLlayoutMain = findViewById(R.id.about_details_ll_main);
        mLlayoutVideoFull = findViewById(R.id.about_details_ll_video_full);
        mVideoViewInstruction = findViewById(R.id.about_details_videoview_instruction);
        mImageViewFeedBack = findViewById(R.id.about_details_imageview_feedback);
        mIvBtnPlay = findViewById(R.id.about_details_btn_play);

        mTvAboutTitle.setText(getString(R.string.about_screen_str_howwork));
        mTvVideoTitle.setText(getString(R.string.about_screen_str_howwork));

        // The screen always opens on the main panel; the video panel stays hidden until play is
        // pressed.
        mLlayoutMain.setVisibility(View.VISIBLE);
        mLlayoutVideoFull.setVisibility(View.GONE);

        final String link = "https://www.vendor.example/";
        final SpannableString s = new SpannableString(getString(R.string.about_details_str_link));
        // The link covers only characters 46 to 60 of the string resource, so a translation
        // shorter than 60 characters makes setSpan throw an IndexOutOfBoundsException.
        s.setSpan(new URLSpan(link), 46, 60, 0);
        // Without LinkMovementMethod the TextView ignores taps on the URLSpan, and the link does
        // nothing.
        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTvLink.setText(stripUnderlines(s));

        mIvBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlayoutMain.setVisibility(View.GONE);
                mLlayoutVideoFull.setVisibility(View.VISIBLE);
                try {
                    String path = "android.resource://" + getPackageName() + "/raw/" + R.raw.video2;
                    mediacontroller = new MediaController(AboutDetails.this);
                    mediacontroller.setAnchorView(mVideoViewInstruction);

                    Uri video = Uri.parse(path);
                    mVideoViewInstruction.setMediaController(mediacontroller);
                    mVideoViewInstruction.setVideoURI(video);

                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

                mVideoViewInstruction.requestFocus();
                // Playback waits for the prepared callback because starting before the player is
                // prepared has nothing to play; once prepared it starts and shows the controller
                // for 3000 ms.
                mVideoViewInstruction.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    public void onPrepared(MediaPlayer mp) {
                        mVideoViewInstruction.start();
                        mediacontroller.show(3000);
                    }
                });
            }
        });

        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.showFeedBackDialog(AboutDetails.this);
            }
        });

        mIvAboutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mIvVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlayoutMain.setVisibility(View.VISIBLE);
                mLlayoutVideoFull.setVisibility(View.GONE);
                // Stopping playback releases the player, so pressing play again loads the video
                // from scratch.
                mVideoViewInstruction.stopPlayback();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one before any video has been chosen.
        mVideoViewInstruction.resume();
    }

    /**
     * A link span that keeps URLSpan's click behaviour but is drawn in blue with no underline.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base class sets the underline and link colour first; the two lines after it then
            // override both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.BLUE);
        }
    }

    /**
     * Replaces each URLSpan with a URLSpanNoUnderline over the same start and end, and returns the
     * same Spannable it was given. The span array is read once before the loop, so the spans added
     * during the loop are never revisited.
     */
    private Spannable stripUnderlines(Spannable s) {
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        return s;
    }

}
