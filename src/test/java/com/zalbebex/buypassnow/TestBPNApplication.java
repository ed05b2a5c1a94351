package com.zalbebex.buypassnow;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric uses this instead of BPNApplication ("Test" + the manifest's application class). It does what the
 * device does and Robolectric skips: the SDKs' init providers (Firebase, Facebook) run before Application.onCreate,
 * and the media player knows how long the app's raw sounds play.
 */
public class TestBPNApplication extends BPNApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        super.onCreate();
    }
}
