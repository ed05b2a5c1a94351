/*
 * Shows a searchable RecyclerView list. The rows are either members filtered by type or, for
 * non-admin corporate users, meetings repackaged as Member objects. onResume and pull-to-refresh
 * call getData, which picks the meeting or helper endpoint. Each response rebuilds the adapter
 * over the shared memberList and reapplies the current search text. Row actions come back through
 * OnQrCodeClick and lead to the OTP, exit, attendee and meeting-update flows. A microphone button
 * fills the search box from speech recognition, and checkForOverlay runs a narrated first-run
 * tutorial whose completion is stored in shared preferences.
 */
package com.zalbebex.buypassnow.society.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.Connectivity;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.activities.AddGuestActivity;
import com.zalbebex.buypassnow.society.activities.CreateMeetingActivity;
import com.zalbebex.buypassnow.society.activities.EnterPinActivity;
import com.zalbebex.buypassnow.society.adapters.MemberListAdapter;
import com.zalbebex.buypassnow.society.dialogs.MeetingParticipantsDialog;
import com.zalbebex.buypassnow.society.listeners.QrCodeClickListener;
import com.zalbebex.buypassnow.society.listeners.VideoCallClickListener;
import com.zalbebex.buypassnow.society.models.meeting.Meeting;
import com.zalbebex.buypassnow.society.models.meeting.MeetingBaseResponse;
import com.zalbebex.buypassnow.society.models.meeting.Participant;
import com.zalbebex.buypassnow.society.models.member.Member;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * Acts as its own TextWatcher for the search box and as the row-action listener handed to each
 * MemberListAdapter it builds. In this code its View.OnClickListener is registered only on the
 * microphone icon.
 */
public class StaffFragment extends Fragment implements TextWatcher, QrCodeClickListener, View.OnClickListener, VideoCallClickListener {

    private ImageView ivAddMember, ivMic;
    private AutoCompleteTextView actvSearchMember;
    private RecyclerView rvSociety;
    /**
     * Stays null until the first list load finishes, so afterTextChanged must check it before
     * filtering.
     */
    private MemberListAdapter memberListAdapter;
    private SwipeRefreshLayout swipeContainer;
    /**
     * One list instance reused by both list loaders. Each load clears it, refills it and hands it
     * to a fresh adapter.
     */
    private List<Member> memberList;
    private SharedPreferences mSharedPreferences;
    /**
     * Read, together with isCorporate and isMeetingRoomAccess, from the "prefBPN" preferences in
     * initViews; isAdmin comes from the fragment arguments instead.
     */
    private boolean isSociety;
    private ApiService apiService;
    private boolean isAdmin, isCorporate, isMeetingRoomAccess;
    /**
     * Comes from the fragment arguments and is sent with every API call and every remote log
     * entry.
     */
    private String userId;
    /**
     * Holds the single narration player for the tutorial prompts; playAudio and onDestroy release
     * it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Fragment argument. "Staff" (compared ignoring case in setUpData) keeps the non-delivery
     * members and any other value keeps only the delivery kinds. It is also forwarded to
     * AddGuestActivity, sendOTP and doExit.
     */
    private String type;

