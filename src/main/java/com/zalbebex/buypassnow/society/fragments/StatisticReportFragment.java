/*
 * Fetches report rows from ApiService into a paginated RecyclerView, shows the first count record
 * in four summary text views, and switches to a detail list when a row is clicked. The filter
 * state is read from the "pref_report_filter" preferences on each load. When filterApplied is true
 * and filterBy is "Date", the by-date endpoint is called with the stored dates; otherwise the
 * plain endpoint is called. currentPage is an item offset that the scroll listener advances by
 * limit and that a failed next-page request moves back, while isLoading and isLastPage decide
 * whether more loads may start. FilterReportDialog reports back through applyFilter, the adapter
 * reports through onRowClick, and the back arrow restores the list through setRecentData.
 */
package com.zalbebex.buypassnow.society.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.adapters.StatisticReportAdapter;
import com.zalbebex.buypassnow.society.adapters.StatisticReportDetailsAdapter;
import com.zalbebex.buypassnow.society.dialogs.FilterReportDialog;
import com.zalbebex.buypassnow.society.listeners.ApplyFilterListener;
import com.zalbebex.buypassnow.society.listeners.PaginationScrollListener;
import com.zalbebex.buypassnow.society.listeners.ReportRowClickListener;
import com.zalbebex.buypassnow.society.models.Report.BaseReportData;
import com.zalbebex.buypassnow.society.models.Report.ReportCountData;
import com.zalbebex.buypassnow.society.models.Report.ReportData;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the three toolbar icons, as the ApplyFilterListener handed to
 * FilterReportDialog, and as both listener arguments of StatisticReportAdapter.
 */
public class StatisticReportFragment extends Fragment implements View.OnClickListener, ApplyFilterListener, ReportRowClickListener {

