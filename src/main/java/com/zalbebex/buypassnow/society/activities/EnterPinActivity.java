/*
 * Checks a code typed at the gate against the backend. onCreate picks OTP or PIN mode from the
 * intent and reads the signed-in user id from prefBPN. Each tap on the verify button then runs one
 * check, whose reply either closes the screen or clears the field for another try. Every outcome,
 * including a network failure, is logged through GlobalMethods.callLogAPI.
 */
package com.zalbebex.buypassnow.society.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.models.QRPinResponse;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The gate's code check. With the "showOTPLayout" extra true it verifies the OTP sent to the
 * visitor whose id is in BPNApplication.memberIdForOTP; otherwise it verifies a member's PIN. The
 * reply's Message "Success" means the code is right; the screen then closes.
 */
public class EnterPinActivity extends AppCompatActivity {

    private EditText etPin;
    private ApiService apiService;
    private String userId;
    private boolean showOTPLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);
        apiService = ApiUtils.getApiService();
        // Falls back to an empty string when no user is stored; it is still sent with every check
        // and log entry.
        userId = getSharedPreferences("prefBPN", Context.MODE_PRIVATE).getString("pref_user_UID", "");
        // This flag stays fixed for the screen's life, and the title, request, messages and log
        // tag all follow it.
        showOTPLayout = getIntent().getBooleanExtra("showOTPLayout", false);

        TextView tvTitle = findViewById(R.id.tvTitle);
        etPin = findViewById(R.id.etPin);
        Button btnVerify = findViewById(R.id.btnVerify);
        tvTitle.setText(showOTPLayout ? R.string.activity_enter_pin_otp_title : R.string.activity_enter_pin_pin_title);
        btnVerify.setOnClickListener(v -> verify());
    }

    private void verify() {
        String code = etPin.getText().toString().trim();
        if (code.isEmpty()) {
            // The error reuses the current mode's title string as its hint.
            etPin.setError(getString(showOTPLayout ? R.string.activity_enter_pin_otp_title : R.string.activity_enter_pin_pin_title));
            return;
        }
        GlobalMethods.showProgress(this, "Verifying...");
        // OTP mode sends the visitor id from the shared static field, the code and the user id;
        // PIN mode sends only the code and the user id.
        Call<QRPinResponse> call = showOTPLayout
                ? apiService.verifyOTP(BPNApplication.memberIdForOTP, code, userId)
                : apiService.verifyPin(code, userId);
        call.enqueue(new Callback<QRPinResponse>() {
            @Override
            public void onResponse(Call<QRPinResponse> call, Response<QRPinResponse> response) {
                GlobalMethods.dismissProgress();
                // All four conditions must hold, so an HTTP error, an empty body or any other
                // Message counts as invalid; a 200 reply with Message "SUCCESS" passes, because
                // case is ignored.
                boolean valid = response.isSuccessful() && response.code() == 200 && response.body() != null
                        && "Success".equalsIgnoreCase(response.body().getMessage());
                String message = getString(valid ? R.string.activity_enter_pin_verified
                        : showOTPLayout ? R.string.activity_enter_pin_invalid_otp : R.string.str_invalid_qr);
                GlobalMethods.showToast(EnterPinActivity.this, message);
                GlobalMethods.callLogAPI(userId, valid, true, showOTPLayout ? "OTP" : "PIN", message, message);
                if (valid) {
                    finish();
                } else {
                    // Cleared on rejection so the next try starts empty.
                    etPin.setText("");
                }
            }

            @Override
            public void onFailure(Call<QRPinResponse> call, Throwable t) {
                GlobalMethods.dismissProgress();
                // No toast is shown here, unlike onResponse, and the field keeps its text for a
                // retry.
                GlobalMethods.callLogAPI(userId, false, true, showOTPLayout ? "OTP" : "PIN",
                        "Verification failed", "Verification failed " + t.getMessage());
            }
        });
    }
}
