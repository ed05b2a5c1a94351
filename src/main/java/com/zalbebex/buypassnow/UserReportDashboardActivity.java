/*
 * Loads a week of collection figures for the signed-in user's business and venue. It draws each
 * day's total as a slice of a pie chart and the selected day's time-slot figures as a grouped bar
 * chart, and lets the user narrow the report by vehicle type. getReportData sends the request and
 * hands the body to parseResponse, which fills pieChartDataList and four parallel day-by-slot
 * lists; setPieChartData and initBarChart then draw from them. pointID is set by slice taps and
 * reset to 0 by filter taps and refresh, and it is the one index shared by the pie entries and
 * every day list. An export path captures the screen as a JPEG, uploads it with the current filter
 * and a value returned by a dialog, then deletes the file.
 */
package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.user_dashboard_report.DayWiseData;
import com.zalbebex.buypassnow.model.user_dashboard_report.TimeSlotWiseData;
import com.zalbebex.buypassnow.model.user_dashboard_report.UserDashboardReport;
import com.zalbebex.buypassnow.model.user_dashboard_report.VehicleTypeData;
import com.zalbebex.buypassnow.notifications.NotificationActivity;
import com.zalbebex.buypassnow.society.dialogs.EnterEmailDialog;
import com.zalbebex.buypassnow.society.listeners.ChangePasswordListener;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the pie chart's selection listener, so a slice tap moves pointID and redraws the bars.
 * It is also the ChangePasswordListener that EnterEmailDialog calls back, which is what starts the
 * screenshot export.
 */
