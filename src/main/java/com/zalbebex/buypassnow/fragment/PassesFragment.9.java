package com.zalbebex.buypassnow.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.zalbebex.buypassnow.DeviceListActivity;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.UnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetUnValidatedPassesAdapter;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.Utils;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuHashes;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists passes and lets staff validate them on exit. After validation it can print through
 * Bluetooth. Payment runs through PayU or Paytm.
 */
public class PassesFragment extends Fragment implements TextWatcher {
    /**
     * Every BluetoothService created in this fragment gets this handler.
     */
    private final Handler mHandler2;

    private TextView mTvCount;
    private UnValidatedPassesAdapter unValidatedPassesAdapter;
    private ValetUnValidatedPassesAdapter valetUnValidatedPassesAdapter;
    public BluetoothService mService;
    public BluetoothDevice con_dev = null;
    private boolean mIntIsPrinting;
    private String userToken;
    private SharedPreferences sharedpreference;
    private getBuyDeals getBuyDeals;
    private HomeScreenActivity mActivity;
    private EditText mEditTextSearch;
    private String mStringPaymentTransactionId;
    private String mStringPAYTMTransactionId;
    private getVerifyCheckSumAPI mVerifyCheckSumAPI;

    /**
     * Row index removed from the adapter once exit validation succeeds.
     */
    int adapterPositionForExitParking;
    private String passesID;


    private String mStringPaymentMode;

    private PaymentParams mPaymentParams;
    private String mStringPayuBizSalt;
    /**
     * Static, so all instances share it. It is sent with every log API call.
     */
    public static String userID;
    private String orderId;
    private String customerId;
    private String mStringPaytmMerchantId;
    private String mStringCallbackURL;
    private String mStringIndustrialTypeID;
    private String mStringWebsite;
    private String mStringcheckSum;
    private String mStringDealCategory;
    private Boolean mBooleanSuperAdmin;
    private Boolean mBooleanBusinessAdmin;

    private boolean isValet;


    /**
     * Validates a pass on exit and settles the remaining balance with the stored transaction id.
     * On success it removes the row, refreshes the count and may start receipt printing.
     */
    class getBuyDeals extends AsyncTask<Void, Void, String> {

        String mStringUserToken = "", mStringUserID = "", gateId = "";

        public getBuyDeals() {

            // The token is loaded from preferences only when the shared field is still null.
            // generateSHA5PayuMoney, by contrast, always reloads it.
            if (userToken == null)
                userToken = sharedpreference.getString("pref_user_Token", "");
            mStringUserToken = userToken;
            mStringUserID = sharedpreference.getString("pref_user_UID", "");
            gateId = sharedpreference.getString("pref_selected_gate_id", "");

        }

