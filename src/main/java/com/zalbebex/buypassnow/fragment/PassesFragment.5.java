package com.zalbebex.buypassnow.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.LoginScreenAuthentication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.services.BluetoothService;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment that prints pass receipts over Bluetooth and walks the user through payment choice and
 * a tax summary before buying.
 */
public class PassesFragment extends Fragment implements TextWatcher {

    private HomeScreenActivity mActivity;
    /**
     * Static, so every instance and every print log shares the last value set.
     */
    public static String userID;
    private Dialog mDialogTaxInfo;

    /**
     * Inputs to printReceipt(); blanks are replaced by the not-available text at print time and
     * stay replaced afterwards.
     */
    private String mPrintingBusinessTitle = "", mPrintingLocationName = "", mPrintingRecieptNumber = "", mPrintingReceiptPhrase = "", mPrintingStartTime = "", mPrintingEndTime = "", mPrintingVehicleNo = "", mPrintingValetLocationName = "";

    private SharedPreferences sharedpreference;

    /**
     * Inputs to reprintParkingFlat(); mStrExtraAmountPaid is also the base amount for the tax
     * summary.
     */
    private String mStringBusinessTitle = "", mStringLocationName = "", mStringRcptNo = "", mStringDealTitle = "", mStringVehNo = "", isFromAdapter = "",
            mStringParkingStartTime = "", mStringQuantity = "", mStringAmount = "", mStrExtraAmountPaid = "";
    private String mStringExitParkingMobileNo;
    public BluetoothService mService;

    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;
    private RadioButton mRadioButtonPaymentByCash, mRadioButtonPaymentByPayUBiz;
    private RadioGroup mRadioGroupPayment;

    /**
     * Percentages: 9 means 9%, because the tax lines divide the product by 100.
     */
    private double mIntCGST;
    private double mIntSGST;
    private double mIntAdditionalCharges;
    private boolean mBooleanIsDisplayPayByCash;

    /**
     * Request code for the login screen, so its result comes back to this fragment's
     * onActivityResult.
     */
    public static int BUYRQUESTCODE = 135;

