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
        sharedpreferencesLatlang = getSharedPreferences("pref_latlang", 0);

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


}
