/*
 * Shows one slot's collection breakdown for a notification passed as JSON in the intent extra
 * "notificationMsg". onCreate decodes that notification and prints the slot's time range. Each
 * onResume and each pull-to-refresh then requests the per-vehicle rows, keyed by notification id,
 * stored user id, date and slot time, and rebuilds the list from the response. Tapping a row
 * requests that vehicle type's details with the same keys plus the vehicle id and shows them in a
 * full-width dialog. Each request shows a progress dialog and logs its outcome through
 * GlobalMethods.callLogAPI, and onDestroy cancels the latest call of each kind.
 */
package com.zalbebex.buypassnow.notifications;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDetailsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VehicleTypeClickListener {

    @BindView(R.id.srlCurrCollection)
    SwipeRefreshLayout srlCurrCollection;

    @BindView(R.id.rvNotificationDetails)
    RecyclerView rvNotificationDetails;

    @BindViews({R.id.tvTimeSlot, R.id.tvSlotCollection})
    List<TextView> textViewList;

    /**
     * Decoded in onCreate, which runs before onResume calls getData, and supplies the keys for
     * both requests.
     */
    private NotificationMsg notificationMsg;

    private String userId;
    private SharedPreferences sharedPreferences;
    private ApiService apiService;
    private Unbinder unbinder;

    private NotificationDetailsAdapter notificationDetailsAdapter;
    /**
     * Only the most recent call of each kind is kept, and that call is the one onDestroy cancels.
     */
    private Call<List<CurrentSlotData>> listCall;
    private Call<SlotDetails> slotDetailsCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        unbinder = ButterKnife.bind(this);

        getSupportActionBar().setTitle("Collection Details");

        srlCurrCollection.setOnRefreshListener(this);

        sharedPreferences = getSharedPreferences("prefBPN", MODE_PRIVATE);
        // Falls back to an empty user id when none is stored, and requests are still sent with it.
        userId = sharedPreferences.getString("pref_user_UID", "");
        Log.e("userID", userId);

        apiService = ApiUtils.getApiService();

        srlCurrCollection.setOnRefreshListener(this);

        Gson gson = new Gson();
        notificationMsg = gson.fromJson(getIntent().getStringExtra("notificationMsg"), NotificationMsg.class);
        // The slot time is split on "to" and each half is trimmed and then reformatted. For
        // example, "10:00 to 12:00" splits into "10:00 " and " 12:00". A value without "to"
        // produces one element, and slotTime[1] then throws.
        String[] slotTime = notificationMsg.getSlotTime().split("to");
        textViewList.get(0).setText(GlobalMethods.convertTimeFormat(slotTime[0].trim()) + " to " + GlobalMethods.convertTimeFormat(slotTime[1].trim()));


    }

    private void setNotificationAdapter(List<CurrentSlotData> currentSlotData) {

        // The grand total is read from the first row only. When the list is empty the total text
        // keeps whatever it showed before.
        if (currentSlotData.size() > 0) {
            textViewList.get(1).setText("Total : " + currentSlotData.get(0).getGrandTotal());
        }


        // A new adapter and layout manager are installed on each load, so a refresh replaces the
        // whole list. This activity is passed in as the VehicleTypeClickListener that receives row
        // taps.
        notificationDetailsAdapter = new NotificationDetailsAdapter(this, currentSlotData, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvNotificationDetails.setLayoutManager(mLayoutManager);
        rvNotificationDetails.setItemAnimator(new DefaultItemAnimator());
        rvNotificationDetails.setAdapter(notificationDetailsAdapter);
    }

    private void getData() {

        GlobalMethods.showProgress(this, "Loading...");
        listCall = apiService.getCurrentSlotData(String.valueOf(notificationMsg.getId()), userId, notificationMsg.getNotificationDate(), notificationMsg.getSlotTime());
        listCall.enqueue(new Callback<List<CurrentSlotData>>() {
            @Override
            public void onResponse(Call<List<CurrentSlotData>> call, Response<List<CurrentSlotData>> response) {
                // A non-null body is required as well as a 200 status. Any other response is
                // logged as a failure and leaves the current list as it was.
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    List<CurrentSlotData> slotDetailsList = response.body();

                    GlobalMethods.callLogAPI(userId, true,
                            true, "Current Slot", "Data fetched successfully", "Data fetched successfully");
                    setNotificationAdapter(slotDetailsList);

                } else {
                    GlobalMethods.callLogAPI(userId, false,
                            true, "Current Slot", "API failed", "API failed");
                }

                // The progress dialog is dismissed on the success and error paths here, and in
                // onFailure as well.
                GlobalMethods.dismissProgress();

            }

            @Override
            public void onFailure(Call<List<CurrentSlotData>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false,
                        true, "Current Slot", "API failed", "API failed " + t.getMessage());
            }
        });
    }

    private void getCurrentSlotDataInDetail(String vehicle_id) {
        GlobalMethods.showProgress(this, "Loading...");

        // Uses the same keys as getData plus the tapped vehicle id.
        slotDetailsCall = apiService.getCurrentSlotDataInDetail(String.valueOf(notificationMsg.getId()), userId, notificationMsg.getNotificationDate(), notificationMsg.getSlotTime(), vehicle_id);
        slotDetailsCall.enqueue(new Callback<SlotDetails>() {
            @Override
            public void onResponse(Call<SlotDetails> call, Response<SlotDetails> response) {
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    GlobalMethods.callLogAPI(userId, true,
                            true, "Current Slot Details", "Data fetched successfully", "Data fetched successfully");

                    callCollectionDialog(vehicle_id, response.body());

                } else {
                    GlobalMethods.callLogAPI(userId, false,
                            true, "Current Slot Details", "API failed", "API failed");

                }

                GlobalMethods.dismissProgress();

            }

            @Override
            public void onFailure(Call<SlotDetails> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false,
                        true, "Current Slot Details", "API failed", "API failed " + t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning to this screen from another one fetches fresh data.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listCall != null) {
            // Retrofit reports a cancelled call to onFailure, which only dismisses the progress
            // dialog and logs, without touching bound views.
            listCall.cancel();
        }
        if (slotDetailsCall != null) {
            slotDetailsCall.cancel();
        }
        // Clears the bound view fields. A second unbind would throw, so this is the only call.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and getData's progress dialog shows the loading
        // instead.
        srlCurrCollection.setRefreshing(false);
        getData();
    }

    @Override
    public void onRowClick(String vehicle_id) {

        // Type "3" has no detail view
        if (!"3".equals(vehicle_id)) {
            // A tap on a row whose vehicle id is "3" starts no request.
            getCurrentSlotDataInDetail(vehicle_id);
        }
    }

    private void callCollectionDialog(String vehicle_id, SlotDetails currentSlotData) {
        CollectionDetailsDialog dialog = new CollectionDetailsDialog(this, vehicle_id, currentSlotData);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starts from the dialog window's current attributes and overrides only the width and
        // height, so the dialog spans the screen width with content height.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The attributes are applied after show(), so they act on the window as it is displayed.
        dialog.getWindow().setAttributes(layoutParams);
    }
}