    public void alertUnauthorizedUser() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
        // Not cancelable: the user must answer Yes or No.
        builder.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        sharedpreference.getBoolean("pref_isLoginwithFB", false);
                        final SharedPreferences.Editor editor = sharedpreference.edit();
                        // Wipes every key in this preferences file, not only login data; commit()
                        // is synchronous, so the login screen starts with the file already empty.
                        editor.clear();
                        editor.commit();
                        final Intent screen_to_login_mobile_verify = new Intent(
                                mActivity, LoginScreenAuthentication.class);
                        screen_to_login_mobile_verify.putExtra("isFromBuyDealDetailScreen",
                                false);
                        startActivityForResult(screen_to_login_mobile_verify,
                                BUYRQUESTCODE);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reprints a flat receipt from the mString* fields, logs the text sent, then schedules the
     * Bluetooth service to stop.
     */
    private void reprintParkingFlat() {
        // Center alignment
        byte[] center = {0x1B, 'a', 0x01};
        mService.write(center);
        byte[] cc = new byte[]{0x1B, 0x21, 0x10};
        mService.write(cc);
        mService.sendMessage("BuyPassNow\n", "GBK");
        mService.write(new byte[]{0x1B, 0x40});
        byte[] disalign = new byte[]{0x1B, 'a', 0x00};
        mService.write(disalign);
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
        final String formattedDateTime = df.format(c.getTime());
        String inputPattern = "";
        Date inputEndDate = null;
        inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        // Expected as local time in the yyyy-MM-dd'T'HH:mm:ss form, with no zone, so it is read in
        // the device's default time zone.
        String inputEndDates = mStringParkingStartTime;
        final SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
        try {
            inputEndDate = inputFormatter.parse(inputEndDates);
        } catch (final ParseException e) {
            e.printStackTrace();
            isFromAdapter = "";
        }
        final SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM dd,yyyy hh:mm aa");
        final String StartTimeFinal = outputFormatter.format(inputEndDate);
        // Treats null, the literal text "null" in any case, and "" alike, then overwrites the
        // field, so later prints see the replacement.
        if (mStringBusinessTitle == null || mStringBusinessTitle.equalsIgnoreCase("null")
                || mStringBusinessTitle.equalsIgnoreCase("")) {
            mStringBusinessTitle = getResources().getString(R.string.str_notavailable);
        }
        if (mStringLocationName == null || mStringLocationName.equalsIgnoreCase("null")
                || mStringLocationName.equalsIgnoreCase("")) {
            mStringLocationName = getResources().getString(R.string.str_notavailable);
        }
        if (mStringRcptNo == null || mStringRcptNo.equalsIgnoreCase("null") || mStringRcptNo.equalsIgnoreCase("")) {
            mStringRcptNo = getResources().getString(R.string.str_notavailable);
        }
        if (mStringDealTitle == null || mStringDealTitle.equalsIgnoreCase("null") || mStringDealTitle.equalsIgnoreCase("")) {
            mStringDealTitle = getResources().getString(R.string.str_notavailable);
        }
        if (mStringVehNo == null || mStringVehNo.equalsIgnoreCase("null") || mStringVehNo.equalsIgnoreCase("")) {
            mStringVehNo = getResources().getString(R.string.str_notavailable);
        }
        if (mStringQuantity == null || mStringQuantity.equalsIgnoreCase("null") || mStringQuantity.equalsIgnoreCase("")) {
            mStringQuantity = getResources().getString(R.string.str_notavailable);
        }
        if (mStringAmount == null || mStringAmount.equalsIgnoreCase("null") || mStringAmount.equalsIgnoreCase("")) {
            // Amount falls back to 0, not the not-available text, so the line reads "Rs.0".
            mStringAmount = "0";
        }
        String message = mStringBusinessTitle
                + ", "
                + mStringLocationName
                + "\nD&T     : "
                + formattedDateTime
                + "\nRCPT.NO : "
                + mStringRcptNo
                + "\n"
                + mStringDealTitle
                + "\nVEH.NO  : "
                + mStringVehNo
                + "\nIN D&T  : "
                + StartTimeFinal
                + "\nQuantity: " + mStringQuantity + "\nCharges : Rs." + mStringAmount + "\n\n\n";
        // Example of the body: "Title, Place\nD&T     : Jan 05,2024 03:10 PM\nRCPT.NO : ...". The
        // labels are padded so the colons line up in a monospaced print.
        System.out.print("\n" + message);
        mService.sendMessage(message, "GBK");
        String message2 = "Facility at Owner's Risk.\nLost Tic Fee Rs 100\n\n\n";
        mService.sendMessage(message2, "GBK");
        mService.write(center);
        mService.write(cc);

        Log.e("PassesFrag", "Inside RePrint");
        final boolean isEmailPrint = true;
        final boolean isManualPrint = true;
        // Only the main body is logged; the owner's-risk trailer is not part of the logged
        // message.
        GlobalMethods.callLogAPI(userID, isEmailPrint, isManualPrint, "Exit/Validate Pass Print", "Message to be Printed Flat", message);

        stopBlueToothService();
    }

