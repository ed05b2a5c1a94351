/*
 * Shows a paged deals list fetched from the backend, with a filter screen, text search, a parking
 * map mode and a one-time chain of coach-mark prompts. applyFilter runs a getAllDealsAPI task
 * under a 20-second watchdog thread. The task's constructor snapshots the filter preferences,
 * doInBackground fetches the page at mOffset, and onPostExecute merges the rows into
 * arrayListDealList, sorts them and refills DealsAdapter. Scrolling moves mOffset by limit and
 * calls applyFilter again, so isLoading, isLastPage, mOffset and TOTAL_PAGES are shared by the
 * scroll listener, the task and onActivityResult. Map mode queries the Places API for parking
 * around lat and lng, which the fused last location or a LocationListener fills.
 */
package com.zalbebex.buypassnow.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zalbebex.buypassnow.DealDetailsScreenActivity;
import com.zalbebex.buypassnow.DealFilterScreenActivity;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.LoginScreenAuthentication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.DealsAdapter;
import com.zalbebex.buypassnow.global.Constant;
import com.zalbebex.buypassnow.global.DateUtils;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GPSTracker;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.google_map_models.MyPlaces;
import com.zalbebex.buypassnow.model.google_map_models.Photos;
import com.zalbebex.buypassnow.model.google_map_models.Results;
import com.zalbebex.buypassnow.nearbymap.PlacesPOJO;
import com.zalbebex.buypassnow.nearbymap.StoreModel;
import com.zalbebex.buypassnow.society.listeners.PaginationScrollListener;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;
import com.zalbebex.buypassnow.visitor.AddVisitorActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * Must be hosted by HomeScreenActivity. onCreate casts getActivity() to it, and the view code
 * writes straight to its header views, footer, filter icon, timer and notification preferences.
 * Deal state lives in fields shared by the UI callbacks, the getAllDealsAPI task and the watchdog
 * thread that applyFilter starts.
 */
public class DealsFragment extends Fragment {

    private GPSTracker mGpsTracker;
    private static final String TAG = "DealsFragment";
    /**
     * Overwritten with each parsed row's Address in onPostExecute, so after a page it holds the
     * last row's value.
     */
    private String navigationAddress;

    private RecyclerView rvDeals;
    private DealsAdapter dealsAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Starting value for currentPage. The page requests themselves are driven by mOffset and
     * limit.
     */
    private static final int PAGE_START = 0;
    /**
     * Set true by loadMoreItems until the request ends. It is cleared in onPostExecute, on the
     * watchdog timeout, by applyFilter's offline rollback and when a filter is applied. The
     * pagination listener reads it through the isLoading() override.
     */
    private boolean isLoading = false;
    /**
     * Set true only in onPostExecute, once mOffset is past TOTAL_PAGES. It goes back to false when
     * a new filter is applied.
     */
    private boolean isLastPage = false;
    /**
     * Static, so every instance of the fragment shares one value. onPostExecute stores the Total
     * field of the response's Table1 here and compares it with the row offset mOffset.
     */
    private static int TOTAL_PAGES = 1;
    private int currentPage = PAGE_START;
    ProgressBar mProgressBar;
    private TextView mtvEmptylist;
    private ImageView mImageviewListMapToggle;
    /**
     * The "PREFERENCE" file. It holds the selected country name, which drives the country ID sent
     * to the backend and the distance format in getDistanceAPI.
     */
    private SharedPreferences preference;
    private MapView mMapViewDeal;
    private GoogleMap mGoogleMapDeals;

    private Calendar calenderTodaysDate;
    private HashMap<Marker, DealDetailsModel> mMarkersHashMap;
    private HashMap<Marker, DealDetailsModel> mMarkersHashMapForParking;
    /**
     * The "prefBPN" file: user ID, token, role flags and the tutorial flag. The positive button of
     * alertUnauthorizedUser clears all of it.
     */
    private SharedPreferences sharedpreference;
    /**
     * The "pref_latlang" file, holding coordinates as strings. The text "0.00" counts as no stored
     * value.
     */
    private SharedPreferences sharedpreferencesLatlang;
    /**
     * The "prefBPNFilter" file. getCurrentAddressBasedOnLocation writes to it, and every
     * getAllDealsAPI constructor reads from it.
     */
    private SharedPreferences sharedpreferenceFilter;

    private EditText mEtDealSearch;
    private RequestOptions options;

    /**
     * Not cancelable. It is dismissed in onPause, on the watchdog timeout and when the last
     * getDistanceAPI of a batch posts.
     */
    ProgressDialog pd;

    LocationManager lm;
    private ApiService apiService;
    private String selectedCountry;
    /**
     * Every deal received since the last filter apply, across pages. Rows are de-duplicated by ID
     * after the first page, the list is sorted, and the whole list is copied into the adapter each
     * time.
     */
    private ArrayList<DealDetailsModel> arrayListDealList;
    /**
     * Reads the dates stored by the filter screen in the pattern MMM dd,yyyy with US month names.
     * It also formats today's date for the default filter value.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Formats the request's Date and ToDate values. It is built without a Locale, so it follows
     * the device's default locale.
     */
    private SimpleDateFormat toDate;
    private SimpleDateFormat mTimeFormateFull;

    private getAllDealsAPI getAllDealDealsAsyncAPI;
    /**
     * 1 while the list is shown and 0 while the map is shown; the header toggle flips it.
     */
    private int showMapList = 1;

    /**
     * Cast in onCreate, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    private HomeScreenActivity mActivity;
    private DealDetailsModel myDealModel;
    private Disposable mFilterClickDisposable;
    private LocationListener mLocationListener;

    private boolean userScrolled = false;
    private ImageView mImageViewFeedBack;
    private FusedLocationProviderClient mFusedLocationClient;
    String googledistance = "0";

    /**
     * Row offset sent as Offset. Zero marks a first page: onPostExecute adds its rows without the
     * duplicate check and shows the empty-list text when it has none.
     */
    private int mOffset = 0;
    private String tempLatLong = "";
    /**
     * Page size sent as Limit, and the step by which loadMoreItems moves mOffset.
     */
    private int limit = 10;
    /**
     * Read once in onCreate from prefBPN. They choose where a deal tap goes, the bottom bar state
     * in onResume and the order of the coach-mark prompts.
     */
    private boolean isUser, isAdmin, isParkingFlow;

    /**
     * Keeps one parking dialog at a time: a marker tap dismisses the previous dialog before
     * openParkingInfoDialog replaces this reference.
     */
    private Dialog mParkingDialog;
    List<StoreModel> storeModels;
    /**
     * The latest Places response. showParkingLocationsOnMap draws its results and tags each marker
     * with its index in them.
     */
    private MyPlaces myPlaces;
    List<PlacesPOJO.PlaceResult> results;
    /**
     * Request code for the filter and details screens.
     */
    public static final int CALLBACKVALUE = 2016;
    /**
     * Request code for the login screen opened after an authorization failure. Any code other than
     * CALLBACKVALUE makes onActivityResult reload the deals.
     */
    public static int BUYRQUESTCODE = 135;
    /**
     * Written by MyLocationListener together with lat and lng.
     */
    double latitude;
    double longitude;

    LocationManager locationManager;

