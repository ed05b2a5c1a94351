package com.zalbebex.buypassnow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.razorpay.PaymentResultListener;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    private SharedPreferences sharedpreference;
    private getDealsDetailsAPI getDealsDetailsAPI;
    private String mStringAdvanceParkingStartTime = "";
    private boolean isPressed = false;
    private void CallDealDetails(String sVehicleId)
    {
        // The id must parse as an int, or a NumberFormatException is thrown before any request
        // starts. The vehicle id and isPressed are set even when there is no network.
        BPNApplication.setVehicleID(Integer.parseInt(sVehicleId));
        isPressed =true;
        if(!GlobalMethods.isNetworkStatusAvialable(this)) {
            GlobalMethods.isNetworkConnection(this);
        }
        else {
            getDealsDetailsAPI =new getDealsDetailsAPI(sVehicleId);
            getDealsDetailsAPI.execute(null, null, null);
            // Cancel the request and warn the user if it takes longer than 20 seconds
            new Thread() {
                public void run() {
                    try {
                        // Blocking on the task runs on this extra thread so the UI thread keeps
                        // responding during the wait. An interrupted or failed task is only logged
                        // here, and no alert is shown.
                        getDealsDetailsAPI.get(20000, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException te) {
                        // Cancelling and showing the alert are switched to the UI thread because
                        // the dialog has to be built there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                getDealsDetailsAPI.cancel(true);
                                GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
    private void setOverlayForShare() {
        // The flag is written with commit(), so it is stored before the prompt shows and is not
        // shown again if the screen is left midway.
        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putBoolean("pref_isFirstTimeForDealDetails", true);
        editor.commit();

        MaterialTapTargetPrompt.Builder builder = (MaterialTapTargetPrompt.Builder)
                ((MaterialTapTargetPrompt.Builder)
                        ((MaterialTapTargetPrompt.Builder)
                                new MaterialTapTargetPrompt.Builder(DealDetailsScreenActivity.this)
                                .setTarget(R.id.deal_details_screen_tv_header_share)
                                .setFocalColour(ContextCompat.getColor(DealDetailsScreenActivity.this, R.color.colorPrimary))
                                .setBackgroundColour(ContextCompat.getColor(DealDetailsScreenActivity.this, R.color.colorPrimaryTransparent))
                                .setPrimaryText(getResources().getString(R.string.coach_deal_details_share_title)).setAutoDismiss(true))
                                .setSecondaryText(getResources().getString(R.string.coach_deal_details_share)))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                // Dismissing the share prompt leads straight into the buy prompt,
                                // so the two always appear in that order.
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                    setOverlayForBuy();
                                }
                            }
                        });

        builder.show();
    }

    private void setOverlayForBuy() {
        MaterialTapTargetPrompt.Builder octf =
                (MaterialTapTargetPrompt.Builder)
                        ((MaterialTapTargetPrompt.Builder)
                        ((MaterialTapTargetPrompt.Builder) new MaterialTapTargetPrompt.Builder(
                                DealDetailsScreenActivity.this).setTarget(R.id.deal_details_screen_footer_btn_buy)
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setBackgroundColour(ContextCompat.getColor(DealDetailsScreenActivity.this, R.color.colorPrimaryTransparent))
                        .setPrimaryText(getResources().getString(R.string.coach_deal_details_buy_title)).setAutoDismiss(true))
                        .setPromptFocal(new RectanglePromptFocal()))
                        .setSecondaryText(getResources().getString(R.string.coach_deal_details_buy))
                                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                    // The buy prompt is the last step, so its listener has nothing
                                    // more to start.
                                    @Override
                                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                }
                        });
        octf.show();
    }

    private void openAdvanceParkingDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(DealDetailsScreenActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int nYear, int nMonth, int nDay) {
                        String mStringDay = String.valueOf(nDay);
                        // DatePicker months start at 0, so index 2 becomes "03". Day 5 becomes
                        // "05", giving a "yyyy-03-05T" prefix.
                        String mStringMonth = String.valueOf(nMonth+1);
                        if(mStringDay.length()==1){
                            mStringDay="0"+mStringDay;
                        }
                        if(mStringMonth.length()==1){
                            mStringMonth="0"+mStringMonth;
                        }
                        // This starts the start-time string afresh. The time picker only appends
                        // to it, so a date has to be picked before a time.
                        mStringAdvanceParkingStartTime = nYear+"-"+mStringMonth+"-"+mStringDay+"T";
                        // "y" is passed only when year, month and day all match today. Only then
                        // does the chosen time need checking against the clock.
                        if(nYear== mYear) {
                            if(nMonth== mMonth) {
                                if(nDay== mDay) {
                                    openAdvanceParkingTimePickerDialog("y");
                                } else {
                                    openAdvanceParkingTimePickerDialog("n");
                                }
                            } else {
                                openAdvanceParkingTimePickerDialog("n");
                            }
                        } else {
                            openAdvanceParkingTimePickerDialog("n");
                        }
                    }
                }, mYear, mMonth, mDay);
        // Days before today can't be picked, so the only past moment left to catch is an earlier
        // hour on today's date.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }
    private void openAdvanceParkingTimePickerDialog(final String validate) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // The dialog shows a 12-hour clock, but nHours still arrives as 0–23. The stored time is
        // therefore 24-hour, e.g. 9:05 PM gives "21:05:00".
        final TimePickerDialog timePickerDialog = new TimePickerDialog(DealDetailsScreenActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int nHours, int nMinutes) {
                        String mStringHours = String.valueOf(nHours);
                        String mStringMinutes = String.valueOf(nMinutes);
                        if(mStringHours.length()==1){
                            mStringHours="0"+mStringHours;
                        }
                        if(mStringMinutes.length()==1){
                            mStringMinutes="0"+mStringMinutes;
                        }
                        // Seconds are always "00", so the full value reads like
                        // "yyyy-MM-ddTHH:mm:00".
                        mStringAdvanceParkingStartTime = mStringAdvanceParkingStartTime+mStringHours+":"+mStringMinutes+":00";
                        // For today's date the chosen time must not be in the past
                        if(validate.equalsIgnoreCase("y")) {
                            Calendar calendar = Calendar.getInstance();
                            Calendar currentCalendar = Calendar.getInstance();
                            // Only the hour and minute are replaced, so the date stays today. The
                            // comparison is therefore against the same day.
                            calendar.set(Calendar.HOUR_OF_DAY, nHours);
                            calendar.set(Calendar.MINUTE, nMinutes);
                            if (calendar.getTimeInMillis() >= currentCalendar.getTimeInMillis()) {
                                continueToBuy();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                alertDialogBuilder.setMessage(getString(R.string.deal_detail_screen_str_invalid_time));
                                alertDialogBuilder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // Closing the alert leads to nothing else: the
                                                // purchase does not continue until a date and time
                                                // are picked again.
                                                arg0.cancel();
                                            }
                                        });

                                alertDialogBuilder.show();
                            }
                        } else {
                            continueToBuy();
                        }
                    }
                }, mHour, mMinute, false);

        timePickerDialog.updateTime(c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE));
        timePickerDialog.show();

    }
}