    /**
     * Stops the service 1500 ms later, not at once, giving data just written time to go out. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    private void stopBlueToothService() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mService.stop();
            }
        }, 1500);
    }

    /**
     * Prints an exit receipt from the mPrinting* fields. Any exception inside stops the service;
     * only the log call runs after the stop is scheduled.
     */
    public void printReceipt() {
        GlobalMethods.dismissProgress();
        try {
            // Center alignment
            final byte[] aligncentercommand = {0x1B, 'a', 0x01};
            mService.write(aligncentercommand);
            byte[] cc = new byte[]{0x1B, 0x21, 0x10};
            mService.write(cc);
            mService.sendMessage("BuyPassNow\n", "GBK");
            mService.write(new byte[]{0x1B, 0x40});
            byte[] alignleftcommand = new byte[]{0x1B, 'a', 0x00};
            mService.write(alignleftcommand);
            final Calendar c = Calendar.getInstance();
            final String inputPattern_outDate = "yyyy-MM-dd'T'HH:mm:ss";
            final String start_Date = mPrintingStartTime;
            final String end_date = mPrintingEndTime;
            Date inputDateStart = null;
            Date inputDateEnd = null;
            final SimpleDateFormat inputFormatterDate = new SimpleDateFormat(inputPattern_outDate);
            // A date that fails to parse stops the service and leaves its display string empty;
            // building the message continues.
            try {
                inputDateStart = inputFormatterDate.parse(start_Date);
            } catch (final ParseException e1) {
                e1.printStackTrace();
                mService.stop();
            }
            try {
                inputDateEnd = inputFormatterDate.parse(end_date);
            } catch (final ParseException e) {
                e.printStackTrace();
                mService.stop();
            }
            final SimpleDateFormat outputFormatterTime = new SimpleDateFormat(
                    "MMM dd,yyyy hh:mm a");
            String displayDateStart = "";
            if (inputDateStart != null) {
                displayDateStart = outputFormatterTime.format(inputDateStart);
            }
            String displayDateEnd = "";
            if (inputDateEnd != null) {
                displayDateEnd = outputFormatterTime.format(inputDateEnd);
            }
            final String formattedDateTime = outputFormatterTime.format(c.getTime());
            if (mPrintingBusinessTitle == null || mPrintingBusinessTitle.equalsIgnoreCase("null") || mPrintingBusinessTitle.equalsIgnoreCase("")) {
                mPrintingBusinessTitle = mActivity.getResources().getString(R.string.str_notavailable);
            }
            if (mPrintingLocationName == null || mPrintingLocationName.equalsIgnoreCase("null") || mPrintingLocationName.equalsIgnoreCase("")) {
                mPrintingLocationName = mActivity.getResources().getString(R.string.str_notavailable);
            }
            if (mPrintingReceiptPhrase == null || mPrintingReceiptPhrase.equalsIgnoreCase("null") || mPrintingReceiptPhrase.equalsIgnoreCase("")) {
                mPrintingReceiptPhrase = mActivity.getResources().getString(R.string.str_notavailable);
            }
            if (mPrintingRecieptNumber == null || mPrintingRecieptNumber.equalsIgnoreCase("null") || mPrintingRecieptNumber.equalsIgnoreCase("")) {
                mPrintingRecieptNumber = mActivity.getResources().getString(R.string.str_notavailable);
            }
            if (mPrintingVehicleNo == null || mPrintingVehicleNo.equalsIgnoreCase("null") || mPrintingVehicleNo.equalsIgnoreCase("")) {
                mPrintingVehicleNo = mActivity.getResources().getString(R.string.str_notavailable);
            }
            if (mPrintingValetLocationName == null || mPrintingValetLocationName.equalsIgnoreCase("null") || mPrintingValetLocationName.equalsIgnoreCase("")) {
                mPrintingValetLocationName = mActivity.getResources().getString(R.string.str_notavailable);
            }
            // Both the D&T and OUT D&T lines use the current time.
            String message = mPrintingBusinessTitle + ", " + mPrintingLocationName + "\nD&T     : " + formattedDateTime + "\nRCPT.NO : "
                    + mPrintingRecieptNumber + "\n" + mPrintingReceiptPhrase + "\nVEH.NO  : " + mPrintingVehicleNo + "\nLOC.ID  : "
                    + mPrintingValetLocationName + "\nIN D&T  : " + displayDateStart + "\nOUT D&T : " + formattedDateTime + "\n\n\n";
            System.out.print("\n" + message);
            mService.sendMessage(message, "GBK");
            String message2 = "Facility at Owner's Risk.\nLost Tic Fee Rs 100\n\n\n";
            mService.sendMessage(message2, "GBK");

            final Handler handler = new Handler();
            stopBlueToothService();

            Log.e("PassesFrag", "Inside printReceipt");
            final boolean isEmailPrint = true;
            final boolean isManualPrint = true;
            GlobalMethods.callLogAPI(userID, isEmailPrint, isManualPrint, "Exit/Validate Pass Print", "Message to be Printed", message);
        } catch (final Exception e) {
            e.printStackTrace();
            Log.e("PassesFrag", "Inside printReceipt catch");
            mService.stop();
        }
    }

