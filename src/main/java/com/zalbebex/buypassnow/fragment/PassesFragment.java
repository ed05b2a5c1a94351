/*
 * Drives the passes screen inside HomeScreenActivity: a segmented tab bar switches between paged
 * RecyclerView lists of unvalidated and validated passes, loaded through Retrofit and grown by a
 * scroll listener, and ListView lists of valet and gifted passes loaded by AsyncTasks. The public
 * methods are the entry points for validating, cancelling, opening, reprinting or exiting a pass
 * from a row. Exit parking runs in order: getExtraBuyDeals fetches the balance, a tax summary and
 * payment choice follow, getBuyDeals validates, and a Bluetooth Handler prints once connected. The
 * static isFromTab and the shared fields mOffset, isLoading and isLastPage decide which list each
 * load touches.
 */
package com.zalbebex.buypassnow.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.model.passes.Passes;
import com.zalbebex.buypassnow.society.listeners.PaginationScrollListener;
import com.zalbebex.buypassnow.society.network.ApiUtils;
import java.util.List;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import com.zalbebex.buypassnow.DeviceListActivity;
import org.json.JSONException;
import org.json.JSONObject;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;
import android.graphics.Canvas;
import com.zalbebex.buypassnow.ActivityValetDetailsScreen;
import com.zalbebex.buypassnow.DealDetailsScreenWallet;
import com.zalbebex.buypassnow.DealValidate;
import com.zalbebex.buypassnow.global.QrUtils;
import java.text.ParseException;
import java.util.Calendar;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import com.zalbebex.buypassnow.LoginScreenAuthentication;
import com.zalbebex.buypassnow.SignUpScreenActivity;
import com.zalbebex.buypassnow.model.passes.PassesBaseResponse;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import retrofit2.Call;
import retrofit2.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbebex.buypassnow.model.payment_link.GetCheckSumResponse;
import com.zalbebex.buypassnow.model.payment_link.request.CustomerContact;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentCheckSumRequest;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentLinkRequest;
import com.zalbebex.buypassnow.model.payment_link.request.RequestHead;
import com.zalbebex.buypassnow.model.payment_link.response.PaymentLinkResponse;
import java.util.TimerTask;
import retrofit2.Callback;
import android.util.Base64;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.model.razor_payment.Customer;
import com.zalbebex.buypassnow.model.razor_payment.Notify;
import com.zalbebex.buypassnow.model.razor_payment.RazorPaymentLinkRequest;
import android.webkit.ConsoleMessage;
import com.zalbebex.buypassnow.global.Utils;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Collections;
import java.util.Comparator;
import org.json.JSONArray;
import android.os.Build;
import android.widget.Filter;

/**
 * The fragment is its own TextWatcher. onResume registers it on the search box, so typing filters
 * in two ways. The valet ListView tab is filtered in onTextChanged through the Adapter_Passes
 * filter. The two paged RecyclerView tabs are filtered in afterTextChanged through filterList,
 * which works on the adapter's in-memory list.
 */
public class PassesFragment extends Fragment implements TextWatcher {

    /**
     * Request codes for the printer device picker and the Bluetooth enable prompt.
     * onActivityResult branches on these same values. onHandleSelection, getBuyDeals and the
     * print-mode getValetPassesAPI constructor send the requests, and they send them through
     * mActivity rather than through the fragment.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    /**
     * Static, so the chosen tab outlives a fragment instance and a new instance reopens on it.
     * onCreateView and the fallback branch of onActivityResult check the matching radio button
     * from it. Any value other than "1" to "4" is reset to "1" in onCreateView. Nearly every load,
     * filter and count label compares against it, so it must be set before the matching fetch
     * starts.
     */
    public static String isFromTab = "1";    // 1- Unvalidated passes,2- Validated,3- Valet passes 4- All passes
    public static String userID;
    /**
     * Request code for the login screen that alertUnauthorizedUser opens. onActivityResult runs
     * getBuyDeals for it only when the result is OK and the returned extras carry isCallBuyService
     * set to true.
     */
    public static int BUYRQUESTCODE = 135;
    /**
     * Server totals for the four paged lists, one per tab and role. Each is parsed from the first
     * passes-count entry of a page response. getTotalPageCount reports the one for the current
     * tab, and the set-up methods compare mOffset with it to choose between adding a loading
     * footer and marking the last page.
     */
    private static int TOTAL_VALIDATED_PASSES = 1;
    // Global variable for unvalidated passes count
    private static int TOTAL_UNVALIDATED_PASSES = 1;
    /**
     * Request code attached to the DealValidate and wallet detail screens that the row-click
     * methods start.
     */
    private static int REFRESHPASSREQUEST = 138;
    private static int TOTAL_VALET_VALIDATED_PASSES = 1;
    private static int TOTAL_VALET_UNVALIDATED_PASSES = 1;
    RadioButton rbValidatedPasses;
    RadioButton rbUnvalidatedPasses;
    RadioButton rbValetPasses;
    RadioButton rbAllPasses;
    private static final int PAGE_START = 0;
    /**
     * Row position saved by callExitParking. getBuyDeals removes the row at this position once the
     * exit validation succeeds, so the adapter must not be reordered or rebuilt between the two
     * calls.
     */
    int adapterPositionForExitParking;
    /**
     * Vehicle number and parking balance as last written by getPassesAPI, which overwrites them
     * for every non-Seva record it parses. onListClick and onPassRowClick forward these two values
     * for unvalidated parking passes.
     */
    private String mStringVehicleNo = "";
    private String mStringParkingTotalBalance = "";
    /**
     * End time that getExtraBuyDeals sends as parkingEndTime, written with formDate just before
     * the request.
     */
    private String currentDateTimeString = "";
    private EditText mEditTextSearch;
    private SharedPreferences sharedpreference;
    private SharedPreferences sharedpreferenceFilter;
    private String userToken;
    private String venueId;
    /**
     * formDate parses and writes the server's yyyy-MM-dd'T'HH:mm:ss timestamps in the default
     * locale. toDate renders the short month, day and year form used in the advance-parking toast.
     */
    private SimpleDateFormat formDate;
    private SimpleDateFormat toDate;
    /**
     * Copied from the pass by callExitParking. Together with the business-admin preference it
     * selects cash: getExtraBuyDeals then skips the option sheet and continueToBuy validates at
     * once. openTaxInformationDialog zeroes the additional charge whenever it is true, for any
     * role.
     */
    private boolean mBooleanIsDisplayPayByCash = false;
    private String mStrExtraAmountPaidParking = "";
    private String mStringQuantity = "";
    /**
     * Tax summary dialog. openTaxInformationDialog creates a new one each time it is shown.
     */
    private Dialog mDialogTaxInfo;
    /**
     * Behavior of whichever option sheet was opened last. Cancel hides the sheet through it, and
     * the dismiss listener sets mBottomSheetDialog to null.
     */
    private BottomSheetBehavior mDialogBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private SegmentedGroup mSegmentedGroup;
    private RadioGroup mRadioGroupPayment;
    private SwipeRefreshLayout swipeContainer;
    private ImageView mImageViewFeedBack;
    private RadioButton mRadioButtonPaymentByCash;
    private RadioButton mRadioButtonPaymentByPayUBiz;
    /**
     * Printer
     */
    public BluetoothService mService = null;
    /**
     * Printer found by name or by MAC address before connecting. onActivityResult sets it again
     * after the enable prompt or the device picker returns.
     */
    public BluetoothDevice con_dev = null;
    /**
     * Set in onCreate by a cast, which fails unless the host is HomeScreenActivity. The fragment
     * writes straight into that activity's header views, bottom bar and shared pass list.
     */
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
    /**
     * Valet receipt fields. CallGetValetPassesAPI fills them and printReceipt reads them,
     * replacing a null, "null" or empty value with the not-available string before printing.
     */
    private String mPrintingBusinessTitle = "";
    private String mPrintingLocationName = "";
    private String mPrintingRecieptNumber = "";
    private String mPrintingReceiptPhrase = "";
    private String mPrintingStartTime = "";
    private String mPrintingEndTime = "";
    private String mPrintingVehicleNo = "";
    private String mPrintingValetLocationName = "";
    /**
     * Reprint fields taken from an adapter row by onHandleSelection. printTextAfterQr and
     * reprintParkingFlat read them and replace placeholder values in place, so the text they print
     * becomes the stored value.
     */
    private String mStringBusinessTitle = "";
    /**
     * Account of the row being reprinted, -1 until onHandleSelection sets it. printHeading,
     * printLogoPhoto, printPhoto and printTextAfterQr each pick a logo, a padding or a text layout
     * by comparing it with fixed ids.
     */
    private int mIntAccountId = -1;
    private String mStringLocationName = "";
    private String mStringRcptNo = "";
    private String mStringDealTitle = "";
    private String mStringLocId = "";
    private String mStringVehNo = "";
    /**
     * Set through onHandleSelection. When it is "true", mHandler reprints the selected row;
     * otherwise it prints the valet receipt with printReceipt. printTextAfterQr and several error
     * paths set it back to empty afterwards.
     */
    private String isFromAdapter = "";
    private String mStringParkingStartTime = "";
    /**
     * Address of the QR image that urltobitmap downloads before a parking reprint.
     */
    private String mStringQrCode = "";
    private String mStringAmount = "";
    //Exit-Parking Details
    private String mStringExitParkingVehicleNo = "";
    private String mStringExitParkingBusinessTitle = "";
    private String mStringExitParkingLocationName = "";
    private String mStringExitParkingValetLocation = "";
    private String mStringExitParkingReceiptNo = "";
    /**
     * TotalParkingTime from getExtraBuyDeals. printParking prints it on the Hours line.
     */
    private String mStringTotalHours = "";
    /**
     * Balance to pay on exit, set from ParkingBalance. When Save is pressed,
     * openTaxInformationDialog replaces it with the tax-inclusive total. From then on every
     * gateway, checksum and payment link charges that total.
     */
    private String mStrExtraAmountPaid = "";
    /**
     * IsPrinting from getExtraBuyDeals. getBuyDeals connects to the printer only when it is true
     * and the user is a business admin or a super admin.
     */
    private boolean mIntIsPrinting = false;
    private String mStringExitParkingStartTime = "";
    private String mStringExitParkingDealTitle = "";
    private String mStringExitParkingMobileNo = "";
    /**
     * Id of the pass being exited. It goes into the getparkingendtime, validate, invoice and
     * transaction requests.
     */
    private String passesID = "";
    /**
     * City preference cut at the first '-', sent as PUCity by the validate and exit requests.
     */
    private String mStringCity = "";
    /**
     * GST percentages and the flat additional charge, copied from the pass for the tax summary.
     */
    private double mIntCGST = 0;
    private double mIntSGST = 0;
    private double mIntAdditionalCharges = 0;
    /**
     * Sent as paymentMode by getBuyDeals. When it is "Paytm", getBuyDeals sends the id from
     * checksum verification instead of mStringPaymentTransactionId.
     */
    private String mStringPaymentMode = "";
    /**
     * Built by initTransactionId as BPN_, user id, deal id and the current epoch second, joined by
     * underscores.
     */
    private String mStringTransactionIdRandom = "";
    /**
     * Transaction id that getBuyDeals sends: the generated id for cash, the SDK id after Paytm
     * verification, the id field of the PayU response, or the link order id after a link payment.
     */
    private String mStringPaymentTransactionId = "";
    /**
     * TransactionId from the Paytm checksum verification response; getBuyDeals sends it for Paytm
     * payments.
     */
    private String mStringPAYTMTransactionId = "";
    private String mStringDealID = "";
    // Api services
    private ApiService apiService;
    private TextView mTvCount;
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;
    /**
     * PayU merchant key and salt. generateHashFromServer and continueToBuy put them into the hash
     * request and the payment parameters, and continueToBuy rebuilds the user credentials for each
     * payment as key:email.
     */
    private String mStringPayuBizMerchantKey = "YOUR_PAYU_MERCHANT_KEY";
    private String mStringPayuBizUserCredentials = "";
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";
    String mStringPayuMoneySUCCESS_URL = "https://www.app.example/Payment/OnSuccess/";
    String mStringPayuMoneyFAILED_URL = "https://www.app.example/Payment/OnFailure/";
    /**
     * orderId is reused across flows: it is the Paytm order id, the invoice or reference id of a
     * payment link, and, for Razorpay, the second underscore-separated part of the created link
     * id. paymentLinkCompany decides which status call the poll timer makes.
     */
    private String orderId = "", paymentLinkCompany = "", customerId = "";
    /**
     * Paytm merchant id, callback base, industry type and website. getCheckSumOfPayTM sends the
     * same values both in the checksum request and in the SDK order, so they must stay identical
     * in both places.
     */
    private String mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";
    private String mStringCallbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    private String mStringIndustrialTypeID = "Retail109";
    private String mStringWebsite = "YOUR_PAYTM_WEBSITE";
    private String mStringcheckSum = "";
    private String mStringDealCategory = "";
    /**
     * The last instance of each payment and validation task, kept so continueToBuy's watchdog
     * thread can wait on getBuyDeals and cancel it.
     */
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
    /**
     * Set when a Razorpay link is created and cleared when the payment alert is acknowledged.
     * While it is set, onResume skips its reload, so the list, offset and progress stay as they
     * were while the user pays outside the app.
     */
    private Boolean keepProgressBarAlive = false;
    private String mSpQuantity = "";
    private boolean isValidated = false;
    private String mStringExitParkingEventName = "";
    private String mStringPassesId = "";
    private String mStringAccountId = "";
    private Boolean mBooleanIsUser = false;
    private Boolean mBooleanSuperAdmin = false;
    private Boolean mBooleanBusinessAdmin = false;
    /**
     * Paged list adapters, one per tab and role. Each is rebuilt by its set...Adapter method on
     * every tab switch and every resume. The null checks in afterTextChanged cover typing that
     * happens before the first build.
     */
    private UnValidatedPassesAdapter unValidatedPassesAdapter;
    private ValidatedPassesAdapter validatedPassesAdapter;
    private ValetUnValidatedPassesAdapter valetUnValidatedPassesAdapter;
    private ValetValidatedPassesAdapter valetValidatedPassesAdapter;
    /**
     * ListView adapter. Each valet, gifted or all-passes load replaces it with a new instance.
     */
    private Adapter_Passes adapterPasses;
    private Date currentDateTimeStringExtra;


