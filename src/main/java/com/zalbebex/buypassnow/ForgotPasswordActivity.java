/*
 * Takes an e-mail address, checks its format and then the network when the button is pressed, and
 * posts it as the JSON field "Email" from a background task. The reply's "message" is shown as a
 * toast, and the screen closes only when "isSent" is true. A reply that cannot be read gives a
 * generic error toast and the screen stays open.
 */
package com.zalbebex.buypassnow;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;

import org.json.JSONException;
import org.json.JSONObject;

/** Forgot password: the backend sends a reset to the e-mail given. */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText mEtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mEtEmail = findViewById(R.id.forgot_password_et_email);
        Button mButtonSend = findViewById(R.id.forgot_password_btn_send);
        mButtonSend.setOnClickListener(v -> {
            // Trimmed, so leading or trailing spaces alone do not fail validation.
            String email = mEtEmail.getText().toString().trim();
            if (!GlobalMethods.validEmail(email)) {
                mEtEmail.setError(getString(R.string.forgotpassword_screen_str_enter_valid_email));
            } else if (!GlobalMethods.isNetworkStatusAvialable(this)) {
                // No request is made when the device is offline.
                GlobalMethods.isNetworkConnection(this);
            } else {
                new forgotPasswordAPI(email).execute();
            }
        });
    }

    class forgotPasswordAPI extends AsyncTask<Void, Void, String> {
        private final String email;

        forgotPasswordAPI(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute dismisses it.
            GlobalMethods.showProgress(ForgotPasswordActivity.this, getString(R.string.signup_screen_str_pleasewait));
        }

        @Override
        protected String doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Email", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Function returns "" on failure, never null.
            return Function.performPostCall("https://service.example/api/forgotpassword", jsonObject);
        }

        @Override
        protected void onPostExecute(String result) {
            GlobalMethods.dismissProgress();
            Log.d("ForgotPassword", result);
            try {
                // An empty or non-JSON reply throws here; for example "" leads straight to the
                // generic error toast.
                JSONObject jsonObject = new JSONObject(result);
                GlobalMethods.showToast(ForgotPasswordActivity.this, jsonObject.getString("message"));
                // The screen closes only when the backend reports that the reset was sent;
                // otherwise the user stays on the screen and can retry.
                if (jsonObject.getBoolean("isSent")) {
                    finish();
                }
            } catch (JSONException e) {
                GlobalMethods.showToast(ForgotPasswordActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong));
            }
        }
    }
}
