/*
 * Shows one wallet pass that arrives in the launching Intent, and lets the user either redeem it
 * outright or pay an amount before the purchase is recorded. onCreate fills the labels from the
 * pass and counts the days left until it expires. The Redeem button asks for confirmation and then
 * runs redeemCoupon. The paid path starts in openRedeemDialog, which derives the amounts, then
 * goes through paymentOption and continueToBuy. Cash goes straight to getBuyDeals. PayU fetches
 * hashes, opens the SDK screen and returns through onActivityResult and sendTransactionDetails.
 * Paytm fetches a checksum, runs the gateway and verifies through getVerifyCheckSumAPI. These
 * steps hand data to each other only through activity fields, so each field must be set before the
 * next task reads it.
 */
package com.zalbebex.buypassnow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.Utils;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in the fields declared at the bottom of the class. The inner AsyncTasks read
 * and write those fields directly rather than taking parameters, so values persist between tasks
 * for as long as this activity instance lives.
 */
public class DealDetailsScreenWallet extends Activity {
    ImageView mIvDealBack;
    TextView mTvDealTitle;
    TextView mTvDealPhoneNo;
    TextView mTvDealWebsite;
    TextView mTvBoughtDetails;
    TextView mTextViewRemainingCount;
    TextView mTextViewUtilizationLimit;
    TextView mTextViewBuyWalletBusinessName;
    TextView mTextViewBuyWalletChildDealName;
    TextView mTextViewBuyWalletParentDealName;
    TextView mTextViewBuyWalletExpDate;
    TextView mTextViewRedeem;
    TextView mTvAddress;
    TextView mTvPassesLeft;
    TextView mTvMiles;

    View mViewDividerStartTime;
    TextView mTvBoughtRemaingTime;

    TextView mIvShare;
    ScrollView mScrollViewMain;
    /**
     * Assigned only by getDealsDetailsAPI.onPostExecute from the deal JSON, and null until that
     * task has run.
     */
    private DealDetailsModel mModelDealDetails;
    RelativeLayout mRLayoutEventDate;
    /**
     * A new Dialog is created on every openRedeemDialog call, and both its close label and its
     * save button dismiss it.
     */
    private Dialog mDialogRedeemAmount;

    /**
     * The prefBPN file supplies the login data used here: user UID, token, first name, email,
     * mobile number and the pref_isLoginwithFB flag that chooses which name and email keys are
     * read.
     */
    SharedPreferences sharedpreference;
    /**
     * Read only for pref_selcted_country_name inside getDealsDetailsAPI.
     */
    SharedPreferences preference;
    SharedPreferences sharedpreferencesLatlang;
    /**
     * Parses server timestamps written as year-month-day, a literal T, then 24-hour time.
     * getBuyDeals also uses it to format the current moment for the buy request.
     */
    private SimpleDateFormat formDate;
    private SimpleDateFormat toDate;
    /**
     * Same shape as formDate, but with hh, the 12-hour hour field. Its parsed results are printed
     * with toTime.
     */
    private SimpleDateFormat formTime;
    private SimpleDateFormat toTime;
    /**
     * Formats the expiry label as an abbreviated month, the day and the year.
     */
    private SimpleDateFormat df;
    /**
     * Whole-number amounts set when the amount dialog is saved: the typed amount, the part removed
     * by the pass value, and, on the lines below, the remainder. getBuyDeals sends all three.
     */
    private BigInteger coupon_amount; private BigInteger discounted_amount;
    /**
     * Holds the same value as total_amount. PayU's amount is taken from this field, while Paytm
     * takes totalPrice, which is the same total as text.
     */
    private BigInteger discountedPrice;
    private BigInteger total_amount;
    /**
     * Set by getDealsDetailsAPI to the 12-hour text of a time parsed from the deal JSON.
     */
    private String newstartTime;
    /**
     * Request code that onActivityResult compares against, next to the request code 100 used for
     * the PayU screen.
     */
    public static int BUYRQUESTCODE = 135;
    /**
     * The pass being shown, read from the Intent extra. onCreate skips filling the screen when it
     * is null, but redeemCoupon, getBuyDeals, sendTransactionDetails and getVerifyCheckSumAPI call
     * its getters without a check, so they need it set.
     */
    Model_Passes model_passes;

