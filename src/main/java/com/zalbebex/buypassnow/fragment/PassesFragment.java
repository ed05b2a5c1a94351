package com.zalbebex.buypassnow.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.adapter.Adapter_Passes;
import com.zalbebex.buypassnow.adapter.UnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetUnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValidatedPassesAdapter;
import com.zalbebex.buypassnow.customview.SegmentedGroup;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * Screen listing passes, with search input and receipt printing over Bluetooth through the two
 * handlers below. Most state is kept in fields that the print and payment steps read later, so
 * each must be set before the step that uses it runs.
 */
public class PassesFragment extends Fragment implements TextWatcher {

    /**
     * Request codes, including BUYRQUESTCODE and REFRESHPASSREQUEST, must stay distinct so
     * returned results can be told apart.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    public static String isFromTab = "1";
    public static String userID;
    public static int BUYRQUESTCODE = 135;
    /**
     * These counters are static, so every instance shares them and they outlive recreation of the
     * fragment within the process. They start at 1, not 0.
     */
    private static int TOTAL_VALIDATED_PASSES = 1;
    private static int TOTAL_UNVALIDATED_PASSES = 1;
    private static int REFRESHPASSREQUEST = 138;
    private static int TOTAL_VALET_VALIDATED_PASSES = 1;
    private static int TOTAL_VALET_UNVALIDATED_PASSES = 1;
    RadioButton rbValidatedPasses;
    RadioButton rbUnvalidatedPasses;
    RadioButton rbValetPasses;
    RadioButton rbAllPasses;
    private static final int PAGE_START = 0;
    int adapterPositionForExitParking;
    private String mStringVehicleNo = "";
    private String mStringParkingTotalBalance = "";
    private String currentDateTimeString = "";
    private EditText mEditTextSearch;
    private SharedPreferences sharedpreference;
    private SharedPreferences sharedpreferenceFilter;
    private String userToken;
    private String venueId;
    private SimpleDateFormat formDate;
    private SimpleDateFormat toDate;
    private boolean mBooleanIsDisplayPayByCash = false;
    private String mStrExtraAmountPaidParking = "";
    private String mStringQuantity = "";
    private Dialog mDialogTaxInfo;
    private BottomSheetBehavior mDialogBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private SegmentedGroup mSegmentedGroup;
    private RadioGroup mRadioGroupPayment;
    private SwipeRefreshLayout swipeContainer;
    private ImageView mImageViewFeedBack;
    private RadioButton mRadioButtonPaymentByCash;
    private RadioButton mRadioButtonPaymentByPayUBiz;
    public BluetoothService mService;
    public BluetoothDevice con_dev = null;
    private HomeScreenActivity mActivity;
    private Boolean isAdmin;
    private Boolean isUser;
    private Boolean isParkingFlow;
    //arraylists
    private ArrayList<Model_Passes> arrayListPassesList;
    private ArrayList<Model_Passes> arrayListGiftedPassesList;
    private ArrayList<Model_Passes> arrayListValetPassesList;
    private RecyclerView rvPasses;
    public ListView mListViewPassesList;
    private String mPrintingBusinessTitle = "";
    private String mPrintingLocationName = "";
    private String mPrintingRecieptNumber = "";
    private String mPrintingReceiptPhrase = "";
    private String mPrintingStartTime = "";
    private String mPrintingEndTime = "";
    private String mPrintingVehicleNo = "";
    private String mPrintingValetLocationName = "";
    private String mStringBusinessTitle = "";
    private int mIntAccountId = -1;
    private String mStringLocationName = "";
    private String mStringRcptNo = "";
    private String mStringDealTitle = "";
    private String mStringLocId = "";
    private String mStringVehNo = "";
    private String isFromAdapter = "";
    private String mStringParkingStartTime = "";
    private String mStringQrCode = "";
    private String mStringAmount = "";
    private String mStringExitParkingVehicleNo = "";
    private String mStringExitParkingBusinessTitle = "";
    private String mStringExitParkingLocationName = "";
    private String mStringExitParkingValetLocation = "";
    private String mStringExitParkingReceiptNo = "";
    private String mStringTotalHours = "";
    private String mStrExtraAmountPaid = "";
    private boolean mIntIsPrinting = false;
    private String mStringExitParkingStartTime = "";
    private String mStringExitParkingDealTitle = "";
    private String mStringExitParkingMobileNo = "";
    private String passesID = "";
    private String mStringCity = "";
    private double mIntCGST = 0;
    private double mIntSGST = 0;
    private double mIntAdditionalCharges = 0;
    private String mStringPaymentMode = "";
    private String mStringTransactionIdRandom = "";
    private String mStringPaymentTransactionId = "";
    private String mStringPAYTMTransactionId = "";
    private String mStringDealID = "";
    // Api services
    private ApiService apiService;
    private TextView mTvCount;
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;
    private String mStringPayuBizMerchantKey = "YOUR_PAYU_MERCHANT_KEY";
    private String mStringPayuBizUserCredentials = "";
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";
    String mStringPayuMoneySUCCESS_URL = "https://www.app.example/Payment/OnSuccess/";
    String mStringPayuMoneyFAILED_URL = "https://www.app.example/Payment/OnFailure/";
    private String orderId = "", paymentLinkCompany = "", customerId = "";
    private String mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";
    /**
     * Ends with an open ORDER_ID parameter, so the order id has to be appended to form the full
     * callback.
     */
    private String mStringCallbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    private String mStringIndustrialTypeID = "Retail109";
    private String mStringWebsite = "YOUR_PAYTM_WEBSITE";
    private String mStringcheckSum = "";
    private String mStringDealCategory = "";
    private generateSHA5PayuMoney generateSHA5PayuMoneyAsync;
    private getCheckSumOfPayTM mGetCheckSumOfPayTM;
    private getVerifyCheckSumAPI mVerifyCheckSumAPI;
    private sendTransactionDetails mSendTransactionDetails;
    private getBuyDeals getBuyDeals;
    private getExtraBuyDeals getExtraBuyDeals;
    private String mStringValidateParkingStartTime = "";
    private String mStringValidateParkingEndTime = "";
    String ParkingEndTime = "", ParkingStartTime = "";
    private TextView mtvEmptylist;
    private Boolean keepProgressBarAlive = false;
    private String mSpQuantity = "";
    private boolean isValidated = false;
    private String mStringExitParkingEventName = "";
    private String mStringPassesId = "";
    private String mStringAccountId = "";
    private Boolean mBooleanIsUser = false;
    private Boolean mBooleanSuperAdmin = false;
    private Boolean mBooleanBusinessAdmin = false;
    private UnValidatedPassesAdapter unValidatedPassesAdapter;
    private ValidatedPassesAdapter validatedPassesAdapter;
    private ValetUnValidatedPassesAdapter valetUnValidatedPassesAdapter;
    private ValetValidatedPassesAdapter valetValidatedPassesAdapter;
    private Adapter_Passes adapterPasses;
    private Date currentDateTimeStringExtra;