public class UserReportDashboardActivity extends AppCompatActivity implements OnChartValueSelectedListener, ChangePasswordListener {
    public static int BUYRQUESTCODE = 135;
    private ApiService apiService;
    private Call<UserDashboardReport> reportCall;
    private Unbinder unbinder;
    @BindView(R.id.srlReport)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.chart_master)
    PieChart pieChart;
    @BindView(R.id.chart_detail)
    BarChart barChart;
    /**
     * Positions follow the id order. 0 to 3 are the vehicle-type filter icons for codes "2", "3",
     * "4" and "5". 4 is the right arrow, shown when a day has more than four slots. 5 is the
     * export icon and 6 is ivViewCurrCollection.
     */
    @BindViews({R.id.iv2Wheeler, R.id.iv3Wheeler, R.id.iv4Wheeler, R.id.ivDailyPass, R.id.ivRightArrow, R.id.ivExport,
            R.id.ivViewCurrCollection})
    List<ImageView> imageViewList;
    /**
     * Positions follow the id order: 0 is the pie caption, 1 the bar caption, 2 the timer count, 3
     * the current-collection link and 4 the alerts link.
     */
    @BindViews({R.id.tvPieChart, R.id.tvBarChart, R.id.tvTimer, R.id.tvCurrCollection, R.id.tvAlerts})
    List<TextView> textViewList;
    /**
     * sharedpreference holds login values such as user id, token, first name and business ids.
     * sharedpreferenceFilter holds the venue chosen in a refine filter.
     */
    private SharedPreferences sharedpreference;
    private SharedPreferences sharedpreferenceFilter;
    /**
     * vehicleType goes out with every report and export request. It is "0" together with
     * isDealWise true for the unfiltered report. Otherwise it is one code or comma-joined codes
     * such as "2,4", with isDealWise false.
     */
    private String userID, userToken, currentDate, mStringBusinessId = "", venueId, vehicleType;
    private boolean isDealWise;
    /**
     * The outer index is a day position matching pieChartDataList, and the inner index is a time
     * slot. parseResponse fills the three value lists and timeSlotList together, one value per
     * slot record, so each day holds the same number of entries in all four.
     */
    private List<List<Float>> currentCollectionList = new ArrayList<>();
    private List<List<Float>> previousCollectionList = new ArrayList<>();
    private List<List<Float>> thresholdCollectionList = new ArrayList<>();
    private List<List<String>> timeSlotList = new ArrayList<>();
    /**
     * Index of the selected day, applied to pieChartDataList and to all four day lists. Those
     * lists must therefore keep the same day order, or the bars will describe a different day than
     * the highlighted slice.
     */
    private int pointID = 0;
    /**
     * Becomes true once setBarChartData has run for the current lists. onValueSelected only
     * redraws the bars when it is true, and parseResponse sets it false before rebuilding the
     * lists.
     */
    private boolean isBarChartDataSet = false;
    /**
     * When true, filter taps add or remove types in filterList. When false, a tap requests exactly
     * one type. The first report parsed after start or refresh turns it on.
     */
    private boolean multiSelect = false ;
    /**
     * Stays false until a report with data is parsed. While it is false, parseResponse marks every
     * returned vehicle type as selected. A swipe refresh sets it false again.
     */
    private boolean pageLoadedFirstTime = false;
    private Typeface typeface, boldTypeface;
    /**
     * Holds one entry per day-wise record, in the order the server returns them. The slice index
     * becomes pointID.
     */
    private List<PieEntry> pieChartDataList = new ArrayList<>();
    private List<String> dayNameList = new ArrayList<>();
    /**
     * Sum of the day totals, shown in the pie's centre; it is reset at the start of each parse.
     */
    private double total = 0;
    /**
     * fromDate is the first day-wise record's date and toDate the last one's, both as yyyy-MM-dd
     * text.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * Width of a time slot in hours, as text. It is filled from the first slot parsed while empty,
     * and only a swipe refresh clears it.
     */
    private String timeSlotDifference = "";
    /**
     * Codes of the vehicle types currently selected. callAPI joins them in insertion order for the
     * request.
     */
    List<String> filterList = new ArrayList<>();
    /**
     * format1 reads the server's yyyy-MM-dd dates. format2 renders the pie caption dates and
     * format3 the slice labels with a short weekday.
     */
    private SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
    private SimpleDateFormat format3 = new SimpleDateFormat("EEE dd MMM");
    /**
     * Three minutes at one-second intervals, so a started timer ticks about 180 times.
     */
    CountDown timer = new CountDown(3 * 60 * 1000, 1000);

    /**
     * ButterKnife.bind must follow setContentView so the bound views exist. Every later method
     * reaches its views through these bindings and the two lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report_dashboard);

        unbinder = ButterKnife.bind(this);
        apiService = ApiUtils.getApiService();

        typeface = ResourcesCompat.getFont(this, R.font.roboto_medium);
        boldTypeface = ResourcesCompat.getFont(this, R.font.roboto_bold);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        userID = sharedpreference.getString("pref_user_UID", "");

        // The business id is read only when a first name is stored; otherwise mStringBusinessId
        // stays "" and is sent empty. Facebook logins keep the id under their own key.
        if (sharedpreference.getString("pref_user_firstname", "") != null && !sharedpreference.getString("pref_user_firstname", "")
                .equalsIgnoreCase("")) {

            if (sharedpreference.getBoolean("pref_isLoginwithFB", false) == false) {
                mStringBusinessId = sharedpreference.getString("pref_business_account_id", "");
            } else {
                mStringBusinessId = sharedpreference.getString("pref_fb_business_account_id", "");
            }
        }

        Log.e("mStringBusinessId", mStringBusinessId);
        venueId = sharedpreferenceFilter.getString("pref_Refine_VenueID", "");

        // Sent to the server as the report date in yyyy/MM/dd form, which differs from the
        // yyyy-MM-dd dates the server returns.
        currentDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        Log.e("UserRA:", "CurrentDate: " + currentDate);
        userToken = sharedpreference.getString("pref_user_Token", "");

        Log.e("venueId", venueId);
        Log.e("userID", userID);

        // The filter icons stay hidden until parseResponse shows the vehicle types the report
        // contains.
        hideFilterIcons();

        // With no network, only the connection prompt runs and no request is made. Otherwise the
        // first request asks for the unfiltered report.
        if (!GlobalMethods.isNetworkStatusAvialable(UserReportDashboardActivity.this))
            GlobalMethods.isNetworkConnection(UserReportDashboardActivity.this);
        else {
            isDealWise = true;
            vehicleType = "0";
            getReportData();
        }

        // Pulling down puts the filter state back to what a fresh start has. Icons are greyed and
        // hidden, no type is selected, and pageLoadedFirstTime is false so the next parse selects
        // every returned type. The slot width is cleared, the first day is selected and both
        // charts are emptied before the new request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The pull spinner stops at once; getReportData shows its own progress dialog while
            // the request runs.
            swipeRefreshLayout.setRefreshing(false);
            resetIcons();
            hideFilterIcons();
            filterList.clear();
            pageLoadedFirstTime = false;
            timeSlotDifference = "";
            pointID = 0;
            showNoDataText();
            showNoDataTextForBarChart();
            if (!GlobalMethods.isNetworkStatusAvialable(UserReportDashboardActivity.this))
                GlobalMethods.isNetworkConnection(UserReportDashboardActivity.this);
            else {
                isDealWise = true;
                vehicleType = "0";
                getReportData();
            }
        });
    }

    /**
     * Builds the pie data set from pieChartDataList and styles it. It then writes the date caption
     * and calls initPieChart for the chart-wide settings and the centre total. parseResponse calls
     * it only after pieChartDataList, total, fromDate and toDate are set.
     */
    private void setPieChartData() {
        ArrayList<PieEntry> sampleEntries = new ArrayList<>();
        sampleEntries.add(new PieEntry(1800, "Mon"));
        sampleEntries.add(new PieEntry(4500, "Sun"));
        sampleEntries.add(new PieEntry(3500, "Sat"));
        sampleEntries.add(new PieEntry(3300, "Fri"));
        sampleEntries.add(new PieEntry(3000, "Thu"));
        sampleEntries.add(new PieEntry(1000, "Wed"));
        sampleEntries.add(new PieEntry(2000, "Tue"));

        PieDataSet entries = new PieDataSet(pieChartDataList, "Sales Comparison");
        entries.setDrawIcons(false);
        // adding padding between the entries
        entries.setSliceSpace(3f);
        entries.setIconsOffset(new MPPointF(0, 40));
        // A highlighted slice is drawn pushed out by this amount, which marks the day the bar
        // chart shows.
        entries.setSelectionShift(10f);

        // adding colors for each entry
        entries.setColors(new int[]{
                R.color.color1, R.color.color2,
                R.color.color3, R.color.color4, R.color.color5,
                R.color.color6, R.color.color7}, this);

        // Values are drawn outside the slices, next to each slice's day label.
        entries.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(entries);
        // Zero decimals, so a day's collection of 1234.6 is written as 1235.
        data.setValueFormatter(new DefaultValueFormatter(0));

        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(typeface);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
        // The caption shows toDate first and then fromDate, each rendered through format2.
        textViewList.get(0).setText("Report Date: " + convertDateFormat(toDate) + " - " + convertDateFormat(fromDate));
        initPieChart();
    }

    /**
     * Parses yyyy-MM-dd text with format1 and renders it as day, short month name and year through
     * format2. The input must match yyyy-MM-dd.
     */
    private String convertDateFormat(String date) {
        Date d = null;
        try {
            d = format1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String str = format2.format(d);
        return str;
    }

    /**
     * Same parse as convertDateFormat, but rendered through format3 as short weekday, day and
     * short month for the slice labels.
     */
    private String convertDateFormat1(String date) {
        Date d = null;
        try {
            d = format1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String str = format3.format(d);
        return str;
    }

    /**
     * Applies the chart-wide pie settings each time new data is set. It also connects slice taps
     * to onValueSelected and restores the highlight for pointID.
     */
    private void initPieChart() {
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(25f);
        pieChart.setCenterTextTypeface(typeface);
        // The centre text is built from total, so total must be summed before this runs;
        // parseResponse does that before calling setPieChartData.
        pieChart.setCenterText(generateCenterSpannableText());

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // The hole and the transparent circle share the same 50% radius, so no translucent ring
        // shows around the hole.
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(50f);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        pieChart.setOnChartValueSelectedListener(this);

        // Slices grow in over 1.4 seconds.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        // No legend is drawn; each slice carries its own day label.
        l.setEnabled(false);

        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTypeface(typeface);
        pieChart.setEntryLabelTextSize(11f);
        // After a refresh or a filter tap, both of which set pointID to 0, this highlights the
        // first slice.
        pieChart.highlightValue(pointID, pointID);
    }

    /**
     * Formats total with thousands grouping and no decimals. For example, 45678.4 becomes
     * "45,678", so the text is "Total\n45,678". The span covers characters 0 to 5, so only the
     * word "Total" is enlarged 1.1 times.
     */
    private SpannableString generateCenterSpannableText() {

        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");
        String value = decimalFormat.format(total);

        SpannableString s = new SpannableString("Total\n" + value);
        s.setSpan(new RelativeSizeSpan(1.1f), 0, 5, 0);
        return s;
    }

    /**
     * For a pie entry, the highlight's x is the slice index, so pointID follows the tapped day.
     * Before any bar data exists, a tap only stores the index.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());

        pointID = (int) h.getX();

        if (isBarChartDataSet) {
            setBarChartData();
        }
    }

    /**
     * Tapping outside the slices leaves pointID unchanged, so the bar chart stays on the last
     * chosen day.
     */
    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * Sets the bar chart's legend, axes and touch options, then draws the selected day through
     * setBarChartData. parseResponse calls it once per report.
     */
    private void initBarChart() {
        barChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        // Double-tap zoom is off, so taps do not change the scale.
        barChart.setDoubleTapToZoomEnabled(false);

        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setTypeface(typeface);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(12f);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(typeface);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // setBarChartData replaces this formatter with one that shows the slot labels before the
        // chart is drawn.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTypeface(typeface);
        leftAxis.setTextSize(12f);
        // LargeValueFormatter shortens big axis values, for example 15000 as 15k.
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(true);
        // Adds 35% headroom above the tallest bar so the value text on top stays inside the chart.
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);

        barChart.getAxisRight().setEnabled(false);

        setBarChartData();
    }

    /**
     * Resets zoom and scroll, empties the old data and clears the chart. This keeps the previous
     * day's viewport and bars from carrying over into the next draw.
     */
    private void resetChart() {
        barChart.fitScreen();
        if (barChart.getData() != null) {
            barChart.getData().clearValues();
        }
        barChart.notifyDataSetChanged();
        barChart.clear();
    }

    /**
     * Draws the day at pointID as grouped bars: an empty set, then Current, Threshold and
     * Previous. The empty set has no entries but still takes a bar slot in every group, so each
     * group shows three bars after a blank slot. The loop reads the three value lists at the same
     * slot index, which relies on their equal lengths.
     */
    private void setBarChartData() {

        if (!isBarChartDataSet)
            isBarChartDataSet = true;

        resetChart();

        ArrayList<BarEntry> emptyEntries = new ArrayList<>();
        ArrayList<BarEntry> currentEntries = new ArrayList<>();
        ArrayList<BarEntry> thresholdEntries = new ArrayList<>();
        ArrayList<BarEntry> previousEntries = new ArrayList<>();
        // The caption is the slice label followed by the slot width, for example ", Every 6 hrs."
        // when slots span six hours.
        textViewList.get(1).setText(pieChartDataList.get(pointID).getLabel() + ", Every " + timeSlotDifference + " hrs.");
        for (int i = 1; i <= currentCollectionList.get(pointID).size(); i++) {
            // The x values here start at 1, but groupBars later moves every entry to its group
            // position.
            currentEntries.add(new BarEntry(i, currentCollectionList.get(pointID).get(i - 1)));
            thresholdEntries.add(new BarEntry(i, thresholdCollectionList.get(pointID).get(i - 1)));
            previousEntries.add(new BarEntry(i, previousCollectionList.get(pointID).get(i - 1)));
        }

        BarDataSet set1 = new BarDataSet(emptyEntries, "Current");
        set1.setColor(Color.parseColor("#F44336"));

        BarDataSet set2 = new BarDataSet(currentEntries, "Current");
        set2.setBarBorderWidth(1);
        set2.setValueTypeface(boldTypeface);
        set2.setValueTextSize(8);
        set2.setColor(getResources().getColor(R.color.barColor1));

        BarDataSet threshold = new BarDataSet(thresholdEntries, "Threshold");
        threshold.setBarBorderWidth(1);
        threshold.setValueTypeface(boldTypeface);
        threshold.setValueTextSize(8);
        threshold.setColor(getResources().getColor(R.color.barColor3));

        BarDataSet previous = new BarDataSet(previousEntries, "Previous");
        previous.setBarBorderWidth(1);
        previous.setValueTypeface(boldTypeface);
        previous.setValueTextSize(8);
        previous.setColor(getResources().getColor(R.color.barColor2));

        // Slot labels come from the same day index as the values, so label i names group i.
        String[] timeArray = new String[timeSlotList.get(pointID).size()];
        timeArray = timeSlotList.get(pointID).toArray(timeArray);

        BarData data = new BarData(set1, set2, threshold, previous);

        barChart.setData(data);
        XAxis xAxis = barChart.getXAxis();
        // IndexAxisValueFormatter shows timeArray[i] at axis value i. With centred labels, each
        // name sits under its group.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(timeArray));

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);
        xAxis.setTextSize(8f);
        int groupCount;
        // At least four group widths are reserved. Six slots give groupCount 6 and show the arrow;
        // three slots give 4, which leaves blank room so bars keep the same width.
        if (timeArray.length > 4) {
            groupCount = timeArray.length;
            imageViewList.get(4).setVisibility(View.VISIBLE);
        } else {
            imageViewList.get(4).setVisibility(View.GONE);
            groupCount = 4;
        }

        // Each group is 4 sets times (0.15 bar + 0.02 space) plus 0.3 group space, which is 0.98.
        // With six slots the x axis therefore ends at 5.88.
        float groupSpace = 0.3f;
        float barSpace = 0.02f;
        float barWidth = 0.15f;
        data.setBarWidth(barWidth);
        barChart.getXAxis().setAxisMinimum(0);
        barChart.getXAxis().setAxisMaximum(0 + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        barChart.groupBars(0f, groupSpace, barSpace);

        barChart.animateXY(700, 700);
        // With more than four slots, only four group widths fit on screen and the view moves
        // toward the last slot. The arrow shown above signals that the chart scrolls.
        if (timeArray.length > 4) {
            barChart.setVisibleXRangeMaximum(4);
            barChart.moveViewToX(timeArray.length - 1);
        }
        barChart.invalidate();
    }

    /**
     * Shows the same three values per slot for the day at pointID as one stacked bar each, instead
     * of grouped bars. Its x labels come from the fixed timeArray rather than timeSlotList: index
     * 0 is blank and x values 1 to 4 get the four listed times.
     */
    private void setStackedBarChartData() {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 1; i <= currentCollectionList.get(pointID).size(); i++) {
            float[] val1 = new float[]{(currentCollectionList.get(pointID).get(i - 1)),
                    thresholdCollectionList.get(pointID).get(i - 1), previousCollectionList.get(pointID).get(i - 1)};

            barEntries.add(new BarEntry(i, val1));
        }

        BarDataSet set1 = new BarDataSet(barEntries, "");
        set1.setDrawIcons(false);
        set1.setColors(new int[]{R.color.barColor1, R.color.barColor2, R.color.barColor3}, this);
        set1.setStackLabels(new String[]{"Current", "Threshold", "Previous"});

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(typeface);
        data.setValueTextSize(10f);

        data.setBarWidth(0.4f);

        barChart.setData(data);

        String[] timeArray = {"", "06:00 AM", "12:00 PM", "06:00 PM", "12:00 AM"};
        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(timeArray));

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setCenterAxisLabels(false);

        barChart.setDrawValueAboveBar(false);
        barChart.setFitBars(true);
        barChart.animateXY(700, 700);
        barChart.invalidate();
    }

    /**
     * Shows a progress dialog and requests the report for the current date, business, venue and
     * filter. The call is kept in reportCall so onDestroy can cancel it. Only an HTTP 200 response
     * with a non-empty day-wise list reaches parseResponse; every other outcome clears both charts
     * and is reported through callLogAPI.
     */
    private void getReportData() {
        GlobalMethods.showProgress(UserReportDashboardActivity.this, "Loading...");
        reportCall = apiService.getUserReportData("Bearer " + userToken, currentDate, mStringBusinessId, venueId,
                isDealWise, vehicleType);
        reportCall.enqueue(new Callback<UserDashboardReport>() {
            @Override
            public void onResponse(Call<UserDashboardReport> call, Response<UserDashboardReport> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null && response.body().getDayWiseDataList() != null &&
                            response.body().getDayWiseDataList().size() > 0) {
                        GlobalMethods.callLogAPI(userID, true, true, "Dashboard API",
                                "API called successfully", "API called successfully");
                        parseResponse(response.body());
                    } else {
                        GlobalMethods.callLogAPI(userID, false, true, "Dashboard API",
                                "API failed", "Getting empty response");
                        showNoDataText();
                        showNoDataTextForBarChart();
                    }
                } else {
                    showNoDataText();
                    showNoDataTextForBarChart();
                    GlobalMethods.callLogAPI(userID, false, true, "Dashboard API",
                            "API failed", "API failed: " + response.code());
                }
                // The dialog closes only after parsing, so it stays up while both charts are
                // built.
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<UserDashboardReport> call, Throwable t) {
                // The dialog closes before the cancel check, so a call cancelled in onDestroy
                // still removes it but skips the view updates.
                GlobalMethods.dismissProgress();
                if (call.isCanceled())
                    return;
                showNoDataText();
                showNoDataTextForBarChart();
                Log.e("URDA", "Error: " + t.getMessage());
                GlobalMethods.callLogAPI(userID, false, true, "Dashboard API",
                        "API failed", "API failed: " + t.getMessage());
            }
        });
    }

    /**
     * Hides only the four filter icons at positions 0 to 3; the arrow and export icon are handled
     * elsewhere.
     */
    private void hideFilterIcons() {
        imageViewList.get(0).setVisibility(View.GONE);
        imageViewList.get(1).setVisibility(View.GONE);
        imageViewList.get(2).setVisibility(View.GONE);
        imageViewList.get(3).setVisibility(View.GONE);
    }

    private void showFilterIcons() {
        imageViewList.get(0).setVisibility(View.VISIBLE);
        imageViewList.get(1).setVisibility(View.VISIBLE);
        imageViewList.get(2).setVisibility(View.VISIBLE);
        imageViewList.get(3).setVisibility(View.VISIBLE);
    }

    /**
     * Empties the pie and shows the pull-to-refresh message in its place. It also clears the
     * caption and hides the export icon and both links, which parseResponse shows again once a
     * report has data.
     */
    private void showNoDataText() {
        pieChart.clear();
        pieChart.setNoDataText(getString(R.string.no_data_available_pull_down_to_refresh));
        pieChart.setNoDataTextTypeface(typeface);
        textViewList.get(0).setText("");
        imageViewList.get(5).setVisibility(View.GONE);
        textViewList.get(3).setVisibility(View.GONE);
        textViewList.get(4).setVisibility(View.GONE);
    }

    /**
     * Empties the bar chart, shows the same message and clears its caption. The filter icons are
     * left as they are.
     */
    private void showNoDataTextForBarChart() {
        barChart.clear();
        barChart.setNoDataText(getString(R.string.no_data_available_pull_down_to_refresh));
        barChart.setNoDataTextTypeface(typeface);
        textViewList.get(1).setText("");
    }

    /**
     * Underlines both links and makes them pulse between 40% and full opacity every 400 ms,
     * reversing forever. Both views share one Animation instance, so they pulse in step.
     */
    private void animateTextView() {
        textViewList.get(3).setPaintFlags(textViewList.get(3).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Animation fadeOut = new AlphaAnimation((float) 0.4, 1);
        fadeOut.setDuration(400);
        fadeOut.setStartOffset(20);
        fadeOut.setRepeatMode(Animation.REVERSE);
        fadeOut.setRepeatCount(Animation.INFINITE);
        textViewList.get(3).startAnimation(fadeOut);
        textViewList.get(4).setPaintFlags(textViewList.get(4).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewList.get(4).startAnimation(fadeOut);
    }

    /**
     * Turns a report into chart state. It shows the filter icons for returned vehicle types,
     * builds the pie entries and total, and sorts time-slot records into per-day lists. It then
     * orders those lists to match the pie and draws both charts. Called only when the day-wise
     * list is non-empty.
     */
    private void parseResponse(UserDashboardReport reportListData) {
        // Clearing here means each response fully replaces the previous pie data rather than
        // adding to it.
        total = 0;
        pieChartDataList.clear();
        dayNameList.clear();

        // Only codes "2" to "5" are handled; any other code is ignored. An icon is shown for each
        // returned type. On the first parse after start or refresh, each returned type is also
        // selected and turned green.
        for (VehicleTypeData data : reportListData.getVehicleTypeDataList()) {
            switch (data.getVehicleType()) {
                case "2":
                    imageViewList.get(0).setVisibility(View.VISIBLE);
                    if (!pageLoadedFirstTime) {
                        filterList.add("2");
                        imageViewList.get(0).setImageResource(R.drawable.icon_bike_green);
                    }
                    break;
                case "3":
                    imageViewList.get(1).setVisibility(View.VISIBLE);
                    if (!pageLoadedFirstTime) {
                        filterList.add("3");
                        imageViewList.get(1).setImageResource(R.drawable.icon_auto_green);
                    }
                    break;
                case "4":
                    imageViewList.get(2).setVisibility(View.VISIBLE);
                    if (!pageLoadedFirstTime) {
                        filterList.add("4");
                        imageViewList.get(2).setImageResource(R.drawable.icon_car_green);
                    }
                    break;
                case "5":
                    imageViewList.get(3).setVisibility(View.VISIBLE);
                    if (!pageLoadedFirstTime) {
                        filterList.add("5");
                        imageViewList.get(3).setImageResource(R.drawable.ic_utilization);
                    }
                    break;
            }
        }

        // Multi-select starts on after the first parse, so the next filter tap removes or adds one
        // type instead of picking a single type.
        if (!pageLoadedFirstTime) {
            multiSelect = true;
            pageLoadedFirstTime = true;
        }

        for (DayWiseData data : reportListData.getDayWiseDataList()) {
            // Slices and total both use each day's full float value, so the total matches the
            // sum of the slices.
            pieChartDataList.add(new PieEntry(data.getCollection().floatValue(), convertDateFormat1(data.getDate())));
            total = total + data.getCollection().floatValue();
            dayNameList.add(data.getDay());
        }

        // fromDate and toDate are taken from the first and last day-wise records, so the caption
        // follows the server's record order.
        if (pieChartDataList.size() > 0) {
            fromDate = reportListData.getDayWiseDataList().get(0).getDate();
            toDate = reportListData.getDayWiseDataList().get(reportListData.getDayWiseDataList().size() - 1).getDate();
            setPieChartData();
            imageViewList.get(5).setVisibility(View.VISIBLE);
            textViewList.get(3).setVisibility(View.VISIBLE);
            textViewList.get(4).setVisibility(View.VISIBLE);
            animateTextView();
        } else {
            showNoDataText();
        }


        // Seven groups of four lists, one per weekday, collect values slot by slot in record
        // order. Each record adds exactly one entry to each of its day's four lists, which keeps
        // them the same length.
        List<Float> mondayCollection = new ArrayList<>();
        List<Float> tuesdayCollection = new ArrayList<>();
        List<Float> wednesdayCollection = new ArrayList<>();
        List<Float> thursdayCollection = new ArrayList<>();
        List<Float> fridayCollection = new ArrayList<>();
        List<Float> saturdayCollection = new ArrayList<>();
        List<Float> sundayCollection = new ArrayList<>();

        List<Float> mondayPreCollection = new ArrayList<>();
        List<Float> tuesdayPreCollection = new ArrayList<>();
        List<Float> wednesdayPreCollection = new ArrayList<>();
        List<Float> thursdayPreCollection = new ArrayList<>();
        List<Float> fridayPreCollection = new ArrayList<>();
        List<Float> saturdayPreCollection = new ArrayList<>();
        List<Float> sundayPreCollection = new ArrayList<>();

        List<Float> mondayThreshold = new ArrayList<>();
        List<Float> tuesdayThreshold = new ArrayList<>();
        List<Float> wednesdayThreshold = new ArrayList<>();
        List<Float> thursdayThreshold = new ArrayList<>();
        List<Float> fridayThreshold = new ArrayList<>();
        List<Float> saturdayThreshold = new ArrayList<>();
        List<Float> sundayThreshold = new ArrayList<>();

        List<String> mondayTime = new ArrayList<>();
        List<String> tuesdayTime = new ArrayList<>();
        List<String> wednesdayTime = new ArrayList<>();
        List<String> thursdayTime = new ArrayList<>();
        List<String> fridayTime = new ArrayList<>();
        List<String> saturdayTime = new ArrayList<>();
        List<String> sundayTime = new ArrayList<>();

        // With no time-slot records, the bar chart shows the no-data message, and the old day
        // lists and bar data stay as they were.
        if (reportListData.getTimeSlotWiseDataList().size() > 0) {
            for (TimeSlotWiseData data : reportListData.getTimeSlotWiseDataList()) {
                // Days are matched by full English names; a record with any other day text is
                // skipped.
                switch (data.getDay()) {
                    case "Monday":
                        // A missing collection, previous collection or threshold counts as 0, so
                        // every slot still gets a bar in each set.
                        if (data.getCollection() != null)
                            mondayCollection.add(data.getCollection().floatValue());
                        else
                            mondayCollection.add(0f);

                        if (data.getPreCollection() != null)
                            mondayPreCollection.add(data.getPreCollection().floatValue());
                        else
                            mondayPreCollection.add(0f);

                        if (data.getThreshold() != null)
                            mondayThreshold.add(data.getThreshold().floatValue());
                        else
                            mondayThreshold.add(0f);

                        // Also fixes timeSlotDifference from the first slot parsed, if it is
                        // empty.
                        mondayTime.add(create12HrsTimeSlot(data.getTime()));

                        break;
                    case "Tuesday":
                        if (data.getCollection() != null)
                            tuesdayCollection.add(data.getCollection().floatValue());
                        else
                            tuesdayCollection.add(0f);

                        if (data.getPreCollection() != null)
                            tuesdayPreCollection.add(data.getPreCollection().floatValue());
                        else
                            tuesdayPreCollection.add(0f);

                        if (data.getThreshold() != null)
                            tuesdayThreshold.add(data.getThreshold().floatValue());
                        else
                            tuesdayThreshold.add(0f);

                        tuesdayTime.add(create12HrsTimeSlot(data.getTime()));

                        break;
                    case "Wednesday":
                        if (data.getCollection() != null)
                            wednesdayCollection.add(data.getCollection().floatValue());
                        else
                            wednesdayCollection.add(0f);

                        if (data.getPreCollection() != null)
                            wednesdayPreCollection.add(data.getPreCollection().floatValue());
                        else
                            wednesdayPreCollection.add(0f);

                        if (data.getThreshold() != null)
                            wednesdayThreshold.add(data.getThreshold().floatValue());
                        else
                            wednesdayThreshold.add(0f);

                        wednesdayTime.add(create12HrsTimeSlot(data.getTime()));

                        break;
                    case "Thursday":
                        if (data.getCollection() != null)
                            thursdayCollection.add(data.getCollection().floatValue());
                        else
                            thursdayCollection.add(0f);

                        if (data.getPreCollection() != null)
                            thursdayPreCollection.add(data.getPreCollection().floatValue());
                        else
                            thursdayPreCollection.add(0f);

                        if (data.getThreshold() != null)
                            thursdayThreshold.add(data.getThreshold().floatValue());
                        else
                            thursdayThreshold.add(0f);

                        thursdayTime.add(create12HrsTimeSlot(data.getTime()));

                        break;
                    case "Friday":
                        if (data.getCollection() != null)
                            fridayCollection.add(data.getCollection().floatValue());
                        else
                            fridayCollection.add(0f);

                        if (data.getPreCollection() != null)
                            fridayPreCollection.add(data.getPreCollection().floatValue());
                        else
                            fridayPreCollection.add(0f);

                        if (data.getThreshold() != null)
                            fridayThreshold.add(data.getThreshold().floatValue());
                        else
                            fridayThreshold.add(0f);

                        fridayTime.add(create12HrsTimeSlot(data.getTime()));

                        break;
                    case "Saturday":
                        if (data.getCollection() != null)
                            saturdayCollection.add(data.getCollection().floatValue());
                        else
                            saturdayCollection.add(0f);

                        if (data.getPreCollection() != null)
                            saturdayPreCollection.add(data.getPreCollection().floatValue());
                        else
                            saturdayPreCollection.add(0f);

                        if (data.getThreshold() != null)
                            saturdayThreshold.add(data.getThreshold().floatValue());
                        else
                            saturdayThreshold.add(0f);

                        saturdayTime.add(create12HrsTimeSlot(data.getTime()));

                        break;
                    case "Sunday":
                        if (data.getCollection() != null)
                            sundayCollection.add(data.getCollection().floatValue());
                        else
                            sundayCollection.add(0f);

                        if (data.getPreCollection() != null)
                            sundayPreCollection.add(data.getPreCollection().floatValue());
                        else
                            sundayPreCollection.add(0f);

                        if (data.getThreshold() != null)
                            sundayThreshold.add(data.getThreshold().floatValue());
                        else
                            sundayThreshold.add(0f);

                        sundayTime.add(create12HrsTimeSlot(data.getTime()));

                        break;
                }
            }

            // The shared lists are cleared only here, after the new per-day lists are complete.
            currentCollectionList.clear();
            previousCollectionList.clear();
            thresholdCollectionList.clear();
            timeSlotList.clear();

            // Cleared so onValueSelected does not redraw from half-built lists; setBarChartData
            // sets it true again.
            isBarChartDataSet = false;
            // The order starts at the first slot record's day and steps backwards one weekday at a
            // time. For example, a first record on "Wednesday" gives Wednesday, Tuesday, Monday,
            // Sunday, Saturday, Friday, Thursday. Position i must be the day of pie slice i, since
            // both are read with pointID. If the first day is not one of the seven names, the
            // lists stay empty.
            switch (reportListData.getTimeSlotWiseDataList().get(0).getDay()) {
                case "Monday":
                    currentCollectionList.add(mondayCollection);
                    currentCollectionList.add(sundayCollection);
                    currentCollectionList.add(saturdayCollection);
                    currentCollectionList.add(fridayCollection);
                    currentCollectionList.add(thursdayCollection);
                    currentCollectionList.add(wednesdayCollection);
                    currentCollectionList.add(tuesdayCollection);

                    previousCollectionList.add(mondayPreCollection);
                    previousCollectionList.add(sundayPreCollection);
                    previousCollectionList.add(saturdayPreCollection);
                    previousCollectionList.add(fridayPreCollection);
                    previousCollectionList.add(thursdayPreCollection);
                    previousCollectionList.add(wednesdayPreCollection);
                    previousCollectionList.add(tuesdayPreCollection);

                    thresholdCollectionList.add(mondayThreshold);
                    thresholdCollectionList.add(sundayThreshold);
                    thresholdCollectionList.add(saturdayThreshold);
                    thresholdCollectionList.add(fridayThreshold);
                    thresholdCollectionList.add(thursdayThreshold);
                    thresholdCollectionList.add(wednesdayThreshold);
                    thresholdCollectionList.add(tuesdayThreshold);

                    timeSlotList.add(mondayTime);
                    timeSlotList.add(sundayTime);
                    timeSlotList.add(saturdayTime);
                    timeSlotList.add(fridayTime);
                    timeSlotList.add(thursdayTime);
                    timeSlotList.add(wednesdayTime);
                    timeSlotList.add(tuesdayTime);
                    break;
                case "Tuesday":
                    currentCollectionList.add(tuesdayCollection);
                    currentCollectionList.add(mondayCollection);
                    currentCollectionList.add(sundayCollection);
                    currentCollectionList.add(saturdayCollection);
                    currentCollectionList.add(fridayCollection);
                    currentCollectionList.add(thursdayCollection);
                    currentCollectionList.add(wednesdayCollection);

                    previousCollectionList.add(tuesdayPreCollection);
                    previousCollectionList.add(mondayPreCollection);
                    previousCollectionList.add(sundayPreCollection);
                    previousCollectionList.add(saturdayPreCollection);
                    previousCollectionList.add(fridayPreCollection);
                    previousCollectionList.add(thursdayPreCollection);
                    previousCollectionList.add(wednesdayPreCollection);

                    thresholdCollectionList.add(tuesdayThreshold);
                    thresholdCollectionList.add(mondayThreshold);
                    thresholdCollectionList.add(sundayThreshold);
                    thresholdCollectionList.add(saturdayThreshold);
                    thresholdCollectionList.add(fridayThreshold);
                    thresholdCollectionList.add(thursdayThreshold);
                    thresholdCollectionList.add(wednesdayThreshold);

                    timeSlotList.add(tuesdayTime);
                    timeSlotList.add(mondayTime);
                    timeSlotList.add(sundayTime);
                    timeSlotList.add(saturdayTime);
                    timeSlotList.add(fridayTime);
                    timeSlotList.add(thursdayTime);
                    timeSlotList.add(wednesdayTime);
                    break;
                case "Wednesday":
                    currentCollectionList.add(wednesdayCollection);
                    currentCollectionList.add(tuesdayCollection);
                    currentCollectionList.add(mondayCollection);
                    currentCollectionList.add(sundayCollection);
                    currentCollectionList.add(saturdayCollection);
                    currentCollectionList.add(fridayCollection);
                    currentCollectionList.add(thursdayCollection);

                    previousCollectionList.add(wednesdayPreCollection);
                    previousCollectionList.add(tuesdayPreCollection);
                    previousCollectionList.add(mondayPreCollection);
                    previousCollectionList.add(sundayPreCollection);
                    previousCollectionList.add(saturdayPreCollection);
                    previousCollectionList.add(fridayPreCollection);
                    previousCollectionList.add(thursdayPreCollection);

                    thresholdCollectionList.add(wednesdayThreshold);
                    thresholdCollectionList.add(tuesdayThreshold);
                    thresholdCollectionList.add(mondayThreshold);
                    thresholdCollectionList.add(sundayThreshold);
                    thresholdCollectionList.add(saturdayThreshold);
                    thresholdCollectionList.add(fridayThreshold);
                    thresholdCollectionList.add(thursdayThreshold);

                    timeSlotList.add(wednesdayTime);
                    timeSlotList.add(tuesdayTime);
                    timeSlotList.add(mondayTime);
                    timeSlotList.add(sundayTime);
                    timeSlotList.add(saturdayTime);
                    timeSlotList.add(fridayTime);
                    timeSlotList.add(thursdayTime);
                    break;
                case "Thursday":
                    currentCollectionList.add(thursdayCollection);
                    currentCollectionList.add(wednesdayCollection);
                    currentCollectionList.add(tuesdayCollection);
                    currentCollectionList.add(mondayCollection);
                    currentCollectionList.add(sundayCollection);
                    currentCollectionList.add(saturdayCollection);
                    currentCollectionList.add(fridayCollection);

                    previousCollectionList.add(thursdayPreCollection);
                    previousCollectionList.add(wednesdayPreCollection);
                    previousCollectionList.add(tuesdayPreCollection);
                    previousCollectionList.add(mondayPreCollection);
                    previousCollectionList.add(sundayPreCollection);
                    previousCollectionList.add(saturdayPreCollection);
                    previousCollectionList.add(fridayPreCollection);

                    thresholdCollectionList.add(thursdayThreshold);
                    thresholdCollectionList.add(wednesdayThreshold);
                    thresholdCollectionList.add(tuesdayThreshold);
                    thresholdCollectionList.add(mondayThreshold);
                    thresholdCollectionList.add(sundayThreshold);
                    thresholdCollectionList.add(saturdayThreshold);
                    thresholdCollectionList.add(fridayThreshold);

                    timeSlotList.add(thursdayTime);
                    timeSlotList.add(wednesdayTime);
                    timeSlotList.add(tuesdayTime);
                    timeSlotList.add(mondayTime);
                    timeSlotList.add(sundayTime);
                    timeSlotList.add(saturdayTime);
                    timeSlotList.add(fridayTime);
                    break;
                case "Friday":
                    currentCollectionList.add(fridayCollection);
                    currentCollectionList.add(thursdayCollection);
                    currentCollectionList.add(wednesdayCollection);
                    currentCollectionList.add(tuesdayCollection);
                    currentCollectionList.add(mondayCollection);
                    currentCollectionList.add(sundayCollection);
                    currentCollectionList.add(saturdayCollection);

                    previousCollectionList.add(fridayPreCollection);
                    previousCollectionList.add(thursdayPreCollection);
                    previousCollectionList.add(wednesdayPreCollection);
                    previousCollectionList.add(tuesdayPreCollection);
                    previousCollectionList.add(mondayPreCollection);
                    previousCollectionList.add(sundayPreCollection);
                    previousCollectionList.add(saturdayPreCollection);

                    thresholdCollectionList.add(fridayThreshold);
                    thresholdCollectionList.add(thursdayThreshold);
                    thresholdCollectionList.add(wednesdayThreshold);
                    thresholdCollectionList.add(tuesdayThreshold);
                    thresholdCollectionList.add(mondayThreshold);
                    thresholdCollectionList.add(sundayThreshold);
                    thresholdCollectionList.add(saturdayThreshold);

                    timeSlotList.add(fridayTime);
                    timeSlotList.add(thursdayTime);
                    timeSlotList.add(wednesdayTime);
                    timeSlotList.add(tuesdayTime);
                    timeSlotList.add(mondayTime);
                    timeSlotList.add(sundayTime);
                    timeSlotList.add(saturdayTime);
                    break;
                case "Saturday":
                    currentCollectionList.add(saturdayCollection);
                    currentCollectionList.add(fridayCollection);
                    currentCollectionList.add(thursdayCollection);
                    currentCollectionList.add(wednesdayCollection);
                    currentCollectionList.add(tuesdayCollection);
                    currentCollectionList.add(mondayCollection);
                    currentCollectionList.add(sundayCollection);
                    previousCollectionList.add(saturdayPreCollection);
                    previousCollectionList.add(fridayPreCollection);
                    previousCollectionList.add(thursdayPreCollection);
                    previousCollectionList.add(wednesdayPreCollection);
                    previousCollectionList.add(tuesdayPreCollection);
                    previousCollectionList.add(mondayPreCollection);
                    previousCollectionList.add(sundayPreCollection);
                    thresholdCollectionList.add(saturdayThreshold);
                    thresholdCollectionList.add(fridayThreshold);
                    thresholdCollectionList.add(thursdayThreshold);
                    thresholdCollectionList.add(wednesdayThreshold);
                    thresholdCollectionList.add(tuesdayThreshold);
                    thresholdCollectionList.add(mondayThreshold);
                    thresholdCollectionList.add(sundayThreshold);
                    timeSlotList.add(saturdayTime);
                    timeSlotList.add(fridayTime);
                    timeSlotList.add(thursdayTime);
                    timeSlotList.add(wednesdayTime);
                    timeSlotList.add(tuesdayTime);
                    timeSlotList.add(mondayTime);
                    timeSlotList.add(sundayTime);
                    break;
                case "Sunday":
                    currentCollectionList.add(sundayCollection);
                    currentCollectionList.add(saturdayCollection);
                    currentCollectionList.add(fridayCollection);
                    currentCollectionList.add(thursdayCollection);
                    currentCollectionList.add(wednesdayCollection);
                    currentCollectionList.add(tuesdayCollection);
                    currentCollectionList.add(mondayCollection);

                    previousCollectionList.add(sundayPreCollection);
                    previousCollectionList.add(saturdayPreCollection);
                    previousCollectionList.add(fridayPreCollection);
                    previousCollectionList.add(thursdayPreCollection);
                    previousCollectionList.add(wednesdayPreCollection);
                    previousCollectionList.add(tuesdayPreCollection);
                    previousCollectionList.add(mondayPreCollection);

                    thresholdCollectionList.add(sundayThreshold);
                    thresholdCollectionList.add(saturdayThreshold);
                    thresholdCollectionList.add(fridayThreshold);
                    thresholdCollectionList.add(thursdayThreshold);
                    thresholdCollectionList.add(wednesdayThreshold);
                    thresholdCollectionList.add(tuesdayThreshold);
                    thresholdCollectionList.add(mondayThreshold);

                    timeSlotList.add(sundayTime);
                    timeSlotList.add(saturdayTime);
                    timeSlotList.add(fridayTime);
                    timeSlotList.add(thursdayTime);
                    timeSlotList.add(wednesdayTime);
                    timeSlotList.add(tuesdayTime);
                    timeSlotList.add(mondayTime);
                    break;
            }
            // Styles the bar chart and draws the day at pointID, which a refresh or filter tap has
            // set to 0.
            initBarChart();
        } else {
            showNoDataTextForBarChart();
        }
    }

    /**
     * Maps a full English weekday name to its three-letter form and returns "" for any other text.
     */
    private String getShortDayName(String day) {
        String shortDay = "";

        switch (day) {
            case "Monday":
                shortDay = "Mon";
                break;
            case "Tuesday":
                shortDay = "Tue";
                break;
            case "Wednesday":
                shortDay = "Wed";
                break;
            case "Thursday":
                shortDay = "Thu";
                break;
            case "Friday":
                shortDay = "Fri";
                break;
            case "Saturday":
                shortDay = "Sat";
                break;
            case "Sunday":
                shortDay = "Sun";
                break;
        }
        return shortDay;
    }

    /**
     * Splits a slot such as "06:00 to 12:00" on "to" into "06:00" and "12:00". While
     * timeSlotDifference is empty, it is set to the end hour minus the start hour, here 12 - 6 =
     * 6. Each half goes through GlobalMethods.convertTimeFormat, and the two results are joined
     * with " to ". Input without "to" leaves no second part to read.
     */
    private String create12HrsTimeSlot(String timeSlot) {
        String[] time = timeSlot.split("to");

        if (timeSlotDifference.isEmpty()) {
            int calculateTimeDifference = Integer.parseInt(time[1].trim().split(":")[0]) - Integer.parseInt(time[0].trim()
                    .split(":")[0]);
            timeSlotDifference = String.valueOf(calculateTimeDifference);
        }

        String toFormat = time[1].trim();

        String convertedPreviousTime = GlobalMethods.convertTimeFormat(time[0].trim());
        String convertedCurrentTime = GlobalMethods.convertTimeFormat(toFormat);

        return convertedPreviousTime + " to " + convertedCurrentTime;

    }

    /**
     * The action bar's up arrow closes this screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles taps on the four filter icons, the export icon and the two links. Each filter tap
     * moves pointID back to the first day, because the new report may have different days.
     */
    @OnClick({R.id.iv2Wheeler, R.id.iv3Wheeler, R.id.iv4Wheeler, R.id.ivDailyPass, R.id.tvCurrCollection, R.id.tvAlerts
    , R.id.ivExport})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv2Wheeler:
                pointID = 0;
                // In multi-select, tapping a selected type among several deselects it and reloads.
                // Tapping the only selected type reloads with just that type and leaves
                // multi-select. Tapping an unselected type adds it and reloads.
                if (multiSelect) {
                    if (filterList.contains("2")) {
                        if (filterList.size() > 1) {
                            filterList.remove("2");
                            imageViewList.get(0).setImageResource(R.drawable.icon_bike_grey);
                            callAPI();
                        } else {
                            callAPI();
                            multiSelect = false;
                        }
                    } else {
                        filterList.add("2");
                        imageViewList.get(0).setImageResource(R.drawable.icon_bike_green);
                        callAPI();
                    }
                } else {
                    // In single mode, the tap greys all visible icons, greens this one and
                    // requests only this type.
                    resetIcons();
                    imageViewList.get(0).setImageResource(R.drawable.icon_bike_green);
                    isDealWise = false;
                    vehicleType = "2";
                    getReportData();
                }
                break;
            case R.id.iv3Wheeler:
                pointID = 0;
                if (multiSelect) {
                    if (filterList.contains("3")) {
                        if (filterList.size() > 1) {
                            filterList.remove("3");
                            imageViewList.get(1).setImageResource(R.drawable.icon_auto_grey);
                            callAPI();
                        } else {
                            callAPI();
                            multiSelect = false;
                        }
                    } else {
                        filterList.add("3");
                        imageViewList.get(1).setImageResource(R.drawable.icon_auto_green);
                        callAPI();
                    }
                } else {
                    resetIcons();
                    imageViewList.get(1).setImageResource(R.drawable.icon_auto_green);
                    isDealWise = false;
                    vehicleType = "3";
                    getReportData();
                }
                break;
            case R.id.iv4Wheeler:
                pointID = 0;
                if (multiSelect) {
                    if (filterList.contains("4")) {
                        if (filterList.size() > 1) {
                            filterList.remove("4");
                            imageViewList.get(2).setImageResource(R.drawable.icon_car_grey);
                            callAPI();
                        } else {
                            callAPI();
                            multiSelect = false;
                        }
                    } else {
                        filterList.add("4");
                        imageViewList.get(2).setImageResource(R.drawable.icon_car_green);
                        callAPI();
                    }
                } else {
                    resetIcons();
                    imageViewList.get(2).setImageResource(R.drawable.icon_car_green);
                    isDealWise = false;
                    vehicleType = "4";
                    getReportData();
                }
                break;
            case R.id.ivDailyPass:
                pointID = 0;
                if (multiSelect) {
                    if (filterList.contains("5")) {
                        if (filterList.size() > 1) {
                            filterList.remove("5");
                            imageViewList.get(3).setImageResource(R.drawable.ic_utilization_grey);
                            callAPI();
                        } else {
                            callAPI();
                            multiSelect = false;
                        }
                    } else {
                        filterList.add("5");
                        imageViewList.get(3).setImageResource(R.drawable.ic_utilization);
                        callAPI();
                    }
                } else {
                    resetIcons();
                    imageViewList.get(3).setImageResource(R.drawable.ic_utilization);
                    isDealWise = false;
                    vehicleType = "5";
                    getReportData();
                }
                break;
            // Opens the dialog whose callback, onPasswordChanged, starts the screenshot export.
            case R.id.ivExport:
                openEmailDialog();
                break;
            case R.id.tvCurrCollection:
                Intent currCol = new Intent(this, CurrentCollectionActivity.class);
                startActivity(currCol);
                break;
            case R.id.tvAlerts:
                Intent a = new Intent(this, NotificationActivity.class);
                startActivity(a);
                break;
        }
    }

    /**
     * The window attributes are copied after show(), and the copy is widened to full width with
     * wrapped height before being set back.
     */
    private void openEmailDialog() {
        EnterEmailDialog dialog = new EnterEmailDialog(this, this);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        dialog.show();

        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);
    }

    /**
     * Called by EnterEmailDialog with the entered value, which is passed on to the export request.
     */
    @Override
    public void onPasswordChanged(String pwd) {
        takeScreenshot(pwd);
    }

    /**
     * Joins filterList into vehicleType, so ["2", "4"] becomes "2,4", then requests the filtered
     * report with isDealWise false. An empty filterList sends "".
     */
    private void callAPI() {
        vehicleType = "";
        for (int i = 0; i < filterList.size(); i++) {
            if (i == 0)
                vehicleType = filterList.get(i);
            else
                vehicleType = vehicleType + "," + filterList.get(i);
        }

        Log.e("URDA", "vehicleType: " + vehicleType);

        // The codes are single characters, so a length of 1 means one type is selected and single
        // mode resumes.
        if (vehicleType.length() == 1)
            multiSelect = false;

        isDealWise = false;
        getReportData();
    }

    /**
     * Only visible icons are greyed; hidden ones keep their current image.
     */
    private void resetIcons() {
        if (imageViewList.get(0).getVisibility() == View.VISIBLE)
            imageViewList.get(0).setImageResource(R.drawable.icon_bike_grey);
        if (imageViewList.get(1).getVisibility() == View.VISIBLE)
            imageViewList.get(1).setImageResource(R.drawable.icon_auto_grey);
        if (imageViewList.get(2).getVisibility() == View.VISIBLE)
            imageViewList.get(2).setImageResource(R.drawable.icon_car_grey);
        if (imageViewList.get(3).getVisibility() == View.VISIBLE)
            imageViewList.get(3).setImageResource(R.drawable.ic_utilization_grey);
    }

    /**
     * Clears the selection first. If multi-select was off, it turns on with only the pressed type
     * selected. If it was already on, the selection is just left empty and greyed. No request is
     * sent either way.
     */
    @OnLongClick({R.id.iv2Wheeler, R.id.iv3Wheeler, R.id.iv4Wheeler, R.id.ivDailyPass})
    public void OnLongClick(View v) {
        resetIcons();
        filterList.clear();
        switch (v.getId()) {
            case R.id.iv2Wheeler:
                if (!multiSelect) {
                    multiSelect = true;
                    filterList.add("2");
                    imageViewList.get(0).setImageResource(R.drawable.icon_bike_green);
                }
                break;
            case R.id.iv3Wheeler:
                if (!multiSelect) {
                    multiSelect = true;
                    filterList.add("3");
                    imageViewList.get(1).setImageResource(R.drawable.icon_auto_green);
                }
                break;
            case R.id.iv4Wheeler:
                if (!multiSelect) {
                    multiSelect = true;
                    filterList.add("4");
                    imageViewList.get(2).setImageResource(R.drawable.icon_car_green);
                }
                break;
            case R.id.ivDailyPass:
                if (!multiSelect) {
                    multiSelect = true;
                    filterList.add("5");
                    imageViewList.get(3).setImageResource(R.drawable.ic_utilization);
                }
                break;
        }
    }

    /**
     * Cancelling the pending report call makes its onFailure return at the isCanceled check, so no
     * view is touched after unbinding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reportCall != null) {
            reportCall.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Captures the window's root view through its drawing cache and writes it as a JPEG at quality
     * 85. The file goes to the external storage root, named with the current millisecond time.
     * Only a completed write leads to exportDashboardData. If compressing or flushing throws, the
     * partial file is deleted and the error reaches the outer catch, where it is only printed.
     */
    private void takeScreenshot(String pwd) {
        long imgTime = System.currentTimeMillis();
        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/BPN_" + imgTime + ".jpg";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The bitmap is copied from the drawing cache before the cache is turned off again.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                int quality = 85;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } catch (Throwable e) {
                imageFile.delete();
                throw e;
            } finally {
                // The stream is closed on success and failure alike.
                outputStream.close();
            }
            exportDashboardData(imageFile, pwd);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }

    /**
     * Opens the image file in any app that handles ACTION_VIEW for image types, using a file Uri.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Uploads the screenshot as a multipart part whose field name and filename are both the file's
     * name. It sends the same date, business, venue, isDealWise and vehicleType as the current
     * report, plus the value from the dialog. Success needs HTTP 200 and a non-empty body. The
     * file is deleted after the call completes, whether it succeeded or failed.
     */
    private void exportDashboardData(File file, String password) {
        GlobalMethods.showProgress(UserReportDashboardActivity.this, "Exporting Data...");
        final RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        final MultipartBody.Part body =
                MultipartBody.Part.createFormData(file.getName(), file.getName(), requestFile);

        apiService.exportDashboardData("Bearer " + userToken, body, file.getName(), currentDate,
                mStringBusinessId, venueId, isDealWise, vehicleType, password).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200 && !TextUtils.isEmpty(response.body())) {
                    GlobalMethods.showToast(UserReportDashboardActivity.this, "Data exported successfully, " +
                            "you will get an email shortly.");
                    GlobalMethods.callLogAPI(userID, true, true, "Export Dashboard Data API",
                            "API called successfully", "API called successfully");
                } else {
                    GlobalMethods.callLogAPI(userID, false, true, "Export Dashboard Data API",
                            "API failed", "API failed Error code: " + response.code());
                }
                GlobalMethods.dismissProgress();
                deleteImageFile(file);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("URDA", "Error: " + t.getMessage());
                GlobalMethods.callLogAPI(userID, false, true, "Export Dashboard Data API",
                        "API failed", "API failed: " + t.getMessage());
                GlobalMethods.dismissProgress();
                deleteImageFile(file);
            }
        });
    }

    /**
     * Deletes the file only if it exists. It then sends a media-scan broadcast for its Uri, which
     * tells the media scanner to update its entry for that path.
     */
    private void deleteImageFile(File file) {
        if (file.exists()) {
            boolean isDeleted = file.delete();
            Log.e("URDA", "File Deleted: " + isDeleted);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * Tick counter shown by CountDown. Nothing in this class resets it, so it keeps counting up.
     */
    int count = 0;

    /**
     * CountDownTimer whose ticks write the running count into the timer text view at position 2.
     */
    public class CountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick adds one to count and shows it, whatever time remains.
         */
        @Override
        public void onTick(long l) {
            count++;
            textViewList.get(2).setText(String.valueOf(count));
        }

        /**
         * Nothing happens at the end, so the last count stays on screen.
         */
        @Override
        public void onFinish() {
        }
    }
}