        @Override
        protected String doInBackground(Void... arg0) {
            String mStringResult;
            JSONObject mJsonObject = new JSONObject();
            // mStringPaymentMode must be set before execute. Paytm payments send the Paytm
            // transaction id; every other mode sends mStringPaymentTransactionId.
            if (mStringPaymentMode.equalsIgnoreCase("Paytm")) {
                Log.d("URL", "https://service.example/api/passes/" + passesID
                        + "/validatepassandsplitforremeningbalance?transactionId=" + mStringPAYTMTransactionId
                        + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID + "&GateId=" + gateId);
                mStringResult = Function.performPostCall("https://service.example/api/passes/" + passesID
                        + "/validatepassandsplitforremeningbalance?transactionId=" + mStringPAYTMTransactionId
                        + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID + "&GateId=" + gateId, mJsonObject);
            } else {
                Log.d("URL", "https://service.example/api/passes/" + passesID
                        + "/validatepassandsplitforremeningbalance?transactionId=" + mStringPaymentTransactionId
                        + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID + "&GateId=" + gateId);
                mStringResult = Function.performPostCall("https://service.example/api/passes/" + passesID
                        + "/validatepassandsplitforremeningbalance?transactionId=" + mStringPaymentTransactionId
                        + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID + "&GateId=" + gateId, mJsonObject);
            }
            return mStringResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected void onPostExecute(String mStringResult) {
            super.onPostExecute(mStringResult);
            Boolean mBooleanFail = false, mBooleanSuccess = true;
            // A null or empty body counts as a failure: a toast plus a failure log entry.
            if (mStringResult != null && !mStringResult.equals("")) {

                System.out.println("parkingValidate" + mStringResult);
                try {
                    JSONObject mJsonObject = new JSONObject(mStringResult);
                    // A non-null Message means the server rejected the call. Only these two exact
                    // texts get a reaction; any other message shows nothing, and the progress is
                    // still dismissed at the end.
                    if (!mJsonObject.isNull("Message")) {
                        Log.d("Message", mJsonObject.getString("Message"));
                        if (mJsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                            GlobalMethods.callLogAPI(userID, mBooleanFail, mBooleanSuccess, "Validate Pass",
                                    "Validate pass exit parking API failed", "Server error is " + mJsonObject.getString("Message"));
                        } else if (mJsonObject.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                            GlobalMethods.callLogAPI(userID, mBooleanFail, mBooleanSuccess, "Validate Pass",
                                    "Validate pass exit parking API failed", "Server error is " + mJsonObject.getString("Message"));
                        }


                    } else {
                        // Each field keeps its default ("" or false) when the key is absent or
                        // JSON null.
                        String mStringAmountPaid = "", mStringValidatedOn = "", mStringExtraAmountPaid = "";
                        boolean mBooleanIsValid = false;

                        if (!mJsonObject.isNull("AmountPaid"))
                            mStringAmountPaid = mJsonObject.getString("AmountPaid");

                        if (!mJsonObject.isNull("ValidatedOn"))
                            mStringValidatedOn = mJsonObject.getString("ValidatedOn");

                        if (!mJsonObject.isNull("ExtraAmountPaid"))
                            mStringExtraAmountPaid = mJsonObject.getString("ExtraAmountPaid");

                        if (!mJsonObject.isNull("IsValid"))
                            mBooleanIsValid = mJsonObject.getBoolean("IsValid");
                        GlobalMethods.callLogAPI(userID, mBooleanSuccess, mBooleanSuccess, "Validate Pass",
                                "Validate pass exit parking API called successfully", "Validate pass exit parking API called successfully");
                        GlobalMethods.showToast(mActivity, getResources().getString(R.string.deal_validate_str_pass_validated));
                        mEditTextSearch.requestFocus();
                        GlobalMethods.showKeyboard(mActivity);
                        // adapterPositionForExitParking must point at the validated row before
                        // execute. The count shown is the filtered list size after the removal,
                        // e.g. 5 rows before become 4.
                        if (isValet) {
                            valetUnValidatedPassesAdapter.removeItem(adapterPositionForExitParking);
                            mTvCount.setText(getString(R.string.valet_passes) + valetUnValidatedPassesAdapter.getFilterPassesList().size());
                        } else {
                            unValidatedPassesAdapter.removeItem(adapterPositionForExitParking);
                            mTvCount.setText(getString(R.string.unvalidated_passes) + unValidatedPassesAdapter.getFilterPassesList().size());
                        }
                        // mStringDealCategory must be non-null here. Receipts are only considered
                        // for parking deals or valet mode.
                        if (mStringDealCategory.equalsIgnoreCase("parking") || isValet) {
                            // A new service is created on every successful validation that
                            // qualifies for printing.
                            mService = new BluetoothService(mActivity, mHandler2);

                                // Without braces, the inner if belongs to mIntIsPrinting, so
                                // printing needs the flag and an admin role. Because of the
                                // short-circuit, mBooleanBusinessAdmin must be non-null, and
                                // mBooleanSuperAdmin is only unboxed when it is false.
                                if (mIntIsPrinting)
                                    if (mBooleanBusinessAdmin || mBooleanSuperAdmin) {
                                        // Both requests go through the activity, so their results
                                        // arrive in the activity's onActivityResult, not in this
                                        // fragment. Code 2 comes back from the Bluetooth enable
                                        // prompt and code 1 from the device picker.
                                        if (!mService.isBTopen()) {
                                            Intent mIntentRequstOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE );
                                            mActivity.startActivityForResult(mIntentRequstOn, 2);
                                        } else {
                                            // When this returns null, the user picks a printer
                                            // from DeviceListActivity instead.
                                            con_dev = mService.getDevByName();
                                            if (con_dev != null) {
                                                mService.connect(con_dev);
                                            } else {
                                                Intent serverIntent = new Intent(mActivity, DeviceListActivity.class);
                                                mActivity.startActivityForResult(serverIntent, 1);
                                            }
                                        }
                                    }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                GlobalMethods.callLogAPI(userID, mBooleanFail, mBooleanSuccess, "Validate Pass",
                        "Validate pass exit parking API failed", getString(R.string.fragment_passes_screen_str_somthing_wrong));

            }
            // This runs after the try/catch, so the progress is dismissed on success, server
            // error, empty response and JSON parse failure alike.
            GlobalMethods.dismissProgress();
        }

    }

    /**
     * Asks the server for the PayU hashes matching the given parameter string. It fills a
     * PayuHashes object and opens the PayU UI only on success.
     */
    class generateSHA5PayuMoney extends AsyncTask<Void, Void, String> {
        String mStringSha;
        PaymentParams mPaymentParams;

        public generateSHA5PayuMoney(PaymentParams mPaymentParams, String mStringSha) {
            this.mStringSha = mStringSha;
            this.mPaymentParams = mPaymentParams;

            // This overwrites the outer userToken field on every construction, so getBuyDeals
            // created later sees the same value.
            userToken = sharedpreference.getString("pref_user_Token", "");
            System.out.println("mStringSha=" + mStringSha);


        }

        @Override
        protected String doInBackground(Void... arg0) {
            String mStringResult = "";
            try {
                JSONObject mJsonObject = new JSONObject();
                System.out.println("mStringSha--" + mStringSha);
                String URL = "https://service.example/api/generateHash?" + mStringSha + "&status=&reverseHashFromPayU=";
                // Only spaces are escaped. Other characters in mStringSha are sent as they are.
                String trimmedURL = URL.replaceAll(" ", "%20");
                // Unlike the other calls here, this one sends the user token.
                mStringResult = Function.performPostCallWithAutho(trimmedURL, mJsonObject, userToken);
                Log.d("URL", "https://service.example/api/generateHash?" + mStringSha + "&status=&reverseHashFromPayU=");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return mStringResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected void onPostExecute(String mStringResult) {
            super.onPostExecute(mStringResult);
            PayuHashes mPayuHashes = new PayuHashes();
            if (mStringResult != null && !mStringResult.equals("")) {
                GlobalMethods.dismissProgress();
                System.out.println("generateSHA5PayuMoney" + mStringResult);
                try {
                    JSONObject mJsonObject = new JSONObject(mStringResult);
                    // The key is lowercase "message". If it is missing, getString throws and the
                    // SDK is never launched. On any value other than "Success", the hashes are
                    // ignored.
                    if (mJsonObject.getString("message").equals("Success")) {


                        // Keys not listed below are skipped. A hash the server omits stays unset
                        // in PayuHashes.
                        Iterator<String> mIterator = mJsonObject.keys();
                        while (mIterator.hasNext()) {

                            String mStringKey = mIterator.next();
                            switch (mStringKey) {

                                case "payment_hash":
                                    mPayuHashes.setPaymentHash(mJsonObject.getString(mStringKey));
                                    break;
                                case "vas_for_mobile_sdk_hash":
                                    String vasForMobileSdk = mJsonObject.getString(mStringKey);
                                    mPayuHashes.setVasForMobileSdkHash(vasForMobileSdk);
                                    break;
                                case "get_user_cards_hash":
                                    String storedCardHash = mJsonObject.getString(mStringKey);
                                    mPayuHashes.setStoredCardsHash(storedCardHash);
                                    break;
                                case "edit_user_card_hash":
                                    String editCardHash = mJsonObject.getString(mStringKey);
                                    mPayuHashes.setEditCardHash(editCardHash);
                                    break;
                                case "delete_user_card_hash":
                                    String deleteCardHash = mJsonObject.getString(mStringKey);
                                    mPayuHashes.setDeleteCardHash(deleteCardHash);
                                    break;
                                case "save_user_card_hash":
                                    String saveCardHash = mJsonObject.getString(mStringKey);
                                    mPayuHashes.setSaveCardHash(saveCardHash);
                                    break;
                                case "check_offer_status_hash":
                                    String checkOfferStatusHash = mJsonObject.getString(mStringKey);
                                    mPayuHashes.setCheckOfferStatusHash(checkOfferStatusHash);
                                    break;

                                case "payment_related_details_for_mobile_sdk_hash":
                                    // Taken from the server response like the other hashes.
                                    String mobile_sdk_hash = mJsonObject.getString(mStringKey);
                                    System.out.println("hashmobile_sdk-------" + mobile_sdk_hash);
                                    mPayuHashes.setPaymentRelatedDetailsForMobileSdkHash(mobile_sdk_hash);
                                    break;

                            }
                        }
                        launchSdkUI(mPayuHashes);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("dealDATEResult", "empty response");
            }


        }

    }


    /**
     * Fetches a Paytm checksum for the given amount and contact details. It then starts a
     * production Paytm transaction whose success triggers checksum verification.
     */
    class getCheckSumOfPayTM extends AsyncTask<Void, Void, String> {

        String mStringTransactionAmount = "", mStringMobileNo = "", mStringEmail = "";

        public getCheckSumOfPayTM(String mStringEmail, String mStringMobileNo, String mStringTransactionAmount) {
            this.mStringEmail = mStringEmail;
            this.mStringMobileNo = mStringMobileNo;
            this.mStringTransactionAmount = mStringTransactionAmount;
            // These run on the constructing thread before doInBackground. The checksum URL and the
            // later paramMap therefore read the same orderId and customerId.
            initOrderId();
            initCustomerId();

        }

        @Override
        protected String doInBackground(Void... params) {
            String mStringResult = "";
            try {
                JSONObject mJsonObject = new JSONObject();
                // The checksum is computed from these exact values. CALLBACK_URL
                // (mStringCallbackURL + orderId), CHANNEL_ID WAP and the other entries in paramMap
                // below must stay identical to them, or Paytm rejects the checksum.
                mStringResult = Function.performPostCall("https://service.example/api/getChecksum?" + "mId=" + mStringPaytmMerchantId
                        + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount
                        + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite
                        + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=" + mStringEmail + "&mobileNo="
                        + mStringMobileNo, mJsonObject);
                Log.d("URL", "https://service.example/api/getChecksum?" + "mId=" + mStringPaytmMerchantId
                        + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount
                        + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite
                        + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=" + mStringEmail + "&mobileNo=" + mStringMobileNo);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return mStringResult;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected void onPostExecute(String mStringResult) {
            super.onPostExecute(mStringResult);
            if (mStringResult != null && !mStringResult.equals("")) {
                GlobalMethods.dismissProgress();
                System.out.println("checkSUmPaytm" + mStringResult);

                try {
                    JSONObject mJsonObject = new JSONObject(mStringResult);
                    // This always uses the production Paytm service.
                    PaytmPGService Service = PaytmPGService.getProductionService();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("CALLBACK_URL", mStringCallbackURL + orderId);
                    paramMap.put("CHANNEL_ID", "WAP");
                    // A missing CHECKSUMHASH throws JSONException before the payment starts. The
                    // progress is already dismissed at that point.
                    paramMap.put("CHECKSUMHASH", mJsonObject.getString("CHECKSUMHASH"));
                    paramMap.put("CUST_ID", customerId);
                    paramMap.put("EMAIL", mStringEmail);
                    paramMap.put("INDUSTRY_TYPE_ID", mStringIndustrialTypeID);
                    paramMap.put("MID", mStringPaytmMerchantId); // Merchant ID
                    paramMap.put("MOBILE_NO", mStringMobileNo);
                    paramMap.put("ORDER_ID", orderId);
                    paramMap.put("TXN_AMOUNT", mStringTransactionAmount);
                    paramMap.put("WEBSITE", mStringWebsite);

                    // Kept in a field in addition to being passed in paramMap.
                    mStringcheckSum = mJsonObject.getString("CHECKSUMHASH");
                    PaytmOrder Order = new PaytmOrder(paramMap);
                    // The second argument, the certificate, is null.
                    Service.initialize(Order, null);
                    Service.startPaymentTransaction(mActivity, true, true, new PaytmPaymentTransactionCallback() {
                        @Override
                        public void someUIErrorOccurred(String s) {
                            Toast.makeText(mActivity, "Ui/Webview error occured.", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onTransactionResponse(Bundle bundle) {
                            System.out.println(ConsoleMessage.MessageLevel.LOG + "Payment Transaction is successful " + bundle);
                            String mStringStatus = bundle.getString("RESPCODE");
                            // Only RESPCODE "01" leads to server-side verification. Any other code
                            // just shows RESPMSG. With no network, verification is skipped instead
                            // of queued.
                            if (mStringStatus != null && mStringStatus.equals("01")) {
                                if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                                    GlobalMethods.isNetworkConnection(mActivity);
                                } else {
                                    // This passes the orderId field as it is when the callback
                                    // runs. Constructing another getCheckSumOfPayTM first would
                                    // replace it, and verification would then use a different
                                    // order than the one paid.
                                    mVerifyCheckSumAPI = new getVerifyCheckSumAPI(orderId,
                                            bundle.getString("TXNAMOUNT")
                                            , bundle.getString("CURRENCY")
                                            , bundle.getString("TXNID")
                                            , bundle.getString("BANKTXNID")
                                            , bundle.getString("STATUS")
                                            , bundle.getString("RESPCODE")
                                            , bundle.getString("RESPMSG")
                                            , bundle.getString("TXNDATE")
                                            , bundle.getString("GATEWAYNAME")
                                            , bundle.getString("BANKNAME")
                                            , bundle.getString("PAYMENTMODE")
                                            , bundle.getString("CHECKSUMHASH"));
                                    // The three nulls fill the Void varargs; no input is needed.
                                    mVerifyCheckSumAPI.execute(null, null, null);
                                }

                            } else {
                                Toast.makeText(mActivity, bundle.getString("RESPMSG"), Toast.LENGTH_LONG).show();
                            }


                        }

                        @Override
                        public void networkNotAvailable() {


                        }

                        @Override
                        public void clientAuthenticationFailed(String errorMessage) {
                            System.out.println("inErrorMessage-" + errorMessage);
                            Toast.makeText(mActivity, "Client Authentication Failed.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

                        }

                        @Override
                        public void onBackPressedCancelTransaction() {


                        }

                        // Cancellation only shows a toast. No validation or verification follows.
                        @Override
                        public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                            System.out.println("LOGPayment Transaction Failed " + inErrorMessage);
                            Toast.makeText(mActivity, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                        }

                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("dealDATEResult", "empty response");
            }


        }

    }


}
