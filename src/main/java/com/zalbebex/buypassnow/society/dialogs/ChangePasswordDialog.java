/*
 * Asks for a new password and, when the trimmed text is at least eight characters long, hands it
 * to the listener and closes. Shorter input leaves the dialog open with an error on the field, and
 * the close icon dismisses without any callback.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.listeners.ChangePasswordListener;

public class ChangePasswordDialog extends Dialog implements
        View.OnClickListener {

    private Activity activity;
    private EditText etPassword;
    private Button btnDone;
    private ChangePasswordListener changePasswordListener;
    private ImageView ivClose;

    public ChangePasswordDialog(Activity a, ChangePasswordListener changePasswordListener) {
        super(a);
        this.activity = a;
        this.changePasswordListener = changePasswordListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_password_custom_dialog);
        setCanceledOnTouchOutside(false);
        ivClose = findViewById(R.id.ivClose);
        btnDone = findViewById(R.id.btnDone);
        etPassword = findViewById(R.id.etPassword);
        ivClose.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                // Length is measured after trimming, so surrounding spaces do not count. "
                // abc12345 " trims to 8 characters and passes, while "1234567" fails. The listener
                // receives the same trimmed text.
                if (etPassword.getText().toString().trim().length() < 8) {
                    etPassword.setError("Password length must be greater than or equals to 8 character");
                } else {
                    changePasswordListener.onPasswordChanged(etPassword.getText().toString().trim());
                    // Dismissing only on success keeps the dialog open so the user can retry after
                    // the error.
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