    /**
     * Request code that onActivityResult matches to recognise the speech-recognition result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set just before the speech screen opens, so the onResume that follows its return skips one
     * reload; getData clears it again.
     */
    private boolean isMicClicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_staff, container, false);
        // Views and arguments are bound here, before onResume, which relies on apiService, userId
        // and memberList being ready.
        initViews(rootView);
        return rootView;
    }

    /**
     * Expects the fragment arguments "isAdmin", "userId" and "type" to have been supplied by
     * whoever created the fragment.
     */
    private void initViews(View view) {
        swipeContainer = view.findViewById(R.id.swipeContainer);
        rvSociety = view.findViewById(R.id.rvSociety);
        ivAddMember = view.findViewById(R.id.ivAddStaff);
        ivMic = view.findViewById(R.id.ivMic);
        actvSearchMember = view.findViewById(R.id.actvSearchMember);
        actvSearchMember.addTextChangedListener(this);
        ivMic.setOnClickListener(this);
        isAdmin = getArguments().getBoolean("isAdmin");
        userId = getArguments().getString("userId");
        type = getArguments().getString("type");
        apiService = ApiUtils.getApiService();
        memberList = new ArrayList<>();
        mSharedPreferences = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        isSociety = mSharedPreferences.getBoolean("pref_is_society", false);
        isCorporate = mSharedPreferences.getBoolean("pref_is_corporate", false);
        isMeetingRoomAccess = mSharedPreferences.getBoolean("pref_is_meeting_room_access", false);
        // The add icon gets one of two actions. Society or corporate admins open AddGuestActivity;
        // corporate non-admins with meeting-room access open CreateMeetingActivity in create mode.
        // In every other case the icon keeps its layout visibility and has no listener.
        if ((isSociety || isCorporate) && isAdmin) {
            ivAddMember.setVisibility(View.VISIBLE);
            ivAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddGuestActivity.class);
                    intent.putExtra("calledFrom", type);
                    startActivity(intent);
                }
            });
        } else if (isCorporate && !isAdmin && isMeetingRoomAccess) {
            ivAddMember.setVisibility(View.VISIBLE);
            ivAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), CreateMeetingActivity.class).putExtra("action", "create"));
                }
            });
        }
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because the fetch shows its own progress
                // dialog. getData may also do nothing if the device is offline.
                swipeContainer.setRefreshing(false);
                getData();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Besides typing, the two list loaders call this directly, so a fresh adapter is filtered by
     * whatever query is already in the box.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (memberListAdapter != null)
            memberListAdapter.getFilter().filter(s.toString());
    }

    /**
     * Loads the member list for the user. The result is applied only while the fragment is
     * attached, because setUpData needs getString and the activity. The progress dialog is
     * dismissed on success, on a non-200 reply and on failure.
     */
    private void getCommunityHelperList() {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.getCommunityHelperList(userId).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                Log.e("CHF", "Response Code: " + response.code());
                Log.e("CHF", "Response: " + response.body());
                if (response.isSuccessful() && response.code() == 200 && isAdded()) {
                    setUpData(response.body());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("MF", "Error: " + t.toString());
            }
        });
    }

    /**
     * Splits members by their type string, ignoring case, against four delivery-type resources.
     * With type "Staff", a member whose type matches the courier resource is dropped; with any
     * other type it is the only kind kept. A member with a null type is kept in Staff mode and
     * dropped otherwise. A null body still rebuilds an empty list.
     */
    private void setUpData(List<Member> memberListData) {
        memberList.clear();
        if (memberListData != null) {
            if ("Staff".equalsIgnoreCase(type)) {
                for (Member member : memberListData) {
                    if (!getString(R.string.food_delivery).equalsIgnoreCase(member.getType())
                            && !getString(R.string.courier).equalsIgnoreCase(member.getType())
                            && !getString(R.string.cab).equalsIgnoreCase(member.getType())
                            && !getString(R.string.agent).equalsIgnoreCase(member.getType())) {
                        memberList.add(member);
                    }
                }
            } else {
                for (Member member : memberListData) {
                    if (getString(R.string.food_delivery).equalsIgnoreCase(member.getType())
                            || getString(R.string.courier).equalsIgnoreCase(member.getType())
                            || getString(R.string.cab).equalsIgnoreCase(member.getType())
                            || getString(R.string.agent).equalsIgnoreCase(member.getType())) {
                        memberList.add(member);
                    }
                }
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A new adapter is built on every load; the text in the search box is applied to it.
        memberListAdapter = new MemberListAdapter(getActivity(), memberList, isAdmin, "Comm Helper", this, this);
        rvSociety.setLayoutManager(linearLayoutManager);
        rvSociety.setAdapter(memberListAdapter);
        afterTextChanged(actvSearchMember.getText());
    }

    /**
     * Loads meetings for non-admin corporate users. A reply counts as success only if it is 200
     * with a body, and each outcome is reported through callLogAPI.
     */
    private void getMeetingList() {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.getMeetingList(userId).enqueue(new Callback<MeetingBaseResponse>() {
            @Override
            public void onResponse(Call<MeetingBaseResponse> call, Response<MeetingBaseResponse> response) {
                Log.e("CHF", "Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    GlobalMethods.callLogAPI(userId, true, true, "Meeting", "Meeting list fetched successfully", "Meeting list fetched successfully");
                    setUpMeetingData(response.body());
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting list not fetched successfully", "Meeting list not fetched successfully");
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<MeetingBaseResponse> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting list not fetched successfully", "Meeting list not fetched successfully " + t.getMessage());
                Log.e("MF", "Error: " + t.toString());
            }
        });
    }

    /**
     * Member serves as the row carrier for meetings. start date goes into mobileNo, start time
     * into idProof, end date into memberName, end time into idProofType, location into memberType
     * and agenda into vehicleNo. updateMeeting reads the same fields back, so the two mappings
     * must change together.
     */
    private void setUpMeetingData(MeetingBaseResponse meetingBaseResponse) {
        memberList.clear();
        if (meetingBaseResponse.getMeetingList() != null && meetingBaseResponse.getMeetingList().size() > 0) {
            for (Meeting meeting : meetingBaseResponse.getMeetingList()) {
                Member member = new Member();
                member.setId(meeting.getId());
                member.setName(meeting.getMeetingTitle());
                member.setMobileNo(meeting.getStartDate());
                member.setIdProof(meeting.getStartTime());
                member.setMemberName(meeting.getEndDate());
                member.setIdProofType(meeting.getEndTime());
                // Each end of the schedule is built as date + "T" + time before conversion, and
                // the two results are joined with " - " into one display string.
                member.setScheduleDateTime(GlobalMethods.convertDateFormat(meeting.getStartDate() + "T" + meeting.getStartTime())
                        + " - " + GlobalMethods.convertDateFormat(meeting.getEndDate() + "T" + meeting.getEndTime()));
                member.setMemberType(meeting.getMeetingLocation());
                member.setVehicleNo(meeting.getMeetingAgenda());
                // isEditable of exactly 1 marks the row active; 0 or any other value gives false.
                member.setIsActive(meeting.getIsEditable() == 1);
                memberList.add(member);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        memberListAdapter = new MemberListAdapter(getActivity(), memberList, isAdmin, "Meeting", this, this);
        rvSociety.setLayoutManager(linearLayoutManager);
        rvSociety.setAdapter(memberListAdapter);
        afterTextChanged(actvSearchMember.getText());
    }

    /**
     * Fetches the attendees of one meeting, whose id comes from the row's Member id. The dialog
     * opens only if the fragment is still attached when the reply arrives.
     */
    private void getMeetingParticipantList(String meetingId) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.getMeetingParticipantsList(meetingId, userId).enqueue(new Callback<List<Participant>>() {
            @Override
            public void onResponse(Call<List<Participant>> call, Response<List<Participant>> response) {
                Log.e("CHF", "Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    GlobalMethods.callLogAPI(userId, true, true, "Meeting", "Meeting attendee list fetched successfully", "Meeting attendee list fetched successfully");
                    if (isAdded()) showParticipantsDialog(response.body());
                } else {
                    GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting attendee list not fetched successfully", "Meeting attendee list not fetched successfully");
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<Participant>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userId, false, true, "Meeting", "Meeting attendee list not fetched successfully", "Meeting attendee list not fetched successfully " + t.getMessage());
                Log.e("MF", "Error: " + t.toString());
            }
        });
    }

    /**
     * Reloads on every resume, so returning from the add, create, update or OTP screens shows
     * fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onDestroy() {
        // Frees any narration player still held when the fragment goes away.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Chooses the endpoint: non-admin corporate users get meetings and everyone else gets the
     * member list. When offline nothing is fetched and no message appears. The flag is cleared on
     * every call, so a mic tap suppresses exactly one reload.
     */
    private void getData() {
        if (!isMicClicked) {
            if (Connectivity.isConnected(getActivity())) {
                if (isCorporate && !isAdmin) {
                    getMeetingList();
                } else {
                    getCommunityHelperList();
                }
            }
        }
        isMicClicked = false;
    }

    /**
     * Dispatches row actions by name, ignoring case; names not listed do nothing. Both OTP actions
     * first store the member id in the application-wide BPNApplication.memberIdForOTP, then either
     * open the PIN screen directly or send an OTP first.
     */
    @Override
    public void OnQrCodeClick(Member member, boolean isVisitor, String apiName) {
        if ("verifyOTP".equalsIgnoreCase(apiName)) {
            BPNApplication.memberIdForOTP = member.getId();
            goToOTPScreen();
        } else if ("sendOTP".equalsIgnoreCase(apiName)) {
            BPNApplication.memberIdForOTP = member.getId();
            sendOTP(member);
        } else if ("exit".equalsIgnoreCase(apiName)) {
            callExit(member);
        } else if ("showAttendee".equalsIgnoreCase(apiName)) {
            getMeetingParticipantList(String.valueOf(member.getId()));
        } else if ("update".equalsIgnoreCase(apiName)) {
            updateMeeting(member);
        }
    }

    /**
     * Rebuilds a Meeting from the carrier fields set in setUpMeetingData. The combined schedule
     * string and the active flag are not copied back. The meeting travels to CreateMeetingActivity
     * as Gson JSON under "meeting", with action "update".
     */
    private void updateMeeting(Member member) {
        Meeting meeting = new Meeting();
        meeting.setId(member.getId());
        meeting.setMeetingTitle(member.getName());
        meeting.setStartDate(member.getMobileNo());
        meeting.setStartTime(member.getIdProof());
        meeting.setEndDate(member.getMemberName());
        meeting.setEndTime(member.getIdProofType());
        meeting.setMeetingAgenda(member.getVehicleNo());
        meeting.setMeetingLocation(member.getMemberType());
        Intent intent = new Intent(getActivity(), CreateMeetingActivity.class);
        intent.putExtra("action", "update");
        intent.putExtra("meeting", new Gson().toJson(meeting));
        startActivity(intent);
    }

    /**
     * The window attributes are copied and changed only after show(), then written back, so the
     * shown dialog spans the full width and wraps its content height.
     */
    private void showParticipantsDialog(List<Participant> participantList) {
        MeetingParticipantsDialog meetingParticipantsDialog = new MeetingParticipantsDialog(getActivity(), participantList);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        meetingParticipantsDialog.show();
        params.copyFrom(meetingParticipantsDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        meetingParticipantsDialog.getWindow().setAttributes(params);
    }

    /**
     * Sends the OTP to the number kept in the member's mobileNo field. Only a body equal to
     * "Success", with exact case, opens the PIN screen; any other body is logged as a failure with
     * no message to the user.
     */
    private void sendOTP(Member member) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.sendOTP(type, member.getMobileNo(), userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("CHF", "sendOTP Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200 && isAdded()) {
                    if ("Success".equals(response.body())) {
                        GlobalMethods.showToast(getActivity(), "OTP sent successfully");
                        GlobalMethods.callLogAPI(userId, true, true, "OTP", "OTP sent successfully", "OTP sent successfully");
                        goToOTPScreen();
                    } else {
                        GlobalMethods.callLogAPI(userId, false, true, "OTP", "OTP not sent.", "OTP not sent");
                    }
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("CHF", "Error: " + t.toString());
                GlobalMethods.callLogAPI(userId, false, true, "OTP", "OTP not sent.", "OTP not sent");
            }
        });
    }

    /**
     * Reports an exit using the member's mobile number and tower name, the list type and the
     * stored device id. The device id falls back to an empty string if it was never saved.
     */
    private void callExit(Member member) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("prefBPN",
                Context.MODE_PRIVATE);
        String androidId = sharedPreferences.getString("pref_android_id", "");
        apiService.doExit(userId, member.getMobileNo(), member.getTowerName(), type, androidId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("CHF", "doExit Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200) {
                    // Only the exact body "Done" counts as success; the list then reloads if the
                    // fragment is still attached, so the exited member's row updates.
                    if ("Done".equals(response.body())) {
                        if (isAdded()) getData();
                        GlobalMethods.callLogAPI(userId, true, true, "API", "Exit API called successfully", "Exit API called successfully");
                    } else {
                        GlobalMethods.callLogAPI(userId, false, true, "API", "Exit API not called successfully", "Exit API not called successfully");
                    }
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("CHF", "Error: " + t.toString());
                GlobalMethods.callLogAPI(userId, false, true, "API", "Exit API not called successfully", "Exit API not called successfully: " + t.toString());
            }
        });
    }

    private void goToOTPScreen() {
        Intent intent = new Intent(getActivity(), EnterPinActivity.class);
        // The flag tells EnterPinActivity to open in its OTP-entry mode.
        intent.putExtra("showOTPLayout", true);

        startActivity(intent);
    }

    /**
     * Video-call taps from rows have no effect in this fragment.
     */
    @Override
    public void onVideoCallClick(Member member, String type) {

    }

    @Override
    public void onClick(View v) {
        // The flag is set before the recognizer opens because leaving for it and coming back
        // triggers onResume. Clearing the box also clears the adapter filter.
        isMicClicked = true;
        actvSearchMember.setText("");
        promptSpeechInput();
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        // Devices with no speech recognizer throw ActivityNotFoundException here, and the user
        // gets a toast instead.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            GlobalMethods.showToast(getActivity(),
                    getString(R.string.speech_not_supported));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the top recognition result is used. Spaces are removed and the text is
            // lowercased, so "Car Driver" becomes "cardriver". Setting the text fires
            // afterTextChanged, which filters the list, and the cursor is then moved to the end. A
            // cancelled result leaves the box empty, as cleared in onClick.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String speechStr = result.get(0);
                    speechStr = speechStr.replace(" ", "").trim().toLowerCase();
                    actvSearchMember.setText("");
                    actvSearchMember.setText(speechStr);
                    actvSearchMember.setSelection(actvSearchMember.getText().length());
                }
                break;
            }
        }
    }

    /**
     * Public entry point for the first-run tutorial. It applies only to society users on the
     * "Staff" list, and runs only while the role's flag (pref_isFirstTimeStaffAdmin or
     * pref_isFirstTimeStaff) is not yet true.
     */
    public void checkForOverlay() {
        if (isSociety) {
            if (isAdmin && "Staff".equals(type) && !mSharedPreferences.getBoolean("pref_isFirstTimeStaffAdmin", false)) {
                setOverlayForSearch();
            } else if (!isAdmin && "Staff".equals(type) && !mSharedPreferences.getBoolean("pref_isFirstTimeStaff", false)) {
                setOverlayForSearch();
            }
        }
    }

    /**
     * Spotlights the search area with narration that starts with the prompt. When the prompt is
     * dismissed or finished, admins go on to the add-staff prompt and everyone else is marked as
     * done. checkForOverlay only calls this with type "Staff", so one of the first two branches
     * applies there.
     */
    private void setOverlayForSearch() {
        String primaryText, secondaryText = "";
        if ("Staff".equals(type) && isAdmin) {
            primaryText = "Search Staff";
            playAudio("SecurityStaffSearch");
            secondaryText = "Security can search registered staff.";
        } else if ("Staff".equals(type) && !isAdmin) {
            primaryText = "Search Staff";
            playAudio("MemberStaffSearch");
            secondaryText = "Member can search registered staff.";
        } else {
            primaryText = "";
        }
        new MaterialTapTargetPrompt
                .Builder(getActivity())
                .setTarget(R.id.clSearchStaff)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText(primaryText)
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(secondaryText)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            if (isAdmin) {
                                setOverlayForAddStaff();
                            } else {
                                setOverLayShown();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Second tutorial step, for admins only. When it is dismissed or finished, the tutorial is
     * marked as shown and the narration stops. prepareAsync then starts preparing the stopped
     * player again.
     */
    private void setOverlayForAddStaff() {
        playAudio("StaffRegister");
        new MaterialTapTargetPrompt
                .Builder(getActivity())
                .setTarget(R.id.ivAddStaff)
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText("Register Staff")
                .setAutoDismiss(true)
                .setSecondaryText("Security can register staff only during emergency.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayShown();
                            if (mMediaPlayer != null) {
                                mMediaPlayer.stop();
                                mMediaPlayer.prepareAsync();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * commit writes synchronously, so the flag is stored before the next checkForOverlay. A type
     * other than "Staff" writes no flag.
     */
    private void setOverLayShown() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if ("Staff".equals(type) && isAdmin) {
            editor.putBoolean("pref_isFirstTimeStaffAdmin", true);
        } else if ("Staff".equals(type) && !isAdmin) {
            editor.putBoolean("pref_isFirstTimeStaff", true);
        }
        editor.commit();
    }

    /**
     * Any previous player is stopped and released before a new one replaces the reference. An
     * unknown id starts nothing.
     */
    private void playAudio(String soundID) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Each id maps to one raw narration resource. MediaPlayer.create returns an already
        // prepared player, so start can follow at once.
        switch (soundID) {
            case "SecurityStaffSearch":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.securitystaffsearch);
                mMediaPlayer.start();
                break;
            case "MemberStaffSearch":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.memberstaffsearch);
                mMediaPlayer.start();
                break;
            case "StaffRegister":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.securitystaffregister);
                mMediaPlayer.start();
                break;
        }
    }

}
