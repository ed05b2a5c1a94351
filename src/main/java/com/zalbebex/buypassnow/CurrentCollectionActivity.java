/*
 * Shows the current collection totals for a business and venue. onCreate reads the user id, the
 * business account id and the venue filter from preferences, formats today's date, and fetches
 * CurrentCollectionData through Retrofit. A successful reply that has a grand total fills the int
 * target fields and the two title labels. callTimerMethod then starts a Timer that counts the
 * displayed amounts up by one per tick until the grand total is reached. A swipe refresh fetches
 * again with the same date, and onDestroy cancels both the timer and any pending call.
 */
package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.user_dashboard_report.CurrentCollectionData;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentCollectionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Unbinder unbinder;
    /**
     * The order of IDs fixes the list indices, so reordering them breaks the setText calls.
     * Indices 0 to 9 are the amount views in pairs (total, then the "1" or day view), and 20 and
     * 21 are the two title labels. Indices 10 to 19 are bound but not written here.
     */
    @BindViews({R.id.tvTotal, R.id.tvGrandTotal,
            R.id.tv2WTotal, R.id.tv2WTotal1,
            R.id.tv3WTotal, R.id.tv3WTotal1,
            R.id.tv4WTotal, R.id.tv4WTotal1,
            R.id.tvMemberPassTotal, R.id.tvMemberPassTotal1,
            R.id.tvTotalLabel, R.id.tvGrandTotalLabel,
            R.id.tv2WTotalLabel, R.id.tv2WTotalLabel1,
            R.id.tv3WTotalLabel, R.id.tv3WTotalLabel1,
            R.id.tv4WTotalLabel, R.id.tv4WTotalLabel1,
            R.id.tvMemPassTotalLabel, R.id.tvMemPassTotalLabel1,
            R.id.tvTitle, R.id.tvTitle1,
    })
    List<TextView> textViewList;
    @BindView(R.id.srlCurrCollection)
    SwipeRefreshLayout srlCurrCollection;
    private SharedPreferences sharedPreferences, sharedPreferencesFilter;
    /**
     * Fields without "ToShow" hold the fetched targets, and the ToShow fields hold the values
     * currently displayed. setDataToView never assigns threeWTotal or threeWTotal1, so they stay 0
     * and the three-wheeler labels count nothing.
     */
    private int total = 0, grandTotal = 0, twoWTotal = 0, twoWTotal1 = 0, threeWTotal = 0,
            threeWTotal1 = 0, fourWTotal = 0, fourWTotal1 = 0, memPassTotal = 0,
            memPassTotal1 = 0, totalToShow = 0, totalToShow1 = 0, grandTotalToShow = 0,
            grandTotalToShow1 = 0, twoWTotalToShow = 0, twoWTotalToShow1 = 0,
            threeWTotalToShow = 0, threeWTotalToShow1 = 0, fourWTotalToShow = 0,
            fourWTotalToShow1 = 0, memPassTotalToShow = 0, memPassTotalToShow1 = 0;
    private Timer timer1, timer2;
    private String userID = "", mStringBusinessId = "", venueId = "", currentDate = "",
            currentTime = "";
    /**
     * Twelve-hour clock with an AM or PM marker in English, for example "03:45 PM".
     */
    private SimpleDateFormat time12HrsFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Year/month/day with slashes. This is the date format sent to the API.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private ApiService apiService;
    private Call<CurrentCollectionData> collectionCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_collection);
        unbinder = ButterKnife.bind(this);

        getSupportActionBar().setTitle(getString(R.string.current_collection));
        srlCurrCollection.setOnRefreshListener(this);

        sharedPreferences = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedPreferencesFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("pref_user_UID", "");

        // The business id is read only when a first name is stored; otherwise it stays "" and the
        // request is sent with an empty business id.
        if (sharedPreferences.getString("pref_user_firstname", "") != null &&
                !sharedPreferences.getString("pref_user_firstname", "").equalsIgnoreCase("")) {

            if (!sharedPreferences.getBoolean("pref_isLoginwithFB", false)) {
                mStringBusinessId = sharedPreferences.getString("pref_business_account_id", "");
            } else {
                mStringBusinessId = sharedPreferences.getString("pref_fb_business_account_id", "");
            }

        }
        Log.e("mStringBusinessId", mStringBusinessId);
        venueId = sharedPreferencesFilter.getString("pref_Refine_VenueID", "");
        // The date is fixed once here. A refresh reuses it, so a screen left open past midnight
        // still asks for the earlier day.
        currentDate = sdf.format(new Date());
        Log.e("UserRA:", "CurrentDate: " + currentDate);
        Log.e("venueId", venueId);
        Log.e("userID", userID);

        apiService = ApiUtils.getApiService();
        getData();
    }

    private String getCurrentTime() {
        return time12HrsFormat.format(new Date());
    }

    private void getData() {
        GlobalMethods.showProgress(CurrentCollectionActivity.this, "Loading...");
        // The call is kept in a field so that onDestroy can cancel it if it is still in flight.
        collectionCall = apiService.getCurrentCollectionData(currentDate, mStringBusinessId, venueId);
        collectionCall.enqueue(new Callback<CurrentCollectionData>() {
            @Override
            public void onResponse(Call<CurrentCollectionData> call, Response<CurrentCollectionData> response) {
                if (response.isSuccessful()) {
                    // The grand total is required because it bounds the count-up animation.
                    // Without it, the view is left unchanged and only a failure log entry is sent.
                    if (response.code() == 200 && response.body() != null && response.body()
                            .getGrandTotal() != null) {
                        GlobalMethods.callLogAPI(userID, true, true, "CurrentCollection",
                                "Data fetched successfully", "Data fetched successfully");
                        setDataToView(response.body());
                    } else {
                        GlobalMethods.callLogAPI(userID, false, true, "CurrentCollection",
                                "API failed", "API failed");
                    }
                } else {
                    GlobalMethods.callLogAPI(userID, false, true, "CurrentCollection",
                            "API failed", "API failed");
                }
                // The progress dialog closes on every response path. onFailure closes it too.
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<CurrentCollectionData> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userID, false, true, "CurrentCollection",
                        "API failed", "API failed " + t.getMessage());
            }
        });
    }

    /**
     * A null field in the reply leaves the previous value in place, either 0 or the value from an
     * earlier fetch, rather than resetting it.
     */
    private void setDataToView(CurrentCollectionData currentCollectionData) {
        if (currentCollectionData.getTotal() != null) {
            total = currentCollectionData.getTotal();
        }

        if (currentCollectionData.getGrandTotal() != null) {
            grandTotal = currentCollectionData.getGrandTotal();
        }

        if (currentCollectionData.getTwoWheelerCollection() != null) {
            twoWTotal = currentCollectionData.getTwoWheelerCollection();
        }

        if (currentCollectionData.getTwoWheelerCollectionForDay() != null) {
            twoWTotal1 = currentCollectionData.getTwoWheelerCollectionForDay();
        }

        if (currentCollectionData.getFourWheelerCollection() != null) {
            fourWTotal = currentCollectionData.getFourWheelerCollection();
        }

        if (currentCollectionData.getFourWheelerCollectionForDay() != null) {
            fourWTotal1 = currentCollectionData.getFourWheelerCollectionForDay();
        }

        if (currentCollectionData.getMonthlyWheelerCollection() != null) {
            memPassTotal = currentCollectionData.getMonthlyWheelerCollection();
        }

        if (currentCollectionData.getMonthlyWheelerCollectionForDay() != null) {
            memPassTotal1 = currentCollectionData.getMonthlyWheelerCollectionForDay();
        }

        if (currentCollectionData.getStartTime() != null) {
            // Produces a label such as "(<start> to 03:45 PM) \nTime Slot Collection", with the
            // end time taken from the clock at this moment.
            String label = "(" + GlobalMethods.convertTimeFormat(currentCollectionData.getStartTime()) + " to " +
                    getCurrentTime() + ") \nTime Slot Collection";
            textViewList.get(20).setText(label);
        }
        textViewList.get(21).setText(getString(R.string.todays_collection) + getCurrentTime());

        // Restarts the count-up from zero so the newly fetched totals are animated.
        callTimerMethod();
    }

    // Counts the shown amounts up to the fetched totals, one step per tick.
    private void startTimerToShowProgress() {
        // The task first runs after 3 ms and then every 3 ms on the Timer's own thread. Every
        // counter advances only while grandTotalToShow is below grandTotal, so a total larger than
        // the grand total stops at the grand total's value. For example, with grandTotal 500 and
        // twoWTotal 200, the two-wheeler value reaches 200 on tick 200 and holds, and the last
        // increment comes on tick 500 (about 1.5 s). The tick after that, or the first tick when
        // grandTotal is 0, cancels the timer.
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                if (grandTotalToShow < grandTotal) {
                    grandTotalToShow = grandTotalToShow + 1;
                    if (totalToShow < total) {
                        totalToShow = totalToShow + 1;
                    }
                    if (twoWTotalToShow < twoWTotal) {
                        twoWTotalToShow = twoWTotalToShow + 1;
                    }
                    if (twoWTotalToShow1 < twoWTotal1) {
                        twoWTotalToShow1 = twoWTotalToShow1 + 1;
                    }
                    if (threeWTotalToShow < threeWTotal) {
                        threeWTotalToShow = threeWTotalToShow + 1;
                    }
                    if (threeWTotalToShow1 < threeWTotal1) {
                        threeWTotalToShow1 = threeWTotalToShow1 + 1;
                    }
                    if (fourWTotalToShow < fourWTotal) {
                        fourWTotalToShow = fourWTotalToShow + 1;
                    }
                    if (fourWTotalToShow1 < fourWTotal1) {
                        fourWTotalToShow1 = fourWTotalToShow1 + 1;
                    }
                    if (memPassTotalToShow < memPassTotal) {
                        memPassTotalToShow = memPassTotalToShow + 1;
                    }
                    if (memPassTotalToShow1 < memPassTotal1) {
                        memPassTotalToShow1 = memPassTotalToShow1 + 1;
                    }

                    // Views may only be changed on the main thread, so the label updates are
                    // posted there from the timer thread.
                    runOnUiThread(() -> {
                        textViewList.get(0).setText(getString(R.string.rupee_symbol) + " " +
                                totalToShow);
                        textViewList.get(1).setText(getString(R.string.rupee_symbol) + " " +
                                grandTotalToShow);
                        textViewList.get(2).setText(getString(R.string.rupee_symbol) + " " +
                                twoWTotalToShow);
                        textViewList.get(3).setText(getString(R.string.rupee_symbol) + " " +
                                twoWTotalToShow1);
                        textViewList.get(4).setText(getString(R.string.rupee_symbol) + " " +
                                threeWTotalToShow);
                        textViewList.get(5).setText(getString(R.string.rupee_symbol) + " " +
                                threeWTotalToShow1);
                        textViewList.get(6).setText(getString(R.string.rupee_symbol) + " " +
                                fourWTotalToShow);
                        textViewList.get(7).setText(getString(R.string.rupee_symbol) + " " +
                                fourWTotalToShow1);
                        textViewList.get(8).setText(getString(R.string.rupee_symbol) + " " +
                                memPassTotalToShow);
                        textViewList.get(9).setText(getString(R.string.rupee_symbol) + " " +
                                memPassTotalToShow1);
                    });
                } else {
                    timer1.cancel();
                }
            }
        }, 3, 3);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the views are unbound, so no later tick writes to them.
        if (timer1 != null) {
            timer1.cancel();
        }
        if (collectionCall != null) {
            collectionCall.cancel();
        }
        super.onDestroy();
        // Unbinding releases the views that ButterKnife bound in onCreate.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once, and the progress dialog from getData shows the
        // loading state instead.
        srlCurrCollection.setRefreshing(false);
        getData();
    }

    /**
     * Resets every displayed value to 0 and replaces the timer. A cancelled java.util.Timer cannot
     * accept new tasks, so each animation needs a new Timer, and cancelling the old one stops two
     * count-ups from running together.
     */
    private void callTimerMethod() {
        totalToShow = 0;
        grandTotalToShow = 0;
        twoWTotalToShow = 0;
        twoWTotalToShow1 = 0;
        threeWTotalToShow = 0;
        threeWTotalToShow1 = 0;
        fourWTotalToShow = 0;
        fourWTotalToShow1 = 0;
        memPassTotalToShow = 0;
        memPassTotalToShow1 = 0;

        if (timer1 != null) {
            timer1.cancel();
        }
        timer1 = new Timer();
        startTimerToShowProgress();
    }

}
