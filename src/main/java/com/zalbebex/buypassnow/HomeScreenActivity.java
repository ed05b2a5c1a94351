/*
 * Runs the home screen, which takes the user through a chain of selection dialogs for country,
 * city, deal category, venue and, for some admin roles, gate. Each choice is saved to
 * SharedPreferences, and the screen then swaps a deals, passes or profile fragment into one
 * container. onCreate restores the saved choices and starts the first step that is still missing.
 * Each step's callback or AsyncTask.onPostExecute starts the next one: addCountryAsync,
 * getAllCity, selectFilterCity, continueAfterCity, selectDealCategory, getDealVenueCategory,
 * selectCategoryVenue, getGateIdList, selectGateId and finally replaceScreenBasedOnFlag. The role
 * flags isParkingFlow, isAdmin and isUser decide which fragment is home and what the footer icons
 * open. A Play in-app immediate update is requested on create, resumed on resume, and its outcome
 * is handled in onActivityResult.
 */
package com.zalbebex.buypassnow;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalbebex.buypassnow.adapter.AdapterDealCategory;
import com.zalbebex.buypassnow.adapter.Adapter_CountryList;
import com.zalbebex.buypassnow.fragment.DealsFragment;
import com.zalbebex.buypassnow.fragment.Fragment_Profile;
import com.zalbebex.buypassnow.fragment.PassesFragment;
import com.zalbebex.buypassnow.global.Constant;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GPSTracker;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.Utils;
import com.zalbebex.buypassnow.model.GateDetail;
import com.zalbebex.buypassnow.model.ModelVenuList;
import com.zalbebex.buypassnow.model.Model_Country;
import com.zalbebex.buypassnow.model.Model_DealCategory;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * Implements LocationListener so getLocation can register the activity with the LocationManager;
 * location fixes then arrive in onLocationChanged.
 */
public class HomeScreenActivity extends AppCompatActivity implements LocationListener {
    /**
     * Header and footer views, bound by findViewById in onCreate after setContentView; they are
     * null before that point.
     */
    public ImageView mImageViewBack, mImageViewFiletr, mImageViewShowAbout, mImageViewShowDeals, mImageViewShowPasses, mImageViewShowProfile;
    public SharedPreferences mSharedPreferences;
    public FragmentTransaction fragmentTransaction;
    public TextView mtvHeaderTitle, mtvHeaderProfileInvite;
    public LinearLayout mLinearLayoutBottom;
    public ConstraintLayout mConstraintLayoutHeader;
    public ArrayList<Model_Passes> arrayListPassesList;
    private Handler mHandler = null;
    /**
     * Set to 1 when the launch intent carries the extra isFromNotification equal to "true" (any
     * case), otherwise 0; onCreate branches on it.
     */
    public int check = 0;
    private HandlerThread mHandlerThread = null;
    /**
     * The current selection chain. An empty string or the literal text "null" both mean "not
     * chosen yet" in every check below. The values mirror what is stored in prefBPNFilter,
     * PREFERENCE and prefBPN.
     */
    private String mStringSelectedCategoryID = "", mStringSelectedCategoryName = "", mStringSelectedCountryName = "", mStringSelectedCityName = "",
            mStringSelectedVenueID = "", mStringSelectedVenueName = "", mStringSelectedGateId = "", mStringSelectedVenueLocation = "", mStringSelectedVenueBusineesName = "";
    /**
     * Boxed Booleans read from prefBPN in onCreate. Because conditions such as isAdmin && isUser
     * unbox them, they must only be read after onCreate assigns them. exit is the
     * double-back-press flag.
     */
    private Boolean exit = false, isAdmin, isUser, isParkingFlow, isValet;
    public LatLng mLatLng;
    public SharedPreferences sharedpreferenceNotification;
    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;
    private Utils mUtility;
    private GPSTracker mGpsTracker;
    Location mLocationCurrent;
    private ArrayList<Model_DealCategory> arrayListDealCategory;
    private AdapterDealCategory adapterCity;
    /**
     * Cities are split by their country code: rows whose code is "US" go to arrayListUSCity, and
     * rows with any other code go to arrayListINDIACity.
     */
    private ArrayList<Model_DealCategory> arrayListUSCity = new ArrayList<Model_DealCategory>(), arrayListINDIACity = new ArrayList<Model_DealCategory>();
    /**
     * Filled by getDealVenueCategory with venues that pass the distance filter. Adapter_VenueList
     * reads this field directly, so selectCategoryVenue builds a new adapter after each
     * reassignment.
     */
    private ArrayList<ModelVenuList> arrayListVenueList = new ArrayList<ModelVenuList>();
    /**
     * getGateIdList appends the server's gates here with addAll, and GateIdAdapter and the gate
     * dialog's row taps index into it.
     */
    private ArrayList<GateDetail> gateDetailList = new ArrayList<GateDetail>();
    /**
     * prefBPN holds user and role flags plus cached JSON responses; prefToken holds the device
     * token; prefBPNFilter holds the current refine selections; pref_latlang holds the last stored
     * coordinates.
     */
    private SharedPreferences sharedpreference, sharedpreferenceToken, sharedpreferenceFilter, sharedpreferencesLatlang;
    private Adapter_CategoryList mAdapter_categoryList;
    private Adapter_VenueList mAdapter_venueList;
    private String userID = "", userToken = "";
    private ListView popupListviewCountry;
    /**
     * Built lazily by getAllCountries from a raw JSON resource; the country dialog's row taps
     * index into it.
     */
    private ArrayList<Model_Country> allCountriesList;
    private Adapter_CountryList countryAdapter;
    private ApiService apiService;
    private PassesFragment passesFragment;
    /**
     * Created fresh in onCreate when not launched from a notification and cancelled in onDestroy.
     */
    public Timer mTimer;
    /**
     * Both formats are built with the device locale in onCreate.
     */
    private SimpleDateFormat formDate, toDate;
    LocationManager locationManager;
    private DealsFragment m_DealsFragment;
    int mPosition = 0;

