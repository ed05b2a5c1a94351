/*
 * Shows up to three tappable text options, hiding each one whose message is empty. A tap on an
 * option becomes one action string, which goes to the listener's onPasswordChanged before the
 * dialog closes. The string depends on which option was tapped and on userRole, compared without
 * regard to case. The close icon dismisses without calling the listener. Messages and role are
 * fixed in the constructor, and onCreate reads them once when the dialog is first built.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.listeners.ChangePasswordListener;

public class AddGuestDialog extends Dialog implements
        View.OnClickListener {

    private Activity activity;
    private TextView tvTitle, tvTitle1, tvTitle2;
    private Button btnDone;
    private ChangePasswordListener changePasswordListener;
    private ImageView ivClose;
    private String message1, message2, message3;
    private String userRole;

    /**
     * Only stores the caller's values; the views are created later, when show() first runs
     * onCreate.
     */
    public AddGuestDialog(Activity a, ChangePasswordListener changePasswordListener, String message1, String message2, String message3, String userRole) {
        super(a);
        this.activity = a;
        this.changePasswordListener = changePasswordListener;
        this.message1 = message1;
        this.message2 = message2;
        this.message3 = message3;
        this.userRole = userRole;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_guest_custom_dialog);
        // A tap outside does not close the dialog; only the close icon or an option tap does.
        setCanceledOnTouchOutside(false);
        ivClose = findViewById(R.id.ivClose);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle1 = findViewById(R.id.tvTitle1);
        tvTitle2 = findViewById(R.id.tvTitle2);

        // TextUtils.isEmpty treats null and "" alike, so either one hides its row with GONE and
        // the layout closes the gap.
        if (TextUtils.isEmpty(message1)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(message1);
        }
        if (TextUtils.isEmpty(message2)) {
            tvTitle1.setVisibility(View.GONE);
        } else {
            tvTitle1.setText(message2);
        }
        if (TextUtils.isEmpty(message3)) {
            tvTitle2.setVisibility(View.GONE);
        } else {
            tvTitle2.setText(message3);
        }

        // Rows hidden with GONE keep this listener but cannot be tapped while hidden.
        ivClose.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvTitle1.setOnClickListener(this);
        tvTitle2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitle:
                // First option: role "member" sends "addGuest", "guest" sends message1 itself, and
                // "meeting" sends "update". Any other role, null included, sends "verifyOTP".
                // Example: role "GUEST" with message1 "Approve" sends "Approve".
                if ("Member".equalsIgnoreCase(userRole)) {
                    changePasswordListener.onPasswordChanged("addGuest");
                } else if ("Guest".equalsIgnoreCase(userRole)) {
                    changePasswordListener.onPasswordChanged(message1);
                } else if ("Meeting".equalsIgnoreCase(userRole)) {
                    changePasswordListener.onPasswordChanged("update");
                } else {
                    changePasswordListener.onPasswordChanged("verifyOTP");
                }
                // The dialog is dismissed after the callback, so the listener runs while it is
                // still showing.
                dismiss();
                break;
            case R.id.tvTitle1:
                // Only the role "Comm Helper" changes the second and third options, to "sendOTP"
                // and "exit". Every other role gets "scanQRCode" and "verifyPin".
                if ("Comm Helper".equalsIgnoreCase(userRole)) {
                    changePasswordListener.onPasswordChanged("sendOTP");
                } else {
                    changePasswordListener.onPasswordChanged("scanQRCode");
                }
                dismiss();

                break;
            case R.id.tvTitle2:
                if ("Comm Helper".equalsIgnoreCase(userRole)) {
                    changePasswordListener.onPasswordChanged("exit");
                } else {
                    changePasswordListener.onPasswordChanged("verifyPin");
                }
                dismiss();
                break;
            // Closing sends nothing to the listener.
            case R.id.ivClose:
                dismiss();
                break;
            default:
                break;
        }
    }

}
