/*
 * Screen where the user narrows a deal search by distance, category, venue, date, country, city,
 * zip code and current location, then saves the choices to the filter preferences and returns
 * RESULT_OK. A main panel and four sub-panels (distance, category, venue, date) share one layout,
 * and each click handler shows one panel and hides the others. Each sub-panel edits working
 * selected* fields copied from the committed temp* fields when it opens. Its Done copies them
 * back, and its Back discards them. Category, venue and city lists come from server responses
 * cached in preferences and fetched by three AsyncTask inner classes, and executeDone saves the
 * committed values.
 */
package com.zalbebex.buypassnow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalbebex.buypassnow.adapter.AdapterDealCategory;
import com.zalbebex.buypassnow.adapter.AdapterVenueList;
import com.zalbebex.buypassnow.adapter.Adapter_CountryList;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GPSTracker;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.ModelVenuList;
import com.zalbebex.buypassnow.model.Model_Country;
import com.zalbebex.buypassnow.model.Model_DealCategory;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most selections are stored as strings of the form "Title-index", where index is the row of the
 * list the title came from. split("-") recovers both parts, so "20 km-2" gives the label "20 km"
 * and row 2. Date choices use a separate '#'-based encoding, decoded in the date panel, in
 * initFilter and in the date Done handler.
 */
public class DealFilterScreenActivity extends AppCompatActivity {

