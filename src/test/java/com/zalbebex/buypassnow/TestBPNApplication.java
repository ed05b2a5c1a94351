package com.zalbebex.buypassnow;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric uses this instead of BPNApplication ("Test" + the manifest's application class). On a device
 * FirebaseInitProvider initialises Firebase before Application.onCreate; Robolectric creates no content providers.
 */
public class TestBPNApplication extends BPNApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
