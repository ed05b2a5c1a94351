/*
 * Loads form rows from the server, sorts them by sequence number and shows them in a RecyclerView
 * as a visitor, employee or pass registration form, with the calledFrom extra choosing the mode.
 * Row callbacks from the adapter open date and time pickers, the camera or speech input, and each
 * result is written back into the row list before the adapter redraws that row. On submit the rows
 * are checked in order and packed into a JsonObject. For "VMF" and "SDA" that object goes out
 * through the Retrofit ApiService; for "DF" it becomes seven positional values that the BuyPass
 * task sends as a query string. In "DF" mode with the stored Bluetooth preference on, the activity
 * also binds SerialService across its lifecycle, connects a SerialSocket to a device and writes
 * one byte to it after a pass is bought.
 */
package com.zalbebex.buypassnow.visitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.bluetooth_le.BluetoothLEActivity;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialListener;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialService;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialSocket;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's VisitorClickListener, as the ServiceConnection for SerialService and as
 * the SerialListener that the socket reports to, so row events, service binding and Bluetooth
 * events all arrive on this one instance and share its fields.
 */
public class AddVisitorActivity extends AppCompatActivity implements VisitorClickListener, ServiceConnection, SerialListener {

    @BindView(R.id.rvAddVisitor)
    RecyclerView rvAddVisitor;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.tvNoDataAvailable)
    TextView tvNoDataAvailable;

    /**
     * Null until the first load returns rows. submitData and the picker, camera and speech
     * handlers all dereference it.
     */
    private VisitorDisplayConfigAdapter visitorDisplayConfigAdapter;
    private ApiService apiService;
    SharedPreferences mSharedPreferences;
    private DatePicker datepicker;
    private Unbinder unbinder;
    /**
     * Request codes that onActivityResult uses to tell the camera result from the speech result;
     * the Bluetooth device chooser uses the literal 777.
     */
    private static final int CAMERA_REQUEST = 1888;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Sent with the permission prompt; onRequestPermissionsResult does not compare it.
     */
    private static final int MULTIPLE_PERMISSIONS_RESPONSE_CODE = 1;
    /**
     * verifyPermissions checks both of these and asks for any that are missing in one prompt.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Folder under the external storage root where saveImage writes captured photos.
     */
    private static final String IMAGE_DIRECTORY = "/BPN";
    /**
     * Server path of the last uploaded photo. It stays empty until an upload reply starts with
     * "Uploads" and is reset to empty on each new capture, so mandatory photo rows fail validation
     * until the newest photo is uploaded.
     */
    private String imageUrl = "";
    private String userId = "";
    /**
     * Mode from the launching intent: "DF" buys a pass through BuyPass and may use Bluetooth,
     * while "VMF" and "SDA" pick the Retrofit insert endpoint. Comparisons that put the literal
     * first treat a null value as no mode.
     */
    private String calledFrom = "";
    private String fieldNameForSpeech = "";
    /**
     * Rows that the camera and speech results should fill. They are saved when the request starts
     * because the result arrives later in onActivityResult without a position.
     */
    private int adapterPosForCamera = 0;
    private int adapterPosForSpeech = 0;
    private List<VisitorDisplayConfig> visitorDisplayConfigList;
    /**
     * Static, so it outlives this activity and is readable without an instance. It is cleared in
     * initViews and on refresh, and set when a VMF mobile number is reported.
     */
    public static String mobileNum = "";
    /**
     * Last time picked, as HH:mm on a 24-hour clock.
     */
    private String time24Format = "";

    /**
     * connect sets Pending before opening the socket, only onSerialConnect sets True, and
     * disconnect returns it to False. sendDataToDevice writes only when it is True.
     */
    private Connected connected = Connected.False;
    /**
     * Allows one connect per start: whichever of onServiceConnected or onResume first finds this
     * true, with the service bound, clears it and connects. onStop sets it again.
     */
    private boolean initialStart = true;
    private SerialService service;
    private SerialSocket socket;
    /**
     * Read from preferences; together with calledFrom "DF" it turns on all the Bluetooth lifecycle
     * code.
     */
    private boolean isBluetooth;
    /**
     * Address returned by the device chooser. connect uses it when no bonded device matches by
     * name.
     */
    private String deviceAddress;

    /**
     * Static deal details copied from the intent in DF mode and read by BuyPass when it builds the
     * request. They keep their last values across instances.
     */
    public static String dealId = "";
    public static String dealName = "";
    public static String dealDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. It reads preferences and
     * intent extras before the first load so that callbacks see the right userId and mode.
     */
    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSharedPreferences = getSharedPreferences("prefBPN", MODE_PRIVATE);
        apiService = ApiUtils.getApiService();
        userId = mSharedPreferences.getString("pref_user_UID", "");
        isBluetooth = mSharedPreferences.getBoolean("pref_is_bluetooth", false);
        calledFrom = getIntent().getStringExtra("calledFrom");
        visitorDisplayConfigList = new ArrayList<>();
        mobileNum = "";
        // BIND_AUTO_CREATE creates SerialService if needed; onServiceConnected then stores it and
        // makes the first connect.
        if ("DF".equals(calledFrom) && isBluetooth) {
            bindService(new Intent(this, SerialService.class), this, Context.BIND_AUTO_CREATE);
        }

        // Only DF mode overwrites the deal details; other modes leave the static values from an
        // earlier DF launch in place.
        if ("DF".equals(calledFrom)) {
            AddVisitorActivity.dealId = getIntent().getStringExtra("dealId");
            AddVisitorActivity.dealName = getIntent().getStringExtra("dealName");
            AddVisitorActivity.dealDate = getIntent().getStringExtra("dealDate");
        }

        getVisitorDisplayConfigData();

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(false);
            // The list is cleared because setDisplayConfigData appends to it, so without this a
            // refresh would show every row twice. The swipe spinner is stopped at once because the
            // load shows its own progress dialog.
            visitorDisplayConfigList.clear();
            AddVisitorActivity.mobileNum = "";
            getVisitorDisplayConfigData();
        });
    }

    /*
     * Calling get visitor display config data
     * */
    private void getVisitorDisplayConfigData() {
        // Loads the row definitions for the current user. A 200 reply with a body shows the rows,
        // while a null body, another code or a network failure shows the no-data text and hides
        // submit. Every outcome is reported through callLogAPI, and the progress dialog is
        // dismissed on every path.
        GlobalMethods.showProgress(this, "Loading...");
        apiService.getVisitorDisplayConfigData(userId).enqueue(new Callback<List<VisitorDisplayConfig>>() {
            @Override
            public void onResponse(Call<List<VisitorDisplayConfig>> call, Response<List<VisitorDisplayConfig>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        // The data state is shown first, and setDisplayConfigData switches back to
                        // the no-data state if the returned list is empty.
                        setDataStatus();
                        setDisplayConfigData(response.body());
                        GlobalMethods.callLogAPI(userId, true, true,
                                "API", "GetVisitorDisplayData API called successfully",
                                "GetVisitorDisplayData API called successfully");
                    } else {
                        setNoDataStatus();
                        GlobalMethods.callLogAPI(userId, false, true,
                                "API", "GetVisitorDisplayData API failed",
                                "GetVisitorDisplayData API failed empty response");
                    }
                } else {
                    setNoDataStatus();
                    GlobalMethods.callLogAPI(userId, false, true,
                            "API", "GetVisitorDisplayData API failed",
                            "GetVisitorDisplayData API failed error code: " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<VisitorDisplayConfig>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                t.printStackTrace();
                setNoDataStatus();
                GlobalMethods.callLogAPI(userId, false, true,
                        "API", "GetVisitorDisplayData API failed",
                        "GetVisitorDisplayData API failed " + t.getMessage());
            }
        });
    }

    private void setNoDataStatus() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.GONE);
    }

    private void setDataStatus() {
        tvNoDataAvailable.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.VISIBLE);
    }

    private void setDisplayConfigData(List<VisitorDisplayConfig> visitorDisplayConfigList) {
        // Appends to the field list, which callers clear before reloading.
        this.visitorDisplayConfigList.addAll(visitorDisplayConfigList);
        if (this.visitorDisplayConfigList != null && this.visitorDisplayConfigList.size() > 0) {
            // The title is picked before sorting, so outside DF it comes from the first row in the
            // order the server sent it, not from the lowest sequence number.
            if ("DF".equals(calledFrom)) {
                getSupportActionBar().setTitle(dealName);
            } else {
                getSupportActionBar().setTitle(this.visitorDisplayConfigList.get(0).getFormDisplayName());
            }
            setDataStatus();
            // Sorts ascending by sequence number. This order becomes the key order of the JSON
            // built by submitData, and so decides which value addData passes to each BuyPass
            // argument. getSequenceNumber must not return null, or compareTo throws.
            Collections.sort(this.visitorDisplayConfigList, (avt1, avt2) ->
                    avt1.getSequenceNumber().compareTo(avt2.getSequenceNumber()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvAddVisitor.setLayoutManager(linearLayoutManager);
            // A new adapter is built on each load over the sorted list, so position-based updates
            // elsewhere index this same order.
            visitorDisplayConfigAdapter = new VisitorDisplayConfigAdapter(this, this.visitorDisplayConfigList,
                    this);
            rvAddVisitor.setAdapter(visitorDisplayConfigAdapter);
        } else {
            setNoDataStatus();
        }
    }

    /*
     * Button Click Events handled here
     * */
    @OnClick({R.id.btnSubmit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                submitData();
                break;
        }
    }

    /**
     * Runs when submit is tapped. A failing row is marked with setShowError, its value is cleared
     * and only that row is redrawn; rows before it keep their values.
     */
    private void submitData() {
        List<VisitorDisplayConfig> visitorDisplayConfigList = visitorDisplayConfigAdapter.getListData();
        JsonObject jsonObject = new JsonObject();
        // Checks rows in order and stops at the first mandatory row that is empty (or a photo not
        // yet uploaded), an invalid
        // email, or a mobile number shorter than 10 characters. The request is sent only when the
        // last index is reached, so any break means nothing is sent. An empty list sends nothing.
        for (int i = 0; i < visitorDisplayConfigList.size(); i++) {
            VisitorDisplayConfig visitorDisplayConfig = visitorDisplayConfigList.get(i);
            Log.e("AddVisitor", visitorDisplayConfig.getFieldName() + " Selected Values: "
                    + visitorDisplayConfig.getEnteredSelectedValue());

            // For rows shown as ImageView the entered value holds the local file path, so the
            // extra imageUrl check keeps a mandatory photo row failing until its upload has
            // returned a server path.
            if (visitorDisplayConfig.getMandatory() &&
                    (TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())
                            || ("ImageView".equalsIgnoreCase(visitorDisplayConfig.getDisplayText())
                            && TextUtils.isEmpty(imageUrl)))) {
                visitorDisplayConfigAdapter.getListData().get(i).setShowError(true);
                visitorDisplayConfigAdapter.getListData().get(i).setEnteredSelectedValue("");
                visitorDisplayConfigAdapter.notifyItemChanged(i);
                // Only a photo row gets a toast; other failing rows rely on the row's own error
                // display.
                if ("ImagePath".equals(visitorDisplayConfig.getFieldName())) {
                    GlobalMethods.showToast(this, "Take a photo");
                }
                break;
            } else if (visitorDisplayConfig.getMandatory() &&
                    "Email".equalsIgnoreCase(visitorDisplayConfig.getFieldName()) &&
                    !GlobalMethods.validEmail(visitorDisplayConfig.getEnteredSelectedValue())) {
                // Reached only for a mandatory Email row that is non-empty but fails validEmail;
                // optional email rows are never checked.
                visitorDisplayConfigAdapter.getListData().get(i).setShowError(true);
                visitorDisplayConfigAdapter.getListData().get(i).setEnteredSelectedValue("");
                visitorDisplayConfigAdapter.notifyItemChanged(i);
                break;
            } else if (visitorDisplayConfig.getMandatory() &&
                    "MobileNo".equalsIgnoreCase(visitorDisplayConfig.getFieldName()) &&
                    visitorDisplayConfig.getEnteredSelectedValue().length() < 10) {
                // A mandatory MobileNo of 9 characters fails here, while 10 or more passes. Only
                // the length is checked, not whether the characters are digits.
                visitorDisplayConfigAdapter.getListData().get(i).setShowError(true);
                visitorDisplayConfigAdapter.getListData().get(i).setEnteredSelectedValue("");
                visitorDisplayConfigAdapter.notifyItemChanged(i);
                break;
            } else {
                // Photo rows send the uploaded server path instead of the local path held in the
                // row. Other rows send their entered value, which may be null for an optional row
                // left empty; Gson's addProperty stores that as JSON null.
                if ("ImageView".equalsIgnoreCase(visitorDisplayConfig.getDisplayText())) {
                    jsonObject.addProperty(visitorDisplayConfig.getFieldName(), imageUrl);
                } else {
                    jsonObject.addProperty(visitorDisplayConfig.getFieldName(),
                            visitorDisplayConfig.getEnteredSelectedValue());
                }

                // The send happens inside the last iteration, so it is reached only when no
                // earlier row broke the loop.
                if (i == visitorDisplayConfigList.size() - 1) {
                    if ("DF".equals(calledFrom)) {
                        addData(jsonObject);
                    } else {
                        addVisitorData(jsonObject);
                    }
                }
            }
        }
    }

    /**
     * Turns the packed row values into the seven positional arguments of BuyPass and starts the
     * task.
     */
    private void addData(JsonObject jsonObject) {
        // Gson's JsonObject keeps keys in insertion order, so entry 0 is the first row after
        // sorting. Which value becomes mobile, name, date, time, comment, gotra and nakshatra
        // therefore depends entirely on the server's sequence numbers.
        Set<Map.Entry<String, JsonElement>> entry = jsonObject.entrySet();
        List<String> strings = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, JsonElement> et : entry) {
            Log.e("AVA", "KEY: " + et.getKey() + i + " Value: " + et.getValue());
            // String.valueOf on a JsonElement gives its JSON text, so string values keep their
            // surrounding quotes; BuyPass strips them. A row left empty is sent as "".
            strings.add(et.getValue().isJsonNull() ? "" : String.valueOf(et.getValue()));
            i++;
        }

        // Needs at least seven entries; with fewer, strings.get throws IndexOutOfBoundsException,
        // and entries beyond the seventh are dropped. Two rows with the same field name share one
        // key, which also shortens the list. The null arguments to execute are ignored by
        // doInBackground.
        new AddVisitorActivity.BuyPass(
                strings.get(0), strings.get(1), strings.get(2), strings.get(3),
                strings.get(4), strings.get(5), strings.get(6)
        ).execute((Void) null, (Void) null, (Void) null);
    }

    /**
     * Sends the packed rows for VMF or SDA, with the endpoint name chosen from calledFrom. A 200
     * reply with a body shows a toast for the mode and closes the screen. Any other reply only
     * dismisses the progress dialog and leaves the form filled for another try.
     */
    private void addVisitorData(JsonObject jsonObject) {
        GlobalMethods.showProgress(this, "Adding...");
        String apiName = "";
        if (calledFrom.equals("VMF")) {
            apiName = "InsertVisitorMemberDetails";
        } else if (calledFrom.equals("SDA")) {
            apiName = "InsertEmployeeRegistrationDetails";
        }

        apiService.addVisitor(apiName, userId, jsonObject).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        if (calledFrom.equals("VMF")) {
                            GlobalMethods.showToast(AddVisitorActivity.this,
                                    "Visitor registered successfully");
                        } else if (calledFrom.equals("SDA")) {
                            GlobalMethods.showToast(AddVisitorActivity.this,
                                    "Employee registered successfully");
                        }
                        GlobalMethods.callLogAPI(userId, true, true,
                                "Registration", "Add Visitor API called successfully",
                                "Add Visitor API called successfully");
                        finish();
                    } else {
                        GlobalMethods.callLogAPI(userId, false, true,
                                "Registration", "Add Visitor API failed",
                                "Add Visitor API failed null response");
                    }
                    Log.e("AVA", "Add Visitor Response Code: " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true,
                        "Registration", "Add Visitor API failed",
                        "Add Visitor API failed " + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /*
     * Callback method from VisitorDisplayConfigAdapter
     * param fieldName which is clicked
     * param adapterPos position of adapter
     * */
    @Override
    public void OnClick(String fieldName, int adapterPos) {
        // Field names that the adapter reports for a tapped row; any other name does nothing.
        switch (fieldName) {
            case "ValidityDate":
                openDatePickerDialog(adapterPos);
                break;
            case "ValidityTime":
                openTimePickerDialog(adapterPos);
                break;
            case "ImagePath":
                // Saved before the permission check. When permissions are missing, the camera
                // opens later from onRequestPermissionsResult, and the photo must still land in
                // this row.
                adapterPosForCamera = adapterPos;
                if (verifyPermissions(AddVisitorActivity.this)) {
                    openCamera();
                }
                break;
        }
    }

    /*
     * Callback method from VisitorDisplayConfigAdapter
     * param s the entered mobile number
     * */
    @Override
    public void sendMobileNo(String s) {
        // Only the visitor form looks up an existing visitor by mobile number; in other modes the
        // number is neither stored nor queried.
        if ("VMF".equals(calledFrom)) {
            AddVisitorActivity.mobileNum = s;
            getVisitorDataByMobNo(s);
        }
    }

    /*
     * Callback method from VisitorDisplayConfigAdapter
     * param fieldName which is clicked and adapterPos of adapter
     * load promptSpeechInput()
     * */
    @Override
    public void callSpeechRecognizerActivity(String fieldName, int adapterPos) {
        // Saved for onActivityResult, which uses the field name to decide how to clean the spoken
        // text and the position to decide which row to update.
        fieldNameForSpeech = fieldName;
        adapterPosForSpeech = adapterPos;
        promptSpeechInput();
    }

    /*
     * Opening date picker method for selection of date
     * and adapter position also passed as param
     * */
    private void openDatePickerDialog(final int position) {
        // Today is both the dialog's starting date and, through setMinDate below, the earliest
        // date that can be picked.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int pYear, int pMonth, int pDay) {
                String dayStr = String.valueOf(pDay);
                // DatePicker months are zero-based, so one is added. Single digits are
                // zero-padded: month index 2 and day 7 give "03" and "07", stored as year/03/07.
                String monthStr = String.valueOf(pMonth + 1);
                if (dayStr.length() == 1) {
                    dayStr = "0" + dayStr;
                }
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                String dateChosen = pYear + "/" + monthStr + "/" + dayStr;
                visitorDisplayConfigList.get(position).setEnteredSelectedValue(dateChosen);
                visitorDisplayConfigAdapter.notifyItemChanged(position);
                // Keeps the chosen date in a detached DatePicker so that the next opening of this
                // dialog starts on it and the time picker can move its check to that day.
                datepicker = new DatePicker(AddVisitorActivity.this);
                datepicker.init(pYear, pMonth, pDay, null);
            }
        }, mYear, mMonth, mDay);
        // Moves the dialog from today to the last chosen date when there is one.
        if (datepicker != null) {
            datePickerDialog.updateDate(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
        }
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /*
     * Opening time picker method for selection of time
     * and adapter position also passed as param
     * */
    private void openTimePickerDialog(final int position) {
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // The final false asks for a 12-hour picker; onTimeSet still receives the hour as 0 to 23.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String situation = "";
                int hour24 = hour;
                String minute24;

                // datetime starts as now and takes the chosen hour, minute and, if set, the chosen
                // date, while c stays as now. Any time on a later chosen date therefore passes the
                // check below.
                Calendar datetime = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hour);
                datetime.set(Calendar.MINUTE, minute);
                // Without a chosen date, the time is checked against today.
                if (datepicker != null) {
                    datetime.set(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
                }

                // The chosen hour and minute are put on the chosen date (today if none) and
                // compared with now.
                // Earlier times are rejected with an alert.
                if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                    // hour24 ends up on a 12-hour clock for the display string time: hour 0
                    // becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM and 9 stays 9 AM. The row
                    // itself receives time24Format.
                    if (hour == 0) {
                        hour24 += 12;
                        situation = "AM";
                    } else if (hour == 12) {
                        situation = "PM";
                    } else if (hour > 12) {
                        hour24 -= 12;
                        situation = "PM";
                    } else {
                        situation = "AM";
                    }

                    String minuteStr = "";
                    if (minute < 10) {
                        minuteStr = "0" + minute;
                    } else {
                        minuteStr = String.valueOf(minute);
                    }

                    String hour24Str = "";
                    if (hour24 < 10) {
                        hour24Str = "0" + hour24;
                    } else {
                        hour24Str = String.valueOf(hour24);
                    }

                    // hourFormat pads the raw 0 to 23 hour, so 9:05 PM gives "21" and the row
                    // value "21:05", and 12:30 AM gives "00:30".
                    String hourFormat = "";
                    if (hour < 10) {
                        hourFormat = "0" + hour;
                    } else {
                        hourFormat = String.valueOf(hour);
                    }
                    String time = hour24Str + ":" + minuteStr + " " + situation;
                    time24Format = hourFormat + ":" + minuteStr;
                    visitorDisplayConfigList.get(position).setEnteredSelectedValue(time24Format);
                    visitorDisplayConfigAdapter.notifyItemChanged(position);
                    Log.e("AddG", "time24Format: " + time24Format);
                } else {
                    // selected time is in the past
                    GlobalMethods.showAlert(AddVisitorActivity.this,
                            "Please select valid time, you can't select past time.");
                }
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /*
     * checking permissions are given or not
     * for capture and write the images
     * */
    public boolean verifyPermissions(Activity activity) {
        // Returns true only when both permissions are already granted. Otherwise it asks for the
        // missing ones and returns false, and the caller does not open the camera yet.
        List<String> permissionsNeeded = new ArrayList<>();
        // Check for CAMERA and WRITE_EXTERNAL_STORAGE
        for (String permission : PERMISSIONS_STORAGE) {
            int storagePermission = ActivityCompat.checkSelfPermission(activity,
                    permission);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    MULTIPLE_PERMISSIONS_RESPONSE_CODE
            );
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code is treated as the camera prompt, and only the first result is checked.
        // When both permissions were asked for, the camera opens if the first of them was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /*
     * Open camera for click the image
     * */
    private void openCamera() {
        // With no output extra, the camera returns only a small bitmap in the result's "data"
        // extra, which onActivityResult saves itself.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the device language; the result comes back to
        // onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        // On devices without a recognizer, startActivityForResult throws
        // ActivityNotFoundException, which is shown as a toast.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            GlobalMethods.showToast(this,
                    getString(R.string.speech_not_supported));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture is handled; a cancelled camera leaves the row and imageUrl as
        // they were.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // saveImage returns an empty path when writing fails; the row then holds an empty
                // value and no upload starts.
                String path = saveImage(photo);
                GlobalMethods.callLogAPI(userId, true, true,
                        "Registration", "Visitor/Employee Image saved on device",
                        "Image Path: " + path);

                Log.e("ADA", "Path: " + path);
                File f = new File(path);
                Log.e("ADA", "Name: " + f.getName());
                GlobalMethods.callLogAPI(userId, true, true,
                        "Registration", "Visitor/Employee Image File saved on device",
                        "Image File Name: " + f.getName());
                // The row shows the local path at once; the server path arrives later in imageUrl.
                visitorDisplayConfigList.get(adapterPosForCamera).setEnteredSelectedValue(path);
                visitorDisplayConfigAdapter.notifyItemChanged(adapterPosForCamera);
                // Cleared before the upload so that a mandatory photo row fails validation until
                // this new upload succeeds, rather than submitting the previous photo's server
                // path.
                imageUrl = "";
                if (!path.isEmpty()) {
                    uploadFIleImage(f);
                }
            } else {
                GlobalMethods.callLogAPI(userId, false, true,
                        "Registration", "Visitor/Employee Image not saved on device",
                        "Image not saved getting empty path");
            }
        } else if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the first, best-ranked result is used.
                String possibleString = data.
                        getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0).toString();
                switch (fieldNameForSpeech) {
                    case "MobileNo":
                    case "Age":
                        // Spaces are removed and the rest must be all digits, so "98 765" becomes
                        // "98765". Any other character marks the row in error and clears it.
                        String output = possibleString.replace(" ", "");
                        if (output.matches("[0-9]+")) {
                            visitorDisplayConfigAdapter.getListData().get(adapterPosForSpeech).setShowError(false);
                            visitorDisplayConfigAdapter.getListData().get(adapterPosForSpeech).setEnteredSelectedValue(output);
                        } else {
                            visitorDisplayConfigAdapter.getListData().get(adapterPosForSpeech).setShowError(true);
                            visitorDisplayConfigAdapter.getListData().get(adapterPosForSpeech).setEnteredSelectedValue("");
                        }
                        visitorDisplayConfigAdapter.notifyItemChanged(adapterPosForSpeech);
                        break;
                    case "Email":
                        // Spoken email text loses its spaces and is lower-cased, so "Ab Cd"
                        // becomes "abcd". An empty result leaves the row as it was.
                        if (possibleString.replace(" ", "").length() > 0) {
                            visitorDisplayConfigAdapter.getListData().get(adapterPosForSpeech).
                                    setEnteredSelectedValue(
                                            possibleString.replace(" ", "").toLowerCase());
                            visitorDisplayConfigAdapter.notifyItemChanged(adapterPosForSpeech);
                        }
                        break;
                    default:
                        if (possibleString.length() > 0) {
                            visitorDisplayConfigAdapter.getListData().get(adapterPosForSpeech).
                                    setEnteredSelectedValue(possibleString);
                            visitorDisplayConfigAdapter.notifyItemChanged(adapterPosForSpeech);
                        }
                }
            }
        } else if ("DF".equals(calledFrom)) {
            // Result of the Bluetooth device chooser started by connect. The address is kept for
            // the next connect, which onResume triggers if this activity was stopped while the
            // chooser was shown.
            if (requestCode == 777) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getExtras() != null) {
                        deviceAddress = data.getExtras().getString("bAddress");
                    }
                }
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, then writes it to the external
     * storage folder as BPN_ plus the current milliseconds plus .jpg. Returns the absolute path,
     * or an empty string after logging if an IOException occurs.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, "BPN_"
                    + Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Registers the file with the media scanner so that gallery apps can list it.
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                // Closed in finally so the stream is released even when the write throws.
                fo.close();
            }
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
            GlobalMethods.callLogAPI(userId, false, true,
                    "Registration", "Visitor/Employee Image not saved on device",
                    "Visitor/Employee Image not saved on device Exception: "
                            + e1.getMessage());
        }
        return "";
    }

    /*
     * upload the clicked image to server
     * */
    private void uploadFIleImage(File f) {
        // Sends the file as a multipart part whose form name and filename are both the file's
        // name. imageUrl is set only when the reply body starts with "Uploads"; any other body is
        // shown as a toast and logged, and a non-200 reply or a failure leaves imageUrl empty.
        GlobalMethods.showProgress(this, "Uploading Image");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), f);
        MultipartBody.Part body = MultipartBody.Part.createFormData(f.getName(),
                f.getName(), requestFile);
        apiService.uploadImage(body, f.getName()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().startsWith("Uploads")) {
                            imageUrl = response.body();
                            GlobalMethods.callLogAPI(userId, true, true,
                                    "Registration", "Visitor/Employee Image uploaded successfully",
                                    "Visitor Image uploaded successfully");
                        } else {
                            GlobalMethods.showToast(AddVisitorActivity.this,
                                    response.body());
                            GlobalMethods.callLogAPI(userId, false, true,
                                    "Registration", "Visitor/Employee Image upload failed",
                                    "Visitor Image upload failed " + response.body());
                        }
                    }

                    Log.e("AVA", "File Path: " + imageUrl);
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                t.printStackTrace();
                GlobalMethods.callLogAPI(userId, false, true,
                        "Registration", "Visitor/Employee Image upload failed",
                        "Visitor Image upload failed " + t.getMessage());
            }
        });
    }

    /*
     * getting visitor data by mobile number
     * */
    private void getVisitorDataByMobNo(String mobNo) {
        // Looks up an existing visitor and fills the form from the first match. An empty array, a
        // non-200 reply or a failure changes nothing and is only logged locally; no progress
        // dialog is shown.
        apiService.getVisitorDataByMobNo(mobNo, userId).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.e("AVA", "Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200) {
                    // Expects a non-null body on a 200 reply.
                    if (response.body().size() > 0) {
                        setUpData(response.body().get(0).getAsJsonObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("AVA", "Error: " + t.toString());
            }
        });
    }

    /**
     * Matches by position: the i-th key of the returned object fills the i-th row of the sorted
     * list, whatever the field names are. Only EditText rows with non-null values are filled, and
     * the object must not have more entries than there are rows, or get(i) throws.
     */
    private void setUpData(JsonObject jsonObject) {
        int i = 0;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            Log.e("AVA", "KEY: " + entry.getKey() + i + " Value: " + entry.getValue());
            if ("EditText".equals(visitorDisplayConfigList.get(i).getDisplayText()) &&
                    !entry.getValue().isJsonNull()) {
                visitorDisplayConfigList.get(i).setEnteredSelectedValue(entry.getValue().getAsString());
            }
            i++;
        }
        visitorDisplayConfigAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the single byte "A" to the connected device after a pass is bought. When not
     * connected, it starts a reconnect on the UI thread and returns without writing. A write error
     * goes to onSerialIoError, which drops the socket.
     */
    public void sendDataToDevice() {
        if (connected != Connected.True) {
            GlobalMethods.showToast(this, "Reconnecting please wait..");
            GlobalMethods.callLogAPI(userId, false, true,
                    "Bluetooth", "Not Connected",
                    "Not connected to device, please check bluetooth settings in AddVisitorActivity");
            runOnUiThread(this::connect);
            return;
        }
        try {
            // For "A", getBytes yields one byte in the default charset.
            String data = "A";
            byte[] bytes = data.getBytes();
            socket.write(bytes);
            GlobalMethods.callLogAPI(userId, true, true,
                    "Bluetooth", "Sent message 'A' to bluetooth device",
                    "Sent message to bluetooth device");
        } catch (Exception e) {
            onSerialIoError(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first start the service is usually still null, so onServiceConnected makes the
        // connect. On later resumes after onStop, the service is already bound and this branch
        // connects.
        if ("DF".equals(calledFrom)) {
            if (isBluetooth) {
                if (initialStart && service != null) {
                    initialStart = false;
                    runOnUiThread(this::connect);
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ("DF".equals(calledFrom)) {
            if (isBluetooth) {
                // Disconnects only when a connection was attempted and a socket exists, then stops
                // and unbinds the service that initViews bound.
                if (connected != Connected.False && socket != null) {
                    disconnect();
                }
                stopService(new Intent(this, SerialService.class));
                unbindService(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if ("DF".equals(calledFrom)) {
            if (isBluetooth) {
                // attach lets an already bound service report to this activity. Before the first
                // bind, the service is started so that it exists as a started service as well as a
                // bound one.
                if (service != null) {
                    service.attach(this);
                } else {
                    startService(new Intent(this, SerialService.class));
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ("DF".equals(calledFrom)) {
            if (isBluetooth) {
                // Detaching is skipped during configuration changes such as rotation. initialStart
                // is reset so that the next onResume connects again.
                if (service != null && !isChangingConfigurations()) {
                    service.detach();
                }
                initialStart = true;
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Stores the bound service and, if no connect has been made for this start, runs one now.
        service = ((SerialService.SerialBinder) binder).getService();
        if (initialStart) {
            initialStart = false;
            runOnUiThread(this::connect);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Dropping the reference stops onResume from connecting until the service is bound again.
        service = null;
        GlobalMethods.callLogAPI(userId, false, true,
                "Bluetooth", "connection failed in AddVisitorActivity",
                "Bluetooth connection failed onServiceDisconnected: " + name);
    }

    @Override
    public void onSerialConnect() {
        GlobalMethods.showToast(this, "connected to bluetooth device");
        GlobalMethods.callLogAPI(userId, true, true,
                "Bluetooth", "connected to bluetooth device",
                "connected to bluetooth device in AddVisitorActivity");
        // Only this callback moves the state to True, which lets sendDataToDevice write.
        connected = Connected.True;
    }

    @Override
    public void onSerialConnectError(Exception e) {
        Log.e("Bluetooth", "connection failed: " + e.getMessage());
        GlobalMethods.callLogAPI(userId, false, true,
                "Bluetooth", "connection failed",
                "Bluetooth connection failed in AddVisitorActivity: " + e.getMessage());
        // The socket check matters because connect reports its own exceptions here, possibly
        // before any socket exists.
        if (socket != null) {
            disconnect();
        }
    }

    /**
     * Data coming from the device is ignored.
     */
    @Override
    public void onSerialRead(byte[] data) {
    }

    @Override
    public void onSerialIoError(Exception e) {
        Log.e("Bluetooth", "connection lost: " + e.getMessage());
        GlobalMethods.callLogAPI(userId, false, true,
                "Bluetooth", "connection lost",
                "Bluetooth connection lost in AddVisitorActivity: " + e.getMessage());
        if (socket != null) {
            disconnect();
        }
    }

    /*
     * Bluetooth Setup Related Code
     * */
    private void connect() {
        // Prefers a bonded device whose name contains the fixed name text, then falls back to
        // deviceAddress from the chooser. With neither, it opens BluetoothLEActivity, unless
        // BPNApplication.bluetoothDeviceNotFound is set, in which case it clears that flag and
        // shows an offline toast. Any exception, such as a null adapter or service, goes to
        // onSerialConnectError.
        try {
            BluetoothDevice device = null;
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {
                for (BluetoothDevice deviceA : pairedDevices) {
                    if (deviceA.getName() != null && deviceA.getName().contains("ESP32 UART Test")) {
                        device = deviceA;
                        break;
                    }
                }
            }

            if (device != null) {
                Log.e("AQCR", "Connected Device: " + device);
                // The device is looked up again by address to get the object used for the socket.
                BluetoothDevice dl = bluetoothAdapter.getRemoteDevice(device.getAddress());
                String deviceName = dl.getName() != null ? dl.getName() : dl.getAddress();
                GlobalMethods.showToast(this, "connecting...");
                // Any previous socket is closed first. The state then stays Pending until
                // onSerialConnect or an error callback reports the outcome.
                if (socket != null) {
                    disconnect();
                }
                connected = Connected.Pending;
                socket = new SerialSocket();
                service.connect(this, "Connected to " + deviceName);
                socket.connect(this, service, dl);
                // This logs success when the attempt starts; the real result arrives later through
                // onSerialConnect or onSerialConnectError.
                GlobalMethods.callLogAPI(userId, true, true,
                        "Bluetooth", "Connection successful in AddVisitorActivity",
                        "Connected to " + deviceName);
            } else {
                if (TextUtils.isEmpty(deviceAddress)) {
                    if (BPNApplication.bluetoothDeviceNotFound) {
                        BPNApplication.bluetoothDeviceNotFound = false;
                        GlobalMethods.showToast(this,
                                "Bluetooth device is offline, please check settings");
                    } else {
                        // Request code 777 brings the chosen address back through
                        // onActivityResult.
                        Intent i = new Intent(this, BluetoothLEActivity.class);
                        startActivityForResult(i, 777);
                    }
                } else {
                    BluetoothDevice dl = bluetoothAdapter.getRemoteDevice(deviceAddress);
                    String deviceName = dl.getName() != null ? dl.getName() : dl.getAddress();
                    GlobalMethods.showToast(this, "connecting...");
                    if (socket != null) {
                        disconnect();
                    }
                    connected = Connected.Pending;
                    socket = new SerialSocket();
                    service.connect(this, "Connected to " + deviceName);
                    socket.connect(this, service, dl);
                    GlobalMethods.callLogAPI(userId, true, true,
                            "Bluetooth", "Connection successful in AddVisitorActivity",
                            "Connected to " + deviceName);
                }
            }
        } catch (Exception e) {
            onSerialConnectError(e);
        }
    }

    /**
     * Sets the state to False first, then closes both service and socket. Callers check that
     * socket is non-null, and service must be non-null as well.
     */
    private void disconnect() {
        connected = Connected.False;
        service.disconnect();
        socket.disconnect();
        socket = null;
    }

    /**
     * Connection state of the socket; Pending covers the time between starting socket.connect and
     * its callback.
     */
    private enum Connected {False, Pending, True}

    /**
     * An inner, non-static class, so it reads userId, isBluetooth and the deal fields of this
     * activity and calls its UI methods from onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class BuyPass extends AsyncTask<Void, Void, String> {

        String mStringStartTime, comment, gotra, mobileNo, name, nakshatra;

        /**
         * Takes the values in the order addData passes them, each as JSON text with quotes, and
         * strips every double quote, including any inside the values themselves.
         */
        public BuyPass(String mobile, String fullName, String date,
                       String time, String commentText, String gotraText, String nakshatraText) {
            // Builds the start time from the date and time rows: "\"Y/MM/DD\"" and "\"21:05\""
            // give "\"Y-MM-DD\"T\"21:05\":00", and the next line removes the quotes, leaving
            // Y-MM-DDT21:05:00.
            this.mStringStartTime = date.replace('/', '-') + "T" + time + ":00";
            this.mStringStartTime = this.mStringStartTime.replace("\"", "");
            this.nakshatra = nakshatraText.replace("\"", "");
            this.gotra = gotraText.replace("\"", "");
            this.name = fullName.replace("\"", "");
            this.comment = commentText.replace("\"", "");
            this.mobileNo = mobile.replace("\"", "");
        }

        /**
         * Percent-encodes one query value as UTF-8. URLEncoder turns spaces into +, which is then
         * swapped for %20; a literal + was already encoded as %2B, so it is unaffected.
         */
        private String encodeQueryValue(String value) {
            try {
                return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }

        public BuyPass() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sent as an empty JSON body; all the data travels in the query string.
            JSONObject inputData = new JSONObject();

            // The start time fills both the start and the end parameters. Form values are encoded,
            // while dealId, dealDate and userId are inserted as they are.
            String url = "https://passes.example/api/deals/" + AddVisitorActivity.dealId + "/buy?quantity=1&dealDate=" + AddVisitorActivity.dealDate + "&transactionId=&paymentMode=BuyCash&userId=" + userId + "&parkingStartTime=" + encodeQueryValue(mStringStartTime)
                    + "&parkingEndTime=" + encodeQueryValue(mStringStartTime) + "&couponId=0&puEmail=&puMobile=" + encodeQueryValue(mobileNo) + "&puVehicleNo="
                    + "&name=" + encodeQueryValue(name) + "&nakshatra=" + encodeQueryValue(nakshatra) + "&gotra=" + encodeQueryValue(gotra) + "&valetComment=" + encodeQueryValue(comment) + "&driverNo=&vLocationId=0&locationName=&city=&type=&InvoiceId=";

            Log.e("Deal Detail BUY URL: ", url);
            // Spaces in the parts inserted as they are, such as dealDate, become %20; the encoded
            // parts contain no spaces.
            String encoded_url = url.replaceAll(" ", "%20");
            Log.e("Deal encoded_url: ", url);

            // Runs on the background thread; its text result goes to onPostExecute.
            String result = Function.performPostCall(encoded_url, inputData);
            Log.e("Deal Detail BUY Resp:", result);

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(AddVisitorActivity.this,
                    getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalMethods.dismissProgress();
            Log.e("Deal Detail BUY Resp", "In onPostExecute: " + result);
            // A null or empty result, a reply that is not JSON and a reply with a non-null Message
            // all show the same retry alert and keep the form open. Only a JSON reply without
            // Message counts as success.
            if (result != null && !result.equals("")) {
                GlobalMethods.Print("dealBuyResult" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (!response.isNull("Message")) {
                        String errorResponse = response.getString("Message");
                        Log.d("Message", errorResponse);
                        GlobalMethods.showAlert(AddVisitorActivity.this,
                                "Something went wrong. Please try again by re-entering details.");
                        GlobalMethods.callLogAPI(userId, false, true,
                                "Buy Deals", "Something went wrong",
                                "Something went wrong while buying deal");
                    } else {
                        // The device byte is sent before finish while the activity is still live;
                        // finish then leads to onDestroy, which disconnects and unbinds.
                        if (isBluetooth) {
                            sendDataToDevice();
                        }
                        GlobalMethods.showToast(AddVisitorActivity.this,
                                "Pass Successfully Registered. Generated pass is seen in My Passes in Menu");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalMethods.showAlert(AddVisitorActivity.this,
                            "Something went wrong. Please try again by re-entering details.");
                    GlobalMethods.callLogAPI(userId, false, true,
                            "Buy Deals", "Something went wrong",
                            "Something went wrong while buying deal");
                }
            } else {
                GlobalMethods.showAlert(AddVisitorActivity.this,
                        "Something went wrong. Please try again by re-entering details.");
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true,
                        "Buy Deals", "Something went wrong",
                        "Something went wrong while buying deal");
            }
        }
    }
}
