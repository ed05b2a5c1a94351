package com.zalbebex.buypassnow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.razorpay.PaymentResultListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    RadioGroup mRadioGroupPayment, mRadioGroupParking;
    RadioButton mRadioButtonPaymentByCash, mRadioButtonPaymentByPayUBiz, mRadioButtonPaymentByPaytm, mRadioButtonPaymentByPaytmLink;
    RadioButton mRadioButtonCurrentPaking, mRadioButtonAdvanceParking;
    String city = "";

    EditText mEditValetTextMobileNo, mEditTextVehicleNo, mEditTextEmail;
    private EditText mEtMobileNo;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;
    View dialogView;
    String mStringSelectedEmail = "", mStringSelectedMobileNumber = "", mStringSelectedVehicleNumber = "", mStringAccountId = "";

    private String listdealID, formattedDate = "";

    private Spinner mSpQuantity;

    private SimpleDateFormat date24Format;

    private long eventMiliSecDate = 0;

    private DealDetailsModel mModelDealDetails;

    private double mIntAdditionalCharges, mIntCGST, mIntSGST;

    private String dealTypetitle = null;

    private TextView mTvParkingEventType;

    private String mStringUserID = "", mStringPaymentMode = "", mStringTransactionIdRandom = "", mStringPaymentTransactionId = "";

    private boolean mBooleanIsDisplayPayByCash = false, mBooleanUserPayByCash = false;
    private SharedPreferences sharedpreference;
    private String mStringServerStartTime = "", mStringServerEndTime = "";
    private String mStringRecieptNumber = "";
    private String locationTitle = "";
    private boolean mIntIsMember = false;

    private void initTransactionId() {
        // When no user id is stored this is "", so the id reads "BPN__<deal>_<seconds>".
        mStringUserID = sharedpreference.getString("pref_user_UID", "");
        Calendar mCalendarUnyntactionIdRandom = Calendar.getInstance();
        // The GMT zone has no effect on getTimeInMillis(), which counts from the epoch in any
        // zone; it only matters for field reads such as hour or day.
        mCalendarUnyntactionIdRandom.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The id is "BPN_", the user id, the deal id and the epoch time in whole seconds, joined
        // by underscores. For example, user "u7", deal "42" and 1700000000999 ms give
        // "BPN_u7_42_1700000000". Two calls for the same user and deal within one second give the
        // same id.
        mStringTransactionIdRandom = "BPN_" + mStringUserID + "_" + listdealID + "_" + mCalendarUnyntactionIdRandom.getTimeInMillis() / 1000;
    }

    public void paymentOption() {
        dialogView = getLayoutInflater().inflate(R.layout.popup_payment_option, null, false);
        mRadioGroupPayment = (RadioGroup) dialogView.findViewById(R.id.popup_payment_option_radiogroup_payment);
        mRadioButtonPaymentByCash = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_cash);
        mRadioButtonPaymentByPayUBiz = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        mRadioButtonPaymentByPaytm = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm);
        Button mButtonCancel = (Button) dialogView.findViewById(R.id.popup_payment_option_buttton_cancel);
        Button mButtonRate = (Button) dialogView.findViewById(R.id.popup_payment_option_buttton_payment);
        mRadioButtonPaymentByPaytmLink = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm_link);

        boolean is_payment_link_enable=sharedpreference.getBoolean("pref_is_payment_link",false);

        // PayUBiz is hidden on every path through this method.
        mRadioButtonPaymentByPayUBiz.setVisibility(View.GONE);

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        // Cash is offered and preselected only when the deal allows cash and the user is both
        // pay-by-cash and a business admin. Otherwise cash is hidden and Paytm is preselected.
        if (mBooleanIsDisplayPayByCash) {
            boolean isBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);

            if (mBooleanUserPayByCash && isBusinessAdmin) {
                mRadioButtonPaymentByCash.setChecked(true);
                mRadioButtonPaymentByCash.setVisibility(View.VISIBLE);
                boolean is_payment_link_eable = sharedpreference.getBoolean("pref_is_payment_link", false);
                if (is_payment_link_eable) {
                    mRadioButtonPaymentByPaytmLink.setVisibility(View.VISIBLE);
                }
            } else {
                mRadioButtonPaymentByCash.setVisibility(View.GONE);
                mRadioButtonPaymentByPaytm.setChecked(true);
                if (is_payment_link_enable) {
                    mRadioButtonPaymentByPaytmLink.setVisibility(View.VISIBLE);
                    // On the non-cash paths the link option is relabelled as Razorpay. On the cash
                    // path it keeps its layout text.
                    mRadioButtonPaymentByPaytmLink.setText(getString(R.string.pay_by_razor_pay));
                }
            }
            // Business admins never see the Paytm or PayUBiz options, whichever branch ran above.
            if (isBusinessAdmin) {
                mRadioButtonPaymentByPaytm.setVisibility(View.GONE);
                mRadioButtonPaymentByPayUBiz.setVisibility(View.GONE);
            }
        } else {
            mRadioButtonPaymentByCash.setVisibility(View.GONE);
            mRadioButtonPaymentByPaytm.setChecked(true);
            if (is_payment_link_enable) {
                mRadioButtonPaymentByPaytmLink.setVisibility(View.VISIBLE);
                mRadioButtonPaymentByPaytmLink.setText(getString(R.string.pay_by_razor_pay));
            }
        }

        mButtonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                // Routing: a non-cash choice goes to showCalenderSeva() for Seva deals, else to
                // the tax dialog. Cash goes to showCalender() for Seva deals, else to
                // continueToBuy().
                if (!mRadioButtonPaymentByCash.isChecked()) {
                    if (dealTypetitle.equalsIgnoreCase("Seva")) {
                        showCalenderSeva();
                    } else {
                        // mEtMobileNo is not bound from this sheet's layout, so it must already be
                        // bound before the pay button is pressed.
                        if (mRadioButtonPaymentByPaytmLink.isChecked() && mEtMobileNo.getText().toString().trim().length() < 1) {
                            GlobalMethods.showAlert(DealDetailsScreenActivity.this, "Please enter mobile number to proceed");
                        } else {
                            openTaxInformationDialog();
                        }
                    }
                } else {
                    if (dealTypetitle.equalsIgnoreCase("Seva")) {
                        showCalender();
                    } else {
                        continueToBuy();
                    }
                }
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(dialogView);
        // The behavior is looked up on the content view's parent, the sheet container that
        // setContentView() creates, so this must come after setContentView().
        mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field on dismiss lets it show whether a sheet is open.
                // mDialogBehavior is shared, so the newest sheet replaces the one the buttons
                // control.
                mBottomSheetDialog = null;
            }
        });
    }

    public void eventTypeDialog() {
        dialogView = getLayoutInflater().inflate(R.layout.popup_event_type, null, false);
        mRadioGroupParking = (RadioGroup) dialogView.findViewById(R.id.popup_event_type_radiogroup_payment);
        mRadioButtonCurrentPaking = (RadioButton) dialogView.findViewById(R.id.popup_event_type_radiobutton_payment_by_cash);
        mRadioButtonAdvanceParking = (RadioButton) dialogView.findViewById(R.id.popup_event_type_radiobutton_payment_by_payubiz);
        Button mButtonCancel = (Button) dialogView.findViewById(R.id.popup_event_type_buttton_cancel);
        Button mButtonSubmit = (Button) dialogView.findViewById(R.id.popup_event_type_buttton_payment);


        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // The radio choice is derived from the label text, matched case-insensitively. Any label
        // other than "Current Parking" preselects advance parking, so this relies on
        // text_current_parking reading exactly that.
        if (mTvParkingEventType.getText().toString().equalsIgnoreCase("Current Parking")) {
            mRadioButtonCurrentPaking.setChecked(true);
        } else {
            mRadioButtonAdvanceParking.setChecked(true);
        }

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (mRadioButtonCurrentPaking.isChecked()) {
                    mTvParkingEventType.setText(getResources().getString(R.string.text_current_parking));
                } else {
                    mTvParkingEventType.setText(getResources().getString(R.string.text_advanced_parking));
                }

            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(dialogView);
        mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Mobile checks run only when Pref_ISUser is set. They need a non-blank value of exactly 10
     * characters after trimming; length is the only check, not digits. The vehicle number must be
     * non-blank in every case.
     */
    public boolean isValid() {
        boolean mBoolisLogin = sharedpreference.getBoolean("Pref_ISUser", false);
        if (mBoolisLogin) {
            if (mEditValetTextMobileNo.getText().toString().trim().equalsIgnoreCase("")) {
                // Returns false at once. When OK is pressed the non-cancelable alert reopens the
                // valet dialog with the current inputs, so the user can correct them.
                final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
                mAlertDialog.setMessage(getResources().getString(R.string.login_screen_str_enter_mobile_num));
                mAlertDialog.setCancelable(false);
                mAlertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        OpenValetDialog(mEditTextEmail.getText().toString(), mEditValetTextMobileNo.getText().toString(), mEditTextVehicleNo.getText().toString(), 1);
                    }
                });
                mAlertDialog.create().show();
                return false;
            } else if (mEditValetTextMobileNo.getText().toString().trim().length() != 10) {
                final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
                mAlertDialog.setMessage("Only 10 digits Mobile Number is allowed!");
                mAlertDialog.setCancelable(false);
                mAlertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        OpenValetDialog(mEditTextEmail.getText().toString(), mEditValetTextMobileNo.getText().toString(), mEditTextVehicleNo.getText().toString(), 1);
                    }
                });
                mAlertDialog.create().show();
                return false;
            }
        }
        if (mEditTextVehicleNo.getText().toString().trim().equalsIgnoreCase("")) {
            final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
            mAlertDialog.setMessage(getResources().getString(R.string.login_screen_str_enter_vehicle_num));
            mAlertDialog.setCancelable(false);
            mAlertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    OpenValetDialog(mEditTextEmail.getText().toString(), mEditValetTextMobileNo.getText().toString(), mEditTextVehicleNo.getText().toString(), 1);
                }
            });
            mAlertDialog.create().show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null or empty input returns false before the pattern is applied.
     */
    public final boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Starts a cash booking with an empty transaction id. Nothing is launched when the deal model
     * is null or formattedDate is empty.
     */
    private void checkValetBuy() {
        mStringPaymentMode = "ByCash";
        mStringPaymentTransactionId = "";
        Date date = new Date();
        Calendar cal = Calendar.getInstance();

        if (mModelDealDetails != null) {
            // The deal type is compared in lower case, so "Parking" matches too. Parking sends the
            // server start and end times and the receipt number. Other deal types use buydate for
            // both start and end and add the tax, additional-charge and cash-display extras.
            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                    // The selected quantity is parsed but a quantity of "1" is always sent
                    Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim());
                    // Records the purchase moment in milliseconds; the value is not sent with the
                    // intent.
                    eventMiliSecDate = cal.getTimeInMillis();
                    // This is the device clock, not server time. If date24Format yields "14:05",
                    // buydate is formattedDate followed by "T14:05".
                    String mStringCurrentTimeByServer = date24Format.format(date);
                    String buydate = formattedDate + "T" + mStringCurrentTimeByServer;
                    String starttime = formattedDate + "T" + mStringServerStartTime;
                    String endtime = formattedDate + "T" + mStringServerEndTime;
                    startActivity(new Intent(DealDetailsScreenActivity.this, ActivityValetDetailsScreen.class).putExtra("qty", "1").putExtra("dealid", mModelDealDetails.get$id()).putExtra("buydate", buydate).putExtra("modelDeals", mModelDealDetails)
                            .putExtra("transid", mStringPaymentTransactionId).putExtra("mode", mStringPaymentMode).putExtra("id", mStringUserID).putExtra("email", mStringSelectedEmail).putExtra("mob", mStringSelectedMobileNumber).putExtra("vehicle", mStringSelectedVehicleNumber).putExtra("starttime", starttime).putExtra("receiptNo", mStringRecieptNumber).putExtra("locationName", locationTitle).putExtra("city", city).putExtra("passid", mModelDealDetails.get$id()).putExtra("endtime", endtime).putExtra("IsMember", mIntIsMember).putExtra("accountid", mStringAccountId));
                } else {
                    // Only logs, so a parking deal with no date selected gives the user no
                    // feedback.
                    GlobalMethods.Print("Please select quantity");
                }
            } else {
                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                    Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim());
                    eventMiliSecDate = cal.getTimeInMillis();
                    String mStringCurrentTimeByServer = date24Format.format(date);
                    String buydate = formattedDate + "T" + mStringCurrentTimeByServer;
                    startActivity(new Intent(DealDetailsScreenActivity.this, ActivityValetDetailsScreen.class).putExtra("qty", "1").putExtra("dealid", mModelDealDetails.get$id()).putExtra("buydate", buydate)
                            .putExtra("transid", mStringPaymentTransactionId).putExtra("mode", mStringPaymentMode).putExtra("id", mStringUserID).putExtra("email", mStringSelectedEmail).putExtra("mob", mStringSelectedMobileNumber).putExtra("vehicle", mStringSelectedVehicleNumber).putExtra("starttime", buydate).putExtra("city", city).putExtra("modelDeals", mModelDealDetails).putExtra("passid", mModelDealDetails.get$id()).putExtra("locationName", locationTitle).putExtra("endtime", buydate).putExtra("IsMember", mIntIsMember).putExtra("accountid", mStringAccountId).putExtra("sgst", mIntSGST).putExtra("cgst", mIntCGST).putExtra("additionalCharges", mIntAdditionalCharges).putExtra("IsPayByCash", mBooleanIsDisplayPayByCash));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
