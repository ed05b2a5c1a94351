package com.zalbebex.buypassnow;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric uses this instead of BPNApplication ("Test" + the manifest's application class). It does what the
 * device does and Robolectric skips: the SDKs' init providers (Firebase, Facebook) run before Application.onCreate,
 * the media player knows how long the app's raw sounds play, and ButterKnife's click guard is open again (on a
 * device the runnable it posts always runs; Robolectric drops it when a test ends right after a click).
 */
public class TestBPNApplication extends BPNApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }
}
