/*
 * Shows the society guest list for an admin or a member, chosen by the "isAdmin" argument, with
 * text or voice search, rotating ads and a one-time guided tour. Each resume reloads the list and
 * the ads through Retrofit calls on the shared ApiService. A list reply rebuilds the adapter,
 * whose filter is driven by the search box. Row actions arrive through OnQrCodeClick and either
 * open other screens or call the OTP and exit endpoints; a successful exit reloads the list. The
 * mic flag set in onClick is read by getData so that returning from the speech recognizer skips
 * one reload, and tour progress is kept in the "prefBPN" shared preferences.
 */
package com.zalbebex.buypassnow.society.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbebex.buypassnow.ActivityQrCodeReader;
import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.AdsAdapter;
import com.zalbebex.buypassnow.customview.AutoScrollViewPager;
import com.zalbebex.buypassnow.global.Connectivity;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.activities.AddGuestActivity;
import com.zalbebex.buypassnow.society.activities.EnterPinActivity;
import com.zalbebex.buypassnow.society.adapters.MemberListAdapter;
import com.zalbebex.buypassnow.society.listeners.QrCodeClickListener;
import com.zalbebex.buypassnow.society.listeners.VideoCallClickListener;
import com.zalbebex.buypassnow.society.models.QRPinResponse;
import com.zalbebex.buypassnow.society.models.adv.Advertisement;
import com.zalbebex.buypassnow.society.models.adv.AdvertisementData;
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

