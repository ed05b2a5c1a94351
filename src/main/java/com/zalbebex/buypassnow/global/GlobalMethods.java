/*
 * Static helpers for screens, where the only state is the shared ProgressDialog field:
 * showProgress first closes whatever it points at, so any dismissProgress call ends the dialog no
 * matter which screen opened it. callLogAPI turns its arguments into a SuccessErrorLog and posts
 * its Gson text on AsyncTask's shared pool, and showFeedBackDialog sends through it. The date
 * methods all go through the private parse and format pair, which fall back to the input text, or
 * to 0 for milliseconds.
 */
package com.zalbebex.buypassnow.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.models.SuccessErrorLog;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: the one progress dialog, toasts, alerts, network and
 * keyboard checks, the server log, image loading and date formats.
 */
public class GlobalMethods {

    private static final String TAG = "GlobalMethods";
    /**
     * Every callLogAPI post, including feedback, goes to this one endpoint.
     */
    private static final String LOG_URL = "https://service.example/api/log";
    /**
     * Static, so it holds the dialog and the Context it was built on until dismissProgress clears
     * it.
     */
    private static ProgressDialog mProgressDialog;

    // Replaces any progress dialog already showing.
    public static void showProgress(Context context, String message) {
        // Closing the old dialog first keeps two calls in a row from leaving one on screen that
        // the field no longer points at.
        dismissProgress();
        // A null context or a finishing Activity gets no dialog; the field is already null from
        // the dismiss above.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);
        // Back and outside taps can't close it, so every showProgress needs a matching
        // dismissProgress.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    // Safe when nothing shows or when the dialog's activity is already gone.
    public static void dismissProgress() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e(TAG, "dismissProgress: " + e);
            }
            // Cleared even when dismiss threw, so the next call starts fresh and the old Context
            // is no longer held.
            mProgressDialog = null;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static boolean isNetworkStatusAvialable(Context context) {
        return Connectivity.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Connectivity.isConnected(context);
    }

    public static void isNetworkConnection(Context context) {
        // Tests nothing; it only shows the no-connection alert, for callers that already found no
        // network.
        showAlert(context, "No internet connection. Please check your network settings.");
    }

    public static void hide_keyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean validEmail(String email) {
        // Null gives false before the matcher runs, which would otherwise throw.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmail(String email) {
        return validEmail(email);
    }

    public static void Print(String message) {
        System.out.println(message);
    }

