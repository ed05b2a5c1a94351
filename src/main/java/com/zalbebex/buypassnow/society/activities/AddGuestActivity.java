/*
 * Runs a registration form that posts one Member to the server, either as a guest or, when the
 * "calledFrom" extra is "Staff" or "Delivery", as a community member tied to one or more chosen
 * flats. initViews reads the preferences and the intent, starts the dropdown and flat-list
 * requests, and wires every view to onClick, which dispatches to the pickers, voice input, camera,
 * guest-count dialog or submit. Submit runs validate, whose code 0–6 picks an error message or
 * addGuestOrCommHelper, and a successful post then goes to doNextAction for routing. Typing a full
 * mobile number looks up an existing member and fills and locks the form, and a camera photo is
 * saved, uploaded and its server path kept in imageUrl for the post. When Bluetooth is on and OTP
 * is off, the activity binds SerialService, connects a SerialSocket once per start, and after an
 * admin registration writes to that device; BPNApplication.isCameraOpened makes the lifecycle
 * hooks skip this work around a camera capture.
 */
package com.zalbebex.buypassnow.society.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.ActivityQrCodeReader;
import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.adapters.FlatDetailsAdapter;
import com.zalbebex.buypassnow.society.adapters.SearchFlatDetailAdapter;
import com.zalbebex.buypassnow.society.bluetooth_le.BluetoothLEActivity;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialListener;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialService;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialSocket;
import com.zalbebex.buypassnow.society.dialogs.SelectGuestCountDialog;
import com.zalbebex.buypassnow.society.listeners.SelectGuestCountListener;
import com.zalbebex.buypassnow.society.models.FlatDetail;
import com.zalbebex.buypassnow.society.models.drop_down.DropDownValues;
import com.zalbebex.buypassnow.society.models.member.Member;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements all five listener roles in one instance, so the "this" handed to setOnClickListener,
 * setOnItemSelectedListener, SelectGuestCountDialog, bindService and SerialSocket.connect is
 * always this activity.
 */
public class AddGuestActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, SelectGuestCountListener, ServiceConnection, SerialListener {

    /**
     * Opened in initViews from the "prefBPN" file; addGuestOrCommHelper and doNextAction read
     * further keys from it later.
     */
    SharedPreferences mSharedPreferences;
    private Spinner spRelation, spCommHelperType, spDocType;
    /**
     * Filled by setDropDownValues from the server response and null until then; setUpData,
     * checkTypeExist and onItemSelected index into them, and index 0 of each is treated as
     * "nothing chosen".
     */
    private String[] relations, commHelpers, documents;
    private ImageView ivDate, ivTime, ivPhotoCamera, ivPhoto;
    private ImageView ivGMobMic, ivGNameMic, ivGEmailMic, ivGVehicleNoMic, ivDocMic,
            ivGFeverTempMic, ivGResInfectionMic, ivGCovidOtherInfoMic;
    private TextView tvDate, tvTime, tvNoOfGuest;
    private TextInputEditText etGMobNo, etGName, etGEmail, etDocument, etGVehicleNum, etGFeverTemp,
            etGResInfection, etGCovidOtherInfo;
    private Button btnSubmit;
    private String vehicleType = "";
    private boolean showAlert = false;
    private DatePicker datepicker;
    private ApiService apiService;
    private ConstraintLayout clAddress, clDoc, clCovid19;
    /**
     * One flag is set by the mic button just before the recognizer is launched, and
     * onActivityResult checks them in a fixed order and clears the one it handled; a flag is only
     * cleared when a successful speech result arrives.
     */
    private boolean isNameCaptured = false, isMobCaptured = false, isEmailCaptured = false,
            isVehicleNoCaptured = false, isDocCaptured = false, isFeverTempCaptured = false,
            isResInfectionCaptured = false, isCovidOtherInfoCaptured = false;
    /**
     * Request code for the recognizer result; the Bluetooth device picker uses the literal 777 and
     * the camera uses CAMERA_REQUEST, so all three reach separate branches of onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Sub-folder under the external storage root where saveImage writes captured photos.
     */
    private static final String IMAGE_DIRECTORY = "/BPN";
    private View view3, view4;
    private static final int CAMERA_REQUEST = 1888;
    private static final int MULTIPLE_PERMISSIONS_RESPONSE_CODE = 1;
    /**
     * Checked and requested by verifyPermissions; onRequestPermissionsResult looks only at the
     * first grant result, which belongs to the first of these that was still missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private TextInputLayout tilDocument, tilGName;
    /**
     * time24Format holds the chosen time as HH:mm and is what gets sent, while tvTime only shows
     * the 12-hour text; calledFrom comes from the intent and may be null.
     */
    private String time24Format = "", imageUrl = "", userId = "", memberId = "", calledFrom;
    /**
     * Loaded once in initViews; every Bluetooth step in this class runs only when isBluetooth is
     * true and isOTP is false.
     */
    private boolean isOTP, isBluetooth, isCorporate;
    /**
     * Makes connect run once per visible period: onServiceConnected or onResume clears it when
     * scheduling connect, and onStop sets it again.
     */
    private boolean initialStart = true;
    private AutoCompleteTextView actvFlatDetail;
    private RecyclerView rvFlatDetail;
    /**
     * Holds the flats chosen from the autocomplete; validate needs at least one in Staff/Delivery
     * mode and addGuestOrCommHelper joins them into the tower name.
     */
    private FlatDetailsAdapter flatDetailsAdapter;

    /**
     * Connection state for the serial link: Pending while connect waits, True after
     * onSerialConnect, False after disconnect; sendDataToDevice writes only in True.
     */
    private enum Connected {False, Pending, True}

