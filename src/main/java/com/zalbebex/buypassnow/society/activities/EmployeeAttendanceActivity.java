/*
 * Shows an employee attendance report for a date range, loaded page by page from the Retrofit
 * ApiService into a RecyclerView, with a department spinner that filters the rows already loaded.
 * onCreate binds the views, then initViews requests the department names, builds the adapter and
 * scroll listener, sets today's dates and loads the first page. Paging state (currentPage as an
 * offset stepped by limit, isLoading, isLastPage, TOTAL_PAGES) is shared between getReportData's
 * callbacks and the PaginationScrollListener. Pull-to-refresh and the Done button reset that state
 * through clearOldData and loadFirstPage. Row clicks fetch a detail list for a dialog, and the
 * export icon opens an email dialog whose callback sends the PDF export request.
 */
package com.zalbebex.buypassnow.society.activities;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.adapters.EmpAttendanceReportAdapter;
import com.zalbebex.buypassnow.society.dialogs.EmpDetailsDialog;
import com.zalbebex.buypassnow.society.dialogs.EnterEmailDialog;
import com.zalbebex.buypassnow.society.listeners.ChangePasswordListener;
import com.zalbebex.buypassnow.society.listeners.EmpReportRowClickListener;
import com.zalbebex.buypassnow.society.listeners.PaginationScrollListener;
import com.zalbebex.buypassnow.society.models.Department;
import com.zalbebex.buypassnow.society.models.employee.EmpCount;
import com.zalbebex.buypassnow.society.models.employee.Employee;
import com.zalbebex.buypassnow.society.models.employee.EmployeeBase;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeAttendanceActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, EmpReportRowClickListener, ChangePasswordListener {

    /**
     * Static, so every instance of this activity shares it; each report response replaces it with
     * getTotalEntriesCount, and it is compared against the currentPage offset, not a page number.
     */
    private static int TOTAL_PAGES = 10;
    @BindView(R.id.rvReport)
    RecyclerView rvReport;
    @BindView(R.id.srlReport)
    SwipeRefreshLayout srlReport;
    /**
     * Index 0 is the department spinner, index 1 the employee spinner; only index 0 is used here.
     */
    @BindViews({R.id.spDepartment, R.id.spEmp})
    List<Spinner> spinnerList;
    /**
     * The code reaches these views only by index: 0 is the no-data message, 1 the From date, 2 the
     * To date and 3 the present-count label. Reordering the ids breaks every lookup.
     */
    @BindViews({R.id.tvNoDataAvailable, R.id.tvFromDate, R.id.tvToDate, R.id.tvPresentEmp})
    List<TextView> textViewList;
    private ApiService apiService;
    private Call<List<Department>> departmentCall;
    private Call<EmployeeBase> reportCall;
    private Unbinder unbinder;
    private EmpAttendanceReportAdapter empAttendanceReportAdapter;
    /**
     * True sends the picked date to the To field, false to the From field.
     */
    private boolean toFromDateClicked = false;
    private DatePicker datepicker;
    private String userId = "";
    private SharedPreferences sharedPreferences;
    private List<String> departmentList, empList;
    /**
     * The current time is sent with report and export requests. The Done button sets it to "" when
     * an explicit range is applied.
     */
    private String time24Format = "";
    private String fromDate = "", toDate = "";
    private LinearLayoutManager linearLayoutManager;
    /**
     * This is both the page size sent to the server and the step by which the currentPage offset
     * moves.
     */
    private int limit = 10;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * While false, the next spinner selection event is swallowed instead of filtering the list.
     */
    private boolean applyFilter = false;
    private int currentPage = 0;
    private final String TAG = "EmpAttendanceActivity";
    /**
     * Locale.ENGLISH keeps the formatted digits ASCII on any device locale. The yyyy/MM/dd pattern
     * matches the strings the date picker builds.
     */
    private SimpleDateFormat time24HrsFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);
        // Binding must follow setContentView so the views exist. The Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    /**
     * The order matters: departmentList exists before its callback appends to it, and the layout
     * manager exists before addPaginationListener uses it. The dates are set before getReportData
     * sends them.
     */
    private void initViews() {
        apiService = ApiUtils.getApiService();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("prefBPN", MODE_PRIVATE);
        // Falls back to "" when no user id is stored, and that value is sent as-is in every
        // request.
        userId = sharedPreferences.getString("pref_user_UID", "");
        departmentList = new ArrayList<>();
        getDepartmentNames();
        setReportAdapter();
        addPaginationListener();
        getCurrentDateTime();
        getReportData();
        spinnerList.get(0).setOnItemSelectedListener(this);
        srlReport.setOnRefreshListener(() -> doRefresh());
    }

    /**
     * Both dates start at today, so the first report covers one day. The time is captured as
     * HH:mm:ss, for example 14:05:09.
     */
    private void getCurrentDateTime() {
        fromDate = simpleDateFormat.format(new Date());
        toDate = simpleDateFormat.format(new Date());
        textViewList.get(1).setText(fromDate);
        textViewList.get(2).setText(toDate);
        time24Format = time24HrsFormat.format(new Date());
    }

    /**
     * Names are appended in response order. The spinner gets an adapter only when the list is
     * non-empty, and failures are only logged.
     */
    private void getDepartmentNames() {
        departmentCall = apiService.getDepartmentNames(userId);
        departmentCall.enqueue(new Callback<List<Department>>() {
            @Override
            public void onResponse(Call<List<Department>> call, Response<List<Department>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null && response.body().size() > 0) {
                        for (Department department : response.body()) {
                            departmentList.add(department.getDepartmentName());
                        }
                        setSpinnerAdapter(spinnerList.get(0), departmentList);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Department>> call, Throwable t) {
                t.printStackTrace();
                Log.e(TAG, "Error: " + t.getMessage());
            }
        });

    }

    /**
     * One layout serves both the closed spinner and its dropdown rows.
     */
    private void setSpinnerAdapter(Spinner spinner, List<String> s) {
        ArrayAdapter adapter = new ArrayAdapter(EmployeeAttendanceActivity.this, R.layout.spinner_relation_layout, s);
        adapter.setDropDownViewResource(R.layout.spinner_relation_layout);
        spinner.setAdapter(adapter);
    }

    /**
     * Sends the current offset and limit as strings. On success it applies the counts, appends the
     * rows and either re-adds the footer or marks the last page. For example, with TOTAL_PAGES 25
     * and limit 10, offsets 0, 10 and 20 keep the footer; after offset 30 returns, 30 > 25 sets
     * isLastPage.
     */
    private void getReportData() {
        GlobalMethods.showProgress(this, "Loading");
        reportCall = apiService.getEmpAttendanceReportData(fromDate, toDate, time24Format, String.valueOf(currentPage), String.valueOf(limit),
                userId);
        reportCall.enqueue(new Callback<EmployeeBase>() {
            @Override
            public void onResponse(Call<EmployeeBase> call, Response<EmployeeBase> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    // The footer from the previous page comes off before new rows are appended,
                    // and it is added back after them below.
                    empAttendanceReportAdapter.removeLoadingFooter();
                    isLoading = false;
                    // Counts are applied first so TOTAL_PAGES is current when the last-page check
                    // runs.
                    setUpCountData(response.body().getEmpCountList());
                    List<Employee> empAttendanceReportDataList = response.body().getEmployeeList();
                    // A null row list is logged as a failure, but existing rows stay and the error
                    // view is not shown.
                    if (empAttendanceReportDataList == null) {
                        GlobalMethods.callLogAPI(userId, false, true, "Emp Attend Report", "Report data is not fetched successfully", "Report data is not fetched successfully");
                    } else {
                        hideErrorView();
                        empAttendanceReportAdapter.addAll(empAttendanceReportDataList);
                        GlobalMethods.callLogAPI(userId, true, true, "Emp Attend Report", "Report data is fetched successfully", "Report data is fetched successfully");
                    }
                    if (currentPage <= TOTAL_PAGES) {
                        empAttendanceReportAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                } else {
                    // The offset is rolled back only for scroll-triggered loads, because only
                    // loadMoreItems sets isLoading. So a failed offset 20 returns to 10, and the
                    // next scroll asks for 20 again; first-page loads stay at 0.
                    if (isLoading) currentPage -= limit;
                    isLoading = false;
                    showErrorView();
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<EmployeeBase> call, Throwable t) {
                // Calls cancelled in onDestroy return here without touching views or the progress
                // dialog.
                if (call.isCanceled()) return;
                if (isLoading) currentPage -= limit;
                isLoading = false;
                showErrorView();
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true, "Emp Attend Report", "Report data is not fetched successfully", "Report data is not fetched successfully "+t.getMessage());
            }
        });
    }

    private void setReportAdapter() {
        // The activity is passed in both arguments; it implements the row-click and
        // ChangePasswordListener interfaces.
        empAttendanceReportAdapter = new EmpAttendanceReportAdapter(this, this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvReport.setLayoutManager(linearLayoutManager);
        rvReport.setItemAnimator(new DefaultItemAnimator());
        rvReport.setAdapter(empAttendanceReportAdapter);
    }

    /**
     * Only the first count entry is used. A null or empty list leaves both the label and
     * TOTAL_PAGES unchanged. The label reads, for example, the present text followed by 7/12.
     */
    private void setUpCountData(List<EmpCount> empCountList) {
        if (empCountList != null && empCountList.size() > 0) {
            EmpCount countData = empCountList.get(0);
            textViewList.get(3).setText(getString(R.string.emp_present) + countData.getTotalPresentEmpCount() + "/" + countData.getTotalEmpCount());
            TOTAL_PAGES = countData.getTotalEntriesCount();
        }
    }

    /**
     * Each call adds another scroll listener, and filterList and addPaginationEventListener call
     * it again after onItemSelected cleared them all.
     */
    public void addPaginationListener() {
        rvReport.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Raising isLoading before the request stops the listener from firing again until
                // a callback clears it. The offset then steps 0, 10, 20 and so on.
                isLoading = true;
                // currentPage is used as the offset of the next page
                currentPage += limit;
                Log.d(TAG, "loadNextPage: " + currentPage);
                getReportData();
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
     * The offset must return to 0 here because clearOldData leaves currentPage untouched.
     */
    private void loadFirstPage() {
        hideErrorView();
        currentPage = 0;
        getReportData();
    }

    /**
     * The swipe spinner stops at once because the progress dialog covers loading. The dates go
     * back to today with the current time.
     */
    private void doRefresh() {
        srlReport.setRefreshing(false);
        clearOldData();
        getCurrentDateTime();
        // If the spinner is already at 0, setSelection(0) fires no event, so applyFilter stays
        // true for the next real choice. If another item was selected, the event it fires only
        // flips applyFilter back to true instead of filtering by the first department.
        applyFilter = spinnerList.get(0).getSelectedItemPosition() == 0;
        spinnerList.get(0).setSelection(0);
        loadFirstPage();
    }

    private void hideErrorView() {
        if (textViewList.get(0).getVisibility() == View.VISIBLE) {
            textViewList.get(0).setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        if (textViewList.get(0).getVisibility() == View.GONE) {
            textViewList.get(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the rows and both flags so the scroll listener can request pages again.
     */
    private void clearOldData() {
        empAttendanceReportAdapter.clear();
        isLastPage = false;
        isLoading = false;
    }

    /**
     * All six views route here through the binding class, and the view id picks the branch.
     */
    @OnClick({R.id.tvFromDate, R.id.ivFromDate, R.id.tvToDate, R.id.ivToDate, R.id.btnDone, R.id.ivExportToPDF})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFromDate:
            case R.id.ivFromDate:
                toFromDateClicked = false;
                openDatePickerDialog();
                break;
            case R.id.tvToDate:
            case R.id.ivToDate:
                toFromDateClicked = true;
                openDatePickerDialog();
                break;
            case R.id.btnDone:
                // The From and To texts are parsed and compared. If From is later than To, a toast
                // is shown; otherwise both become the range, the time is dropped, and paging
                // restarts from offset 0.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Date strDate = null, endDate = null;
                try {
                    strDate = sdf.parse(textViewList.get(1).getText().toString());
                    endDate = sdf.parse(textViewList.get(2).getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (strDate.compareTo(endDate) > 0) {
                    Log.e(TAG, "Date 1 occurs after Date 2");
                    GlobalMethods.showToast(this, "FromDate must be less than or equals to ToDate");
                } else {
                    Log.e(TAG, "Date 1 occurs before Date 2");
                    fromDate = textViewList.get(1).getText().toString();
                    toDate = textViewList.get(2).getText().toString();
                    // With an explicit range no time of day is sent.
                    time24Format = "";
                    clearOldData();
                    loadFirstPage();
                }
                break;
            case R.id.ivExportToPDF:
                callEnterEmailIdDialog();
                break;
        }
    }

    /**
     * The dialog opens on today, or on the last picked date when one exists. Dates after now
     * cannot be chosen.
     */
    private void openDatePickerDialog() {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, (datepicker, selectedyear, selectedmonth, selectedday) -> {

            String newYear = String.valueOf(selectedyear);
            // The dialog's month is zero-based, hence the +1. Single digits are padded so the text
            // parses as yyyy/MM/dd; for example, month index 2 and day 5 give 03 and 05.
            String newMonth = String.valueOf(selectedmonth + 1);
            String newDay = String.valueOf(selectedday);
            if (newDay.length() == 1) {
                newDay = "0" + newDay;
            }
            if (newMonth.length() == 1) {
                newMonth = "0" + newMonth;
            }

            String date = newYear + "/" + newMonth + "/" + newDay;
            if (toFromDateClicked) textViewList.get(2).setText(date);
            else textViewList.get(1).setText(date);
            // Keeps the last picked date, with its month stored zero-based as the dialog expects,
            // so either date dialog reopens on the last pick.
            this.datepicker = new DatePicker(this);
            this.datepicker.init(selectedyear, selectedmonth, selectedday, null);
        }, mYear, mMonth, mDay);

        if (datepicker != null) {
            mDatePicker.updateDate(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
        }
        mDatePicker.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());
        mDatePicker.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply finishes this activity.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending calls are cancelled before unbinding, so the report callback's isCanceled check
        // stops it from reaching views that are being cleared.
        if (departmentCall != null) departmentCall.cancel();
        if (reportCall != null) reportCall.cancel();
        unbinder.unbind();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The first selection is skipped; only later ones filter the list
        if (applyFilter) {
            // Scroll listeners are removed so the filtered list cannot trigger further page loads.
            // filterList adds one back.
            rvReport.clearOnScrollListeners();
            empAttendanceReportAdapter.getFilter().filter(adapterView.getSelectedItem().toString());
        } else
            applyFilter = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Keeps rows whose department name contains the text, ignoring case; for example, "acc"
     * matches "Accounts". Rows with a null name are dropped. Empty text restores the full list,
     * and a pagination listener is added again.
     */
    public void filterList(String text) {
        List<Employee> all = empAttendanceReportAdapter.getAllEmployeeData();
        List<Employee> filteredList = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Employee model : all) {
                if (model.getDepartmentName() != null) {
                    if (model.getDepartmentName().toLowerCase().contains(text.toLowerCase())) {
                        filteredList.add(model);
                    }
                }
            }
            all = filteredList;
        }
        empAttendanceReportAdapter.updateList(all);
        addPaginationListener();
    }

    @Override
    public void onRowClick(Employee employee) {
        getDetailReportData(employee);
    }

    /**
     * The employee's enter time is passed in both of the last two arguments. An empty or failed
     * response shows an alert, while a network failure only logs and closes the progress dialog.
     */
    private void getDetailReportData(Employee employee) {
        GlobalMethods.showProgress(this, "Loading");
        apiService.getEmpAttendanceDetailsReportData(userId, employee.getEmployeeId(), employee.getEnterTime(),
                employee.getEnterTime()).enqueue(new Callback<List<Employee>>() {
            @Override
            public void onResponse(Call<List<Employee>> call, Response<List<Employee>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null && response.body().size() > 0) {
                        GlobalMethods.callLogAPI(userId, true, true, "Emp Details Report", "Report data is fetched successfully", "Report data is fetched successfully");
                        callDialog(response.body());
                    } else {
                        GlobalMethods.callLogAPI(userId, false, true, "Emp Details Report", "Report data is not fetched successfully", "Report data is not fetched successfully");
                        GlobalMethods.showAlert(EmployeeAttendanceActivity.this, getString(R.string.no_data_available_for_this_filter_please_reset));
                    }
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Emp Details Report", "Report data is not fetched successfully", "Report data is not fetched successfully");
                    GlobalMethods.showAlert(EmployeeAttendanceActivity.this, getString(R.string.no_data_available_for_this_filter_please_reset));
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<Employee>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true, "Emp Details Report", "Report data is not fetched successfully", "Report data is not fetched successfully "+t.getMessage());
            }
        });
    }

    /**
     * The dialog is shown before its window attributes are copied, then it is widened to match the
     * parent.
     */
    private void callDialog(List<Employee> employeeList) {
        final EmpDetailsDialog empDetailsDialog = new EmpDetailsDialog(EmployeeAttendanceActivity.this, employeeList);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        empDetailsDialog.show();
        wmlp.copyFrom(empDetailsDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        empDetailsDialog.getWindow().setAttributes(wmlp);
    }

    /**
     * The width is set in pixels, and the height wraps the content.
     */
    private void callEnterEmailIdDialog() {
        final EnterEmailDialog enterEmailDialog = new EnterEmailDialog(EmployeeAttendanceActivity.this, this);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        enterEmailDialog.show();
        wmlp.copyFrom(enterEmailDialog.getWindow().getAttributes());
        wmlp.width = 500;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        enterEmailDialog.getWindow().setAttributes(wmlp);
    }

    /**
     * The email dialog reports the entered address through this callback, which starts the export.
     */
    @Override
    public void onPasswordChanged(String email) {
        exportToPDF(email);
    }

    /**
     * The export uses the current date range and time, not the department filter. Success counts
     * only when the body is exactly "Done"; any other body is logged as a failure without a toast.
     */
    private void exportToPDF(String email) {
        GlobalMethods.showProgress(this, "Exporting...");
        apiService.exportToPDFEmpAttendanceReport(fromDate, toDate, time24Format, "Summary Report", userId,
                email).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if ("Done".equals(response.body())) {
                        GlobalMethods.showToast(EmployeeAttendanceActivity.this, "PDF exported successfully, you will get an email shortly.");
                        GlobalMethods.callLogAPI(userId, true, true, "Emp Attend Report", "PDF exported successfully", "PDF exported successfully");
                    } else {
                        GlobalMethods.callLogAPI(userId, false, true, "Emp Attend Report", "PDF export failed", "PDF export failed");
                    }
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Emp Attend Report", "PDF export failed", "PDF export failed");
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.callLogAPI(userId, false, true, "Emp Attend Report", "PDF export failed", "PDF export failed "+t.getMessage());
                GlobalMethods.dismissProgress();
            }
        });
    }

    @Override
    public void addPaginationEventListener() {
        addPaginationListener();
    }
}
