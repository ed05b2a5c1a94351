/*
 * Runs the profile tab inside HomeScreenActivity: it reads the role flags and business id from
 * shared preferences, shows or hides the report rows to match, and wires each row to its action.
 * The report rows share one chain: GetLocationDetailsAPI fills the location list, and
 * selectLocationOfMall reads the isDisbursementClick and isShiftWiseClick flags to decide what
 * comes next. It either opens FragmentDisbursement, or goes date picker, ShiftWiseListAPI,
 * OpenShiftDialog, ShiftWiseMemberSummaryReportAPI and OpenSummaryDialogShiftWise, or goes
 * ParkingGenereteReportAPI and OpenSummaryDialog. The report API tasks write their values into the
 * shared mString fields, which the dialogs display and printReceipt later sends to a Bluetooth
 * printer once mHandler reports a connection. The Paytm row runs a checksum request, starts a
 * payment, and posts the response to a verify call. Logout sends the end time with a geocoded
 * address, then clears the stored preferences.
 */
package com.zalbebex.buypassnow.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalbebex.buypassnow.DeviceListActivity;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.LoginScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.SettingsScreen;
import com.zalbebex.buypassnow.SignUpScreenActivity;
import com.zalbebex.buypassnow.UserReportDashboardActivity;
import com.zalbebex.buypassnow.adapter.AdapterLocationDetail;
import com.zalbebex.buypassnow.adapter.AdapterShiftList;
import com.zalbebex.buypassnow.global.Connectivity;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.VoLocationDetailsData;
import com.zalbebex.buypassnow.model.VoShift;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.zalbebex.buypassnow.services.LocationBasedServices;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * Must be attached to a HomeScreenActivity, because onCreate casts getActivity() to that type and
 * the rest of the class reaches into its header views, bottom bar and replacesFragment; any other
 * host activity makes that cast throw ClassCastException.
 */
public class Fragment_Profile extends Fragment {

    /**
     * Cached host activity, set in onCreate before any view work, and used for dialogs, progress,
     * toasts and runOnUiThread in every callback below.
     */
    private HomeScreenActivity mActivity;
    /**
     * Main preference file "prefBPN": it holds user names, ids, token, login type and the
     * pref_is_user, pref_is_admin and pref_is_super_admin role flags; logout clears it completely.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * The "prefBPNFilter" file is only touched at logout, where it is cleared unconditionally.
     */
    private SharedPreferences mSharedPreferencesFilter;
    /**
     * The "prefBPNRememberMe" file is cleared at logout only when pref_isLoginwithFB was true in
     * the main file.
     */
    private SharedPreferences mSharedPreferencesRememberMe;
    private RelativeLayout mRlayoutAccount, mRlayoutMemberParking, mRlayoutSettings, mRlayoutLogout;
    private RelativeLayout mRelativeLayoutPaytm;
    private Dialog mDialogMemberParking;
    /**
     * Shared date pattern yyyy-MM-dd'T'HH:mm:ss. It formats the date sent to the shift-wise APIs
     * and parses it back in OpenSummaryDialogShiftWise; it is assigned in onCreateView, so only
     * code running after the view exists may use it.
     */
    private SimpleDateFormat formDate;
    private View mViewParkingSummary;
    private RelativeLayout mRlayoutReportSummary;
    private RelativeLayout mRlayoutShiftwiseReport;
    private RelativeLayout mRlayoutDisbursement;

    /**
     * The "PREFERENCE" file is cleared at logout together with the others.
     */
    private SharedPreferences mPreferences;
    /**
     * Locations from the last GetLocationDetailsAPI reply. selectLocationOfMall indexes it by the
     * tapped row position, so the adapter and this list must stay in the same order.
     */
    ArrayList<VoLocationDetailsData> mArryListLocationDetailsList = new ArrayList<>();
    /**
     * When true, the next location pick opens FragmentDisbursement; the pick resets it to false,
     * and so does an empty or failed location reply.
     */
    boolean isDisbursementClick = false;
    /**
     * When true (and the disbursement flag is false), the next location pick opens a date picker
     * for the shift-wise report instead of the plain summary report.
     */
    boolean isShiftWiseClick = false;
    private AdapterLocationDetail adapterCity;
    private ImageView mImageViewFeedBack;
    /**
     * Role flags read once in onCreate; showHideViews, the access checks in the click listeners,
     * and onResume all depend on them, so a role change takes effect only when the fragment is
     * created again.
     */
    private boolean isAdmin, isUser, isSuperAdmin;
    private RelativeLayout rlUserReport;
    private View viewDisbursementReport, viewShiftWiseReport, viewSummaryReport, viewUserReport;

    // PAYTM
    private String orderId = "",
            customerId = "",
            mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID",
            mStringCallbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=",
            mStringIndustrialTypeID = "Retail109",
            mStringWebsite = "YOUR_PAYTM_WEBSITE",
            mStringStartTime = "",
            mStringCurrentTime,
            mStringTimeRange,
            mStringBussinessNLocation,
            mStringStartReceipt,
            mStringEndReceipt,
            mString2wheelCount,
            mString2wheelCollection,
            mString2wheelExited,
            mStringTotalVehicleParked = "",
            mStringTotalVehicleExited = "",
            mStringTotalCollection = "",
            mStringcheckSum = "",
            mString3wheelCount,
            mString3wheelCollection,
            mString3wheelExited, mString4wheelCount,
            mString4wheelCollection,
            mString4wheelExited,
            mStringGrandTotal = "";

    /**
     * Chooses the receipt layout in printReceipt: the shift-wise print button sets it true, the
     * summary print button sets it false, and printReceipt resets it to false after building a
     * shift-wise message.
     */
    boolean isShiftWisePopupPrint = false;


    /**
     * Kept as a field so the watchdog thread started by the Paytm click can wait on it and cancel
     * it after a timeout.
     */
    private getCheckSumOfPayTM mGetCheckSumOfPayTM;
    /**
     * Set only after a successful payment response, then executed at once.
     */
    private getVerifyCheckSumAPI mVerifyCheckSumAPI;
    /**
     * Only mDatePickerFromDate is assigned here, in selectLocationOfMall, where a fresh listener
     * is built for each shift-wise pick.
     */
    private DatePickerDialog.OnDateSetListener mDatePickerToDate, mDatePickerFromDate;

    /**
     * These calendars are built when the fragment object is constructed, so they carry that
     * moment's time of day into later formatting.
     */
    Calendar myCalendarTo = Calendar.getInstance();
    /**
     * Keeps the last date picked for the shift-wise report, so the picker reopens on that day;
     * only year, month and day are ever changed.
     */
    Calendar myCalendarFrom = Calendar.getInstance();
    /**
     * Fixed at construction and used as the date picker's maximum, so no later day than the
     * fragment's creation day can be picked.
     */
    Calendar mCalendarCurrent = Calendar.getInstance();

    //BuyPassNow member's detail.
    private String mStringBusinessId = "", mStringLocationId = "";

    /**
     * The "pref_latlang" file supplies updatedLatitude and updatedLongitude for the address looked
     * up at logout.
     */
    private SharedPreferences sharedpreferencesLatlang;
    /**
     * current_Address fills currentCityName and currentCountryName as side effects; currentaddress
     * is read by SendLogOutTimeToServer when the request is built.
     */
    private String currentCityName = "";
    private String currentCountryName = "";
    private String currentaddress = "";
    /**
     * Read from pref_user_UID in onCreateView; sent with print logs and with the logout-time
     * request.
     */
    private String userId = "";