    /**
     * Sets up the formatters, preferences, views and click handlers, then fills the screen from
     * model_passes. The network tasks are started later by user actions, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting a window feature must happen before setContentView. Requesting it after the
        // content is set throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_details_wallet);

        // Each formatter uses the default locale and time zone, so server times are read as
        // device-local. Any change to these patterns must match what the server sends.
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        toDate = new SimpleDateFormat("dd-MMM-yyyy");
        formTime = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        toTime = new SimpleDateFormat("hh:mm a");
        date24Format = new SimpleDateFormat("HH:mm:ss");
        df = new SimpleDateFormat("MMM dd, yyyy");
        buyFormat = new SimpleDateFormat("yyyy-MM-dd");
        compareDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // All three preference files are private to the app. An absent key returns the default
        // given at each read, which here is usually an empty string.
        sharedpreference = getSharedPreferences("prefBPN",
                Context.MODE_PRIVATE);
        preference = getSharedPreferences("PREFERENCE",
                Context.MODE_PRIVATE);
        sharedpreferencesLatlang = getSharedPreferences("pref_latlang",
                Context.MODE_PRIVATE);
        // Null when the launching Intent lacks this extra. The block at the end of onCreate then
        // sets no labels and leaves the scroll view as the layout defines it.
        model_passes=(Model_Passes)getIntent().getSerializableExtra("modelPassesuseNow");

        // Each lookup depends on an id in activity_deal_details_wallet. A missing id returns null,
        // which fails only when that view is first used.
        mIvDealBack = (ImageView) findViewById(R.id.deal_details_screen_wallet_iv_header_back);
        mTvDealTitle = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_header_title);
        mTvDealPhoneNo = ( TextView) findViewById(R.id.deal_details_screen_wallet_tv_call);
        mTvDealWebsite = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_website);
        mTvBoughtDetails = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_boughtdetails);
        // The remaining-count label is the view whose id ends in eventdate. It shows the pass's
        // balance counter, not an event date.
        mTextViewRemainingCount =  findViewById(R.id.deal_details_screen_wallet_tv_label_eventdate);
        mTextViewUtilizationLimit =  findViewById(R.id.deal_details_screen_wallet_tv_utilization_limit);
        mTextViewBuyWalletBusinessName = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_bought_wallet_businessname);
        mTextViewBuyWalletChildDealName = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_bought_wallet_childdealname);
        mTextViewBuyWalletParentDealName = (TextView)findViewById(R.id.deal_details_screen_wallet_tv_bought_wallet_parentdealname);
        mTextViewBuyWalletExpDate = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_bought_wallet_expirydate);
        mTextViewRedeem = (TextView) findViewById(R.id.deal_details_screen_wallet_textview_redeem);
        mTvAddress = (TextView)findViewById(R.id.deal_details_screen_wallet_tv_address);
        mTvPassesLeft = ( TextView) findViewById(R.id.deal_details_screen_wallet_tv_passes_left);
        mTvMiles = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_miles);
        mTvBoughtRemaingTime = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_remainingtime);
        mViewDividerStartTime = findViewById(R.id.deal_details_screen_wallet_view_start_time);
        mIvShare = (TextView) findViewById(R.id.deal_details_screen_wallet_tv_header_share);
        mScrollViewMain = (ScrollView) findViewById(R.id.deal_details_screen_wallet_scroll_main);

        // These containers are looked up and stored, but only the text views inside them are
        // changed in this file.
        mRLayoutAddress = (RelativeLayout) findViewById(R.id.deal_details_screen_wallet_rl_address);
        mRLayoutCall = (RelativeLayout) findViewById(R.id.deal_details_screen_wallet_rl_call);
        mRLayoutWebsite = (RelativeLayout) findViewById(R.id.deal_details_screen_wallet_rl_website);
        mRLayoutBoughtDetails = (RelativeLayout)findViewById(R.id.deal_details_screen_wallet_rl_event_boughtdetails);
        mRLayoutEventDate = (RelativeLayout)findViewById(R.id.deal_details_screen_wallet_rl_date_calendar);
        mRLayoutUtilizationLimit =  findViewById(R.id.deal_details_screen_wallet_rl_utilization_limit);
        mLLayoutBuyOther = (LinearLayout) findViewById(R.id.deal_details_screen_wallet_ll_buy_other);
        mLLayoutBuyWallet = ( LinearLayout) findViewById(R.id.deal_details_screen_wallet_ll_buy_wallet);

        // An empty string means no stored UID. That empty value is then sent as userId in the
        // redeem and buy URLs.
        mStringUserID = sharedpreference.getString(
                "pref_user_UID", "");
        // generateSHA5PayuMoney reads this token again from preferences when it is constructed and
        // sends it with its authorized request.
        userToken = sharedpreference.getString("pref_user_Token", "");

        // Returns RESULT_OK with intent_isApplyFilter set to true before finishing. Leaving
        // through onBackPressed instead, as the success dialogs do, sets no result.
        mIvDealBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GlobalMethods.hide_keyboard(DealDetailsScreenWallet.this);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("intent_isApplyFilter", true);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        // The confirmation dialog cannot be cancelled by tapping outside it. Only Yes starts
        // redeemCoupon, which redeems the pass with a single request and no payment step.
        mTextViewRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenWallet.this);
                builder.setMessage("Do you want to Redeem?");
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // A new task instance is needed on each tap, because an AsyncTask
                                // can be executed only once. The three nulls fill the Void
                                // varargs.
                                new redeemCoupon().execute(null, null, null);
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        if (model_passes!=null) {
            // The Redeem action is shown only when the pass reports iswIsRedeem as true. Otherwise
            // it is removed from the layout and takes no space.
            if (model_passes.iswIsRedeem()){
                mTextViewRedeem.setVisibility(View.VISIBLE);
            }else {
                mTextViewRedeem.setVisibility(View.GONE);
            }
            mTvDealTitle.setText(model_passes.get_BusinessTitle());
            mTvBoughtDetails.setText(model_passes.get_BusinessTitle());
            mTextViewBuyWalletBusinessName.setText(model_passes.getwShowDescription());
            mTextViewBuyWalletChildDealName.setText(model_passes.getwDealTitle());
            mTvAddress.setText( model_passes.get_LocationName());
            mTvDealPhoneNo.setText(model_passes.getwPhoneNo());
            mTvDealWebsite.setText(model_passes.getwWebsite());
            // Both counters are shown as plain text after a fixed label. For example, a balance
            // counter of 3 reads Remaining Coupon Count - 3.
            mTextViewRemainingCount.setText("Remaining Coupon Count - "+model_passes.getwBalanceCounter());
            mTextViewUtilizationLimit.setText("Utilization Limit - "+model_passes.getwCounter());
            // dateend stays null when getwValidateUpto does not match formDate. The expiry label
            // then keeps its layout text, and the days-left label shows NA.
            Date dateend = null;
            try {
                dateend = formDate.parse(model_passes.getwValidateUpto());
                mTextViewBuyWalletParentDealName.setText("Expiry Date - "+df.format(dateend));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // There are three outcomes: an unparsed expiry shows NA, an expiry already in the past
            // shows 0 Days Left in red, and anything later shows a rounded-up day count.
            if (dateend == null) {
                mTvBoughtRemaingTime.setText(strNotAvailable);
            } else if(dateend.before(Calendar.getInstance().getTime())){
                mTvBoughtRemaingTime.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.red_light));
                mTvBoughtRemaingTime.setText("0 Days Left");

            }else{
                // Subtracting one second from now and adding one to the whole-day quotient rounds
                // the count up. An expiry 36 hours ahead gives 129,601,000 ms, which is 1 day by
                // integer division, so the label reads 2 Days Left. An expiry 10 minutes ahead
                // reads 1 Days Left.
                long todaysdate = System.currentTimeMillis()-1000;
                long difference = dateend.getTime() - todaysdate;
                long days = difference / (1000 * 60 * 60 * 24) + 1;
                // Five or more days are shown in blue, and fewer days are shown in red.
                if (days >= 5) {
                    mTvBoughtRemaingTime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_text));
                } else {
                    mTvBoughtRemaingTime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light));
                }
                mTvBoughtRemaingTime.setText(days + " Days Left");
            }

            // The scroll view is made visible only after the labels are filled, and only when a
            // pass was supplied.
            mScrollViewMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the amount dialog. On save it turns the typed amount and the pass value into a
     * payable total, then either opens paymentOption or shows an alert.
     */
    private void openRedeemDialog() {
        mDialogRedeemAmount = new Dialog(this);
        // This sets the soft input mode on the activity's window, not on the dialog's window, so
        // the activity keeps its keyboard hidden while the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mDialogRedeemAmount.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogRedeemAmount.setContentView(R.layout.gifted_pass_amount_dialog);
        mDialogRedeemAmount.setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Makes the dialog span the screen width and only as tall as its content. The call comes
        // after setContentView so that it applies to the inflated layout.
        mDialogRedeemAmount.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Despite its name, tvFriendName is the header cancel view. Tapping it only dismisses the
        // dialog and leaves the amount fields unchanged.
        TextView tvFriendName = (TextView) mDialogRedeemAmount.findViewById(R.id.popup_confirmation_tv_header_cancel);
        final EditText mEtAmount = (EditText) mDialogRedeemAmount.findViewById(R.id.gifted_pass_amount_dialog_et_amount);
        Button btnSave = (Button) mDialogRedeemAmount.findViewById(R.id.gifted_pass_amount_dialog_buttton_save);

        tvFriendName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogRedeemAmount.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the input is checked, so either error alert appears on
                // its own, and the user has to reopen the dialog to try again.
                mDialogRedeemAmount.dismiss();
                // getText().toString() is never null, so the empty-string comparison is the check
                // that actually rejects blank input.
                if (mEtAmount.getText().toString()!=null&&!mEtAmount.getText().toString().equalsIgnoreCase("")) {
                     coupon_amount = new BigInteger(mEtAmount.getText().toString());
                    // getwValue() is the discount percentage of the pass
                    discounted_amount = coupon_amount.multiply(new BigInteger(model_passes.getwValue())).divide(new BigInteger("100"));
                    total_amount = coupon_amount.subtract(discounted_amount);
                    Log.d("couponamount",String.valueOf(coupon_amount));
                    Log.d("discountedamount",String.valueOf(discounted_amount));
                    Log.d("totalamount",String.valueOf(total_amount));
                    // The total is stored twice: as text for the Paytm checksum request, and as a
                    // BigInteger for the PayU amount.
                    totalPrice = String.valueOf(total_amount);
                    discountedPrice = total_amount;
                    // signum is 1 only for a positive total. A value of 100 gives a total of 0,
                    // and values above 100 or a negative amount give a negative total; both get
                    // the alert instead of the payment sheet.
                    if (total_amount.signum() ==1) {
                        paymentOption();
                    }else {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DealDetailsScreenWallet.this);
                        builder.setMessage("Amount should be grater than 0");
                        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();

                    }

                } else {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DealDetailsScreenWallet.this);
                    builder.setMessage("Amount should not be empty");
                    builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        mDialogRedeemAmount.show();
    }



    /**
     * Sends the Paytm transaction fields from onTransactionResponse to the server for checking.
     * When isSuccess comes back true, it stores the gateway transaction id and runs getBuyDeals.
     */
    class getVerifyCheckSumAPI extends AsyncTask<Void, Void, String> {

        /**
         * Copies of the gateway response. The request body reads the activity's orderId field
         * instead of mStrinOrderID; both hold the same value when this task is built from
         * onTransactionResponse.
         */
        String mStrinOrderID, mStringTanxAmount, mStringCurrency, mStringTanxID,
                mStringBankTxID, mStringtxnSuccess, mStringResponseCode,
                mStringResponseMsg, mStringTxnDate, mStringGateWayName,
                mStringBankName, mStringPaymentMode, mStringHash;

        public getVerifyCheckSumAPI(String strinOrderID,
                                    String stringTanxAmount, String stringCurrency,
                                    String stringTanxID, String stringBankTxID,
                                    String stringtxnSuccess, String stringResponseCode,
                                    String stringResponseMsg, String stringTxnDate,
                                    String stringGateWayName, String stringBankName,
                                    String stringPaymentMode, String stringHash) {

            this.mStrinOrderID = strinOrderID;
            this.mStringTanxAmount = stringTanxAmount;
            this.mStringCurrency = stringCurrency;
            this.mStringTanxID = stringTanxID;
            this.mStringBankTxID = stringBankTxID;
            this.mStringtxnSuccess = stringtxnSuccess;
            this.mStringResponseCode = stringResponseCode;
            this.mStringResponseMsg = stringResponseMsg;
            this.mStringTxnDate = stringTxnDate;
            this.mStringGateWayName = stringGateWayName;
            this.mStringBankName = stringBankName;
            this.mStringPaymentMode = stringPaymentMode;
            this.mStringHash = stringHash;
        }

        @Override
        protected String doInBackground(Void... params) {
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
                // passId ties the verification to this pass. It is the same get_ID value that
                // sendTransactionDetails adds for PayU.
                mJsonObject.put("passId",model_passes.get_ID());
                System.out.println("mJsonObject-" + mJsonObject.toString());
                Log.d("URL", "https://passes.example/api/getVerifyChecksum");
                return Function.performPostCall(
                        "https://passes.example/api/getVerifyChecksum", mJsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string tells onPostExecute that the call failed. onPostExecute treats an
            // empty result and a null result the same way.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenWallet.this, getString(R.string.deal_detail_screen_str_verifying_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed in both branches, before any parsing is done.
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();
                System.out.println("getVerifyCheckSumAPI" + result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // getString throws JSONException when isSuccess is missing, which jumps to the
                    // catch. The comparison ignores case, so True or TRUE also passes.
                    String mStringMsg = mJsonObject.getString("isSuccess");
                    if (mStringMsg.equalsIgnoreCase("true")) {

                        // The Paytm TXNID becomes the transactionId query parameter of the buy
                        // request.
                        mStringPaymentTransactionId = mStringTanxID;
                        Date date = new Date();
                        Calendar instance = Calendar.getInstance();
                        String time = date24Format.format(date);
                        String startDateTime = formattedDate + "T" + time;
                        // When offline, GlobalMethods.isNetworkConnection is called instead of
                        // starting getBuyDeals.
                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenWallet.this)) {
                            GlobalMethods.isNetworkConnection(DealDetailsScreenWallet.this);
                        } else {
                            // A fresh getBuyDeals is built here, because an AsyncTask runs only
                            // once and its constructor captures the current time and the deal id
                            // at this moment.
                            getBuyDeals = new getBuyDeals();
                            getBuyDeals.execute(null, null, null);
                        }
                    } else {
                        Toast.makeText(DealDetailsScreenWallet.this,
                                "Please contact BPN.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                System.out.println("Error-getVerifyCheckSumAPI");
                Toast.makeText(DealDetailsScreenWallet.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Forwards the PayU response JSON, with passId added, to the transaction-details endpoint,
     * then runs getBuyDeals whichever way the server answers, as long as the reply parses.
     */
    class sendTransactionDetails extends AsyncTask<Void, Void, String> {
        JSONObject mJsonObjectPayment;

        public sendTransactionDetails(JSONObject mJsonObject) {
            this.mJsonObjectPayment = mJsonObject;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // passId is added to the same JSONObject that onActivityResult passed in, so that
                // object is modified in place.
                mJsonObjectPayment.put("passId",model_passes.get_ID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = Function.performPostCall(
                    "https://passes.example/api/passes/PutTransactionDetails",
                    mJsonObjectPayment);
            Log.d("URL", "https://passes.example/api/passes/PutTransactionDetails");


            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenWallet.this, getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("sendTransactionDetails" + result);
                GlobalMethods.dismissProgress();
                try {
                    JSONObject jObj = new JSONObject(result);

                    String msgOnSuccess = jObj.getString("isSuccess");
                    // Both outcomes can lead to getBuyDeals. An isSuccess of true buys directly.
                    // Otherwise the capitalized IsSuccess key is read and the buy runs when it is
                    // false. If IsSuccess is missing, getString throws and the catch ends the flow
                    // without a buy.
                    if (msgOnSuccess.equalsIgnoreCase("true")) {

                        // The PayU response's id becomes the transaction id sent with the buy
                        // request. getString throws if id is absent, and the buy is then skipped.
                        mStringPaymentTransactionId = mJsonObjectPayment
                                .getString("id");
                        Date date = new Date();
                        Calendar instance = Calendar.getInstance();
                        eventMiliSecDate = instance.getTimeInMillis();
                        String time = date24Format.format(date);
                        String startDateTime = formattedDate + "T" + time;
                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenWallet.this)) {
                            GlobalMethods.isNetworkConnection(DealDetailsScreenWallet.this);
                        } else {
                            getBuyDeals = new getBuyDeals();
                            getBuyDeals.execute(null, null, null);
                        }
                    } else {
                        String msgOnFailure = jObj.getString("IsSuccess");
                        if (msgOnFailure.equalsIgnoreCase("false")) {
                            mStringPaymentTransactionId = mJsonObjectPayment
                                    .getString("id");
                            Date date = new Date();
                            Calendar instance = Calendar.getInstance();
                            eventMiliSecDate = instance.getTimeInMillis();
                            String time = date24Format.format(date);
                            String startDateTime = formattedDate + "T" + time;
                            if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenWallet.this)) {
                                GlobalMethods.isNetworkConnection(DealDetailsScreenWallet.this);
                            } else {
                                getBuyDeals = new getBuyDeals();
                                getBuyDeals.execute(null, null, null);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(DealDetailsScreenWallet.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows a bottom sheet with the three payment choices, with Cash preselected. Pay hides the
     * sheet and calls continueToBuy, which reads the checked radio button from the fields set
     * here.
     */
    public void paymentOption() {
        // The layout is inflated without a parent. setContentView below supplies that parent,
        // which BottomSheetBehavior.from needs.
        dialogView = getLayoutInflater().inflate(R.layout.popup_payment_option, null, false);

        mRadioGroupPayment = (RadioGroup) dialogView.findViewById(R.id.popup_payment_option_radiogroup_payment);

        mRadioButtonPaymentByCash = (RadioButton) dialogView
                .findViewById(R.id.popup_payment_option_radiobutton_payment_by_cash);
        mRadioButtonPaymentByPayUBiz = (RadioButton) dialogView
                .findViewById(R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        mRadioButtonPaymentByPaytm = (RadioButton) dialogView
                .findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm);

        Button btnCancel = (Button) dialogView.findViewById(R.id.popup_payment_option_buttton_cancel);
        Button btnPayment = (Button) dialogView.findViewById(R.id.popup_payment_option_buttton_payment);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the sheet and leaves the amounts and payment fields as they
                // are.
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        mRadioButtonPaymentByCash.setChecked(true);
        mRadioButtonPaymentByCash.setVisibility(View.VISIBLE);
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is hidden before continueToBuy runs. The radio fields still refer to
                // the inflated views, so the selection can still be read after hiding.
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                continueToBuy();
            }
        });

        // A new dialog is created on every call. The behavior is taken from the parent that
        // setContentView gives dialogView, so it has to be read after that call; getParent returns
        // null before it.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(dialogView);
        mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        mBottomSheetDialog.show();

        // Clears the field when the sheet goes away, so the activity does not hold a closed
        // dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Branches on the checked radio id. Cash buys at once. PayU prepares payment params and starts
     * the hash request that leads to the SDK screen. Paytm needs a stored mobile number and email
     * before it requests a checksum.
     */
    private void continueToBuy() {

        int mIntCheckedRedioButtonId = mRadioGroupPayment.getCheckedRadioButtonId();

        // Cash sends an empty transaction id and the mode text ByCash to the buy endpoint, with no
        // gateway step.
        if (mIntCheckedRedioButtonId == mRadioButtonPaymentByCash.getId()) {
            mStringPaymentMode = "ByCash";
            mStringPaymentTransactionId = "";
            Date date = new Date();
            Calendar instance = Calendar.getInstance();
            // Without a pass, choosing Cash does nothing, and no message is shown.
            if (model_passes != null) {
                eventMiliSecDate = instance.getTimeInMillis();
                String time = date24Format.format(date);
                String startDateTime = formattedDate + "T" + time;
                String mStringparkingStartTime = formattedDate + "T" + mStringServerStartTime;
                String mStringparkingEndTime = formattedDate + "T" + mStringServerEndTime;

                if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenWallet.this)) {
                    GlobalMethods.isNetworkConnection(DealDetailsScreenWallet.this);
                } else {
                    getBuyDeals = new getBuyDeals();
                    getBuyDeals.execute(null, null, null);

                    // cancel the purchase if the server does not answer within 20 seconds
                    new Thread() {
                        // get with a timeout blocks only this helper thread, never the UI thread.
                        // It returns early if the task finishes within 20,000 ms, and its result
                        // is discarded.
                        public void run() {
                            try {
                                getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                            } catch (TimeoutException e) {
                                // cancel and the alert have to run on the main thread, hence
                                // runOnUiThread. After cancel(true), the task's onCancelled runs
                                // instead of onPostExecute.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBuyDeals.cancel(true);
                                        GlobalMethods.showAlert(DealDetailsScreenWallet.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                    }
                                });
                            } catch (InterruptedException e) {
                                // An exception thrown inside doInBackground arrives here as an
                                // ExecutionException and is only printed.
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }

                    }.start();
                }
            }

        } else if (mIntCheckedRedioButtonId == mRadioButtonPaymentByPayUBiz.getId()) {
            System.out.println("Payment By PayuMoney");
            mStringPaymentMode = "PayuMoney";
            // Sets mStringTransactionIdRandom, which is then used as the PayU txnid.
            initTransactionId();
            mPaymentParams = new PaymentParams();
            String mFirstName = "";
            String mEmail = "";
            // When pref_isLoginwithFB is true, the name and email come from the pref_fb_ keys;
            // otherwise they come from the pref_user_ keys. The chosen pair goes into the payment
            // params and the user credentials.
            boolean isLogin = sharedpreference.getBoolean(
                    "pref_isLoginwithFB", false);
            if (isLogin) {
                mFirstName = sharedpreference.getString(
                        "pref_fb_firstname", "");
                mEmail = sharedpreference.getString(
                        "pref_fb_email", "");

            } else {
                mFirstName = sharedpreference.getString(
                        "pref_user_firstname", "");
                mEmail = sharedpreference.getString(
                        "pref_user_email", "");

            }
            // The user credentials take the form merchant key, a colon, then the email. For key K
            // and email a@b this gives K:a@b.
            mStringPayuBizUserCredentials = mStringPayuBizMerchantKey + ":"
                    + mEmail;
            mPaymentParams.setKey(mStringPayuBizMerchantKey);
            // The amount is the decimal text of discountedPrice, so the total of 213 from the
            // worked amount example is sent as 213.
            mPaymentParams.setAmount(""+discountedPrice);
            mPaymentParams.setTxnId(mStringTransactionIdRandom);
            mPaymentParams.setTxnId(mStringTransactionIdRandom);
            mPaymentParams.setProductInfo(model_passes.getwDealTitle());
            mPaymentParams.setEmail(mEmail);
            mPaymentParams.setFirstName(mFirstName);
            mPaymentParams.setPhone("1111111111");
            // Empty udf values fill the udf slots of both hash strings with empty text, so each
            // later field keeps its position.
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
            // generateHashFromServer only starts the asynchronous hash request. The SDK screen
            // opens later from that task's onPostExecute, so nothing after this line has the
            // hashes yet.
            generateHashFromServer(mPaymentParams);

            // This locally computed hash is only printed here. The hash actually handed to the SDK
            // is computed again in generateSHA5PayuMoney.onPostExecute.
            String paymentDetailMobileSDKHash = Utils
                    .generateHashVasPaymentDetailMobileSDK(mPaymentParams,
                            mStringPayuBizSalt);

            System.out.println("PaymentDetailMobileSDK-"
                    + paymentDetailMobileSDKHash);

        } else {
            // Paytm is the else branch, so it also handles any checked id other than Cash and
            // PayU, including -1 when no button is checked.
            String MobileNo = sharedpreference.getString(
                    "pref_user_mobile_no", "");
            // Paytm needs both a stored mobile number and a stored email. If either is missing,
            // the same Update Profile dialog is shown and no request is made.
            if (MobileNo != null && !MobileNo.equals("")) {
                mStringPaymentMode = "Paytm";
                String Email = "", FirstName = "";
                boolean isLogin = sharedpreference.getBoolean(
                        "pref_isLoginwithFB", false);
                if (isLogin) {
                    FirstName = sharedpreference.getString(
                            "pref_fb_firstname", "");
                    Email = sharedpreference.getString(
                            "pref_fb_email", "");
                } else {
                    FirstName = sharedpreference.getString(
                            "pref_user_firstname", "");
                    Email = sharedpreference.getString(
                            "pref_user_email", "");
                }

                if (Email != null && !Email.equals("")) {
                    if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenWallet.this)) {
                        GlobalMethods.isNetworkConnection(DealDetailsScreenWallet.this);
                    } else {
                        // totalPrice is the text of total_amount from the amount dialog.
                        // Constructing this task also generates new orderId and customerId values.
                        mGetCheckSumOfPayTM = new getCheckSumOfPayTM(Email, MobileNo,totalPrice + "");
                        mGetCheckSumOfPayTM.execute(null, null, null);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Update Profile");
                    builder.setMessage("Before proceeding with payment please update your profile")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Update Profile");
                builder.setMessage("Before proceeding with payment please update your profile")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                builder.create().show();
            }
        }
    }

    /**
     * Asks the server for a Paytm checksum over the order fields, then starts the Paytm gateway
     * with those same fields and hands a successful response to getVerifyCheckSumAPI.
     */
    class getCheckSumOfPayTM extends AsyncTask<Void, Void, String> {

        String mStringTransactionAmount = "";
        String mStringMobileNo = "";
        String mStringEmail = "";

        /**
         * initOrderId and initCustomerId run on the creating thread during construction, so
         * orderId is fixed before doInBackground builds the URL, and it is reused by the callback
         * URL, the param map and the verification.
         */
        public getCheckSumOfPayTM(String stringEmail, String stringMobileNo,
                                  String stringTransactionAmount) {
            this.mStringEmail = stringEmail;
            this.mStringMobileNo = stringMobileNo;
            this.mStringTransactionAmount = stringTransactionAmount;
            initOrderId();
            initCustomerId();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject mJsonObject = new JSONObject();
                // All fields travel in the query string of a POST with an empty JSON body. Only
                // the email goes through Uri.encode; the other values, including the callback URL
                // with orderId appended, are inserted as they are.
                String result = Function.performPostCall("https://passes.example/api/getChecksum?mId="+mStringPaytmMerchantId+"&orderId="+orderId+"&custId="+customerId+"&txnAmount="+mStringTransactionAmount+"&channalId=WAP&industryTypeId="+mStringIndustrialTypeID+"&website="+mStringWebsite+"&callbackUrl="+mStringCallbackURL+orderId+"&email="+Uri.encode(mStringEmail)+"&mobileNo="+mStringMobileNo, mJsonObject);
                Log.d("URL","https://passes.example/api/getChecksum?mId="+mStringPaytmMerchantId+"&orderId="+orderId+"&custId="+customerId+"&txnAmount="+mStringTransactionAmount+"&channalId=WAP&industryTypeId="+mStringIndustrialTypeID+"&website="+mStringWebsite+"&callbackUrl="+mStringCallbackURL+orderId+"&email="+mStringEmail+"&mobileNo="+mStringMobileNo);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenWallet.this, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();
                System.out.println("checkSUmPaytm" + result);
                try {
                    JSONObject jObj = new JSONObject(result);

                    // getProductionService selects the production gateway. Each value placed in
                    // paramMap is the same one sent to the checksum request, paired with the
                    // CHECKSUMHASH that request returned.
                    PaytmPGService Service = PaytmPGService.getProductionService();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("CALLBACK_URL",mStringCallbackURL+orderId);
                    paramMap.put("CHANNEL_ID", "WAP");
                    // getString throws JSONException if the reply lacks CHECKSUMHASH, and the
                    // catch then ends the flow without opening the gateway.
                    paramMap.put("CHECKSUMHASH", jObj.getString("CHECKSUMHASH"));
                    paramMap.put("CUST_ID", customerId);
                    paramMap.put("EMAIL", mStringEmail);
                    paramMap.put("INDUSTRY_TYPE_ID", mStringIndustrialTypeID);
                    paramMap.put("MID", mStringPaytmMerchantId);
                    paramMap.put("MOBILE_NO", mStringMobileNo);
                    paramMap.put("ORDER_ID", orderId);
                    paramMap.put("TXN_AMOUNT", mStringTransactionAmount);
                    paramMap.put("WEBSITE", mStringWebsite);
                    mStringcheckSum = jObj.getString("CHECKSUMHASH");
                    PaytmOrder Order = new PaytmOrder(paramMap);
                    Service.initialize(Order, null);
                    // Only onTransactionResponse with a RESPCODE of 01 leads on to verification
                    // and then the buy. The other callbacks show a toast or do nothing.
                    Service.startPaymentTransaction(DealDetailsScreenWallet.this, true, true, new PaytmPaymentTransactionCallback() {
                        @Override
                        public void someUIErrorOccurred(String inErrorMessage) {
                            Toast.makeText(DealDetailsScreenWallet.this,
                                    "Ui/Webview error occured.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onTransactionResponse(Bundle inResponse) {
                            System.out.println(ConsoleMessage.MessageLevel.LOG + "Payment Transaction is successful " + inResponse);

                            // Any other RESPCODE, or a missing one, shows RESPMSG as a toast, and
                            // the verification and buy steps do not run.
                            String mStringResponseCode = inResponse.getString("RESPCODE");
                            if (mStringResponseCode != null
                                    && mStringResponseCode.equals("01")) {

                                if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenWallet.this)) {
                                    GlobalMethods.isNetworkConnection(DealDetailsScreenWallet.this);
                                } else {
                                    // Thirteen response values are passed in the constructor's
                                    // parameter order. STATUS fills the txnSuccess slot, and the
                                    // response's own CHECKSUMHASH is the one forwarded.
                                    mVerifyCheckSumAPI = new getVerifyCheckSumAPI(orderId, inResponse.getString("TXNAMOUNT"),
                                            inResponse.getString("CURRENCY"), inResponse.getString("TXNID"),
                                            inResponse.getString("BANKTXNID"), inResponse.getString("STATUS"),
                                            inResponse.getString("RESPCODE"), inResponse.getString("RESPMSG"),
                                            inResponse.getString("TXNDATE"), inResponse.getString("GATEWAYNAME"),
                                            inResponse.getString("BANKNAME"), inResponse.getString("PAYMENTMODE"),
                                            inResponse.getString("CHECKSUMHASH"));
                                    mVerifyCheckSumAPI.execute(null, null, null);
                                }
                            } else {
                                Toast.makeText(DealDetailsScreenWallet.this,
                                        inResponse.getString("RESPMSG"), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void networkNotAvailable() {
                        }

                        @Override
                        public void clientAuthenticationFailed(String inErrorMessage) {
                            System.out.println("inErrorMessage-" + inErrorMessage);
                            Toast.makeText(DealDetailsScreenWallet.this,
                                    "Client Authentication Failed.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onErrorLoadingWebPage(int iniErrorCode,
                                                          String inErrorMessage, String inFailingUrl) {

                        }

                        @Override
                        public void onBackPressedCancelTransaction() {

                        }

                        @Override
                        public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                            System.out.println("LOGPayment Transaction Failed " + inErrorMessage);
                            Toast.makeText(DealDetailsScreenWallet.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                Log.d("dealDATEResult","empty response");
                Toast.makeText(DealDetailsScreenWallet.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Joins key, txnid, amount, productinfo, firstname, email and udf1 to udf5 with pipes, then
     * adds six extra pipes and the salt. Null udf values become empty, but a null in the first six
     * fields prints as null. With key K, txnid T, amount 213, product P, name N, email E and empty
     * udfs, the result is K|T|213|P|N|E followed by eleven pipes and then the salt.
     */
    private static synchronized String generateHashSequence(
            HashMap<String, String> params, String salt) {
        return new StringBuilder()
                .append(String.format("%s|", params.get("key")))
                .append(String.format("%s|", params.get("txnid")))
                .append(String.format("%s|", params.get("amount")))
                .append(String.format("%s|", params.get("productinfo")))
                .append(String.format("%s|", params.get("firstname")))
                .append(String.format("%s|", params.get("email")))
                .append(String.format("%s|",
                        params.get("udf1") == null ? "" : params.get("udf1")))
                .append(String.format("%s|",
                        params.get("udf2") == null ? "" : params.get("udf2")))
                .append(String.format("%s|",
                        params.get("udf3") == null ? "" : params.get("udf3")))
                .append(String.format("%s|",
                        params.get("udf4") == null ? "" : params.get("udf4")))
                .append(String.format("%s||||||",
                        params.get("udf5") == null ? "" : params.get("udf5")))
                .append(String.format("%s", salt)).toString();
    }

    /**
     * Serializes the payment params and the salt as key=value& pairs, then starts
     * generateSHA5PayuMoney with that string, which becomes the query of the hash request.
     */
    public void generateHashFromServer(PaymentParams mPaymentParams) {

        System.out.println("Alex... URL : " + mPaymentParams.getFirstName());
        // Spaces are removed only from the first name. Spaces in other values stay and are later
        // turned into %20 by generateSHA5PayuMoney.
        String firstName = mPaymentParams.getFirstName().replaceAll(" ", "");
        StringBuffer postParamsBuffer = new StringBuffer();
        // posting all the parameters required to get the hash from server
        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount",
                mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid",
                mPaymentParams.getTxnId()));
        postParamsBuffer.append(concatParams("email",
                null == mPaymentParams.getEmail() ? ""
                        : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo",
                mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname",
                null == firstName ? "" : firstName));

        postParamsBuffer.append(concatParams("udf1",
                null == mPaymentParams.getUdf1() ? "" : mPaymentParams
                        .getUdf1()));
        postParamsBuffer.append(concatParams("udf2",
                null == mPaymentParams.getUdf2() ? "" : mPaymentParams
                        .getUdf2()));
        postParamsBuffer.append(concatParams("udf3",
                null == mPaymentParams.getUdf3() ? "" : mPaymentParams
                        .getUdf3()));
        postParamsBuffer.append(concatParams("udf4",
                null == mPaymentParams.getUdf4() ? "" : mPaymentParams
                        .getUdf4()));
        postParamsBuffer.append(concatParams("udf5",
                null == mPaymentParams.getUdf5() ? "" : mPaymentParams
                        .getUdf5()));

        postParamsBuffer.append(concatParams("salt", mStringPayuBizSalt));
        // user_credentials falls back to the word default when it is unset. continueToBuy sets it
        // to key:email before calling this method.
        postParamsBuffer
                .append(concatParams(
                        "user_credentials",
                        null == mPaymentParams.getUserCredentials() ? "default"
                                : mPaymentParams.getUserCredentials()));


        // offer_key is sent only when the params carry an offer key; otherwise the pair is left
        // out entirely.
        if (null != mPaymentParams.getOfferKey())
            postParamsBuffer.append(concatParams("offer_key",
                    mPaymentParams.getOfferKey()));

        // Removes the one trailing & that concatParams leaves after the last pair. For example,
        // key=K&amount=213& becomes key=K&amount=213.
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer
                .substring(0, postParamsBuffer.length() - 1).toString()
                : postParamsBuffer.toString();


        System.out.println("postParams-" + postParams);
        // lets make an api call
        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenWallet.this)) {
            GlobalMethods.isNetworkConnection(DealDetailsScreenWallet.this);
        } else {
            // The task is kept in a field, and it receives the same PaymentParams object that
            // launchSdkUI later sends through mPaymentParams.
            generateSHA5PayuMoneyAsync=new generateSHA5PayuMoney(mPaymentParams,postParams);
            generateSHA5PayuMoneyAsync.execute(null, null, null);
        }
    }

    /**
     * Requests the PayU hashes from the server using the prepared query string, copies the
     * returned hashes into a PayuHashes and opens the SDK screen through launchSdkUI.
     */
    class generateSHA5PayuMoney extends AsyncTask<Void, Void, String> {
        String mStringSha;
        PaymentParams mPaymentParams;

        /**
         * Runs on the creating thread and reloads userToken from preferences, so the token sent is
         * the one stored at construction time.
         */
        public generateSHA5PayuMoney(PaymentParams mPaymentParams, String stringSha) {
            this.mStringSha = stringSha;
            this.mPaymentParams = mPaymentParams;
            userToken = sharedpreference.getString(
                    "pref_user_Token", "");
            System.out.println("mStringSha=" + mStringSha);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject mJsonObject = new JSONObject();
                System.out.println("mStringSha--"+mStringSha);
                // The prepared pairs follow the question mark directly, and status and
                // reverseHashFromPayU are appended with empty values.
                String mUrl = "https://passes.example/api/generateHash?"+mStringSha+"&status=&reverseHashFromPayU=";
                // Only spaces are escaped, as %20; every other character is sent as it is.
                mUrl = mUrl.replaceAll(" ", "%20");
                // This is the only request in the class that uses the authorized POST variant,
                // which sends the user token.
                String result = Function.performPostCallWithAutho(mUrl,
                        mJsonObject, userToken);
                Log.d("URL", mUrl);
                return result;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenWallet.this, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PayuHashes payuHashes=new PayuHashes();
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();
                System.out.println("generateSHA5PayuMoney" + result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    String mStringMsg = mJsonObject.getString("message");
                    // Only the exact, case-sensitive message Success moves on to the SDK. Any
                    // other message leaves the progress dialog dismissed and nothing else happens.
                    if (mStringMsg.equals("Success")) {
                        // Walks every key in the reply and copies each known hash name into
                        // PayuHashes. Unknown keys, including message itself, fall to default and
                        // are ignored.
                        Iterator key = mJsonObject.keys();
                        while (key.hasNext()) {
                            String elementName = (String) key.next();
                            switch (elementName) {
                                case "payment_hash":
                                    payuHashes.setPaymentHash(mJsonObject.getString(elementName));
                                    break;

                                case "vas_for_mobile_sdk_hash":
                                    payuHashes.setVasForMobileSdkHash(mJsonObject.getString(elementName));
                                    break;

                                // For this key the server's value is not used. The hash is
                                // computed locally from the activity's payment params and the
                                // salt.
                                case "payment_related_details_for_mobile_sdk_hash":
                                    String hashResultPaymentDetailsSDK = Utils
                                            .generateHashVasPaymentDetailMobileSDK(mPaymentParams,
                                                    mStringPayuBizSalt);
                                    System.out.println("hashmobile_sdk" + "-------"
                                            + hashResultPaymentDetailsSDK);
                                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(hashResultPaymentDetailsSDK);
                                    break;

                                case "delete_user_card_hash":
                                    payuHashes.setDeleteCardHash(mJsonObject.getString(elementName));
                                    break;

                                case "get_user_cards_hash":
                                    payuHashes.setStoredCardsHash(mJsonObject.getString(elementName));
                                    break;

                                case "edit_user_card_hash":
                                    payuHashes.setEditCardHash(mJsonObject.getString(elementName));
                                    break;

                                case "save_user_card_hash":
                                    payuHashes.setSaveCardHash(mJsonObject.getString(elementName));
                                    break;

                                case "check_offer_status_hash":
                                    payuHashes.setCheckOfferStatusHash(mJsonObject.getString(elementName));
                                    break;

                                default:
                                    break;
                            }

                        }
                        // The SDK screen opens even if the reply held none of the hash keys, in
                        // which case it gets an empty PayuHashes.
                        launchSdkUI(payuHashes);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                Log.d("dealDATEResult","empty response");
                Toast.makeText(DealDetailsScreenWallet.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds BPN_, then the UID, then listdealID, then the current epoch seconds, joined by
     * underscores. A UID of 42, an empty listdealID and a clock reading of 123456 ms give
     * BPN_42__123.
     */
    private void initTransactionId() {
        mStringUserID = sharedpreference.getString(
                "pref_user_UID", "");
        Calendar instance = Calendar.getInstance();
        // getTimeInMillis counts from the epoch, so the seconds value is the same whatever time
        // zone is set here.
        instance.setTimeZone(TimeZone.getTimeZone("GMT"));

        mStringTransactionIdRandom = "BPN_" + mStringUserID + "_"
                + listdealID + "_" + (instance.getTimeInMillis()) / 1000;

    }

    /**
     * Multiplication happens first, then string concatenation, so the second draw is appended as
     * digits rather than added. Draws of 41 and 7 give 42 × 10000 = 420000, then the text 4200007.
     */
    private void initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        orderId = "" + (r.nextInt(10000) + 1) * 10000 + r.nextInt(10000);

    }

    /**
     * Built the same way as orderId: the first draw plus one, times 10000, followed by the digits
     * of the second draw.
     */
    private void initCustomerId() {
        Random r = new Random(System.currentTimeMillis());
        customerId = "" + (r.nextInt(10000) + 1) * 10000 + r.nextInt(10000);

    }

    /**
     * The result always ends in &, and neither the key nor the value is URL-encoded. For example,
     * email and a@b give email=a@b&.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Opens PayUBaseActivity with the config, the payment params and the hashes, using request
     * code 100, which onActivityResult matches on return.
     */
    public void launchSdkUI(PayuHashes payuHashes) {
        Intent intent = new Intent(this, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);
        startActivityForResult(intent, 100);
    }

    /**
     * Writes the ImageView's bitmap as a new timestamped PNG in the app's external pictures
     * directory and returns its file Uri. It returns null when the drawable is not a
     * BitmapDrawable or when writing fails. The quality argument has no effect for PNG.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            try {
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "share_image_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the hidden-keyboard mode each time the activity returns to the foreground,
        // such as after the PayU screen closes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the PayU screen, a status of success forwards the whole response JSON to
        // sendTransactionDetails, and any other status shows a failure dialog. A null intent or an
        // empty payu_response does nothing.
        if (requestCode == 100) {
            if (data != null) {
                System.out.println("payu_response--" + data.getStringExtra("payu_response"));
                System.out.println("Merchant's Data --- " + data.getStringExtra("result"));
                String payuResponse = data.getStringExtra("payu_response");
                if (payuResponse != null && !payuResponse.equals("")) {
                    try {
                        JSONObject mJsonObject = new JSONObject(payuResponse);
                        // getString throws when status is missing, and the catch then only prints
                        // the error.
                        if (mJsonObject.getString("status").equals("success")) {
                            mSendTransactionDetails = new sendTransactionDetails(mJsonObject);
                            mSendTransactionDetails.execute(null, null, null);
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                            builder.setTitle("Payment Status");
                            builder.setMessage("Your payment is failed, please try again.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == BUYRQUESTCODE && resultCode == Activity.RESULT_OK
                    && data.getExtras().getBoolean("isCallBuyService", false)) {
                continueToBuy();
            }
        }
    }

    /**
     * Fetches one deal by id, builds mModelDealDetails from the JSON and fills the address, phone
     * and website labels from that model.
     */
    class getDealsDetailsAPI extends AsyncTask<Void, Void, String> {
        private String intDealID;

        public getDealsDetailsAPI(String dealID) {
            this.intDealID = dealID;
        }

        public getDealsDetailsAPI() {

        }

        @Override
        protected String doInBackground(Void... arg0) {
            String result = Function.performGETCall("https://passes.example/api/Deals/" + intDealID + "?MaxDistance=50");
            return result;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenWallet.this, getString(R.string.deal_detail_screen_str_fetching_deal_details));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Every local starts as null except price, which starts empty. Fields that are absent
            // or null in the JSON stay null in the model.
            String dealId = null, businessName = null, dealtitle = null, price = "", dealTypeTitle = null, dealStartDate = null, dealEndDate = null, startTime = null, endTime = null, dealphoneno = null, websiteDeal = null, remainingPasses = null, totalPasses = null, country = null, state = null, zip = null, about = null, businessLogo = null, latlong = null, locationName = null;
            boolean isSaveForLater = false;

            if (result != null && !result.equals("")) {
                Log.d("dealResult",result);
                try {
                    JSONObject overAllObj = new JSONObject(result);

                    // Id and Account.BusinessName are read with methods that throw when the key is
                    // absent, so a deal without them lands in the catch before anything is shown.
                    dealId = overAllObj.getString("Id");
                    businessName = overAllObj.getJSONObject("Account").getString("BusinessName");

                    if (!overAllObj.isNull("Account")) {
                        JSONObject objBusinessLocation = overAllObj.getJSONObject("Account");
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("BusinessName")) {
                            businessName = objBusinessLocation.getString("BusinessName");
                        }
                    }
                    if (!overAllObj.isNull("Title")) {
                        dealtitle = overAllObj.getString("Title");
                    }
                    if (!overAllObj.isNull("About")) {
                        about = overAllObj.getString("About");
                    }
                    // Price must be present and numeric, or getDouble throws. It is turned into
                    // text and parsed back into a double for the model, so 99 becomes 99.0.
                    price = overAllObj.getDouble("Price") + "";
                    if (!overAllObj.isNull("StartDate")) {
                        dealStartDate = overAllObj.getString("StartDate");
                    }
                    if (!overAllObj.isNull("EndDate")) {
                        dealEndDate = overAllObj.getString("EndDate");
                    }
                    if (!overAllObj.isNull("StartTime")) {
                        startTime = overAllObj.getString("StartTime");
                    }
                    if (!overAllObj.isNull("EndTime")) {
                        endTime = overAllObj.getString("EndTime");
                    }
                    if (!overAllObj.isNull("RemainingPasses")) {
                        remainingPasses = overAllObj.getString("RemainingPasses");
                    }
                    if (!overAllObj.isNull("TotalPasses")) {
                        totalPasses = overAllObj.getString("TotalPasses");
                    }
                    if (!overAllObj.isNull("DealType")) {
                        JSONObject objDealCategory = overAllObj.getJSONObject("DealType");
                        if (objDealCategory != null && !objDealCategory.isNull("Title")) {
                            dealTypeTitle = objDealCategory.getString("Title");
                        }
                    }
                    // city is an activity field, not a local variable. A deal without a City keeps
                    // the previous value, and getBuyDeals sends this field.
                    if (!overAllObj.isNull("BusinessLocation")) {
                        JSONObject objBusinessLocation = overAllObj.getJSONObject("BusinessLocation");
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("Website")) {
                            websiteDeal = objBusinessLocation.getString("Website");
                        }
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("Phone")) {
                            dealphoneno = objBusinessLocation.getString("Phone");
                        }
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("Address")) {
                            locationName = objBusinessLocation.getString("Address");
                        }
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("Address")) {
                            locationName = objBusinessLocation.getString("Address");
                        }
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("City")) {
                            city = objBusinessLocation.getString("City");
                        }
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("Zip")) {
                            zip = objBusinessLocation.getString("Zip");
                        }
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("LocationImage")) {
                            businessLogo = objBusinessLocation.getString("LocationImage");
                        }
                        // Stored as latitude, a comma, then longitude, such as 12.5,77.25. It
                        // stays null unless both coordinates are present.
                        if (objBusinessLocation != null && !objBusinessLocation.isNull("Latitude") && !objBusinessLocation.isNull("Longitude")) {
                            latlong = objBusinessLocation.getString("Latitude") + "," + objBusinessLocation.getString("Longitude");
                        }
                        if (!objBusinessLocation.isNull("Country")) {
                            JSONObject objCountry = objBusinessLocation.getJSONObject("Country");
                            if (objCountry != null && !objCountry.isNull("Title")) {
                                country = objCountry.getString("Title");
                            }
                        }
                        if (!objBusinessLocation.isNull("State")) {
                            JSONObject objState = objBusinessLocation.getJSONObject("State");
                            if (objState != null && !objState.isNull("Title")) {
                                state = objState.getString("Title");
                            }
                        }
                    }
                    mModelDealDetails  = new DealDetailsModel(dealId, businessName, dealtitle, Double.parseDouble(price), dealTypeTitle, dealStartDate, dealEndDate, startTime, endTime, "", locationName, listdealMiles, dealphoneno, websiteDeal, remainingPasses, totalPasses, zip, about, businessLogo, latlong, isSaveForLater, false, false, false);

                    Calendar currentDate = Calendar.getInstance();
                    Date dateend = null;
                    Date datestart = null;
                    try {
                        // Both dates are expected to parse with formDate. The lines that follow
                        // format and compare them without null checks.
                        datestart = formDate.parse(dealStartDate);
                        dateend = formDate.parse(dealEndDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    toDate.format(datestart);
                    toDate.format(dateend);

                    // Keeps only the text before the first whitespace in each time. The times must
                    // be non-null and contain at least one token.
                    StringTokenizer tokenizer1 = new StringTokenizer(endTime);
                    StringTokenizer tokenizer2 = new StringTokenizer(startTime);
                    endTime = tokenizer1.nextToken();
                    startTime = tokenizer2.nextToken();

                    Date startconvertedDate = null;
                    Date endconvertedDate = null;
                    try {
                        startconvertedDate = formTime.parse(endTime);
                        endconvertedDate = formTime.parse(startTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // endconvertedDate is parsed from the StartTime token, so newstartTime holds
                    // the deal's start time printed in 12-hour form.
                    newstartTime = toTime.format(endconvertedDate);

                    long todaysdate;
                    if(!dateend.before(currentDate.getTime())){
                        todaysdate = System.currentTimeMillis()-1000;
                        long difference = dateend.getTime() - todaysdate;
                        Log.d("dateend.getTime()",dateend.getTime()+"");
                        Log.d("todaysdate", todaysdate+"");
                        long days = difference / (1000 * 60 * 60 * 24);
                    }

                    if (mModelDealDetails.getDealTypeTitle() != null && !mModelDealDetails.getDealTypeTitle().equals("")) {
                        String mStringSelectedCountry = preference.getString(
                                "pref_selcted_country_name", "");

                        if (mStringSelectedCountry
                                .equalsIgnoreCase("India")) {

                        } else if (mStringSelectedCountry
                                .equalsIgnoreCase("United States")) {

                        }
                    }

                    // Appends the zip and then the city unless the address already contains each
                    // one, compared in lower case. An address 12 Main Rd with zip 400001 and city
                    // Metro becomes 12 Main Rd, 400001, Metro. An empty zip or city counts as
                    // contained, so nothing is appended for it.
                    if (mModelDealDetails.getLocationName() != null
                            && !mModelDealDetails.getLocationName().equals(
                            "")) {
                        String mstringlocation = mModelDealDetails
                                .getLocationName();

                        if (!(mstringlocation.toLowerCase(Locale.ENGLISH)
                                .contains(zip.toLowerCase(Locale.ENGLISH)))) {
                            mstringlocation = mstringlocation + ", " + zip;
                        }

                        if (!(mstringlocation.toLowerCase(Locale.ENGLISH)
                                .contains(city.toLowerCase(Locale.ENGLISH)))) {
                            mstringlocation = mstringlocation + ", " + city;
                        }
                        mTvAddress.setText(mstringlocation);
                    } else {
                        mTvAddress.setText(strNotAvailable);
                    }

                    if (mModelDealDetails.getPhoneno() != null
                            && !mModelDealDetails.getPhoneno().equals("")) {
                        mTvDealPhoneNo.setText(mModelDealDetails.getPhoneno());
                    } else {
                        mTvDealPhoneNo.setText(strNotAvailable);
                    }

                    if (mModelDealDetails.getWebsite() != null
                            && !mModelDealDetails.getWebsite().equals("")) {
                        mTvDealWebsite.setText(mModelDealDetails.getWebsite());
                    } else {
                        mTvDealWebsite.setText(strNotAvailable);
                    }

                    if (mModelDealDetails.getAbout() != null
                            && !mModelDealDetails.getAbout().equals("")) {
                    }
                    // Copies the lat,long text from the model into locationLatLang.
                    String llatlng = mModelDealDetails.getLatLong();
                    Log.e("latlong", llatlng);
                    locationLatLang = llatlng;
                    Log.e("locationLatLang", locationLatLang);

                    mScrollViewMain.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(DealDetailsScreenWallet.this, getString(R.string.deal_detail_screen_str_no_deal_details), Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed once here for every outcome, including a
            // JSONException.
            GlobalMethods.dismissProgress();
        }
    }

    /**
     * Posts a purchase of one unit of the pass's deal, with every detail in the query string and
     * an empty JSON body. Success is reported when the reply has no Message field.
     */
    class getBuyDeals extends AsyncTask<Void, Void, String> {

        /**
         * Runs on the creating thread and stamps dealDate, the start time and the end time with
         * the same current moment in formDate form. The quantity is always 1.
         */
        public getBuyDeals() {
            Calendar instance = Calendar.getInstance();
            currentDateTimeString = formDate.format(instance.getTime());
            quantity = 1 + "";
            dealdate = currentDateTimeString;
            mStringStartTime = currentDateTimeString;
            mStringEndTime = currentDateTimeString;
            // dealid comes from get_dealID, while the request's couponId comes from getwId, so the
            // two are separate identifiers of the pass.
            dealid = model_passes.get_dealID();
        }

        protected String doInBackground(Void... params) {
            JSONObject mJsonObject = new JSONObject();
            String id = model_passes.getwId();

            // Values are joined without encoding, and only spaces are replaced before sending. The
            // amounts come from the amount dialog, the payment mode and transaction id from the
            // chosen branch, and the email, mobile, vehicle and similar fields are sent empty,
            // with vLocationId set to 0.
            String BUY_URL = "https://passes.example/api/deals/" + dealid
                    + "/buy" + "?quantity=" + quantity
                    + "&dealDate=" + dealdate + "&transactionId="
                    + mStringPaymentTransactionId + "&paymentMode="
                    + mStringPaymentMode + "&userId=" + mStringUserID
                    + "&parkingStartTime=" + mStringStartTime
                    + "&parkingEndTime=" + mStringEndTime
                    + "&couponId=" +id + "&puEmail=" + ""
                    + "&puMobile=" + "" + "&puVehicleNo=" + ""
                    + "&name=" + ""
                    + "&gotra=" + ""
                    + "&nakshatra=" + ""
                    + "&valetComment=" + ""
                    + "&driverNo=" + ""
                    + "&vLocationId=" + 0
                    + "&locationName=" + ""
                    + "&couponAmount=" + coupon_amount
                    + "&discountedAmount=" + discounted_amount
                    + "&finalPaid=" + total_amount
                    + "&city=" + city;

            System.out.println("Sam... Gifted Passes BUY URL : " + BUY_URL);

            String result = Function.performPostCall(
                    BUY_URL.replaceAll(" ", "%20"), mJsonObject);
            System.out.println("Sam... Gifted Passes BUY Response : " + result);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenWallet.this,
                    getString(R.string.deal_detail_screen_str_buy_deals));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalMethods.dismissProgress();
            if (result != null && !result.equals("")) {
                System.out.println("dealBuyResult" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    // Any Message field is treated as a refusal, but only the exact text An error
                    // has occurred. gets a toast; other messages are only logged.
                    if (!jobj.isNull("Message")) {
                        Log.d("Message", jobj.getString("Message"));
                        if (jobj.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(DealDetailsScreenWallet.this, "something went wrong.Please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Ok calls onBackPressed, which finishes the activity without the result
                        // that the header back button sets.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DealDetailsScreenWallet.this);
                        builder.setMessage("Redeem done successfully");
                        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onBackPressed();
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(DealDetailsScreenWallet.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
            GlobalMethods.dismissProgress();

        }

    }

    public class redeemCoupon extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
                // The coupon id is getwId, the same value getBuyDeals sends as couponId, and
                // userId is the stored UID, which may be empty.
                String result = Function.performGETCall("https://passes.example/api/Passes/RedeemCoupon" + "?couponId=" +model_passes.getwId()+"&userId="+mStringUserID);

            System.out.println("URL-" + "https://passes.example/api/Passes/RedeemCoupon" + "?couponId=" +model_passes.getwId()+"&userId="+mStringUserID);
            return result;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenWallet.this, getString(R.string.deal_filter_screen_redeem));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The check is a plain substring search, so the quoted word only has to appear
            // somewhere in the text. A null or empty reply also counts as a failure.
            Log.e("result", String.valueOf(result));
            // A refusal comes back as a JSON object with a "Message".
            if (result != null && !result.equals("") && !result.contains("\"Message\"")) {
                GlobalMethods.dismissProgress();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DealDetailsScreenWallet.this);
                builder.setMessage("Redeem done successfully");
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onBackPressed();
                    }
                });
                builder.show();
            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(DealDetailsScreenWallet.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * These three are set by each getBuyDeals constructor and read by that task's doInBackground.
     */
    String dealid;
    String dealdate;
    String quantity;
    private SimpleDateFormat compareDateFormat;

    /**
     * Holds the latest buy task. The timeout thread in continueToBuy reads this field, not a copy,
     * both when it waits and when it cancels.
     */
    public getBuyDeals getBuyDeals;
    private getDealsDetailsAPI getDealsDetailsAPI;
    private View dialogView;
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;

    /**
     * The merchant key and salt feed the PayU payment params, the user credentials, the posted
     * hash string and the locally computed SDK hash.
     */
    private String mStringPayuBizMerchantKey = "YOUR_PAYU_MERCHANT_KEY";
    private String mStringPayuBizUserCredentials = "";
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";
    /**
     * Passed to the PayU params as the success and failure return addresses.
     */
    String mStringPayuMoneySUCCESS_URL = "https://www.passes.example/Payment/OnSuccess/";
    String mStringPayuMoneyFAILED_URL = "https://www.passes.example/Payment/OnFailure/";
    private getCheckSumOfPayTM mGetCheckSumOfPayTM;

    /**
     * Each Paytm value is used both in the checksum request and in the gateway param map.
     */
    private String mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";
    /**
     * orderId is appended to this value at each place it is used.
     */
    private String mStringCallbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    private String mStringIndustrialTypeID = "Retail109";
    private String mStringWebsite = "YOUR_PAYTM_WEBSITE";
    String city="";
    private String mStringDealCategory = "";
    /**
     * Shown in place of a missing expiry, address, phone or website.
     */
    String strNotAvailable = "NA";

    String mStringUserID = "";
    private SimpleDateFormat buyFormat;
    private SimpleDateFormat date24Format;
    String userToken;
    private BottomSheetDialog mBottomSheetDialog;

    private BottomSheetBehavior mDialogBehavior;
    String mStringStartTime = "";
    String mStringEndTime = "";
    private String formattedDate;
    private generateSHA5PayuMoney generateSHA5PayuMoneyAsync;
    private sendTransactionDetails mSendTransactionDetails;
    private long eventMiliSecDate;
    private getVerifyCheckSumAPI mVerifyCheckSumAPI;
    /**
     * Read by getBuyDeals.doInBackground. Each payment branch sets them before a buy task starts:
     * ByCash with an empty id, PayU with the response id, and Paytm with TXNID.
     */
    private String mStringPaymentMode;
    private String mStringPaymentTransactionId;
    RelativeLayout mRLayoutCall;
    RelativeLayout mRLayoutAddress;

    RelativeLayout mRLayoutWebsite;
    RelativeLayout mRLayoutBoughtDetails;
    private String mStringServerStartTime;
    private String mStringServerEndTime;
    /**
     * Set by initTransactionId and used as the PayU txnid.
     */
    private String mStringTransactionIdRandom = "";
    private String listdealID = "";
    /**
     * Both are regenerated by each getCheckSumOfPayTM constructor. orderId is then reused by the
     * callback URL, the gateway map and the verification body.
     */
    private String orderId = "";
    private String customerId = "";
    private String mStringcheckSum = "";
    /**
     * The text form of total_amount, used as the Paytm transaction amount.
     */
    private String totalPrice="";
    /**
     * Bound on each paymentOption call. continueToBuy reads them, so paymentOption must have run
     * first.
     */
    RadioGroup mRadioGroupPayment;
    RadioButton mRadioButtonPaymentByCash;
    RadioButton mRadioButtonPaymentByPayUBiz;
    RadioButton mRadioButtonPaymentByPaytm;
    private String currentDateTimeString = "";

    LinearLayout mLLayoutBuyOther;
    LinearLayout mLLayoutBuyWallet;

    RelativeLayout mRLayoutUtilizationLimit;

    private String listdealMiles;
    /**
     * Set from the deal's lat,long text in getDealsDetailsAPI.
     */
    private String locationLatLang;
}