    private static final String TAG = "StatisticReportFragment";
    private RecyclerView rvReport, rvReportDetails;
    private StatisticReportAdapter statisticReportAdapter;
    private StatisticReportDetailsAdapter statisticReportDetailsAdapter;
    private ImageView ivFilter, ivBack, ivExportToPDF;
    private ApiService apiService;
    private TextView tvDeliveryCount, tvStaffCount, tvGuestCount, tvMemberCount, tvNoDataAvailable;
    private SharedPreferences sharedPreferences, sharedPreferencesBPN;
    /**
     * userId comes from the "prefBPN" preferences and is sent with every request, even when empty.
     * time24Format is captured once in initViews and sent with every plain report request.
     */
    private String userId = "", time24Format = "";
    /**
     * Produces a 24-hour time with English digits such as 14:05:09; exportToPDF reuses it for the
     * summary report time.
     */
    private SimpleDateFormat time24HrsFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private ConstraintLayout clTopView;
    private LinearLayoutManager linearLayoutManager;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * This is an offset in items, not a page number: with limit 10, the third request sends 20.
     */
    private int currentPage = 0;
    private int limit = 10;
    /**
     * Starts at 10 and is replaced by the totalCount of the first count record on each successful
     * load. Because it is static, its last value carries into a new instance of this fragment.
     */
    private static int TOTAL_PAGES = 10;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic_report, container, false);
        // All views, listeners and the first request are set up before the view is returned.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Holds the filter keys read throughout: filterApplied, filterBy and one value key per
        // filter kind.
        sharedPreferences = getActivity().getSharedPreferences("pref_report_filter", Context.MODE_PRIVATE);
        sharedPreferencesBPN = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        apiService = ApiUtils.getApiService();
        rvReport = view.findViewById(R.id.rvReport);
        rvReportDetails = view.findViewById(R.id.rvReportDetails);
        ivFilter = view.findViewById(R.id.ivFilter);
        tvDeliveryCount = view.findViewById(R.id.tvDeliveryCount);
        tvStaffCount = view.findViewById(R.id.tvStaffCount);
        tvGuestCount = view.findViewById(R.id.tvGuestCount);
        tvMemberCount = view.findViewById(R.id.tvMemberCount);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        ivBack = view.findViewById(R.id.ivBack);
        ivExportToPDF = view.findViewById(R.id.ivExportToPDF);
        clTopView = view.findViewById(R.id.clTopView);
        swipeRefreshLayout = view.findViewById(R.id.srlReport);
        ivFilter.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivExportToPDF.setOnClickListener(this);
        userId = sharedPreferencesBPN.getString("pref_user_UID", "");
        // Later pages and refreshes reuse this snapshot rather than the current time.
        time24Format = time24HrsFormat.format(new Date());
        // A stored date filter is restored at start, so the first page already matches it.
        if (sharedPreferences.getBoolean("filterApplied", false) && "Date".equals(
                sharedPreferences.getString("filterBy", ""))) {
            getReportDataByDate(sharedPreferences.getString("filterFromDateValue", ""), sharedPreferences.getString("filterToDateValue", ""));
        } else {
            loadFirstPage();
        }
        // The request above is only enqueued, and Retrofit runs its callback later on the main
        // thread. By then this adapter exists, so removeLoadingFooter and addAll find it set.
        setReportAdapter();
        addPaginationListener();
        // The detail list stays hidden until a row is clicked.
        rvReportDetails.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(() -> doRefresh());
    }

    private void setReportAdapter() {
        // This fragment is passed for both listener parameters of the adapter.
        statisticReportAdapter = new StatisticReportAdapter(getActivity(), this, this);
        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvReport.setLayoutManager(linearLayoutManager);
        rvReport.setItemAnimator(new DefaultItemAnimator());
        rvReport.setAdapter(statisticReportAdapter);
    }

    private void addPaginationListener() {
        // The overrides below expose this fragment's flags and page total to the listener, which
        // decides when to call loadMoreItems.
        rvReport.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The listener checks isLoading before calling this again. The flag is cleared
                // when the request completes; a failed request also moves the offset back.
                isLoading = true;
                // Advance the offset by one page of items
                currentPage += limit;
                Log.d(TAG, "loadNextPage: " + currentPage);
                // The same filter check as in initViews, so each next page comes from the same
                // endpoint as the first.
                if (sharedPreferences.getBoolean("filterApplied", false) &&
                        "Date".equals(sharedPreferences.
                                getString("filterBy", ""))) {
                    getReportDataByDate(
                            sharedPreferences.getString("filterFromDateValue", ""),
                            sharedPreferences.getString("filterToDateValue", ""));
                } else {
                    getReportData();
                }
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

    private void loadFirstPage() {
        hideErrorView();
        // Always starts at offset 0 on the plain endpoint, whatever filter is stored.
        currentPage = 0;
        getReportData();
    }

    private void doRefresh() {
        // Stops the swipe spinner at once rather than when the data arrives.
        swipeRefreshLayout.setRefreshing(false);
        // Empties the adapter and resets both flags before refetching, so new rows are not
        // appended to the old list.
        clearOldData();
        currentPage = 0;
        if (sharedPreferences.getBoolean("filterApplied", false) &&
                "Date".equals(sharedPreferences.
                        getString("filterBy", ""))) {
            getReportDataByDate(
                    sharedPreferences.getString("filterFromDateValue", ""),
                    sharedPreferences.getString("filterToDateValue", ""));
        } else {
            loadFirstPage();
        }
    }

    private void hideErrorView() {
        // Only changes visibility when the text is actually shown.
        if (tvNoDataAvailable.getVisibility() == View.VISIBLE) {
            tvNoDataAvailable.setVisibility(View.GONE);
        }

    }

    private void showErrorView() {
        if (tvNoDataAvailable.getVisibility() == View.GONE) {
            tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, if loading offset 20 fails, the offset returns to 10, so the next scroll asks
     * for 20 again. A first-page request runs with isLoading false, so its offset stays at 0.
     */
    private void rollBackFailedPage() {
        // Only a next-page request leaves isLoading set, so only that one moves the offset back.
        if (isLoading) {
            isLoading = false;
            currentPage -= limit;
        }
    }

    private void setUpCountData(List<ReportCountData> reportCountDataList) {
        // Only the first record is used. A null or empty list leaves the four texts and
        // TOTAL_PAGES unchanged.
        if (reportCountDataList != null && reportCountDataList.size() > 0) {
            ReportCountData reportCountData = reportCountDataList.get(0);
            tvDeliveryCount.setText(String.valueOf(reportCountData.getDeliveryCount()));
            tvMemberCount.setText(String.valueOf(reportCountData.getMemberCount()));
            tvStaffCount.setText(String.valueOf(reportCountData.getStaffCount()));
            tvGuestCount.setText(String.valueOf(reportCountData.getGuestCount()));
            TOTAL_PAGES = reportCountData.getTotalCount();
        }
    }

    private void getReportData() {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        // Time, offset, limit and user id are all sent as strings, such as "10" for both offset
        // and limit on the second page.
        apiService.getReportData(time24Format, String.valueOf(currentPage),
                String.valueOf(limit), userId).enqueue(new Callback<BaseReportData>() {
            @Override
            public void onResponse(Call<BaseReportData> call, Response<BaseReportData> response) {
                // isSuccessful already accepts every 2xx code, so this also requires exactly 200.
                // Any other code, including 204, goes to the else branch.
                if (response.isSuccessful() && response.code() == 200) {
                    // Removes the footer row left by the previous load before the new rows are
                    // appended.
                    statisticReportAdapter.removeLoadingFooter();
                    isLoading = false;
                    // The counts are refreshed on every page, so TOTAL_PAGES is current before the
                    // footer check below.
                    setUpCountData(response.body().getReportDataCountList());
                    List<ReportData> reportDataList = response.body().getReportDataList();
                    // A null row list is only logged as a failure. The flags are still cleared and
                    // the footer decision below still runs.
                    if (reportDataList == null) {
                        GlobalMethods.callLogAPI(userId, false, true,
                                "Statistic Report",
                                "Report data is not fetched successfully", "Report data is not fetched successfully");
                    } else {
                        statisticReportAdapter.addAll(reportDataList);
                        GlobalMethods.callLogAPI(userId, true, true,
                                "Statistic Report",
                                "Report data is fetched successfully", "Report data is fetched successfully");
                    }
                    // With totalCount 35, offset 30 passes (30 <= 35) and adds a footer. Offset 40
                    // sets isLastPage, and the listener then stops asking for more.
                    if (currentPage <= TOTAL_PAGES) {
                        statisticReportAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                } else {
                    // A non-200 reply moves a next-page offset back and shows the no-data text.
                    rollBackFailedPage();
                    showErrorView();
                }
                // Runs for both branches, so the progress indicator closes after every response.
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<BaseReportData> call, Throwable t) {
                t.printStackTrace();
                GlobalMethods.dismissProgress();
                // A network failure handles the offset and the text the same way as a non-200
                // reply, but writes no log entry.
                rollBackFailedPage();
                showErrorView();
            }
        });
    }

    private void clearOldData() {
        // notifyDataSetChanged follows clear so the list redraws empty. currentPage is left alone,
        // and each caller resets it.
        statisticReportAdapter.clear();
        statisticReportAdapter.notifyDataSetChanged();
        isLastPage = false;
        isLoading = false;
    }


    /**
     * Installs a new adapter and layout manager and, when a Name or Type filter is stored, applies
     * that value to the new adapter. Any other filterBy, including an empty one, leaves the rows
     * unfiltered.
     */
    private void setUpData(List<ReportData> reportDataList) {
        if (reportDataList != null && reportDataList.size() > 0) {
            tvNoDataAvailable.setVisibility(View.GONE);
            rvReport.setVisibility(View.VISIBLE);
            statisticReportAdapter = new StatisticReportAdapter(getActivity(), this, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvReport.setLayoutManager(layoutManager);
            rvReport.setAdapter(statisticReportAdapter);
            if (sharedPreferences.getBoolean("filterApplied", false)) {
                String filterBy = sharedPreferences.getString("filterBy", "");
                switch (filterBy) {
                    case "Name":
                        statisticReportAdapter.getFilter().filter(sharedPreferences
                                .getString("filterNameValue", ""));
                        break;
                    case "Type":
                        statisticReportAdapter.getFilter().filter(sharedPreferences
                                .getString("filterTypeValue", ""));
                        break;
                }
            }
        } else {
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            rvReport.setVisibility(View.GONE);
        }

    }

    private void getReportDataByDate(String dateFrom, String dateTo) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        // The argument order differs from the plain endpoint: dates first, then user id, then
        // offset and limit.
        apiService.getReportDataByDate(dateFrom, dateTo, userId, String.valueOf(currentPage), String.valueOf(limit))
                .enqueue(new Callback<BaseReportData>() {
                    @Override
                    public void onResponse(Call<BaseReportData> call, Response<BaseReportData> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            statisticReportAdapter.removeLoadingFooter();
                            isLoading = false;
                            setUpCountData(response.body().getReportDataCountList());
                            List<ReportData> reportDataList = response.body().getReportDataList();
                            if (reportDataList == null) {
                                GlobalMethods.callLogAPI(userId, false, true,
                                        "Statistic Report",
                                        "Report data filtered by date is not fetched successfully",
                                        "Report data filtered by date is not fetched successfully");
                            } else {
                                statisticReportAdapter.addAll(reportDataList);
                                GlobalMethods.callLogAPI(userId, true, true,
                                        "Statistic Report",
                                        "Report data filtered by date is fetched successfully",
                                        "Report data filtered by date is fetched successfully");
                            }
                            if (currentPage <= TOTAL_PAGES) {
                                statisticReportAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            rollBackFailedPage();
                            // This branch shows the no-data text directly. The failure callback
                            // below only logs.
                            tvNoDataAvailable.setVisibility(View.VISIBLE);
                        }
                        GlobalMethods.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<BaseReportData> call, Throwable t) {
                        t.printStackTrace();
                        GlobalMethods.dismissProgress();
                        rollBackFailedPage();
                        // The logged detail includes the throwable's message after ": ".
                        GlobalMethods.callLogAPI(userId, false, true,
                                "Statistic Report",
                                "Report data filtered by date is not fetched successfully",
                                "Report data filtered by date is not fetched successfully" + ": " + t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each icon's id picks its action, and clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.ivBack: {
                setRecentData();
                break;
            }
            case R.id.ivExportToPDF: {
                showReportSelectionDialog();
                break;
            }
            case R.id.ivFilter: {
                FilterReportDialog filterReportDialog = new FilterReportDialog(getActivity(), this);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Attributes are copied after show() and only width and height are overridden. The
                // dialog then spans the screen width and wraps its content height while keeping
                // its other window settings.
                filterReportDialog.show();
                layoutParams.copyFrom(filterReportDialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                filterReportDialog.getWindow().setAttributes(layoutParams);
                break;
            }
        }
    }

    private void showReportSelectionDialog() {
        // The chosen label is passed as the report title. The server receives it, and exportToPDF
        // uses it to decide whether a time is sent.
        String[] items = {"Summary Report", "Detailed Report"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select a report to see");
        builder.setItems(items, (dialogInterface, i) -> {
            if (i == 0) {
                exportToPDF(items[0]);
            } else if (i == 1) {
                exportToPDF(items[1]);
            }
        });

        builder.show();
    }

    /**
     * Builds the date range from the stored date filter when one is active. Otherwise both ends
     * are today's date in yyyy/MM/dd form.
     */
    private void exportToPDF(String reportTitle) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String dateFromValue, dateToValue, timeValue = "";
        if (sharedPreferences.getBoolean("filterApplied", false) &&
                "Date".equals(sharedPreferences.getString("filterBy", ""))) {
            dateFromValue = sharedPreferences.getString("filterFromDateValue", "");
            dateToValue = sharedPreferences.getString("filterToDateValue", "");
        } else {
            dateFromValue = dateFormat.format(new Date());
            dateToValue = dateFormat.format(new Date());
        }

        // Only the summary report sends the current time; the detailed report sends an empty
        // string.
        if ("Summary Report".equals(reportTitle)) {
            timeValue = time24HrsFormat.format(new Date());
        }
        GlobalMethods.showProgress(getActivity(), "Exporting...");
        apiService.exportToPDF(dateFromValue, dateToValue, timeValue, reportTitle, userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success requires the body to be exactly "Done". Any other reply logs a failure
                // and shows no toast.
                if (response.isSuccessful() && response.code() == 200 &&
                        "Done".equals(response.body())) {
                    GlobalMethods.showToast(getActivity(), "PDF exported successfully, you will get an email shortly.");
                    GlobalMethods.callLogAPI(userId, true, true,
                            "Statistic Report",
                            "PDF exported successfully", "PDF exported successfully");
                } else {
                    GlobalMethods.callLogAPI(userId, false, true,
                            "Statistic Report",
                            "PDF export failed", "PDF export failed");
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only closes the progress indicator, with no toast and no log
                // entry.
                t.printStackTrace();
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Reverses onRowClick: shows the toolbar and the main list again, hides and empties the detail
     * list, and clears the activity's isBackPressed flag.
     */
    public void setRecentData() {
        ivFilter.setVisibility(View.VISIBLE);
        ivExportToPDF.setVisibility(View.VISIBLE);
        clTopView.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        rvReportDetails.setVisibility(View.GONE);
        // The detail adapter stays null until a row's details have loaded at least once.
        if (statisticReportDetailsAdapter != null) {
            statisticReportDetailsAdapter.clear();
            statisticReportDetailsAdapter.notifyDataSetChanged();
        }
        rvReport.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        ((SocietyDashboardActivity) getActivity()).isBackPressed = false;
    }

    @Override
    public void applyFilter(String filterValue, String filterType) {
        Log.e("SRF", "Text: " + filterValue + " Filter:" + filterType);
        // Type and Name filters run locally through the adapter's filter and fetch nothing. With a
        // null adapter they fall through and are ignored, as is any unknown filterType.
        if (("Type".equals(filterType)
                || "Name".equals(filterType)) && statisticReportAdapter != null) {
            hideErrorView();
            statisticReportAdapter.getFilter().filter(filterValue);
        } else if ("Reset".equals(filterType)) {
            clearOldData();
            // Reset drops the rows and reloads from offset 0 on the plain endpoint.
            loadFirstPage();
        } else if ("Date".equals(filterType)) {
            // Expects both dates in one string joined by "-": a value "A-B" requests the range A
            // to B.
            String[] dates = filterValue.split("-");
            clearOldData();
            currentPage = 0;
            getReportDataByDate(dates[0], dates[1]);
        }
    }

    public void showNoDataText() {
        // Shows the no-data text without hiding either list.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRowClick(ReportData reportData) {
        // The list and toolbar are hidden before the detail request starts, so the back arrow is
        // the way back to them.
        ivFilter.setVisibility(View.GONE);
        ivExportToPDF.setVisibility(View.GONE);
        clTopView.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        rvReport.setVisibility(View.GONE);
        ((SocietyDashboardActivity) getActivity()).isBackPressed = true;
        getMemberReportData(reportData);
    }

    private void getMemberReportData(ReportData reportData) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        // Sends the clicked row's category, its member id as a string, the user id, and its entry
        // and exit times.
        apiService.getMemberReportData(reportData.getCategory(), String.valueOf(reportData.getMemberId()),
                userId, reportData.getEnterTime(),
                reportData.getExitTime()).enqueue(new Callback<List<ReportData>>() {
            @Override
            public void onResponse(Call<List<ReportData>> call, Response<List<ReportData>> response) {
                // A non-200 reply only closes the progress indicator and leaves the screen as
                // onRowClick set it.
                if (response.isSuccessful() && response.code() == 200) {
                    setUpDataForRowClick(response.body());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<ReportData>> call, Throwable t) {
                t.printStackTrace();
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true,
                        "Statistic Report",
                        "Detailed report data not fetched successfully",
                        "Detailed report data not fetched successfully");
            }
        });

    }

    private void setUpDataForRowClick(List<ReportData> reportDataList) {
        // A non-empty list gets a new detail adapter and layout manager on each call. An empty
        // list shows the no-data text, but only a null list is logged as a failure.
        if (reportDataList != null && reportDataList.size() > 0) {
            GlobalMethods.callLogAPI(userId, true, true,
                    "Statistic Report",
                    "Detailed report data fetched successfully",
                    "Detailed report data fetched successfully");
            tvNoDataAvailable.setVisibility(View.GONE);
            rvReport.setVisibility(View.GONE);
            rvReportDetails.setVisibility(View.VISIBLE);
            statisticReportDetailsAdapter = new StatisticReportDetailsAdapter(getActivity(), reportDataList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvReportDetails.setLayoutManager(layoutManager);
            rvReportDetails.setAdapter(statisticReportDetailsAdapter);
        } else {
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            rvReportDetails.setVisibility(View.GONE);
            if (reportDataList == null) {
                GlobalMethods.callLogAPI(userId, false, true,
                        "Statistic Report",
                        "Detailed report data not fetched successfully",
                        "Detailed report data not fetched successfully");
            }
        }
    }
}