    // Bluetooth PoSPrinter Required Variables
    private BluetoothDevice con_dev = null;
    /**
     * Replaced with a new BluetoothService on every print click and null until the first one;
     * onActivityResult does nothing while it is null.
     */
    private BluetoothService mService = null;
    /**
     * Request codes for the device list and the enable-Bluetooth prompt; onActivityResult compares
     * them after masking to the low 16 bits.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;


    /**
     * Reads all preference files and role flags before onCreateView runs, since view setup uses
     * mSharedPreferences and the role flags right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (HomeScreenActivity) getActivity();
        GlobalMethods.hide_keyboard(mActivity);
        mSharedPreferences = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        mSharedPreferencesFilter = getActivity().getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        mSharedPreferencesRememberMe = getActivity().getSharedPreferences("prefBPNRememberMe", Context.MODE_PRIVATE);
        mPreferences = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        sharedpreferencesLatlang = getActivity().getSharedPreferences("pref_latlang", Context.MODE_PRIVATE);
        // All three role flags default to false, so a user with no stored roles falls into the
        // final branch in onCreateView and sees every report row.
        isUser = mSharedPreferences.getBoolean("pref_is_user", false);
        isAdmin = mSharedPreferences.getBoolean("pref_is_admin", false);
        isSuperAdmin = mSharedPreferences.getBoolean("pref_is_super_admin", false);
        Log.e("Fragment Profile", "IS Super Admin: " + isSuperAdmin);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, as the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Adjusts the host's shared header for this tab: it hides the filter icon and sets the
        // profile title.
        mActivity.mImageViewFiletr.setVisibility(View.GONE);
        mActivity.mtvHeaderTitle.setText(getString(R.string.fragment_profile_screen_str_profile));

        // RelativeLayout
        mRlayoutAccount = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_account);

        mRlayoutMemberParking = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_member_parking);
        mRlayoutSettings = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_settings);
        mRlayoutLogout = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_logout);
        mRelativeLayoutPaytm = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_paytm);
        // Assigned here rather than in onCreate, so formDate exists only once the view has been
        // created.
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        mRlayoutReportSummary = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_report_summary);
        mRlayoutShiftwiseReport = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_schiftwise);
        mRlayoutDisbursement = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_disbursement);

        mViewParkingSummary = view.findViewById(R.id.fragment_profile_view_parking_summary);

        rlUserReport = (RelativeLayout) view.findViewById(R.id.fragment_profile_rl_user_report);

        viewSummaryReport = view.findViewById(R.id.fragment_profile_rl_report_summary_view);
        viewShiftWiseReport = view.findViewById(R.id.fragment_profile_view_schiftwise);
        viewDisbursementReport = view.findViewById(R.id.fragment_profile_rl_disbursement_view);

        viewUserReport = view.findViewById(R.id.viewUserReport);



        mImageViewFeedBack = (ImageView) view.findViewById(R.id.fragment_profile_imageview_feedback);


        // An empty string when pref_user_UID is missing; the value is sent as-is to the log and
        // logout calls.
        userId = mSharedPreferences.getString("pref_user_UID", "");

        // The business id is loaded only when a first name is stored; without one it stays empty,
        // and every report URL is built with that empty value.
        if (mSharedPreferences.getString("pref_user_firstname", "") != null &&
                !mSharedPreferences.getString("pref_user_firstname", "").equalsIgnoreCase("")) {


            // The key used depends on the login type: pref_business_account_id normally,
            // pref_fb_business_account_id when pref_isLoginwithFB is true.
            if (!mSharedPreferences.getBoolean("pref_isLoginwithFB", false)) {
                mStringBusinessId = mSharedPreferences.getString("pref_business_account_id", "");
            } else {
                mStringBusinessId = mSharedPreferences.getString("pref_fb_business_account_id", "");
            }
        }

        // From Android 8.0 (API 26) a background app must start this service with
        // startForegroundService, and the service must then call startForeground promptly; older
        // versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(getActivity(), LocationBasedServices.class);
            getActivity().startForegroundService(intent);
        } else {

            Intent intent = new Intent(getActivity(), LocationBasedServices.class);
            getActivity().startService(intent);

        }


        // Report visibility by role: admin and user together hides the rows, admin alone shows
        // them, user alone hides them, and no role shows them; super admin is not considered here.
        if (isAdmin && isUser) {
            showHideViews(false);
        } else if (isAdmin) {
            showHideViews(true);
        } else if (isUser) {
            showHideViews(false);
        } else {
            showHideViews(true);
        }

        // This runs after showHideViews, so it overrides a showHideViews(true) call; moving it
        // earlier would let the disbursement row reappear for admins and super admins.
        if (isAdmin || isSuperAdmin) {
            mRlayoutDisbursement.setVisibility(View.GONE);
            viewDisbursementReport.setVisibility(View.GONE);
        }

        //Header
        mActivity.mImageViewFiletr.setVisibility(View.GONE);
        // The share icon in the host header is shown and given this listener each time the view is
        // created.
        mActivity.mtvHeaderProfileInvite.setVisibility(View.VISIBLE);
        mActivity.mtvHeaderProfileInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mStringFirstName = null, mStringLastName = null;
                String mStringSubject = getString(R.string.fragment_profile_screen_str_invite_friend_title);
                mStringFirstName = mSharedPreferences.getString("pref_user_firstname", "");
                mStringLastName = mSharedPreferences.getString("pref_user_lastname", "");

                String mStringFirstNameFB = mSharedPreferences.getString("pref_fb_firstname", "");
                String mStringLastNameFB = mSharedPreferences.getString("pref_fb_lastname", "");

                // Falls back from pref_user_firstname to pref_fb_firstname; if both are empty the
                // name becomes null, and the string concatenation below then writes the word null
                // into the message.
                if (mStringFirstName == null || mStringFirstName.equals("")) {
                    if (mStringFirstNameFB != null && !mStringFirstNameFB.equals("")) {
                        mStringFirstName = mStringFirstNameFB;
                    } else {
                        mStringFirstName = null;
                    }
                }

                if (mStringLastName == null || mStringLastName.equals("")) {
                    if (mStringLastNameFB != null && !mStringLastNameFB.equals("")) {
                        mStringLastName = mStringLastNameFB;
                    } else {
                        mStringLastName = null;
                    }
                }


                // The share text is built as first name, a space, last name, then fixed sentences
                // split by the platform line separator.
                String mStringText = mStringFirstName + " " + mStringLastName +
                        " has been using BPN for purchasing deals to bypass the queue and wants you to join BPN." +
                        System.getProperty("line.separator") +
                        "Please visit https://parkpass.example to download the App.";

                // A text/plain ACTION_SEND wrapped in a chooser lets the user pick any app that
                // accepts shared text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mStringSubject);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, mStringText);
                startActivity(Intent.createChooser(intent, getString(R.string.fragment_profile_screen_str_inviteto)));
            }
        });

        // No flag is set here, so selectLocationOfMall takes its last branch and requests the
        // member summary report through ParkingGenereteReportAPI.
        mRlayoutReportSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(getActivity())) {
                    new GetLocationDetailsAPI().execute(null, null, null);
                } else {
                    Toast.makeText(getContext(), "No internet connectivity found,Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only super admins get the shift-wise report. The flag is set before the location request
        // so that, once the list arrives and a location is tapped, selectLocationOfMall opens the
        // date picker.
        mRlayoutShiftwiseReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSuperAdmin) {
                    isShiftWiseClick = true;
                    if (Connectivity.isConnected(getActivity())) {
                        new GetLocationDetailsAPI().execute(null, null, null);
                    } else {
                        Toast.makeText(getContext(), "No internet connectivity found,Please connect to internet", Toast.LENGTH_LONG).show();
                    }
                } else {
                    GlobalMethods.showAlert(getActivity(), "You don't have access to see this report.");
                }
            }
        });

        // This listener has no role check; the row itself is hidden for admins, super admins and
        // users without admin rights by the visibility rules above.
        mRlayoutDisbursement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDisbursementClick = true;
                if (Connectivity.isConnected(getActivity())) {
                    new GetLocationDetailsAPI().execute(null, null, null);
                } else {
                    Toast.makeText(getContext(), "No internet connectivity found,Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Reuses SignUpScreenActivity in edit mode; the three extras tell it the launch is not
        // from authentication, not from the pref_isLoginwithFB path, and is an edit.
        mRlayoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SignUpScreenActivity.class);
                i.putExtra("isFromAuthentication", false);
                i.putExtra("isFromFB", false);
                i.putExtra("isFromEdit", true);
                startActivity(i);

            }
        });

        // Add Member parking button listener
        mRlayoutMemberParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMemberParkingDialog();
            }
        });

        // PAYTM
        mRelativeLayoutPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This orderId is replaced right away, because the getCheckSumOfPayTM constructor
                // calls initOrderId and initCustomerId again.
                initOrderId();
                if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                    GlobalMethods.isNetworkConnection(mActivity);
                } else {
                    // The amount is the fixed text "1"; the first constructor argument is not
                    // stored by the task.
                    mGetCheckSumOfPayTM = new getCheckSumOfPayTM("", "1");
                    mGetCheckSumOfPayTM.execute(null, null, null);
                    // Exception handling if Server is not responding.
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                mGetCheckSumOfPayTM.get(20000, TimeUnit.MILLISECONDS);
                            } catch (TimeoutException e) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGetCheckSumOfPayTM.cancel(true);
                                        GlobalMethods.dismissProgress();
                                        GlobalMethods.showAlert(mActivity,getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
            }
        });

        // Settings open only for super admins; everyone else gets an alert and stays on this
        // screen.
        mRlayoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuperAdmin) {
                    Intent intent = new Intent(getActivity(), SettingsScreen.class);
                    startActivity(intent);
                } else {
                    GlobalMethods.showAlert(getActivity(), "You don't have access to settings.");
                }

            }
        });

        // alertLogout geocodes the stored position before asking, so the address is ready if the
        // user confirms.
        mRlayoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLogout();
            }
        });

        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.showFeedBackDialog(mActivity);
            }
        });


        // The user report dashboard opens only for super admins, matching the shift-wise and
        // settings checks.
        rlUserReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSuperAdmin) {
                    Intent intent = new Intent(getActivity(), UserReportDashboardActivity.class);
                    startActivity(intent);
                } else {
                    GlobalMethods.showAlert(getActivity(), "You don't have access to see this report.");
                }
            }
        });


        return view;
    }

    /**
     * Each report row is paired with its own separator view, and both change together; adding a
     * row means adding its separator to both branches.
     */
    private void showHideViews(boolean isShow) {

        if (isShow) {
            // show those views
            mRlayoutShiftwiseReport.setVisibility(View.VISIBLE);
            mRlayoutReportSummary.setVisibility(View.VISIBLE);
            mRlayoutDisbursement.setVisibility(View.VISIBLE);
            rlUserReport.setVisibility(View.VISIBLE);

            viewUserReport.setVisibility(View.VISIBLE);
            viewDisbursementReport.setVisibility(View.VISIBLE);
            viewShiftWiseReport.setVisibility(View.VISIBLE);
            viewSummaryReport.setVisibility(View.VISIBLE);
        } else {
            // hide those views
            mRlayoutShiftwiseReport.setVisibility(View.GONE);
            mRlayoutReportSummary.setVisibility(View.GONE);
            mRlayoutDisbursement.setVisibility(View.GONE);
            rlUserReport.setVisibility(View.GONE);

            viewUserReport.setVisibility(View.GONE);
            viewDisbursementReport.setVisibility(View.GONE);
            viewShiftWiseReport.setVisibility(View.GONE);
            viewSummaryReport.setVisibility(View.GONE);
        }
    }