    /**
     * Shows the payment bottom sheet. Cash is offered, and preselected, only when the cash flag is
     * set and the user is a business admin; otherwise the other online option is preselected.
     */
    private void paymentOption() {
        final View paymentOptionBottomSheet = getLayoutInflater().inflate(
                R.layout.popup_payment_option, null, false);
        mRadioGroupPayment = (RadioGroup) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiogroup_payment);
        mRadioButtonPaymentByCash = (RadioButton) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_cash);
        mRadioButtonPaymentByPayUBiz = (RadioButton) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        final RadioButton rbtnByPaytm = (RadioButton) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm);
        final Button buttonCancel = (Button) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_buttton_cancel);
        final Button buttonOK = (Button) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_buttton_payment);

        final boolean isBizAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
        if (mBooleanIsDisplayPayByCash && isBizAdmin) {
            mRadioButtonPaymentByCash.setChecked(true);
            mRadioButtonPaymentByCash.setVisibility(View.VISIBLE);
        } else {
            mRadioButtonPaymentByPayUBiz.setChecked(true);
            mRadioButtonPaymentByCash.setVisibility(View.GONE);
        }

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Setting the sheet to hidden closes the BottomSheetDialog as well.
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The sheet closes before the tax dialog opens; the dismiss listener nulls
                // mBottomSheetDialog, but mDialogBehavior is still valid for the next line.
                mBottomSheetDialog.dismiss();
                openTaxInformationDialog();
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        mBottomSheetDialog.setContentView(paymentOptionBottomSheet);
        // Must follow setContentView: the inflated view has no parent until the dialog wraps it.
        mDialogBehavior = BottomSheetBehavior
                .from((View) paymentOptionBottomSheet.getParent());
        mBottomSheetDialog.show();
        // Nulled on every dismissal, so code that runs after the sheet closes must not rely on
        // mBottomSheetDialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Shows base amount, CGST, SGST, extra charges and total; Save passes the total on to payment.
     */
    private void openTaxInformationDialog() {
        mDialogTaxInfo = new Dialog(mActivity);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogTaxInfo.setContentView(R.layout.raw_internet_charge_summary);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView tvDealAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_deal_amount);
        final TextView tvInternetFees = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_internet_fees);
        final TextView tvInternetLabel = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_label_internet);
        final TextView tvCGSTLabel = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_percentage);
        final TextView tvSGSTLabel = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_percentage);
        final TextView tvSGSTAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_total);
        final TextView tvCGSTAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_total);
        final TextView tvTotalAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_total_amount);

        tvCGSTLabel.setText("Central GST (CGST)" + " @ " + mIntCGST + "%");
        tvSGSTLabel.setText("State GST (SGST)" + " @ " + mIntSGST + "%");

        // The cash flag zeroes the extra charge for this and every later call, because the field
        // itself is changed.
        if (mBooleanIsDisplayPayByCash) {
            mIntAdditionalCharges = 0;
        }


        // mStrExtraAmountPaid must hold a decimal number here; Double.parseDouble throws
        // NumberFormatException otherwise.
        final double intRate = Double.parseDouble(mStrExtraAmountPaid);
        final double intTCGST = (intRate * mIntCGST) / 100;
        final double intTSGST = (intRate * mIntSGST) / 100;
        // Example: rate 200, CGST 9 and SGST 9 give 18 + 18; with extra charges 5 the total is
        // 241, or 236 when the cash flag has zeroed them.
        final double intTotalAmount = intTCGST + intTSGST + mIntAdditionalCharges + intRate;

        // Raw doubles are shown, so 18 prints as "18.0" and fractional results are not rounded.
        tvCGSTAmount.setText("\u20B9" + " " + intTCGST);
        tvSGSTAmount.setText("\u20B9" + " " + intTSGST);
        tvInternetFees.setText("\u20B9" + " " + mIntAdditionalCharges);
        tvDealAmount.setText("\u20B9" + " " + intRate);
        tvTotalAmount.setText("\u20B9" + " " + intTotalAmount);

        final Button save = (Button) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_buttton_save);

        final TextView cancel = (TextView) mDialogTaxInfo.findViewById(R.id.popup_confirmation_tv_header_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mDialogTaxInfo.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mDialogTaxInfo.dismiss();

                // From here on mStrExtraAmountPaid holds the tax-inclusive total, not the base
                // rate.
                mStrExtraAmountPaid = String.valueOf(intTotalAmount);

                Boolean isBizAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                // The payment-link sheet is offered only to business admins with the payment-link
                // preference set; everyone else goes straight to continueToBuy().
                if (isBizAdmin) {
                    Boolean isPayLink = sharedpreference.getBoolean("pref_is_payment_link", false);
                    if (isPayLink) {
                        paymentOptionForPaytmLink();
                    } else {
                        continueToBuy();
                    }
                } else {
                    continueToBuy();
                }

            }
        });
        mDialogTaxInfo.show();

    }

    /**
     * Variant of the payment sheet that shows only the link option among the online methods, plus
     * cash under the same rule as paymentOption().
     */
    private void paymentOptionForPaytmLink() {
        final View paymentOptionBottomSheet = getLayoutInflater().inflate(
                R.layout.popup_payment_option, null, false);
        mRadioGroupPayment = (RadioGroup) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiogroup_payment);
        final RadioButton rbtnByCash = (RadioButton) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_cash);
        final RadioButton rbtnByPaytmLink = (RadioButton) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm_link);
        final RadioButton rbtnByPayuBiz = (RadioButton) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        final RadioButton rbtnByPaytm = (RadioButton) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm);

        rbtnByPaytmLink.setVisibility(View.VISIBLE);
        rbtnByPayuBiz.setVisibility(View.GONE);
        rbtnByPaytm.setVisibility(View.GONE);

        final Button buttonCancel = (Button) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_buttton_cancel);
        final Button buttonOK = (Button) paymentOptionBottomSheet.findViewById(R.id.popup_payment_option_buttton_payment);

        final boolean isBizAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
        if (mBooleanIsDisplayPayByCash && isBizAdmin) {
            rbtnByCash.setChecked(true);
        } else {
            rbtnByCash.setVisibility(View.GONE);
        }

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The sheet closes before the checks, so after a failed mobile-number alert the
                // user has to start the flow again.
                mBottomSheetDialog.dismiss();
                if (rbtnByPaytmLink.isChecked()) {
                    if (TextUtils.isEmpty(mStringExitParkingMobileNo)) {
                        GlobalMethods.showAlert(getActivity(), "Please enter mobile number to proceed");
                    } else if (mStringExitParkingMobileNo.length() != 10) {
                        GlobalMethods.showAlert(getActivity(), "Only 10 digits mobile number is allowed");
                    } else {
                        createRazorPayPaymentLink();
                    }
                } else {
                    continueToBuy();
                }
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        mBottomSheetDialog.setContentView(paymentOptionBottomSheet);
        mDialogBehavior = BottomSheetBehavior.from((View) paymentOptionBottomSheet.getParent());
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

}
