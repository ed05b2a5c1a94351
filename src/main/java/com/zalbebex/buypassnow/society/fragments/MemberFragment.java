/*
 * Shows a searchable list of members fetched from the API for the user id passed in the fragment's
 * arguments. Typing filters the list, and an empty search box swaps the list for a hint label.
 * onResume triggers a fetch, and its result rebuilds the adapter and reapplies the current query.
 * A mic button feeds speech recognition into the search box, setting a flag so the resume after
 * the recognizer returns does not refetch. Adapter callbacks open guest, QR-scan or PIN screens or
 * ask the dashboard to place a video call, and society users get a one-time tutorial overlay with
 * an audio clip, recorded in shared preferences.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbebex.buypassnow.ActivityQrCodeReader;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.Connectivity;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.activities.AddGuestActivity;
import com.zalbebex.buypassnow.society.activities.EnterPinActivity;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.adapters.MemberListAdapter;
import com.zalbebex.buypassnow.society.listeners.QrCodeClickListener;
import com.zalbebex.buypassnow.society.listeners.VideoCallClickListener;
import com.zalbebex.buypassnow.society.models.member.Member;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;
import com.zalbebex.buypassnow.visitor.AddVisitorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class MemberFragment extends Fragment implements TextWatcher, QrCodeClickListener, View.OnClickListener, VideoCallClickListener {

    private AutoCompleteTextView actvSearchMember;
    private ApiService apiService;
    private boolean isAdmin;
    /**
     * Set by the mic click and cleared by getData, so only the single resume that follows the
     * recognizer skips its fetch.
     */
    private boolean isMicClicked = false;
    /**
     * The same list instance is handed to every new adapter; setUpData clears and refills it in
     * place.
     */
    private List<Member> memberList;
    private MemberListAdapter memberListAdapter;
    private RecyclerView rvSociety;
    private SwipeRefreshLayout swipeContainer;
    private TextView tvSociety;
    private String userId;
    /**
     * Matched in onActivityResult to pick out speech recognizer results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private ImageView ivMic;
    private boolean isSociety;
    private boolean isSuperAdmin;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the tutorial clip; replaced in playAudio and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private ImageView ivAddMember;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        swipeContainer = view.findViewById(R.id.swipeContainer);
        rvSociety = view.findViewById(R.id.rvSociety);
        actvSearchMember = view.findViewById(R.id.actvSearchMember);
        ivMic = view.findViewById(R.id.ivMic);
        ivAddMember = view.findViewById(R.id.ivAddMember);
        tvSociety = view.findViewById(R.id.tvSociety);
        ivMic.setOnClickListener(this);
        apiService = ApiUtils.getApiService();
        memberList = new ArrayList<>();
        // Requires arguments to have been set on the fragment; without them getArguments() returns
        // null and these reads throw a NullPointerException.
        isAdmin = getArguments().getBoolean("isAdmin");
        userId = getArguments().getString("userId");
        actvSearchMember.addTextChangedListener(this);
        tvSociety.setVisibility(View.VISIBLE);
        mSharedPreferences = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        boolean isCorporate = mSharedPreferences.getBoolean("pref_is_corporate", false);
        isSociety = mSharedPreferences.getBoolean("pref_is_society", false);
        isSuperAdmin = mSharedPreferences.getBoolean("pref_is_super_admin", false);
        // The add-member button appears only when both the corporate and super-admin preference
        // flags are true; otherwise it stays in its layout state with no click listener.
        if (isCorporate) {
            tvSociety.setText(getString(R.string.search_registered_employee));
            if (isSuperAdmin) {
                ivAddMember.setVisibility(View.VISIBLE);
                ivAddMember.setOnClickListener(this);
            }
        }
        swipeContainer.setOnRefreshListener(() -> {
            // The swipe spinner is hidden at once because getMemberList shows its own progress
            // dialog while loading.
            swipeContainer.setRefreshing(false);
            getData();
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty query hides the list entirely, so members are only listed once something is
        // typed or spoken.
        if (s.toString().length() < 1) {
            rvSociety.setVisibility(View.GONE);
            tvSociety.setVisibility(View.VISIBLE);
        } else {
            rvSociety.setVisibility(View.VISIBLE);
            tvSociety.setVisibility(View.GONE);
            // The adapter is null until the first successful fetch; typing before then only
            // toggles visibility, and setUpData reapplies the query when data arrives.
            if (memberListAdapter != null) {
                memberListAdapter.getFilter().filter(s.toString());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onDestroy() {
        // Frees the tutorial player's native resources when the fragment is destroyed.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    // Skips reloading once when resuming from the speech input screen
    private void getData() {
        if (!isMicClicked)
            if (Connectivity.isConnected(getActivity()))
                getMemberList();
        // Runs whatever the connectivity result, so the skip covers exactly one call; with no
        // connection nothing is fetched and the current list stays.
        isMicClicked = false;
    }

    private void getMemberList() {
        GlobalMethods.showProgress(getActivity(), "Loading...");
        // The request is asynchronous; the progress dialog shown above is dismissed in both
        // callbacks whatever the outcome.
        apiService.getMemberList(userId).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                Log.e("MF", "Response Code: " + response.code());
                if (response.isSuccessful()) {
                    // Only a 200 response rebuilds the list; another success code such as 204
                    // leaves the previous list in place.
                    if (response.code() == 200) {
                        setUpData(response.body());
                    }
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                // A network failure is only logged, so the list keeps its earlier contents.
                GlobalMethods.dismissProgress();
                Log.e("MF", "Error: " + t.toString());
            }
        });
    }

    private void setUpData(List<Member> list) {
        memberList.clear();
        // A null response body results in an empty list rather than an exception.
        if (list != null)
            memberList.addAll(list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // This fragment serves as both the QR-code and the video-call listener, and the adapter is
        // tagged with "Member".
        memberListAdapter = new MemberListAdapter(getActivity(), memberList, isAdmin, "Member", this, this);
        rvSociety.setLayoutManager(mLayoutManager);
        rvSociety.setAdapter(memberListAdapter);
        // The current query is applied again so the list, hint and filter match it after a reload.
        afterTextChanged(actvSearchMember.getText());
    }

    @Override
    public void OnQrCodeClick(Member member, boolean isImageView, String calledFrom) {
        // The adapter's calledFrom string picks the screen, compared case-insensitively; any other
        // value does nothing.
        if ("addGuest".equalsIgnoreCase(calledFrom)) {
            // The member's id is sent as a string extra so the guest screen can link the new guest
            // to this member.
            startActivity(new Intent(getActivity(), AddGuestActivity.class).putExtra("calledFrom", "Guest").putExtra("memberId", String.valueOf(member.getId())));
        } else if ("scanQRCode".equalsIgnoreCase(calledFrom)) {
            startActivity(new Intent(getActivity(), ActivityQrCodeReader.class));
        } else if ("verifyPin".equalsIgnoreCase(calledFrom)) {
            Intent mI = new Intent(getActivity(), EnterPinActivity.class);
            mI.putExtra("showOTPLayout", false);
            startActivity(mI);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivMic) {
            // Set before the recognizer opens so the onResume that follows its return does not
            // refetch; clearing the box also hides the list until a result arrives.
            isMicClicked = true;
            actvSearchMember.setText("");
            promptSpeechInput();
        } else if (v.getId() == R.id.ivAddMember) {
            startActivity(new Intent(getActivity(), AddVisitorActivity.class).putExtra("calledFrom", "SDA"));
        }
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // Devices without a speech recognition activity throw ActivityNotFoundException, which
            // is turned into a toast.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            GlobalMethods.showToast(getActivity(), getString(R.string.speech_not_supported));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first recognition result, strips all spaces and lowercases it,
                    // e.g. "John Smith" becomes "johnsmith", which is then used as the filter
                    // text.
                    String speedIn = result.get(0).replace(" ", "").trim().toLowerCase();
                    // Each setText fires afterTextChanged, so the list is hidden and then filtered
                    // by the spoken text.
                    actvSearchMember.setText("");
                    actvSearchMember.setText(speedIn);
                    // Moves the cursor to the end so further typing appends to the spoken text.
                    actvSearchMember.setSelection(actvSearchMember.getText().length());
                }
                break;
            }
        }
    }

    @Override
    public void onVideoCallClick(Member member, String calledFrom) {
        // Calls are placed only for members with a mobile number, and the cast requires the host
        // activity to be SocietyDashboardActivity.
        if (!TextUtils.isEmpty(member.getMobileNo())) {
            ((SocietyDashboardActivity) getActivity()).doVideoCall(member.getMobileNo(), calledFrom);
        }
    }

    /**
     * Shows the search tutorial only for society users and only while the preference flag is still
     * unset.
     */
    public void checkForOverlayForMember() {
        if (isSociety) {
            boolean promptShown = mSharedPreferences.getBoolean("pref_isFirstTimeMember", false);
            if (!promptShown) {
                setOverlayForSearchMember();
            }
        }
    }

    private void setOverlayForSearchMember() {
        playAudio("SecurityMemberSearch");
        new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.clSearchMember)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText("Search Member")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Security can search registered member to add guest. Security also has voice and video calling facility with member.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Both dismissal and completion mark the tutorial as seen, so it never
                        // appears again after either.
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            setOverlayShown();
                            if (mMediaPlayer != null) {
                                mMediaPlayer.stop();
                                // A stopped MediaPlayer must be prepared again before it can be
                                // restarted; prepareAsync does this without blocking the UI
                                // thread.
                                mMediaPlayer.prepareAsync();
                            }
                        }
                    }
                })
                .show();
    }

    private void setOverlayShown() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("pref_isFirstTimeMember", true);
        // commit writes the flag synchronously, so it is already stored when the overlay callback
        // returns.
        editor.commit();
    }

    private void playAudio(String audioName) {
        // Any clip already playing is stopped and its player released before a new player
        // replaces it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Only "SecurityMemberSearch" is handled; any other name leaves no player.
        switch (audioName) {
            case "SecurityMemberSearch": {
                // The clip starts together with the overlay and is stopped when the overlay
                // closes.
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.securitymembersearch);
                mMediaPlayer.start();
                break;
            }
        }
    }
}
