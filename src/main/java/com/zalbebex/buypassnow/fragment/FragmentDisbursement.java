/*
 * Builds a disbursement screen for one location that shows collection totals and history for
 * either daily or monthly passes. On creation it reads the location and account ids from the
 * arguments. It then opens an undismissable dialog where the user picks a pass type, stores that
 * choice, and starts a background GET of the collection summary. The JSON reply fills a collection
 * list, a summary list and either the daily or the monthly total labels. A cash-collected button
 * posts a collection request with the saved token and reloads the summary once the server reports
 * success.
 */
package com.zalbebex.buypassnow.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.AdapterCollectionList;
import com.zalbebex.buypassnow.adapter.AdapterLocationDetail;
import com.zalbebex.buypassnow.adapter.AdapterSummaryList;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.VoDibursmentData;
import com.zalbebex.buypassnow.model.VoLocationDetailsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every piece of state lives in fields that the dialog, both AsyncTask inner classes and the click
 * listeners share, all on the main thread except the doInBackground bodies, which read the id
 * strings. The host activity must be HomeScreenActivity, because the fragment drives its header
 * views directly.
 */
public class FragmentDisbursement extends Fragment {

    ListView mListViewSummaryList, mListViewCollectionList;
    /**
     * Rebuilt with exactly two fixed entries every time the pass-type dialog opens; the list row
     * position picks the id sent to the server.
     */
    ArrayList<VoLocationDetailsData> mArryListPassesTypeList = new ArrayList<>();
    /**
     * Summary rows from the last reply's CollectionSummaryList; cleared only when that object is
     * present in a reply.
     */
    ArrayList<VoDibursmentData> mArryListSummaryList = new ArrayList<>();
    /**
     * Collection rows from the last reply's passAudited array; cleared at the start of each parse
     * of that object.
     */
    ArrayList<VoDibursmentData> mArryCollectionList = new ArrayList<>();
    private HomeScreenActivity mActivity;
    private SharedPreferences sharedpreference;
    Button mButtonCashCollected;
    /**
     * mStringLocationId becomes null if the argument key is missing, since Bundle.getString
     * returns null for an absent key; mStringDailyID stays empty until a dialog row is picked and
     * then holds "1" for daily or "0" for monthly.
     */
    private String mStringLocationId = "", mStringBusinessId = "", mStringDailyID = "";
    private AdapterLocationDetail adapterCity;
    private AdapterSummaryList adapterSummartList;
    private AdapterCollectionList adapterCollectionList;
    TextView mTextViewTotalCollection, mTextViewTotalCollectionLabel;
    TextView mTextViewTotalVehicleExited, mTextViewTotalVehicleExitedLabel;
    TextView mTextViewTotalMonthlyCollection, mTextViewTotalMonthlyCollectionLabel;
    TextView mTextViewTotalMonthlyPass, mTextViewTotalMonthlyPassLabel;
    ConstraintLayout mConstraintLayoutMain;
    NestedScrollView mNestedScrollViewMain;
    /**
     * Running sums over the passAudited entries; reset to zero before each parse so repeated loads
     * do not add onto the previous totals.
     */
    private int intTotalGrandCollection, intTotalGrandExits;
    private View mViewCollectionList;
    FloatingActionButton mFloatingActionButtonRecallPassTypeAPI;


