/*
 * Lists the user's notifications. onCreate binds views, sets up the RecyclerView adapter and reads
 * the user id from preferences. Each onResume or swipe refresh then fetches the list
 * asynchronously through ApiService. A non-empty reply goes to setData, which flags repeated dates
 * before filling the adapter, and tapping a row opens NotificationDetailsActivity with the item as
 * JSON.
 */
package com.zalbebex.buypassnow.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements NotificationRowClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rvNotification)
    RecyclerView rvNotification;
    @BindView(R.id.srlNotification)
    SwipeRefreshLayout srlNotification;

    private SharedPreferences sharedpreference;
    private String userId;
    private Unbinder unbinder;
    private NotificationAdapter notificationAdapter;
    private List<NotificationMsg> notificationMsgList;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Binding must come before setNotificationAdapter, which uses rvNotification.
        unbinder = ButterKnife.bind(this);
        setNotificationAdapter();
        getSupportActionBar().setTitle("Notifications");

        apiService = ApiUtils.getApiService();
        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        // Falls back to an empty user id when the preference is missing, and the request is still
        // sent with that value.
        userId = sharedpreference.getString("pref_user_UID", "");

        notificationMsgList = new ArrayList<>();

        srlNotification.setOnRefreshListener(this);
    }

    private void setNotificationAdapter() {
        notificationAdapter = new NotificationAdapter(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvNotification.setLayoutManager(layoutManager);
        rvNotification.setItemAnimator(new DefaultItemAnimator());
        rvNotification.setAdapter(notificationAdapter);
    }

    private void getNotificationList() {
        // Both onResponse and onFailure dismiss the progress dialog, so every path that shows it
        // also hides it.
        GlobalMethods.showProgress(this, "Loading...");
        Call<List<NotificationMsg>> call = apiService.getAllNotifications(userId);
        call.enqueue(new Callback<List<NotificationMsg>>() {
            @Override
            public void onResponse(Call<List<NotificationMsg>> call, Response<List<NotificationMsg>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    // An empty or null body is only logged; the adapter is not cleared, so rows
                    // from an earlier load stay visible.
                    if (response.body() != null && response.body().size() > 0) {
                        GlobalMethods.callLogAPI(userId, true, true, "Notification API", "API called successfully", "API called successfully");
                        setData(response.body());
                    } else
                        GlobalMethods.callLogAPI(userId, false, true, "Notification API", "API failed", "Getting empty response");
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Notification API", "API failed", "API failed: " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<NotificationMsg>> call, Throwable t) {
                GlobalMethods.callLogAPI(userId, false, true, "Notification API", "API failed", "API failed: " + t.getMessage());
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Marks each entry whose date equals that of an earlier entry, and leaves the first entry of
     * each date as received. For example, dates A, A, B, A mark indices 1 and 3. The nested loop
     * is quadratic, and a null date on the earlier entry throws NullPointerException at equals.
     */
    private void setData(List<NotificationMsg> notificationMsgList) {
        // Clearing first makes each load replace the rows instead of appending, so repeated
        // refreshes do not duplicate them.
        notificationAdapter.clear();

        for (int i = 0; i < notificationMsgList.size(); i++) {
            for (int j = i + 1; j < notificationMsgList.size(); j++) {
                if (notificationMsgList.get(i).getNotificationDate().equals(notificationMsgList.get(j).getNotificationDate())) {
                    notificationMsgList.get(j).setSameDate(true);
                }
            }
        }

        notificationAdapter.addAll(notificationMsgList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns to the front, such as when
        // coming back from the details screen.
        getNotificationList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onRowClick(NotificationMsg notification) {
        // The row travels as a Gson JSON string under the "notificationMsg" extra.
        startActivity(new Intent(this, NotificationDetailsActivity.class).putExtra("notificationMsg", new Gson().toJson(notification)));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the progress dialog shown by getNotificationList
        // takes its place.
        srlNotification.setRefreshing(false);
        getNotificationList();
    }
}
