/*
 * Collects the details of one valet-parked car (vehicle number, customer and driver mobile,
 * parking slot, comment and up to three photos) and either buys a new valet pass or edits an
 * existing one. onCreate reads intent extras and preferences and starts loading the deal's parking
 * slots in the background. The save button validates the form and then takes one of three routes:
 * the edit request, a direct buy, or a payment bottom sheet followed by a tax summary, an optional
 * payment link and then the buy. After a successful buy, a Bluetooth printer connection may be
 * opened, and mHandler prints the receipt once it reports a connection. Many fields are shared
 * across these steps and the inner tasks: row_index and selected_index for the slot, imageClicked
 * for the photo slot, and invoiceId and timer for polling the payment link.
 */
package com.zalbebex.buypassnow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_LocationId;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.model.razor_payment.Customer;
import com.zalbebex.buypassnow.model.razor_payment.Notify;
import com.zalbebex.buypassnow.model.razor_payment.RazorPaymentLinkRequest;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityValetDetailsScreen extends AppCompatActivity {


    /**
     * mEtLocationId acts in one of two ways: as a read-only field that opens the slot picker when
     * ischeck is 0, or as a plain typed field when getLocationIds switches it to free-text mode.
     */
    private EditText mEtDriverNumber, mEtCustomerNumber, mEtVehicleNumber, mEtComment, mEtLocationId;
    private TextView mTextViewCancel, mTvLabelTitle;
    private ImageView mIvBack;
    private Button mButtonSave, mBtnSave;
    private RadioButton mRadioButtonCurrentPaking, mRadioButtonAdvanceParking;
    private RadioGroup mRadioGroupPayment, mRadioGroupParking;
    private Dialog mDialogTaxInfo, mDialogMemberParking, mDialogLocationId;
    private View dialogView;
    private RadioButton mRadioButtonPaymentByCash, mRadioButtonPaymentByPayUBiz;
    private RadioButton mRadioButtonPaymentByPaytm, mRadioButtonPaymentByPaytmLink;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;
    private DealDetailsModel mModelDealDetails;
    /**
     * The initial true never matters, because onCreate overwrites it with the "isFromUpdate"
     * extra, which defaults to false.
     */
    private boolean isFromUpdate = true;
    /**
     * Passed to the login screen as "isFromBuyDealDetailScreen"; useNowPassesAPI sets it to false
     * just before showing the unauthorized alert.
     */
    private boolean isCallAgainBuyService = false;
    private Model_Passes modelPasses;
    private RecyclerView mRvLocationId;
    private LocationIdAdapter mLocationIdAdapter;
    private SharedPreferences sharedpreference, sharedpreferenceFilter;
    /**
     * The same list object is handed to LocationIdAdapter, so the picker shows exactly what
     * getLocationIds has appended. row_index and selected_index are indexes into this list.
     */
    private ArrayList<Model_LocationId.$values> mArrayListLocationId;
    /**
     * Request code for the login screen opened from alertUnauthorizedUser.
     */
    public static int BUYRQUESTCODE = 135;
    /**
     * These strings start as "" but many are overwritten in onCreate with getStringExtra, which
     * returns null for any extra the caller left out.
     */
    private String dealid = "";
    private String quantity = "";
    private String dealdate = "";
    private String mStringPaymentTransactionId = "";
    private String mStringPaymentMode = "";
    private String mStringStartTime = "";
    private String mStringEndTime = "";
    private String mStringSelectedEmail = "";
    private String mStringSelectedMobileNumber = "";
    private String mStringSelectedVehicleNumber = "";
    private String userToken;
    /**
     * Set only when a request is prepared: in getBuyDeals.doInBackground or
     * editValetDetails.onPreExecute. It is "0" when no listed slot is chosen, otherwise that
     * slot's Id.
     */
    private String sendParamLocationId;
    private String dealPassesID = "";
    /**
     * Starts from the intent, is replaced by ReceiptNumber from a successful buy, and is what
     * printReceipt prints.
     */
    private String mStringRecieptNumber = "";
    private String mStringLocationNameForPrinting = "";
    /**
     * Slot name sent with the buy or edit request and printed on the receipt. It is "" when the
     * location field is empty.
     */
    private String finalLocationName = "";
    private String mStringUserID = "";
    /**
     * Filled with the part of the payment-link id after its first underscore. It is sent in the
     * buy URL, polled for payment status, and cleared again by showAlert.
     */
    private String invoiceId = "";
    private String deviceId = "";
    private String gateId = "";
    private String mStringCity = "";
    /**
     * Server-side relative paths of the three photos. They come either from the existing pass or
     * from a successful upload, and are sent unencoded in the buy and edit URLs.
     */
    private String imageUrl1 = "";
    private String imageUrl2 = "";
    private String imageUrl3 = "";
    private String orderId = "";
    /**
     * Stays null until a successful buy or unlock decides to print. onActivityResult and mHandler
     * use it after that point.
     */
    private BluetoothService mService;
    private BluetoothDevice con_dev = null;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * 0 until the first vehicle lookup finishes. While it is 0, focusing the customer field sends
     * the user back to the vehicle field.
     */
    private int mIntCheckApiCalled = 0;
    /**
     * row_index is the slot highlighted in the open picker and selected_index is the last
     * confirmed slot; -1 means none. Dismissing the picker copies selected_index back into
     * row_index.
     */
    private int row_index = -1;
    private int selected_index = -1;
    /**
     * 0 makes a click on the location field open the picker. 1 means the slot list is unusable
     * (all occupied, empty or failed to parse) and the field takes typed text. It stays 0 while
     * slots are still loading.
     */
    private int ischeck = 0;
    /**
     * Holds which photo slot (1 to 3) the next camera result and upload belong to. It is read
     * again when the upload response arrives, so tapping another slot before that moves the stored
     * path to the new slot.
     */
    private int imageClicked = 0;
    /**
     * Cash is offered only when both of these are true and the user is also an admin; see
     * paymentOption.
     */
    private boolean mBooleanIsDisplayPayByCash = false;
    private boolean mBooleanUserPayByCash = false;
    private final static int CAMERA_REQUEST = 1888;
    private boolean isAdmin;
    private boolean isPayByPaymentLink;

    /**
     * Sets up the screen in a fixed order. The window feature is requested before content is set,
     * views are bound before listeners are attached, and the slot load starts before the extras
     * that only later callbacks read. AsyncTask.onPostExecute runs on the UI thread after onCreate
     * returns, so the slot callback can rely on modelPasses and isFromUpdate being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valet_details);
        // Fills imageViewList and wires the @OnClick photo handler. It must come after
        // setContentView and before the update branch uses imageViewList.
        ButterKnife.bind(this);
        // The upload and payment calls all go through apiService, so it must be assigned before
        // any listener can fire.
        apiService = ApiUtils.getApiService();
        // initViews also creates mArrayListLocationId, which has to exist before getLocationId's
        // task appends to it.
        initViews();
        assignListeners();
        // hide action bar
        getSupportActionBar().hide();
        // Getting Intent Extra
        dealid = getIntent().getStringExtra("dealid");
        // Any extra that is absent leaves its field null rather than "", which is why later code
        // checks for both.
        quantity = getIntent().getStringExtra("qty");
        dealdate = getIntent().getStringExtra("buydate");
        mStringPaymentTransactionId = getIntent().getStringExtra("transid");
        mStringPaymentMode = getIntent().getStringExtra("mode");
        mStringStartTime = getIntent().getStringExtra("starttime");
        mStringEndTime = getIntent().getStringExtra("endtime");
        mStringSelectedEmail = getIntent().getStringExtra("email");
        mStringSelectedVehicleNumber = getIntent().getStringExtra("mob");
        mStringSelectedMobileNumber = getIntent().getStringExtra("vehicle");
        mStringUserID = getIntent().getStringExtra("id");
        dealPassesID = getIntent().getStringExtra("passid");
        mStringRecieptNumber = getIntent().getStringExtra("receiptNo");
        // The "IsMember" flag gates whether openMemberDialog shows anything at all.
        mIntIsMember = getIntent().getBooleanExtra("IsMember", false);
        mStringAccountId = getIntent().getStringExtra("accountid");
        mStringLocationNameForPrinting = getIntent().getStringExtra("locationName");
        isFromUpdate = getIntent().getBooleanExtra("isFromUpdate", false);
        // Only the update branch, the edit request, the slot matching in getLocationIds and the
        // adapter read modelPasses, so an update launch must supply it.
        modelPasses = (Model_Passes) getIntent().getSerializableExtra("model");
        // Read by the save click (deal type), the tax dialog (price) and printReceipt. It must be
        // present for any buy.
        mModelDealDetails = (DealDetailsModel) getIntent().getSerializableExtra("modelDeals");

        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        mBooleanUserPayByCash = sharedpreference.getBoolean("Pref_UserPayByCash", false);
        isAdmin = sharedpreference.getBoolean("pref_is_admin", false);
        isPayByPaymentLink = sharedpreference.getBoolean("pref_is_payment_link", false);

        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        // The token is read from "prefBPN" and sent with the authorised GET calls.
        // alertUnauthorizedUser wipes this file.
        userToken = sharedpreference.getString("pref_user_Token", "");
        mStringCity = sharedpreferenceFilter.getString("pref_Refine_City", "");
        // Keeps only the text before the first hyphen. For example, "Pune-MH" becomes "Pune", and
        // a value with no hyphen is kept whole.
        if (mStringCity != null && !mStringCity.equalsIgnoreCase(""))
            mStringCity = mStringCity.split("-")[0];

        // Runs asynchronously, so the tax extras read after it are still set before its result is
        // handled.
        getLocationId();
        // These are percentages used by openTaxInformationDialog; a missing extra gives 0.
        mIntSGST = getIntent().getDoubleExtra("sgst", 0);
        mIntCGST = getIntent().getDoubleExtra("cgst", 0);
        mIntAdditionalCharges = getIntent().getDoubleExtra("additionalCharges", 0);
        mBooleanIsDisplayPayByCash = getIntent().getBooleanExtra("IsPayByCash", false);

        // If opened for update then show the existing valet details
        if (isFromUpdate) {
            // In edit mode the title and button text change, and every field is pre-filled from
            // the pass.
            mTvLabelTitle.setText(getResources().getString(R.string.valet_details_screen_str_edit_valet_details));
            mBtnSave.setText(getResources().getString(R.string.valet_details_screen_str_update));
            // Set all values to their respactive fields
            if (modelPasses.get_DriverMobile() != null && !modelPasses.get_DriverMobile().equalsIgnoreCase("null")
                    && !modelPasses.get_DriverMobile().equalsIgnoreCase(""))
                mEtDriverNumber.setText(modelPasses.get_DriverMobile());
            else
                mEtDriverNumber.setText("");
            // The literal text "null" is treated the same as a missing or empty value, so a field
            // is never filled with the word null.
            if (modelPasses.get_ValetComment() != null && !modelPasses.get_ValetComment().equalsIgnoreCase("null")
                    && !modelPasses.get_ValetComment().equalsIgnoreCase(""))
                mEtComment.setText(modelPasses.get_ValetComment());
            else
                mEtComment.setText("");
            if (modelPasses.get_VLTmobile() != null && !modelPasses.get_VLTmobile().equalsIgnoreCase("null")
                    && !modelPasses.get_VLTmobile().equalsIgnoreCase(""))
                mEtCustomerNumber.setText(modelPasses.get_VLTmobile());
            else
                mEtCustomerNumber.setText("");
            if (modelPasses.get_VLTvehicleNo() != null && !modelPasses.get_VLTvehicleNo().equalsIgnoreCase("null")
                    && !modelPasses.get_VLTvehicleNo().equalsIgnoreCase(""))
                mEtVehicleNumber.setText(modelPasses.get_VLTvehicleNo());
            else
                mEtVehicleNumber.setText("");
            // The stored relative path is kept so that saving again resends the same photo unless
            // it is retaken. The full address is only used for display through Glide.
            if (!TextUtils.isEmpty(modelPasses.getImage1())) {
                imageUrl1 = modelPasses.getImage1();
                GlobalMethods.setImageUsingGlide(this, imageViewList.get(0), "https://valetportal.example/" + imageUrl1);
            }
            if (!TextUtils.isEmpty(modelPasses.getImage2())) {
                imageUrl2 = modelPasses.getImage2();
                GlobalMethods.setImageUsingGlide(this, imageViewList.get(1), "https://valetportal.example/" + imageUrl2);
            }
            if (!TextUtils.isEmpty(modelPasses.getImage3())) {
                imageUrl3 = modelPasses.getImage3();
                GlobalMethods.setImageUsingGlide(this, imageViewList.get(2), "https://valetportal.example/" + imageUrl3);
            }

        }
    }

    /*
     * get LocationId
     * */
    private void getLocationId() {
        // The three nulls fill the Void varargs; the task takes no input.
        new getLocationIds().execute(null, null, null);
    }

    /**
     * Wires the save button, the location field, the back button and the vehicle field. The
     * vehicle field has four listeners: IME action, key, focus loss and text change. The first
     * three can each start a lookup, so one entry may trigger more than one getVehicleNoApi.
     */
    private void assignListeners() {
        // Set on click to save Button
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for valid if correct then call api
                if (isValid()) {
                    // check if no internet then show popup
                    if (!GlobalMethods.isNetworkStatusAvialable(ActivityValetDetailsScreen.this))
                        GlobalMethods.isNetworkConnection(ActivityValetDetailsScreen.this);
                    else {
                        // if it is update then call edit api else buy the pass
                        if (isFromUpdate)
                            new editValetDetails().execute(null, null, null);
                        else {
                            // A "Valet Flat" deal goes through payment selection. Any other deal
                            // type buys at once, using the payment mode and transaction id taken
                            // from the intent.
                            if (!"Valet Flat".equalsIgnoreCase(mModelDealDetails.getDealTypeTitle()))
                                createPass();
                            else
                                paymentOption();
                        }
                    }
                }
            }
        });
        mEtLocationId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In free-text mode (ischeck 1) a click does nothing, because the field is then
                // focusable and typed into directly.
                if (ischeck == 0)
                    //open locationId Popup
                    openLocationIdPopUp();
            }
        });

        // set on click listener to back button
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keyboard if anywhere opened
                GlobalMethods.hide_keyboard(ActivityValetDetailsScreen.this);
                // Hiding the keyboard first stops it from staying open over the previous screen.
                onBackPressed();
            }
        });

        // handle enter key here
        mEtVehicleNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {

                // Fires on a hardware Enter key or the IME Done action, only when the field has
                // text. Returning false lets the default editor action still run.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (keyCode == EditorInfo.IME_ACTION_DONE)) {
                    // As per edit text if it empty then don't call otherwise call
                    if (!mEtVehicleNumber.getText().toString().trim().equalsIgnoreCase("")) {
                        new getVehicleNoApi().execute(null, null, null);
                    }
                }
                return false;
            }
        });
        mEtVehicleNumber.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // on an unknown key code perform operation
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN))) {
                    // As per edit text if it empty then don't call otherwise call
                    if (!mEtVehicleNumber.getText().toString().trim().equalsIgnoreCase("")) {
                        // Also looks up the number on key events that report KEYCODE_UNKNOWN,
                        // again only when the field has text.
                        new getVehicleNoApi().execute(null, null, null);
                    }
                }
                return false;
            }
        });
        mEtCustomerNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applies only before the first lookup has completed. It moves focus back to the
                // empty vehicle field, shows a toast and opens the keyboard there, because the
                // customer number is meant to come from that lookup.
                if (hasFocus && mIntCheckApiCalled == 0) {
                    if (mEtVehicleNumber.getText().toString().trim().equalsIgnoreCase("")) {
                        mEtVehicleNumber.requestFocus();
                        Toast.makeText(ActivityValetDetailsScreen.this, "select vehicle number first!", Toast.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtVehicleNumber, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });

        mEtVehicleNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving a non-empty vehicle field starts a lookup, even if Enter or Done has
                // already started one.
                if (!hasFocus && !mEtVehicleNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    new getVehicleNoApi().execute(null, null, null);
                }
            }
        });
        mEtVehicleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the vehicle number also clears the customer number, so a number found
                // for an old vehicle is not saved with a new one.
                if (mEtVehicleNumber.getText().toString().trim().equalsIgnoreCase(""))
                    mEtCustomerNumber.setText("");
            }
        });
    }

    private boolean mIntIsMember = false;
    private String mStringAccountId = "";

    /**
     * Builds a fresh dialog on each open. The adapter wraps the shared slot list, and taps only
     * move row_index; nothing is committed until the save button is pressed.
     */
    private void openLocationIdPopUp() {
        mDialogLocationId = new Dialog(this);
        // Keeps the soft keyboard hidden while the grid is shown; it is set both before and after
        // the content view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogLocationId.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogLocationId.setContentView(R.layout.valet_dialog_location_popup);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogLocationId.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView mCancel = (TextView) mDialogLocationId.findViewById(R.id.popup_confirmation_tv_header_cancel);
        Button mButton = (Button) mDialogLocationId.findViewById(R.id.valet_dialog_location_popup_buttton_save);
        mRvLocationId = (RecyclerView) mDialogLocationId.findViewById(R.id.valet_dialog_location_popup_rv);
        // Slots are shown four per row.
        mRvLocationId.setLayoutManager(new GridLayoutManager(this, 4));
        mLocationIdAdapter = new LocationIdAdapter(this, mArrayListLocationId);
        mRvLocationId.setAdapter(mLocationIdAdapter);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogLocationId.dismiss();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // row_index is -1 when nothing has been tapped, so the alert asks for a choice.
                // Otherwise the choice is committed to selected_index and its name is written into
                // the field.
                if (row_index != -1) {
                    selected_index = row_index;
                    mEtLocationId.setText(mArrayListLocationId.get(row_index).getValetLocation());
                    mDialogLocationId.dismiss();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityValetDetailsScreen.this);
                    builder.setMessage("Please Select Location Id");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            }
        });
        // The dismiss listener is attached after show(), but it still runs for every later
        // dismissal: cancel, confirm or back.
        mDialogLocationId.show();
        mDialogLocationId.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the committed choice. For example, with slot 2 confirmed, tapping slot
                // 5 and then cancelling puts row_index back to 2, so the next open highlights 2
                // again.
                row_index = selected_index;
            }
        });
    }

    /**
     * Initialization of all components
     */

    private void initViews() {
        mEtDriverNumber = (EditText) findViewById(R.id.deal_valet_screen_et_driver_no);
        mEtCustomerNumber = (EditText) findViewById(R.id.deal_valet_screen_et_customer_no);
        mEtVehicleNumber = (EditText) findViewById(R.id.deal_valet_screen_et_vehicle_no);
        mEtLocationId = (EditText) findViewById(R.id.deal_valet_screen_et_location_id);
        mEtComment = (EditText) findViewById(R.id.deal_valet_screen_et_comment);
        mTvLabelTitle = (TextView) findViewById(R.id.deal_valet_screen_tv_header_title);
        mBtnSave = (Button) findViewById(R.id.deal_valet_screen_footer_btn_save);

        mIvBack = (ImageView) findViewById(R.id.deal_valet_screen_iv_header_back);


        // Created here rather than in getLocationIds, so the adapter and the task share one list
        // for the life of the activity.
        mArrayListLocationId = new ArrayList<>();

        // Gives the comment field a Done key while keeping its input type in the plain text class.
        mEtComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEtComment.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Checks if all the fields are valid or not
     *
     * @return : if all validation gets pass then returns true otherwise false
     */

    public boolean isValid() {
        // Checks run in a fixed order: vehicle, customer mobile, driver mobile, then location. The
        // first empty field shows a non-cancelable alert and returns false, so only one problem is
        // reported per tap.
        if (mEtVehicleNumber.getText().toString().trim().equalsIgnoreCase("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.login_screen_str_enter_vehicle_num));
            builder.setCancelable(false);
            builder.setNegativeButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return false;
        } else if (mEtVehicleNumber.getText().toString().trim().equalsIgnoreCase("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.login_screen_str_enter_vehicle_num));
            builder.setCancelable(false);
            builder.setNegativeButton(
                    getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return false;
        } else if (mEtCustomerNumber.getText().toString().trim().equalsIgnoreCase("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.login_screen_str_enter_customer_mobile_num));
            builder.setCancelable(false);
            builder.setNegativeButton(
                    getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return false;
        } else if (mEtDriverNumber.getText().toString().trim().equalsIgnoreCase("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.login_screen_str_enter_driver_mobile_num));
            builder.setCancelable(false);
            builder.setNegativeButton(
                    getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return false;
        } else if (mEtLocationId.getText().toString().trim().equalsIgnoreCase("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.login_screen_str_select_location_id));
            builder.setCancelable(false);
            builder.setNegativeButton(
                    getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return false;

        } else if (sharedpreference.getBoolean("Pref_ISUser", false)) {
            if (mEtCustomerNumber.getText().toString().trim().equalsIgnoreCase("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.str_validation_customer_no));
                builder.setCancelable(false);
                builder.setNegativeButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
                return false;
            } else if (mEtCustomerNumber.getText().toString().trim().length() != 10) {
                // The 10-character rule applies only when "Pref_ISUser" is set, and it counts
                // characters after trimming. "9876543210" passes; "+919876543210" (13) and "98765
                // 43210" (11) fail.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.str_mobile_validation));
                builder.setCancelable(false);
                builder.setNegativeButton(
                        getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
                return false;
            }
            return true;
        }
        // Users without "Pref_ISUser" pass once the five required fields are non-empty, with no
        // length check on the mobile number.
        return true;
    }

    /**
     * Runs from mHandler once the printer reports a connection. It writes a centred, enlarged
     * header, then the body text, and 1.5 s later closes the connection and returns home. Any
     * exception in the block, including a null deal type title, lands in the catch, which stops
     * the service but leaves this screen open.
     */
    private void printReceipt() {

        try {
            byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // bold with large text
            byte[] reset = new byte[]{0x1B, 0x40}; // initialize printer
            byte[] centre = {0x1B, 'a', 0x01};

            byte[] left = {0x1B, 'a', 0x00};

            // Format commands affect only text sent after them, so the header goes between the
            // style commands and the reset, and the body follows in the default left-aligned
            // style.
            mService.write(centre);
            mService.write(bb3);
            // Text is sent encoded as GBK, the charset the printer service is asked to use for
            // every line here.
            mService.sendMessage("ValetDesk\n", "GBK");
            mService.write(reset);
            mService.write(left);


            Calendar c = Calendar.getInstance();
            Date date = null;
            // mStringStartTime is expected as year-month-day, "T", hour:minute:second. A null or
            // unparsable value falls back to the not-available text.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            try {
                date = mStringStartTime == null ? null : parser.parse(mStringStartTime);
            } catch (ParseException err) {
                err.printStackTrace();
            }
            SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            String formattedStartTime = date != null ? format.format(date)
                    : getResources().getString(R.string.str_notavailable);
            // "D&T" is the time of printing; "IN D&T" is the parking start time from the intent.
            String formattedCurrentDateTime = format.format(c.getTime());

            // Set Text to N.A if No Values are fetched

            if (mModelDealDetails.getEventName() == null || mModelDealDetails.getEventName().equalsIgnoreCase("null")
                    || mModelDealDetails.getEventName().equalsIgnoreCase("")) {
                // These fallbacks overwrite the model's fields in place, so any later reader of
                // mModelDealDetails sees the not-available text too.
                mModelDealDetails.setEventName(getResources().getString(R.string.str_notavailable));
            }
            if (mStringLocationNameForPrinting == null || mStringLocationNameForPrinting.equalsIgnoreCase("null")
                    || mStringLocationNameForPrinting.equalsIgnoreCase("")) {
                mStringLocationNameForPrinting = getResources().getString(R.string.str_notavailable);
            }
            if (mModelDealDetails.getSubEventName() == null || mModelDealDetails.getSubEventName().equalsIgnoreCase("null")
                    || mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
                mModelDealDetails.setSubEventName(getResources().getString(R.string.str_notavailable));
            }
            if (mStringSelectedVehicleNumber == null || mStringSelectedVehicleNumber.equalsIgnoreCase("null")
                    || mStringSelectedVehicleNumber.equalsIgnoreCase("")) {
                mStringSelectedVehicleNumber = getResources().getString(R.string.str_notavailable);
            }
            if (finalLocationName == null || finalLocationName.equalsIgnoreCase("null")
                    || finalLocationName.equalsIgnoreCase("")) {
                finalLocationName = getResources().getString(R.string.str_notavailable);
            }
            String mStringTobeWritten;

            // "Parking Flat" receipts print the deal price. All other types print the slot name
            // (finalLocationName) instead.
            if(mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat")){

                mStringTobeWritten =
                        mModelDealDetails.getEventName() + ", " + mStringLocationNameForPrinting +
                                "\nD&T     : " + formattedCurrentDateTime +
                                "\nRCPT.NO : " + mStringRecieptNumber +
                                "\n" + mModelDealDetails.getSubEventName() + "\nVEH.NO  : "
                                + mEtVehicleNumber.getText().toString() +
                                "\nIN D&T  : " + formattedStartTime +
                                "\nCharges : Rs." + mModelDealDetails.getPrice() + "\n\n\n";


            }
            else {

                mStringTobeWritten =
                        mModelDealDetails.getEventName() + ", " + mStringLocationNameForPrinting +
                                "\nD&T     : " + formattedCurrentDateTime +
                                "\nRCPT.NO : " + mStringRecieptNumber + "\n" +
                                mModelDealDetails.getSubEventName() + "\nVEH.NO  : " + mEtVehicleNumber.getText().toString() +
                                "\nLOC.ID  : " + finalLocationName +
                                "\nIN D&T  : " + formattedStartTime + "\n\n\n";
            }
            System.out.print("\n" + mStringTobeWritten);
            // The vehicle number printed is the current text of the vehicle field, not the intent
            // extra.
            mService.sendMessage(mStringTobeWritten, "GBK");
            // This Handler is created while mHandler is handling a message, so it posts to the
            // main looper. The delayed block closes the printer link, finishes this screen and
            // opens HomeScreenActivity with CLEAR_TOP and CLEAR_TASK, which replaces the back
            // stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mService.stop();
                    ActivityValetDetailsScreen.this.finish();
                    ActivityValetDetailsScreen.this.startActivity(new Intent(ActivityValetDetailsScreen.this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }, 1500);

        } catch (Exception e) {
            mService.stop();
            e.printStackTrace();
        }

    }


    /*
    Show member or ineligible dialog
     */
    private void openMemberDialog(int mIntIsMember) {
        // The int parameter shadows the boolean field of the same name, so this.mIntIsMember is
        // the intent flag that gates the dialog. The parameter picks the badge: 1 shows "M" in the
        // primary colour, and anything else shows "I-M" in red.
        if (this.mIntIsMember) {
            mDialogMemberParking = new Dialog(this);
            mDialogMemberParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogMemberParking.setContentView(R.layout.dialog_member_parking);
            mDialogMemberParking.setCancelable(true);
            mDialogMemberParking.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView tvValue = (TextView) mDialogMemberParking.findViewById(R.id.member_parking_tv_symbol);
            Button btnOK = (Button) mDialogMemberParking.findViewById(R.id.member_parking_btn_ok);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogMemberParking.dismiss();
                }
            });
            if (mIntIsMember == 1) {
                tvValue.setText("M");
                tvValue.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                tvValue.setText("I-M");
                tvValue.setBackgroundColor(ContextCompat.getColor(this, R.color.cb_errorRed));
            }
            mDialogMemberParking.show();
        }
    }

    /**
     * Unauthorized user
     */
    public void alertUnauthorizedUser() {
        // The Yes button clears every key in "prefBPN", including the token and role flags. commit
        // writes synchronously before the login screen opens for a result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
        builder.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied)).setCancelable(
                false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences.Editor editor = sharedpreference.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(ActivityValetDetailsScreen.this, LoginScreenAuthentication.class);
                intent.putExtra("isFromBuyDealDetailScreen", isCallAgainBuyService);
                startActivityForResult(intent, BUYRQUESTCODE);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Handles three request codes: choosing a printer, enabling Bluetooth, and the camera. Each
     * Bluetooth path either connects or asks again, so printing can only start from a later
     * connected message on mHandler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            String address = extras.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                            // An address containing ":" is treated as a MAC address. Otherwise the
                            // service falls back to its own lookup by name, and reopens the device
                            // list if that also finds nothing.
                            if (address != null && address.contains(":")) {
                                con_dev = mService.getDevByMac(address);
                                if (con_dev != null) {
                                    mService.connect(con_dev);
                                }
                            } else {
                                con_dev = mService.getDevByName();
                                if (con_dev != null) {
                                    mService.connect(con_dev);
                                } else {
                                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                    // getClass() returns this activity's runtime class, so the
                                    // finish happens only when running as a subclass with a
                                    // different simple name.
                                    if (!getClass().getSimpleName().equals("ActivityValetDetailsScreen")) {
                                        this.finish();
                                    }
                                }
                            }
                        }
                    }
                } else if (mService.isBTopen()) {
                    // Reached when the device list returns without RESULT_OK. If Bluetooth is on,
                    // the name lookup is tried; if not, enabling is requested, which leads back
                    // here through REQUEST_ENABLE_BT.
                    Toast.makeText(this, "Bluetooth successfully enabled", Toast.LENGTH_LONG).show();
                    con_dev = mService.getDevByName();
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    } else {
                        Intent serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }
                } else {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(this, getResources().getString(R.string.str_bluetooth_enabled), Toast.LENGTH_LONG).show();
                    con_dev = mService.getDevByName();
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    } else {
                        Intent serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }

                } else {

                    // If the user declines to turn Bluetooth on, the screen closes to home without
                    // a receipt; the pass was already bought by then.
                    finish();
                    this.startActivity(new Intent(this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                break;

            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (intent != null && intent.getExtras() != null) {
                        // ACTION_IMAGE_CAPTURE without an output URI returns only a small
                        // thumbnail Bitmap in the "data" extra. That thumbnail is what gets
                        // displayed, saved and uploaded.
                        Bitmap photo = (Bitmap) intent.getExtras().get("data");
                        switch (imageClicked) {
                            case 1:
                                imageViewList.get(0).setImageBitmap(photo);
                                break;
                            case 2:
                                imageViewList.get(1).setImageBitmap(photo);
                                break;
                            case 3:
                                imageViewList.get(2).setImageBitmap(photo);
                        }
                        // The file is written first because the upload sends a File; an empty path
                        // means the save failed.
                        String path = saveImage(photo);
                        Log.e("AVDA", "Path: " + path);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            Log.e("AVDA", "Name: " + file.getName());
                            uploadFIleImage(file);
                        } else {
                            GlobalMethods.showToast(this, "Unable to save image");
                        }
                    }
                }
        }
    }

    /*
     Photos related methods
     */

    public String saveImage(Bitmap myBitmap) {
        // Compresses as JPEG at quality 90 into memory, then writes the bytes to external storage
        // under BPN. The file name uses the current millisecond, e.g. BPN_1700000000000.jpg. The
        // path is registered with the media scanner.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + "/BPN");
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be created, createNewFile
            // or the stream throws IOException and the method returns "".
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, "BPN_" + Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Callers treat "" as a failed save.
        return "";
    }

    /**
     * Sends the photo as a multipart part whose form name and file name are both the file's name,
     * and passes that name again as a separate argument. A reply beginning with "Uploads" is the
     * stored path; any other reply is shown to the user as a toast.
     */
    private void uploadFIleImage(File file) {
        GlobalMethods.showProgress(ActivityValetDetailsScreen.this, "Uploading Image");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(file.getName(), file.getName(), requestFile);

        Call<String> call = apiService.uploadValetVehicleImage(body, file.getName());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // The target field is chosen by imageClicked when the reply arrives,
                            // not when the upload started.
                            if (response.body().startsWith("Uploads")) {
                                switch (imageClicked) {
                                    case 1:
                                        imageUrl1 = response.body();
                                        break;
                                    case 2:
                                        imageUrl2 = response.body();
                                        break;
                                    case 3:
                                        imageUrl3 = response.body();
                                        break;
                                }
                                GlobalMethods.callLogAPI(mStringUserID, true, true, "Valet Parking",
                                        "Image uploaded successfully", "Image uploaded successfully");
                            } else {
                                GlobalMethods.showToast(ActivityValetDetailsScreen.this, response.body());
                                GlobalMethods.callLogAPI(mStringUserID, false, true, "Valet Parking",
                                        "Image upload failed", "Image upload failed");
                            }

                        }
                        Log.e("AVDA", "File Path 1: " + imageUrl1);
                        Log.e("AVDA", "File Path 2: " + imageUrl2);
                        Log.e("AVDA", "File Path 3: " + imageUrl3);
                    }
                }
                // Runs for every onResponse outcome, including non-2xx replies, so the progress
                // dialog is not left open.
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                t.printStackTrace();
                GlobalMethods.callLogAPI(mStringUserID, false, true, "Valet Parking",
                        "Image upload failed", "Image upload failed");
            }
        });
    }

    /**
     * Records which slot was tapped before opening the camera; onActivityResult and the upload
     * callback read that value.
     */
    @OnClick({R.id.ivVehicleImage1, R.id.ivVehicleImage2, R.id.ivVehicleImage3})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivVehicleImage1:
                imageClicked = 1;
                openCamera();
                break;
            case R.id.ivVehicleImage2:
                imageClicked = 2;
                openCamera();
                break;
            case R.id.ivVehicleImage3:
                imageClicked = 3;
                openCamera();
                break;
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * Bound in this order, so index 0, 1 and 2 correspond to imageClicked values 1, 2 and 3.
     */
    @BindViews({R.id.ivVehicleImage1, R.id.ivVehicleImage2, R.id.ivVehicleImage3})
    List<ImageView> imageViewList;

    /*
     Getting vehicle number details
     */
    class getVehicleNoApi extends AsyncTask<Void, Void, String> {

        /**
         * Initialised when the task is constructed on the UI thread, so the request uses the
         * vehicle text as it was at that moment.
         */
        String vehilceNumber = mEtVehicleNumber.getText().toString().trim();
        boolean isfromClick = false;

        public getVehicleNoApi() {
            isfromClick = false;
        }

        /**
         * The int argument is ignored; only choosing this constructor matters. It makes the task
         * click save after a successful lookup.
         */
        public getVehicleNoApi(int isfromClickApi) {
            isfromClick = true;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            // Looks up the vehicle for this account, city and deal with an authorised GET. The
            // reply's "IsMemeber" field drives the result.
            String setDealByIdUrl = "https://valetportal.example/" + "api/passes/GetDetails?AccountId=" + mStringAccountId + "&VehicleNo=" + vehilceNumber
                    + "&City=" + mStringCity + "&dealId=" + dealid;


            String json = Function.performGETCallWithAutho(setDealByIdUrl, userToken);

            Log.d("getvehicleapi", setDealByIdUrl);
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            GlobalMethods.showProgress(ActivityValetDetailsScreen.this, "getting phone number..");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Set before the result is checked, so even a failed lookup ends the customer-field
            // focus guard.
            mIntCheckApiCalled = 1;
            GlobalMethods.dismissProgress();
            if (result != null) {

                // A null, empty or "null" reply is ignored silently; the progress dialog was
                // already dismissed.
                if (!result.equals("") && !result.equals("null")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getString("IsMemeber") != null && !jsonObject.getString("IsMemeber").equalsIgnoreCase("") &&
                                !jsonObject.getString("IsMemeber").equalsIgnoreCase("null")) {

                            // "IsMemeber" carries two kinds of answer: YES or NO shows the
                            // membership badge, and any other non-empty text is taken as the
                            // customer's mobile number and filled into the field. A missing key
                            // throws JSONException and is caught.
                            if (jsonObject.getString("IsMemeber").equalsIgnoreCase("YES")) {
                                openMemberDialog(1);
                            } else if (jsonObject.getString("IsMemeber").equalsIgnoreCase("NO")) {
                                openMemberDialog(0);
                            } else {
                                mEtCustomerNumber.setText(jsonObject.getString("IsMemeber"));
                            }
                        }
                        // Save is clicked again only when the lookup reply parsed as JSON.
                        if (isfromClick) {
                            mBtnSave.performClick();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }


            }
        }
    }

    /**
     * Unlocks the pass in dealPassesID with an authorised POST of an empty JSON body. A "Message"
     * field in the reply means an error; its absence means success, which leads to the same
     * printer setup and confirmation dialog as a buy.
     */
    class useNowPassesAPI extends AsyncTask<Void, Void, String> {
        JSONObject jsonObject;

        /**
         * Re-reads the token in case it changed since onCreate.
         */
        public useNowPassesAPI() {
            userToken = sharedpreference.getString("pref_user_Token", "");
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            String json = null;
            String useNowPassesUrl = "https://valetportal.example/" + "api/passes/" + dealPassesID + "/unlock";

            json = Function.performPostCallWithAutho(useNowPassesUrl, jsonObject, userToken);
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(ActivityValetDetailsScreen.this, getString(R.string.deal_detail_screen_str_unlock_deals));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                try {
                    jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("Message")) {
                        // The denial text is matched exactly; other messages apart from the
                        // generic error text produce no feedback.
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            isCallAgainBuyService = false;
                            alertUnauthorizedUser();
                        } else if (jsonObject.getString("Message").equals(getResources().getString(R.string.str_error_occured))) {
                            Toast.makeText(ActivityValetDetailsScreen.this, getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The progress dialog is dismissed here and again at the end of
                        // onPostExecute; the final call covers the error paths.
                        GlobalMethods.dismissProgress();
                        GlobalMethods.hide_keyboard(ActivityValetDetailsScreen.this);
                        // Check for permissions
                        if (mModelDealDetails.getIsPrinting() && (mModelDealDetails.getSuperAdmin() ||
                                mModelDealDetails.getBusinessAdmin())) {
                            // Printing needs printing enabled on the deal and a super or business
                            // admin. The connection is asynchronous, and mHandler prints when it
                            // reports connected.
                            mService = new BluetoothService(ActivityValetDetailsScreen.this, mHandler);
                            if (!mService.isBTopen()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                            } else {
                                con_dev = mService.getDevByName();
                                if (con_dev != null) {
                                    mService.connect(con_dev);
                                } else {
                                    Intent serverIntent = new Intent(ActivityValetDetailsScreen.this, DeviceListActivity.class);
                                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                }
                            }

                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityValetDetailsScreen.this);
                        builder.setMessage(getString(R.string.deal_detail_screen_str_valet_pass_generated));
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "Ok",
                                (dialog, id) -> {
                                    dialog.cancel();
                                });
                        builder.create().show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ActivityValetDetailsScreen.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
            GlobalMethods.dismissProgress();
        }
    }

    /**
     * Buys the pass with a POST whose parameters are all in the URL, and sends an empty JSON body.
     * It stores the new pass id and receipt number, then optionally starts printing. After that it
     * either shows a confirmation dialog or, for payment-link mode, starts polling for payment.
     */
    class getBuyDeals extends AsyncTask<Void, Void, String> {
        JSONObject jsonObject;

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            // Device and gate ids are read from preferences on the background thread, just before
            // the URL is built.
            deviceId = sharedpreference.getString("pref_android_id", "");
            gateId = sharedpreference.getString("pref_selected_gate_id", "");
            if (mEtLocationId.getText().toString().equals("")) {
                sendParamLocationId = "0";
                finalLocationName = "";
            } else {
                // A typed slot name (row_index -1, in free-text mode) is sent with location id "0"
                // and the typed name. A picked slot sends its Id and its displayed name.
                sendParamLocationId = row_index == -1 ? "0" : mArrayListLocationId.get(row_index).getId();
                finalLocationName = mEtLocationId.getText().toString();
            }
            // User-entered text is URI-encoded. couponId is fixed at 0, and name, gotra, nakshatra
            // and type are sent empty.
            String setDealByIdUrl = "https://valetportal.example/" + "api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate + "&transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "" +
                    "&userId=" + mStringUserID + "&parkingStartTime=" + mStringStartTime +
                    "&parkingEndTime=" + mStringEndTime + "&couponId=0&puEmail=" + Uri.encode(mStringSelectedEmail) + "" +
                    "&puMobile=" + Uri.encode(mEtCustomerNumber.getText().toString()) + "&puVehicleNo=" + Uri.encode(mEtVehicleNumber.getText().toString()) + "&name=" + "" + "" +
                    "&gotra=" + "" + "&nakshatra=" + "" + "&valetComment=" + Uri.encode(mEtComment.getText().toString()) + "" +
                    "&driverNo=" + Uri.encode(mEtDriverNumber.getText().toString()) + "&vLocationId=" + sendParamLocationId + "&locationName=" + Uri.encode(finalLocationName) +
                    "&city=" + mStringCity + "&type=" + "" + "&InvoiceId=" + invoiceId + "&DeviceId=" + deviceId + "&GateId=" + gateId +
                            "&image1=" + imageUrl1 + "&image2=" + imageUrl2 + "&image3=" + imageUrl3;
            Log.e("Deal Detail BUY URL : ", setDealByIdUrl);
            // Spaces left in unencoded parts, such as a city of "Navi Mumbai", become "%20" so the
            // URL stays valid.
            setDealByIdUrl = setDealByIdUrl.replaceAll(" ", "%20");
            // Uses the plain POST helper, without the token argument the GET lookups pass.
            String json = Function.performPostCall(setDealByIdUrl, jsonObject);
            System.out.println("Deal Detail BUY Valet Response : " + json);
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(ActivityValetDetailsScreen.this, getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the activity was destroyed while the request ran, the result is dropped so no
            // dialog is attached to a dead window.
            if (ActivityValetDetailsScreen.this.isDestroyed()) {
                return;
            }
            GlobalMethods.dismissProgress();
            if (result != null && !result.equals("")) {
                System.out.println("dealBuyResult" + result);
                try {
                    jsonObject = new JSONObject(result);
                    // A non-null "Message" means the buy failed. Only the generic error text gets
                    // a toast; any other message is just logged.
                    if (!jsonObject.isNull("Message")) {
                        Log.d("Message", jsonObject.getString("Message"));
                        if (jsonObject.getString("Message").equals(getResources().getString(R.string.str_error_occured))) {
                            GlobalMethods.showToast(ActivityValetDetailsScreen.this, getResources().getString(R.string.fragment_passes_screen_str_somthing_wrong));
                        }
                    } else {
                        // Both values are needed later: the id to cancel the pass if link payment
                        // fails, and the receipt number for printing.
                        dealPassesID = jsonObject.getString("Id");
                        mStringRecieptNumber = jsonObject.getString("ReceiptNumber");
                        // Check for permissions
                        if (mModelDealDetails.getIsPrinting() && (mModelDealDetails.getSuperAdmin() ||
                                mModelDealDetails.getBusinessAdmin())) {
                            mService = new BluetoothService(ActivityValetDetailsScreen.this, mHandler);
                            if (!mService.isBTopen()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                            } else {
                                con_dev = mService.getDevByName();
                                if (con_dev != null) {
                                    mService.connect(con_dev);
                                } else {
                                    Intent serverIntent = new Intent(ActivityValetDetailsScreen.this, DeviceListActivity.class);
                                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                }
                            }

                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityValetDetailsScreen.this);
                        builder.setMessage(getString(R.string.deal_detail_screen_str_valet_pass_generated));
                        builder.setCancelable(false);
                        // Confirming restarts the screen with the same intent, giving an empty
                        // form for the next car.
                        builder.setPositiveButton(
                                "Ok",
                                (dialog, id) -> {
                                    dialog.cancel();
                                    restartActivity();
                                });
                        // In payment-link mode the confirmation dialog is never shown. Polling
                        // starts instead, and showAlert reports the outcome and restarts the
                        // screen.
                        if (getString(R.string.razor_pay_payment_link).equalsIgnoreCase(mStringPaymentMode)) {
                            startTimerToGetResponse();
                        } else {
                            builder.create().show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GlobalMethods.dismissProgress();
                }
            } else {
                GlobalMethods.showToast(ActivityValetDetailsScreen.this, getString(R.string.fragment_passes_screen_str_somthing_wrong));
            }

        }
    }

    /**
     * Loads the deal's parking slots, fills the shared list, and picks the mode of the location
     * field: a picker when at least one slot is free, free text otherwise. In edit mode it also
     * preselects the pass's current slot.
     */
    class getLocationIds extends AsyncTask<Void, Void, String> {
        Model_LocationId.$values model_locationId;
        JSONObject jsonObject;

        @Override
        protected String doInBackground(Void... params) {

            // Spaces in dealid would become "%20"; the request uses the authorised GET helper.
            String url = "https://valetportal.example/" + "api/Passes/GetValetLocationDetails?dealId=" + dealid;
            url = url.replaceAll(" ", "%20");
            System.out.println("Kiran... Deal Detail Get location Request : " + url);
            String json = Function.performGETCallWithAutho(url, userToken);
            System.out.println("Kiran... Deal Detail Get location Response : " + json);
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(ActivityValetDetailsScreen.this, "Please Wait..");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalMethods.dismissProgress();
            if (result != null) {
                JSONArray jsonarray = null;
                if (!result.equals("")) {
                    System.out.println("dealBuyResult" + result);
                    try {
                        jsonObject = new JSONObject(result);
                        // The array is read from the "$values" key. Each element must have all
                        // five keys; a missing one throws, falls to the catch and sets free-text
                        // mode, and any rows added before the failure stay in the list.
                        jsonarray = jsonObject.getJSONArray("$values");
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject json_data = jsonarray.getJSONObject(i);
                                model_locationId = new Model_LocationId.$values(json_data.getString("ValetLocation"), json_data.getString("AccountId"), json_data.getString("Id"), json_data.getString("$id"), json_data.getBoolean("IsOccupied"));
                                mArrayListLocationId.add(model_locationId);
                            }
                            // One pass over the slots: each occupied slot switches the field to
                            // free text, and the first free slot switches it back to the picker
                            // and stops the loop. For [occupied, occupied, free], iterations one
                            // and two set free text and iteration three leaves the picker on. If
                            // every slot is occupied, the field ends in free-text mode.
                            if (mArrayListLocationId.size() != 0) {

                                //checking all locationId are occupied or not
                                for (int i = 0; i < mArrayListLocationId.size(); i++) {
                                    if (!mArrayListLocationId.get(i).getIsOccupied()) {
                                        mEtLocationId.setEnabled(true);
                                        mEtLocationId.setFocusable(false);
                                        mEtLocationId.setInputType(InputType.TYPE_NULL);
                                        mEtCustomerNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                        ischeck = 0;
                                        mEtLocationId.setHint("Select Location ID");
                                        break;
                                    } else {
                                        // In free-text mode the customer field's keyboard moves on
                                        // with Next, because the location field is now a normal
                                        // text input.
                                        ischeck = 1;
                                        mEtCustomerNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                        mEtLocationId.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                        mEtLocationId.setInputType(InputType.TYPE_CLASS_TEXT);
                                        mEtLocationId.setFocusable(true);
                                        mEtLocationId.setEnabled(true);
                                    }
                                }
                            } else {
                                ischeck = 1;
                                mEtCustomerNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                mEtLocationId.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                mEtLocationId.setInputType(InputType.TYPE_CLASS_TEXT);
                                mEtLocationId.setFocusable(true);
                                mEtLocationId.setEnabled(true);
                                mEtLocationId.setClickable(false);
                            }

                            // Matches the pass's slot by Id and shows its name. selected_index is
                            // not set here; the adapter sets it when the picker first binds that
                            // row.
                            if (isFromUpdate) {
                                for (int i = 0; i < mArrayListLocationId.size(); i++) {
                                    if (mArrayListLocationId.get(i).getId().equalsIgnoreCase(modelPasses.get_ValetLocationId())) {
                                        row_index = i;
                                        mEtLocationId.setText(mArrayListLocationId.get(i).getValetLocation());
                                    }
                                }
                            }

                        } else {
                            // An empty "$values" array leaves the field in free-text mode with no
                            // picker.
                            ischeck = 1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ischeck = 1;
                    }
                }
            }
        }
    }

    /**
     * Edit Valet Details
     */
    class editValetDetails extends AsyncTask<Void, Void, String> {
        JSONObject jsonObject;

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();

            // Edits the pass with an authorised GET carrying the form values, slot and photo
            // paths. sendParamLocationId and finalLocationName are already set by onPreExecute at
            // this point.
            String urlToSend = "https://valetportal.example/" + "api/Passes/EditValet?passId=" + modelPasses.get_VLTpassId() + "&driverNo=" + Uri.encode(mEtDriverNumber.getText().toString())
                    + "&customerMobile=" + Uri.encode(mEtCustomerNumber.getText().toString()) + "&vehicleNo=" + Uri.encode(mEtVehicleNumber.getText().toString()) + "&comment=" + Uri.encode(mEtComment.getText().toString())
                    + "&locationId=" + sendParamLocationId + "&locationName=" + Uri.encode(finalLocationName) + "&image1=" + imageUrl1 + "&image2=" + imageUrl2 + "&image3=" + imageUrl3;
            urlToSend = urlToSend.replaceAll(" ", "%20");

            Log.e("Edit Valet URL : ", urlToSend);
            String json = Function.performGETCallWithAutho(urlToSend, userToken);
            System.out.println("Kiran... Deal Detail Edit Response : " + json);
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(ActivityValetDetailsScreen.this, "Please Wait..");
            // Computed on the UI thread before doInBackground builds the URL, using the same rule
            // as getBuyDeals: empty field gives "0", typed text gives "0" plus the name, a picked
            // slot gives its Id.
            if (mEtLocationId.getText().toString().equals("")) {
                sendParamLocationId = "0";
                finalLocationName = "";
            } else {
                sendParamLocationId = row_index == -1 ? "0" : mArrayListLocationId.get(row_index).getId();
                finalLocationName = mEtLocationId.getText().toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalMethods.dismissProgress();
            if (result != null) {
                if (!result.equals("")) {
                    System.out.println("dealEditResult" + result);
                    try {
                        // Any reply that parses as a JSON object counts as success and closes the
                        // screen. An empty or unparsable reply leaves it open with no message.
                        jsonObject = new JSONObject(result);
                        GlobalMethods.hide_keyboard(ActivityValetDetailsScreen.this);
                        onBackPressed();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An inner (non-static) class, so it writes the activity's row_index and selected_index
     * directly and reads isFromUpdate and modelPasses.
     */
    public class LocationIdAdapter extends RecyclerView.Adapter<LocationIdAdapter.ViewHolder> {
        Activity context;
        /**
         * The same list object as the activity's field, so occupancy changes made here are seen
         * everywhere.
         */
        ArrayList<Model_LocationId.$values> mArrayListLocationId;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTvLocationId;

            public ViewHolder(View view) {
                super(view);
                mTvLocationId = (TextView) view.findViewById(R.id.raw_valet_dialog_location_popup_tv);
            }
        }

        /**
         * @param parent   {@link ViewGroup}
         * @param viewType {@link Integer} Type of view
         * @return {@link ViewHolder}
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is inflated from raw_valet_dialog_location_popup without attaching it to
            // the parent; the RecyclerView adds it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_valet_dialog_location_popup, parent, false);
            return new ViewHolder(view);
        }

        /**
         * @param context              {@link Activity}
         * @param mArrayListLocationId list of location ids
         *                             This is constructor to assign activity context and Data set to this class.
         */
        public LocationIdAdapter(Activity context, ArrayList<Model_LocationId.$values> mArrayListLocationId) {
            this.context = context;
            this.mArrayListLocationId = mArrayListLocationId;
        }

        /**
         * @param holder   {@link ViewHolder}
         * @param position {@link Integer}
         *                 Handle data binding and its functionality.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            holder.mTvLocationId.setText(mArrayListLocationId.get(position).getValetLocation());

            // Occupied slots get the "already taken" style. In edit mode the pass's own slot is
            // the exception: it is selected, committed as selected_index, and marked unoccupied in
            // the shared model so it can be chosen again and later binds treat it as free.
            if (mArrayListLocationId.get(position).getIsOccupied()) {
                holder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_parking_slot_selected_already);
                holder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));

                if (isFromUpdate &&
                        mArrayListLocationId.get(position).getId().equalsIgnoreCase(modelPasses.get_ValetLocationId())) {
                    row_index = position;
                    selected_index = position;
                    holder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_parking__slot_selected);
                    holder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.white));
                    mArrayListLocationId.get(position).setIsOccupied(false);
                }
            } else {
                holder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_comment_border);
                holder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // Taps on occupied slots are ignored. A free slot becomes row_index, and
            // notifyDataSetChanged rebinds every cell so the old highlight returns to the free
            // style.
            holder.mTvLocationId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mArrayListLocationId.get(position).getIsOccupied()) {
                        row_index = position;
                        notifyDataSetChanged();
                    }
                }
            });

            // Applied after the base style so the highlight wins. It is skipped for occupied
            // cells, so a stale row_index can never highlight a taken slot.
            if (row_index == position) {
                if (!mArrayListLocationId.get(position).getIsOccupied()) {
                    holder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_parking__slot_selected);
                    holder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.white));
                }

            }
        }

        /**
         * @return {@link Integer}
         * Returns current total number of items in list.
         */
        @Override
        public int getItemCount() {
            // The count follows the shared list, which getLocationIds may still be filling when
            // the picker opens.
            return mArrayListLocationId.size();
        }
    }

    /**
     * Finishes and relaunches with the original intent, so the next entry starts from the same
     * extras with a cleared form, a new Timer and -1 slot indexes.
     */
    private void restartActivity() {
        finish();
        Intent intent = getIntent();
        startActivity(intent);
    }

    /* Pyament Option Declaration Start*/


    private double mIntAdditionalCharges;
    /**
     * The two GST rates are percentages from the intent. totalAmount is computed by
     * openTaxInformationDialog and later read by createRazorPayPaymentLink, so the link amount
     * always comes from the last summary shown.
     */
    private double mIntSGST;
    private double mIntCGST;
    private double totalAmount;
    /* Pyament Option Declaration Ends*/

    /* Payment option method start */

    public void paymentOption() {

        // Inflates a new sheet on each save. The radio-button fields are reassigned to this
        // sheet's views, which openTaxInformationDialog reads later.
        dialogView = getLayoutInflater().inflate(R.layout.popup_payment_option, null, false);
        mRadioGroupPayment = (RadioGroup) dialogView.findViewById(R.id.popup_payment_option_radiogroup_payment);
        mRadioButtonPaymentByCash = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_cash);
        mRadioButtonPaymentByPayUBiz = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        mRadioButtonPaymentByPaytm = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm);
        Button btnCancel = (Button) dialogView.findViewById(R.id.popup_payment_option_buttton_cancel);
        Button btnPayment = (Button) dialogView.findViewById(R.id.popup_payment_option_buttton_payment);
        mRadioButtonPaymentByPaytmLink = (RadioButton) dialogView.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm_link);

        // Hide PAYU Biz
        this.mRadioButtonPaymentByPayUBiz.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // Cash is shown and preselected only when the intent allows cash display, the user pref
        // allows cash, and the user is admin. For example, with all three true and the link pref
        // on, cash (checked) and the link option are shown and the online option is hidden. Other
        // cases hide cash, check the online option, and show the link option under the other
        // payment label.
        if (mBooleanIsDisplayPayByCash) {
            if (mBooleanUserPayByCash && isAdmin) {
                mRadioButtonPaymentByCash.setChecked(true);
                mRadioButtonPaymentByCash.setVisibility(View.VISIBLE);
                if (isPayByPaymentLink) {
                    mRadioButtonPaymentByPaytmLink.setVisibility(View.VISIBLE);
                }
            } else {
                mRadioButtonPaymentByCash.setVisibility(View.GONE);
                mRadioButtonPaymentByPaytm.setChecked(true);
                if (isPayByPaymentLink) {
                    mRadioButtonPaymentByPaytmLink.setVisibility(View.VISIBLE);
                    mRadioButtonPaymentByPaytmLink.setText(getString(R.string.pay_by_razor_pay));
                }
            }

            // for admin we need to hide payment option
            if (isAdmin) {
                // Admins never see the online option or PayU here.
                mRadioButtonPaymentByPaytm.setVisibility(View.GONE);
                mRadioButtonPaymentByPayUBiz.setVisibility(View.GONE);
            }

        } else {
            mRadioButtonPaymentByCash.setVisibility(View.GONE);
            mRadioButtonPaymentByPaytm.setChecked(true);
            if (isPayByPaymentLink) {
                mRadioButtonPaymentByPaytmLink.setVisibility(View.VISIBLE);
                mRadioButtonPaymentByPaytmLink.setText(getString(R.string.pay_by_razor_pay));
            }
        }


        // Hiding the sheet comes first. Cash then buys straight away without a tax summary. The
        // link option requires a customer number because the link is sent to that mobile.
        // Everything else goes to the summary.
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (mRadioButtonPaymentByCash.isChecked()) {
                    createPass();
                } else if (mRadioButtonPaymentByPaytmLink.isChecked() &&
                        mEtCustomerNumber.getText().toString().trim().length() < 1) {
                    GlobalMethods.showAlert(ActivityValetDetailsScreen.this,
                            "Please enter mobile number to proceed");
                } else {
                    openTaxInformationDialog();
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(dialogView);
        // The behaviour is taken from the sheet's parent container, which exists only after
        // setContentView. The cancel and pay buttons use it to hide the sheet.
        mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        mBottomSheetDialog.show();

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The reference is dropped on dismiss, so each save builds a fresh sheet.
                mBottomSheetDialog = null;
            }
        });

    }

    /**
     * Shows the price breakdown for a single pass and stores the grand total in totalAmount. The
     * continue button then creates a payment link or buys directly.
     */
    public void openTaxInformationDialog() {
        mDialogTaxInfo = new Dialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogTaxInfo.setContentView(R.layout.raw_internet_charge_summary);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvDealAmount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_deal_amount);
        TextView tvInternetFees = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_internet_fees);
        TextView tvCGSTPer = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_percentage);
        TextView tvSGSTPer = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_percentage);
        TextView tvSGSTTotal = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_total);
        TextView tvCGSTTotal = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_total);
        TextView tvGrandTotal = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_total_amount);

        // Rates are shown as raw doubles, e.g. "Central GST (CGST) @ 9.0%".
        tvCGSTPer.setText("Central GST (CGST) @ " + mIntCGST + "%");
        tvSGSTPer.setText("State GST (SGST) @ " + mIntSGST + "%");
        double dealAmount = mModelDealDetails.getPrice();

        // Fixed at one pass, so the deal amount is just the price.
        double totalPass = 1;
        dealAmount = dealAmount * totalPass;

        // Example: price 100, CGST 9 and SGST 9 give 9.0 each; with additional charges of 5, the
        // total is 9 + 9 + 5 + 100 = 123.0. The values are shown unrounded.
        double calculatedCGST = (dealAmount * mIntCGST) / 100;
        double calculatedSGST = (dealAmount * mIntSGST) / 100;
        tvCGSTTotal.setText("₹ " + calculatedCGST);
        tvSGSTTotal.setText("₹ " + calculatedSGST);
        tvInternetFees.setText("₹ " + mIntAdditionalCharges);
        tvDealAmount.setText("₹ " + mModelDealDetails.getPrice() * totalPass);
        // total of deal amount, taxes and additional charges
        totalAmount = calculatedCGST + calculatedSGST + mIntAdditionalCharges + dealAmount;
        tvGrandTotal.setText("₹ " + totalAmount);


        mButtonSave = (Button) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_buttton_save);
        mTextViewCancel = (TextView) mDialogTaxInfo.findViewById(R.id.popup_confirmation_tv_header_cancel);

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogTaxInfo.dismiss();
            }
        });

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogTaxInfo.dismiss();
                // A link is created only if the link option is checked, the link pref is on, and
                // the user is admin. Every other case buys at once with the current payment mode.
                if (mRadioButtonPaymentByPaytmLink.isChecked() && isPayByPaymentLink && isAdmin) {
                    createRazorPayPaymentLink();
                } else {
                    createPass();
                }
            }
        });


        mDialogTaxInfo.show();
    }

    /**
     * Asks the payment-link API for a link for totalAmount, sent by SMS and email to the
     * customer's +91 number. A "created" status stores the invoice id, switches the payment mode
     * to link, and buys the pass. Any other status or failure is only logged.
     */
    private void createRazorPayPaymentLink() {
        // Builds a Basic authorization header from "id:secret" encoded as Base64. NO_WRAP keeps
        // the encoded value free of line breaks, which a header cannot contain.
        String encodedString = "Basic " + Base64.encodeToString(
                ("RAZORPAY_KEY_ID" + ":" +
                        "RAZORPAY_KEY_SECRET").getBytes(), Base64.NO_WRAP);
        // Converts to the smallest currency unit, and the int cast truncates. 123.0 becomes 12300,
        // and 123.456 × 100 = 12345.6 becomes 12345.
        int amount = (int) (this.totalAmount * 100);
        RazorPaymentLinkRequest paymentLinkRequest = new RazorPaymentLinkRequest();
        paymentLinkRequest.setAmount(amount);
        paymentLinkRequest.setCurrency("INR");
        paymentLinkRequest.setExpireBy(GlobalMethods.getTimeStamp(31));
        // Gives each link a new reference id.
        initOrderId();
        paymentLinkRequest.setReferenceId(orderId);
        paymentLinkRequest.setDescription("Payment for parking");
        Customer customer = new Customer();
        customer.setName("ValetDesk");
        // The number is sent as "+91" followed by the trimmed field, so a 10-digit entry gives a
        // 13-character contact.
        customer.setContact("+91" + mEtCustomerNumber.getText().toString().trim());
        customer.setEmail("");
        paymentLinkRequest.setCustomer(customer);
        Notify notify = new Notify();
        notify.setEmail(true);
        notify.setSms(true);
        paymentLinkRequest.setNotify(notify);
        paymentLinkRequest.setReminderEnable(true);
        Log.e("Create Razor Pay Link", "Json: " + new Gson().toJson(paymentLinkRequest));
        GlobalMethods.showProgress(this, "Loading...");
        // The full endpoint address is passed in as an argument, together with the header and the
        // request body.
        retrofit2.Call<RazorPaymentLinkRequest> call = apiService.createRazorPayPaymentLink(
                "https://api.razorpay.com/v1/payment_links", encodedString, paymentLinkRequest);

        call.enqueue(new retrofit2.Callback<RazorPaymentLinkRequest>() {
            @Override
            public void onResponse(Call<RazorPaymentLinkRequest> call,
                                   Response<RazorPaymentLinkRequest> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        RazorPaymentLinkRequest paymentLinkRequest = response.body();
                        Log.e("Create Link", "Response: " + new Gson().toJson(paymentLinkRequest));
                        // Status is compared case-insensitively. The invoice id is the text after
                        // the first underscore of the link id; for example "plink_ABC" gives
                        // "ABC".
                        if ("Created".equalsIgnoreCase(paymentLinkRequest.getStatus())) {
                            GlobalMethods.showToast(ActivityValetDetailsScreen.this,
                                    "Payment link created successfully");
                            GlobalMethods.callLogAPI(mStringUserID, false, true,
                                    "Create RazorPay Link Valet Park",
                                    "API called successfully", "API called successfully");
                            invoiceId = paymentLinkRequest.getId().split("_")[1];
                            mStringPaymentMode = getString(R.string.razor_pay_payment_link);
                            // The buy runs after the mode switch, so getBuyDeals sees the link
                            // mode and starts polling instead of showing its dialog.
                            createPass();
                        } else {
                            GlobalMethods.callLogAPI(mStringUserID, false, true,
                                    "Create RazorPay Link Valet Park",
                                    "API failed", "API failed Error " + paymentLinkRequest.getStatus());
                        }
                    }
                } else {
                    // On an HTTP error no pass is bought and the user gets no message beyond the
                    // progress dialog closing.
                    GlobalMethods.callLogAPI(mStringUserID, false, true,
                            "Create RazorPay Link Valet Park",
                            "API failed", "API failed Error Code " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<RazorPaymentLinkRequest> call, Throwable t) {
                Log.e("Create Link", "Error: " + t.getMessage());
                GlobalMethods.callLogAPI(mStringUserID, false, true,
                        "Create RazorPay Link Valet Park",
                        "API failed", "API failed error " + t.getMessage());
                GlobalMethods.dismissProgress();
            }
        });
    }

    // create Pass using the buy deals api
    private void createPass() {
        // Every purchase route ends here: direct buy, cash, tax summary and payment link.
        new getBuyDeals().execute(null, null, null);
    }

    /**
     * The first poll runs 10 s after the buy and then every 10 s on the Timer's own thread. Each
     * tick only enqueues a call, and Retrofit delivers the callbacks on the main thread.
     */
    private void startTimerToGetResponse() {
        GlobalMethods.showProgress(this, "Loading...");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getRazorPayPaymentLinkTransResponse();
            }
        };
        // A cancelled Timer cannot be scheduled again. The polling paths end with showAlert, and
        // its restart gives the new screen a fresh timer.
        timer.scheduleAtFixedRate(timerTask, 10000, 10000);
    }

    /**
     * Reads the payment status for invoiceId. "captured" or "authorized" means success, and "Txn
     * not done" keeps polling. Any other status cancels the pass and reports failure. An empty
     * body, HTTP error or network failure stops polling and reports failure without cancelling the
     * pass.
     */
    private void getRazorPayPaymentLinkTransResponse() {
        Call<String> call = apiService.getRazorPayPaymentLinkTransStatus(invoiceId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {
                        if ("captured".equalsIgnoreCase(response.body()) ||
                                "authorized".equalsIgnoreCase(response.body())) {
                            // Cancelling the timer stops future ticks; a call already enqueued may
                            // still return.
                            timer.cancel();
                            GlobalMethods.dismissProgress();
                            showAlert(ActivityValetDetailsScreen.this,
                                    getString(R.string.payment_successful));
                            GlobalMethods.callLogAPI(mStringUserID, true, true,
                                    "Get RazorPay Link Payment Trans Status Valet Park",
                                    "API called successfully", "" +
                                            response.body());
                        } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                            // The pending status only logs, so the timer keeps polling with the
                            // progress dialog still shown.
                            Log.e("DDSA", "Trans Status: " + response.body());
                        } else {
                            // The pass bought before polling began is cancelled using the id from
                            // the buy response.
                            cancelPassOnPaymentFail();
                            timer.cancel();
                            GlobalMethods.dismissProgress();
                            showAlert(ActivityValetDetailsScreen.this,
                                    getString(R.string.payment_failed));
                            GlobalMethods.callLogAPI(mStringUserID, true, true,
                                    "Get RazorPay Link Payment Trans Status Valet Park",
                                    "API called successfully", "" +
                                            response.body());
                        }
                    } else {
                        // An empty body is treated as a failed payment.
                        timer.cancel();
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(mStringUserID, false, true,
                                "Get RazorPay Link Payment Trans Status Valet Park",
                                "API failed", "API failed null response");
                        showAlert(ActivityValetDetailsScreen.this,
                                getString(R.string.payment_failed));
                    }
                } else {
                    timer.cancel();
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(mStringUserID, false, true,
                            "Get RazorPay Link Payment Trans Status Valet Park",
                            "API failed", "API failed Error Code " + response.code());
                    showAlert(ActivityValetDetailsScreen.this,
                            getString(R.string.payment_failed));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network error also stops polling for good; the only retry is the next entry
                // after the restart.
                timer.cancel();
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(mStringUserID, false, true,
                        "Get RazorPay Link Payment Trans Status Valet Park",
                        "API failed", "API failed Error: " + t.getMessage());
                showAlert(ActivityValetDetailsScreen.this,
                        getString(R.string.payment_failed));
            }
        });
    }

    /**
     * Cancels the pass in dealPassesID for this user. A "Done" reply is logged as success; in
     * every case only a log call is made and the user sees nothing.
     */
    private void cancelPassOnPaymentFail() {
        Call<String> call = apiService.cancelPassOnPaymentFail(dealPassesID, mStringUserID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200 && "Done".equalsIgnoreCase(response.body())) {
                    GlobalMethods.callLogAPI(mStringUserID, true, true,
                            "Cancel Pass", "API called successfully on payment fail",
                            "API called successfully on payment fail");
                } else {
                    GlobalMethods.callLogAPI(mStringUserID, false, true,
                            "Cancel Pass", "API not called successfully on payment fail",
                            "API not called successfully on payment fail");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.callLogAPI(mStringUserID, false, true,
                        "Cancel Pass", "API not called successfully on payment fail",
                        "API not called successfully on payment fail " + t.getMessage());
            }
        });
    }

    /**
     * The OK button clears invoiceId and restarts the screen, so a finished payment is not polled
     * again.
     */
    private void showAlert(Activity context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(
                false).setPositiveButton("OK", (dialog, id) -> {
            dialog.dismiss();
            invoiceId = "";
            restartActivity();
        });
        builder.create().show();
    }

    /**
     * Assigned in onCreate before any listener can run.
     */
    private ApiService apiService;
    /**
     * One timer per activity instance, used only by the payment-link polling.
     */
    private Timer timer = new Timer();

    private void initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        // The "" makes the second + a string join, while the product is computed first as a
        // number. For draws 42 and 7: (1 + 42) × 10000 = 430000, then "430000" + "7" = "4300007".
        orderId = "" + (1 + r.nextInt(10000)) * 10000 + r.nextInt(10000);
    }
    /* Payment option method end */

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        // Receives BluetoothService messages on the main looper, because the Handler was created
        // with the activity on the main thread. printReceipt is called directly from here, and
        // runOnUiThread wraps only the dialog and toast work.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // printer state changed
                case 1:

                    // arg1 carries the connection state when what is 1.
                    switch (msg.arg1) {
                        // connected
                        case 3:
                            // 连接成功
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!isFinishing()) {
                                        GlobalMethods.dismissProgress();
                                        Toast.makeText(ActivityValetDetailsScreen.this, "Connection successful", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // Printing starts as soon as the connection is reported, and
                            // printReceipt closes the screen when it is done.
                            printReceipt();

                            break;
                        // connecting
                        case 2:

                            // Shows progress while connecting; the connected and failure cases
                            // dismiss it.
                            Log.d("tagConnectCheck", "Connecting to the device..");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    GlobalMethods.showProgress(ActivityValetDetailsScreen.this, "Connecting to the device..");
                                }
                            });
                            break;
                        // not connected
                        case 1:
                        // The not-connected states only log; no dialog is changed.
                        case 0:
                            Log.d("tagConnectCheck", "None");

                            break;
                    }
                    break;
                // 连接异常
                case 5:

                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!isFinishing()) {
                                GlobalMethods.dismissProgress();

                            }
                        }
                    });
                    // The service is stopped here after the progress dialog is closed.
                    mService.stop();
                    break;
                // unable to connect
                case 6:
                    // The isFinishing check keeps the toast and back navigation from running on a
                    // screen that is already closing.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!isFinishing()) {
                                Toast.makeText(ActivityValetDetailsScreen.this, "Unable to connect device", Toast.LENGTH_SHORT).show();
                                GlobalMethods.dismissProgress();
                                // Leaves the screen when the printer cannot be reached; the pass
                                // already exists without a printed receipt.
                                onBackPressed();
                            }
                        }
                    });
                    // Stopped in every case, even if the screen was already finishing.
                    mService.stop();
                    break;

            }
        }
    };

}
