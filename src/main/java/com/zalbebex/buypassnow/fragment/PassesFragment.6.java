package com.zalbebex.buypassnow.fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.SignUpScreenActivity;
import com.zalbebex.buypassnow.adapter.UnValidatedPassesAdapter;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.passes.PassesBaseResponse;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Response;

public class PassesFragment extends Fragment implements TextWatcher {

    String mStringPayuMoneySUCCESS_URL, mStringPayuMoneyFAILED_URL;
    private HomeScreenActivity mActivity;

    private SharedPreferences sharedpreference;

    private TextView mtvEmptylist;

    private UnValidatedPassesAdapter unValidatedPassesAdapter;

    private int mOffset, limit;
    private String userToken, venueId;
    //Exit-Parking Details
    private String mStringExitParkingVehicleNo = "", mStringExitParkingBusinessTitle = "", mStringExitParkingLocationName = "",
            mStringExitParkingValetLocation = "", mStringExitParkingReceiptNo = "", mStringTotalHours = "", mStrExtraAmountPaid = "",
            mStringExitParkingStartTime, mStringExitParkingDealTitle, mStringPaymentMode, mStringTransactionIdRandom,
            mStringPaymentTransactionId, mStringDealID;
    private String mStringExitParkingEventName;
    private String mStringAccountId;
    private boolean mBooleanIsDisplayPayByCash;
    private getBuyDeals getBuyDeals;
    private ApiService apiService;

    private RadioGroup mRadioGroupPayment;
    private RadioButton mRadioButtonPaymentByPayUBiz;
    private String mStringPayuBizMerchantKey, mStringPayuBizUserCredentials, mStringPayuBizSalt;
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;
    private generateSHA5PayuMoney generateSHA5PayuMoneyAsync;
    private getCheckSumOfPayTM mGetCheckSumOfPayTM;
    /**
     * Printer
     */
    public BluetoothService mService = null;
    public static String userID;

