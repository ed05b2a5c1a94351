/*
 * Lets the user create a new meeting or edit an existing one, picking dates, 12-hour times and
 * attendees, then posting the result to the server. onCreate binds the views and fills in today's
 * date and time. When the "action" extra is not "Create", it also loads the meeting passed as JSON
 * and fetches its participants. In every case it requests the employee list that feeds the
 * attendee search box. The date and time pickers write both the visible text views and the HH:mm
 * strings. validate checks these and the text fields in a fixed order before createUpdateMeeting
 * sends the meeting and closes the screen on success.
 */
package com.zalbebex.buypassnow.society.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.adapters.AttendeeDetailsAdapter;
import com.zalbebex.buypassnow.society.adapters.SearchAttendeeDetailAdapter;
import com.zalbebex.buypassnow.society.models.meeting.AttendeeDetail;
import com.zalbebex.buypassnow.society.models.meeting.Meeting;
import com.zalbebex.buypassnow.society.models.meeting.Participant;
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

public class CreateMeetingActivity extends AppCompatActivity {

    @BindView(R.id.actvAttendee)
    AutoCompleteTextView actvAttendee;
    /**
     * Index 0 is the title, 1 the agenda and 2 the location; validate and createUpdateMeeting read
     * them by these positions.
     */
    @BindViews({R.id.etMeetingTitle, R.id.etMeetingAgenda, R.id.etMeetingLocation})
    List<TextInputEditText> editTextList;
    @BindView(R.id.btnSubmit)
    Button btnMeeting;
    @BindView(R.id.rvAttendee)
    RecyclerView rvAttendee;
    /**
     * Index 0 is the start date, 1 the start time, 2 the end date and 3 the end time. The dates
     * are shown as yyyy/MM/dd and the times in 12-hour form.
     */
    @BindViews({R.id.tvStartDate, R.id.tvStartTime, R.id.tvEndDate, R.id.tvEndTime})
    List<TextView> textViewList;

    /**
     * Built only after a date is picked; it remembers the last picked day so that the next date
     * dialog opens on it instead of on today.
     */
    private DatePicker datepicker;
    private static final int CAMERA_REQUEST = 1888;
    private static final int MULTIPLE_PERMISSIONS_RESPONSE_CODE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Unbinder unbinder;
    private ApiService apiService;
    private String userId;
    private SharedPreferences sharedPreferences;
    /**
     * The two time strings hold the HH:mm values sent to the server, while the time text views
     * show the 12-hour form. dateClicked and timeClicked tell the picker callbacks which view to
     * write. meetingId stays "0" unless an existing meeting is loaded.
     */
    private String startTime24Format = "", endTime24Format = "", dateClicked = "", timeClicked = "",
            action = "", meetingId = "0";
    private SimpleDateFormat time12HrsFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    private SimpleDateFormat time24HrsFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
    private final String TAG = "AdConfigActivity";
    private AttendeeDetailsAdapter attendeeDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        unbinder = ButterKnife.bind(this);
        // This must run after binding, because it writes to the bound text views. It also creates
        // the attendee adapter that later participant and search results are added to.
        getCurrentDateTime();
        apiService = ApiUtils.getApiService();
        sharedPreferences = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("pref_user_UID", "");

        action = getIntent().getStringExtra("action");