    /**
     * Runs before the view exists. It creates the shared list, API service, preference files,
     * progress dialog and role flags, then geocodes the stored coordinates. The preference fields
     * must be assigned first, because getCurrentAddressBasedOnLocation reads pref_latlang and
     * writes prefBPNFilter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once and used by later callbacks. Many of them run after the request has gone out
        // and rely on this reference rather than on getActivity().
        mActivity = (HomeScreenActivity) getActivity();
        arrayListDealList = new ArrayList<>();
        mGpsTracker = new GPSTracker(mActivity);
        apiService = ApiUtils.getApiService();
        sharedpreference = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getActivity().getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        sharedpreferencesLatlang = getActivity().getSharedPreferences("pref_latlang", Context.MODE_PRIVATE);

        preference = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        options = new RequestOptions()
                .placeholder(R.drawable.ic_nodealimage)
                .centerCrop()
                .error(R.drawable.ic_nodealimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mTimeFormateFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The dialog is bound to the activity context.
        pd = null;
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.fragment_deal_screen_str_fetching_deals));
        pd.setCancelable(false);

        // Missing keys default to false, which makes a user count as neither user nor admin.
        // goToDetailsScreen then always opens the details screen.
        isParkingFlow = sharedpreference.getBoolean("pref_is_parking_flow", false);
        isUser = sharedpreference.getBoolean("pref_is_user", false);
        isAdmin = sharedpreference.getBoolean("pref_is_admin", false);

        // Copies the geocoded address, and the city when one is found, into the filter
        // preferences. Every getAllDealsAPI constructor repeats this before its request.
        getCurrentAddressBasedOnLocation();
    }

    /**
     * Inflates the layout, adjusts the host header, starts the location lookup and the map
     * lifecycle, and sets up the adapter before the first applyFilter. It then wires the filter,
     * map toggle, search and feedback controls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deals, container, false);
        rvDeals = (RecyclerView) view.findViewById(R.id.rvDeals);
        mProgressBar = (ProgressBar) view.findViewById(R.id.fragment_deals_progressbar_loadMore);
        mtvEmptylist = (TextView) view.findViewById(R.id.fragment_deals_tv_emptylist);
        mImageviewListMapToggle = (ImageView) view.findViewById(R.id.fragment_deals_iv_header_maplist);
        mMapViewDeal = (MapView) view.findViewById(R.id.fragment_deals_map_mapview);
        mEtDealSearch = (EditText) view.findViewById(R.id.fragment_deals_screen_et_search);
        mImageViewFeedBack = view.findViewById(R.id.fragment_deals_imageview_feedback);
        // Changes to the host header persist after this fragment goes. onDestroyView hides the
        // header and footer again.
        mActivity.mImageViewFiletr.setVisibility(View.VISIBLE);
        mActivity.mtvHeaderProfileInvite.setVisibility(View.GONE);
        mActivity.mtvHeaderTitle.setText(getString(R.string.home_screen_str_deal));
        selectedCountry = preference.getString("pref_selcted_country_name", "");

        // The text is 44 characters long and ends in two spaces. The span [43, 44) replaces only
        // the last space with the filter icon, so the icon is drawn after "Filter" with one space
        // between them.
        SpannableStringBuilder ssb = new SpannableStringBuilder("No Deals Available. Please click on Filter  ");

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_filter);
        ImageSpan imageSpan = new ImageSpan(bitmap);

        ssb.setSpan(imageSpan, 43, 44, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mtvEmptylist.setText(ssb, TextView.BufferType.SPANNABLE);

        // Called before the map is created. lat and lng may already be filled by the time the user
        // switches to map mode.
        locationService();
        // MapView needs the fragment's lifecycle forwarded to it. onResume is called at once so
        // the map renders, and onDestroyView later calls onPause and onDestroy.
        mMapViewDeal.onCreate(savedInstanceState);
        mMapViewDeal.onResume();
        showMapList = 1;
        dateFormatter = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        // Output pattern for the backend's date parameters, with a literal T between date and
        // time.
        toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // Captured once when the view is created. Every date in the filter that falls before today
        // is replaced with this instant.
        calenderTodaysDate = Calendar.getInstance();
        mMarkersHashMap = new HashMap<>();
        mMarkersHashMapForParking = new HashMap<>();
        // check keeps the timer from being scheduled again when the view is recreated. The timer
        // starts only when no last-call time is stored. 1000 * 60 * 60 * 2 = 7,200,000 ms, or two
        // hours, with the first run immediately. Otherwise the call is made if two hours have passed.
        if (mActivity.check == 0) {
            String storedPreviousCallsTime = mActivity.sharedpreferenceNotification.getString("pref_lastWebServiceCallTime", "");
            if (storedPreviousCallsTime.equalsIgnoreCase("")) {
                mActivity.mTimer.scheduleAtFixedRate(mActivity.mTimerTask, 0, 1000 * 60 * 60 * 2);
                mActivity.check = 1;
            } else {
                mActivity.calculateDuration(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()), storedPreviousCallsTime);
            }
        }

        // The order matters: onPostExecute uses dealsAdapter, and the scroll listener needs the
        // layout manager that setDealsAdapter creates. Both must exist before the first request.
        setDealsAdapter();
        applyFilter();
        addPaginationListener();

        // false until setOverlayForFilter stores true. The chain of prompts therefore starts on
        // the first view only.
        boolean tutorialShown = sharedpreference.getBoolean("pref_isFirstTime", false);
        if (!tutorialShown) {
            setOverlayForFilter();
        }
        // throttleFirst drops taps within 1000 ms of the last accepted one, so a double tap opens
        // one filter screen. onActivityResult treats request code CALLBACKVALUE as the filter
        // result.
        RxView.clicks(mActivity.mImageViewFiletr)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mFilterClickDisposable = d;
                    }

                    @Override
                    public void onNext(Object view) {
                        // The offset is reset as soon as the filter screen opens, not when a
                        // filter is applied.
                        mOffset = 0;
                        GlobalMethods.hide_keyboard(getActivity());
                        Intent searchCity = new Intent(getActivity(), DealFilterScreenActivity.class);
                        // Started on the activity rather than the fragment, so the result for
                        // CALLBACKVALUE is delivered to HomeScreenActivity's onActivityResult.
                        getActivity().startActivityForResult(searchCity, CALLBACKVALUE);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Opens the same filter screen as the header icon, but without the one-second throttle.
        mtvEmptylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(getActivity());
                Intent searchCity = new Intent(getActivity(), DealFilterScreenActivity.class);
                getActivity().startActivityForResult(searchCity, CALLBACKVALUE);
            }
        });

        mImageviewListMapToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to the list needs a network connection; without one, only the
                // network message is shown and the map stays.
                if (showMapList == 0) {
                    if (!GlobalMethods.isNetworkStatusAvialable(getActivity())) {
                        GlobalMethods.isNetworkConnection(getActivity());
                    } else {
                        showMapList = 1;
                        GlobalMethods.hide_keyboard(getActivity());
                        mImageviewListMapToggle.setImageResource(R.drawable.ic_map);
                        mMapViewDeal.setVisibility(View.GONE);
                        rvDeals.setVisibility(View.VISIBLE);
                    }
                } else if (showMapList == 1) {
                    showMapList = 0;
                    GlobalMethods.hide_keyboard(getActivity());
                    mImageviewListMapToggle.setImageResource(R.drawable.ic_deal_list);
                    rvDeals.setVisibility(View.GONE);
                    mMapViewDeal.setVisibility(View.VISIBLE);
                    getNearbyPlaces();
                }
            }

        });

        mEtDealSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters whatever the adapter holds now. onPostExecute applies the box's text
                // again after each reload, so the filter survives paging.
                dealsAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.showFeedBackDialog(mActivity);
            }
        });
        return view;
    }

    /**
     * Shows "GPS off" when neither the GPS nor the network provider is on. Otherwise it asks the
     * fused client for the last known location. When that is null, it registers MyLocationListener
     * on GPS, or on network when GPS is off. Without either location permission it returns without
     * asking for one. onDestroyView removes the listener.
     */
    private void locationService() {

        lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            GlobalMethods.showToast(getActivity(), "GPS off");
        } else {
            // Both branches of the permission check dismiss this progress again, so it covers only
            // the permission check.
            GlobalMethods.showProgress(getActivity(), "Please wait while fetching data from GPS .......");
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            LocationListener locationListener = new MyLocationListener();
            // Kept in a field so onDestroyView can unregister the same listener instance.
            mLocationListener = locationListener;

            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                GlobalMethods.dismissProgress();
                return;
            } else {
                GlobalMethods.dismissProgress();
            }
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // A last known location fills lat and lng at once, and no updates are
                            // registered.
                            if (location != null) {
                                lat = location.getLatitude();
                                lng = location.getLongitude();
                            } else {

                                // GPS is tried before the network provider.
                                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    // Updates arrive at most every 5000 ms, and only after a move
                                    // of 10 metres or more.
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
                                } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds a Places search query for parking within radius 10000 metres. For example, latitude
     * 12.5 and longitude 77.25 give location=12.5,77.25, then the radius, type, sensor and key
     * parameters. Values are added as Double.toString gives them.
     */
    private String buildUrl(double latitude, double longitude, String apiKey) {
        String uriPlacesApi = "https://maps.googleapis.com/maps/api/place/search/json?";
        String locationName = "parking";
        // radius=10000 means 10 km
        return uriPlacesApi + "&location=" + Double.toString(latitude) + "," + Double.toString(longitude) + "&radius=10000&types=" + locationName + "&sensor=false" + "&key=" + apiKey;
    }

    /**
     * 0.0 means no fix yet. getNearbyPlaces skips the request while either value is exactly 0.0.
     */
    double lat = 0.0, lng = 0.0;

    /**
     * Does nothing until both coordinates are non-zero. Otherwise it shows progress and requests
     * the Places URL through Retrofit. On success with at least one result it draws the map. Every
     * outcome is reported through callLogAPI, and the progress is dismissed on both success and
     * failure.
     */
    private void getNearbyPlaces() {
        if (lat != 0.0 && lng != 0.0) {
            GlobalMethods.showProgress(getActivity(), "Loading...");
            String apiKey = getContext().getResources().getString(R.string.google_api_key);
            String finalUrl = buildUrl(lat, lng, apiKey);
            Log.d("finalUrl", finalUrl);
            // Used only to tag the log calls below.
            String uId = sharedpreference.getString("pref_user_UID", "");
            apiService.getMyNearByPlaces(finalUrl).enqueue(new Callback<MyPlaces>() {
                @Override
                public void onResponse(Call<MyPlaces> call, Response<MyPlaces> response) {
                    // The body is null when the HTTP status is not successful. That case reaches
                    // the "Empty Response" log.
                    myPlaces = response.body();
                    if (myPlaces != null && myPlaces.getResults() != null && myPlaces.getResults().size() > 0) {
                        Log.d("MyPlaces", myPlaces.getResults().get(0).toString());
                        showParkingLocationsOnMap();

                        GlobalMethods.callLogAPI(uId, true, true, "Get NearBy Park Loc", "API called successfully", "API called successfully");
                    } else {
                        // Places reports errors such as an invalid key in error_message. That text
                        // is logged when present.
                        if (myPlaces != null && !TextUtils.isEmpty(myPlaces.getError_message())) {
                            GlobalMethods.callLogAPI(uId, false, true, "Get NearBy Park Loc", "API failed", myPlaces.getError_message());
                        } else {
                            GlobalMethods.callLogAPI(uId, false, true, "Get NearBy Park Loc", "API failed", "Empty Response");
                        }
                    }
                    GlobalMethods.dismissProgress();
                }

                @Override
                public void onFailure(Call<MyPlaces> call, Throwable t) {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.showToast(mActivity, t.getMessage());
                    GlobalMethods.callLogAPI(uId, false, true, "Get NearBy Park Loc", "API failed", t.getMessage());
                }
            });
        }
    }