    private void continueToBuy() {
        try {
            String userName;
            String userEmail;
            String userMobIleNo;
            boolean isBusinAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
            if (mBooleanIsDisplayPayByCash && isBusinAdmin) {
                System.out.println("Payment By Cash");
                mStringPaymentMode = "ByCash";
                initTransactionId();
                mStringPaymentTransactionId = mStringTransactionIdRandom;
                if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                    GlobalMethods.isNetworkConnection(mActivity);
                } else {
                    getBuyDeals = new getBuyDeals();
                    getBuyDeals.execute((Void) null, (Void) null, (Void) null);
                    // Wait for the purchase request in the background and cancel it on timeout
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                            } catch (TimeoutException e) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBuyDeals.cancel(true);
                                        GlobalMethods.showAlert(mActivity, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                    }
                                });
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            } catch (ExecutionException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }.start();
                }
            } else {
                if (mRadioGroupPayment.getCheckedRadioButtonId() == mRadioButtonPaymentByPayUBiz.getId()) {
                    userMobIleNo = sharedpreference.getString("pref_user_mobile_no", "");
                    if (userMobIleNo != null && !userMobIleNo.equals("")) {
                        System.out.println("Payment By PayuMoney");
                        mStringPaymentMode = "PayuMoney";
                        initTransactionId();
                        boolean isCharged = false;
                        if (mStrExtraAmountPaid != null && !mStrExtraAmountPaid.equalsIgnoreCase("") && (Float.parseFloat(mStrExtraAmountPaid) > 0)) {
                            isCharged = true;
                        }
                        if (isCharged) {
                            double totalPrice = Float.parseFloat(mStrExtraAmountPaid);
                            mPaymentParams = new PaymentParams();
                            if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                                userName = sharedpreference.getString("pref_fb_firstname", "");
                                userEmail = sharedpreference.getString("pref_fb_email", "");
                            } else {
                                userName = sharedpreference.getString("pref_user_firstname", "");
                                userEmail = sharedpreference.getString("pref_user_email", "");
                            }
                            if (userEmail != null && !userEmail.equals("")) {
                                mStringPayuBizUserCredentials = mStringPayuBizMerchantKey + ":" + userEmail;
                                String productInfo = mStringExitParkingEventName.trim().replace(" ", "");
                                productInfo = productInfo.trim();
                                mPaymentParams.setKey(mStringPayuBizMerchantKey);
                                mPaymentParams.setAmount("" + (int) totalPrice);
                                mPaymentParams.setTxnId(mStringTransactionIdRandom);
                                mPaymentParams.setProductInfo(productInfo);
                                mPaymentParams.setEmail(userEmail);
                                mPaymentParams.setFirstName(userName);
                                mPaymentParams.setPhone(userMobIleNo);

                                mPaymentParams.setUdf1("");
                                mPaymentParams.setUdf2("");
                                mPaymentParams.setUdf3("");
                                mPaymentParams.setUdf4("");
                                mPaymentParams.setUdf5("");

                                mPaymentParams.setSurl(mStringPayuMoneySUCCESS_URL);
                                mPaymentParams.setFurl(mStringPayuMoneyFAILED_URL);
                                mPaymentParams.setUserCredentials(mStringPayuBizUserCredentials);

                                payuConfig = new PayuConfig();
                                payuConfig.setEnvironment(0);

                                generateHashFromServer(mPaymentParams);
                                System.out.println("totalPrice---" + totalPrice);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle("Update Profile");
                                builder.setMessage("Before proceeding with payment please update your profile")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(mActivity, SignUpScreenActivity.class);
                                                intent.putExtra("isFromAuthentication", false);
                                                intent.putExtra("isFromFB", false);
                                                intent.putExtra("isFromEdit", true);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("Update Profile");
                        builder.setMessage("Before proceeding with payment please update your profile")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(mActivity, SignUpScreenActivity.class);
                                        intent.putExtra("isFromAuthentication", false);
                                        intent.putExtra("isFromFB", false);
                                        intent.putExtra("isFromEdit", true);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    userMobIleNo = sharedpreference.getString("pref_user_mobile_no", "");
                    if (userMobIleNo != null && !userMobIleNo.equals("")) {
                        mStringPaymentMode = "Paytm";
                        boolean isCharged = false;
                        if (mStrExtraAmountPaid != null && !mStrExtraAmountPaid.equalsIgnoreCase("") && (Float.parseFloat(mStrExtraAmountPaid) > 0)) {
                            isCharged = true;
                        }
                        if (isCharged) {
                            double totalPrice = Double.parseDouble(mStrExtraAmountPaid);
                            if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                                userName = sharedpreference.getString("pref_fb_firstname", "");
                                userEmail = sharedpreference.getString("pref_fb_email", "");
                            } else {
                                userName = sharedpreference.getString("pref_user_firstname", "");
                                userEmail = sharedpreference.getString("pref_user_email", "");
                            }
                            if (userEmail != null && !userEmail.equals("")) {
                                if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                                    GlobalMethods.isNetworkConnection(mActivity);
                                } else {
                                    mGetCheckSumOfPayTM = new getCheckSumOfPayTM(userEmail, userMobIleNo, "" + totalPrice);
                                    mGetCheckSumOfPayTM.execute((Void) null, (Void) null, (Void) null);
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle("Update Profile");
                                builder.setMessage("Before proceeding with payment please update your profile")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(mActivity, SignUpScreenActivity.class);
                                                intent.putExtra("isFromAuthentication", false);
                                                intent.putExtra("isFromFB", false);
                                                intent.putExtra("isFromEdit", true);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("Update Profile");
                        builder.setMessage("Before proceeding with payment please update your profile")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(mActivity, SignUpScreenActivity.class);
                                        intent.putExtra("isFromAuthentication", false);
                                        intent.putExtra("isFromFB", false);
                                        intent.putExtra("isFromEdit", true);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTransactionId() {
        String userId = sharedpreference.getString("pref_user_UID", "");
        Calendar calendar;
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        mStringTransactionIdRandom = "BPN_" + userId + "_" + mStringDealID + "_" + (calendar.getTimeInMillis() / 1000);
    }

    private String orderId, customerId;

    private void initOrderId() {
        final Random r = new Random(System.currentTimeMillis());
        orderId = "" + (1 + r.nextInt(10000)) * 10000 + r.nextInt(10000);
    }

    private void initCustomerId() {
        final Random r = new Random(System.currentTimeMillis());
        customerId = "" + (1 + r.nextInt(10000)) * 10000 + r.nextInt(10000);
    }

    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    public void launchSdkUI(PayuHashes payuHashes) {
        Intent intent = new Intent(mActivity, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);
        mActivity.startActivityForResult(intent, 100);
    }

    public void generateHashFromServer(PaymentParams mPaymentParams) {

        //lets create the post params
        StringBuffer postParamsBuffer = new StringBuffer();

        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == mPaymentParams.getFirstName() ? "" : mPaymentParams.getFirstName()));
        postParamsBuffer.append(concatParams("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1()));
        postParamsBuffer.append(concatParams("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2()));
        postParamsBuffer.append(concatParams("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3()));
        postParamsBuffer.append(concatParams("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4()));
        postParamsBuffer.append(concatParams("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5()));

        postParamsBuffer.append(concatParams("salt", mStringPayuBizSalt));

        postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));

        // for offer_key
        if (null != mPaymentParams.getOfferKey())
            postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));

        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // lets make an api call
        if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
            GlobalMethods.isNetworkConnection(mActivity);
        } else {
            generateSHA5PayuMoneyAsync = new generateSHA5PayuMoney(mPaymentParams, postParams);
            generateSHA5PayuMoneyAsync.execute((Void) null, (Void) null, (Void) null);
        }
    }

    private void printReceipt2() {
        printParking();
    }

    private void printParking() {
        try {
            //set to center
            byte[] cc = new byte[]{0x1B, 0x61, 0x01};
            mService.write(cc);
            //set to big
            byte[] bb = new byte[]{0x1B, 0x21, 0x10};
            mService.write(bb);
            mService.sendMessage("BuyPassNow\n", "GBK");
            //reset printer
            byte[] left = {0x1B, 0x40};
            mService.write(left);
            //set to left
            byte[] aa = new byte[]{0x1B, 0x61, 0x00};
            mService.write(aa);

            Calendar calendar = Calendar.getInstance();

            String startDateStr = mStringExitParkingStartTime;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d1 = null;
            try {
                d1 = df.parse(startDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                mService.stop();
            }

            /*this format changeable*/
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm a");

            String startDate = dateFormat.format(d1);
            String endDate = dateFormat.format(calendar.getTime());

            long diff = calendar.getTime().getTime() - d1.getTime();
            int numOfDays = (int) (diff / (1000 * 60 * 60 * 24));
            int hours = (int) ((diff - (1000 * 60 * 60 * 24 * numOfDays)) / (1000 * 60 * 60));
            int minutes = (int) (diff - (1000 * 60 * 60 * 24 * numOfDays) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            System.out.println(numOfDays + " " + hours + " " + minutes);
            if (mStringExitParkingVehicleNo == null || mStringExitParkingVehicleNo.equalsIgnoreCase("null") || mStringExitParkingVehicleNo.equalsIgnoreCase(""))
                mStringExitParkingVehicleNo = getResources().getString(R.string.str_notavailable);
            if (mStringExitParkingBusinessTitle == null || mStringExitParkingBusinessTitle.equalsIgnoreCase("null") || mStringExitParkingBusinessTitle.equalsIgnoreCase(""))
                mStringExitParkingBusinessTitle = getResources().getString(R.string.str_notavailable);
            if (mStringExitParkingLocationName == null || mStringExitParkingLocationName.equalsIgnoreCase("null") || mStringExitParkingLocationName.equalsIgnoreCase(""))
                mStringExitParkingLocationName = getResources().getString(R.string.str_notavailable);
            if (mStringExitParkingValetLocation == null || mStringExitParkingValetLocation.equalsIgnoreCase("null") || mStringExitParkingValetLocation.equalsIgnoreCase(""))
                mStringExitParkingValetLocation = getResources().getString(R.string.str_notavailable);
            if (mStringExitParkingReceiptNo == null || mStringExitParkingReceiptNo.equalsIgnoreCase("null") || mStringExitParkingReceiptNo.equalsIgnoreCase(""))
                mStringExitParkingReceiptNo = getResources().getString(R.string.str_notavailable);
            if (mStringTotalHours == null || mStringTotalHours.equalsIgnoreCase("null") || mStringTotalHours.equalsIgnoreCase(""))
                mStringTotalHours = getResources().getString(R.string.str_notavailable);
            if (mStrExtraAmountPaid == null || mStrExtraAmountPaid.equalsIgnoreCase("null") || mStrExtraAmountPaid.equalsIgnoreCase(""))
                mStrExtraAmountPaid = getResources().getString(R.string.str_notavailable);

            String message = mStringExitParkingBusinessTitle + ", " + mStringExitParkingLocationName + "\n" +
                    "D&T     : " + endDate + "\n" +
                    "RCPT.NO : " + mStringExitParkingReceiptNo + "\n" +
                    mStringExitParkingDealTitle + "\n" +
                    "VEH.NO  : " + mStringExitParkingVehicleNo + "\n";
            if (!mStringAccountId.equalsIgnoreCase("160"))
                message += "LOC.ID  : " + mStringExitParkingValetLocation + "\n";
            message += "IN D&T  : " + startDate + "\n" +
                    "OUT D&T : " + endDate + "\n" +
                    "Hours   : " + mStringTotalHours + "\n" +
                    "Charges : Rs." + mStrExtraAmountPaid + " Paid\n";

            System.out.print("\n" + message);
            mService.sendMessage(message, "GBK");
            //print new line
            mService.sendMessage("FACILITATION CHARGES.\nTHANK YOU.VISIT AGAIN\n\n\n", "GBK");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mService.stop();
                }
            }, 1500);

        } catch (Exception e) {
            mService.stop();
            Log.e("FP", "Exception printParking: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void notifyData(){
        unValidatedPassesAdapter.notifyDataSetChanged();
    }

    public void showNoDataText() {
        mtvEmptylist.setVisibility(View.VISIBLE);
        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_passfound));
    }

    public void hideNoDataText() {
        mtvEmptylist.setVisibility(View.GONE);
    }


    private void getUnValidatedPasses() {
        GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
        apiService.getUnValidatedPasses("Bearer " + userToken, "", mOffset, limit, userID, "", venueId)
                .enqueue(new retrofit2.Callback<PassesBaseResponse>() {
                    @Override
                    public void onResponse(Call<PassesBaseResponse> call, Response<PassesBaseResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            setUpUnValidatedPassesData(response.body());
                        } else {
                            showNoDataText();
                            GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
                            GlobalMethods.callLogAPI(userID, false, true, "Get UnValidated Passes",
                                    "API failed", "Server error message is An error has occurred. Code " + response.code());
                        }
                        GlobalMethods.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<PassesBaseResponse> call, Throwable t) {
                        GlobalMethods.callLogAPI(userID, false, true, "Get UnValidated Passes",
                                "API failed", "Server error message is An error has occurred. " + t.getMessage());
                        t.printStackTrace();
                        showNoDataText();
                        GlobalMethods.dismissProgress();
                    }
                });
    }


}
