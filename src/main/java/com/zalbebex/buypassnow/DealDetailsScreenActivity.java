package com.zalbebex.buypassnow;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_LocationId;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;
import com.payu.india.Payu.Payu;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import androidx.core.content.ContextCompat;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;
import com.zalbebex.buypassnow.model.Model_Coupons;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.TimeZone;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.speech.RecognizerIntent;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.NumberPicker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zalbebex.buypassnow.model.Model_DealDate;
import com.zalbebex.buypassnow.services.BluetoothService;
import java.lang.reflect.Field;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import java.net.URL;
import java.net.URLConnection;
import com.zalbebex.buypassnow.global.Utils;
import android.content.ActivityNotFoundException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.global.PrinterCommands;
import com.zalbebex.buypassnow.global.QrUtils;
import com.zalbebex.buypassnow.model.payment_link.GetCheckSumResponse;
import com.zalbebex.buypassnow.model.payment_link.request.CustomerContact;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentCheckSumRequest;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.Locale;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.util.Base64;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentLinkRequest;
import com.zalbebex.buypassnow.model.payment_link.request.RequestHead;
import com.zalbebex.buypassnow.model.payment_link.response.PaymentLinkResponse;
import com.zalbebex.buypassnow.model.razor_payment.Customer;
import com.zalbebex.buypassnow.model.razor_payment.Notify;
import com.zalbebex.buypassnow.model.razor_payment.OrderResponse;
import com.zalbebex.buypassnow.model.razor_payment.RazorPaymentLinkRequest;
import java.util.Timer;
import java.util.TimerTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.zalbebex.buypassnow.global.Function;
import java.util.StringTokenizer;
import org.json.JSONArray;
import android.bluetooth.BluetoothAdapter;
import com.bumptech.glide.Glide;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This screen shows one deal and handles buying it, or using an already bought pass when opened
 * with isFromPasses. It implements PaymentResultListener so Razorpay checkout results are
 * delivered to this activity.
 */