    /**
     * Posts a SuccessErrorLog to the server on a background thread; the reply is ignored.
     */
    public static void callLogAPI(String userId, boolean status, boolean flag, String module, String message, String details) {
        SuccessErrorLog successErrorLog = new SuccessErrorLog();
        successErrorLog.setUserId(userId);
        successErrorLog.setSuccessFailStatus(status);
        successErrorLog.setSeparator(flag);
        // Arguments shift by one: module goes to Message, message to MessageBody, details to
        // FileLogs, and flag sets Separator.
        successErrorLog.setMessage(module);
        successErrorLog.setMessageBody(message);
        successErrorLog.setFileLogs(details);
        final String json = new Gson().toJson(successErrorLog);
        // Returns at once with no result or callback; failures only reach logcat.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // performPostCall takes a JSONObject, so the Gson text is parsed again; a
                    // parse error lands in the same catch.
                    Function.performPostCall(LOG_URL, new JSONObject(json));
                } catch (Exception e) {
                    Log.e(TAG, "callLogAPI: " + e);
                }
            }
        });
    }

    // The feedback text goes to the server log under the module "Feedback".
    public static void showFeedBackDialog(final Activity activity) {
        final EditText etFeedback = new EditText(activity);
        etFeedback.setHint("Your feedback");
        etFeedback.setMinLines(3);
        new AlertDialog.Builder(activity)
                .setTitle("Feedback")
                .setView(etFeedback)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String feedback = etFeedback.getText().toString().trim();
                        // Blank or space-only text sends nothing and shows no toast, though the
                        // dialog still closes.
                        if (!feedback.isEmpty()) {
                            // The user id is read from prefBPN under pref_user_UID, and is empty
                            // when none is stored.
                            String userId = activity.getSharedPreferences("prefBPN", Context.MODE_PRIVATE).getString("pref_user_UID", "");
                            // Sent as a success with the separator flag set; the text itself lands
                            // in FileLogs.
                            callLogAPI(userId, true, true, "Feedback", "Feedback", feedback);
                            showToast(activity, "Thank you for your feedback.");
                        }
                    }
                }).show();
    }

    /**
     * Highlights footer slot tab (1 first, 2 second, 3 profile). In the admin layout the first slot
     * opens the passes and the second the deals, so their icons swap too.
     */
    public static void setBottomImages(HomeScreenActivity activity, int tab, boolean adminLayout) {
        activity.mImageViewShowDeals.setImageResource(adminLayout ? R.drawable.ic_passes : R.drawable.ic_deals);
        activity.mImageViewShowPasses.setImageResource(adminLayout ? R.drawable.ic_deals : R.drawable.ic_passes);
        // Array index i is tab i + 1: tab 2 tints mImageViewShowPasses, and a tab outside 1 to 3
        // tints none and clears all three.
        ImageView[] slots = {activity.mImageViewShowDeals, activity.mImageViewShowPasses, activity.mImageViewShowProfile};
        for (int i = 0; i < slots.length; i++) {
            if (i + 1 == tab) {
                slots[i].setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else {
                slots[i].clearColorFilter();
            }
        }
    }

    public static void setImageUsingGlide(Context context, ImageView imageView, String url) {
        // The same drawable stands in while loading and on error; DiskCacheStrategy.ALL keeps both
        // the source and the resized image on disk.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.ic_no_image_avialable)
                .error(R.drawable.ic_no_image_avialable).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    public static void setCircularImageUsingGlide(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_no_image_avialable)
                .error(R.drawable.ic_no_image_avialable).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    // Opens the dialer; the app holds no CALL_PHONE permission.
    public static void makeCall(Activity activity, long number) {
        // The number is a long, so leading zeros are lost: a caller that parsed 0987 dials
        // tel:987.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    // "yyyy-MM-dd'T'HH:mm[:ss]" → "dd MMM yyyy hh:mm a"; text that does not parse is returned as is.
    public static String convertDateFormat(String date) {
        // The T separator is required; a value with a space between date and time fails to parse
        // and is shown unchanged.
        return format(date, "yyyy-MM-dd'T'HH:mm", "dd MMM yyyy hh:mm a");
    }

    // "yyyy-MM-dd[...]" or "yyyy/MM/dd" → "EEE, dd MMM yyyy".
    public static String convertDateInDayFormat(String date) {
        // Slashes become dashes first so both forms match one pattern; null stays null, as parse
        // treats it as empty.
        return format(date == null ? null : date.replace('/', '-'), "yyyy-MM-dd", "EEE, dd MMM yyyy");
    }

    // "yyyy-MM-dd[...]" → epoch milliseconds at the start of that day; 0 when it does not parse.
    public static long convertDateToMilliSeconds(String date) {
        // Parsed in the device's default time zone, so the same text gives different values on
        // devices in different zones.
        Date d = parse(date, "yyyy-MM-dd");
        return d == null ? 0 : d.getTime();
    }

    // "HH:mm[:ss]" → "hh:mm a".
    public static String convertTimeFormat(String time) {
        // 14:05:30 parses as 14:05, its seconds ignored, and prints as 02:05 PM.
        return format(time, "HH:mm", "hh:mm a");
    }

    public static String convertTimeTo12HrsFormat(String time) {
        return convertTimeFormat(time);
    }

    // Paytm link expiry: 24 hours from now.
    public static String getTimeIn24HrsFormat() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(calendar.getTime());
    }

    // Razorpay expire_by: Unix seconds, minutes from now.
    public static long getTimeStamp(int minutes) {
        // 60L makes the product long before the add; 30 minutes adds 1800 seconds.
        return System.currentTimeMillis() / 1000 + minutes * 60L;
    }

    // parse() reads from the start and ignores trailing text, such as seconds after "HH:mm".
    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A fresh SimpleDateFormat per call, as the class is not thread-safe; being lenient,
            // it rolls minute 75 into the next hour instead of failing.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String text, String inPattern, String outPattern) {
        Date date = parse(text, inPattern);
        // On failure the original text is returned, so a value that does not parse is shown as
        // received.
        return date == null ? text : new SimpleDateFormat(outPattern, Locale.ENGLISH).format(date);
    }
}