        // Any action other than "Create" is treated as an update. Its data loads after the
        // defaults, so it overwrites today's date and time.
        if (action.equalsIgnoreCase("Create")) {
            getSupportActionBar().setTitle(getString(R.string.create_meeting));
        } else {
            getSupportActionBar().setTitle(getString(R.string.update_meeting));
            btnMeeting.setText(getString(R.string.update));
            Log.e("CMA", "Meeting Update: " + getIntent().getStringExtra("meeting"));
            setUpMeetingData(new Gson().fromJson(getIntent().getStringExtra("meeting"), Meeting.class));
        }
        getEmployeeList();
    }

    private void getCurrentDateTime() {
        textViewList.get(0).setText(simpleDateFormat.format(new Date()));
        textViewList.get(2).setText(simpleDateFormat.format(new Date()));
        textViewList.get(1).setText(time12HrsFormat.format(new Date()));
        textViewList.get(3).setText(time12HrsFormat.format(new Date()));
        startTime24Format = time24HrsFormat.format(new Date());
        endTime24Format = time24HrsFormat.format(new Date());

        setAttendeeAdapter();
    }

    /**
     * Copies the meeting into the form and keeps its raw start and end times as the HH:mm values.
     * Its id becomes meetingId, which createUpdateMeeting sends so the server call refers to this
     * meeting.
     */
    private void setUpMeetingData(Meeting meeting) {
        editTextList.get(0).setText(meeting.getMeetingTitle());
        editTextList.get(1).setText(meeting.getMeetingAgenda());
        editTextList.get(2).setText(meeting.getMeetingLocation());
        // Server dates use '-' separators; these become '/' so that simpleDateFormat in validate
        // can parse them.
        textViewList.get(0).setText(meeting.getStartDate().replaceAll("-", "/"));
        textViewList.get(1).setText(GlobalMethods.convertTimeTo12HrsFormat(meeting.getStartTime()));
        startTime24Format = meeting.getStartTime();
        textViewList.get(2).setText(meeting.getEndDate().replaceAll("-", "/"));
        textViewList.get(3).setText(GlobalMethods.convertTimeTo12HrsFormat(meeting.getEndTime()));
        endTime24Format = meeting.getEndTime();
        meetingId = String.valueOf(meeting.getId());

        getMeetingParticipantList(meetingId);
    }

    private void setAttendeeAdapter() {
        attendeeDetailsAdapter = new AttendeeDetailsAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Attendees appear as a horizontal strip of chosen people.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAttendee.setLayoutManager(linearLayoutManager);
        rvAttendee.setAdapter(attendeeDetailsAdapter);
    }

    private void setAttendeeDetails(ArrayList<AttendeeDetail> attendeeDetailArrayList) {
        SearchAttendeeDetailAdapter arrayAdapter = new SearchAttendeeDetailAdapter(this, R.layout.flat_details_search_row_layout, attendeeDetailArrayList);
        // Suggestions appear after the first typed character.
        actvAttendee.setThreshold(1);
        actvAttendee.setAdapter(arrayAdapter);
        actvAttendee.setOnItemClickListener((adapterView, view, i, l) -> {
            AttendeeDetail attendeeDetail = (AttendeeDetail) adapterView.getItemAtPosition(i);
            // The chosen employee joins the selected list, and the search text is cleared so the
            // next name can be typed.
            attendeeDetailsAdapter.add(attendeeDetail);
            actvAttendee.setText("");
        });
    }

    /**
     * Shows a progress dialog and hides it on success, on an error response and on a network
     * failure alike. A successful body is merged into the selected attendees.
     */
    private void getMeetingParticipantList(String meetingId) {
        GlobalMethods.showProgress(this, "Loading...");
        apiService.getMeetingParticipantsList(meetingId, userId).enqueue(new Callback<List<Participant>>() {
            @Override
            public void onResponse(Call<List<Participant>> call, Response<List<Participant>> response) {
                Log.e("CMA", "Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    GlobalMethods.callLogAPI(userId, true, true, "Meeting", "Meeting attendee list fetched successfully update meeting", "Meeting attendee list fetched successfully update meeting");
                    updateAttendeeList(response.body());
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting attendee list not fetched successfully update meeting", "Meeting attendee list not fetched successfully update meeting");
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<Participant>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting attendee list not fetched successfully update meeting", "Meeting attendee list not fetched successfully update meeting " + t.getMessage());
                Log.e("CMA", "Error: " + t.toString());
            }
        });
    }

    private void updateAttendeeList(List<Participant> participantList) {
        for (Participant participant : participantList) {
            // The organiser is left out of the editable attendee list; every other role is copied
            // into a new AttendeeDetail.
            if (!"Organiser".equalsIgnoreCase(participant.getUserRole())) {
                AttendeeDetail attendeeDetail = new AttendeeDetail();
                attendeeDetail.setUserId(participant.getUserId());
                attendeeDetail.setName(participant.getUserName());
                attendeeDetailsAdapter.add(attendeeDetail);
            }
        }
    }

    private void getEmployeeList() {
        Call<List<AttendeeDetail>> employeeListCall = apiService.getEmployeeList(userId);
        employeeListCall.enqueue(new Callback<List<AttendeeDetail>>() {
            @Override
            public void onResponse(Call<List<AttendeeDetail>> call, Response<List<AttendeeDetail>> response) {
                // ButterKnife's unbind in onDestroy sets the bound views to null. A response that
                // arrives after the screen is gone stops here instead of touching them.
                if (actvAttendee == null) return;
                // An empty list counts as a failure, so no search adapter is set and the box
                // offers no suggestions.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    // The cast assumes the converter built the body as an ArrayList.
                    setAttendeeDetails(((ArrayList<AttendeeDetail>) response.body()));
                    GlobalMethods.callLogAPI(userId, true, true, "Get Emp List", "API called successfully", "API called successfully");
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Get Emp List", "API not called successfully", "API not called successfully");
                }
            }

            @Override
            public void onFailure(Call<List<AttendeeDetail>> call, Throwable t) {
                GlobalMethods.callLogAPI(userId, false, true, "Get Emp List", "API not called successfully", "API not called successfully " + t.getMessage());
            }
        });
    }

    @OnClick({R.id.ivStartDate, R.id.tvStartDate, R.id.ivEndDate, R.id.tvEndDate, R.id.ivStartTime,
            R.id.tvStartTime, R.id.ivEndTime, R.id.tvEndTime, R.id.btnSubmit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivStartDate:
            case R.id.tvStartDate:
                // The flag must be set before the dialog opens, because the dialog's callback
                // reads it to choose the start or end text view.
                dateClicked = "Start";
                openDatePickerDialog();
                break;
            case R.id.ivEndDate:
            case R.id.tvEndDate:
                dateClicked = "End";
                openDatePickerDialog();
                break;
            case R.id.ivStartTime:
            case R.id.tvStartTime:
                timeClicked = "Start";
                openTimePickerDialog();
                break;
            case R.id.ivEndTime:
            case R.id.tvEndTime:
                timeClicked = "End";
                openTimePickerDialog();
                break;
            case R.id.btnSubmit:
                validate();
                break;
        }
    }

    /**
     * The checks run in a fixed order, and only the first failure is reported. The order is:
     * title; then start date not after end date; then on a single day, start time not after end
     * time; then start and end times that fall today must not be more than ten minutes in the
     * past; then agenda, location and at least one attendee.
     */
    protected void validate() {
        Date date1 = null, date2 = null, date3 = null, date4 = null, date5 = null, date = null;
        try {
            // The times are parsed with HH:mm alone, so they carry only the time of day. They are
            // compared separately from the dates.
            date1 = simpleDateFormat.parse(textViewList.get(0).getText().toString());
            date2 = simpleDateFormat.parse(textViewList.get(2).getText().toString());
            date3 = time24HrsFormat.parse(startTime24Format);
            date4 = time24HrsFormat.parse(endTime24Format);
            // Formatting and then parsing today's date drops the time of day. This lets it be
            // compared with the picked dates for equality.
            date5 = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            // times up to ten minutes in the past are still accepted
            Date tenMinutesAgo = new Date(Calendar.getInstance().getTimeInMillis() - 600000L);
            date = time24HrsFormat.parse(time24HrsFormat.format(tenMinutesAgo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (editTextList.get(0).getText().length() < 1) {
            editTextList.get(0).setError("Please enter meeting title");
        } else if (date1.compareTo(date2) > 0) {
            Log.e(TAG, "Date 1 occurs after Date 2");
            GlobalMethods.showToast(this, "Start date must be less than or equals to end date");
        } else if (date1.compareTo(date2) == 0 && date3.compareTo(date4) > 0) {
            Log.e(TAG, "Date 3 occurs after Date 4");
            GlobalMethods.showToast(this, "Start time must be less than or equals to end time");
        } else if (date5.compareTo(date1) == 0 && date.compareTo(date3) > 0) {
            GlobalMethods.showToast(this, "Please select valid start time, you can't select past start time");
        } else if (date5.compareTo(date2) == 0 && date.compareTo(date4) > 0) {
            GlobalMethods.showToast(this, "Please select valid end time, you can't select past end time");
        } else if (editTextList.get(1).getText().length() < 1) {
            editTextList.get(1).setError("Please enter meeting agenda");
        } else if (editTextList.get(2).getText().length() < 1) {
            editTextList.get(2).setError("Please enter meeting location");
        } else if (attendeeDetailsAdapter.getSelectedData().size() < 1) {
            GlobalMethods.showToast(this, "Please select at least one attendee");
        } else {
            createUpdateMeeting();
        }
    }

    /**
     * Builds the Meeting from the form and posts it with userId and meetingId. Agenda and location
     * are trimmed, but the title is not. The screen closes only when the reply is HTTP 200 with a
     * body equal to "Success", ignoring case.
     */
    private void createUpdateMeeting() {
        Meeting meeting = new Meeting();
        meeting.setMeetingTitle(editTextList.get(0).getText().toString());
        meeting.setStartDate(textViewList.get(0).getText().toString());
        meeting.setStartTime(startTime24Format);
        meeting.setEndDate(textViewList.get(2).getText().toString());
        meeting.setEndTime(endTime24Format);
        meeting.setMeetingAgenda(editTextList.get(1).getText().toString().trim());
        meeting.setMeetingLocation(editTextList.get(2).getText().toString().trim());

        String attendees;
        // With one attendee the id is sent alone. Otherwise the ids are comma-joined, so ids 7 and
        // 9 become "7,9".
        if (attendeeDetailsAdapter.getSelectedData().size() == 1) {
            attendees = attendeeDetailsAdapter.getSelectedData().get(0).getUserId();
        } else {
            List<String> attendeeList = new ArrayList<>();
            for (AttendeeDetail attendeeDetail : attendeeDetailsAdapter.getSelectedData()) {
                attendeeList.add(attendeeDetail.getUserId());
            }
            attendees = TextUtils.join(",", attendeeList);
        }
        meeting.setMeetingAttendees(attendees);
        Log.e("CMA", "Meeting: " + new Gson().toJson(meeting));
        GlobalMethods.showProgress(this, "Creating meeting...");
        apiService.createMeeting(userId, meetingId, meeting).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200 && "Success".equalsIgnoreCase(response.body())) {
                    // The same call serves both modes; action only picks the toast and log text.
                    if (action.equalsIgnoreCase("Create")) {
                        GlobalMethods.showToast(CreateMeetingActivity.this, "Meeting created successfully");
                        GlobalMethods.callLogAPI(userId, true, true, "Meeting", "Meeting created successfully", "Meeting created successfully");
                    } else {
                        GlobalMethods.showToast(CreateMeetingActivity.this, "Meeting updated successfully");
                        GlobalMethods.callLogAPI(userId, true, true, "Meeting", "Meeting updated successfully", "Meeting updated successfully");
                    }
                    finish();
                } else {
                    if (action.equalsIgnoreCase("Create")) {
                        GlobalMethods.showToast(CreateMeetingActivity.this, "Meeting not created");
                        GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting not created successfully", "Meeting not created successfully");
                    } else {
                        GlobalMethods.showToast(CreateMeetingActivity.this, "Meeting not updated");
                        GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting not updated successfully", "Meeting not updated successfully");
                    }
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                if (action.equalsIgnoreCase("Create")) {
                    GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting not created successfully", "Meeting not created successfully " + t.getMessage());
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting not updated successfully", "Meeting not updated successfully " + t.getMessage());
                }
            }
        });
    }

    /**
     * Returns true when the camera and storage permissions are both already granted. Otherwise it
     * asks only for the missing ones and returns false. The answer comes back later under
     * MULTIPLE_PERMISSIONS_RESPONSE_CODE.
     */
    public boolean verifyPermissions(Activity activity) {
        List<String> permissionsRequired = new ArrayList<String>();
        for (String permission : PERMISSIONS_STORAGE) {
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionsRequired.add(permission);
            }
        }
        if (!permissionsRequired.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    permissionsRequired.toArray(new String[permissionsRequired.size()]),
                    MULTIPLE_PERMISSIONS_RESPONSE_CODE);
            return false;
        } else {
            return true;
        }
    }

    private void openDatePickerDialog() {
        final Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog pickerDialog = new DatePickerDialog(
                this,
                (view, year, month, day) -> {
                    // The picker's month is zero-based, so 1 is added. Single digits are
                    // zero-padded so the text matches yyyy/MM/dd; for example, day 5 of month
                    // index 2 becomes "/03/05".
                    String dayFormat = String.valueOf(day);
                    String monthFormat = String.valueOf(month + 1);

                    if (dayFormat.length() == 1)
                        dayFormat = "0" + dayFormat;

                    if (monthFormat.length() == 1)
                        monthFormat = "0" + monthFormat;

                    // The stored date is shared by start and end. A dialog opened for the end date
                    // therefore starts on whichever date was picked last.
                    if ("Start".equals(dateClicked))
                        textViewList.get(0).setText(year + "/" + monthFormat + "/" + dayFormat);
                    else
                        textViewList.get(2).setText(year + "/" + monthFormat + "/" + dayFormat);
                    datepicker = new DatePicker(this);
                    datepicker.init(year, month, day, null);
                },
                mYear,
                mMonth,
                mDay);
        // The stored month is zero-based, the same as the picker's month.
        if (datepicker != null)
            pickerDialog.updateDate(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
        // The minimum is the current moment, so days before today cannot be chosen.
        pickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        pickerDialog.show();
    }

    private void openTimePickerDialog() {
        final Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        // The dialog runs in 12-hour mode (the final false). The callback converts the chosen 0 to
        // 23 hour into both display and HH:mm strings.
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Calendar datetime = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, selectedHour);
                c.set(Calendar.MINUTE, selectedMinute);

                // keep the 0-23 hour for the 24-hour value
                int hour24 = selectedHour;

                String AM_PM;
                // Hour 0 is shown as 12 AM, 12 as 12 PM, and 13 to 23 lose 12 and become PM. For
                // example, 15:05 displays as "03:05 PM" and is stored as "15:05".
                if (selectedHour == 0) {
                    selectedHour = selectedHour + 12;
                    AM_PM = "AM";
                } else if (selectedHour == 12) {
                    AM_PM = "PM";
                } else if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                    AM_PM = "PM";
                } else {
                    AM_PM = "AM";
                }

                String mm_precede = "";
                if (selectedMinute < 10) {
                    mm_precede = "0";
                }

                String hh_precede = "";
                if (selectedHour < 10) {
                    hh_precede = "0";
                }

                // The 24-hour value is padded separately, because hour24 keeps the original hour
                // while selectedHour may have been changed above.
                String HH_precede = "";
                if (hour24 < 10) {
                    HH_precede = "0";
                }

                if ("Start".equals(timeClicked)) {
                    textViewList.get(1).setText(hh_precede + selectedHour + ":" + mm_precede + selectedMinute + " " + AM_PM);
                    startTime24Format = HH_precede + hour24 + ":" + mm_precede + selectedMinute;
                } else {
                    textViewList.get(3).setText(hh_precede + selectedHour + ":" + mm_precede + selectedMinute + " " + AM_PM);
                    endTime24Format = HH_precede + hour24 + ":" + mm_precede + selectedMinute;
                }
                Log.e("AddG", "time24Format: " + startTime24Format);
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, which sets the bound views to null; the employee-list
        // callback checks for that.
        unbinder.unbind();
    }
}