    //Constant Values
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult uses it to tell the update
     * flow's result apart from results meant for fragments.
     */
    private final int REQ_CODE_VERSION_UPDATE = 531;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // checkForAppUpdate assigns appUpdateManager. It must run here, before onResume, because
        // checkNewAppVersionState in onResume dereferences that field.
        checkForAppUpdate();
        apiService = ApiUtils.getApiService();
        mUtility = new Utils(HomeScreenActivity.this);
        mGpsTracker = new GPSTracker(this);
        mSharedPreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceNotification = getSharedPreferences("pref_notify", Context.MODE_PRIVATE);
        sharedpreferencesLatlang = getSharedPreferences("pref_latlang", MODE_PRIVATE);
        sharedpreferenceToken = getSharedPreferences("prefToken", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        // Role and parking flags default to false when they were never stored, which sends such
        // users to the DealsFragment side of every role check.
        isParkingFlow = sharedpreference.getBoolean("pref_is_parking_flow", false);
        isValet = sharedpreference.getBoolean("pref_is_valet", false);
        userID = sharedpreference.getString("pref_user_UID", "");
        isUser = sharedpreference.getBoolean("pref_is_user", false);
        isAdmin = sharedpreference.getBoolean("pref_is_admin", false);
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        toDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        Log.d("device_token", sharedpreferenceToken.getString(Constant.PREF_DEVICE_TOKEN, ""));
        System.out.println("token " + sharedpreferenceToken.getString(Constant.PREF_DEVICE_TOKEN, ""));

        // Checks the intent and its extras step by step, so a launch without extras leaves check
        // at its default of 0.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getStringExtra("isFromNotification") != null) {
            if (getIntent().getStringExtra("isFromNotification").equalsIgnoreCase("true")) {
                check = 1;
            } else {
                check = 0;
            }
        }
        // For a normal launch, any earlier timer is cancelled and purged before a new Timer
        // replaces it, so at most one timer object is referenced.
        if (check == 0) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
            }
            m_DealsFragment = new DealsFragment();
            mTimer = new Timer();
            if (sharedpreferenceNotification.getString("pref_lastWebServiceCallTime", "").equalsIgnoreCase("")) {
                m_DealsFragment.isVisible();
            }
        } else if (check == 1) {
            Log.e("notify", "onCreate: ");
            SharedPreferences.Editor editor = sharedpreferenceFilter.edit();
            editor.putString("pref_Refine_MaxDistance", "10 km-1");
            editor.commit();
        }
        // Footer and header views; the click listeners set at the end of onCreate depend on these
        // being bound first.
        mLinearLayoutBottom = (LinearLayout) findViewById(R.id.llHomeScreenFooter);
        mConstraintLayoutHeader = (ConstraintLayout) findViewById(R.id.home_screen_rl_header);
        mImageViewShowDeals = (ImageView) findViewById(R.id.home_screen_iv_footer_deals);
        mImageViewShowPasses = (ImageView) findViewById(R.id.home_screen_iv_footer_passes);
        mImageViewShowAbout = (ImageView) findViewById(R.id.home_screen_iv_footer_about);
        mImageViewShowProfile = (ImageView) findViewById(R.id.home_screen_iv_footer_profile);
        mImageViewFiletr = (ImageView) findViewById(R.id.ivHeaderFilter);
        mtvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        mImageViewBack = (ImageView) findViewById(R.id.ivHeaderBack);
        mtvHeaderProfileInvite = (TextView) findViewById(R.id.tvHeaderShare);

        // Restores the last refine choices. The city is trimmed at its first dash, and
        // "".split("-")[0] is "", so an unset city stays empty rather than throwing.
        mStringSelectedCategoryID = sharedpreferenceFilter.getString("pref_Refine_CategoryID", "");
        mStringSelectedCategoryName = sharedpreferenceFilter.getString("pref_Refine_Category", "");
        // pref_Refine_City is stored as "City-row"; only the city goes to getDealVenueCategory.
        mStringSelectedCityName = sharedpreferenceFilter.getString("pref_Refine_City", "").split("-")[0];
        mStringSelectedVenueID = sharedpreferenceFilter.getString("pref_Refine_VenueID", "");
        mStringSelectedVenueName = sharedpreferenceFilter.getString("pref_Refine_venue", "");
        mStringSelectedVenueLocation = sharedpreferenceFilter.getString("pref_Refine_VenueLocation", "");
        mStringSelectedVenueBusineesName = sharedpreferenceFilter.getString("pref_Refine_VenueBusiness", "");

        System.out.println("mStringSelectedCategoryID-" + mStringSelectedCategoryID);
        System.out.println("mStringSelectedCategoryName-" + mStringSelectedCategoryName);
        System.out.println("mStringSelectedVenueID-" + mStringSelectedVenueID);
        System.out.println("mStringSelectedVenueName-" + mStringSelectedVenueName);
        System.out.println("mStringSelectedVenueLocation-" + mStringSelectedVenueLocation);
        System.out.println("mStringSelectedVenueBusineesName-" + mStringSelectedVenueBusineesName);


        // Adjusts the layout by role. An admin user outside the parking flow gets no header. A
        // plain user outside the parking flow loses the QR footer icon, and the weight sum drops
        // to 3 so the three remaining icons share the bar evenly.
        if (!isParkingFlow && isAdmin && isUser) {
            mConstraintLayoutHeader.setVisibility(View.GONE);
        } else if (!isParkingFlow && isUser) {
            mImageViewShowAbout.setVisibility(View.GONE);
            mLinearLayoutBottom.setWeightSum(3);
        }

        // The stored category is "Title-row", for example "Food-2", which becomes "Food". A title
        // that itself contains a dash is cut at its first dash.
        if (mStringSelectedCategoryName != null && !mStringSelectedCategoryName.equals("") && !mStringSelectedCategoryName.equals("null")) {
            String[] mArray = mStringSelectedCategoryName.split("-");
            mStringSelectedCategoryName = mArray[0];
        }

        // The gate id lives in prefBPN, not in the filter prefs, so clearing the filter alone
        // leaves the gate selected.
        mStringSelectedGateId = sharedpreference.getString("pref_selected_gate_id", "");
        System.out.println("mStringSelectedCategoryName-1-" + mStringSelectedCategoryName);

        mStringSelectedCountryName = mSharedPreferences.getString("pref_selcted_country_name", "");

        // Resolves the first missing step in order: country, city, category, venue, gate. For
        // example, a saved country with an empty city fetches cities and skips every later check
        // here, because the later steps are reached through the city step's callbacks.
        if (mStringSelectedCountryName == null || mStringSelectedCountryName.equals("") || mStringSelectedCountryName.equals("null")) {
            selectCurrentCountry();
        } else if (mStringSelectedCityName == null || mStringSelectedCityName.equals("") || mStringSelectedCityName.equals("null")) {
            if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
                GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
            } else {
                // With no network only the connection prompt is shown, and the selection chain
                // does not continue from this launch.
                new getAllCity().execute(null, null, null);
            }
        } else if (mStringSelectedCategoryID == null || mStringSelectedCategoryID.equals("") || mStringSelectedCategoryID.equals("null")) {
            selectDealCategory();
        } else if (mStringSelectedVenueID == null || mStringSelectedVenueID.equals("") || mStringSelectedVenueID.equals("null")) {
            if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
                GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
            } else {
                new getDealVenueCategory().execute(null, null, null);
            }
        } else if (mStringSelectedGateId == null || mStringSelectedGateId.equals("") || mStringSelectedGateId.equals("null")) {
            // Only admins in the parking or valet flow pick a gate; everyone else goes straight to
            // the role's home fragment.
            if (isAdmin && (isParkingFlow || isValet)) {
                if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
                    GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
                } else {
                    getGateIdList();
                }
            } else {
                replaceScreenBasedOnFlag();
            }
        } else {
            replaceScreenBasedOnFlag();
        }


        // The category list is fetched on every create, whatever step was chosen above, and cached
        // in pref_deal_category. selectDealCategory later reads whatever that cache holds at the
        // moment it opens.
        if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
            GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
        } else {
            new getDealCategory().execute(null, null, null);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // For an admin user outside the parking flow, the deals icon opens PassesFragment, and the
        // passes icon below opens DealsFragment. For every other role they open the fragment their
        // names suggest.
        mImageViewShowDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the fragment now in the container so that tapping the icon of the
                // screen already shown does not rebuild it.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                if (!isParkingFlow && isAdmin && isUser) {
                    if (!(fragment instanceof PassesFragment)) {
                        // The back stack is cleared before the replace, so the new tab fragment
                        // becomes the root and back navigation starts from it.
                        removeAllFragmentFromBack();
                        PassesFragment fragment1 = new PassesFragment();
                        replacesFragment(fragment1, false, null);
                    }
                } else {
                    if (!(fragment instanceof DealsFragment)) {
                        removeAllFragmentFromBack();
                        DealsFragment fragment1 = new DealsFragment();
                        replacesFragment(fragment1, false, null);
                    }
                }
            }
        });
        mImageViewShowPasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);

                if (!isParkingFlow && isAdmin && isUser) {
                    if (!(fragment instanceof DealsFragment)) {
                        removeAllFragmentFromBack();
                        DealsFragment fragment1 = new DealsFragment();
                        replacesFragment(fragment1, false, null);
                    }
                } else {
                    if (!(fragment instanceof PassesFragment)) {
                        removeAllFragmentFromBack();
                        PassesFragment fragment1 = new PassesFragment();
                        replacesFragment(fragment1, false, null);
                    }
                }
            }
        });
        // The about icon opens the QR reader when camera permission is held. Otherwise it requests
        // the permission with code 1112, which the switch in onRequestPermissionsResult does not
        // handle, so the reader opens on the next tap after the grant.
        mImageViewShowAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCameraPermission()) {
                    Intent ii = new Intent(HomeScreenActivity.this, ActivityQrCodeReader.class);
                    startActivity(ii);
                } else {
                    ActivityCompat.requestPermissions(HomeScreenActivity.this, new String[]{android.Manifest.permission.CAMERA}, 1112);
                }
            }
        });

        // The profile icon follows the same pattern: it does nothing if a Fragment_Profile is
        // already shown, otherwise it clears the back stack and replaces.
        mImageViewShowProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                if (!(fragment instanceof Fragment_Profile)) {
                    removeAllFragmentFromBack();
                    Fragment_Profile fragment1 = new Fragment_Profile();
                    replacesFragment(fragment1, false, null);
                }
            }
        });
    }

    /**
     * Asks for fine and coarse location together under MY_PERMISSIONS_REQUEST_LOCATION; the answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    /**
     * Handles only the location request code. A denial with no rationale available leads to a
     * dialog that sends the user to the app's system settings. Any other denial, while fine
     * location is still denied, leads to a retry-or-exit dialog. A grant does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // An empty grantResults array occurs when the request was interrupted and counts
                // as a denial.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // On API 23 and above, shouldShowRequestPermissionRationale returns false
                    // after a denial when the system will no longer prompt, so the app details
                    // screen is the only remaining way to grant.
                    if (Build.VERSION.SDK_INT >= 23 &&
                            !shouldShowRequestPermissionRationale(permissions[0])) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setTitle("Change Permissions in Settings");
                        alertDialogBuilder
                                .setMessage("\nClick SETTINGS to Manually Set\n" + "Permissions to use Database Storage")
                                .setCancelable(false)
                                .setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens this app's details page in system settings through
                                        // a "package" URI. Request code 1000 reaches
                                        // onActivityResult, which forwards it to the current
                                        // fragment.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 1000);
                                    }
                                });

                        final AlertDialog alert = alertDialogBuilder.create();
                        alert.show();

                    } else { // shows second permission popup if first permission popup is denied
                        if (Build.VERSION.SDK_INT >= 23
                                && checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            alertDialogBuilder.setTitle("Second Chance");
                            alertDialogBuilder
                                    .setMessage(
                                            "Click RETRY to Set Permissions to Allow"
                                                    + "\n\nClick EXIT to the Close App")
                                    .setCancelable(false)
                                    .setPositiveButton("RETRY",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // RETRY relaunches this activity with CLEAR_TOP, so
                                                    // onCreate and its selection chain run again.
                                                    Intent intent = new Intent(HomeScreenActivity.this, HomeScreenActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }
                                            })
                                    .setNegativeButton("EXIT",
                                            new DialogInterface.OnClickListener() {
                                                // EXIT finishes the activity, then cancels the
                                                // dialog.
                                                public void onClick(DialogInterface dialog, int id) {
                                                    HomeScreenActivity.this.finish();
                                                    dialog.cancel();
                                                }
                                            });

                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches the gates for userID through Retrofit, whose callbacks arrive on the main thread.
     * Success requires a successful response, code 200 and a non-null body; the gates are then
     * appended and the gate dialog opens. Any other outcome only logs, so no fragment is shown by
     * this path.
     */
    private void getGateIdList() {
        apiService.getGateIdList(userID).enqueue(new Callback<List<GateDetail>>() {
            @Override
            public void onResponse(Call<List<GateDetail>> call, Response<List<GateDetail>> response) {
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    GlobalMethods.callLogAPI(userID, true, true, "Gate Detail", "API called successfully", "API called successfully");
                    gateDetailList.addAll(response.body());
                    selectGateId();
                } else {
                    GlobalMethods.callLogAPI(userID, false, true, "Gate Detail", "API not called successfully", "API not called successfully");
                }

            }

            @Override
            public void onFailure(Call<List<GateDetail>> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Gate Detail", "API not called successfully", "API not called successfully " + t.getMessage());
            }
        });
    }

    /**
     * Shows a non-cancelable gate picker; only a row tap or an empty list closes it. A tap stores
     * the gate id in prefBPN, so the next onCreate skips the gate step.
     */
    private void selectGateId() {

        final Dialog myDialogVenue = new Dialog(HomeScreenActivity.this);
        myDialogVenue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialogVenue.setContentView(R.layout.custom_popup_select_category);
        myDialogVenue.setCancelable(false);
        final ListView listviewGateid = (ListView) myDialogVenue.findViewById(R.id.popup_category_lv_category);
        TextView tvHeaderTitle = (TextView) myDialogVenue.findViewById(R.id.popup_category_tv_header_title);
        tvHeaderTitle.setText("Gate");
        GateIdAdapter gateIdAdapter = new GateIdAdapter(HomeScreenActivity.this);
        listviewGateid.setAdapter(gateIdAdapter);
        gateIdAdapter.notifyDataSetChanged();
        myDialogVenue.show();
        // The dialog is shown before the emptiness check. With no gates it is dismissed at once
        // and the home fragment for the role appears instead.
        if (gateDetailList.size() == 0) {
            myDialogVenue.dismiss();
            replaceScreenBasedOnFlag();
        }

        listviewGateid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences.Editor editor = sharedpreference.edit();
                // The row position indexes gateDetailList directly, because GateIdAdapter shows
                // that same list in the same order.
                editor.putString("pref_selected_gate_id", gateDetailList.get(position).getGateId());
                editor.apply();
                replaceScreenBasedOnFlag();
                myDialogVenue.dismiss();
            }
        });
    }

    //REMOVE THE ENTRY FROM BACKSTACK
    public void removeAllFragmentFromBack() {
        // The static PassesFragment.isFromTab flag is set to "1" before the stack is popped.
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry.
        PassesFragment.isFromTab = "1";
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    //REPLACE FRAGMENT
    public void replacesFragment(Fragment fragment, boolean isAddToBackStack, Bundle arg) {
        // Replaces whatever is in home_screen_rl_frag_container. The arguments bundle is attached
        // only when one is given, and it must be set before the commit. commitAllowingStateLoss
        // lets this run from network callbacks after onSaveInstanceState, at the price of losing
        // the transaction if state is later restored.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        if (arg != null) {
            fragment.setArguments(arg);
        }
        fragmentTransaction.replace(R.id.home_screen_rl_frag_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // Pops the back stack first. Only at the root does the double-press rule apply to the
        // role's home fragment; any other root fragment is replaced by the home fragment instead
        // of closing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
            if (!isParkingFlow && isAdmin && isUser) {
                if (fragment instanceof PassesFragment) {
                    // Exits only on a second press within 3 seconds. For example, a press at 0 s
                    // shows the toast and sets exit; a press at 2 s finishes; a press at 4 s finds
                    // exit reset and shows the toast again.
                    if (exit == true) {
                        finish();
                    } else {
                        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG).show();
                        exit = true;
                        // new Handler() binds to the main looper because onBackPressed runs on the
                        // main thread, so the reset runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);
                    }
                } else {
                    replacesFragment(new PassesFragment(), false, null);
                }
            } else {
                if (fragment instanceof DealsFragment) {
                    if (exit == true) {
                        finish();
                    } else {
                        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG).show();
                        exit = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);
                    }
                } else {
                    replacesFragment(new DealsFragment(), false, null);
                }
            }
        }
    }

    private boolean checkCameraPermission() {
        // checkCallingOrSelfPermission covers both this process and any IPC caller; here it
        // effectively checks the app's own camera grant.
        int resultCamera = checkCallingOrSelfPermission(android.Manifest.permission.CAMERA);
        if (resultCamera == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user id is read again from prefs here rather than using the field, so the log call
        // uses the currently stored value.
        String userId = sharedpreference.getString("pref_user_UID", "");
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            // Any result other than RESULT_OK from the immediate update flow is logged as a cancel
            // or a failure, and the user is then shown a blocking alert that restarts the update
            // check.
            if (resultCode != RESULT_OK) { //RESULT_OK / RESULT_CANCELED / RESULT_IN_APP_UPDATE_FAILED
                Log.d("Update failed Res code:", String.valueOf(resultCode));
                if (resultCode == RESULT_CANCELED) {
                    GlobalMethods.callLogAPI(userId, false, true, "App Update", "User canceled update in HomeScreenActivity", "User canceled update");
                } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    GlobalMethods.callLogAPI(userId, false, true, "App Update", "Update canceled due to some error in HomeScreenActivity", "Update canceled due to some error");
                }
                alertUpdateApp();
            } else {
                GlobalMethods.callLogAPI(userId, true, true, "App Update", "User accepted update in HomeScreenActivity", "Updating app");
            }
        } else {
            try {
                // Results for other request codes go to the fragment in the container. The catch
                // also covers an empty container, where findFragmentById returns null and the call
                // throws.
                getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-cancelable and with a single button, so the user can only leave it by starting
     * checkForAppUpdate again. If no update is available by then, the dialog simply closes.
     */
    public void alertUpdateApp() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.update_app_alert_title));
        alertDialogBuilder
                .setMessage(getString(R.string.update_app_alert_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.update), (dialog, id) -> checkForAppUpdate());
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts an immediate update that was already in progress, for example when the user
        // left the app while it was downloading.
        checkNewAppVersionState();
        // Paired with activityPaused in onPause, so BPNApplication is told each time this activity
        // comes to or leaves the foreground.
        BPNApplication.activityResumed();
        GlobalMethods.hide_keyboard(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        BPNApplication.activityPaused();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer ends its background thread once any running task finishes, so
        // scheduled tasks cannot fire after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Registers this activity for GPS fixes at most every 5000 ms and only after 5 m of movement.
     * Without location permission, requestLocationUpdates throws SecurityException, which is
     * caught and printed.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Keeps the latest fix and its LatLng on the activity's public fields.
        mLocationCurrent = location;
        mLatLng = new LatLng(mLocationCurrent.getLatitude(), mLocationCurrent.getLongitude());
        String device_token = "";
        if (mLatLng != null && !sharedpreferenceToken.getString(Constant.PREF_DEVICE_TOKEN, "").equalsIgnoreCase("")) {
            device_token = sharedpreference.getString(Constant.PREF_DEVICE_TOKEN, "");
        }

    }

    /**
     * Both strings must use the "MM/dd/yyyy HH:mm:ss" pattern that callNotificationApi writes. The
     * first time minus the second is split into days, hours, minutes and seconds to decide whether
     * to call the notification API again. A parse failure is caught and nothing is called.
     */
    public void calculateDuration(String lastCallTime, String savedTime) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(lastCallTime);
            d2 = format.parse(savedTime);

            //in milliseconds
            long diff = d1.getTime() - d2.getTime();

            // Worked example: a gap of 9,000,000 ms gives 9000 s % 60 = 0 seconds, 150 min % 60 =
            // 30 minutes, 2 h % 24 = 2 hours and 0 days, so the same-day branch makes the call.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");
            // On the same day the call is made once two hours have passed. A negative gap gives
            // days 0 and hours of 0 or below, so it never triggers a call.
            if (diffDays == 0) {
                if (diffHours >= 2) {
                    new callNotificationApi().execute(null, null, null);
                }
            } else {
                new callNotificationApi().execute(null, null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When scheduled on mTimer, run() executes on the Timer's own thread and starts a notification
     * request each time.
     */
    public TimerTask mTimerTask = new TimerTask() {
        public void run() {
            System.out.println("Alex... TimerTask Called.");
            new callNotificationApi().execute(null, null, null);
        }
    };

    //---SELECT COUNTRY---
    public void selectCurrentCountry() {
        // Shows a non-cancelable country picker. A tap stores the country's name, code and calling
        // code in PREFERENCE and then reports the choice to the server. The first row sends
        // country id "2" and every other row sends "1"; tapping row 3, for example, sends "1".
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_popup_select_country);
        myDialog.setCancelable(false);
        popupListviewCountry = (ListView) myDialog.findViewById(R.id.popup_country_lv_country);
        TextView tvHeaderTitle = (TextView) myDialog.findViewById(R.id.popup_country_tv_header_title);
        tvHeaderTitle.setText(R.string.country);
        // Must follow the assignment of popupListviewCountry, because getAllCountries sets its
        // adapter on that list.
        getAllCountries();
        popupListviewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // The row position indexes allCountriesList directly, because Adapter_CountryList
                // was built from that same list.
                Model_Country country = allCountriesList.get(position);
                mStringSelectedCountryName = country.getName();
                editor.putString("pref_selcted_country_name", country.getName());
                editor.putString("pref_selcted_country_code", country.getCode());
                editor.putString("pref_selcted_country_callingcode", country.getCallingCode());
                editor.commit();
                myDialog.dismiss();

                if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
                    GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
                } else {
                    // The account email comes from pref_fb_email when pref_isLoginwithFB is set
                    // and from pref_user_email otherwise.
                    String strEmail = sharedpreference.getBoolean("pref_isLoginwithFB", false) ? sharedpreference.getString("pref_fb_email", "") : sharedpreference.getString("pref_user_email", "");
                    int position1 = position == 0 ? 2 : 1;
                    new addCountryAsync(strEmail, position1 + "").execute(null, null, null);
                }
            }
        });
        myDialog.show();

    }

    //---SELECT CATEGORY---
    public void selectDealCategory() {
        // Builds the category picker from the JSON cached in pref_deal_category. A tap saves the
        // category as "Title-row" plus its id, then moves on to the venue step or, with a venue
        // already set, straight to DealsFragment.
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_popup_select_category);
        myDialog.setCancelable(false);
        final ListView listviewCategory = (ListView) myDialog.findViewById(R.id.popup_category_lv_category);
        TextView tvHeaderTitle = (TextView) myDialog.findViewById(R.id.popup_category_tv_header_title);
        tvHeaderTitle.setText(R.string.category);
        String categoryList = sharedpreference.getString("pref_deal_category", "");
        if (categoryList != null && !categoryList.equals("")) {
            System.out.println("categoryList--" + categoryList);
            try {
                JSONObject jsonObject = new JSONObject(categoryList);
                // isNull is true both when "Message" is absent and when it is JSON null; any other
                // value marks an error response, and the list is not built.
                if (jsonObject.isNull("Message")) {
                    JSONArray mJsonArrayCategory = jsonObject.getJSONArray("$values");
                    arrayListDealCategory = new ArrayList<Model_DealCategory>();
                    // index 0 is the "All" entry, the rest are shifted by one
                    for (int i = 0; i <= mJsonArrayCategory.length(); i++) {
                        if (i == 0) {
                            // The synthetic "All" row has id "0", so choosing it stores "All-0"
                            // and category id "0".
                            Model_DealCategory modelDealCategory = new Model_DealCategory("0", "0", "All");
                            arrayListDealCategory.add(modelDealCategory);
                        } else {
                            JSONObject mJsonObject = mJsonArrayCategory.getJSONObject(i - 1);
                            Model_DealCategory modelDealCategory = new Model_DealCategory(mJsonObject.getString("$id"), mJsonObject.getString("Id"), mJsonObject.getString("Title"));
                            arrayListDealCategory.add(modelDealCategory);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When there is no cache, or parsing threw before the list was created, no adapter is
            // set and the picker shows no rows.
            if (arrayListDealCategory != null) {
                mAdapter_categoryList = new Adapter_CategoryList(HomeScreenActivity.this);
                listviewCategory.setAdapter(mAdapter_categoryList);
            }
        }

        listviewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                SharedPreferences.Editor editor = sharedpreferenceFilter.edit();
                Model_DealCategory modelDealCategory = arrayListDealCategory.get(position);
                // Saved as "Title-row", for example "Food-2"; onCreate later cuts the name back at
                // the first dash.
                editor.putString("pref_Refine_Category", modelDealCategory.get_Title() + "-" + position);
                editor.putString("pref_Refine_CategoryID", modelDealCategory.get_Id());
                mStringSelectedCategoryID = modelDealCategory.get_Id();
                mStringSelectedCategoryName = modelDealCategory.get_Title();
                editor.commit();
                myDialog.dismiss();

                if (mStringSelectedVenueID == null || mStringSelectedVenueID.equals("") || mStringSelectedVenueID.equals("null")) {
                    if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
                        GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
                    } else {
                        new getDealVenueCategory().execute(null, null, null);
                    }
                } else {
                    // Goes to DealsFragment directly rather than through replaceScreenBasedOnFlag,
                    // so this path does not check the role.
                    m_DealsFragment = new DealsFragment();
                    replacesFragment(m_DealsFragment, false, null);
                }
            }
        });
        myDialog.show();
    }

    //---SELECT CATEGORY VENUE---
    public void selectCategoryVenue() {
        // Shows the venues in arrayListVenueList, which getDealVenueCategory must fill before
        // calling this. With no venues, the dialog closes at once and the role's home fragment
        // appears.
        final Dialog myDialogVenue = new Dialog(this);
        myDialogVenue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialogVenue.setContentView(R.layout.custom_popup_select_venue);
        myDialogVenue.setCancelable(false);
        final ListView listviewVenueCategory = (ListView) myDialogVenue.findViewById(R.id.popup_category_lv_category);
        String categoryVenueList = sharedpreference.getString("pref_deal_venue_category", "");
        mAdapter_venueList = new Adapter_VenueList(HomeScreenActivity.this);
        listviewVenueCategory.setAdapter(mAdapter_venueList);
        mAdapter_venueList.notifyDataSetChanged();
        myDialogVenue.show();
        if (arrayListVenueList.size() == 0) {
            myDialogVenue.dismiss();
            replaceScreenBasedOnFlag();
        }

        listviewVenueCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

                SharedPreferences.Editor editor = sharedpreferenceFilter.edit();
                ModelVenuList modelDealCategory = arrayListVenueList.get(position);
                // Venue prefs mirror the category format: the name is stored as "Venues-row", next
                // to its id, business name and location.
                editor.putString("pref_Refine_venue", modelDealCategory.getVenues() + "-" + position);
                editor.putString("pref_Refine_VenueID", modelDealCategory.getId());
                editor.putString("pref_Refine_VenueBusiness", modelDealCategory.getBusinessName());
                editor.putString("pref_Refine_VenueLocation", modelDealCategory.getLocation());
                mStringSelectedVenueID = modelDealCategory.getId();

                Log.e(HomeScreenActivity.class.getSimpleName(), "mStringSelectedVenueID: " + mStringSelectedVenueID);
                mStringSelectedVenueName = modelDealCategory.getVenues();
                Log.e(HomeScreenActivity.class.getSimpleName(), "mStringSelectedVenueName: " + mStringSelectedVenueName);
                editor.commit();

                // After a venue is chosen, admins in the parking or valet flow continue to gate
                // selection; all other users go to their home fragment.
                if (isAdmin && (isParkingFlow || isValet)) {
                    getGateIdList();
                } else {
                    replaceScreenBasedOnFlag();
                }
                myDialogVenue.dismiss();
            }
        });
    }

    //GET COUNTRY
    private List<Model_Country> getAllCountries() {
        // Parses the raw countriesnew array only while allCountriesList is null. Each object's
        // name and cca2 are copied, and callingCode is prefixed with "+", so "44" becomes "+44".
        // An exception is printed and null is returned.
        if (allCountriesList == null) {
            try {

                allCountriesList = new ArrayList<Model_Country>();
                String jsonString = readFileAsString(HomeScreenActivity.this);
                JSONArray mJsonArray = new JSONArray(jsonString);
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                    Model_Country country = new Model_Country();
                    country.setName(mJsonObject.getString("name"));
                    country.setCode(mJsonObject.getString("cca2"));
                    country.setCallingCode("+" + mJsonObject.getString("callingCode"));
                    allCountriesList.add(country);
                }
                countryAdapter = new Adapter_CountryList(HomeScreenActivity.this, allCountriesList);
                // The adapter is attached to the country dialog's list here rather than by the
                // caller, which is why popupListviewCountry must already be bound.
                popupListviewCountry.setAdapter(countryAdapter);
                return allCountriesList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    private String readFileAsString(Context context)
            throws IOException {
        // Lines are joined without separators; that is harmless for JSON, where newlines are only
        // whitespace. The reader decodes with the platform default charset.
        InputStream inputStream = context.getResources().openRawResource(R.raw.countriesnew);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer fileData = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            fileData.append(line);
        }
        reader.close();
        return fileData.toString();
    }


    //ListView Adapter of Category
    public class Adapter_CategoryList extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public Adapter_CategoryList(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayListDealCategory.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayListDealCategory.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; nothing here relies on stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Model_DealCategory item = arrayListDealCategory.get(position);
            HolderCategory holder;
            // A row view is inflated only when there is no recycled one. The holder stored in the
            // tag spares a findViewById on every later bind. Inflating with a null root drops the
            // row root's own layout_* attributes.
            if (convertView == null) {
                holder = new HolderCategory();
                convertView = inflater.inflate(R.layout.custom_checkbox_listview_row, null);
                holder.textView = (TextView) convertView.findViewById(R.id.custom_checkbox_tv_name);
                convertView.setTag(holder);
            } else
                holder = (HolderCategory) convertView.getTag();
            holder.textView.setText(item.get_Title());
            return convertView;
        }

        class HolderCategory {
            public TextView textView;
        }
    }

    //ListView Adapter of Venue Category
    public class Adapter_VenueList extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public Adapter_VenueList(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return arrayListVenueList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayListVenueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ModelVenuList item = arrayListVenueList.get(position);
            HolderCategory holder;
            if (convertView == null) {
                holder = new HolderCategory();
                convertView = inflater.inflate(R.layout.custom_checkbox_listview_row, null);
                holder.textView = (TextView) convertView.findViewById(R.id.custom_checkbox_tv_name);
                convertView.setTag(holder);
            } else
                holder = (HolderCategory) convertView.getTag();
            holder.textView.setText(item.getVenues());
            return convertView;
        }

        class HolderCategory {
            public TextView textView;
        }
    }

    //ListView Adapter of Gate Id
    public class GateIdAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public GateIdAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return gateDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return gateDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GateDetail item = gateDetailList.get(position);
            HolderCategory holder;
            if (convertView == null) {
                holder = new HolderCategory();
                convertView = inflater.inflate(R.layout.custom_checkbox_listview_row, null);
                holder.textView = (TextView) convertView.findViewById(R.id.custom_checkbox_tv_name);
                convertView.setTag(holder);
            } else
                holder = (HolderCategory) convertView.getTag();
            holder.textView.setText(item.getGateId());
            return convertView;
        }

        class HolderCategory {
            public TextView textView;
        }
    }

    //add country API
    class addCountryAsync extends AsyncTask<Void, Void, String> {
        private String mStringEmail = "";
        private String mStringCountryID = "";
        private boolean isLoginWithFacebook = false;
        private String mStringFacebookId = "";

        public addCountryAsync(String mStringEmail, String mStringCountryID) {
            this.mStringEmail = mStringEmail;
            this.mStringCountryID = mStringCountryID;
            // The login flag and id are read in the constructor on the main thread, so
            // doInBackground works only from these copies and the passed email.
            this.isLoginWithFacebook = sharedpreference.getBoolean("pref_isLoginwithFB", false);
            this.mStringFacebookId = sharedpreference.getString("pref_fb_id", "");
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The body identifies the account either by FacebookId with IsFacebook true, or by
                // Email with IsFacebook false, and always includes CountryId.
                if (isLoginWithFacebook) {
                    jsonObject.put("FacebookId", mStringFacebookId);
                    jsonObject.put("IsFacebook", true);
                } else {
                    jsonObject.put("Email", mStringEmail);
                    jsonObject.put("IsFacebook", false);
                }
                jsonObject.put("CountryId", mStringCountryID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("mJsonObject-" + jsonObject.toString());
            String mUrl = "https://service.example/api/addcountry";
            String result = Function.performPostCall(mUrl, jsonObject);
            Log.d("URL", mUrl);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(HomeScreenActivity.this, "Please wait..");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed only while the activity is still alive, which
            // avoids touching a window that is being torn down.
            if (!HomeScreenActivity.this.isFinishing() && !HomeScreenActivity.this.isDestroyed()) {
                GlobalMethods.dismissProgress();
            }
            System.out.println("result-" + result);
            // Continues to the city fetch when no city is saved; otherwise it skips to
            // continueAfterCity.
            if (mStringSelectedCityName == null || mStringSelectedCityName.equals("") || mStringSelectedCityName.equals("null")) {
                if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
                    GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
                } else {
                    new getAllCity().execute(null, null, null);
                }
            } else {
                continueAfterCity();
            }
        }
    }

    //get Venue Category API
    class getDealVenueCategory extends AsyncTask<Void, Void, String> {
        /**
         * Holds the category and city as they were when the request ran, in URL-ready form.
         */
        String selectedCategory = "", selectedCity = "";

        public getDealVenueCategory() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // The fields are read on the background thread, so selections changed on the main
            // thread during the request do not affect this request.
            selectedCategory = mStringSelectedCategoryName;
            selectedCity = mStringSelectedCityName;
            // Only spaces are escaped, so "New York" becomes "New%20York"; other characters go
            // into the query unchanged.
            if (selectedCategory != null && !selectedCategory.equals("")) {
                selectedCategory = selectedCategory.replace(" ", "%20");
            }
            if (selectedCity != null && !selectedCity.equals("")) {
                selectedCity = selectedCity.replace(" ", "%20");
            }

            // Coordinates come from pref_latlang as stored strings and default to "0.00" when they
            // were never saved.
            String latitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
            String longitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");

            String mUrl = "https://service.example/api/deals/venue?category=" + selectedCategory + "&city=" + selectedCity + "&UserId=" + userID + "&latitude=" + latitude + "&longitude=" + longitude;
            Log.d("URL", mUrl);
            return Function.performGETCall(mUrl);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(HomeScreenActivity.this, "Getting Venue..Please wait..");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!HomeScreenActivity.this.isFinishing() && !HomeScreenActivity.this.isDestroyed()) {
                GlobalMethods.dismissProgress();
            }
            System.out.println("Result-" + result);
            if (result != null && !result.equals("") && !result.equals("null")) {
                JSONArray mJsonArrayVenue;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // With no "$values" array, only a toast is shown. Unlike the other failure
                    // branches below, no fragment is shown here.
                    if (jsonObject.isNull("$values")) {

                        GlobalMethods.showToast(HomeScreenActivity.this, getString(R.string.deal_filter_screen_no_venu_found));
                    } else {
                        mJsonArrayVenue = jsonObject.getJSONArray("$values");
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_deal_venue_category", result);
                        editor.commit();
                        arrayListVenueList = new ArrayList<ModelVenuList>();
                        // Keeps only rows that have a Distance of at most 15. A row at exactly
                        // 15.0 is kept, one at 15.01 is dropped, and rows without the key are
                        // skipped.
                        for (int i = 0; i < mJsonArrayVenue.length(); i++) {
                            JSONObject jsonObject1 = mJsonArrayVenue.getJSONObject(i);
                            if (mJsonArrayVenue.getJSONObject(i).has("Distance")) {
                                if (mJsonArrayVenue.getJSONObject(i).getDouble("Distance") <= 15d) {
                                    ModelVenuList modelVenuList = new ModelVenuList(jsonObject1.getString("$id"), jsonObject1.getString("Id"), jsonObject1.getString("Venues"),
                                            jsonObject1.getString("Location"), jsonObject1.getString("BusinessName"));
                                    arrayListVenueList.add(modelVenuList);
                                }
                            }
                        }
                        // The venue dialog opens even when every row was filtered out; it then
                        // dismisses itself and shows the home fragment.
                        selectCategoryVenue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response still leaves the user on a usable screen by falling
                    // back to the home fragment.
                    replaceScreenBasedOnFlag();
                }
            } else {
                GlobalMethods.showToast(HomeScreenActivity.this, getString(R.string.deal_filter_screen_no_venu_found));
                replaceScreenBasedOnFlag();
            }

        }
    }

    /**
     * Fetches the city list, caches the raw JSON in pref_deal_city and opens the city picker.
     * selectFilterCity then parses that cache again on its own.
     */
    class getAllCity extends AsyncTask<Void, Void, String> {
        public getAllCity() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String mUrl = "https://service.example/api/deals/cities";
            String result = Function.performGETCall(mUrl);
            Log.d("URL", mUrl);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(HomeScreenActivity.this, getString(R.string.deal_filter_screen_getting_deal_city));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Progress is dismissed in both branches: here only while the activity is alive, and
            // in the else branch below unconditionally.
            if (result != null && !result.equals("")) {
                if (!HomeScreenActivity.this.isFinishing() && !HomeScreenActivity.this.isDestroyed()) {
                    GlobalMethods.dismissProgress();
                }

                Log.d("cityList", result);
                JSONArray mJsonArray;
                JSONObject mJsonObject;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.isNull("Message")) {
                        mJsonObject = jsonObject.getJSONObject("Records");
                        mJsonArray = mJsonObject.getJSONArray("$values");
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_deal_city", result);
                        editor.commit();
                        arrayListUSCity = new ArrayList<Model_DealCategory>();
                        arrayListINDIACity = new ArrayList<Model_DealCategory>();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject1 = mJsonArray.getJSONObject(i);
                            // Model_DealCategory is reused for cities, with Country in the id slot
                            // and City in the title slot, which is why get_Id is compared with
                            // "US".
                            Model_DealCategory modelDealCategory = new Model_DealCategory(mJsonObject1.getString("$id"), mJsonObject1.getString("Country"), mJsonObject1.getString("City"));

                            if (modelDealCategory.get_Id().equalsIgnoreCase("US")) {
                                arrayListUSCity.add(modelDealCategory);
                            } else {
                                arrayListINDIACity.add(modelDealCategory);
                            }

                        }
                        selectFilterCity();

                    } else {
                        // Only the server message "The request is invalid." produces a toast; any
                        // other message ends the chain silently.
                        if (jsonObject.getString("Message").equals("The request is invalid.")) {
                            Toast.makeText(HomeScreenActivity.this, getString(R.string.deal_filter_screen_no_city_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(HomeScreenActivity.this, getString(R.string.deal_filter_screen_no_city_found), Toast.LENGTH_LONG).show();

            }
        }

    }


    /**
     * Fetches the deal categories in the background and caches the raw response in
     * pref_deal_category for selectDealCategory; it shows no progress and does no parsing.
     */
    class getDealCategory extends AsyncTask<Void, Void, String> {
        public getDealCategory() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String mUrl = "https://service.example/api/deals/categories";
            String result = Function.performGETCall(mUrl);
            Log.d("URL", mUrl);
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
                SharedPreferences.Editor editor = sharedpreference.edit();
                editor.putString("pref_deal_category", result);
                editor.commit();
            }
        }
    }

    //call notification api
    class callNotificationApi extends AsyncTask<Void, Void, String> {
        public callNotificationApi() {

        }

        @Override
        protected String doInBackground(Void... params) {
            String responseStr = "";
            try {
                JSONObject registerObject = new JSONObject();
                Log.d("device_token", sharedpreferenceToken.getString(Constant.PREF_DEVICE_TOKEN, ""));

                // The query fixes MaxDistance at 10 and sends DeviceType=android; every other
                // search field is left empty.
                responseStr = Function.performGETCall("https://service.example/api/deals/notification?" +
                        "SearchText=&UseMyCurrentLocation=&Zipcode=&City=&CountryId=&from_address=&businessName=&MaxDistance=10&DealCategoryId=&DealTypeId=&" +
                        "Date=&ToDate=&Latitude=" + mGpsTracker.getLatitude() + "&Longitude=" + mGpsTracker.getLongitude() + "&" +
                        "DealId=&Price=&SplitRatio=&Nonce=&ApplicationId=YOUR_APPLICATION_ID&SenderId=YOUR_SENDER_ID&DeviceToken=" + sharedpreferenceToken.getString(Constant.PREF_DEVICE_TOKEN, "") + "&DeviceType=android");
                Log.d("URL", "https://service.example/api/deals/notification?SearchText=&UseMyCurrentLocation=&Zipcode=&City=&CountryId=&from_address=&businessName=&MaxDistance=10&DealCategoryId=&DealTypeId=&" +
                        "Date=&ToDate=&Latitude=" + mGpsTracker.getLatitude() + "&Longitude=" + mGpsTracker.getLongitude() + "&" +
                        "DealId=&Price=&SplitRatio=&Nonce=&ApplicationId=YOUR_APPLICATION_ID&SenderId=YOUR_SENDER_ID&DeviceToken=" + sharedpreferenceToken.getString(Constant.PREF_DEVICE_TOKEN, "") + "&DeviceType=android");
                System.out.println("MyNotifications" + responseStr);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("MyNotification" + result);

                Calendar instance = Calendar.getInstance();
                // Saved as "MM/dd/yyyy HH:mm:ss", the exact pattern calculateDuration parses; a
                // different pattern here would make that parse throw.
                String currentTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(instance.getTime());
                System.out.print("Current Date" + currentTime);
                SharedPreferences.Editor editor1 = sharedpreferenceNotification.edit();
                editor1.putString("pref_lastWebServiceCallTime", currentTime);
                editor1.commit();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // An empty response leaves pref_lastWebServiceCallTime untouched, so the previous
                // call time still counts.
                Log.d("MyNotification", "empty response");
            }
        }
    }

    /**
     * Uses the same role test as the footer and onBackPressed: admin users outside the parking
     * flow land on PassesFragment, and everyone else lands on DealsFragment.
     */
    private void replaceScreenBasedOnFlag() {
        if (!isParkingFlow && isAdmin && isUser) {
            passesFragment = new PassesFragment();
            replacesFragment(passesFragment, false, null);
        } else {
            m_DealsFragment = new DealsFragment();
            replacesFragment(m_DealsFragment, false, null);
        }
    }

    private void setOverlayForFilter() {
        // Marks pref_isFirstTime before the first prompt is shown, then runs the onboarding chain
        // of filter, map, deals, passes, profile and QR prompts.
        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putBoolean("pref_isFirstTime", true);
        editor.commit();
        MaterialTapTargetPrompt mMaterialTapTab = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.ivHeaderFilter)
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("Filter your deals")
                .setAutoDismiss(true)
                .setSecondaryText("Tap the filter button to classify available deals")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Moves to the next prompt whether the user tapped the target or dismissed
                        // the prompt, so skipping one prompt does not end the tour.
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverlayForMap();
                        }
                    }
                })
                .show();

    }

    private void setOverlayForMap() {

        // The target is a view id from the deals fragment's header rather than from this
        // activity's layout.
        MaterialTapTargetPrompt mMaterialTapTab = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.fragment_deals_iv_header_maplist)
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("Deals on map")
                .setAutoDismiss(true)
                .setSecondaryText("Tap to show deals on map")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverlayForDeals();
                        }
                    }
                })
                .show();

    }

    private void setOverlayForDeals() {
        MaterialTapTargetPrompt mMaterialTapTab = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.home_screen_iv_footer_deals)
                .setIcon(R.drawable.ic_deals)
                .setPromptBackground(new RectanglePromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("Deals")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Tap to view deals")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverlayForPasses();
                        }
                    }
                })
                .show();
    }

    private void setOverlayForPasses() {
        MaterialTapTargetPrompt mMaterialTapTab = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.home_screen_iv_footer_passes)
                .setIcon(R.drawable.ic_passes)
                .setPromptBackground(new RectanglePromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("My Passes")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Tap to redirect to passes that you bought")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverlayForProfile();
                        }
                    }
                })
                .show();

    }

    private void setOverlayForProfile() {
        MaterialTapTargetPrompt mMaterialTapTab = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.home_screen_iv_footer_profile)
                .setIcon(R.drawable.ic_profile)
                .setPromptBackground(new RectanglePromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("My Profile")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Tap to change profile related settings")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayForQr();
                        }
                    }
                })
                .show();

    }

    private void setOverLayForQr() {
        // Last prompt in the chain; its listener is empty, so the tour ends here.
        MaterialTapTargetPrompt mMaterialTapTab = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.home_screen_iv_footer_about)
                .setIcon(R.drawable.qr_green)
                .setPromptBackground(new RectanglePromptBackground())
                .setBackgroundColour(ContextCompat.getColor(this, R.color.colorPrimaryTransparent))
                .setPrimaryText("Qr Code Scanner")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Tap to scan qr code and print the receipt")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                    }
                })
                .show();

    }

    //---SELECT FILTER CITY---
    public void selectFilterCity() {
        // Opens a non-cancelable city picker for the chosen country, filled from the cached
        // pref_deal_city JSON. The dialog is shown before parsing, so every early exit below
        // dismisses it explicitly.
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_popup_select_country);
        myDialog.setCancelable(false);
        final ListView listviewCity = (ListView) myDialog.findViewById(R.id.popup_country_lv_country);
        listviewCity.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        TextView tvHeaderTitle = (TextView) myDialog.findViewById(R.id.popup_country_tv_header_title);
        tvHeaderTitle.setText(R.string.city);
        String cityList = sharedpreference.getString("pref_deal_city", "");
        myDialog.show();
        if (cityList != null && !cityList.equals("")) {
            Log.d("cityList", cityList);
            try {
                JSONObject jsonObject = new JSONObject(cityList);
                if (jsonObject.isNull("Message")) {

                    JSONObject mJsonObject = jsonObject.getJSONObject("Records");
                    JSONArray mJsonArray = mJsonObject.getJSONArray("$values");

                    arrayListUSCity = new ArrayList<Model_DealCategory>();
                    arrayListINDIACity = new ArrayList<Model_DealCategory>();

                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject1 = mJsonArray.getJSONObject(i);
                        Model_DealCategory modelDealCategory = new Model_DealCategory(mJsonObject1.getString("$id"), mJsonObject1.getString("Country"), mJsonObject1.getString("City"));
                        if (modelDealCategory.get_Id().equalsIgnoreCase("US")) {
                            arrayListUSCity.add(modelDealCategory);
                        } else {
                            arrayListINDIACity.add(modelDealCategory);
                        }
                    }

                    // The list shown depends on the exact selected country name, compared ignoring
                    // case. For any name other than "India" or "United States" the city step is
                    // skipped, as for a country without cities.
                    if (mStringSelectedCountryName.equalsIgnoreCase("India")) {

                        // With no cities for the country, the picker closes and the chain moves on
                        // as if a city had been chosen, leaving mStringSelectedCityName empty.
                        adapterCity = new AdapterDealCategory(HomeScreenActivity.this, arrayListINDIACity);
                        listviewCity.setAdapter(adapterCity);
                        adapterCity.notifyDataSetChanged();
                        if (arrayListINDIACity.size() == 0) {
                            myDialog.dismiss();
                            continueAfterCity();
                        }

                    } else if (mStringSelectedCountryName.equalsIgnoreCase("United States")) {
                        adapterCity = new AdapterDealCategory(HomeScreenActivity.this, arrayListUSCity);
                        listviewCity.setAdapter(adapterCity);
                        adapterCity.notifyDataSetChanged();
                        if (arrayListUSCity.size() == 0) {
                            myDialog.dismiss();
                            continueAfterCity();
                        }

                    } else {
                        myDialog.dismiss();
                        continueAfterCity();
                    }
                } else {
                    // An error response, or a parse failure in the catch below, closes the picker
                    // without calling continueAfterCity, so the chain stops there.
                    if (jsonObject.getString("Message").equals("The request is invalid.")) {
                        Toast.makeText(HomeScreenActivity.this, getString(R.string.deal_filter_screen_no_city_found), Toast.LENGTH_SHORT).show();
                    }
                    if (myDialog.isShowing()) {
                        myDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        }

        listviewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

                myDialog.dismiss();
                System.out.println("mStringSelectedCountryName-" + mStringSelectedCountryName);
                SharedPreferences.Editor editor = sharedpreferenceFilter.edit();
                // The position indexes the same country's list that the adapter shows. The city is
                // saved as "City-row", for example "Delhi-0", which onCreate later cuts at the
                // dash.
                if (mStringSelectedCountryName.equalsIgnoreCase("India")) {
                    Model_DealCategory modelDealCategory = arrayListINDIACity.get(position);
                    editor.putString("pref_Refine_City", modelDealCategory.get_Title() + "-" + position);
                    mStringSelectedCityName = modelDealCategory.get_Title();
                } else if (mStringSelectedCountryName.equalsIgnoreCase("United States")) {
                    Model_DealCategory modelDealCategory = arrayListUSCity.get(position);
                    editor.putString("pref_Refine_City", modelDealCategory.get_Title() + "-" + position);
                    mStringSelectedCityName = modelDealCategory.get_Title();
                }
                editor.commit();

                continueAfterCity();
            }
        });
    }

    /**
     * After the city step: the category picker, then the venue request, then the deals list.
     */
    private void continueAfterCity() {
        if (mStringSelectedCategoryID == null || mStringSelectedCategoryID.equals("") || mStringSelectedCategoryID.equals("null")) {
            selectDealCategory();
        } else if (mStringSelectedVenueID == null || mStringSelectedVenueID.equals("") || mStringSelectedVenueID.equals("null")) {
            if (!GlobalMethods.isNetworkStatusAvialable(HomeScreenActivity.this)) {
                GlobalMethods.isNetworkConnection(HomeScreenActivity.this);
            } else {
                new getDealVenueCategory().execute(null, null, null);
            }
        } else {
            m_DealsFragment = new DealsFragment();
            replacesFragment(m_DealsFragment, false, null);
        }
    }

    private void checkForAppUpdate() {
        // A new AppUpdateManager is created on each call, replacing the one used by
        // checkNewAppVersionState and startAppUpdateImmediate. The availability check runs
        // asynchronously, and only its success listener acts.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((appUpdateInfo) -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // For a flexible update, use AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                //Request the update.
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    /**
     * Starts the blocking full-screen update flow; the user's choice comes back to
     * onActivityResult under REQ_CODE_VERSION_UPDATE. A SendIntentException is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,//FLEXIBLE or IMMEDIATE
                    this,//current activity context
                    REQ_CODE_VERSION_UPDATE//request code
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS means an immediate update started earlier is still
     * running, so the flow is reopened rather than left in the background.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startAppUpdateImmediate(appUpdateInfo);
                    }
                });
    }

    /**
     * Overrides required by LocationListener; nothing in this activity reacts to provider or
     * status changes.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
