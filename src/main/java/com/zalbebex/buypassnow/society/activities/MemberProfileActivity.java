/*
 * Loads, edits and saves a member's profile. onCreate fills the name and mobile fields from
 * prefBPN at once, and getMemberDetails overwrites them with the server's copy when it arrives.
 * The update button runs validate, which lets updateProfile send a Member built from the fields;
 * only a "Done" reply writes prefs and closes the screen. ChangePasswordDialog calls back into
 * onPasswordChanged, which sends the new password as a separate request, and each result is logged
 * under the "Profile" tag.
 */
package com.zalbebex.buypassnow.society.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.dialogs.ChangePasswordDialog;
import com.zalbebex.buypassnow.society.listeners.ChangePasswordListener;
import com.zalbebex.buypassnow.society.models.member.Member;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in society user's profile ("userId" extra): name, mobile number and e-mail can be
 * changed, and the password through ChangePasswordDialog. A saved change is stored in prefBPN and
 * sets BPNApplication.isProfileUpdated, so the dashboard signs in to Sinch again with the new
 * mobile number.
 */
public class MemberProfileActivity extends AppCompatActivity implements ChangePasswordListener {

    private EditText etName, etMobileNo, etEmail;
    private TextView tvFlat;
    private ApiService apiService;
    /**
     * The same prefBPN store the rest of the app reads; it is read in onCreate and written only
     * after a successful update.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Taken from the intent and later passed to Integer.parseInt in updateProfile, so it must hold
     * a decimal integer.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profile);
        etName = findViewById(R.id.etName);
        etMobileNo = findViewById(R.id.etMobileNo);
        etEmail = findViewById(R.id.etEmail);
        tvFlat = findViewById(R.id.tvFlat);
        findViewById(R.id.btnUpdate).setOnClickListener(v -> validate());
        // The activity is passed twice, once as the dialog's context and once as the
        // ChangePasswordListener that receives the new password.
        findViewById(R.id.btnChangePassword).setOnClickListener(v -> new ChangePasswordDialog(this, this).show());

        apiService = ApiUtils.getApiService();
        mSharedPreferences = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        userId = getIntent().getStringExtra("userId");
        // Cached values show immediately; the e-mail has no cached copy and stays empty until the
        // server answers.
        etName.setText(mSharedPreferences.getString("pref_user_name", ""));
        etMobileNo.setText(mSharedPreferences.getString("pref_mobile_number", ""));
        getMemberDetails();
    }

    private void getMemberDetails() {
        apiService.getMemberDetails(userId).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                // Only the first member of the list is used. An empty list or a failed reply
                // leaves the cached values in place without any message.
                if (response.isSuccessful() && response.code() == 200 && response.body() != null && response.body().size() > 0) {
                    Member member = response.body().get(0);
                    etName.setText(member.getName());
                    etMobileNo.setText(member.getMobileNo());
                    etEmail.setText(member.getEmail());
                    // The flat line is set only when a tower name is present; otherwise tvFlat
                    // keeps its layout text.
                    if (member.getTowerName() != null) {
                        tvFlat.setText(member.getTowerName() + " - " + member.getFlatNumber());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                GlobalMethods.callLogAPI(userId, false, true, "Profile", "Member details not fetched", "Member details not fetched " + t.getMessage());
            }
        });
    }

    /**
     * The checks stop at the first failing field, so only one error shows per tap. The mobile
     * number must be exactly ten digits: "9876543210" passes, while "+919876543210" fails. An
     * empty e-mail is allowed and skips the format check.
     */
    private void validate() {
        String email = etEmail.getText().toString().trim();
        if (etName.getText().toString().trim().isEmpty()) {
            etName.setError("Please enter name");
        } else if (!etMobileNo.getText().toString().trim().matches("[0-9]{10}")) {
            etMobileNo.setError("Please enter valid mobile number");
        } else if (!email.isEmpty() && !GlobalMethods.isValidEmail(email)) {
            etEmail.setError("Please enter valid email");
        } else {
            updateProfile();
        }
    }

    private void updateProfile() {
        Member member = new Member();
        // Integer.parseInt throws unless userId is a decimal integer string, so this precondition
        // carries over from the intent extra.
        member.setId(Integer.parseInt(userId));
        member.setName(etName.getText().toString().trim());
        member.setMobileNo(etMobileNo.getText().toString().trim());
        member.setEmail(etEmail.getText().toString().trim());
        GlobalMethods.showProgress(this, "Updating...");
        // The reply arrives as plain text through the scalars converter, so the body is the bare
        // string compared below.
        apiService.updateMemberProfile(userId, member).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                GlobalMethods.dismissProgress();
                if (response.isSuccessful() && response.code() == 200 && "Done".equalsIgnoreCase(response.body())) {
                    // Only the name and mobile number are cached, not the e-mail. commit writes
                    // synchronously, so the values are stored before the flag is set and the
                    // screen finishes.
                    mSharedPreferences.edit()
                            .putString("pref_user_name", member.getName())
                            .putString("pref_mobile_number", member.getMobileNo())
                            .commit();
                    // This static flag is set only after the prefs already hold the new number.
                    BPNApplication.isProfileUpdated = true;
                    GlobalMethods.showToast(MemberProfileActivity.this, "Profile updated successfully");
                    GlobalMethods.callLogAPI(userId, true, true, "Profile", "Profile updated successfully", "Profile updated successfully");
                    finish();
                } else {
                    // Any reply other than "Done", including an HTTP error, keeps the screen open
                    // with the edited values.
                    GlobalMethods.showToast(MemberProfileActivity.this, "Profile not updated");
                    GlobalMethods.callLogAPI(userId, false, true, "Profile", "Profile not updated", "Profile not updated");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                // A network failure shows no toast, only the log entry, and the form stays as
                // typed.
                GlobalMethods.callLogAPI(userId, false, true, "Profile", "Profile not updated", "Profile not updated " + t.getMessage());
            }
        });
    }

    @Override
    public void onPasswordChanged(String password) {
        // The body's keys are UserId and Password, with userId sent as a string property.
        JsonObject body = new JsonObject();
        body.addProperty("UserId", userId);
        body.addProperty("Password", password);
        GlobalMethods.showProgress(this, "Updating...");
        apiService.changeMemberPassword(body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                GlobalMethods.dismissProgress();
                // This uses the same success rule as updateProfile, but the screen stays open
                // either way.
                boolean changed = response.isSuccessful() && response.code() == 200 && "Done".equalsIgnoreCase(response.body());
                String message = changed ? "Password changed successfully" : "Password not changed";
                GlobalMethods.showToast(MemberProfileActivity.this, message);
                GlobalMethods.callLogAPI(userId, changed, true, "Profile", message, message);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true, "Profile", "Password not changed", "Password not changed " + t.getMessage());
            }
        });
    }
}
