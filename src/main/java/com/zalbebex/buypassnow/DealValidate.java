/*
 * Shows one purchased pass loaded from the server and drives its validation, extra parking payment
 * and receipt printing. onCreate reads the pass id, category and parking times from the launching
 * Intent and starts getValidateDetails, whose response fills the views and the fields later steps
 * rely on: business title, parking times, cash permission, tax rates and deal id. The validate
 * button either confirms and runs validatePasse or, for parking, fetches the balance through
 * getExtraBuyDeals, then opens the payment sheet, the tax dialog and cash, PayU or Paytm checkout.
 * Successful payments end in getBuyDeals, which marks the pass validated and may start Bluetooth
 * printing.
 */
package com.zalbebex.buypassnow;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.Utils;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Payu.Payu;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DealValidate class used to get details passes
 */

public class DealValidate extends AppCompatActivity {
    private HomeScreenActivity mActivity;
    private TextView mTextViewPurchaseDateTime, mTextViewEventDateTime, mTextViewSevaNakshatra, mTextViewSevaGotra, mTextViewDealAmount, mTextViewNoOfPasses, mTextViewDealName, mTextViewValidateDateTime
            , mTextViewParkingStartTime, mTextViewParkingEndTime, mTextViewParkingTotalTimeSpent, mTextViewSevaName, mTextViewSevaMobileNo, mTextViewTotalAmountPaid
            , mTextViewParkingVehicleNo, mTextViewParkingEmail, mTextViewComment, mTextViewLocationId, mTextViewDriverNo, mTextViewLabelTotalAmount, mTextViewBaseHour;
    private TextView mTvValidateTitle, mTvReciptNo;
    private ImageView mIvValidateBack, mImgValidate, mImgDeal, mImageViewFeedBack;
    /**
     * Task that posts a successful PayU response to the server; created in onActivityResult for
     * request code 100 once the PayU status reads success, and on a positive reply it hands off to
     * getBuyDeals.
     */
    private sendTransactionDetails mSendTransactionDetails;
    private Button mBtnValidatePass, mButtonExtraPaid;
    /**
     * Glide options built in the getValidateDetails constructor: the same drawable serves as
     * placeholder and error image, and the disk cache keeps all variants; applied when the receipt
     * image is loaded into mImgDeal.
     */
    private RequestOptions options;
    /**
     * Pass id from the intentPassesID extra; the pass-specific server URLs (details, end time,
     * validation, split, barrier) embed it directly, so a missing extra puts the text null into
     * those paths.
     */
    private String passesID;
    private ScrollView mScrollView;
    private EditText mEditTextParkingMobileNo;
    private RadioGroup mRadioGroupPayment;
    private RadioButton mRadioButtonPaymentByCash, mRadioButtonPaymentByPayUBiz;
    /**
     * The sheet is recreated by each paymentOption call and cleared by its dismiss listener;
     * mDialogBehavior is taken from the sheet's parent view and lets the Cancel and Pay buttons
     * hide it.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;
    /**
     * The barrier dialog is built once on first use and reused; the tax dialog is rebuilt on every
     * openTaxInformationDialog call, so this field only refers to the latest one.
     */
    private Dialog mDialogBoomBarrier, mDialogTaxInfo;
    /**
     * prefBPN holds the session (token, user id, profile, mobile, admin flag) and is wiped by
     * alertUnauthorizedUser; prefBPNFilter supplies the chosen city; PREFERENCE supplies the
     * country name that picks the Rs. or $ prefix.
     */
    private SharedPreferences sharedpreference;
    private SharedPreferences sharedpreferenceFilter;
    private SharedPreferences preference;
    /**
     * Paytm step pair: the checksum task launches the Paytm SDK, and on response code 01 the
     * verify task posts the transaction to the server before getBuyDeals runs.
     */
    private getVerifyCheckSumAPI mVerifyCheckSumAPI;
    private getCheckSumOfPayTM mGetCheckSumOfPayTM;

    /**
     * formDate reads and writes the server's timestamps, which carry no zone suffix, so they are
     * interpreted in the device's default zone; toDate renders calendar dates for the date rows
     * and the 12-hour format renders clock times for the parking rows.
     */
    private SimpleDateFormat formDate, toDate, mSimpleDateFormat12Hours;

    /**
     * Each detail row has a matching divider view; code that shows a row also shows its divider so
     * the list keeps its separators.
     */
    private LinearLayout mLinearLayoutParkingStartTime, mLinearLayoutParkingEndTime, mLinearLayoutLocationId, mLinearLayoutDriverNo
            , mLinearLayoutParkingTotalTimeSpent, mLinearLayoutValidateDateTime, mLinearLayoutParkingVehicleNo, mLinearLayoutParkingVehicleMobileNo
            , mLinearLayoutParkingEmail, mLinearLayoutSeva, mLinearLayoutComment, mLinearLayoutBasHour, mLinearLayoutTotalAmountPaid;
    private View mViewDividerParkingStartTime, mViewDividerParkingEndTime, mViewDividerLocationId, mViewDividerDriverNo
            , mViewDividerParkingTotalTimeSpent, mViewDividerValidateDate, mViewDividerParkingVehicleNo, mViewDividerParkingMobileNo, mViewDividerParkingEmail, mViewDividerComment
            , mViewDividerTotalAmountPaid, mViewDividerBaseHour;
    private Toast mToast;
    /**
     * Becomes true once a validation or payment response is handled; onBackPressed then sets
     * RESULT_OK so the calling screen can tell that the pass changed.
     */
    boolean isPassValidate = false;
    /**
     * Filled from the details response: the business title decides whether a key code is asked
     * for, and mStrPaymentAmount feeds the amount label. mStrExtraAmountPaid is the amount to
     * charge, overwritten by getExtraBuyDeals, validatePasse and the tax dialog, and finally
     * printed on the receipt.
     */
    String mStrBusinessTitle = "", mStrPaymentMode = "", mStrKeyCode = "", mStrPaymentAmount = "", mStrExtraAmountPaid = "";
    /**
     * Boolean read from IsPrinting by getExtraBuyDeals; after a parking payment, getBuyDeals
     * starts printing only when it is true and the pass belongs to a super or business admin.
     */
    boolean mIntIsPrinting = false;
    /**
     * Serializable pass passed in by the caller; its flags (user, super admin, business admin),
     * category, ids and receipt fields are read throughout, and printParking writes placeholder
     * text back into it.
     */
    private Model_Passes modelPasses;

    /**
     * Session token sent by the authorised calls (details, validation, hash generation); the
     * getValidateDetails and generateSHA5PayuMoney constructors re-read it from preferences before
     * use.
     */
    private String userToken;
    /**
     * One of ByCash, PayuMoney or Paytm, set in continueToBuy; getBuyDeals sends it as
     * paymentMode, and the Paytm value also makes it send the Paytm transaction id instead of
     * mStringPaymentTransactionId.
     */
    private String mStringPaymentMode = "";
    /**
     * Built by initTransactionId; it is the PayU txnid and, for cash payments, also becomes the
     * transaction id sent to getBuyDeals.
     */
    private String mStringTransactionIdRandom = "";
    /**
     * Transaction id getBuyDeals sends for non-Paytm modes: the generated id for cash, the id
     * field of the PayU response after sendTransactionDetails, and the Paytm TXNID after a
     * successful verify.
     */
    private String mStringPaymentTransactionId = "";
    /**
     * Stays null until the details response carries DealId; initTransactionId embeds it, so an id
     * generated before that contains the text null.
     */
    private String mStringDealID = null;
    private PaymentParams mPaymentParams;
    /**
     * PayU merchant key used as the key payment parameter and as the prefix of the user
     * credentials, which take the form key:email.
     */
    private String mStringPayuBizMerchantKey = "YOUR_PAYU_MERCHANT_KEY";
    private String mStringPayuBizUserCredentials = "";
    /**
     * Salt appended to the hash request sent to the server and also used to compute the mobile SDK
     * payment-details hash locally in generateSHA5PayuMoney.
     */
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";
    /**
     * Exit time captured when getExtraBuyDeals runs; getBuyDeals formats it as the parking end
     * time, so the balance request has to precede the final validation for this label to have a
     * value.
     */
    private Date currentDateTimeStringExtra;
    private generateSHA5PayuMoney generateSHA5PayuMoneyAsync;
    private PayuConfig payuConfig;
    /**
     * Success and failure return URLs handed to PayU through PaymentParams; the failure URL
     * follows on the next line.
     */
    String mStringPayuMoneySUCCESS_URL = "https://www.tickets.example/Payment/OnSuccess/";
    String mStringPayuMoneyFAILED_URL = "https://www.tickets.example/Payment/OnFailure/";
    /**
     * Request code for the login screen opened from alertUnauthorizedUser; when that screen
     * returns OK with isCallBuyService set, onActivityResult reruns getBuyDeals.
     */
    public static int BUYRQUESTCODE = 135;
    //get order id
    private String orderId = "";
    /**
     * Regenerated by initOrderId and initCustomerId whenever a getCheckSumOfPayTM task is
     * constructed; the order id also ends the Paytm callback URL and is sent again during
     * verification.
     */
    private String customerId = "";
    //paytm
    private String mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";
    /**
     * Base callback URL; the current order id is appended both in the checksum request and in the
     * CALLBACK_URL parameter, and the two must match for the Paytm order.
     */
    private String mStringCallbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    private String mStringIndustrialTypeID = "Retail109";
    private String mStringWebsite = "YOUR_PAYTM_WEBSITE";
    /**
     * Last CHECKSUMHASH returned by the checksum endpoint, stored when the Paytm order is
     * assembled.
     */
    private String mStringcheckSum = "";
    private getBuyDeals getBuyDeals;
    private getExtraBuyDeals getExtraBuyDeals;
    private String mStringDealCategory = "";
    /**
     * Parking times from the launching Intent; onCreate only uses them to fill the start and end
     * rows, while the validate button relies on the server values in ParkingStartTime and
     * ParkingEndTime.
     */
    private String mStringValidateParkingStartTime = "";
    private String mStringValidateParkingEndTime = "";
    /**
     * Server parking times from the details response; both are empty until getValidateDetails
     * completes, and the validate button does nothing while the values it needs are empty.
     */
    String ParkingEndTime = "", ParkingStartTime = "";
    /**
     * Set from IsPayByCash; combined with the Pref_ISBusinAdmin preference it chooses the cash
     * flow, preselects the cash radio and zeroes the additional charges in the tax dialog.
     */
    private boolean mBooleanIsDisplayPayByCash = false;
    private String mStrExtraAmountPaidParking = "";
    private SimpleDateFormat toDateParking;
    private String mSpQuantity = "";
    /**
     * From the intentIsValidate extra; decides whether the end time and total rows show real
     * values and whether the mobile field is left editable and focused for input.
     */
    private boolean isValidated = false;
    /**
     * Formatted exit time that getExtraBuyDeals sends as parkingEndTime, written on that task's
     * background thread.
     */
    private String currentDateTimeString = "";
    private String userID = "";
    /**
     * Tax rates are percentages from the CGST and SGST fields; the additional charges are added to
     * the total in the tax dialog and zeroed there when cash payment is offered.
     */
    private double mIntCGST = 0, mIntSGST = 0, mIntAdditionalCharges = 0;
    private String mStringVehicleNo = "";
    private String mStringMobileNo = "";
    private String mStringEmail = "";
    /**
     * Server total as text built from getDouble, so a whole value such as 50 becomes 50.0; shown
     * in the total amount row.
     */
    private String ParkingTotalBalnace = "";
    private Boolean isFromPasses;
    private String mStringValetComment = "";
    private String mStringDriverMobile = "";
    private String mStringValetLocation = "";
    private String BeforeParkingTotalBalnace = "";
    private String mStringTotalCharges = "";
    private String mStringTotalHours = "";

