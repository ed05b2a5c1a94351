/*
 * Lets a signed-in user change their password. onCreate reads the account email from the "prefBPN"
 * preferences, using the Facebook key or the regular key depending on the stored login flag. The
 * header's change button reads the three fields and validates them, then runs
 * userChangePasswordAPI, which posts the email with the old and new passwords and updates the
 * stored preferences if the reply reports success. alertUnauthorizedUser wipes those preferences
 * and opens the login screen for a result. getRating counts the character classes of a password
 * and rates only its length.
 */
package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    private ImageView mIvHeaderCancel;
    private TextView mTextViewChange;
    private EditText mEditTextOldPassword, mEditTextNewPassword, mEditTextConfirmPassword;
    private SharedPreferences sharedpreference;
    /**
     * The click handler fills these fields before it starts the background task, and
     * doInBackground then reads them to build the request body.
     */
    private String mStringEmail = "";
    private String mStringOldPassword = "", mStringNewPassword = "", mStringConfirmPassword = "";
    boolean pref_isLoginwithFB = false;
    /**
     * Passed as the request code when the unauthorized-user dialog opens the login screen.
     */
    public static int BUYRQUESTCODE = 135;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        mIvHeaderCancel = findViewById(R.id.change_password_screen_iv_header_cancel);
        mTextViewChange = findViewById(R.id.change_password_screen_tv_header_change);
        mEditTextOldPassword = findViewById(R.id.etOldPassword);
        mEditTextNewPassword = findViewById(R.id.etNewPassword);
        mEditTextConfirmPassword = findViewById(R.id.etConfirmPassword);

        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        // The email key depends on how the user logged in; if neither key is set, mStringEmail
        // stays "" and the click handler refuses to send.
        if (sharedpreference != null) {
            pref_isLoginwithFB = sharedpreference.getBoolean("pref_isLoginwithFB", false);
            if (pref_isLoginwithFB) {
                mStringEmail = sharedpreference.getString("pref_fb_email", "");
            } else {
                mStringEmail = sharedpreference.getString("pref_user_email", "");
            }
        }

        mIvHeaderCancel.setOnClickListener(v -> {
            GlobalMethods.hide_keyboard(ChangePasswordActivity.this);
            finish();
        });

        mTextViewChange.setOnClickListener(v -> {
            // The values are trimmed, so surrounding spaces are neither compared nor sent to the
            // server.
            mStringOldPassword = mEditTextOldPassword.getText().toString().trim();
            mStringNewPassword = mEditTextNewPassword.getText().toString().trim();
            mStringConfirmPassword = mEditTextConfirmPassword.getText().toString().trim();

            // The checks run in a fixed order: old, new, confirm, match, network, email. Only the
            // first one that fails gets focus and an error, and the request goes out only when
            // every check passes.
            if (!GlobalMethods.isEmpty(mEditTextOldPassword)) {
                if (!GlobalMethods.isEmpty(mEditTextNewPassword)) {
                    if (!GlobalMethods.isEmpty(mEditTextConfirmPassword)) {
                        // The comparison is exact and case-sensitive, so "Abc123" against "abc123"
                        // fails, both new fields are cleared, and the error is shown on the
                        // confirm field.
                        if (mStringNewPassword.equals(mStringConfirmPassword)) {
                            if (!GlobalMethods.isNetworkStatusAvialable(ChangePasswordActivity.this)) {
                                GlobalMethods.isNetworkConnection(ChangePasswordActivity.this);
                            } else {
                                GlobalMethods.hide_keyboard(ChangePasswordActivity.this);
                                System.out.println("Change");
                                // An email that is empty or holds the literal text "null" counts
                                // as missing.
                                if (mStringEmail != null && !mStringEmail.equals("null") && !mStringEmail.equals("")) {
                                    // The task takes Void parameters, so the nulls passed here are
                                    // ignored.
                                    new userChangePasswordAPI().execute(null, null, null);
                                } else {
                                    GlobalMethods.showToast(ChangePasswordActivity.this, "User email not found");
                                }
                            }
                        } else {
                            mEditTextNewPassword.requestFocus();
                            mEditTextNewPassword.setText("");
                            mEditTextConfirmPassword.setText("");
                            mEditTextConfirmPassword.setError("Password does not match");
                        }
                    } else {
                        mEditTextConfirmPassword.requestFocus();
                        mEditTextConfirmPassword.setError(getString(R.string.signup_screen_str_reenter_upassword));
                    }
                } else {
                    mEditTextNewPassword.requestFocus();
                    mEditTextNewPassword.setError(getString(R.string.signup_screen_str_enter_newpassword));
                }
            } else {
                mEditTextOldPassword.requestFocus();
                mEditTextOldPassword.setError(getString(R.string.signup_screen_str_enter_oldpassword));
            }
        });
    }

    /**
     * Confirming with "Yes" clears the whole "prefBPN" file, including the login flag and email,
     * before it opens LoginScreenAuthentication. "No" only closes the dialog.
     */
    public void alertUnauthorizedUser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
        builder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
        builder.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied))
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> {
                    Boolean isLoginWithFb = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                    SharedPreferences.Editor editor = sharedpreference.edit();
                    editor.clear();
                    editor.commit();

                    Intent startUp = new Intent(ChangePasswordActivity.this,
                            LoginScreenAuthentication.class);
                    startUp.putExtra("isFromBuyDealDetailScreen", false);
                    startActivityForResult(startUp, BUYRQUESTCODE);

                }).setNegativeButton("No", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the change-password request off the main thread. A progress dialog shows before the
     * request and closes after the reply is handled. The result is the raw response text, or "" if
     * the request body could not be built.
     */
    class userChangePasswordAPI extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(ChangePasswordActivity.this, getString(R.string.signup_screen_str_pleasewait));
        }

        @Override
        protected String doInBackground(Void... params) {
            // If building the JSON fails, "" is returned, and onPostExecute treats that like an
            // empty reply and shows the generic error toast.
            String result = "";
            try {

                JSONObject jsonUserChangePassword = new JSONObject();
                jsonUserChangePassword.put("Email", mStringEmail);
                jsonUserChangePassword.put("Password", mStringOldPassword);
                jsonUserChangePassword.put("NewPassword", mStringNewPassword);
                System.out.println("URL-https://api.ticketing.example/api/changepassword");
                result = Function.performPostCall("https://api.ticketing.example/api/changepassword", jsonUserChangePassword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            System.out.println("Response--ChangePassword--" + response);

            GlobalMethods.dismissProgress();
            try {
                // A null or empty reply ends with the generic "something wrong" toast and the
                // screen stays open.
                if (response != null && !response.equals("")) {
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // getBoolean throws if "isUpdated" is absent. The catch below turns that into
                    // the generic error toast.
                    if (jsonObjectResponse.getBoolean("isUpdated")) {
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        // For a Facebook login, the new password is written under "pref_fb_id".
                        // Otherwise the stored user password is removed.
                        if (pref_isLoginwithFB) {
                            editor.putString("pref_fb_id", mStringNewPassword);
                        } else {
                            editor.remove("pref_user_password");
                        }
                        // apply writes the changes in the background, so finish can run right
                        // away.
                        editor.apply();
                        System.out.println("SDDDD-1");
                        GlobalMethods.showToast(ChangePasswordActivity.this, getString(R.string.fragment_passes_screen_str_password_chnaged));
                        finish();
                    } else {
                        System.out.println("SDDDD-2");
                        // A missing "message" key also throws and lands in the catch, which shows
                        // the generic error.
                        String responseMessage = jsonObjectResponse.getString("message");
                        GlobalMethods.showToast(ChangePasswordActivity.this, responseMessage);
                    }
                } else {
                    GlobalMethods.showToast(ChangePasswordActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                GlobalMethods.showToast(ChangePasswordActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong));
            }
            GlobalMethods.dismissProgress();
        }
    }

    /**
     * Each character is counted in the first class it matches: digit, upper case, lower case,
     * otherwise special. The rating depends only on length: it is 1 below 8 or above 15
     * characters, and 0 otherwise. For example, "abc" rates 1 and "Password1" (9 characters) rates
     * 0. The class counts are only printed, and a null password throws IllegalArgumentException.
     */
    private int getRating(String password) throws IllegalArgumentException {
        if (password == null) {
            throw new IllegalArgumentException();
        }
        int upperCase = 0, lowerCase = 0, numberDigit = 0, specialCharCount = 0, rating = 0;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                numberDigit++;
            } else if (Character.isUpperCase(password.charAt(i))) {
                upperCase++;
            } else if (Character.isLowerCase(password.charAt(i))) {
                lowerCase++;
            } else {
                specialCharCount++;
            }
        }
        if (password.length() < 8 || password.length() > 15) {
            rating = 1;
        }
        System.out.println("upperCase-" + upperCase);
        System.out.println("lowerCase-" + lowerCase);
        System.out.println("numberDigit-" + numberDigit);
        System.out.println("specialCharCount-" + specialCharCount);
        return rating;
    }

}