    /**
     * Labels on the main panel show the committed choices, and each *Done view commits the
     * sub-panel it heads.
     */
    private TextView mTvDealHeaderDone, mTvRefineSelectedMaxDistance, mTvVenueDone,
            mTvRefineSelectedCategory, mTvRefineSelectedDate, mTvCategoryDone,
            mTvRefineSelectedVenue, mTvDateDone, nTextViewEmptyListVenue,
            mTvCountryName, mTvCityName, mTvMaxDistanceDone, mTvSelectedDateFrom, mTvSelectedDateTo,
            mTvSelectedDateDay;
    /**
     * Back arrows of the four sub-panels, the screen's cancel icon, the feedback icon and the flag
     * shown beside the selected country.
     */
    private ImageView mIvMaxDistanceBack, mIvVenueBack, mIvDealHeaderCancel, mIvCategoryBack, mIvDistanceArrow, mIvDateBack,
            mImageViewFeedBack, mImageViewCountryFlag;
    /**
     * Rows of the main panel that open the sub-panels or start reset, current location, country
     * and city selection, plus the three date-mode rows inside the date panel.
     */
    private RelativeLayout mRLayoutRefineMaxDistance, mRLayoutRefineCategory, mRLayoutRefineVenue,
            mRLayoutRefineDate, mRLayoutReset, mRLayoutCurrentLocation, mRlayoutSelectCountry, mRlayoutSelectCity,
            mRLayoutFromDate, mRLayoutToDate, mRLayoutDayDate;
    /**
     * The main panel and the four sub-panels; each panel switch below hides the others and shows
     * one.
     */
    private LinearLayout mLLayoutRefine, mLLayoutMaxDistance, mLLayoutCategory, mLLayoutVenue,
            mLLayoutDate;
    private ListView mlvMaxDistance, mlvCategory, mlvVenue, mlvDate,
            popupListviewCity, popupListviewCountry;
    private CheckBox mcbCurrentLocation;
    private Activity mActivity;
    /**
     * sharedpreferenceFilter holds the saved filter written by executeDone and cleared by reset.
     * sharedpreference holds the user id, the city name and the cached city, category and venue
     * responses. preference holds the chosen country, and sharedpreferencesLatlang holds the last
     * stored coordinates.
     */
    private SharedPreferences sharedpreferenceFilter, sharedpreference, preference,
            sharedpreferencesLatlang;
    private Dialog cityDialog;
    /**
     * calenderTodaysDate is captured once in onCreate. It serves as the single-day value and as
     * the minimum date of both pickers.
     */
    private Calendar newCalendarFromDate, newCalendarToDate, calenderTodaysDate;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * dateFormatter gives the shown and stored form "MMM dd,yyyy". toFormatter gives the
     * "dd-MM-yyyy" form that the pickers split into their start day, month and year.
     */
    private SimpleDateFormat dateFormatter, toFormatter;
    /**
     * Row lists for the distance, category, date and city lists; cities are split into two lists
     * by country code.
     */
    private ArrayList<Model_DealCategory> arrayListDealCategory,
            arrayListDealMaxDistance, arrayListDealDate, arrayListUSCity, arrayListINDIACity;
    private AdapterDealCategory adapterDealMaxDistance, adapterDealCategory, adapterDealDate,
            adapterCity;
    private AdapterVenueList adapterVenueList;
    /**
     * Working choices of the open sub-panel, in Title-index form. selectedCity holds the same form
     * after a pick from the list, or a bare city name after geocoding.
     */
    private String selectedDistance, selectedCategory, selectedVenue, selectedDate, userID,
            selectedCity, selectedCategoryID, selectedVenueID,
            selectedVenueBusinessName, selectedVenueLocation, currentaddress, currentCountryName,
            currentCityName;
    /**
     * Committed choices shown on the main panel and written by executeDone. Opening a sub-panel
     * copies them into the selected* fields; that panel's Done copies the working values back,
     * while Back leaves these untouched.
     */
    private String tempselectedCategoryID, tempselectedVenueID, tempSelectedVenue,
            tempSelectedDistance, tempSelectedCategory, tempSelectedDate,
            tempSelectedVenueBusinessName, tempSelectedVenueLocation;
    /**
     * dateFrom and dateTo hold the tagged halves of a date range. The two Picr strings hold the
     * dd-MM-yyyy dates that the next From and To pickers open on.
     */
    private String dateTo, dateFrom, newFromSelectedPicrDate, newToSelectedPicrDate;
    private Adapter_CountryList countryAdapter;
    private ArrayList<Model_Country> allCountriesList;
    private String selectedCountry, selectedCountryID;
    /**
     * misRefineBack is true while the main panel shows, so onBackPressed closes the screen, and
     * false while a sub-panel shows. When isShowMaxDistance is true the distance row ignores
     * clicks; when isShowCurrentLocation is false the location row ignores clicks.
     */
    private Boolean misRefineBack = true, mBooleanCLocation, useCurrentLocation = false,
            isShowMaxDistance = false, isShowCurrentLocation = true;
    /**
     * Distance choices for each country. A committed index points into one of these arrays: the
     * United States default "30+ miles-6" is the last of its seven entries, and the India default
     * "20 km-2" is the third of six.
     */
    private String[] strListMaxDistance = {".5 miles", "1 miles", "3 miles", "5 miles",
            "10 miles", "30 miles", "30+ miles"}, strListMaxDistanceIndia = {"1 km", "10 km",
            "20 km", "30 km", "50 km", "50+ km"};
    /**
     * Rows of the date list: position 0 resolves to the coming Sunday and position 1 to the last
     * day of the current month.
     */
    private String[] strListDate = {"This Week", "This Month"};
    /**
     * Venue rows. Row 0 is a built-in "All" entry with ids "0", and server venues follow from row
     * 1.
     */
    private ArrayList<ModelVenuList> arrayListCategoryVenue = new ArrayList<>();
    /**
     * Set by reset so that the next getCurrentAddressBasedOnLocation starts a venue fetch. Every
     * getDealVenueCategory constructor clears it, so later address lookups fetch nothing until the
     * next reset.
     */
    private boolean isResetFilter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_deal);


        mTvDealHeaderDone = findViewById(R.id.filter_deal_tv_header_done);
        mTvMaxDistanceDone = findViewById(R.id.filter_deal_tv_header_maxdistance_done);
        mTvCategoryDone = findViewById(R.id.filter_deal_tv_header_category_done);
        mTvVenueDone = findViewById(R.id.filter_deal_tv_header_venue_done);
        mTvDateDone = findViewById(R.id.filter_deal_tv_header_date_done);
        mTvRefineSelectedMaxDistance = findViewById(R.id.filter_deal_tv_distance_selected);
        mTvRefineSelectedCategory = findViewById(R.id.filter_deal_tv_categoryAll);
        mTvRefineSelectedVenue = findViewById(R.id.filter_deal_tv_venueAll);
        mTvRefineSelectedDate = findViewById(R.id.filter_deal_tv_dateAll);
        mTvSelectedDateDay = findViewById(R.id.filter_deal_tv_date_day_selected);
        mTvSelectedDateFrom = findViewById(R.id.filter_deal_tv_date_from_selected);
        mTvSelectedDateTo = findViewById(R.id.filter_deal_tv_date_to_selected);
        mTvCountryName = findViewById(R.id.filter_deal_tv_countryname);
        mTvCityName = findViewById(R.id.filter_deal_tv_cityname);
        nTextViewEmptyListVenue = findViewById(R.id.filter_deal_tv_emptylist);

        mIvDistanceArrow = findViewById(R.id.filter_deal_iv_distance_arrow);
        mIvDealHeaderCancel = findViewById(R.id.filter_deal_iv_header_cancel);
        mIvMaxDistanceBack = findViewById(R.id.filter_deal_iv_header_maxdistance_back);
        mIvCategoryBack = findViewById(R.id.filter_deal_iv_header_category_back);
        mIvVenueBack = findViewById(R.id.filter_deal_iv_header_venue_back);
        mIvDateBack = findViewById(R.id.filter_deal_iv_header_date_back);
        mImageViewCountryFlag = findViewById(R.id.filter_deal_tv_countryimg);

        mRLayoutRefineMaxDistance = findViewById(R.id.filter_deal_rl_maxdistance);
        mRLayoutRefineCategory = findViewById(R.id.filter_deal_rl_category);
        mRLayoutRefineVenue = findViewById(R.id.filter_deal_rl_venue);
        mRLayoutRefineDate = findViewById(R.id.filter_deal_rl_date);
        mRLayoutFromDate = findViewById(R.id.filter_deal_rl_date_from);
        mRLayoutToDate = findViewById(R.id.filter_deal_rl_date_to);
        mRLayoutDayDate = findViewById(R.id.filter_deal_rl_date_day);

        mRLayoutReset = findViewById(R.id.filter_deal_rl_reset);
        mRLayoutCurrentLocation = findViewById(R.id.filter_deal_rl_currentlocation);
        mRlayoutSelectCountry = findViewById(R.id.filter_deal_rl_selectcountry);
        mRlayoutSelectCity = findViewById(R.id.filter_deal_rl_selectcity);

        mLLayoutRefine = findViewById(R.id.filter_deal_ll_refine);
        mLLayoutMaxDistance = findViewById(R.id.filter_deal_ll_max_distance);
        mLLayoutCategory = findViewById(R.id.filter_deal_ll_category);
        mLLayoutVenue = findViewById(R.id.filter_deal_ll_venue);
        mLLayoutDate = findViewById(R.id.filter_deal_ll_date);

        mlvMaxDistance = findViewById(R.id.filter_deal_lv_maxdistance);
        mlvCategory = findViewById(R.id.filter_deal_lv_category);
        mlvVenue = findViewById(R.id.filter_deal_lv_venue);
        mlvDate = findViewById(R.id.filter_deal_lv_date);
        mcbCurrentLocation = findViewById(R.id.filter_deal_cb_current_location);
        mEtZipcodel = findViewById(R.id.filter_deal_et_zipcode);
        mImageViewFeedBack = findViewById(R.id.filter_deal_imageview_feedback);

        // The venue list shows the empty-list text whenever its adapter has no rows.
        mlvVenue.setEmptyView(nTextViewEmptyListVenue);

        dateFormatter = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        toFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", MODE_PRIVATE);
        sharedpreference = getSharedPreferences("prefBPN", MODE_PRIVATE);
        preference = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        sharedpreferencesLatlang = getSharedPreferences("pref_latlang", Context.MODE_PRIVATE);

        // Empty when no user is stored; the value is sent as the UserId parameter of the venue
        // request.
        userID = sharedpreference.getString("pref_user_UID", "");

        // Start on the main panel; the venue panel keeps the visibility set in the layout.
        mLLayoutRefine.setVisibility(View.VISIBLE);
        mLLayoutMaxDistance.setVisibility(View.GONE);
        mLLayoutCategory.setVisibility(View.GONE);
        mLLayoutDate.setVisibility(View.GONE);


        calenderTodaysDate = Calendar.getInstance();
        newCalendarFromDate = Calendar.getInstance();
        newCalendarToDate = Calendar.getInstance();

        // Both pickers open on today until a stored range or a new pick replaces these values.
        Date date = new Date();
        newFromSelectedPicrDate = toFormatter.format(date);
        newToSelectedPicrDate = toFormatter.format(date);

        mActivity = DealFilterScreenActivity.this;

        // Order matters here. The address lookup fills currentCountryName and currentCityName,
        // which initFilter uses to pick a default city. getAllCountries fills the list that the
        // country dialog reads.
        getCurrentAddressBasedOnLocation();
        getAllCountries();
        if (!GlobalMethods.isNetworkStatusAvialable(DealFilterScreenActivity.this)) {
            GlobalMethods.isNetworkConnection(DealFilterScreenActivity.this);
        } else {
            // Mode 0 only caches the city response in preferences; selectFilterCity reads that
            // cache later.
            new getAllCity(0).execute(null, null, null);
        }

        // initFilter runs before the zip watcher and the checkbox listener are attached, so here
        // its setText and setChecked calls reach neither one. On reset both are attached, and they
        // do fire.
        initFilter();
        // Typing a zip code switches the filter from current-location mode to zip mode; clearing
        // the field switches it back.
        mEtZipcodel.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank zip disables the location checkbox and locks the distance row. The
                // label shows the country default, but tempSelectedDistance keeps its value.
                if (mEtZipcodel.getText().toString().trim().length() >= 1) {

                    isShowMaxDistance = true;
                    isShowCurrentLocation = false;
                    mcbCurrentLocation.setEnabled(false);

                    // selectedCountry is set by initFilter before any listener is attached. A
                    // country other than India or the United States leaves the label as it is.
                    if (selectedCountry.equalsIgnoreCase("India")) {
                        mTvRefineSelectedMaxDistance.setText("20 km");
                    } else if (selectedCountry.equalsIgnoreCase("United States")) {
                        mTvRefineSelectedMaxDistance.setText("30+ miles");
                    }
                    // Unchecking fires the checkbox listener with false, which also sets
                    // isShowMaxDistance to true. That listener hides the keyboard, so the keyboard
                    // is toggled back open and the user can keep typing.
                    if(mcbCurrentLocation.isChecked()){
                        mcbCurrentLocation.setChecked(false);
                        useCurrentLocation = false;
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if(imm != null) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }
                } else if (mEtZipcodel.getText().toString().trim().length() == 0) {
                    isShowCurrentLocation = true;
                    mcbCurrentLocation.setEnabled(true);
                    if (useCurrentLocation) {

                        isShowMaxDistance = false;

                        if (selectedCountry.equalsIgnoreCase("India")) {
                            mTvRefineSelectedMaxDistance.setText("20 km");
                            tempSelectedDistance = "20 km" + "-" + 2;
                        } else if (selectedCountry.equalsIgnoreCase("United States")) {
                            mTvRefineSelectedMaxDistance.setText("30+ miles");
                            tempSelectedDistance = "30+ miles" + "-" + 6;
                        }

                    } else {
                        if (selectedCountry.equalsIgnoreCase("India")) {
                            mTvRefineSelectedMaxDistance.setText("20 km");
                        } else if (selectedCountry.equalsIgnoreCase("United States")) {
                            mTvRefineSelectedMaxDistance.setText("30+ miles");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cancel returns RESULT_OK with intent_isApplyFilter true, the same as Done, but writes no
        // preference, so the stored filter stays as it was last saved.
        mIvDealHeaderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(DealFilterScreenActivity.this);
                Intent parentActivityIntent = new Intent();
                parentActivityIntent.putExtra("intent_isApplyFilter", true);
                setResult(RESULT_OK, parentActivityIntent);
                finish();
            }
        });

        // throttleFirst lets only the first tap in each one-second window through, so a double tap
        // runs executeDone once.
        RxView.clicks(mTvDealHeaderDone).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {

                        executeDone();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        mImageViewFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.showFeedBackDialog(DealFilterScreenActivity.this);
            }
        });

        /** Refine based on Distance Layout Click
         *  -------------------------------------*/
        mRLayoutRefineMaxDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(mActivity);
                // The row opens only while isShowMaxDistance is false, which means
                // current-location mode with no zip entered.
                if (!isShowMaxDistance) {
                    misRefineBack = false;
                    mLLayoutMaxDistance.setVisibility(View.VISIBLE);
                    mLLayoutRefine.setVisibility(View.GONE);
                    mLLayoutCategory.setVisibility(View.GONE);
                    mLLayoutDate.setVisibility(View.GONE);
                    mLLayoutVenue.setVisibility(View.GONE);

                    mlvMaxDistance.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    // Rows are rebuilt on each open from the country's array; a country other than
                    // India or the United States gets no rows.
                    arrayListDealMaxDistance = new ArrayList<>();

                    if (selectedCountry.equalsIgnoreCase("India")) {
                        for (int i = 0; i < strListMaxDistanceIndia.length; i++) {
                            Model_DealCategory modelDealCategory = new Model_DealCategory();
                            modelDealCategory.set_Title(strListMaxDistanceIndia[i]);
                            modelDealCategory.set_$id("" + i);
                            modelDealCategory.set_Id("" + (i + 10));
                            arrayListDealMaxDistance.add(modelDealCategory);
                        }
                    } else if (selectedCountry.equalsIgnoreCase("United States")) {
                        for (int i = 0; i < strListMaxDistance.length; i++) {
                            Model_DealCategory modelDealCategory = new Model_DealCategory();
                            modelDealCategory.set_Title(strListMaxDistance[i]);
                            modelDealCategory.set_$id("" + i);
                            modelDealCategory.set_Id("" + (i + 10));
                            arrayListDealMaxDistance.add(modelDealCategory);
                        }
                    }


                    adapterDealMaxDistance = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListDealMaxDistance);
                    mlvMaxDistance.setAdapter(adapterDealMaxDistance);

                    // Start from the committed value. For example, "20 km-2" checks row 2 and
                    // rebuilds the working value from that row's title, so the label matches the
                    // current list.
                    selectedDistance = tempSelectedDistance;
                    if (arrayListDealMaxDistance.isEmpty()) {
                        // No distance rows for this country, so no row is checked.
                    } else if (selectedDistance != null && selectedDistance != "") {
                        String[] arrayListdistance = selectedDistance.split("-");

                        mlvMaxDistance.setItemChecked(Integer.parseInt(arrayListdistance[1]), true);
                        Model_DealCategory modelDealCategory = arrayListDealMaxDistance.get(Integer.parseInt(arrayListdistance[1]));
                        selectedDistance = modelDealCategory.get_Title() + "-" + Integer.parseInt(arrayListdistance[1]);
                    } else {
                        mlvMaxDistance.setItemChecked(5, true);
                        Model_DealCategory modelDealCategory = arrayListDealMaxDistance.get(5);
                        selectedDistance = modelDealCategory.get_Title() + "-" + 5;
                    }


                    // A tap only changes the working value; nothing is committed until Done.
                    mlvMaxDistance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Model_DealCategory modelDealCategory = arrayListDealMaxDistance.get(position);
                            selectedDistance = modelDealCategory.get_Title() + "-" + position;
                        }
                    });

                    // Back returns to the main panel and leaves tempSelectedDistance unchanged,
                    // which discards any tap made in the panel.
                    mIvMaxDistanceBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLLayoutMaxDistance.setVisibility(View.GONE);
                            mLLayoutCategory.setVisibility(View.GONE);
                            mLLayoutDate.setVisibility(View.GONE);
                            mLLayoutVenue.setVisibility(View.GONE);
                            mLLayoutRefine.setVisibility(View.VISIBLE);
                            misRefineBack = true;
                        }
                    });

                    // Done shows the label part and commits the working value. The null check
                    // covers the case of no rows and no committed value.
                    mTvMaxDistanceDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedDistance != null) {
                                String[] arrayListdistance = selectedDistance.split("-");
                                mTvRefineSelectedMaxDistance.setText(arrayListdistance[0]);
                            }
                            tempSelectedDistance = selectedDistance;

                            misRefineBack = true;

                            mLLayoutMaxDistance.setVisibility(View.GONE);
                            mLLayoutCategory.setVisibility(View.GONE);
                            mLLayoutDate.setVisibility(View.GONE);
                            mLLayoutVenue.setVisibility(View.GONE);
                            mLLayoutRefine.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });

        /** Refine based on Category Layout Click
         *  -------------------------------------*/
        mRLayoutRefineCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(mActivity);
                misRefineBack = false;
                mLLayoutMaxDistance.setVisibility(View.GONE);
                mLLayoutRefine.setVisibility(View.GONE);
                mLLayoutDate.setVisibility(View.GONE);
                mLLayoutVenue.setVisibility(View.GONE);
                mLLayoutCategory.setVisibility(View.VISIBLE);

                mlvCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // The category response is cached after the first successful fetch. Without the
                // cache, getDealCategory fetches it and fills this list in its onPostExecute.
                String categoryList = sharedpreference.getString("pref_deal_category", "");
                if (categoryList == null || categoryList.equals("")) {
                    if (!GlobalMethods.isNetworkStatusAvialable(DealFilterScreenActivity.this)) {
                        GlobalMethods.isNetworkConnection(DealFilterScreenActivity.this);
                    } else {
                        new getDealCategory().execute(null, null, null);
                    }

                } else {
                    System.out.println("categoryList" + "-" + categoryList);
                    try {
                        JSONObject mainJsonObject = new JSONObject(categoryList);
                        // A "Message" key marks an error response; when it is absent, the
                        // "$values" array holds the categories.
                        if (mainJsonObject.isNull("Message")) {

                            JSONArray jsonArrayCategory = mainJsonObject.getJSONArray("$values");
                            arrayListDealCategory = new ArrayList<>();

                            // The loop runs one step past the array length because row 0 is a
                            // built-in "All" entry with ids "0" and server item i-1 goes to row i.
                            // Three server categories therefore give four rows.
                            for (int i = 0; i <= jsonArrayCategory.length(); i++) {
                                if (i == 0) {
                                    Model_DealCategory modelDealCategory = new Model_DealCategory("0", "0", "All");
                                    arrayListDealCategory.add(modelDealCategory);
                                } else {
                                    JSONObject jsonObject_ = jsonArrayCategory.getJSONObject(i - 1);
                                    Model_DealCategory modelDealCategory = new Model_DealCategory();
                                    modelDealCategory.set_$id(jsonObject_.getString("$id"));
                                    modelDealCategory.set_Id(jsonObject_.getString("Id"));
                                    modelDealCategory.set_Title(jsonObject_.getString("Title"));
                                    arrayListDealCategory.add(modelDealCategory);
                                }
                            }


                        } else {
                            // Only the invalid-request message shows a toast; the category list
                            // then keeps its earlier contents.
                            if (mainJsonObject.getString("Message").equals("The request is invalid.")) {
                                Toast.makeText(DealFilterScreenActivity.this, "No Deal Available.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    adapterDealCategory = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListDealCategory);
                    mlvCategory.setAdapter(adapterDealCategory);

                    // Restore the working value from the committed one. "All-0", the initFilter
                    // default, checks row 0.
                    selectedCategory = tempSelectedCategory;
                    selectedCategoryID = tempselectedCategoryID;

                    System.out.println("selectedCategoryID" + selectedCategoryID);


                    // The number after '-' selects the row to check, so it has to fall inside this
                    // list.
                    if (selectedCategory != null && selectedCategory != "") {
                        String[] arrayListCategory = selectedCategory.split("-");

                        mlvCategory.setItemChecked(Integer.parseInt(arrayListCategory[1]), true);
                    } else {
                        mlvCategory.setItemChecked(0, true);
                    }
                }

                // Listeners are attached again on each open, replacing the earlier ones. A tap
                // records the row's title with its position and the row's server id, which is "0"
                // for All.
                mlvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Model_DealCategory modelDealCategory = arrayListDealCategory.get(position);
                        selectedCategory = modelDealCategory.get_Title() + "-" + position;
                        selectedCategoryID = modelDealCategory.get_Id();
                        System.out.println("selectedCategoryID" + selectedCategoryID);
                    }
                });

                mIvCategoryBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLLayoutMaxDistance.setVisibility(View.GONE);
                        mLLayoutCategory.setVisibility(View.GONE);
                        mLLayoutDate.setVisibility(View.GONE);
                        mLLayoutVenue.setVisibility(View.GONE);
                        mLLayoutRefine.setVisibility(View.VISIBLE);
                        misRefineBack = true;
                    }
                });

                mTvCategoryDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no tap and no restored value, fall back to the committed values
                        // before splitting.
                        if (selectedCategory == null) {
                            selectedCategory = tempSelectedCategory;
                            selectedCategoryID = tempselectedCategoryID;
                        }
                        String[] arrayListCategory = selectedCategory.split("-");
                        mTvRefineSelectedCategory.setText(arrayListCategory[0]);
                        tempSelectedCategory = selectedCategory;
                        tempselectedCategoryID = selectedCategoryID;
                        System.out.println("selectedCategoryID" + selectedCategoryID);

                        misRefineBack = true;
                        mLLayoutMaxDistance.setVisibility(View.GONE);
                        mLLayoutCategory.setVisibility(View.GONE);
                        mLLayoutDate.setVisibility(View.GONE);
                        mLLayoutVenue.setVisibility(View.GONE);
                        mLLayoutRefine.setVisibility(View.VISIBLE);

                        // A new category invalidates the venue choice and the cached venue list,
                        // so both are cleared before the venues are fetched again.
                        tempSelectedVenue = "";
                        tempselectedVenueID = "";
                        tempSelectedVenueLocation = "";
                        tempSelectedVenueBusinessName = "";

                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_deal_venue_category", "");
                        editor.commit();

                        if (!GlobalMethods.isNetworkStatusAvialable(DealFilterScreenActivity.this)) {
                            GlobalMethods.isNetworkConnection(DealFilterScreenActivity.this);
                        } else {
                            // The venue request takes the category title and a city name. A city
                            // stored in Title-index form is cut at '-', so only the name is sent.
                            if (selectedCity == null || selectedCity.equalsIgnoreCase("")) {
                                String[] arrayListCity_ = tempSelectedCategory.split("-");
                                new getDealVenueCategory(arrayListCity_[0], "").execute(null, null, null);
                            } else {
                                String[] arrayListCategory_ = tempSelectedCategory.split("-");
                                String[] arrayListCity_ = selectedCity.split("-");

                                new getDealVenueCategory(arrayListCategory_[0], arrayListCity_[0]).execute(null, null, null);
                            }
                        }

                    }
                });
            }
        });

        /** Refine based on Venue Layout Click
         *  -------------------------------------*/
        mRLayoutRefineVenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(mActivity);
                misRefineBack = false;
                mLLayoutMaxDistance.setVisibility(View.GONE);
                mLLayoutRefine.setVisibility(View.GONE);
                mLLayoutDate.setVisibility(View.GONE);
                mLLayoutCategory.setVisibility(View.GONE);
                mLLayoutVenue.setVisibility(View.VISIBLE);

                mlvVenue.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // The venue cache holds the list for the committed category and city. Category
                // Done, a city pick and reset each clear it, so after any of those this branch
                // fetches again.
                String venueList = sharedpreference.getString("pref_deal_venue_category", "");
                if (venueList == null || venueList.equals("")) {
                    if (!GlobalMethods.isNetworkStatusAvialable(DealFilterScreenActivity.this)) {
                        GlobalMethods.isNetworkConnection(DealFilterScreenActivity.this);
                    } else {

                        // Without a committed category, no fetch starts, and the panel shows
                        // whatever list the view already had.
                        if (tempSelectedCategory != null && !tempSelectedCategory.equalsIgnoreCase("")) {
                            if (selectedCity == null || selectedCity.equalsIgnoreCase("")) {
                                String[] arrayListVenue_ = tempSelectedCategory.split("-");
                                new getDealVenueCategory(arrayListVenue_[0], "").execute(null, null, null);
                            } else {
                                String[] arrayListCategory_ = tempSelectedCategory.split("-");
                                String[] arrayListCity_ = selectedCity.split("-");
                                new getDealVenueCategory(arrayListCategory_[0], arrayListCity_[0]).execute(null, null, null);
                            }
                        }


                    }
                } else {
                    try {
                        JSONObject mainJsonObject = new JSONObject(venueList);
                        // A response with no "$values" means no venues: the cache is cleared and
                        // the label goes back to All.
                        if (mainJsonObject.isNull("$values")) {
                            Toast.makeText(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_no_venu_found), Toast.LENGTH_SHORT).show();

                            SharedPreferences.Editor editor = sharedpreference.edit();
                            editor.putString("pref_deal_venue_category", "");
                            editor.commit();

                            mTvRefineSelectedVenue.setText("All");
                        } else {
                            JSONArray jsonArrayVenue = mainJsonObject.getJSONArray("$values");
                            SharedPreferences.Editor editor = sharedpreference.edit();
                            editor.putString("pref_deal_venue_category", venueList);
                            editor.commit();

                            arrayListCategoryVenue = new ArrayList<>();
                            // Same layout as the category list: row 0 is "All" with ids "0", and
                            // server venue i-1 sits at row i.
                            for (int i = 0; i <= jsonArrayVenue.length(); i++) {
                                if (i == 0) {
                                    arrayListCategoryVenue.add(new ModelVenuList("0", "0", "All", "0", "0"));
                                    continue;
                                }
                                JSONObject jsonObject = jsonArrayVenue.getJSONObject(i - 1);
                                String $id = jsonObject.getString("$id");
                                String Id = jsonObject.getString("Id");
                                String Venues = jsonObject.getString("Venues");
                                String Location = jsonObject.getString("Location");
                                String BusinessName = jsonObject.getString("BusinessName");
                                ModelVenuList modelVenuList = new ModelVenuList($id, Id, Venues, Location, BusinessName);
                                arrayListCategoryVenue.add(modelVenuList);
                            }
                        }


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    adapterVenueList = new AdapterVenueList(DealFilterScreenActivity.this, arrayListCategoryVenue);
                    mlvVenue.setAdapter(adapterVenueList);

                    // Working copies of the four committed venue fields.
                    selectedVenue = tempSelectedVenue;
                    selectedVenueID = tempselectedVenueID;
                    selectedVenueBusinessName = tempSelectedVenueBusinessName;
                    selectedVenueLocation = tempSelectedVenueLocation;

                    System.out.println("selectedVenueID" + selectedVenueID);
                    System.out.println("selectedVenue" + selectedVenue);
                    System.out.println("selectedVenueBusinessName" + selectedVenueBusinessName);
                    System.out.println("selectedVenueLocation" + selectedVenueLocation);


                    // A committed "Name-index" checks that row; for example "All-0" checks row 0
                    // and shows All.
                    if (selectedVenue != null && !selectedVenue.equals("")) {
                        String[] arrayListVenue = selectedVenue.split("-");

                        mlvVenue.setItemChecked(Integer.parseInt(arrayListVenue[1]), true);
                        mTvRefineSelectedVenue.setText(arrayListVenue[0]);
                    } else {
                        if (arrayListCategoryVenue.size() > 0) {
                            mlvVenue.setItemChecked(0, true);
                            ModelVenuList modelVenuList = arrayListCategoryVenue.get(0);
                            mTvRefineSelectedVenue.setText(modelVenuList.getVenues());
                            selectedVenueID = arrayListCategoryVenue.get(0).getId();
                            selectedVenue = arrayListCategoryVenue.get(0).getVenues() + "-" + 0;
                            selectedVenueBusinessName = arrayListCategoryVenue.get(0).getBusinessName();
                            selectedVenueLocation = arrayListCategoryVenue.get(0).getLocation();

                        } else {
                            selectedVenueID = "";
                            selectedVenue ="";
                            selectedVenueBusinessName = "";
                            selectedVenueLocation = "";
                            mTvRefineSelectedVenue.setText("All");
                        }
                    }
                }

                System.out.println("selectedVenueID-1-" + selectedVenueID);
                System.out.println("selectedVenue-1-" + selectedVenue);
                System.out.println("selectedVenueBusinessName-1-" + selectedVenueBusinessName);
                System.out.println("selectedVenueLocation-1-" + selectedVenueLocation);

                // A tap records the id, the Name-index string, the business name and the location
                // from the tapped row.
                mlvVenue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedVenueID = arrayListCategoryVenue.get(position).getId();
                        selectedVenue = arrayListCategoryVenue.get(position).getVenues() + "-" + position;
                        selectedVenueBusinessName = arrayListCategoryVenue.get(position).getBusinessName();
                        selectedVenueLocation = arrayListCategoryVenue.get(position).getLocation();

                        System.out.println("selectedVenueID-2-" + selectedVenueID);
                        System.out.println("selectedVenue-2-" + selectedVenue);
                        System.out.println("selectedVenueBusinessName-2-" + selectedVenueBusinessName);
                        System.out.println("selectedVenueLocation-2-" + selectedVenueLocation);
                    }
                });

                mIvVenueBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLLayoutMaxDistance.setVisibility(View.GONE);
                        mLLayoutCategory.setVisibility(View.GONE);
                        mLLayoutDate.setVisibility(View.GONE);
                        mLLayoutVenue.setVisibility(View.GONE);
                        mLLayoutRefine.setVisibility(View.VISIBLE);
                        misRefineBack = true;
                    }
                });

                mTvVenueDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                            System.out.println("selectedVenueID-DONE-" + selectedVenueID);
                            System.out.println("selectedVenue-DONE-" + selectedVenue);
                            System.out.println("selectedVenueBusinessName-DONE-" + selectedVenueBusinessName);
                            System.out.println("selectedVenueLocation-DONE-" + selectedVenueLocation);

                            // The null check skips the label when no working venue was ever set.
                            if(selectedVenue != null) {
                                String[] arrayListvenue = selectedVenue.split("-");
                                mTvRefineSelectedVenue.setText(arrayListvenue[0]);
                            }

                            // Commit all four working fields together, so the id, name, business
                            // name and location saved by executeDone describe the same row.
                            tempSelectedVenue = selectedVenue;
                            tempselectedVenueID = selectedVenueID;
                            tempSelectedVenueBusinessName = selectedVenueBusinessName;
                            tempSelectedVenueLocation = selectedVenueLocation;

                            System.out.println("selectedVenueID" + selectedVenueID);


                        misRefineBack = true;
                        mLLayoutMaxDistance.setVisibility(View.GONE);
                        mLLayoutCategory.setVisibility(View.GONE);
                        mLLayoutDate.setVisibility(View.GONE);
                        mLLayoutVenue.setVisibility(View.GONE);
                        mLLayoutRefine.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        /** Refine based on Date Layout Click
         *  -------------------------------------*/
        mRLayoutRefineDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(mActivity);
                misRefineBack = false;
                mLLayoutMaxDistance.setVisibility(View.GONE);
                mLLayoutRefine.setVisibility(View.GONE);
                mLLayoutCategory.setVisibility(View.GONE);
                mLLayoutVenue.setVisibility(View.GONE);
                mLLayoutDate.setVisibility(View.VISIBLE);

                mlvDate.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // Date rows are rebuilt on each open from strListDate.
                arrayListDealDate = new ArrayList<>();

                for (int i = 0; i < strListDate.length; i++) {
                    Model_DealCategory modelDealCategory = new Model_DealCategory();
                    modelDealCategory.set_Title(strListDate[i]);
                    modelDealCategory.set_$id("" + i);
                    modelDealCategory.set_Id("" + (i + 10));
                    arrayListDealDate.add(modelDealCategory);
                }

                adapterDealDate = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListDealDate);
                mlvDate.setAdapter(adapterDealDate);

                // Restore the working date, then clear every date widget and both range halves;
                // the code below fills them again from the committed string.
                selectedDate = tempSelectedDate;
                mTvSelectedDateFrom.setText("");
                mTvSelectedDateTo.setText("");
                mTvSelectedDateDay.setText("");
                dateFrom = null;
                dateTo = null;
                for (int i = 0; i < strListDate.length; i++) {
                    mlvDate.setItemChecked(i, false);
                }

                // Three encodings are in use. "1#<day>" is a single day. "21#<from>TO22#<to>" is a
                // range, where a side never picked reads "null" from string concatenation.
                // "<date>-<row>" is a This Week or This Month choice.
                if (selectedDate.contains("#")) {
                    if (selectedDate.contains("TO")) {
                        String[] arrayListDate = selectedDate.split("TO");
                        // One side of the range is missing: fill in only the side that was picked,
                        // and move that side's picker to its date.
                        if (arrayListDate[1].contains("null") || arrayListDate[0].contains("null")) {
                            if (!arrayListDate[1].contains("null")) {
                                String[] seperatedToDate = arrayListDate[1].split("#");
                                System.out.println("seperatedToDate" + seperatedToDate[1]);
                                mTvSelectedDateTo.setText(seperatedToDate[1]);
                                dateTo = arrayListDate[1];

                                try {
                                    // Convert the shown MMM dd,yyyy text into the dd-MM-yyyy form
                                    // that the To picker splits; a parse failure leaves the
                                    // picker's previous date.
                                    Date newDate = dateFormatter.parse(seperatedToDate[1]);
                                    newToSelectedPicrDate = toFormatter.format(newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!arrayListDate[0].contains("null")) {
                                String[] seperatedFromDate = arrayListDate[0].split("#");
                                System.out.println("seperatedFromDate" + seperatedFromDate[1]);
                                mTvSelectedDateFrom.setText(seperatedFromDate[1]);
                                dateFrom = arrayListDate[0];

                                try {
                                    Date newDate = dateFormatter.parse(seperatedFromDate[1]);
                                    newFromSelectedPicrDate = toFormatter.format(newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            // Both sides are set, so show both and point both pickers at them.
                            String[] BOTHselectedDate = arrayListDate[0].split("#");
                            String[] BOTHselectedDateto = arrayListDate[1].split("#");
                            System.out.println("BOTHselectedDate" + BOTHselectedDate[1]);


                            mTvSelectedDateFrom.setText(BOTHselectedDate[1]);
                            mTvSelectedDateTo.setText(BOTHselectedDateto[1]);

                            dateFrom = arrayListDate[0];
                            dateTo = arrayListDate[1];

                            Date fromDate = null, toDate = null;
                            try {
                                fromDate = dateFormatter.parse(BOTHselectedDate[1]);
                                toDate = dateFormatter.parse(BOTHselectedDateto[1]);

                                newFromSelectedPicrDate = toFormatter.format(fromDate);
                                newToSelectedPicrDate = toFormatter.format(toDate);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // Prefix "1" is the single-day form, and its date goes to the day field;
                        // both pickers go back to today.
                        String[] arrayListDate = selectedDate.split("#");
                        if (arrayListDate[0].equals("1")) {
                            mTvSelectedDateDay.setText(arrayListDate[1]);
                        }

                        Date newDate = new Date();
                        newFromSelectedPicrDate = toFormatter.format(newDate);
                        newToSelectedPicrDate = toFormatter.format(newDate);

                    }
                } else {
                    // An empty committed date falls back to today as a single day.
                    if (selectedDate == null || selectedDate == "") {
                        selectedDate = "1#" + dateFormatter.format(calenderTodaysDate.getTime());
                        mTvSelectedDateDay.setText(dateFormatter.format(calenderTodaysDate.getTime()));
                    } else {
                        // Week/month form: the part after '-' is the list row to check, either 0
                        // or 1.
                        String[] arrayListDate = selectedDate.split("-");
                        mlvDate.setItemChecked(Integer.parseInt(arrayListDate[1]), true);
                    }

                    Date newDate = new Date();
                    newFromSelectedPicrDate = toFormatter.format(newDate);
                    newToSelectedPicrDate = toFormatter.format(newDate);
                }

                mlvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 adds days up to the next Sunday: Sunday adds 7, Monday 6,
                        // down to Saturday 1. On a Wednesday, 4 days land on Sunday, and on a
                        // Sunday the date moves a full week.
                        if (position == 0) {
                            Calendar calendar = Calendar.getInstance();
                            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
                            System.out.println("weekday" + weekday);

                            int days = 0;
                            switch (weekday) {
                                case Calendar.SUNDAY:
                                    days = 7;
                                    break;
                                case Calendar.MONDAY:
                                    days = 6;
                                    break;
                                case Calendar.TUESDAY:
                                    days = 5;
                                    break;
                                case Calendar.WEDNESDAY:
                                    days = 4;
                                    break;
                                case Calendar.THURSDAY:
                                    days = 3;
                                    break;
                                case Calendar.FRIDAY:
                                    days = 2;
                                    break;
                                case Calendar.SATURDAY:
                                    days = 1;
                                    break;
                            }

                            // Adding to DAY_OF_YEAR carries over month and year boundaries.
                            calendar.add(Calendar.DAY_OF_YEAR, days);
                            String formattedDate = dateFormatter.format(calendar.getTime());
                            // The end date joined to the row index, as in "<date>-0". It contains
                            // no '#', which is how the other handlers tell this form apart.
                            selectedDate = formattedDate + "-" + position;


                        } else if (position == 1) {
                            Calendar calendar = Calendar.getInstance();
                            // Setting the day to the month's actual maximum gives the last day of
                            // the current month, from 28 to 31.
                            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                            String formattedDate = dateFormatter.format(calendar.getTime());
                            selectedDate = formattedDate + "-" + position;

                        }

                        // Picking a list row clears the single-day and range widgets, so only one
                        // date mode stays active.
                        mTvSelectedDateDay.setText("");
                        mTvSelectedDateTo.setText("");
                        mTvSelectedDateFrom.setText("");
                        dateFrom = null;
                        dateTo = null;
                    }
                });

                mIvDateBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLLayoutMaxDistance.setVisibility(View.GONE);
                        mLLayoutCategory.setVisibility(View.GONE);
                        mLLayoutDate.setVisibility(View.GONE);
                        mLLayoutVenue.setVisibility(View.GONE);
                        mLLayoutRefine.setVisibility(View.VISIBLE);
                        misRefineBack = true;
                    }
                });

                mTvDateDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("selectedDate" + selectedDate);
                        // Done shows the chosen date on the main panel and commits the working
                        // string; for a full range, only the from date appears in the label.
                        if (selectedDate.contains("#")) {
                            if (selectedDate.contains("TO")) {
                                String[] arrayListDate = selectedDate.split("TO");
                                // At most one side is set in this branch, so only that side's date
                                // reaches the label.
                                if (arrayListDate[1].contains("null") || arrayListDate[0].contains("null")) {
                                    if (!arrayListDate[1].contains("null")) {
                                        String[] seperatedToDate = arrayListDate[1].split("#");
                                        System.out.println("seperatedToDate" + seperatedToDate[1]);
                                        mTvRefineSelectedDate.setText(seperatedToDate[1]);
                                    }
                                    if (!arrayListDate[0].contains("null")) {
                                        String[] seperatedFromDate = arrayListDate[0].split("#");
                                        System.out.println("seperatedFromDate" + seperatedFromDate[1]);
                                        mTvRefineSelectedDate.setText(seperatedFromDate[1]);
                                    }
                                } else {

                                    String[] BOTHselectedDate = arrayListDate[0].split("#");
                                    System.out.println("BOTHselectedDate" + BOTHselectedDate[1]);
                                    mTvRefineSelectedDate.setText(BOTHselectedDate[1]);
                                }

                                tempSelectedDate = selectedDate;

                                mLLayoutMaxDistance.setVisibility(View.GONE);
                                mLLayoutCategory.setVisibility(View.GONE);
                                mLLayoutDate.setVisibility(View.GONE);
                                mLLayoutVenue.setVisibility(View.GONE);
                                mLLayoutRefine.setVisibility(View.VISIBLE);
                                misRefineBack = true;
                            } else {
                                // Single-day form: the text after '#' is the date shown.
                                String[] arrayListDate = selectedDate.split("#");
                                mTvRefineSelectedDate.setText(arrayListDate[1]);

                                tempSelectedDate = selectedDate;

                                mLLayoutMaxDistance.setVisibility(View.GONE);
                                mLLayoutCategory.setVisibility(View.GONE);
                                mLLayoutDate.setVisibility(View.GONE);
                                mLLayoutVenue.setVisibility(View.GONE);
                                mLLayoutRefine.setVisibility(View.VISIBLE);
                                misRefineBack = true;
                            }
                        } else {
                            // Week/month form: row 0 shows This Week, and any other row shows This
                            // Month.
                            String[] arrayListDate = selectedDate.split("-");
                            int renewDate = Integer.parseInt(arrayListDate[1]);
                            if (renewDate == 0) {
                                mTvRefineSelectedDate.setText("This Week");
                            } else {
                                mTvRefineSelectedDate.setText("This Month");
                            }

                            tempSelectedDate = selectedDate;

                            mLLayoutMaxDistance.setVisibility(View.GONE);
                            mLLayoutCategory.setVisibility(View.GONE);
                            mLLayoutVenue.setVisibility(View.GONE);
                            mLLayoutDate.setVisibility(View.GONE);
                            mLLayoutRefine.setVisibility(View.VISIBLE);
                            misRefineBack = true;
                        }


                    }
                });
            }
        });


        /** Select country click event
         *  -------------------------*/
        mRlayoutSelectCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(mActivity);
                selectCurrentCountry();
            }
        });

        /** Select city click event
         *  ----------------------*/
        mRlayoutSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(mActivity);
                selectFilterCity();
            }
        });


        /** day based date filter
         *  ---------------------*/
        mRLayoutDayDate.setOnClickListener(new View.OnClickListener() {
            // Single-day mode: show today, clear the range and the list rows, and encode the
            // choice as "1#<today>".
            @Override
            public void onClick(View view) {
                mTvSelectedDateDay.setText(dateFormatter.format(calenderTodaysDate.getTime()));
                mTvSelectedDateTo.setText("");
                mTvSelectedDateFrom.setText("");
                dateFrom = null;
                dateTo = null;
                for (int i = 0; i < strListDate.length; i++) {
                    mlvDate.setItemChecked(i, false);
                }

                selectedDate = "1#" + dateFormatter.format(calenderTodaysDate.getTime());

                Date newDate = new Date();
                newFromSelectedPicrDate = toFormatter.format(newDate);
                newToSelectedPicrDate = toFormatter.format(newDate);
            }
        });

        /** From Date fillter
         *  -------------------*/
        mRLayoutFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // newFromSelectedPicrDate is in dd-MM-yyyy form, so the split gives day, month and
                // year. DatePickerDialog months start at 0, so a month field of 03 opens as 2.
                String spliteFromdate[] = newFromSelectedPicrDate.split("-");
                System.out.println("spliteFromdate" + newFromSelectedPicrDate);
                System.out.println("fromDay" + spliteFromdate[0]);
                System.out.println("fromMonth" + spliteFromdate[1]);
                System.out.println("fromYear" + spliteFromdate[2]);

                fromDatePickerDialog = new DatePickerDialog(DealFilterScreenActivity.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Calendar.set takes the same zero-based month that the dialog delivers,
                        // so no adjustment is needed here.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        mTvSelectedDateFrom.setText(dateFormatter.format(newDate.getTime()));

                        mTvSelectedDateDay.setText("");
                        for (int i = 0; i < strListDate.length; i++) {
                            mlvDate.setItemChecked(i, false);
                        }

                        // The from half is tagged "21#" and joined with the current dateTo, which
                        // reads "null" when unset, giving for example "21#<from>TOnull".
                        dateFrom = "21#" + dateFormatter.format(newDate.getTime());
                        selectedDate = dateFrom + "TO" + dateTo;

                    }
                }, Integer.parseInt(spliteFromdate[2]), Integer.parseInt(spliteFromdate[1]) - 1, Integer.parseInt(spliteFromdate[0]));

                // Days before today can't be picked.
                fromDatePickerDialog.getDatePicker().setMinDate(calenderTodaysDate.getTimeInMillis());
                fromDatePickerDialog.show();

            }
        });


        /** To Date fillter
         *  -------------------*/
        mRLayoutToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String spliteTOdate[] = newToSelectedPicrDate.split("-");
                System.out.println("spliteTOdate" + newToSelectedPicrDate);
                System.out.println("toDay" + spliteTOdate[0]);
                System.out.println("toMonth" + spliteTOdate[1]);
                System.out.println("toMonth" + spliteTOdate[2]);

                toDatePickerDialog = new DatePickerDialog(DealFilterScreenActivity.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        mTvSelectedDateTo.setText(dateFormatter.format(newDate.getTime()));

                        mTvSelectedDateDay.setText("");
                        for (int i = 0; i < strListDate.length; i++) {
                            mlvDate.setItemChecked(i, false);
                        }

                        // The to half is tagged "22#"; with no from date picked, the result reads
                        // "nullTO22#<to>".
                        dateTo = "22#" + dateFormatter.format(newDate.getTime());
                        selectedDate = dateFrom + "TO" + dateTo;
                    }
                }, Integer.parseInt(spliteTOdate[2]), Integer.parseInt(spliteTOdate[1]) - 1, Integer.parseInt(spliteTOdate[0]));

                toDatePickerDialog.getDatePicker().setMinDate(calenderTodaysDate.getTimeInMillis());
                toDatePickerDialog.show();

            }
        });

        /** Reset Layout Click
         *  -----------------------*/
        mRLayoutReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hide_keyboard(mActivity);
                // Mark the reset so that the address lookup below starts a venue fetch for All.
                isResetFilter = true;

                String prevSelectedCity = sharedpreferenceFilter.getString("pref_Refine_City", "");

                // Clearing the whole filter store makes initFilter apply its defaults: All
                // category, today's date, location on unless GPS is off, the country's default
                // distance and an empty zip.
                SharedPreferences.Editor editorpre = sharedpreferenceFilter.edit();
                editorpre.clear();
                editorpre.commit();

                // The venue cache belongs to the old filter, so it is cleared as well.
                SharedPreferences.Editor editorCategory = sharedpreference.edit();
                editorCategory.putString("pref_deal_venue_category", "");
                editorCategory.commit();

                // The listeners are attached by now, so initFilter's checkbox and zip changes fire
                // them.
                initFilter();
                // Refill the geocoded city and, because isResetFilter is set, start the venue
                // fetch for All.
                getCurrentAddressBasedOnLocation();


            }
        });

        /** Current Location Layout Click
         *  -----------------------------*/
        mRLayoutCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.hide_keyboard(mActivity);
                // Ignored while a zip is entered. Otherwise it toggles the checkbox, whose
                // listener does the GPS check and sets the distance defaults.
                if (isShowCurrentLocation) {
                    if (mcbCurrentLocation.isChecked()) {
                        // Unchecking fires the checkbox listener with false, which locks the
                        // distance row; the else branch below then locks it again and shows the
                        // country default label.
                        mcbCurrentLocation.setChecked(false);
                        useCurrentLocation = false;

                        if (useCurrentLocation) {

                            isShowMaxDistance = false;

                            if (selectedCountry.equalsIgnoreCase("India")) {
                                mTvRefineSelectedMaxDistance.setText("20 km");
                                tempSelectedDistance = "20 km" + "-" + 2;
                            } else if (selectedCountry.equalsIgnoreCase("United States")) {
                                mTvRefineSelectedMaxDistance.setText("30+ miles");
                                tempSelectedDistance = "30+ miles" + "-" + 6;
                            }

                        } else {

                            isShowMaxDistance = true;

                            if (selectedCountry.equalsIgnoreCase("India")) {
                                mTvRefineSelectedMaxDistance.setText("20 km");
                            } else if (selectedCountry.equalsIgnoreCase("United States")) {
                                mTvRefineSelectedMaxDistance.setText("30+ miles");
                            }
                        }

                    } else {
                        // Checking fires the listener, which unchecks the box again if GPS is off.
                        mcbCurrentLocation.setChecked(true);
                        useCurrentLocation = true;

                    }
                }
            }
        });

        /** Current Location onCheck changed listener
         *  ----------------------------------------*/
        mcbCurrentLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                GlobalMethods.hide_keyboard(mActivity);
                // Checking requires the GPS provider. If it is off, the box is unchecked, which
                // re-enters this listener with false, and a dialog asks the user to enable
                // location.
                if (b) {
                    LocationManager statusCheck = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!statusCheck.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        mcbCurrentLocation.setChecked(false);
                        useCurrentLocation = false;
                        alertGPSLocation();
                    } else {
                        // setChecked(true) on a box that is already checked doesn't fire the
                        // listener again.
                        useCurrentLocation = true;
                        mcbCurrentLocation.setChecked(true);
                    }

                    // Location on unlocks the distance row and resets the committed distance to
                    // the country default.
                    if (useCurrentLocation) {
                        isShowMaxDistance = false;
                        if (selectedCountry.equalsIgnoreCase("India")) {
                            mTvRefineSelectedMaxDistance.setText("20 km");
                            tempSelectedDistance = "20 km" + "-" + 2;
                        } else if (selectedCountry.equalsIgnoreCase("United States")) {
                            mTvRefineSelectedMaxDistance.setText("30+ miles");
                            tempSelectedDistance = "30+ miles" + "-" + 6;
                        }
                    } else {
                        if (selectedCountry.equalsIgnoreCase("India")) {
                            mTvRefineSelectedMaxDistance.setText("20 km");
                        } else if (selectedCountry.equalsIgnoreCase("United States")) {
                            mTvRefineSelectedMaxDistance.setText("30+ miles");
                        }
                    }
                } else {

                    // Unchecked: the distance row is locked, and only the label is reset.
                    isShowMaxDistance = true;
                    useCurrentLocation = false;
                    if (selectedCountry.equalsIgnoreCase("India")) {
                        mTvRefineSelectedMaxDistance.setText("20 km");
                    } else if (selectedCountry.equalsIgnoreCase("United States")) {
                        mTvRefineSelectedMaxDistance.setText("30+ miles");
                    }
                }
            }
        });
    }

    /**
     * Reverse-geocodes the stored coordinates through current_Address, which also sets
     * currentCityName, currentCountryName and selectedCity, then stores the city name and, after a
     * reset, starts the venue fetch. Nothing happens when either coordinate is still "0.00", the
     * preference default.
     */
    private void getCurrentAddressBasedOnLocation() {

        GPSTracker gps = new GPSTracker(DealFilterScreenActivity.this);
        String latitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
        String longitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");

        if (latitude != null && !latitude.equalsIgnoreCase("0.00")
                && longitude != null && !longitude.equalsIgnoreCase("0.00")) {

            currentaddress = current_Address(Double.parseDouble(latitude), Double.parseDouble(longitude));
            if (currentaddress != null && !currentaddress.equals("")) {
                // Spaces are encoded as %20 in the kept address, so a two-word street becomes
                // word%20word.
                currentaddress = currentaddress.replace(" ", "%20");

                System.out.println("currentaddress-" + currentaddress);
                System.out.println("cityNAme-" + currentCityName);

                // The geocoded city name is stored under pref_cityname only when geocoding
                // returned one.
                if (currentCityName != null && !currentCityName.equals("")) {
                    SharedPreferences.Editor editor = sharedpreference.edit();
                    editor.putString("pref_cityname", currentCityName);
                    editor.commit();
                }

                // The fetch runs only after a reset; other callers only refresh the address and
                // city.
                if(isResetFilter) {
                    if (!GlobalMethods.isNetworkStatusAvialable(DealFilterScreenActivity.this)) {
                        GlobalMethods.isNetworkConnection(DealFilterScreenActivity.this);
                    } else {
                        if (selectedCity == null || selectedCity.equalsIgnoreCase("")) {
                            new getDealVenueCategory("All", "").execute(null, null, null);
                        } else {
                            String[] arrayListCity_ = selectedCity.split("-");
                            new getDealVenueCategory("All", arrayListCity_[0]).execute(null, null, null);
                        }
                    }
                }

            }
        }
    }

    /**
     * Validates the zip, writes the committed temp* values, city, address, location flag and
     * country, then returns RESULT_OK and finishes. It is reached from the throttled Done tap.
     */
    public void executeDone() {

        GlobalMethods.hide_keyboard(DealFilterScreenActivity.this);

        SharedPreferences.Editor editor = sharedpreferenceFilter.edit();
        SharedPreferences.Editor editor_ = preference.edit();
        // A non-empty zip shorter than 5 characters after trimming stops here, with an error on
        // the field: "1234" fails and "12345" passes.
        if (!GlobalMethods.isEmpty(mEtZipcodel)) {
            if (mEtZipcodel.getText().toString().trim().length() < 5) {
                mEtZipcodel.requestFocus();
                mEtZipcodel.setError("Please enter at least 5 digit zipcode");
            } else {

                editor.putString("pref_Refine_Zipcode", mEtZipcodel.getText().toString().trim());
                editor.putString("pref_Refine_MaxDistance", tempSelectedDistance);
                editor.putString("pref_Refine_Category", tempSelectedCategory);
                editor.putString("pref_Refine_CategoryID", tempselectedCategoryID);
                editor.putString("pref_Refine_venue", tempSelectedVenue);
                editor.putString("pref_Refine_VenueBusiness", tempSelectedVenueBusinessName);
                editor.putString("pref_Refine_VenueLocation", tempSelectedVenueLocation);
                editor.putString("pref_Refine_VenueID", tempselectedVenueID);
                editor.putString("pref_Refine_Date", tempSelectedDate);
                editor.putString("pref_Refine_City", selectedCity);
                editor.putString("pref_Refine_address", currentaddress);
                editor.putBoolean("pref_Refine_location", useCurrentLocation);
                editor.commit();

                // The country goes to the separate PREFERENCE store, which reset doesn't clear.
                editor_.putString("pref_selcted_country_name", selectedCountry);
                editor_.putString("pref_selcted_country_code", selectedCountryID);
                editor_.commit();

                Intent parentActivityIntent = new Intent();
                parentActivityIntent.putExtra("intent_isApplyFilter", true);
                setResult(RESULT_OK, parentActivityIntent);
                finish();
            }
        } else {

            // Blank zip: the same writes, with an empty zip.
            editor.putString("pref_Refine_Zipcode", "");
            editor.putString("pref_Refine_MaxDistance", tempSelectedDistance);
            editor.putString("pref_Refine_Category", tempSelectedCategory);
            editor.putString("pref_Refine_CategoryID", tempselectedCategoryID);
            editor.putString("pref_Refine_venue", tempSelectedVenue);
            editor.putString("pref_Refine_VenueBusiness", tempSelectedVenueBusinessName);
            editor.putString("pref_Refine_VenueLocation", tempSelectedVenueLocation);
            editor.putString("pref_Refine_VenueID", tempselectedVenueID);
            editor.putString("pref_Refine_Date", tempSelectedDate);
            editor.putString("pref_Refine_City", selectedCity);
            editor.putString("pref_Refine_address", currentaddress);
            editor.putBoolean("pref_Refine_location", useCurrentLocation);
            editor.commit();

            editor_.putString("pref_selcted_country_name", selectedCountry);
            editor_.putString("pref_selcted_country_code", selectedCountryID);
            editor_.commit();

            GlobalMethods.hide_keyboard(DealFilterScreenActivity.this);
            Intent parentActivityIntent = new Intent();
            parentActivityIntent.putExtra("intent_isApplyFilter", true);
            setResult(RESULT_OK, parentActivityIntent);
            finish();
        }


    }

    /**
     * Reverse-geocodes one result and returns street, city, state, postal code and country joined
     * by ", ". It returns "" when the lookup finds nothing or throws IOException, and as a side
     * effect sets currentCityName, currentCountryName and selectedCity.
     */
    private String current_Address(double LATTITUDE, double LONGITUDE) {
        String currentaddress = "";
        Geocoder geocoder = new Geocoder(DealFilterScreenActivity.this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATTITUDE, LONGITUDE, 1);

            if (addresses != null && !addresses.isEmpty()) {

                String street = addresses.get(0).getAddressLine(0);
                currentCityName = addresses.get(0).getLocality();
                String sstate = addresses.get(0).getAdminArea();
                currentCountryName = addresses.get(0).getCountryName();

                String postalCode = addresses.get(0).getPostalCode();
                String knowName = addresses.get(0).getFeatureName();

                // selectedCity takes the bare geocoded name, with no "-index" suffix.
                selectedCity = currentCityName;

                // Any part the geocoder didn't supply shows up as "null" in the joined text,
                // because of string concatenation.
                currentaddress = street + ", " + currentCityName + ", " + sstate + ", " + postalCode + ", " + currentCountryName;

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return currentaddress;
    }

    /**
     * Loads the saved filter into the main panel and the temp* fields, using a default for each
     * missing key, then settles the location, distance and zip modes. Called from onCreate and
     * after reset; reset empties the store first, so every default applies.
     */
    public void initFilter() {

        selectedCountry = preference.getString("pref_selcted_country_name", "");
        selectedCountryID = preference.getString("pref_selcted_country_code", "");
        if (selectedCountry != null && !selectedCountry.equals("")) {
            mTvCountryName.setVisibility(View.VISIBLE);
            mTvCountryName.setText(selectedCountry);
            // The flag drawable is looked up by name, so code "US" gives "flag_us". Any failure in
            // the lookup or in setting the image is swallowed by the catch.
            String pkgName = "flag_" + selectedCountryID.toLowerCase(Locale.ENGLISH);
            try {
                int selectedChocie_code = getResId(pkgName);
                mImageViewCountryFlag.setImageResource(selectedChocie_code);
            } catch (Exception cnfe) {
            }

        } else {
            mTvCountryName.setVisibility(View.GONE);
            mImageViewCountryFlag.setVisibility(View.GONE);
        }

        // A saved distance keeps its label and index; otherwise the country default is committed.
        String maxDistance = sharedpreferenceFilter.getString("pref_Refine_MaxDistance", "");
        System.out.println("maxDistance" + maxDistance);
        if (maxDistance != null && !maxDistance.equals("")) {
            System.out.println("maxDistance-1" + maxDistance);
            String[] arrayListdistance = maxDistance.split("-");
            mTvRefineSelectedMaxDistance.setText(arrayListdistance[0]);
            tempSelectedDistance = maxDistance;
        } else {
            System.out.println("maxDistance-2" + maxDistance);
            if (selectedCountry.equalsIgnoreCase("India")) {
                mTvRefineSelectedMaxDistance.setText("20 km");
                tempSelectedDistance = "20 km" + "-" + 2;
            } else if (selectedCountry.equalsIgnoreCase("United States")) {
                mTvRefineSelectedMaxDistance.setText("30+ miles");
                tempSelectedDistance = "30+ miles" + "-" + 6;
            }
        }

        // A saved city takes priority. Otherwise the geocoded city is used only when the geocoded
        // country matches the selected one.
        String pref_city = sharedpreferenceFilter.getString("pref_Refine_City", "");
        if (pref_city != null && pref_city != "") {
            String[] pref_city_array = pref_city.split("-");
            mTvCityName.setText(pref_city_array[0]);
            selectedCity = pref_city;
        } else {
            selectedCity = "";
            if (currentCountryName != null && currentCountryName != "") {
                if (currentCountryName.equalsIgnoreCase(selectedCountry)) {
                    mTvCityName.setText(currentCityName);
                    selectedCity = currentCityName;
                } else {
                    mTvCityName.setText("");
                }
            } else {
                mTvCityName.setText("");
            }
        }

        // The "All-0" default commits the All row, index 0.
        String category = sharedpreferenceFilter.getString("pref_Refine_Category", "All-0");
        String categoryID = sharedpreferenceFilter.getString("pref_Refine_CategoryID", "");
        if (category != null && category != "") {
            String[] arrayListCategory = category.split("-");
            mTvRefineSelectedCategory.setText(arrayListCategory[0]);
            tempSelectedCategory = category;
        } else {
            mTvRefineSelectedCategory.setText("All");
        }
        if (categoryID != null && categoryID != "") {
            tempselectedCategoryID = categoryID;
            System.out.println("tempselectedCategoryID" + tempselectedCategoryID);
        } else {
            tempselectedCategoryID = "";
        }

        String prefVenue = sharedpreferenceFilter.getString("pref_Refine_venue", "");
        String prefVenueID = sharedpreferenceFilter.getString("pref_Refine_VenueID", "");
        String prefVenueBusiness = sharedpreferenceFilter.getString("pref_Refine_VenueBusiness", "");
        String prefVenueLoction = sharedpreferenceFilter.getString("pref_Refine_VenueLocation", "");

        // Venue name, business name and location are restored together; the id is handled
        // separately below.
        if (prefVenue != null && prefVenue != "") {
            String[] arrayListVenue = prefVenue.split("-");
            mTvRefineSelectedVenue.setText(arrayListVenue[0]);
            tempSelectedVenue = prefVenue;
            tempSelectedVenueBusinessName = prefVenueBusiness;
            tempSelectedVenueLocation = prefVenueLoction;
        } else {
            tempSelectedVenue = "";
            tempSelectedVenueBusinessName = "";
            tempSelectedVenueLocation = "";
            mTvRefineSelectedVenue.setText("All");
        }
        if (prefVenueID != null && prefVenueID != "") {
            tempselectedVenueID = prefVenueID;
            System.out.println("tempselectedVenueID" + tempselectedVenueID);
        } else {
            tempselectedVenueID = "";
        }

        // A missing date defaults to today as a single day, "1#<today>". The branches decode the
        // same three forms as the date panel but only set the label, the range halves and the
        // committed string.
        String date = sharedpreferenceFilter.getString("pref_Refine_Date", "1#" + dateFormatter.format(calenderTodaysDate.getTime()));
        System.out.println("date" + date);
        if (date.contains("#")) {
            System.out.println("Step Step-1");
            if (date.contains("TO")) {
                String[] dateToFromList = date.split("TO");
                if (dateToFromList[1].contains("null") || dateToFromList[0].contains("null")) {
                    if (!dateToFromList[1].contains("null")) {
                        String[] seperatedToDate = dateToFromList[1].split("#");
                        System.out.println("seperatedToDate" + seperatedToDate[1]);
                        mTvRefineSelectedDate.setText(seperatedToDate[1]);
                        dateTo = dateToFromList[1];
                        tempSelectedDate = date;
                    }
                    if (!dateToFromList[0].contains("null")) {
                        String[] seperatedFromDate = dateToFromList[0].split("#");
                        System.out.println("seperatedFromDate" + seperatedFromDate[1]);
                        mTvRefineSelectedDate.setText(seperatedFromDate[1]);
                        dateFrom = dateToFromList[0];
                        tempSelectedDate = date;
                    }
                } else {
                    String[] BOTHselectedDate = dateToFromList[0].split("#");
                    mTvRefineSelectedDate.setText(BOTHselectedDate[1]);
                    dateFrom = dateToFromList[0];
                    dateTo = dateToFromList[1];
                    tempSelectedDate = date;
                    System.out.println("Step Step-2");
                }
            } else {
                System.out.println("Step-3");
                String[] arrayListDate = date.split("#");
                mTvRefineSelectedDate.setText(arrayListDate[1]);
                tempSelectedDate = date;
            }
        } else {
            System.out.println("Step-4");
            if (date != null && date != "") {
                System.out.println("Step-5");
                // Week/month form: the row after '-' chooses the label.
                String[] arrayListSplitedDate = date.split("-");
                int renewDate = Integer.parseInt(arrayListSplitedDate[1]);
                if (renewDate == 0) {
                    mTvRefineSelectedDate.setText("This Week");
                } else {
                    mTvRefineSelectedDate.setText("This Month");
                }
                tempSelectedDate = date;
            } else {
                mTvRefineSelectedDate.setText(dateFormatter.format(calenderTodaysDate.getTime()));
                tempSelectedDate = "1#" + dateFormatter.format(calenderTodaysDate.getTime());
            }
        }

        // Location mode defaults to on when it was never saved, but it is forced off while the GPS
        // provider is disabled.
        mBooleanCLocation = sharedpreferenceFilter.getBoolean("pref_Refine_location", true);
        if (mBooleanCLocation) {
            mcbCurrentLocation.setChecked(true);
            useCurrentLocation = true;
        } else {
            mcbCurrentLocation.setChecked(false);
            useCurrentLocation = false;
        }
        LocationManager statusCheck = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!statusCheck.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            useCurrentLocation = false;
            mcbCurrentLocation.setChecked(false);
        }
        // Location on unlocks the distance row and keeps a saved distance, or commits the country
        // default.
        if (useCurrentLocation) {
            isShowMaxDistance = false;
            System.out.println("maxDistance" + maxDistance);
            if (maxDistance != null && !maxDistance.equals("")) {
                System.out.println("maxDistance-1" + maxDistance);
                String[] arrayListdistance = maxDistance.split("-");
                mTvRefineSelectedMaxDistance.setText(arrayListdistance[0]);
                tempSelectedDistance = maxDistance;
            } else {
                System.out.println("maxDistance-2" + maxDistance);
                if (selectedCountry.equalsIgnoreCase("India")) {
                    mTvRefineSelectedMaxDistance.setText("20 km");
                    tempSelectedDistance = "20 km" + "-" + 2;
                } else if (selectedCountry.equalsIgnoreCase("United States")) {
                    mTvRefineSelectedMaxDistance.setText("30+ miles");
                    tempSelectedDistance = "30+ miles" + "-" + 6;
                }
            }
        } else {
            // Location off locks the distance row and shows only the default label.
            isShowMaxDistance = true;
            if (selectedCountry.equalsIgnoreCase("India")) {
                mTvRefineSelectedMaxDistance.setText("20 km");
            } else if (selectedCountry.equalsIgnoreCase("United States")) {
                mTvRefineSelectedMaxDistance.setText("30+ miles");
            }
        }

        String zipcode = sharedpreferenceFilter.getString("pref_Refine_Zipcode", "");
        // A saved zip overrides location mode: the checkbox is disabled and unchecked, and both
        // the location and distance rows are locked.
        if(zipcode != null && zipcode != "") {
            mEtZipcodel.setText(zipcode);
            isShowMaxDistance = true;
            isShowCurrentLocation = false;
            mcbCurrentLocation.setEnabled(false);
            mcbCurrentLocation.setChecked(false);
            useCurrentLocation = false;

            if (selectedCountry.equalsIgnoreCase("India")) {
                mTvRefineSelectedMaxDistance.setText("20 km");
            } else if (selectedCountry.equalsIgnoreCase("United States")) {
                mTvRefineSelectedMaxDistance.setText("30+ miles");
            }
        }else {
            // With no saved zip, the location row and checkbox are usable again.
            mEtZipcodel.setText("");
            isShowCurrentLocation = true;
            mcbCurrentLocation.setEnabled(true);
        }
    }

    /**
     * Zip code field, assigned in onCreate; the TextWatcher there switches between zip mode and
     * location mode.
     */
    private EditText mEtZipcodel;

    /**
     * From a sub-panel, Back returns to the main panel without committing anything. From the main
     * panel it finishes with RESULT_OK and the same extra as Done, without saving.
     */
    @Override
    public void onBackPressed() {

        if (misRefineBack) {
            Intent parentActivityIntent = new Intent();
            parentActivityIntent.putExtra("intent_isApplyFilter", true);
            setResult(RESULT_OK, parentActivityIntent);
            finish();
        } else {
            mLLayoutMaxDistance.setVisibility(View.GONE);
            mLLayoutCategory.setVisibility(View.GONE);
            mLLayoutVenue.setVisibility(View.GONE);
            mLLayoutDate.setVisibility(View.GONE);
            mLLayoutRefine.setVisibility(View.VISIBLE);

            misRefineBack = true;
        }
    }

    /**
     * Shows the country list dialog with the current country checked and scrolled into view; a
     * pick updates the country, flag, distance defaults and city. It reads allCountriesList, which
     * getAllCountries filled in onCreate.
     */
    public void selectCurrentCountry() {
        final Dialog myDialog = new Dialog(DealFilterScreenActivity.this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.custom_popup_select_country);
        myDialog.setCancelable(true);

        popupListviewCountry = myDialog.findViewById(R.id.popup_country_lv_country);
        popupListviewCountry.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        countryAdapter = new Adapter_CountryList(DealFilterScreenActivity.this, allCountriesList);
        popupListviewCountry.setAdapter(countryAdapter);
        for (int i = 0; i < allCountriesList.size(); i++) {
            // Names are compared lowercased in the English locale, so differences in case still
            // match.
            if ((allCountriesList.get(i).getName().toLowerCase(Locale.ENGLISH)).equals(selectedCountry.toLowerCase(Locale.ENGLISH))) {
                System.out.println("matchcountry-" + selectedCountry);
                popupListviewCountry.setItemChecked(i, true);
                popupListviewCountry.setFastScrollEnabled(true);
                popupListviewCountry.smoothScrollToPositionFromTop(i, 0, 0);

                break;
            }
        }

        popupListviewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Refresh the geocoded country and city first, because the city default below
                // compares against currentCountryName.
                getCurrentAddressBasedOnLocation();

                Model_Country model_country = allCountriesList.get(position);

                mTvCountryName.setVisibility(View.VISIBLE);
                mTvCountryName.setText(model_country.getName());
                selectedCountry = model_country.getName();
                selectedCountryID = model_country.getCode();

                String pkgName = "flag_" + model_country.getCode().toLowerCase(Locale.ENGLISH);
                try {
                    int selectedChocie_code = getResId(pkgName);
                    mImageViewCountryFlag.setImageResource(selectedChocie_code);
                } catch (Exception cnfe) {
                }

                // With a zip entered, only the label changes.
                if (mEtZipcodel.getText().toString().trim().length() >= 1) {
                    if (selectedCountry.equalsIgnoreCase("India")) {
                        mTvRefineSelectedMaxDistance.setText("20 km");
                    } else if (selectedCountry.equalsIgnoreCase("United States")) {
                        mTvRefineSelectedMaxDistance.setText("30+ miles");
                    }
                } else if (mEtZipcodel.getText().toString().trim().length() == 0) {
                    // Without a zip, the committed distance resets to the new country's default,
                    // because an index from the other list may not fit: "30+ miles-6" has no row 6
                    // among India's six entries.
                    if (selectedCountry.equalsIgnoreCase("India")) {
                        if(tempSelectedDistance!= null && tempSelectedDistance != ""){
                            String[] arrayListdistance = tempSelectedDistance.split("-");
                            mTvRefineSelectedMaxDistance.setText(strListMaxDistanceIndia[2]);
                            tempSelectedDistance = strListMaxDistanceIndia[2] + "-" + 2;
                        }else {
                            mTvRefineSelectedMaxDistance.setText("20 km");
                            tempSelectedDistance = strListMaxDistanceIndia[2] + "-" + 2;
                        }
                    } else if (selectedCountry.equalsIgnoreCase("United States")) {
                        if(tempSelectedDistance!= null && tempSelectedDistance != ""){
                            String[] arrayListdistance = tempSelectedDistance.split("-");
                            mTvRefineSelectedMaxDistance.setText(strListMaxDistance[6]);
                            tempSelectedDistance = strListMaxDistance[6] + "-" + 6;
                        }else {
                            mTvRefineSelectedMaxDistance.setText("30+ miles");
                            tempSelectedDistance = strListMaxDistance[6] + "-" + 6;
                        }
                    }
                }

                // In location mode the distance row unlocks and shows the committed distance;
                // otherwise it locks and shows the default label.
                if (useCurrentLocation) {

                    isShowMaxDistance = false;


                    if (tempSelectedDistance != null && tempSelectedDistance != "") {
                        String[] arrayListdistance = tempSelectedDistance.split("-");
                        mTvRefineSelectedMaxDistance.setText(arrayListdistance[0]);
                    } else {
                        if (selectedCountry.equalsIgnoreCase("India")) {
                            mTvRefineSelectedMaxDistance.setText("20 km");
                            tempSelectedDistance = strListMaxDistanceIndia[2] + "-" + 2;
                        } else if (selectedCountry.equalsIgnoreCase("United States")) {
                            mTvRefineSelectedMaxDistance.setText("30+ miles");
                            tempSelectedDistance = strListMaxDistance[6] + "-" + 6;
                        }
                    }


                } else {

                    isShowMaxDistance = true;

                    if (selectedCountry.equalsIgnoreCase("India")) {
                        mTvRefineSelectedMaxDistance.setText("20 km");
                    } else if (selectedCountry.equalsIgnoreCase("United States")) {
                        mTvRefineSelectedMaxDistance.setText("30+ miles");
                    }
                }

                // Keep the geocoded city only when the device's country is the new country;
                // otherwise the city is cleared.
                if (currentCountryName != null && currentCountryName != "") {
                    if (currentCountryName.equalsIgnoreCase(selectedCountry)) {
                        mTvCityName.setText(currentCityName);
                        selectedCity = currentCityName;
                    } else {
                        mTvCityName.setText("");
                        selectedCity = "";
                    }
                } else {
                    mTvCityName.setText("");
                    selectedCity = "";
                }

                myDialog.dismiss();
            }
        });

        myDialog.show();
    }


    /**
     * Builds allCountriesList once from the raw countries JSON array, taking "name", "cca2" as the
     * code and "+" plus "callingCode". Later calls leave the field as it is, and callers read the
     * field rather than the return value. A read or parse failure is printed and leaves whatever
     * rows were already added.
     */
    private List<Model_Country> getAllCountries() {
        if (allCountriesList == null) {
            try {
                allCountriesList = new ArrayList<Model_Country>();

                String allCountriesJSON = readFileAsString(this);
                JSONArray jSONArray = new JSONArray(allCountriesJSON);

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    Model_Country country = new Model_Country();
                    country.setName(jSONObject.getString("name"));
                    country.setCode(jSONObject.getString("cca2"));
                    country.setCallingCode("+" + jSONObject.getString("callingCode"));
                    allCountriesList.add(country);
                }
                return allCountriesList;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Finds a drawable id by field name through reflection on R.drawable; returns -1 when no such
     * field exists or it can't be read.
     */
    private int getResId(String drawableName) {
        try {
            Class<R.drawable> res = R.drawable.class;
            Field field = res.getField(drawableName);
            int drawableId = field.getInt(null);
            return drawableId;
        } catch (Exception e) {
            Log.e("COUNTRYPICKER", "Failure to get drawable id.", e);
        }
        return -1;
    }

    /**
     * Reads the countriesnew raw resource line by line. Lines are joined without separators, which
     * JSON parsing tolerates.
     */
    private String readFileAsString(Context context) throws java.io.IOException {
        InputStream is = context.getResources().openRawResource(R.raw.countriesnew);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer fileContent = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            fileContent.append(line);
        }
        reader.close();
        return fileContent.toString();
    }

    /**
     * Dialog that can't be cancelled, asking the user to enable location; OK only closes it, and
     * the checkbox stays unchecked.
     */
    public void alertGPSLocation() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.deal_filter_screen_location_service_enable));
        alertDialogBuilder
                .setMessage(getString(R.string.deal_filter_screen_location_service_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();

    }

    /**
     * Opens the country popup layout retitled as a city list for the selected country. It uses the
     * cached city response when there is one; otherwise getAllCity(1) fetches it and fills this
     * dialog's list when done. A pick commits the city and fetches the venues again.
     */
    public void selectFilterCity() {
        cityDialog = new Dialog(this);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.custom_popup_select_country);
        cityDialog.setCancelable(true);


        popupListviewCity = cityDialog.findViewById(R.id.popup_country_lv_country);
        popupListviewCity.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        TextView mTextViewHeaderTitle = cityDialog.findViewById(R.id.popup_country_tv_header_title);
        mTextViewHeaderTitle.setText("Select City");

        String cityList = sharedpreference.getString("pref_deal_city", "");
        if (cityList == null || cityList.equals("")) {
            if (!GlobalMethods.isNetworkStatusAvialable(DealFilterScreenActivity.this)) {
                GlobalMethods.isNetworkConnection(DealFilterScreenActivity.this);
            } else {
                new getAllCity(1).execute(null, null, null);
            }

        } else {
            System.out.println("cityList" + "-" + cityList);
            try {
                JSONObject mainJsonObject = new JSONObject(cityList);
                // A response without "Message" carries its cities under "Records" and then
                // "$values".
                if (mainJsonObject.isNull("Message")) {
                    JSONObject jsonObject = mainJsonObject.getJSONObject("Records");

                    JSONArray jsonArrayCategory = jsonObject.getJSONArray("$values");
                    arrayListUSCity = new ArrayList<>();
                    arrayListINDIACity = new ArrayList<>();

                    for (int i = 0; i < jsonArrayCategory.length(); i++) {

                        JSONObject jsonObject_ = jsonArrayCategory.getJSONObject(i);

                        Model_DealCategory modelDealCategory = new Model_DealCategory();
                        modelDealCategory.set_$id(jsonObject_.getString("$id"));
                        modelDealCategory.set_Id(jsonObject_.getString("Country"));
                        modelDealCategory.set_Title(jsonObject_.getString("City"));

                        // Country code "US" goes to the US list, and every other code goes to the
                        // India list.
                        if (modelDealCategory.get_Id().equalsIgnoreCase("US")) {
                            arrayListUSCity.add(modelDealCategory);
                        } else {
                            arrayListINDIACity.add(modelDealCategory);
                        }
                    }


                } else {
                    if (mainJsonObject.getString("Message").equals("The request is invalid.")) {
                        Toast.makeText(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_no_city_found), Toast.LENGTH_SHORT).show();
                    }
                    // An error response closes the dialog, since there is nothing to pick.
                    if (cityDialog != null) {
                        if (cityDialog.isShowing()) {
                            cityDialog.dismiss();
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Only India and the United States have city lists; for any other country the list
            // gets no adapter.
            if (selectedCountry.equalsIgnoreCase("India")) {
                adapterCity = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListINDIACity);
                popupListviewCity.setAdapter(adapterCity);
                adapterCity.notifyDataSetChanged();
            } else if (selectedCountry.equalsIgnoreCase("United States")) {
                adapterCity = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListUSCity);
                popupListviewCity.setAdapter(adapterCity);
                adapterCity.notifyDataSetChanged();
            }
        }

        popupListviewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityDialog.dismiss();
                // The tapped position indexes the same country list that fed the adapter, and the
                // city is committed as "Name-position".
                if (selectedCountry.equalsIgnoreCase("India")) {
                    Model_DealCategory modelDealCategory = arrayListINDIACity.get(position);
                    selectedCity = modelDealCategory.get_Title() + "-" + position;
                    mTvCityName.setText(modelDealCategory.get_Title());
                } else if (selectedCountry.equalsIgnoreCase("United States")) {
                    Model_DealCategory modelDealCategory = arrayListUSCity.get(position);
                    selectedCity = modelDealCategory.get_Title() + "-" + position;
                    mTvCityName.setText(modelDealCategory.get_Title());
                }

                if (!GlobalMethods.isNetworkStatusAvialable(DealFilterScreenActivity.this)) {
                    GlobalMethods.isNetworkConnection(DealFilterScreenActivity.this);
                } else {

                    System.out.println("tempSelectedCategory-" + tempSelectedCategory);

                    // A new city invalidates the cached venues and the venue choice, so venues are
                    // fetched again for the committed category and this city.
                    SharedPreferences.Editor editor = sharedpreference.edit();
                    editor.putString("pref_deal_venue_category", "");
                    editor.commit();

                    tempSelectedVenue = "";
                    tempselectedVenueID = "";
                    tempSelectedVenueLocation = "";
                    tempSelectedVenueBusinessName = "";


                    if (selectedCity == null || selectedCity.equalsIgnoreCase("")) {
                        String[] arrayListCategory_ = tempSelectedCategory.split("-");
                        new getDealVenueCategory(arrayListCategory_[0], "").execute(null, null, null);
                    } else {
                        String[] arrayListCategory_ = tempSelectedCategory.split("-");
                        String[] arrayListCity_ = selectedCity.split("-");
                        new getDealVenueCategory(arrayListCategory_[0], arrayListCity_[0]).execute(null, null, null);

                    }
                }
            }
        });

        cityDialog.show();
    }

    // **********************************************   Fetch City List  ****************************
    class getAllCity extends AsyncTask<Void, Void, String> {
        int notFoundCity = 0;

        public getAllCity(int notFoundCity) {
            this.notFoundCity = notFoundCity;
        }

        @Override
        protected String doInBackground(Void... params) {
            String apiURL = "https://deals.example/api/deals/cities";
            String result = Function.performGETCall(apiURL);
            System.out.println("URL-" + apiURL);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_getting_deal_city));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-empty result is cached in mode 0 without being checked for an error message.
            if (result != null && !result.equals("")) {
                GlobalMethods.dismissProgress();
                System.out.println("cityList-" + result);
                if (notFoundCity == 0) {
                    SharedPreferences.Editor editor = sharedpreference.edit();
                    editor.putString("pref_deal_city", result);
                    editor.commit();
                } else {
                    try {
                        JSONObject mainJsonObject = new JSONObject(result);
                        if (mainJsonObject.isNull("Message")) {
                            JSONObject jsonObject = mainJsonObject.getJSONObject("Records");

                            JSONArray jsonArrayCategory = jsonObject.getJSONArray("$values");
                            arrayListUSCity = new ArrayList<>();
                            arrayListINDIACity = new ArrayList<>();

                            for (int i = 0; i < jsonArrayCategory.length(); i++) {

                                JSONObject jsonObject_ = jsonArrayCategory.getJSONObject(i);

                                Model_DealCategory modelDealCategory = new Model_DealCategory();
                                modelDealCategory.set_$id(jsonObject_.getString("$id"));
                                modelDealCategory.set_Id(jsonObject_.getString("Country"));
                                modelDealCategory.set_Title(jsonObject_.getString("City"));

                                if (modelDealCategory.get_Id().equalsIgnoreCase("US")) {
                                    arrayListUSCity.add(modelDealCategory);
                                } else {
                                    arrayListINDIACity.add(modelDealCategory);
                                }
                            }


                        } else {
                            if (mainJsonObject.getString("Message").equals("The request is invalid.")) {
                                Toast.makeText(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_no_city_found), Toast.LENGTH_SHORT).show();
                            }
                            if (cityDialog != null) {
                                if (cityDialog.isShowing()) {
                                    cityDialog.dismiss();
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Same country split as the cached path in selectFilterCity, so a tap indexes
                    // the matching list.
                    if (selectedCountry.equalsIgnoreCase("India")) {
                        adapterCity = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListINDIACity);
                        popupListviewCity.setAdapter(adapterCity);
                        adapterCity.notifyDataSetChanged();
                    } else if (selectedCountry.equalsIgnoreCase("United States")) {
                        adapterCity = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListUSCity);
                        popupListviewCity.setAdapter(adapterCity);
                        adapterCity.notifyDataSetChanged();
                    }

                }
            } else {
                // A null or empty result closes the progress and the city dialog and shows a
                // toast.
                GlobalMethods.dismissProgress();
                Toast.makeText(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_no_city_found), Toast.LENGTH_LONG).show();
                if (cityDialog != null) {
                    if (cityDialog.isShowing()) {
                        cityDialog.dismiss();
                    }
                }
            }
        }
    }

    // **********************************************   Fetch Category List  ****************************
    class getDealCategory extends AsyncTask<Void, Void, String> {
        public getDealCategory() {
            super();
        }

        @Override
        protected String doInBackground(Void... params) {
            String apiURL = "https://deals.example/api/deals/categories";
            String result = Function.performGETCall(apiURL);
            System.out.println("URL" + apiURL);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_getting_deal_category));
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            System.out.println("Response" + "-" + result);


            if (result != null && !result.equals("")) {
                System.out.println("categoryListService" + "-" + result);
                try {
                    JSONObject mainJsonObject = new JSONObject(result);
                    if (mainJsonObject.isNull("Message")) {

                        JSONArray jsonArrayCategory = mainJsonObject.getJSONArray("$values");
                        // Only a response without "Message" is cached, so an error response isn't
                        // kept in preferences.
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_deal_category", result);
                        editor.commit();
                        arrayListDealCategory = new ArrayList<>();

                        // Row 0 is the built-in "All" entry, and server item i-1 goes to row i.
                        for (int i = 0; i <= jsonArrayCategory.length(); i++) {
                            if (i == 0) {
                                Model_DealCategory modelDealCategory = new Model_DealCategory("0", "0", "All");
                                arrayListDealCategory.add(modelDealCategory);
                            } else {
                                JSONObject jsonObject = jsonArrayCategory.getJSONObject(i - 1);
                                Model_DealCategory modelDealCategory = new Model_DealCategory();
                                modelDealCategory.set_$id(jsonObject.getString("$id"));
                                modelDealCategory.set_Id(jsonObject.getString("Id"));
                                modelDealCategory.set_Title(jsonObject.getString("Title"));
                                arrayListDealCategory.add(modelDealCategory);
                            }
                        }


                    } else {
                        if (mainJsonObject.getString("Message").equals("The request is invalid.")) {
                            Toast.makeText(DealFilterScreenActivity.this, "Deal category not found.", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                adapterDealCategory = new AdapterDealCategory(DealFilterScreenActivity.this, arrayListDealCategory);
                mlvCategory.setAdapter(adapterDealCategory);

                // Restore and check the committed category; "All-0" checks row 0.
                selectedCategory = tempSelectedCategory;
                selectedCategoryID = tempselectedCategoryID;
                if (selectedCategory != null && selectedCategory != "") {
                    String[] arrayListCategory = selectedCategory.split("-");

                    mlvCategory.setItemChecked(Integer.parseInt(arrayListCategory[1]), true);
                } else {
                    mlvCategory.setItemChecked(0, true);
                }

            } else {
                Toast.makeText(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_no_deal_caegory_found), Toast.LENGTH_LONG).show();
            }
            // The progress is dismissed on both the success and the empty-result path.
            GlobalMethods.dismissProgress();
        }
    }

    // **********************************************   Fetch Venue List  ****************************
    class getDealVenueCategory extends AsyncTask<Void, Void, String> {
        String mStringCategory = "", mStringCity = "";

        public getDealVenueCategory(String mStringCategory, String mStringCity) {
            super();
            this.mStringCategory = mStringCategory;
            this.mStringCity = mStringCity;
            // Clearing here stops getCurrentAddressBasedOnLocation from starting another venue
            // fetch until the next reset.
            isResetFilter = false;
        }

        @Override
        protected String doInBackground(Void... params) {

            // Spaces are encoded as %20 for the query string, so "Food Trucks" becomes
            // "Food%20Trucks"; all other characters are sent unchanged.
            if (mStringCategory != null && !mStringCategory.equals("")) {
                mStringCategory = mStringCategory.replace(" ", "%20");
            }

            if (mStringCity != null && !mStringCity.equals("")) {
                mStringCity = mStringCity.replace(" ", "%20");
            }

            // When no coordinates are stored, the same "0.00" defaults used by the address lookup
            // are sent.
            String latitude = sharedpreferencesLatlang.getString("updatedLatitude", "0.00");
            String longitude = sharedpreferencesLatlang.getString("updatedLongitude", "0.00");



            String apiURL = "https://deals.example/api/deals/venue?category=" + mStringCategory + "&city=" +  mStringCity + "&UserId=" + userID + "&latitude=" + latitude + "&longitude=" + longitude;
            Log.d("URL", apiURL);
            String result = Function.performGETCall(apiURL);

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealFilterScreenActivity.this, "Getting Venue..Please wait..");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Progress is dismissed before the result is checked, so it closes on every outcome.
            GlobalMethods.dismissProgress();
            System.out.println("Result" + "-" + result);
            if (result != null && !result.equals("")) {
                try {
                    JSONObject mainJsonObject = new JSONObject(result);
                    // No "$values" means no venues: toast, All label, and the cache is cleared.
                    if (mainJsonObject.isNull("$values")) {
                        Toast.makeText(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_no_venu_found), Toast.LENGTH_SHORT).show();
                        mTvRefineSelectedVenue.setText("All");

                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_deal_venue_category", "");
                        editor.commit();

                    } else {
                        JSONArray jsonArrayVenue = mainJsonObject.getJSONArray("$values");
                        SharedPreferences.Editor editor = sharedpreference.edit();
                        editor.putString("pref_deal_venue_category", result);
                        editor.commit();

                        arrayListCategoryVenue = new ArrayList<>();
                        // Row 0 is the built-in "All" entry with ids "0", and server venue i-1
                        // goes to row i.
                        for (int i = 0; i <= jsonArrayVenue.length(); i++) {
                            if (i == 0) {
                                ModelVenuList modelVenuList = new ModelVenuList("0", "0", "All", "0", "0");
                                arrayListCategoryVenue.add(modelVenuList);
                            } else {
                                JSONObject jsonObject = jsonArrayVenue.getJSONObject(i - 1);
                                String $id = jsonObject.getString("$id");
                                String Id = jsonObject.getString("Id");
                                String Venues = jsonObject.getString("Venues");
                                String Location = jsonObject.getString("Location");
                                String BusinessName = jsonObject.getString("BusinessName");
                                ModelVenuList modelVenuList = new ModelVenuList($id, Id, Venues, Location, BusinessName);
                                arrayListCategoryVenue.add(modelVenuList);
                            }
                        }

                        adapterVenueList = new AdapterVenueList(DealFilterScreenActivity.this, arrayListCategoryVenue);
                        mlvVenue.setAdapter(adapterVenueList);

                        // A committed "Name-index" is resolved again against the new list, so the
                        // id, name, business name and location all come from the row at that
                        // index. Category Done and a city pick clear it first, so those fetches
                        // land on row 0.
                        if (tempSelectedVenue != null && !tempSelectedVenue.equals("")) {

                            System.out.println("Alex... tempSelectedVenue + " + tempSelectedVenue);

                            if(arrayListCategoryVenue.size() > 0) {
                                String[] arrayListVenue = tempSelectedVenue.split("-");

                                mlvVenue.setItemChecked(Integer.parseInt(arrayListVenue[1]), true);
                                mTvRefineSelectedVenue.setText(arrayListVenue[0]);
                                tempselectedVenueID = arrayListCategoryVenue.get(Integer.parseInt(arrayListVenue[1])).getId();
                                tempSelectedVenue = arrayListCategoryVenue.get(Integer.parseInt(arrayListVenue[1])).getVenues() + "-" + Integer.parseInt(arrayListVenue[1]);
                                tempSelectedVenueBusinessName = arrayListCategoryVenue.get(Integer.parseInt(arrayListVenue[1])).getBusinessName();
                                tempSelectedVenueLocation = arrayListCategoryVenue.get(Integer.parseInt(arrayListVenue[1])).getLocation();
                            }
                        } else {
                            // With nothing committed, row 0 ("All") becomes the committed venue;
                            // an empty list clears all four fields instead.
                            if(arrayListCategoryVenue.size() > 0) {
                                mlvVenue.setItemChecked(0, true);
                                ModelVenuList modelVenuList = arrayListCategoryVenue.get(0);
                                mTvRefineSelectedVenue.setText(modelVenuList.getVenues());
                                tempselectedVenueID = arrayListCategoryVenue.get(0).getId();
                                tempSelectedVenue = arrayListCategoryVenue.get(0).getVenues() + "-" + 0;
                                tempSelectedVenueBusinessName = arrayListCategoryVenue.get(0).getBusinessName();
                                tempSelectedVenueLocation = arrayListCategoryVenue.get(0).getLocation();
                            }else {
                                tempselectedVenueID ="";
                                tempSelectedVenue ="";
                                tempSelectedVenueBusinessName ="";
                                tempSelectedVenueLocation ="";
                                mTvRefineSelectedVenue.setText("All");
                            }
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // A null or empty response leaves the venue list and the committed venue fields
                // unchanged.
                Toast.makeText(DealFilterScreenActivity.this, getString(R.string.deal_filter_screen_no_venu_found), Toast.LENGTH_LONG).show();

            }
        }
    }
}
