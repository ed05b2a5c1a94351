/*
 * Collects app-wide helpers tied to one Activity. Constructing an instance builds a Retrofit
 * client for the REST API, and the instance then offers SharedPreferences access across three
 * preference files, a family of custom dialogs that share one dialog field, permission, keyboard
 * and connectivity checks, input validators and date and time formatters. The validators report
 * their first failure through errorDialogWithTitle. Each dialog builder first dismisses whatever
 * the shared field holds and then replaces it, so only the newest dialog stays referenced. Each
 * constructor call also overwrites the static context field with its activity.
 */
package com.zalbebex.buypassnow.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.interfaces.API;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utility {

    /**
     * Retrofit-generated implementation of API, assigned in ConfigureRetrofit, so it is usable as
     * soon as the constructor returns.
     */
    public API mApiService;
    private Retrofit mRetrofit;
    public API mApiServicemHotel;
    private Retrofit mRetrofitHotel;
    public API mApiServicePutman;
    private Retrofit mRetrofitPutMan;
    public API mApiServicemTripSmart;
    private Retrofit mRetrofitTripSmart;

    private Activity mActivity;
    /**
     * Static and overwritten by every constructor call, so it holds the activity of the most
     * recently created instance.
     */
    public static Context mContext;
    private Dialog mDialogProgress;
    private Dialog mDialogCustom;
    /**
     * The one dialog reused by every errorDialog* builder; dismissAlertDialog and
     * DismissCommonDialog close it.
     */
    private Dialog mDialogCommon;
    /**
     * Passed to requestPermissions, so the activity's permission-result callback receives 1 as its
     * request code.
     */
    private static final int MULTIPLE_PERMISSIONS_RESPONSE_CODE = 1;
    /**
     * Kept between ShowToast calls so that a new message can replace the text of the existing
     * toast instead of creating another.
     */
    private Toast mToast;

    public Utility(Activity activity) {
        this.mActivity = activity;
        // Stored before ConfigureRetrofit runs, so the static context is set even if client setup
        // fails.
        mContext = activity;
        ConfigureRetrofit();
    }

    //Configure Retrofit
    private void ConfigureRetrofit() {
        // Gson converts JSON bodies, and the RxJava 2 adapter lets API methods return RxJava
        // types. Retrofit requires the base URL to end with a slash. The client comes from
        // getSimpleClient, not getClient, so these requests carry no Authorization header.
        mRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://buypassnow.com/api/")
                .client(getSimpleClient())
                .build();
        mApiService = mRetrofit.create(API.class);
    }

    //Write Shared Preferences
    public void writeSharedPreferencesString(String Field, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background without
        // blocking the caller. The string, int and boolean writers share one file, so one key name
        // written with two types overwrites the earlier value.
        mActivity.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(Field, value).apply();
    }

    public void writeSharedPreferencesInt(String Field, int value) {
        mActivity.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(Field, value).apply();
    }

    public void writeSharedPreferencesBool(String Field, Boolean value) {
        mActivity.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(Field, value).apply();
    }

    //Read Shared Preferences
    public String getAppPrefString(String identifier) {
        // A missing key and a failed read (for example a key stored as another type, which throws
        // ClassCastException) both yield "", so callers cannot tell an absent value from an empty
        // one.
        try {
            SharedPreferences prefs = mActivity.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getString(identifier, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public boolean getAppPrefBoolean(String identifier) {
        // Both a missing key and a read error return false.
        try {
            SharedPreferences prefs = mActivity.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getBoolean(identifier, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public int getAppPrefInt(String identifier) {
        // Both a missing key and a read error return 0.
        try {
            SharedPreferences prefs = mActivity.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getInt(identifier, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void writeInfoSharedPreferencesString(String Field, String value) {
        // Writes to a separate preference file, so clearAllPrefData leaves these values in place.
        mActivity.getSharedPreferences(Constant.PREFS_NAME_INFO, Context.MODE_PRIVATE).edit().putString(Field, value).apply();
    }

    public String getAppPrefStringInfo(String identifier) {
        try {
            SharedPreferences prefs = mActivity.getSharedPreferences(Constant.PREFS_NAME_INFO, Context.MODE_PRIVATE);
            return prefs.getString(identifier, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void writeCoachMarksSharedPreferencesString(String Field, String value) {
        // Coach-mark flags live in their own file and also survive clearAllPrefData.
        mActivity.getSharedPreferences(Constant.PREFS_NAME_COACHMARKS, Context.MODE_PRIVATE).edit().putString(Field, value).apply();
    }

    public String getCoachMarksAppPrefString(String identifier) {
        try {
            SharedPreferences prefs = mActivity.getSharedPreferences(Constant.PREFS_NAME_COACHMARKS, Context.MODE_PRIVATE);
            return prefs.getString(identifier, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void clearAllPrefData() {
        // Clears only the main preference file; the info and coach-mark files stay intact.
        mActivity.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    //Calculate Inner sizes for image file
    public int calculateInSampleSize(BitmapFactory.Options option, int requestWidth, int requestHeight) {
        // Reads outWidth and outHeight, which BitmapFactory fills in when decoding bounds only.
        // Example: a 4000x3000 image with a 1000x1000 request gives round(3000/1000)=3 and
        // round(4000/1000)=4, so inSample starts at the smaller value, 3. The ratios are rounded
        // and are not restricted to powers of two.
        int height = option.outHeight;
        int width = option.outWidth;
        int inSample = 1;
        // The cap allows twice the requested area. For a 1000x1000 request that is 2,000,000
        // pixels.
        final int maxPixels = (requestWidth * requestHeight) * 2;
        if ((height > requestHeight) || (width > requestWidth)) {
            final int halfHeight = Math.round((float) height / (float) (requestHeight));
            final int halfWidth = Math.round((float) width / (float) (requestWidth));
            inSample = (halfHeight < halfWidth) ? halfHeight : halfWidth;
        }
        final float totalPixels = width * height;
        // Raises the sample size until the decoded pixel count fits the cap. In the example,
        // 12,000,000 / 9 ≈ 1,333,333 is already under 2,000,000, so 3 is returned.
        while ((totalPixels / (inSample * inSample)) > maxPixels) {
            inSample++;
        }
        return inSample;
    }

    /**
     * Shows a non-cancelable message dialog with a single OK button that only dismisses it. Any
     * exception while building it is caught and printed, so the caller gets no signal if nothing
     * appears.
     */
    public void errorDialogWithTitle(String title, String Msg) {
        try {
            // Closes any dialog already held so that it is not left on screen once the field
            // points to the new one.
            if (mDialogCommon != null) {
                mDialogCommon.dismiss();
            }
            mDialogCommon = new Dialog(mActivity);
            // requestFeature must come before setContentView; calling it afterwards throws.
            mDialogCommon.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialogCommon.setContentView(R.layout.popup_dialog_common_layout);
            // Back and outside taps do not close the dialog; only its buttons do.
            mDialogCommon.setCancelable(false);
            Window window = mDialogCommon.getWindow();
            window.setWindowAnimations(R.style.PauseDialogAnimation);
            // A transparent window background lets the layout's own background be the only visible
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textViewCancel = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_cancel);
            TextView textViewOk = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_ok);
            TextView txtSubTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_msg);
            TextView txtTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_title);
            View view2 = mDialogCommon.findViewById(R.id.popup_dialog_common_layout_view2);

            // The theme accent color. It falls back to -1, opaque white, when the attribute cannot
            // be resolved to a color resource.
            int Textcolor = getAttributeColor(mActivity, android.R.attr.colorAccent);

            textViewOk.setTextColor(Textcolor);

            txtTitle.setText(title);
            txtSubTitle.setText(Msg);
            // Hiding the divider and the cancel button leaves a single-button dialog. The cancel
            // listener below is still attached but cannot be reached while hidden.
            view2.setVisibility(View.GONE);
            textViewCancel.setVisibility(View.GONE);

            textViewOk.setOnClickListener((View view) -> {
                mDialogCommon.dismiss();
            });
            textViewCancel.setOnClickListener((View v) -> {
                mDialogCommon.cancel();
            });

            mDialogCommon.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog on the given activity rather than mActivity, tints the dividers and all
     * text with that activity's accent color, and on OK dismisses and then calls onBackPressed,
     * which by default finishes the activity or pops its back stack.
     */
    public void errorDialogWithBack(String title, String Msg, Activity activity) {
        try {
            if (mDialogCommon != null) {
                mDialogCommon.dismiss();
            }
            mDialogCommon = new Dialog(activity);
            mDialogCommon.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialogCommon.setContentView(R.layout.popup_dialog_common_layout);
            mDialogCommon.setCancelable(false);
            Window window = mDialogCommon.getWindow();
            window.setWindowAnimations(R.style.PauseDialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textViewCancel = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_cancel);
            TextView textViewOk = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_ok);
            TextView txtSubTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_msg);
            TextView txtTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_title);
            View view2 = mDialogCommon.findViewById(R.id.popup_dialog_common_layout_view2);
            View view1 = mDialogCommon.findViewById(R.id.popup_dialog_common_layout_view1);
            View view = mDialogCommon.findViewById(R.id.popup_dialog_common_layout_view);

            int Textcolor = getAttributeColor(activity, android.R.attr.colorAccent);

            // Colors all three divider views with the accent color, unlike the other dialog
            // builders.
            view.setBackgroundColor(Textcolor);
            view1.setBackgroundColor(Textcolor);
            view2.setBackgroundColor(Textcolor);
            textViewCancel.setVisibility(View.GONE);

            textViewCancel.setTextColor(Textcolor);
            textViewOk.setTextColor(Textcolor);
            txtTitle.setTextColor(Textcolor);
            txtSubTitle.setTextColor(Textcolor);

            txtTitle.setText(title);
            txtSubTitle.setText(Msg);
            view2.setVisibility(View.GONE);
            textViewCancel.setVisibility(View.GONE);

            textViewOk.setOnClickListener((View view3) -> {
                mDialogCommon.dismiss();
                // The dialog is dismissed before navigating back so that it is not left attached
                // to a window that is closing.
                activity.onBackPressed();
            });
            textViewCancel.setOnClickListener((View v) -> {
                mDialogCommon.cancel();
            });

            mDialogCommon.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-button dialog, closed automatically after a delay. The seconds value goes
     * straight to postDelayed, which counts milliseconds, so passing 3000 closes the dialog after
     * three seconds.
     */
    public void errorDialogWithTitleWithAutoDismiss(String title, String Msg, int seconds) {
        try {
            if (mDialogCommon != null) {
                mDialogCommon.dismiss();
            }
            mDialogCommon = new Dialog(mActivity);
            mDialogCommon.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialogCommon.setContentView(R.layout.popup_dialog_common_layout);
            mDialogCommon.setCancelable(false);
            Window window = mDialogCommon.getWindow();
            window.setWindowAnimations(R.style.PauseDialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textViewCancel = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_cancel);
            TextView textViewOk = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_ok);
            TextView txtSubTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_msg);
            TextView txtTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_title);
            View view2 = mDialogCommon.findViewById(R.id.popup_dialog_common_layout_view2);

            int Textcolor = getAttributeColor(mActivity, android.R.attr.colorAccent);

            textViewOk.setTextColor(Textcolor);
            txtTitle.setText(title);
            txtSubTitle.setText(Msg);
            view2.setVisibility(View.GONE);
            textViewCancel.setVisibility(View.GONE);

            textViewOk.setOnClickListener((View view) -> {
                mDialogCommon.dismiss();
            });
            textViewCancel.setOnClickListener((View v) -> {
                mDialogCommon.cancel();
            });
            mDialogCommon.show();

            // Captures this exact dialog so the delayed task closes it even if mDialogCommon has
            // since been replaced. Dismissing a dialog the user already closed has no effect.
            final Dialog autoDismissDialog = mDialogCommon;
            // Posting to the main looper runs the dismissal on the UI thread whatever thread
            // called this method.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                autoDismissDialog.dismiss();
            }, seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the hint and focused-hint colors into private fields of TextInputLayout through
     * reflection, because these fields are not set here through a public setter. If the library
     * names these fields differently, the exception is caught and printed and the colors stay
     * unchanged.
     */
    public void setInputTextLayoutColor(TextInputLayout textInputLayout, int color) {
        try {
            Field mDefaultHintTextColor = TextInputLayout.class.getDeclaredField("defaultHintTextColor");
            mDefaultHintTextColor.setAccessible(true);
            // A single-entry ColorStateList that carries only the given color.
            mDefaultHintTextColor.set(textInputLayout, new ColorStateList(new int[][]{new int[]{0}}, new int[]{color}));

            Field mFocusedTextColor = TextInputLayout.class.getDeclaredField("focusedTextColor");
            mFocusedTextColor.setAccessible(true);
            mFocusedTextColor.set(textInputLayout, new ColorStateList(new int[][]{new int[]{0}}, new int[]{color}));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the hint color of a plain EditText. No reflection is involved.
     */
    public void setInputEditextLayoutColor(EditText editText, int color) {
        try {
            editText.setHintTextColor(new ColorStateList(new int[][]{new int[]{0}}, new int[]{color}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the text cursor through reflection: it reads the cursor drawable resource id from
     * TextView, applies a color filter, and writes the drawable into the field that holds cursor
     * drawables. Any failure is logged and the default cursor stays.
     */
    public void setCursorColor(EditText editText, int color) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
            // SRC_IN keeps the drawable's shape and replaces its pixels with the given color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // The target field holds an array of two drawables; both slots get the same tinted
            // drawable.
            Drawable[] drawables = {drawable, drawable};

            // On API 15 the cursor drawables sit directly on TextView. On later versions they sit
            // on TextView's internal editor object, so that object is fetched first.
            if (Build.VERSION.SDK_INT == 15) {
                f = TextView.class.getDeclaredField("mCursorDrawable");
                f.setAccessible(true);
                f.set(editText, drawables);
            } else {
                f = TextView.class.getDeclaredField("mEditor");
                f.setAccessible(true);
                Object editor = f.get(editText);
                f = editor.getClass().getDeclaredField("mCursorDrawable");
                f.setAccessible(true);
                f.set(editor, drawables);
            }
        } catch (Exception e) {
            Log.e("", "-> ", e);
        }
    }

    /**
     * Unlike DismissCommonDialog, this calls dismiss without checking isShowing.
     */
    public void dismissAlertDialog() {
        if (mDialogCommon != null) {
            mDialogCommon.dismiss();
        }
    }

    /**
     * Plain int addition, so an overflow wraps: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
     */
    public int Sum(int a, int b) {
        return (a + b);
    }

    /**
     * Returns whole years between a yyyy-MM-dd date and now, or 0 when the text cannot be parsed,
     * which is the same result as an age under one year. SimpleDateFormat is lenient by default,
     * so an out-of-range month rolls into the next year instead of failing.
     */
    public int getAgeFromStringDate(String date) {
        Date dateSpecified = null;
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dateSpecified = dateformat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dateSpecified == null) {
            return 0;
        }
        Calendar first = Calendar.getInstance();
        Calendar later = Calendar.getInstance();
        first.setTime(dateSpecified);
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));

        // Subtracts years first, then drops one if this year's birthday has not come yet. Example:
        // a year difference of 25 with today at day-of-year 150 and the birth date at day 200
        // gives 24.
        int diff = later.get(Calendar.YEAR) - first.get(Calendar.YEAR);
        if (later.get(Calendar.DAY_OF_YEAR) < first.get(Calendar.DAY_OF_YEAR)) {
            diff--;
        }
        return diff;
    }

    /**
     * Same age rule as getAgeFromStringDate, but from separate fields. Calendar.set uses
     * zero-based months, so January must be passed as 0.
     */
    public int getAgeFromSeperateParams(int year, int month, int day) {
        int age = 0;
        Calendar first = Calendar.getInstance();
        Calendar later = Calendar.getInstance();
        // Only the date fields are set; the time of day stays at the current time.
        first.set(year, month, day);

        int diff = later.get(Calendar.YEAR) - first.get(Calendar.YEAR);
        if (later.get(Calendar.DAY_OF_YEAR) < first.get(Calendar.DAY_OF_YEAR)) {
            diff--;
        }
        age = new Integer(diff);
        return age;
    }

    /**
     * Closes the custom dialog only when it exists and is currently showing.
     */
    public void DismissCustomDialog() {
        if (mDialogCustom != null) {
            if (mDialogCustom.isShowing()) {
                mDialogCustom.dismiss();
            }
        }
    }

    public void DismissCommonDialog() {
        if (mDialogCommon != null) {
            if (mDialogCommon.isShowing()) {
                mDialogCommon.dismiss();
            }
        }
    }

    /**
     * Gathers every permission not yet granted and requests only those, all at once. A false
     * return means a request is pending and the answer arrives through the activity's
     * permission-result callback with code 1. An empty array, or all permissions already granted,
     * returns true with no request.
     */
    public boolean verifyPermissions(Activity activity, String[] permissions) {
        final List<String> permissionsList = new ArrayList<String>();
        for (String permission : permissions) {
            final int permissionRes = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionRes != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (!permissionsList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), MULTIPLE_PERMISSIONS_RESPONSE_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only checks the permission; unlike verifyPermissions it never asks the user.
     */
    public boolean checkForParticularPersmission(String permission) {
        int result = ActivityCompat.checkSelfPermission(mActivity, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void hideKeyboard() {
        // The keyboard belongs to the focused view's window. If no view has focus, nothing
        // happens.
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void openKeyBoard() {
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a hint, so the system may decline to show the keyboard.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Reports only whether the system has an active, connected network. It does not test whether a
     * server can actually be reached.
     */
    public boolean haveInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            // if connect with the roaming data
            return true;
        }
        return true;
    }

    //Check Email valid or not
    public final boolean isValidEmail(String email) {
        // Null and empty strings both fail, because EMAIL_ADDRESS must match the whole string.
        if (email == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Closes the progress dialog only when it exists and is showing.
     */
    public void HideProgress() {
        if (mDialogProgress != null) {
            if (mDialogProgress.isShowing()) {
                mDialogProgress.dismiss();
            }
        }
    }

    public void ShowProgress(boolean Animation) {
    }

    /**
     * Logs at error level under a fixed tag, joining the three parts with single spaces.
     */
    public void ShowLog(String tag, String msg, String data) {
        Log.e("Sam... ", tag + " " + msg + " " + data);
    }

    public void ShowToast(Context mContext, String msg) {
        try {
            // throws while no toast has been made yet
            mToast.getView().isShown();
            // Reusing the existing toast makes rapid calls update the visible text instead of
            // queueing several toasts.
            mToast.setText(msg);
        } catch (Exception e) {
            // Built with the context passed in as a parameter, which shadows the static mContext
            // field.
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);

        }
        mToast.show();
    }

    /**
     * Formats a duration given in milliseconds as HH:mm:ss. Example: 3,725,000 ms is 3725 s,
     * giving s=5 and m=62, which splits into h=1 and m=2, so the result is "01:02:05". Hours are
     * not wrapped at 24: 90,000,000 ms gives "25:00:00".
     */
    public static String convertSecondToHourFormat(long millioDuration) {
        long duration = millioDuration / 1000;
        String HourFormat = "00:00:00";

        try {
            long s = duration % 60;
            long m = duration / 60;
            long h = 0;
            if (m >= 60) {
                h = m / 60;
                m = m % 60;
            }
            // The "00" pattern pads each part to at least two digits.
            HourFormat = new DecimalFormat("00").format(h)
                    + ":"
                    + new DecimalFormat("00").format(m)
                    + ":"
                    + new DecimalFormat("00").format(s);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return HourFormat;
    }

    /**
     * Builds a client that adds a Basic Authorization header from a fixed credential string and
     * forces a JSON content type on every request. Its timeouts are longer than those of
     * getSimpleClient: 3 minutes to connect, 10 to read and write.
     */
    public OkHttpClient getClient() {
        // Base64.DEFAULT appends a line break, which trim() removes below; OkHttp rejects header
        // values that contain a newline.
        String authorization = Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.DEFAULT);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(3, TimeUnit.MINUTES);
        clientBuilder.readTimeout(10, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(10, TimeUnit.MINUTES);
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // header() replaces any existing header of the same name, and passing the original
                // method and body through keeps the request itself unchanged.
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Authorization", "Basic " + authorization.trim())
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        return clientBuilder.build();
    }

    public OkHttpClient getSimpleClient() {
        // BASIC level logs only the request line and the response status of every call made
        // through this client.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The client Retrofit uses in ConfigureRetrofit: 3 minutes to connect, 5 minutes to read
        // and write.
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();
    }

    /**
     * A confirmation dialog labeled yes and no. With singlebutton set, the no button and its
     * divider are hidden and the remaining button reads ok. Only the positive button invokes the
     * caller's listener, after dismissing the dialog; the no button cancels without calling it.
     */
    public void errorDialogWithTitleandClick(String title, String Msg, View.OnClickListener onClickListener, boolean singlebutton) {
        try {
            if (mDialogCommon != null) {
                mDialogCommon.dismiss();
            }
            mDialogCommon = new Dialog(mActivity);
            mDialogCommon.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialogCommon.setContentView(R.layout.popup_dialog_common_layout);
            mDialogCommon.setCancelable(false);
            Window window = mDialogCommon.getWindow();
            window.setWindowAnimations(R.style.PauseDialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textViewCancel = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_cancel);
            TextView textViewOk = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_ok);
            TextView txtSubTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_msg);
            TextView txtTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_title);
            View view2 = mDialogCommon.findViewById(R.id.popup_dialog_common_layout_view2);

            int Textcolor = getAttributeColor(mActivity, android.R.attr.colorAccent);

            textViewOk.setTextColor(Textcolor);
            txtTitle.setText(title);
            txtSubTitle.setText(Msg);

            // The labels are set before the branch, so the single-button case only has to override
            // the positive label.
            textViewOk.setText(mActivity.getResources().getString(R.string.yes));
            textViewCancel.setText(mActivity.getResources().getString(R.string.no));

            if (singlebutton) {
                view2.setVisibility(View.GONE);
                textViewCancel.setVisibility(View.GONE);
                textViewOk.setText(mActivity.getResources().getString(R.string.ok));
            } else {
                view2.setVisibility(View.VISIBLE);
                textViewCancel.setVisibility(View.VISIBLE);

            }

            textViewOk.setOnClickListener((View view) -> {
                mDialogCommon.dismiss();
                onClickListener.onClick(view);
            });
            textViewCancel.setOnClickListener((View v) -> {
                mDialogCommon.cancel();
            });

            mDialogCommon.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A two-button dialog: the cancel slot is labeled ok and simply closes, and the positive slot
     * is labeled show and runs the caller's listener after dismissing. The dividers keep whatever
     * visibility the layout gives them.
     */
    public void errorDialogForNotification(String title, String Msg, View.OnClickListener onClickListener) {
        try {
            if (mDialogCommon != null) {
                mDialogCommon.dismiss();
            }
            mDialogCommon = new Dialog(mActivity);
            mDialogCommon.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialogCommon.setContentView(R.layout.popup_dialog_common_layout);
            mDialogCommon.setCancelable(false);
            Window window = mDialogCommon.getWindow();
            window.setWindowAnimations(R.style.PauseDialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textViewCancel = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_cancel);
            TextView textViewOk = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_ok);
            TextView txtSubTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_msg);
            TextView txtTitle = (TextView) mDialogCommon.findViewById(R.id.popup_dialog_common_layout_text_view_title);

            textViewCancel.setText(mActivity.getResources().getString(R.string.ok));
            textViewOk.setText(mActivity.getResources().getString(R.string.show));

            int Textcolor = getAttributeColor(mActivity, android.R.attr.colorAccent);

            textViewOk.setTextColor(Textcolor);
            txtTitle.setText(title);
            txtSubTitle.setText(Msg);

            textViewOk.setOnClickListener((View view) -> {
                mDialogCommon.dismiss();
                onClickListener.onClick(view);
            });
            textViewCancel.setOnClickListener((View v) -> {
                mDialogCommon.cancel();
            });

            mDialogCommon.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a theme attribute to a color through its resource id. If the attribute holds a
     * literal color instead of a reference, or is absent, the id is 0, getColor throws
     * NotFoundException, and the method returns -1, which is opaque white as a color int.
     */
    public static int getAttributeColor(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attrId, typedValue, true);
        int color = typedValue.resourceId;
        int color1 = -1;
        try {
            color1 = context.getResources().getColor(color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return color1;
    }

    /**
     * Prints the gap between two dates as days, hours, minutes and seconds to standard output and
     * returns nothing. Example: a difference of 90,061,000 ms gives 1 day, then 3,661,000 ms left
     * gives 1 hour, 61,000 ms gives 1 minute, and 1,000 ms gives 1 second.
     */
    public void printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each step takes the whole units and keeps the remainder. Java's % keeps the sign of the
        // dividend, so an end date before the start date prints negative parts.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", elapsedDays, elapsedHours, elapsedMinutes,
                elapsedSeconds);
    }

    /**
     * Requires a digit, a lowercase letter, an uppercase letter, one of the listed symbols and no
     * whitespace, then a length of 8 to 20 characters. Example: "Ab@1" matches the pattern but
     * fails at 4 characters, while "Abc@1234" passes.
     */
    public boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        final String PASSWORD_PATTERN =
                "^" +
                        "(?=.*[0-9])" +         //at least 1 digit
                        "(?=.*[a-z])" +         //at least 1 lower case letter
                        "(?=.*[A-Z])" +         //at least 1 upper case letter
                        "(?=.*[@#$%^&+=?_*])" +    //at least 1 special character
                        "(?=\\S+$)" +           //no white spaces
                        ".{4,}" +               //atleast 4 characters
                        "$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        boolean flag = matcher.matches();
        if (flag) {
            // The length check here overrides the pattern's own four-character minimum, so the
            // effective range is 8 to 20.
            if (password.length() >= 8 && password.length() <= 20) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and returns false only when d1 is strictly
     * earlier than d2. Later or equal dates return true, and so does a parse failure, because the
     * exception is caught and control falls through to the final return.
     */
    public boolean compareDates(String d1, String d2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = sdf.parse(d1);
            Date date2 = sdf.parse(d2);

            System.out.println("Date1" + sdf.format(date1));
            System.out.println("Date2" + sdf.format(date2));
            System.out.println();

            if (date1.after(date2)) {
                System.out.println("Date1 is after Date2");
            } else if (date1.before(date2)) {
                System.out.println("Date1 is before Date2");
                return false;
            } else if (date1.equals(date2)) {
                System.out.println("Date1 is equal Date2");
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Same rule for Date objects: false only when date1 is before date2. The equality branch only
     * logs.
     */
    public boolean compareDates(Date date1, Date date2) {
        if (date1.after(date2)) {
            System.out.println("Date1 is after Date2");
        } else if (date1.before(date2)) {
            System.out.println("Date1 is before Date2");
            return false;
        } else if (date1.equals(date2)) {
            System.out.println("Date1 is equal Date2");
        }
        return true;
    }

    /**
     * Checks run in order (empty password, pattern, empty confirmation, mismatch), and each
     * failure shows a dialog and returns false, so the user sees only the first problem. Values
     * are trimmed first, so surrounding spaces do not count toward the pattern or the match.
     */
    public boolean isValidatePasswords(String password, String confirmpassword) {
        if (password != null && password.trim().equalsIgnoreCase("")) {
            //Is empty
            errorDialogWithTitle(mActivity.getResources().getString(R.string.title_confirm_password_error), mActivity.getResources().getString(R.string.text_password_empty_error_msg));
            return false;
        } else if (isValidPassword(password.trim()) == false) {
            //match pattern
            errorDialogWithTitle(mActivity.getResources().getString(R.string.title_password_pattern_error), mActivity.getResources().getString(R.string.text_password_password_pattern_msg));
            return false;
        } else if (confirmpassword != null && confirmpassword.trim().equalsIgnoreCase("")) {
            //Is empty
            errorDialogWithTitle(mActivity.getResources().getString(R.string.title_confirm_password_error), mActivity.getResources().getString(R.string.text_confirm_password_empty_error_msg));
            return false;
        } else if (confirmpassword.trim().equals(password.trim()) == false) {
            //Is Match
            errorDialogWithTitle(mActivity.getResources().getString(R.string.title_password_match_error), mActivity.getResources().getString(R.string.text_password_match_error_msg));
            return false;
        }
        return true;
    }

    /**
     * Requires at least three characters, spaces included: "Al" fails and "Ann" passes.
     */
    public boolean isValidName(String name) {
        boolean flag = false;
        if (name.length() > 2) {
            flag = true;
        }
        return flag;
    }

    /**
     * Checks in order: empty email, email format, empty password. The password is not checked
     * against the strength pattern here, so any non-empty password is accepted for login. A null
     * email skips the first test but fails isValidEmail and gets the not-valid dialog.
     */
    public boolean isValidateEmailAndPasswordLogin(String email, String password) {
        if (email != null && email.trim().equalsIgnoreCase("")) {
            errorDialogWithTitle(mActivity.getResources().getString(R.string.title_email_empty), mActivity.getResources().getString(R.string.text_email_empty_msg));
            return false;
        } else if (isValidEmail(email) == false) {
            errorDialogWithTitle(mActivity.getResources().getString(R.string.title_email_not_valid), mActivity.getResources().getString(R.string.text_email_not_valid_msg));
            return false;
        } else if (password != null && password.trim().equalsIgnoreCase("")) {
            errorDialogWithTitle(mActivity.getResources().getString(R.string.title_confirm_password_error), mActivity.getResources().getString(R.string.text_password_empty_error_msg));
            return false;
        }
        return true;
    }

    /**
     * Formats seconds as hours and zero-padded minutes with localized unit labels. Hours wrap at
     * 24: 3725 gives 1 and 02, while 90,000 (25 hours) gives 1 and 00.
     */
    public String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;
        return String.format("%d" + mActivity.getResources().getString(R.string.text_hour) + " %02d" + mActivity.getResources().getString(R.string.text_minutes), h, m);
    }

    //below Android 6.0 :- return value False, Android 6.0 Marshmallow or Higher value True
    public boolean isSDK23() {
        // Runtime permission requests apply from API 23, which is where this check draws the line.
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Queries the content resolver for the URI. A null cursor falls back to the URI's own path;
     * otherwise the DATA column of the first row is read. The finally block closes the cursor even
     * if reading throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result = null;
        Cursor cursor = mActivity.getContentResolver().query(contentUri,
                null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return result;
    }
}
