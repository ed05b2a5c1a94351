package com.zalbebex.buypassnow.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.Adapter_Passes;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.Model_Passes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's passes and gifted passes in one ListView, with one adapter rebuilt on each
 * load. userID, isFromTab, formDate and the views must be set before either task is created.
 */
public class PassesFragment extends Fragment implements TextWatcher {
    private SimpleDateFormat formDate;
    private SharedPreferences sharedpreference;
    public static String userID;
    private String userToken;
    private ArrayList<Model_Passes> arrayListPassesList;
    private ArrayList<Model_Passes> arrayListGiftedPassesList;
    public ListView mListViewPassesList;
    private TextView mtvEmptylist, mTvCount;
    private Adapter_Passes adapterPasses;
    private HomeScreenActivity mActivity;
    private String mStringVehicleNo = "";
    private String mStringParkingTotalBalance = "";
    /**
     * Tab selector shared by all instances. "1" filters to unvalidated passes and "2" to validated
     * ones. Any other value leaves the list unfiltered and the count label at 0.
     */
    public static String isFromTab = "1";
    private SharedPreferences sharedpreferenceFilter;

    /**
     * Loads the user's passes and shows them filtered by the selected tab
     * ("1" = unvalidated, "2" = validated).
     */
    class getPassesAPI extends AsyncTask<Void, Void, String> {
        public getPassesAPI() {
            // Read on the UI thread when the task is built, so the request uses the token held at
            // that moment. The count label is reset to 0 before any response arrives.
            userToken = sharedpreference.getString("pref_user_Token", "");
            Log.d("userID", userID);
            if (isFromTab.equalsIgnoreCase("1")) {
                mTvCount.setText("Unvalidated Passes Count :- 0");
            } else {
                mTvCount.setText("Validated Passes Count :- 0");
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Defaults to "" when no venue is chosen, so BusinessLocationId is sent with an empty
            // value.
            String venueFilterId = sharedpreferenceFilter.getString("pref_Refine_VenueID", "");

            // userID and the venue id are appended as they are. They must already be URL-safe, and
            // a null userID becomes the literal text "null".
            String mStringURL = "https://backend.example/api/Passes?Type=&Offset=&Limit=&UserId=" + userID + "&Order=&BusinessLocationId=" + venueFilterId;
            String mStringResponse = Function.performGETCallWithAutho(mStringURL, userToken);
            Log.d("URL", mStringURL);
            return mStringResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded()) {
                GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            arrayListPassesList = new ArrayList<Model_Passes>();

            // Dismissed before parsing so that any dialog or toast raised below is not covered by
            // the spinner.
            if (!mActivity.isFinishing()) {
                GlobalMethods.dismissProgress();
            }
            // Shown on every load until pref_isFirstTimePasses becomes true. This task never
            // writes that flag.
            if (!sharedpreference.getBoolean("pref_isFirstTimePasses", false))
                setOverlayForUnvalidated();
            if (s != null && !s.equals("")) {
                Log.d("PassesResult", s);
                // Expected shape: {"Records":{"$id":"11","$values":[]},"Total":0,"Offset":0}
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A non-null "Message" marks an error body. Only the two exact, case-sensitive
                    // texts below get special handling. Every message still ends with an empty
                    // list being bound.
                    if (!jsonObject.isNull("Message")) {
                        Log.d("Message", jsonObject.getString("Message"));
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                            GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "API failed", "Server error message is " + "Authorization has been denied for this request.");
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                            GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "API failed", "Server error message is " + "An error has occurred.");
                        }
                        // Binding an empty adapter clears what the previous load or tab left in
                        // the list.
                        adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                        mListViewPassesList.setEmptyView(mtvEmptylist);
                        mListViewPassesList.setAdapter(adapterPasses);
                        adapterPasses.notifyDataSetChanged();
                    } else {
                        GlobalMethods.callLogAPI(userID, true, true, "Get Passes", "API called successfully", "Get Passes API called successfully");
                        // A missing "Total" throws and lands in the catch, which binds an empty
                        // list.
                        if (jsonObject.getInt("Total") >= 1) {
                            JSONArray jsonArray = jsonObject.getJSONObject("Records").getJSONArray("$values");
                            // If Total is at least 1 but "$values" is empty, no adapter is bound.
                            // The list keeps its previous contents and the count label stays at 0.
                            if (jsonArray.length() >= 1) {
                                GlobalMethods.callLogAPI(userID, true, true, "Get Passes", "API called successfully", "Get Passes API called successfully and there are more than 1 records in the response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject passJsonObj = jsonArray.getJSONObject(i);
                                    Model_Passes mModelPass;
                                    // Any missing key read with getString, getBoolean, getInt or
                                    // getDouble throws JSONException. One bad record discards the
                                    // whole response, and the catch binds an empty list. Seva
                                    // records must also carry Name, Nakshatra and Gotra.
                                    if (passJsonObj.getString("DealCategory").equalsIgnoreCase("Seva")) {
                                        mModelPass = new Model_Passes(passJsonObj.getString("$id"),
                                                passJsonObj.getString("Id"), passJsonObj.getString("DealId"),
                                                passJsonObj.getString("BusinessTitle"), passJsonObj.getString("LocationName"),
                                                passJsonObj.getString("DealTitle"),
                                                passJsonObj.getBoolean("IsValid"), passJsonObj.getBoolean("IsUnlocked"), passJsonObj.getString("UnlockedOn"),
                                                passJsonObj.getString("Quantity"),
                                                passJsonObj.getString("ReceiptNumber"),
                                                passJsonObj.getString("PaymentMode"), passJsonObj.getString("PurchaseDate"),
                                                passJsonObj.getString("EventDateTime"), passJsonObj.getString("ParkingStartTime"),
                                                passJsonObj.getString("ParkingEndTime"), passJsonObj.getString("DealCategory"),
                                                "", "", passJsonObj.getString("PUMobile"), "", "All", false,
                                                "", "", "", "", "", "", "", "", "", "", "", false, "", "", 0, passJsonObj.getString("Name"), passJsonObj.getString("Nakshatra"), passJsonObj.getString("Gotra"), passJsonObj.getString("PUMobile"), passJsonObj.getString("ValetComment"));
                                    } else {
                                        // These fields are overwritten on each pass through the
                                        // loop. After it ends they hold the values of the last
                                        // non-Seva record. The key spellings must match the
                                        // response exactly.
                                        mStringVehicleNo = passJsonObj.getString("PUVehicleNo");
                                        mStringParkingTotalBalance = passJsonObj.getString("ParkingTotalBalnace");
                                        // PaymentStatus is optional and "" is passed when it is
                                        // absent. AccountId uses optInt, so a missing value
                                        // becomes 0. The three role flags come from preferences,
                                        // not from the response.
                                        if (passJsonObj.has("PaymentStatus")) {
                                            mModelPass = new Model_Passes(passJsonObj.getString("$id"),
                                                    passJsonObj.getString("Id"), passJsonObj.getString("DealId"),
                                                    passJsonObj.getString("BusinessTitle"), passJsonObj.getString("LocationName"),
                                                    passJsonObj.getString("DealTitle"),
                                                    passJsonObj.getBoolean("IsValid"), passJsonObj.getBoolean("IsUnlocked"), passJsonObj.getString("UnlockedOn"),
                                                    passJsonObj.getString("Quantity"),
                                                    passJsonObj.getString("ReceiptNumber"),
                                                    passJsonObj.getString("PaymentMode"), passJsonObj.getString("PurchaseDate"),
                                                    passJsonObj.getString("EventDateTime"), passJsonObj.getString("ParkingStartTime"),
                                                    passJsonObj.getString("ParkingEndTime"), passJsonObj.getString("DealCategory"),
                                                    passJsonObj.getString("PUVehicleNo"), "", "", "", "", "All", false,
                                                    "", "", "", "", "", "", "", "", "", "", "", false, passJsonObj.getString("PUMobile"), "", 0, "", passJsonObj.getString("ValetComment"),
                                                    "", passJsonObj.getString("valetLocationName"), passJsonObj.getString("QRCode"), passJsonObj.getString("Amount"),
                                                    passJsonObj.getBoolean("IsBoomBarrier"), passJsonObj.getBoolean("IsPayByCash"), passJsonObj.getDouble("CGST"), passJsonObj.getDouble("SGST"),
                                                    passJsonObj.getInt("AdditionalCharges"), passJsonObj.getBoolean("IsPrinting"), sharedpreference.getBoolean("Pref_ISBusinAdmin", false),
                                                    sharedpreference.getBoolean("Pref_ISSuperAdmin", false), sharedpreference.getBoolean("Pref_ISUser", false), passJsonObj.optInt("AccountId"), passJsonObj.getString("PaymentStatus"));
                                        } else {
                                            mModelPass = new Model_Passes(passJsonObj.getString("$id"),
                                                    passJsonObj.getString("Id"), passJsonObj.getString("DealId"),
                                                    passJsonObj.getString("BusinessTitle"), passJsonObj.getString("LocationName"),
                                                    passJsonObj.getString("DealTitle"),
                                                    passJsonObj.getBoolean("IsValid"), passJsonObj.getBoolean("IsUnlocked"), passJsonObj.getString("UnlockedOn"),
                                                    passJsonObj.getString("Quantity"),
                                                    passJsonObj.getString("ReceiptNumber"),
                                                    passJsonObj.getString("PaymentMode"), passJsonObj.getString("PurchaseDate"),
                                                    passJsonObj.getString("EventDateTime"), passJsonObj.getString("ParkingStartTime"),
                                                    passJsonObj.getString("ParkingEndTime"), passJsonObj.getString("DealCategory"),
                                                    passJsonObj.getString("PUVehicleNo"), "", "", "", "", "All", false,
                                                    "", "", "", "", "", "", "", "", "", "", "", false, passJsonObj.getString("PUMobile"), "", 0, "",
                                                    passJsonObj.getString("ValetComment"), "", passJsonObj.getString("valetLocationName"), passJsonObj.getString("QRCode"), passJsonObj.getString("Amount"),
                                                    passJsonObj.getBoolean("IsBoomBarrier"), passJsonObj.getBoolean("IsPayByCash"), passJsonObj.getDouble("CGST"), passJsonObj.getDouble("SGST"),
                                                    passJsonObj.getInt("AdditionalCharges"), passJsonObj.getBoolean("IsPrinting"), sharedpreference.getBoolean("Pref_ISBusinAdmin", false),
                                                    sharedpreference.getBoolean("Pref_ISSuperAdmin", false), sharedpreference.getBoolean("Pref_ISUser", false), passJsonObj.optInt("AccountId"), "");
                                        }
                                    }
                                    arrayListPassesList.add(mModelPass);
                                }
                                // Newest purchase first
                                Collections.sort(arrayListPassesList, new Comparator<Model_Passes>() {
                                    @Override
                                    public int compare(final Model_Passes object1, final Model_Passes object2) {
                                        try {
                                            // Both purchase dates must be non-empty and parse with
                                            // formDate. Otherwise the pair compares as equal (0)
                                            // and keeps its relative order. When object2 is the
                                            // later date, d2.compareTo(d1) is positive and object2
                                            // sorts first, which puts the newest first.
                                            if (object1.get_PurchaseDate() != null && !object1.get_PurchaseDate().equalsIgnoreCase("") && object2.get_PurchaseDate() != null && !object2.get_PurchaseDate().equalsIgnoreCase("")) {
                                                Date d1 = formDate.parse(object1.get_PurchaseDate());
                                                Calendar c1 = Calendar.getInstance();
                                                c1.setTime(d1);
                                                Date d2 = formDate.parse(object2.get_PurchaseDate());
                                                Calendar c2 = Calendar.getInstance();
                                                c2.setTime(d2);
                                                return d2.compareTo(d1);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                                adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                                if (isFromTab.equalsIgnoreCase("1")) {
                                    // Filter.filter runs off the UI thread and calls the listener
                                    // on the UI thread when it finishes. The count therefore
                                    // appears after setAdapter below and reflects only matching
                                    // passes. Example: 5 passes with 2 unvalidated shows 2.
                                    adapterPasses.getFilter().filter("false", new Filter.FilterListener() {
                                        @Override
                                        public void onFilterComplete(int count) {
                                            mTvCount.setText("Unvalidated Passes Count :- " + count);
                                        }
                                    });
                                } else if (isFromTab.equalsIgnoreCase("2")) {
                                    adapterPasses.getFilter().filter("true", new Filter.FilterListener() {
                                        @Override
                                        public void onFilterComplete(int count) {
                                            mTvCount.setText("Validated Passes Count :- " + count);
                                        }
                                    });
                                }
                                // The adapter is attached right after the filter is requested. The
                                // list shows the filtered rows once the filter publishes its
                                // results.
                                mListViewPassesList.setEmptyView(mtvEmptylist);
                                mListViewPassesList.setAdapter(adapterPasses);
                                adapterPasses.notifyDataSetChanged();
                            } else {
                                GlobalMethods.callLogAPI(userID, true, true, "Get Passes", "API called successfully", "Get Passes API called successfully but response is empty");
                            }

                        } else {
                            adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    // Any parse failure shows an empty list instead of a partial one.
                    e.printStackTrace();
                    adapterPasses = new Adapter_Passes(mActivity, arrayListPassesList);
                    mListViewPassesList.setEmptyView(mtvEmptylist);
                    mListViewPassesList.setAdapter(adapterPasses);
                    adapterPasses.notifyDataSetChanged();
                    GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "Response not parsed successfully", "Response not parsed successfully");
                }
                // The activity receives the full sorted list for both tabs, not the filtered view.
                // This is a shared reference. It is skipped when the response is null or empty, so
                // the activity then keeps its previous list.
                mActivity.arrayListPassesList = arrayListPassesList;
            } else {
                // getString needs the fragment to be attached, hence the isAdded check.
                if (isAdded())
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.fragment_passes_screen_str_no_passfound), Toast.LENGTH_LONG).show();
                GlobalMethods.callLogAPI(userID, false, true, "Get Passes", "API failed", "Get Passes failed");
            }

            // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    GlobalMethods.dismissProgress();
                }
            } else {
                if (!mActivity.isFinishing()) {
                    GlobalMethods.dismissProgress();
                }
            }
        }
    }

    /**
     * Loads the passes gifted to the user and shows them in the wallet list.
     */
    class getGiftedPassesAPI extends AsyncTask<Void, Void, String> {
        public getGiftedPassesAPI() {
            userToken = sharedpreference.getString("pref_user_Token", "");
            Log.d("userID", userID);
            // Reset before the request so a stale count is not shown while loading.
            mTvCount.setText("Gifted Passes Count :- 0");
        }

        @Override
        protected String doInBackground(Void... params) {
            // userID is appended as it is, so it must already be URL-safe.
            String url = "https://backend.example/api/Passes/UserCoupon?userId=" + userID;
            String response = Function.performGETCallWithAutho(url, userToken);
            System.out.println("Alex... Gifted Passes URL : " + url);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            arrayListGiftedPassesList = new ArrayList<Model_Passes>();

            if (s != null && !s.equals("")) {
                System.out.println("Alex... Gifted Passes Result : " + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any non-null "Message" binds an empty wallet list. Only the authorization
                    // text raises an alert.
                    if (!jsonObject.isNull("Message")) {
                        Log.d("Message", jsonObject.getString("Message"));
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {

                        }
                        adapterPasses = new Adapter_Passes(mActivity, arrayListGiftedPassesList);
                        mListViewPassesList.setEmptyView(mtvEmptylist);
                        mListViewPassesList.setAdapter(adapterPasses);
                        adapterPasses.notifyDataSetChanged();


                    } else {
                        // The gifted response is a bare array wrapper rather than a Records/Total
                        // object. A missing or non-numeric "$id" throws and skips all binding
                        // below.
                        jsonObject.getInt("$id");

                        JSONArray jsonArray = jsonObject.getJSONArray("$values");
                        if (jsonArray.length() > 0) {
                            // This count is the raw record count, taken before the "wallet" filter
                            // runs.
                            mTvCount.setText("Gifted Passes Count :- " + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject passJsonObj = jsonArray.getJSONObject(i);
                                Model_Passes mModelPass;

                                // Gifted passes fill only the wallet fields, and their category is
                                // set to "wallet" so the filter below keeps them. A missing key in
                                // any record throws, and the list then keeps its previous
                                // contents.
                                mModelPass = new Model_Passes("",
                                        "", passJsonObj.getString("dealId"),
                                        passJsonObj.getString("BussinessName"), passJsonObj.getString("BussinessLocation"),
                                        "",
                                        false, false,
                                        "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                                        "wallet", false, "", passJsonObj.getString("$id"), passJsonObj.getString("Id"),
                                        passJsonObj.getString("ShowDescription"), passJsonObj.getString("Counter"), passJsonObj.getString("ValidateUpto"),
                                        passJsonObj.getString("BalanceCounter"), passJsonObj.getString("Value"), passJsonObj.getString("CountryId"),
                                        passJsonObj.getString("Operation"), passJsonObj.getString("DealTitle"), passJsonObj.getBoolean("IsRedeem"),
                                        passJsonObj.getString("PhoneNo"), passJsonObj.getString("Website"), passJsonObj.getInt("IsUsed"));
                                arrayListGiftedPassesList.add(mModelPass);
                            }
                            Collections.sort(arrayListGiftedPassesList, new Comparator<Model_Passes>() {
                                @Override
                                public int compare(final Model_Passes object1, final Model_Passes object2) {
                                    try {
                                        if (object1.get_PurchaseDate() != null && !object1.get_PurchaseDate().equalsIgnoreCase("") && object2.get_EventDate() != null && !object2.get_EventDate().equalsIgnoreCase("")) {
                                            Date d1 = formDate.parse(object1.get_PurchaseDate());
                                            Calendar c1 = Calendar.getInstance();
                                            c1.setTime(d1);
                                            Date d2 = formDate.parse(object2.get_EventDate());
                                            Calendar c2 = Calendar.getInstance();
                                            c2.setTime(d2);
                                            return d2.compareTo(d1);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return 0;
                                }
                            });
                            adapterPasses = new Adapter_Passes(mActivity, arrayListGiftedPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            // Requested before setAdapter. The visible rows update when the
                            // asynchronous filter completes.
                            adapterPasses.getFilter().filter("wallet");
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();

                        } else {
                            adapterPasses = new Adapter_Passes(mActivity, arrayListGiftedPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            // An empty array still binds a filtered empty adapter, so the empty
                            // view replaces the previous list.
                            adapterPasses.getFilter().filter("wallet");
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error nothing is rebound, so the list keeps showing its previous
                    // contents.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mActivity.getApplicationContext(), getString(R.string.fragment_passes_screen_str_no_wallet_pass), Toast.LENGTH_LONG).show();
            }
            // Reached on every path, including errors and an empty response, so the spinner is
            // always dismissed.
            GlobalMethods.dismissProgress();
        }
    }


}