    //paging
    private int limit = 10;
    private int mOffset = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private LinearLayoutManager linearLayoutManager;
    private boolean isValet = false;
    private int currentPage = PAGE_START;
    /**
     * A Timer starts its own thread when constructed, so each fragment instance holds one until it
     * is cancelled.
     */
    private Timer timer = new Timer();

    /**
     * Downloads the QR image named by mStringQrCode and hands it to printHeading. The argument
     * strings are ignored, so mStringQrCode must be set before execute().
     */
    private class urltobitmap extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;
            // An empty or malformed mStringQrCode throws MalformedURLException, an IOException, so
            // it ends up here and a null bitmap is returned.
            try {
                // Download Image from URL
                InputStream input = ((URLConnection) FirebasePerfUrlConnection.instrument(new URL(mStringQrCode).openConnection())).getInputStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                // Log exception
                System.out.println(e);
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Both branches print, so printHeading must accept a null bitmap when the download or
            // decode failed.
            if (result != null) {
                printHeading(result);
            } else {
                printHeading(result);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a HomeScreenActivity. Every handler below
        // uses mActivity.
        mActivity = (HomeScreenActivity) getActivity();

        GlobalMethods.hide_keyboard(mActivity);

        // Two preference files: role flags and session values come from "prefBPN", and the venue
        // filter from "prefBPNFilter". Missing keys fall back to false or "".
        sharedpreference = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getActivity().getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);

        isParkingFlow = sharedpreference.getBoolean("pref_is_parking_flow", false);
        isValet = sharedpreference.getBoolean("pref_is_valet", false);
        // userID is static, so the last instance to run onCreate sets it for all.
        userID = sharedpreference.getString("pref_user_UID", "");
        isUser = sharedpreference.getBoolean("pref_is_user", false);
        isAdmin = sharedpreference.getBoolean("pref_is_admin", false);

        venueId = sharedpreferenceFilter.getString("pref_Refine_VenueID", "");
        userToken = sharedpreference.getString("pref_user_Token", "");
        // SimpleDateFormat is not thread-safe, so formDate and toDate should be used from one
        // thread at a time. toDate uses the default locale, so month names follow the device
        // language.
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        toDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    }