public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener,
        PaymentResultListener {
    String strNotAvailable;
    private SharedPreferences sharedpreference, sharedpreferencesLatlang, preference;
    private ApiService apiService;
    private RequestOptions options;
    private String userToken, locationLatLang, dealPassesID, listdealID;
    private double lat, lng;
    private String navigationAddress;
    private String listdealMiles;
    /**
     * Vehicle type ids handed to CallDealDetails. They stay "" until set.
     */
    String strAutoID = "", strBikeID = "", strCarID = "";
    String mStringSelectedEmail = "", mStringSelectedMobileNumber = "", mStringComment = "", mStringSelectedVehicleNumber = "";
    private Model_Passes modelPasses;
    private ImageView mIvDealBack;
    private TextView mTvDealTitle, mTvDealSubEventName, mTvDealEventDate, mTvDealEventTimeLeft, mTvDealPhoneNo, mTvDealWebsite;
    private TextView mTvBoughtDetails, mTvBoughtConfirmation, mTvEventParkingStartTime, mTvEventDate, mTvAddress;
    private TextView mTvPassesLeft, mTvMiles, mTvAbout, mTvBoughtRemaingTime, mTvLabelQuantity, mIvShare;
    private TextView mTvEventParkingEndTime, mTvParkingEventType;
    private Spinner mSpQuantity;
    private EditText mEtGotra, mEtName, mEtNakshatra, mEtVehicleNo, mEtMobileNo, mEtSevaMobileNo, mEtDriverNo;
    private EditText mEtComment, mEtEmail, mEtLocationId;
    private NestedScrollView mScrollViewMain;
    private Button mBtnBuy, mBtnBottomUseNow, mBtnBottomAddToCalendar;
    private RelativeLayout mRLayoutAddress, mRLayoutCall, mRLayoutWebsite, mRLayoutBoughtDetails, mRLayoutBottomBuy;
    private RelativeLayout mRLayoutBottom, mRLayoutMobileNo, mRlayoutComment, mRLayoutEmail;
    private RelativeLayout mRLayoutParkingEventType, mRLayoutEventDate, mRLayoutEventParkingStartTime, mRLayoutEventParkingEndTime, mRLayoutLocationId, mRLayoutDriverNo;
    private LinearLayout mLLayoutBottomUsenow, mLLayoutEventDetails, mLLayoutSevaDetails;
    private View mViewDividerParkingEventType, mViewDividerStartTime, mViewDividerEndTime, mViewDividerEventDate, mViewDividerVehicleNumber;
    private View mViewDividerMobileNumber, mViewDividerComment, mViewDividerEmail, mViewDividerWebsite, mViewDividerLocationId, mViewDividerDriverNo;
    private RelativeLayout mRLayoutVehicleNo;
    ImageView mImageViewTypeAuto, mImageViewTypeBike, mImageViewTypeCar;
    private ImageView mIvEventImage;
    private DealDetailsModel mModelDealDetails;
    private TimePickerDialog mTimePickerDialogStartTime, mTimePickerDialogEndTime;
    private SimpleDateFormat formDate, toDate, formTime, toTime, buyFormat, date24Format, compareDateFormat;
    private SimpleDateFormat df;
    /**
     * Chosen event date, with an empty string meaning no date is chosen. It is joined with a time
     * as "date time" and parsed by compareDateFormat, so that format's pattern must match this
     * layout.
     */
    private String formattedDate = "";
    /**
     * Start of the calendar event in milliseconds. It stays 0 until assigned.
     */
    private long eventMiliSecDate = 0;
    /**
     * The event date picker opens only when this is 1.
     */
    private int showPicker = 0;
    private boolean isShowStartAndEndTime = false;
    /**
     * Starts as null and is read with equalsIgnoreCase on the valet and non-parking paths, so it
     * must be set before verifyDate reaches them.
     */
    private String dealTypetitle = null;
    private ArrayList<Model_LocationId.$values> mArrayListLocationId;
    private getDealsDetailsAPI getDealsDetailsAPI;
    private boolean isFromPasses = false;
    /**
     * The parsed parking start time in milliseconds. Its date part is the epoch day, since only a
     * time of day is parsed.
     */
    private long mLongStartDate = 0;
    private String newstartTime, newendTime;
    RelativeLayout mRelativeLayoutVehicleHolder;
    private String mStringUserID = "";

    private String mStringPaymentMode = "";
    private boolean mBooleanUserPayByCash = false;
    private ImageView mImageViewFeedBack, ivVehicleNoMic, ivMobNoMic;
    private String mStringAdvanceParkingStartTime = "";
    private boolean isPressed = false;

    private boolean mBooleanIsDisplayPayByCash = false;

    private boolean mBooleanIsParkingDetails = false;

    /**
     * An empty string means no start time has been picked yet. The same holds for the end time
     * below.
     */
    private String mStringServerStartTime = "";

    private String mStringServerEndTime = "";

    private String mStringDealCategory = "";

    /**
     * A non-empty list sends the checkout to the coupon dialog before any direct buy or payment
     * option.
     */
    private ArrayList<Model_Coupons> mArrayListCoupons = new ArrayList<>();
    RadioGroup mRadioGroupPayment, mRadioGroupParking;
    RadioButton mRadioButtonPaymentByCash, mRadioButtonPaymentByPayUBiz, mRadioButtonPaymentByPaytm, mRadioButtonPaymentByPaytmLink;
    RadioButton mRadioButtonCurrentPaking, mRadioButtonAdvanceParking;
    String city = "";

    EditText mEditValetTextMobileNo, mEditTextVehicleNo, mEditTextEmail;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;
    View dialogView;
    String mStringAccountId = "";

    private double mIntAdditionalCharges, mIntCGST, mIntSGST;

    private String mStringTransactionIdRandom = "", mStringPaymentTransactionId = "";
    private String mStringRecieptNumber = "";
    private String locationTitle = "";
    private boolean mIntIsMember = false;

    Dialog mDialogValetParking;
    TextView mTextViewCancel, mTvMobileNumStar,mTvVehicleNoStar;
    Button mButtonSave;




    private getBuyDeals getBuyDeals;
    private generateSHA5PayuMoney generateSHA5PayuMoneyAsync;


   

 

    /******************************************
     * PAYU CONFIGURATION
     ******************************************/


    private PayuConfig payuConfig;
    private PaymentParams mPaymentParams;


    private String orderId = "";
    private String customerId = "";
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";
    private String[] dealByDate;
    private ArrayList<Model_DealDate> arrayListDealDate;
    private sendTransactionDetails mSendTransactionDetails;
    private List<String> mlistQuantity;
    private String[] startTimeDate;
    /**
     * Request code for the buy screen result; it must not collide with 1, 2 or 100 used in
     * onActivityResult.
     */
    public static int BUYRQUESTCODE = 135;
    private Dialog mDialogLocationId;
    private RecyclerView mRvLocationId;
    private LocationIdAdapter mLocationIdAdapter;
    private String _totalPasses;
    private String _remainingPasses;
    private int mIntHrsValidation = 0;
    // Member object for the services
    private BluetoothService mService = null;
    // Name of the connected device
    private BluetoothDevice con_dev = null;
    /**
     * Receives BluetoothService state changes: prints the receipt once connected, stops the
     * service when the connection is lost or fails.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    if (msg.arg1 == BluetoothService.STATE_CONNECTED) {
                        GlobalMethods.dismissProgress();
                        Toast.makeText(DealDetailsScreenActivity.this, "Connection successful", Toast.LENGTH_SHORT).show();
                        printReceipt();
                    } else if (msg.arg1 == BluetoothService.STATE_CONNECTING) {
                        GlobalMethods.showProgress(DealDetailsScreenActivity.this, "Connecting to the device..");
                    }
                    break;
                case BluetoothService.MESSAGE_CONNECTION_LOST:
                case BluetoothService.MESSAGE_UNABLE_CONNECT:
                    GlobalMethods.dismissProgress();
                    mService.stop();
                    break;
            }
        }
    };
    // Time of the last start/end time tap, to ignore double taps within a second.
    private long mLastClickTime;

    /**
     * -1 means no location has been chosen.
     */
    private int row_index =-1;//Variable To Store Selected Item Value
    private int selected_index =-1;//Variable To Store Selected Item Value

    /**
     * Set before speech input starts, to send the result to the mobile or vehicle field.
     */
    private boolean isMobCaptured = false;
    private boolean isVehicleNoCaptured = false;
	private Dialog mDialogMemberParking;
	AdapterCoupon mAdapterCoupon;
	double totalAmount;
	private boolean isCallAgainBuyService = false;
	private boolean isCouponSelected = false;
	private boolean isFromMemberParking = false;
	private int mIntIsMemberForSending = 0;
    private getCheckSumOfPayTM mGetCheckSumOfPayTM;
    Dialog mDialogTaxInfo;
    String mStringPayuMoneySUCCESS_URL = "https://www.passes.example/Payment/OnSuccess/";
    String mStringPayuMoneyFAILED_URL = "https://www.passes.example/Payment/OnFailure/";
    private String mStringPayuBizMerchantKey = "YOUR_PAYU_MERCHANT_KEY";
    private String mStringPayuBizUserCredentials = "";
    private String buydateForParking = "";

    SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm", Locale.US);
    private Dialog mDialogBoomBarrier;
    String strHotSPOTSSID = "";
    private String mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";

    private String mStatus;
    private BitSet dots;

    private int mWidth;
    private int mHeight;
    private Timer timer;

    private String invoiceId = "";

    private String paymentLinkCompany = "";
    private int ischeck = 0;
    private String[] endTimeDate;
    Model_LocationId.$values model_locationId;
    private String mStringValidateParkingStartTime = "";
    private String mStringValidateParkingEndTime = "";
    private String mName = "";
    private String mGotra = "";
    private String mNakshatra = "";
    private String mStringPAYTMTransactionId = "";
    private String type = "";
    // URL of the QR code image that gets printed
    private String imagePath = "";
private int mIntCheckApiCalled = 0;
	private String mStringEventDate = "";
	private String aStartTime = "";
	private String mStringEventCurrentDate = "";
	private boolean mIntIsPrinting = false;
	private int mIntIsBoomBarrier = 0;
	private boolean mBooleanIsUser = false;
	private boolean mBooleanIsBusinessAdmin = false;
	private boolean mBooleanIsSuperAdmin = false;

    private getVerifyCheckSumAPI mVerifyCheckSumAPI;

    
    private String mStringCallbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    private String mStringIndustrialTypeID = "Retail109";
    private String mStringWebsite = "PROFESWAP";
    private String mStringcheckSum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because a window feature cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_details);
        strNotAvailable = getResources().getString(R.string.str_notavailable);
        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        preference = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // Mode 0 is the same as MODE_PRIVATE. pref_latlang holds the last known location used for
        // directions.
        sharedpreferencesLatlang = getSharedPreferences("pref_latlang", Context.MODE_PRIVATE);

        /*#######################################____Finding_Elements____######################################*/
        mIvDealBack = (ImageView) findViewById(R.id.deal_details_screen_iv_header_back);
        mTvDealTitle = (TextView) findViewById(R.id.deal_details_screen_tv_header_title);
        mTvDealSubEventName = (TextView) findViewById(R.id.deal_details_screen_tv_subevent);
        mTvDealEventDate = (TextView) findViewById(R.id.deal_details_screen_tv_eventdate);
        mTvDealEventTimeLeft = (TextView) findViewById(R.id.deal_details_screen_tv_time);
        mTvDealPhoneNo = (TextView) findViewById(R.id.deal_details_screen_tv_call);
        mTvDealWebsite = (TextView) findViewById(R.id.deal_details_screen_tv_website);
        mTvBoughtDetails = (TextView) findViewById(R.id.deal_details_screen_tv_boughtdetails);
        mTvBoughtConfirmation = (TextView) findViewById(R.id.deal_details_screen_tv_confirmationmsg);
        mTvEventDate = (TextView) findViewById(R.id.deal_details_screen_tv_date);
        mTvEventParkingStartTime = (TextView) findViewById(R.id.deal_details_screen_tv_event_start_time);
        mTvEventParkingEndTime = (TextView) findViewById(R.id.deal_details_screen_tv_event_end_time);
        mTvAddress = (TextView) findViewById(R.id.deal_details_screen_tv_address);
        mTvAbout = (TextView) findViewById(R.id.deal_details_screen_tv_about_deal_details);
        mTvPassesLeft = (TextView) findViewById(R.id.deal_details_screen_tv_passes_left);
        mTvMiles = (TextView) findViewById(R.id.deal_details_screen_tv_miles);
        mTvBoughtRemaingTime = (TextView) findViewById(R.id.deal_details_screen_tv_remainingtime);
        mTvLabelQuantity = (TextView) findViewById(R.id.deal_details_screen_footer_tv_quantity);
        mTvParkingEventType = (TextView) findViewById(R.id.deal_details_screen_tv_event_type);
        mViewDividerStartTime = findViewById(R.id.deal_details_screen_view_start_time);
        mViewDividerEndTime = findViewById(R.id.deal_details_screen_view_end_time);
        mViewDividerVehicleNumber = findViewById(R.id.deal_details_screen_view_vehicle_no);
        mViewDividerMobileNumber = findViewById(R.id.deal_details_screen_view_mobile_no);
        mViewDividerComment = findViewById(R.id.deal_details_screen_view_comment);
        mViewDividerEmail = findViewById(R.id.deal_details_screen_view_email);
        mViewDividerEventDate = findViewById(R.id.deal_details_screen_view_event_date);
        mViewDividerWebsite = findViewById(R.id.deal_details_screen_view_website);
        mViewDividerParkingEventType = findViewById(R.id.deal_details_screen_view_event_type);
        mViewDividerLocationId = findViewById(R.id.deal_details_screen_view_location_id);
        mViewDividerDriverNo = findViewById(R.id.deal_details_screen_view_driver_mobile_no);
        mSpQuantity = (Spinner) findViewById(R.id.deal_details_screen_footer_spinner_quantity);
        mIvShare = (TextView) findViewById(R.id.deal_details_screen_tv_header_share);
        mEtGotra = (EditText) findViewById(R.id.deal_details_screen_et_gotra);
        mEtName = (EditText) findViewById(R.id.deal_details_screen_et_name);
        mEtNakshatra = (EditText) findViewById(R.id.deal_details_screen_et_nakshatra);
        mEtVehicleNo = (EditText) findViewById(R.id.deal_details_screen_et_vehicle_no);
        mEtMobileNo = (EditText) findViewById(R.id.deal_details_screen_et_mobile_no);
        mEtEmail = (EditText) findViewById(R.id.deal_details_screen_et_email);
        mEtSevaMobileNo = findViewById(R.id.deal_details_screen_seva_et_mobile);
        mEtComment = (EditText) findViewById(R.id.deal_details_screen_et_comment);
        mEtLocationId = (EditText) findViewById(R.id.deal_details_screen_et_location_id);
        mEtDriverNo = (EditText) findViewById(R.id.deal_details_screen_et_driver_mobile_no);
        mIvEventImage = (ImageView) findViewById(R.id.deal_details_screen_iv_deal_image);
        mScrollViewMain = (NestedScrollView) findViewById(R.id.deal_details_screen_scroll_main);
        mBtnBuy = (Button) findViewById(R.id.deal_details_screen_footer_btn_buy);
        mBtnBottomUseNow = (Button) findViewById(R.id.deal_details_screen_footer_btn_usenow);
        mBtnBottomAddToCalendar = (Button) findViewById(R.id.deal_details_screen_footer_btn_add_to_calender);
        mRLayoutAddress = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_address);
        mRLayoutCall = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_call);
        mRLayoutWebsite = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_website);
        mRLayoutBoughtDetails = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_event_boughtdetails);
        mRLayoutBottomBuy = (RelativeLayout) findViewById(R.id.deal_details_screen_footer_rl_buydeal);
        mRLayoutBottom = (RelativeLayout) findViewById(R.id.deal_details_screen_footer_rl_buy);
        mRLayoutEventDate = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_date_calendar);
        mRLayoutEventParkingStartTime = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_date_start_time_calendar);
        mRLayoutEventParkingEndTime = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_date_end_time_calendar);
        mRLayoutVehicleNo = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_vehicle_no);
        mRLayoutMobileNo = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_mobile_no);
        mRlayoutComment = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_comment);
        mRLayoutEmail = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_email);
        mRLayoutParkingEventType = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_event_type);
        mRLayoutLocationId = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_location_id);
        mRLayoutDriverNo = (RelativeLayout) findViewById(R.id.deal_details_screen_rl_driver_mobile_no);
        mLLayoutBottomUsenow = (LinearLayout) findViewById(R.id.deal_details_screen_footer_rl_usenow);
        mLLayoutEventDetails = (LinearLayout) findViewById(R.id.deal_details_screen_ll_eventdetails);
        mLLayoutSevaDetails = (LinearLayout) findViewById(R.id.deal_details_screen_ll_type_seva);
        mImageViewFeedBack = findViewById(R.id.deal_details_screen_imageview_feedback);
        /*#######################################___RRela_vehicleHolder__###################################*/
        mRelativeLayoutVehicleHolder = findViewById(R.id.deal_details_screen_rl_vehicle_type);
        mImageViewTypeAuto = findViewById(R.id.deal_details_screen_iv_vehicle_type_auto);
        mImageViewTypeBike = findViewById(R.id.deal_details_screen_iv_vehicle_type_bike);
        mImageViewTypeCar = findViewById(R.id.deal_details_screen_iv_vehicle_type_car);

        ivVehicleNoMic = (ImageView) findViewById(R.id.ivVehicleNoMic);
        ivMobNoMic = findViewById(R.id.ivMobNoMic);
        ivMobNoMic.setOnClickListener(this);
        ivVehicleNoMic.setOnClickListener(this);

        //....................REST API INSTANCE............................
        apiService = ApiUtils.getApiService();

        Payu.setInstance(this);
        mArrayListLocationId = new ArrayList<>();

        /*#######################################____Location_id_____######################################*/

        Checkout.preload(getApplicationContext());

        mEtLocationId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location id popup opens only while ischeck is 0.
                if (ischeck == 0) {
                    openLocationIdPopUp();
                }
            }
        });

        // When nobody is signed in, the user id and token fall back to "".
        mStringUserID = sharedpreference.getString("pref_user_UID", "");
        userToken = sharedpreference.getString("pref_user_Token", "");
        isFromPasses = getIntent().getBooleanExtra("isFromPasses", false);

        mBooleanIsUser = sharedpreference.getBoolean("Pref_ISUser", false);
        mBooleanIsBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
        mBooleanIsSuperAdmin = sharedpreference.getBoolean("Pref_ISSuperAdmin", false);
        mBooleanUserPayByCash = sharedpreference.getBoolean("Pref_UserPayByCash", false);

        if (isFromPasses) {
            // When isFromPasses is true the caller must supply modelPassesuseNow, because
            // get_dealID and get_ID are called on it directly.
            modelPasses = (Model_Passes) getIntent().getSerializableExtra("modelPassesuseNow");
            mStringDealCategory = getIntent().getStringExtra("intentValidateDealCategory");
            mStringValidateParkingStartTime = getIntent().getStringExtra("intentValidateParkingStartTime");
            mStringValidateParkingEndTime = getIntent().getStringExtra("intentValidateParkingEndTime");
            mStringEventDate = getIntent().getStringExtra("intentEventDateTime");
            // A pass opened from the passes list has no distance, so miles is fixed at "0".
            listdealMiles = "0";
            listdealID = modelPasses.get_dealID();
            dealPassesID = modelPasses.get_ID();

            mStringPaymentMode = modelPasses.get_paymentMode();

            // On a bought pass these fields are read-only. TYPE_NULL stops the soft keyboard from
            // opening on them, and the hint shows not-available text.
            mEtNakshatra.setEnabled(false);
            mEtName.setEnabled(false);
            mEtGotra.setEnabled(false);
            mEtNakshatra.setInputType(InputType.TYPE_NULL);
            mEtName.setInputType(InputType.TYPE_NULL);
            mEtGotra.setInputType(InputType.TYPE_NULL);

            mEtNakshatra.setHint(getResources().getString(R.string.str_notavailable));
            mEtName.setHint(getResources().getString(R.string.str_notavailable));
            mEtGotra.setHint(getResources().getString(R.string.str_notavailable));

            mEtSevaMobileNo.setHint(getResources().getString(R.string.str_notavailable));
            mEtSevaMobileNo.setEnabled(false);
            mEtSevaMobileNo.setInputType(InputType.TYPE_NULL);

            mEtMobileNo.setHint(getResources().getString(R.string.str_notavailable));
            mEtMobileNo.setEnabled(false);
            mEtMobileNo.setInputType(InputType.TYPE_NULL);

            mEtComment.setHint(getResources().getString(R.string.str_notavailable));
            mEtComment.setEnabled(false);
            mEtComment.setInputType(InputType.TYPE_NULL);
        } else {
            // These extras come from the deal list. A missing extra leaves the value null.
            listdealMiles = getIntent().getStringExtra("intent_DealMiles");
            listdealID = getIntent().getStringExtra("intent_DealID");
        }

        /*#######################################___Vehicle_Validation__######################################*/
        mEtVehicleNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or the Done action starts a vehicle lookup. This happens only for Parking
                // or Parking Flat deals, a non-empty number and a business admin.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    if ((mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat"))) {
                        boolean isBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                        if (!mEtVehicleNo.getText().toString().trim().equalsIgnoreCase("")) {
                            if (isBusinessAdmin) {
                                new getVehicleNoApi().execute(null, null, null);
                            }
                        }
                    }
                }
                // Returning false lets the editor still perform its default action, such as
                // closing the keyboard.
                return false;
            }
        });

        mEtVehicleNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For parking deals, emptying the vehicle number also clears the mobile number, so
                // a mobile filled in for an earlier vehicle does not stay.
                if (mModelDealDetails != null) {
                    if (mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat")) {
                        if (mEtVehicleNo.getText().toString().trim().equalsIgnoreCase("")) {
                            mEtMobileNo.setText("");
                        }
                    }
                }
            }
        });



        mEtVehicleNo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key events whose code is 0 (KeyEvent.KEYCODE_UNKNOWN) also trigger the vehicle
                // lookup. Enter/Done and losing focus trigger it too, so one number can start
                // getVehicleNoApi more than once.
                if (event != null && event.getKeyCode() == 0) {
                    if (mModelDealDetails != null && mModelDealDetails.getDealTypeTitle() != null) {
                        if ((mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat"))) {
                            boolean isBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                            if (!mEtVehicleNo.getText().toString().trim().equalsIgnoreCase("")) {
                                if (isBusinessAdmin) {
                                    new getVehicleNoApi().execute(null, null, null);
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });

        mEtMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mModelDealDetails != null && mModelDealDetails.getDealTypeTitle() != null) {
                    if ((mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat"))) {
                        // While mIntCheckApiCalled is 0 and the vehicle number is empty, focus on
                        // the mobile field is sent back to the vehicle number field with a prompt
                        // and the keyboard.
                        if (hasFocus && mIntCheckApiCalled == 0) {
                            if (mEtVehicleNo.getText().toString().trim().equalsIgnoreCase("")) {
                                mEtVehicleNo.requestFocus();
                                Toast.makeText(DealDetailsScreenActivity.this, "Please select vehicle number first!", Toast.LENGTH_SHORT).show();
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(mEtVehicleNo, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }
            }
        });

        mEtVehicleNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the vehicle number field runs the same lookup, under the same deal type,
                // non-empty and business admin conditions as Enter/Done.
                if (!hasFocus) {
                    if (mModelDealDetails != null && mModelDealDetails.getDealTypeTitle() != null) {
                        if ((mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat"))) {
                            boolean isBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                            if (!mEtVehicleNo.getText().toString().trim().equalsIgnoreCase("")) {
                                if (isBusinessAdmin) {
                                    new getVehicleNoApi().execute(null, null, null);
                                }
                            }
                        }
                    }
                }
            }
        });

        /*#######################################____API_CALLING__######################################*/
        if (!GlobalMethods.isNetworkStatusAvialable(this)) {
            GlobalMethods.isNetworkConnection(this);
        } else {
            // A nonzero stored vehicle id takes the setIconFromID path. In that case this block
            // does not start getDealsDetailsAPI or the timeout thread.
            if (BPNApplication.getVehicleID() != 0) {
                setIconFromID(BPNApplication.getVehicleID());
            } else {
                getDealsDetailsAPI = new getDealsDetailsAPI(listdealID);
                getDealsDetailsAPI.execute(null, null, null);

                // getDealsDetailsAPI.get blocks for up to 20000 ms (20 s), so it waits on its own
                // thread rather than the UI thread. On timeout the task is cancelled with
                // interruption and an alert is shown. Both steps go through runOnUiThread because
                // they touch the activity.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            getDealsDetailsAPI.get(20000, TimeUnit.MILLISECONDS);
                        } catch (final TimeoutException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getDealsDetailsAPI.cancel(true);
                                    GlobalMethods.showAlert(DealDetailsScreenActivity.this,
                                            getString(R.string.fragment_deal_screen_str_change_wifi_settings));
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
        }

        /*#######################################____Date_Formats______######################################*/
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        toDate = new SimpleDateFormat("dd-MMM-yyyy");
        formTime = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        toTime = new SimpleDateFormat("hh:mm a");
        // toTime and date24Format together turn picker text into the server form, for example
        // "2:05 PM" into "14:05:00".
        date24Format = new SimpleDateFormat("HH:mm:ss");
        df = new SimpleDateFormat("MMM dd, yyyy");
        buyFormat = new SimpleDateFormat("yyyy-MM-dd");
        compareDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /*#######################################____Calendar_____######################################*/
        Calendar kalender = Calendar.getInstance();
        int hour = kalender.get(Calendar.HOUR_OF_DAY);
        int minute = kalender.get(Calendar.MINUTE);
        String format = "PM";
        if (0 == hour) {
            hour = hour + 12;
            format = "AM";
        } else if (12 == hour) {
            format = "PM";
        } else {
            if (hour > 12) {
                hour = hour - 12;
                format = "PM";
            } else {
                format = "AM";
            }
        }
        String strMinute = "";
        // Minutes are padded to two digits so the text parses with toTime; 5 minutes becomes "05".
        // The hour is left unpadded, which "hh" still accepts when parsing.
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = String.valueOf(minute);
        }


        // The start time defaults to the current time until the user picks one.
        aStartTime = hour + ":" + strMinute + " " + format;
        mTvEventParkingStartTime.setText(aStartTime);


        options = new RequestOptions()
                .placeholder(R.drawable.ic_no_image_avialable)
                .error(R.drawable.ic_no_image_avialable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Without a stored location the coordinates default to "0.00", so parseDouble still
        // succeeds. A stored non-numeric value would make it throw.
        String sharedLatitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
        String sharedLongitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");
        lat = Double.parseDouble(sharedLatitude);
        lng = Double.parseDouble(sharedLongitude);

    /*
        * #########################################################
        * #########################################################
        *
        *                       CLICK LISTENERS
        *
        * #########################################################
        * #########################################################
        * */

        mIvDealBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri mBitmapUri;
                mBitmapUri = getLocalBitmapUri(mIvEventImage);
                String shareHeader = getString(R.string.deal_detail_screen_str_share_title);
                String shareBody = mModelDealDetails.getEventName()
                        + System.getProperty("line.separator")
                        + System.getProperty("line.separator")
                        + "Date From : " + newstartTime
                        + " To " + newendTime
                        + System.getProperty("line.separator")
                        + "Price : $" + mModelDealDetails.getPrice()
                        + System.getProperty("line.separator")
                        + "Passes : " + mTvPassesLeft.getText()
                        + System.getProperty("line.separator")
                        + "Address : " + mModelDealDetails.getLocationName()
                        + System.getProperty("line.separator")
                        + "Phone : " + mModelDealDetails.getPhoneno()
                        + System.getProperty("line.separator")
                        + "Website : " + mModelDealDetails.getWebsite()
                        + System.getProperty("line.separator")
                        + "About : " + mModelDealDetails.getAbout();
                GlobalMethods.hide_keyboard(DealDetailsScreenActivity.this);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareHeader);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The read permission lets the app chosen to receive the share open the image
                // stream URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, mBitmapUri);
                startActivity(Intent.createChooser(sendIntent, "Share Deal To.."));
            }
        });

        mRLayoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The address text equals strNotAvailable when there is no address, so nothing is
                // opened in that case.
                if (mTvAddress.getText().toString().equals(strNotAvailable)) {
                    Toast.makeText(DealDetailsScreenActivity.this,
                            getString(R.string.deal_detail_screen_str_empty_address), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("completeAddress", navigationAddress);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lng + "&daddr=" + navigationAddress));

                    Log.d("GET Direction", lat + "," + lng + " to " + locationLatLang);
                    startActivity(intent);

                }
            }
        });

        mRLayoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTvDealPhoneNo.getText().toString().trim() != null &&
                        !mTvDealPhoneNo.getText().toString().trim().equals("") && !mTvDealPhoneNo.getText().toString().trim().equals(strNotAvailable)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                    builder.setMessage(getString(R.string.deal_detail_screen_str_dial_no));
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // makeCall takes the number as a long, so the phone text must be plain
                            // digits. A leading + or inner spaces make parseLong throw.
                            GlobalMethods.makeCall(DealDetailsScreenActivity.this, Long.parseLong(mTvDealPhoneNo.getText().toString().trim()));
                            dialogInterface.cancel();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } else {
                    Toast.makeText(DealDetailsScreenActivity.this,
                            getString(R.string.deal_detail_screen_str_no_notavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRLayoutWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mTvDealWebsite.getText().toString().trim().equals(null) &&
                        !mTvDealWebsite.getText().toString().trim().equals("") && !mTvDealWebsite.getText().toString().trim().equals(strNotAvailable)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://" + mTvDealWebsite.getText().toString().trim()));
                    startActivity(i);
                } else {
                    Toast.makeText(DealDetailsScreenActivity.this,
                            getString(R.string.deal_detail_screen_str_empty_webs), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The checks run in this order: mobile number, driver number, seva mobile number, then
        // vehicle number for parking. The first failure shows a message and returns, so nothing is
        // bought.
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mRLayoutMobileNo.getVisibility() == View.VISIBLE) {
                    if (!mEtMobileNo.getText().toString().trim().equalsIgnoreCase("")) {
                        // The length is checked after trimming and must be exactly 10 characters.
                        // Only the length is tested here.
                        if (!(mEtMobileNo.getText().toString().trim().length() == 10)) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                            builder.setMessage("Only 10 digits mobile number is allowed");
                            builder.setCancelable(false);
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                            androidx.appcompat.app.AlertDialog alert11 = builder.create();
                            alert11.show();
                            return;
                        }
                    } else {
                        // An empty mobile number blocks the purchase only for a plain user or a
                        // Parking / Parking Flat deal. Other roles and deal types may leave it
                        // empty.
                        if (sharedpreference.getBoolean("Pref_ISUser", false) || dealTypetitle.equalsIgnoreCase("Parking") || dealTypetitle.equalsIgnoreCase("Parking Flat")) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                            builder.setMessage(getResources().getString(R.string.login_screen_str_enter_mobile_num));
                            builder.setCancelable(false);
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                            androidx.appcompat.app.AlertDialog alert11 = builder.create();
                            alert11.show();
                            return;
                        }
                    }
                }


                if (mRLayoutDriverNo.getVisibility() == View.VISIBLE) {
                    if (!mEtDriverNo.getText().toString().trim().equalsIgnoreCase("")) {
                        if (!(mEtDriverNo.getText().toString().trim().length() == 10)) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                            builder.setMessage("Only 10 digits mobile number is allowed");
                            builder.setCancelable(false);
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                            androidx.appcompat.app.AlertDialog alert11 = builder.create();
                            alert11.show();
                            return;
                        }
                    }
                }

                if (mLLayoutSevaDetails.getVisibility() == View.VISIBLE) {
                    if (mEtSevaMobileNo.getVisibility()==View.VISIBLE) {
                        if (!mEtSevaMobileNo.getText().toString().trim().equalsIgnoreCase("")) {
                            if (!(mEtSevaMobileNo.getText().toString().trim().length() == 10)) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setMessage("Only 10 digits mobile number is allowed");
                                builder.setCancelable(false);
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog alert11 = builder.create();
                                alert11.show();
                                return;
                            }
                        } else {
                            // An empty seva mobile number blocks only a plain user.
                            if (sharedpreference.getBoolean("Pref_ISUser", false)) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setMessage(getResources().getString(R.string.login_screen_str_enter_mobile_num));
                                builder.setCancelable(false);
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog alert11 = builder.create();
                                alert11.show();
                                return;
                            }
                        }
                    }
                }

                // For parking deals the vehicle number is required no matter which role is signed
                // in.
                if ((mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat"))) {
                    if (mEtVehicleNo.getText().toString().trim().equalsIgnoreCase("")) {
                        GlobalMethods.showAlert(DealDetailsScreenActivity.this, "Please enter vehicle number");
                        return;
                    }
                }

                // This branch order matters. Seva is tested first, then Valet, Valet Flat, or the
                // pay-by-cash parking details case. Only after that comes the parking category,
                // which has its own email and quantity checks.
                if (mStringDealCategory.equalsIgnoreCase("Seva")) {
                    mName = mEtName.getText().toString();
                    mGotra = mEtGotra.getText().toString();
                    mNakshatra = mEtNakshatra.getText().toString();
                    mStringSelectedMobileNumber = mEtMobileNo.getText().toString();
                    verifyDate();
                } else if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
                    verifyDate();
                } else if (mStringDealCategory.equalsIgnoreCase("parking")) {

                    mStringSelectedVehicleNumber = mEtVehicleNo.getText().toString().trim();
                    mStringSelectedMobileNumber = mEtMobileNo.getText().toString().trim();
                    mStringComment = mEtComment.getText().toString().trim();
                    mStringSelectedEmail = mEtEmail.getText().toString().trim();
                    // An empty email is allowed; a non-empty one must pass isValidEmail.
                    if (isValidEmail(mStringSelectedEmail) || mStringSelectedEmail.equalsIgnoreCase("")) {
                        mStringSelectedMobileNumber = mEtMobileNo.getText().toString().trim();
                        mStringComment = mEtComment.getText().toString().trim();
                        // The spinner item text must parse as an integer. A quantity below 1 stops
                        // the purchase with a toast.
                        if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                            // Advance Parking first asks for a date, while any other event type
                            // buys immediately.
                            if (mTvParkingEventType.getText().toString().equalsIgnoreCase("Advance Parking")) {
                                openAdvanceParkingDatePickerDialog();
                            } else {
                                continueToBuy();
                            }
                        } else {
                            Toast.makeText(DealDetailsScreenActivity.this, "Please select quantity", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                        builder.setTitle("Email is not valid!");
                        builder.setMessage("Please Enter Valid Email Address").setCancelable(
                                false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    //Other category
                    mStringSelectedVehicleNumber = mEtVehicleNo.getText().toString().trim();
                    verifyDate();
                }
            }
        });

        mBtnBottomUseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty payment mode makes Use Now do nothing.
                if (mStringPaymentMode != null && !mStringPaymentMode.equalsIgnoreCase("")) {
                    // Passes paid through payumoney go straight to alertUseNow. Any other mode
                    // first shows a confirmation, and alertUseNow runs only after Yes.
                    if (mStringPaymentMode.toLowerCase().equalsIgnoreCase("payumoney")) {
                        alertUseNow();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                        builder.setMessage(getString(R.string.deal_detail_screen_str_usenow_deals_conserned_pn))
                                .setCancelable(
                                        false).setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        alertUseNow();
                                    }
                                });
                        builder.create().show();
                    }
                }
            }
        });

        mRLayoutParkingEventType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTypeDialog();
            }
        });

        mRLayoutEventDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker opens only when showPicker is 1.
                if (showPicker == 1) {
                    showCalender();
                }
            }
        });


        mRLayoutEventParkingStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isShowStartAndEndTime) {

                    // elapsedRealtime is used because it counts time since boot and does not jump
                    // when the user changes the clock. A second tap within 1000 ms is ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    int mIntHour, mIntMinutes;
                    final Calendar mCalendar = Calendar.getInstance();

                    Calendar c = Calendar.getInstance();
                    // This local formattedDate hides the field of the same name. It uses df ("MMM
                    // dd, yyyy"), so it matches the date text only if mTvEventDate is written in
                    // that same pattern.
                    String formattedDate = df.format(c.getTime());

                    GlobalMethods.Print("Current time => " + formattedDate + "   " + mTvEventDate.getText().toString());

                    mIntHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                    mIntMinutes = mCalendar.get(Calendar.MINUTE);

                    mTimePickerDialogStartTime = new TimePickerDialog(DealDetailsScreenActivity.this, R.style.DialogTheme,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int mIntMinute) {

                                    String TimeisAM = "";
                                    String strMinute = "";
                                    String MIN_SINGLE_DIGIT = "0";

                                    int hourEight = hour;

                                    if (0 == hourEight) {
                                        hourEight = hourEight + 12;
                                        TimeisAM = "AM";
                                    } else if (12 == hourEight) {
                                        TimeisAM = "PM";
                                    } else {

                                        if (hourEight > 12) {
                                            hourEight = hourEight - 12;
                                            TimeisAM = "PM";

                                        } else {
                                            TimeisAM = "AM";
                                        }
                                    }

                                    if (mIntMinute < 10) {
                                        strMinute = MIN_SINGLE_DIGIT + String.valueOf(mIntMinute);
                                    } else {
                                        strMinute = String.valueOf(mIntMinute);
                                    }

                                    String strStartTime = "";

                                    Calendar mCalendar = Calendar.getInstance();
                                    int mIntHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                                    int mIntMin = mCalendar.get(Calendar.MINUTE);

                                    // On today's date a past time is not taken and leaves the start time empty
                                    if (mTvEventDate.getText().toString().equals(formattedDate)) {
                                        // On today's date an earlier hour is refused. In the
                                        // current hour the minute must be at or after the current
                                        // minute, so picking exactly now is still accepted.
                                        if (hour >= mIntHour) {
                                            if (hour != mIntHour) {
                                                strStartTime = hourEight + ":" + strMinute + " " + TimeisAM;
                                                mTvEventParkingStartTime.setText(strStartTime);
                                            } else {
                                                if (mIntMinute >= mIntMin) {
                                                    strStartTime = hourEight + ":" + strMinute + " " + TimeisAM;
                                                    mTvEventParkingStartTime.setText(strStartTime);
                                                }
                                            }
                                        }
                                    } else {
                                        strStartTime = hourEight + ":" + strMinute + " " + TimeisAM;
                                        mTvEventParkingStartTime.setText(strStartTime);
                                    }

                                    // If the chosen time was rejected above, strStartTime is still
                                    // "" and toTime.parse throws. The catch below then leaves
                                    // mLongStartDate and both server times at their previous
                                    // values.
                                    try {
                                        Date mDateStartTime = toTime.parse(strStartTime);
                                        // toTime holds only a time of day, so the parsed Date
                                        // falls on the epoch day in the default time zone. Adding
                                        // hours to it and reading HOUR_OF_DAY back wraps past
                                        // midnight, so a 10:30 PM start plus 3 hours shows 1:30
                                        // AM.
                                        mLongStartDate = mDateStartTime.getTime();

                                        mStringServerStartTime = date24Format.format(mDateStartTime.getTime());

                                        // The sub event name starts with the parking hours, which give the end time
                                        if (mModelDealDetails.getSubEventName() != null && !mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
                                            String str = mModelDealDetails.getSubEventName();
                                            String[] parts = str.split("\\s+");
                                            // Only a plain decimal first word such as "2" or "1.5"
                                            // counts as parking hours. Any other sub event name
                                            // leaves the end time untouched.
                                            if (parts[0].matches("\\d+(?:\\.\\d+)?")) {
                                                float mIntPakingHours = Float.parseFloat(parts[0]);
                                                GlobalMethods.Print("mIntPakingHours-" + mIntPakingHours);
                                                if (mIntPakingHours > 0) {
                                                    // Hours become milliseconds by multiplying by
                                                    // 3,600,000, so 1.5 hours is 5,400,000 ms. A 10:30
                                                    // PM start with "1.5" gives an end hour of 0, which
                                                    // is shown as 12:00 AM.
                                                    long mLongHour = (long) (mIntPakingHours * (60 * 60 * 1000));
                                                    GlobalMethods.Print("mLongHour-" + mLongHour);
                                                    Calendar mCalendarDate = Calendar.getInstance();
                                                    mCalendarDate.setTimeInMillis(mLongStartDate + mLongHour);
                                                    int mIntHourEndTime = mCalendarDate.get(Calendar.HOUR_OF_DAY);
                                                    int mIntMinuteEndTime = mCalendarDate.get(Calendar.MINUTE);

                                                    String strDisplayEndTime = "";
                                                    String strCurrentAMPM = "";
                                                    if (12 == mIntHourEndTime) {
                                                        strCurrentAMPM = "PM";
                                                    } else {
                                                        if (0 == mIntHourEndTime) {
                                                            mIntHourEndTime = mIntHourEndTime + 12;
                                                            strCurrentAMPM = "AM";
                                                        } else {
                                                            if (mIntHourEndTime > 12) {
                                                                mIntHourEndTime = mIntHourEndTime - 12;
                                                                strCurrentAMPM = "PM";
                                                            } else {
                                                                strCurrentAMPM = "AM";
                                                            }
                                                        }
                                                    }

                                                    if (mIntMinuteEndTime < 10) {
                                                        strMinute = MIN_SINGLE_DIGIT + String.valueOf(mIntMinuteEndTime);
                                                    } else {
                                                        strMinute = String.valueOf(mIntMinuteEndTime);
                                                    }
                                                    strDisplayEndTime = mIntHourEndTime + ":" + strMinute + " " + strCurrentAMPM;
                                                    mTvEventParkingEndTime.setText(strDisplayEndTime);

                                                    try {
                                                        Date mDateEndTime = toTime.parse(strDisplayEndTime);
                                                        // The server receives the end time as HH:mm:ss, so
                                                        // the 12:00 AM case above is sent as 00:00:00.
                                                        mStringServerEndTime = date24Format.format(mDateEndTime.getTime());
                                                        GlobalMethods.Print("mStringServerEndTime-" + mStringServerEndTime);
                                                    } catch (ParseException px) {
                                                        px.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                    } catch (ParseException pex) {
                                        pex.printStackTrace();
                                    }
                                }
                            }, mIntHour, mIntMinutes, false);
                    mTimePickerDialogStartTime.setTitle("Select Parking Start Time");
                    mTimePickerDialogStartTime.show();
                }

            }
        });

        mRLayoutEventParkingEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowStartAndEndTime) {


                    // mLastClickTime is shared with the start time handler. A tap on end time
                    // within 1000 ms of a tap on start time is also ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();


                    int mIntHour, mIntMinutes;
                    final Calendar mCalendar = Calendar.getInstance();
                    mIntHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                    mIntMinutes = mCalendar.get(Calendar.MINUTE);

                    mTimePickerDialogEndTime = new TimePickerDialog(DealDetailsScreenActivity.this, R.style.DialogTheme,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int mIntMinute) {

                                    String TimeisAM = "";
                                    String strMinute = "";
                                    String MIN_SINGLE_DIGIT = "0";

                                    int hourEight = hour;

                                    if (0 == hourEight) {
                                        hourEight = hourEight + 12;
                                        TimeisAM = "AM";
                                    } else if (12 == hourEight) {
                                        TimeisAM = "PM";
                                    } else {

                                        if (hourEight > 12) {
                                            hourEight = hourEight - 12;
                                            TimeisAM = "PM";

                                        } else {

                                            TimeisAM = "AM";
                                        }
                                    }

                                    if (mIntMinute < 10) {
                                        strMinute = MIN_SINGLE_DIGIT + String.valueOf(mIntMinute);
                                    } else {
                                        strMinute = String.valueOf(mIntMinute);
                                    }

                                    String strStartTime = hourEight + ":" + strMinute + " " + TimeisAM;
                                    // A picked end time overwrites the one derived from the start
                                    // time and parking hours. No comparison with the start time is
                                    // made here.
                                    mTvEventParkingEndTime.setText(strStartTime);

                                    try {
                                        Date mDateEndTime = toTime.parse(strStartTime);
                                        mStringServerEndTime = date24Format.format(mDateEndTime.getTime());
                                        GlobalMethods.Print("mStringServerEndTime-" + mStringServerEndTime);
                                    } catch (ParseException px) {
                                        px.printStackTrace();
                                    }
                                }
                            }, mIntHour, mIntMinutes, false);
                    mTimePickerDialogEndTime.setTitle("Select Parking End Time");
                    mTimePickerDialogEndTime.show();
                }

            }
        });

        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.showFeedBackDialog(DealDetailsScreenActivity.this);
            }
        });

        mBtnBottomAddToCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mModelDealDetails != null) {
                    // Empty or null event name, sub event name and location are sent as "-NA-" so
                    // the calendar form gets no blank fields.
                    String strEventName = mModelDealDetails.getEventName() != null && !mModelDealDetails.getEventName().equals("") ? mModelDealDetails.getEventName() : "-NA-";
                    String strDescription = mModelDealDetails.getSubEventName() != null && !mModelDealDetails.getSubEventName().equals("") ? mModelDealDetails.getSubEventName() : "-NA-";
                    String strLocation = mModelDealDetails.getLocationName() != null && !mModelDealDetails.getLocationName().equals("") ? mModelDealDetails.getLocationName() : "-NA-";

                    Intent calIntent = new Intent(Intent.ACTION_EDIT);
                    calIntent.setType("vnd.android.cursor.item/event");
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventMiliSecDate);
                    // The event spans eventMiliSecDate plus one hour (3,600,000 ms) and is marked
                    // all-day.
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventMiliSecDate + (60 * 60 * 1000));
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                    calIntent.putExtra("title", strEventName);
                    calIntent.putExtra("description", strDescription);
                    calIntent.putExtra("eventLocation", strLocation);
                    // FREQ=YEARLY makes the calendar entry repeat every year.
                    String rrule = "FREQ=YEARLY";
                    calIntent.putExtra("rrule", rrule);
                    startActivity(calIntent);
                }
            }
        });

        // The three vehicle type handlers differ only in which icon turns green and which id goes
        // to CallDealDetails. The ids stay "" until they are assigned.
        mImageViewTypeBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
                mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
                mImageViewTypeBike.setImageResource(R.drawable.icon_bike_green);
                CallDealDetails(strBikeID);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtVehicleNo, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mImageViewTypeCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
                mImageViewTypeCar.setImageResource(R.drawable.icon_car_green);
                mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
                CallDealDetails(strCarID);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtVehicleNo, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mImageViewTypeAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_green);
                mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
                mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
                CallDealDetails(strAutoID);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtVehicleNo, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }
    private void CallDealDetails(String sVehicleId)
    {
        // The id must parse as an int, or a NumberFormatException is thrown before any request
        // starts. The vehicle id and isPressed are set even when there is no network.
        BPNApplication.setVehicleID(Integer.parseInt(sVehicleId));
        isPressed =true;
        if(!GlobalMethods.isNetworkStatusAvialable(this)) {
            GlobalMethods.isNetworkConnection(this);
        }
        else {
            getDealsDetailsAPI =new getDealsDetailsAPI(sVehicleId);
            getDealsDetailsAPI.execute(null, null, null);
            // Cancel the request and warn the user if it takes longer than 20 seconds
            new Thread() {
                public void run() {
                    try {
                        // Blocking on the task runs on this extra thread so the UI thread keeps
                        // responding during the wait. An interrupted or failed task is only logged
                        // here, and no alert is shown.
                        getDealsDetailsAPI.get(20000, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException te) {
                        // Cancelling and showing the alert are switched to the UI thread because
                        // the dialog has to be built there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                getDealsDetailsAPI.cancel(true);
                                GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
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
    }
    private void setOverlayForShare() {
        // The flag is written with commit(), so it is stored before the prompt shows and is not
        // shown again if the screen is left midway.
        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putBoolean("pref_isFirstTimeForDealDetails", true);
        editor.commit();

        MaterialTapTargetPrompt.Builder builder =
                                new MaterialTapTargetPrompt.Builder(DealDetailsScreenActivity.this)
                                .setTarget(R.id.deal_details_screen_tv_header_share)
                                .setFocalColour(ContextCompat.getColor(DealDetailsScreenActivity.this, R.color.colorPrimary))
                                .setBackgroundColour(ContextCompat.getColor(DealDetailsScreenActivity.this, R.color.colorPrimaryTransparent))
                                .setPrimaryText(getResources().getString(R.string.coach_deal_details_share_title)).setAutoDismiss(true)
                                .setSecondaryText(getResources().getString(R.string.coach_deal_details_share))
                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                // Dismissing the share prompt leads straight into the buy prompt,
                                // so the two always appear in that order.
                                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                                    setOverlayForBuy();
                                }
                            }
                        });

        builder.show();
    }

    private void setOverlayForBuy() {
        MaterialTapTargetPrompt.Builder builder =
                        new MaterialTapTargetPrompt.Builder(
                                DealDetailsScreenActivity.this).setTarget(R.id.deal_details_screen_footer_btn_buy)
                        .setPromptBackground(new FullscreenPromptBackground())
                        .setBackgroundColour(ContextCompat.getColor(DealDetailsScreenActivity.this, R.color.colorPrimaryTransparent))
                        .setPrimaryText(getResources().getString(R.string.coach_deal_details_buy_title)).setAutoDismiss(true)
                        .setPromptFocal(new RectanglePromptFocal())
                        .setSecondaryText(getResources().getString(R.string.coach_deal_details_buy))
                                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                    // The buy prompt is the last step, so its listener has nothing
                                    // more to start.
                                    @Override
                                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                }
                        });
        builder.show();
    }

    private void openAdvanceParkingDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(DealDetailsScreenActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int nYear, int nMonth, int nDay) {
                        String mStringDay = String.valueOf(nDay);
                        // DatePicker months start at 0, so index 2 becomes "03". Day 5 becomes
                        // "05", giving a "yyyy-03-05T" prefix.
                        String mStringMonth = String.valueOf(nMonth+1);
                        if(mStringDay.length()==1){
                            mStringDay="0"+mStringDay;
                        }
                        if(mStringMonth.length()==1){
                            mStringMonth="0"+mStringMonth;
                        }
                        // This starts the start-time string afresh. The time picker only appends
                        // to it, so a date has to be picked before a time.
                        mStringAdvanceParkingStartTime = nYear+"-"+mStringMonth+"-"+mStringDay+"T";
                        // "y" is passed only when year, month and day all match today. Only then
                        // does the chosen time need checking against the clock.
                        if(nYear== mYear) {
                            if(nMonth== mMonth) {
                                if(nDay== mDay) {
                                    openAdvanceParkingTimePickerDialog("y");
                                } else {
                                    openAdvanceParkingTimePickerDialog("n");
                                }
                            } else {
                                openAdvanceParkingTimePickerDialog("n");
                            }
                        } else {
                            openAdvanceParkingTimePickerDialog("n");
                        }
                    }
                }, mYear, mMonth, mDay);
        // Days before today can't be picked, so the only past moment left to catch is an earlier
        // hour on today's date.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }
    private void openAdvanceParkingTimePickerDialog(final String validate) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // The dialog shows a 12-hour clock, but nHours still arrives as 0–23. The stored time is
        // therefore 24-hour, e.g. 9:05 PM gives "21:05:00".
        final TimePickerDialog timePickerDialog = new TimePickerDialog(DealDetailsScreenActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int nHours, int nMinutes) {
                        String mStringHours = String.valueOf(nHours);
                        String mStringMinutes = String.valueOf(nMinutes);
                        if(mStringHours.length()==1){
                            mStringHours="0"+mStringHours;
                        }
                        if(mStringMinutes.length()==1){
                            mStringMinutes="0"+mStringMinutes;
                        }
                        // Seconds are always "00", so the full value reads like
                        // "yyyy-MM-ddTHH:mm:00".
                        mStringAdvanceParkingStartTime = mStringAdvanceParkingStartTime+mStringHours+":"+mStringMinutes+":00";
                        // For today's date the chosen time must not be in the past
                        if(validate.equalsIgnoreCase("y")) {
                            Calendar calendar = Calendar.getInstance();
                            Calendar currentCalendar = Calendar.getInstance();
                            // Only the hour and minute are replaced, so the date stays today. The
                            // comparison is therefore against the same day.
                            calendar.set(Calendar.HOUR_OF_DAY, nHours);
                            calendar.set(Calendar.MINUTE, nMinutes);
                            if (calendar.getTimeInMillis() >= currentCalendar.getTimeInMillis()) {
                                continueToBuy();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                alertDialogBuilder.setMessage(getString(R.string.deal_detail_screen_str_invalid_time));
                                alertDialogBuilder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // Closing the alert leads to nothing else: the
                                                // purchase does not continue until a date and time
                                                // are picked again.
                                                arg0.cancel();
                                            }
                                        });

                                alertDialogBuilder.show();
                            }
                        } else {
                            continueToBuy();
                        }
                    }
                }, mHour, mMinute, false);

        timePickerDialog.updateTime(c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE));
        timePickerDialog.show();

    }

    /**
     * Checks the current selection before checkout. It either shows exactly one message about what
     * is missing or wrong, or moves on to the next purchase step. Nothing happens when
     * mModelDealDetails is null.
     */
    private void verifyDate() {
        if (mModelDealDetails != null) {
            // Only a deal whose type title is "parking" (in any case) must have a start and end
            // time. All other deals go to the date-only branch at the bottom.
            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                // The start time is checked before the end time, so the user is prompted for one
                // missing value at a time.
                if (mStringServerStartTime.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                    builder.setMessage("Please select start time");
                    builder.setCancelable(false);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (mStringServerEndTime.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                    builder.setMessage("Please select end time");
                    builder.setCancelable(false);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                    Date d = new Date();
                    // Both times are joined to the same date, so a range can never cross midnight.
                    // An end time earlier in the day than the start time is rejected below.
                    String stringStartDate = formattedDate + " " + mStringServerStartTime;
                    String stringEndDate = formattedDate + " " + mStringServerEndTime;

                    Calendar today_time = Calendar.getInstance();

                    // The current time is formatted and parsed back through the same pattern, so
                    // it loses any fields the pattern lacks, just like the parsed start and end
                    // times.
                    String current_time_str = compareDateFormat.format(today_time.getTimeInMillis());

                    try {
                        Date startDate = compareDateFormat.parse(stringStartDate);
                        // This is parsed separately so that zeroing its seconds leaves startDate
                        // untouched for the start and end comparisons.
                        Date startDateCheck = compareDateFormat.parse(stringStartDate);
                        Date endDate = compareDateFormat.parse(stringEndDate);
                        Date currdate = compareDateFormat.parse(current_time_str);

                        startDateCheck.setSeconds(0);
                        currdate.setSeconds(0);

                        // A start time in the current minute still passes, because the seconds are
                        // cleared on both sides.
                        if ((currdate.before(startDateCheck) || currdate.equals(startDateCheck))) {
                            // There are three outcomes: end before start, start before end
                            // (continue), or equal. Equal falls to the final else and gets the
                            // same message as end before start.
                            if (endDate.before(startDate)) {
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setMessage("Event end time should be greater than start time.");
                                builder.setCancelable(false);
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else if (startDate.before(endDate)) {
                                // A missing or empty sub event name ends the check here, and no
                                // message is shown.
                                if (((formattedDate != null && !formattedDate.equalsIgnoreCase("")) || dealTypetitle.equalsIgnoreCase("Seva")) && (mModelDealDetails.getSubEventName() != null && !mModelDealDetails.getSubEventName().equalsIgnoreCase(""))) {
                                    // The first whitespace-separated token must be a positive
                                    // decimal giving the allowed hours. For example, "3 hrs" gives
                                    // 3.0 and "1.5 hours" gives 1.5. A name with leading
                                    // whitespace yields an empty first token, so the check is
                                    // skipped with no message.
                                    String[] temp = mModelDealDetails.getSubEventName().split("\\s+");
                                    if (temp[0].matches("\\d+(?:\\.\\d+)?") && Float.parseFloat(temp[0]) > 0) {
                                        float eventHours = Float.parseFloat(temp[0]);
                                        // split the start-end difference into whole hours and remaining minutes
                                        long diff = startDate.getTime() - endDate.getTime();
                                        // Both times share one date, so this is 0 in practice.
                                        // Example: start 10:00 and end 12:30 give diff =
                                        // -9,000,000 ms, diffDays = 0, diffhours = -2, and the
                                        // remaining -1,800,000 ms gives diffmin = -30.
                                        long diffDays = diff / (24 * 60 * 60 * 1000);
                                        diff -= diffDays * (24 * 60 * 60 * 1000);
                                        int diffhours = (int) (diff / (60 * 60 * 1000));
                                        diff -= diffhours * (60 * 60 * 1000);
                                        int diffmin = (int) (diff / (60 * 1000));

                                        // Only the hours are made positive here. diffmin stays
                                        // zero or negative because diff is start minus end.
                                        if (diffhours < 0) {
                                            diffhours = -diffhours;
                                        }
                                        // A range shorter than one hour goes on to the quantity
                                        // and profile checks.
                                        if (diffhours == 0) {
                                            if (diffmin > 0 || diffmin < 60) {
                                                // Spinner entries are parsed as integer text. Only
                                                // ParseException is caught by the surrounding try. A
                                                // value below 1 gets the "Please select quantity"
                                                // toast.
                                                if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                                    String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                                                    GlobalMethods.Print("userMobileNo-1-" + userMobileNo);
                                                    // The stored text "null" counts as missing, the same
                                                    // as an empty value.
                                                    if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                                                        String userEmail = "";
                                                        // The email comes from the Facebook login preference
                                                        // or the regular profile, depending on
                                                        // pref_isLoginwithFB.
                                                        if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                                                            userEmail = sharedpreference.getString("pref_fb_email", "");
                                                        } else {
                                                            userEmail = sharedpreference.getString("pref_user_email", "");
                                                        }
                                                        if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                                                            // Checkout routing, in priority order: valet or
                                                            // pay-by-cash parking goes to checkValetBuy, then
                                                            // any coupons go to the coupon dialog, then the
                                                            // Parking category goes to continueToBuy, and
                                                            // everything else goes to paymentOption. This
                                                            // sub-hour branch also routes the "Valet" and "Valet
                                                            // Flat" titles to checkValetBuy.
                                                            if ((mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails) || dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat")) {
                                                                checkValetBuy();
                                                            } else if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                                                                dialogCouponsList();
                                                            } else {
                                                                if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                                                    continueToBuy();
                                                                } else {
                                                                    paymentOption();
                                                                }
                                                            }
                                                        } else {
                                                            // This dialog cannot be cancelled. OK opens the
                                                            // sign-up screen in edit mode so the user can add
                                                            // the missing email.
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                            builder.setTitle("Update Profile");
                                                            builder.setMessage("Before proceeding with payment please update your profile")
                                                                    .setCancelable(false)
                                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                            Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                            intSignUp.putExtra("isFromAuthentication", false);
                                                                            intSignUp.putExtra("isFromFB", false);
                                                                            intSignUp.putExtra("isFromEdit", true);
                                                                            startActivity(intSignUp);
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                            AlertDialog newAlert = builder.create();
                                                            newAlert.show();
                                                        }
                                                    } else {
                                                        // The same profile prompt as above, shown here
                                                        // because the mobile number is missing.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                        builder.setTitle("Update Profile");
                                                        builder.setMessage("Before proceeding with payment please update your profile")
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                        intSignUp.putExtra("isFromAuthentication", false);
                                                                        intSignUp.putExtra("isFromFB", false);
                                                                        intSignUp.putExtra("isFromEdit", true);
                                                                        startActivity(intSignUp);
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                        AlertDialog newAlert = builder.create();
                                                        newAlert.show();
                                                    }
                                                } else {
                                                    Toast.makeText(DealDetailsScreenActivity.this, "Please select quantity", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                AlertDialog.Builder builder;
                                                builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                // eventHours is a float, so a limit of 3 is shown as
                                                // "3.0 hrs".
                                                builder.setMessage("You can not select time more than " + eventHours + " hrs. of the deal " + mModelDealDetails.getEventName() + " you selected");
                                                builder.setCancelable(false);
                                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                        } else if (diffhours <= eventHours && diffmin == 0) {
                                            if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                                String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                                                GlobalMethods.Print("userMobileNo-2-" + userMobileNo);
                                                if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                                                    String userEmail = "";
                                                    boolean bLoggedWithFB = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                                                    GlobalMethods.Print("pref_isLoginwithFB-2-" + bLoggedWithFB);
                                                    if (bLoggedWithFB) {
                                                        userEmail = sharedpreference.getString("pref_fb_email", "");
                                                    } else {
                                                        userEmail = sharedpreference.getString("pref_user_email", "");
                                                    }
                                                    GlobalMethods.Print("email-2-" + userEmail);
                                                    if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                                                        // Unlike the sub-hour branch, only the pay-by-cash
                                                        // parking pair routes to checkValetBuy here. The
                                                        // "Valet" titles do not.
                                                        if (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails) {
                                                            checkValetBuy();
                                                        } else if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                                                            dialogCouponsList();
                                                        } else {
                                                            if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                                                continueToBuy();
                                                            } else {
                                                                paymentOption();
                                                            }
                                                        }
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                        builder.setTitle("Update Profile");
                                                        builder.setMessage("Before proceeding with payment please update your profile")
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.dismiss();
                                                                        Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                        intSignUp.putExtra("isFromAuthentication", false);
                                                                        intSignUp.putExtra("isFromFB", false);
                                                                        intSignUp.putExtra("isFromEdit", true);
                                                                        startActivity(intSignUp);
                                                                    }
                                                                });
                                                        AlertDialog newAlert = builder.create();
                                                        newAlert.show();
                                                    }
                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                    builder.setTitle("Update Profile");
                                                    builder.setMessage("Before proceeding with payment please update your profile")
                                                            .setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.dismiss();
                                                                    Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                    intSignUp.putExtra("isFromAuthentication", false);
                                                                    intSignUp.putExtra("isFromFB", false);
                                                                    intSignUp.putExtra("isFromEdit", true);
                                                                    startActivity(intSignUp);
                                                                }
                                                            });
                                                    AlertDialog newAlert = builder.create();
                                                    newAlert.show();
                                                }
                                            } else {
                                                Toast.makeText(DealDetailsScreenActivity.this, "Please select quantity", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            AlertDialog.Builder builder;
                                            builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                            builder.setMessage("You can not select time more than " + eventHours + " hrs. of the deal " + mModelDealDetails.getEventName() + " you selected");
                                            builder.setCancelable(false);
                                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    }
                                }
                            } else {
                                // Reached only when the start and end parse to the same instant.
                                GlobalMethods.Print("Both Same Date");
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setMessage("Event end time should be greater than start time.");
                                builder.setCancelable(false);
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                            // The start time is earlier than the current minute.
                            builder.setMessage("Event Start time should be equal to or greater than current time.");
                            builder.setCancelable(false);
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } catch (ParseException e) {
                        // A parse failure only prints the stack trace. No dialog is shown to the
                        // user.
                        e.printStackTrace();
                    }
                }
            } else {
                // Valet deals and pay-by-cash parking skip the date, network and quantity checks
                // and need only a mobile number and an email.
                if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
                    String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                    GlobalMethods.Print("userMobileNo-3-" + userMobileNo);
                    if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                        String userEmail = "";
                        boolean bLoggedWithFB = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                        GlobalMethods.Print("pref_isLoginwithFB-3-" + bLoggedWithFB);
                        if (bLoggedWithFB) {
                            userEmail = sharedpreference.getString("pref_fb_email", "");
                        } else {
                            userEmail = sharedpreference.getString("pref_user_email", "");
                        }
                        GlobalMethods.Print("email-3-" + userEmail);
                        if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                            checkValetBuy();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                            builder.setTitle("Update Profile");
                            builder.setMessage("Before proceeding with payment please update your profile")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                            intSignUp.putExtra("isFromAuthentication", false);
                                            intSignUp.putExtra("isFromFB", false);
                                            intSignUp.putExtra("isFromEdit", true);
                                            startActivity(intSignUp);
                                        }
                                    });
                            AlertDialog newAlert = builder.create();
                            newAlert.show();
                        }
                    } else {
                        // The same profile prompt, shown here because the mobile number is missing
                        // on the valet path.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                        builder.setTitle("Update Profile");
                        builder.setMessage("Before proceeding with payment please update your profile")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                        intSignUp.putExtra("isFromAuthentication", false);
                                        intSignUp.putExtra("isFromFB", false);
                                        intSignUp.putExtra("isFromEdit", true);
                                        startActivity(intSignUp);
                                    }
                                });
                        AlertDialog newAlert = builder.create();
                        newAlert.show();
                    }
                } else if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                    // The network is checked only on this dated, non-parking path before the
                    // quantity is read.
                    if (GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                        if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                            String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                            GlobalMethods.Print("userMobileNo-3-" + userMobileNo);
                            if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                                String userEmail = "";
                                boolean bLoggedWithFB = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                                GlobalMethods.Print("pref_isLoginwithFB-3-" + bLoggedWithFB);
                                if (bLoggedWithFB) {
                                    userEmail = sharedpreference.getString("pref_fb_email", "");
                                } else {
                                    userEmail = sharedpreference.getString("pref_user_email", "");
                                }
                                GlobalMethods.Print("email-3-" + userEmail);
                                if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                                    // This repeats the valet test from the branch above. Since
                                    // that branch already took those cases, this path goes on to
                                    // coupons, continueToBuy or paymentOption.
                                    if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
                                        checkValetBuy();
                                    } else if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                                        dialogCouponsList();
                                    } else {
                                        if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                            continueToBuy();
                                        } else {
                                            paymentOption();
                                        }
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                    builder.setTitle("Update Profile");
                                    builder.setMessage("Before proceeding with payment please update your profile")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                    intSignUp.putExtra("isFromAuthentication", false);
                                                    intSignUp.putExtra("isFromFB", false);
                                                    intSignUp.putExtra("isFromEdit", true);
                                                    startActivity(intSignUp);
                                                }
                                            });
                                    AlertDialog newAlert = builder.create();
                                    newAlert.show();
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setTitle("Update Profile");
                                builder.setMessage("Before proceeding with payment please update your profile")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                intSignUp.putExtra("isFromAuthentication", false);
                                                intSignUp.putExtra("isFromFB", false);
                                                intSignUp.putExtra("isFromEdit", true);
                                                startActivity(intSignUp);
                                            }
                                        });
                                AlertDialog newAlert = builder.create();
                                newAlert.show();
                            }
                        } else {
                            Toast.makeText(DealDetailsScreenActivity.this, "Please select quantity", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                    }
                } else {
                    // A non-parking, non-valet deal always needs a date before checkout.
                    Toast.makeText(DealDetailsScreenActivity.this, "Please select event date", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void initTransactionId() {
        // When no user id is stored this is "", so the id reads "BPN__<deal>_<seconds>".
        mStringUserID = sharedpreference.getString("pref_user_UID", "");
        Calendar calendar = Calendar.getInstance();
        // The GMT zone has no effect on getTimeInMillis(), which counts from the epoch in any
        // zone; it only matters for field reads such as hour or day.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The id is "BPN_", the user id, the deal id and the epoch time in whole seconds, joined
        // by underscores. For example, user "u7", deal "42" and 1700000000999 ms give
        // "BPN_u7_42_1700000000". Two calls for the same user and deal within one second give the
        // same id.
        mStringTransactionIdRandom = "BPN_" + mStringUserID + "_" + listdealID + "_" + calendar.getTimeInMillis() / 1000;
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
  
  


    /* Function for Open Valet Dialog */
    public void OpenValetDialog(String Email, String MobileNo, String VehicleNo, final int isChnage) {
        mDialogValetParking = new Dialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogValetParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogValetParking.setContentView(R.layout.raw_valet_parking_popup);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogValetParking.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        mTextViewCancel = mDialogValetParking.findViewById(R.id.popup_confirmation_tv_header_cancel);
        mEditTextEmail = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_email);
        mEditValetTextMobileNo = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_mobile_num);
        mEditTextVehicleNo = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_vehicle_num);
        mButtonSave = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_buttton_save);

        mTvMobileNumStar = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_mobile_no_star);
        mTvVehicleNoStar = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_vehicle_no_star);

        if (isChnage == 1) {
            mEditTextEmail.setText(Email);
            mEditTextVehicleNo.setText(VehicleNo);
            mEditValetTextMobileNo.setText(MobileNo);
            if (!mEditValetTextMobileNo.getText().toString().equalsIgnoreCase("")) {
                mTvMobileNumStar.setVisibility(View.GONE);
            } else if (!mEditTextVehicleNo.getText().toString().equalsIgnoreCase("")) {
                mTvVehicleNoStar.setVisibility(View.GONE);
            }
        }


        mEditValetTextMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {

                    mTvMobileNumStar.setVisibility(View.GONE);

                } else {

                    if (mEditValetTextMobileNo.getText().toString().equalsIgnoreCase("")) {
                        if (isChnage == 1) {
                            mTvMobileNumStar.setVisibility(View.GONE);
                        } else {
                            mTvMobileNumStar.setVisibility(View.VISIBLE);
                        }
                    } else {

                        mTvMobileNumStar.setVisibility(View.GONE);
                    }

                }
            }
        });

        mEditTextVehicleNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {

                    mTvVehicleNoStar.setVisibility(View.GONE);

                } else {

                    if (mEditTextVehicleNo.getText().toString().equalsIgnoreCase("")) {
                        if (isChnage == 1) {
                            mTvVehicleNoStar.setVisibility(View.GONE);
                        } else {
                            mTvVehicleNoStar.setVisibility(View.VISIBLE);
                        }
                    } else {

                        mTvVehicleNoStar.setVisibility(View.GONE);
                    }

                }
            }
        });

        /* Valet Save Button Click Event*/
        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogValetParking.dismiss();

                if (isValid()) {
                    mStringSelectedEmail     = mEditTextEmail.getText().toString().trim();
                    mStringSelectedMobileNumber = mEditValetTextMobileNo.getText().toString().trim();
                    mStringComment           = mEtComment.getText().toString().trim();
                    mStringSelectedVehicleNumber = mEditTextVehicleNo.getText().toString().trim();
                    mStringPaymentMode = "ByCash";
                    mStringPaymentTransactionId        = "";

                    Date now = new Date();
                    Calendar calendar = Calendar.getInstance();
                    if (mModelDealDetails != null) {
                        if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {

                            if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {

                                    long m = calendar.getTimeInMillis();

                                    eventMiliSecDate = m;
                                    String time = date24Format.format(now);
                                    String formattedDateTime = formattedDate + "T" + time;
                                    // Parking deals carry the server's start and end times
                                    String strNotificationTime = formattedDate + "T" + mStringServerStartTime;
                                    String strExpiryTime = formattedDate + "T" + mStringServerEndTime;

                                    if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                        GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                    } else {
                                        getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), formattedDateTime, strNotificationTime, strExpiryTime);
                                        getBuyDeals.execute(null, null, null);
                                        Thread timer = new Thread() {
                                            public void run() {
                                                try {
                                                    getBuyDeals.get(20000L, TimeUnit.MILLISECONDS);
                                                } catch (TimeoutException e) {
                                                    // Prompt the user once The AsyncTask is timeout

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getBuyDeals.cancel(true);
                                                            GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                            return;
                                                        }
                                                    });

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        timer.start();
                                    }
                                } else {
                                    GlobalMethods.Print("Please select quantity");
                                }
                            }

                        } else {
                            if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {

                                    long m = calendar.getTimeInMillis();

                                    eventMiliSecDate = m;
                                    String time = date24Format.format(now);
                                    String formattedDateTime = formattedDate + "T" + time;
                                    if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                        GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                    } else {
                                        getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), formattedDateTime, formattedDateTime, formattedDateTime);
                                        getBuyDeals.execute(null, null, null);
                                        Thread timer = new Thread() {
                                            public void run() {
                                                try {
                                                    getBuyDeals.get(20000L, TimeUnit.MILLISECONDS);
                                                } catch (TimeoutException e) {
                                                    // Prompt the user once The AsyncTask is timeout

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getBuyDeals.cancel(true);
                                                            GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                            return;
                                                        }
                                                    });

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        timer.start();
                                    }
                                } else {
                                    GlobalMethods.Print("Please select quantity");
                                }
                            }
                        }
                    }
                }
            }
        });

        /* Valet Parking Cancel Button Click Event*/
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogValetParking.dismiss();

            }
        });
        mDialogValetParking.show();
    }

    private void initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        orderId = "" + (1 + r.nextInt(10000)) * 10000
                + r.nextInt(10000);

    }

    private void initCustomerId() {
        Random r = new Random(System.currentTimeMillis());
        customerId = "" + (1 + r.nextInt(10000)) * 10000
                + r.nextInt(10000);

    }

    public void generateHashFromServer(PaymentParams mPaymentParams) {

        GlobalMethods.Print("Alex... URL : " + mPaymentParams.getFirstName());

        // lets create the post params
        String name = mPaymentParams.getFirstName().replaceAll(" ", "");
        StringBuffer postParamsBuffer = new StringBuffer();
        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == name ? "" : name));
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

        // The post params contain the salt, so they are not logged
        GlobalMethods.Print("postParams prepared");

        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
        } else {
            generateSHA5PayuMoneyAsync = new generateSHA5PayuMoney(mPaymentParams, postParams);
            generateSHA5PayuMoneyAsync.execute(null, null, null);
        }


    }


    // this is used when we need to provide the values to server.

    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }


    public void launchSdkUI(PayuHashes payuHashes) {

        Intent intent = new Intent(this, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);

        startActivityForResult(intent, 100);


    }

    public Uri getLocalBitmapUri(ImageView imgView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imgView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Request code 100 carries both the payment result and speech recognition results. Code 1
     * returns a device picked from DeviceListActivity, and code 2 is the answer to the Bluetooth
     * enable prompt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean jsonexceParsing = true;
        if (requestCode == 100) {
            if (data != null) {
                GlobalMethods.Print("payu_response--" + data.getStringExtra("payu_response"));
                GlobalMethods.Print("Merchant's Data --- " + data.getStringExtra("result"));

                String payu_Response = data.getStringExtra("payu_response");

                // A missing or empty payment response is ignored without any message.
                if (payu_Response != null && !payu_Response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(payu_Response);
                        Log.e("DealDeatils", "Status: " + jsonObject.getString("status"));

                        // Only the exact status "success" sends the transaction details. Every
                        // other status shows the failure dialog.
                        if (jsonObject.getString("status").equals("success")) {
                            mSendTransactionDetails = new sendTransactionDetails(jsonObject);
                            mSendTransactionDetails.execute(null, null, null);
                            String textMsg = "Payment By PayUMoney is successful";
                            GlobalMethods.callLogAPI(mStringUserID, jsonexceParsing, jsonexceParsing, "Buy Deals", textMsg, textMsg);
                        } else {
                            String textMsg = "Payment By PayUMoney is failed";
                            GlobalMethods.callLogAPI(mStringUserID, jsonexceParsing, jsonexceParsing, "Buy Deals", textMsg, textMsg);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Payment Status");
                            builder.setMessage("Your payment is failed, please try again.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }

                    } catch (JSONException e) {
                        // Malformed JSON only prints the stack trace; no dialog is shown.
                        e.printStackTrace();
                    }

                }
            } else if (requestCode== DealDetailsScreenActivity.BUYRQUESTCODE) {
                if (resultCode == RESULT_OK) {
                    Bundle args = data.getExtras();

                    if (args.getBoolean("isCallBuyService", false)) {
                        Date date = new Date();
                        Calendar cal = Calendar.getInstance();

                        if (mModelDealDetails != null) {
                            // Parking deals send pass start and end built from the server start
                            // and end times on the chosen date. Other deals send the event
                            // timestamp for all three values.
                            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {

                                // Nothing is sent until a date has been confirmed in a picker,
                                // since formattedDate stays empty until then.
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    // Quantity comes from the spinner text. The "0" placeholder
                                    // fails this check.
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        String eventDate, passStart, passEnd;
                                        eventMiliSecDate = cal.getTimeInMillis();
                                        eventDate = date24Format.format(date);
                                        // The chosen date and the current time are joined with "T"
                                        // into one timestamp.
                                        eventDate = formattedDate + "T" + eventDate;
                                        passStart = formattedDate + "T" + mStringServerStartTime;
                                        passEnd = formattedDate + "T" + mStringServerEndTime;
                                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventDate,
                                                    passStart, passEnd);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {
                                        GlobalMethods.Print("Please select quantity");
                                    }
                                }

                            } else {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        String eventDate, passStart, passEnd;
                                        eventMiliSecDate = cal.getTimeInMillis();

                                        eventDate = date24Format.format(date);
                                        eventDate = formattedDate + "T" + eventDate;
                                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventDate,
                                                    eventDate, eventDate);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {
                                        GlobalMethods.Print("Please select quantity");
                                    }
                                }

                            }
                        }
                        eventMiliSecDate = cal.getTimeInMillis();

                        SimpleDateFormat sdfEventTime = new SimpleDateFormat("HH:mm:ss");
                        String eventTime = sdfEventTime.format(date);
                        String eventDate = formattedDate + "T" + eventTime;

                    }
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    String deviceAddress = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // A value containing ':' is treated as a device address; anything else falls
                    // back to looking the device up by name.
                    if (deviceAddress != null && deviceAddress.contains(":")) {
                        con_dev = mService.getDevByMac(deviceAddress);
                        if (con_dev != null)
                            mService.connect(con_dev);
                    } else {
                        con_dev = mService.getDevByName();
                        if (con_dev != null)
                            mService.connect(con_dev);
                        else {
                            // If no device is found by name, the device list is opened again to
                            // ask for one.
                            Intent intent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                            startActivityForResult(intent, 1);


                            if (!getClass().getSimpleName().equals("DealDetailsScreenActivity")) {
                                finish();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(DealDetailsScreenActivity.this, "Bluetooth successfully enabled", Toast.LENGTH_LONG).show();
                con_dev = mService.getDevByName();
                if (con_dev != null)
                    mService.connect(con_dev);
                else {
                    Intent intent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                    startActivityForResult(intent, 1);


                }
            } else {
                // If Bluetooth is refused, the screen reloads while passes remain, and goes back
                // when the total is "0".
                if (mModelDealDetails != null && mModelDealDetails.getTotalPasses() != null) {
                    if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
                        // finish() followed by starting the same intent rebuilds this screen from
                        // scratch.
                        finish();
                        startActivity(getIntent());
                    } else {
                        onBackPressed();
                    }
                }

            }
        }
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Request code 100 is shared with the payment result, which carries no speech results
            if (result == null || result.isEmpty()) {
                return;
            }
            String st = result.get(0);
            // The flags pick which field gets the spoken text. Only one field is filled per
            // result, and its flag is cleared afterwards.
            if(isMobCaptured) {
                // Spaces are removed because spoken digits often come back split, e.g. "98 76"
                // becomes "9876". Text that is not all digits is dropped and the field keeps its
                // old value.
                String stReplace = st.replace(" ","");
                if(stReplace.matches("[0-9]+")) {
                    mEtMobileNo.setError(null);
                    mEtMobileNo.setText(stReplace);
                }
                // The cursor moves to the end whether or not the spoken text was accepted.
                mEtMobileNo.setSelection(mEtMobileNo.getText().length());

                isMobCaptured = false;
            }else if(isVehicleNoCaptured){
                String stReplace = st.replace(" ","");
                // Vehicle numbers accept letters and digits only once spaces are removed.
                if(stReplace.matches("[a-zA-Z0-9]+")) {
                    mEtVehicleNo.setError(null);
                    mEtVehicleNo.setText(stReplace);
                }
                mEtVehicleNo.setSelection(mEtVehicleNo.getText().length());
                isVehicleNoCaptured = false;

            }
        }
    }

        /**
         * Location grid has 4 columns. row_index is the tile tapped in the grid and selected_index
         * is the last one confirmed with the save button.
         */
        private void openLocationIdPopUp() {
            mDialogLocationId = new Dialog(DealDetailsScreenActivity.this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mDialogLocationId.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogLocationId.setContentView(R.layout.valet_dialog_location_popup);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mDialogLocationId.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView popupHeaderCancel = mDialogLocationId.findViewById(R.id.popup_confirmation_tv_header_cancel);
            Button popupOk = mDialogLocationId.findViewById(R.id.valet_dialog_location_popup_buttton_save);

            mRvLocationId = mDialogLocationId.findViewById(R.id.valet_dialog_location_popup_rv);
            mRvLocationId.setLayoutManager(new GridLayoutManager(DealDetailsScreenActivity.this,4));
            mLocationIdAdapter = new LocationIdAdapter(DealDetailsScreenActivity.this,mArrayListLocationId);
            mRvLocationId.setAdapter(mLocationIdAdapter);
            popupHeaderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogLocationId.dismiss();
                }
            });
            popupOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means no tile has been tapped yet, so the user is asked to pick one
                    // instead of closing the dialog.
                    if(row_index !=-1)
                    {
                        selected_index = row_index;
                        mEtLocationId.setText(mArrayListLocationId.get(row_index).getValetLocation());
                        mDialogLocationId.dismiss();
                    }
                    else
                    {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                        builder.setMessage("Please Select Location Id");
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        androidx.appcompat.app.AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                }
            });

            mDialogLocationId.show();
            mDialogLocationId.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing without saving puts the last confirmed choice back into
                    // row_index, so an unsaved tap is dropped.
                    row_index = selected_index;
                }
            });

        }

    /**
     * Confirmation dialog must be answered with a button. OK checks the network before calling the
     * use-now API.
     */
    public void alertUseNow() {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_popup_confirmation);
        myDialog.setCancelable(false);

        Button btnCancel = (Button) myDialog.findViewById(R.id.popup_confirmation_btn_cancel);
        Button btnOk = (Button) myDialog.findViewById(R.id.popup_confirmation_btn_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                    GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                } else {
                    new useNowPassesAPI().execute(null, null, null);
                }
            }
        });
        myDialog.show();
    }

    /**
     * dealByDate and arrayListDealDate are read with the same picker index, so they must have
     * equal length and order. dealByDate needs at least one entry for the picker range.
     */
    public void showCalender() {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_calender);
        myDialog.setCancelable(true);

        Button btnCancel = (Button) myDialog.findViewById(R.id.custom_calender_btn_cancel);
        Button btnOk = (Button) myDialog.findViewById(R.id.custom_calender_btn_ok);

        final NumberPicker npDate = (NumberPicker) myDialog.findViewById(R.id.custom_calender_np_date);
        npDate.setMinValue(0);
        npDate.setMaxValue(dealByDate.length - 1);
        npDate.setWrapSelectorWheel(false);
        npDate.setDisplayedValues(dealByDate);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int getPos = npDate.getValue();
                mTvEventDate.setText(dealByDate[getPos]);

                Date date = null;
                try {
                    date = df.parse(dealByDate[getPos]);
                    formattedDate = buyFormat.format(date);
                    Log.d("formattedDate", formattedDate);
                    // Seva deals go straight on to buying once a date is confirmed. dealTypetitle
                    // must not be null here.
                    if (dealTypetitle.equalsIgnoreCase("Seva")) {
                        continueToBuy();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                // The count is only shown when 5 or fewer passes are left, as "Passes left\n3/50".
                if (arrayListDealDate.get(getPos).get_remainigPass() != null) {
                    if (Integer.parseInt(arrayListDealDate.get(getPos).get_remainigPass()) <= 5) {
                        mTvPassesLeft.setVisibility(View.VISIBLE);
                        mTvPassesLeft.setText("Passes left\n" + arrayListDealDate.get(getPos).get_remainigPass()
                                + "/" + arrayListDealDate.get(getPos).get_totalPass());
                    } else {
                        mTvPassesLeft.setVisibility(View.GONE);
                    }
                }

                _remainingPasses = arrayListDealDate.get(getPos).get_remainigPass();
                _totalPasses = arrayListDealDate.get(getPos).get_totalPass();
                mlistQuantity = new ArrayList<String>();
                Log.e("passes", _remainingPasses);
                // _remainingPasses must be a numeric string; parseInt throws on anything else.
                int totalPasses = Integer.parseInt(_remainingPasses);
                // Parking deals, and parking details paid by cash, are capped at one pass whatever
                // remains.
                if (mStringDealCategory.equalsIgnoreCase("Parking") || (mBooleanIsParkingDetails && mBooleanUserPayByCash)) {
                    totalPasses = 1;
                }
                // Zero or negative remaining passes leave the single entry "0", which the buy path
                // turns away with its quantity >= 1 check.
                if (totalPasses >= 1) {
                    // For 3 remaining passes the spinner lists "1", "2", "3".
                    for (long i = 1; i <= totalPasses; i++) {
                        mlistQuantity.add("" + i);
                    }
                } else {
                    mlistQuantity.add("0");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(DealDetailsScreenActivity.this,
                        android.R.layout.preference_category,
                        mlistQuantity);
                mSpQuantity.setAdapter(adapter);

                // From 8 entries up, the dropdown height is capped at 400px by reaching the
                // spinner's private popup field. If that fails, the default height is kept.
                if (mlistQuantity.size() >= 8) {
                    try {
                        Field popup = Spinner.class.getDeclaredField("mPopup");
                        popup.setAccessible(true);
                        // Get private mPopup member variable and try cast to ListPopupWindow
                        ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mSpQuantity);
                        // Set popupWindow height to 400px
                        popupWindow.setHeight(400);
                    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                        // silently fail...
                    }
                }
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    /**
     * Offers dates from today through startTimeDate[0], both inclusive. With 24 or more validation
     * hours only every few days are offered.
     */
    public void showCalenderSeva() {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_calender);
        myDialog.setCancelable(true);

        Button btnCancel = (Button) myDialog.findViewById(R.id.custom_calender_btn_cancel);
        final Button btnOk = (Button) myDialog.findViewById(R.id.custom_calender_btn_ok);
        Calendar cal = Calendar.getInstance();
        String date = buyFormat.format(cal.getTime());

        final NumberPicker npDate = (NumberPicker) myDialog.findViewById(R.id.custom_calender_np_date);
        npDate.setWrapSelectorWheel(false);

        npDate.setMinValue(0);
        // Both arguments must be "yyyy-MM-dd"; buyFormat output is passed as the start.
        final ArrayList<String> dates = getDates(date, startTimeDate[0]);
        String[] dateWithoutWeek = null;
        ArrayList<String> tempDates = null;
        if (mIntHrsValidation != 0 && mIntHrsValidation >= 24) {
            tempDates = new ArrayList<>();
            // Skip the days covered by the validation hours, then step by that many days plus one

            for (int i = mIntHrsValidation / 24; i < dates.size(); i = i + (mIntHrsValidation / 24) + 1) {
                tempDates.add(dates.get(i));
            }
            dateWithoutWeek = tempDates.toArray(new String[0]);
            npDate.setMaxValue(tempDates.size() - 1);
        } else if (mIntHrsValidation < 24) {

            dateWithoutWeek = dates.toArray(new String[0]);

            npDate.setMaxValue(dates.size() - 1);
        }

        npDate.setDisplayedValues(dateWithoutWeek);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        final ArrayList<String> finalTempDates = tempDates;
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int getPos = npDate.getValue();
                Date date = null;
                try {
                    // These branches must match the ones that built the displayed values, so
                    // getPos indexes the same list the picker showed.
                    if (mIntHrsValidation < 24) {
                        date = df.parse(dates.get(getPos));
                    } else if (mIntHrsValidation != 0 && mIntHrsValidation >= 24) {
                        date = df.parse(finalTempDates.get(getPos));
                    }

                    // Converts the picker's df text into buyFormat, the form the buy request
                    // expects.
                    formattedDate = buyFormat.format(date);

                    openTaxInformationDialog();

                    Log.d("formattedDate", formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    /**
     * Lists each day from dateString1 to dateString2, both inclusive, as df-formatted strings.
     * Returns an empty list when the start is after the end.
     */
    private ArrayList<String> getDates(String dateString1, String dateString2) {
        ArrayList<String> dates = new ArrayList<String>();
        Date date1 = null;
        Date date2 = null;

        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // The same start and end day give exactly one entry.
        while (!cal1.after(cal2)) {
            // Output uses df so the pickers can show it and parse it back with df.
            String stringDate = String.valueOf(df.format(cal1.getTime()));
            dates.add(stringDate);
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

	private void showVehicleIcon(String vehicle_type, String vehicle_id) {
		if (vehicle_type.hashCode() == 1637 && vehicle_type.equals("")) {
			mImageViewTypeBike.setVisibility(View.VISIBLE);
			strBikeID = vehicle_id;
			BPNApplication.setVehicleBikeID(Integer.parseInt(vehicle_id));
			if (!isPressed && vehicle_id.equalsIgnoreCase(listdealID)) {
				mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
				mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
				mImageViewTypeBike.setImageResource(R.drawable.icon_bike_green);
			}
		} else if (vehicle_type.hashCode() == 1668 && vehicle_type.equals("")) {
			mImageViewTypeAuto.setVisibility(View.VISIBLE);
			strAutoID = vehicle_id;
			BPNApplication.setVehicleAutoID(Integer.parseInt(vehicle_id));
			if (!isPressed && vehicle_id.equalsIgnoreCase(listdealID)) {
				mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_green);
				mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
				mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
			}
		} else if (vehicle_type.hashCode() == 1699 && vehicle_type.equals("")) {
			mImageViewTypeCar.setVisibility(View.VISIBLE);
			strCarID = vehicle_id;
			BPNApplication.setVehicleCarID(Integer.parseInt(vehicle_id));
			if (!isPressed && vehicle_id.equalsIgnoreCase(listdealID)) {
				mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
				mImageViewTypeCar.setImageResource(R.drawable.icon_car_green);
				mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
			}
		}

	}

	private void setIconFromID(int vehicle_id) {
		int bikeID = BPNApplication.getVehicleBikeID();
		int carID = BPNApplication.getVehicleCarID();
		int autoId = BPNApplication.getVehicleAutoID();

		if (vehicle_id == bikeID) {
			strBikeID = String.valueOf(vehicle_id);
			CallDealDetails(strBikeID);
			mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
			mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
			mImageViewTypeBike.setImageResource(R.drawable.icon_bike_green);
		} else if (vehicle_id == autoId) {
			strAutoID = String.valueOf(vehicle_id);
			CallDealDetails(strAutoID);
			mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_green);
			mImageViewTypeCar.setImageResource(R.drawable.icon_car_grey);
			mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
		} else if (vehicle_id == carID) {
			strCarID = String.valueOf(vehicle_id);
			CallDealDetails(strCarID);
			mImageViewTypeAuto.setImageResource(R.drawable.icon_auto_grey);
			mImageViewTypeCar.setImageResource(R.drawable.icon_car_green);
			mImageViewTypeBike.setImageResource(R.drawable.icon_bike_grey);
		}

	}
	private void openMemberDialog(int membership) {
		if (mIntIsMember) {
			mDialogMemberParking = new Dialog(DealDetailsScreenActivity.this);
			mDialogMemberParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialogMemberParking.setContentView(R.layout.dialog_member_parking);
			mDialogMemberParking.setCancelable(true);
			mDialogMemberParking.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView mTextViewMemberOrNot = (TextView) mDialogMemberParking.findViewById(R.id.member_parking_tv_symbol);
			Button mButtonOk = (Button) mDialogMemberParking.findViewById(R.id.member_parking_btn_ok);
			mButtonOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isFromMemberParking = true;
					mBtnBuy.performClick();
					mDialogMemberParking.dismiss();
				}
			});
			if (membership == 1) {
				mIntIsMemberForSending = 1;
				mTextViewMemberOrNot.setText("");
				mTextViewMemberOrNot.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
			} else {
				mIntIsMemberForSending = 0;
				mTextViewMemberOrNot.setText("");
				mTextViewMemberOrNot.setBackgroundColor(ContextCompat.getColor(this, R.color.cb_errorRed));
			}
			mDialogMemberParking.show();
		}
	}
	private void printReceipt() {

		if (mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking")) {
			new urltobitmap().execute(null, null, null);
		} else {
			printWithoutQr();
		}
	}
	private void printWithoutQr() {

		try {

			byte[] cc = new byte[] {};
			mService.write(cc);
			byte[] bb = new byte[] {};
			mService.write(bb);

			mService.sendMessage("BuyPassNow\n", "");

			mService.write(new byte[] {});
			byte[] bb2 = new byte[] {};
			mService.write(bb2);

			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
			String formattedDate = df.format(c.getTime());

			if (mModelDealDetails.getEventName() == null || mModelDealDetails.getEventName().equalsIgnoreCase("null") || mModelDealDetails.getEventName().equalsIgnoreCase("")) {
				mModelDealDetails.setEventName(getResources().getString(R.string.str_notavailable));
			}
			if (locationTitle == null || locationTitle.equalsIgnoreCase("null") || locationTitle.equalsIgnoreCase("")) {
				locationTitle = getResources().getString(R.string.str_notavailable);
			}
			if (mStringRecieptNumber == null || mStringRecieptNumber.equalsIgnoreCase("null") || mStringRecieptNumber.equalsIgnoreCase("")) {

				mStringRecieptNumber = getResources().getString(R.string.str_notavailable);
			}
			if (mModelDealDetails.getSubEventName() == null || mModelDealDetails.getSubEventName().equalsIgnoreCase("null") || mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
				mModelDealDetails.setSubEventName(getResources().getString(R.string.str_notavailable));
			}
			if (mStringSelectedVehicleNumber == null || mStringSelectedVehicleNumber.equalsIgnoreCase("null") || mStringSelectedVehicleNumber.equalsIgnoreCase("")) {
				mStringSelectedVehicleNumber = getResources().getString(R.string.str_notavailable);
			}
			if (mEtLocationId.getText().toString().equalsIgnoreCase("")) {

				getResources().getString(R.string.str_notavailable);
			} else {
				mEtLocationId.getText().toString();
			}

			String m = "";


			if ((mModelDealDetails.getDealTypeTitle()).equalsIgnoreCase("Parking Flat")) {
				m = mModelDealDetails.getEventName() + ", " + locationTitle + "" +
						formattedDate + "" + mStringRecieptNumber + "\n" +
						mModelDealDetails.getSubEventName() + "" + mStringSelectedVehicleNumber + "" + formattedDate + "\n" +
						"Quantity: " + mSpQuantity.getSelectedItem().toString().trim() + "\n" + "Charges : Rs." + totalAmount + "\n\n" + "\n";

			}
			Log.e("DDSA", "Message to be printed: " + m);
			GlobalMethods.callLogAPI(mStringUserID, true, true, "Create Pass Print", "Message to be Printed", m);
			mService.sendMessage(m, "");
			mService.write(cc);
			mService.write(bb);
			mService.sendMessage("Facility at Owner's Risk.\n" + "Lost Tic Fee Rs 100" + "\n\n\n", "");


			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mService.stop();

					if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
						finish();
						startActivity(getIntent());
					} else {
						onBackPressed();
					}
				}
			}, 1500);

		} catch (Exception e) {
			mService.stop();
			e.printStackTrace();
			GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Pass Print", "Exception", e.getMessage());
		}
	}
	public void printHeading(Bitmap qrbitmap) {

		byte[] cc = new byte[] {};
		byte[] bb = new byte[] {};

		mService.write(cc);

		mService.write(bb);
		String msg = "BuyPassNow";
		mService.sendMessage(msg, "");
		if (mStringAccountId.equalsIgnoreCase("167")) {
			printLogoPhoto(qrbitmap);
		} else {
			printTextAfterQr();
		}
	}

	public void printLogoPhoto(Bitmap qrBitmap) {

		if (mStringAccountId.equalsIgnoreCase("160")) {
			String msg = "Riverside Mall";
			mService.sendMessage(msg, "");

			printQr(qrBitmap);
		} else if (mStringAccountId.equalsIgnoreCase("344")) {

			printPhoto(R.drawable.aero_show,qrBitmap);

		} else if (mStringAccountId.equalsIgnoreCase("152")) {
			printQr(qrBitmap);
		} else {

			printPhoto(R.drawable.mariplexlogo, qrBitmap);
		}
	}

	public void dialogCouponsList() {
		final Dialog dialogSelectCountry = new Dialog(DealDetailsScreenActivity.this);
		dialogSelectCountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSelectCountry.setContentView(R.layout.custom_popup_select_country);
		dialogSelectCountry.setCancelable(true);

		ListView mListviewCountry;
		TextView mTvHeaderTitle;
		mListviewCountry = (ListView) dialogSelectCountry.findViewById(R.id.popup_country_lv_country);
		mListviewCountry.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mTvHeaderTitle = (TextView) dialogSelectCountry.findViewById(R.id.popup_country_tv_header_title);

		TextView mTextViewSkip = (TextView) dialogSelectCountry.findViewById(R.id.popup_country_tv_header_skip);
		mTextViewSkip.setVisibility(View.VISIBLE);

		mTvHeaderTitle.setText("Redeem");

		mAdapterCoupon = new AdapterCoupon(DealDetailsScreenActivity.this);
		mListviewCountry.setAdapter(mAdapterCoupon);

		dialogSelectCountry.show();
		mTextViewSkip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSelectCountry.dismiss();
				isCouponSelected = false;
				paymentOption();
			
			}
		});
		mListviewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialogSelectCountry.dismiss();
				if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
					for (int i = 0; i < mArrayListCoupons.size(); i++) {
						mArrayListCoupons.get(i).setIsChecked(false);
					}
				}
				mArrayListCoupons.get(position).setIsChecked(true);
				double totalAmount = Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim())
						* mModelDealDetails.getPrice();
				double priceAfterDiscount = 0;
				if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
					for (int i = 0; i < mArrayListCoupons.size(); i++) {
						if (mArrayListCoupons.get(i).getIsChecked()) {
							if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In %")) {
								int value = Integer.parseInt(mArrayListCoupons.get(i).getValue());
								GlobalMethods.Print("Morgan... Total Price Before Discount : " + totalAmount);
								priceAfterDiscount = totalAmount - ((totalAmount * value) / 100);
								GlobalMethods.Print("Morgan... Total Price After Discount : " + priceAfterDiscount);
							} else if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In Amount")) {
								int value = Integer.parseInt(mArrayListCoupons.get(i).getValue());
								GlobalMethods.Print("Morgan... Total Price Before Discount : " + totalAmount);
								priceAfterDiscount = totalAmount - value;
								GlobalMethods.Print("Morgan... Total Price After Discount : " + priceAfterDiscount);
							}
						}
					}
				}
				if (totalAmount > priceAfterDiscount) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
					builder.setTitle("Discount");
					builder.setMessage("You have got a discount of Rs." + (totalAmount - priceAfterDiscount)
							+ " on purchase of Rs." + totalAmount).setCancelable(false)
							.setPositiveButton("", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									isCouponSelected = true;
									paymentOption();
								}
							});
					final AlertDialog alert = builder.create();
					alert.show();
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
					builder.setTitle("Discount");
					builder.setMessage("Coupon can not be redeem as deal amount is less.").setCancelable(false)
							.setPositiveButton("", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									isCouponSelected = false;
									paymentOption();
								}
							});
					final AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
	}

	public void alertUnauthorizedUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
		builder.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied)).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						sharedpreference.getBoolean("pref_isLoginwithFB", false);
						SharedPreferences.Editor e;
						e = sharedpreference.edit();
						e.clear();
						e.commit();
						Intent i = new Intent(DealDetailsScreenActivity.this, LoginScreenAuthentication.class);
						i.putExtra("isFromBuyDealDetailScreen", isCallAgainBuyService);
						startActivityForResult(i, BUYRQUESTCODE);

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

    public void openTaxInformationDialog(){
        mDialogTaxInfo = new Dialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogTaxInfo.setContentView(R.layout.raw_internet_charge_summary);
        //setting the specific width and height
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView textView_base_amount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_deal_amount);
        TextView textView_internet_charges = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_internet_fees);

        TextView textView_cgst_percentage = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_percentage);
        TextView textView_sgst_percentage = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_percentage);

        TextView textView_sgst_total = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_total);
        TextView textView_cgst_total = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_total);

        TextView textView_total_amount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_total_amount);




        textView_cgst_percentage.setText("Central GST (CGST) @ " +mIntCGST + "%");
        textView_sgst_percentage.setText("State GST (SGST) @ " +mIntSGST + "%");

        int intQuantity = Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim());
        double base_amount = mModelDealDetails.getPrice() * intQuantity;
        double cgst_total = (mIntCGST * base_amount) / 100;
        double sgst_total = (mIntSGST * base_amount) / 100;

        textView_cgst_total.setText("\u20b9 "+ cgst_total);
        textView_sgst_total.setText("\u20b9 "+ sgst_total);
        textView_internet_charges.setText("\u20b9 "+ mIntAdditionalCharges);
        textView_base_amount.setText("\u20b9 "+ (mModelDealDetails.getPrice() * intQuantity));

        double total_amount = cgst_total + sgst_total + mIntAdditionalCharges + base_amount;

        totalAmount = total_amount;
        textView_total_amount.setText("\u20b9 "+ total_amount);

        //buttons in popup
        mButtonSave = (Button) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_buttton_save);
        mTextViewCancel = (TextView)mDialogTaxInfo.findViewById(R.id.popup_confirmation_tv_header_cancel);
        //to close dialog box
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogTaxInfo.dismiss();
            }
        });

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //closing the dialog box
                mDialogTaxInfo.dismiss();
                boolean isBusines = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                if (mRadioButtonPaymentByPaytmLink.isChecked() && sharedpreference.getBoolean("pref_is_payment_link", false)){
                    if (isBusines){
                        createRazorPayPaymentLink();
                    }else {
                        createRazorPayOrder();
                    }
                }else {
                    continueToBuy();
                }
            }
        });

        mDialogTaxInfo.show();

    }
    private void continueToBuy(){
        if (mStringDealCategory.equalsIgnoreCase("Parking")){
            if(sharedpreference.getBoolean("Pref_ISBusinAdmin", false)){
                mStringPaymentMode = "ByCash";
            }else {
                mStringPaymentMode = "";
            }
            mStringPaymentTransactionId = "";
            Date currentTime = new Date();
            Calendar cal = Calendar.getInstance();
            if (mModelDealDetails != null) {
                if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                    if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                        if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                            eventMiliSecDate = cal.getTimeInMillis();
                            Calendar calendar = Calendar.getInstance();
                            String am_pm = "";
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            if (hour == 0) {
                                hour = hour + 12;
                                am_pm = "AM";
                            } else if (hour == 12) {
                                am_pm = "PM";
                            } else if (hour > 12) {
                                hour = hour - 12;
                                am_pm = "PM";
                            } else {
                                am_pm = "AM";
                            }
                            String mCurrentTime = hour + ":" + minute + " " + am_pm;
                            Date date = null;
                            try {
                                date = toTime.parse(mCurrentTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date != null) {
                                mStringServerStartTime = date24Format.format(date.getTime());
                            }
                            String eventTimeFormat = date24Format.format(currentTime);
                            eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                            buydateForParking = eventTimeFormat;
                            // start and end of the booking; advance parking starts at its own time
                            String startTimeFormat = eventTimeFormat;
                            if (mTvParkingEventType.getText().toString().equalsIgnoreCase("Advance Parking")) {
                                startTimeFormat = mStringAdvanceParkingStartTime;
                                buydateForParking = startTimeFormat;
                            }
                            if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                            } else {
                                getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), startTimeFormat, startTimeFormat, eventTimeFormat);
                                getBuyDeals.execute(new Void[]{null, null, null});
                                //For buy deal api stops while network connection failed
                                Thread buyThread = new Thread() {
                                    public void run() {
                                        try {
                                            getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                        } catch (TimeoutException e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getBuyDeals.cancel(true);
                                                    GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                buyThread.start();
                            }
                        } else {
                            GlobalMethods.Print("Please select quantity");
                        }
                    }
                } else {
                    if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                        if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                            eventMiliSecDate = cal.getTimeInMillis();
                            String eventTimeFormat = date24Format.format(currentTime);
                            eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                            if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                            } else {
                                getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventTimeFormat, eventTimeFormat, eventTimeFormat);
                                getBuyDeals.execute(new Void[]{null, null, null});
                                //For buy deal api stops while network connection failed
                                Thread buyThread = new Thread() {
                                    public void run() {
                                        try {
                                            getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                        } catch (TimeoutException e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getBuyDeals.cancel(true);
                                                    GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                buyThread.start();
                            }
                        } else {
                            GlobalMethods.Print("Please select quantity");
                        }
                    }
                }
            }
        } else {
            int checkedItem = mRadioGroupPayment.getCheckedRadioButtonId();
            if (checkedItem == mRadioButtonPaymentByCash.getId()) {
                GlobalMethods.callLogAPI(mStringUserID,true,true,"Buy Deals","Payment By Cash","Payment By Cash");
               if (mBooleanIsParkingDetails){
                   checkValetBuy();
               }else{

                   mStringPaymentMode = "ByCash";
                   mStringPaymentTransactionId = "";
                   Date currentTime = new Date();
                   Calendar cal = Calendar.getInstance();
                   if (mModelDealDetails != null) {
                       if (mModelDealDetails.getDealTypeTitle()!= null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")){
                           if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                               if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                   eventMiliSecDate = cal.getTimeInMillis();
                                   String eventTimeFormat = date24Format.format(currentTime);
                                   eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                                   String startTime = formattedDate + "T" + mStringServerStartTime;
                                   String endTime = formattedDate + "T" + mStringServerEndTime;
                                   if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                       GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                   } else {
                                       getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventTimeFormat, startTime, endTime);
                                       getBuyDeals.execute(new Void[]{null, null, null});
                                       //For buy deal api stops while network connection failed
                                       Thread buyThread = new Thread() {
                                           public void run() {
                                               try {
                                                   getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                               } catch (TimeoutException e) {
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           getBuyDeals.cancel(true);
                                                           GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                       }
                                                   });
                                               } catch (InterruptedException e) {
                                                   e.printStackTrace();
                                               } catch (ExecutionException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       };
                                       buyThread.start();
                                   }
                               } else {
                                   GlobalMethods.Print("Please select quantity");
                               }
                           }
                       }else {
                           if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                               if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                   eventMiliSecDate = cal.getTimeInMillis();
                                   String eventTimeFormat = date24Format.format(currentTime);
                                   eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                                   if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                       GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                   } else {
                                       getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventTimeFormat, eventTimeFormat, eventTimeFormat);
                                       getBuyDeals.execute(new Void[]{null, null, null});
                                       //For buy deal api stops while network connection failed
                                       Thread buyThread = new Thread() {
                                           public void run() {
                                               try {
                                                   getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                               } catch (TimeoutException e) {
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           getBuyDeals.cancel(true);
                                                           GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                       }
                                                   });
                                               } catch (InterruptedException e) {
                                                   e.printStackTrace();
                                               } catch (ExecutionException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       };
                                       buyThread.start();
                                   }
                               } else {
                                   GlobalMethods.Print("Please select quantity");
                               }
                           }
                       }
                   }

               }
            }else if (checkedItem == mRadioButtonPaymentByPayUBiz.getId()){
                GlobalMethods.callLogAPI(mStringUserID,true,true,"Buy Deals","Payment By PayuMoney","Payment By PayuMoney");
                GlobalMethods.Print("Payment By PayuMoney");
                mStringPaymentMode = "PayuMoney";
                initTransactionId();
                String quantiy = mSpQuantity.getSelectedItem().toString().trim();
                if (quantiy != null && !quantiy.equals("")) {

                    double tmpTotalPrice = totalAmount;
                    if (isCouponSelected) {
                        if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                            tmpTotalPrice = 0;
                            for (int i = 0; i < mArrayListCoupons.size(); i++) {
                                if (mArrayListCoupons.get(i).getIsChecked()) {
                                    if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In %")) {
                                        int discountInPer = Integer.parseInt(mArrayListCoupons.get(i).getValue());
                                        GlobalMethods.Print("Alex... Total Price Before Discount : " + totalAmount);
                                        tmpTotalPrice = totalAmount - (discountInPer * totalAmount / 100);
                                        GlobalMethods.Print("Alex... Total Price After Discount : " + tmpTotalPrice);
                                    } else if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In Amount")) {
                                        int discountInAmt = Integer.parseInt(mArrayListCoupons.get(i).getValue());
                                        GlobalMethods.Print("Alex... Total Price Before Discount : " + totalAmount);
                                        tmpTotalPrice = totalAmount - discountInAmt;
                                        GlobalMethods.Print("Alex... Total Price After Discount : " + tmpTotalPrice);
                                    }
                                }

                            }
                        } else {
                            tmpTotalPrice = 0;
                        }
                    }

                    mPaymentParams = new PaymentParams();
                    String firstName = "";
                    String email = "";

                    if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                        firstName = sharedpreference.getString("pref_fb_firstname", "");

                        email = sharedpreference.getString("pref_fb_email", "");
                    } else {
                        firstName = sharedpreference.getString("pref_user_firstname", "");

                        email = sharedpreference.getString("pref_user_email", "");
                    }

                    mStringPayuBizUserCredentials = mStringPayuBizMerchantKey+":"+email;

                    String productName = mModelDealDetails.getEventName();
                    productName = productName.replace(" ","");
                    productName = productName.trim();


                    mPaymentParams.setKey(mStringPayuBizMerchantKey);
                    mPaymentParams.setAmount("" + tmpTotalPrice);
                    mPaymentParams.setTxnId(mStringTransactionIdRandom);
                    mPaymentParams.setProductInfo(productName);
                    mPaymentParams.setEmail(email);
                    mPaymentParams.setFirstName(firstName);
                    mPaymentParams.setPhone("1111111111");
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

                    String paymentDetailMobileSdk = Utils.generateHashVasPaymentDetailMobileSDK(mPaymentParams, mStringPayuBizSalt);

                    GlobalMethods.Print("PaymentDetailMobileSDK-" + paymentDetailMobileSdk);
                }
            } else {
                String phoneNumber = sharedpreference.getString("pref_user_mobile_no", "");
                if (phoneNumber != null && !phoneNumber.equals("")) {
                    GlobalMethods.callLogAPI(mStringUserID,true,true,"Buy Deals","Payment By PayTM","Payment By PayTM");
                    mStringPaymentMode = "Paytm";
                    String quantiy = mSpQuantity.getSelectedItem().toString().trim();
                    if (quantiy != null && !quantiy.equals("")) {

                        double tmpTotalPrice = totalAmount;

                        String firstName = "";
                        String email = "";

                        if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                            firstName = sharedpreference.getString("pref_fb_firstname", "");

                            email = sharedpreference.getString("pref_fb_email", "");
                        } else {
                            firstName = sharedpreference.getString("pref_user_firstname", "");

                            email = sharedpreference.getString("pref_user_email", "");
                        }

                        if (email != null && !email.equals("")) {
                            if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                            } else {
                                mGetCheckSumOfPayTM = new getCheckSumOfPayTM(email, phoneNumber, "" + tmpTotalPrice);
                                mGetCheckSumOfPayTM.execute(new Void[]{null, null, null});
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                            builder.setTitle("Update Profile");
                            builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                    builder.setTitle("Update Profile");
                    builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            }
        }
    }

    /**
     * The vehicle IDs in BPNApplication are reset before leaving, so the next screen starts with
     * no vehicle chosen.
     */
    @Override
    public void onBackPressed() {
        GlobalMethods.hide_keyboard(this);
        BPNApplication.setVehicleID(0);
        BPNApplication.setVehicleCarID(0);
        BPNApplication.setVehicleAutoID(0);
        BPNApplication.setVehicleBikeID(0);
        if (!isFromPasses) {
            // When not opened from passes, Home becomes the only task entry, so back cannot return
            // here.
            startActivity(new Intent(DealDetailsScreenActivity.this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } else super.onBackPressed();
    }

    private void openBoomBarrierDialog() {
        // The dialog is built once and reused; listeners are set again on every call, which only
        // replaces them.
        if (mDialogBoomBarrier == null) {
            mDialogBoomBarrier = new Dialog(DealDetailsScreenActivity.this);
            mDialogBoomBarrier.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogBoomBarrier.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mDialogBoomBarrier.setContentView(R.layout.dialog_boom_barrier_new);
            mDialogBoomBarrier.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Back and outside taps cannot close it; only the cancel icon does, and that also
            // restarts this screen.
            mDialogBoomBarrier.setCancelable(false);
        }

        TextView tvOpen = (TextView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_tv_open);
        TextView tvClose = (TextView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_tv_close);
        ImageView ivCancel = (ImageView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_iv_cancel);


        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 is sent for open and 0 for close.
                new sendBoomBarrierDetails(1).execute(null, null, null);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new sendBoomBarrierDetails(0).execute(null, null, null);
            }
        });


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBoomBarrier.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
        if (!mDialogBoomBarrier.isShowing())
            mDialogBoomBarrier.show();

    }

    /**
     * Parses "HH:mm" with the US locale; an unparsable value gives the epoch instead of throwing.
     */
    private Date parseDate(String date) {
        try {
            return inputParser.parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    public void printQr(Bitmap bitmapLogo) {
        if (bitmapLogo != null) {
            // The QR is shifted right by a fixed 90 px margin; with no QR bitmap only the text is
            // printed.
            byte[] command = QrUtils.decodeBitmap(pad(bitmapLogo, 90, 0));
            mService.write(command);
            printTextAfterQr();
        } else {
            printTextAfterQr();
            Log.e("PrintTracking", "QR Error");
        }
    }

    public void printTextAfterQr() {
        // ESC/POS: ESC @ resets the printer, ESC a 0 aligns left and ESC a 1 centres; the centre
        // command is written just before each footer note.
        byte[] cc = new byte[]{0x1B, 0x61, 0x01};
        try {
            mService.write(new byte[]{0x1B, 0x40});
            byte[] left = new byte[]{0x1B, 0x61, 0x00};
            mService.write(left);

            Calendar rightNow = Calendar.getInstance();
            String inputPattern = buydateForParking;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date dateTime = null;
            try {
                // If buydateForParking does not match this pattern, dateTime stays null,
                // formatting it throws and the outer catch stops the service and restarts the
                // screen with no receipt text.
                dateTime = inputFormat.parse(inputPattern);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm aa");
            String beforeTimeReceipt = outputFormat.format(dateTime);
            String currentTimeReceipt = outputFormat.format(rightNow.getTime());

            // Each receipt field is replaced with str_notavailable when it is null, empty or the
            // literal text "null" in any case, so the slip never shows "null".
            if (mModelDealDetails.getEventName() == null || mModelDealDetails.getEventName().equalsIgnoreCase("null") || mModelDealDetails.getEventName().equalsIgnoreCase("")) {
                mModelDealDetails.setEventName(getResources().getString(R.string.str_notavailable));
            }

            if (locationTitle == null || locationTitle.equalsIgnoreCase("null") || locationTitle.equalsIgnoreCase("")) {
                locationTitle = getResources().getString(R.string.str_notavailable);
            }

            if (mStringRecieptNumber == null || mStringRecieptNumber.equalsIgnoreCase("null") || mStringRecieptNumber.equalsIgnoreCase("")) {
                mStringRecieptNumber = getResources().getString(R.string.str_notavailable);
            }
            if (mModelDealDetails.getSubEventName() == null || mModelDealDetails.getSubEventName().equalsIgnoreCase("null") || mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
                mModelDealDetails.setSubEventName(getResources().getString(R.string.str_notavailable));
            }


            if (mStringSelectedVehicleNumber == null || mStringSelectedVehicleNumber.equalsIgnoreCase("null") || mStringSelectedVehicleNumber.equalsIgnoreCase("")) {
                mStringSelectedVehicleNumber = getResources().getString(R.string.str_notavailable);
            }

            String strLocATION_ID = "";
            if (mEtLocationId.getText().toString().equalsIgnoreCase("")) {
                strLocATION_ID = getResources().getString(R.string.str_notavailable);
            } else {
                strLocATION_ID = mEtLocationId.getText().toString();
            }

            // Layouts differ per account: 344 prints the current time as IN D&T, while 152 and the
            // default print the purchase time.
            if (mStringAccountId.equalsIgnoreCase("344")) {
                String strTemp = "\n" + mModelDealDetails.getEventName() + ", " +
                        locationTitle + "\n" +
                        "IN D&T  : " + currentTimeReceipt + "\n" +
                        "VEH.NO  : " + mStringSelectedVehicleNumber + "\n" +
                        mModelDealDetails.getSubEventName() + "\n" +
                        "RCPT.NO : " + mStringRecieptNumber + "\n\n";

                byte[] format = new byte[]{27, 33, 3};
                mService.write(format);
                mService.sendMessage(strTemp, "GBK");
                mService.write(cc);
                mService.sendMessage("Note: Any Vehicle not moved the same day\nof deposit will be handed over to local\npolice station in proper condition\nwith all the locks intact\n\n\n", "GBK");
            } else if (mStringAccountId.equalsIgnoreCase("152")) {
                String strTemp = "\n" + mModelDealDetails.getEventName() + ", " +
                        locationTitle + "\n" +
                        "RCPT.NO : " + mStringRecieptNumber + "\n" +
                        mModelDealDetails.getSubEventName() + "\n" +
                        "VEH.NO  : " + mStringSelectedVehicleNumber + "\n" +
                        "IN D&T  : " + beforeTimeReceipt;
                System.out.print("\n" + strTemp);

                byte[] format = new byte[]{27, 33, 3};
                mService.write(format);
                mService.sendMessage(strTemp, "GBK");
                mService.write(cc);
                mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 200\n\n\n", "GBK");
                mService.write(left);
            } else {
                String strTemp = "\n" + mModelDealDetails.getEventName() + ", " +
                        locationTitle + "\n" +
                        "D&T     : " + currentTimeReceipt + "\n" +
                        "RCPT.NO : " + mStringRecieptNumber + "\n" +
                        mModelDealDetails.getSubEventName() + "\n" +
                        "VEH.NO  : " + mStringSelectedVehicleNumber + "\n";

                // Account 160 gets no LOC.ID line; every other default account does.
                if (!mStringAccountId.equalsIgnoreCase("160")) {
                    strTemp = strTemp + "LOC.ID  : " + strLocATION_ID + "\n";
                }

                strTemp = strTemp + "IN D&T  : " + beforeTimeReceipt;

                System.out.print("\n" + strTemp);

                byte[] format = new byte[]{27, 33, 3};

                mService.write(format);
                mService.sendMessage(strTemp, "GBK");
                mService.write(cc);
                if (mStringAccountId.equalsIgnoreCase("160")) {
                    mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 100", "GBK");
                    mService.sendMessage("\n\n", "GBK");
                } else {
                    mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 100", "GBK");
                    mService.sendMessage("\n\n", "GBK");
                }
            }
            // Only 1500 ms after the last write is the service stopped and the screen restarted
            // for the next ticket.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mService.stop();
                    finish();
                    startActivity(getIntent());
                }
            }, 1500);
        } catch (Exception e) {
            mService.stop();
            e.printStackTrace();
            finish();
            startActivity(getIntent());
        }
    }

    public void printPhoto(int img, Bitmap bitmapQr) {
        int padding;
        // The left margin drawn before the logo is 40 px for account 344 and 90 px for all others.
        if (mStringAccountId.equalsIgnoreCase("344")) {
            padding = 40;
        } else {
            padding = 90;
        }
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), img);
            if (bmp != null) {
                byte[] command = QrUtils.decodeBitmap(pad(bmp, padding, 0));
                mService.write(command);

                if (bitmapQr == null) {
                    mService.write(command);
                }
            } else {
                throw new Exception();
            }
            final String message = "\n";
            mService.sendMessage(message, "GBK");
            // Account 167 skips the QR step and prints the text straight after the logo.
            if ("167".equalsIgnoreCase(mStringAccountId)) {
                printTextAfterQr();
            } else {
                printQr(bitmapQr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("167".equalsIgnoreCase(mStringAccountId)) {
                printTextAfterQr();
            } else {
                printQr(bitmapQr);
            }
            Log.e("PrintTracking", "Logo Error");
        }
    }

    /**
     * Always returns "ok", even when the grayscale pass stopped on an exception; dots then holds
     * only the pixels read so far.
     */
    public String convertBitmap(Bitmap inputBitmap) {
        mWidth = inputBitmap.getWidth();
        mHeight = inputBitmap.getHeight();
        convertArgbToGrayscale(inputBitmap, mWidth, mHeight);
        String status = "ok";
        mStatus = status;
        return status;
    }

    private void convertArgbToGrayscale(Bitmap bmpOriginal, int width, int height) {
        int pixel;

        int k = 0;
        int B = 0, G = 0, R = 0;
        dots = new BitSet();
        try {
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // get one pixel color
                    pixel = bmpOriginal.getPixel(j, i);
                    // retrieve color of all channels
                    R = Color.red(pixel);
                    G = Color.green(pixel);
                    B = Color.blue(pixel);
                    // take conversion up to one single value by calculating
                    // pixel intensity.
                    R = G = B = (int) (0.299 * R + 0.587 * G + 0.114 * B);
                    // set bit into bitset, by calculating the pixel's luma
                    if (R < 55) {
                        dots.set(k);
                    }
                    // k counts every pixel in row order, so bit k sits at row * width + column,
                    // the same index print_image rebuilds.
                    k++;
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    private void print_image(Bitmap bmp) {
        convertBitmap(bmp);
        int offset = 0;

        mService.write(PrinterCommands.SET_LINE_SPACING_24);

        while (offset < bmp.getHeight()) {
            mService.write(PrinterCommands.SELECT_BIT_IMAGE_MODE);

            for (int x = 0; x < bmp.getWidth(); ++x) {
                for (int k = 0; k < 3; ++k) {
                    byte slice = 0;
                    for (int b = 0; b < 8; ++b) {
                        // Bands are 24 dots tall: for each column three bytes go out, the first
                        // bit of each byte being the top dot. Since offset steps by 24, offset/8
                        // is whole; for offset 24, k 1, b 3: y = (3 + 1) * 8 + 3 = 35.
                        int y = (((offset / 8) + k) * 8) + b;
                        //Calculate the location(index) of the bit in the bit array.
                        //Example: If we have a bmpwidth of 384 and x is 2, and y is 4, i=1538.
                        int i = (y * bmp.getWidth()) + x;
                        //Now we check to see if the boolean in the bit array is set or not.
                        //The bit array contains all the pixels from the image, 1 = black, 0 = white.
                        //Since y can increase well beyond the bmpheight, we have to make sure we are not retrieving a value that is out of bounds of the array.
                        boolean v = false;
                        // dots.length() is one past the highest set bit, so rows below the image
                        // or trailing white pixels both read as white instead of going out of
                        // range.
                        if (i < dots.length()) {
                            v = dots.get(i);
                        }
                        //If there is a black pixel, v will be true, otherwise it will be false.
                        if (v) {
                            //If there was a black pixel, we use bitwise logic to store mark
                            //in the byte, that will eventually be sent to the printer.
                            slice |= 1 << (7 - b);
                        }
                    }
                    //Once we mark all 8 bits in the byte, the byte is sent to the printer using the write() method.
                    mService.write(slice);
                }
            }
            // offset must grow by the band height of 24, or bands overlap or rows are skipped.
            offset += 24;
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
        }
        mService.write(PrinterCommands.SET_LINE_SPACING_30);
    }

    /**
     * Adds white margins on the left and top; the source is drawn at (padding_x, padding_y). A 200
     * x 100 logo with padding 90, 0 becomes 290 x 100.
     */
    public Bitmap pad(Bitmap Src, int padding_x, int padding_y) {
        //Get source Bitmap dimensions.
        int w = Src.getWidth();
        int h = Src.getHeight();
        //Calculate the output size with the padding added.
        int outputWidth = w + padding_x;
        int outputHeight = h + padding_y;
        Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        //Create new bitmap based on padding.
        Canvas can = new Canvas(bitmap);
        // Filling with opaque white first makes transparent parts of the source print as blank
        // paper.
        can.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);//make background color of Bitmap to white.
        //Draw source bitmap onto destination bitmap at proper location.
        can.drawBitmap(Src, padding_x, padding_y, null);
        //Return the padded bitmap.
        return bitmap;
    }

    public void getSSID() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        getHotSpotstate(manager, info);
    }

    public void getHotSpotstate(WifiManager manager, WifiInfo info) {

        WifiManager wifimanager = manager;
        int state = 0;
        // getWifiApState is looked up by reflection; if the lookup or call fails, state stays 0,
        // neither branch matches and no toast is shown.
        try {
            // here state will have tha state of hotspot //
            Method method = wifimanager.getClass().getMethod("getWifiApState");
            state = (Integer) method.invoke(wifimanager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Only 13, treated as hotspot enabled, and 11 are handled; any other state does nothing.
        if (state == 13) {
            //hotspot is enabled
            WifiConfiguration wifiConfiguration;
            Method[] wmMethods = wifimanager.getClass().getDeclaredMethods();
            // Only the first method named getWifiApConfiguration is used, then the loop ends.
            for (Method method : wmMethods) {
                if (method.getName().equals("getWifiApConfiguration")) {
                    try {
                        wifiConfiguration = (WifiConfiguration) method.invoke(wifimanager);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        wifiConfiguration = null;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        wifiConfiguration = null;
                    }
                    // here we have the ssid and password if we need it for hotspot
                    String mHotSPOTSSID = wifiConfiguration.SSID;
                    String mHotSPOTBSSID = wifiConfiguration.BSSID;
                    strHotSPOTSSID = mHotSPOTSSID;
                    System.out.println("HOTSPOT INNER SSID>>>> " + mHotSPOTSSID);
                    System.out.println("HOTSPOT INNER BSSID>>>> " + strHotSPOTSSID);

                    break;
                }
            }
            Toast.makeText(getApplicationContext(),
                    "HOTSPOT Enabled", Toast.LENGTH_SHORT).show();
        } else if (state == 11) {
            // WifiInfo reports "<unknown ssid>" when no SSID is available; that case is shown as
            // mobile data.
            if (info.getSSID().equalsIgnoreCase("<unknown ssid>")) {
                Toast.makeText(getApplicationContext(),
                        "Data Pack Enabled", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "Wifi Enabled", Toast.LENGTH_SHORT).show();
                findSSIDForWifiInfo(manager, info);
            }
        }
    }

    public void findSSIDForWifiInfo(WifiManager manager, WifiInfo info) {
        List<WifiConfiguration> wifiConfigs = manager.getConfiguredNetworks();
        for (int i = 0; i < wifiConfigs.size(); i++) {
            WifiConfiguration wifiConfig = wifiConfigs.get(i);

            // Matches the saved network by networkId, since the SSID reported by WifiInfo is not
            // used here.
            if (wifiConfig.networkId == info.getNetworkId()) {
                String getWIFISSID = wifiConfig.SSID;
                System.out.println("Wifi SSID>>>> " + getWIFISSID);
            }
        }
    }

    public void findSSIDForHotSpotInfo(WifiManager manager, WifiInfo info) {
        String getHOTSPOTSSID = manager.getConnectionInfo().getSSID();
        System.out.println("HOTSPOT SSID>>>> " + getHOTSPOTSSID);
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The flag set before launching records which mic started the recognition; both use request
     * code 100.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMobNoMic:
                isMobCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivVehicleNoMic:
                isVehicleNoCaptured = true;
                promptSpeechInput();
                break;
        }
    }

    private void createPayTMPaymentLink() {
        try {
            PaymentCheckSumRequest paymentCheckSumRequest = new PaymentCheckSumRequest();
            paymentCheckSumRequest.setMid(mStringPaytmMerchantId);
            paymentCheckSumRequest.setLinkType("INVOICE");
            paymentCheckSumRequest.setLinkName("ExampleParking");
            paymentCheckSumRequest.setLinkDescription("Parking Fees");
            // The amount is sent as Java's double text, e.g. 50 becomes "50.0".
            paymentCheckSumRequest.setAmount(String.valueOf(totalAmount));
            paymentCheckSumRequest.setSendSms("true");
            paymentCheckSumRequest.setStatusCallbackUrl("https://payments.example/api/getVerifyChecksumForLink");
            // initOrderId runs before the invoice id is set, so each link gets the order id made
            // for it.
            initOrderId();
            paymentCheckSumRequest.setInvoiceId(orderId);
            paymentCheckSumRequest.setExpiryDate(GlobalMethods.getTimeIn24HrsFormat());

            //Update phone no
            CustomerContact customerContact = new CustomerContact();
            customerContact.setCustomerMobile(mEtMobileNo.getText().toString().trim());
            paymentCheckSumRequest.setCustomerContact(customerContact);
            getCheckSumForPayTM(paymentCheckSumRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCheckSumForPayTM(PaymentCheckSumRequest paymentCheckSumRequest) {
        GlobalMethods.showProgress(this, "Loading...");
        Call<GetCheckSumResponse> call = apiService.getCheckSumForPayTM(paymentCheckSumRequest);
        call.enqueue(new Callback<GetCheckSumResponse>() {
            @Override
            public void onResponse(Call<GetCheckSumResponse> call, Response<GetCheckSumResponse> response) {
                // Every failure path dismisses the progress and logs the API result; on success
                // the dialog stays open while the payment link is created.
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        Log.e("Get CheckSum", "Response: " + new Gson().toJson(response.body()));
                        createPaymentLink(response.body().getCHECKSUMHASH());
                        GlobalMethods.callLogAPI(mStringUserID, true, true, "Create CheckSum Park Flat", "API called successfully", "API called successfully");
                    } else {
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create CheckSum Park Flat", "API failed", "API failed null response");
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create CheckSum Park Flat", "API failed", "API failed error code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetCheckSumResponse> call, Throwable t) {
                Log.e("Get CheckSum", "Error: " + t.getMessage());
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(mStringUserID, false, true, "Create CheckSum Park Flat", "API failed", "API failed error " + t.getMessage());
            }
        });
    }

    private void createPaymentLink(String requestData) {
        RequestHead head = new RequestHead();
        head.setTokenType("AES");
        head.setSignature(requestData);

        Gson gson = new Gson();
        PaymentLinkRequest request = gson.fromJson(requestData, PaymentLinkRequest.class);

        JsonObject requestBody = new JsonParser().parse(requestData).getAsJsonObject();

        apiService.createPaymentLink("https://securegw.paytm.in/link/create", requestBody)
                .enqueue(new Callback<PaymentLinkResponse>() {
                    @Override
                    public void onResponse(Call<PaymentLinkResponse> call, Response<PaymentLinkResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body() != null) {
                                PaymentLinkResponse paymentLinkResponse = response.body();

                                Log.e("Create Link", "Response: " + gson.toJson(paymentLinkResponse));

                                Log.e("Create Link", "Result Code: " + paymentLinkResponse.getBody().getResultInfo().getResultCode());
                                Log.e("Create Link", "Result Msg: " + paymentLinkResponse.getBody().getResultInfo().getResultMessage());

                                GlobalMethods.showToast(DealDetailsScreenActivity.this, paymentLinkResponse.getBody().getResultInfo().getResultMessage());

                                if ("200".equals(paymentLinkResponse.getBody().getResultInfo().getResultCode())
                                        && "SUCCESS".equalsIgnoreCase(paymentLinkResponse.getBody().getResultInfo().getResultStatus())) {
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API called successfully", "API called successfully");

                                    invoiceId = orderId;
                                    mStringPaymentMode = getString(R.string.paytm_payment_link);

                                    createPass();
                                } else {
                                    GlobalMethods.dismissProgress();
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API failed", "API failed Error " + paymentLinkResponse.getBody().getResultInfo().getResultMessage());
                                }
                            }
                        } else {
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API failed", "API failed Error Code " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentLinkResponse> call, Throwable t) {
                        Log.e("Create Link", "Error: " + t.getMessage());
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API failed", "API failed error " + t.getMessage());
                        GlobalMethods.dismissProgress();
                    }
                });
    }

    private void createRazorPayPaymentLink() {
        String raw = "YOUR_RAZORPAY_KEY_ID:YOUR_RAZORPAY_KEY_SECRET";
        String BASE64_AUTH_STRING = Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
        BASE64_AUTH_STRING = "Basic " + BASE64_AUTH_STRING;

        paymentLinkCompany = "RazorPay";

        // amount in paise
        int total = (int) (totalAmount * 100);
        RazorPaymentLinkRequest request = new RazorPaymentLinkRequest();
        request.setAmount(total);
        request.setCurrency("INR");
        request.setExpireBy(GlobalMethods.getTimeStamp(31));

        initOrderId();
        request.setReferenceId(orderId);
        request.setDescription("Payment for parking");

        Customer customer = new Customer();
        customer.setName("DemoStore");
        customer.setContact("+91" + mEtMobileNo.getText().toString().trim());
        customer.setEmail(mEtEmail.getText().toString().trim());
        request.setCustomer(customer);

        Notify notify = new Notify();
        notify.setEmail(true);
        notify.setSms(true);
        request.setNotify(notify);

        request.setReminderEnable(true);

        Log.e("Create Razor Pay Link", "Json: " + new Gson().toJson(request));
        GlobalMethods.showProgress(this, "Loading...");

        apiService.createRazorPayPaymentLink("https://api.razorpay.com/v1/payment_links", BASE64_AUTH_STRING, request)
                .enqueue(new Callback<RazorPaymentLinkRequest>() {
                    @Override
                    public void onResponse(Call<RazorPaymentLinkRequest> call, Response<RazorPaymentLinkRequest> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body() != null) {
                                RazorPaymentLinkRequest paymentLinkResponse = response.body();

                                Log.e("Create Link", "Response: " + new Gson().toJson(paymentLinkResponse));

                                if ("Created".equalsIgnoreCase(paymentLinkResponse.getStatus())) {
                                    GlobalMethods.showToast(DealDetailsScreenActivity.this, "Payment link created successfully");
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API called successfully", "API called successfully");

                                    invoiceId = paymentLinkResponse.getId().split("_")[1];
                                    mStringPaymentMode = getString(R.string.razor_pay_payment_link);

                                    createPass();
                                } else {
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API failed", "API failed Error " + paymentLinkResponse.getStatus());
                                }
                            }
                        } else {
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API failed", "API failed Error Code " + response.code());
                        }
                        GlobalMethods.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<RazorPaymentLinkRequest> call, Throwable t) {
                        Log.e("Create Link", "Error: " + t.getMessage());
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API failed", "API failed error " + t.getMessage());
                        GlobalMethods.dismissProgress();
                    }
                });
    }

    private void createPass() {
        Calendar calendar = Calendar.getInstance();
        Date mTodayDate = new Date();
        String todayTime;
        String todayDate;
        String time;
        if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
            if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                eventMiliSecDate = calendar.getTimeInMillis();
                time = date24Format.format(mTodayDate);
                todayTime = formattedDate + "T" + time;
                todayDate = formattedDate + "T" + time;
                if (!GlobalMethods.isNetworkStatusAvialable(this))
                    GlobalMethods.isNetworkConnection(this);
                else {
                    getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), todayTime, todayDate, todayTime);
                    getBuyDeals.execute(null, null, null);
                    // cancel the request if it does not finish within 20 seconds
                    Thread mThreadIsOnline = new Thread() {
                        @Override
                        public void run() {
                            try {
                                getBuyDeals.get(20000L, TimeUnit.MILLISECONDS);
                            } catch (TimeoutException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBuyDeals.cancel(true);
                                        GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    mThreadIsOnline.start();
                }
            } else
                GlobalMethods.showAlert(this, "Please select quantity");
        }
    }

    private void startTimerToGetResponse() {
        GlobalMethods.showProgress(this, "Loading...");

        // poll the transaction status every 10 seconds
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if ("RazorPay".equals(paymentLinkCompany))
                    getRazorPayPaymentLinkTransResponse();
                else if ("Paytm".equals(paymentLinkCompany))
                    getPaymentLinkTransResponse();
            }
        }, 10000, 10000);
    }

    private void getRazorPayPaymentLinkTransResponse() {
        apiService.getRazorPayPaymentLinkTransStatus(invoiceId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (!TextUtils.isEmpty(response.body())) {
                                if ("captured".equalsIgnoreCase(response.body()) || "authorized".equalsIgnoreCase(response.body())) {
                                    timer.cancel();
                                    GlobalMethods.dismissProgress();
                                    showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_successful));
                                    GlobalMethods.callLogAPI(mStringUserID, true, true, "Get RazorPay Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                                } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                                    Log.e("DDSA", "Trans Status: " + response.body());
                                } else {
                                    cancelPassOnPaymentFail();
                                    timer.cancel();
                                    GlobalMethods.dismissProgress();
                                    showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                                    GlobalMethods.callLogAPI(mStringUserID, true, true, "Get RazorPay Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                                }
                            } else {
                                timer.cancel();
                                GlobalMethods.dismissProgress();
                                GlobalMethods.callLogAPI(mStringUserID, false, true, "Get RazorPay Link Payment Trans Status Park Flat", "API failed", "API failed null response");
                                showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                            }
                        } else {
                            timer.cancel();
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Get RazorPay Link Payment Trans Status Park Flat", "API failed", "API failed Error Code " + response.code());
                            showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        timer.cancel();
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Get RazorPay Link Payment Trans Status Park Flat", "API failed", "API failed Error: " + t.getMessage());
                        showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                    }
                });
    }

    private void getPaymentLinkTransResponse() {
        apiService.getLinkTransStatus(orderId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {
                        if ("Txn Success".equalsIgnoreCase(response.body())) {
                            timer.cancel();
                            GlobalMethods.dismissProgress();
                            showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_successful));
                            GlobalMethods.callLogAPI(mStringUserID, true, true, "Get Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                        } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                            Log.e("DDSA", "Trans Status: " + response.body());
                        } else {
                            timer.cancel();
                            GlobalMethods.dismissProgress();
                            showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                            GlobalMethods.callLogAPI(mStringUserID, true, true, "Get Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                        }
                    } else {
                        timer.cancel();
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Get Link Payment Trans Status Park Flat", "API failed", "API failed null response");
                        showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                    }
                } else {
                    timer.cancel();
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Get Link Payment Trans Status Park Flat", "API failed", "API failed Error Code " + response.code());
                    showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                timer.cancel();
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(mStringUserID, false, true, "Get Link Payment Trans Status Park Flat", "API failed", "API failed Error: " + t.getMessage());
                showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            }
        });
    }

    private void cancelPassOnPaymentFail() {
        apiService.cancelPassOnPaymentFail(dealPassesID, mStringUserID)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if ("Done".equalsIgnoreCase(response.body())) {
                                GlobalMethods.callLogAPI(mStringUserID, true, true, "Cancel Pass", "API called successfully on payment fail", "API called successfully on payment fail");
                            } else {
                                GlobalMethods.callLogAPI(mStringUserID, false, true, "Cancel Pass", "API not called successfully on payment fail", "API not called successfully on payment fail");
                            }
                        } else {
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Cancel Pass", "API not called successfully on payment fail", "API not called successfully on payment fail");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Cancel Pass", "API not called successfully on payment fail", "API not called successfully on payment fail " + t.getMessage());
                    }
                });
    }

    private void showAlert(final Activity mActivity, String message) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
        alertDialog.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                    invoiceId = "";
                    restartActivity();
                });
        androidx.appcompat.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void restartActivity() {
        if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
            finish();
            startActivity(getIntent());
        } else
            onBackPressed();
    }

    private void createRazorPayOrder() {
        String raw = "YOUR_RAZORPAY_KEY_ID:YOUR_RAZORPAY_KEY_SECRET";
        String BASE64_AUTH_STRING = Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
        BASE64_AUTH_STRING = "Basic " + BASE64_AUTH_STRING;

        // amount in paise
        int total = (int) (totalAmount * 100);
        OrderResponse request = new OrderResponse();
        request.setAmount(total);
        request.setCurrency("INR");

        initOrderId();
        request.setReceipt(orderId);

        Log.e("Create Razor Pay Order", "Json: " + new Gson().toJson(request));
        GlobalMethods.showProgress(this, "Loading...");

        apiService.createRazorPayOrder("https://api.razorpay.com/v1/orders", BASE64_AUTH_STRING, request)
                .enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body() != null) {
                                OrderResponse orderResponse = response.body();

                                Log.e("Create Order", "Response: " + new Gson().toJson(orderResponse));

                                if ("Created".equalsIgnoreCase(orderResponse.getStatus())) {
                                    GlobalMethods.showToast(DealDetailsScreenActivity.this, "Order created successfully");
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API called successfully", "API called successfully");

                                    startPayment(orderResponse);
                                } else {
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API failed", "API failed Error " + orderResponse.getStatus());
                                }
                            }
                        } else {
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API failed", "API failed Error Code " + response.code());
                        }

                        GlobalMethods.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        Log.e("Create Order", "Error: " + t.getMessage());
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API failed", "API failed error " + t.getMessage());
                        GlobalMethods.dismissProgress();
                    }
                });
    }

    private void startPayment(OrderResponse response) {
        final Activity activity = this;

        final Checkout co = new Checkout();

        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.mipmap.ic_launcher_round_round);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "DemoStore");
            options.put("description", "Reference No. #" + response.getReceipt());
            options.put("order_id", response.getId());
            options.put("theme.color", getResources().getColor(R.color.themeColor1));
            options.put("currency", "INR");
            options.put("amount", response.getAmount());

            JSONObject preFill = new JSONObject();
            preFill.put("email", mEtEmail.getText().toString().trim());
            preFill.put("contact", mEtMobileNo.getText().toString().trim());

            options.put("prefill", preFill);

            co.open(activity, options);

            Log.e("Create RazorPay Payment", "Json: " + options.toString());
        } catch (Exception e) {
            Log.e("DDSA", "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String t) {
        try {
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_successful));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "API called successfully", "Payment done successfully");
            invoiceId = t;
            mStringPaymentMode = getString(R.string.razor_pay);

            createPass();
        } catch (Exception e) {
            Log.e("DDSA", "Exception in onPaymentSuccess", e);
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "Payment failed", "Payment failed error " + e.getMessage());
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "Payment failed", "Payment failed error " + s);
            Log.e("DDSA", "Payment failed: " + i + " " + s);
        } catch (Exception e) {
            Log.e("DDSA", "Exception in onPaymentError", e);
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "Payment failed", "Payment failed error " + e.getMessage());
        }
    }

    public class LocationIdAdapter extends RecyclerView.Adapter<LocationIdAdapter.ViewHolder> {
        Activity context;
        ArrayList<Model_LocationId.$values> mArrayListLocationId;

        public LocationIdAdapter(Activity context, ArrayList<Model_LocationId.$values> locationIds) {
            this.context = context;
            this.mArrayListLocationId = locationIds;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_valet_dialog_location_popup, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.mTvLocationId.setText(this.mArrayListLocationId.get(position).getValetLocation());
            if (this.mArrayListLocationId.get(position).getIsOccupied()) {
                viewHolder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_parking_slot_selected_already);
                viewHolder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else {
                viewHolder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_comment_border);
                viewHolder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            viewHolder.mTvLocationId.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!LocationIdAdapter.this.mArrayListLocationId.get(position).getIsOccupied()) {
                        row_index = position;
                        LocationIdAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            if ((row_index == position) && (!this.mArrayListLocationId.get(position).getIsOccupied())) {
                viewHolder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_parking__slot_selected);
                viewHolder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }

        public int getItemCount() {
            return this.mArrayListLocationId.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTvLocationId;

            public ViewHolder(View view) {
                super(view);
                this.mTvLocationId = view.findViewById(R.id.raw_valet_dialog_location_popup_tv);
            }

        }
    }

    /**
     * Get valet location IDs of the deal
     */
    class getLocationIds extends AsyncTask<Void, Void, String> {

        public getLocationIds() {
        }

        @Override
        protected String doInBackground(Void... params) {
            new JSONObject();
            String url = ("https://shop.example/api/Passes/GetValetLocationDetails?dealId=" + mModelDealDetails.get$id()).replaceAll(" ", "%20");
            GlobalMethods.Print("Sam... Deal Detail Get location Request : " + url);
            String result = Function.performGETCallWithAutho(url, userToken);
            GlobalMethods.Print("Sam... Deal Detail Get location Response : " + result);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalMethods.dismissProgress();

            if (result != null && !result.equals("")) {
                GlobalMethods.Print("locationIdResult" + result);
                try {
                    JSONArray locationArray = new JSONObject(result).getJSONArray("$values");
                    if (locationArray.length() > 0) {

                        for (int i = 0; i < locationArray.length(); i++) {
                            JSONObject jsonObject = locationArray.getJSONObject(i);
                            model_locationId = new Model_LocationId.$values(
                                    jsonObject.getString("ValetLocation"),
                                    jsonObject.getString("AccountId"),
                                    jsonObject.getString("Id"),
                                    jsonObject.getString("$id"),
                                    jsonObject.getBoolean("IsOccupied")
                            );
                            mArrayListLocationId.add(model_locationId);
                        }

                        if (mArrayListLocationId.size() != 0) {
                            for (int i = 0; i < mArrayListLocationId.size(); i++) {
                                // A free slot exists: the location is picked from the list
                                if (!mArrayListLocationId.get(i).getIsOccupied()) {
                                    mEtLocationId.setEnabled(true);
                                    mEtLocationId.setFocusable(false);
                                    mEtLocationId.setInputType(InputType.TYPE_NULL);
                                    ischeck = 0;
                                    mEtLocationId.setHint("Select Location ID");
                                    return;
                                }
                                // Otherwise the location is typed in by hand
                                mEtLocationId.setEnabled(true);
                                ischeck = 1;
                                mEtLocationId.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                mEtLocationId.setInputType(InputType.TYPE_CLASS_TEXT);
                                mEtLocationId.setFocusable(true);
                            }
                            return;
                        }

                        mEtLocationId.setEnabled(true);
                        ischeck = 1;
                        mEtLocationId.setFocusable(true);
                        mEtLocationId.setClickable(false);
                        mEtLocationId.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        mEtLocationId.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        ischeck = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ischeck = 1;
                }
            }
        }
    }
    /**
     * Custom List adapter
     **/
    public class AdapterCoupon extends BaseAdapter {

        private Context context;
        LayoutInflater inflater;

        public AdapterCoupon(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mArrayListCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayListCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HolderCategory holderCategory = null;

            if (convertView == null) {
                holderCategory = new HolderCategory();
                convertView = inflater.inflate(R.layout.custom_checkbox_listview_row, null);

                holderCategory.textView = (TextView) convertView.findViewById(R.id.custom_checkbox_tv_name);
                convertView.setTag(holderCategory);
            } else {

                holderCategory = (HolderCategory) convertView.getTag();
            }

            holderCategory.textView.setText(mArrayListCoupons.get(position).getShowDescription());

            return convertView;
        }

        class HolderCategory {
            public TextView textView;
        }
    }

    /**
     * Get Coupon's list API call
     */
    class getCouponsListAPI extends AsyncTask<Void, Void, String> {
        String userID = "";

        public getCouponsListAPI() {
            userID = sharedpreference.getString("pref_user_UID", "");
            Log.d("userID", userID);
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "https://shop.example/api/deals/Coupon?userId=" + userID + "&dealId=" + listdealID;
            GlobalMethods.Print("URL-" + url);
            String result = Function.performGETCall(url);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.login_screen_str_loggin));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mArrayListCoupons = new ArrayList<>();

            if (result != null && !result.equals("")) {

                Log.d("PassesResult", result);
                GlobalMethods.Print("Sam... Deal Details Coupons : " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray couponsArray = object.getJSONArray("$values");
                    if (couponsArray.length() > 0) {

                        for (int i = 0; i < couponsArray.length(); i++) {

                            JSONObject jsonObject = couponsArray.getJSONObject(i);

                            if (jsonObject.getString("Value") != null && !jsonObject.getString("Value").equalsIgnoreCase("0")) {
                                Model_Coupons model_Coupons = new Model_Coupons(
                                        jsonObject.getString("$id"),
                                        jsonObject.getString("Id"),
                                        jsonObject.getString("ShowDescription"),
                                        jsonObject.getString("Counter"),
                                        jsonObject.getString("ValidateUpto"),
                                        jsonObject.getString("BalanceCounter"),
                                        jsonObject.getString("Value"),
                                        jsonObject.getString("CountryId"),
                                        jsonObject.getString("Operation"),
                                        false
                                );

                                mArrayListCoupons.add(model_Coupons);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            GlobalMethods.dismissProgress();
        }
    }

    class sendBoomBarrierDetails extends AsyncTask<Void, Void, String> {

        private int mIntBarrier;

        public sendBoomBarrierDetails(int intBarrier) {
            this.mIntBarrier = intBarrier;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url = "https://shop.example/api/passes/bi/parkingEntryValidatation?passId=" + dealPassesID;
            GlobalMethods.Print("BoomBarriers Url: " + url);
            String performGETCall = Function.performGETCall(url);
            return performGETCall;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mIntBarrier == 1) {
                GlobalMethods.showProgress(DealDetailsScreenActivity.this, "OPENING BARRIERS...");
            } else {
                GlobalMethods.showProgress(DealDetailsScreenActivity.this, "CLOSING BARRIERS...");
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            GlobalMethods.dismissProgress();
            if (mIntBarrier == 1) {
                Toast.makeText(DealDetailsScreenActivity.this, "BARRIER OPENED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DealDetailsScreenActivity.this, "BARRIER CLOSED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Get the available dates of a deal
     */
    class getDealsDate extends AsyncTask<Void, Void, String> {
        String dealid;

        public getDealsDate(String dealid) {
            this.dealid = dealid;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = Function.performGETCall("https://shop.example/api/Deals/" + dealid + "/bydate");
            Log.d("URL", "https://shop.example/api/Deals/" + dealid + "/bydate");
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null && !result.equals("")) {
                Log.d("dealDATEResult", result);

                try {
                    JSONObject object = new JSONObject(result);
                    int data_count = object.getInt("Total");
                    if (data_count >= 1) {
                        JSONObject jsonObject = object.getJSONObject("Records");
                        JSONArray jsonArray = jsonObject.getJSONArray("$values");
                        arrayListDealDate = new ArrayList<>();
                        Log.d("jsonArrayValue.length()", "" + jsonArray.length());
                        dealByDate = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {

                            {
                                JSONObject objectData = jsonArray.getJSONObject(i);


                                String rawDateStart = objectData.getString("StartDatetime");
                                String start_date[] = rawDateStart.split("T");

                                String rawDateEnd = objectData.getString("EndDatetime");
                                String end_date[] = rawDateEnd.split("T");


                                endTimeDate = end_date;
                                startTimeDate = start_date;


                                Model_DealDate mDealDate = new Model_DealDate(
                                        objectData.getString("$id"),
                                        objectData.getString("Id"),
                                        start_date[0],
                                        end_date[0],
                                        objectData.getString("RemainingPasses"),
                                        objectData.getString("TotalPasses")
                                );
                                arrayListDealDate.add(mDealDate);


                                if (i == 0) {
                                    mlistQuantity = new ArrayList<>();

                                    String passes = mDealDate.get_remainigPass();
                                    Log.e("passes", passes);
                                    int quantity = Integer.parseInt(passes);

                                    if (mStringDealCategory.equalsIgnoreCase("parking") || (mBooleanIsParkingDetails && mBooleanUserPayByCash)) {
                                        quantity = 1;
                                    }

                                    if (quantity >= 1) {
                                        for (int j = 1; j <= quantity; j++) {
                                            mlistQuantity.add("" + j);
                                        }
                                    } else {
                                        mlistQuantity.add("0");
                                    }

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DealDetailsScreenActivity.this, android.R.layout.preference_category, mlistQuantity);
                                    mSpQuantity.setAdapter(dataAdapter);

                                    if (mlistQuantity.size() >= 8) {
                                        try {
                                            Field popup = Spinner.class.getDeclaredField("mPopup");
                                            popup.setAccessible(true);

                                            // Get private mPopup member variable and try cast to ListPopupWindow
                                            ListPopupWindow listPopupWindow = (ListPopupWindow) popup.get(mSpQuantity);
                                            // Set popupWindow height to 400px
                                            listPopupWindow.setHeight(400);
                                        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                                            // silently fail...
                                        }
                                    }
                                    if (mDealDate.get_remainigPass() != null) {
                                        {
                                            if (Integer.parseInt(mDealDate.get_remainigPass()) <= 5) {
                                                mTvPassesLeft.setVisibility(View.VISIBLE);
                                                mTvPassesLeft.setText("Passes left\n" + mDealDate.get_remainigPass() + "/" + mDealDate.get_totalPass());
                                            } else {
                                                mTvPassesLeft.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                /** Showing data in proper format
                                 ** **/
                                String ourDate = new StringTokenizer(objectData.getString("StartDatetime")).nextToken();

                                    try {
                                        Date date = formTime.parse(ourDate);

                                        String dayOfTheWeek = df.format(date);
                                        Log.d("newdate", dayOfTheWeek);

                                        dealByDate[i] = dayOfTheWeek;

                                        if (i == 0) {
                                            mTvEventDate.setText(dayOfTheWeek);
                                            try {
                                                Date dateobj = df.parse(dayOfTheWeek);
                                                formattedDate = buyFormat.format(dateobj);

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                            }
                        }
                        if (isFromPasses) {
                            showPicker = 0;
                        } else {
                            showPicker = 1;

                            mSpQuantity.setEnabled(true);
                            mBtnBuy.setEnabled(true);
                        }

                    } else {
                        showPicker = 0;
                        mTvEventDate.setText(strNotAvailable);
                        mTvPassesLeft.setText(strNotAvailable);
                        mTvPassesLeft.setVisibility(View.GONE);
                        mSpQuantity.setEnabled(false);
                        mBtnBuy.setEnabled(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("dealDATEResult", "empty response");
            }
            GlobalMethods.dismissProgress();
        }
    }

    class getBuyDeals extends AsyncTask<Void, Void, String> {
        String dealid;
        String quantity;
        String dealdate;
        String mStringStartTime = "", mStringEndTime = "";
        String mStringDriverNoParking = "", sendParamLocationId = "0";
        String finalLocationName = "";
        String gateId;
        String deviceId;
        String name;
        String gotra;
        String nakshatra;

        public getBuyDeals() {
        }

        public getBuyDeals(String dealID, String ticketQuantity, String currentTime, String start_time, String end_time) {
            mStringUserID = sharedpreference.getString("pref_user_UID", "");
            this.dealid = dealID;
            this.quantity = ticketQuantity;
            this.dealdate = currentTime;

            this.mStringStartTime = start_time;
            this.mStringEndTime = end_time;
            mStringValidateParkingStartTime = start_time;
            mStringValidateParkingEndTime = end_time;
            mStringComment = mEtComment.getText().toString();
            if (mStringDealCategory.equalsIgnoreCase("Seva")) {
                mStringSelectedMobileNumber = mEtSevaMobileNo.getText().toString();
            } else {
                mStringSelectedMobileNumber = mEtMobileNo.getText().toString();
            }
        }

        public getBuyDeals(String dealID, String ticketQuantity, String currentTime, String start_time, String end_time,
                           String name, String gotra, String nakshatra) {
            mStringUserID = sharedpreference.getString("pref_user_UID", "");
            this.dealid = dealID;
            this.quantity = ticketQuantity;
            this.dealdate = currentTime;
            this.mStringStartTime = start_time;
            this.mStringEndTime = end_time;
            this.nakshatra = nakshatra;
            this.gotra = gotra;
            this.name = name;
            mStringValidateParkingStartTime = start_time;
            mStringValidateParkingEndTime = end_time;
        }

        protected String doInBackground(Void... unused) {
            JSONObject jsonObject = new JSONObject();
            String couponId = "0";
            if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                for (int m = 0; m < mArrayListCoupons.size(); m++) {
                    if (mArrayListCoupons.get(m).getIsChecked()) {
                        couponId = mArrayListCoupons.get(m).getId();
                    }
                }
            }

            deviceId = sharedpreference.getString("pref_android_id", "");
            gateId = sharedpreference.getString("pref_selected_gate_id", "");

            String url;
            if (isFromMemberParking) {
                isFromMemberParking = false;
                if (mStringPaymentMode.equalsIgnoreCase("Paytm")) {
                    url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                            "&transactionId=" + mStringPAYTMTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                            "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + Uri.encode(mStringSelectedEmail)
                            + "&puMobile=" + Uri.encode(mStringSelectedMobileNumber) + "&puVehicleNo=" + Uri.encode(mStringSelectedVehicleNumber) + "&name=" + Uri.encode(mName) + "&gotra=" + Uri.encode(mGotra) +
                            "&nakshatra=" + Uri.encode(mNakshatra) + "&valetComment=" + Uri.encode(mStringComment) + "&driverNo=" + Uri.encode(mStringDriverNoParking) + "&vLocationId=" + sendParamLocationId +
                            "&locationName=" + Uri.encode(finalLocationName) + "&city=" + city + "&isMember=" + mIntIsMemberForSending + "&InvoiceId=" + invoiceId +
                            "&DeviceId=" + deviceId + "&GateId=" + gateId;
                } else {
                    url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                            "&transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                            "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + Uri.encode(mStringSelectedEmail)
                            + "&puMobile=" + Uri.encode(mStringSelectedMobileNumber) + "&puVehicleNo=" + Uri.encode(mStringSelectedVehicleNumber) + "&name=" + Uri.encode(mName) + "&gotra=" + Uri.encode(mGotra) +
                            "&nakshatra=" + Uri.encode(mNakshatra) + "&valetComment=" + Uri.encode(mStringComment) + "&driverNo=" + Uri.encode(mStringDriverNoParking) + "&vLocationId=" + sendParamLocationId +
                            "&locationName=" + Uri.encode(finalLocationName) + "&city=" + city + "&isMember=" + mIntIsMemberForSending + "&InvoiceId=" + invoiceId +
                            "&DeviceId=" + deviceId + "&GateId=" + gateId;
                }
            } else {
                if (mStringPaymentMode.equalsIgnoreCase("Paytm")) {
                    if (!type.equalsIgnoreCase("")) {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPAYTMTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + Uri.encode(mStringSelectedEmail)
                                + "&puMobile=" + Uri.encode(mStringSelectedMobileNumber) + "&puVehicleNo=" + Uri.encode(mStringSelectedVehicleNumber) + "&name=" + Uri.encode(mName) + "&gotra=" + Uri.encode(mGotra) +
                                "&nakshatra=" + Uri.encode(mNakshatra) + "&valetComment=" + Uri.encode(mStringComment) + "&driverNo=" + Uri.encode(mStringDriverNoParking) + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + Uri.encode(finalLocationName) + "&city=" + city + "&type=" + type + "&InvoiceId=" + invoiceId + "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    } else {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPAYTMTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + Uri.encode(mStringSelectedEmail)
                                + "&puMobile=" + Uri.encode(mStringSelectedMobileNumber) + "&puVehicleNo=" + Uri.encode(mStringSelectedVehicleNumber) + "&name=" + Uri.encode(mName) + "&gotra=" + Uri.encode(mGotra) +
                                "&nakshatra=" + Uri.encode(mNakshatra) + "&valetComment=" + Uri.encode(mStringComment) + "&driverNo=" + Uri.encode(mStringDriverNoParking) + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + Uri.encode(finalLocationName) + "&city=" + city + "&InvoiceId=" + invoiceId +
                                "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    }
                } else {
                    if (!type.equalsIgnoreCase("")) {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + Uri.encode(mStringSelectedEmail)
                                + "&puMobile=" + Uri.encode(mStringSelectedMobileNumber) + "&puVehicleNo=" + Uri.encode(mStringSelectedVehicleNumber) + "&name=" + Uri.encode(mName) + "&gotra=" + Uri.encode(mGotra) +
                                "&nakshatra=" + Uri.encode(mNakshatra) + "&valetComment=" + Uri.encode(mStringComment) + "&driverNo=" + Uri.encode(mStringDriverNoParking) + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + Uri.encode(finalLocationName) + "&city=" + city + "&type=" + type + "&InvoiceId=" + invoiceId +
                                "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    } else {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + Uri.encode(mStringSelectedEmail)
                                + "&puMobile=" + Uri.encode(mStringSelectedMobileNumber) + "&puVehicleNo=" + Uri.encode(mStringSelectedVehicleNumber) + "&name=" + Uri.encode(mName) + "&gotra=" + Uri.encode(mGotra) +
                                "&nakshatra=" + Uri.encode(mNakshatra) + "&valetComment=" + Uri.encode(mStringComment) + "&driverNo=" + Uri.encode(mStringDriverNoParking) + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + Uri.encode(finalLocationName) + "&city=" + city + "&InvoiceId=" + invoiceId +
                                "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    }
                }

            }
            Log.e("Deal Detail BUY URL: ", url);
            String str = Function.performPostCall(url.replaceAll(" ", "%20"), jsonObject);
            Log.e("Deal Detail BUY Resp:", str);
            return str;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (dealTypetitle.equalsIgnoreCase("Parking")) {
                mStringDriverNoParking = mEtDriverNo.getText().toString();
                if (mEtLocationId.getText().toString().equalsIgnoreCase("")) {
                    sendParamLocationId = "0";
                    finalLocationName = "";
                } else {
                    if (ischeck == 0) {
                        sendParamLocationId = mArrayListLocationId.get(row_index).getId();
                    } else {
                        sendParamLocationId = "0";
                        finalLocationName = mEtLocationId.getText().toString();

                    }
                }
            }
            if (mRadioButtonAdvanceParking != null) {
                if (mRadioButtonAdvanceParking.isChecked()) {
                    type = "adv";
                } else {
                    type = "curr";
                }
            }else{
                type = "curr";
            }
            GlobalMethods.Print(">>>> type " + type);
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_buy_deals));
        }

    /**
     * Handles the buy response on the main thread. A non-null "Message" field means the purchase
     * failed. Otherwise the body is the bought pass record.
     */
        @Override
        protected void onPostExecute(String MyData) {
            super.onPostExecute(MyData);
            GlobalMethods.dismissProgress();
            Log.e("Deal Detail BUY Resp", "In onPostExecute: " + MyData);
            Boolean mBooleanStatus = true;
            Boolean mBooleanError = false;
            if (MyData != null && !MyData.equals("")) {

                GlobalMethods.Print("dealBuyResult" + MyData);
                try {
                    JSONObject jobj = new JSONObject(MyData);
                    // Any non-null "Message" counts as failure, whatever its text.
                    if (!jobj.isNull("Message")) {
                        Log.d("Message", jobj.getString("Message"));
                        GlobalMethods.showAlert(DealDetailsScreenActivity.this, "Something went wrong. Please try again by re-entering details.");
                        GlobalMethods.callLogAPI(mStringUserID, mBooleanError, mBooleanStatus, "Buy Deals", "Something went wrong", "Something went wrong while buying deal");


                    } else {

                        // A missing key throws JSONException, which is caught below. Fields
                        // assigned before the throw keep their new values.
                        int mIntQuantity = jobj.getInt("Quantity");
                        dealPassesID = jobj.getString("Id");
                        mStringRecieptNumber = jobj.getString("ReceiptNumber");
                        mStringSelectedVehicleNumber = jobj.getString("PUVehicleNo");
                        mStringPaymentMode = jobj.getString("PaymentMode");
                        // Amount is read only for cash payments. In other modes totalAmount keeps
                        // its earlier value.
                        if (mStringPaymentMode.equalsIgnoreCase("ByCash"))
                            totalAmount = Double.parseDouble(jobj.getString("Amount"));

                        // dealTypetitle must be set before this runs. Only "Parking" (any case)
                        // locks the form and switches to the bought view. Other types go straight
                        // to logging.
                        if (dealTypetitle.equalsIgnoreCase("Parking")) {

                            imagePath = jobj.getString("QRCode");

                            // Each field is both disabled and given TYPE_NULL, so it can't be
                            // edited and no keyboard opens.
                            mEtNakshatra.setEnabled(false);
                            mEtNakshatra.setInputType(InputType.TYPE_NULL);
                            mEtVehicleNo.setEnabled(false);
                            mEtVehicleNo.setInputType(InputType.TYPE_NULL);
                            mEtMobileNo.setEnabled(false);
                            mEtMobileNo.setInputType(InputType.TYPE_NULL);
                            mEtComment.setEnabled(false);
                            mEtComment.setInputType(InputType.TYPE_NULL);
                            mEtEmail.setEnabled(false);
                            mEtEmail.setInputType(InputType.TYPE_NULL);
                            mEtName.setEnabled(false);
                            mEtName.setInputType(InputType.TYPE_NULL);
                            mEtGotra.setEnabled(false);
                            mEtGotra.setInputType(InputType.TYPE_NULL);

                            mEtNakshatra.setHint(getResources().getString(R.string.str_notavailable));
                            mEtName.setHint(getResources().getString(R.string.str_notavailable));
                            mEtGotra.setHint(getResources().getString(R.string.str_notavailable));
                            mEtVehicleNo.setHint(getResources().getString(R.string.str_notavailable));
                            mEtMobileNo.setHint(getResources().getString(R.string.str_notavailable));
                            mEtComment.setHint(getResources().getString(R.string.str_notavailable));

                            mEtSevaMobileNo.setHint(getResources().getString(R.string.str_notavailable));
                            mEtSevaMobileNo.setEnabled(false);
                            mEtSevaMobileNo.setInputType(InputType.TYPE_NULL);

                            GlobalMethods.Print("PaymentMode--" + mStringPaymentMode);

                            mLLayoutEventDetails.setVisibility(View.GONE);
                            mRLayoutBoughtDetails.setVisibility(View.VISIBLE);
                            mLLayoutBottomUsenow.setVisibility(View.VISIBLE);
                            mRLayoutBottomBuy.setVisibility(View.GONE);


                            // The summary is built only for India and United States. Other
                            // countries get an empty line. For example, 2 passes at price 150 show
                            // "(2) Rs 300 ..." followed by sub-event and deal type.
                            String changeSuffix = preference.getString("pref_selcted_country_name", "");
                            if (changeSuffix.equalsIgnoreCase("India") || changeSuffix.equalsIgnoreCase("United States")) {
                                changeSuffix = "(" + mIntQuantity + ") Rs " + (mModelDealDetails.getPrice() * mIntQuantity) + " " + mModelDealDetails.getSubEventName() + " : " + mModelDealDetails.getDealTypeTitle();
                            } else
                                changeSuffix = "";
                            mTvBoughtDetails.setText(changeSuffix);

                            // _remainingPasses must hold a plain integer. A parse failure here is
                            // not a JSONException and is not caught by the handler below.
                            int mRemainPass = Integer.parseInt(_remainingPasses);
                            mRemainPass = (mRemainPass - mIntQuantity);
                            // The count is shown only when 5 or fewer passes remain after this
                            // purchase. For example, 7 left minus 3 bought shows "4/" and the
                            // total.
                            if (mRemainPass <= 5) {
                                mTvPassesLeft.setVisibility(View.VISIBLE);
                                mTvPassesLeft.setText("Passes left" + "\n" + mRemainPass + "/" + _totalPasses);
                            } else
                                mTvPassesLeft.setVisibility(View.GONE);

                            // Copies the countdown already shown for the event.
                            mTvBoughtRemaingTime.setText(mTvDealEventTimeLeft.getText().toString().trim());
                            String useremail = sharedpreference.getString("pref_user_email", "");
                            String fbEmail = sharedpreference.getString("pref_fb_email", "");


                            // The account email wins over the Facebook email. If both are empty,
                            // the confirmation text is left unchanged.
                            if (useremail != null && !useremail.equals(""))
                                mTvBoughtConfirmation.setText("A confirmation was sent to " + useremail);
                            else if (fbEmail != null && !fbEmail.equals(""))
                                mTvBoughtConfirmation.setText("A confirmation was sent to " + fbEmail);

                            if (mModelDealDetails != null && mModelDealDetails.getDealTypeTitle() != null)
                                if (mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                                    mRLayoutEventParkingEndTime.setVisibility(View.GONE);
                                    mRLayoutEventParkingStartTime.setVisibility(View.GONE);
                                    mViewDividerStartTime.setVisibility(View.GONE);
                                    mViewDividerEndTime.setVisibility(View.GONE);
                                }
                            // Resets picker state so the time pickers don't reappear for a bought
                            // pass.
                            isShowStartAndEndTime = false;
                            showPicker = 0;
                        }

                        GlobalMethods.callLogAPI(mStringUserID, mBooleanStatus, mBooleanStatus, "Buy Deals", "Deal bought successfully", "Deal bought successfully");
                        GlobalMethods.dismissProgress();
                        mBtnBottomUseNow.setVisibility(View.GONE);
                        mBtnBottomAddToCalendar.setVisibility(View.GONE);
                        if (mModelDealDetails != null) {
                            // Non-parking deals are unlocked right away through useNowPassesAPI
                            // when the network is up. "Parking" and "Parking Flat" go to printing
                            // or reload instead.
                            if (mModelDealDetails.getDealTypeTitle() != null && !mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking") && !mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat")) {
                                if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this))
                                    GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                else
                                    new useNowPassesAPI().execute(null, null, null);
                            } else {
                                // Parking passes opened from the passes list neither print nor
                                // reload here.
                                if (!isFromPasses) {
                                    if ((mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat"))) {
                                        // Printing happens only when the deal has printing enabled
                                        // and the user is a super admin or business admin.
                                        if (mModelDealDetails.getIsPrinting() && (mModelDealDetails.getSuperAdmin() || mModelDealDetails.getBusinessAdmin())) {
                                            mService = new BluetoothService(DealDetailsScreenActivity.this, mHandler);
                                            // Ask to turn Bluetooth on when it is off
                                            if (!mService.isBTopen()) {
                                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                                // Request code 2 is the Bluetooth-enable request.
                                                // Code 1 is device selection.
                                                startActivityForResult(enableIntent, 2);
                                            } else {
                                                // Reuses a device found by name. Otherwise the user
                                                // picks one from DeviceListActivity.
                                                con_dev = mService.getDevByName();
                                                if (con_dev != null)
                                                    mService.connect(con_dev);
                                                else {
                                                    Intent serverIntent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                                                    startActivityForResult(serverIntent, 1);
                                                }
                                            }
                                        } else {
                                            // Paytm and Razorpay link payments stay on this
                                            // screen. They are handed to startTimerToGetResponse
                                            // after parsing.
                                            if (getString(R.string.paytm_payment_link).equalsIgnoreCase(mStringPaymentMode) || getString(R.string.razor_pay_payment_link).equalsIgnoreCase(mStringPaymentMode)) {

                                            } else {
                                                // TotalPasses is compared as a string. Any value
                                                // other than "0" relaunches this screen with the
                                                // same intent to refresh it. "0" leaves the screen.
                                                if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
                                                    finish();
                                                    startActivity(getIntent());
                                                } else {
                                                    onBackPressed();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object, e.g. an error page, is a failed buy.
                    if (!MyData.trim().startsWith("{")) {
                        GlobalMethods.showAlert(DealDetailsScreenActivity.this, "Something went wrong. Please try again by re-entering details.");
                        GlobalMethods.callLogAPI(mStringUserID, mBooleanError, mBooleanStatus, "Buy Deals", "Something went wrong", "Something went wrong while buying deal");
                    }
                }

                // This runs after both the success path and the "Message" path, and after a parse
                // failure. In each case mStringPaymentMode holds whatever it held last.
                if (getString(R.string.paytm_payment_link).equalsIgnoreCase(mStringPaymentMode) || getString(R.string.razor_pay_payment_link).equalsIgnoreCase(mStringPaymentMode)) {
                    startTimerToGetResponse();
                }
            } else {
                GlobalMethods.showAlert(DealDetailsScreenActivity.this, "Something went wrong. Please try again by re-entering details.");
                GlobalMethods.dismissProgress();

                GlobalMethods.callLogAPI(mStringUserID, mBooleanError, mBooleanStatus, "Buy Deals", "Something went wrong", "Something went wrong while buying deal");

            }
        }


    }

    // Sends the payment result to the server, then starts the deal purchase.
    class sendTransactionDetails extends AsyncTask<Void, Void, String> {
        JSONObject mJsonObjectPayment;

        public sendTransactionDetails(JSONObject jsonObjectPayment) {
            this.mJsonObjectPayment = jsonObjectPayment;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (modelPasses != null) mJsonObjectPayment.put("passId", modelPasses.get_ID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String mStringDealLatestData = Function.performPostCall("https://buypassnow.example/api/passes/PutTransactionDetails", mJsonObjectPayment);
            String url = "https://buypassnow.example/api/passes/PutTransactionDetails";
            Log.d("URL", url);
            return mStringDealLatestData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_buy_deals));

        }

        @Override
        protected void onPostExecute(String mStringBuyDeals) {
            super.onPostExecute(mStringBuyDeals);
            if (mStringBuyDeals != null && !mStringBuyDeals.equals("")) {
                GlobalMethods.Print("sendTransactionDetails" + mStringBuyDeals);

                GlobalMethods.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(mStringBuyDeals);
                    if (jsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        Date d = new Date();
                        Calendar notificationCalendar = Calendar.getInstance();

                        if (mModelDealDetails != null) {
                            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails
                                    .getDealTypeTitle().toLowerCase()
                                    .equals("parking")) {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        String start_time = formattedDate + "T" + mStringServerStartTime;
                                        String end_time = formattedDate + "T" + mStringServerEndTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, start_time, end_time);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            } else {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, currentTime, currentTime);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            }
                        }
                    } else if (jsonObject.getString("IsSuccess").equalsIgnoreCase("false")) {
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        Date d = new Date();
                        Calendar notificationCalendar = Calendar.getInstance();

                        if (mModelDealDetails != null) {
                            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails
                                    .getDealTypeTitle().toLowerCase()
                                    .equals("parking")) {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        String start_time = formattedDate + "T" + mStringServerStartTime;
                                        String end_time = formattedDate + "T" + mStringServerEndTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, start_time, end_time);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            } else {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, currentTime, currentTime);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                GlobalMethods.dismissProgress();

                Toast.makeText(DealDetailsScreenActivity.this,
                        getString(R.string.fragment_passes_screen_str_somthing_wrong),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads the QR image at imagePath for printing. A failed download yields null, and
     * printHeading is still called with it.
     */
    private class urltobitmap extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap bitmap = null;

            try {
                URL url = new URL(imagePath);
                URLConnection conn;
                // Wrapping with Firebase Performance records timing for this request. It returns a
                // URLConnection that the code uses like any other.
                conn = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                try (java.io.InputStream input = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }

            } catch (IOException e) {
                // Only IOException is caught here. A malformed imagePath ends up here too, since
                // MalformedURLException is an IOException.
                GlobalMethods.Print("urltobitmap...." + e.toString());
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {

                printHeading(bitmap);

            } else {

                Log.e("PrintTracking", "QR Error");
                // Printing goes ahead without the QR image when the bitmap is null.
                printHeading(bitmap);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Unlocks the just-bought pass so it can be used immediately. dealPassesID must already be set
     * from the buy response.
     */
    class useNowPassesAPI extends AsyncTask<Void, Void, String> {

        public useNowPassesAPI() {

            // The token is read when the task is created, on the calling thread, not in the
            // background.
            userToken = sharedpreference.getString("pref_user_Token", "");
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject passInfoObj = new JSONObject();

            // The request body is an empty JSON object. The pass id in the path is the only input.
            return Function.performPostCallWithAutho("https://tickets.example/api/passes/" + dealPassesID + "/unlock", passInfoObj, userToken);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null && !result.equals("")) {
                try {
                    JSONObject orderObj = new JSONObject(result);
                    if (!orderObj.isNull("Message")) {
                        // Messages are matched on exact text. Any other message shows nothing and
                        // only dismisses the progress.
                        if (orderObj.getString("Message").equals("Authorization has been denied for this request.")) {
                            isCallAgainBuyService = false;
                            alertUnauthorizedUser();
                        } else if (orderObj.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(DealDetailsScreenActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // The valet dialog needs both flags. Otherwise the deal type decides
                        // between reload and going back.
                        if (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails) {
                            mBtnBottomUseNow.setVisibility(View.GONE);
                            mBtnBottomAddToCalendar.setVisibility(View.GONE);
                            GlobalMethods.dismissProgress();
                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                            alertDialog.setMessage(getString(R.string.deal_detail_screen_str_valet_pass_generated));
                            // The dialog can't be cancelled, so the Ok handler is the only way
                            // forward. That handler either starts printing or leaves the screen.
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // OK button pressed
                                    dialogInterface.cancel();

                                    if (mModelDealDetails.getIsPrinting() && (mModelDealDetails.getSuperAdmin() || mModelDealDetails.getBusinessAdmin())) {
                                        mService = new BluetoothService(DealDetailsScreenActivity.this, mHandler);
                                        // Ask to turn Bluetooth on when it is off
                                        if (!mService.isBTopen()) {
                                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivityForResult(enableIntent, 2);
                                        } else {
                                            con_dev = mService.getDevByName();
                                            if (con_dev != null)
                                                mService.connect(con_dev);
                                            else {
                                                Intent serverIntent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                                                startActivityForResult(serverIntent, 1);
                                            }
                                        }
                                    } else {
                                        onBackPressed();

                                    }
                                }
                            });
                            android.app.AlertDialog alert11 = alertDialog.create();
                            alert11.show();
                        } else if (mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat")) {

                            // Same rule as after buying: "0" total passes leaves the screen, and
                            // anything else reloads it.
                            if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
                                finish();
                                startActivity(getIntent());
                            } else {
                                onBackPressed();
                            }
                        } else {
                            onBackPressed();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(DealDetailsScreenActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
            // The progress is dismissed on every path, including empty responses and parse
            // failures.
            GlobalMethods.dismissProgress();
        }
    }

	/**
	 * Fetches and renders the deal details. All UI changes happen in onPostExecute, on the main
	 * thread.
	 */
    class getDealsDetailsAPI extends AsyncTask<Void, Void, String> {

        private String intDealID;

        public getDealsDetailsAPI(String intDealID) {
            this.intDealID = intDealID;
        }

        /**
         * With this constructor intDealID stays null, and the request path ends in "null".
         */
        public getDealsDetailsAPI() {
        }

        @Override
        protected String doInBackground(Void... strings) {
            String strUrl = "https://dealsapp.example/api/Deals/" + intDealID + "?MaxDistance=50&userId=" + mStringUserID;
            String strResponse = Function.performGETCall(strUrl);
            Log.e("Deal Details URL : ", "https://dealsapp.example/api/Deals/" + intDealID + "?MaxDistance=50&userId=" + mStringUserID);
            return strResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_fetching_deal_details));
        }

		/**
		 * Runs on the main thread once the request finishes. It parses DealDetails, then sets
		 * field visibility, texts and the quantity list according to the deal type and whether the
		 * screen shows a bought pass.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response shows the no-details toast and fills nothing.
			if (result != null && !result.equals("")) {
				Log.e("Deal Details Response : ", " " +result);
				try {
					JSONObject root = new JSONObject(result);
					JSONObject dealDetailsObj = root.optJSONObject("DealDetails");
					if (dealDetailsObj != null) {

                        // When DealDetails is present, DealTypeList and its Records object are
                        // dereferenced without a check. optJSONObject returns null when a key is
                        // absent, so both must be in the response.
                        JSONObject jDealTypeList = root.optJSONObject("DealTypeList");

                        JSONObject jRecord = jDealTypeList.optJSONObject("Records");

                        JSONArray jDealTypeListArray = jRecord.optJSONArray("$values");

						String dealId = dealDetailsObj.getString("Id");
						mStringAccountId = dealDetailsObj.getString("AccountId");
						mIntIsMember = dealDetailsObj.optBoolean("IsMember");
						// Account and its BusinessName are read before the null checks below. If
						// either is missing, a JSONException jumps to the outer catch and none of
						// the screen is filled.
						String locationName = dealDetailsObj.getJSONObject("Account").getString("BusinessName");
						if (!dealDetailsObj.isNull("Account")) {
							JSONObject jsonObjectLocation = dealDetailsObj.getJSONObject("Account");
							if (jsonObjectLocation != null) {
								if (!jsonObjectLocation.isNull("BusinessName")) {
									locationName = jsonObjectLocation.getString("BusinessName");
								}
							}
						}
						String eventName = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("Title")) {
								eventName = dealDetailsObj.getString("Title");
							}
						}
						String about = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("About")) {
								about = dealDetailsObj.getString("About");
							}
						}

						double price = dealDetailsObj.getDouble("Price");
						String startDate = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("StartDate")) {
								startDate = dealDetailsObj.getString("StartDate");
							}
						}
						String endDate = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("EndDate")) {
								endDate = dealDetailsObj.getString("EndDate");
							}
						}
						String startTime = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("StartTime")) {
								startTime = dealDetailsObj.getString("StartTime");
							}
						}
						String endTime = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("EndTime")) {
								endTime = dealDetailsObj.getString("EndTime");
							}
						}

						String reminaingPasses = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("RemainingPasses")) {
								reminaingPasses = dealDetailsObj.getString("RemainingPasses");
							}
						}
						String totalPasses = null;
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("TotalPasses")) {
								totalPasses = dealDetailsObj.getString("TotalPasses");
							}
						}

						if (!dealDetailsObj.isNull("DealType")) {
							JSONObject jDealType = dealDetailsObj.getJSONObject("DealType");
							if (jDealType != null) {
								if (!jDealType.isNull("Title")) {
									dealTypetitle = jDealType.getString("Title");
								}
							}
						}

						 // The vehicle icons appear only for Parking or Parking Flat. VehicleType
						 // must also be non-empty and not "0", and the type list must have
						 // entries. Each entry's Title and Id are passed to showVehicleIcon in
						 // list order.
						 if ((dealTypetitle != null && !dealTypetitle.equalsIgnoreCase("") && dealTypetitle.equalsIgnoreCase("Parking")) || dealTypetitle.equalsIgnoreCase("Parking Flat")) {
							if (jDealTypeListArray != null && jDealTypeListArray.length() > 0) {
 								GlobalMethods.Print("VHE>>"+dealDetailsObj.optString("VehicleType"));
								if (dealDetailsObj.optString("VehicleType") != null && !dealDetailsObj.optString("VehicleType").equalsIgnoreCase("") && !dealDetailsObj.optString("VehicleType").equalsIgnoreCase("0")) {
									for (int i = 0; i < jDealTypeListArray.length(); i++) {
										JSONObject jsonObject = (JSONObject) jDealTypeListArray.get(i);
										String Title = jsonObject.optString("Title");
										String CurrIcon = jsonObject.optString("Id");
										showVehicleIcon(Title, CurrIcon);
									}
								 mRelativeLayoutVehicleHolder.setVisibility(View.VISIBLE);
								}
								else
								{
									mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
								}
							}
							else
							{
								mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
							}
						}
						 else
						{
							mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsPayByCash")) {
								mBooleanIsDisplayPayByCash = dealDetailsObj.getBoolean("IsPayByCash");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("AdditionalCharges")) {
								// Read with getInt, so a fractional value is truncated before it
								// is stored in the double. For example, 12.5 is stored as 12.0.
								mIntAdditionalCharges = dealDetailsObj.getInt("AdditionalCharges");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("SGST")) {
								mIntSGST = dealDetailsObj.getDouble("SGST");
							}
						}
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("CGST")) {
								mIntCGST = dealDetailsObj.getDouble("CGST");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("HrsValidation")) {
								mIntHrsValidation = dealDetailsObj.getInt("HrsValidation");
							}
						}
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsParkingDetails")) {
								mBooleanIsParkingDetails = dealDetailsObj.getBoolean("IsParkingDetails");
							}
						}
						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsBoomBarrier")) {
								mIntIsBoomBarrier = dealDetailsObj.getInt("IsBoomBarrier");
							}
						}

						if (dealDetailsObj != null) {
							if (!dealDetailsObj.isNull("IsPrinting")) {
                                // Guarded by isNull, so the optBoolean default of false applies
                                // only when the value is not a boolean.
                                mIntIsPrinting = dealDetailsObj.optBoolean("IsPrinting");
								GlobalMethods.Print("mIntIsPrinting....."+mIntIsPrinting);
                            }
						}

						// Valet deals, and pay-by-cash deals with parking details, hide the date
						// and quantity. The button becomes full width with 60 px side margins. The
						// same condition is tested again further down to hide mobile and comment
						// fields.
						if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
							mRLayoutEventDate.setVisibility(View.GONE);
							mTvLabelQuantity.setVisibility(View.GONE);
							mSpQuantity.setVisibility(View.GONE);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.leftMargin = 60;
							params.rightMargin = 60;
							mBtnBuy.setLayoutParams(params);
							mBtnBuy.setText("Start Valet");
						} else {
							mRLayoutEventDate.setVisibility(View.VISIBLE);
						}

						if (dealTypetitle.equalsIgnoreCase("Parking")) {
							mTvLabelQuantity.setVisibility(View.GONE);
							mSpQuantity.setVisibility(View.GONE);
							mRLayoutVehicleNo.setVisibility(View.VISIBLE);
							mRLayoutMobileNo.setVisibility(View.VISIBLE);
							mRlayoutComment.setVisibility(View.VISIBLE);
							mViewDividerMobileNumber.setVisibility(View.VISIBLE);
							mViewDividerComment.setVisibility(View.VISIBLE);
							mRLayoutEmail.setVisibility(View.VISIBLE);
							mViewDividerVehicleNumber.setVisibility(View.VISIBLE);
							mViewDividerEmail.setVisibility(View.VISIBLE);
							mViewDividerParkingEventType.setVisibility(View.VISIBLE);
							mViewDividerEventDate.setVisibility(View.GONE);
							mTvParkingEventType.setText(getResources().getString(R.string.text_current_parking));

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.leftMargin = 60;
							params.rightMargin = 60;
							mBtnBuy.setLayoutParams(params);
							mBtnBuy.setText(getResources().getString(R.string.text_start_parking));
							mEtVehicleNo.requestFocus();
							if (!isPressed) {
								// Posted to the view's queue so the scroll runs after the fields
								// made visible above have been laid out. Scrolling immediately
								// would stop short of the new bottom.
								mScrollViewMain.post(new Runnable() {
									@Override
									public void run() {
										isPressed = false;
										// Scroll to bottom
										mScrollViewMain.fullScroll(View.FOCUS_DOWN);
									}
								});
							}
							// Keeps the keyboard open for the vehicle number field, which has just
							// requested focus.
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						} else if (dealTypetitle.equalsIgnoreCase("Seva")) {
							mRelativeLayoutVehicleHolder.setVisibility(View.GONE);

							mRLayoutMobileNo.setVisibility(View.GONE);
							mRlayoutComment.setVisibility(View.VISIBLE);
							mViewDividerMobileNumber.setVisibility(View.GONE);
							mViewDividerComment.setVisibility(View.VISIBLE);
						} else if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
							mRLayoutMobileNo.setVisibility(View.GONE);
							mRlayoutComment.setVisibility(View.GONE);
							mViewDividerMobileNumber.setVisibility(View.GONE);
							mViewDividerComment.setVisibility(View.GONE);
						} else {
							mRLayoutMobileNo.setVisibility(View.VISIBLE);
							mRlayoutComment.setVisibility(View.VISIBLE);
							mViewDividerMobileNumber.setVisibility(View.VISIBLE);
							mViewDividerComment.setVisibility(View.VISIBLE);
							if (dealTypetitle.equalsIgnoreCase("Parking Flat")) {
								mRLayoutVehicleNo.setVisibility(View.VISIBLE);
								mViewDividerVehicleNumber.setVisibility(View.VISIBLE);
								mEtVehicleNo.requestFocus();
								if (!isPressed) {
									mScrollViewMain.post(new Runnable() {
										@Override
										public void run() {
											isPressed = false;
											// Scroll to bottom
											mScrollViewMain.fullScroll(View.FOCUS_DOWN);
										}
									});
								}
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							}
						}
						String phoneNo = null;
						String adress =  null;;
						String website = null;
						String zip = null;
						String locationImage = null;
						String latlong = null;
						// Every location field is optional. A missing key leaves its variable
						// null, except city, which keeps its previous value.
						if (!dealDetailsObj.isNull("BusinessLocation")) {
							JSONObject jsonObject = dealDetailsObj.getJSONObject("BusinessLocation");
							if (jsonObject != null) {
								if (!jsonObject.isNull("Website")) {
									website = jsonObject.getString("Website");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Phone")) {
									phoneNo = jsonObject.getString("Phone");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Address")) {
									adress = jsonObject.getString("Address");
								}
							}
							// Reads Address a second time. The result is the same as the read
							// above.
							if (jsonObject != null) {
								if (!jsonObject.isNull("Address")) {
									adress = jsonObject.getString("Address");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("City")) {
									 city = jsonObject.getString("City");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Zip")) {
									zip = jsonObject.getString("Zip");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("LocationImage")) {
									locationImage = jsonObject.getString("LocationImage");
								}
							}
							if (jsonObject != null) {
								if (!jsonObject.isNull("Latitude") && !jsonObject.isNull("Longitude")) {
									latlong = jsonObject.getString("Latitude")+","+jsonObject.getString("Longitude");
								}
							}

							if (jsonObject != null) {
								if (!jsonObject.isNull("Title")) {
									locationTitle = jsonObject.getString("Title");
								}
							}

							if (jsonObject != null) {
								if (!jsonObject.isNull("Country")) {
									JSONObject jCountry = jsonObject.getJSONObject("Country");
									if (jCountry != null) {
										if (!jCountry.isNull("Title")) {
											jCountry.getString("Title");
										}
									}
								}
							}

							if (jsonObject != null) {
								if (!jsonObject.isNull("State")) {
									JSONObject jState = jsonObject.getJSONObject("State");
									if (jState != null) {
										if (!jState.isNull("Title")) {
											jState.getString("Title");
										}
									}
								}
							}
						}
						// The model is built from the values gathered above, together with the
						// role flags held by the activity at this point.
						mModelDealDetails = new DealDetailsModel(dealId, locationName, eventName, price, dealTypetitle, startDate,
								endDate, startTime, endTime, "", adress, listdealMiles, phoneNo, website, reminaingPasses,
								totalPasses, zip, about, locationImage,latlong,mIntIsPrinting, mBooleanIsBusinessAdmin,mBooleanIsSuperAdmin,mBooleanIsUser);
						Glide.with(DealDetailsScreenActivity.this)
								.load(mModelDealDetails.getImagePath())
								.apply(options)
								.into(mIvEventImage);
						navigationAddress = mModelDealDetails.getLocationName();
						Date date1 = null;
						try {
							// If aStartTime does not match toTime's pattern, the ParseException is
							// caught below. The computed end time is then skipped and
							// mLongStartDate and mStringServerStartTime keep their earlier values.
							date1 = toTime.parse(aStartTime);
                            mLongStartDate = date1.getTime();
                            mStringServerStartTime = date24Format.format(date1.getTime());
							if (mModelDealDetails.getSubEventName() != null && !mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
								String dealTypeLevel = mModelDealDetails.getSubEventName();
								String[] words = dealTypeLevel.split("\\s+");
								// Leading number of the sub event name is the parking duration in hours
								if (words[0].matches("\\d+(?:\\.\\d+)?")) {
									float mIntPakingHours = Float.parseFloat(words[0]);
									GlobalMethods.Print("mIntPakingHours-" + mIntPakingHours);
									if (mIntPakingHours > 0) {
										// Converts the leading hours to milliseconds. For example,
										// a sub event name starting "1.5" gives 3600 * 1000 * 1.5
										// = 5,400,000 ms added to the start time.
										long mLongHour = (long )(3600 * 1000 * mIntPakingHours) ;
										GlobalMethods.Print("mLongHour-" + mLongHour);
										Calendar calendar = Calendar.getInstance();
										calendar.setTimeInMillis(mLongStartDate + mLongHour);
										int hours = calendar.get(Calendar.HOUR_OF_DAY);
										int minutes = calendar.get(Calendar.MINUTE);
										String AM_PM;
										// Converts the 24-hour clock to 12-hour text. 0 becomes 12
										// AM, 12 stays 12 PM, and 14:05 becomes "2:05 PM". Minutes
										// under 10 are zero-padded.
										if (hours == 0) {
											hours += 12;
											AM_PM = "AM";
										} else if (hours == 12) {
											AM_PM = "PM";
										} else if (hours > 12) {
											hours -= 12;
											AM_PM = "PM";
										} else {
											AM_PM = "AM";
										}
										String mins;
										if (minutes < 10) {
											mins = "0" + minutes;
										} else {
											mins = String.valueOf(minutes);
										}
										String pollCreatedTime = hours + ":" + mins + " " + AM_PM;
										mTvEventParkingEndTime.setText(pollCreatedTime);

										try {
											// Round-trips the displayed text through toTime to get
											// the 24-hour server value. pollCreatedTime must
											// therefore match toTime's pattern, or
											// mStringServerEndTime keeps its previous value.
											Date parkingEndTime = toTime.parse(pollCreatedTime);
											mStringServerEndTime = date24Format.format(parkingEndTime.getTime());
											GlobalMethods.Print("mStringServerEndTime-" + mStringServerEndTime);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							}
							GlobalMethods.Print("mStringServerStartTime-" + mStringServerStartTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// Spaces are escaped as %20, and so are characters such as & and # that
						// would end the daddr value; commas and slashes pass through unchanged.
						navigationAddress = Uri.encode(navigationAddress, ",/");

						Calendar currentDatecalendar = Calendar.getInstance();
						Date todayTime = null;
						Date eventTodayTime = null;
						try {
							todayTime = formDate.parse(startDate);
							eventTodayTime = formDate.parse(endDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// StartDate and EndDate must both match formDate. A parse failure above is
						// only printed, and the null date is then passed to format here.
						String mAccountEndDate = toDate.format(eventTodayTime);
						String mAccountDate = toDate.format(todayTime);
						// Only the first whitespace-separated token of each time is parsed with
						// formTime, so any trailing part is dropped. StartTime and EndTime must be
						// non-null, because StringTokenizer is built from them directly.
						StringTokenizer st = new StringTokenizer(endTime);
						StringTokenizer st1 = new StringTokenizer(startTime);
						String finalendTime = st.nextToken();
						String finalstartTime = st1.nextToken();
						Date startTime24hr = null;
						Date endTime24hr = null;
						try {
							endTime24hr = formTime.parse(finalendTime);
							startTime24hr = formTime.parse(finalstartTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String mAccountStartTime = toTime.format(startTime24hr);
						String mAccountEndTime = toTime.format(endTime24hr);
						newstartTime = mAccountStartTime;
						newendTime = mAccountEndTime;

						Date currentTime = currentDatecalendar.getTime();
						long diffDays = 0;
						// In this branch diffDays stays 0, so the bought-pass text further down
						// still shows "2 days remaining" for an ended deal.
						if (eventTodayTime.before(currentTime)) {
							mTvDealEventTimeLeft.setText(newstartTime + " To " + newendTime + " (0 days remaining)");
						} else {

							// Whole days remain after integer division, with the current time
							// taken as one second earlier. For example, 36 hours left gives
							// diffDays = 1, shown as "3 days remaining" because 2 is added.
							long currentTimeL = System.currentTimeMillis() - 1000;
							long to = eventTodayTime.getTime() - currentTimeL;
							diffDays = to / (24 * 60 * 60 * 1000);

							mTvDealEventTimeLeft.setText(newstartTime + " To " + newendTime + " (" + (2 + diffDays) + " days remaining)");
						}
						mTvDealTitle.setText(mModelDealDetails.getEventName());
						// The price prefix depends on the stored country name. For any country
						// other than India or the United States, the sub event text is left
						// unchanged.
						if (mModelDealDetails.getDealTypeTitle() != null && !mModelDealDetails.getDealTypeTitle().equals("")) {

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName.equalsIgnoreCase("India")) {
								mTvDealSubEventName.setText("Rs " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + mModelDealDetails.getDealTypeTitle());
							} else if (selcetedCountryName.equalsIgnoreCase("United States")) {
								mTvDealSubEventName.setText("$ " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + mModelDealDetails.getDealTypeTitle());
							}
							if (mModelDealDetails.getDealTypeTitle().toLowerCase().equalsIgnoreCase("Seva")) {
								mStringDealCategory = mModelDealDetails.getDealTypeTitle();
								mLLayoutSevaDetails.setVisibility(View.VISIBLE);
								mRLayoutEventDate.setVisibility(View.GONE);
								mViewDividerEventDate.setVisibility(View.GONE);
								mViewDividerWebsite.setVisibility(View.GONE);
							}
							if (mModelDealDetails.getDealTypeTitle().toLowerCase().equalsIgnoreCase("Parking")) {
								mStringDealCategory = mModelDealDetails.getDealTypeTitle();

								// Parking opened from the deal list fetches location ids and shows
								// the driver and location fields. Opened from a bought pass, it
								// only parses the validated parking times, and only when both are
								// non-empty.
								if (!isFromPasses) {
									new getLocationIds().execute(null, null, null);
									isShowStartAndEndTime = true;
									mViewDividerEndTime.setVisibility(View.GONE);
									mViewDividerStartTime.setVisibility(View.GONE);
									mRLayoutEventParkingStartTime.setVisibility(View.GONE);
									mRLayoutEventParkingEndTime.setVisibility(View.GONE);
									mRLayoutEventDate.setEnabled(false);
									mRLayoutEventDate.setClickable(false);
									mRLayoutEventDate.setVisibility(View.GONE);
									mViewDividerEventDate.setVisibility(View.GONE);
									mRLayoutLocationId.setVisibility(View.VISIBLE);
									mEtDriverNo.setVisibility(View.VISIBLE);
									mRLayoutDriverNo.setVisibility(View.VISIBLE);
									mViewDividerDriverNo.setVisibility(View.VISIBLE);
									mEtLocationId.setVisibility(View.VISIBLE);
									mViewDividerLocationId.setVisibility(View.VISIBLE);
									mRLayoutParkingEventType.setVisibility(View.VISIBLE);
								} else {
									isShowStartAndEndTime = false;
									if (mStringValidateParkingStartTime != null && !mStringValidateParkingStartTime.equals("") && mStringValidateParkingEndTime != null && !mStringValidateParkingEndTime.equals("")) {
										Date startTimeDate = null;
										Date endTimeDate = null;
										try {
											startTimeDate = formDate.parse(mStringValidateParkingStartTime);
											endTimeDate = formDate.parse(mStringValidateParkingEndTime);
											mTvEventParkingStartTime.setText(toTime.format(startTimeDate));
											mTvEventParkingEndTime.setText(toTime.format(endTimeDate));
											mViewDividerEndTime.setVisibility(View.GONE);
											mViewDividerStartTime.setVisibility(View.GONE);
											mRLayoutEventParkingStartTime.setVisibility(View.GONE);
											mRLayoutEventParkingEndTime.setVisibility(View.GONE);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							} else {
								// Parking Flat restores the date picker and quantity spinner that
								// the valet or parking branches may have hidden. The button goes
								// back to wrap-content size with the text "Buy".
								if (mModelDealDetails.getDealTypeTitle().toLowerCase().equalsIgnoreCase("Parking Flat")) {
									mRLayoutParkingEventType.setVisibility(View.GONE);
									mRLayoutEventDate.setEnabled(true);
									mRLayoutEventDate.setClickable(true);
									mRLayoutEventDate.setVisibility(View.VISIBLE);
									mRLayoutLocationId.setVisibility(View.GONE);
									mEtDriverNo.setVisibility(View.GONE);
									mRLayoutDriverNo.setVisibility(View.GONE);
									mViewDividerDriverNo.setVisibility(View.GONE);
									mEtLocationId.setVisibility(View.VISIBLE);
									mViewDividerLocationId.setVisibility(View.GONE);
									mRLayoutEmail.setVisibility(View.GONE);
									mTvLabelQuantity.setVisibility(View.VISIBLE);
									mSpQuantity.setVisibility(View.VISIBLE);
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
									mBtnBuy.setLayoutParams(params);
									mBtnBuy.setText("Buy");
								}
								mViewDividerEndTime.setVisibility(View.GONE);
								mViewDividerStartTime.setVisibility(View.GONE);
								mRLayoutEventParkingStartTime.setVisibility(View.GONE);
								mRLayoutEventParkingEndTime.setVisibility(View.GONE);
							}
						} else {
							mViewDividerEndTime.setVisibility(View.GONE);
							mViewDividerStartTime.setVisibility(View.GONE);
							mRLayoutEventParkingStartTime.setVisibility(View.GONE);
							mRLayoutEventParkingEndTime.setVisibility(View.GONE);

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName.equalsIgnoreCase("India")) {
								mTvDealSubEventName.setText("Rs " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + strNotAvailable);
							} else if (selcetedCountryName.equalsIgnoreCase("United States")) {
								mTvDealSubEventName.setText("$ " + mModelDealDetails.getPrice() + " "
										+ mModelDealDetails.getSubEventName() + " : " + strNotAvailable);
							}
						}

						mTvDealEventDate.setText(mAccountDate + " To " + mAccountEndDate);

						if (mModelDealDetails.getLocationName() != null && !mModelDealDetails.getLocationName().equals("")) {
							String d = mModelDealDetails.getLocationName();
							// The zip is appended only when it is not already part of the location
							// name.
							if (zip != null && !d.toLowerCase(Locale.ENGLISH).contains(zip.toLowerCase(Locale.ENGLISH))) {
								d = d + ", " + zip;
							}
                            // city defaults to "", and every string contains "", so an empty city
                            // is never appended. Both checks ignore case using English rules. For
                            // example, name "Lot A 560001" with zip "560001" is left as is.
                            if (!d.toLowerCase(Locale.ENGLISH).contains(city.toLowerCase(Locale.ENGLISH))) {
                                d = d + ", " + city;
                            }
							mTvAddress.setText(d);
						} else {
							mTvAddress.setText(strNotAvailable);
						}
						if (mModelDealDetails.getPhoneno() != null && !mModelDealDetails.getPhoneno().equals("")) {
							mTvDealPhoneNo.setText(mModelDealDetails.getPhoneno());
						} else {
							mTvDealPhoneNo.setText(strNotAvailable);
						}
						if (mModelDealDetails.getWebsite() != null && !mModelDealDetails.getWebsite().equals("")) {
							mTvDealWebsite.setText(mModelDealDetails.getWebsite());
						} else {
							mTvDealWebsite.setText(strNotAvailable);
						}
						if (mModelDealDetails.getAbout() != null && !mModelDealDetails.getAbout().equals("")) {
							mTvAbout.setText(mModelDealDetails.getAbout());
						} else {
							mTvAbout.setText(strNotAvailable);
						}

						String latlng = mModelDealDetails.getLatLong();
						locationLatLang = latlng;

						mlistQuantity = new ArrayList<String>();
						// RemainingPasses must be an integer string here, or parseInt throws.
						// Parking, or pay-by-cash with parking details, caps the choice at 1. Zero
						// or a negative count gives a single "0" entry.
						int passes = Integer.parseInt(mModelDealDetails.getPasses());
						// mStringDealCategory is set only in the Parking and Seva branches above.
						// For other types it keeps its earlier value.
						if (mStringDealCategory.equalsIgnoreCase("Parking") || (mBooleanIsParkingDetails && mBooleanUserPayByCash)) {
							passes = 1;
						}
						if (passes >= 1) {
							for (int i = 1; i <= passes; i++) {
								mlistQuantity.add("" + i);
							}
						} else {
							mlistQuantity.add("0");
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(DealDetailsScreenActivity.this,
								android.R.layout.preference_category, mlistQuantity);
						mSpQuantity.setAdapter(adapter);
						// With 8 or more choices, the dropdown height is capped by reaching into
						// the spinner's private mPopup field. setHeight takes pixels. If the field
						// is missing or not a ListPopupWindow, the spinner keeps its default
						// height.
						if (mlistQuantity.size() >= 8) {
							try {
								/*
								 * Limit the dropdown height by setting it on the spinner's private popup.
								 */
								Field popup = Spinner.class.getDeclaredField("mPopup");
								popup.setAccessible(true);
								// Get private mPopup member variable and try cast to ListPopupWindow.
								ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mSpQuantity);
								popupWindow.setHeight(400);
							} catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
								// silently fail...
							}
						}

						mScrollViewMain.setVisibility(View.VISIBLE);
						mLLayoutEventDetails.setVisibility(View.VISIBLE);

						mRLayoutBoughtDetails.setVisibility(View.GONE);
						mLLayoutBottomUsenow.setVisibility(View.GONE);
						mRLayoutBottomBuy.setVisibility(View.VISIBLE);
						mIvShare.setVisibility(View.VISIBLE);
						mRLayoutBottom.setVisibility(View.VISIBLE);

						if (isFromPasses) {
							mLLayoutEventDetails.setVisibility(View.GONE);
							mRLayoutBoughtDetails.setVisibility(View.VISIBLE);
							mLLayoutBottomUsenow.setVisibility(View.VISIBLE);
							mRLayoutBottomBuy.setVisibility(View.GONE);

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							String mStringDetails = "";
							if (selcetedCountryName.equalsIgnoreCase("India")) {
								// The total is quantity times unit price, both as doubles. For
								// example, quantity "2" at 150.0 gives "(2) Rs 300.0 ...".
								// get_quantity must parse as a number.
								mStringDetails = "(" + modelPasses.get_quantity() + ") Rs "
										+ Double.parseDouble(modelPasses.get_quantity()) * (mModelDealDetails.getPrice()) + " "
										+ mModelDealDetails.getSubEventName() + " : "
										+ mModelDealDetails.getDealTypeTitle();

							} else if (selcetedCountryName.equalsIgnoreCase("United States")) {
								mStringDetails = "(" + modelPasses.get_quantity() + ") $ "
										+ Double.parseDouble(modelPasses.get_quantity()) * (mModelDealDetails.getPrice()) + " "
										+ mModelDealDetails.getSubEventName() + " : "
										+ mModelDealDetails.getDealTypeTitle();

							}
							mTvBoughtDetails.setText(mStringDetails);

							if (dealTypetitle.equalsIgnoreCase("Seva")) {
								// Each pass field falls back to the not-available text when it is
								// null, empty or the literal string "null".
								if (modelPasses.get_Name() != null && !modelPasses.get_Name().equalsIgnoreCase("") && !modelPasses.get_Name().equalsIgnoreCase("null")) {
									mEtName.setText(modelPasses.get_Name());
								} else {
									mEtName.setText(getResources().getString(R.string.str_notavailable));
								}

								if (modelPasses.get_Gotra() != null && !modelPasses.get_Gotra().equalsIgnoreCase("") && !modelPasses.get_Gotra().equalsIgnoreCase("null")) {
									mEtGotra.setText(modelPasses.get_Gotra());
								} else {
									mEtGotra.setText(getResources().getString(R.string.str_notavailable));
								}

								if (modelPasses.get_Nakshatra() != null && !modelPasses.get_Nakshatra().equalsIgnoreCase("") && !modelPasses.get_Nakshatra().equalsIgnoreCase("null")) {
									mEtNakshatra.setText(modelPasses.get_Nakshatra());
								} else {
									mEtNakshatra.setText(getResources().getString(R.string.str_notavailable));
								}

								if (modelPasses.get_Mobile() != null && !modelPasses.get_Mobile().equalsIgnoreCase("") && !modelPasses.get_Mobile().equalsIgnoreCase("null")) {
									mEtSevaMobileNo.setText(modelPasses.get_Mobile());
								} else {
									mEtSevaMobileNo.setText(getResources().getString(R.string.str_notavailable));
								}
							}

							if (modelPasses.get_ValetComment() != null && !modelPasses.get_ValetComment().equalsIgnoreCase("") && !modelPasses.get_ValetComment().equalsIgnoreCase("null")) {
								mEtComment.setText(modelPasses.get_ValetComment());
							} else {
								mEtComment.setText(getResources().getString(R.string.str_notavailable));
							}

							if (modelPasses.getwPhoneNo() != null && !modelPasses.getwPhoneNo().equalsIgnoreCase("") && !modelPasses.getwPhoneNo().equalsIgnoreCase("null")) {
								mEtMobileNo.setText(modelPasses.getwPhoneNo());
							} else {
								mEtMobileNo.setText(getResources().getString(R.string.str_notavailable));
							}
							String mStringRemaingTime = "";
							String selcetedCountryName1 = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName1.equalsIgnoreCase("India")) {
								mStringRemaingTime = "Rs " + mModelDealDetails.getPrice() + " (" + (diffDays + 2)+ " days remaining)";
							} else if (selcetedCountryName1.equalsIgnoreCase("United States")) {
								mStringRemaingTime = "$ " + mModelDealDetails.getPrice() + " (" + (diffDays + 2)
										+ " days remaining)";
							}
							mTvBoughtRemaingTime.setText(mStringRemaingTime);
							Log.d("s", mStringRemaingTime);

							final String email = sharedpreference.getString("pref_user_email", "");
							final String fbEmail = sharedpreference.getString("pref_fb_email", "");
							// The account email takes priority over the Facebook email. If both
							// are empty, the confirmation text is left unchanged.
							if (email != null && !email.equals("")) {
								mTvBoughtConfirmation.setText("A confirmation was sent to " + email);
							} else if (fbEmail != null && !fbEmail.equals("")) {
								mTvBoughtConfirmation.setText("A confirmation was sent to " + fbEmail);
							}

							mTvPassesLeft.setVisibility(View.GONE);
							showPicker = 0;

							if (mStringEventDate != null && !mStringEventDate.equalsIgnoreCase("")) {
								Date eventOrignalDate = null;
								try {
									eventOrignalDate = formTime.parse(mStringEventDate);
									mStringEventCurrentDate = df.format(eventOrignalDate);
									mTvEventDate.setText(df.format(eventOrignalDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							// This stores the time at which this response was handled, not the
							// event's own date.
							eventMiliSecDate = currentDatecalendar.getTimeInMillis();

							if (selcetedCountryName.equals("India")) {
								String strMiles = listdealMiles;
								// Distance is in kilometres, and values below 1 are shown in
								// metres. For example, 0.35 is shown as 350. A value that does not
								// parse counts as 0, as for the United States.
								double km = 0.0;
								try {
									km = Double.parseDouble(strMiles);
								} catch (NumberFormatException | NullPointerException ex) { // distance stays 0
								}
								if (km < 1) {
									mTvMiles.setText(String.format("%.0f metre", km * 1000));
								} else {
									mTvMiles.setText(strMiles + " km"); /** In Kms */
								}
							} else if (selcetedCountryName.equals("United States")) {
								String strMiles = listdealMiles;
								double miles = 0.0;
								try {
									// Converts kilometres to miles, and distances under a mile are
									// shown in metres. For example, 1 km is 0.621 miles, shown as
									// "1000 metre". A value that does not parse leaves miles at 0
									// and shows "0 metre".
									miles = Double.parseDouble(strMiles) * 0.621371192;
								} catch (NumberFormatException ex) { // distance stays 0
								}
								if (miles < 1) {
									mTvMiles.setText(String.format("%.0f metre", miles * 1609.34));
								} else {
									mTvMiles.setText(String.format("%.2f miles", miles)); /** In Miles */
								}
							} else {
								mTvMiles.setText("0 metre");
							}
						} else {

							if (mModelDealDetails.getPasses() != null) {
								// The passes-left badge shows only when 5 or fewer passes remain,
								// as in "Passes left\n3/20".
								if (Integer.parseInt(mModelDealDetails.getPasses()) <= 5) {
									mTvPassesLeft.setVisibility(View.VISIBLE);
									mTvPassesLeft.setText("Passes left\n" + mModelDealDetails.getPasses() + "/"
											+ mModelDealDetails.getTotalPasses());
								} else {
									mTvPassesLeft.setVisibility(View.GONE);
								}
							}
							_remainingPasses = mModelDealDetails.getPasses();
							_totalPasses = mModelDealDetails.getTotalPasses();

							String selcetedCountryName = preference.getString("pref_selcted_country_name", "");
							if (selcetedCountryName.equals("India")) {
								String strMiles = listdealMiles;
								double km = 0.0;
								try {
									km = Double.parseDouble(strMiles);
								} catch (NumberFormatException | NullPointerException ex) { // distance stays 0
								}
								if (km < 1) {
									mTvMiles.setText(
											String.format("%.0f metre", km * 1000));
								} else {
									mTvMiles.setText(strMiles + " km"); /** In Kms */
								}
							} else if (selcetedCountryName.equals("United States")) {
								String strMiles = listdealMiles;
								double miles = 0.0;
								try {
									miles = Double.parseDouble(strMiles) * 0.621371192;
								} catch (NumberFormatException ex) { // distance stays 0
								}
								if (miles < 1) {
									mTvMiles.setText(String.format("%.0f metre", miles * 1609.34));
								} else {
									mTvMiles.setText(String.format("%.2f miles", miles)); /** In Miles */
								}
							} else {
								mTvMiles.setText("0 metre");
							}
							// The deal dates are fetched only on the purchase path, not when
							// viewing a bought pass.
							new getDealsDate(dealId).execute(null, null, null);
							new getCouponsListAPI().execute(null, null, null);
						}
					} else {
						Toast.makeText(getApplicationContext(), "Something went wrong with deals details",
								Toast.LENGTH_LONG).show();
					}

					// This runs after all the deal-type branches above, so mBooleanIsUser alone
					// sets the final visibility of the vehicle holder. It also runs when
					// DealDetails was absent, and it overrides both the GONE set in the Seva
					// branch and the icon-list checks.
					if (mBooleanIsUser) {
						mRelativeLayoutVehicleHolder.setVisibility(View.GONE);
					} else {
						mRelativeLayoutVehicleHolder.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_no_deal_details), Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, including an empty result and a JSON failure, so the progress
			// dialog is always dismissed.
			GlobalMethods.dismissProgress();
		}
    }

    /**
     * Looks up pass details for the entered vehicle, account, city and deal with the user token.
     */
    class getVehicleNoApi extends AsyncTask<Void, Void, String> {
    boolean isfromClick = false;
        /**
         * This initializer runs when the task is constructed, on the creating thread, so the
         * vehicle number is read at that moment; later edits to the field are not seen by this
         * task.
         */
        String vehilceNumber = mEtVehicleNo.getText().toString().trim();
        public getVehicleNoApi( ) {
            this.isfromClick = false;
        }
        /**
         * Any int sets isfromClick; the argument's value is never read.
         */
        public getVehicleNoApi(int fromClick) {
            this.isfromClick=true;
        }

        @Override
        protected String doInBackground(Void... strings) {
            JSONObject jsonMobileNo = new JSONObject();
            String strResponse = Function.performGETCallWithAutho("https://dealsapp.example/api/passes/GetDetails?AccountId=" + mStringAccountId + "&VehicleNo=" + vehilceNumber + "&City=" + city + "&dealId=" + listdealID,userToken);
            Log.d("getvehicleapi","https://dealsapp.example/api/passes/GetDetails?AccountId=" + mStringAccountId + "&VehicleNo=" + vehilceNumber + "&City=" + city + "&dealId=" + listdealID);

            return strResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, "getting phone number..");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Set before the response is checked, so it becomes 1 even for an empty reply or a
            // parse failure.
            mIntCheckApiCalled =1;
            GlobalMethods.dismissProgress();

            // An empty reply, null, or the literal text "null" skips parsing, and the buy click is
            // not repeated.
            if (s != null && !s.equals("") && !s.equals("null")) {
                try {

                JSONObject jsonObject = new JSONObject(s);
                // "YES"/"NO" open the member dialog; any other value is taken as the mobile number
                if(jsonObject.getString("IsMemeber")!=null && !jsonObject.getString("IsMemeber").equalsIgnoreCase("") && !jsonObject.getString("IsMemeber").equalsIgnoreCase("null")){
                    if(jsonObject.getString("IsMemeber").equalsIgnoreCase("YES") ) {
                    openMemberDialog(1);
                    }else
                    if(jsonObject.getString("IsMemeber").equalsIgnoreCase("NO") ) {
                        openMemberDialog(0);
                    }    else {
                        mEtMobileNo.setText(jsonObject.getString("IsMemeber"));
                    }


                }
                // Inside the try, so a reply without "IsMemeber" throws from getString and skips
                // this click.
                if(isfromClick) {
                    mBtnBuy.performClick();
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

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

                String result = Function.performPostCall("https://passes.example/api/getChecksum?mId=" + mStringPaytmMerchantId + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=" + Uri.encode(mStringEmail) + "&mobileNo=" + mStringMobileNo, mJsonObject);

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
