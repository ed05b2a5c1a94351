/*
 * Collects an email address and checks that it is not empty and that GlobalMethods.isValidEmail
 * accepts it. It then hands the trimmed text to the listener's onPasswordChanged and closes.
 * ButterKnife binds the views through EnterEmailDialog_ViewBinding and routes both the close icon
 * and the Done button to the single OnClick, which switches on the view id.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.listeners.ChangePasswordListener;

public class EnterEmailDialog extends Dialog {

    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btnDone)
    Button btnDone;
    private Activity activity;
    private ChangePasswordListener changePasswordListener;

    public EnterEmailDialog(Activity a, ChangePasswordListener changePasswordListener) {
        super(a);
        this.activity = a;
        this.changePasswordListener = changePasswordListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_enter_email);
        // Binding must follow setContentView; etEmail, ivClose and btnDone stay null until it
        // runs.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.ivClose, R.id.btnDone})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                // Emptiness is tested on the raw text, so input of only spaces passes this test
                // and reaches the email check. Validity is also checked on the untrimmed text,
                // while the listener receives the trimmed text.
                if (etEmail.getText().length() < 1) {
                    etEmail.setError("Please enter email id");
                } else if (!GlobalMethods.isValidEmail(etEmail.getText().toString())) {
                    etEmail.setError("Please enter valid email id");
                } else {
                    changePasswordListener.onPasswordChanged(etEmail.getText().toString().trim());
                    // On either error the dialog stays open, with the message shown on the field.
                    dismiss();
                }
                break;
            case R.id.ivClose:
                dismiss();
                break;
            default:
                break;
        }
    }

}