    /**
     * Address returned by the device picker (request 777); connect falls back to it when no bonded
     * device matches.
     */
    private String deviceAddress;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; onResume and onStart check
     * it before touching the service.
     */
    private SerialService service;
    /**
     * Non-null from the moment connect starts a link until disconnect; the error callbacks and
     * onDestroy test it before calling disconnect.
     */
    private SerialSocket socket;
    private Connected connected = Connected.False;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guest);
        // All view lookup, preference reads and network requests happen in initViews, so the
        // layout must be set first.
        initViews();
    }

    /**
     * Binds views and listeners, then reads role flags from preferences, then configures the
     * screen for guest or Staff/Delivery mode, and finally fires the dropdown request and fills in
     * the current date and time; the async requests complete later and populate spinners and
     * autocomplete.
     */
    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ivDate = findViewById(R.id.ivDate);
        ivTime = findViewById(R.id.ivTime);
        ivGMobMic = findViewById(R.id.ivGMobMic);
        ivGNameMic = findViewById(R.id.ivGNameMic);
        ivGEmailMic = findViewById(R.id.ivGEmailMic);
        ivGVehicleNoMic = findViewById(R.id.ivGVehicleNoMic);
        ivDocMic = findViewById(R.id.ivDocMic);
        ivGFeverTempMic = findViewById(R.id.ivGFeverTempMic);
        ivGResInfectionMic = findViewById(R.id.ivGResInfectionMic);
        ivGCovidOtherInfoMic = findViewById(R.id.ivGCovidOtherInfoMic);

        ivPhoto = findViewById(R.id.ivPhoto);
        ivPhotoCamera = findViewById(R.id.ivPhotoCamera);

        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);

        etGName = findViewById(R.id.etGName);
        etGMobNo = findViewById(R.id.etGMobNumber);
        etGEmail = findViewById(R.id.etGEmail);
        etGVehicleNum = findViewById(R.id.etGVehicleNum);
        etGFeverTemp = findViewById(R.id.etGFeverTemp);
        etGResInfection = findViewById(R.id.etGResInfection);
        etGCovidOtherInfo = findViewById(R.id.etGCovidOtherInfo);

        etDocument = findViewById(R.id.etDocument);

        btnSubmit = findViewById(R.id.btnSubmit);

        spRelation = findViewById(R.id.spRelation);
        spDocType = findViewById(R.id.spDocType);
        spCommHelperType = findViewById(R.id.spCommHelperType);

        tvNoOfGuest = findViewById(R.id.tvNoOfGuest);
        clDoc = findViewById(R.id.clDoc);
        clAddress = findViewById(R.id.clAddress);
        clCovid19 = findViewById(R.id.clCovid19);
        tilDocument = findViewById(R.id.tilDocument);
        tilGName = findViewById(R.id.tilGName);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);

        actvFlatDetail = findViewById(R.id.actvFlatDetail);
        rvFlatDetail = findViewById(R.id.rvFlatDetail);

        tvNoOfGuest.setOnClickListener(this);
        ivDate.setOnClickListener(this);
        ivTime.setOnClickListener(this);
        ivGMobMic.setOnClickListener(this);
        ivGNameMic.setOnClickListener(this);
        ivGEmailMic.setOnClickListener(this);
        ivGVehicleNoMic.setOnClickListener(this);
        ivDocMic.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivPhotoCamera.setOnClickListener(this);
        ivGFeverTempMic.setOnClickListener(this);
        ivGResInfectionMic.setOnClickListener(this);
        ivGCovidOtherInfoMic.setOnClickListener(this);

        // Admin flags, user id and the OTP/Bluetooth/corporate switches all come from this file;
        // missing keys give false or an empty user id.
        mSharedPreferences = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        boolean isAdmin = mSharedPreferences.getBoolean("pref_is_admin", false);
        boolean isSuperAdmin = mSharedPreferences.getBoolean("pref_is_super_admin", false);
        userId = mSharedPreferences.getString("pref_user_UID", "");
        isOTP = mSharedPreferences.getBoolean("pref_is_otp", false);
        isBluetooth = mSharedPreferences.getBoolean("pref_is_bluetooth", false);
        isCorporate = mSharedPreferences.getBoolean("pref_is_corporate", false);
        // Only admins get the photo and COVID-19 section made visible here, and the permission
        // prompt is raised up front so the camera can be used without a second request later.
        if (isAdmin || isSuperAdmin) {
            verifyPermissions(this);
            ivPhoto.setVisibility(View.VISIBLE);
            ivPhotoCamera.setVisibility(View.VISIBLE);
            clCovid19.setVisibility(View.VISIBLE);
        }
        // Binding with BIND_AUTO_CREATE creates the service if needed; the binder arrives in
        // onServiceConnected, which starts the first connect.
        if (isBluetooth && !isOTP) {
            Intent intent = new Intent(this, SerialService.class);
            bindService(intent, this, Context.BIND_AUTO_CREATE);
        }

        // A null or unrecognised value falls into guest mode below, because equalsIgnoreCase is
        // called on the literal and returns false for null.
        calledFrom = getIntent().getStringExtra("calledFrom");

        apiService = ApiUtils.getApiService();

        flatDetailsAdapter = new FlatDetailsAdapter(this);

        // The chosen flats are shown as a horizontal strip under the autocomplete field.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFlatDetail.setLayoutManager(mLayoutManager);
        rvFlatDetail.setAdapter(flatDetailsAdapter);

        // Staff/Delivery mode shows the ID document section and flat selection and hides
        // guest-only widgets such as the guest count and relation spinner.
        if ("Staff".equalsIgnoreCase(calledFrom) ||
                "Delivery".equalsIgnoreCase(calledFrom)) {
            clDoc.setVisibility(View.VISIBLE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            tvNoOfGuest.setVisibility(View.GONE);
            spRelation.setVisibility(View.GONE);
            // For an admin in this mode both date and time stay fixed at the moment the form
            // opened; in guest mode only the date is locked for admins.
            if (isAdmin) {
                tvDate.setEnabled(false);
                ivDate.setEnabled(false);
                tvTime.setEnabled(false);
                ivTime.setEnabled(false);
            }
            // Corporate setups relabel the form: Staff becomes "Facility" and Delivery becomes
            // "Visitor", matching the UserType sent in addGuestOrCommHelper.
            if ("Staff".equalsIgnoreCase(calledFrom)) {
                if (isCorporate) {
                    tilGName.setHint("Facility Name");
                    getSupportActionBar().setTitle("Register Facility");
                } else {
                    tilGName.setHint("Staff Name");
                    getSupportActionBar().setTitle("Register Staff");
                }
            } else {
                if (isCorporate) {
                    tilGName.setHint("Visitor Name");
                    getSupportActionBar().setTitle("Register Visitor");
                } else {
                    tilGName.setHint("Delivery Name");
                    getSupportActionBar().setTitle("Register Delivery");
                }
            }
            if (isCorporate) {
                actvFlatDetail.setHint("Enter Employee Name");
            }
            clAddress.setVisibility(View.VISIBLE);
            // The flat list is requested only in this mode, so in guest mode the autocomplete
            // never gets an adapter.
            getFlatDetails();
        } else {
            getSupportActionBar().setTitle("Register Guest");
            clAddress.setVisibility(View.GONE);
            if (isAdmin) {
                tvDate.setEnabled(false);
                ivDate.setEnabled(false);
            }
        }
        // Asynchronous; the spinners stay empty until the response reaches setDropDownValues.
        getAllDropDownValues();
        // The date text uses the same yyyy/MM/dd shape the date picker writes, because
        // addGuestOrCommHelper sends it unchanged; for 14:05 the label shows "02:05 PM" while
        // time24Format stores "14:05".
        tvDate.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(new Date()));
        tvTime.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date()));
        time24Format = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
        Log.e("AddG", "time24Format: " + time24Format);
        spRelation.setOnItemSelectedListener(this);
        spDocType.setOnItemSelectedListener(this);

        etGMobNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs on every change whose resulting length is exactly 10, so typing the tenth
                // digit, pasting ten digits, deleting from eleven back to ten, or a voice result
                // being set with setText all start a lookup.
                if (charSequence.length() == 10) {
                    getMemberDetails();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Loads the flats for the current user; on a 200 response they become the autocomplete
     * suggestions, and the shared progress dialog is dismissed in both outcomes.
     */
    private void getFlatDetails() {
        apiService.getFlatDetails(userId).enqueue(new Callback<List<FlatDetail>>() {
            @Override
            public void onResponse(Call<List<FlatDetail>> call, Response<List<FlatDetail>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    setFlatDetails(response.body());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<FlatDetail>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                t.printStackTrace();
            }
        });
    }

    /**
     * Copies the list into an ArrayList for SearchFlatDetailAdapter; with threshold 1 suggestions
     * appear after the first typed character, and picking one adds it to flatDetailsAdapter and
     * clears the text so the next flat can be searched.
     */
    private void setFlatDetails(List<FlatDetail> flatDetails) {
        ArrayList<FlatDetail> dataList = new ArrayList<>();
        dataList.addAll(flatDetails);

        SearchFlatDetailAdapter adapter = new SearchFlatDetailAdapter(this,
                R.layout.flat_details_search_row_layout, dataList);
        actvFlatDetail.setThreshold(1);
        actvFlatDetail.setAdapter(adapter);
        actvFlatDetail.setOnItemClickListener((adapterView, view, i, l) -> {
            FlatDetail item = (FlatDetail) adapterView.getItemAtPosition(i);
            flatDetailsAdapter.add(item);
            actvFlatDetail.setText("");
        });
    }

    /**
     * Fetches all dropdown lists for the user; each outcome (data, empty body, non-200 code,
     * transport failure) is reported through callLogAPI with its own message.
     */
    private void getAllDropDownValues() {
        apiService.getAllDropDownValues(userId).enqueue(new Callback<DropDownValues>() {
            @Override
            public void onResponse(Call<DropDownValues> call, Response<DropDownValues> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        setDropDownValues(response.body());
                        GlobalMethods.callLogAPI(userId, false, true, "API", "GetAllDropDownValues API called successfully",
                                "GetAllDropDownValues API called successfully");
                    } else {
                        GlobalMethods.callLogAPI(userId, false, true, "API", "GetAllDropDownValues API failed",
                                "GetAllDropDownValues API failed empty response");
                    }
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "API", "GetAllDropDownValues API failed",
                            "GetAllDropDownValues API failed error code: "+response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<DropDownValues> call, Throwable t) {
                GlobalMethods.dismissProgress();
                t.printStackTrace();
                GlobalMethods.callLogAPI(userId, false, true, "API", "GetAllDropDownValues API failed",
                        "GetAllDropDownValues API failed");
            }
        });
    }

    /**
     * commHelpers is reset to an empty array first, so after any response it is never null; it
     * gets delivery types in Delivery mode, staff types in Staff mode, and stays empty in guest
     * mode.
     */
    private void setDropDownValues(DropDownValues values) {
        commHelpers = new String[0];

        if (values != null) {
            if ("Delivery".equalsIgnoreCase(calledFrom)) {
                if (values.getDeliveryType() != null && values.getDeliveryType().size() > 0) {
                    commHelpers = new String[values.getDeliveryType().size()];
                    for (int i = 0; i < values.getDeliveryType().size(); i++) {
                        commHelpers[i] = values.getDeliveryType().get(i).getType();
                    }
                    ArrayAdapter<String> spCHAdapter = new ArrayAdapter<>(this,
                            R.layout.spinner_relation_layout, commHelpers);
                    spCHAdapter.setDropDownViewResource(R.layout.spinner_relation_layout);
                    spCommHelperType.setAdapter(spCHAdapter);
                }
            }
            if ("Staff".equalsIgnoreCase(calledFrom)) {
                if (values.getStaffType() != null && values.getStaffType().size() > 0) {
                    commHelpers = new String[values.getStaffType().size()];
                    for (int i = 0; i < values.getStaffType().size(); i++) {
                        commHelpers[i] = values.getStaffType().get(i).getType();
                    }
                }
            }
            // Set in every mode, so with an empty commHelpers the type spinner ends up with no
            // items.
            ArrayAdapter<String> spCHAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_relation_layout, commHelpers);
            spCHAdapter.setDropDownViewResource(R.layout.spinner_relation_layout);
            spCommHelperType.setAdapter(spCHAdapter);

            // Relations and document types are replaced only when the server sent those lists;
            // otherwise the arrays keep their earlier value (null on first load).
            if (values.getRelations() != null) {
                relations = new String[values.getRelations().size()];
                for (int i = 0; i < values.getRelations().size(); i++) {
                    relations[i] = values.getRelations().get(i).getType();
                }
                ArrayAdapter<String> spRelationAdapter = new ArrayAdapter<>(this,
                        R.layout.spinner_relation_layout, relations);
                spRelationAdapter.setDropDownViewResource(R.layout.spinner_relation_layout);
                spRelation.setAdapter(spRelationAdapter);
            }

            if (values.getDocumentType() != null) {
                documents = new String[values.getDocumentType().size()];
                for (int i = 0; i < values.getDocumentType().size(); i++) {
                    documents[i] = values.getDocumentType().get(i).getType();
                }
                ArrayAdapter<String> spDocumentAdapter = new ArrayAdapter<>(this,
                        R.layout.spinner_relation_layout, documents);
                spDocumentAdapter.setDropDownViewResource(R.layout.spinner_relation_layout);
                spDocType.setAdapter(spDocumentAdapter);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the form.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDate:
            case R.id.tvDate:
                openDatePickerDialog();
                break;
            case R.id.ivTime:
            case R.id.tvTime:
                openTimePickerDialog();
                break;

            // Each mic button marks which field the next speech result belongs to before launching
            // the recognizer; onActivityResult routes the text by that flag.
            case R.id.ivGMobMic:
                isMobCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivGNameMic:
                isNameCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivGEmailMic:
                isEmailCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivGVehicleNoMic:
                isVehicleNoCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivDocMic:
                isDocCaptured = true;
                promptSpeechInput();
                break;

            // The existing window attributes are copied first so only width, height and gravity
            // change, giving a full-width sheet at the bottom; they are applied after show so they
            // act on the shown window.
            case R.id.tvNoOfGuest:
                SelectGuestCountDialog dialog = new SelectGuestCountDialog(this, this);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                dialog.show();
                dialog.getWindow().setAttributes(lp);
                break;

            case R.id.btnSubmit:
                // validate returns the first failing rule as a code; only 6 submits, every other
                // code shows an error on the field or a toast.
                switch (validate()) {
                    case 0:
                        etGMobNo.setError("Please enter mobile number");
                        break;
                    case 1:
                        etGMobNo.setError("Please enter valid mobile number");
                        break;
                    case 2:
                        if ("Staff".equalsIgnoreCase(calledFrom)) {
                            if (isCorporate) {
                                etGName.setError("Please enter facility name");
                            } else {
                                etGName.setError("Please enter staff name");
                            }
                        } else if ("Delivery".equalsIgnoreCase(calledFrom)) {
                            if (isCorporate) {
                                etGName.setError("Please enter visitor name");
                            } else {
                                etGName.setError("Please enter delivery name");
                            }
                        } else {
                            etGName.setError("Please enter guest name");
                        }
                        break;
                    case 3:
                        etGEmail.setError("Please enter valid email id");
                        break;
                    case 4:
                        // Unlike validate, this check is case-sensitive, so a calledFrom that
                        // differs from "Staff" only in case gets the delivery or visitor message.
                        if ("Staff".equals(calledFrom)) {
                            if (isCorporate) {
                                GlobalMethods.showToast(this, "Please select facility type");
                            } else {
                                GlobalMethods.showToast(this, "Please select staff type");
                            }
                        } else {
                            if (isCorporate) {
                                GlobalMethods.showToast(this, "Please select visitor type");
                            } else {
                                GlobalMethods.showToast(this, "Please select delivery type");
                            }
                        }

                        break;
                    case 5:
                        if (isCorporate) {
                            GlobalMethods.showToast(this, "Please select employee name");
                        } else {
                            GlobalMethods.showToast(this, "Please enter flat details");
                        }
                        break;
                    case 6:
                        addGuestOrCommHelper();
                        break;
                }
                break;

            case R.id.ivPhotoCamera:
                // verifyPermissions returns false when it had to ask; the camera then opens from
                // onRequestPermissionsResult if the user grants.
                if (verifyPermissions(this)) {
                    openCamera();
                }
                break;

            case R.id.ivGFeverTempMic:
                isFeverTempCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivGResInfectionMic:
                isResInfectionCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivGCovidOtherInfoMic:
                isCovidOtherInfoCaptured = true;
                promptSpeechInput();
                break;
        }
    }

    /**
     * Dates before today cannot be picked. The last choice is kept in datepicker with a 0-based
     * month, as the dialog uses, and is restored from it when the dialog opens again.
     */
    private void openDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker newDatepicker, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String day = "";
                        String mon = "";
                        // Day and month are zero-padded to two digits, so day 5 becomes "05" and
                        // monthOfYear 0 (January) becomes "01".
                        if (String.valueOf(dayOfMonth).length() == 1) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        if (String.valueOf(monthOfYear + 1).length() == 1) {
                            mon = "0" + (monthOfYear + 1);
                        } else {
                            mon = String.valueOf((monthOfYear + 1));
                        }
                        String date = year + "/" + mon + "/" + day;
                        tvDate.setText(date);
                        // A throwaway DatePicker is used only as a holder for year, month and day,
                        // read back on the next open.
                        datepicker = new DatePicker(AddGuestActivity.this);
                        datepicker.init(year, monthOfYear, dayOfMonth, null);
                    }
                }, year, month, dayOfMonth);
        if (datepicker != null) {
            datePickerDialog.updateDate(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
        }
        // The minimum is the current moment, taken from the same Calendar used for the initial
        // values.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Shows a 12-hour time dialog starting at the current time and writes both a 12-hour label to
     * tvTime and a 24-hour value to time24Format.
     */
    private void openTimePickerDialog() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(AddGuestActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                int hourOfDay = 0;
                String am_pm = "";
                // Maps 24-hour to 12-hour: 0 gives 12 AM, 12 gives 12 PM, 13–23 give 1–11 PM, and
                // 1–11 stay AM; for 0:07 the label is "12:07 AM" and time24Format is "00:07".
                if (selectedHour == 0) {
                    hourOfDay = selectedHour + 12;
                    am_pm = "AM";
                } else if (selectedHour == 12) {
                    hourOfDay = selectedHour;
                    am_pm = "PM";
                } else if (selectedHour > 12) {
                    hourOfDay = selectedHour - 12;
                    am_pm = "PM";
                } else {
                    hourOfDay = selectedHour;
                    am_pm = "AM";
                }

                String min = "";
                if (selectedMinute < 10) {
                    min = "0" + selectedMinute;
                } else {
                    min = String.valueOf(selectedMinute);
                }

                String hour = "";
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);
                }

                String hour24 = "";
                if (selectedHour < 10) {
                    hour24 = "0" + selectedHour;
                } else {
                    hour24 = String.valueOf(selectedHour);
                }

                String time = hour + ":" + min + " " + am_pm;
                tvTime.setText(time);
                time24Format = hour24 + ":" + min;
                Log.e("AddG", "time24Format: " + time24Format);
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Returns 0 empty mobile, 1 fewer than 10 digits, 2 empty name, 3 non-empty invalid email, 4
     * no type chosen, 5 no flat chosen, 6 valid; the first failing rule wins, email is optional,
     * codes 4 and 5 apply only in Staff/Delivery mode, and no upper length limit is checked here.
     */
    private int validate() {
        if (etGMobNo.getText().length() < 1) {
            return 0;
        } else if (etGMobNo.getText().length() > 0 && etGMobNo.getText().length() < 10) {
            return 1;
        } else if (etGName.getText().length() < 1) {
            return 2;
        } else if (etGEmail.getText().length() > 0 && !GlobalMethods.isValidEmail(etGEmail.getText().toString())) {
            return 3;
        } else if (("Staff".equalsIgnoreCase(calledFrom) ||
                "Delivery".equalsIgnoreCase(calledFrom)) && spCommHelperType.getSelectedItemPosition() == 0) {
            return 4;
        } else if (("Staff".equalsIgnoreCase(calledFrom) ||
                "Delivery".equalsIgnoreCase(calledFrom)) && flatDetailsAdapter.getSelectedData().size() < 1) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Shows a non-cancelable YES/NO dialog whose buttons set the showAlert field to true or false
     * before dismissing.
     */
    private void showAlert(Activity activity, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(text)
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showAlert = true;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showAlert = false;
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spDocType:
                // The first entry, or any entry with the same text, resets the hint to "Enter ID";
                // any other choice uses the document type name as the hint.
                if (documents[position].equalsIgnoreCase(documents[0])) {
                    tilDocument.setHint("Enter ID");
                } else {
                    tilDocument.setHint(documents[position]);
                }
                break;
        }
    }

    @Override
    public void onCountSelect(int count) {
        tvNoOfGuest.setText(String.valueOf(count));
    }

    /*
------------------------------------------------------------------------------------
Camera integration----------------------------------------------------------------------
    ------------------------------------------------------------------------------------------
     */
    private void openCamera() {
        // Flag for the lifecycle hooks: leaving for the camera skips the Bluetooth detach in
        // onStop, returning skips the attach in onStart, and onResume then clears the flag.
        BPNApplication.isCameraOpened = true;
        // With no output URI supplied, the camera app returns only a small thumbnail bitmap in the
        // "data" extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /*
    ---------------------------------------------------------------------------------------------------
    Speech Integration---------------------------------------------------------------
    -------------------------------------------------------------------------------------------
     */
    private void promptSpeechInput() {
        // Free-form recognition in the device's default locale; if no recognizer app exists a
        // toast is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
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
        switch (requestCode) {
            // Result of the device picker started by connect; onActivityResult runs before
            // onResume, and because onStop set initialStart, the following onResume calls connect,
            // which now finds deviceAddress.
            case 777:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getExtras() != null) {
                            deviceAddress = data.getExtras().getString("bAddress");
                        }
                    }
                }
                break;

            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first, best-ranked candidate is used.
                    String retVal = result.get(0);
                    if (isMobCaptured) {
                        // Spaces are removed before the digits-only check, so "98765 43210"
                        // becomes "9876543210"; setting it fires the text watcher and, at 10
                        // digits, starts the member lookup.
                        retVal = retVal.replace(" ", "");
                        if (retVal.matches("[0-9]+")) {
                            etGMobNo.setError(null);
                            etGMobNo.setText(retVal);
                        } else {
                            etGMobNo.setError("Only numbers are allowed, please try again");
                        }
                        etGMobNo.setSelection(etGMobNo.getText().length());
                        isMobCaptured = false;
                    } else if (isNameCaptured) {
                        etGName.setError(null);
                        etGName.setText(retVal);
                        etGName.setSelection(etGName.getText().length());
                        isNameCaptured = false;
                    } else if (isEmailCaptured) {
                        retVal = retVal.replace(" ", "");
                        if (retVal.length() > 0) {
                            etGEmail.setText(retVal.toLowerCase());
                            etGEmail.setSelection(etGEmail.getText().length());
                        }
                        isEmailCaptured = false;
                    } else if (isVehicleNoCaptured) {
                        retVal = retVal.replace(" ", "");
                        // After removing spaces the vehicle number must be letters and digits
                        // only, otherwise the field shows an error and keeps its old text.
                        if (retVal.matches("[a-zA-Z0-9]+")) {
                            etGVehicleNum.setError(null);
                            etGVehicleNum.setText(retVal);
                        } else {
                            etGVehicleNum.setError("Vehicle number must contain text and number only, please try again");
                        }
                        etGVehicleNum.setSelection(etGVehicleNum.getText().length());
                        isVehicleNoCaptured = false;
                    } else if (isDocCaptured) {
                        retVal = retVal.replace(" ", "");
                        etDocument.setError(null);
                        etDocument.setText(retVal);
                        etDocument.setSelection(etDocument.getText().length());
                        isDocCaptured = false;
                    } else if (isFeverTempCaptured) {
                        retVal = retVal.replace(" ", "");
                        // Digits and dots are accepted so a value like "98.6" passes.
                        if (retVal.matches("[0-9.]+")) {
                            etGFeverTemp.setError(null);
                            etGFeverTemp.setText(retVal);
                            etGFeverTemp.setSelection(etGFeverTemp.getText().length());
                        } else {
                            etGFeverTemp.setError("Only numbers are allowed, please try again");
                        }
                        isFeverTempCaptured = false;
                    } else if (isResInfectionCaptured) {
                        // Free-text fields take the spoken phrase as is, spaces included.
                        etGResInfection.setText(retVal);
                        etGResInfection.setSelection(etGResInfection.getText().length());
                        isResInfectionCaptured = false;
                    } else if (isCovidOtherInfoCaptured) {
                        etGCovidOtherInfo.setText(retVal);
                        etGCovidOtherInfo.setSelection(etGCovidOtherInfo.getText().length());
                        isCovidOtherInfoCaptured = false;
                    }
                }
                break;

            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getExtras() != null) {
                            // The thumbnail is shown, saved to storage, and uploaded only when
                            // saveImage returned a non-empty path.
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            ivPhoto.setImageBitmap(photo);
                            String photoPath = saveImage(photo);
                            Log.e("ADA", "Path: " + photoPath);
                            File file = new File(photoPath);
                            Log.e("ADA", "Name: " + file.getName());
                            if (!photoPath.isEmpty()) {
                                uploadFIleImage(file);
                            }
                        }
                    }
                }
                break;
        }

    }

    /*
    ------------------------------------------------------------------------------------------------
    Save image in external storage-------------------------------------------------------------------
    -----------------------------------------------------------------------------------------------
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, "BPN_" + Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                fo.close();
            }

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
            GlobalMethods.showToast(this, "Unable to save photo");
        }
        return "";
    }

    /*
    get register member details on the basis of mobile number----------------
     */
    private void getMemberDetails() {
        String userType = "Guest";
        if ("Staff".equalsIgnoreCase(calledFrom) || "Delivery".equalsIgnoreCase(calledFrom)) {
            userType = "Community Member";
        } else {
            userType = "Guest";
        }
        apiService.getMemberDetailsByMobNo(userType, etGMobNo.getText().toString(), userId).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                Log.e("AGA", "sendOTP Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200) {
                    setUpData(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                Log.e("AGA", "Error: " + t.toString());
            }
        });
    }

    /*
    setUpData in the fields-----------------------------
     */
    private void setUpData(List<Member> memberList) {
        if (memberList != null && memberList.size() > 0) {
            Member member = memberList.get(0);
            if ("Staff".equalsIgnoreCase(calledFrom)) {
                if (!checkTypeExist(member.getType())) {
                    GlobalMethods.showToast(this, "The same mobile number is exist for delivery, try another mobile number.");
                    // Clearing the number fires the text watcher with length 0, so no second
                    // lookup starts.
                    etGMobNo.setText("");
                    return;
                }
            } else if ("Delivery".equalsIgnoreCase(calledFrom)) {
                if (!checkTypeExist(member.getType())) {
                    if (isCorporate) {
                        GlobalMethods.showToast(this, "The same mobile number is exist for facility, try another mobile number.");
                    } else {
                        GlobalMethods.showToast(this, "The same mobile number is exist for staff, try another mobile number.");
                    }
                    etGMobNo.setText("");
                    return;
                }
            }
            // The camera is hidden because the stored image path of the existing record is reused
            // through imageUrl.
            ivPhoto.setVisibility(View.GONE);
            ivPhotoCamera.setVisibility(View.GONE);
            etGName.setText(member.getName());
            etGEmail.setText(member.getEmail());
            etGVehicleNum.setText(member.getVehicleNo());
            // COVID fields and the image path are copied only when the stored values are
            // non-empty, so what the user already entered is kept otherwise.
            if (!TextUtils.isEmpty(member.getFeverTemp())) {
                etGFeverTemp.setText(member.getFeverTemp());
            }
            if (!TextUtils.isEmpty(member.getRespiratoryInfection())) {
                etGResInfection.setText(member.getRespiratoryInfection());
            }
            if (!TextUtils.isEmpty(member.getCovidOtherInfo())) {
                etGCovidOtherInfo.setText(member.getCovidOtherInfo());
            }
            if (!TextUtils.isEmpty(member.getImagePath())) {
                imageUrl = member.getImagePath();
            }
            if ("Guest".equalsIgnoreCase(calledFrom)) {
                if (relations != null) {
                    List<String> relationList = new ArrayList<>(Arrays.asList(relations));
                    // The spinners are positioned by finding the stored text in the same arrays
                    // their adapters were built from.
                    spRelation.setSelection(relationList.indexOf(member.getRelation()));
                }
                tvNoOfGuest.setText(String.valueOf(member.getNoOfGuest()));
            } else {
                List<String> typeList = new ArrayList<>(Arrays.asList(commHelpers));
                spCommHelperType.setSelection(typeList.indexOf(member.getType()));
                if (documents != null) {
                    List<String> docList = new ArrayList<>(Arrays.asList(documents));
                    spDocType.setSelection(docList.indexOf(member.getIdProofType()));
                }
                etDocument.setText(member.getIdProofNumber());
            }
            // Locks the form to the fetched details; the mobile field and its mic stay enabled.
            etGName.setEnabled(false);
            etGEmail.setEnabled(false);
            tvNoOfGuest.setEnabled(false);
            etGVehicleNum.setEnabled(false);
            etGCovidOtherInfo.setEnabled(false);
            etGResInfection.setEnabled(false);
            etGFeverTemp.setEnabled(false);
            ivDate.setEnabled(false);
            ivTime.setEnabled(false);
            tvTime.setEnabled(false);
            tvDate.setEnabled(false);
            spRelation.setEnabled(false);
            spCommHelperType.setEnabled(false);
            spDocType.setEnabled(false);
            ivGNameMic.setEnabled(false);
            ivGEmailMic.setEnabled(false);
            ivGVehicleNoMic.setEnabled(false);
            ivDocMic.setEnabled(false);
            ivGFeverTempMic.setEnabled(false);
            ivGCovidOtherInfoMic.setEnabled(false);
            ivGResInfectionMic.setEnabled(false);
        }
    }

    /**
     * Exact, case-sensitive search of commHelpers; returns false before dropdowns have loaded.
     * With commHelpers containing "Driver", "Driver" gives true and "driver" gives false.
     */
    private boolean checkTypeExist(String type) {
        if (commHelpers == null) return false;
        boolean isExist = false;
        for (String typeStr : commHelpers) {
            if (type.equals(typeStr)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Builds the Member from the form, chooses the endpoint from calledFrom, and posts it; the
     * progress dialog opened here is dismissed in both callbacks.
     */
    private void addGuestOrCommHelper() {
        Log.e("AddG", "UserId: " + userId);
        GlobalMethods.showProgress(this, "Loading...");
        Member member = new Member();
        String name = etGName.getText().toString().trim();
        String mobNo = etGMobNo.getText().toString().trim();
        String email = etGEmail.getText().toString().trim();
        String date = tvDate.getText().toString().trim();
        String vehicleNo = etGVehicleNum.getText().toString().trim();
        member.setName(name);
        member.setMobileNo(mobNo);
        member.setEmail(email);
        // Sent as the date label plus a space plus the 24-hour time, i.e. "yyyy/MM/dd HH:mm".
        member.setScheduleDateTime(date + " " + time24Format);
        member.setVehicleNo(vehicleNo);
        member.setImagePath(imageUrl);
        String time = tvTime.getText().toString().trim();

        member.setFeverTemp(etGFeverTemp.getText().toString());
        member.setRespiratoryInfection(etGResInfection.getText().toString());
        member.setCovidOtherInfo(etGCovidOtherInfo.getText().toString());

        String androidId = mSharedPreferences.getString("pref_android_id", "");
        String url = "";
        // Only the exact string "Guest" selects the guest endpoint; any other value, including
        // null, posts to the community endpoint, whose UserType is Facility or Visitor for
        // corporate setups and calledFrom itself otherwise.
        if ("Guest".equals(calledFrom)) {
            url = "InsertSocietyGuestMemberDetails?IsBusinessAdmin=" + mSharedPreferences.getBoolean("pref_is_admin", false) +
                    "&UserId=" + userId + "&DeviceId=" + androidId;
        } else {
            url = "InsertSocietyCommunityMemberDetails?DeviceId=" + androidId +
                    "&UserType=" + (isCorporate ? ("Staff".equals(calledFrom) ? "Facility" : "Visitor") : calledFrom);
        }
        String relation = "";
        String typeName = "";
        String document = "";
        String documentNumber = "";

        if ("Guest".equals(calledFrom)) {
            // Position 0 of the relation spinner means no relation, so an empty string is sent.
            if (spRelation.getSelectedItemPosition() != 0) {
                relation = spRelation.getSelectedItem().toString().trim();
            }
            member.setRelation(relation);
            // A "memberId" extra makes the record carry that id; otherwise the logged-in user's id
            // is used, and both are parsed with Integer.parseInt.
            if (getIntent().getStringExtra("memberId") != null) {
                memberId = getIntent().getStringExtra("memberId");
                member.setId(Integer.parseInt(memberId));
                Log.e("AddG", "MemberId : " + memberId);
            } else {
                member.setId(Integer.parseInt(userId));
            }
            // The guest count is sent only when the label holds text; the text comes from
            // onCountSelect or a fetched record.
            String noOfGuest = tvNoOfGuest.getText().toString().trim();
            if (!TextUtils.isEmpty(noOfGuest)) {
                member.setNoOfGuest(Integer.parseInt(noOfGuest));
            }

        } else {
            // Position 0 in either spinner means none chosen, and the document number is sent only
            // together with a chosen document type.
            if (spCommHelperType.getSelectedItemPosition() != 0) {
                typeName = spCommHelperType.getSelectedItem().toString().trim();
            }
            if (spDocType.getSelectedItemPosition() != 0) {
                document = spDocType.getSelectedItem().toString().trim();
                documentNumber = etDocument.getText().toString().trim();
            }
            member.setType(typeName);
            member.setIdProofType(document);
            member.setIdProofNumber(documentNumber);
            member.setId(Integer.parseInt(userId));

            // Chosen flats are joined with commas, so "A-101" and "B-202" give "A-101,B-202"; a
            // single flat is sent without a comma.
            StringBuilder towers = new StringBuilder();
            if (flatDetailsAdapter.getSelectedData().size() == 1) {
                towers.append(flatDetailsAdapter.getSelectedData().get(0).getFlatDetail());
                member.setTowerName(towers.toString());
            } else {
                for (int i = 0; i < flatDetailsAdapter.getSelectedData().size(); i++) {
                    towers.append(flatDetailsAdapter.getSelectedData().get(i).getFlatDetail());
                    if (i < flatDetailsAdapter.getSelectedData().size() - 1) {
                        towers.append(",");
                    }
                }
                member.setTowerName(towers.toString());
            }
        }
        Log.e("AddGA", "Member: " + new Gson().toJson(member));
        apiService.addGuest(url, member).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                Log.e("ADA", "Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null && response.body().size() > 0) {
                        // The id of the first returned member is stored in
                        // BPNApplication.memberIdForOTP before routing; an empty list is logged
                        // and the form stays open.
                        BPNApplication.memberIdForOTP = response.body().get(0).getId();
                        doNextAction();
                    } else {
                        GlobalMethods.callLogAPI(userId, false, true,
                                "Registration", calledFrom + " not registered successfully",
                                "Getting empty response for " + calledFrom + " registration");
                    }
                }
                // A non-200 response only closes the progress dialog, with no message or log.
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("ADA", "Error: " + t.toString());
                GlobalMethods.callLogAPI(userId, false, true,
                        "Registration", calledFrom + " not registered successfully",
                        t.getMessage());
            }
        });
    }

    /**
     * Shows and logs success with the Facility/Visitor/calledFrom label, then routes by the pin,
     * QR, OTP and admin preferences, and always closes the form afterwards.
     */
    private void doNextAction() {
        if (isCorporate && "Staff".equals(calledFrom)) {
            GlobalMethods.showToast(this, "Facility registered successfully");
            GlobalMethods.callLogAPI(userId, true, true,
                    "Registration", "Facility registered successfully",
                    "Facility registered successfully");
        } else if (isCorporate && "Delivery".equals(calledFrom)) {
            GlobalMethods.showToast(this, "Visitor registered successfully");
            GlobalMethods.callLogAPI(userId, true, true,
                    "Registration", "Visitor registered successfully",
                    "Visitor registered successfully");
        } else {
            GlobalMethods.showToast(this, calledFrom + " registered successfully");
            GlobalMethods.callLogAPI(userId, true, true,
                    "Registration", calledFrom + " registered successfully",
                    calledFrom + " registered successfully");
        }

        boolean isPin = mSharedPreferences.getBoolean("pref_is_pin", false);
        boolean isQRCode = mSharedPreferences.getBoolean("pref_is_qr_code", false);
        boolean isAdmin = mSharedPreferences.getBoolean("pref_is_admin", false);

        // Every route needs admin rights: without OTP the only follow-up is the Bluetooth write;
        // with OTP, or with PIN and no QR, the PIN screen opens; with both QR and PIN only
        // Staff/Delivery registrations open it.
        if (!isOTP && isAdmin) {
            Log.e("ADA", "isOTP false");
            if (isBluetooth) {
                sendDataToDevice();
            }
        } else if (!isQRCode && !isPin && isOTP && isAdmin) {
            goToNextScreen(true);
        } else if (!isQRCode && isPin && isAdmin) {
            goToNextScreen(true);
        } else if (isQRCode && !isPin && isOTP && isAdmin) {
            goToNextScreen(true);
        } else if (isQRCode && isPin && isAdmin) {
            if ("Staff".equalsIgnoreCase(calledFrom) ||
                    "Delivery".equalsIgnoreCase(calledFrom)) {
                goToNextScreen(true);
            }
        }
        // Runs on every route, so the Bluetooth teardown in onDestroy follows the send or
        // reconnect request started above.
        finish();
    }

    /**
     * The parameter shadows the isOTP field; it is forwarded as the "showOTPLayout" extra, and
     * every call here passes true.
     */
    private void goToNextScreen(boolean isOTP) {
        Intent intent = new Intent(this, EnterPinActivity.class);
        intent.putExtra("showOTPLayout", isOTP);
        startActivity(intent);

    }

    private void openQRScanScreen() {
        Intent intent = new Intent(this, ActivityQrCodeReader.class);
        startActivity(intent);
    }

    /*
    --------------------------------------
    Runtime permissions-------------
    -------------------------------------------
     */
    public boolean verifyPermissions(Activity activity) {

        List<String> permissionsNeeded = new ArrayList<String>();

        for (String perm : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(perm);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), MULTIPLE_PERMISSIONS_RESPONSE_CODE);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so the prompt raised from initViews lands here too and
        // a grant there also opens the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /*
    ---------------------------------------------------------------------------------------
    Upload image to server----------------------------------
    ------------------------- ----------------------------------------------------------
     */
    private void uploadFIleImage(File file) {
        GlobalMethods.showProgress(this, "Uploading Image");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(file.getName(), file.getName(), requestFile);

        apiService.uploadImage(body, file.getName()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().startsWith("Uploads")) {
                            imageUrl = response.body();
                            GlobalMethods.callLogAPI(userId, true, true,
                                    "Registration", calledFrom+" Image uploaded successfully",
                                    "Image uploaded successfully");
                        } else {
                            GlobalMethods.showToast(AddGuestActivity.this, response.body());
                            GlobalMethods.callLogAPI(userId, false, true,
                                    "Registration", calledFrom+" Image upload failed",
                                    "Image upload failed");
                        }

                    }
                    // Logged for any 200 reply, including one without a body, in which case
                    // imageUrl keeps its previous value.
                    Log.e("ADA", "File Path: " + imageUrl);
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                t.printStackTrace();
                GlobalMethods.callLogAPI(userId, false, true,
                        "Registration", calledFrom+" Image upload failed",
                        "Image upload failed");
            }
        });
    }

    /*
    ----------------------------------------------------------------------------------
    Bluetooth connection-----------------------------------
    ----------------------------------------------------------------------------------------------
     */
    @Override
    public void onResume() {
        super.onResume();
        // After a camera capture only the flag is cleared, so returning from the camera never
        // triggers a reconnect.
        if (BPNApplication.isCameraOpened) {
            BPNApplication.isCameraOpened = false;
        } else {
            // On first launch the binder usually arrives after this runs, so onServiceConnected
            // does the first connect; later resumes after an onStop find the service bound and
            // connect here.
            if (isBluetooth && !isOTP && initialStart && service != null) {
                initialStart = false;
                runOnUiThread(AddGuestActivity.this::connect);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as the bind in initViews, so unbindService is only called when a bind was
        // made.
        if (isBluetooth && !isOTP) {
            if (connected != Connected.False && socket != null)
                disconnect();
            stopService(new Intent(this, SerialService.class));
            unbindService(this);
        }
    }

    /**
     * Attaches this activity as the receiver of serial callbacks when the service is bound;
     * otherwise starts the service so it keeps running.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!BPNApplication.isCameraOpened && isBluetooth && !isOTP) {
            if (service != null) {
                service.attach(this);
            } else {
                startService(new Intent(this, SerialService.class));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!BPNApplication.isCameraOpened && isBluetooth && !isOTP) {
            // Detach is skipped on configuration changes; initialStart is set so the next onResume
            // reconnects.
            if (service != null && !isChangingConfigurations()) {
                service.detach();
            }
            initialStart = true;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is the service's own SerialBinder, giving direct access to the SerialService
        // instance.
        service = ((SerialService.SerialBinder) iBinder).getService();
        // Consumes the once-per-start permit so onResume does not connect again for the same
        // start.
        if (initialStart) {
            initialStart = false;
            runOnUiThread(this::connect);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        service = null;
        GlobalMethods.callLogAPI(userId, false, true,
                "Bluetooth", "Not Connected onServiceDisconnected",
                "Not connected to device onServiceDisconnected in AddGuestActivity");
    }

    @Override
    public void onSerialConnect() {
        GlobalMethods.showToast(this, "connected to bluetooth device");
        GlobalMethods.callLogAPI(userId, true, true,
                "Bluetooth", "Connected to device",
                "Connected to device onSerialConnect in AddGuestActivity");
        // Only this state lets sendDataToDevice write.
        connected = Connected.True;
    }

    @Override
    public void onSerialConnectError(Exception e) {
        Log.e("Bluetooth", "connection failed: " + e.getMessage());
        GlobalMethods.callLogAPI(userId, false, true,
                "Bluetooth", "connection failed",
                "Bluetooth connection failed in AddGuestActivity: " + e.getMessage());
        // disconnect also sets the state back to False, so the next send schedules a new connect.
        if (socket != null) {
            disconnect();
        }
    }

    @Override
    public void onSerialRead(byte[] data) {

    }

    @Override
    public void onSerialIoError(Exception e) {
        Log.e("Bluetooth", "connection lost: " + e.getMessage());
        GlobalMethods.callLogAPI(userId, false, true,
                "Bluetooth", "connection lost",
                "Bluetooth connection lost in AddGuestActivity: " + e.getMessage());
        if (socket != null) {
            disconnect();
        }
    }

    /**
     * Picks the target device in this order: a bonded device whose name contains "ESP32 UART
     * Test", then the address returned from BluetoothLEActivity, then opening BluetoothLEActivity
     * to choose one. A bonded device with no name is skipped. Any exception is passed to
     * onSerialConnectError.
     */
    private void connect() {
        try {
            // An existing link is torn down first so only one socket is ever live.
            if (socket != null) {
                disconnect();
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = null;
            Set<BluetoothDevice> bluetoothDeviceSet = bluetoothAdapter.getBondedDevices();
            if (bluetoothDeviceSet.size() > 0) {
                for (BluetoothDevice bluetoothDevice : bluetoothDeviceSet) {
                    if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("ESP32 UART Test")) {
                        device = bluetoothDevice;
                        break;
                    }
                }
            }

            if (device != null) {
                Log.e("EPA", "Connected Device: " + device);
                // The matched bonded device is looked up again by its address before connecting.
                device = bluetoothAdapter.getRemoteDevice(device.getAddress());
                String deviceName = device.getName() != null ? device.getName() : device.getAddress();
                GlobalMethods.showToast(this, "connecting...");
                // Stays Pending until onSerialConnect or an error callback reports the outcome.
                connected = Connected.Pending;
                socket = new SerialSocket();
                service.connect(this, "Connected to " + deviceName);
                socket.connect(this, service, device);
                // Logged as successful once the connect call returns, before onSerialConnect
                // confirms the link.
                GlobalMethods.callLogAPI(userId, true, true,
                        "Bluetooth", "Connection successful in AddGuestActivity",
                        "Connected to " + deviceName);
            } else {
                if (TextUtils.isEmpty(deviceAddress)) {
                    // When another screen has flagged the device as not found, the flag is cleared
                    // and a toast shown instead of opening the picker, so the next attempt opens
                    // it.
                    if (BPNApplication.bluetoothDeviceNotFound) {
                        BPNApplication.bluetoothDeviceNotFound = false;
                        GlobalMethods.showToast(this, "Bluetooth device is offline, please check settings");

                    } else {
                        Intent intent = new Intent(this, BluetoothLEActivity.class);

                        // The chosen address comes back to onActivityResult as request 777.
                        startActivityForResult(intent, 777);
                    }

                } else {
                    device = bluetoothAdapter.getRemoteDevice(deviceAddress);
                    String deviceName = device.getName() != null ? device.getName() : device.getAddress();
                    GlobalMethods.showToast(this, "connecting...");
                    connected = Connected.Pending;
                    socket = new SerialSocket();
                    service.connect(this, "Connected to " + deviceName);
                    socket.connect(this, service, device);
                    GlobalMethods.callLogAPI(userId, true, true,
                            "Bluetooth", "Connection successful in AddGuestActivity",
                            "Connected to " + deviceName);
                }


            }
        } catch (Exception e) {
            // Any failure here, including a null default adapter on a device without Bluetooth, is
            // handled like a connection error.
            onSerialConnectError(e);
        }
    }

    /**
     * Marks the link down, then closes the service side and the socket; callers check that socket
     * is non-null before calling.
     */
    private void disconnect() {
        connected = Connected.False;
        service.disconnect();
        socket.disconnect();
        socket = null;
    }

    /**
     * When the link is not up this only shows a toast, logs and schedules a reconnect, and the
     * write is not retried afterwards; when it is up, the bytes of "A" are written and a write
     * failure is handled like a lost connection.
     */
    public void sendDataToDevice() {
        if (connected != Connected.True) {
            GlobalMethods.showToast(this, "Reconnecting please wait..");
            GlobalMethods.callLogAPI(userId, false, true,
                    "Bluetooth", "Not Connected",
                    "Not connected to device, please check bluetooth device settings again in AddGuestActivity");
            runOnUiThread(AddGuestActivity.this::connect);
            return;
        }
        try {
            byte[] data = "A".getBytes();
            socket.write(data);
            GlobalMethods.callLogAPI(userId, true, true,
                    "Bluetooth", "Sent message 'A' to bluetooth device",
                    "Sent message to bluetooth device from AddGuestActivity");
        } catch (Exception e) {
            onSerialIoError(e);
        }
    }

}