    /**
     * First step of a four-step coach-mark tour: invite, account, settings, summary. It commits
     * pref_isFirstTimeForProfile as true synchronously before showing anything. Each step opens
     * the next only when its prompt is dismissed or finished and the fragment is still added.
     */
    private void setOverlayForInvite() {
        //overlay
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("pref_isFirstTimeForProfile", true);
        editor.commit();
        MaterialTapTargetPrompt.Builder builder = null;
        // This step is built on the activity, because its target, tvHeaderShare, lives in the host
        // header rather than in this fragment's layout.
        builder = new MaterialTapTargetPrompt.Builder(mActivity)
                .setTarget(R.id.tvHeaderShare)
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_profile_invite_friends_title))
                .setAutoDismiss(true)
                .setFocalColour(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_profile_invite_friends));
        // Both DISMISSED and FINISHED advance the tour, so a tap outside still moves on. The
        // isAdded check stops the chain once the fragment is detached, where getResources in the
        // next step would throw IllegalStateException.
        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                    setOverlayForAccount();
                }
            }
        });
        builder.show();
    }

    /**
     * Second step; it is built on the fragment because the account row is in this fragment's view,
     * and it uses a full-screen background.
     */
    private void setOverlayForAccount() {
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.fragment_profile_rl_account)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_profile_account_title))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_profile_account));
        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                    setOverlayForSettings();
                }
            }
        });
        builder.show();
    }

    /**
     * Third step, targeting the settings row; the next step opens when this one is dismissed or
     * finished.
     */
    private void setOverlayForSettings() {
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.fragment_profile_rl_settings)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_profile_settings_title))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_profile_settings));
        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                    setOverlayForSummary();
                }
            }
        });
        builder.show();
    }

    /**
     * Last step, targeting the summary row; its listener has no next step to start.
     */
    private void setOverlayForSummary() {
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.fragment_profile_rl_report_summary)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_profile_summary_title))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_profile_summary));
        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                // Last prompt of the tour
            }
        });
        builder.show();
    }

    /**
     * Shows the member summary that ParkingGenereteReportAPI stored in the shared fields. The
     * dialog cannot be closed with back or an outside touch; only cancel, print or reload closes
     * it. Reload dismisses it and runs the location request again with no flag set, so the same
     * summary flow starts over.
     */
    private void OpenSummaryDialog() {

        // mDialogMemberParking is reused by every report dialog and the member parking dialog, so
        // only the most recently opened one is held here.
        mDialogMemberParking = new Dialog(mActivity);
        mDialogMemberParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogMemberParking.setContentView(R.layout.report_summary_dialog_new_new);
        mDialogMemberParking.setCancelable(false);
        mDialogMemberParking.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);


        Button mButtonCancel =
                (Button) mDialogMemberParking.findViewById(R.id.report_summary_dialog_buttton_cancel);
        FrameLayout mFramLayoutHeader =
                (FrameLayout) mDialogMemberParking.findViewById(R.id.report_summary_dialog_fl_header);
        TextView mTextViewCurrDate=
                (TextView)mDialogMemberParking.findViewById(R.id.report_summary_dialog_curr_date_text);

        TextView mTextViewVecTotal=
                (TextView)mDialogMemberParking.findViewById(R.id.report_summary_dialog_vehicle_tot_text);

        TextView mTextViewVecInCount=
                (TextView)mDialogMemberParking.findViewById(R.id.report_summary_dialog_four_wheel_count_text);

        TextView mTextViewVecOutCount=
                (TextView)mDialogMemberParking.findViewById(R.id.report_summary_dialog_four_wheel_collec_text);

        TextView mTextViewParkingIn=
                (TextView)mDialogMemberParking.findViewById(R.id.report_summary_dialog_three_wheel_count_text);

        TextView mTextViewParkingOut=
                (TextView)mDialogMemberParking.findViewById(R.id.report_summary_dialog_three_wheel_collec_text);

        TextView mTextViewParkingCollection=
                (TextView)mDialogMemberParking.findViewById(R.id.report_summary_dialog_monthly_pass_collection_text);


        //Reload Location Area here
        TextView mTextViewReloadLocation =
                (TextView) mDialogMemberParking.findViewById(R.id.popup_country_iv_reload_loc);
        mTextViewReloadLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogMemberParking.dismiss();
                if (Connectivity.isConnected(getActivity())) {
                    new GetLocationDetailsAPI().execute(null, null, null);
                } else {
                    Toast.makeText(getContext(), "No internet connectivity found,Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each shared field that is null, empty, or the text "null" (what org.json's optString
        // returns for a JSON null) is replaced with the not-available string. The replacement is
        // written back to the field, so printReceipt later sees the same text.
        if (mStringBussinessNLocation == null || mStringBussinessNLocation.equalsIgnoreCase("null") || mStringBussinessNLocation.equalsIgnoreCase(""))
            mStringBussinessNLocation = getResources().getString(R.string.str_notavailable);

        if (mStringCurrentTime == null || mStringCurrentTime.equalsIgnoreCase("null") || mStringCurrentTime.equalsIgnoreCase(""))
            mStringCurrentTime = getResources().getString(R.string.str_notavailable);

        if (mStringTimeRange == null || mStringTimeRange.equalsIgnoreCase("null") || mStringTimeRange.equalsIgnoreCase(""))
            mStringTimeRange = getResources().getString(R.string.str_notavailable);

        if (mStringStartReceipt == null || mStringStartReceipt.equalsIgnoreCase("null") || mStringStartReceipt.equalsIgnoreCase(""))
            mStringStartReceipt = getResources().getString(R.string.str_notavailable);

        if (mStringEndReceipt == null || mStringEndReceipt.equalsIgnoreCase("null") || mStringEndReceipt.equalsIgnoreCase(""))
            mStringEndReceipt = getResources().getString(R.string.str_notavailable);

        if (mString2wheelCount == null || mString2wheelCount.equalsIgnoreCase("null") || mString2wheelCount.equalsIgnoreCase(""))
            mString2wheelCount = getResources().getString(R.string.str_notavailable);

        if (mString2wheelCollection == null || mString2wheelCollection.equalsIgnoreCase("null") || mString2wheelCollection.equalsIgnoreCase(""))
            mString2wheelCollection = getResources().getString(R.string.str_notavailable);

        if (mString4wheelCount == null || mString4wheelCount.equalsIgnoreCase("null") || mString4wheelCount.equalsIgnoreCase(""))
            mString4wheelCount = getResources().getString(R.string.str_notavailable);

        if (mString4wheelCollection == null || mString4wheelCollection.equalsIgnoreCase("null") || mString4wheelCollection.equalsIgnoreCase(""))
            mString4wheelCollection = getResources().getString(R.string.str_notavailable);

        if (mString3wheelCount == null || mString3wheelCount.equalsIgnoreCase("null") || mString3wheelCount.equalsIgnoreCase(""))
            mString3wheelCount = getResources().getString(R.string.str_notavailable);

        if (mString3wheelCollection == null || mString3wheelCollection.equalsIgnoreCase("null") || mString3wheelCollection.equalsIgnoreCase(""))
            mString3wheelCollection = getResources().getString(R.string.str_notavailable);

        if (mStringTotalVehicleParked == null || mStringTotalVehicleParked.equalsIgnoreCase("null") || mStringTotalVehicleParked.equalsIgnoreCase(""))
            mStringTotalVehicleParked = getResources().getString(R.string.str_notavailable);

        if (mStringTotalCollection == null || mStringTotalCollection.equalsIgnoreCase("null") || mStringTotalCollection.equalsIgnoreCase(""))
            mStringTotalCollection = getResources().getString(R.string.str_notavailable);

        if (mStringGrandTotal == null || mStringGrandTotal.equalsIgnoreCase("null") || mStringGrandTotal.equalsIgnoreCase(""))
            mStringGrandTotal = getResources().getString(R.string.str_notavailable);


        // The current time goes out as d/MM/yyyy hh:mm:ss aaa and is parsed back with the same
        // pattern, then shown as MMM dd,yyyy hh:mm a; for example, a clock time of 14:05:09
        // appears as 02:05 PM after the date.
        Date date1 = null;
        SimpleDateFormat timedfor =  new SimpleDateFormat("d/MM/yyyy hh:mm:ss aaa");
        Calendar cal1 = Calendar.getInstance();
        String time = timedfor.format(cal1.getTime());
        try {
            date1 = timedfor.parse(time);
        } catch (ParseException e1) {
            e1.printStackTrace();
            mService.stop();
        }
        mTextViewCurrDate.setText(new SimpleDateFormat("MMM dd,yyyy hh:mm a").format(date1));

        // The view ids do not match the values placed in them: the vehicle-total view shows the
        // two-wheeler count, the four-wheel views show the four-wheeler count and collection, and
        // the three-wheel and monthly views show the totals parked, exited and collected.
        mTextViewVecTotal.setText(mString2wheelCount);
        mTextViewVecInCount.setText(mString4wheelCount);
        mTextViewVecOutCount.setText(mString4wheelCollection);

        mTextViewParkingIn.setText(mStringTotalVehicleParked);
        // mStringTotalVehicleExited is not normalized above, so an empty or "null" value is shown
        // as received; printReceipt normalizes it before printing.
        mTextViewParkingOut.setText(mStringTotalVehicleExited);
        mTextViewParkingCollection.setText(mStringTotalCollection);

        // Printing is not done in this listener. It prepares a BluetoothService wired to mHandler;
        // printReceipt runs later, when mHandler receives the connected state.
        Button ManchePrint = (Button) mDialogMemberParking.findViewById(R.id.report_summary_dialog_buttton_save);
        // Set Dialog Listener
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogMemberParking.dismiss();
            }
        });

        ManchePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so that printReceipt builds the summary layout for this print, even
                // if an earlier shift-wise print left the flag set.
                isShiftWisePopupPrint = false;
                mDialogMemberParking.dismiss();
                GlobalMethods.hide_keyboard(mActivity);

                mService = new BluetoothService(mActivity, mHandler);
                // If Bluetooth is off, the enable prompt's result arrives in onActivityResult with
                // REQUEST_ENABLE_BT, which then looks up the printer itself.
                if (!mService.isBTopen()) {
                    // Bluetooth is off, ask the user to enable it
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    // getDevByName returns a paired device known to BluetoothService; when it
                    // returns null the user picks one from DeviceListActivity, and
                    // onActivityResult connects to it by address.
                    con_dev = mService.getDevByName();
                    // Connect to the known printer, otherwise let the user pick one
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    } else {
                        Intent intent = new Intent(mActivity, DeviceListActivity.class);
                        startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });

        mDialogMemberParking.show();
    }

    /**
     * Shows one shift's summary for the picked date, from the fields
     * ShiftWiseMemberSummaryReportAPI filled in. The date argument is the formDate text built in
     * the date picker listener. The header uses mStringBussinessNLocation, which that task has
     * just set to the shift title.
     */
    private void OpenSummaryDialogShiftWise(String date) {

        mDialogMemberParking = new Dialog(mActivity);
        mDialogMemberParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogMemberParking.setContentView(R.layout.report_shiftwise_dialog_new_new);
        mDialogMemberParking.setCancelable(false);
        mDialogMemberParking.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);


        Button mButtonCancel =
                (Button) mDialogMemberParking.findViewById(R.id.report_summary_dialog_buttton_cancel);
        FrameLayout mFramLayoutHeader =
                (FrameLayout) mDialogMemberParking.findViewById(R.id.report_summary_dialog_fl_header);
        TextView mTextViewCurrDate =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_curr_date_text);

        TextView mTextViewVecInCount =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_two_wheel_count_text);



        TextView mTextViewVecOutCount =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_two_wheel_exited_text);

        TextView mTextViewWheelTwoCollection =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_two_wheel_collec_text);
        TextView mTextViewWheelFourInCount =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_four_wheel_count_text);

        TextView mTextViewWheelFourOutCount =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_four_wheel_exited_text);

        TextView mTextViewWheelFourCollection =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_four_wheel_collec_text);

        TextView mTextViewParkingIn =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_three_wheel_count_text);

        TextView mTextViewParkingCollection =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_three_wheel_collec_text);

        TextView mTextViewParkingOut =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_three_wheel_exited_text);

        TextView mTextViewVecTotal =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_vehicle_tot_text);


        TextView mTextViewGrandTotalCollected =
                (TextView) mDialogMemberParking.findViewById(R.id.report_summary_dialog_monthly_pass_collection_text);

        TextView mTextViewHeaderTitle =
                (TextView) mDialogMemberParking.findViewById(R.id.popup_confirmation_tv_header_title);
        //Reload Location Area here
        TextView mTextViewReloadLocation =
                (TextView) mDialogMemberParking.findViewById(R.id.popup_country_iv_reload_loc);

        mTextViewHeaderTitle.setText(mStringBussinessNLocation);
        // Reload sets isShiftWiseClick again before the location request, so picking a location
        // goes back through the date picker rather than the plain summary.
        mTextViewReloadLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogMemberParking.dismiss();
                if (Connectivity.isConnected(getActivity())) {
                    isShiftWiseClick = true;
                    new GetLocationDetailsAPI().execute(null, null, null);
                } else {
                    Toast.makeText(getContext(), "No internet connectivity found,Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same normalization as the summary dialog, with the three exited counts added;
        // mStringBussinessNLocation is skipped because the caller has just set it.
        if (mStringCurrentTime == null || mStringCurrentTime.equalsIgnoreCase("null") || mStringCurrentTime.equalsIgnoreCase(""))
            mStringCurrentTime = getResources().getString(R.string.str_notavailable);

        if (mStringTimeRange == null || mStringTimeRange.equalsIgnoreCase("null") || mStringTimeRange.equalsIgnoreCase(""))
            mStringTimeRange = getResources().getString(R.string.str_notavailable);

        if (mStringStartReceipt == null || mStringStartReceipt.equalsIgnoreCase("null") || mStringStartReceipt.equalsIgnoreCase(""))
            mStringStartReceipt = getResources().getString(R.string.str_notavailable);

        if (mStringEndReceipt == null || mStringEndReceipt.equalsIgnoreCase("null") || mStringEndReceipt.equalsIgnoreCase(""))
            mStringEndReceipt = getResources().getString(R.string.str_notavailable);

        if (mString2wheelCount == null || mString2wheelCount.equalsIgnoreCase("null") || mString2wheelCount.equalsIgnoreCase(""))
            mString2wheelCount = getResources().getString(R.string.str_notavailable);

        if (mString2wheelCollection == null || mString2wheelCollection.equalsIgnoreCase("null") || mString2wheelCollection.equalsIgnoreCase(""))
            mString2wheelCollection = getResources().getString(R.string.str_notavailable);

        if (mString2wheelExited == null || mString2wheelExited.equalsIgnoreCase("null") || mString2wheelExited.equalsIgnoreCase(""))
            mString2wheelExited = getResources().getString(R.string.str_notavailable);

        if (mString4wheelCount == null || mString4wheelCount.equalsIgnoreCase("null") || mString4wheelCount.equalsIgnoreCase(""))
            mString4wheelCount = getResources().getString(R.string.str_notavailable);

        if (mString4wheelCollection == null || mString4wheelCollection.equalsIgnoreCase("null") || mString4wheelCollection.equalsIgnoreCase(""))
            mString4wheelCollection = getResources().getString(R.string.str_notavailable);

        if (mString4wheelExited == null || mString4wheelExited.equalsIgnoreCase("null") || mString4wheelExited.equalsIgnoreCase(""))
            mString4wheelExited = getResources().getString(R.string.str_notavailable);

        if (mString3wheelCount == null || mString3wheelCount.equalsIgnoreCase("null") || mString3wheelCount.equalsIgnoreCase(""))
            mString3wheelCount = getResources().getString(R.string.str_notavailable);

        if (mString3wheelCollection == null || mString3wheelCollection.equalsIgnoreCase("null") || mString3wheelCollection.equalsIgnoreCase(""))
            mString3wheelCollection = getResources().getString(R.string.str_notavailable);

        if (mString3wheelExited == null || mString3wheelExited.equalsIgnoreCase("null") || mString3wheelExited.equalsIgnoreCase(""))
            mString3wheelExited = getResources().getString(R.string.str_notavailable);

        if (mStringTotalVehicleParked == null || mStringTotalVehicleParked.equalsIgnoreCase("null") || mStringTotalVehicleParked.equalsIgnoreCase(""))
            mStringTotalVehicleParked = getResources().getString(R.string.str_notavailable);

        if (mStringTotalCollection == null || mStringTotalCollection.equalsIgnoreCase("null") || mStringTotalCollection.equalsIgnoreCase(""))
            mStringTotalCollection = getResources().getString(R.string.str_notavailable);

        if (mStringGrandTotal == null || mStringGrandTotal.equalsIgnoreCase("null") || mStringGrandTotal.equalsIgnoreCase(""))
            mStringGrandTotal = getResources().getString(R.string.str_notavailable);


        Date date1 = null;
        SimpleDateFormat formatter1 = new SimpleDateFormat("d/MM/yyyy hh:mm:ss aaa");
        Calendar mCalendar = Calendar.getInstance();
        String mStringCurrentDateTime = formatter1.format(mCalendar.getTime());
        try {
            // The picked date is parsed with formDate, the same pattern that produced it, and then
            // formatted without a time as MMM dd ,yyyy.
            date1 = formDate.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
            mService.stop();
        }
        String dateRange = new SimpleDateFormat("MMM dd ,yyyy").format(date1);
        mTextViewCurrDate.setText(dateRange);
        // Overwrites the server's Date value with the picked day, so the shift-wise receipt prints
        // the date the user chose.
        mStringCurrentTime = dateRange;

        // The monthly pass values sit in the mString3wheel fields and are shown in the three_wheel
        // views; the grand total view shows mStringTotalCollection.
        mTextViewVecTotal.setText(mStringTotalVehicleParked);
        mTextViewVecInCount.setText(mString2wheelCount);
        mTextViewWheelTwoCollection.setText(mString2wheelCollection);
        mTextViewVecOutCount.setText(mString2wheelExited);

        mTextViewWheelFourInCount.setText(mString4wheelCount);
        mTextViewWheelFourCollection.setText(mString4wheelCollection);
        mTextViewWheelFourOutCount.setText(mString4wheelExited);

        mTextViewParkingIn.setText(mString3wheelCount);
        mTextViewParkingCollection.setText(mString3wheelCollection);
        mTextViewParkingOut.setText(mString3wheelExited);

        mTextViewGrandTotalCollected.setText(mStringTotalCollection);

        Button ManchePrint = (Button) mDialogMemberParking.findViewById(R.id.report_summary_dialog_buttton_save);
        // Set Dialog Listener
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogMemberParking.dismiss();
            }
        });

        ManchePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before connecting so that printReceipt, run later from mHandler, builds the
                // shift-wise layout.
                isShiftWisePopupPrint = true;
                mDialogMemberParking.dismiss();
                GlobalMethods.hide_keyboard(mActivity);

                mService = new BluetoothService(mActivity, mHandler);
                if (!mService.isBTopen()) {
                    // Bluetooth is off, ask the user to enable it
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    con_dev = mService.getDevByName();
                    // Connect to the known printer, otherwise let the user pick one
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    } else {
                        Intent intent = new Intent(mActivity, DeviceListActivity.class);
                        startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });
        mDialogMemberParking.show();
    }

    /**
     * Lists the shifts for the picked date. The tapped row position is passed to
     * ShiftWiseMemberSummaryReportAPI, which adds one to get the shift type; position 0 requests
     * shifttype=1 and position 2 requests shifttype=3. The list order must therefore follow the
     * shift type numbering.
     */
    private void OpenShiftDialog(final ArrayList<VoShift> mArrayListLocationDetails, final String date) {
        final AdapterShiftList mAdapterShiftList = new AdapterShiftList(mActivity, mArrayListLocationDetails);

        final Dialog cityDialog = new Dialog(mActivity);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.custom_popup_select_report_loc);
        // Not cancelable, so back and outside touches leave the list open; a row tap dismisses it.
        cityDialog.setCancelable(false);
        cityDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Create the listview
        final ListView cityListView = (ListView) cityDialog.findViewById(R.id.popup_country_lv_country);
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        TextView mTextViewCountryHeader =
                (TextView) cityDialog.findViewById(R.id.popup_country_tv_header_title);

        mTextViewCountryHeader.setText(mActivity.getResources().getString(R.string.text_select_shift));
        cityListView.setAdapter(mAdapterShiftList);

        // Selecting the ListView Item.
        cityListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos,
                                    long id) {

                cityDialog.dismiss();

                // The row tap closes the list first; with no connection the user only gets a toast
                // and must start again from the report row.
                if (Connectivity.isConnected(getActivity())) {
                    new ShiftWiseMemberSummaryReportAPI(date, pos).execute(null, null, null);
                } else {
                    Toast.makeText(getContext(), mActivity.getResources().getString(R.string.text_no_internet_msg), Toast.LENGTH_LONG).show();
                }

            }
        });
        cityDialog.show();
    }

    /**
     * Runs from mHandler once the printer reports connected. It sends fixed header text and the
     * report body in the GBK charset, logs the message with callLogAPI, then after 1500 ms stops
     * the service and restarts HomeScreenActivity. Any exception is logged with callLogAPI as a
     * failure, and the service is stopped when it exists.
     */
    private void printReceipt() {
        try {
            // Each byte array is written just before the text it precedes; keep the arrays and
            // texts in this order, as the printer applies each array to what follows it.
            byte[] header = {
                    0x1B,0x61,1
            };
            mService.write(header);
            byte[] textBold = {
                    0x1B,0x21,0x10
            };
            mService.write(textBold);
            String shopInfo = "BuyPassNow\n";

            mService.sendMessage(shopInfo, "GBK");

            byte[] header1 = {
                    0x1B,0x61,1
            };
            mService.write(header1);

            byte[] text = {
                    0x1B,0x21,0
            };
            mService.write(text);

            String shopInfo1 = "Parking Summary Report\n";

            mService.sendMessage(shopInfo1, "GBK");
            byte[] cmd = {27, 64};
            mService.write(cmd);

            byte[] align = {0x1B,0x61,0};
            mService.write(align);
            Calendar mCalendar = Calendar.getInstance();

            // The shared fields are normalized again, because a print can follow a dialog that
            // skipped some of them, such as the exited counts in the summary flow.
            if (mStringBussinessNLocation == null || mStringBussinessNLocation.equalsIgnoreCase("null") || mStringBussinessNLocation.equalsIgnoreCase(""))
                mStringBussinessNLocation = getResources().getString(R.string.str_notavailable);

            if (mStringCurrentTime == null || mStringCurrentTime.equalsIgnoreCase("null") || mStringCurrentTime.equalsIgnoreCase(""))
                mStringCurrentTime = getResources().getString(R.string.str_notavailable);

            if (mStringTimeRange == null || mStringTimeRange.equalsIgnoreCase("null") || mStringTimeRange.equalsIgnoreCase(""))
                mStringTimeRange = getResources().getString(R.string.str_notavailable);

            if (mStringStartReceipt == null || mStringStartReceipt.equalsIgnoreCase("null") || mStringStartReceipt.equalsIgnoreCase(""))
                mStringStartReceipt = getResources().getString(R.string.str_notavailable);

            if (mStringEndReceipt == null || mStringEndReceipt.equalsIgnoreCase("null") || mStringEndReceipt.equalsIgnoreCase(""))
                mStringEndReceipt = getResources().getString(R.string.str_notavailable);

            if (mString2wheelCount == null || mString2wheelCount.equalsIgnoreCase("null") || mString2wheelCount.equalsIgnoreCase(""))
                mString2wheelCount = getResources().getString(R.string.str_notavailable);

            if (mString2wheelCollection == null || mString2wheelCollection.equalsIgnoreCase("null") || mString2wheelCollection.equalsIgnoreCase(""))
                mString2wheelCollection = getResources().getString(R.string.str_notavailable);

            if (mString2wheelExited == null || mString2wheelExited.equalsIgnoreCase("null") || mString2wheelExited.equalsIgnoreCase(""))
                mString2wheelExited = getResources().getString(R.string.str_notavailable);

            if (mString3wheelCount == null || mString3wheelCount.equalsIgnoreCase("null") || mString3wheelCount.equalsIgnoreCase(""))
                mString3wheelCount = getResources().getString(R.string.str_notavailable);

            if (mString3wheelCollection == null || mString3wheelCollection.equalsIgnoreCase("null") || mString3wheelCollection.equalsIgnoreCase(""))
                mString3wheelCollection = getResources().getString(R.string.str_notavailable);

            if (mString3wheelExited == null || mString3wheelExited.equalsIgnoreCase("null") || mString3wheelExited.equalsIgnoreCase(""))
                mString3wheelExited = getResources().getString(R.string.str_notavailable);

            if (mString4wheelCount == null || mString4wheelCount.equalsIgnoreCase("null") || mString4wheelCount.equalsIgnoreCase(""))
                mString4wheelCount = getResources().getString(R.string.str_notavailable);

            if (mString4wheelExited == null || mString4wheelExited.equalsIgnoreCase("null") || mString4wheelExited.equalsIgnoreCase(""))
                mString4wheelExited = getResources().getString(R.string.str_notavailable);

            if (mString4wheelCollection == null || mString4wheelCollection.equalsIgnoreCase("null") || mString4wheelCollection.equalsIgnoreCase(""))
                mString4wheelCollection = getResources().getString(R.string.str_notavailable);

            if (mStringTotalVehicleExited == null || mStringTotalVehicleExited.equalsIgnoreCase("null") || mStringTotalVehicleExited.equalsIgnoreCase(""))
                mStringTotalVehicleExited = getResources().getString(R.string.str_notavailable);

            if (mStringTotalVehicleParked == null || mStringTotalVehicleParked.equalsIgnoreCase("null") || mStringTotalVehicleParked.equalsIgnoreCase(""))
                mStringTotalVehicleParked = getResources().getString(R.string.str_notavailable);

            if (mStringGrandTotal == null || mStringGrandTotal.equalsIgnoreCase("null") || mStringGrandTotal.equalsIgnoreCase(""))
                mStringGrandTotal = getResources().getString(R.string.str_notavailable);


            // Current time round trip as in OpenSummaryDialog; this value goes only into the
            // summary layout, while the shift-wise layout prints mStringCurrentTime.
            Date date1 = null;
            SimpleDateFormat formatter1 = new SimpleDateFormat("d/MM/yyyy hh:mm:ss aaa");
            String ssa = formatter1.format(mCalendar.getTime());
            try {
                date1 = formatter1.parse(ssa);
            } catch (ParseException e1) {
                e1.printStackTrace();
                mService.stop();
            }
            String dateCurrentTime = new SimpleDateFormat("MMM dd,yyyy hh:mm a").format(date1);

            String message = "";
            // The shift-wise layout prints the two-wheel, four-wheel and monthly totals,
            // collections and exited counts. The summary layout prints the free-pass and
            // four-wheel totals, with the monthly lines taken from the vehicles parked and exited
            // fields. Both end with mStringTotalCollection as the grand total and three blank
            // lines.
            if (isShiftWisePopupPrint) {
                isShiftWisePopupPrint = false;
                message = mStringBussinessNLocation + "\n\nD & T : " + mStringCurrentTime
                        + "\n\n2W Pass Total : " + mString2wheelCount + "\n2W Pass Collection : " +
                        mString2wheelCollection + "\n2W Pass Exited : " + mString2wheelExited + "\n\n4W Pass Total : " + mString4wheelCount + "\n4W Pass Collection : " + mString4wheelCollection +
                        "\n4W Pass Exited : " + mString4wheelExited + "\n\nMonthly Pass Total : " + mString3wheelCount + "\nMonthly Pass Collc. : " + mString3wheelCollection +
                        "\nMonthly Pass Exited : " + mString3wheelExited + "\n\nGrand Total : " + mStringTotalCollection + "\n\n\n";


            } else {
                message = mStringBussinessNLocation + "\n\nD & T : " + dateCurrentTime +
                        "\n\nFree Parking Pass Total  : " + mString2wheelCount
                        + "\n\n4 Wheel Pass Total : " + mString4wheelCount + "\n4 Wheel Pass Collection : " + mString4wheelCollection
                        + "\n\nMonthly Pass Total : " + mStringTotalVehicleParked
                        + "\nMonthly Pass Collection : " + mStringTotalVehicleExited
                        + "\n\nGrand Total : " + mStringTotalCollection + "\n\n\n";
            }
            Log.e("ProfFrag","Message to be printed: "+message);


            // The two true flags and the action and label texts go to GlobalMethods.callLogAPI
            // together with the user id and the full message; the failure path below passes false
            // as the second flag.
            GlobalMethods.callLogAPI(userId,true,true,"ShiftWise Report Print","Message to be Printed",message);

            mService.sendMessage(message, "GBK");
            // The delay runs on this Handler's thread after the send. When it fires, the service
            // is stopped and HomeScreenActivity is started with CLEAR_TOP and CLEAR_TASK, which
            // ends the print flow on a fresh home screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mService != null) {
                        mService.stop();
                    }
                    Intent intent = new Intent(mActivity, HomeScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }, 1500);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            GlobalMethods.callLogAPI(userId,false,true,"ShiftWise Report Print","Exception",e.getMessage());
            if(mService!=null)
            mService.stop();
        }
    }

    // The Handler that gets information back from the BluetoothService
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Connection state changed
                case 1:
                    // States 0 and 1 only log; state 2 shows the connecting progress that state 3
                    // and the what 5 and what 6 branches dismiss.
                    switch (msg.arg1) {
                        case 0:
                        case 1:
                            Log.d("tagConnectCheck", "None");
                            break;
                        case 2:
                            Log.d("tagConnectCheck", "Connecting to the device..");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalMethods.showProgress(mActivity, "Connecting to the device..");
                                }
                            });
                            break;
                        case 3:
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(!mActivity.isFinishing()) {
                                        GlobalMethods.dismissProgress();
                                        Toast.makeText(mActivity, "Connection successful", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Printing starts right after the success toast is posted; the whole
                            // print sequence depends on this call.
                            printReceipt();
                            break;
                    }
                    break;
                // Hide the progress and close the connection
                case 5:
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!mActivity.isFinishing()) {
                                GlobalMethods.dismissProgress();
                            }
                        }
                    });
                    mService.stop();
                    break;
                // Connection failed
                case 6:
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!mActivity.isFinishing()) {
                                Toast.makeText(mActivity, "Unable to connect device", Toast.LENGTH_SHORT).show();
                                GlobalMethods.dismissProgress();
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
     * Member Parking dialog
     */
    private void openMemberParkingDialog() {
        String mAccountId = mSharedPreferences.getString("pref_account_id", "");
        mDialogMemberParking = new Dialog(mActivity);
        mDialogMemberParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogMemberParking.setContentView(R.layout.gifted_pass_amount_dialog);
        mDialogMemberParking.setCancelable(false);
        TextView mTextViewCancel =
                (TextView) mDialogMemberParking.findViewById(R.id.popup_confirmation_tv_header_cancel);
        final FrameLayout mFramLayoutHeader =
                (FrameLayout) mDialogMemberParking.findViewById(R.id.gifted_pass_amount_dialog_fl_header);
        final EditText mEditTextVehicleNo =
                (EditText) mDialogMemberParking.findViewById(R.id.gifted_pass_amount_dialog_et_amount);
        final Button mButtonSave =
                (Button) mDialogMemberParking.findViewById(R.id.gifted_pass_amount_dialog_buttton_save);
        final Button mButtonOk =
                (Button) mDialogMemberParking.findViewById(R.id.member_parking_btn_ok);
        final TextView mTextViewSymbol =
                (TextView) mDialogMemberParking.findViewById(R.id.member_parking_tv_symbol);
        final RelativeLayout mRelativeLayoutMain =
                (RelativeLayout) mDialogMemberParking.findViewById(R.id.gifted_pass_amount_dialog_rl_background);
        TextView mTextViewTitle =
                (TextView) mDialogMemberParking.findViewById(R.id.popup_confirmation_tv_header_title);

        // The shared gifted-pass layout is reused here: button text, hint and title are changed to
        // the verify, vehicle-number and member-parking strings.
        mButtonSave.setText(getResources().getString(R.string.str_verify));
        mEditTextVehicleNo.setHint(getResources().getString(R.string.str_enter_vehicle_num));
        mTextViewTitle.setText(getResources().getString(R.string.profile_screen_str_member_parking));

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogMemberParking.dismiss();
            }
        });

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.hide_keyboard(mActivity);
                Calendar c = Calendar.getInstance();
                String currentDateString = formDate.format(c.getTime());
                mFramLayoutHeader.setVisibility(View.GONE);
                mEditTextVehicleNo.setVisibility(View.GONE);
                mButtonSave.setVisibility(View.GONE);
                mButtonOk.setVisibility(View.GONE);
                mTextViewSymbol.setVisibility(View.VISIBLE);
                mRelativeLayoutMain.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.trasparentcolor));
                mDialogMemberParking.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mDialogMemberParking.setCancelable(true);
                mTextViewSymbol.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.cb_errorRed));
            }
        });

        mTextViewSymbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogMemberParking.dismiss();
            }
        });
        mDialogMemberParking.show();
    }

    /**
     * Shows the location list from mArryListLocationDetailsList and, on a tap, stores that
     * location's id in mStringLocationId, which the report tasks read when they build their URLs.
     * The flags then choose the next step, with disbursement checked first. An empty or "null" id
     * clears both flags and shows an error toast.
     */
    private void selectLocationOfMall() {
        final Dialog cityDialog = new Dialog(mActivity);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.custom_popup_select_report_loc);
        cityDialog.setCancelable(false);
        cityDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Create the listview
        final ListView cityListView = (ListView) cityDialog.findViewById(R.id.popup_country_lv_country);
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        TextView mTextViewCountryHeader =
                (TextView) cityDialog.findViewById(R.id.popup_country_tv_header_title);

        mTextViewCountryHeader.setText(mActivity.getResources().getString(R.string.text_select_place));

        // A new adapter is built on each call over the same list object that GetLocationDetailsAPI
        // refilled.
        adapterCity = new AdapterLocationDetail(mActivity, mArryListLocationDetailsList);
        cityListView.setAdapter(adapterCity);
        adapterCity.notifyDataSetChanged();
        cityDialog.show();

        // Selecting the ListView Item.
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos,
                                    long id) {

                cityDialog.dismiss();
                mStringLocationId = mArryListLocationDetailsList.get(pos).getLocationId();
                if (mStringLocationId == null || mStringLocationId.equals("") || mStringLocationId.equals("null")) {
                    isShiftWiseClick = isDisbursementClick = false;
                    Toast.makeText(getContext(), mActivity.getResources().getString(R.string.text_location_id_error), Toast.LENGTH_LONG).show();
                } else {
                    // Disbursement wins if both flags are set. The location and business ids go to
                    // FragmentDisbursement in a Bundle under the keys location_Id and
                    // mStringBusinessId; the true argument is passed to the host's
                    // replacesFragment.
                    if (isDisbursementClick) {
                        isDisbursementClick = false;
                        Bundle bundle = new Bundle();
                        bundle.putString("location_Id", mStringLocationId);
                        bundle.putString("mStringBusinessId", mStringBusinessId);

                        FragmentDisbursement mFragmentDisbursement = new FragmentDisbursement();
                        mActivity.replacesFragment(mFragmentDisbursement, true, bundle);
                    } else if (isShiftWiseClick) {
                        isShiftWiseClick = false;
                        // open date dialog
                        mDatePickerFromDate = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // DatePicker's monthOfYear is zero-based like Calendar.MONTH, so
                                // it is set directly. Hours, minutes and seconds are left as they
                                // were, so the date text carries the fragment creation time; a
                                // fragment made at 09:30:15 sends a value ending in T09:30:15.
                                myCalendarFrom.set(Calendar.YEAR, year);
                                myCalendarFrom.set(Calendar.MONTH, monthOfYear);
                                myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                String mStringSelectedDate = formDate.format(myCalendarFrom.getTime());
                                System.out.println("DOB Selected mStringSelectedDate : " + mStringSelectedDate);

                                if (Connectivity.isConnected(getActivity())) {
                                    new ShiftWiseListAPI(mStringSelectedDate).execute(null, null, null);
                                } else {
                                    Toast.makeText(getContext(), mActivity.getResources().getString(R.string.text_no_internet_msg), Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        // The picker opens on the last picked day and cannot go past
                        // mCalendarCurrent, the day the fragment was created.
                        DatePickerDialog mDatePickerDialog = new DatePickerDialog(mActivity, mDatePickerFromDate, myCalendarFrom
                                .get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH),
                                myCalendarFrom.get(Calendar.DAY_OF_MONTH));
                        mDatePickerDialog.getDatePicker().setMaxDate(mCalendarCurrent.getTimeInMillis());
                        mDatePickerDialog.show();
                     } else {
                        // With neither flag set, the plain member summary report is requested for
                        // the chosen location.
                        if (Connectivity.isConnected(getActivity())) {
                            new ParkingGenereteReportAPI().execute(null, null, null);
                        } else {
                            Toast.makeText(getContext(), mActivity.getResources().getString(R.string.text_no_internet_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    // Bluetooth enabled, or a printer picked from the list: connect to the printer; the handler prints once connected.
    // HomeScreenActivity hands results on with the fragment's request index still in the upper bits.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Masking keeps the low 16 bits; a code delivered as 0x10001 becomes 1 and matches
        // REQUEST_CONNECT_DEVICE.
        requestCode &= 0xffff;
        // A cancelled prompt or list, or a result that arrives before any print created mService,
        // is ignored.
        if (resultCode != android.app.Activity.RESULT_OK || mService == null) return;
        if (requestCode == REQUEST_CONNECT_DEVICE && data != null) {
            // The picked device is resolved by the address extra that DeviceListActivity returns.
            con_dev = mService.getDevByMac(data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
        } else if (requestCode == REQUEST_ENABLE_BT) {
            // After Bluetooth is turned on, the printer lookup is repeated. If none is found, the
            // device list opens, and with con_dev still null no connection is attempted until the
            // list returns.
            con_dev = mService.getDevByName();
            if (con_dev == null) {
                startActivityForResult(new Intent(mActivity, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
            }
        } else {
            return;
        }
        // Connecting starts the state messages that mHandler uses to show progress and then print.
        if (con_dev != null) mService.connect(con_dev);
    }

    /**
     * Paytm methods
     */

    private void initOrderId() {
        // Seeded with the current time in milliseconds, so two calls within the same millisecond
        // give the same value; the constructor of getCheckSumOfPayTM calls this and initCustomerId
        // back to back.
        Random r = new Random(System.currentTimeMillis());
        // The line is string concatenation, not addition. The product 10000 or 20000 becomes text
        // first, then the second number's digits are appended; draws of 1 and 4321 give
        // "200004321", and draws of 0 and 42 give "1000042".
        orderId = "" + (1 + r.nextInt(2)) * 10000
                + r.nextInt(10000);
    }

    private void initCustomerId() {
        // Same construction as initOrderId, with the result stored in customerId.
        Random r = new Random(System.currentTimeMillis());
        customerId = "" + (1 + r.nextInt(2)) * 10000
                + r.nextInt(10000);
    }

    /**
     * Restores what onDestroyView hides. The bottom bar is marked at index 3, and the last
     * argument is true only for users who hold both the user and admin roles.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isUser && isAdmin) {
            GlobalMethods.setBottomImages(mActivity, 3, true);
        } else {
            GlobalMethods.setBottomImages(mActivity, 3, false);
        }

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActivity.mConstraintLayoutHeader.setVisibility(View.VISIBLE);
        mActivity.mLinearLayoutBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the host's header and bottom bar when this view is gone; onResume shows them again, so
     * the two must stay paired.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.mConstraintLayoutHeader.setVisibility(View.GONE);
        mActivity.mLinearLayoutBottom.setVisibility(View.GONE);
    }

    /**
     * Fetches the Paytm checksum from the server and starts the payment transaction.
     */
    class getCheckSumOfPayTM extends AsyncTask<Void, Void, String> {
        String mStringTransactionAmount;

        public getCheckSumOfPayTM(String mStringUserId, String mStringTransactionAmount) {
            this.mStringTransactionAmount = mStringTransactionAmount;
            initOrderId();
            initCustomerId();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                JSONObject mJsonObjectParams = new JSONObject();
                Log.d("URL", "http://203.0.113.10/api/getChecksum?mId=" + mStringPaytmMerchantId + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=payer@mail.example&mobileNo=7777777777");
                // The parameters travel in the query string while the JSON body is empty; the
                // callback URL is mStringCallbackURL with orderId appended, the same value placed
                // in CALLBACK_URL below.
                return Function.performPostCall("http://203.0.113.10/api/getChecksum?mId=" + mStringPaytmMerchantId + "&orderId=" + orderId + "&custId=" + customerId + "&txnAmount=" + mStringTransactionAmount + "&channalId=WAP&industryTypeId=" + mStringIndustrialTypeID + "&website=" + mStringWebsite + "&callbackUrl=" + mStringCallbackURL + orderId + "&email=payer@mail.example&mobileNo=7777777777", mJsonObjectParams);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.deal_detail_screen_str_fetching_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            GlobalMethods.dismissProgress();
            // An empty result covers both a failed call and an empty server reply; either way only
            // the progress is dismissed.
            if (result != null && !result.equals("")) {
                System.out.println("checkSUmPaytm" + result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // The production gateway service is used, so payments started here go to the
                    // production gateway.
                    PaytmPGService Service = PaytmPGService.getProductionService();

                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    // these are mandatory parameters
                    paramMap.put("CALLBACK_URL", mStringCallbackURL + orderId);
                    paramMap.put("CHANNEL_ID", "WAP");
                    // getString throws JSONException when CHECKSUMHASH is absent; the catch below
                    // only prints it, and no payment starts.
                    paramMap.put("CHECKSUMHASH", mJsonObject.getString("CHECKSUMHASH"));
                    paramMap.put("CUST_ID", customerId);
                    paramMap.put("EMAIL", "payer@mail.example");
                    paramMap.put("INDUSTRY_TYPE_ID", mStringIndustrialTypeID);
                    paramMap.put("MID", mStringPaytmMerchantId);
                    paramMap.put("MOBILE_NO", "7777777777");
                    paramMap.put("ORDER_ID", orderId);
                    // TXN_AMOUNT must equal the amount sent for the checksum, so both come from
                    // the same mStringTransactionAmount.
                    paramMap.put("TXN_AMOUNT", mStringTransactionAmount);
                    paramMap.put("WEBSITE", mStringWebsite);
                    mStringcheckSum = mJsonObject.getString("CHECKSUMHASH");

                    PaytmOrder Order = new PaytmOrder(paramMap);
                    Service.initialize(Order, null);

                    Service.startPaymentTransaction(getActivity(), true, true,
                            new PaytmPaymentTransactionCallback() {
                                /*Call Backs*/
                                public void someUIErrorOccurred(String inErrorMessage) {
                                    Toast.makeText(getActivity(), "UI/Webview error occured.", Toast.LENGTH_LONG).show();
                                }
                                public void onTransactionResponse(Bundle inResponse) {
                                    System.out.println(ConsoleMessage.MessageLevel.LOG + "Payment Transaction is successful " + inResponse);
                                    String responseCode = inResponse.getString("RESPCODE");
                                    // Only RESPCODE "01" counts as success and leads to
                                    // verification; any other code shows the gateway's RESPMSG in
                                    // a toast.
                                    if (responseCode != null && responseCode.equals("01")) {
                                        Toast.makeText(getActivity(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                                        if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                                            GlobalMethods.isNetworkConnection(mActivity);
                                        } else {
                                            // Missing bundle keys come back as null, and
                                            // JSONObject.put with a null value removes the key, so
                                            // such fields are simply absent from the verify
                                            // request.
                                            mVerifyCheckSumAPI = new getVerifyCheckSumAPI(orderId,
                                                    inResponse.getString("TXNAMOUNT"),
                                                    inResponse.getString("CURRENCY"),
                                                    inResponse.getString("TXNID"),
                                                    inResponse.getString("BANKTXNID"),
                                                    inResponse.getString("STATUS"),
                                                    inResponse.getString("RESPCODE"),
                                                    inResponse.getString("RESPMSG"),
                                                    inResponse.getString("TXNDATE"),
                                                    inResponse.getString("GATEWAYNAME"),
                                                    inResponse.getString("BANKNAME"),
                                                    inResponse.getString("PAYMENTMODE"),
                                                    inResponse.getString("CHECKSUMHASH"));
                                            mVerifyCheckSumAPI.execute(null, null, null);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), inResponse.getString("RESPMSG"), Toast.LENGTH_LONG).show();
                                    }
                                }

                                // This callback and the web page error and back-press callbacks
                                // below do nothing, so in those cases the user gets no message
                                // from this screen.
                                public void networkNotAvailable() {      // If network is not
                                    // available, then this
                                    // method gets called.
                                }

                                public void clientAuthenticationFailed(String inErrorMessage) {
                                    System.out.println("inErrorMessage-" + inErrorMessage);
                                    Toast.makeText(getActivity(), "Client Authentication Failed.", Toast.LENGTH_LONG).show();
                                }

                                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

                                }

                                public void onBackPressedCancelTransaction() {
                                }

                                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                                    System.out.println(ConsoleMessage.MessageLevel.LOG + "Payment Transaction Failed " + inErrorMessage);
                                    Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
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

    /**
     * Posts the gateway's transaction response to the backend for verification. The thirteen
     * values come from the response bundle. The result is only printed; nothing on screen changes
     * apart from the progress being hidden.
     */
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

        public getVerifyCheckSumAPI(String mStrinOrderID, String mStringTanxAmount, String mStringCurrency, String mStringTanxID, String mStringBankTxID, String mStringtxnSuccess, String mStringResponseCode, String mStringResponseMsg, String mStringTxnDate, String mStringGateWayName, String mStringBankName, String mStringPaymentMode, String mStringHash) {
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
            this.mStringPaymentMode = mStringPaymentMode;
            this.mStringHash = mStringHash;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                JSONObject mJsonObjectParams = new JSONObject();
                mJsonObjectParams.put("mId", mStringPaytmMerchantId);
                // The body reads the fragment's orderId field rather than mStrinOrderID; both hold
                // the same value unless a new checksum task has regenerated the field in between.
                mJsonObjectParams.put("orderId", orderId);
                mJsonObjectParams.put("txnAmount", mStringTanxAmount);
                // The JSON key names, including currancy, txtId and bankTxtId, are sent exactly as
                // written and must match what the backend reads.
                mJsonObjectParams.put("currancy", mStringCurrency);
                mJsonObjectParams.put("txtId", mStringTanxID);
                mJsonObjectParams.put("bankTxtId", mStringBankTxID);
                mJsonObjectParams.put("txnSuccess", mStringtxnSuccess);
                mJsonObjectParams.put("respcode", mStringResponseCode);
                mJsonObjectParams.put("respmsg", mStringResponseMsg);
                mJsonObjectParams.put("txnDate", mStringTxnDate);
                mJsonObjectParams.put("gateWayName", mStringGateWayName);
                mJsonObjectParams.put("bankName", mStringBankName);
                mJsonObjectParams.put("paymentMode", mStringPaymentMode);
                mJsonObjectParams.put("checksumhash", mStringHash);
                System.out.println("mJsonObject-" + mJsonObjectParams.toString());

                String response = Function.performPostCall("http://203.0.113.10/api/getVerifyChecksum", mJsonObjectParams);
                Log.d("URL", "http://203.0.113.10/api/getVerifyChecksum");
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.deal_detail_screen_str_verifying_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            GlobalMethods.dismissProgress();
            if (result != null && !result.equals("")) {
                System.out.println("getVerifyCheckSumAPI" + result);
            } else {
                System.out.println("Error-getVerifyCheckSumAPI");
            }
        }
    }

    /**
     * API to get the locations of the business.
     */
    public class GetLocationDetailsAPI extends AsyncTask<Void, Void, String> {

        private String email, password, response = "";

        @Override
        protected String doInBackground(Void... params) {
            // The request path is built from mStringBusinessId, so an empty business id still
            // sends a request, with an empty path segment.
            response = Function.performGETCall("https://parkpass.example/api/Deals/" + mStringBusinessId + "/GetLocationDetails");

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.hide_keyboard(mActivity);
            GlobalMethods.showProgress(mActivity, getString(R.string.getLocationDetails_msg));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                if (result != null) {
                    Log.d("Response--", result);
                    GlobalMethods.dismissProgress();
                    if (result != null && !result.equals("")) {
                        JSONObject mOjectRoot = new JSONObject(result);
                        JSONArray mArrayValues = mOjectRoot.optJSONArray("$values");
                        if (mArrayValues != null && mArrayValues.length() > 0) {
                            JSONObject mJsonObject;
                            // The list is cleared only when the reply has items, so an empty reply
                            // keeps the previous locations in memory.
                            mArryListLocationDetailsList.clear();
                            for (int i = 0; i < mArrayValues.length(); i++) {
                                mJsonObject = mArrayValues.getJSONObject(i);
                                VoLocationDetailsData mVoLocationDetailsData = new VoLocationDetailsData();
                                // $id is the JSON reference id of the item, while Id is the
                                // location id that selectLocationOfMall stores and sends to the
                                // report APIs.
                                mVoLocationDetailsData.setId(mJsonObject.optString("$id"));
                                mVoLocationDetailsData.setLocationId(mJsonObject.optString("Id"));
                                mVoLocationDetailsData.setTitle(mJsonObject.optString("Title"));

                                mArryListLocationDetailsList.add(mVoLocationDetailsData);
                            }

                            selectLocationOfMall();
                            GlobalMethods.hide_keyboard(mActivity);
                        } else {
                            isShiftWiseClick = isDisbursementClick = false;
                            Toast.makeText(getContext(), "No Parking Summary data found", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    Toast.makeText(getContext(), "No Parking Summary data found", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                isShiftWiseClick = isDisbursementClick = false;
                GlobalMethods.dismissProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * API to get the shift list
     */
    public class ShiftWiseListAPI extends AsyncTask<Void, Void, String> {
        String userresponse = "";
        private String date = "";
        private int position = 0;


        public ShiftWiseListAPI(String date) {
            this.date = date;

        }

        @Override
        protected String doInBackground(Void... params) {
            System.out.println("URL>>https://parkpass.example/api/passes/" + mStringBusinessId + "/GetShiftMaster?locationId=" + mStringLocationId);
            userresponse = Function.performGETCall("https://parkpass.example/api/passes/" + mStringBusinessId + "/GetShiftMaster?locationId=" + mStringLocationId);
            return userresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.hide_keyboard(mActivity);
            GlobalMethods.showProgress(mActivity, getString(R.string.report_summary_str_pleasewait));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                Log.d("Response--", result);
                GlobalMethods.dismissProgress();
                if (result != null && !result.equals("")) {
                    JSONObject mOjectRoot = new JSONObject(result);
                    JSONObject mRecordsJson = mOjectRoot.optJSONObject("Records");
                    if (mRecordsJson != null) {
                        JSONArray mArrayValues = mRecordsJson.optJSONArray("$values");
                        // This local list only has the same name as the location field; the shift
                        // list lives only in this call and in the adapter built from it.
                        ArrayList<VoShift> mArryListLocationDetailsList = new ArrayList<>();
                        if (mArrayValues != null && mArrayValues.length() > 0) {
                            JSONObject mJsonObject;

                            for (int i = 0; i < mArrayValues.length(); i++) {
                                VoShift mVoLocationDetailsData = new VoShift();
                                mJsonObject = mArrayValues.getJSONObject(i);

                                mVoLocationDetailsData.setId(mJsonObject.optString("$id"));
                                mVoLocationDetailsData.setFromTime(mJsonObject.optString("FromTime"));
                                mVoLocationDetailsData.setToTime(mJsonObject.optString("ToTime"));
                                mVoLocationDetailsData.setType(mJsonObject.optString("Type"));

                                mArryListLocationDetailsList.add(mVoLocationDetailsData);
                            }

                            OpenShiftDialog(mArryListLocationDetailsList, date);
                            GlobalMethods.hide_keyboard(mActivity);
                        } else {
                            Toast.makeText(getContext(), "No Shift data found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "No Shift data found", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getContext(), "No Shift data found", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                GlobalMethods.dismissProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one shift's summary for the picked date and location. The shift type sent is the
     * tapped row position plus one. Only the first record of Records.$values is read, into the
     * shared fields, before OpenSummaryDialogShiftWise opens.
     */
    public class ShiftWiseMemberSummaryReportAPI extends AsyncTask<Void, Void, String> {
        String userresponse = "";
        private String date = "";
        private int position = 0;


        public ShiftWiseMemberSummaryReportAPI(String date, int position) {
            this.date = date;
            this.position = position;
        }

        @Override
        protected String doInBackground(Void... params) {
            // An AsyncTask runs doInBackground once, so the increment happens exactly once per
            // task; the incremented value is reused in the dialog title.
            position = position + 1;
            System.out.println("URL>>https://parkpass.example/api/passes/" + mStringBusinessId + "/ShiftWiseSummaryReport?locationId=" + mStringLocationId + "&date=" + date + "&shifttype=" + position);
            userresponse = Function.performGETCall("https://parkpass.example/api/passes/" + mStringBusinessId + "/ShiftWiseSummaryReport?locationId=" + mStringLocationId + "&date=" + date + "&shifttype=" + position);
            return userresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.hide_keyboard(mActivity);
            GlobalMethods.showProgress(mActivity, getString(R.string.report_summary_str_pleasewait));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                Log.d("Response--", result);
                GlobalMethods.dismissProgress();
                if (result != null && !result.equals("")) {
                    JSONObject mOjectRoot = new JSONObject(result);
                    JSONObject mRecordsJson = mOjectRoot.optJSONObject("Records");
                    if (mRecordsJson != null) {
                        JSONArray mArrayValues = mRecordsJson.optJSONArray("$values");
                        if (mArrayValues != null && mArrayValues.length() > 0) {
                            JSONObject mJsonObject;

                            // The loop runs only for index 0 and breaks, so only the first record
                            // is used even when the reply holds several.
                            for (int i = 0; i < 1; i++) {
                                mJsonObject = mArrayValues.getJSONObject(i);

                                mStringCurrentTime = mJsonObject.optString("Date");
                                mStringTimeRange = mJsonObject.optString("TimeRange");
                                mStringBussinessNLocation = mJsonObject.optString("BusinessName") + ", " + mJsonObject.optString("LocationName");
                                mStringStartReceipt = mJsonObject.optString("StartReceiptNo");
                                mStringEndReceipt = mJsonObject.optString("EndReceiptNo");
                                mString2wheelCount = mJsonObject.optString("TwoWheelerCount");
                                mString2wheelCollection = mJsonObject.optString("TwoWheelerCollection");
                                mString2wheelExited = mJsonObject.optString("TwoWheelerExited");
                                mString4wheelCount = mJsonObject.optString("FourWheelerCount");
                                mString4wheelCollection = mJsonObject.optString("FourWheelerCollection");
                                mString4wheelExited = mJsonObject.optString("FourWheelerExited");
                                // The monthly pass values go into the mString3wheel fields, which
                                // the dialog and receipt show as monthly.
                                mString3wheelCount = mJsonObject.optString("MonthlyWheelerCount");
                                mString3wheelCollection = mJsonObject.optString("MonthlyWheelerCollection");
                                mString3wheelExited = mJsonObject.optString("MonthlyExited");
                                mStringTotalVehicleParked = mJsonObject.optString("TotalVehicalCount");
                                mStringTotalVehicleExited = mJsonObject.optString("TotalVehicalExited");
                                mStringTotalCollection = mJsonObject.optString("GrandTotal");
                                mStringGrandTotal = mJsonObject.optString("GrandTotal");
                                // Replaces the business and location text read above with the
                                // shift title; position 1 becomes "Shift - 2 Summary Report".
                                mStringBussinessNLocation = "Shift - " +position +" Summary Report";
                                OpenSummaryDialogShiftWise(date);
                                GlobalMethods.hide_keyboard(mActivity);

                                break;
                            }


                        } else {
                            Toast.makeText(getContext(), "No Shiftwise Summary data found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "No Shiftwise Summary data found", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getContext(), "No Shiftwise Summary data found", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                GlobalMethods.dismissProgress();
                e.printStackTrace();
            }
        }
    }


    /**
     * API to parking summary report.
     */
    public class ParkingGenereteReportAPI extends AsyncTask<Void, Void, String> {

        private String email, password, response = "";

        @Override
        protected String doInBackground(Void... params) {
            response = Function.performGETCall("https://parkpass.example/api/passes//" + mStringBusinessId + "/GetMemberSummaryReport?locationId=" + mStringLocationId);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.hide_keyboard(mActivity);
            GlobalMethods.showProgress(mActivity, getString(R.string.report_summary_str_pleasewait));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                Log.d("Response--", result);
                GlobalMethods.dismissProgress();
                if (result != null && !result.equals("")) {
                    JSONObject mOjectRoot = new JSONObject(result);
                    JSONObject mRecordsJson = mOjectRoot.optJSONObject("Records");
                    if (mRecordsJson != null) {
                        JSONArray mArrayValues = mRecordsJson.optJSONArray("$values");
                        if (mArrayValues != null && mArrayValues.length() > 0) {
                            JSONObject mJsonObject;

                            for (int i = 0; i < 1; i++) {
                                mJsonObject = mArrayValues.getJSONObject(i);

                                mStringCurrentTime = mJsonObject.optString("Date");
                                mStringTimeRange = mJsonObject.optString("TimeRange");
                                mStringBussinessNLocation = mJsonObject.optString("BusinessName") + ", " + mJsonObject.optString("LocationName");
                                mStringStartReceipt = mJsonObject.optString("StartReceiptNo");
                                mStringEndReceipt = mJsonObject.optString("EndReceiptNo");
                                // The exited counts are stored in the mString...Collection fields.
                                // The shift-only fields such as mString2wheelExited are not
                                // written here, so they keep whatever an earlier shift-wise report
                                // left.
                                mString2wheelCount = mJsonObject.optString("TwoWheelerVehicalCount");
                                mString2wheelCollection = mJsonObject.optString("TwoWheelerExitedCount");
                                mString4wheelCount = mJsonObject.optString("FourWheelerVehicalCount");
                                mString4wheelCollection = mJsonObject.optString("FourWheelerExitedCount");
                                mString3wheelCount = mJsonObject.optString("ThreeWheelerVehicalCount");
                                mString3wheelCollection = mJsonObject.optString("ThreeWheelerExitedCount");
                                mStringTotalVehicleParked = mJsonObject.optString("TotalVehicalParked");
                                mStringTotalVehicleExited = mJsonObject.optString("TotalVehicalExited");
                                mStringTotalCollection = mJsonObject.optString("GrandTotal");
                                mStringGrandTotal = mJsonObject.optString("GrandTotal");
                                OpenSummaryDialog();
                                GlobalMethods.hide_keyboard(mActivity);

                                break;
                            }


                        } else {
                            Toast.makeText(getContext(), "No Parking Summary data found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "No Parking Summary data found", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                GlobalMethods.dismissProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the current address before the dialog is shown, because the logout-time request
     * reads currentaddress when its URL is built. The dialog cannot be cancelled by a back press
     * or an outside touch.
     */
    public void alertLogout() {
        getCurrentAddressBasedOnLocation();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.fragment_profile_screen_str_logoff));
        alertDialogBuilder.setMessage(getString(R.string.fragment_profile_screen_str_logoff_title))
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            // The logout task is constructed first, so it copies userId and
                            // pref_user_Token before the main preference file is cleared below.
                            // The preference files are then cleared with synchronous commits, and
                            // the login screen opens in a new, cleared task.
                            public void onClick(DialogInterface dialog, int id) {
                                // Send the logout time to the server
                                new SendLogOutTimeToServer(userId,mSharedPreferences.getString("pref_user_Token","")).execute();

                                // if this button is clicked, log out
                                Boolean mBooleanIsLoginWithFB = mSharedPreferences.getBoolean("pref_isLoginwithFB", false);
                                SharedPreferences.Editor editorFrag = mSharedPreferencesFilter.edit();
                                editorFrag.clear();
                                editorFrag.commit();
                                if (mBooleanIsLoginWithFB) {
                                    SharedPreferences.Editor editorFacebook = mSharedPreferencesRememberMe.edit();
                                    editorFacebook.clear();
                                    editorFacebook.commit();
                                }
                                SharedPreferences.Editor editorLogin = mSharedPreferences.edit();
                                editorLogin.clear();
                                editorLogin.commit();

                                SharedPreferences.Editor mEditor = mPreferences.edit();
                                mEditor.clear();
                                mEditor.commit();

                                Intent intent = new Intent(getActivity(), LoginScreenActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // No leaves all stored data in place and only closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();

                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Skips the lookup when either stored coordinate is exactly the text "0.00", the default for a
     * missing key; any other text is parsed as a double.
     */
    private void getCurrentAddressBasedOnLocation() {
        String mLatitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
        String mLongitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");
        if (mLatitude != null && !mLatitude.equalsIgnoreCase("0.00") && mLongitude != null && !mLongitude.equalsIgnoreCase("0.00")) {
            currentaddress = current_Address(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
            if (currentaddress != null && !currentaddress.equals(""))
                Log.e("Current Address logout", " " + currentaddress);
        }
    }

    private String current_Address(double latitude, double longitude) {
        Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
        String address = null;
        try {
            List<Address> addressList = geoCoder.getFromLocation(latitude, longitude, 1);

            if (addressList != null && addressList.isEmpty() == false) {
                address = addressList.get(0).getAddressLine(0) + ", ";
                // These fields are set as a side effect and keep their previous values when the
                // lookup returns nothing.
                currentCityName = addressList.get(0).getLocality();
                String area = addressList.get(0).getAdminArea() + ", ";
                currentCountryName = addressList.get(0).getCountryName();
                String zipcode = addressList.get(0).getPostalCode() + ", ";
                addressList.get(0).getFeatureName();
                address = address + currentCityName + ", " + area + zipcode + currentCountryName;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Posts the logout time with an empty JSON body, using its own copies of the user id and
     * token, so clearing preferences after construction does not affect the request. The location
     * is read from the fragment's currentaddress when doInBackground builds the URL.
     */
    class SendLogOutTimeToServer extends AsyncTask<Void, Void, String> {
        String userId="",userToken="";
        public SendLogOutTimeToServer(String userId , String userToken){
            this.userId = userId;
            this.userToken = userToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... args) {
            JSONObject obj = new JSONObject();

            // String.valueOf turns a null address into the text "null", and Uri.encode escapes
            // spaces and commas in the address for the query string.
            String url = "https://parkpass.example/api/passes/UpdateUserLoginEndTime?userId="+userId+"&"+"LocationName="+Uri.encode(String.valueOf(currentaddress));
            String UserDetails = Function.performPostCallWithAutho(url, obj,userToken);
            Log.e("URL",url);
            return UserDetails;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The response is only logged; logout has already moved on to the login screen by the
            // time this runs.
            Log.e("Log Out Time Response",result);

        }
    }
}
