package com.zalbebex.buypassnow;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.Utils;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuHashes;
import com.razorpay.PaymentResultListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    private getBuyDeals getBuyDeals;
    
    private DealDetailsModel mModelDealDetails;
    
    private String userToken;

    private SharedPreferences sharedpreference;

    private getVerifyCheckSumAPI mVerifyCheckSumAPI;

    private Spinner mSpQuantity;

    private SimpleDateFormat date24Format;

    private String formattedDate = "";

    private long eventMiliSecDate = 0;


    private String mStringUserID = "";
    private String orderId = "";
    private String customerId = "";
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";
    private String mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";

    
    private String mStringCallbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    private String mStringIndustrialTypeID = "Retail109";
    private String mStringWebsite = "PROFESWAP";
    private String mStringcheckSum = "";

    private PaymentParams mPaymentParams;

    private String mStringServerStartTime="";
    private String mStringServerEndTime="";

    class getVerifyCheckSumAPI extends AsyncTask<Void, Void, String> {

        String mStrinOrderID;
        String mStringTanxAmount;
        String mStringCurrency;
        String mStringTanxID;
        String mStringBankTxID;
        String mStringtxnSuccess;
        String mStringResponseCode;
        String mStringResponseMsg;
        String mStringTxnDate;
        String mStringGateWayName;
        String mStringBankName;
        String mStringPaymentMode;
        String mStringHash;

        public getVerifyCheckSumAPI(String mStringOrderID, String mStringTanxAmount, String mStringCurrency, String mStringTanxID, String mStringBankTxID,
                                    String mStringtxnSuccess, String mStringResponseCode, String mStringResponseMsg, String mStringTxnDate,
                                    String mStringGateWayName, String mStringBankName, String mStringPaymentMode, String mStringHash) {
            this.mStrinOrderID = mStringOrderID;
            this.mStringTanxAmount = mStringTanxAmount;
            this.mStringCurrency = mStringCurrency;
            this.mStringTanxID = mStringTanxID;
            this.mStringBankTxID = mStringBankTxID;
            this.mStringtxnSuccess = mStringtxnSuccess;
            this.mStringResponseCode = mStringResponseCode;
            this.mStringResponseMsg = mStringResponseMsg;
            this.mStringTxnDate = mStringTxnDate;
            this.mStringGateWayName = mStringGateWayName;
            this.mStringBankName = mStringBankName;
            this.mStringPaymentMode = mStringPaymentMode;
            this.mStringHash = mStringHash;
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("mId", mStringPaytmMerchantId);
                mJsonObject.put("orderId", orderId);
                mJsonObject.put("txnAmount", mStringTanxAmount);
                mJsonObject.put("currancy", mStringCurrency);
                mJsonObject.put("txtId", mStringTanxID);
                mJsonObject.put("bankTxtId", mStringBankTxID);
                mJsonObject.put("txnSuccess", mStringtxnSuccess);
                mJsonObject.put("respcode", mStringResponseCode);
                mJsonObject.put("respmsg", mStringResponseMsg);
                mJsonObject.put("txnDate", mStringTxnDate);
                mJsonObject.put("gateWayName", mStringGateWayName);
                mJsonObject.put("bankName", mStringBankName);
                mJsonObject.put("paymentMode", mStringPaymentMode);
                mJsonObject.put("checksumhash", mStringHash);
                mJsonObject.put("passId", mModelDealDetails.get$id());


                GlobalMethods.Print("mJsonObject-" + mJsonObject.toString());
                Log.d("URL", "https://passes.example/api/getVerifyChecksum");
                String result = Function.performPostCall("https://passes.example/api/getVerifyChecksum", mJsonObject);

                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
           
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_verifying_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();
                GlobalMethods.Print("getVerifyCheckSumAPI" + result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    if (mJsonObject.optString("TransactionId") != null && !mJsonObject.optString("TransactionId").equalsIgnoreCase("")) {
                        mStringPAYTMTransactionId = mJsonObject.getString("TransactionId");
                    }
                    if (mJsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        mStringPaymentTransactionId = mStringTanxID;
                        Date date = new Date();
                        Calendar calendar1 = Calendar.getInstance();
                        if (mModelDealDetails != null) {
                            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    int item = Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim());

                                    if (item >= 1) {
                                        eventMiliSecDate = calendar1.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(date);
                                        String mStringTobeShownTime = formattedDate + "T" + mStringCurrentTime;
                                        String mStringServerStartTimeWithDate = formattedDate + "T" + mStringServerStartTime;
                                        String mStringServerEndTimeWithDate = formattedDate + "T" + mStringServerEndTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {

                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), mStringTobeShownTime, mStringServerStartTimeWithDate, mStringServerEndTimeWithDate);
                                            getBuyDeals.execute(null, null, null);

                                        }


                                    } else {
                                        GlobalMethods.Print("Please select quantity");
                                    }
                                }

                            } else {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    int item = Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim());

                                    if (item >= 1) {
                                        eventMiliSecDate = calendar1.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(date);
                                        String mStringTobeShownTime = formattedDate + "T" + mStringCurrentTime;
                                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {

                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), mStringTobeShownTime, mStringTobeShownTime, mStringTobeShownTime);
                                            getBuyDeals.execute(null, null, null);
                                            GlobalMethods.callLogAPI(mStringUserID, true, true, "Buy Deals", "PayTM payment successful", "PayTM payment successful buying deals");
                                        }


                                    } else {
                                        GlobalMethods.Print("Please select quantity");
                                    }
                                }

                            }
                        }
                    } else {
                        Toast.makeText(DealDetailsScreenActivity.this, "Please contact BPN.", Toast.LENGTH_LONG).show();
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Buy Deals", "PayTM payment failed", "PayTM payment failed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                

                GlobalMethods.Print("Error-getVerifyCheckSumAPI");
            }
        }
    }

    private String mStringPaymentMode = "";
    private String mStringPaymentTransactionId = "";
    private String mStringPAYTMTransactionId = "";

    class getCheckSumOfPayTM extends AsyncTask<Void, Void, String> {

        String mStringTransactionAmount = "";
        String mStringMobileNo = "";
        String mStringEmail = "";

        public getCheckSumOfPayTM(String mStringEmail, String mStringMobileNo, String mStringTransactionAmount) {
            this.mStringEmail = mStringEmail;
            this.mStringMobileNo = mStringMobileNo;
            this.mStringTransactionAmount = mStringTransactionAmount;
            initOrderId();
            initCustomerId();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                JSONObject mJsonObject = new JSONObject();

                String result = Function.performPostCall("https://passes.example/api/getChecksum?mId=" + mStringPaytmMerchantId + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=" + mStringEmail + "&mobileNo=" + mStringMobileNo, mJsonObject);

                Log.e("URL", "https://passes.example/api/getChecksum?mId=" + mStringPaytmMerchantId + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=" + mStringEmail + "&mobileNo=" + mStringMobileNo);
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
           
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();
                GlobalMethods.Print("checkSUmPaytm" + result);

                try {
                    JSONObject mJsonObject = new JSONObject(result);

                    PaytmPGService Service = PaytmPGService.getProductionService();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("CALLBACK_URL", mStringCallbackURL + orderId);
                    paramMap.put("CHANNEL_ID", "WAP");
                    paramMap.put("CHECKSUMHASH", mJsonObject.getString("CHECKSUMHASH"));
                    paramMap.put("CUST_ID", customerId);
                    paramMap.put("EMAIL", mStringEmail);
                    paramMap.put("INDUSTRY_TYPE_ID", mStringIndustrialTypeID);
                    paramMap.put("MID", mStringPaytmMerchantId);
                    paramMap.put("MOBILE_NO", mStringMobileNo);
                    paramMap.put("ORDER_ID", orderId);
                    paramMap.put("TXN_AMOUNT", mStringTransactionAmount);
                    paramMap.put("WEBSITE", mStringWebsite);
                    mStringcheckSum = mJsonObject.getString("CHECKSUMHASH");
                    PaytmOrder Order = new PaytmOrder(paramMap);
                    Service.initialize(Order, null);

                    Service.startPaymentTransaction(DealDetailsScreenActivity.this, true, true, new PaytmPaymentTransactionCallback() {
                        @Override
                        public void onTransactionResponse(Bundle bundle) {

                            Log.e("PayTM Trans Response: ", bundle.getString("RESPCODE"));

                            if (bundle.getString("RESPCODE") != null && bundle.getString("RESPCODE").equals("01")) {
                                if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                    GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                } else {
                                    mVerifyCheckSumAPI = new getVerifyCheckSumAPI(orderId, bundle.getString("TXNAMOUNT"), bundle.getString("CURRENCY"), bundle.getString("TXNID"), bundle.getString("BANKTXNID"), bundle.getString("STATUS"), bundle.getString("RESPCODE"), bundle.getString("RESPMSG"), bundle.getString("TXNDATE"), bundle.getString("GATEWAYNAME"), bundle.getString("BANKNAME"), bundle.getString("PAYMENTMODE"), bundle.getString("CHECKSUMHASH"));
                                    mVerifyCheckSumAPI.execute(null, null, null);
                                }

                            } else {
                                Log.e("PayTM Trans Msg: ", bundle.getString("RESPMSG"));
                                Toast.makeText(DealDetailsScreenActivity.this, bundle.getString("RESPMSG"), Toast.LENGTH_LONG).show();
                                GlobalMethods.callLogAPI(mStringUserID, true, true, "Buy Deals", "PayTM Trans Msg", bundle.getString("RESPMSG"));
                            }

                        }

                        // Called when no network is available
                        @Override
                        public void networkNotAvailable() {

                        }

                        @Override
                        public void clientAuthenticationFailed(String s) {
                            GlobalMethods.Print("inErrorMessage-" + s);
                            Toast.makeText(DealDetailsScreenActivity.this, "Client Authentication Failed.", Toast.LENGTH_LONG).show();
                        }

                        // This method is called when an error occurs
                        // during loading of any web page
                        @Override
                        public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

                        }

                        // If user press back button or cancel button
                        // during any transaction, it will call this method for cancel transaction.
                        @Override
                        public void onBackPressedCancelTransaction() {

                        }

                        // Called when the transaction is cancelled or fails
                        @Override
                        public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                            GlobalMethods.Print("LOGPayment Transaction Failed " + inErrorMessage);
                            Toast.makeText(DealDetailsScreenActivity.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                        }

                        // Called when an error occurs in the payment UI or web view
                        @Override
                        public void someUIErrorOccurred(String inErrorMessage) {
                            Toast.makeText(DealDetailsScreenActivity.this, "Ui/Webview error occured.", Toast.LENGTH_LONG).show();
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

    class generateSHA5PayuMoney extends AsyncTask<Void, Void, String> {

        String mStringSha;
        PaymentParams mPaymentParams;

        public generateSHA5PayuMoney(PaymentParams mPaymentParams, String sha) {
            this.mStringSha = sha;
            this.mPaymentParams = mPaymentParams;
            userToken = sharedpreference.getString("pref_user_Token",
                    "");
            GlobalMethods.Print("mStringSha=" + sha);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                JSONObject mJsonObject = new JSONObject();
                GlobalMethods.Print("mStringSha--" + mStringSha);

                String result = Function.performPostCallWithAutho("https://passes.example/api/generateHash?" + mStringSha + "&status=&reverseHashFromPayU=", mJsonObject, userToken);
                Log.d("URL", "https://passes.example/api/generateHash?" + mStringSha + "&status=&reverseHashFromPayU=");
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
           
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PayuHashes payuHashes = new PayuHashes();
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();
                GlobalMethods.Print("generateSHA5PayuMoney" + result);

                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    if (mJsonObject.getString("message").equals("Success")) {

                        Iterator<String> iterator = mJsonObject.keys();
                        String str = "";
                        while (iterator.hasNext()) {
                            str = iterator.next();
                            switch (str) {
                                case "payment_hash":
                                    payuHashes.setPaymentHash(mJsonObject.getString(str));
                                    break;
                                case "get_user_cards_hash":
                                    payuHashes.setStoredCardsHash(mJsonObject.getString(str));
                                    break;
                                case "save_user_card_hash":
                                    payuHashes.setSaveCardHash(mJsonObject.getString(str));
                                    break;
                                case "delete_user_card_hash":
                                    payuHashes.setDeleteCardHash(mJsonObject.getString(str));
                                    break;
                                case "edit_user_card_hash":
                                    payuHashes.setEditCardHash(mJsonObject.getString(str));
                                    break;
                                case "vas_for_mobile_sdk_hash":
                                    payuHashes.setVasForMobileSdkHash(mJsonObject.getString(str));
                                    break;
                                case "payment_related_details_for_mobile_sdk_hash":
                                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(mJsonObject.getString(str));
                                    break;
                                case "check_offer_status_hash":
                                    payuHashes.setCheckOfferStatusHash(mJsonObject.getString(str));
                                    break;
                            }
                        }

                        launchSdkUI(payuHashes);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                

                Log.d("dealDATEResult", "empty response");

            }
        }
    }
}
