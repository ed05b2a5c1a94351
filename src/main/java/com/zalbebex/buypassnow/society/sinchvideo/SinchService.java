/*
 * Owns at most one SinchClient, built lazily by getClient and torn down by stop; the binder
 * methods share that state. The user id comes from setUsername or, failing that, the
 * "pref_mobile_number" preference, and it is fixed once the client is built. A later setUsername
 * takes effect only after stopClient. Client lifecycle events go to the single registered
 * StartFailedListener, and a failure terminates the client so the next use builds a fresh one.
 * Destroying the service stops the client too.
 */
package com.zalbebex.buypassnow.society.sinchvideo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sinch.android.rtc.NotificationResult;
import com.sinch.android.rtc.PushTokenRegistrationCallback;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.video.VideoController;

import java.util.Map;

/**
 * Holds the Sinch client of the signed-in society user, whose Sinch user name is the mobile number.
 * Screens and the push service reach it through SinchServiceInterface, the binder it returns.
 */
public class SinchService extends Service {

    private static final String TAG = "SinchService";

    /**
     * One binder instance, so every component that binds gets the same object.
     */
    private final SinchServiceInterface sinchServiceInterface = new SinchServiceInterface();
    private SinchClient sinchClient;
    private String userName;
    /**
     * Only one listener is held; each setStartListener replaces the previous one.
     */
    private StartFailedListener startFailedListener;

    public interface StartFailedListener {
        void onStartFailed(SinchError error);

        void onStarted();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sinchServiceInterface;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    /**
     * Built for the name set by setUsername or, when the push service binds first, for the stored
     * mobile number.
     */
    private SinchClient getClient() {
        if (sinchClient == null) {
            if (userName == null) {
                // With no stored number the default empty string becomes the client's user id.
                userName = getSharedPreferences("prefBPN", Context.MODE_PRIVATE).getString("pref_mobile_number", "");
            }
            sinchClient = Sinch.getSinchClientBuilder().context(this).userId(userName).build();
            sinchClient.addSinchClientListener(new SinchClientListener() {
                @Override
                public void onClientStarted(SinchClient client) {
                    Log.d(TAG, "Sinch client started");
                    if (startFailedListener != null) {
                        startFailedListener.onStarted();
                    }
                }

                @Override
                public void onClientStopped(SinchClient client) {
                    Log.d(TAG, "Sinch client stopped");
                }

                @Override
                public void onClientFailed(SinchClient client, SinchError error) {
                    Log.e(TAG, "Sinch client failed: " + error.getMessage());
                    if (startFailedListener != null) {
                        startFailedListener.onStartFailed(error);
                    }
                    // Terminating and nulling the client on failure lets a later startClient build
                    // a new one instead of reusing the failed client.
                    stop();
                }
            });
        }
        return sinchClient;
    }

    private void stop() {
        if (sinchClient != null) {
            sinchClient.terminate();
            // Clearing the field is what makes isStarted false and getCall return null after a
            // stop.
            sinchClient = null;
        }
    }

    public class SinchServiceInterface extends Binder {

        public void setUsername(String userName) {
            SinchService.this.userName = userName;
        }

        public String getUsername() {
            return userName;
        }

        public void startClient() {
            // A client that is built but not yet started is not rebuilt; getClient returns it and
            // start is called on it again.
            if (!isStarted()) {
                getClient().start();
            }
        }

        public void stopClient() {
            stop();
        }

        public boolean isStarted() {
            return sinchClient != null && sinchClient.isStarted();
        }

        public void setStartListener(StartFailedListener listener) {
            startFailedListener = listener;
        }

        public void registerPushToken(PushTokenRegistrationCallback callback) {
            getClient().registerPushToken(callback);
        }

        public void unregisterPushToken() {
            // Does nothing when no client exists, rather than building one just to unregister.
            if (sinchClient != null) {
                sinchClient.unregisterPushToken();
            }
        }

        public Call callUser(String userId) {
            return getClient().getCallClient().callUser(userId);
        }

        public Call callUserVideo(String userId) {
            return getClient().getCallClient().callUserVideo(userId);
        }

        public Call getCall(String callId) {
            // Unlike the other call methods this never builds a client, so it returns null before
            // one exists.
            return sinchClient == null ? null : sinchClient.getCallClient().getCall(callId);
        }

        public VideoController getVideoController() {
            return getClient().getVideoController();
        }

        public NotificationResult relayRemotePushNotificationPayload(Map<String, String> payload) {
            // Builds the client if needed, so a payload relayed before any screen started the
            // client still has a client to reach.
            return getClient().relayRemotePushNotificationPayload(payload);
        }
    }
}