    public FragmentDisbursement() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is attached to any other activity
        // type.
        mActivity = (HomeScreenActivity) getActivity();
        // Both ids go verbatim into the query strings of both requests, so a missing argument
        // leaves the empty default or null in the URL.
        if (getArguments() != null) {
            mStringLocationId = getArguments().getString("location_Id");
            mStringBusinessId = getArguments().getString("mStringBusinessId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_disbursement, container, false);
        // Adjusts the shared activity header for this screen; the back arrow shown here is hidden
        // again in onDestroyView.
        mActivity.mImageViewFiletr.setVisibility(View.GONE);
        mActivity.mtvHeaderProfileInvite.setVisibility(View.GONE);
        mActivity.mConstraintLayoutHeader.setVisibility(View.VISIBLE);
        mActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mActivity.mtvHeaderTitle.setText(getString(R.string.profile_screen_str_disbursement));
        mTextViewTotalCollection = (TextView) view.findViewById(R.id.fragment_disbursement_txt_tot_collection_value);
        mTextViewTotalCollectionLabel = (TextView) view.findViewById(R.id.fragment_disbursement_txt_tot_vehicle_ext_lbl);
        mTextViewTotalVehicleExited = (TextView) view.findViewById(R.id.fragment_disbursement_txt_tot_vehicle_ext_value);
        mTextViewTotalVehicleExitedLabel = (TextView) view.findViewById(R.id.fragment_disbursement_txt_tot_collection_lbl);
        mTextViewTotalMonthlyPass = (TextView) view.findViewById(R.id.fragment_disbursement_txt_monthly_pass_value);
        mTextViewTotalMonthlyPassLabel = (TextView) view.findViewById(R.id.fragment_disbursement_txt_monthly_pass_lbl);
        mTextViewTotalMonthlyCollection = (TextView) view.findViewById(R.id.fragment_disbursement_txt_tot_monthly_collection_value);
        mTextViewTotalMonthlyCollectionLabel = (TextView) view.findViewById(R.id.fragment_disbursement_txt_tot_monthy_collection_lbl);
        mConstraintLayoutMain = (ConstraintLayout) view.findViewById(R.id.main_holder);
        mNestedScrollViewMain = (NestedScrollView) view.findViewById(R.id.main_holder_nested);


        mListViewSummaryList = (ListView) view.findViewById(R.id.listview_summaryList);
        mListViewCollectionList = (ListView) view.findViewById(R.id.listview_collectionList);
        mViewCollectionList = view.findViewById(R.id.view_top_disbursement);

        //SharedPreferences
        sharedpreference = mActivity.getSharedPreferences("prefBPN",
                Context.MODE_PRIVATE);

        mButtonCashCollected = (Button) view.findViewById(R.id.fragment_disbursement_button_cash_collected);
        mFloatingActionButtonRecallPassTypeAPI = (FloatingActionButton) view.findViewById(R.id.fragment_disbursement_floating_recall_pass_type);


        // Replaces any listener already on the activity's shared back view, so while this fragment
        // is shown the arrow pops the back stack through onBackPressed.
        mActivity.mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        // When the network check fails the click does nothing and shows no message.
        mButtonCashCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalMethods.isNetworkAvailable(mActivity)) {
                    new CollectionAPI().execute();
                }
            }
        });
        // Reopens the pass-type dialog so the user can switch between daily and monthly, which
        // triggers a fresh summary request.
        mFloatingActionButtonRecallPassTypeAPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPassType();
            }
        });
        // Runs on every view creation, so returning to this fragment or recreating it prompts for
        // the pass type again before any data loads.
        selectPassType();
        return view;
    }

    /**
     * Shows a modal picker with two entries, "Daily Passes" with id "1" and "Monthly Passes" with
     * id "0". The picked id is stored in mStringDailyID and sent as the IsDaily parameter. The
     * location ids set on the entries ("1", "2") are not read anywhere in this class.
     */
    public void selectPassType() {
        final Dialog cityDialog = new Dialog(mActivity);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.custom_popup_select_passes);
        // With cancel disabled, back and outside taps do nothing; the only ways out are the skip
        // text or picking a row.
        cityDialog.setCancelable(false);
        cityDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        VoLocationDetailsData dailyPasses = new VoLocationDetailsData();
        dailyPasses.setId("1");
        dailyPasses.setLocationId("1");
        dailyPasses.setTitle("Daily Passes");
        // Clearing first keeps the list at two entries when the floating button reopens the dialog
        // several times.
        mArryListPassesTypeList.clear();
        mArryListPassesTypeList.add(dailyPasses);

        VoLocationDetailsData monthlyPasses = new VoLocationDetailsData();
        monthlyPasses.setId("0");
        monthlyPasses.setLocationId("2");
        monthlyPasses.setTitle("Monthly Passes");
        mArryListPassesTypeList.add(monthlyPasses);


        // Declaration of all controller
        final ListView listView = (ListView) cityDialog.findViewById(R.id.popup_country_lv_country);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final TextView tv_Header_title = (TextView) cityDialog.findViewById(R.id.popup_country_tv_header_title);
        final TextView tv_header_skip = (TextView) cityDialog.findViewById(R.id.popup_country_tv_header_skip);
        tv_Header_title.setText(mActivity.getResources().getString(R.string.text_select_pass_type));
        // Skipping both closes the dialog and leaves the fragment, since nothing can be shown
        // without a pass type.
        tv_header_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityDialog.dismiss();
                mActivity.onBackPressed();
            }
        });
        // A new adapter is built on every call over the shared list, which was just refilled
        // above.
        adapterCity = new AdapterLocationDetail(mActivity, mArryListPassesTypeList);
        listView.setAdapter(adapterCity);
        adapterCity.notifyDataSetChanged();
        cityDialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                cityDialog.dismiss();
                // A location id that is null, empty, or the literal text "null" (as a
                // string-converted null can arrive) cannot be queried, so the fragment is popped
                // instead of sending a request.
                if (mStringLocationId == null || mStringLocationId.equals("") || mStringLocationId.equals("null")) {
                    mActivity.onBackPressed();
                } else {

                    // Position maps straight onto the list order: 0 gives "1" (daily) and 1 gives
                    // "0" (monthly).
                    mStringDailyID = mArryListPassesTypeList.get(position).getId();
                    if (GlobalMethods.isNetworkAvailable(mActivity)) {
                        // Without network the dialog is already gone and nothing loads; the
                        // floating button is the way to retry.
                        new FragmentDisbursement.CollectionSummaryAPI().execute();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the header change from onCreateView so the next screen does not inherit a visible
        // back arrow.
        mActivity.mImageViewBack.setVisibility(View.GONE);
    }

    /**
     * Posts an empty JSON body to the Collections endpoint with the account, location and
     * pass-type ids as query parameters and the saved token for authorization, then reacts to the
     * isSuccess flag in the reply.
     */
    public class CollectionAPI extends AsyncTask<Void, Void, String> {
        private String email;
        String userresponse = "";
        private String password;

        @Override
        protected String doInBackground(Void... voids) {
            JSONObject json = new JSONObject();

            // Falls back to an empty token when none has been saved.
            String str_token = sharedpreference.getString("pref_user_Token", "");
            String strUrl = "https://app.example/api/passes/Collections" + "?accountId=" + mStringBusinessId + "&locationId=" +
                    mStringLocationId + "&IsDaily=" + mStringDailyID;
            userresponse = Function.performPostCallWithAutho(strUrl, json, str_token);
            return userresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.hide_keyboard(mActivity);
            // The progress indicator shown here is dismissed at the start of onPostExecute or in
            // its JSON error handler.
            GlobalMethods.showProgress(mActivity, getString(R.string.report_summary_str_pleasewait));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                Log.d("Response--", s);
                GlobalMethods.dismissProgress();
                // An empty or null reply skips all parsing, so the user gets no toast either way.
                if (s != null && !s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString returns an empty string, not null, for a missing key, so a reply
                    // without isSuccess shows no toast; "true" in any letter case counts as
                    // success and any other non-empty value as failure.
                    if (jsonObject.optString("isSuccess") != null && !jsonObject.optString("isSuccess").equalsIgnoreCase("")) {
                        if (jsonObject.optString("isSuccess").equalsIgnoreCase("true")) {
                            if (GlobalMethods.isNetworkAvailable(mActivity)) {
                                // Reloads the summary so the new collection shows in both lists
                                // and the totals; the success toast is shown even if this reload
                                // is skipped for lack of network.
                                new FragmentDisbursement.CollectionSummaryAPI().execute();
                            }
                            Toast.makeText(getContext(), "Cash collected successfully", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getContext(), "Cash not collected", Toast.LENGTH_LONG).show();

                        }
                    }
                }
            } catch (JSONException e) {
                GlobalMethods.dismissProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the summary for the stored account, location and pass type by GET without the token,
     * then parses two optional objects, passAudited and CollectionSummaryList, each wrapping its
     * rows in a "$values" array.
     */
    public class CollectionSummaryAPI extends AsyncTask<Void, Void, String> {
        private String email;
        String userresponse = "";
        private String password;

        @Override
        protected String doInBackground(Void... voids) {
            String strUrl = "https://app.example/api/passes/CollectionSummary" + "?accountId=" + mStringBusinessId + "&locationId=" + mStringLocationId + "&IsDaily=" + mStringDailyID;
            // Prints the request URL to standard output; the request itself is built again inline
            // on the next line.
            System.out.println("REQ>> " + strUrl);
            userresponse = Function.performGETCall("https://app.example/api/passes/CollectionSummary" + "?accountId=" + mStringBusinessId + "&locationId=" + mStringLocationId + "&IsDaily=" + mStringDailyID);
            return userresponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            GlobalMethods.hide_keyboard(mActivity);
            GlobalMethods.showProgress(mActivity, getString(R.string.report_summary_str_pleasewait));

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                Log.d("Response--> ", s);


                if (s != null && !s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonPassAuditedObj = jsonObject.optJSONObject("passAudited");

                    JSONObject jsonCollectionSummaryObj = jsonObject.optJSONObject("CollectionSummaryList");

                    // Each passAudited row becomes one collection entry and adds to the totals,
                    // with missing numbers read as 0 by optInt. For example, two rows with
                    // TotalExited 3 and 5 and TotalCollection 100 and 250 give totals of 8 exits
                    // and 350 collected.
                    if (jsonPassAuditedObj != null) {
                        mArryCollectionList.clear();
                        intTotalGrandCollection = 0;
                        intTotalGrandExits = 0;
                        JSONArray jsonCountryArray = jsonPassAuditedObj.optJSONArray("$values");

                        if (jsonCountryArray != null && jsonCountryArray.length() > 0) {
                            for (int m = 0; m < jsonCountryArray.length(); m++) {
                                JSONObject jsonCountryObject = jsonCountryArray.getJSONObject(m);

                                VoDibursmentData collection = new VoDibursmentData();
                                collection.setTotalExited(jsonCountryObject.optInt("TotalExited"));
                                collection.setCollectedAmount(jsonCountryObject.optInt("TotalCollection"));
                                collection.setCollectionDate(jsonCountryObject.optString("PurchaseDate"));
                                collection.setId(jsonCountryObject.optInt("$id"));
                                mArryCollectionList.add(collection);
                                intTotalGrandCollection = intTotalGrandCollection + jsonCountryObject.optInt("TotalCollection");
                                intTotalGrandExits = intTotalGrandExits + jsonCountryObject.optInt("TotalExited");


                            }
                            // The collection list and its divider view are shown only when at
                            // least one row was parsed; the empty branches below hide them.
                            mListViewCollectionList.setVisibility(View.VISIBLE);
                            mViewCollectionList.setVisibility(View.VISIBLE);
                            adapterCollectionList = new AdapterCollectionList(mActivity, mArryCollectionList,mStringDailyID);
                            mListViewCollectionList.setAdapter(adapterCollectionList);
                            adapterCollectionList.notifyDataSetChanged();
                            // A ListView inside the NestedScrollView does not scroll on its own,
                            // so its height is fixed to the sum of the measured row heights plus
                            // the dividers between rows. Three rows of 120 px with a 2 px divider
                            // give 360 + 2 × 2 = 364 px.
                            ListAdapter customHeaderList = mListViewCollectionList.getAdapter();
                            if (customHeaderList != null) {
                                int totalHeight = 0;
                                for (int i = 0; i < customHeaderList.getCount(); i++) {
                                    View listItem = customHeaderList.getView(i, null, mListViewCollectionList);
                                    listItem.measure(0, 0);
                                    totalHeight += listItem.getMeasuredHeight();
                                }
                                ViewGroup.LayoutParams params = mListViewCollectionList.getLayoutParams();
                                params.height = (totalHeight + (mListViewCollectionList.getDividerHeight() * (customHeaderList.getCount() - 1)));
                                mListViewCollectionList.setLayoutParams(params);
                                mListViewCollectionList.requestLayout();
                            }
                            // Only the label pair for the chosen pass type is filled; the other
                            // pair keeps its old text and is hidden below. A total of exactly zero
                            // shows the N/A string instead of "0".
                            if(mStringDailyID.equalsIgnoreCase("1")){
                                if (intTotalGrandExits != 0) {
                                    String strGrandTotalExits = String.valueOf(intTotalGrandExits);
                                    mTextViewTotalVehicleExited.setText(strGrandTotalExits);
                                } else {
                                    mTextViewTotalVehicleExited.setText(mActivity.getResources().getString(R.string.text_N_A));
                                }
                                if (intTotalGrandCollection != 0) {
                                    String strGrandTotalCollection = String.valueOf(intTotalGrandCollection);
                                    mTextViewTotalCollection.setText(strGrandTotalCollection);
                                } else {
                                    mTextViewTotalCollection.setText(mActivity.getResources().getString(R.string.text_N_A));
                                }
                            }else{
                                if (intTotalGrandExits != 0) {
                                    String strGrandTotalExits = String.valueOf(intTotalGrandExits);
                                    mTextViewTotalMonthlyPass.setText(strGrandTotalExits);
                                } else {
                                    mTextViewTotalMonthlyPass.setText(mActivity.getResources().getString(R.string.text_N_A));
                                }
                                if (intTotalGrandCollection != 0) {
                                    String strGrandTotalCollection = String.valueOf(intTotalGrandCollection);
                                    mTextViewTotalMonthlyCollection.setText(strGrandTotalCollection);
                                } else {
                                    mTextViewTotalMonthlyCollection.setText(mActivity.getResources().getString(R.string.text_N_A));
                                }
                            }
                        }else {
                            mTextViewTotalVehicleExited.setText(mActivity.getResources().getString(R.string.text_N_A));
                            mTextViewTotalCollection.setText(mActivity.getResources().getString(R.string.text_N_A));

                            mTextViewTotalMonthlyPass.setText(mActivity.getResources().getString(R.string.text_N_A));
                            mTextViewTotalMonthlyCollection.setText(mActivity.getResources().getString(R.string.text_N_A));
                            mListViewCollectionList.setVisibility(View.GONE);
                            mViewCollectionList.setVisibility(View.GONE);
                        }
                    }else {
                        mTextViewTotalVehicleExited.setText(mActivity.getResources().getString(R.string.text_N_A));
                        mTextViewTotalCollection.setText(mActivity.getResources().getString(R.string.text_N_A));

                        mTextViewTotalMonthlyPass.setText(mActivity.getResources().getString(R.string.text_N_A));
                        mTextViewTotalMonthlyCollection.setText(mActivity.getResources().getString(R.string.text_N_A));
                        mListViewCollectionList.setVisibility(View.GONE);
                        mViewCollectionList.setVisibility(View.GONE);
                    }
                    // The main layout is revealed only after a non-empty reply has been parsed, so
                    // a failed first load leaves it in whatever state the layout declares.
                    mConstraintLayoutMain.setVisibility(View.VISIBLE);
                    // Shows the daily pair (exits and collection) when the pass type is "1"; any
                    // other id, including the "0" for monthly, shows the monthly pair.
                    if(mStringDailyID.equalsIgnoreCase("1")){
                        mTextViewTotalVehicleExited.setVisibility(View.VISIBLE);
                        mTextViewTotalVehicleExitedLabel.setVisibility(View.VISIBLE);
                        mTextViewTotalCollection.setVisibility(View.VISIBLE);
                        mTextViewTotalCollectionLabel.setVisibility(View.VISIBLE);

                        mTextViewTotalMonthlyCollection.setVisibility(View.GONE);
                        mTextViewTotalMonthlyCollectionLabel.setVisibility(View.GONE);
                        mTextViewTotalMonthlyPass.setVisibility(View.GONE);
                        mTextViewTotalMonthlyPassLabel.setVisibility(View.GONE);
                    }else{

                        mTextViewTotalVehicleExited.setVisibility(View.GONE);
                        mTextViewTotalVehicleExitedLabel.setVisibility(View.GONE);
                        mTextViewTotalCollection.setVisibility(View.GONE);
                        mTextViewTotalCollectionLabel.setVisibility(View.GONE);

                        mTextViewTotalMonthlyPass.setVisibility(View.VISIBLE);
                        mTextViewTotalMonthlyPassLabel.setVisibility(View.VISIBLE);
                        mTextViewTotalMonthlyCollection.setVisibility(View.VISIBLE);
                        mTextViewTotalMonthlyCollectionLabel.setVisibility(View.VISIBLE);
                    }

                    // When CollectionSummaryList is absent the summary list is not cleared, so the
                    // previous rows are bound again below.
                    if (jsonCollectionSummaryObj != null) {
                        mArryListSummaryList.clear();
                        JSONArray jsonCountryArray = jsonCollectionSummaryObj.optJSONArray("$values");

                        // Each summary row keeps its own IsDaily flag as an integer, separate from
                        // the pass type chosen in the dialog.
                        if (jsonCountryArray != null && jsonCountryArray.length() > 0) {
                            for (int m = 0; m < jsonCountryArray.length(); m++) {
                                JSONObject jsonCountryObject = jsonCountryArray.getJSONObject(m);

                                VoDibursmentData summary = new VoDibursmentData();
                                summary.setLocationId(jsonCountryObject.optInt("LocationId"));
                                summary.setAccountId(jsonCountryObject.optInt("AccountId"));
                                summary.setTotalExited(jsonCountryObject.optInt("TotalExited"));
                                summary.setCollectedAmount(jsonCountryObject.optInt("CollectedAmount"));
                                summary.setCollectionDate(jsonCountryObject.optString("CollectionDate"));
                                summary.setId(jsonCountryObject.optInt("Id"));
                                summary.setIsDaily(jsonCountryObject.optInt("IsDaily"));
                                mArryListSummaryList.add(summary);


                            }
                        }
                    }

                    // The summary adapter is rebuilt on every parsed reply, even when no summary
                    // rows came back, so an empty reply can still show an empty list.
                    adapterSummartList = new AdapterSummaryList(mActivity, mArryListSummaryList);
                    mListViewSummaryList.setAdapter(adapterSummartList);
                    adapterSummartList.notifyDataSetChanged();
                    ListAdapter customHeaderList = mListViewSummaryList.getAdapter();
                    if (customHeaderList != null) {
                        int totalHeight = 0;
                        for (int i = 0; i < customHeaderList.getCount(); i++) {
                            View listItem = customHeaderList.getView(i, null, mListViewSummaryList);
                            listItem.measure(0, 0);
                            totalHeight += listItem.getMeasuredHeight();
                        }
                        ViewGroup.LayoutParams params = mListViewSummaryList.getLayoutParams();
                        // Math.max keeps the divider term at zero for an empty list: with count 0
                        // the height becomes 0 instead of minus one divider.
                        params.height = totalHeight + (mListViewSummaryList.getDividerHeight() * Math.max(0, customHeaderList.getCount() - 1));
                        mListViewSummaryList.setLayoutParams(params);
                        mListViewSummaryList.requestLayout();
                    }


                }
                // Also reached for an empty reply, so the progress indicator is removed whether or
                // not anything was parsed.
                GlobalMethods.dismissProgress();
            } catch (JSONException e) {
                // A parse error partway through can leave some labels or lists updated and others
                // unchanged.
                GlobalMethods.dismissProgress();
                e.printStackTrace();
            }
        }
    }


}
