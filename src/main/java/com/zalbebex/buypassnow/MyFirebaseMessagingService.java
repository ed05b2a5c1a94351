/*
 * Handles incoming push messages and refreshed device tokens. For each message it reads the login
 * and society flags from the "prefBPN" preferences. A logged-in user with a non-empty ActionType
 * gets a notification built from the Title and Body data keys, and the ActionType picks the screen
 * it opens. For society users, call payloads are handed to a bound call service, and a canceled
 * call posts a missed-call notification. The actionType field is set in onMessageReceived and read
 * by showNotification, so it must be assigned before showNotification runs.
 */
package com.zalbebex.buypassnow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalbebex.buypassnow.global.Constant;
import com.zalbebex.buypassnow.notifications.NotificationActivity;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.sinchvideo.SinchService;
import com.sinch.android.rtc.NotificationResult;
import com.sinch.android.rtc.SinchHelpers;
import com.sinch.android.rtc.calling.CallNotificationResult;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "BPN FCM Service";
    /**
     * Holds the ActionType of the most recent message; showNotification reads it to choose the
     * target screen and which received flag to set.
     */
    private String actionType = "";
    /**
     * The local variable title in onMessageReceived shadows this field; sendNotification reads the
     * field for its content title.
     */
    private String title;
    /**
     * Editor reused by showNotification to write the received flags into the "prefBPN" file.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedpreference;
    /**
     * Bound to PREFERENCE_FILE inside the service callback and used as a cache from remote user id
     * to caller display name.
     */
    SharedPreferences sharedPreferences;
    private Boolean isLoggedIn;
    /**
     * Channel id for missed-call notifications; showNotification declares its own local channel id
     * instead.
     */
    private String CHANNEL_ID = "Push Notification Channel";
    private final String PREFERENCE_FILE = "com.zalbebex.buypassnow.shared_preferences";

    private String notification_id;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Preferences are read before the null check, so the login state is fresh for every
        // message.
        sharedpreference = getSharedPreferences("prefBPN", MODE_PRIVATE);
        isLoggedIn = sharedpreference.getBoolean("pref_isLogin", false);


        if (remoteMessage == null)
            return;


        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "remoteMessage:  " + remoteMessage.getData());

        if(remoteMessage != null){
            // Check if message contains a data payload.
            if (remoteMessage.getData()!=null) {
                // A missing Title or Body key becomes the text null in the joined string; for
                // example, Title "Gate" with no Body gives "Gate\nnull". The newline means the
                // joined string is never empty.
                actionType = remoteMessage.getData().get("ActionType");
                String title = remoteMessage.getData().get("Title");
                String body = remoteMessage.getData().get("Body");
                String notifications = title + "\n" + body;
                // Only a logged-in user with a non-empty ActionType gets this notification.
                if (isLoggedIn) {
                    if ((!TextUtils.isEmpty(actionType))) {
                        if ((!TextUtils.isEmpty(notifications)))
                            showNotification(notifications);
                    }
                }
            }



            // Runs independently of the block above, so one message can both show a notification
            // and be relayed to the call service.
            if (isLoggedIn) {
                boolean is_society = sharedpreference.getBoolean("pref_is_society", false);
                if (is_society) {
                    Map<String, String> data = remoteMessage.getData();
                    if (SinchHelpers.isSinchPushPayload(data)) {
                        // The anonymous connection keeps the payload between relayMessageData and
                        // the bind callback, so it can be relayed once the service is ready.
                        new ServiceConnection() {
                            private Map payload;

                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                Context context = getApplicationContext();
                                sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE, MODE_PRIVATE);
                                // The payload is null if the callback runs again after it was
                                // cleared, and then nothing is relayed.
                                if (payload != null) {
                                    SinchService.SinchServiceInterface sinchService = (SinchService.SinchServiceInterface) service;
                                    if (sinchService != null) {
                                        NotificationResult result = sinchService.relayRemotePushNotificationPayload(payload);
                                        if (result.isValid() && result.isCall()) {
                                            CallNotificationResult callResult = result.getCallResult();
                                            // Caches the display name under the remote user id, so
                                            // a later cancel push that lacks a name can still show
                                            // who called.
                                            if (callResult != null && result.getDisplayName() != null) {
                                                // store the remote user ID and corresponding display name
                                                SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                                                prefEditor.putString(callResult.getRemoteUserId(), result.getDisplayName());
                                                prefEditor.commit();
                                            }
                                            // A canceled call is shown as a missed call. The name
                                            // comes from the push, then the cache, whose default
                                            // is "n/a", and then the user id only if an empty
                                            // string was cached. For example, with no name in the
                                            // push and an empty cached entry for user "u42", the
                                            // text is "u42".
                                            if (callResult.isCallCanceled()) {
                                                String text = result.getDisplayName();
                                                if (text == null) {
                                                    text = sharedPreferences.getString(callResult.getRemoteUserId(), "n/a");
                                                }
                                                if (text == null || text.isEmpty()) {
                                                    text = callResult.getRemoteUserId();
                                                }
                                                createNotification(text);
                                                // deleteSharedPreferences exists only from API 24,
                                                // so on older devices the cached names stay on disk.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    context.deleteSharedPreferences(PREFERENCE_FILE);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Clears the payload so a reconnection does not relay the same
                                // push twice.
                                payload = null;
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                            }

                            // The payload is stored before binding so that onServiceConnected
                            // finds it; BIND_AUTO_CREATE starts the service if it is not running.
                            public void relayMessageData(Map<String, String> data) {
                                payload = data;
                                getApplicationContext().bindService(new Intent(getApplicationContext(), SinchService.class), this, BIND_AUTO_CREATE);
                            }
                        }.relayMessageData(data);
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token is only written to local preferences here.
        sendRegistrationToServer(s);
    }

    /**
     * Writes the token to the "prefToken" file under Constant.PREF_DEVICE_TOKEN, using commit so
     * the write finishes before the method returns.
     */
    private void sendRegistrationToServer(String token) {

        SharedPreferences pref_token = null;

        pref_token = getSharedPreferences("prefToken", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref_token.edit();
        editor.putString(Constant.PREF_DEVICE_TOKEN, token);

        editor.commit();
        Log.d(TAG, "Refreshed token");

    }



    /**
     * Builds a notification that opens HomeScreenActivity with the extras isForeground=false and
     * isFromNotification="true", using the title field as the heading.
     */
    private void sendNotification(String notifications) {
        Intent intent = new Intent(this, HomeScreenActivity.class);
        intent.putExtra("isForeground", false);
        intent.putExtra("isFromNotification", "true");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(notifications)
                .setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_largeicon));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_appicon);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is derived from the current time.
        int int_notify = (int) System.currentTimeMillis() / 1000;
        notificationManager.notify(int_notify, notificationBuilder.build());
    }

    private int getNotificationIcon() {
        // On API 21 and above the transparent icon is used; older versions get the full app icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_trans_icon : R.drawable.ic_appicon;
    }

    /**
     * Creating a channel again with the same id does not create a duplicate, so calling this
     * before every missed-call notification is harmless.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Sinch", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Incoming Sinch Push Notifications.");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createNotification(String text) {
        createNotificationChannel();
        // A fixed id means each new missed call replaces the previous one instead of stacking.
        int notificationId = 1;
        Context context = getApplicationContext();
        Intent intent = new Intent(context, SocietyDashboardActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Missed call from:")
                .setContentText(text);

        mBuilder.setContentIntent(pIntent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, mBuilder.build());
    }

    private void showNotification(String notifications) {

        // A random id from 0 to 99 lets several notifications show at once; a repeated id replaces
        // the earlier notification.
        int notificationId = new Random().nextInt(100);
        PendingIntent contentIntent;
        String CHANNEL_ID = "BPN";
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Registers the "BPN" channel with high importance on every call on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        Log.d(TAG, "Message : " + notifications);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ic_appicon);
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_appicon);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent resultIntent = null;
        // Meeting, Delivery/Visitor and Staff/Facility messages each set their own received flag
        // and open the society dashboard. Guest Registration opens the dashboard without setting a
        // flag. Any other type opens NotificationActivity.
        if ("Meeting".equals(actionType)) {
            editor = sharedpreference.edit();
            editor.putBoolean("pref_is_meeting_notification_received", true);
            editor.apply();
            resultIntent = new Intent(this, SocietyDashboardActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("Guest Registration".equals(actionType)) {
            resultIntent = new Intent(this, SocietyDashboardActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("Delivery Registration".equals(actionType)  || "Visitor Registration".equals(actionType)) {
            editor = sharedpreference.edit();
            editor.putBoolean("pref_is_delivery_notification_received", true);
            editor.apply();
            resultIntent = new Intent(this, SocietyDashboardActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("Staff Registration".equals(actionType) || "Facility Registration".equals(actionType) ) {
            editor = sharedpreference.edit();
            editor.putBoolean("pref_is_staff_notification_received", true);
            editor.apply();
            resultIntent = new Intent(this, SocietyDashboardActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            resultIntent = new Intent(this, NotificationActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        contentIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifications));
        mBuilder.setContentText(notifications);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        // On API 26 and above the channel importance decides how the notification is shown; this
        // priority affects older versions.
        mBuilder.setPriority(Notification.PRIORITY_HIGH);

        nm.notify(notificationId, mBuilder.build());
    }
}