    //printing exit parking deals
    public final Handler mHandler = new Handler() {
        // Handles connection events for reprints and exit receipts. mService must be non-null
        // whenever a message with what 5, 6 or 7 arrives.
        @Override
        public void handleMessage(Message msg) {
            // message codes as sent by BluetoothService
            switch (msg.what) {
                case 1:
                    // Only arg1 3 starts printing. 2 shows progress, and 0 and 1 are just logged.
                    switch (msg.arg1) {
                        case 3:
                            // runOnUiThread runs at once when already on the UI thread, and
                            // otherwise posts the runnable.
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    GlobalMethods.dismissProgress();
                                    Toast.makeText(mActivity, "Connection successful", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Print route: adapter reprints of "parking" deals fetch the QR image
                            // first, other adapter reprints print a flat receipt, and anything
                            // else prints the normal receipt. The checks ignore case, and the
                            // default "" for isFromAdapter selects printReceipt. The same route is
                            // repeated for case 7, so change both together.
                            if (isFromAdapter.equalsIgnoreCase("true")) {
                                if (mStringDealCategory.equalsIgnoreCase("parking")) {

                                    // The image is printed from onPostExecute, after this handler
                                    // has returned.
                                    new urltobitmap().execute(null, null, null);
                                    Log.e("PassesF", "printing parking");
                                } else {
                                    reprintParkingFlat();
                                    Log.e("PassesF", "printing parking flat");
                                }

                            } else {
                                printReceipt();
                                Log.e("PassesF", "isFromAdapter false");
                            }
                            break;
                        case 2:
                            Log.d("tagConnectCheck", "Connecting to the device..");
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    GlobalMethods.showProgress(mActivity, "Connecting to the device..");
                                }
                            });

                            break;
                        case 1:
                        case 0:
                            Log.d("tagConnectCheck", "None");
                            break;
                    }
                    break;
                case 5:
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            GlobalMethods.dismissProgress();
                            mService.stop();
                        }
                    });
                    mService.stop();
                    break;
                case 6:
                    Toast.makeText(mActivity, "Unable to connect device", Toast.LENGTH_SHORT).show();
                    mService.stop();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            GlobalMethods.dismissProgress();
                        }
                    });
                    mService.stop();
                    // falls through to the printing below
                case 7:
                    // Reached both directly and by falling through from case 6, so even a failed
                    // connection goes on to choose a print route with the current fields.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            GlobalMethods.dismissProgress();

                        }
                    });
                    if (isFromAdapter.equalsIgnoreCase("true")) {
                        if (mStringDealCategory.equalsIgnoreCase("parking")) {
                            new urltobitmap().execute(null, null, null);
                        } else {
                            reprintParkingFlat();
                        }
                    } else {
                        printReceipt();
                    }
                    break;
            }
        }

    };

    /**
     * Handler for the printReceipt2 flow. Unlike mHandler, case 6 does not fall through: a failed
     * connection leaves the screen instead of printing.
     */
    private final Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 3:
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    GlobalMethods.dismissProgress();
                                    Toast.makeText(mActivity, "Connection successfull", Toast.LENGTH_SHORT).show();
                                }
                            });
                            printReceipt2();
                            break;
                        case 2:
                            Log.d("tagConnectCheck", "Connecting to the device..");
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    GlobalMethods.showProgress(mActivity, "Connecting to the device..");
                                }
                            });
                            break;
                        case 1:
                        case 0:
                            Log.d("tagConnectCheck", "None");
                            break;
                    }
                    break;
                case 5:
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            GlobalMethods.dismissProgress();
                        }
                    });
                    mService.stop();
                    break;
                case 6:
                    Toast.makeText(mActivity, "Unable to connect device", Toast.LENGTH_SHORT).show();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Both steps are skipped when the activity is already finishing, so a
                            // late message does not dismiss progress on it or navigate back a
                            // second time.
                            if (!mActivity.isFinishing()) {
                                GlobalMethods.dismissProgress();
                            }
                            if (!mActivity.isFinishing()) {
                                mActivity.onBackPressed();
                            }
                        }
                    });
                    mService.stop();
                    break;
            }
        }
    };


}