    //paging
    private int limit = 10;
    /**
     * Offset of the next page, shared by all paged lists. It is reset to 0 on a tab switch, a
     * refresh and a resume before the first page is requested.
     */
    private int mOffset = 0;
    /**
     * Set by loadMoreItems and cleared when a page's data is set up. The pagination listener reads
     * it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once a response arrives with mOffset above the stored total; the pagination listener
     * reads it through isLastPage().
     */
    private boolean isLastPage = false;
    /**
     * Replaced by every set...Adapter call. addPaginationListener must run after that call so the
     * listener watches the manager that is actually attached.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Valet users see the two paged tabs relabelled, and both tabs load through getValetPasses
     * instead of the regular endpoints.
     */
    private boolean isValet = false;
    private int currentPage = PAGE_START;
    /**
     * Timer that polls payment-link status. A cancelled java.util.Timer cannot schedule again, so
     * each new link cancels it and creates a fresh one before startTimerToGetResponse, and
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();

    /**
     * Downloads the image at mStringQrCode on a worker thread through a Firebase-instrumented
     * URLConnection. It then starts the reprint with printHeading on the main thread. A failed
     * download or decode passes null, which printQr turns into a text-only receipt.
     */
    private class urltobitmap extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;
            InputStream input = null;
            try {
                // Download Image from URL
                input = ((URLConnection) FirebasePerfUrlConnection.instrument(new URL(mStringQrCode).openConnection())).getInputStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                // Log exception
                System.out.println(e);
            } finally {
                // The stream is closed in finally, so it is closed whether decoding worked or
                // threw. A failure while closing is only printed.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                printHeading(result);
            } else {
                printHeading(result);
            }
        }
    }


    /**
     * Reads the role flags, user id, token and venue filter once per instance from the main and
     * filter preference files. onResume and several tasks read the token again, because it changes
     * after a re-login.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (HomeScreenActivity) getActivity();

        GlobalMethods.hide_keyboard(mActivity);

        sharedpreference = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getActivity().getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);

        // The parking-flow, user and admin flags set the tab layout in onCreateView, the bottom
        // bar images in onResume and the coach prompt chain.
        isParkingFlow = sharedpreference.getBoolean("pref_is_parking_flow", false);
        isValet = sharedpreference.getBoolean("pref_is_valet", false);
        userID = sharedpreference.getString("pref_user_UID", "");
        isUser = sharedpreference.getBoolean("pref_is_user", false);
        isAdmin = sharedpreference.getBoolean("pref_is_admin", false);

        venueId = sharedpreferenceFilter.getString("pref_Refine_VenueID", "");
        userToken = sharedpreference.getString("pref_user_Token", "");
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        toDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    }


    //printing exit parking deals
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message codes as sent by BluetoothService
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 3:
                            // UI work is posted with runOnUiThread, so the spinner and the toast
                            // are handled on the UI thread whatever thread delivers the message.
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    GlobalMethods.dismissProgress();
                                    Toast.makeText(mActivity, "Connection successful", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // An adapter reprint picks its layout by category: parking first
                            // downloads the QR through urltobitmap and prints from there, and any
                            // other category prints the flat layout. A valet print from
                            // CallGetValetPassesAPI leaves isFromAdapter empty and uses
                            // printReceipt.
                            if (isFromAdapter.equalsIgnoreCase("true")) {
                                if (mStringDealCategory.equalsIgnoreCase("parking")) {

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
     * Handler for the exit receipt after payment, bound by getBuyDeals. On what 1 with arg1 3 it
     * prints through printReceipt2. what 5 closes the spinner and stops the service. what 6
     * toasts, closes the spinner and backs out of the screen while the activity is still running,
     * then stops the service.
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
                            // isFinishing is checked before each UI call, so the spinner and the
                            // back navigation are skipped while the activity is closing.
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

    /**
     * Binds the views, fits the tab bar to the user's role, checks the radio button for isFromTab
     * and attaches the refresh, tab-change and feedback listeners. The paged tabs are loaded in
     * onResume, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_passes, container, false);
        GlobalMethods.hide_keyboard(mActivity);

        swipeContainer = (SwipeRefreshLayout) root.findViewById(R.id.swipeContainer);
        rvPasses = (RecyclerView) root.findViewById(R.id.rvPasses);

        mSegmentedGroup = (SegmentedGroup) root.findViewById(R.id.fragment_passes_segmentedgroup_tab);
        mListViewPassesList = (ListView) root.findViewById(R.id.fragment_passes_lv_all);
        mtvEmptylist = (TextView) root.findViewById(R.id.fragment_passes_tv_emptylist);
        rbAllPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_all);
        rbUnvalidatedPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_unvalidated);
        rbValidatedPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_validated);
        rbValetPasses = (RadioButton) root.findViewById(R.id.fragment_passes_rb_valet_passes);

        mImageViewFeedBack = (ImageView) root.findViewById(R.id.fragment_passes_imageview_feedback);
        mEditTextSearch = (EditText) root.findViewById(R.id.fragment_passes_et_search);
        mTvCount = (TextView) root.findViewById(R.id.fragment_passes_tv_count);

        // Takes the activity's current list, so it is available before any load finishes.
        arrayListPassesList = mActivity.arrayListPassesList;
        apiService = ApiUtils.getApiService();

        mActivity.mtvHeaderProfileInvite.setVisibility(View.GONE);
        mActivity.mImageViewFiletr.setVisibility(View.GONE);
        mActivity.mtvHeaderTitle.setText(getString(R.string.fragment_passes_screen_str_passes));

        // Role layouts. A non-parking admin user sees only the validated and unvalidated tabs,
        // each with weight 2. A valet user sees the same two tabs relabelled as valet and
        // validate. Other roles keep all four tabs.
        if (!isParkingFlow && isUser && isAdmin) {
            mEditTextSearch.setInputType(InputType.TYPE_CLASS_TEXT);
            rbAllPasses.setVisibility(View.GONE);
            rbValetPasses.setVisibility(View.GONE);
            // A zero width with weight 2 lets the two remaining tabs share the bar equally in
            // place of the hidden ones.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
            rbValidatedPasses.setLayoutParams(params);
            rbUnvalidatedPasses.setLayoutParams(params);
        } else if (!isParkingFlow && isUser) {
            mEditTextSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(isValet){
            rbAllPasses.setVisibility(View.GONE);
            rbValetPasses.setVisibility(View.GONE);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
            rbUnvalidatedPasses.setLayoutParams(params);
            rbValidatedPasses.setLayoutParams(params);
            rbUnvalidatedPasses.setText(getString(R.string.fragment_passes_screen_str_valet));
            rbValidatedPasses.setText(getString(R.string.fragment_passes_screen_str_validate));
        }

        // Without a network only the connection prompt is shown, and no radio button is checked
        // here.
        if (!GlobalMethods.isNetworkStatusAvialable(getActivity())) { // Check internet connection
            GlobalMethods.isNetworkConnection(getActivity());
        } else {

            // These buttons are checked before the change listener below is attached, so this
            // selects a tab without starting a load.
            if (isFromTab.equalsIgnoreCase("1")) { //  1- Unvalidated passes
                rbUnvalidatedPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                mEditTextSearch.setText("");
            } else if (isFromTab.equalsIgnoreCase("2")) { //  2- Validated passes
                rbValidatedPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                mEditTextSearch.setText("");
            } else if (isFromTab.equalsIgnoreCase("3")) { //  3- Valet passes
                rbValetPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                mEditTextSearch.setText("");
            } else if (isFromTab.equalsIgnoreCase("4")) { //  4- All passes
                rbAllPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.GONE);
            } else {
                rbUnvalidatedPasses.setChecked(true);
                mEditTextSearch.setVisibility(View.VISIBLE);
                isFromTab = "1";
                mEditTextSearch.setText("");
            }
        }

        // A swipe clears the search, resets the paging fields and the current tab's adapter, then
        // asks for page 0 again. On tabs 3 and 4 a swipe only clears the search and resets paging;
        // nothing is reloaded.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is hidden at once, and the fetch shows its own progress
                // dialog instead.
                swipeContainer.setRefreshing(false);
                mEditTextSearch.setText("");
                mOffset = 0;
                isLastPage = false;
                isLoading = false;

                if ("1".equals(isFromTab)) {
                    if (isValet) {
                        valetUnValidatedPassesAdapter.clear();
                        getValetPasses();
                    } else {
                        unValidatedPassesAdapter.clear();
                        getUnValidatedPasses();
                    }
                } else if ("2".equals(isFromTab)) {
                    if (isValet){
                        valetValidatedPassesAdapter.clear();
                        getValetPasses();
                    } else {
                        validatedPassesAdapter.clear();
                        getValidatedPasses();
                    }
                }
            }
        });

        // Every tab switch sets isFromTab first, because the loaders and filters read it. Tabs 1
        // and 2 rebuild the adapter, reset paging, load page 0 and add a pagination listener. Tabs
        // 3 and 4 switch to the ListView and fetch their whole list in one request.
        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.fragment_passes_rb_all:
                        isFromTab = "4";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setVisibility(View.GONE);
                        // The count label shows 0 until the load finishes and sets the real count.
                        mTvCount.setText(getString(R.string.gifted_passes) +"0");
                        rvPasses.setVisibility(View.GONE);
                        mListViewPassesList.setVisibility(View.VISIBLE);

                        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_wallet_pass));
                        new getGiftedPassesAPI().execute(null, null, null);
                        break;
                    case R.id.fragment_passes_rb_unvalidated:
                        isFromTab = "1";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setText("");
                        mEditTextSearch.setVisibility(View.VISIBLE);
                        rvPasses.setVisibility(View.VISIBLE);
                        mListViewPassesList.setVisibility(View.GONE);
                        mOffset = 0;
                        isLastPage = false;
                        isLoading = false;

                        // Valet users load both paged tabs from getValetPasses, which picks the
                        // type from isFromTab.
                        if (isValet){
                            setValetUnValidatedPassesAdapter();
                            mTvCount.setText(getString(R.string.valet_passes) +"0");
                            getValetPasses();
                        } else {
                            setUnValidatedPassesAdapter();
                            mTvCount.setText(getString(R.string.unvalidated_passes) +"0");
                            getUnValidatedPasses();
                        }
                        // The listener is added after the adapter is rebuilt, so it is bound to
                        // the new layout manager.
                        addPaginationListener();
                        break;
                    case R.id.fragment_passes_rb_validated:
                        isFromTab = "2";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setText("");
                        mEditTextSearch.setVisibility(View.VISIBLE);
                        rvPasses.setVisibility(View.VISIBLE);
                        mListViewPassesList.setVisibility(View.GONE);
                        mOffset = 0;
                        isLastPage = false;
                        isLoading = false;

                        mTvCount.setText(getString(R.string.validated_passes) +"0");
                        if (isValet){
                            setValetValidatedPassesAdapter();
                            getValetPasses();
                        } else {
                            setValidatedPassesAdapter();
                            getValidatedPasses();
                        }
                        addPaginationListener();
                        break;
                    case R.id.fragment_passes_rb_valet_passes:
                        isFromTab = "3";
                        GlobalMethods.hide_keyboard(PassesFragment.this.mActivity);
                        mEditTextSearch.setText("");
                        mEditTextSearch.setVisibility(View.VISIBLE);
                        mTvCount.setText(getString(R.string.valet_passes) +"0");
                        rvPasses.setVisibility(View.GONE);
                        mListViewPassesList.setVisibility(View.VISIBLE);

                        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
                        new getValetPassesAPI().execute(null, null, null);
                        break;
                }
            }
        });

        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.showFeedBackDialog(mActivity);
            }
        });

        return root;
    }

    /**
     * Only the valet ListView tab filters while the text is changing, through Adapter_Passes with
     * type 3. The paged tabs filter in afterTextChanged instead.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (mListViewPassesList.getAdapter() != null && isFromTab.equals("3")) {
            adapterPasses.getFilters(charSequence.toString(), 3);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // While a search term is present the scroll listeners are removed, so scrolling through
        // filtered rows does not request more pages. When the text is cleared a listener is
        // attached again.
        if (editable.length() > 0){
            rvPasses.clearOnScrollListeners();
        } else {
            addPaginationListener();
        }

        // The adapter checks cover typing that happens before the adapter for this tab exists.
        if (isFromTab.equals("1")){
            if (isValet && valetUnValidatedPassesAdapter != null){
                filterList(editable.toString());
            } else if (unValidatedPassesAdapter != null){
                filterList(editable.toString());
            }
        } else if (isFromTab.equals("2")){
            if (isValet && valetValidatedPassesAdapter != null){
                filterList(editable.toString());
            } else if (validatedPassesAdapter != null){
                filterList(editable.toString());
            }
        }
    }

    /**
     * Filters the current paged adapter's full list in memory and shows the result with
     * updateList. Appointment passes match on name, deal title or mobile; all other passes match
     * on vehicle number. Matching ignores case. Example: typing "KA01" becomes "ka01", which keeps
     * a parking pass with vehicle "ka01ab1234" and drops one with "mh12".
     */
    public void filterList(String text) {
        List<Passes> temp = new ArrayList();
        List<Passes> temp1;
        temp1 = new ArrayList<>();

        if (isFromTab.equals("1")) {
            if (isValet){
                temp = valetUnValidatedPassesAdapter.getAllPassesList();
            } else {
                temp = unValidatedPassesAdapter.getAllPassesList();
            }
        } else if (isFromTab.equals("2")) {
            if (isValet) {
                temp = valetValidatedPassesAdapter.getAllPassesList();
            } else {
                temp = validatedPassesAdapter.getAllPassesList();
            }
        }

        // Empty text skips the loop, so updateList receives the full, unfiltered list.
        if (!text.isEmpty()) {
            text = text.toLowerCase();
            for (Passes d : temp) {
                // The category is compared with the appointment string resource, so the server's
                // category must match that text exactly.
                if (getString(R.string.appointment).equals(d.getDealCategory())) {
                    if (d.getName() != null && d.getName().toLowerCase().contains(text)
                            || d.getDealTitle() != null && d.getDealTitle().toLowerCase().contains(text)
                            || d.getPUMobile() != null && d.getPUMobile().toLowerCase().contains(text)) temp1.add(d);
                } else {
                    if (d.getPUVehicleNo() != null && d.getPUVehicleNo().toLowerCase().contains(text)) temp1.add(d);
                }
            }

            temp = temp1;
        }

        if (isFromTab.equals("1")) {
            if (isValet){
                valetUnValidatedPassesAdapter.updateList(temp);
            } else {
                unValidatedPassesAdapter.updateList(temp);
            }
        } else if (isFromTab.equals("2")) {
            if (isValet){
                valetValidatedPassesAdapter.updateList(temp);
            } else {
                validatedPassesAdapter.updateList(temp);
            }
        }
    }

    /**
     * Creates a new adapter and layout manager, which discards the rows of the previous adapter.
     * Callers follow with addPaginationListener so the listener is bound to this manager.
     */
    private void setUnValidatedPassesAdapter() {
        unValidatedPassesAdapter = new UnValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(unValidatedPassesAdapter);
    }

    /**
     * Same as setUnValidatedPassesAdapter, for the validated list.
     */
    private void setValidatedPassesAdapter() {
        validatedPassesAdapter = new ValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(validatedPassesAdapter);
    }

    /**
     * Same setup for the valet users' first tab.
     */
    private void setValetUnValidatedPassesAdapter() {
        valetUnValidatedPassesAdapter = new ValetUnValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(valetUnValidatedPassesAdapter);
    }

    /**
     * Same setup for the valet users' validated tab.
     */
    private void setValetValidatedPassesAdapter() {
        valetValidatedPassesAdapter = new ValetValidatedPassesAdapter(getActivity(), PassesFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPasses.setLayoutManager(linearLayoutManager);
        rvPasses.setItemAnimator(new DefaultItemAnimator());

        rvPasses.setAdapter(valetValidatedPassesAdapter);
    }

    /**
     * Adds a scroll listener bound to the current layout manager. loadMoreItems marks a load in
     * progress, advances mOffset by limit and fetches the next page of the current tab.
     * getTotalPageCount returns the stored server total for that tab and role.
     */
    public void addPaginationListener() {
        rvPasses.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // Example: after the first page at offset 0, the first load-more requests offset
                // 10 and the next one offset 20.
                mOffset = mOffset + limit;
                Log.d("PassesFrag", "loadNextPage: " + mOffset);

                if ("1".equals(isFromTab)) {
                    if (isValet){
                        getValetPasses();
                    } else {
                        getUnValidatedPasses();
                    }
                } else if ("2".equals(isFromTab)) {
                    if (isValet){
                        getValetPasses();
                    } else {
                        getValidatedPasses();
                    }
                }
            }

            @Override
            public int getTotalPageCount() {
                if ("1".equals(isFromTab)){
                    return isValet ? TOTAL_VALET_UNVALIDATED_PASSES : TOTAL_UNVALIDATED_PASSES;
                } else if ("2".equals(isFromTab)){
                    return isValet ? TOTAL_VALET_VALIDATED_PASSES : TOTAL_VALIDATED_PASSES;
                }
                // Tabs 3 and 4 do not page, so 1 is returned for them.
                return 1;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * The printing details are kept in fields; the task itself is started in print mode.
     */
    public void CallGetValetPassesAPI(String printingValetLocationName, String printingBusinessTitle, String printingLocationName,
                                      String printingRecieptNumber, String printingReceiptPhrase, String printingStartTime, String printingEndTime,
                                      String printingVehicleNo, String mValetPassId) {
        // Constructing the task with "1" starts the Bluetooth connection inside its constructor.
        // printReceipt later runs from mHandler once the connection is made, whether or not the
        // list load succeeds.
        mPrintingBusinessTitle = printingBusinessTitle;
        mPrintingLocationName = printingLocationName;
        mPrintingRecieptNumber = printingRecieptNumber;
        mPrintingReceiptPhrase = printingReceiptPhrase;
        mPrintingStartTime = printingStartTime;
        mPrintingEndTime = printingEndTime;
        mPrintingVehicleNo = printingVehicleNo;
        mPrintingValetLocationName = printingValetLocationName;
        new getValetPassesAPI("1").execute(null, null, null);
        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
    }

    /**
     * Reloads the valet list without printing.
     */
    public void callValetPassesAPI() {
        new getValetPassesAPI().execute(null, null, null);
        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
    }
    /**
     * Shows the header and bottom bar. Unless a link payment is waiting, it resets paging, reads
     * the token again and rebuilds and loads the current tab. The search watcher is registered
     * last, after the reload has started.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isParkingFlow && isUser && isAdmin) {
            GlobalMethods.setBottomImages(mActivity, 1, true);
        } else {
            GlobalMethods.setBottomImages(mActivity, 2, false);
        }
        mActivity.mConstraintLayoutHeader.setVisibility(View.VISIBLE);
        mActivity.mLinearLayoutBottom.setVisibility(View.VISIBLE);

        // While a Razorpay link payment is waiting, the reload is skipped so the screen and paging
        // state are kept.
        if (keepProgressBarAlive == true) {
            Log.e("PassF", "keepProgressBarAlive is true, payment is in progress");
        } else {
            Log.e("PassF", "keepProgressBarAlive is false");

            isLastPage = false;
            isLoading = false;

            mOffset = 0;
            // A re-login brings a new token, so it is read again before any request is built.
            userToken = sharedpreference.getString("pref_user_Token", ""); // a re-login brings a new token

            if(isFromTab.equals("1")) {

                // The adapter is rebuilt before the listener is added, and both happen before the
                // first fetch, so the first page lands in the new adapter.
                if (isValet) {
                    setValetUnValidatedPassesAdapter();
                    addPaginationListener();

                    mTvCount.setText(getString(R.string.valet_passes) + "0");
                    getValetPasses();
                } else {
                    setUnValidatedPassesAdapter();
                    addPaginationListener();

                    mTvCount.setText(getString(R.string.unvalidated_passes) + "0");
                    getUnValidatedPasses();
                }

            } else if(isFromTab.equals("2")) {

                if (isValet) {
                    setValetValidatedPassesAdapter();
                    addPaginationListener();
                    getValetPasses();
                } else {
                    setValidatedPassesAdapter();
                    addPaginationListener();
                    getValidatedPasses();
                }

                // The label is set after the fetch starts; the response replaces it with the
                // server total.
                mTvCount.setText(getString(R.string.validated_passes) + "0");

            } else if(isFromTab.equals("3")) {
                // Tab 3 reloads the whole valet list. Tab 4 is not reloaded here.
                new PassesFragment.getValetPassesAPI().execute(null, null, null);
                mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
            }
        }
        mEditTextSearch.addTextChangedListener(this);
    }

    /**
     * Cancels the payment-link poll so no status request runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Hides the activity header and bottom bar that onResume showed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mActivity.mConstraintLayoutHeader.setVisibility(View.GONE);
        mActivity.mLinearLayoutBottom.setVisibility(View.GONE);
    }

    /**
     * Handles results by request code: 100 is the PayU screen from launchSdkUI, BUYRQUESTCODE the
     * login screen, then the device picker and the Bluetooth enable prompt. Any other code checks
     * the radio button for isFromTab again and reloads the ListView tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
        if (requestCode == 100) {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {

                System.out.println("payu_response--" + data.getStringExtra("payu_response"));
                System.out.println("Merchant's Data --- " + data.getStringExtra("result"));

                // PayU returns its outcome as a JSON string. Status "success" passes the whole
                // object to sendTransactionDetails. Any other status shows a failure dialog. An
                // unparsable string is only logged.
                String transAfterPay = data.getStringExtra("payu_response");

                if (transAfterPay != null && !transAfterPay.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(transAfterPay);
                        if (jsonObject.getString("status").equals("success")) {

                            mSendTransactionDetails = new sendTransactionDetails(jsonObject);
                            mSendTransactionDetails.execute(null, null, null);

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Payment Status");
                            builder.setMessage("Your payment is failed, please try again.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == BUYRQUESTCODE && resultCode == Activity.RESULT_OK
                && data != null && data.getExtras() != null
                && data.getExtras().getBoolean("isCallBuyService", false)) {
            getBuyDeals = new getBuyDeals();
            getBuyDeals.execute(null, null, null);
        } else if (requestCode == REQUEST_CONNECT_DEVICE) {

            // An address containing ':' is treated as a MAC address and connected directly.
            // Otherwise a device is looked up by name. If none is found the picker opens again,
            // and the host is finished when its class is not HomeScreenActivity.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                String address = data.getExtras()
                        .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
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
                        Intent serverIntent = new Intent(mActivity,
                                DeviceListActivity.class); // Launch the DeviceListActivity to see devices and do scan
                        mActivity.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                        if (!mActivity.getClass().getSimpleName().equals("HomeScreenActivity")) {
                            mActivity.finish();
                        }
                    }
                }
            }
        }// Result of the request to enable Bluetooth, for the Bluetooth printer
        else if (requestCode == REQUEST_ENABLE_BT) {
            // Once Bluetooth is enabled, the printer found by name is connected. If no printer is
            // found by name, the device picker opens.
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(mActivity, "Bluetooth successfully enabled", Toast.LENGTH_LONG).show();
                con_dev = mService.getDevByName();
                if (con_dev != null) {
                    mService.connect(con_dev);
                } else {
                    Intent serverIntent = new Intent(mActivity, DeviceListActivity.class); // Launch the DeviceListActivity to see devices
                    // and do scan
                    mActivity.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
            } else {
                Toast.makeText(mActivity, "Please enable bluetooth", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other code checks the radio button for isFromTab again and shows the search box
            // where that tab uses it. Tab 3 and the all-passes tab are fetched explicitly here.
            if ((!GlobalMethods.isNetworkStatusAvialable(getActivity()))) {
                GlobalMethods.isNetworkConnection(getActivity());
            } else {
                if (isFromTab.equalsIgnoreCase("3")) {
                    rbValetPasses.setChecked(true);
                    new PassesFragment.getValetPassesAPI().execute(null, null, null);
                    mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_valet_passfound));
                }
                if (isFromTab.equalsIgnoreCase("1")) {
                    rbUnvalidatedPasses.setChecked(true);
                    mEditTextSearch.setVisibility(View.VISIBLE);
                    mEditTextSearch.setText("");
                } else if (isFromTab.equalsIgnoreCase("2")) {
                    rbValidatedPasses.setChecked(true);
                    mEditTextSearch.setText("");
                    mEditTextSearch.setVisibility(View.VISIBLE);
                } else if (isFromTab.equalsIgnoreCase("3")) {
                    rbValetPasses.setChecked(true);
                    mEditTextSearch.setVisibility(View.VISIBLE);
                    mEditTextSearch.setText("");
                } else {
                    rbAllPasses.setChecked(true);
                    mEditTextSearch.setVisibility(View.GONE);
                }
                // The all-passes fetch looks at the checked button rather than isFromTab, so it
                // also runs when the fallback branch above checked that button.
                if (mSegmentedGroup.getCheckedRadioButtonId() == R.id.fragment_passes_rb_all) {
                    new getGiftedPassesAPI().execute(null, null, null);
                    mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_wallet_pass));
                }
            }
        }
    }

    /**
     * Reprint entry point for an adapter row. It stores the row's receipt fields, creates a
     * BluetoothService bound to mHandler and starts a connection. If Bluetooth is off it asks for
     * it to be enabled; if a printer is found by name it connects; otherwise it opens the device
     * picker. The actual printing happens later, when mHandler receives the connected state.
     */
    public void onHandleSelection(int position, String isFromAdapter,
                                  String mStringBusinessTitle, String mStringLocationName,
                                  String mStringRcptNo, String mStringDealTitle, String mStringLocId,
                                  String mStringVehNo, String mStringParkingStartTime, String mStringQrCode,
                                  String mStringDealCategory, String mStringQuantity, String mStringAmount,
                                  String mStringPassesId, int mIntAccountId) {
        this.isFromAdapter = isFromAdapter;
        this.mStringBusinessTitle = mStringBusinessTitle;
        this.mIntAccountId = mIntAccountId;
        this.mStringLocationName = mStringLocationName;
        this.mStringRcptNo = mStringRcptNo;
        this.mStringDealTitle = mStringDealTitle;
        this.mStringLocId = mStringLocId;
        this.mStringVehNo = mStringVehNo;
        this.mStringParkingStartTime = mStringParkingStartTime;
        this.mStringQrCode = mStringQrCode;
        this.mStringDealCategory = mStringDealCategory;
        this.mStringQuantity = mStringQuantity;
        this.mStringAmount = mStringAmount;
        this.mStringPassesId = mStringPassesId;

        // A new service replaces any earlier one, so messages from this connection go only to
        // mHandler.
        mService = new BluetoothService(mActivity, mHandler);
        if (!mService.isBTopen()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            con_dev = mService.getDevByName();
            if (con_dev != null) {
                mService.connect(con_dev);
            } else {
                Intent serverIntent = new Intent(mActivity, DeviceListActivity.class);
                mActivity.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }
        }
    }

    /**
     * First prompt of the coach chain. Dismissing or finishing it shows the validated prompt, and
     * in the parking flow the valet prompt follows. isAdded stops the chain once the fragment is
     * detached. The seen flag is written only at the end of the chain, so leaving early shows the
     * prompts again.
     */
    private void setOverlayForUnvalidated() {
        new MaterialTapTargetPrompt.Builder(mActivity)
                .setTarget(R.id.fragment_passes_rb_unvalidated)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_unvalidated))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_unvalidated))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                            setOverlayForValidated();
                        }
                    }
                })
                .show();
    }

    private void setOverlayForValidated() {
        new MaterialTapTargetPrompt.Builder(mActivity)
                .setTarget(R.id.fragment_passes_rb_validated)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_validated))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_validated))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {

                            // Parking-flow users go on to the valet prompt, which writes the seen
                            // flag itself; all other users have the flag written here.
                            if (isParkingFlow) {
                                setOverlayForValet();
                            } else {
                                SharedPreferences.Editor editor = sharedpreference.edit();
                                editor.putBoolean("pref_isFirstTimePasses", true);
                                editor.commit();
                            }
                        }
                    }
                })
                .show();
    }

    private void setOverlayForValet() {
        // The flag is committed before the prompt appears, so the chain is not shown again even if
        // this prompt is skipped.
        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putBoolean("pref_isFirstTimePasses", true);
        editor.commit();
        new MaterialTapTargetPrompt.Builder(mActivity)
                .setTarget(R.id.fragment_passes_rb_valet_passes)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_valet))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_valet))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                    }
                })
                .show();
    }

    /**
     * Returns the on-screen view for pos when that row is visible, and otherwise has the adapter
     * inflate a detached view for it. Example: with first visible position 5 and 4 children,
     * positions 5 to 8 are visible, so pos 7 returns child 2 and pos 2 returns a new view.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private void setOverlayForReprint() {
        // Reads the validated badge of row 0, so the list view must hold at least one row. When
        // the badge is visible the reprint prompt is shown before the exit-parking prompt.
        boolean isValidated = ((TextView) getViewByPosition(0, mListViewPassesList).findViewById(R.id.custom_passes_list_item_iv_event_isvalidated)).getVisibility() == View.VISIBLE;
        if (isValidated) {
            new MaterialTapTargetPrompt.Builder(mActivity)
                    .setTarget(R.id.custom_passes_list_item_iv_event_isvalidated)
                    .setPromptBackground(new FullscreenPromptBackground())
                    .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                    .setPrimaryText("Re-Print")
                    .setAutoDismiss(true)
                    .setPromptFocal(new RectanglePromptFocal())
                    .setSecondaryText("Re-Print the receipt")
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                                setOverlayForExitParking();
                            }
                        }
                    })
                    .show();
        } else {
            if (isAdded()) {
                setOverlayForExitParking();
            }
        }
    }

    private void setOverlayForExitParking() {
        // Reads the exit badge of row 0. When the badge is hidden, only a toast appears.
        boolean isExit = ((TextView) getViewByPosition(0, mListViewPassesList).findViewById(R.id.custom_passes_list_item_iv_event_exit)).getVisibility() == View.VISIBLE;
        if (isExit) {
            new MaterialTapTargetPrompt.Builder(mActivity)
                    .setTarget(R.id.custom_passes_list_item_iv_event_exit)
                    .setPromptBackground(new FullscreenPromptBackground())
                    .setBackgroundColour(ContextCompat.getColor(mActivity,R.color.colorPrimaryTransparent))
                    .setPrimaryText("Exit Parking")
                    .setAutoDismiss(true)
                    .setPromptFocal(new RectanglePromptFocal())
                    .setSecondaryText("Exit Vehicle on exit gate for payment")
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        }
                    })
                    .show();
        } else {
            Toast.makeText(mActivity, "Invisible", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts exit parking for one pass. It copies the pass's tax, fee, cash and receipt fields and
     * reads the role flags. With a start time present, business admins go straight to
     * getExtraBuyDeals. Other users need a parseable start time in the past; a future start time
     * shows a toast with the allowed date, and "null" asks for a QR scan first. isFrom is kept as
     * the mobile number used for payment links.
     */
    public void callExitParking(Passes passesInformation, String isFrom,int positionAdapter) {
        adapterPositionForExitParking = positionAdapter;
        mStringCity = sharedpreferenceFilter.getString("pref_Refine_City", "");
        if(mStringCity!=null && !mStringCity.equalsIgnoreCase(""))
        {
            // Example: "Pune-MH" becomes "Pune"; a value without '-' is kept whole.
            mStringCity=mStringCity.split("-")[0];
        }

        mIntCGST = passesInformation.getCGST();
        mIntSGST = passesInformation.getSGST();
        mStringDealID = String.valueOf(passesInformation.getDealId());
        mIntAdditionalCharges = passesInformation.getAdditionalCharges();
        mBooleanIsDisplayPayByCash = passesInformation.getIsPayByCash();
        mStringExitParkingBusinessTitle = passesInformation.getBusinessTitle();
        mStringExitParkingDealTitle = passesInformation.getDealTitle();
        mStringExitParkingLocationName = passesInformation.getLocationName();
        mStringExitParkingReceiptNo = passesInformation.getReceiptNumber();
        mStringExitParkingStartTime = passesInformation.getParkingStartTime();
        mStringExitParkingValetLocation = passesInformation.getValetLocationName().toString();
        mStringExitParkingVehicleNo = passesInformation.getPUVehicleNo();
        mStringExitParkingMobileNo = isFrom;
        mStringDealCategory = passesInformation.getDealCategory();
        passesID = String.valueOf(passesInformation.getId());
        mStringExitParkingEventName = passesInformation.getBusinessTitle();
        // Cleared so that printTextAfterQr fills it from mIntAccountId. printParking compares it
        // with a fixed id to decide whether to print the location line.
        mStringAccountId = "";

        mBooleanIsUser = sharedpreference.getBoolean("Pref_ISUser", false);
        mBooleanSuperAdmin = sharedpreference.getBoolean("Pref_ISSuperAdmin", false);
        mBooleanBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);

            // A null or empty start time ends the call without any message.
            if (mStringExitParkingStartTime != null && !mStringExitParkingStartTime.equalsIgnoreCase("")) {
                try {

                    if (mBooleanBusinessAdmin) {
                        if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                            GlobalMethods.isNetworkConnection(mActivity);
                        } else {
                            new getExtraBuyDeals().execute(null, null, null);
                        }
                    } else if(!mStringExitParkingStartTime.equalsIgnoreCase("null") && !mStringExitParkingStartTime.equalsIgnoreCase("")) {
                        // formDate throws ParseException on a malformed start time, and the outer
                        // catch only logs it.
                        Date formDateParkingStart = formDate.parse(mStringExitParkingStartTime);

                        if (System.currentTimeMillis() > formDateParkingStart.getTime()) {
                            if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                                GlobalMethods.isNetworkConnection(mActivity);
                            } else {
                                new getExtraBuyDeals().execute(null, null, null);
                            }
                        } else {
                            try {
                                Date fromDate = formDate.parse(mStringExitParkingStartTime);
                                Toast.makeText(mActivity.getApplicationContext(), "Advanced Parking is done, Please do exit on " + toDate.format(fromDate) + " after parking time starts", Toast.LENGTH_LONG).show();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        Toast.makeText(mActivity.getApplicationContext(), "Please First Scan the QR Code.", Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Opens the detail screen for a ListView row. Outside the valet tab, wallet rows go to the
     * wallet screen and all others to DealValidate with times and category. Seva passes add name,
     * nakshatra, gotra and mobile; parking passes add intentIsValidate. In the valet tab, only
     * rows not yet validated open the valet screen in update mode.
     */
    public void onListClick(Model_Passes modelPassesSendTold) {
        if (!isFromTab.equalsIgnoreCase("3")) {
            Boolean mBooleanIsValidated = modelPassesSendTold.get_isValid();
            modelPassesSendTold.get_isUnlocked();

            if (modelPassesSendTold.get_FilterType().equalsIgnoreCase("wallet")) {
                Intent intentDealDetailsScreenWallet = new Intent(getActivity(), DealDetailsScreenWallet.class);
                intentDealDetailsScreenWallet.putExtra("modelPassesuseNow", modelPassesSendTold);
                mActivity.startActivityForResult(intentDealDetailsScreenWallet, REFRESHPASSREQUEST);
            } else if (mBooleanIsValidated) {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", modelPassesSendTold.get_ID());
                intentValidate.putExtra("intentValidateParkingStartTime", modelPassesSendTold.get_ParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", modelPassesSendTold.get_ParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", modelPassesSendTold.get_DealCategory());

                if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", modelPassesSendTold.get_Name());
                    intentValidate.putExtra("intentValidateNakshatra", modelPassesSendTold.get_Nakshatra());
                    intentValidate.putExtra("intentValidateGotra", modelPassesSendTold.get_Gotra());
                    intentValidate.putExtra("intentValidateMobile", modelPassesSendTold.get_Mobile());
                } else if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", true);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            } else {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", modelPassesSendTold.get_ID());
                intentValidate.putExtra("intentValidateParkingStartTime", modelPassesSendTold.get_ParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", modelPassesSendTold.get_ParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", modelPassesSendTold.get_DealCategory());

                if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", modelPassesSendTold.get_Name());
                    intentValidate.putExtra("intentValidateNakshatra", modelPassesSendTold.get_Nakshatra());
                    intentValidate.putExtra("intentValidateGotra", modelPassesSendTold.get_Gotra());
                    intentValidate.putExtra("intentValidateMobile", modelPassesSendTold.get_Mobile());
                } else if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", false);
                    // Vehicle number and balance come from the fields getPassesAPI last set while
                    // parsing, not from this row.
                    intentValidate.putExtra("intentVehiclenumber", mStringVehicleNo);
                    intentValidate.putExtra("intentParkingTotalBalnce", mStringParkingTotalBalance);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            }
        } else {
            if (!modelPassesSendTold.get_VLTIsValidated()) {
                startActivity(new Intent(mActivity, ActivityValetDetailsScreen.class).putExtra("isFromUpdate", true)
                        .putExtra("model", modelPassesSendTold).putExtra("", userID).putExtra("dealid", modelPassesSendTold.get_dealID()));
            }
        }
    }
    /**
     * Same routing as onListClick for RecyclerView rows, without the wallet branch. The Passes
     * item is converted to a Model_Passes for the intent, with the remaining positional arguments
     * given empty strings, false or 0. On the valet tab nothing is opened.
     */
    public void onPassRowClick(Passes passesInformation) {
        // toString is called on the unlocked date, the valet comment and the valet location, so
        // these must be non-null or the click throws.
        Model_Passes modelPassesSendTold = new Model_Passes("", String.valueOf(passesInformation.getId()),
                String.valueOf(passesInformation.getDealId()), passesInformation.getBusinessTitle(), passesInformation.getLocationName(), passesInformation.getDealTitle(),
                passesInformation.getIsValid(), passesInformation.getIsUnlocked(), passesInformation.getUnlockedOn().toString(),
                String.valueOf(passesInformation.getQuantity()), passesInformation.getReceiptNumber(), passesInformation.getPaymentMode(),
                passesInformation.getPurchaseDate(), passesInformation.getEventDateTime(), passesInformation.getParkingStartTime(),
                passesInformation.getParkingEndTime(), passesInformation.getDealCategory(), passesInformation.getPUVehicleNo(), "", "",
                "", "", "",  false, "", "", "", "", "", "", "", "", "", "", "", false, "", "", 0,
                String.valueOf(passesInformation.getValetLocationId()), passesInformation.getValetComment().toString(),
                "", passesInformation.getValetLocationName().toString(), passesInformation.getISUser(),
                passesInformation.getISSuperAdmin(), passesInformation.getISBusinAdmin());

        if (!isFromTab.equalsIgnoreCase("3")) {
            Boolean mBooleanIsValidated = passesInformation.getIsValid();
            passesInformation.getIsUnlocked();

            if (mBooleanIsValidated) {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", String.valueOf(passesInformation.getId()));
                intentValidate.putExtra("intentValidateParkingStartTime", passesInformation.getParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", passesInformation.getParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", passesInformation.getDealCategory());

                if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", passesInformation.getName());
                    intentValidate.putExtra("intentValidateNakshatra", passesInformation.getNakshatra());
                    intentValidate.putExtra("intentValidateGotra", passesInformation.getGotra());
                    intentValidate.putExtra("intentValidateMobile", passesInformation.getPUMobile());
                } else if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", true);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            } else {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", String.valueOf(passesInformation.getId()));
                intentValidate.putExtra("intentValidateParkingStartTime", passesInformation.getParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", passesInformation.getParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", passesInformation.getDealCategory());

                if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", passesInformation.getName());
                    intentValidate.putExtra("intentValidateNakshatra", passesInformation.getNakshatra());
                    intentValidate.putExtra("intentValidateGotra", passesInformation.getGotra());
                    intentValidate.putExtra("intentValidateMobile", passesInformation.getPUMobile());
                } else if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", false);
                    intentValidate.putExtra("intentVehiclenumber", mStringVehicleNo);
                    intentValidate.putExtra("intentParkingTotalBalnce", mStringParkingTotalBalance);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            }
        }
    }
    /**
     * Copies the ids, vehicle, mobiles, valet location, comment and three images of a valet pass
     * into a new Model_Passes marked not validated. It then opens the valet details screen in
     * update mode with the deal id.
     */
    public void onValetPassClick(Passes modelPassesSendTold) {
        Model_Passes modelPassesSendTo = new Model_Passes();
        modelPassesSendTo.set_VLTpassId(String.valueOf(modelPassesSendTold.getId()));
        modelPassesSendTo.set_dealID(String.valueOf(modelPassesSendTold.getDealId()));
        modelPassesSendTo.set_VLTvehicleNo(modelPassesSendTold.getPUVehicleNo());
        modelPassesSendTo.set_DriverMobile(modelPassesSendTold.getDriverMobile());
        modelPassesSendTo.set_VLTmobile(modelPassesSendTold.getPUMobile());
        modelPassesSendTo.set_VLTIsValidated(false);
        modelPassesSendTo.set_isValid(false);
        modelPassesSendTo.set_ValetLocation(modelPassesSendTold.getValetLocationName());
        modelPassesSendTo.set_ValetLocationId(String.valueOf(modelPassesSendTold.getValetLocationId()));
        modelPassesSendTo.set_ValetComment(modelPassesSendTold.getValetComment());

        modelPassesSendTo.setImage1(modelPassesSendTold.getImage1());
        modelPassesSendTo.setImage2(modelPassesSendTold.getImage2());
        modelPassesSendTo.setImage3(modelPassesSendTold.getImage3());

        Intent intent = new Intent(mActivity, ActivityValetDetailsScreen.class);
        intent.putExtra("isFromUpdate", true);
        intent.putExtra("model", modelPassesSendTo);
        intent.putExtra("", userID);
        intent.putExtra("dealid", modelPassesSendTo.get_dealID());
        startActivity(intent);
    }

    /**
     * Returns a new ARGB bitmap that is padding_x wider and padding_y taller, filled opaque white,
     * with Src drawn at (padding_x, padding_y). The padding therefore sits on the left and at the
     * top. Example: a 200x100 image with padding 90 and 0 becomes 290x100 with 90 white columns on
     * the left.
     */
    public Bitmap pad(Bitmap Src, int padding_x, int padding_y) {
        Bitmap outputimage = Bitmap.createBitmap(Src.getWidth() + padding_x,Src.getHeight() + padding_y, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(outputimage);
        can.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
        can.drawBitmap(Src, padding_x, padding_y, null);
        return outputimage;
    }

    // this is for mariplex as mariplex need proper padding for logo
    public void printPhotoForMariplex(int img) {
        // Prints the drawable logo with 100 pixels of padding and then the text block. A resource
        // that cannot be decoded still prints the text, from the catch block.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);

            if (bitmap == null) {
                throw new Exception();
            }
            mService.write(QrUtils.decodeBitmap(pad(bitmap, 100, 0)));

            mService.sendMessage("\n", "");
            printTextAfterQr();

        } catch (Exception e) {
            printTextAfterQr();
            e.printStackTrace();
            Log.e("PrintTracking", "Logo Error");

        }
    }

    public void printPhoto(int img, Bitmap passesQRimage) {
        // Account 344 gets 40 pixels of logo padding; every other account gets 90.
        int paddingRightLogo = 90;
        if (mIntAccountId == 344) {
            paddingRightLogo = 40;
        } else {
            paddingRightLogo = 90;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);
            if (bitmap == null) {
                throw new Exception();
            }
            byte[] logoBytes = QrUtils.decodeBitmap(pad(bitmap, paddingRightLogo, 0));
            mService.write(logoBytes);
            // When there is no QR image, the logo bytes are written a second time in the QR's
            // place.
            if(passesQRimage == null){
                mService.write(logoBytes);
            }
            mService.sendMessage("\n", "");
            printQr(passesQRimage);

        } catch (Exception e) {
            // A logo that cannot be decoded skips directly to the QR and text.
            printQr(passesQRimage);
            e.printStackTrace();
            Log.e("PrintTracking", "Logo Error");
        }
    }

    /**
     * Writes two empty byte arrays and the title. Account 167 continues through printLogoPhoto;
     * every other account prints the text block directly, with no logo or QR.
     */
    public void printHeading(Bitmap passesQRimage) {
        mService.write(new byte[]{});
        mService.write(new byte[]{});
        mService.sendMessage("BuyPassNow", "");
        if (167 == mIntAccountId) {
            printLogoPhoto(passesQRimage);
        } else {
            printTextAfterQr();
        }
    }

    public void printLogoPhoto(Bitmap passesQRimage) {
        // Pass id "160" prints a fixed venue line and the QR. Otherwise account 344 prints its
        // logo and then the QR, 152 prints only the QR, and any other account prints the padded
        // logo and the text with no QR.
        if (mStringPassesId.equalsIgnoreCase("160")) {
            mService.sendMessage("Alankar Pearl Plaza", "");
            printQr(passesQRimage);
        } else {
            if(mIntAccountId == 344){
                printPhoto(R.drawable.aero_show, passesQRimage);
            }
            else if(mIntAccountId == 152){
                printQr(passesQRimage);
            }else{
                int imgLogo = R.drawable.mariplexlogo;
                printPhotoForMariplex(imgLogo);
            }
        }
    }

    public void printQr(Bitmap passesQRimage) {
        // The QR is padded by 90 pixels. The text block follows whether or not a QR image is
        // present.
        if (passesQRimage != null) {

            int paddingRight = 90;
            mService.write(QrUtils.decodeBitmap(pad(passesQRimage, paddingRight, 0)));
            printTextAfterQr();
        } else {
            printTextAfterQr();
            Log.e("PrintTracking", "QR Error");
        }
    }
    /*************************************************ALL Multi Receipt Design***************************************************/
    public void printTextAfterQr() {
        // Builds the reprint text. Placeholder fields become the not-available string, and
        // mStringAccountId takes mIntAccountId when empty. The account picks one of three layouts,
        // each with its own footer. The service stops 1500 ms after all writes and isFromAdapter
        // is reset. If the start time cannot be parsed, formatting throws and the outer catch
        // stops the service.
        try {
            byte[] data = {};
            mService.write(new byte[]{});
            byte[] dataFeed = {};
            mService.write(dataFeed);
            Calendar cal = Calendar.getInstance();
            String date = mStringParkingStartTime;
            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date dateParking = null;
            try {
                // A parse failure stops the service at once and leaves dateParking null.
                dateParking = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                isFromAdapter = "";
                mService.stop();
            }

            SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy hh:mm aa");
            String dateParkingAfter = format1.format(dateParking);
            String current = format1.format(cal.getTime());

            if (mStringBusinessTitle == null || mStringBusinessTitle.equalsIgnoreCase("null") || mStringBusinessTitle.equalsIgnoreCase("")) {
                mStringBusinessTitle = getResources().getString(R.string.str_notavailable);
            }
            if (mStringLocationName == null || mStringLocationName.equalsIgnoreCase("null") || mStringLocationName.equalsIgnoreCase("")) {
                mStringLocationName = getResources().getString(R.string.str_notavailable);
            }
            if (mStringRcptNo == null || mStringRcptNo.equalsIgnoreCase("null") || mStringRcptNo.equalsIgnoreCase("")) {
                mStringRcptNo = getResources().getString(R.string.str_notavailable);
            }

            if (mStringDealTitle == null || mStringDealTitle.equalsIgnoreCase("null") || mStringDealTitle.equalsIgnoreCase("")) {
                mStringDealTitle = getResources().getString(R.string.str_notavailable);
            }
            if (mStringLocId == null || mStringLocId.equalsIgnoreCase("null") || mStringLocId.equalsIgnoreCase("")) {
                mStringLocId = getResources().getString(R.string.str_notavailable);
            }
            if (mStringVehNo == null || mStringVehNo.equalsIgnoreCase("null") || mStringVehNo.equalsIgnoreCase("")) {
                mStringVehNo = getResources().getString(R.string.str_notavailable);
            }
            if (mStringAccountId.equalsIgnoreCase("")) {
                mStringAccountId = String.valueOf(mIntAccountId);
            }
            // Account 344 prints the current time rather than the parking start, and ends with the
            // deposit note.
            if (mIntAccountId == 344)  {
                String sendToTitle;
                // Event Name & Valet Location
                sendToTitle = "\n"  + mStringBusinessTitle + ", " + mStringLocationName + "" +
                        // Date & Time
                        current + "" +
                        // Vehicle
                        mStringVehNo + "\n" +
                        mStringDealTitle + "" +
                        mStringRcptNo + "\n\n";
                byte[] dataTitle = {};
                mService.write(dataTitle);
                mService.sendMessage(sendToTitle, "");
                mService.write(data);

                // Terms & Condition
                mService.sendMessage("Note: Any Vehicle not moved the same day\nof deposit will be handed over to local\npolice station in proper condition\nwith all the locks intact\n\n\n", "");


            }else if (mIntAccountId == 152) {
                // Account 152 prints the parking start time and the fee footer.
                String sendTO = "\n"  + mStringBusinessTitle + ", " + mStringLocationName + "" + mStringRcptNo + "\n" +
                        mStringDealTitle + "" + mStringVehNo + "" + dateParkingAfter;
                System.out.print("\n" + sendTO);
                byte[] dataTitle = {};
                mService.write(dataTitle);
                mService.sendMessage(sendTO, "");
                mService.write(data);
                mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 200\n\n\n", "");
                mService.write(dataFeed);
            } else {
                // The default layout prints the location id and both the current time and the
                // start time.
                String sendTO = "\n" + mStringBusinessTitle + ", "
                        + mStringLocationName + "" +
                        // Date & Time
                        current +
                        "" + mStringRcptNo + "\n"
                        + mStringDealTitle + ""
                        + mStringVehNo +
                        "" + mStringLocId + ""
                        + dateParkingAfter;
                System.out.print("\n" + sendTO);
                byte[] dataTitle = {};
                mService.write(dataTitle);
                mService.sendMessage(sendTO, "");
                mService.write(data);
                Log.e("PassesFrag", "Inside printTextAfterQr" + mStringAccountId);
                // Terms & Condition
                mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 100", "");
                mService.sendMessage("\n\n", "");
            }

            // The stop is posted on a Handler created here, 1500 ms after the writes above.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mService.stop();
                    isFromAdapter = "";
                }
            }, 1500);

        } catch (Exception e) {
            e.printStackTrace();
            mService.stop();
            isFromAdapter = "";
        }
    }

    /**
     * Shown on a 401 or on an authorization-denied message. Yes clears the entire main preference
     * file, which removes the session, and opens the login screen with BUYRQUESTCODE. No only
     * closes the dialog.
     */
    public void alertUnauthorizedUser() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
        builder.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        sharedpreference.getBoolean("pref_isLoginwithFB", false);
                        final SharedPreferences.Editor editor = sharedpreference.edit();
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
     * Flat reprint for non-parking categories: title, then business, current time, receipt, deal,
     * vehicle, start time, quantity and amount. Missing text fields print as not available and a
     * missing amount as 0. The message is also sent to callLogAPI, and the service stops 1500 ms
     * later.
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
        String inputEndDates = mStringParkingStartTime;
        final SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
        try {
            inputEndDate = inputFormatter.parse(inputEndDates);
        } catch (final ParseException e) {
            e.printStackTrace();
            isFromAdapter = "";
        }
        final SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM dd,yyyy hh:mm aa");
        // An unparsable start time prints an empty IN D&T line rather than stopping the print.
        final String StartTimeFinal = inputEndDate != null ? outputFormatter.format(inputEndDate) : "";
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
        System.out.print("\n" + message);
        mService.sendMessage(message, "GBK");
        String message2 = "Facility at Owner's Risk.\nLost Tic Fee Rs 100\n\n\n";
        mService.sendMessage(message2, "GBK");
        mService.write(center);
        mService.write(cc);

        Log.e("PassesFrag", "Inside RePrint");
        final boolean isEmailPrint = true;
        final boolean isManualPrint = true;
        GlobalMethods.callLogAPI(userID, isEmailPrint, isManualPrint, "Exit/Validate Pass Print", "Message to be Printed Flat", message);

        stopBlueToothService();
    }

    /**
     * Defers the stop by 1500 ms on a new Handler instead of stopping at once.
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
     * Prints the valet receipt from the mPrinting fields. IN D&T is the stored start time and both
     * D&T and OUT D&T are the current time. The message is logged through callLogAPI and the
     * service stops 1500 ms later. Any exception stops the service at once.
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
     * Shows the payment-method sheet. For a cash-enabled pass under a business admin, cash is
     * visible and preselected; otherwise PayU is preselected and cash is hidden. OK closes the
     * sheet and opens the tax summary. The choice is read later by continueToBuy through
     * mRadioGroupPayment.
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
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mBottomSheetDialog.dismiss();
                openTaxInformationDialog();
                mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        mBottomSheetDialog.setContentView(paymentOptionBottomSheet);
        mDialogBehavior = BottomSheetBehavior
                .from((View) paymentOptionBottomSheet.getParent());
        mBottomSheetDialog.show();
        // The dismiss listener sets the field to null, so nothing that runs after a dismissal may
        // use mBottomSheetDialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Shows the charge summary for mStrExtraAmountPaid. Each GST is amount times rate divided by
     * 100, and the total is both taxes plus the additional charge plus the amount. Example: 100 at
     * 9% and 9% with a fee of 10 gives 9.0 + 9.0 + 10 + 100 = 128.0. Save stores the total and
     * continues.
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

        if (mBooleanIsDisplayPayByCash) {
            // Cash-enabled passes carry no additional charge, for any role.
            mIntAdditionalCharges = 0;
        }


        // mStrExtraAmountPaid must hold a number, as set from ParkingBalance; empty text makes
        // parseDouble throw here.
        final double intRate = Double.parseDouble(mStrExtraAmountPaid);
        final double intTCGST = (intRate * mIntCGST) / 100;
        final double intTSGST = (intRate * mIntSGST) / 100;
        final double intTotalAmount = intTCGST + intTSGST + mIntAdditionalCharges + intRate;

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

                // The field now holds the tax-inclusive total, and every later payment step
                // charges this amount.
                mStrExtraAmountPaid = String.valueOf(intTotalAmount);

                Boolean isBizAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                // Business admins with payment links enabled get the link sheet; every other user
                // goes straight to continueToBuy.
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
     * Option sheet for business admins with payment links. The link option is shown, PayU and
     * Paytm are hidden, and cash is offered only for cash-enabled passes. Choosing the link needs
     * a 10-digit mobile from callExitParking's isFrom and creates a Razorpay link; any other
     * choice goes to continueToBuy.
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
                mBottomSheetDialog.dismiss();
                if (rbtnByPaytmLink.isChecked()) {
                    // Example: "" fails the empty check and "98765" fails the length check; only
                    // exactly 10 characters pass.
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

    /**
     * Starts the chosen payment. Cash on a cash-enabled pass under a business admin creates a
     * transaction id and runs getBuyDeals with a 20 s watchdog. PayU and Paytm need a stored
     * mobile, a stored email and a positive amount. PayU asks the server for hashes and Paytm for
     * a checksum. Missing profile data opens a prompt to edit the profile, and a zero amount does
     * nothing.
     */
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
                // Any button other than PayU, including the Paytm option, goes to the Paytm
                // branch.
                if (mRadioGroupPayment.getCheckedRadioButtonId() == mRadioButtonPaymentByPayUBiz.getId()) {
                    userMobIleNo = sharedpreference.getString("pref_user_mobile_no", "");
                    if (userMobIleNo != null && !userMobIleNo.equals("")) {
                        System.out.println("Payment By PayuMoney");
                        mStringPaymentMode = "PayuMoney";
                        initTransactionId();
                        boolean isCharged = false;
                        // parseFloat throws on non-numeric text, and the outer catch only logs it.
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
                                // The email comes from the Facebook-login preferences when that
                                // login was used, otherwise from the regular profile.
                                mStringPayuBizUserCredentials = mStringPayuBizMerchantKey + ":" + userEmail;
                                // Example: an event name " City Mall " becomes "CityMall" once
                                // trimmed and stripped of spaces.
                                String productInfo = mStringExitParkingEventName.trim().replace(" ", "");
                                productInfo = productInfo.trim();
                                mPaymentParams.setKey(mStringPayuBizMerchantKey);
                                // Example: 128.0 becomes "128.00". Locale.US keeps the decimal
                                // separator a dot in every device locale.
                                mPaymentParams.setAmount(String.format(Locale.US, "%.2f", totalPrice));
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

    /**
     * Example: user 42 and deal 7 at epoch second 1000 give BPN_42_7_1000. The division turns
     * milliseconds into whole seconds.
     */
    private void initTransactionId() {
        String userId = sharedpreference.getString("pref_user_UID", "");
        Calendar calendar;
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        mStringTransactionIdRandom = "BPN_" + userId + "_" + mStringDealID + "_" + (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Both terms are joined as text, not added. Example: draws 41 and 5 give "" + 420000 + 5,
     * which is "4200005". The Random is seeded with the current millisecond.
     */
    private void initOrderId() {
        final Random r = new Random(System.currentTimeMillis());
        orderId = "" + (1 + r.nextInt(10000)) * 10000 + r.nextInt(10000);
    }

    private void initCustomerId() {
        final Random r = new Random(System.currentTimeMillis());
        customerId = "" + (1 + r.nextInt(10000)) * 10000 + r.nextInt(10000);
    }

    /**
     * Example: ("amount", "128.00") gives "amount=128.00&". generateHashFromServer removes the
     * final '&'.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Starts PayU's payment screen through the activity with request code 100, the code
     * onActivityResult checks for the PayU result, and passes along the config, the parameters and
     * the hashes.
     */
    public void launchSdkUI(PayuHashes payuHashes) {
        Intent intent = new Intent(mActivity, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);
        mActivity.startActivityForResult(intent, 100);
    }

    /**
     * Joins the payment fields, the salt and the credentials into key=value& pairs in a fixed
     * order. Null email, name and udf fields are sent empty, and null credentials as "default".
     * The trailing '&' is dropped and the string becomes the query of generateSHA5PayuMoney's
     * request, where spaces become %20.
     */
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

        // Example: "key=k&amount=1.00&" becomes "key=k&amount=1.00".
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // lets make an api call
        if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
            GlobalMethods.isNetworkConnection(mActivity);
        } else {
            generateSHA5PayuMoneyAsync = new generateSHA5PayuMoney(mPaymentParams, postParams);
            generateSHA5PayuMoneyAsync.execute((Void) null, (Void) null, (Void) null);
        }
    }

    /**
     * mHandler2 calls this once the printer is connected, to print the exit receipt.
     */
    private void printReceipt2() {
        printParking();
    }

    /**
     * Prints the exit receipt after payment. The elapsed time since the start is split into days,
     * hours and minutes, which are only logged; the Hours line uses the server's TotalParkingTime.
     * The location line is left out when mStringAccountId is "160". The service stops 1500 ms
     * later.
     */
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
                // If parsing fails d1 stays null, the formatting below throws, and the outer catch
                // stops the service.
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
            // Example: 90,061,000 ms is 1 day (86,400,000); the 3,661,000 left is 1 hour, and the
            // 61,000 left after that is 1 minute.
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

    /**
     * Lets an adapter force a redraw of the unvalidated list; that adapter must already exist.
     */
    public void notifyData(){
        unValidatedPassesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the no-passes text. The list view loaders instead attach mtvEmptylist as the
     * ListView's empty view.
     */
    public void showNoDataText() {
        mtvEmptylist.setVisibility(View.VISIBLE);
        mtvEmptylist.setText(getString(R.string.fragment_passes_screen_str_no_passfound));
    }

    public void hideNoDataText() {
        mtvEmptylist.setVisibility(View.GONE);
    }


    /**
     * Requests one page of unvalidated passes with the bearer token, the offset, the limit, the
     * user and the venue. A 200 body goes to setUpUnValidatedPassesData, and a 401 opens the
     * logout dialog. Other codes and network failures show the empty text and log the error. The
     * progress dialog closes on every path.
     */
    private void getUnValidatedPasses() {
        GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
        apiService.getUnValidatedPasses("Bearer " + userToken, "", mOffset, limit, userID, "", venueId)
                .enqueue(new retrofit2.Callback<PassesBaseResponse>() {
                    @Override
                    public void onResponse(Call<PassesBaseResponse> call, Response<PassesBaseResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            setUpUnValidatedPassesData(response.body());
                        } else if (response.code() == 401) {
                            alertUnauthorizedUser();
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

    /**
     * Below method is used to set unvalidated passes data in list....
     *
     * @param baseResponse
     */
    private void setUpUnValidatedPassesData(PassesBaseResponse baseResponse) {
        // Shows the coach prompts on the first visit, removes the loading footer and appends the
        // page. A footer is added again while mOffset <= total; otherwise the list is marked last.
        // Example: with a total of 25, pages load at offsets 0, 10 and 20, and the empty answer at
        // 30 ends the list.
        if (baseResponse != null) {
            // Validate overlay should be shown or not.
            boolean overlayShown = sharedpreference.getBoolean("pref_isFirstTimePasses", false);
            if(!overlayShown)
                setOverlayForUnvalidated();

            GlobalMethods.callLogAPI(userID, true, true, "Get UnValidated Passes", "API called successfully", "Get Passes API called successfully");
            unValidatedPassesAdapter.removeLoadingFooter();
            isLoading = false;
            if (baseResponse.getPasses() != null && baseResponse.getPasses().size() > 0) {
                hideNoDataText();
                // Extract passes count
                TOTAL_UNVALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                unValidatedPassesAdapter.addAll(baseResponse.getPasses());
                mTvCount.setText(getString(R.string.unvalidated_passes) + TOTAL_UNVALIDATED_PASSES);
            }
            if (mOffset <= TOTAL_UNVALIDATED_PASSES) {
                unValidatedPassesAdapter.addLoadingFooter();
            } else isLastPage = true;
        } else {
            showNoDataText();
            mTvCount.setText(getString(R.string.unvalidated_passes) + "0");
            GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
            GlobalMethods.callLogAPI(userID, false, true, "Get UnValidated Passes", "API failed", "Server error message is An error has occurred.");
        }
    }

    /**
     * Below method is used to get validated passes data
     */
    private void getValidatedPasses() {
        // Same request and error handling as getUnValidatedPasses, but against the validated
        // endpoint.
        GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
        apiService.getValidatedPasses("Bearer " + userToken,
                "", mOffset, limit, userID, "", venueId).enqueue(new Callback<PassesBaseResponse>() {
            @Override
            public void onResponse(Call<PassesBaseResponse> call, Response<PassesBaseResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    setUpValidatedPassesData(response.body());
                } else if (response.code() == 401) {
                    alertUnauthorizedUser();
                } else {
                    showNoDataText();
                    GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
                    GlobalMethods.callLogAPI(userID, false, true, "Get Validated Passes", "API failed", "Server error message is An error has occurred. Code " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<PassesBaseResponse> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Get Validated Passes", "API failed", "Server error message is An error has occurred. " + t.getMessage());
                t.printStackTrace();
                showNoDataText();
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Below method is used to set validated passes data in list....
     *
     * @param baseResponse
     */
    private void setUpValidatedPassesData(PassesBaseResponse baseResponse) {
        // Same as the unvalidated set-up, without the coach prompts.
        if (baseResponse != null) {
            GlobalMethods.callLogAPI(userID, true, true, "Get Validated Passes", "API called successfully", "Get Passes API called successfully");
            validatedPassesAdapter.removeLoadingFooter();
            isLoading = false;
            if (baseResponse.getPasses() != null && baseResponse.getPasses().size() > 0) {
                hideNoDataText();
                TOTAL_VALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                validatedPassesAdapter.addAll(baseResponse.getPasses());
                mTvCount.setText(getString(R.string.validated_passes) + TOTAL_VALIDATED_PASSES);
            }
            if (mOffset <= TOTAL_VALIDATED_PASSES) {
                validatedPassesAdapter.addLoadingFooter();
            } else isLastPage = true;
        } else {
            mTvCount.setText(getString(R.string.validated_passes) + "0");
            showNoDataText();
            GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
            GlobalMethods.callLogAPI(userID, false, true, "Get Validated Passes", "API failed", "Server error message is An error has occurred.");
        }
    }

    /**
     * Below method is used to get valet passes
     */
    private void getValetPasses() {
        GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_valet_passes));
        // One endpoint serves both valet tabs. The type is "unvalidate" for tab 1 and "validate"
        // otherwise. This call takes limit before offset.
        String type = isFromTab.equals("1") ? "unvalidate" : "validate";
        apiService.getValetPasses("Bearer " + userToken,
                userID, limit, mOffset, type).enqueue(new Callback<PassesBaseResponse>() {
            @Override
            public void onResponse(Call<PassesBaseResponse> call, Response<PassesBaseResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    setUpValetPassesData(response.body());
                } else if (response.code() == 401) {
                    alertUnauthorizedUser();
                } else {
                    showNoDataText();
                    GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
                    GlobalMethods.callLogAPI(userID, false, true, "Get Valet Passes", "API failed", "Server error message is An error has occurred. Code " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<PassesBaseResponse> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Get Valet Passes", "API failed", "Server error message is An error has occurred. " + t.getMessage());
                t.printStackTrace();
                showNoDataText();
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Below method is used to set valet passes data in list....
     *
     * @param baseResponse
     */
    private void setUpValetPassesData(PassesBaseResponse baseResponse) {
        // Chooses the adapter, the total and the label by isFromTab. Tab 1 uses the valet
        // unvalidated adapter and total; any other tab uses the valet validated ones with the
        // validated label.
        if (baseResponse != null) {
            if (isFromTab.equals("1")) {
                GlobalMethods.callLogAPI(userID, true, true, "Get Valet UnValidated Passes", "API called successfully", "Get Passes API called successfully");
                valetUnValidatedPassesAdapter.removeLoadingFooter();
            } else {
                GlobalMethods.callLogAPI(userID, true, true, "Get Valet Validated Passes", "API called successfully", "Get Passes API called successfully");
                valetValidatedPassesAdapter.removeLoadingFooter();
            }
            isLoading = false;
            if (baseResponse.getPasses() != null && baseResponse.getPasses().size() > 0) {
                hideNoDataText();
                if (isFromTab.equals("1")) {
                    TOTAL_VALET_UNVALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                    valetUnValidatedPassesAdapter.addAll(baseResponse.getPasses());
                    mTvCount.setText(getString(R.string.valet_passes) + TOTAL_VALET_UNVALIDATED_PASSES);
                } else {
                    TOTAL_VALET_VALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                    valetValidatedPassesAdapter.addAll(baseResponse.getPasses());
                    mTvCount.setText(getString(R.string.validated_passes) + TOTAL_VALET_VALIDATED_PASSES);
                }
            }
            // A tab other than 1 or 2 also marks the last page here.
            if (isFromTab.equals("1") && mOffset <= TOTAL_VALET_UNVALIDATED_PASSES) {
                valetUnValidatedPassesAdapter.addLoadingFooter();
            } else if (isFromTab.equals("2") && mOffset <= TOTAL_VALET_VALIDATED_PASSES) {
                valetValidatedPassesAdapter.addLoadingFooter();
            } else isLastPage = true;
        } else {
            showNoDataText();
            if (isFromTab.equals("1")) {
                mTvCount.setText(getString(R.string.valet_passes) + "0");
                GlobalMethods.callLogAPI(userID, false, true, "Get Valet UnValidated Passes", "API failed", "Server error message is An error has occurred.");
            } else {
                mTvCount.setText(getString(R.string.validated_passes) + "0");
                GlobalMethods.callLogAPI(userID, false, true, "Get Valet Validated Passes", "API failed", "Server error message is An error has occurred.");
            }
            GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
        }
    }

    /**
     * Validates the given pass in the background.
     *
     * @param keyCode
     * @param validateType
     * @param position
     * @param mobileNum
     * @param id
     */
    public void validatePass(String keyCode, int validateType, int position, String mobileNum, int id) {
        // Starts a validatePass task. position is the row removed on success, and id is the pass
        // id in the URL.
        new validatePass(keyCode, validateType, position, mobileNum, id).execute(null, null, null);
    }

    /**
     * Cancels the given pass in the background.
     *
     * @param position
     * @param passesId
     */
    public void cancelPass(final int position, final String passesId) {
        // Starts the cancel task; position is the row in the unvalidated adapter that is removed
        // on success.
        new parkingCancelWebSerivce(position, passesId).execute(null, null, null);
    }

    /**
     * Below method create payment link....
     */
    private void createPayTMPaymentLink() {
        // Builds an INVOICE payment-link request for mStrExtraAmountPaid, with a new order id as
        // the invoice id, the exit mobile as the contact and an expiry from GlobalMethods. It then
        // asks the server to sign it.
        try {
            PaymentCheckSumRequest checkSumRequest = new PaymentCheckSumRequest();
            checkSumRequest.setMid(mStringPaytmMerchantId);
            checkSumRequest.setLinkType("INVOICE");
            checkSumRequest.setLinkName("ParkingApp");
            checkSumRequest.setLinkDescription("Parking Fees");
            checkSumRequest.setAmount(mStrExtraAmountPaid);
            checkSumRequest.setSendSms("true");
            checkSumRequest.setStatusCallbackUrl("https://payments.example/api/getVerifyChecksumForLink");
            initOrderId(); // Invoice id
            checkSumRequest.setInvoiceId(orderId);
            checkSumRequest.setExpiryDate(GlobalMethods.getTimeIn24HrsFormat());
            CustomerContact customerContact = new CustomerContact();
            customerContact.setCustomerMobile(mStringExitParkingMobileNo);
            checkSumRequest.setCustomerContact(customerContact);

            getCheckSumForPayTM(checkSumRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get Checksum from server...
     *
     * @param checkSumRequest
     */
    private void getCheckSumForPayTM(final PaymentCheckSumRequest checkSumRequest) {
        // Posts the request to the app server for a checksum. On success CHECKSUMHASH is passed to
        // createPaymentLink and the progress stays open for that call. On any failure the progress
        // closes and the error is logged.
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.getCheckSumForPayTM(checkSumRequest).enqueue(new Callback<GetCheckSumResponse>() {
            @Override
            public void onResponse(Call<GetCheckSumResponse> call, Response<GetCheckSumResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        Log.e("Get CheckSum", "Response: " + new Gson().toJson(response.body()));
                        createPaymentLink(response.body().getCHECKSUMHASH());

                        GlobalMethods.callLogAPI(userID, true, true, "Create CheckSum Exit Park",
                                "API called successfully", "API called successfully");
                    } else {
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(userID, false, true, "Create CheckSum Exit Park",
                                "API failed", "API failed null response");
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(userID, false, true, "Create CheckSum Exit Park",
                            "API failed", "API failed error code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetCheckSumResponse> call, Throwable t) {
                Log.e("Get CheckSum", "Error: " + t.getMessage());
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userID, false, true, "Create CheckSum Exit Park",
                        "API failed", "API failed error " + t.getMessage());
            }
        });
    }

    /**
     * Create Payment link by using checksum response...
     *
     * @param checkSum
     */
    private void createPaymentLink(String checkSum) {
        // Parses the checksum string as JSON and posts that object to the Paytm link endpoint, so
        // the checksum string must itself be the full request body. Result code "200" with status
        // SUCCESS records the mode, saves the invoice id and restarts polling; the progress stays
        // open until the poll shows an alert.
        RequestHead requestHead = new RequestHead();
        requestHead.setTokenType("AES");
        requestHead.setSignature(checkSum);

        PaymentLinkRequest request =  new Gson().fromJson(checkSum, PaymentLinkRequest.class);
        
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(checkSum).getAsJsonObject();

        apiService.createPaymentLink("https://securegw.paytm.in/link/create", jsonObject).enqueue(new Callback<PaymentLinkResponse>() {
            @Override
            public void onResponse(Call<PaymentLinkResponse> call, Response<PaymentLinkResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        PaymentLinkResponse linkResponse = response.body();
                        Log.e("Create Link", "Response: " + new Gson().toJson(linkResponse));
                        Log.e("Create Link", "Result Code: " + linkResponse.getBody().getResultInfo().getResultCode());
                        Log.e("Create Link", "Result Msg: " + linkResponse.getBody().getResultInfo().getResultMessage());
                        GlobalMethods.showToast(getActivity(), linkResponse.getBody().getResultInfo().getResultMessage());
                        if ("200".equals(linkResponse.getBody().getResultInfo().getResultCode())
                                && "SUCCESS".equalsIgnoreCase(linkResponse.getBody().getResultInfo().getResultStatus())) {
                            mStringPaymentMode = getString(R.string.paytm_payment_link);
                            sendInvoiceIdToServer();
                            timer.cancel();
                            timer = new Timer();
                            startTimerToGetResponse();

                            GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                                    "API called successfully", "API called successfully");
                        } else {
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                                    "API failed", "API failed Error " + linkResponse.getBody().getResultInfo().getResultMessage());
                        }
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                            "API failed", "API failed Error Code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<PaymentLinkResponse> call, Throwable t) {
                Log.e("Create Link", "Error: " + t.getMessage());
                GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                        "API failed", "API failed error " + t.getMessage());
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Update payment link Invoice id into server...
     */
    private void sendInvoiceIdToServer() {
        // Saves orderId on the server against passesID. A body of "Done" counts as success. The
        // outcome is only logged, and polling goes on either way.
        apiService.saveInvoiceId(passesID, orderId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if(!TextUtils.isEmpty(response.body()) && "Done".equalsIgnoreCase(response.body())) {
                        GlobalMethods.callLogAPI(userID, true, true, "Update Invoice Id",
                                "API called successfully", "API called successfully");
                    } else {
                        GlobalMethods.callLogAPI(userID, false, true, "Update Invoice Id",
                                "API failed", "API failed null response");
                    }
                } else {
                    GlobalMethods.callLogAPI(userID, false, true, "Update Invoice Id",
                            "API failed", "API failed Error Code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Update Invoice Id",
                        "API failed", "API failed Error: " + t.getMessage());
            }
        });
    }

    private void startTimerToGetResponse() {
        // Polls every 10 s, the first time 10 s after scheduling, on the timer's own thread. A
        // paymentLinkCompany other than "RazorPay" or "Paytm" makes each tick do nothing.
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

    /**
     * Below method call payment link response from paytm...
     */
    private void getPaymentLinkTransResponse() {
        // Reads a plain-text status for orderId. "Txn Success" stops polling and reports success.
        // "Txn not done" waits for the next tick. Any other text, an empty body, an error code or
        // a network failure stops polling and reports failure.
        apiService.getLinkTransStatus(orderId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {
                        if ("Txn Success".equalsIgnoreCase(response.body())) {
                            timer.cancel();

                            showAlert(getActivity(), getString(R.string.payment_successful));
                            GlobalMethods.callLogAPI(userID, true, true, "Get Link Payment Trans Status Exit Park",
                                    "API called successfully", "" + response.body());
                        } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                            Log.e("PassesFrag", "Trans Status: " + response.body());
                        } else {
                            timer.cancel();

                            showAlert(getActivity(), getString(R.string.payment_failed));
                            GlobalMethods.callLogAPI(userID, true, true, "Get Link Payment Trans Status Exit Park",
                                    "API called successfully", "" + response.body());
                        }
                    } else {
                        // The timer is cancelled on this path and the two below as well, so no
                        // further tick raises another alert.
                        timer.cancel();
                        GlobalMethods.callLogAPI(userID, false, true, "Get Link Payment Trans Status Exit Park",
                                "API failed", "API failed null response");
                        showAlert(getActivity(), getString(R.string.payment_failed));
                    }
                } else {
                    timer.cancel();
                    GlobalMethods.callLogAPI(userID, false, true, "Get Link Payment Trans Status Exit Park",
                            "API failed", "API failed Error Code " + response.code());
                    showAlert(getActivity(), getString(R.string.payment_failed));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                timer.cancel();
                GlobalMethods.callLogAPI(userID, false, true, "Get Link Payment Trans Status Exit Park",
                        "API failed", "API failed Error: " + t.getMessage());
                showAlert(getActivity(), getString(R.string.payment_failed));
            }
        });
    }

    /**
     * Show Alert...
     *
     * @param message
     */
    private void showAlert(Activity activity, final String message) {
        // Closes the progress and shows an alert that cannot be cancelled. OK clears
        // keepProgressBarAlive. When the message is the success string, orderId becomes the
        // transaction id and getBuyDeals validates the pass, so success is recognised only by this
        // exact text.
        GlobalMethods.dismissProgress();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                    keepProgressBarAlive = false;
                    if (getString(R.string.payment_successful).equals(message)) {
                        mStringPaymentTransactionId = orderId;
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Creates a Razorpay payment link with Basic auth for the tax-inclusive amount in paise, a new
     * order id as the reference, and the exit mobile with +91, with SMS and email notices and
     * reminders turned on. A "Created" status keeps the progress flag set, takes orderId from the
     * link id, saves it and restarts polling.
     */
    private void createRazorPayPaymentLink() {
        String users_credentials = "RAZORPAY_KEY_ID:RAZORPAY_KEY_SECRET";
        String basic_auth = "Basic " + Base64.encodeToString(users_credentials.getBytes(), Base64.NO_WRAP);
        paymentLinkCompany = "RazorPay";

        // Razorpay expects the amount in paise
        int amountinRupee = (int) (Double.parseDouble(mStrExtraAmountPaid) * 100.0);

        RazorPaymentLinkRequest paymentLinkRequest = new RazorPaymentLinkRequest();
        paymentLinkRequest.setAmount(amountinRupee);
        paymentLinkRequest.setCurrency("INR");
        paymentLinkRequest.setExpireBy(GlobalMethods.getTimeStamp(31));
        initOrderId();
        paymentLinkRequest.setReferenceId(orderId);
        paymentLinkRequest.setDescription("Payment for parking");

        Customer customer = new Customer();
        customer.setName("ParkPass");
        customer.setContact("+91" + mStringExitParkingMobileNo);
        customer.setEmail("");
        paymentLinkRequest.setCustomer(customer);

        Notify notify = new Notify();
        notify.setEmail(true);
        notify.setSms(true);
        paymentLinkRequest.setNotify(notify);

        paymentLinkRequest.setReminderEnable(true);
        Log.e("Create Razor Pay Link", "Json: " + new Gson().toJson(paymentLinkRequest));

        GlobalMethods.showProgress(getActivity(), "Loading...");
        Call<RazorPaymentLinkRequest> call = apiService.createRazorPayPaymentLink("https://api.razorpay.com/v1/payment_links", basic_auth, paymentLinkRequest);
        call.enqueue(new Callback<RazorPaymentLinkRequest>() {
            @Override
            public void onResponse(Call<RazorPaymentLinkRequest> call, Response<RazorPaymentLinkRequest> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        RazorPaymentLinkRequest paymentLinkResponse = response.body();
                        Log.e("Create Link", "Response: " + new Gson().toJson(paymentLinkResponse));
                        if ("Created".equalsIgnoreCase(paymentLinkResponse.getStatus())) {
                            keepProgressBarAlive = true;
                            GlobalMethods.showToast(getActivity(), "Payment link created successfully");
                            GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API called successfully", "API called successfully");
                            // Example: a link id "plink_Abc" gives orderId "Abc", which is the id
                            // the status call then uses.
                            orderId = paymentLinkResponse.getId().split("_")[1];
                            mStringPaymentMode = getString(R.string.razor_pay_payment_link);
                            sendInvoiceIdToServer();
                            timer.cancel();
                            timer = new Timer();
                            startTimerToGetResponse();
                        } else {
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API failed", "API failed Error " + paymentLinkResponse.getStatus());
                        }
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API failed", "API failed Error Code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RazorPaymentLinkRequest> call, Throwable t) {
                Log.e("Create Link", "Error: " + t.getMessage());
                GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API failed", "API failed error " + t.getMessage());
                GlobalMethods.dismissProgress();
            }
        });

    }

    // Razor Pay Transaction Status
    private void getRazorPayPaymentLinkTransResponse() {

        // "captured" or "authorized" counts as paid, and "Txn not done" waits for the next tick.
        // Every other result stops polling and shows the failure alert, as in the Paytm poll.
        Call<String> call = apiService.getRazorPayPaymentLinkTransStatus(this.orderId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {
                        if ("captured".equalsIgnoreCase(response.body()) || "authorized".equalsIgnoreCase(response.body())) {
                            timer.cancel();
                            showAlert(getActivity(), getString(R.string.payment_successful));
                            GlobalMethods.callLogAPI(userID, true, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API called successfully", "" + response.body());
                        } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                            Log.e("DDSA", "Trans Status: " + response.body());
                        } else {
                            timer.cancel();
                            showAlert(getActivity(), getString(R.string.payment_failed));
                            GlobalMethods.callLogAPI(userID, true, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API called successfully", "" + response.body());
                        }
                    } else {
                        timer.cancel();
                        GlobalMethods.callLogAPI(userID, false, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API failed", "API failed null response");
                        showAlert(getActivity(), getString(R.string.payment_failed));
                    }
                } else {
                    timer.cancel();
                    GlobalMethods.callLogAPI(userID, false, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API failed", "API failed Error Code " + response.code());
                    showAlert(getActivity(), getString(R.string.payment_failed));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                timer.cancel();
                GlobalMethods.callLogAPI(userID, false, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API failed", "API failed Error: " + t.getMessage());
                showAlert(getActivity(), getString(R.string.payment_failed));
            }
        });

    }

    /**
     * Posts an empty JSON body to the pass's CancelPass endpoint. When isSuccess is "true" the row
     * leaves the unvalidated adapter and the count shows the filtered list size. Other answers
     * show a toast, unparsable ones are only logged, and an empty response shows nothing.
     */
    class parkingCancelWebSerivce extends AsyncTask<Void, Void, String> {

        String passesIdForCancel = "";
        int position;

        public parkingCancelWebSerivce(int position, String passesId) {
            this.passesIdForCancel = passesId;
            this.position = position;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObj = new JSONObject();
            final String mStrCancelURL = "https://passes.example/api/passes/" + passesIdForCancel +
                    "/CancelPass";
            GlobalMethods.Print("Parking cancel Url: " + mStrCancelURL);
            return Function.performPostCall(mStrCancelURL, mJsonObj);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), "Cancelling...");
        }

        @Override
        protected void onPostExecute(String mStrResponse) {
            super.onPostExecute(mStrResponse);
            GlobalMethods.dismissProgress();
            if (mStrResponse != null && !mStrResponse.equals("")) {
                System.out.println("Cancel api: " + mStrResponse);
                try {
                    final JSONObject jsonObject = new JSONObject(mStrResponse);
                    if (jsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        unValidatedPassesAdapter.removeItem(position);
                        mTvCount.setText(getString(R.string.unvalidated_passes) + unValidatedPassesAdapter.getFilterPassesList().size());
                        GlobalMethods.showToast(getActivity(), "Your pass is successfully cancelled");
                    } else {
                        GlobalMethods.showToast(getActivity(), getResources().getString(R.string.str_something_went_wrong));
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }
    }

    /**
     * Validates a pass through validatepassandsplit, sending the key code, mobile, city, user and
     * selected gate in the query and the bearer token as auth. A Message field means failure:
     * authorization denial logs the user out, and the expired-QR text shows an expiry toast.
     * Without a Message the row leaves the matching unvalidated adapter.
     */
    class validatePass extends AsyncTask<Void, Void, String> {

        String mStringKeyCode = "";
        String mStringCurrentTime = "";
        String gateId = "";
        int validateType = 0, mPosition = 0;
        String mobileNum = "";
        int passId;

        public validatePass(String keyCode, int validateType, int position, String mobileNum, int id) {
            GlobalMethods.hide_keyboard(getActivity());
            this.mStringKeyCode = keyCode;
            this.validateType = validateType;
            Date currentTime = new Date();
            // The current time is read when the task is built, before it runs.
            this.mStringCurrentTime = formDate.format(currentTime);
            this.mPosition = position;
            this.mobileNum = mobileNum;
            this.passId = id;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObj = new JSONObject();
            // The selected gate is read on the worker thread when the request is built.
            gateId = sharedpreference.getString("pref_selected_gate_id", "");
            String mStrURL = "https://passes.example/api/passes/" + passId +
                    "/validatepassandsplit?KeyCode=" + mStringKeyCode + "&PUMobileNo=" + mobileNum +
                    "&PUCity=" + mStringCity + "&UserId=" + userID + "&GateId=" + gateId;

            String mStrResponse = Function.performPostCallWithAutho(mStrURL, mJsonObj, userToken);
            System.out.println("validatePasse URL : " + mStrURL);
            return mStrResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.deal_validate_screen_validating_passes));
        }

        @Override
        protected void onPostExecute(String mStrResponse) {
            super.onPostExecute(mStrResponse);
            System.out.println("validatePasse Response : " + mStrResponse);
            GlobalMethods.dismissProgress();

            if (mStrResponse != null && !mStrResponse.equals("")) {
                try {
                    final JSONObject jsonObject = new JSONObject(mStrResponse);
                    if (!jsonObject.isNull("Message")) {
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "Authorization has been denied for this request.", "Authorization has been denied for this request.");
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            GlobalMethods.showToast(getActivity(), "An error has occurred. Please try again.");
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            GlobalMethods.showToast(getActivity(), "An error has occurred. Please try again.");
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        } else if (jsonObject.getString("Message").equals(getString(R.string.qr_code_expired))) {
                            GlobalMethods.showToast(getActivity(), getString(R.string.ur_appointment_expired));
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        }
                    } else {
                        if (jsonObject.has("IsPrinting") && jsonObject.getBoolean("IsPrinting") && !jsonObject.getBoolean("ISSuperAdmin")) {
                            jsonObject.getBoolean("ISBusinAdmin");
                        }
                        // The row is removed from the valet adapter for valet users and from the
                        // regular unvalidated adapter for everyone else.
                        if (isValet) {
                            GlobalMethods.callLogAPI(userID, true, true, "Validate Valet Pass", "Pass validated successfully.", "Pass validated successfully.");
                            valetUnValidatedPassesAdapter.removeItem(mPosition);
                            mTvCount.setText(getString(R.string.valet_passes) + valetUnValidatedPassesAdapter.getFilterPassesList().size());
                        } else {
                            GlobalMethods.callLogAPI(userID, true, true, "Validate Pass", "Pass validated successfully.", "Pass validated successfully.");
                            unValidatedPassesAdapter.removeItem(mPosition);
                            mTvCount.setText(getString(R.string.unvalidated_passes) + unValidatedPassesAdapter.getFilterPassesList().size());
                        }
                        GlobalMethods.showToast(mActivity, getResources().getString(R.string.deal_validate_str_pass_validated));
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }
    }

    public void CallPassesAPI() {
    }

    public void callGetPassesApi() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Final step of an exit or purchase. It posts validatepassandsplitforremeningbalance with the
     * transaction id, payment mode, user and gate. On success it removes the exited row and
     * focuses the search box. For parking or valet passes with IsPrinting and an admin role it
     * connects a BluetoothService bound to mHandler2, which prints when connected.
     */
    class getBuyDeals extends AsyncTask<Void, Void, String> {

        String mStringUserToken = "", mStringUserID = "", gateId = "";

        public getBuyDeals() {

            // The token is read again only when it is null; an empty token is kept as it is.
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
            // Paytm payments send the id from checksum verification; every other mode sends
            // mStringPaymentTransactionId.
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
            if (mStringResult != null && !mStringResult.equals("")) {

                System.out.println("parkingValidate" + mStringResult);
                try {
                    JSONObject mJsonObject = new JSONObject(mStringResult);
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
                        if (isValet) {
                            // Removes the row saved by callExitParking, so that position must
                            // still point at the exited pass.
                            valetUnValidatedPassesAdapter.removeItem(adapterPositionForExitParking);
                            mTvCount.setText(getString(R.string.valet_passes) + valetUnValidatedPassesAdapter.getFilterPassesList().size());
                        } else {
                            unValidatedPassesAdapter.removeItem(adapterPositionForExitParking);
                            mTvCount.setText(getString(R.string.unvalidated_passes) + unValidatedPassesAdapter.getFilterPassesList().size());
                        }
                        // The category compare ignores case and uses the value callExitParking
                        // copied from the pass.
                        if (mStringDealCategory.equalsIgnoreCase("parking") || isValet) {
                            mService = new BluetoothService(mActivity, mHandler2);

                                if (mIntIsPrinting)
                                    if (mBooleanBusinessAdmin || mBooleanSuperAdmin) {
                                        // Both requests go through the activity, so their results
                                        // arrive in the activity's onActivityResult, not in this
                                        // fragment. REQUEST_ENABLE_BT comes back from the Bluetooth
                                        // enable prompt and REQUEST_CONNECT_DEVICE from the device picker.
                                        if (!mService.isBTopen()) {
                                            Intent mIntentRequstOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE );
                                            mActivity.startActivityForResult(mIntentRequstOn, REQUEST_ENABLE_BT);
                                        } else {
                                            con_dev = mService.getDevByName();
                                            if (con_dev != null) {
                                                mService.connect(con_dev);
                                            } else {
                                                Intent serverIntent = new Intent(mActivity, DeviceListActivity.class);
                                                mActivity.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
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
            GlobalMethods.dismissProgress();
        }

    }

    /**
     * Sends the PayU parameter string as the query of the generateHash request with the bearer
     * token, with spaces turned into %20. A "Success" message fills a PayuHashes from the keys it
     * recognises, ignores unknown keys, and opens PayU through launchSdkUI. Any other message
     * stops without opening PayU.
     */
    class generateSHA5PayuMoney extends AsyncTask<Void, Void, String> {
        String mStringSha;
        PaymentParams mPaymentParams;

        public generateSHA5PayuMoney(PaymentParams mPaymentParams, String mStringSha) {
            this.mStringSha = mStringSha;
            this.mPaymentParams = mPaymentParams;

            // The token is read again when the task is built.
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
                String trimmedURL = URL.replaceAll(" ", "%20");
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
                    if (mJsonObject.getString("message").equals("Success")) {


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
     * Builds new order and customer ids and asks the server for a checksum over the merchant,
     * order, amount, WAP channel, industry type, website, callback and contact. It then starts the
     * Paytm production SDK with the same values. RESPCODE "01" leads to getVerifyCheckSumAPI; any
     * other code shows RESPMSG.
     */
    class getCheckSumOfPayTM extends AsyncTask<Void, Void, String> {

        String mStringTransactionAmount = "", mStringMobileNo = "", mStringEmail = "";

        public getCheckSumOfPayTM(String mStringEmail, String mStringMobileNo, String mStringTransactionAmount) {
            this.mStringEmail = mStringEmail;
            this.mStringMobileNo = mStringMobileNo;
            this.mStringTransactionAmount = mStringTransactionAmount;
            // Both ids are built in the constructor, so the request and the SDK order share the
            // same values.
            initOrderId();
            initCustomerId();

        }

        @Override
        protected String doInBackground(Void... params) {
            String mStringResult = "";
            try {
                JSONObject mJsonObject = new JSONObject();
                mStringResult = Function.performPostCall("https://service.example/api/getChecksum?" + "mId=" + mStringPaytmMerchantId
                        + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount
                        + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite
                        + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=" + Uri.encode(mStringEmail) + "&mobileNo="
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
                    PaytmPGService Service = PaytmPGService.getProductionService();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    // The callback is the base URL followed by orderId, the same value the
                    // checksum was computed for; the SDK order must repeat every signed value
                    // exactly.
                    paramMap.put("CALLBACK_URL", mStringCallbackURL + orderId);
                    paramMap.put("CHANNEL_ID", "WAP");
                    paramMap.put("CHECKSUMHASH", mJsonObject.getString("CHECKSUMHASH"));
                    paramMap.put("CUST_ID", customerId);
                    paramMap.put("EMAIL", mStringEmail);
                    paramMap.put("INDUSTRY_TYPE_ID", mStringIndustrialTypeID);
                    paramMap.put("MID", mStringPaytmMerchantId); // Merchant ID
                    paramMap.put("MOBILE_NO", mStringMobileNo);
                    paramMap.put("ORDER_ID", orderId);
                    paramMap.put("TXN_AMOUNT", mStringTransactionAmount);
                    paramMap.put("WEBSITE", mStringWebsite);

                    mStringcheckSum = mJsonObject.getString("CHECKSUMHASH");
                    PaytmOrder Order = new PaytmOrder(paramMap);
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
                            if (mStringStatus != null && mStringStatus.equals("01")) {
                                if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                                    GlobalMethods.isNetworkConnection(mActivity);
                                } else {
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

    /*--GetVerifyCheckSumAPI--*/
    class getVerifyCheckSumAPI extends AsyncTask<Void, Void, String> {
        /**
         * Posts the SDK's transaction fields, the pass and the user to the verification endpoint.
         * A non-empty TransactionId is kept for getBuyDeals. When isSuccess is "true", the SDK
         * TXNID becomes the payment id and getBuyDeals runs; otherwise a contact toast appears.
         */
        String mStrinOrderID, mStringTanxAmount, mStringCurrency, mStringTanxID, mStringBankTxID, mStringtxnSuccess,
                mStringResponseCode, mStringResponseMsg, mStringTxnDate, mStringGateWayName, mStringBankName,
                mStringPaymentMode, mStringHash;

        /*--Methods--*/
        public getVerifyCheckSumAPI(String mStrinOrderID, String mStringTanxAmount, String mStringCurrency,
                                    String mStringTanxID, String mStringBankTxID, String mStringtxnSuccess,
                                    String mStringResponseCode, String mStringResponseMsg, String mStringTxnDate, String mStringGateWayName,
                                    String mStringBankName, String mStringPaymentMode, String mStringHash) {
            this.mStrinOrderID = mStrinOrderID;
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
            // This class's mStringPaymentMode is the SDK's PAYMENTMODE and hides the fragment's
            // field of the same name, so the fragment's mode stays "Paytm".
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
                mJsonObject.put("passId", passesID);
                mJsonObject.put("userId", sharedpreference.getString("pref_user_UID", ""));

                System.out.println("mJsonObject-" + mJsonObject.toString());
                Log.d("URL", "https://api.passes.example/api/getVerifyChecksum");
                return Function.performPostCall("https://api.passes.example/api/getVerifyChecksum", mJsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, getString(R.string.deal_detail_screen_str_verifying_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                // hide progress circle here
                GlobalMethods.dismissProgress();
                System.out.println("getVerifyCheckSumAPI" + result);

                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    if (mJsonObject.optString("TransactionId") != null && !mJsonObject.optString("TransactionId").equalsIgnoreCase("")) {
                        mStringPAYTMTransactionId = mJsonObject.getString("TransactionId");
                    }
                    if (mJsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        mStringPaymentTransactionId = mStringTanxID;
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);

                    } else {
                        Toast.makeText(mActivity, "Please contact ParkService.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                System.out.println("Error-getVerifyCheckSumAPI");
            }
        }

    }

    /*--SendTransactionDetails--*/
    class sendTransactionDetails extends AsyncTask<Void, Void, String> {
        JSONObject mJsonObjectPayment;

        /*--Methods--*/
        public sendTransactionDetails(JSONObject mJsonObject) {
            this.mJsonObjectPayment = mJsonObject;


        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                mJsonObjectPayment.put("passId", passesID);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return Function.performPostCall("https://service.example/api/passes/PutTransactionDetails", mJsonObjectPayment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("sendTransactionDetails" + result);
                // hide progress circle here
                GlobalMethods.dismissProgress();

                try {
                    JSONObject mJsonObject1 = new JSONObject(result);
                    if (mJsonObject1.getString("isSuccess").equalsIgnoreCase("true")) {
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);

                    } else {
                        Toast.makeText(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*--GetExtraBuyDeals--*/
    class getExtraBuyDeals extends AsyncTask<Void, Void, String> {

        public getExtraBuyDeals() {

        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObject = new JSONObject();

            java.util.Calendar calendar = java.util.Calendar
                    .getInstance();
            // The end time is taken when the request is built, in the device's time zone, using
            // the server's timestamp format.
            currentDateTimeString = formDate.format(calendar.getTime());
            currentDateTimeStringExtra = calendar.getTime();

            String tempMobile = mStringExitParkingMobileNo;
            // A mobile equal to the not-available text is sent empty.
            if (tempMobile.equalsIgnoreCase(getResources().getString(R.string.str_notavailable)))
                tempMobile = "";

            Log.d("URL", "https://api.passes.example/api/passes/" + passesID + "/getparkingendtime?parkingEndTime=" + currentDateTimeString
                    + "&PUMobileNo=" + tempMobile + "&PUCity=" + mStringCity + "&UserId=" +
                    sharedpreference.getString("pref_user_UID", ""));

            return Function.performPostCall("https://api.passes.example/api/passes/" + passesID + "/getparkingendtime?parkingEndTime=" + currentDateTimeString
                    + "&PUMobileNo=" + tempMobile + "&PUCity=" + mStringCity + "&UserId=" +
                    sharedpreference.getString("pref_user_UID", ""), mJsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, "Loading...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("ExtraBuyParking" + result);
                try {
                    JSONObject mJsonArray = new JSONObject(result);
                    if (mJsonArray.getString("isSuccess").equalsIgnoreCase("true")) {
                        GlobalMethods.callLogAPI(userID, true, true, "ExtraBuyParking", "ExtraBuyParking API success", "ExtraBuyParking API success");

                        if (!mJsonArray.isNull("ParkingBalance"))
                            mStrExtraAmountPaid = String.valueOf(mJsonArray.getDouble("ParkingBalance"));

                        if (!mJsonArray.isNull("IsPrinting"))
                            mIntIsPrinting = mJsonArray.optBoolean("IsPrinting");

                        if (!mJsonArray.isNull("TotalParkingTime"))
                            mStringTotalHours = String.valueOf(mJsonArray.getString("TotalParkingTime"));

                        boolean isUser = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                        if (mBooleanIsDisplayPayByCash && isUser) {
                            openTaxInformationDialog();
                        } else
                            paymentOption();

                    } else {
                        GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed: " + mJsonArray.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed");
                }
            } else {
                GlobalMethods.showToast(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong));
                GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed");
            }
            GlobalMethods.dismissProgress();
        }
    }

    /*--GetValetPassesAPI--*/
    class getValetPassesAPI extends AsyncTask<Void, Void, String> {
        /**
         * 1 when the constructor with "1" started a print connection, 0 otherwise.
         */
        int isPrint = 0;

        /**
         * Operation "1" turns on print mode. If Bluetooth is off, an enable request goes out with
         * REQUEST_ENABLE_BT. Otherwise the service connects to the device found by name, or opens
         * DeviceListActivity with REQUEST_CONNECT_DEVICE. Both requests start from mActivity, so their
         * results reach the activity's onActivityResult rather than this fragment.
         */
        public getValetPassesAPI(String operation) {
            if (operation.equalsIgnoreCase("1")) {
                isPrint = 1;
                mService = new BluetoothService(mActivity, mHandler);

                if (mService.isBTopen() == false) {
                    Intent enableIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    mActivity.startActivityForResult(enableIntent,
                            REQUEST_ENABLE_BT);
                } else {
                    con_dev = mService.getDevByName();
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    } else {
                        Intent serverIntent = new Intent(mActivity,
                                DeviceListActivity.class);
                        mActivity.startActivityForResult(serverIntent,
                                REQUEST_CONNECT_DEVICE);
                    }

                }
            }

            // Both constructors read the token again and reset the count label before the task
            // runs.
            userToken = sharedpreference.getString("pref_user_Token", "");

            Log.d("userID", userID);
            mTvCount.setText("Valet Passes Count :- 0");
        }


        public getValetPassesAPI() {
            isPrint = 0;
            userToken = sharedpreference.getString("pref_user_Token", "");

            Log.d("userID", userID);
            mTvCount.setText("Valet Passes Count :- 0");
        }


        @Override
        protected String doInBackground(Void... params) {

            String responseString = Function
                    .performGETCallWithAutho(
                            "https://api.passes.example/api/Passes/Valet?userid="
                                    + userID, userToken);
            System.out.println("Alex... Passes Valet URL : "
                    + "https://api.passes.example/api/Passes/Valet?userid="
                    + userID);
            return responseString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The list is rebuilt on every load, so an error still leaves an empty adapter in
            // place.
            arrayListValetPassesList = new ArrayList<Model_Passes>();
            GlobalMethods.dismissProgress();

            if (result != null && !result.equals("")) {
                System.out.println("Alex... Passes Valet Response : "
                        + result);
                try {
                    JSONObject jsonobject1 = new JSONObject(result);
                    if (!jsonobject1.isNull("Message")) {
                        if (jsonobject1.getString("Message").equals("Authorization has been denied for this request."))
                            alertUnauthorizedUser();
                        else if (jsonobject1.getString("Message").equals("An error has occurred."))
                            Toast.makeText(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong),
                                    Toast.LENGTH_SHORT).show();
                        adapterPasses = new Adapter_Passes(mActivity,
                                arrayListValetPassesList);
                        mListViewPassesList.setEmptyView(mtvEmptylist);
                        mListViewPassesList.setAdapter(adapterPasses);
                        adapterPasses.notifyDataSetChanged();

                    } else {
                        // The top-level $id must be "1" for the $values array to be read; any
                        // other value shows an empty list.
                        if (jsonobject1.getString("$id").equalsIgnoreCase("1")) {

                            JSONArray jsonArray = jsonobject1
                                    .getJSONArray("$values");
                            if (jsonArray.length() >= 1) {
                                mTvCount.setText("Valet Passes Count :- "
                                        + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);

                                    String DealIdValue = "";
                                    if (jsonObject.has("dealId"))
                                        DealIdValue = jsonObject.getString("dealId");

                                    Model_Passes mode = new Model_Passes(
                                            jsonObject.getString("$id"),
                                            "",
                                            DealIdValue,
                                            "",
                                            "",
                                            "",
                                            false,
                                            false,
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            jsonObject
                                                    .getString("ParkingStartTime"),
                                            jsonObject
                                                    .getString("ParkingEndTime"),
                                            "",
                                            "",
                                            jsonObject.getString("passId"),
                                            jsonObject.getString("Email"),
                                            jsonObject.getString("Mobile"),
                                            jsonObject.getString("VehicleNo"),
                                            "valet",
                                            jsonObject.getBoolean("IsValidated"),
                                            "", "", "",
                                            "", "", "", "",
                                            "","","",
                                            "",
                                            false, "","",0,
                                            jsonObject.getString("ValetLocationId"),
                                            jsonObject.getString("ValetComment"),
                                            jsonObject.getString("DriverMobile"),
                                            jsonObject.getString("ValetLocation"),
                                            sharedpreference.getBoolean("Pref_ISUser", false),
                                            sharedpreference.getBoolean("Pref_ISSuperAdmin", false),
                                            sharedpreference.getBoolean("Pref_ISBusinAdmin", false),
                                            jsonObject.getString("Image1"),
                                            jsonObject.getString("Image2"),
                                            jsonObject.getString("Image3"));

                                    arrayListValetPassesList.add(mode);
                                }
                                // Newest parking start comes first, because compare(s1, s2)
                                // compares s2 with s1. Records without a start time, or with one
                                // that does not parse, compare as equal.
                                Collections.sort(arrayListValetPassesList,
                                        new Comparator<Model_Passes>() {
                                            public int compare(Model_Passes s1,
                                                               Model_Passes s2) {
                                                try {
                                                    if ((s1.get_ParkingStartTime() != null && !s1.get_ParkingStartTime()
                                                            .equalsIgnoreCase(""))
                                                            && (s2.get_ParkingStartTime() != null && !s2.get_ParkingStartTime()
                                                            .equalsIgnoreCase(""))) {
                                                        Date arg0EndTime = formDate
                                                                .parse(s1
                                                                        .get_ParkingStartTime());
                                                        java.util.Calendar
                                                                .getInstance()
                                                                .setTime(
                                                                        arg0EndTime);
                                                        Date arg1EndTime = formDate
                                                                .parse(s2
                                                                        .get_ParkingStartTime());
                                                        java.util.Calendar
                                                                .getInstance()
                                                                .setTime(
                                                                        arg1EndTime);
                                                        return (arg1EndTime
                                                                .compareTo(arg0EndTime));
                                                    }

                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                return 0;
                                            }
                                        });
                                adapterPasses = new Adapter_Passes(mActivity,
                                        arrayListValetPassesList);
                                // The adapter filter keeps only the valet rows.
                                adapterPasses.getFilter().filter("valet");
                                mListViewPassesList.setEmptyView(mtvEmptylist);
                                mListViewPassesList.setAdapter(adapterPasses);
                                adapterPasses.notifyDataSetChanged();
                            } else {
                                adapterPasses = new Adapter_Passes(mActivity,
                                        arrayListValetPassesList);
                                mListViewPassesList.setEmptyView(mtvEmptylist);
                                mListViewPassesList.setAdapter(adapterPasses);
                                adapterPasses.notifyDataSetChanged();

                            }
                        } else {
                            adapterPasses = new Adapter_Passes(mActivity,
                                    arrayListValetPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(mActivity.getApplicationContext(),
                        getString(R.string.fragment_passes_screen_str_no_valet_passfound),
                        Toast.LENGTH_LONG).show();
            }
            GlobalMethods.dismissProgress();
        }
    }

    /**
     * Loads the user's passes and shows them filtered by the selected tab
     * ("1" = unvalidated, "2" = validated).
     */
    class getPassesAPI extends AsyncTask<Void, Void, String> {
        /**
         * Reads the token again and resets the count label for the current tab.
         */
        public getPassesAPI() {
            userToken = sharedpreference.getString("pref_user_Token", "");
            Log.d("userID", userID);
            if (isFromTab.equalsIgnoreCase("1")) {
                mTvCount.setText("Unvalidated Passes Count :- 0");
            } else {
                mTvCount.setText("Validated Passes Count :- 0");
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String venueFilterId = sharedpreferenceFilter.getString("pref_Refine_VenueID", "");

            // BusinessLocationId carries the venue filter from the refine preferences.
            String mStringURL = "https://backend.example/api/Passes?Type=&Offset=&Limit=&UserId=" + userID + "&Order=&BusinessLocationId=" + venueFilterId;
            String mStringResponse = Function.performGETCallWithAutho(mStringURL, userToken);
            Log.d("URL", mStringURL);
            return mStringResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded()) {
                GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Rebuilds the pass list from Records.$values. Seva passes use the constructor with
            // name, nakshatra and gotra. Other passes use the long constructor with tax, fee and
            // printing flags, passing PaymentStatus when it is present.
            arrayListPassesList = new ArrayList<Model_Passes>();

            if (!mActivity.isFinishing()) {
                GlobalMethods.dismissProgress();
            }
            // The coach prompts appear before the response is examined, even when the load fails.
            if (!sharedpreference.getBoolean("pref_isFirstTimePasses", false))
                setOverlayForUnvalidated();
            if (s != null && !s.equals("")) {
                Log.d("PassesResult", s);
                // Expected shape: {"Records":{"$id":"11","$values":[]},"Total":0,"Offset":0}
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("Message")) {
                        Log.d("Message", jsonObject.getString("Message"));
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                            GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "API failed", "Server error message is " + "Authorization has been denied for this request.");
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                            GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "API failed", "Server error message is " + "An error has occurred.");
                        }
                        adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                        mListViewPassesList.setEmptyView(mtvEmptylist);
                        mListViewPassesList.setAdapter(adapterPasses);
                        adapterPasses.notifyDataSetChanged();
                    } else {
                        GlobalMethods.callLogAPI(userID, true, true, "Get Passes", "API called successfully", "Get Passes API called successfully");
                        if (jsonObject.getInt("Total") >= 1) {
                            JSONArray jsonArray = jsonObject.getJSONObject("Records").getJSONArray("$values");
                            if (jsonArray.length() >= 1) {
                                GlobalMethods.callLogAPI(userID, true, true, "Get Passes", "API called successfully", "Get Passes API called successfully and there are more than 1 records in the response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject passJsonObj = jsonArray.getJSONObject(i);
                                    Model_Passes mModelPass;
                                    if (passJsonObj.getString("DealCategory").equalsIgnoreCase("Seva")) {
                                        mModelPass = new Model_Passes(passJsonObj.getString("$id"),
                                                passJsonObj.getString("Id"), passJsonObj.getString("DealId"),
                                                passJsonObj.getString("BusinessTitle"), passJsonObj.getString("LocationName"),
                                                passJsonObj.getString("DealTitle"),
                                                passJsonObj.getBoolean("IsValid"), passJsonObj.getBoolean("IsUnlocked"), passJsonObj.getString("UnlockedOn"),
                                                passJsonObj.getString("Quantity"),
                                                passJsonObj.getString("ReceiptNumber"),
                                                passJsonObj.getString("PaymentMode"), passJsonObj.getString("PurchaseDate"),
                                                passJsonObj.getString("EventDateTime"), passJsonObj.getString("ParkingStartTime"),
                                                passJsonObj.getString("ParkingEndTime"), passJsonObj.getString("DealCategory"),
                                                "", "", passJsonObj.getString("PUMobile"), "", "All", false,
                                                "", "", "", "", "", "", "", "", "", "", "", false, "", "", 0, passJsonObj.getString("Name"), passJsonObj.getString("Nakshatra"), passJsonObj.getString("Gotra"), passJsonObj.getString("PUMobile"), passJsonObj.getString("ValetComment"));
                                    } else {
                                        // Each non-Seva record overwrites these fields, so after
                                        // the loop they hold the last such record's values.
                                        mStringVehicleNo = passJsonObj.getString("PUVehicleNo");
                                        mStringParkingTotalBalance = passJsonObj.getString("ParkingTotalBalnace");
                                        if (passJsonObj.has("PaymentStatus")) {
                                            mModelPass = new Model_Passes(passJsonObj.getString("$id"),
                                                    passJsonObj.getString("Id"), passJsonObj.getString("DealId"),
                                                    passJsonObj.getString("BusinessTitle"), passJsonObj.getString("LocationName"),
                                                    passJsonObj.getString("DealTitle"),
                                                    passJsonObj.getBoolean("IsValid"), passJsonObj.getBoolean("IsUnlocked"), passJsonObj.getString("UnlockedOn"),
                                                    passJsonObj.getString("Quantity"),
                                                    passJsonObj.getString("ReceiptNumber"),
                                                    passJsonObj.getString("PaymentMode"), passJsonObj.getString("PurchaseDate"),
                                                    passJsonObj.getString("EventDateTime"), passJsonObj.getString("ParkingStartTime"),
                                                    passJsonObj.getString("ParkingEndTime"), passJsonObj.getString("DealCategory"),
                                                    passJsonObj.getString("PUVehicleNo"), "", "", "", "", "All", false,
                                                    "", "", "", "", "", "", "", "", "", "", "", false, passJsonObj.getString("PUMobile"), "", 0, "", passJsonObj.getString("ValetComment"),
                                                    "", passJsonObj.getString("valetLocationName"), passJsonObj.getString("QRCode"), passJsonObj.getString("Amount"),
                                                    passJsonObj.getBoolean("IsBoomBarrier"), passJsonObj.getBoolean("IsPayByCash"), passJsonObj.getDouble("CGST"), passJsonObj.getDouble("SGST"),
                                                    passJsonObj.getInt("AdditionalCharges"), passJsonObj.getBoolean("IsPrinting"), sharedpreference.getBoolean("Pref_ISBusinAdmin", false),
                                                    sharedpreference.getBoolean("Pref_ISSuperAdmin", false), sharedpreference.getBoolean("Pref_ISUser", false), passJsonObj.optInt("AccountId"), passJsonObj.getString("PaymentStatus"));
                                        } else {
                                            mModelPass = new Model_Passes(passJsonObj.getString("$id"),
                                                    passJsonObj.getString("Id"), passJsonObj.getString("DealId"),
                                                    passJsonObj.getString("BusinessTitle"), passJsonObj.getString("LocationName"),
                                                    passJsonObj.getString("DealTitle"),
                                                    passJsonObj.getBoolean("IsValid"), passJsonObj.getBoolean("IsUnlocked"), passJsonObj.getString("UnlockedOn"),
                                                    passJsonObj.getString("Quantity"),
                                                    passJsonObj.getString("ReceiptNumber"),
                                                    passJsonObj.getString("PaymentMode"), passJsonObj.getString("PurchaseDate"),
                                                    passJsonObj.getString("EventDateTime"), passJsonObj.getString("ParkingStartTime"),
                                                    passJsonObj.getString("ParkingEndTime"), passJsonObj.getString("DealCategory"),
                                                    passJsonObj.getString("PUVehicleNo"), "", "", "", "", "All", false,
                                                    "", "", "", "", "", "", "", "", "", "", "", false, passJsonObj.getString("PUMobile"), "", 0, "",
                                                    passJsonObj.getString("ValetComment"), "", passJsonObj.getString("valetLocationName"), passJsonObj.getString("QRCode"), passJsonObj.getString("Amount"),
                                                    passJsonObj.getBoolean("IsBoomBarrier"), passJsonObj.getBoolean("IsPayByCash"), passJsonObj.getDouble("CGST"), passJsonObj.getDouble("SGST"),
                                                    passJsonObj.getInt("AdditionalCharges"), passJsonObj.getBoolean("IsPrinting"), sharedpreference.getBoolean("Pref_ISBusinAdmin", false),
                                                    sharedpreference.getBoolean("Pref_ISSuperAdmin", false), sharedpreference.getBoolean("Pref_ISUser", false), passJsonObj.optInt("AccountId"), "");
                                        }
                                    }
                                    arrayListPassesList.add(mModelPass);
                                }
                                // Newest purchase first
                                Collections.sort(arrayListPassesList, new Comparator<Model_Passes>() {
                                    @Override
                                    public int compare(final Model_Passes object1, final Model_Passes object2) {
                                        try {
                                            if (object1.get_PurchaseDate() != null && !object1.get_PurchaseDate().equalsIgnoreCase("") && object2.get_PurchaseDate() != null && !object2.get_PurchaseDate().equalsIgnoreCase("")) {
                                                Date d1 = formDate.parse(object1.get_PurchaseDate());
                                                Calendar c1 = Calendar.getInstance();
                                                c1.setTime(d1);
                                                Date d2 = formDate.parse(object2.get_PurchaseDate());
                                                Calendar c2 = Calendar.getInstance();
                                                c2.setTime(d2);
                                                return d2.compareTo(d1);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                                adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                                // Tab 1 filters on "false" and tab 2 on "true". The count label is
                                // set when filtering completes.
                                if (isFromTab.equalsIgnoreCase("1")) {
                                    adapterPasses.getFilter().filter("false", new Filter.FilterListener() {
                                        @Override
                                        public void onFilterComplete(int count) {
                                            mTvCount.setText("Unvalidated Passes Count :- " + count);
                                        }
                                    });
                                } else if (isFromTab.equalsIgnoreCase("2")) {
                                    adapterPasses.getFilter().filter("true", new Filter.FilterListener() {
                                        @Override
                                        public void onFilterComplete(int count) {
                                            mTvCount.setText("Validated Passes Count :- " + count);
                                        }
                                    });
                                }
                                mListViewPassesList.setEmptyView(mtvEmptylist);
                                mListViewPassesList.setAdapter(adapterPasses);
                                adapterPasses.notifyDataSetChanged();
                            } else {
                                GlobalMethods.callLogAPI(userID, true, true, "Get Passes", "API called successfully", "Get Passes API called successfully but response is empty");
                            }

                        } else {
                            adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                    mListViewPassesList.setEmptyView(mtvEmptylist);
                    mListViewPassesList.setAdapter(adapterPasses);
                    adapterPasses.notifyDataSetChanged();
                    GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "Response not parsed successfully", "Response not parsed successfully");
                }
                // Written back even after a parse error, so the activity receives whatever was
                // parsed.
                mActivity.arrayListPassesList = arrayListPassesList;
            } else {
                if (isAdded())
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.fragment_passes_screen_str_no_passfound), Toast.LENGTH_LONG).show();
                GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "API failed", "Get Passes failed");
            }

            // isDestroyed exists only from API 17, hence the version check before using it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    GlobalMethods.dismissProgress();
                }
            } else {
                if (!mActivity.isFinishing()) {
                    GlobalMethods.dismissProgress();
                }
            }
        }
    }

    /**
     * Loads the passes gifted to the user and shows them in the wallet list.
     */
    class getGiftedPassesAPI extends AsyncTask<Void, Void, String> {
        public getGiftedPassesAPI() {
            userToken = sharedpreference.getString("pref_user_Token", "");
            Log.d("userID", userID);
            mTvCount.setText("Gifted Passes Count :- 0");
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "https://backend.example/api/Passes/UserCoupon?userId=" + userID;
            String response = Function.performGETCallWithAutho(url, userToken);
            System.out.println("Alex... Gifted Passes URL : " + url);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            arrayListGiftedPassesList = new ArrayList<Model_Passes>();

            if (s != null && !s.equals("")) {
                System.out.println("Alex... Gifted Passes Result : " + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("Message")) {
                        Log.d("Message", jsonObject.getString("Message"));
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {

                        }
                        adapterPasses = new Adapter_Passes(mActivity, arrayListGiftedPassesList);
                        mListViewPassesList.setEmptyView(mtvEmptylist);
                        mListViewPassesList.setAdapter(adapterPasses);
                        adapterPasses.notifyDataSetChanged();


                    } else {
                        // getInt throws when $id is missing or not numeric, so such a response is
                        // only logged.
                        jsonObject.getInt("$id");

                        JSONArray jsonArray = jsonObject.getJSONArray("$values");
                        if (jsonArray.length() > 0) {
                            mTvCount.setText("Gifted Passes Count :- " + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject passJsonObj = jsonArray.getJSONObject(i);
                                Model_Passes mModelPass;

                                mModelPass = new Model_Passes("",
                                        "", passJsonObj.getString("dealId"),
                                        passJsonObj.getString("BussinessName"), passJsonObj.getString("BussinessLocation"),
                                        "",
                                        false, false,
                                        "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                                        "wallet", false, "", passJsonObj.getString("$id"), passJsonObj.getString("Id"),
                                        passJsonObj.getString("ShowDescription"), passJsonObj.getString("Counter"), passJsonObj.getString("ValidateUpto"),
                                        passJsonObj.getString("BalanceCounter"), passJsonObj.getString("Value"), passJsonObj.getString("CountryId"),
                                        passJsonObj.getString("Operation"), passJsonObj.getString("DealTitle"), passJsonObj.getBoolean("IsRedeem"),
                                        passJsonObj.getString("PhoneNo"), passJsonObj.getString("Website"), passJsonObj.getInt("IsUsed"));
                                arrayListGiftedPassesList.add(mModelPass);
                            }
                            Collections.sort(arrayListGiftedPassesList, new Comparator<Model_Passes>() {
                                @Override
                                public int compare(final Model_Passes object1, final Model_Passes object2) {
                                    try {
                                        if (object1.get_PurchaseDate() != null && !object1.get_PurchaseDate().equalsIgnoreCase("") && object2.get_EventDate() != null && !object2.get_EventDate().equalsIgnoreCase("")) {
                                            Date d1 = formDate.parse(object1.get_PurchaseDate());
                                            Calendar c1 = Calendar.getInstance();
                                            c1.setTime(d1);
                                            Date d2 = formDate.parse(object2.get_EventDate());
                                            Calendar c2 = Calendar.getInstance();
                                            c2.setTime(d2);
                                            return d2.compareTo(d1);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return 0;
                                }
                            });
                            adapterPasses = new Adapter_Passes(mActivity, arrayListGiftedPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            // The wallet filter is applied before the adapter is attached, in both
                            // the filled and the empty case.
                            adapterPasses.getFilter().filter("wallet");
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();

                        } else {
                            adapterPasses = new Adapter_Passes(mActivity, arrayListGiftedPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            adapterPasses.getFilter().filter("wallet");
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mActivity.getApplicationContext(), getString(R.string.fragment_passes_screen_str_no_wallet_pass), Toast.LENGTH_LONG).show();
            }
            GlobalMethods.dismissProgress();
        }
    }


}
