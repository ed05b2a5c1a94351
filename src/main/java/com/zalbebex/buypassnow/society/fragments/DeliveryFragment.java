/*
 * Shows a searchable, pull-to-refresh list of members fetched per user, either delivery-type
 * helpers or, when type is "Staff", everyone else, with a rotating ad banner above it. Each resume
 * reloads the list and the ads through asynchronous Retrofit calls, and each load rebuilds the
 * adapter and reapplies the search text. Row actions arrive through OnQrCodeClick and either open
 * the PIN screen, request an OTP first, or post an exit and reload. Voice search fills the search
 * box, and isMicClicked stops the following resume from reloading over that filtered result. A
 * one-time guided overlay with spoken audio introduces search and, for admins, registration, and a
 * preference flag records that it was seen.
 */
package com.zalbebex.buypassnow.society.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class DeliveryFragment extends Fragment implements TextWatcher, QrCodeClickListener, View.OnClickListener, VideoCallClickListener {

    /**
     * Filtering is driven by the watcher registered on this box; programmatic setText calls go
     * through that same path.
     */
    private AutoCompleteTextView actvSearchMember;
    private ImageView ivMic, ivAddMember, ivCloseAd;
    private RecyclerView rvSociety;
    private ConstraintLayout clAdView;
    private AutoScrollViewPager vpDemoApp;
    private SwipeRefreshLayout swipeContainer;
    private MemberListAdapter memberListAdapter;
    /**
     * Shared with the adapter built in setUpData; it is cleared and refilled in place on each load
     * rather than replaced.
     */
    private List<Member> memberList;
    /**
     * type comes from the fragment arguments and selects both the member filter in setUpData
     * ("Staff" or not) and the overlay branches ("Delivery"), and it is also sent to the sendOTP
     * and doExit calls.
     */
    private String type, userId;
    /**
     * isMicClicked is set by the mic button and consumed by the next getData, which then skips
     * exactly one reload.
     */
    private boolean isAdmin, isMicClicked = false, isSociety;
    private ApiService apiService;
    /**
     * Must match the case in onActivityResult, or recognized speech is ignored.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * At most one player is held at a time; playAudio releases the previous one and onDestroy
     * releases the last.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Holds the overlay-seen flags, so they persist across launches of this screen.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_delivery, viewGroup, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        swipeContainer = view.findViewById(R.id.swipeContainer);
        rvSociety = view.findViewById(R.id.rvSociety);
        ivAddMember = view.findViewById(R.id.ivAddDelivery);
        ivMic = view.findViewById(R.id.ivMic);
        actvSearchMember = view.findViewById(R.id.actvSearchMember);
        clAdView = view.findViewById(R.id.clAdView);
        vpDemoApp = view.findViewById(R.id.vp_demo_app);
        ivCloseAd = view.findViewById(R.id.ivCloseAd);

        // After this, every edit, including setText from voice input or the mic button, reaches
        // afterTextChanged and refilters the list.
        actvSearchMember.addTextChangedListener(this);

        ivMic.setOnClickListener(this);
        ivCloseAd.setOnClickListener(this);

        // Arguments must be set with these keys before the view is created; a fragment without
        // arguments fails here.
        isAdmin = getArguments().getBoolean("isAdmin");
        userId = getArguments().getString("userId");
        type = getArguments().getString("type");

        apiService = ApiUtils.getApiService();

        memberList = new ArrayList<>();

        // Same preference file and mode as callExit reads, so both see the same android id and
        // flags.
        mSharedPreferences = getActivity().getSharedPreferences("prefBPN", Activity.MODE_PRIVATE);
        isSociety = mSharedPreferences.getBoolean("pref_is_society", false);

        // The add button is made visible and wired only for admins; its type extra tells the add
        // screen which list it came from.
        if (isAdmin) {
            ivAddMember.setVisibility(View.VISIBLE);
            ivAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AddGuestActivity.class).putExtra("calledFrom", type));
                }
            });
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because getData shows its own progress dialog
                // while loading.
                swipeContainer.setRefreshing(false);
                getData();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Reapplies the adapter's filter with the full box text; before the first load finishes there
     * is no adapter and the text is only kept, to be applied by setUpData.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (memberListAdapter != null) {
            memberListAdapter.getFilter().filter(editable.toString());
        }
    }

    /**
     * Shows the banner only for a 200 response with a non-empty list and hides it in every other
     * case, logging which one occurred.
     */
    private void getAdvertisementList() {
        apiService.getAdvertisementList(userId).enqueue(new Callback<AdvertisementData>() {
            @Override
            public void onResponse(Call<AdvertisementData> call, Response<AdvertisementData> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null && response.body().getAdvertisementList().size() > 0) {
                        showAdView(response.body().getAdvertisementList());
                        GlobalMethods.callLogAPI(userId, true, true, "Advertisement", "Fetched advertisement list successfully", "Fetched advertisement list successfully");
                    } else {
                        hideAdView();
                        GlobalMethods.callLogAPI(userId, false, true, "Advertisement", "Fetched empty/null advertisement list", "Fetched empty/null advertisement list");
                    }
                } else {
                    hideAdView();
                    GlobalMethods.callLogAPI(userId, false, true, "Advertisement", "Advertisement configuration not done successfully", "Advertisement configuration not done successfully");
                }
                // Dismissed on every response path, even though this call shows no progress
                // itself, so it can also close the list loader's dialog.
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<AdvertisementData> call, Throwable t) {
                GlobalMethods.dismissProgress();
                hideAdView();
                GlobalMethods.callLogAPI(userId, false, true, "Advertisement", "Advertisement configuration not done successfully", "Advertisement not done successfully " + t.getMessage());
            }
        });
    }

    /**
     * Auto-scroll turns every 5000 ms (5 s), loops back to the first ad after the last, and pauses
     * while the user touches the pager.
     */
    private void showAdView(List<Advertisement> advertisementList) {
        clAdView.setVisibility(View.VISIBLE);
        vpDemoApp.startAutoScroll();
        vpDemoApp.setInterval(5000);
        vpDemoApp.setCycle(true);
        vpDemoApp.setStopScrollWhenTouch(true);
        vpDemoApp.setAdapter(new AdsAdapter(getActivity(), advertisementList));
    }

    private void hideAdView() {
        clAdView.setVisibility(View.GONE);
    }

    /**
     * The progress dialog shown here is dismissed in both callbacks, so a failed call never leaves
     * it on screen.
     */
    private void getCommunityHelperList() {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.getCommunityHelperList(userId).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                Log.e("CHF", "Response Code: " + response.code());
                Log.e("CHF", "Response: " + response.body());
                // isAdded guards setUpData, which calls getString and getActivity and needs the
                // fragment still attached when the reply arrives.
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
     * Rebuilds memberList from the server list; a null body leaves it empty and the recycler then
     * shows no rows.
     */
    private void setUpData(List<Member> memberDataList) {
        memberList.clear();
        if (memberDataList != null) {
            // For "Staff", members whose type matches any of the four delivery-type strings
            // (compared ignoring case) are dropped; e.g. one matching the courier string is
            // excluded here.
            if ("Staff".equalsIgnoreCase(type)) {
                for (Member member : memberDataList) {
                    if (!getString(R.string.food_delivery).equalsIgnoreCase(member.getType()) && !getString(R.string.courier).equalsIgnoreCase(member.getType()) && !getString(R.string.cab).equalsIgnoreCase(member.getType()) && !getString(R.string.agent).equalsIgnoreCase(member.getType())) {
                        memberList.add(member);
                    }
                }
            } else {
                // For every other type only those four delivery-type members are kept, so the two
                // branches split the same server list between them.
                for (Member member : memberDataList) {
                    if (getString(R.string.food_delivery).equalsIgnoreCase(member.getType()) || getString(R.string.courier).equalsIgnoreCase(member.getType()) || getString(R.string.cab).equalsIgnoreCase(member.getType()) || getString(R.string.agent).equalsIgnoreCase(member.getType())) {
                        memberList.add(member);
                    }
                }
            }
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // A new adapter is built on every load; the text in the search box is applied to it.
        memberListAdapter = new MemberListAdapter(getActivity(), memberList, isAdmin, "Comm Helper", this, this);

        rvSociety.setLayoutManager(mLayoutManager);
        rvSociety.setAdapter(memberListAdapter);
        // Runs the current search text against the new adapter so a reload does not lose an active
        // filter.
        afterTextChanged(actvSearchMember.getText());
    }

    /**
     * Both loads run on every resume, including return from AddGuestActivity, EnterPinActivity or
     * the speech recognizer.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        getAdvertisementList();
    }

    /**
     * Releases the audio player before the fragment goes away; stopping playback alone would leave
     * its native resources held.
     */
    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void getData() {
        // The reload is skipped once after the mic button; the speech result is delivered before
        // the resume, and reloading would rebuild the adapter around that text.
        if (isMicClicked == false) {
            if (Connectivity.isConnected(getActivity())) {
                getCommunityHelperList();
            }
        }
        // Cleared whether or not the reload ran, so only the first resume after the mic click is
        // skipped.
        isMicClicked = false;
    }

    /**
     * Unrecognized actions do nothing, and "exit" does not set the stored member id, which is used
     * only on the OTP routes.
     */
    @Override
    public void OnQrCodeClick(Member member, boolean isForCall, String callAction) {
        if ("verifyOTP".equalsIgnoreCase(callAction)) {
            BPNApplication.memberIdForOTP = member.getId();
            // Here the PIN screen opens directly, while "sendOTP" opens it only after the server
            // confirms the send.
            goToOTPScreen();
        } else if ("sendOTP".equalsIgnoreCase(callAction)) {
            BPNApplication.memberIdForOTP = member.getId();
            sendOTP(member);
        } else if ("exit".equalsIgnoreCase(callAction)) {
            callExit(member);
        }
    }

    /**
     * Opens the OTP screen only when the body is exactly "Success" (case-sensitive) and the
     * fragment is still attached; any other body is only logged.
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
     * The android id is read with an empty default; a body of exactly "Done" reloads the list if
     * the fragment is still attached, and other bodies are only logged.
     */
    private void callExit(Member member) {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("prefBPN", Activity.MODE_PRIVATE);
        String androidId = sharedPreferences.getString("pref_android_id", "");
        apiService.doExit(userId, member.getMobileNo(), member.getTowerName(), type, androidId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("CHF", "doExit Response Code: " + response.code());
                if (response.isSuccessful() && response.code() == 200) {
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

    @Override
    public void onVideoCallClick(Member member, String operation) {

    }

    /**
     * The boolean extra asks EnterPinActivity to show its OTP layout.
     */
    private void goToOTPScreen() {
        Intent mIntent = new Intent(getActivity(), EnterPinActivity.class);
        mIntent.putExtra("showOTPLayout", true);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMic:
                // Set before the recognizer opens so the resume that follows it skips its reload.
                isMicClicked = true;
                // Clearing the box also clears the filter before speech is captured.
                actvSearchMember.setText("");
                promptSpeechInput();
                break;

            // Hiding the banner is temporary; startTimerToShowAd brings it back.
            case R.id.ivCloseAd:
                clAdView.setVisibility(View.GONE);
                startTimerToShowAd();
                break;
        }
    }

    /**
     * Redisplays the banner after 10000 ms (10 s) on the looper of the thread that calls this;
     * pressing close again queues another, independent timer.
     */
    private void startTimerToShowAd() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clAdView.setVisibility(View.VISIBLE);
            }
        }, 10000);
    }

    /**
     * Uses free-form recognition in the device's default language and reports back to
     * onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // Devices without a recognizer activity get a toast instead of a crash.
            GlobalMethods.showToast(getActivity(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * Only a successful result with data is used; cancelled recognition leaves the box empty from
     * the mic click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the recognizer's first candidate is taken.
                    String micTextInput = result.get(0);
                    // Spaces are removed and the text lowercased, e.g. "Ram Kumar" becomes
                    // "ramkumar", before it is used as the filter.
                    micTextInput = micTextInput.replace(" ", "").trim().toLowerCase();
                    actvSearchMember.setText("");
                    actvSearchMember.setText(micTextInput);
                    // Moves the cursor to the end of the inserted text.
                    actvSearchMember.setSelection(actvSearchMember.getText().length());
                }
                break;
        }
    }

    /**
     * Starts the overlay chain only in society mode, for type "Delivery", and only while the
     * preference flag for this role is still false.
     */
    public void checkForOverlay() {
        if (isSociety) {
            if (isAdmin && "Delivery".equals(type) && !mSharedPreferences.getBoolean("pref_isFirstTimeDeliveryAdmin", false)) {
                setOverlayForSearch();
            } else if (!isAdmin && "Delivery".equals(type) && !mSharedPreferences.getBoolean("pref_isFirstTimeDelivery", false)) {
                setOverlayForSearch();
            }
        }
    }

    /**
     * The search prompt covers the whole screen and highlights the search area; its dismissal
     * leads admins on to the register prompt and marks others as done.
     */
    private void setOverlayForSearch() {
        String description;
        String title = "";
        if ("Delivery".equals(type) && isAdmin) {
            title = "Search Delivery";
            description = "Security can search registered delivery.";
            playAudio("SecurityDeliverySearch");
        } else if ("Delivery".equals(type) && !isAdmin) {
            title = "Search Delivery";
            description = "Member can search registered delivery.";
            playAudio("MemberDeliverySearch");
        } else {
            description = "";
        }

        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.clSearchDelivery)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText(title)
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText(description).setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        // The prompt dismissed, or its target tapped.
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            // Only admins get the second step, because only they see the add
                            // button it points at.
                            if (isAdmin) {
                                setOverlayForAddDelivery();
                            } else {
                                setOverLayShown();
                            }
                        }
                    }
                });
        builder.show();
    }

    /**
     * Second and last step of the admin overlay; when it closes, the flag is saved and the audio
     * is stopped and re-prepared.
     */
    private void setOverlayForAddDelivery() {
        playAudio("DeliveryRegister");
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.ivAddDelivery)
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText("Register Delivery")
                .setAutoDismiss(true)
                .setSecondaryText("Security can register delivery.").setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        // The prompt dismissed, or its target tapped.
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverLayShown();
                            if (mMediaPlayer != null) {
                                mMediaPlayer.stop();
                                mMediaPlayer.prepareAsync();
                            }
                            // A non-empty list means setUpData has already built the adapter, so
                            // it is not null here.
                            if (memberList.size() > 0) {
                                memberListAdapter.setOverlayForCall();
                            }
                        }
                    }
                });

        builder.show();
    }

    /**
     * Writing the flag makes checkForOverlay skip the overlay from now on; the write is
     * synchronous through commit.
     */
    private void setOverLayShown() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if ("Delivery".equals(type) && isAdmin) {
            editor.putBoolean("pref_isFirstTimeDeliveryAdmin", true);
        } else if ("Delivery".equals(type) && !isAdmin) {
            editor.putBoolean("pref_isFirstTimeDelivery", true);
        }
        editor.commit();
    }

    /**
     * Stops and releases any clip still playing before creating the next, so only the latest clip
     * is heard.
     */
    private void playAudio(String key) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // An unrecognized key starts nothing.
        switch (key) {
            case "SecurityDeliverySearch":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.securitydeliverysearch);
                mMediaPlayer.start();
                break;

            case "MemberDeliverySearch":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.memberdeliverysearch);
                mMediaPlayer.start();
                break;

            case "DeliveryRegister":
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.securitydeliveryregister);
                mMediaPlayer.start();
                break;
        }
    }
}