    // Bluetooth Code Constants
    private BluetoothDevice con_dev = null;
    /**
     * Request codes for the Bluetooth enable prompt and the device picker; they differ from 100
     * and BUYRQUESTCODE, which is how onActivityResult tells the results apart.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private int REQUEST_CONNECT_DEVICE = 1;
    /**
     * ReceiptImage URL from the details response, loaded into mImgDeal with the Glide options
     * above.
     */
    private String imagePath = "";
    /**
     * Created in getBuyDeals only for parking passes; the Bluetooth branches of onActivityResult,
     * the handler and printParking all dereference it, so they depend on that step having run
     * first.
     */
    private BluetoothService mService;
    /**
     * Starts as the saved city cut at the first hyphen and is then replaced by the server's City
     * value; sent as PUCity with the end-time and validation requests.
     */
    private String mStringCity = "";
    /**
     * TransactionId returned by the Paytm verify endpoint; getBuyDeals sends it when the payment
     * mode is Paytm.
     */
    private String mStringPAYTMTransactionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView or the platform throws,
        // which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_validate);
         // All three formats follow the device's default locale and zone; formDate must match the
         // server's timestamp shape exactly or parsing throws ParseException.
         formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
         toDate = new SimpleDateFormat("MMM dd, yyyy");
         mSimpleDateFormat12Hours = new SimpleDateFormat("hh:mm a");
        toDateParking = new SimpleDateFormat("hh:mm a");
        getSupportActionBar().hide();
        mTvValidateTitle = (TextView) findViewById(R.id.deal_validate_screen_tv_header_title);
        mTextViewPurchaseDateTime = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_purchase_date_time);
        mTextViewEventDateTime = (TextView) findViewById(R.id.deal_validate_screen_tv_deal_date_time);
        mTextViewDealAmount = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_deal_amount);
        mTextViewNoOfPasses = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_deal_no_passes);
        mTvReciptNo = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_receiptNo);
        mTextViewDealName = (TextView) findViewById(R.id.deal_validate_screen_tv_deal_name);
        mTextViewValidateDateTime = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_date_time);
        mTextViewParkingStartTime = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_parking_start_time);
        mTextViewParkingEndTime = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_parking_end_time);
        mTextViewParkingTotalTimeSpent = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_parking_total_time_spent);
        mTextViewSevaName = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_seva_name);
        mTextViewSevaNakshatra = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_seva_nakshatra);
        mTextViewSevaGotra = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_seva_gotra);
        mTextViewSevaMobileNo = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_seva_mobile_no);
        mTextViewLabelTotalAmount = (TextView) findViewById(R.id.deal_validate_screen_label_amount_paid);
        mTextViewBaseHour = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_base_hour);
        mTextViewTotalAmountPaid = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_total_amount_paid);
        mTextViewParkingVehicleNo = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_vehicle_no);
        mEditTextParkingMobileNo = (EditText) findViewById(R.id.deal_validate_screen_tv_validate_mobile_no);
        mTextViewParkingEmail = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_email);
        mTextViewComment = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_comment);
        mTextViewLocationId = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_location_id);
        mTextViewDriverNo = (TextView) findViewById(R.id.deal_validate_screen_tv_validate_driver_no);

        mViewDividerValidateDate = findViewById(R.id.deal_validate_screen_view_validate_date_time);
        mViewDividerParkingStartTime = findViewById(R.id.deal_validate_screen_view_validate_parking_start_time);
        mViewDividerParkingEndTime = findViewById(R.id.deal_validate_screen_view_validate_parking_end_time);
        mViewDividerParkingTotalTimeSpent = findViewById(R.id.deal_validate_screen_view_validate_parking_total_time_spent);
        mViewDividerBaseHour = findViewById(R.id.deal_validate_screen_view_base_hour);
        mViewDividerTotalAmountPaid = findViewById(R.id.deal_validate_screen_view_total_amount_paid);
        mViewDividerParkingVehicleNo = findViewById(R.id.deal_validate_screen_view_validate_parking_vehicle_no);
        mViewDividerParkingMobileNo = findViewById(R.id.deal_validate_screen_view_validate_parking_mobile_no);
        mViewDividerParkingEmail = findViewById(R.id.deal_validate_screen_view_validate_parking_email);
        mViewDividerComment = findViewById(R.id.deal_validate_screen_view_validate_parking_comment);
        mViewDividerDriverNo = findViewById(R.id.deal_validate_screen_view_validate_parking_driver_no);
        mViewDividerLocationId = findViewById(R.id.deal_validate_screen_view_validate_parking_location_id);

        mLinearLayoutValidateDateTime = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_validate_date_time);
        mLinearLayoutParkingStartTime = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_parking_start_time);
        mLinearLayoutParkingEndTime = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_parking_end_time);
        mLinearLayoutParkingTotalTimeSpent = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_parking_total_time_spent);
        mLinearLayoutBasHour = (LinearLayout) findViewById(R.id.deal_validate_screen_ll_validate_base_hour);
        mLinearLayoutTotalAmountPaid = (LinearLayout) findViewById(R.id.deal_validate_screen_ll_validate_total_amount_paid);
        mLinearLayoutParkingVehicleNo = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_vehicle_no);
        mLinearLayoutParkingVehicleMobileNo = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_mobile_no);
        mLinearLayoutParkingEmail = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_email);
        mLinearLayoutSeva = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_seva);
        mLinearLayoutComment = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_comment);
        mLinearLayoutDriverNo = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_driver_no);
        mLinearLayoutLocationId = (LinearLayout) findViewById(R.id.deal_validate_screen_linearlayout_location_id);
        mBtnValidatePass = (Button) findViewById(R.id.deal_validate_screen_btn_validate_pass);
        mButtonExtraPaid = (Button) findViewById(R.id.deal_validate_screen_btn_extra_paid);
        mIvValidateBack = (ImageView) findViewById(R.id.deal_validate_screen_iv_header_back);
        mImgValidate = (ImageView) findViewById(R.id.deal_validate_screen_iv_deal_validate);
        mImgDeal = (ImageView) findViewById(R.id.deal_validate_screen_iv_deal_image);
        mImageViewFeedBack = (ImageView) findViewById(R.id.deal_validate_screen_imageview_feedback);
        mScrollView = (ScrollView) findViewById(R.id.deal_validate_screen_scroll_main);


        // Registers this activity with the PayU SDK before any PayU screen can be launched from
        // generateHashFromServer.
        Payu.setInstance(this);
        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        preference = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // One Toast reused through setText by the details and validation tasks, so a new message
        // replaces the text of the previous one.
        mToast = Toast.makeText(DealValidate.this, "", Toast.LENGTH_SHORT);

        userToken = sharedpreference.getString("pref_user_Token", "");
        // Tells whether the caller was the passes list; onBackPressed reads it, though both of its
        // paths end by finishing this screen.
        isFromPasses = getIntent().getBooleanExtra("isFromPasses", false);
        mStringDealCategory = getIntent().getStringExtra("intentValidateDealCategory");
        mStringValidateParkingStartTime = getIntent().getStringExtra("intentValidateParkingStartTime");
        mStringValidateParkingEndTime = getIntent().getStringExtra("intentValidateParkingEndTime");

        userID = sharedpreference.getString("pref_user_UID", "");
        mStringCity = sharedpreferenceFilter.getString("pref_Refine_City", "");
        // Keeps only the part before the first hyphen, so a saved value of the form Name-Region
        // becomes Name; an empty value is left untouched.
        if (mStringCity != null && !mStringCity.equalsIgnoreCase(""))
            mStringCity = mStringCity.split("-")[0];
        passesID = getIntent().getStringExtra("intentPassesID");

        // Whether the caller already knows the pass as validated; it changes which parking rows
        // show real values and whether the mobile field stays editable.
        isValidated = Boolean.valueOf(getIntent().getBooleanExtra("intentIsValidate", false));
        BeforeParkingTotalBalnace = getIntent().getStringExtra("intentParkingTotalBalnce");

        // Must be present: getUser, the admin flags, the category and the receipt fields are read
        // from it without null checks.
        modelPasses = (Model_Passes) getIntent().getSerializableExtra("modelPasses");

        // Tapping the enabled mobile field clears the not-available placeholder so the operator
        // can type a number; a real number already shown is left as it is.
        mEditTextParkingMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTextParkingMobileNo.isEnabled()) {
                    if (mEditTextParkingMobileNo.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.str_notavailable))) {
                        mEditTextParkingMobileNo.setText("");
                    }
                }
            }
        });

        // The mobile row is shown for every category here; the Seva block below hides it again.
        mLinearLayoutParkingVehicleMobileNo.setVisibility(View.VISIBLE);

        // Parking rows are set up only when the Intent carries both a start and an end time;
        // otherwise they keep the visibility defined in the layout.
        if (mStringDealCategory != null && mStringDealCategory.toLowerCase().equals("parking")) {
            if (mStringValidateParkingStartTime != null && !mStringValidateParkingStartTime.equals(""))
                if (mStringValidateParkingEndTime != null && !mStringValidateParkingEndTime.equals("")) {
                    // getUser true labels the button Pay to exit, otherwise Exit Parking; the
                    // label does not change what a click does.
                    if (modelPasses.getUser()) {
                        mBtnValidatePass.setText("Pay to exit");
                    } else {
                        mBtnValidatePass.setText("Exit Parking");
                    }
                    // A ParseException on either time skips every visibility change that follows,
                    // leaving the parking rows as the layout defines them.
                    try {
                        Date parkingStartDateTime = formDate.parse(mStringValidateParkingStartTime);
                        Date parkingEndDateTime = formDate.parse(mStringValidateParkingEndTime);
                        mTextViewParkingStartTime.setText(mSimpleDateFormat12Hours.format(parkingStartDateTime));
                        mTextViewParkingEndTime.setText(mSimpleDateFormat12Hours.format(parkingEndDateTime));

                        mLinearLayoutParkingStartTime.setVisibility(View.VISIBLE);
                        mViewDividerParkingStartTime.setVisibility(View.VISIBLE);


                        // In the parking view the amount label reads Base Price and the base hour
                        // row is revealed next to it, since the total paid appears in its own row.
                        mTextViewLabelTotalAmount.setText("Base Price");
                        mLinearLayoutBasHour.setVisibility(View.VISIBLE);
                        mViewDividerBaseHour.setVisibility(View.VISIBLE);

                        mLinearLayoutParkingVehicleNo.setVisibility(View.VISIBLE);
                        mLinearLayoutParkingEmail.setVisibility(View.VISIBLE);
                        mViewDividerParkingVehicleNo.setVisibility(View.VISIBLE);
                        mViewDividerParkingEmail.setVisibility(View.VISIBLE);
                        mViewDividerLocationId.setVisibility(View.VISIBLE);
                        mViewDividerDriverNo.setVisibility(View.VISIBLE);
                        mLinearLayoutDriverNo.setVisibility(View.VISIBLE);
                        mLinearLayoutLocationId.setVisibility(View.VISIBLE);

                        // For a validated pass both time rows and the total paid row are shown and
                        // the mobile field is locked; otherwise the end time text is replaced by
                        // the not-available string.
                        if (isValidated) {
                            mLinearLayoutTotalAmountPaid.setVisibility(View.VISIBLE);
                            mViewDividerTotalAmountPaid.setVisibility(View.VISIBLE);
                            mLinearLayoutParkingEndTime.setVisibility(View.VISIBLE);
                            mViewDividerParkingEndTime.setVisibility(View.VISIBLE);
                            mLinearLayoutParkingStartTime.setVisibility(View.VISIBLE);
                            mViewDividerParkingStartTime.setVisibility(View.VISIBLE);
                            mEditTextParkingMobileNo.setEnabled(false);
                        } else {
                            mLinearLayoutParkingEndTime.setVisibility(View.VISIBLE);
                            mTextViewParkingEndTime.setText(getResources().getString(R.string.str_notavailable));
                            mViewDividerParkingEndTime.setVisibility(View.VISIBLE);
                            mLinearLayoutParkingStartTime.setVisibility(View.VISIBLE);
                            mViewDividerParkingStartTime.setVisibility(View.VISIBLE);

                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
        }

        // Seva passes swap the mobile row for the Seva block and fill its four fields from Intent
        // extras.
        if (mStringDealCategory != null && mStringDealCategory.equalsIgnoreCase("Seva")) {
            mLinearLayoutParkingVehicleMobileNo.setVisibility(View.GONE);
            mViewDividerParkingMobileNo.setVisibility(View.GONE);
            mLinearLayoutSeva.setVisibility(View.VISIBLE);
            // Each Seva value is shown only if it is not null, not empty and not the literal text
            // null; any of those cases shows the not-available string instead.
            if (getIntent().getStringExtra("intentValidateName") != null && !getIntent().getStringExtra("intentValidateName").equalsIgnoreCase("") && !getIntent().getStringExtra("intentValidateName").equalsIgnoreCase("null")) {
                mTextViewSevaName.setText(getIntent().getStringExtra("intentValidateName"));
            } else {
                mTextViewSevaName.setText(getResources().getString(R.string.str_notavailable));
            }
            if (getIntent().getStringExtra("intentValidateNakshatra") != null && !getIntent().getStringExtra("intentValidateNakshatra").equalsIgnoreCase("") && !getIntent().getStringExtra("intentValidateNakshatra").equalsIgnoreCase("null")) {
                mTextViewSevaNakshatra.setText(getIntent().getStringExtra("intentValidateNakshatra"));
            } else {
                mTextViewSevaNakshatra.setText(getResources().getString(R.string.str_notavailable));
            }
            if (getIntent().getStringExtra("intentValidateGotra") != null && !getIntent().getStringExtra("intentValidateGotra").equalsIgnoreCase("") && !getIntent().getStringExtra("intentValidateGotra").equalsIgnoreCase("null")) {
                mTextViewSevaGotra.setText(getIntent().getStringExtra("intentValidateGotra"));
            } else {
                mTextViewSevaGotra.setText(getResources().getString(R.string.str_notavailable));
            }
            if (getIntent().getStringExtra("intentValidateMobile") != null && !getIntent().getStringExtra("intentValidateMobile").equalsIgnoreCase("") && !getIntent().getStringExtra("intentValidateMobile").equalsIgnoreCase("null")) {
                mTextViewSevaMobileNo.setText(getIntent().getStringExtra("intentValidateMobile"));
            } else {
                mTextViewSevaMobileNo.setText(getResources().getString(R.string.str_notavailable));
            }
        }

        // Without a network the details request is not started and the global helper handles the
        // notice; the scroll view stays as the layout defines it, since only a successful details
        // response makes it visible.
        if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this)) {
            GlobalMethods.isNetworkConnection(DealValidate.this);
        } else {
            new getValidateDetails().execute(null, null, null);
        }

        mIvValidateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The extra-paid button is revealed by validatePasse when a parking balance above zero is
        // owed; it goes straight to the payment sheet with the amount stored then.
        mButtonExtraPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this)) {
                    GlobalMethods.isNetworkConnection(DealValidate.this);
                } else {
                    paymentOption();
                }
            }
        });
        mBtnValidatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Clickkk");
                // Parking branch: no confirmation dialog; once the server start time lies in the
                // past, getDetailsApi fetches the exit balance, which leads on to payment.
                if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                    if (ParkingStartTime != null && !ParkingStartTime.equalsIgnoreCase("")) {
                        try {
                            Date parkingStartTime = formDate.parse(ParkingStartTime);

                            // Only the start time is compared: with a start of 09:00 and a tap at
                            // 09:05 the request goes ahead, while a start still in the future
                            // makes the tap do nothing.
                            if (System.currentTimeMillis() > parkingStartTime.getTime()) {
                                //Allow Validate
                                if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this))
                                    GlobalMethods.isNetworkConnection(DealValidate.this);
                                else {
                                    getDetailsApi();
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Other categories proceed only when the details response supplied both
                    // ParkingStartTime and ParkingEndTime; if either is empty the tap does
                    // nothing.
                    if (ParkingStartTime != null && !ParkingStartTime.equalsIgnoreCase("") && ParkingEndTime != null && !ParkingEndTime.equalsIgnoreCase("")) {
                        Calendar mCalendarTime = Calendar.getInstance();
                        final String currentDateTimeString = formDate.format(mCalendarTime.getTime());
                        try {
                            Date parkingStartTime = formDate.parse(ParkingStartTime);
                            Date parkingEndTime = formDate.parse(ParkingEndTime);
                            formDate.parse(currentDateTimeString);

                            System.currentTimeMillis();
                            parkingStartTime.getTime();
                            parkingEndTime.getTime();
                            // Only the start time gates validation here; the end time is parsed
                            // but not compared with the current time.
                            if (System.currentTimeMillis() > parkingStartTime.getTime()) {
                                //Allow Validate
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DealValidate.this);
                                alertDialogBuilder.setMessage(getString(R.string.deal_validate_screen_str_validate_confirmation)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        System.out.println("mStrPaymentMode-" + mStrPaymentMode);
                                        System.out.println("mStrBusinessTitle-" + mStrBusinessTitle);
                                        // The stored title has its spaces removed before a
                                        // case-insensitive comparison with the constant below; a
                                        // match asks for a key code first, anything else validates
                                        // with an empty code.
                                        if (mStrBusinessTitle != null && !mStrBusinessTitle.equals("")) {
                                            // This rewrites the field itself, so later reads of
                                            // mStrBusinessTitle see the title without spaces.
                                            mStrBusinessTitle = mStrBusinessTitle.replace(" ", "");

                                            if (mStrBusinessTitle.toLowerCase().equalsIgnoreCase("expressclinics")) {
                                                alertKeyCodeConfirmation();
                                            } else {
                                                if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this))
                                                    GlobalMethods.isNetworkConnection(DealValidate.this);
                                                else {
                                                    // validateType 0 means no key code is required, so
                                                    // the response is handled by the plain validation
                                                    // branch of validatePasse.
                                                    new validatePasse("", 0).execute(null, null, null);
                                                }
                                            }

                                        } else {
                                            if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this))
                                                GlobalMethods.isNetworkConnection(DealValidate.this);
                                            else {
                                                new validatePasse("", 0).execute(null, null, null);
                                            }
                                        }
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                //Not Allow Validate
                                System.out.println("Not Allow Validate");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Opens the shared feedback dialog; it does not depend on any state of this screen.
        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.showFeedBackDialog(DealValidate.this);
            }
        });
    }

    /**
     * call Api to show extra paid
     */
    private void getDetailsApi() {
        // The task is kept in a field; its onPostExecute opens the tax dialog directly for
        // cash-enabled admins and the payment sheet for everyone else.
        getExtraBuyDeals = new getExtraBuyDeals();
        getExtraBuyDeals.execute(null, null, null);
    }


    /**
     * show confirmation dialog
     */
    public void openTaxInformationDialog() {
        // A new dialog is built on every call and replaces the previous reference in
        // mDialogTaxInfo.
        mDialogTaxInfo = new Dialog(this);
        // The soft input mode is applied to the activity window, not the dialog, to keep the
        // keyboard hidden while the summary is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogTaxInfo.setContentView(R.layout.raw_internet_charge_summary);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView mTextViewDealAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_deal_amount);
        TextView mTextViewAdditionalCharges = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_internet_fees);
        TextView mTextViewAdditionalChargesLabel = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_label_internet);

        TextView mTextViewCentralGst = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_percentage);
        TextView mTextViewStateGst = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_percentage);
        TextView mTextViewStateGstAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_total);
        TextView mTextViewCentralGstAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_total);
        final TextView mTextViewTotalAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_total_amount);

        // The rates are doubles, so a server rate of 9 is shown as 9.0%.
        mTextViewCentralGst.setText("Central GST (CGST) @ " + mIntCGST + "%");
        mTextViewStateGst.setText("State GST (SGST) @ " + mIntSGST + "%");

        // Cash-enabled passes carry no additional charges, so the value is reset before any amount
        // is computed.
        if (mBooleanIsDisplayPayByCash) {
            mIntAdditionalCharges = 0;
        }
        // mStrExtraAmountPaid must hold a decimal string, normally set by getExtraBuyDeals; an
        // empty or non-numeric value makes parseDouble throw NumberFormatException.
        final double totalAmount = Double.parseDouble(mStrExtraAmountPaid);

        // Each tax is a percentage of the base amount: a base of 100.0 at CGST 9 and SGST 9 gives
        // 9.0 and 9.0.
        double mIntCGSTValue = (totalAmount * mIntCGST) / 100;
        double mIntSGSTValue = (totalAmount * mIntSGST) / 100;

        mTextViewCentralGstAmount.setText("₹ " + mIntCGSTValue);
        mTextViewStateGstAmount.setText("₹ " + mIntSGSTValue);

        mTextViewAdditionalCharges.setText("₹ " + mIntAdditionalCharges);
        mTextViewDealAmount.setText("₹ " + totalAmount);
        // Total is base plus both taxes plus additional charges: 100.0 + 9.0 + 9.0 + 0 = 118.0,
        // shown with the rupee sign.
        double totalPrice = mIntCGSTValue + mIntSGSTValue + mIntAdditionalCharges + totalAmount;
        mTextViewTotalAmount.setText("₹ " + totalPrice);


        Button mButtonConfirm = (Button) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_buttton_save);
        TextView mtextViewCancel = (TextView) mDialogTaxInfo.findViewById(R.id.popup_confirmation_tv_header_cancel);
        mtextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogTaxInfo.dismiss();
            }
        });
        // Confirming replaces mStrExtraAmountPaid with the tax-inclusive total, so continueToBuy
        // charges 118.0 in the example above and the receipt later prints that same figure.
        mButtonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialogTaxInfo.dismiss();
                mStrExtraAmountPaid = String.valueOf(totalPrice);
                continueToBuy();
            }
        });

        mDialogTaxInfo.show();

    }

    /**
     * function will allow to set key code
     */
    public void alertKeyCodeConfirmation() {
        // Not cancelable, so only the two buttons close it; Cancel also hides the keyboard.
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_alert_key_code);
        myDialog.setCancelable(false);

        Button mButtonCancel = (Button) myDialog.findViewById(R.id.popup_keycode_btn_cancel);
        Button mButtonOK = (Button) myDialog.findViewById(R.id.popup_keycode_btn_ok);
        final EditText mEditText = (EditText) myDialog.findViewById(R.id.popup_keycode_et_keycode);

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                GlobalMethods.hide_keyboard(DealValidate.this);
            }
        });
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed here and upper-cased when the task is built, so a typed
                // value with stray spaces or lower case still reaches the server in one normalised
                // form.
                String mStringKeyCode = mEditText.getText().toString().trim();
                // An empty field keeps the dialog open and puts an error on the field instead of
                // sending a request.
                if (!GlobalMethods.isEmpty(mEditText)) {
                    if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this)) {
                        GlobalMethods.isNetworkConnection(DealValidate.this);
                    } else {
                        myDialog.dismiss();
                        GlobalMethods.hide_keyboard(DealValidate.this);
                        // validateType 1 makes validatePasse require a non-empty KeyCode in the
                        // response and otherwise report an invalid code.
                        new validatePasse(mStringKeyCode.toUpperCase(), 1).execute(null, null, null);
                    }
                } else {
                    mEditText.requestFocus();
                    mEditText.setError("Please enter keycode");
                }
            }
        });

        myDialog.show();
    }

    @Override
    public void onBackPressed() {
        // When a validation succeeded the screen returns RESULT_OK with an empty Intent so the
        // caller can refresh; otherwise it finishes with the default result.
        if (isPassValidate == true) {
            if (isFromPasses) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                this.finish();
            } else {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                this.finish();
            }
        } else {
            if (isFromPasses) {
                this.finish();
            } else {
                finish();
            }
        }
    }

    public void continueToBuy() {
        // Cash payment needs both the pass's IsPayByCash flag and the admin flag stored in the
        // session.
        boolean isBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
        if (mBooleanIsDisplayPayByCash && isBusinessAdmin) {
            System.out.println("Payment By Cash");
            mStringPaymentMode = "ByCash";
            // The generated id doubles as the payment transaction id, because a cash payment has
            // no gateway transaction of its own.
            initTransactionId();
            mStringPaymentTransactionId = mStringTransactionIdRandom;
            if (!GlobalMethods.isNetworkStatusAvialable(this)) {
                GlobalMethods.isNetworkConnection(this);
            } else {
                // The buy task is kept in a field so the watchdog thread below can wait on it and
                // cancel it.
                getBuyDeals = new getBuyDeals();
                getBuyDeals.execute(null, null, null);

                // The watchdog blocks on get for up to 20000 ms; if the task has not finished by
                // then it is cancelled on the UI thread and a network-settings alert is shown.
                // Interruption and execution failures are only logged.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getBuyDeals.cancel(true);
                                    GlobalMethods.showAlert(DealValidate.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } else {
            // Reads the radio group created by paymentOption, so that sheet must have been shown
            // before this point; the first branch above does not need it.
            if (mRadioGroupPayment.getCheckedRadioButtonId() == mRadioButtonPaymentByPayUBiz.getId()) {
                // Both gateway paths need a stored mobile number; without one the user is sent to
                // edit the profile.
                String mobile = sharedpreference.getString("pref_user_mobile_no", "");

                if (mobile != null && !mobile.equals("")) {
                    System.out.println("Payment By PayuMoney");
                    mStringPaymentMode = "PayuMoney";
                    initTransactionId();
                    // A null, empty or non-positive amount, such as 0, skips the PayU setup and
                    // shows nothing.
                    if (mStrExtraAmountPaid != null && !mStrExtraAmountPaid.equalsIgnoreCase("") && Float.parseFloat(mStrExtraAmountPaid) > 0) {
                        double totalPrice = Double.parseDouble(mStrExtraAmountPaid);
                        mPaymentParams = new PaymentParams();
                        String firstName = "";
                        String emailId = "";

                        // Name and email come from the FB profile keys when the FB login flag is
                        // set, otherwise from the app profile keys.
                        if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                            firstName = sharedpreference.getString("pref_fb_firstname", "");
                            emailId = sharedpreference.getString("pref_fb_email", "");
                        } else {
                            firstName = sharedpreference.getString("pref_user_firstname", "");
                            emailId = sharedpreference.getString("pref_user_email", "");
                        }

                        // PayU needs an email; without one the profile-update dialog opens
                        // instead.
                        if (emailId != null && !emailId.equals("")) {

                            // User credentials take the form merchantKey:email, which is the key
                            // PayU uses for the stored cards tied to this user.
                            mStringPayuBizUserCredentials = mStringPayuBizMerchantKey + ":" + emailId;

                            // Product info is the screen title with every space removed.
                            String reviewedBundleName = mTvValidateTitle.getText().toString().trim();
                            reviewedBundleName = reviewedBundleName.replace(" ", "").trim();

                            mPaymentParams.setKey(mStringPayuBizMerchantKey);
                            mPaymentParams.setAmount("" + totalPrice);
                            mPaymentParams.setTxnId(mStringTransactionIdRandom);
                            mPaymentParams.setProductInfo(reviewedBundleName);
                            mPaymentParams.setEmail(emailId);
                            mPaymentParams.setFirstName(firstName);
                            mPaymentParams.setPhone(mobile);
                            mPaymentParams.setUdf1("");// pass value  UDF1,2,3,4,5 if necessary not pass any it keep it blank
                            mPaymentParams.setUdf2("");
                            mPaymentParams.setUdf3("");
                            mPaymentParams.setUdf4("");
                            mPaymentParams.setUdf5("");
                            mPaymentParams.setSurl(mStringPayuMoneySUCCESS_URL);//success URL
                            mPaymentParams.setFurl(mStringPayuMoneyFAILED_URL);//Failure URL
                            mPaymentParams.setUserCredentials(mStringPayuBizUserCredentials);
                            // PayU is configured here but only launched after the server returns
                            // the hashes in generateSHA5PayuMoney.
                            payuConfig = new PayuConfig();
                            // production environment
                            payuConfig.setEnvironment(0);

                            /**
                             * Payment Activity is launched once the hash comes back from the server
                             */
                            generateHashFromServer(mPaymentParams);

                            System.out.println("totalPrice---" + totalPrice);

                        } else {
                            // Pressing OK opens the sign-up screen in edit mode; the payment is
                            // not retried when the user returns.
                            AlertDialog.Builder builder = new AlertDialog.Builder(DealValidate.this);
                            builder.setTitle("Update Profile");
                            builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(DealValidate.this, SignUpScreenActivity.class);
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

                    AlertDialog.Builder builder = new AlertDialog.Builder(DealValidate.this);
                    builder.setTitle("Update Profile");
                    builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(DealValidate.this, SignUpScreenActivity.class);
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
                //Payment By Paytm Wallet
                String mobile = sharedpreference.getString("pref_user_mobile_no", "");
                // The Paytm path is reached for any selection other than PayU; the cash radio is
                // only visible when the cash branch above is taken instead.
                if (mobile != null && !mobile.equals("")) {
                    // No transaction id is generated for Paytm; the gateway's own ids are used
                    // after verification.
                    mStringPaymentMode = "Paytm";
                    if (mStrExtraAmountPaid != null && !mStrExtraAmountPaid.equalsIgnoreCase("") && Float.parseFloat(mStrExtraAmountPaid) > 0) {
                        double totalPrice = Double.parseDouble(mStrExtraAmountPaid);
                        String firstName = "";
                        String emailId = "";

                        if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                            firstName = sharedpreference.getString("pref_fb_firstname", "");
                            emailId = sharedpreference.getString("pref_fb_email", "");
                        } else {
                            firstName = sharedpreference.getString("pref_user_firstname", "");
                            emailId = sharedpreference.getString("pref_user_email", "");
                        }
                        if (emailId != null && !emailId.equals("")) {
                            if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this)) {
                                GlobalMethods.isNetworkConnection(DealValidate.this);
                            } else {
                                // The amount goes to the task as text built from the double, for
                                // example 118.0, and becomes TXN_AMOUNT.
                                mGetCheckSumOfPayTM = new getCheckSumOfPayTM(emailId, mobile, "" + totalPrice);
                                mGetCheckSumOfPayTM.execute(null, null, null);
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DealValidate.this);
                            builder.setTitle("Update Profile");
                            builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(DealValidate.this, SignUpScreenActivity.class);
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

                    AlertDialog.Builder builder = new AlertDialog.Builder(DealValidate.this);
                    builder.setTitle("Update Profile");
                    builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(DealValidate.this, SignUpScreenActivity.class);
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
    }

    public void paymentOption() {

        // Each call inflates a fresh sheet and rebinds the radio fields that continueToBuy reads
        // later.
        final View view = getLayoutInflater().inflate(R.layout.popup_payment_option, null, false);
        mRadioGroupPayment = (RadioGroup) view.findViewById(R.id.popup_payment_option_radiogroup_payment);
        mRadioButtonPaymentByCash = (RadioButton) view.findViewById(R.id.popup_payment_option_radiobutton_payment_by_cash);
        mRadioButtonPaymentByPayUBiz = (RadioButton) view.findViewById(R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        RadioButton mRadioButtonPaymentByPaytm = (RadioButton) view.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm);
        Button mBtnCancel = (Button) view.findViewById(R.id.popup_payment_option_buttton_cancel);
        Button mBtnPay = (Button) view.findViewById(R.id.popup_payment_option_buttton_payment);

        boolean isBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);

        // Cash is offered and preselected only for cash-enabled passes opened by an admin;
        // otherwise PayU is preselected and the cash option is hidden.
        if (mBooleanIsDisplayPayByCash && isBusinessAdmin) {

            mRadioButtonPaymentByCash.setChecked(true);
            mRadioButtonPaymentByCash.setVisibility(View.VISIBLE);

        } else {
            mRadioButtonPaymentByPayUBiz.setChecked(true);
            mRadioButtonPaymentByCash.setVisibility(View.GONE);
        }
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the sheet through its behavior, which also fires the dismiss
                // listener that clears mBottomSheetDialog.
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay closes the sheet before opening the tax summary; the radio selection stays
                // readable through the kept fields.
                mBottomSheetDialog.dismiss();
                openTaxInformationDialog();
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // The behavior can only be taken after setContentView, because the inflated view has no
        // parent before that.
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss leaves no reference to a closed sheet; the next
                // paymentOption call builds a new one.
                mBottomSheetDialog = null;
            }
        });
    }

    private void initTransactionId() {
        // The id has the form BPN_userId_dealId_seconds: user 42, deal 7 and 1700000000123 ms give
        // BPN_42_7_1700000000.
        String userId = sharedpreference.getString("pref_user_UID", "");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        mStringTransactionIdRandom = "BPN" + "_" + userId + "_" + mStringDealID + "_" + calendar.getTimeInMillis() / 1000;
    }

    private void initOrderId() {
        // String concatenation happens left to right, so the second random number is appended as
        // digits rather than added: 41 then 7 give the digits of 420000 followed by 7, that is
        // 4200007.
        Random r = new Random(System.currentTimeMillis());
        orderId = "" + (1 + r.nextInt(10000)) * 10000 + r.nextInt(10000);
    }

    private void initCustomerId() {
        // Same construction as the order id, producing a numeric string made of the first value
        // times 10000 followed by the digits of the second value.
        Random r = new Random(System.currentTimeMillis());
        customerId = "" + (1 + r.nextInt(10000)) * 10000 + r.nextInt(10000);
    }

    /**
     * get payment Method URL
     *
     * @param key
     * @param value
     * @return
     */
    protected String concatParams(String key, String value) {
        // Values are joined as key=value& with no URL encoding; only spaces are escaped later in
        // generateSHA5PayuMoney.
        return key + "=" + value + "&";
    }

    /**
     * Launch PayUBiz SDK
     */

    public void launchSdkUI(PayuHashes payuHashes) {
        // Request code 100 is what onActivityResult matches to read the payu_response extra.
        Intent intent = new Intent(this, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);
        startActivityForResult(intent, 100);
    }

    public void generateHashFromServer(PaymentParams mPaymentParams) {
        // lets create the post params
        StringBuffer postParamsBuffer = new StringBuffer();
        // Parameters are appended in a fixed order: key, amount, txnid, email, productinfo,
        // firstname, udf1 to udf5, salt, user_credentials, then an optional offer_key.
        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        // A null email or first name is sent as an empty value instead of the word null.
        postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == mPaymentParams.getFirstName() ? "" : mPaymentParams.getFirstName()));
        postParamsBuffer.append(concatParams("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1()));
        postParamsBuffer.append(concatParams("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2()));
        postParamsBuffer.append(concatParams("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3()));
        postParamsBuffer.append(concatParams("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4()));
        postParamsBuffer.append(concatParams("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5()));
        postParamsBuffer.append(concatParams("salt", mStringPayuBizSalt));
        // Missing user credentials are sent as default.
        postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));

// for offer_key
        if (null != mPaymentParams.getOfferKey())
            postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));

        // Drops the final ampersand left by the last concatParams call: text ending in
        // amount=118.0& ends in amount=118.0.
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // Without a network the hash is not requested and PayU is not launched.
        if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this)) {

            GlobalMethods.isNetworkConnection(DealValidate.this);

        } else {
            generateSHA5PayuMoneyAsync = new generateSHA5PayuMoney(mPaymentParams, postParams);
            generateSHA5PayuMoneyAsync.execute(null, null, null);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the PayU screen; only this branch forwards to the superclass.
        if (requestCode == 100) {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {
                System.out.println("payu_response--" + data.getStringExtra("payu_response"));
                System.out.println("Merchant's Data --- " + data.getStringExtra("result"));


                String payu_response = data.getStringExtra("payu_response");
                // A missing or empty payu_response leaves the screen unchanged.
                if (payu_response != null && !payu_response.equals("")) {
                    try {
                        JSONObject responseObj = new JSONObject(payu_response);
                        String status = responseObj.getString("status");
                        // Only the exact status success posts the transaction; any other status
                        // shows the failure dialog, and malformed JSON is only logged.
                        if (status.equals("success")) {
                            mSendTransactionDetails = new sendTransactionDetails(responseObj);
                            mSendTransactionDetails.execute(null, null, null);
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                            builder.setTitle("Payment Status");
                            builder.setMessage("Your payment is failed, please try again.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            }
        } else if (requestCode == BUYRQUESTCODE) {
            // After re-login the login screen can ask for the buy request to be repeated through
            // the isCallBuyService extra.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                boolean isCallBuyService = data.getExtras().getBoolean("isCallBuyService", false);

                if (isCallBuyService) {
                    getBuyDeals = new getBuyDeals();
                    getBuyDeals.execute(null, null, null);
                }
            }
        } else if (requestCode == REQUEST_CONNECT_DEVICE) {
            // 蓝牙连接结果的处理

            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                // A picked address containing a colon is treated as a MAC address; anything else
                // falls back to the saved device name, and without a match the picker opens again.
                String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                if (null != address && address.contains(":")) {
                    con_dev = mService.getDevByMac(address);
                    if (null != con_dev) mService.connect(con_dev);
                } else {
                    con_dev = mService.getDevByName();
                    if (null != con_dev) mService.connect(con_dev);
                    else {
                        Intent serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                        // The screen is finished here only when the running class has a simple
                        // name other than DealValidate.
                        if (!this.getClass().getSimpleName().equals("DealValidate")) {
                            this.finish();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            //  Bluetooth连接结果的处理

            if (resultCode == RESULT_OK) {
                //请求成功
                Toast.makeText(this, "Bluetooth successfully enabled",
                        Toast.LENGTH_LONG).show();
                // Once Bluetooth is on, the saved printer is tried first and the picker is opened
                // only when none is found.
                con_dev = mService.getDevByName();
                if(null != con_dev) mService.connect(con_dev);
                else {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
            } else {
                //请求失败
                if (!isFinishing()) {
                    // Refusing to enable Bluetooth leaves the screen, unless it is already
                    // finishing.
                    onBackPressed();
                }
            }
        }
    }

    private void openBoomBarrierDialog() {
        // The dialog is built once; later calls reuse it and only reattach the listeners.
        if (mDialogBoomBarrier == null) {

            mDialogBoomBarrier = new Dialog(this);
            mDialogBoomBarrier.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mDialogBoomBarrier.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            mDialogBoomBarrier.setContentView(R.layout.dialog_boom_barrier_new);

            mDialogBoomBarrier.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialogBoomBarrier.setCancelable(false);
        }

        TextView mTextViewOpenBarrier, mTextViewCloseBarrier;
        ImageView mImageViewCancel;

        mTextViewOpenBarrier = (TextView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_tv_open);
        mTextViewCloseBarrier = (TextView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_tv_close);
        mImageViewCancel = (ImageView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_iv_cancel);

        mTextViewOpenBarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The argument only selects the progress and toast wording; the request sent is
                // the same for opening and closing.
                new sendBoomBarrierDetails(1).execute(null, null, null);
            }
        });

        mTextViewCloseBarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new sendBoomBarrierDetails(0).execute(null, null, null);
            }
        });

        mImageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the barrier dialog also leaves the screen.
                mDialogBoomBarrier.dismiss();
                if (!isFinishing()) {
                    onBackPressed();
                }
            }
        });

        // Guards against showing the same dialog twice when the method runs again while it is
        // open.
        if (!mDialogBoomBarrier.isShowing())
            mDialogBoomBarrier.show();
    }

    /**
     * Method use as Print receipt
     */
    private void printReceipt() {

        // Runs when the printer reports a connection; after printing, the screen closes with the
        // validation result.
        printParking();
        onBackPressed();
    }


    private void printParking() {
        try {
            byte[] cc = new byte[]{0x1B, 0x61, 0x01};   //Center
            mService.write(cc);
            byte[] cc1 = new byte[]{0x1B, 0x21, 0x10};   //Double height
            mService.write(cc1);
            // The header line is sent between the centre and double-height commands and the reset,
            // so only it carries that styling.
            mService.sendMessage("TicketApp" + "\n", "GBK");

            mService.write(new byte[]{0x1B, 0x40});   //Reset printer

            byte[] bb3 = new byte[]{0x1B, 0x61, 0x00};   //Left
            mService.write(bb3);


            Calendar currentTime = Calendar.getInstance();
            // The entry time comes from the pass model rather than from the details response.
            String startDateStr = modelPasses.get_ParkingStartTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date startDate = null;
            try {
                // A parse failure stops the service and leaves startDate null, so the format call
                // below throws and the outer catch stops the service again.
                startDate = format.parse(startDateStr);
            } catch (ParseException e1) {
                e1.printStackTrace();
                mService.stop();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            String startDateString = sdf.format(startDate);

            String endDateString = sdf.format(currentTime.getTime());

            // Splits the elapsed milliseconds into days, hours and minutes: entry at 10:00 and
            // printing at 13:25 give 12300000 ms, which is 0 days, 3 hours and 25 minutes.
            long diff = currentTime.getTime().getTime() - startDate.getTime();

            long days = diff / (24 * 60 * 60 * 1000);

            diff -= days * (24 * 60 * 60 * 1000);

            long hours = diff / (60 * 60 * 1000);

            diff -= hours * (60 * 60 * 1000);

            long minutes = diff / (60 * 1000);

            String hourStr, minuteStr;
            hourStr = String.valueOf(hours);
            minuteStr = String.valueOf(minutes);
            // Single digits are padded, so 3 hours and 5 minutes become 03 and 05.
            if (hourStr.length() == 1)
                hourStr = "0" + hourStr;

            if (minuteStr.length() == 1)
                minuteStr = "0" + minuteStr;


            System.out.println(days + " " + hours + " " + minutes);

            // Missing, empty or literal null fields are replaced in the model itself, so later
            // readers of modelPasses see the placeholder text.
            if (modelPasses.get_vehicleNo() == null || modelPasses.get_vehicleNo().equalsIgnoreCase("null") || modelPasses.get_vehicleNo().equalsIgnoreCase("")) {
                modelPasses.set_vehicleNo(getResources().getString(R.string.str_notavailable));
            }

            if (modelPasses.get_BusinessTitle() == null || modelPasses.get_BusinessTitle().equalsIgnoreCase("null") || modelPasses.get_BusinessTitle().equalsIgnoreCase("")) {
                modelPasses.set_BusinessTitle(getResources().getString(R.string.str_notavailable));
            }

            if (modelPasses.get_LocationName() == null || modelPasses.get_LocationName().equalsIgnoreCase("null") || modelPasses.get_LocationName().equalsIgnoreCase("")) {
                modelPasses.set_LocationName(getResources().getString(R.string.str_notavailable));
            }

            if (modelPasses.get_ValetLocation() == null || modelPasses.get_ValetLocation().equalsIgnoreCase("null") || modelPasses.get_ValetLocation().equalsIgnoreCase("")) {
                modelPasses.set_ValetLocation(getResources().getString(R.string.str_notavailable));
            }

            if (modelPasses.get_receiptNumber() == null || modelPasses.get_receiptNumber().equalsIgnoreCase("null") || modelPasses.get_receiptNumber().equalsIgnoreCase("")) {
                modelPasses.set_receiptNumber(getResources().getString(R.string.str_notavailable));
            }

            if (mStringTotalHours == null || mStringTotalHours.equalsIgnoreCase("null") || mStringTotalHours.equalsIgnoreCase("")) {
                mStringTotalHours = getResources().getString(R.string.str_notavailable);
            }

            // This also rewrites the shared amount field with the placeholder when no amount is
            // known.
            if (mStrExtraAmountPaid == null || mStrExtraAmountPaid.equalsIgnoreCase("null") || mStrExtraAmountPaid.equalsIgnoreCase("")) {
                mStrExtraAmountPaid = getResources().getString(R.string.str_notavailable);
            }

            // The receipt lists the business and location, print time, receipt number, deal title
            // and vehicle number, followed by the conditional location id and the timing and
            // charge lines.
            String printDetails = modelPasses.get_BusinessTitle() + ", " + modelPasses.get_LocationName() + "\n" +
                    "D&T     : " + endDateString + "\n" +
                    "RCPT.NO : " + modelPasses.get_receiptNumber() + "\n" +
                    modelPasses.get_DealTitle() + "\n" +
                    "VEH.NO  : " + modelPasses.get_vehicleNo() + "\n";
            // Passes whose account id equals 160 print without the LOC.ID line.
            if (!"160".equalsIgnoreCase(modelPasses.get_AccountId())) {
                printDetails = printDetails + "LOC.ID  : " + modelPasses.get_ValetLocation() + "\n";
            }
            printDetails = printDetails + "IN D&T  : " + startDateString + "\n" +
                    "OUT D&T : " + endDateString + "\n" +
                    "Hours   : " + mStringTotalHours + "\n" +
                    "Charges : Rs." + mStrExtraAmountPaid + " Paid" + "\n";

            System.out.print("\n" + printDetails);
            mService.sendMessage(printDetails, "GBK");
            // The centre command is sent again so the closing lines are centred.
            mService.write(cc);
            mService.sendMessage("FACILITATION CHARGES." + "\n" + "THANK YOU.VISIT AGAIN" + "\n" + "\n" + "\n", "GBK");

            // The connection is stopped after a successful print and also from the catch block
            // when anything in the sequence throws.
            mService.stop();
        } catch (Exception e) {
            mService.stop();
            e.printStackTrace();
        }
    }


    /**
     * Created on the main thread, it receives BluetoothService status messages: a connecting state
     * shows progress, a connected state prints, and the two failure codes stop the service.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // connection state changed
                    switch (msg.arg1) {
                        case 2://正在连接
                            Log.d("tagConnectCheck", "Connecting to the device..");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalMethods.showProgress(DealValidate.this, "Connecting to the device..");
                                }
                            });
                            break;

                        case 3: //已经连接
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalMethods.dismissProgress();
                                    Toast.makeText(DealValidate.this, "Connection successfull", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Printing starts as soon as the connection is reported, and
                            // printReceipt then closes the screen.
                            printReceipt();
                            break;

                        case 1:
                        case 0:
                            Log.d("tagConnectCheck", "None");
                            break;
                    }
                    break;
                case 5: // connection error
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlobalMethods.dismissProgress();
                        }
                    });
                    // On a connection error the progress is dismissed and the service stopped,
                    // while the screen stays open.
                    mService.stop();
                    break;
                case 6: // unable to connect
                    Toast.makeText(DealValidate.this, "Unable to connect device",
                            Toast.LENGTH_SHORT).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                GlobalMethods.dismissProgress();
                            }
                            if (!isFinishing()) {
                                // If no device can be reached the screen is left, so the payment
                                // result is still returned to the caller.
                                onBackPressed();
                            }
                        }
                    });
                    mService.stop();
                    break;
            }
        }
    };


    public void alertUnauthorizedUser() {

        // Confirming wipes the whole session and opens the login screen for BUYRQUESTCODE;
        // declining only closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
        alertDialogBuilder.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Boolean isFacebookUser = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                SharedPreferences.Editor editor = sharedpreference.edit();
                // clear removes every key in prefBPN, including the token, user id, profile and
                // admin flag, and commit writes that synchronously.
                editor.clear();
                editor.commit();
                Intent intent = new Intent(DealValidate.this, LoginScreenAuthentication.class);
                intent.putExtra("isFromBuyDealDetailScreen", false);
                startActivityForResult(intent, BUYRQUESTCODE);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    /**
     * get Extra Buy Deals information
     */
    class getExtraBuyDeals extends AsyncTask<Void, Void, String> {

        public getExtraBuyDeals() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress stays up until onPostExecute, which dismisses it on every path.
            GlobalMethods.showProgress(DealValidate.this, "Loading...");
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObject = new JSONObject();

            // The moment of this request becomes the exit time: the formatted string is sent to
            // the server and the Date is kept for getBuyDeals to display.
            Calendar mCalendarTime = Calendar.getInstance();
            currentDateTimeString = formDate.format(mCalendarTime.getTime());
            currentDateTimeStringExtra = mCalendarTime.getTime();

            // The not-available placeholder is sent as an empty mobile number rather than as its
            // text.
            String mobileNo = mEditTextParkingMobileNo.getText().toString();
            if (mobileNo.equalsIgnoreCase(getResources().getString(R.string.str_notavailable))) {
                mobileNo = "";
            }

            String mStringBaseAPI = "https://tickets.example/api/passes/";
            // A request reads
            // passes/{id}/getparkingendtime?parkingEndTime=<time>&PUMobileNo=<mobile>&PUCity=<city>&UserId=<uid>,
            // with values inserted without URL encoding.
            String url = mStringBaseAPI + passesID + "/getparkingendtime?parkingEndTime=" + currentDateTimeString + "&PUMobileNo=" + mobileNo + "&PUCity=" + mStringCity + "&UserId=" + sharedpreference.getString("pref_user_UID", "");
            Log.d("URL", url);

            // The endpoint receives an empty JSON body; all input travels in the query string.
            return Function.performPostCall(url, mJsonObject);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("ExtraBuyParking" + result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    String isSuccess = mJsonObject.getString("isSuccess");
                    // isSuccess is read as text, so either a boolean true or the string true
                    // passes.
                    if (isSuccess.equalsIgnoreCase("true")) {
                        GlobalMethods.callLogAPI(userID, true, true, "ExtraBuyParking", "ExtraBuyParking API success", "ExtraBuyParking API success DealValidate screen");
                        // The category is read from the pass model here, not from the Intent extra
                        // used elsewhere.
                        if (modelPasses.get_DealCategory().equalsIgnoreCase("Parking")) {
                            if (!mJsonObject.isNull("ParkingBalance")) {
                                // ParkingBalance is read as a double, so 45.5 is stored as 45.5
                                // and 45 as 45.0; this becomes the base amount for the tax dialog.
                                mStrExtraAmountPaid = String.valueOf(mJsonObject.getDouble("ParkingBalance"));
                            }
                            if (!mJsonObject.isNull("IsPrinting")) {
                                // IsPrinting later decides, in getBuyDeals, whether a receipt is
                                // printed.
                                mIntIsPrinting = mJsonObject.optBoolean("IsPrinting");
                            }
                            if (!mJsonObject.isNull("TotalParkingTime")) {
                                mStringTotalHours = String.valueOf(mJsonObject.getString("TotalParkingTime"));
                            }
                        } else {
                            // Non-parking passes take TotalAmount as the amount due.
                            if (!mJsonObject.isNull("TotalAmount")) {
                                mStrExtraAmountPaid = String.valueOf(mJsonObject.getDouble("TotalAmount"));
                            }
                        }

                        boolean isBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                        // Cash-enabled admins skip the payment sheet and go straight to the tax
                        // summary; everyone else chooses a method first.
                        if (mBooleanIsDisplayPayByCash && isBusinessAdmin) {
                            openTaxInformationDialog();
                        } else {
                            paymentOption();
                        }
                    } else {
                        // The failure is logged with the server message; a response with no
                        // message field throws, and the catch logs a generic failure instead.
                        GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed DealValidate screen: " + mJsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed DealValidate screen");
                }
            } else {
                Toast.makeText(DealValidate.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed DealValidate screen");
            }
            // Progress is dismissed on success, failure and parse error alike.
            GlobalMethods.dismissProgress();
        }
    }

    /**
     * get Buy Deals information
     */
    class getBuyDeals extends AsyncTask<Void, Void, String> {

        String mStringUserToken = "", mStringUserID = "";

        public getBuyDeals() {
            mStringUserToken = userToken;
            System.out.println("userToken");
            // The user id is read when the task is built and sent as userId.
            mStringUserID = sharedpreference.getString("pref_user_UID", "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealValidate.this, getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObject = new JSONObject();
            String url = "";
            // Paytm sends the id returned by the verify endpoint; cash and PayU send
            // mStringPaymentTransactionId.
            if (mStringPaymentMode.equalsIgnoreCase("Paytm")) {
                url = "https://tickets.example/api/passes/" + passesID + "/validatepassandsplitforremeningbalance?transactionId=" + mStringPAYTMTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID;
                Log.d("URL", url);
                return Function.performPostCall(url, mJsonObject);
            } else {
                url = "https://tickets.example/api/passes/" + passesID + "/validatepassandsplitforremeningbalance?transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID;
                Log.d("URL", url);
                return Function.performPostCall(url, mJsonObject);
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("parkingValidate" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A Message field means the request failed: the authorization text triggers
                    // re-login, the generic error text shows a toast, and any other message is
                    // only logged.
                    if (!jsonObject.isNull("Message")) {
                        Log.d("Message", jsonObject.getString("Message"));
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(DealValidate.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String mStrAmoutPaid = null, mStrValidateOn = null, mStringExtraAmountPaidPayload = null;
                        boolean mIsPassesValidate = false;

                        if (!jsonObject.isNull("AmountPaid")) {
                            mStrAmoutPaid = jsonObject.getString("AmountPaid");
                        }
                        if (!jsonObject.isNull("ValidatedOn")) {
                            mStrValidateOn = jsonObject.getString("ValidatedOn");

                        }
                        if (!jsonObject.isNull("ExtraAmountPaid")) {
                            mStringExtraAmountPaidPayload = jsonObject.getString("ExtraAmountPaid");
                        }

                        if (!jsonObject.isNull("IsValid")) {
                            mIsPassesValidate = jsonObject.getBoolean("IsValid");
                        }

                        // With IsValid true the validate and extra-paid buttons are hidden and the
                        // validated date, amount and tick are shown.
                        if (mIsPassesValidate == true) {
                            mBtnValidatePass.setVisibility(View.GONE);
                            mButtonExtraPaid.setVisibility(View.GONE);
                            mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                            mViewDividerValidateDate.setVisibility(View.VISIBLE);
                            mTextViewDealAmount.setVisibility(View.VISIBLE);
                            mImgValidate.setVisibility(View.VISIBLE);
                            mEditTextParkingMobileNo.setEnabled(false);

                            String countryName = preference.getString("pref_selcted_country_name", "");
                            if (countryName.equalsIgnoreCase("India")) {
                                mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                            } else if (countryName.equalsIgnoreCase("United States")) {
                                mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                            }

                            try {
                                // ValidatedOn is parsed with the server format; a ParseException
                                // shows the not-available string instead.
                                Date date = formDate.parse(mStrValidateOn);
                                String data = toDate.format(date);
                                mTextViewValidateDateTime.setText(data);
                            } catch (ParseException mStringExtraAmountPaid) {
                                mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                mStringExtraAmountPaid.printStackTrace();
                            }

                            isPassValidate = true;
                        }

                        // The validated toast and the total paid row appear whenever no Message is
                        // returned, whatever IsValid says.
                        Toast.makeText(DealValidate.this, getResources().getString(R.string.deal_validate_str_pass_validated), Toast.LENGTH_SHORT).show();
                        mLinearLayoutTotalAmountPaid.setVisibility(View.VISIBLE);
                        mViewDividerTotalAmountPaid.setVisibility(View.VISIBLE);
                        // Shows mStrExtraAmountPaid, which after the tax dialog is the
                        // tax-inclusive total, for example Rs. 118.0 Paid.
                        mTextViewTotalAmountPaid.setText("Rs. " + mStrExtraAmountPaid + " Paid");

                        if (mStringDealCategory.equalsIgnoreCase("parking")) {
                            mTextViewDealAmount.setText("Rs. " + mStrPaymentAmount);
                            // A BluetoothService is created for every parking pass at this point,
                            // even when no receipt will be printed.
                            mService = new BluetoothService(DealValidate.this, mHandler);
                            // Printing needs the server IsPrinting flag plus a super or business
                            // admin on the pass.
                            if (mIntIsPrinting && (modelPasses.getSuperAdmin() || modelPasses.getBusinessAdmin())) {
                                // With Bluetooth off the user is asked to enable it; otherwise the
                                // saved printer is connected, or the device picker opens when none
                                // is stored.
                                if (!mService.isBTopen()) {
                                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                                } else {
                                    con_dev = mService.getDevByName();
                                    if (null != con_dev) {
                                        mService.connect(con_dev);
                                    } else {
                                        Intent serverIntent = new Intent(DealValidate.this, DeviceListActivity.class);
                                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                    }
                                }
                            }
                        } else {
                            mTextViewDealAmount.setText("Rs. " + mStrPaymentAmount + " Paid");
                        }


                        // Shows the exit time captured by getExtraBuyDeals in 12-hour form.
                        mTextViewParkingEndTime.setText(toDateParking.format(currentDateTimeStringExtra));
                        // With a receipt to print, the screen closes once it is printed (printReceipt) or the printer fails.
                        if (!(mStringDealCategory.equalsIgnoreCase("parking") && mIntIsPrinting && (modelPasses.getSuperAdmin() || modelPasses.getBusinessAdmin()))) onBackPressed();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty response only shows a toast; the pass state on screen is unchanged.
                Toast.makeText(DealValidate.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
            GlobalMethods.dismissProgress();
        }
    }


    /**
     * get Generate SHA perform on Payu Money
     */
    class generateSHA5PayuMoney extends AsyncTask<Void, Void, String> {
        String mStringSha;
        PaymentParams mPaymentParams;

        public generateSHA5PayuMoney(PaymentParams mPaymentParams, String postParams) {
            // The prepared query string becomes the body of the hash URL.
            mStringSha = postParams;
            this.mPaymentParams = mPaymentParams;
            // The token is refreshed from preferences because the hash endpoint requires
            // authorization.
            userToken = sharedpreference.getString("pref_user_Token", "");
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            GlobalMethods.showProgress(DealValidate.this, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The final URL reads generateHash?<params>&status=&reverseHashFromPayU=, with the
                // two trailing parameters left empty.
                String url = "https://tickets.example/api/generateHash?" + mStringSha + "&status=&reverseHashFromPayU=";
                // Only spaces are escaped as %20, so titles or names containing other reserved
                // characters reach the server as they are.
                url = url.replaceAll(" ", "%20");
                return Function.performPostCallWithAutho(url, jsonObject, userToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception yields an empty string, which onPostExecute treats as a failed
            // request.
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PayuHashes payuHashes = new PayuHashes();
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();

                System.out.println("generateSHA5PayuMoney" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a message of exactly Success launches PayU; any other message leaves
                    // the screen without notice once the progress has been dismissed.
                    if (jsonObject.getString("message").equals("Success")) {
                        // Known keys are copied into PayuHashes and unknown keys are ignored, so
                        // the server may return extra fields.
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            switch (key) {
                                case "payment_hash":
                                    payuHashes.setPaymentHash(jsonObject.getString(key));
                                    break;
                                case "vas_for_mobile_sdk_hash":
                                    payuHashes.setVasForMobileSdkHash(jsonObject.getString(key));
                                    break;
                                case "payment_related_details_for_mobile_sdk_hash":
                                    // This hash is computed on the device from the payment params
                                    // and salt instead of being taken from the response value.
                                    String hashmobile_sdk = Utils.generateHashVasPaymentDetailMobileSDK(mPaymentParams, mStringPayuBizSalt);
                                    System.out.println("hashmobile_sdk-------" + hashmobile_sdk);
                                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(hashmobile_sdk);
                                    break;
                                case "delete_user_card_hash":
                                    payuHashes.setDeleteCardHash(jsonObject.getString(key));
                                    break;
                                case "get_user_cards_hash":
                                    payuHashes.setStoredCardsHash(jsonObject.getString(key));
                                    break;
                                case "edit_user_card_hash":
                                    payuHashes.setEditCardHash(jsonObject.getString(key));
                                    break;
                                case "save_user_card_hash":
                                    payuHashes.setSaveCardHash(jsonObject.getString(key));
                                    break;
                                case "check_offer_status_hash":
                                    payuHashes.setCheckOfferStatusHash(jsonObject.getString(key));
                                    break;
                                default:
                                    break;
                            }
                        }

                        // PayU opens only after every returned hash has been copied.
                        launchSdkUI(payuHashes);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(DealValidate.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                Log.d("dealDATEResult", "empty response");
            }
        }
    }


    /**
     * get getCheckSumOfPayTM perform to Paytm
     */
    class getCheckSumOfPayTM extends AsyncTask<Void, Void, String> {
        String mStringTransactionAmount = "", mStringMobileNo = "", mStringEmail = "";

        public getCheckSumOfPayTM(String emailId, String mobile, String totalPrice) {

            // Email, mobile and amount are kept for both the checksum request and the Paytm order
            // parameters, which must agree.
            mStringEmail = emailId;
            mStringMobileNo = mobile;
            mStringTransactionAmount = totalPrice;

            // Fresh order and customer ids are generated whenever a task is constructed, so a
            // retry starts a new Paytm order.
            initOrderId();
            initCustomerId();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            GlobalMethods.showProgress(DealValidate.this, getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Only the email is URI-encoded; the other values are placed in the query string
                // as they are, and the callback URL ends with the order id.
                String url = "https://tickets.example/api/getChecksum?mId=" + mStringPaytmMerchantId + "&orderId=" + orderId + "&custId="
                        + customerId + "&txnAmount=" + mStringTransactionAmount + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite + "&callbackUrl="
                        + mStringCallbackURL + orderId + "&email=" + Uri.encode(mStringEmail) + "&mobileNo=" + mStringMobileNo;
                String mStringBPNJsonRespomse = Function.performPostCall(url, jsonObject);
                Log.d("URL", url);
                return mStringBPNJsonRespomse;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception yields an empty string, which onPostExecute reports as an error.
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();

                System.out.println("checkSUmPaytm" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The production Paytm service is used.
                    PaytmPGService Service = PaytmPGService.getProductionService();

                    // parameter map required to construct the PaytmOrder object
                    HashMap<String, String> paramMap = new HashMap<String, String>();

                    //these are mandatory parameters
                    paramMap.put("CALLBACK_URL", mStringCallbackURL + orderId);//This is the callback URL. Need to dynamically generate for each order id.
                    paramMap.put("CHANNEL_ID", "WAP");
                    // A response without CHECKSUMHASH throws JSONException, which is logged, and
                    // no payment starts.
                    paramMap.put("CHECKSUMHASH", jsonObject.getString("CHECKSUMHASH"));
                    paramMap.put("CUST_ID", customerId);
                    paramMap.put("EMAIL", mStringEmail);
                    paramMap.put("INDUSTRY_TYPE_ID", mStringIndustrialTypeID);
                    paramMap.put("MID", mStringPaytmMerchantId);
                    paramMap.put("MOBILE_NO", mStringMobileNo);
                    paramMap.put("ORDER_ID", orderId);
                    paramMap.put("TXN_AMOUNT", mStringTransactionAmount);
                    paramMap.put("WEBSITE", mStringWebsite);

                    mStringcheckSum = jsonObject.getString("CHECKSUMHASH");
                    PaytmOrder Order = new PaytmOrder(paramMap);
                    // The order is initialized with no certificate before starting the
                    // transaction.
                    Service.initialize(Order, null);
                    // start payment service call here
                    Service.startPaymentTransaction(DealValidate.this, true, true,
                            new PaytmPaymentTransactionCallback() {
                                // Call Backs
                                public void someUIErrorOccurred(String inErrorMessage) {
                                    // Some UI Error Occurred in Payment Gateway Activity.
                                    Toast.makeText(DealValidate.this, "Ui/Webview error occured.", Toast.LENGTH_LONG).show();

                                }

                                public void onTransactionResponse(Bundle inResponse) {
                                    System.out.println("LOG" + "Payment Transaction is successful " + inResponse);

                                    String RESPCODE = inResponse.getString("RESPCODE");
                                    // Only response code 01 moves on to server-side verification;
                                    // any other code shows the gateway's RESPMSG.
                                    if (RESPCODE != null && RESPCODE.equals("01")) {
                                        if (!GlobalMethods.isNetworkStatusAvialable(DealValidate.this)) {
                                            GlobalMethods.isNetworkConnection(DealValidate.this);
                                        } else {
                                            // The gateway response fields are passed to the verify
                                            // task in the order its constructor expects.
                                            mVerifyCheckSumAPI = new getVerifyCheckSumAPI(orderId, inResponse.getString("TXNAMOUNT"), inResponse.getString("CURRENCY"), inResponse.getString("TXNID"), inResponse.getString("BANKTXNID"), inResponse.getString("STATUS"), inResponse.getString("RESPCODE"), inResponse.getString("RESPMSG"), inResponse.getString("TXNDATE"), inResponse.getString("GATEWAYNAME"), inResponse.getString("BANKNAME"), inResponse.getString("PAYMENTMODE"), inResponse.getString("CHECKSUMHASH"));
                                            mVerifyCheckSumAPI.execute(null, null, null);
                                        }
                                    } else {
                                        Toast.makeText(DealValidate.this, inResponse.getString("RESPMSG"), Toast.LENGTH_LONG).show();

                                    }
                                }

                                public void networkNotAvailable() {
                                } // If network is not
                                // Available, then this
                                // method gets called.

                                public void clientAuthenticationFailed(String inErrorMessage) {
                                    // This method gets called if client authentication
                                    // failed. // Failure may be due to following reasons //
                                    // 1. Server error or downtime. // 2. Server unable to
                                    // generate checksum or checksum response is not in
                                    // proper format. // 3. Server failed to authenticate
                                    // that client. That is value of payt_STATUS is 2. //
                                    // Error Message describes the reason for failure.
                                    System.out.println("inErrorMessage-" + inErrorMessage);
                                    // The toast shows a fixed text; the gateway's message is only
                                    // written to the console.
                                    Toast.makeText(DealValidate.this, "Client Authentication Failed.", Toast.LENGTH_LONG).show();
                                }

                                public void onErrorLoadingWebPage(int iniErrorCode,
                                                                  String inErrorMessage, String inFailingUrl) {

                                }

                                public void onBackPressedCancelTransaction() {
                                }

                                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                                    System.out.println("LOG" + "Payment Transaction Failed " + inErrorMessage);
                                    // Cancellation shows a toast and leaves the pass unvalidated.
                                    Toast.makeText(DealValidate.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                                }
                            });


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(DealValidate.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                Log.d("dealDATEResult", "empty response");
            }
        }
    }

    /**
     * get getVerifyCheckSum perform to Paytm
     */
    class getVerifyCheckSumAPI extends AsyncTask<Void, Void, String> {
        String mStrinOrderID, mStringTanxAmount, mStringCurrency, mStringTanxID, mStringBankTxID, mStringtxnSuccess, mStringResponseCode, mStringResponseMsg, mStringTxnDate, mStringGateWayName, mStringBankName, mStringPaymentMode, mStringHash;

        public getVerifyCheckSumAPI(String orderId, String txnamount, String currancy, String txnId, String bankTxnId, String status, String respcode, String respmsg, String txnDate, String gatewayName, String bankName, String paymentmode, String checksumhash) {

            // The gateway values are copied so the background thread can build the verify request.
            this.mStrinOrderID = orderId;
            this.mStringTanxAmount = txnamount;
            this.mStringCurrency = currancy;
            this.mStringTanxID = txnId;
            this.mStringBankTxID = bankTxnId;
            this.mStringtxnSuccess = status;
            this.mStringResponseCode = respcode;
            this.mStringResponseMsg = respmsg;
            this.mStringTxnDate = txnDate;
            this.mStringGateWayName = gatewayName;
            this.mStringBankName = bankName;
            this.mStringPaymentMode = paymentmode;
            this.mStringHash = checksumhash;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            GlobalMethods.showProgress(DealValidate.this, getString(R.string.deal_detail_screen_str_verifying_token));
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject();

                // The body keys use the server's spellings, such as currancy, txtId and bankTxtId,
                // and must not be corrected on this side alone.
                jsonObject.put("mId", mStringPaytmMerchantId);
                // Reads the activity's current orderId field rather than the copy passed to the
                // constructor.
                jsonObject.put("orderId", orderId);
                jsonObject.put("txnAmount", mStringTanxAmount);
                jsonObject.put("currancy", mStringCurrency);
                jsonObject.put("txtId", mStringTanxID);
                jsonObject.put("bankTxtId", mStringBankTxID);
                jsonObject.put("txnSuccess", mStringtxnSuccess);
                jsonObject.put("respcode", mStringResponseCode);
                jsonObject.put("respmsg", mStringResponseMsg);
                jsonObject.put("txnDate", mStringTxnDate);
                jsonObject.put("gateWayName", mStringGateWayName);
                jsonObject.put("bankName", mStringBankName);
                jsonObject.put("paymentMode", mStringPaymentMode);
                jsonObject.put("checksumhash", mStringHash);
                // The pass id comes from the pass model, not from passesID.
                jsonObject.put("passId", modelPasses.get_ID());
                jsonObject.put("userId", sharedpreference.getString("pref_user_UID", ""));

                System.out.println("mJsonObject-" + jsonObject.toString());

                Log.d("URL", "https://tickets.example/api/getVerifyChecksum");
                // The verify endpoint gets the full JSON body without the authorization token.
                return Function.performPostCall("https://tickets.example/api/getVerifyChecksum", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();

                System.out.println("getVerifyCheckSumAPI" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // The server's TransactionId is kept for getBuyDeals whenever it is present,
                    // even before isSuccess is checked.
                    if (jsonObject.optString("TransactionId") != null && !jsonObject.optString("TransactionId").equalsIgnoreCase(""))
                        mStringPAYTMTransactionId = jsonObject.getString("TransactionId");

                    // Only a true isSuccess finishes the pass through getBuyDeals; otherwise the
                    // user is asked to contact support.
                    if (jsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        // Paytm's TXNID is stored, although getBuyDeals sends
                        // mStringPAYTMTransactionId for this mode.
                        mStringPaymentTransactionId = mStringTanxID;
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);
                    } else {
                        Toast.makeText(DealValidate.this, "Please contact TicketApp.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(DealValidate.this, "Please contact TicketApp.", Toast.LENGTH_LONG).show();
                System.out.println("Error-getVerifyCheckSumAPI");
            }
        }
    }

    /*Send Payment Details*/

    class sendTransactionDetails extends AsyncTask<Void, Void, String> {

        JSONObject mJsonObjectPayment;

        public sendTransactionDetails(JSONObject responseObj) {
            // The PayU response object is reused as the request body.
            mJsonObjectPayment = responseObj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealValidate.this, getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // passId is added to the PayU response so the server can link the payment to this
                // pass.
                mJsonObjectPayment.put("passId", modelPasses.get_ID());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The full PayU response plus passId is posted to PutTransactionDetails.
            String url = "https://tickets.example/api/passes/PutTransactionDetails";
            String mStringResponceJSON = Function.performPostCall(url, mJsonObjectPayment);
            Log.d("URL", url);
            return mStringResponceJSON;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("sendTransactionDetails" + result);
                GlobalMethods.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // A true isSuccess and a false IsSuccess both continue to getBuyDeals with the
                    // PayU response's id; the lowercase key is read first, so a reply without it
                    // ends in the JSONException handler.
                    if (object.getString("isSuccess").equalsIgnoreCase("true")) {
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);
                    } else if (object.getString("IsSuccess").equalsIgnoreCase("false")) {
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty response dismisses progress and shows a toast without validating.
                GlobalMethods.dismissProgress();
                Toast.makeText(DealValidate.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * send BoomBarrier Details
     */
    class sendBoomBarrierDetails extends AsyncTask<Void, Void, String> {

        private int mIntBarrier;

        public sendBoomBarrierDetails(int intIsBoomBarrier) {

            // 1 selects the opening wording and any other value the closing wording.
            this.mIntBarrier = intIsBoomBarrier;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mIntBarrier == 1)
                GlobalMethods.showProgress(DealValidate.this, "OPENING BARRIERS...");
            else
                GlobalMethods.showProgress(DealValidate.this, "CLOSING BARRIERS...");

        }

        @Override
        protected String doInBackground(Void... params) {

            // The barrier request is a GET on the parking entry endpoint with only the pass id.
            String url = "https://tickets.example/api/passes/bi/parkingEntryValidatation?passId=" + passesID;
            System.out.println("BoomBarriers Url: " + url);
            return Function.performGETCall(url);

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The success toast is shown whatever the response contains.
            GlobalMethods.dismissProgress();
            if (mIntBarrier == 1)
                Toast.makeText(DealValidate.this, "BARRIER OPENED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(DealValidate.this, "BARRIER CLOSED SUCCESSFULLY", Toast.LENGTH_SHORT).show();

        }
    }

    class validatePasse extends AsyncTask<Void, Void, String> {
        String mStringKeyCode = "", mStringCurrentTime = "";
        int validateType = 0;

        public validatePasse(String keyCode, int validateTypes) {

            // The keyboard is hidden when the task is built, on the UI thread, before progress
            // appears.
            GlobalMethods.hide_keyboard(DealValidate.this);
            mStringKeyCode = keyCode;
            validateType = validateTypes;
            Date date = new Date();
            mStringCurrentTime = formDate.format(date);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The validation progress stays until onPostExecute dismisses it.
            GlobalMethods.showProgress(DealValidate.this, getString(R.string.deal_validate_screen_validating_passes));
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jsonObject = new JSONObject();
            // The placeholder text is sent as an empty mobile number.
            String mobileNo = mEditTextParkingMobileNo.getText().toString();
            if (mobileNo.equalsIgnoreCase(getResources().getString(R.string.str_notavailable))) {
                mobileNo = "";
            }
            // A request reads
            // passes/{id}/validatepassandsplit?KeyCode=<code>&PUMobileNo=<mobile>&PUCity=<city>&UserId=<uid>;
            // the key code is empty for plain validation.
            String url = "https://tickets.example/api/passes/" + passesID + "/validatepassandsplit?KeyCode=" + mStringKeyCode + "&PUMobileNo=" + mobileNo + "&PUCity=" + mStringCity + "&UserId=" + userID;
            // The call is authorized with the session token.
            String mStringValidatedPasses = Function.performPostCallWithAutho(url, jsonObject, userToken);
            Log.d("Validate Passes URL:", url);
            return mStringValidatedPasses;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("Validate Passes Response:" + result);
                // Progress is dismissed before parsing, so every path after this runs without it.
                GlobalMethods.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any Message means failure: the authorization text triggers re-login, and
                    // every other message shows the same retry toast.
                    if (!jsonObject.isNull("Message")) {
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(DealValidate.this, "An error has occurred. Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DealValidate.this, "An error has occurred. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without a Message the validated dialog is shown and the mobile field
                        // locked before the response is examined further.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DealValidate.this);
                        builder.setMessage(getString(R.string.deal_validate_str_pass_validated));
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                        mEditTextParkingMobileNo.setEnabled(false);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // Set before branching, so any response without a Message returns
                        // RESULT_OK, even when a balance remains or the key code turns out
                        // invalid.
                        isPassValidate = true;
                        if (validateType == 1) {
                            // validate keycode
                            String KeyCode = jsonObject.getString("KeyCode");
                            // A key code response must carry a KeyCode that is not empty and not
                            // the literal null; otherwise only the invalid-code toast appears.
                            if (KeyCode != null && !KeyCode.equalsIgnoreCase("") && !KeyCode.equalsIgnoreCase("null")) {
                                String mStrAmoutPaid = null, mStrValidateOn = null, mTotalTimeSpent = "";
                                boolean mIsPassesValidate = false;
                                // Each field is read only when present, so absent values keep
                                // their defaults: null strings, false and an empty time.
                                if (!jsonObject.isNull("AmountPaid")) {
                                    mStrAmoutPaid = jsonObject.getString("AmountPaid");
                                }
                                if (!jsonObject.isNull("ValidatedOn")) {
                                    mStrValidateOn = jsonObject.getString("ValidatedOn");
                                }
                                if (!jsonObject.isNull("ExtraAmountPaid")) {
                                    mStrExtraAmountPaid = jsonObject.getString("ExtraAmountPaid");
                                }

                                if (!jsonObject.isNull("IsValid")) {
                                    mIsPassesValidate = jsonObject.getBoolean("IsValid");
                                }

                                if (!jsonObject.isNull("TotalTimeSpend")) {
                                    mTotalTimeSpent = jsonObject.getString("TotalTimeSpend");
                                }

                                // For parking, a returned ExtraAmountPaid decides between showing
                                // a pay button and showing the validated state.
                                if (mStringDealCategory != null && mStringDealCategory.toLowerCase().equals("parking")) {

                                    if (mStrExtraAmountPaid != null && !mStrExtraAmountPaid.equalsIgnoreCase("")) {
                                        try {
                                            // The amount is cut to an int, so 45.75 becomes 45;
                                            // that integer is what the pay button shows.
                                            int ExtraAmount = (int) Double.parseDouble(mStrExtraAmountPaid);

                                            // A positive balance shows the extra-paid button and
                                            // hides the validate button; zero or less shows the
                                            // validated state.
                                            if (ExtraAmount > 0) {
                                                isPassValidate = true;

                                                // Time text is reshaped for display: a value such as
                                                // 2h and 15m becomes 2H and 15M, and then 2H   15M
                                                // once and is replaced by a space.
                                                mTotalTimeSpent = mTotalTimeSpent.replace('h', 'H').replace('m', 'M');

                                                mTotalTimeSpent = mTotalTimeSpent.replace("and", " ");
                                                mTextViewParkingTotalTimeSpent.setText(mTotalTimeSpent);
                                                mLinearLayoutParkingTotalTimeSpent.setVisibility(View.VISIBLE);
                                                mViewDividerParkingTotalTimeSpent.setVisibility(View.VISIBLE);

                                                mButtonExtraPaid.setVisibility(View.VISIBLE);
                                                mBtnValidatePass.setVisibility(View.GONE);
                                                String countryName = preference.getString("pref_selcted_country_name", "");
                                                if (countryName.equalsIgnoreCase("India")) {

                                                    // With a balance of 45 the button reads Pay Rs. 45
                                                    // For Parking.
                                                    mButtonExtraPaid.setText("Pay Rs. " + ExtraAmount + " For Parking");

                                                } else if (countryName.equalsIgnoreCase("United States")) {

                                                    mButtonExtraPaid.setText("Pay $ " + ExtraAmount + " For Parking");
                                                }

                                            } else {
                                                // With no balance due the pass is shown as
                                                // validated: button hidden, date row, amount and
                                                // tick shown.
                                                mBtnValidatePass.setVisibility(View.GONE);
                                                mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                                                mViewDividerValidateDate.setVisibility(View.VISIBLE);
                                                mTextViewDealAmount.setVisibility(View.VISIBLE);
                                                mImgValidate.setVisibility(View.VISIBLE);
                                                String countryName = preference.getString("pref_selcted_country_name", "");
                                                // In this branch parking amounts get the Paid suffix
                                                // and other categories do not; other branches use
                                                // the opposite order.
                                                if (mStringDealCategory.equalsIgnoreCase("parking")) {
                                                    if (countryName.equalsIgnoreCase("India")) {
                                                        mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                                                    } else if (countryName.equalsIgnoreCase("United States")) {
                                                        mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                                                    }
                                                } else {
                                                    if (countryName.equalsIgnoreCase("India")) {
                                                        mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid);
                                                    } else if (countryName.equalsIgnoreCase("United States")) {
                                                        mTextViewDealAmount.setText("$ " + mStrAmoutPaid);
                                                    }
                                                }
                                                try {
                                                    Date date = formDate.parse(mStrValidateOn);
                                                    String data = toDate.format(date);
                                                    mTextViewValidateDateTime.setText(data);
                                                } catch (ParseException mStringExtraAmountPaid) {
                                                    mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                                    mStringExtraAmountPaid.printStackTrace();
                                                }
                                                isPassValidate = true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Parking without an ExtraAmountPaid value is shown as
                                        // validated straight away.
                                        mBtnValidatePass.setVisibility(View.GONE);
                                        mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                                        mViewDividerValidateDate.setVisibility(View.VISIBLE);
                                        mTextViewDealAmount.setVisibility(View.VISIBLE);
                                        mImgValidate.setVisibility(View.VISIBLE);
                                        String countryName = preference.getString("pref_selcted_country_name", "");
                                        if (countryName.equalsIgnoreCase("India")) {
                                            mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                                        } else if (countryName.equalsIgnoreCase("United States")) {
                                            mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                                        }
                                        try {
                                            Date date = formDate.parse(mStrValidateOn);
                                            String data = toDate.format(date);
                                            mTextViewValidateDateTime.setText(data);
                                        } catch (ParseException mStringExtraAmountPaid) {
                                            mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                            mStringExtraAmountPaid.printStackTrace();
                                        }
                                        isPassValidate = true;
                                    }

                                } else {
                                    // For non-parking categories a valid key code shows the
                                    // validated state.
                                    mBtnValidatePass.setVisibility(View.GONE);
                                    mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                                    mViewDividerValidateDate.setVisibility(View.VISIBLE);
                                    mTextViewDealAmount.setVisibility(View.VISIBLE);
                                    mImgValidate.setVisibility(View.VISIBLE);

                                    String countryName = preference.getString("pref_selcted_country_name", "");
                                    if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                        if (countryName.equalsIgnoreCase("India")) {
                                            mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid);
                                        } else if (countryName.equalsIgnoreCase("United States")) {
                                            mTextViewDealAmount.setText("$ " + mStrAmoutPaid);
                                        }
                                    } else {
                                        if (countryName.equalsIgnoreCase("India")) {
                                            mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                                        } else if (countryName.equalsIgnoreCase("United States")) {
                                            mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                                        }
                                    }
                                    try {
                                        Date date = formDate.parse(mStrValidateOn);
                                        String data = toDate.format(date);
                                        mTextViewValidateDateTime.setText(data);
                                    } catch (ParseException mStringExtraAmountPaid) {
                                        mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                        mStringExtraAmountPaid.printStackTrace();
                                    }
                                    isPassValidate = true;
                                }
                            } else {
                                // An empty or null KeyCode in the reply means the code was
                                // rejected.
                                Toast.makeText(DealValidate.this, "Invalid code. Please enter valid code", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Plain validation (type 0) reads the same fields but also weighs
                            // IsValid before offering payment.
                            String mStrAmoutPaid = null, mStrValidateOn = null, mTotalTimeSpent = "";
                            boolean mIsPassesValidate = false;
                            if (!jsonObject.isNull("AmountPaid")) {
                                mStrAmoutPaid = jsonObject.getString("AmountPaid");
                            }
                            if (!jsonObject.isNull("ValidatedOn")) {
                                mStrValidateOn = jsonObject.getString("ValidatedOn");
                            }
                            if (!jsonObject.isNull("ExtraAmountPaid")) {
                                mStrExtraAmountPaid = jsonObject.getString("ExtraAmountPaid");
                            }

                            if (!jsonObject.isNull("TotalTimeSpend")) {
                                mTotalTimeSpent = jsonObject.getString("TotalTimeSpend");
                            }

                            if (!jsonObject.isNull("IsValid")) {
                                mIsPassesValidate = jsonObject.getBoolean("IsValid");
                            }
                            if (mStringDealCategory != null && mStringDealCategory.toLowerCase().equals("parking")) {

                                if (mStrExtraAmountPaid != null && !mStrExtraAmountPaid.equalsIgnoreCase("")) {
                                    try {
                                        int ExtraAmount = (int) Double.parseDouble(mStrExtraAmountPaid);

                                        // When IsValid is true the pass is shown as validated
                                        // whatever the balance; only an invalid pass with a
                                        // positive balance gets the pay button.
                                        if (mIsPassesValidate != true) {
                                            if (ExtraAmount > 0) {
                                                isPassValidate = true;

                                                mTotalTimeSpent = mTotalTimeSpent.replace('h', 'H').replace('m', 'M');
                                                mTotalTimeSpent = mTotalTimeSpent.replace("and", " ");
                                                mTextViewParkingTotalTimeSpent.setText(mTotalTimeSpent);
                                                mLinearLayoutParkingTotalTimeSpent.setVisibility(View.VISIBLE);
                                                mViewDividerParkingTotalTimeSpent.setVisibility(View.VISIBLE);

                                                mButtonExtraPaid.setVisibility(View.VISIBLE);
                                                mBtnValidatePass.setVisibility(View.GONE);
                                                String countryName = preference.getString("pref_selcted_country_name", "");
                                                if (countryName.equalsIgnoreCase("India")) {

                                                    mButtonExtraPaid.setText("Pay Rs. " + ExtraAmount + " For Parking");

                                                } else if (countryName.equalsIgnoreCase("United States")) {

                                                    mButtonExtraPaid.setText("Pay $ " + ExtraAmount + " For Parking");
                                                }
                                            } else {
                                                mBtnValidatePass.setVisibility(View.GONE);
                                                mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                                                mViewDividerValidateDate.setVisibility(View.VISIBLE);
                                                mTextViewDealAmount.setVisibility(View.VISIBLE);
                                                mImgValidate.setVisibility(View.VISIBLE);
                                                String countryName = preference.getString("pref_selcted_country_name", "");
                                                if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                                    if (countryName.equalsIgnoreCase("India")) {
                                                        mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid);
                                                    } else if (countryName.equalsIgnoreCase("United States")) {
                                                        mTextViewDealAmount.setText("$ " + mStrAmoutPaid);
                                                    }
                                                } else {
                                                    if (countryName.equalsIgnoreCase("India")) {
                                                        mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                                                    } else if (countryName.equalsIgnoreCase("United States")) {
                                                        mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                                                    }
                                                }
                                                // A missing ValidatedOn shows the not-available
                                                // string instead of being parsed.
                                                if (mStrValidateOn != null) {
                                                    try {
                                                        Date date = formDate.parse(mStrValidateOn);
                                                        String data = toDate.format(date);
                                                        mTextViewValidateDateTime.setText(data);
                                                    } catch (ParseException mStringExtraAmountPaid) {
                                                        mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                                        mStringExtraAmountPaid.printStackTrace();
                                                    }
                                                } else {
                                                    mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                                }

                                                isPassValidate = true;
                                            }
                                        } else {
                                            // IsValid true: validated state with the parking
                                            // amount shown without the Paid suffix.
                                            mBtnValidatePass.setVisibility(View.GONE);
                                            mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                                            mViewDividerValidateDate.setVisibility(View.VISIBLE);
                                            mTextViewDealAmount.setVisibility(View.VISIBLE);
                                            mImgValidate.setVisibility(View.VISIBLE);
                                            String countryName = preference.getString("pref_selcted_country_name", "");
                                            if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                                if (countryName.equalsIgnoreCase("India")) {
                                                    mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid);
                                                } else if (countryName.equalsIgnoreCase("United States")) {
                                                    mTextViewDealAmount.setText("$ " + mStrAmoutPaid);
                                                }
                                            } else {
                                                if (countryName.equalsIgnoreCase("India")) {
                                                    mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                                                } else if (countryName.equalsIgnoreCase("United States")) {
                                                    mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                                                }
                                            }
                                            if (mStrValidateOn != null) {
                                                try {
                                                    Date date = formDate.parse(mStrValidateOn);
                                                    String data = toDate.format(date);
                                                    mTextViewValidateDateTime.setText(data);
                                                } catch (ParseException mStringExtraAmountPaid) {
                                                    mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                                    mStringExtraAmountPaid.printStackTrace();
                                                }
                                            } else {
                                                mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                            }

                                            isPassValidate = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Parking without an ExtraAmountPaid value is treated as fully
                                    // paid.
                                    mBtnValidatePass.setVisibility(View.GONE);
                                    mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                                    mViewDividerValidateDate.setVisibility(View.VISIBLE);
                                    mTextViewDealAmount.setVisibility(View.VISIBLE);
                                    mImgValidate.setVisibility(View.VISIBLE);
                                    String countryName = preference.getString("pref_selcted_country_name", "");
                                    if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                        if (countryName.equalsIgnoreCase("India")) {
                                            mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid);
                                        } else if (countryName.equalsIgnoreCase("United States")) {
                                            mTextViewDealAmount.setText("$ " + mStrAmoutPaid);
                                        }
                                    } else {
                                        if (countryName.equalsIgnoreCase("India")) {
                                            mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                                        } else if (countryName.equalsIgnoreCase("United States")) {
                                            mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                                        }
                                    }
                                    if (mStrValidateOn != null) {
                                        try {
                                            Date date = formDate.parse(mStrValidateOn);
                                            String data = toDate.format(date);
                                            mTextViewValidateDateTime.setText(data);
                                        } catch (ParseException mStringExtraAmountPaid) {
                                            mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                            mStringExtraAmountPaid.printStackTrace();
                                        }
                                    } else {
                                        mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                    }
                                    isPassValidate = true;
                                }
                            } else {
                                // Non-parking categories go straight to the validated state with
                                // the Paid suffix.
                                mBtnValidatePass.setVisibility(View.GONE);
                                mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                                mViewDividerValidateDate.setVisibility(View.VISIBLE);
                                mTextViewDealAmount.setVisibility(View.VISIBLE);
                                mImgValidate.setVisibility(View.VISIBLE);
                                String countryName = preference.getString("pref_selcted_country_name", "");
                                if (countryName.equalsIgnoreCase("India")) {
                                    mTextViewDealAmount.setText("Rs. " + mStrAmoutPaid + " Paid");
                                } else if (countryName.equalsIgnoreCase("United States")) {
                                    mTextViewDealAmount.setText("$ " + mStrAmoutPaid + " Paid");
                                }
                                if (mStrValidateOn != null) {
                                    try {
                                        Date date = formDate.parse(mStrValidateOn);
                                        String data = toDate.format(date);
                                        mTextViewValidateDateTime.setText(data);
                                    } catch (ParseException mStringExtraAmountPaid) {
                                        mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                        mStringExtraAmountPaid.printStackTrace();
                                    }
                                } else {
                                    mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                }
                                isPassValidate = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged; the dialog and the isPassValidate flag set
                    // above stay in effect.
                    System.out.println("D---- Error : " + e.toString());
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                // An empty response shows a retry message through the shared toast.
                mToast.setText(getString(R.string.deal_validate_screen_try_again_validate_pass));
                mToast.show();
            }

        }
    }

    class getValidateDetails extends AsyncTask<Void, Void, String> {

        public getValidateDetails() {
            // The token is re-read so the details call uses the latest session.
            userToken = sharedpreference.getString("pref_user_Token", "");

            // The same drawable serves as placeholder and error image, and full disk caching lets
            // the receipt image reload from disk.
            options = new RequestOptions()
                    .placeholder(R.drawable.ic_no_image_avialable)
                    .error(R.drawable.ic_no_image_avialable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress stays up until onPostExecute, which dismisses it on every path.
            GlobalMethods.showProgress(DealValidate.this, getString(R.string.deal_validate_screen_fetch_validate_details));
        }

        @Override
        protected String doInBackground(Void... params) {

            // The details come from a GET on passes/{id}, authorized with the token.
            String url = "https://tickets.example/api/passes/" + passesID;
            String mStringPasses = Function.performGETCallWithAutho(url, userToken);
            System.out.println("Alex... Request Url getvalidatepasses: " + url);
            return mStringPasses;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("Alex... DealValidate onPostExecute() : " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // An error Message leaves the scroll view as the layout defines it, since only
                    // a successful parse makes it visible.
                    if (!jsonObject.isNull("Message")) {
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(DealValidate.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Boolean mIsUnlockedPasses = false;
                        String ID, mStringRecieptNumber = null, mStringBuisnessTitle = null, mStrValidateOn = null, mStrGatewayPrice = null, BPNAmount = null, BUserAmount = null
                                , mStringPurchasedOn = null, mStringEventOn = null, mStringBuyDealId = null
                                , mStringLocationAddress = null, mStringDealTitle = null, mStringUnlockOn = null, mStringQuantity = null;

                        if (!jsonObject.isNull("$id")) {
                            ID = jsonObject.getString("$id");
                        }

                        // ReceiptImage becomes the Glide source for mImgDeal.
                        if (!jsonObject.isNull("ReceiptImage")) {
                            imagePath = jsonObject.getString("ReceiptImage");
                        }

                        if (!jsonObject.isNull("ReceiptNumber")) {
                            mStringRecieptNumber = jsonObject.getString("ReceiptNumber");
                        }
                        if (!jsonObject.isNull("BusinessTitle")) {
                            mStringBuisnessTitle = jsonObject.getString("BusinessTitle");
                        }

                        // AmountPaid is stored in a field because getBuyDeals later shows it
                        // again.
                        if (!jsonObject.isNull("AmountPaid")) {
                            mStrPaymentAmount = jsonObject.getString("AmountPaid");
                        }
                        if (!jsonObject.isNull("ValidatedOn")) {
                            mStrValidateOn = jsonObject.getString("ValidatedOn");
                        }
                        if (!jsonObject.isNull("GatewayAmount")) {
                            mStrGatewayPrice = jsonObject.getString("GatewayAmount");
                        }
                        if (!jsonObject.isNull("BPNAmount")) {
                            BPNAmount = jsonObject.getString("BPNAmount");
                        }
                        if (!jsonObject.isNull("BUserAmount")) {
                            BUserAmount = jsonObject.getString("BUserAmount");
                        }
                        if (!jsonObject.isNull("PurchaseDate")) {
                            mStringPurchasedOn = jsonObject.getString("PurchaseDate");
                        }
                        if (!jsonObject.isNull("EventDateTime")) {
                            mStringEventOn = jsonObject.getString("EventDateTime");
                        }
                        if (!jsonObject.isNull("Id")) {
                            mStringBuyDealId = jsonObject.getString("Id");
                        }

                        // DealId is needed by initTransactionId for cash and PayU ids.
                        if (!jsonObject.isNull("DealId")) {
                            mStringDealID = jsonObject.getString("DealId");
                        }
                        // BusinessTitle is read a second time into the field that the validate
                        // click compares.
                        if (!jsonObject.isNull("BusinessTitle")) {
                            mStrBusinessTitle = jsonObject.getString("BusinessTitle");
                        }
                        if (!jsonObject.isNull("PaymentMode")) {
                            mStrPaymentMode = jsonObject.getString("PaymentMode");
                        }
                        if (!jsonObject.isNull("KeyCode")) {
                            mStrKeyCode = jsonObject.getString("KeyCode");
                        }
                        if (!jsonObject.isNull("LocationName")) {
                            mStringLocationAddress = jsonObject.getString("LocationName");
                        }
                        if (!jsonObject.isNull("DealTitle")) {
                            mStringDealTitle = jsonObject.getString("DealTitle");
                        }
                        if (!jsonObject.isNull("UnlockedOn")) {
                            mStringUnlockOn = jsonObject.getString("UnlockedOn");
                        }
                        if (!jsonObject.isNull("Quantity")) {
                            mStringQuantity = jsonObject.getString("Quantity");
                            mSpQuantity = jsonObject.getString("Quantity");
                        }
                        if (!jsonObject.isNull("ExtraAmountPaid")) {
                            mStrExtraAmountPaid = jsonObject.getString("ExtraAmountPaid");
                        }
                        // The server parking times gate the validate button and fill the parking
                        // event date.
                        if (!jsonObject.isNull("ParkingStartTime")) {
                            ParkingStartTime = jsonObject.getString("ParkingStartTime");
                        }

                        if (!jsonObject.isNull("ParkingEndTime")) {
                            ParkingEndTime = jsonObject.getString("ParkingEndTime");
                        }

                        // IsPayByCash controls the cash option and the zeroing of additional
                        // charges.
                        if (!jsonObject.isNull("IsPayByCash")) {
                            mBooleanIsDisplayPayByCash = jsonObject.getBoolean("IsPayByCash");
                        }

                        String BaseHour = "";
                        if (!jsonObject.isNull("BaseHour")) {
                            BaseHour = jsonObject.getString("BaseHour");
                        }
                        if (!jsonObject.isNull("ParkingTotalBalnace")) {
                            // Read as a double, so 50 becomes 50.0.
                            ParkingTotalBalnace = String.valueOf(jsonObject.getDouble("ParkingTotalBalnace"));
                        }
                        if (!jsonObject.isNull("PUVehicleNo")) {
                            mStringVehicleNo = jsonObject.getString("PUVehicleNo");
                        }
                        if (!jsonObject.isNull("PUMobile")) {
                            mStringMobileNo = jsonObject.getString("PUMobile");
                        }
                        if (!jsonObject.isNull("PUEmail")) {
                            mStringEmail = jsonObject.getString("PUEmail");
                        }
                        // Tax rates are percentages used by the tax dialog.
                        if (!jsonObject.isNull("CGST")) {
                            mIntCGST = jsonObject.getDouble("CGST");
                        }
                        if (!jsonObject.isNull("SGST")) {
                            mIntSGST = jsonObject.getDouble("SGST");
                        }
                        if (!jsonObject.isNull("ValetComment")) {
                            mStringValetComment = jsonObject.getString("ValetComment");
                        }
                        if (!jsonObject.isNull("ValetLocation")) {
                            mStringValetLocation = jsonObject.getString("ValetLocation");
                        }
                        if (!jsonObject.isNull("DriverMobile")) {
                            mStringDriverMobile = jsonObject.getString("DriverMobile");
                        }
                        // The server city replaces the preference value and is sent with later
                        // requests.
                        if (!jsonObject.isNull("City")) {
                            mStringCity = jsonObject.getString("City");
                        }

                        // optBoolean yields false when the key is absent.
                        Boolean mIsPassesValidate = jsonObject.optBoolean("IsValid");
                        mIsUnlockedPasses = jsonObject.optBoolean("IsUnlocked");
                        if (mStringValetComment != null && !mStringValetComment.equalsIgnoreCase("") && !mStringValetComment.equalsIgnoreCase("null")) {
                            mTextViewComment.setText(mStringValetComment);
                        } else {
                            mTextViewComment.setText(getResources().getString(R.string.str_notavailable));
                        }
                        // Uses the Intent category; the parking branch shows base hour, total,
                        // vehicle, mobile, email, driver and location.
                        if (mStringDealCategory.equalsIgnoreCase("parking")) {
//                           *************** BaseHour ***************
                            int bH = BaseHour.equals("") ? 0 : Integer.parseInt(BaseHour);
                            int hours2 = bH / 60; //since both are ints, you get an int
                            int minutes2 = bH % 60;

                            String HH = String.valueOf(hours2);
                            String mm = String.valueOf(minutes2);
                            if (mm.length() == 1) {
                                mm = "0" + mm;
                            }
                            if (HH.length() == 1) {
                                HH = "0" + HH;
                            }

                            mTextViewBaseHour.setText(BaseHour.equals("") ? getResources().getString(R.string.str_notavailable) : HH + ":" + mm);

                            // A missing total shows Rs. 0 Paid.
                            if (ParkingTotalBalnace == null || ParkingTotalBalnace.equalsIgnoreCase("") || ParkingTotalBalnace.equalsIgnoreCase("null")) {
                                mTextViewTotalAmountPaid.setText("Rs. " + "0" + " Paid");
                            } else {
                                mTextViewTotalAmountPaid.setText("Rs. " + ParkingTotalBalnace + " Paid");
                            }


                            // Each parking field falls back to the not-available string when null,
                            // empty or the literal null.
                            if (mStringVehicleNo != null && !mStringVehicleNo.equalsIgnoreCase("") && !mStringVehicleNo.equalsIgnoreCase("null")) {
                                mTextViewParkingVehicleNo.setText(mStringVehicleNo);
                            } else {
                                mTextViewParkingVehicleNo.setText(getResources().getString(R.string.str_notavailable));
                            }
                            if (mStringMobileNo != null && !mStringMobileNo.equalsIgnoreCase("") && !mStringMobileNo.equalsIgnoreCase("null")) {
                                mEditTextParkingMobileNo.setText(mStringMobileNo);
                            } else {
                                mEditTextParkingMobileNo.setText(getResources().getString(R.string.str_notavailable));
                            }
                            if (mStringEmail != null && !mStringEmail.equalsIgnoreCase("") && !mStringEmail.equalsIgnoreCase("null")) {
                                mTextViewParkingEmail.setText(mStringEmail);
                            } else {
                                mTextViewParkingEmail.setText(getResources().getString(R.string.str_notavailable));
                            }

                            if (mStringDriverMobile != null && !mStringDriverMobile.equalsIgnoreCase("") && !mStringDriverMobile.equalsIgnoreCase("null")) {
                                mTextViewDriverNo.setText(mStringDriverMobile);
                            } else {
                                mTextViewDriverNo.setText(getResources().getString(R.string.str_notavailable));
                            }

                            // The location id comes from the pass model rather than the details
                            // response.
                            if (modelPasses.get_ValetLocation() != null && !modelPasses.get_ValetLocation().equalsIgnoreCase("") && !modelPasses.get_ValetLocation().equalsIgnoreCase("null")) {

                                mTextViewLocationId.setText(modelPasses.get_ValetLocation());
                            } else {
                                mTextViewLocationId.setText(getResources().getString(R.string.str_notavailable));
                            }


                            // For a pass not yet validated the mobile field is focused, the view
                            // scrolled to the bottom and the keyboard forced open so the operator
                            // can enter a number.
                            if (isValidated == false) {
                                mEditTextParkingMobileNo.requestFocus();
                                mEditTextParkingMobileNo.performClick();
                                // Posted so the scroll runs after layout, when the bottom position
                                // is known.
                                mScrollView.post(new Runnable() {
                                    public void run() {
                                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                            }

                        } else {
                            // Outside parking, the mobile field is read-only and styled as plain
                            // text, except for the parking flat category, which still asks for a
                            // number.
                            if (!mStringDealCategory.equalsIgnoreCase("parking flat")) {
                                mEditTextParkingMobileNo.setEnabled(false);
                                mEditTextParkingMobileNo.setBackground(null);
                                mEditTextParkingMobileNo.setGravity(Gravity.RIGHT | Gravity.END);
                            } else {
                                if (isValidated == false) {
                                    mEditTextParkingMobileNo.requestFocus();
                                    mEditTextParkingMobileNo.performClick();
                                    mScrollView.post(new Runnable() {
                                        public void run() {
                                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                                }
                            }

                            if (mStringMobileNo != null && !mStringMobileNo.equalsIgnoreCase("") && !mStringMobileNo.equalsIgnoreCase("null")) {
                                mEditTextParkingMobileNo.setText(mStringMobileNo);
                            } else {
                                mEditTextParkingMobileNo.setText(getResources().getString(R.string.str_notavailable));
                            }
                        }
                        mTvValidateTitle.setText(mStringBuisnessTitle);
                        Glide.with(DealValidate.this).load(imagePath).apply(options).into(mImgDeal);
                        // Quantity is shown as, for example, 2 Persons; a missing value shows null
                        // Persons.
                        mTextViewNoOfPasses.setText(mStringQuantity + " Persons");
                        // The receipt number is shown with a leading #.
                        mTvReciptNo.setText("#" + mStringRecieptNumber);

                        if (mStringDealTitle != null && !mStringDealTitle.equals(""))
                            mTextViewDealName.setText(mStringDealTitle);

                        String countryName = preference.getString("pref_selcted_country_name", "");
                        // Parking amounts appear without the Paid suffix and other categories with
                        // it.
                        if (mStringDealCategory.equalsIgnoreCase("parking")) {
                            if (countryName.equalsIgnoreCase("India")) {
                                mTextViewDealAmount.setText("Rs. " + mStrPaymentAmount);
                            } else if (countryName.equalsIgnoreCase("United States")) {
                                mTextViewDealAmount.setText("$ " + mStrPaymentAmount);
                            }
                        } else {
                            if (countryName.equalsIgnoreCase("India")) {
                                mTextViewDealAmount.setText("Rs. " + mStrPaymentAmount + " Paid");
                            } else if (countryName.equalsIgnoreCase("United States")) {
                                mTextViewDealAmount.setText("$ " + mStrPaymentAmount + " Paid");
                            }
                        }

                        // A purchase date that is missing or fails to parse shows the
                        // not-available string.
                        if (mStringPurchasedOn != null && !mStringPurchasedOn.equalsIgnoreCase("")) {
                            try {
                                Date date = formDate.parse(mStringPurchasedOn);
                                String data = toDate.format(date);
                                mTextViewPurchaseDateTime.setText(data);
                            } catch (ParseException mStringExtraAmountPaid) {
                                mTextViewPurchaseDateTime.setText(getResources().getString(R.string.str_notavailable));
                                mStringExtraAmountPaid.printStackTrace();
                            }
                        } else {
                            mTextViewPurchaseDateTime.setText(getResources().getString(R.string.str_notavailable));
                        }
                        if (mStringEventOn != null && !mStringEventOn.equalsIgnoreCase("")) {
                            try {
                                Date date = formDate.parse(mStringEventOn);
                                String data = toDate.format(date);
                                // Parking passes show the parking start date in place of the event
                                // date; an empty start time throws ParseException and shows the
                                // not-available string.
                                if (!mStringDealCategory.equalsIgnoreCase("parking")) {
                                    mTextViewEventDateTime.setText(data);
                                } else {
                                    Date date1 = formDate.parse(ParkingStartTime);
                                    String data1 = toDate.format(date1);
                                    mTextViewEventDateTime.setText(data1);
                                }

                            } catch (ParseException mStringExtraAmountPaid) {
                                mTextViewEventDateTime.setText(getResources().getString(R.string.str_notavailable));
                                mStringExtraAmountPaid.printStackTrace();
                            }
                        } else {
                            mTextViewEventDateTime.setText(getResources().getString(R.string.str_notavailable));
                        }

                        // A validated pass hides the validate button, locks the mobile field and
                        // shows the validated date and tick.
                        if (mIsPassesValidate == true) {
                            mTextViewTotalAmountPaid.setText("Rs. " + ParkingTotalBalnace + " Paid");
                            mEditTextParkingMobileNo.setEnabled(false);
                            mBtnValidatePass.setVisibility(View.GONE);
                            mLinearLayoutValidateDateTime.setVisibility(View.VISIBLE);
                            mViewDividerValidateDate.setVisibility(View.VISIBLE);
                            mImgValidate.setVisibility(View.VISIBLE);

                            if (mStrValidateOn != null && !mStrValidateOn.equalsIgnoreCase("")) {
                                try {
                                    Date date = formDate.parse(mStrValidateOn);
                                    String data = toDate.format(date);
                                    mTextViewValidateDateTime.setText(data);
                                } catch (ParseException mStringExtraAmountPaid) {
                                    mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                                    mStringExtraAmountPaid.printStackTrace();
                                }
                            } else {
                                mTextViewValidateDateTime.setText(getResources().getString(R.string.str_notavailable));
                            }
                        } else {
                            // Event Coupon passes never show the validate button here; other
                            // unvalidated passes do.
                            if (mStringDealCategory.equalsIgnoreCase("Event Coupon")) {
                                mBtnValidatePass.setVisibility(View.GONE);
                            } else {
                                mBtnValidatePass.setVisibility(View.VISIBLE);
                            }

                        }
                        // The content becomes visible only after a successful parse.
                        mScrollView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // A parse error shows a toast and leaves the screen.
                    Toast.makeText(DealValidate.this, getResources().getString(R.string.str_something_went_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    onBackPressed();
                }
            } else {
                // An empty response shows a not-found message and leaves the screen.
                mToast.setText(getString(R.string.deal_validate_screen_no_validate_details_found));
                mToast.show();
                onBackPressed();
            }
            // Progress is dismissed last on every path.
            GlobalMethods.dismissProgress();
        }
    }
}
