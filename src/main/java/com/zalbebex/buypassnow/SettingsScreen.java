/*
 * Shows a settings screen with switches for location, notifications and email receipts, plus a
 * back button and a feedback button. Only the notification switch talks to the server.
 * changeNotificationStatus sends the request. On a "Done" reply it stores the result under
 * "pref_notification_status" in the "prefBPN" preferences and sets the switch, while a failed
 * deactivation puts the switch back on through revertNotificationSwitch. Turning any switch off
 * first asks for confirmation in a dialog that cannot be dismissed without an answer. The
 * revertingNotification flag is shared by revertNotificationSwitch and the notification listener
 * so that a programmatic re-check sends no new activation request.
 */
package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsScreen extends AppCompatActivity{

    private ImageView mIvBack;
    private SwitchCompat mSwitch_Location,mSwitch_Notification,mSwitch_Email;
    public SharedPreferences mSharedPreferences;
    private ImageView mImageViewFeedBack;
    private RelativeLayout rlNotification;
    private ApiService apiService;
    /**
     * Read once in onCreate; stays "" when no id is stored, and that value is still sent with each
     * notification request.
     */
    private String userId="";
    /**
     * True only while revertNotificationSwitch calls setChecked, which runs the switch listener
     * synchronously, so the listener can tell that call apart from a user tap.
     */
    private boolean revertingNotification=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        apiService = ApiUtils.getApiService();
        getSupportActionBar().hide();
        // The private "prefBPN" file holds both the user id and the last notification status
        // confirmed by the server.
        mSharedPreferences = SettingsScreen.this.getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        userId = mSharedPreferences.getString("pref_user_UID", "");
        mIvBack=(ImageView) findViewById(R.id.profile_screen_iv_header_back);
        mSwitch_Location=(SwitchCompat)findViewById(R.id.loc_switch);
        mSwitch_Notification=(SwitchCompat)findViewById(R.id.notification_switch);
        mSwitch_Email=(SwitchCompat)findViewById(R.id.email_switch);
        mImageViewFeedBack=(ImageView)findViewById(R.id.setting_screen_imageview_feedback);
        rlNotification=(RelativeLayout)findViewById(R.id.rlNotification);
        // Sends an activation request every time the screen opens, unless the user turned
        // notifications off here. The switch is only ticked once the server confirms.
        if (mSharedPreferences.getBoolean("pref_notification_status", true)) changeNotificationStatus(true);

        /**** onClick listener for back button ****/
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*****onCheckedChange listeners for all switch buttons*****/
        mSwitch_Location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching off is handled; switching on needs no dialog, and this screen
                // stores no location setting.
                if (!isChecked) {
                    alertLocationService();
                }
            }
        });
        mSwitch_Notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
             // Runs for taps and also for any setChecked(true) that changes the state, such as the
             // dialog's No button; only revertNotificationSwitch suppresses the request here.
             if (isChecked) {
                    if (!revertingNotification) changeNotificationStatus(true);
                }else{
                    // Switching off sends nothing yet; the request goes out only if the user
                    // confirms in the dialog.
                    alertNotification();

                }
            }
        });
        mSwitch_Email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    alertemailMerecipt();
                }
            }
        });
        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.showFeedBackDialog(SettingsScreen.this);
            }
        });

    }

    private void changeNotificationStatus(final boolean status) {
        // The progress indicator is dismissed in both callbacks, so each request shows and hides
        // it once.
        GlobalMethods.showProgress(this,"Loading...");
        // Retrofit's enqueue runs the call off the main thread and delivers both callbacks on the
        // main thread on Android, so the switch can be changed inside them.
        apiService.activateNotification(userId,status).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs HTTP 200 and a body equal to "Done" ignoring case; a null body, or
                // "Done " with a trailing space, takes the failure branch.
                if (response.isSuccessful()&&response.code()==200&&"Done".equalsIgnoreCase(response.body())){
                    // Storing false makes the next onCreate skip the automatic activation request;
                    // storing true lets it run again.
                    mSharedPreferences.edit().putBoolean("pref_notification_status", status).apply();
                    if (status){
                        // setChecked only calls the listener when the state actually changes, so
                        // confirming a state the switch already shows triggers nothing.
                        mSwitch_Notification.setChecked(true);
                        GlobalMethods.callLogAPI(userId, true, true, "Notification Status", "API called successfully to activate notification", "API called successfully");

                    }else {
                        mSwitch_Notification.setChecked(false);
                        GlobalMethods.callLogAPI(userId, true, true, "Notification Status", "API called successfully to deactivate notification", "API called successfully");

                    }
                }else{
                    // On any other response a failed deactivation turns the switch back on, and a
                    // log entry is sent.
                    if (!status) revertNotificationSwitch();
                    // A failure log entry is sent for failed activations and deactivations alike;
                    // only deactivation also reverts the switch.
                    GlobalMethods.callLogAPI(userId, false, true, "Notification Status", "API not called successfully", "API not called successfully");
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers network errors and exceptions while sending or reading the call; the
                // progress indicator is dismissed first, as in onResponse.
                GlobalMethods.dismissProgress();
                if (!status) revertNotificationSwitch();
                GlobalMethods.callLogAPI(userId, false, true, "Notification Status", "API not called successfully", "API not called successfully : "+t.getMessage());
            }
        });
    }

    /**
     * Example: the user unchecks, confirms Yes, and the server replies "Error". The flag is set,
     * setChecked(true) calls the listener with true, the listener skips
     * changeNotificationStatus(true), and the flag is cleared again.
     */
    private void revertNotificationSwitch() {
        revertingNotification=true;
        mSwitch_Notification.setChecked(true);
        revertingNotification=false;
    }

    /**** dialog to confirm turning off location service****/
    public void alertLocationService(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsScreen.this);
        alertDialogBuilder.setTitle(getString(R.string.setting_screen_service));
        // With setCancelable(false), back or an outside touch cannot close the dialog, so the
        // switch is never left off without an answer.
        alertDialogBuilder.setMessage(getString(R.string.setting_screen_confirm_location_service)).setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // The switch is already off, so this call changes nothing and the listener is not
                // called.
                mSwitch_Location.setChecked(false);
                dialog.cancel();
            }
        }).setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // Re-checking calls the listener with true, which does nothing for the location
                // switch.
                mSwitch_Location.setChecked(true);
                dialog.cancel();
            }
        });
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**** dialog to confirm turning off notification service****/
    public void alertNotification(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsScreen.this);
        alertDialogBuilder.setTitle(getString(R.string.setting_screen_notification_service));
        alertDialogBuilder.setMessage(getString(R.string.setting_screen_confirm_notification_service)).setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
                // The switch stays off until the reply arrives; a failed reply or a network
                // failure turns it back on.
                changeNotificationStatus(false);

            }
        }).setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // Notifications stay on at the server, so the switch goes back on.
                mSwitch_Notification.setChecked(true);
                dialog.cancel();
            }
        });
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**** dialog to confirm turning off email receipt service****/
    public void alertemailMerecipt(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsScreen.this);
        alertDialogBuilder.setTitle(getString(R.string.setting_screen_email_receipt_service));
        // Same pattern as the location dialog: Yes leaves the switch off, No turns it back on, and
        // nothing is stored or sent.
        alertDialogBuilder.setMessage(getString(R.string.setting_screen_confirm_email_receipt_service)).setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                mSwitch_Email.setChecked(false);
                dialog.cancel();
            }
        }).setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                mSwitch_Email.setChecked(true);
                dialog.cancel();
            }
        });
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
}