public class GuestFragment extends Fragment implements TextWatcher, QrCodeClickListener, View.OnClickListener,
        VideoCallClickListener {


    /**
     * Read from the "userId" argument and sent with every request; reSendQrCode also parses it as
     * an int, so it must hold only digits there.
     */
    private String userId;
    private RecyclerView rvSociety;
    private AutoCompleteTextView actvSearchMember;
    private ImageView ivAddMember, ivMic, ivCloseAd;
    private ApiService apiService;
    Context mContext;
    /**
     * One list shared with each adapter built in setUpData, which clears and refills it in place
     * rather than replacing it.
     */
    private List<Member> memberList;
    private MemberListAdapter memberListAdapter;
    /**
     * isMicClicked is true from a mic tap until the next getData call, which then skips one reload
     * and resets it.
     */
    private boolean isAdmin, isMicClicked = false;
    /**
     * Request code that onActivityResult matches to recognise the speech recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private SwipeRefreshLayout swipeContainer;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds at most one tour narration player; playAudio frees the old one before making another,
     * and onDestroy frees the last.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Read from "pref_is_society" with default false; the tour is shown only when it is true.
     */
    private boolean isSociety;

    //Ad
    private ConstraintLayout clAdView;
    private AutoScrollViewPager vpDemoApp;

    public GuestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_guest, container, false);
        initViews(view);
        return view;
    }

    /**
     * getArguments() must be non-null here, since "isAdmin" and "userId" are read without a check;
     * a missing boolean reads as false, which gives the member view.
     */
    private void initViews(View view) {
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        rvSociety = (RecyclerView) view.findViewById(R.id.rvSociety);
        actvSearchMember = (AutoCompleteTextView) view.findViewById(R.id.actvSearchMember);
        ivAddMember = (ImageView) view.findViewById(R.id.ivAddGuest);

        ivMic = (ImageView) view.findViewById(R.id.ivMic);

        //Ad
        clAdView = (ConstraintLayout) view.findViewById(R.id.clAdView);
        vpDemoApp = (AutoScrollViewPager) view.findViewById(R.id.vp_demo_app);
        ivCloseAd = (ImageView) view.findViewById(R.id.ivCloseAd);

        mContext = getActivity();
        actvSearchMember.addTextChangedListener(this);
        ivMic.setOnClickListener(this);
        ivCloseAd.setOnClickListener(this);

        isAdmin = getArguments().getBoolean("isAdmin");
        userId = getArguments().getString("userId");


        memberList = new ArrayList<>();

        apiService = ApiUtils.getApiService();

        mSharedPreferences = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        isSociety = mSharedPreferences.getBoolean("pref_is_society", false);

        // Only members get a visible, clickable add-guest button; for admins it keeps its layout
        // default.
        if (!isAdmin) {
            ivAddMember.setVisibility(View.VISIBLE);
            ivAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AddGuestActivity.class)
                            .putExtra("calledFrom", "Guest"));
                }
            });

        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; getMemberGuestList shows its own progress
                // dialog instead, and getData may skip the reload when offline or after a mic tap.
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
     * Filters the current adapter by the typed text. Before the first list reply there is no
     * adapter and the text is ignored, but setUpData reapplies it once the list arrives.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (memberListAdapter != null) {
            memberListAdapter.getFilter().filter(s.toString());
        }
    }

    /**
     * Fetches ads for userId. Only a 200 reply with a non-empty list shows the pager; any other
     * status, an empty list or a network failure hides it. Every outcome is logged remotely and
     * dismisses the progress dialog.
     */
    private void getAdvertisementList() {
        apiService.getAdvertisementList(userId).enqueue(new Callback<AdvertisementData>() {
            @Override
            public void onResponse(Call<AdvertisementData> call, Response<AdvertisementData> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null && response.body().getAdvertisementList().size() > 0) {
                        showAdView(response.body().getAdvertisementList());
                        GlobalMethods.callLogAPI(userId, true, true,
                                "Advertisement", "Fetched advertisement list successfully",
                                "Fetched advertisement list successfully");
                    } else {
                        hideAdView();
                        GlobalMethods.callLogAPI(userId, false, true,
                                "Advertisement", "Fetched empty/null advertisement list",
                                "Fetched empty/null advertisement list");
                    }
                } else {
                    hideAdView();
                    GlobalMethods.callLogAPI(userId, false, true,
                            "Advertisement", "Advertisement configuration not done successfully",
                            "Advertisement configuration not done successfully");
                }
                // No dialog is opened for ads, so this closes whatever GlobalMethods progress is
                // open, which may be the one getMemberGuestList opened in the same onResume.
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<AdvertisementData> call, Throwable t) {
                GlobalMethods.dismissProgress();
                hideAdView();
                GlobalMethods.callLogAPI(userId, false, true,
                        "Advertisement", "Advertisement configuration not done successfully",
                        "Advertisement not done successfully " + t.getMessage());
            }
        });
    }

    /**
     * Sets the pager to turn one page every 5000 ms (5 s), wrap from the last page back to the
     * first, and pause while touched, then attaches a fresh adapter on each call.
     */
    private void showAdView(List<Advertisement> adList) {
        clAdView.setVisibility(View.VISIBLE);

        vpDemoApp.startAutoScroll();
        vpDemoApp.setInterval(5000);
        vpDemoApp.setCycle(true);
        vpDemoApp.setStopScrollWhenTouch(true);

        AdsAdapter adsAdapter = new AdsAdapter(getActivity(), adList);
        vpDemoApp.setAdapter(adsAdapter);
    }

    private void hideAdView() {
        clAdView.setVisibility(View.GONE);
    }

    /**
     * Picks the endpoint by role: with userId 42 an admin gets
     * "GetSocietyGuestMemberDetailsForAdmin?UserId=42" and a member gets
     * "GetSocietyMemberGuestDetails?UserId=42". Only a 200 reply updates the list; other codes and
     * failures leave the old rows on screen.
     */
    private void getMemberGuestList() {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        String apiUrl = "";
        if (isAdmin) {
            apiUrl = "GetSocietyGuestMemberDetailsForAdmin?UserId=" + userId;
        } else {
            apiUrl = "GetSocietyMemberGuestDetails?UserId=" + userId;
        }
        apiService.getMemberGuestList(apiUrl).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                Log.e("GF", "Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200) {
                    setUpData(response.body());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("GF", "Error: " + t.toString());
            }
        });
    }

    /**
     * Refills the shared list (a null body leaves it empty), builds a new adapter with this
     * fragment as both QR and video-call listener, then reapplies the search text so a reload
     * keeps the current filter.
     */
    private void setUpData(List<Member> body) {
        memberList.clear();
        if (body != null) {
            memberList.addAll(body);
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        memberListAdapter = new MemberListAdapter(getActivity(), memberList,
                isAdmin, "Guest", this, this);
        rvSociety.setLayoutManager(llm);
        rvSociety.setAdapter(memberListAdapter);
        afterTextChanged(actvSearchMember.getText());
    }

    /**
     * Runs on first display and on each return from another screen, such as AddGuestActivity or
     * EnterPinActivity, so changes made there show without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        getAdvertisementList();
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads only when the mic flag is clear and the device is connected. The flag is cleared
     * afterwards either way, so the skip lasts exactly one call: the onResume that follows the
     * speech recognizer is the call it absorbs.
     */
    private void getData() {

        if (!isMicClicked) {
            if (Connectivity.isConnected(getActivity())) {
                getMemberGuestList();
            }
        }

        isMicClicked = false;
    }

    /**
     * Dispatches on the action string, ignoring case; an unknown string does nothing. "verifyPin"
     * and "Verify OTP" both open EnterPinActivity and differ only in showOTPLayout, while "Send
     * OTP" first asks the server for an OTP. Both OTP actions store the member id in
     * BPNApplication.memberIdForOTP before moving on.
     */
    @Override
    public void OnQrCodeClick(Member member, boolean isEdit, String calledWhich) {
        if ("Send OTP".equalsIgnoreCase(calledWhich)) {
            BPNApplication.memberIdForOTP = member.getId();
            sendOTP(member);
        } else if ("scanQRCode".equalsIgnoreCase(calledWhich)) {
            startActivity(new Intent(getActivity(), ActivityQrCodeReader.class));
        } else if ("verifyPin".equalsIgnoreCase(calledWhich)) {
            Intent intent = new Intent(getActivity(), EnterPinActivity.class);
            intent.putExtra("showOTPLayout", false);
            startActivity(intent);
        } else if ("Verify OTP".equalsIgnoreCase(calledWhich)) {
            BPNApplication.memberIdForOTP = member.getId();
            Intent intent = new Intent(getActivity(), EnterPinActivity.class);
            intent.putExtra("showOTPLayout", true);
            startActivity(intent);
        } else if ("Exit".equalsIgnoreCase(calledWhich)) {
            callExit(member);
        }
    }

    /**
     * Asks the server to send an OTP to the member's mobile number. Only a 200 reply whose body is
     * exactly "Success", compared with case, moves to the OTP screen, and only while the fragment
     * is still attached.
     */
    private void sendOTP(Member member) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.sendOTP("Guest",
                member.getMobileNo(), userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("GF", "sendOTP Response Code: " + response.code());
                Log.e("GF", "sendOTP Response: " + response.body());
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body().equals("Success") && isAdded()) {
                        goToOTPScreen();
                    }
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("GF", "Error: " + t.toString());
            }
        });
    }

    /**
     * Records the guest's exit with mobile number, tower name and the stored device id from
     * "pref_android_id", empty when never saved. A 200 reply is logged as success or failure by
     * whether its body is "Done", and a network failure is logged too; other status codes are not
     * logged.
     */
    private void callExit(Member member) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        String androidId = mSharedPreferences.getString("pref_android_id", "");
        apiService.doExit(userId, member.getMobileNo(),
                member.getTowerName(), "Guest", androidId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.e("GF", "doExit Response Code: " + response.code());
                        if (response.isSuccessful() && response.code() == 200) {
                            String result = response.body();
                            if ("Done".equals(result)) {
                                // isAdded() guards against starting a reload after the fragment
                                // has left its activity; getData still honours the mic flag and
                                // connectivity.
                                if (isAdded()) getData();

                                GlobalMethods.callLogAPI(userId, true, true,
                                        "API", "Exit API called successfully for Guest",
                                        "Exit API called successfully for Guest");
                            } else {
                                GlobalMethods.callLogAPI(userId, false, true,
                                        "API", "Exit API not called successfully v",
                                        "Exit API not called successfully for Guest");
                            }
                        }
                        GlobalMethods.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        GlobalMethods.dismissProgress();
                        Log.e("GF", "Error: " + t.toString());

                        GlobalMethods.callLogAPI(userId, false, true,
                                "API", "Exit API not called successfully for Guest",
                                "Exit API not called successfully for Guest: " + t.toString());
                    }
                });
    }

    /**
     * Opens EnterPinActivity with the OTP layout, the same screen the "Verify OTP" action opens.
     */
    private void goToOTPScreen() {
        GlobalMethods.showToast(getActivity(), "OTP sent successfully");

        Intent intent = new Intent(getActivity(), EnterPinActivity.class);
        intent.putExtra("showOTPLayout", true);
        startActivity(intent);
    }

    /**
     * Shows the invalid-QR toast for a null response or any message other than "Success", compared
     * ignoring case; a success shows nothing.
     */
    private void parseResponse(QRPinResponse qrPinResponse) {
        if (qrPinResponse != null) {
            Log.d("EPA", "Message: " + qrPinResponse.getMessage());
            if (!"Success".equalsIgnoreCase(qrPinResponse.getMessage())) {
                GlobalMethods.showToast(getActivity(), getString(R.string.str_invalid_qr));
            }
        } else {
            GlobalMethods.showToast(getActivity(), getString(R.string.str_invalid_qr));
        }
    }

    /**
     * Overwrites the passed member's id with userId before sending, so the caller's object is
     * changed and a non-numeric userId makes parseInt throw. A 200 reply of 0 shows the resent
     * toast; any other number shows the retry toast.
     */
    private void reSendQrCode(Member memberGuest) {
        memberGuest.setId(Integer.parseInt(userId));
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.reSendQrCode(memberGuest).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                Log.e("GF", "reSendQrCode Response Code: " + response.code());
                Log.e("GF", "reSendQrCode Response: " + String.valueOf(response.body()));
                if (response.isSuccessful() && response.code() == 200 && isAdded()) {
                    if (response.body() == 0) {
                        GlobalMethods.showToast(getActivity(), "SMS resent successfully");
                    } else {
                        GlobalMethods.showToast(getActivity(), "Something is wrong, please try again");
                    }
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                GlobalMethods.dismissProgress();
                Log.e("GF", "Error: " + t.toString());
            }
        });
    }

    @Override
    public void onVideoCallClick(Member member, String calledWhich) {

    }

    /**
     * The close button hides the ad and schedules its return; the mic button sets the flag, clears
     * the search and opens the speech recognizer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCloseAd:
                clAdView.setVisibility(View.GONE);
                startTimerToShowAd();
                break;
            case R.id.ivMic:
                isMicClicked = true;
                // Clearing the box fires afterTextChanged, so every row shows until a spoken
                // result arrives.
                actvSearchMember.setText("");
                promptSpeechInput();

                break;
        }
    }

    /**
     * Uses a Handler on the calling thread's looper, the main thread here since it runs from a
     * click. Each close tap queues another delayed show, and none are cancelled.
     */
    private void startTimerToShowAd() {
        // Show the closed ad again after ten seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clAdView.setVisibility(View.VISIBLE);
            }
        }, 10000L);
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        // Free-form model in the device's default locale. A device with no recognizer throws
        // ActivityNotFoundException, caught to show a toast; the mic flag then stays set until the
        // next getData call, which skips its reload.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            GlobalMethods.showToast(getActivity(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or data-less result leaves the search box empty, as onClick left it.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the top-ranked result is used, with every space removed and
                    // lower-cased: "John Smith" becomes "johnsmith", so the filter sees one word.
                    String speechText = result.get(0).replace(" ", "").trim().toLowerCase();
                    actvSearchMember.setText("");
                    actvSearchMember.setText(speechText);
                    // Moves the cursor to the end of the inserted text.
                    actvSearchMember.setSelection(actvSearchMember.getText().length());
                }
                break;
            }

        }
    }


    /*
     * Overlay Graphics for Search Guest
     * */

    public void checkForOverlayForGuest() {
        // Public entry point for the tour: it runs only for society users, and only until the
        // role's own flag, "pref_isFirstTimeGuestAdmin" or "pref_isFirstTimeGuest", has been saved
        // as true.
        if (isSociety) {
            if (isAdmin) {
                if (!mSharedPreferences.getBoolean("pref_isFirstTimeGuestAdmin", false)) {
                    setOverlayForSearchGuest();
                }
            } else {
                if (!mSharedPreferences.getBoolean("pref_isFirstTimeGuest", false)) {
                    setOverlayForSearchGuest();
                }
            }
        }
    }

    /**
     * Starts narration and a full-screen prompt around the search area. On dismiss or finish an
     * admin's tour ends here: the flag is saved, and the player is stopped and re-prepared
     * asynchronously, because a stopped MediaPlayer must be prepared again before it can restart.
     * A member goes on to the add-guest prompt, which saves the flag itself.
     */
    private void setOverlayForSearchGuest() {
        String secondaryText = "";
        if (isAdmin) {
            playAudio("SecurityGuestSearch");
            secondaryText = "Security can search registered guest.";
        } else {
            playAudio("MemberGuestSearch");
            secondaryText = "Member can search registered guest.";
        }

        new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.clSearchGuest)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText("Search Guest")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(secondaryText)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            if (isAdmin) {
                                setOverlayShown();
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.stop();
                                    mMediaPlayer.prepareAsync();
                                }
                            } else {
                                setOverlayForAddGuest();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Second and last member step, aimed at the add-guest button. A non-empty memberList means
     * setUpData has run, so the adapter exists when its call overlay is started; with no rows the
     * tour stops here.
     */
    private void setOverlayForAddGuest() {
        playAudio("GuestRegister");
        new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.ivAddGuest)
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText("Register Guest")
                .setAutoDismiss(true)
                .setSecondaryText("Member can register authorized Guest.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverlayShown();
                            if (mMediaPlayer != null) {
                                mMediaPlayer.stop();
                                mMediaPlayer.prepareAsync();
                            }
                            if (memberList.size() > 0) {
                                memberListAdapter.setOverlayForCall();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Marks the role's tour as seen under the same keys checkForOverlayForGuest reads; commit
     * writes synchronously, so the flag is stored before this returns.
     */
    private void setOverlayShown() {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        if (isAdmin) {
            mEditor.putBoolean("pref_isFirstTimeGuestAdmin", true);
        } else {
            mEditor.putBoolean("pref_isFirstTimeGuest", true);
        }
        mEditor.commit();
    }

    /**
     * Stops and frees any current narration before starting the clip named by the key; the switch
     * uses String.equals, so a null key throws.
     */
    private void playAudio(String calledWhich) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // An unrecognised key creates no new player.
        switch (calledWhich) {
            case "SecurityGuestSearch":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.securityguestsearch);
                mMediaPlayer.start();
                break;
            case "MemberGuestSearch":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.memberguestsearch);
                mMediaPlayer.start();
                break;
            case "GuestRegister":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.memberguestregister);
                mMediaPlayer.start();
                break;
        }
    }
}
