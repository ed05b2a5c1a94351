/*
 * Looks up visitors through the shared ApiService and shows the first match in a RecyclerView. A
 * search runs from a TextWatcher whenever the box holds exactly ten characters. onResume copies
 * AddVisitorActivity's static mobileNum into the box, which fires that same watcher, and then
 * clears the static. Each response rebuilds the adapter from scratch and toggles the empty-state
 * text. onResume also shows the first-run prompt until the pref_isFirstTimeVisitor flag is stored.
 */
package com.zalbebex.buypassnow.visitor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * The visitor page of dynamic users: the add button opens the visitor form ("VMF"), and a
 * 10-digit mobile number shows that visitor's registered details, one label and value per row.
 * Back from the form, the number last entered there is looked up, so the visitor just registered
 * is shown.
 */
public class VisitorManagementFragment extends Fragment {

    private EditText etSearchVisitor;
    private RecyclerView rvVisitorInfo;
    private TextView tvNoDataAvailable;
    private ApiService apiService;
    private SharedPreferences mSharedPreferences;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor_management, container, false);
        etSearchVisitor = view.findViewById(R.id.etSearchVisitor);
        rvVisitorInfo = view.findViewById(R.id.rvVisitorInfo);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        rvVisitorInfo.setLayoutManager(new LinearLayoutManager(getActivity()));

        apiService = ApiUtils.getApiService();
        mSharedPreferences = getActivity().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        // The arguments bundle must carry "userId"; it is sent with every lookup.
        userId = getArguments().getString("userId");

        view.findViewById(R.id.ivAddVisitor).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), AddVisitorActivity.class).putExtra("calledFrom", "VMF")));
        etSearchVisitor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact length counts. Typing 9876543210 looks it up on the tenth digit,
                // while nine or eleven characters do nothing. The characters themselves aren't
                // checked, so any ten characters send a request.
                if (s.length() == 10) {
                    getVisitorData(s.toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mobileNum must not be null here, since isEmpty is called on it directly.
        if (!AddVisitorActivity.mobileNum.isEmpty()) {
            // setText fires afterTextChanged, so a ten-digit number left by the form is looked up
            // at once.
            etSearchVisitor.setText(AddVisitorActivity.mobileNum);
            // Reset so that coming back to this screen later doesn't repeat the lookup.
            AddVisitorActivity.mobileNum = "";
        }
        // The flag defaults to false, so the prompt shows on every resume until the dashboard's QR
        // prompt saves it.
        if (!mSharedPreferences.getBoolean("pref_isFirstTimeVisitor", false)) {
            setOverlayForSearchVisitor();
        }
    }

    private void getVisitorData(String mobileNo) {
        apiService.getVisitorDataByMobNo(mobileNo, userId).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                List<VisitorInfo> visitorInfoList = new ArrayList<>();
                // A 200 reply with a non-empty array is needed. Anything else leaves the list
                // empty, which shows the no-data text.
                if (response.isSuccessful() && response.code() == 200 && response.body() != null
                        && response.body().size() > 0) {
                    // When several visitors match, only the first element is shown; it must be a
                    // JSON object or getAsJsonObject throws.
                    JsonObject visitor = response.body().get(0).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : visitor.entrySet()) {
                        // Null fields are skipped because getAsString throws on JsonNull. Keys
                        // become labels as they come: {"Name":"Sia","Flat":null} gives one row,
                        // Name and Sia.
                        if (!entry.getValue().isJsonNull()) {
                            visitorInfoList.add(new VisitorInfo(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
                // A new adapter each time replaces the previous results rather than adding to
                // them.
                rvVisitorInfo.setAdapter(new VisitorInfoAdapter(getActivity(), visitorInfoList));
                tvNoDataAvailable.setVisibility(visitorInfoList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("VMF", "Error: " + t.toString());
                // A failed request clears earlier results too, so the previous visitor doesn't
                // stay on screen.
                rvVisitorInfo.setAdapter(new VisitorInfoAdapter(getActivity(), new ArrayList<>()));
                tvNoDataAvailable.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The first-run prompt on the search box, followed by the dashboard's QR scanner prompt, which
     * stores pref_isFirstTimeVisitor when dismissed.
     */
    public void setOverlayForSearchVisitor() {
        new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.etSearchVisitor)
                .setPromptBackground(new FullscreenPromptBackground())
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.colorPrimaryTransparent))
                .setPrimaryText("Search Visitor")
                .setAutoDismiss(true)
                .setPromptFocal(new RectanglePromptFocal())
                .setSecondaryText("Security can enter a visitor's mobile number to see the visitor's details, or add a new visitor.")
                .setPromptStateChangeListener((prompt, state) -> {
                    // Both ways of ending the prompt hand over to the dashboard's next prompt; the
                    // cast requires the fragment to sit in SocietyDashboardActivity.
                    if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                        ((SocietyDashboardActivity) getActivity()).setOverlayForQRCodeForVisitor();
                    }
                })
                .show();
    }
}