    /**
     * Draws once the map is ready. clear() removes the previous markers, so repeated toggles do
     * not stack them. A green marker shows the user's position, the camera moves there at zoom 12,
     * and each result becomes a marker tagged with its index.
     */
    private void showParkingLocationsOnMap() {
        mMapViewDeal.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                googleMap.clear();
                // The click handler reads tags against the response the markers were drawn from,
                // even if a later request replaces myPlaces.
                final MyPlaces shownPlaces = myPlaces;
                // For dropping a marker at a point on the Map
                LatLng myLocation = new LatLng(lat, lng);
                Marker currentMyLocationMarker = googleMap.addMarker(new MarkerOptions().position(myLocation).title("Your Location")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                        .alpha(1f));
                // The current-location marker's info window opens at once, so the map starts with
                // the "Your Location" label visible.
                currentMyLocationMarker.showInfoWindow();
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
                // moveCamera centres the map at once; the animation then zooms in to level 12.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 12.0f));

                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);

                // One marker per result, in response order, so marker tag i matches results index
                // i.
                for (int i = 0; i < myPlaces.getResults().size(); i++) {
                    // Creating a marker
                    MarkerOptions markerOptions = new MarkerOptions();

                    // Getting a place from the places list
                    Results place = myPlaces.getResults().get(i);

                    // Getting latitude of the place
                    double lat = Double.parseDouble(place.getGeometry().getLocation().getLat());

                    // Getting longitude of the place
                    double lng = Double.parseDouble(place.getGeometry().getLocation().getLng());

                    // Getting name
                    String name = place.getName();

                    // Getting vicinity
                    String vicinity = place.getVicinity();

                    LatLng latLng = new LatLng(lat, lng);

                    // Setting the position for the marker
                    markerOptions.position(latLng);

                    // Setting the title for the marker.
                    // This will be displayed on taping the marker
                    markerOptions.title(name);

                    // Hue 0 is passed for every place marker, so all of them share one colour,
                    // distinct from the green current-location marker.
                    int index = 0;

                    // Adding a marker, tagged with its index in the results
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(index));
                    // The tag is the boxed index that onMarkerClick casts back to Integer.
                    googleMap.addMarker(markerOptions).setTag(i);
                }

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // Closes any open parking dialog first, including when the user's own
                        // marker is tapped.
                        if (mParkingDialog != null && mParkingDialog.isShowing()) {
                            mParkingDialog.dismiss();
                        }
                        // The user's marker is recognised by its title, compared without case. A
                        // place whose name matches that title opens no dialog either.
                        if (!"Your Location".equalsIgnoreCase(marker.getTitle())) {
                            openParkingInfoDialog(shownPlaces.getResults().get((Integer) marker.getTag()));
                        }

                        // false keeps the map's default reaction: the camera centres on the marker
                        // and its info window opens.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Shows a full-width dialog at the bottom of the screen with the place's name, vicinity,
     * rating, open state and first photo, plus a directions button. The window attributes are
     * copied before show and applied after it.
     */
    private void openParkingInfoDialog(Results results) {
        mParkingDialog = new Dialog(getActivity());

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(mParkingDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;

        mParkingDialog.show();
        mParkingDialog.getWindow().setAttributes(layoutParams);

        // Keeps the soft keyboard hidden while the dialog is up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mParkingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A non-focusable window does not take input focus, so the keyboard is not opened for it.
        mParkingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mParkingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mParkingDialog.setContentView(R.layout.parking_location_info_custom_dialog);

        TextView tvTitle = (TextView) mParkingDialog.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) mParkingDialog.findViewById(R.id.tvInfo);
        TextView tvRating = (TextView) mParkingDialog.findViewById(R.id.tvRating);
        TextView tvAvailability = (TextView) mParkingDialog.findViewById(R.id.tvAvailability);
        ImageView ivClose = (ImageView) mParkingDialog.findViewById(R.id.ivClose);
        ImageView ivParking = (ImageView) mParkingDialog.findViewById(R.id.ivParking);
        RatingBar ratingBar = (RatingBar) mParkingDialog.findViewById(R.id.ratingBar);
        Button btnDirection = (Button) mParkingDialog.findViewById(R.id.btnDirection);

        tvTitle.setText(results.getName());
        tvInfo.setText(results.getVicinity());

        // Without a rating, the rating views keep the visibility set in the layout.
        if (results.getRating() != null) {
            tvRating.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            tvRating.setText(results.getRating());
            // The rating arrives as text, and Float.valueOf parses it for the bar.
            ratingBar.setRating(Float.valueOf(results.getRating()));
        }

        // Open state comes from opening_hours.open_now. A place with no opening hours shows "Not
        // found!".
        if (results.getOpeningHours() != null) {
            boolean isOpen = results.getOpeningHours().getOpenNow();
            String openStatus = isOpen ? "Open now" : "Close now";
            tvAvailability.setText("Availability: " + openStatus);
        } else {
            tvAvailability.setText("Availability: " + "Not found!");
        }

        // Uses the first photo reference at a maximum width of 400. A null or empty photos array
        // throws into the catch, which only logs, and the image view stays as it is.
        try {
            Photos photos = results.getPhotos()[0];
            String PATH_TO_IMAGES_GETTING_IMAGES = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=%s&photoreference=%s&key=%s";
            String url = String.format(PATH_TO_IMAGES_GETTING_IMAGES, 400, photos.getPhoto_reference(), getResources().getString(R.string.google_api_key));

            Log.d("photoUrl", url);

            GlobalMethods.setCircularImageUsingGlide(getActivity(), ivParking, url);

        } catch (Exception e) {
            Log.e("photoUrl Error", e.getMessage());
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mParkingDialog.dismiss();
            }
        });

        btnDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start point is the user's lat and lng, and the destination is the place's
                // coordinates as returned. Any app that handles this view intent can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," + lng
                        + "&daddr=" + results.getGeometry().getLocation().getLat() + "," + results.getGeometry().getLocation().getLng()));
                startActivity(intent);
            }
        });
    }

    public void showNoDataText() {
        mtvEmptylist.setVisibility(View.VISIBLE);
    }

    /**
     * position indexes the adapter's filtered list, so a tap matches the visible row while search
     * text is active. In the parking flow, or for non-users, it opens the deal details with
     * CALLBACKVALUE. Otherwise it opens AddVisitorActivity tagged "DF" and expects no result.
     */
    public void goToDetailsScreen(int position) {
        GlobalMethods.hide_keyboard(getActivity());
        DealDetailsModel dealDetailsModel = dealsAdapter.getFilterDealList().get(position);
        if (isParkingFlow || (!isUser)) {
            Intent intent = new Intent(getActivity(), DealDetailsScreenActivity.class);
            intent.putExtra("intent_DealMiles", dealDetailsModel.getMiles());
            intent.putExtra("isFromPasses", false);
            intent.putExtra("intent_DealID", dealDetailsModel.getID());
            getActivity().startActivityForResult(intent, CALLBACKVALUE);
        } else {
            Intent intent = new Intent(getActivity(), AddVisitorActivity.class);
            intent.putExtra("calledFrom", "DF");
            intent.putExtra("dealId", dealDetailsModel.getID());
            intent.putExtra("dealName", dealDetailsModel.getSubEventName());
            intent.putExtra("dealDate", dealDetailsModel.getStartDatetime());
            startActivity(intent);
        }
    }

    /**
     * Creates the adapter with this fragment as its owner, plus the vertical layout manager that
     * the pagination listener reuses.
     */
    private void setDealsAdapter() {
        dealsAdapter = new DealsAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvDeals.setLayoutManager(linearLayoutManager);
        rvDeals.setItemAnimator(new DefaultItemAnimator());
        rvDeals.setAdapter(dealsAdapter);
    }

    private void addPaginationListener() {
        // The overrides hand the listener the fields isLoading, isLastPage and TOTAL_PAGES. These
        // fields are its only link to the request state.
        rvDeals.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Each page moves the offset on by limit: 0, 10, 20. isLoading stays true until
                // the load ends, which stops the listener from asking again.
                isLoading = true;
                mOffset = mOffset + limit;
                Log.d(TAG, "loadNextPage: " + mOffset);
                applyFilter();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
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
     * Restarts paging at offset 0 with the current filter preferences.
     */
    private void loadFirstPage() {
        mOffset = 0;
        applyFilter();
    }

    /**
     * For CALLBACKVALUE, it acts only on RESULT_OK with intent_isApplyFilter true: it switches to
     * the list, clears the accumulated deals and reloads from offset 0. Any other request code,
     * such as BUYRQUESTCODE 135 after login, reloads at the current mOffset without clearing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALLBACKVALUE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Boolean isApply = data.getBooleanExtra("intent_isApplyFilter", false);
                    if (isApply) {
                        // The reloaded list is shown, in place of the map if that was showing.
                        showMapList = 1;
                        mImageviewListMapToggle.setImageResource(R.drawable.ic_map);
                        mMapViewDeal.setVisibility(View.GONE);
                        rvDeals.setVisibility(View.VISIBLE);
                        // The list is cleared here because the offset-0 branch in onPostExecute
                        // adds rows without checking for duplicates.
                        arrayListDealList.clear();
                        // Both flags are reset so the scroll listener can ask for pages again
                        // under the new filter.
                        isLastPage = false;
                        isLoading = false;
                        loadFirstPage();
                    }
                }
            }
        } else {
            GlobalMethods.Print("FromSessionExpired-");
            applyFilter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Admin users outside the parking flow get bottom image index 2 with true; every other
        // combination gets 1 with false.
        if (!isParkingFlow && isUser && isAdmin)
            GlobalMethods.setBottomImages(mActivity, 2, true);
        else
            GlobalMethods.setBottomImages(mActivity, 1, false);
        mActivity.mConstraintLayoutHeader.setVisibility(View.VISIBLE);
        mActivity.mLinearLayoutBottom.setVisibility(View.VISIBLE);
        GlobalMethods.hide_keyboard(mActivity);
        Log.d("onResume", "RESuME");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog would otherwise outlive the paused screen.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Undoes what onCreateView set up. It hides the host header and footer, ends the filter-click
     * subscription, unregisters location updates and ends the map's lifecycle. The map calls pair
     * with the onCreate and onResume made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.mConstraintLayoutHeader.setVisibility(View.GONE);
        mActivity.mLinearLayoutBottom.setVisibility(View.GONE);
        if (mFilterClickDisposable != null) {
            mFilterClickDisposable.dispose();
        }
        if (locationManager != null && mLocationListener != null) {
            locationManager.removeUpdates(mLocationListener);
        }
        mMapViewDeal.onPause();
        mMapViewDeal.onDestroy();
    }

    /**
     * Loads the page at mOffset with the current filter preferences. Offline, it shows the network
     * message and, if a scroll had started the load, undoes that step. Online, it starts a
     * getAllDealsAPI task and a separate thread that waits up to 20 seconds for it. Each call
     * starts one new task and one new thread.
     */
    private void applyFilter() {

        try {
            Log.d("FILTER", "FILTER");
            if (!GlobalMethods.isNetworkStatusAvialable(getActivity())) {
                GlobalMethods.isNetworkConnection(getActivity());
                // For example, a scroll that moved mOffset from 10 to 20 puts it back to 10.
                if (isLoading) {
                    // The page asked by the scroll listener is asked again on the next scroll.
                    mOffset = mOffset - limit;
                    isLoading = false;
                }
            } else {
                // The constructor runs here on the calling thread. It reads preferences and calls
                // the Geocoder before the task starts.
                final getAllDealsAPI task = new getAllDealsAPI(mOffset);
                getAllDealDealsAsyncAPI = task;
                task.execute(null, null, null);

                // Watchdog: cancels the request and alerts the user if it takes longer than 20 seconds
                Thread t = new Thread() {

                    public void run() {
                        try {
                            // Blocks only this watchdog thread. A result within 20000 ms ends the
                            // thread without further action.
                            task.get(20000, TimeUnit.MILLISECONDS);
                        } catch (java.util.concurrent.TimeoutException e) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A cancelled AsyncTask does not call onPostExecute. This
                                    // handler therefore clears isLoading and hides the progress
                                    // indicators itself.
                                    task.cancel(true);
                                    isLoading = false;
                                    if (pd != null && pd.isShowing()) {
                                        if (pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                    }

                                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                    // The alert is skipped when the fragment is no longer
                                    // attached, since its activity may be gone.
                                    if (isAdded()) {
                                        GlobalMethods.showAlert(mActivity, mActivity.getResources().getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                    }
                                }
                            });
                        } catch (java.util.concurrent.CancellationException e) {
                            // get throws this when the task was cancelled before it finished.
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {

                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reverse-geocodes the coordinates stored in pref_latlang. Only when both are present and a
     * non-empty address is found does it write pref_Refine_address, with spaces as %20, and
     * pref_cityname when a city was found. With missing coordinates or no result, the filter
     * preferences stay as they were.
     */
    private void getCurrentAddressBasedOnLocation() {
        String Latitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
        String Longitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");
        // The coordinates are compared as text, so only the exact string "0.00" counts as missing.
        if (Latitude != null && !Latitude.equalsIgnoreCase("0.00")) {
            if (Longitude != null && !Longitude.equalsIgnoreCase("0.00")) {
                double lat = Double.parseDouble(Latitude);
                double lng = Double.parseDouble(Longitude);
                currentaddress = current_Address(lat, lng);
                if (currentaddress != null && !currentaddress.equals("")) {
                    // Spaces are encoded by hand because the address goes into a query string; for
                    // example, "a b" becomes "a%20b".
                    currentaddress = currentaddress.replace(" ", "%20");
                    GlobalMethods.Print("currentaddress-" + currentaddress);
                    GlobalMethods.Print("cityNAme-" + currentCityName);
                    SharedPreferences.Editor editor = sharedpreferenceFilter.edit();
                    if (currentCityName != null && !currentCityName.equals("")) {
                        editor.putString("pref_cityname", currentCityName);
                    }
                    editor.putString("pref_Refine_address", currentaddress);
                    // commit writes synchronously, so the getAllDealsAPI constructor that calls
                    // this method reads the new values right after.
                    editor.commit();
                }
            }
        }

    }

    /**
     * Filled as a side effect of current_Address, and read by getCurrentAddressBasedOnLocation
     * after that call.
     */
    private String currentCityName = "", currentCountryName = "";
    private String currentaddress = "";

    /**
     * Asks the Geocoder for at most one result at the given point. It returns the first address
     * line followed by locality, admin area, postal code and country, joined with ", ". It returns
     * null when there is no result or on IOException. It also sets currentCityName and
     * currentCountryName.
     */
    private String current_Address(double latitude_dou, double longitude_dou) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(mActivity, Locale.getDefault());
        String address_current = null;
        try {
            // The Geocoder lookup runs on the calling thread.
            addresses = geocoder.getFromLocation(latitude_dou, longitude_dou, 1);

            if (addresses != null && !addresses.isEmpty()) {
                address_current = addresses.get(0).getAddressLine(0);
                currentCityName = addresses.get(0).getLocality();
                String cityName = addresses.get(0).getAdminArea();
                currentCountryName = addresses.get(0).getCountryName();
                String zipCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();
                // String concatenation turns a missing part into the text "null" inside the
                // result.
                address_current = address_current + ", " + currentCityName + ", " + cityName + ", " + zipCode + ", " + currentCountryName;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return address_current;
    }

    /**
     * Fetches one page of deals. The constructor turns the filter preferences into request values
     * on the calling thread. doInBackground builds the URL and calls the backend. onPostExecute
     * parses the Table1 total and the Table rows into the fragment's list and adapter.
     */
    class getAllDealsAPI extends AsyncTask<Void, Void, String> {

        String latitude = "";
        String longitude = "";
        String userID = "";
        String maxDistance = "";
        String selectedCategoryID = "";
        String selectedzipcode = "";
        String selecteddate = "";
        String selectedTodate = "";
        String selectedCountryID = "";
        String selectedCity = "";
        String CurrentAddress = "";
        String mStringVenue = "", mStringVenueLocation = "", mStringVenueBusinessName = "";
        Boolean useCurrentLocation;

        /**
         * The offSet argument is not stored; the URL uses mOffset as it stands when doInBackground
         * runs.
         */
        public getAllDealsAPI(int offSet) {
            getCurrentAddressBasedOnLocation();
            latitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
            longitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");
            userID = sharedpreference.getString("pref_user_UID", "");
            // Defaults to true. It is forced false when the GPS provider is off or a zip code is
            // set.
            useCurrentLocation = sharedpreferenceFilter.getBoolean("pref_Refine_location", true);
            CurrentAddress = sharedpreferenceFilter.getString("pref_Refine_address", "");

            mStringVenue = sharedpreferenceFilter.getString("pref_Refine_venue", "");
            mStringVenueLocation = sharedpreferenceFilter.getString("pref_Refine_VenueLocation", "");
            mStringVenueBusinessName = sharedpreferenceFilter.getString("pref_Refine_VenueBusiness", "");

            // Keeps the text before the first dash. The stored string "null" is left as it is.
            if (mStringVenue != null && !mStringVenue.equals("") && !mStringVenue.equals("null")) {
                mStringVenue = mStringVenue.split("-")[0];
            }

            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                useCurrentLocation = false;
            }

            // India maps to "2" and United States to "1". Any other or missing country sends an
            // empty CountryId.
            String selectedCountryofFilter = preference.getString("pref_selcted_country_name", "");
            if (selectedCountryofFilter != null && !selectedCountryofFilter.equals("")) {
                if (selectedCountryofFilter.equals("India")) {
                    selectedCountryID = "2";
                } else if (selectedCountryofFilter.equals("United States")) {
                    selectedCountryID = "1";
                } else {
                    selectedCountryID = "";
                }
            } else {
                selectedCountryID = "";
            }

            String maxDistanceOfFilter = sharedpreferenceFilter.getString("pref_Refine_MaxDistance", "");
            if (maxDistanceOfFilter != null && !maxDistanceOfFilter.equals("")) {
                maxDistance = maxDistanceOfFilter.split("-")[0];
                maxDistance = maxDistance.split("\\s+")[0];
                if (maxDistance.equalsIgnoreCase(".5")) {
                    maxDistance = "1";
                }
                if (maxDistance.equalsIgnoreCase("30+")) {
                    maxDistance = "30.01";
                }
                if (maxDistance.equalsIgnoreCase("50+")) {
                    maxDistance = "50.01";
                }
            } else {
                if (selectedCountryofFilter.equals("India")) {
                    maxDistance = "";
                } else if (selectedCountryofFilter.equals("United States")) {
                    maxDistance = "";
                }
            }

            // A missing or empty category becomes "0"; any other value is sent as stored.
            String categoryID = sharedpreferenceFilter.getString("pref_Refine_CategoryID", "0");
            if (categoryID != null && !categoryID.equals("")) {
                if (categoryID.equals("0")) {
                    selectedCategoryID = "0";
                } else {
                    selectedCategoryID = categoryID;
                }
            } else {
                selectedCategoryID = "0";
            }

            String zipcode = sharedpreferenceFilter.getString("pref_Refine_Zipcode", "");
            // A stored zip code wins over location: it clears the distance and turns off
            // current-location search.
            if (zipcode != null && !zipcode.equals("")) {
                selectedzipcode = zipcode;
                maxDistance = "";
                useCurrentLocation = false;
            } else {
                selectedzipcode = "";
                maxDistance = "";
            }

            // The stored value is either a single date, as "<n>#<date>", or a range, as
            // "<n>#<date>TO<n>#<date>", where "null" marks an open end. The default is "1#" plus
            // today in dateFormatter's pattern. A value without "#" is read up to its first dash.
            String getdate = sharedpreferenceFilter.getString("pref_Refine_Date", "1" + "#" + dateFormatter.format(calenderTodaysDate.getTime()));

            Log.d("date", getdate);

            if (getdate.contains("#")) {
                if (getdate.contains("TO")) {
                    String fromandToDate[] = getdate.split("TO");
                    // With one open end, only selectedTodate is filled, from whichever side is
                    // given, and selecteddate stays empty. With both ends open, neither is filled.
                    if (fromandToDate[1].contains("null") || fromandToDate[0].contains("null")) {
                        if (!fromandToDate[1].contains("null")) {

                            String tomonthdate[] = fromandToDate[1].split("#");
                            Date tdate;
                            try {
                                tdate = dateFormatter.parse(tomonthdate[1]);
                                String finalTodate = toDate.format(tdate);
                                selectedTodate = finalTodate;

                                // When DateUtils.isAfterDay(now, date) holds, the value is
                                // replaced by today's date, so a day already past is never sent.
                                // Same-day and later dates only log.
                                if (DateUtils.isSameDay(new Date(), tdate)) {
                                    Log.e("EqualDate", "EqualDate");
                                } else if (DateUtils.isBeforeDay(new Date(), tdate)) {
                                    Log.e("BeforeDate", "BeforeDate");
                                } else if (DateUtils.isAfterDay(new Date(), tdate)) {
                                    Log.e("AfterDate", "AfterDate(PasedDate)");
                                    selectedTodate = toDate.format(calenderTodaysDate.getTime());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!fromandToDate[0].contains("null")) {

                            String frommonthdate[] = fromandToDate[0].split("#");
                            Date fdate;
                            try {
                                fdate = dateFormatter.parse(frommonthdate[1]);
                                String finalFromdate = toDate.format(fdate);
                                // The from side of a half-open range is stored in selectedTodate,
                                // like the to side.
                                selectedTodate = finalFromdate;
                                if (DateUtils.isSameDay(new Date(), fdate)) {
                                    Log.e("EqualDate", "EqualDate");
                                } else if (DateUtils.isBeforeDay(new Date(), fdate)) {
                                    Log.e("BeforeDate", "BeforeDate");
                                } else if (DateUtils.isAfterDay(new Date(), fdate)) {
                                    Log.e("AfterDate", "AfterDate(PasedDate)");
                                    selectedTodate = toDate.format(calenderTodaysDate.getTime());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Date fromdate;
                        Date tdate;

                        // A full range fills both values. Each side is checked against today
                        // separately.
                        String frommonthdate[] = fromandToDate[0].split("#");
                        String tomonthdate[] = fromandToDate[1].split("#");
                        try {
                            fromdate = dateFormatter.parse(frommonthdate[1]);
                            tdate = dateFormatter.parse(tomonthdate[1]);
                            String finalFromdate = toDate.format(fromdate);
                            String finalTodate = toDate.format(tdate);
                            selecteddate = finalFromdate;
                            selectedTodate = finalTodate;
                            android.util.Log.d("selectedTodate-1", selectedTodate);
                            android.util.Log.d("selecteddate-1", selecteddate);

                            if (DateUtils.isSameDay(new Date(), tdate)) {

                                Log.e("EqualDate", "EqualDate");
                            } else if (DateUtils.isBeforeDay(new Date(), tdate)) {
                                Log.e("BeforeDate", "BeforeDate");

                            } else if (DateUtils.isAfterDay(new Date(), tdate)) {
                                Log.e("AfterDate", "AfterDate(PasedDate)");
                                selectedTodate = toDate.format(calenderTodaysDate.getTime());
                            }

                            if (DateUtils.isSameDay(new Date(), fromdate)) {
                                Log.e("EqualDate", "EqualDate");
                            } else if (DateUtils.isBeforeDay(new Date(), fromdate)) {
                                Log.e("BeforeDate", "BeforeDate");
                            } else if (DateUtils.isAfterDay(new Date(), fromdate)) {
                                Log.e("AfterDate", "AfterDate(PasedDate)");
                                selecteddate = toDate.format(calenderTodaysDate.getTime());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    // A single date goes into selectedTodate only.
                    String monthanddate[] = getdate.split("#");
                    Date todayDate;
                    try {
                        todayDate = dateFormatter.parse(monthanddate[1]);
                        String finalDate = toDate.format(todayDate);

                        selectedTodate = finalDate;

                        if (DateUtils.isSameDay(new Date(), todayDate)) {
                            Log.e("EqualDate", "EqualDate");
                        } else if (DateUtils.isBeforeDay(new Date(), todayDate)) {
                            Log.e("BeforeDate", "BeforeDate");
                        } else if (DateUtils.isAfterDay(new Date(), todayDate)) {
                            Log.e("AfterDate", "AfterDate(PasedDate)");
                            selectedTodate = toDate.format(calenderTodaysDate.getTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                if (getdate != null && !getdate.equals("")) {
                    String monthanddate[] = getdate.split("-");
                    Date todayDate;
                    try {
                        todayDate = dateFormatter.parse(monthanddate[0]);
                        String finalDate = toDate.format(todayDate);
                        selectedTodate = finalDate;

                        if (DateUtils.isSameDay(new Date(), todayDate)) {
                            Log.e("EqualDate", "EqualDate");
                        } else if (DateUtils.isBeforeDay(new Date(), todayDate)) {
                            Log.e("BeforeDate", "BeforeDate");
                        } else if (DateUtils.isAfterDay(new Date(), todayDate)) {
                            Log.e("AfterDate", "AfterDate(PasedDate)");
                            selectedTodate = toDate.format(calenderTodaysDate.getTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    selectedTodate = "";
                }
            }

            // Keeps the text before the first dash, with spaces as %20.
            String selectedCityName = sharedpreferenceFilter.getString("pref_Refine_City", "");
            if (selectedCityName != null && !selectedCityName.equals("")) {
                selectedCity = selectedCityName.split("-")[0];
                selectedCity = selectedCity.replace(" ", "%20");
            } else {
                selectedCity = "";
            }
            // Rebuilt from the stored distance only while current-location search is on. For
            // example, "30+ miles" is cut at whitespace to "30+" and sent as "30.01", ".5" becomes
            // "1", and "0" becomes empty. With current location off, no distance is sent.
            if (useCurrentLocation) {
                if (maxDistanceOfFilter != null && !maxDistanceOfFilter.equals("")) {
                    GlobalMethods.Print("max distance selected-true");
                    maxDistance = maxDistanceOfFilter.split("-")[0];
                    maxDistance = maxDistance.split("\\s+")[0];

                    if (maxDistance.equalsIgnoreCase("0")) {
                        maxDistance = "";
                    }
                    if (maxDistance.equalsIgnoreCase(".5")) {
                        maxDistance = "1";
                    }
                    if (maxDistance.equalsIgnoreCase("30+")) {
                        maxDistance = "30.01";
                    }
                    if (maxDistance.equalsIgnoreCase("50+")) {
                        maxDistance = "50.01";
                    }
                } else {
                    if (selectedCountryofFilter.equals("India")) {
                        maxDistance = "";
                    } else if (selectedCountryofFilter.equals("United States")) {
                        maxDistance = "";
                    }
                }
            } else {
                maxDistance = "";
            }

            // "All" means no venue filter, so the value becomes empty.
            if (mStringVenue != null && !mStringVenue.equals("")) {
                if (mStringVenue.equalsIgnoreCase("All")) {
                    mStringVenue = "";
                } else {
                    mStringVenue = mStringVenue.replace(" ", "%20");
                }
            }

            // "0" means no choice for the venue location and business name, so these become empty.
            if (mStringVenueLocation != null && !mStringVenueLocation.equals("")) {
                if (mStringVenueLocation.equalsIgnoreCase("0")) {
                    mStringVenueLocation = "";
                } else {
                    mStringVenueLocation = mStringVenueLocation.replace(" ", "%20");
                }
            }
            if (mStringVenueBusinessName != null && !mStringVenueBusinessName.equals("")) {
                if (mStringVenueBusinessName.equalsIgnoreCase("0")) {
                    mStringVenueBusinessName = "";
                } else {
                    mStringVenueBusinessName = mStringVenueBusinessName.replace(" ", "%20");
                }
            }

            Log.d("latitude", latitude);
            Log.d("longitude", longitude);
            Log.d("maxDistance", maxDistance);
            Log.d("selectedCategoryID", selectedCategoryID);
            Log.d("selectedzipcode", selectedzipcode);
            Log.d("selecteddate", selecteddate);
            Log.d("selectedTodate", selectedTodate);
            Log.d("selectedCountryID", selectedCountryID);
            Log.d("selectedCity", selectedCity);

            GlobalMethods.Print("mStringVenue-" + mStringVenue);
            GlobalMethods.Print("mStringVenueLocation-" + mStringVenueLocation);
            GlobalMethods.Print("mStringVenueBusinessName-" + mStringVenueBusinessName);
        }

        /**
         * Picks one of four URLs from Constant.isDefaultFilter and useCurrentLocation. The default
         * filter without current location sends empty dates and coordinates. The non-default
         * filter without current location sends the dates but no coordinates. Values are
         * concatenated as the constructor left them; only spaces were encoded. It returns the raw
         * response text.
         */
        @Override
        protected String doInBackground(Void... params) {
            String URL = "";

            if (Constant.isDefaultFilter) {
                if (useCurrentLocation) {
                    URL = "https://backend.example/api/Deals?SearchText=&UseMyCurrentLocation=true&Zipcode=" + selectedzipcode + "&CountryId=" + selectedCountryID + "&City=" + selectedCity + "&MaxDistance=" + maxDistance + "&DealCategoryId=" + selectedCategoryID + "&DealTypeId=&Date=" + selecteddate + "&ToDate=" + selectedTodate + "&Latitude=" + latitude + "&Longitude=" + longitude + "&Offset=" + mOffset + "&Limit=" + limit + "&UserId=" + userID + "&Order=&from_address=" + mStringVenueLocation + "&businessName=" + mStringVenueBusinessName;
                    Log.d("filterUrl-11", URL);
                } else {
                    URL = "https://backend.example/api/Deals?SearchText=&UseMyCurrentLocation=false&Zipcode=" + selectedzipcode + "&CountryId=" + selectedCountryID + "&City=" + selectedCity + "&MaxDistance=" + maxDistance + "&DealCategoryId=" + selectedCategoryID + "&DealTypeId=&Date=&ToDate=&Latitude=&Longitude=&Offset=" + mOffset + "&Limit=" + limit + "&UserId=" + userID + "&Order=&from_address=" + mStringVenueLocation + "&businessName=" + mStringVenueBusinessName;
                    Log.d("filterUrl-12", URL);
                }
            } else {

                if (useCurrentLocation) {
                    URL = "https://backend.example/api/Deals?SearchText=&UseMyCurrentLocation=true&Zipcode=" + selectedzipcode + "&CountryId=" + selectedCountryID + "&City=" + selectedCity + "&MaxDistance=" + maxDistance + "&DealCategoryId=" + selectedCategoryID + "&DealTypeId=&Date=" + selecteddate + "&ToDate=" + selectedTodate + "&Latitude=" + latitude + "&Longitude=" + longitude + "&Offset=" + mOffset + "&Limit=" + limit + "&UserId=" + userID + "&Order=&from_address=" + mStringVenueLocation + "&businessName=" + mStringVenueBusinessName;
                    Log.d("filterUrl-1", URL);
                } else {
                    URL = "https://backend.example/api/Deals?SearchText=&UseMyCurrentLocation=false&Zipcode=" + selectedzipcode + "&CountryId=" + selectedCountryID + "&City=" + selectedCity + "&MaxDistance=" + maxDistance + "&DealCategoryId=" + selectedCategoryID + "&DealTypeId=&Date=" + selecteddate + "&ToDate=" + selectedTodate + "&Latitude=&Longitude=&Offset=" + mOffset + "&Limit=" + limit + "&UserId=" + userID + "&Order=&from_address=" + mStringVenueLocation + "&businessName=" + mStringVenueBusinessName;
                    Log.d("filterUrl-2", URL);
                }
            }

            // The stored token is sent with the call. An empty token leads to the authorization
            // message handled in onPostExecute.
            String userToken = sharedpreference.getString("pref_user_Token", "");
            JSONObject result = new JSONObject();
            String Response = Function.performGETCallWithAutho(URL, userToken);
            GlobalMethods.Print("Alex... Deals Response : " + Response);
            return Response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This progress belongs to GlobalMethods, separate from pd, and onPostExecute
            // dismisses it.
            GlobalMethods.showProgress(getActivity(), "Loading...");
        }

        @Override
        protected void onPostExecute(String Response) {
            // A JSON body with a Message field is an error. Authorization denial asks the user to
            // log in again, and the other messages show a toast. Without Message, the rows are
            // merged, sorted and shown, and the footer or last-page state is set. An empty
            // response or a parse error clears the list and shows the empty-list text.
            super.onPostExecute(Response);
            GlobalMethods.dismissProgress();
            isLoading = false;
            if (Response != null && !Response.equals("")) {

                GlobalMethods.Print("Result--" + Response);

                try {
                    JSONObject result = new JSONObject(Response);
                    if (!result.isNull("Message")) {
                        Log.d("Message", result.getString("Message"));
                        // Matched against the server's exact text; any other wording falls to the
                        // generic toast.
                        if (result.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                            GlobalMethods.callLogAPI(userID, false, true, "Get Deals", "API failed", "Server error message is Authorization has been denied for this request.");
                        } else if (result.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.fragment_passes_screen_str_somthing_wrong_server), Toast.LENGTH_SHORT).show();
                            GlobalMethods.callLogAPI(userID, false, true, "Get Deals", "API failed", "Server error message is An error has occurred.");
                        } else {
                            Toast.makeText(mActivity, mActivity.getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                            GlobalMethods.callLogAPI(userID, false, true, "Get Deals", "API failed", mActivity.getString(R.string.fragment_passes_screen_str_somthing_wrong));
                        }
                    } else {
                        GlobalMethods.callLogAPI(userID, true, true, "Get Deals", "API called successfully", "Get Deals API called successfully");
                        // The footer is removed first and added back below only while more rows
                        // may follow.
                        dealsAdapter.removeLoadingFooter();
                        isLoading = false;

                        // Table1 holds one row whose Total goes into TOTAL_PAGES. Without that row
                        // the previous total stays.
                        JSONArray tableTwoDeals = result.getJSONArray("Table1");
                        if (tableTwoDeals.length() > 0) {
                            JSONObject obj = tableTwoDeals.getJSONObject(0);
                            int totalItemCount = obj.getInt("Total");
                            TOTAL_PAGES = totalItemCount;
                        }

                        JSONArray tableOneDeals = result.getJSONArray("Table");
                        if (tableOneDeals.length() >= 1) {
                            mtvEmptylist.setVisibility(View.GONE);
                            GlobalMethods.callLogAPI(userID, true, true, "Get Deals", "API called successfully", "Get Deals API called successfully and there are more than 1 records in the response");
                            int totalItemCount = tableOneDeals.length();

                            for (int i = 0; i < tableOneDeals.length(); i++) {
                                JSONObject obj = tableOneDeals.getJSONObject(i);
                                String passZipcode = obj.getString("Zip");
                                String selectedCountryofFilter = preference.getString("pref_selcted_country_name", "");
                                navigationAddress = obj.getString("Address");
                                Log.d("Address", navigationAddress);
                                boolean isPriority;
                                // Any non-zero IsPriority counts as priority.
                                if (obj.getInt("IsPriority") == 0) {
                                    isPriority = false;
                                } else {
                                    isPriority = true;
                                }

                                navigationAddress.replace(" ", "%20");
                                // Every key read here must be present. A missing key throws
                                // JSONException, and the catch below then clears the list and
                                // shows the empty-list text.
                                DealDetailsModel dealModel = new DealDetailsModel("", obj.getString("Id"), obj.getString("BusinessName"), obj.getString("Title"), obj.getString("LocationName"), obj.getString("distance"), obj.getString("remainingpasses"), String.valueOf(obj.getInt("Limit")), obj.getString("startdatetime"), obj.getString("enddatetime"), obj.getString("Latitude") + "," + obj.getString("Longitude"), passZipcode, obj.getString("ReceiptImagePath"), obj.getString("Address"), isPriority);
                                // Pages after the first skip rows whose ID is already listed,
                                // compared without case. The scan goes over the whole list for
                                // each row.
                                if (mOffset != 0) {
                                    System.out.println(">>> LIST SIZE" + arrayListDealList.size());
                                    boolean isContains = false;
                                    for (int id = 0; id < arrayListDealList.size(); id++) {
                                        System.out.println(">>> IN LOOP");
                                        if (arrayListDealList.get(id).getID().equalsIgnoreCase(dealModel.getID())) {
                                            isContains = true;
                                            break;
                                        }
                                    }
                                    if (!isContains)
                                        arrayListDealList.add(arrayListDealList.size(), dealModel);
                                } else {
                                    arrayListDealList.add(dealModel);
                                }
                            }

                            // Two passes. The first orders by distance, ascending. The second,
                            // stable, pass puts the greater priority value first, so distance
                            // order holds inside each priority group. For example, with A (2.0,
                            // plain), B (5.0, priority) and C (1.5, priority), the first pass
                            // gives C, A, B and the second gives C, B, A.
                            Collections.sort(arrayListDealList, new Comparator<DealDetailsModel>() {
                                @Override
                                public int compare(DealDetailsModel o1, DealDetailsModel o2) {
                                    return Double.compare(milesOf(o1), milesOf(o2));
                                }
                            });
                            Collections.sort(arrayListDealList, new Comparator<DealDetailsModel>() {
                                @Override
                                public int compare(DealDetailsModel o2, DealDetailsModel o1) {
                                    return o1.getPriority().compareTo(o2.getPriority());
                                }
                            });

                            isLoading = false;
                            // The adapter is rebuilt from the whole accumulated list on every page
                            // instead of being appended to, in sorted order; the search box's text
                            // is then applied to it again.
                            dealsAdapter.clear();
                            dealsAdapter.addAll(arrayListDealList);
                            if (mEtDealSearch.getText().length() > 0) {
                                dealsAdapter.getFilter().filter(mEtDealSearch.getText().toString());
                            }
                        } else {
                            // An empty later page leaves the shown list alone; only an empty first
                            // page clears it.
                            if (mOffset == 0) {
                                dealsAdapter.clear();
                                mtvEmptylist.setVisibility(View.VISIBLE);
                                GlobalMethods.callLogAPI(userID, true, true, "Get Deals", "API called successfully", "Get Deals API called successfully but response is empty");
                            }
                        }
                        // With a Total of 25, offsets 0, 10 and 20 each add the loading footer.
                        // The scroll to offset 30 returns no rows, and 30 > 25 sets isLastPage,
                        // which stops further loads.
                        if (mOffset <= TOTAL_PAGES) {
                            dealsAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dealsAdapter.clear();
                    mtvEmptylist.setVisibility(View.VISIBLE);
                    GlobalMethods.callLogAPI(userID, false, true, "Get Deals", "Response not parsed successfully", "Response not parsed successfully");
                }


            } else {
                // An empty or null response means the call itself failed, and the whole list is
                // cleared.
                if (!mActivity.isFinishing()) {
                    GlobalMethods.showToast(mActivity, mActivity.getString(R.string.fragment_deal_screen_str_no_deal_found));
                }
                dealsAdapter.clear();
                mtvEmptylist.setVisibility(View.VISIBLE);
                GlobalMethods.callLogAPI(userID, false, true, "Get Deals", "API failed", "Get Deals API failed");
            }
            // Runs after every outcome, so from the second request on the non-default URL variants
            // are used.
            Constant.isDefaultFilter = false;
        }
    }

    /**
     * A distance that is missing or not a number counts as 0, as in the deals list.
     */
    private static double milesOf(DealDetailsModel deal) {
        // For example, "2.5" gives 2.5, and "abc" or null gives 0, which sorts to the front.
        try {
            return Double.parseDouble(deal.getMiles());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Haversine distance in kilometres on a sphere of radius 6371. For two points one degree of
     * latitude apart on one meridian, c is about 0.017453 and the result about 111.19 km. The
     * rounded values are only logged; the exact value is returned.
     */
    public double CalculationByDistance(LatLng StartP, LatLng EndP) {
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // The pattern "####" rounds to a whole number for the log line.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);
        return Radius * c;
    }


    /**
     * Spherical law of cosines. The angle in degrees is multiplied by 60 * 1.1515 to give statute
     * miles, then by 1.60934 to give kilometres. One degree of separation gives 69.09 miles, or
     * about 111.19 km.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {

        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        dist = dist * 1.60934;


        return (dist);
    }

    private void setOverlayForFilter() {
        // The flag is stored before the prompt shows, so an interrupted chain is not shown again.
        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putBoolean("pref_isFirstTime", true);
        editor.commit();

        // The first of a chain: filter, search and map, then passes and profile or profile alone,
        // then QR. Each prompt starts the next when it is dismissed or finished, but only while
        // the fragment is attached.
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(mActivity);
        builder.setTarget(R.id.ivHeaderFilter)
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_filter))
                .setAutoDismiss(true)
                .setSecondaryText(getResources().getString(R.string.coach_info_filter))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                            setOverlayForSearch();
                        }
                    }
                }).show();
    }


    private void setOverlayForSearch() {

        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(mActivity);
        builder.setTarget(R.id.fragment_deals_screen_et_search)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_search))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_search))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                            setOverlayForMap();
                        }
                    }
                }).show();
    }

    private void setOverlayForMap() {

        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(mActivity);
        builder.setTarget(R.id.fragment_deals_iv_header_maplist)
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_map))
                .setAutoDismiss(true)
                .setPromptBackground(new FullscreenPromptBackground())
                .setSecondaryText(getResources().getString(R.string.coach_info_map))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                            // Only a user who is also an admin, outside the parking flow, skips
                            // the passes prompt and goes straight to profile. This matches the
                            // admin branch in onResume.
                            if (isParkingFlow || (!isUser) || (!isAdmin && isUser)) {
                                setOverlayForPasses();
                            } else {
                                setOverlayForProfile();
                            }
                        }
                    }
                }).show();
    }

    private void setOverlayForPasses() {

        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(mActivity);
        builder.setTarget(R.id.home_screen_iv_footer_passes)
                .setIcon(R.drawable.ic_passes)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_passes))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_passes))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                            setOverlayForProfile();
                        }
                    }
                }).show();
    }

    private void setOverlayForProfile() {

        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(mActivity);
        builder.setTarget(R.id.home_screen_iv_footer_profile)
                .setIcon(R.drawable.ic_profile)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_profile))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_profile))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if ((state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) && isAdded()) {
                            // The QR prompt follows only while Pref_ISUser in prefBPN is false or
                            // missing.
                            if (!sharedpreference.getBoolean("Pref_ISUser", false)) {
                                setOverLayForQr();
                            }
                        }
                    }
                }).show();
    }

    private void setOverLayForQr() {

        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(mActivity);
        // Last prompt of the chain; its listener starts nothing further.
        builder.setTarget(R.id.home_screen_iv_footer_about)
                .setIcon(R.drawable.qr_green)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(mActivity, R.color.colorPrimaryTransparent))
                .setPrimaryText(getResources().getString(R.string.coach_title_qr))
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(getResources().getString(R.string.coach_info_qr))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {

                    }
                }).show();
    }

    /**
     * Returns the country name of the first Geocoder result, or "" when there is no result or on
     * IOException. A result without a country name returns whatever getCountryName gives.
     */
    public static String getCountryName(Context context, double LATITUDE, double LONGITUDE) {

        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(LATITUDE,
                    LONGITUDE, 1);
            if (addresses != null && !addresses.isEmpty()) {
                String countryName = addresses.get(0).getCountryName();

                return countryName;

            }
        } catch (IOException e) {

        }

        return "";
    }

    /**
     * Shown only while attached. It cannot be cancelled, and its single button clears all of
     * prefBPN, including token, role flags and tutorial flag, then opens login. The fragment's own
     * startActivityForResult sends BUYRQUESTCODE back to onActivityResult here, which reloads the
     * deals.
     */
    public void alertUnauthorizedUser() {
        if (mActivity != null && isAdded()) {
            AlertDialog.Builder mCompletedDealDailog = new AlertDialog.Builder(mActivity);
            mCompletedDealDailog.setTitle(getString(R.string.fragment_passes_screen_str_unauthorized_user));
            mCompletedDealDailog.setMessage(getString(R.string.fragment_passes_screen_str_authorized_denied)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sharedpreference.getBoolean("pref_isLoginwithFB", false);
                    SharedPreferences.Editor editor = sharedpreference.edit();
                    editor.clear();
                    editor.commit();
                    Intent iLogin = new Intent(mActivity, LoginScreenAuthentication.class);
                    iLogin.putExtra("isFromBuyDealDetailScreen", false);
                    startActivityForResult(iLogin, BUYRQUESTCODE);
                }
            });
            AlertDialog alert = mCompletedDealDailog.create();
            alert.show();
        }
    }

    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Both field pairs are updated. lat and lng feed the parking map; the deal requests
            // still use the coordinates stored in pref_latlang.
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            lat = location.getLatitude();
            lng = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Lays the view out at the display's pixel size and draws it into a bitmap of its measured
     * size. context must be an Activity, or the cast throws.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Asks the Distance Matrix service for the distance from a point to one deal and adds a
     * DealDetailsModel with the formatted distance to arrayListDealList. When the address lookup
     * fails, it retries once with the deal's coordinates. The task whose currentPosition equals
     * Lastposition sorts the list, clears the search box and dismisses pd.
     */
    class getDistanceAPI extends AsyncTask<Void, Void, String> {

        private String lat;
        private String lang;
        private String address;
        private JSONObject objValue;
        private String selectedCountry;
        Boolean isCheckDisByLatLang;
        int currentPosition, Lastposition;

        /**
         * Address form: the destination is the deal's address, and a failed element status
         * triggers the coordinate retry.
         */
        public getDistanceAPI(String lat, String lang, String address, JSONObject obj, int current, int last) {
            this.lat = lat;
            this.lang = lang;
            this.address = address;
            this.objValue = obj;
            selectedCountry = preference.getString("pref_selcted_country_name", "");
            isCheckDisByLatLang = true;
            currentPosition = current;
            Lastposition = last;
            Log.d("lat", lat);
            Log.d("lang", lang);
            Log.d("address", address);
        }

        /**
         * Coordinate form used by the retry. mainAddress is only logged, no further retry follows,
         * and currentPosition and Lastposition stay at 0. The end-of-batch step therefore runs for
         * every task built this way.
         */
        public getDistanceAPI(String lat, String lang, String mainAddress, String address, JSONObject obj, int current, int last) {
            this.lat = lat;
            this.lang = lang;
            this.address = address;
            this.objValue = obj;
            isCheckDisByLatLang = false;
            selectedCountry = preference.getString("pref_selcted_country_name", "");
            Log.d("lat", lat);
            Log.d("lang", lang);
            Log.d("address", mainAddress);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Origin and destination are added to the query as given; no key parameter is sent.
            String URL = "https://maps.googleapis.com/maps/api/distancematrix/json?origins=" + lat + "," + lang + "&destinations=" + address;
            String response = Function.performGETCall(URL);
            Log.d("URL", "https://maps.googleapis.com/maps/api/distancematrix/json?origins=" + lat + "," + lang + "&destinations=" + address);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Only a top-level status of OK or OVER_QUERY_LIMIT adds a deal; any other
                    // status adds nothing.
                    String status = jobj.getString("status");
                    if (status.equalsIgnoreCase("OK")) {

                        JSONArray distanceArray = jobj.getJSONArray("rows");
                        JSONObject obj = distanceArray.getJSONObject(0);
                        JSONArray jsonArray = obj.getJSONArray("elements");

                        JSONObject arrayObj = jsonArray.getJSONObject(0);
                        String googlestatus = arrayObj.getString("status");
                        if (googlestatus.equalsIgnoreCase("OK")) {

                            JSONObject distanceObj = arrayObj.getJSONObject("distance");
                            // India: the first token of the returned text is read as the number.
                            // Below 1 it is multiplied by 1000, so "0.4 km" gives "400 metre";
                            // otherwise the text is kept as returned.
                            if (selectedCountry.equals("India")) {

                                String convertmiles[] = distanceObj.getString("text").split("\\s+");
                                double miles;
                                if (convertmiles[0].equalsIgnoreCase("0")) {
                                    miles = 0;
                                } else {
                                    miles = (Double.parseDouble(convertmiles[0]));
                                }
                                if (miles < 1) {
                                    double CONVERSION_FACTOR = 1000;
                                    miles = miles * CONVERSION_FACTOR;
                                    googledistance = String.format("%.0f metre", miles);
                                } else {
                                    googledistance = distanceObj.getString("text");
                                }
                            } else if (selectedCountry.equals("United States")) {
                                // United States: kilometres are converted to miles. "3.2 km" gives
                                // 1.99 miles and shows "1.99 miles". "1.2 km" gives 0.7456 miles,
                                // below 1, so it is multiplied by 1609.34 and shows "1200 metre".
                                // For any other country, googledistance keeps the value from the
                                // field's last write.
                                String convertmiles[] = distanceObj.getString("text").split("\\s+");
                                double miles;
                                // km to miles
                                try {
                                    miles = (Double.parseDouble(convertmiles[0]));
                                    miles = (miles * 0.621371192);
                                } catch (NumberFormatException e) {
                                    miles = 0;
                                }

                                if (miles < 1) {
                                    double CONVERSION_FACTOR = 1609.34;
                                    miles = miles * CONVERSION_FACTOR;
                                    googledistance = String.format("%.0f metre", miles);
                                } else {
                                    googledistance = String.format("%.2f miles", miles);
                                }

                            }
                            // Builds the model from the JSON object handed to the constructor,
                            // using that object's own key names such as $id, RemainingPasses and
                            // TotalPasses.
                            DealDetailsModel dealModel = new DealDetailsModel(objValue.getString("$id"), objValue.getString("Id"), objValue.getString("BusinessName"), objValue.getString("Title"), objValue.getString("LocationName"), googledistance + "", objValue.getString("RemainingPasses"), objValue.getString("TotalPasses"), objValue.getString("StartDatetime"), objValue.getString("EndDatetime"), objValue.getString("Latitude") + "," + objValue.getString("Longitude"), objValue.getString("Zip"), objValue.getString("ReceiptImagePath"), objValue.getString("Address"), (objValue.getBoolean("IsPriority")));
                            arrayListDealList.add(dealModel);
                        } else if (isCheckDisByLatLang) {
                            // retry with the deal's coordinates as destination
                            getDistanceAPI distanceAPI = new getDistanceAPI(lat, lang, address, objValue.getString("Latitude") + "," + objValue.getString("Longitude"), objValue, currentPosition, Lastposition);
                            distanceAPI.execute(null, null, null);
                        } else {
                            googledistance = "0 metre";
                            DealDetailsModel dealModel = new DealDetailsModel(objValue.getString("$id"), objValue.getString("Id"), objValue.getString("BusinessName"), objValue.getString("Title"), objValue.getString("LocationName"), googledistance + "", objValue.getString("RemainingPasses"), objValue.getString("TotalPasses"), objValue.getString("StartDatetime"), objValue.getString("EndDatetime"), objValue.getString("Latitude") + "," + objValue.getString("Longitude"), objValue.getString("Zip"), objValue.getString("ReceiptImagePath"), objValue.getString("Address"), (objValue.getBoolean("IsPriority")));
                            arrayListDealList.add(dealModel);
                            isCheckDisByLatLang = false;
                        }
                    } else if (status.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                        // A rate-limited call still adds the deal, with distance "0 metre", so it
                        // is not dropped from the list.
                        googledistance = "0 metre";
                        DealDetailsModel dealModel = new DealDetailsModel(objValue.getString("$id"), objValue.getString("Id"), objValue.getString("BusinessName"), objValue.getString("Title"), objValue.getString("LocationName"), googledistance + "", objValue.getString("RemainingPasses"), objValue.getString("TotalPasses"), objValue.getString("StartDatetime"), objValue.getString("EndDatetime"), objValue.getString("Latitude") + "," + objValue.getString("Longitude"), objValue.getString("Zip"), objValue.getString("ReceiptImagePath"), objValue.getString("Address"), (objValue.getBoolean("IsPriority")));
                        arrayListDealList.add(dealModel);
                    }

                    if (currentPosition == Lastposition) {
                        // Sorts by DealDetailsModel's natural order. Setting the search text to
                        // empty triggers onTextChanged, which filters the adapter with "".
                        Collections.sort(arrayListDealList);
                        mEtDealSearch.setText("");
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // An empty response adds no deal, but the batch's last task still dismisses pd.
                if (currentPosition == Lastposition) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }
        }
    }
}
