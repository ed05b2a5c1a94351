package com.zalbebex.buypassnow.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zalbebex.buypassnow.DeviceListActivity;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.Adapter_Passes;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.services.BluetoothService;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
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
 * Fragment that lists valet passes and runs the background calls for checksum verification,
 * payment details, extra parking charges and Bluetooth printing.
 */
public class PassesFragment extends Fragment implements TextWatcher {

    /*--Members--*/
    public static String userID;
    public BluetoothService mService;
    public BluetoothDevice con_dev = null;
    public ListView mListViewPassesList;
    /**
     * Passed to BluetoothService so connection events come back on this handler.
     */
    public final Handler mHandler;
    private HomeScreenActivity mActivity;
    private TextView mTvCount, mtvEmptylist;
    private Adapter_Passes adapterPasses;
    private ArrayList<Model_Passes> arrayListValetPassesList;
    private SharedPreferences sharedpreference;
    private String userToken;
    private String orderId, passesID;
    private String mStringQrCode = "", mStringTotalHours = "";
    private String mStrExtraAmountPaid = "";
    private boolean mIntIsPrinting;
    private Date currentDateTimeStringExtra;
    private SimpleDateFormat formDate;
    private getBuyDeals getBuyDeals;
    private getExtraBuyDeals getExtraBuyDeals;
    private String mStringExitParkingMobileNo, mStringCity, mStringPaymentMode, mStringPaymentTransactionId,
            mStringPAYTMTransactionId, mStringPaytmMerchantId, currentDateTimeString;
    private boolean mBooleanIsDisplayPayByCash;

    /**
     * Fetches the QR image in the background and hands the result to printHeading on the main
     * thread, whether or not decoding succeeded.
     */
    private class urltobitmap extends AsyncTask<String, Void, Bitmap> {
        Bitmap bm;

        protected void onPreExecute() {

        }

        protected Bitmap doInBackground(String... arg0) {

            try {
                URL url = new URL(mStringQrCode);

                // The address is read from mStringQrCode, not from arg0. bm stays null when the
                // connection fails or the stream cannot be decoded.
                bm = BitmapFactory.decodeStream(((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream());

            } catch (IOException e) {
                System.out.println(e);
            }
            return bm;
        }

        protected void onPostExecute(Bitmap bm) {
            if (bm != null)
                printHeading(bm);
            else
                printHeading(bm);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /*--GetVerifyCheckSumAPI--*/
    class getVerifyCheckSumAPI extends AsyncTask<Void, Void, String> {
        String mStrinOrderID, mStringTanxAmount, mStringCurrency, mStringTanxID, mStringBankTxID, mStringtxnSuccess,
                mStringResponseCode, mStringResponseMsg, mStringTxnDate, mStringGateWayName, mStringBankName,
                mStringPaymentMode, mStringHash;

        /*--Methods--*/
        public getVerifyCheckSumAPI(String mStrinOrderID, String mStringTanxAmount, String mStringCurrency,
                                    String mStringTanxID, String mStringBankTxID, String mStringtxnSuccess,
                                    String mStringResponseCode, String mStringResponseMsg, String mStringTxnDate, String mStringGateWayName,
                                    String mStringBankName, String mStringPaymentMode, String mStringHash) {
            this.mStrinOrderID = mStrinOrderID;
            this.mStringTanxAmount = mStringTanxAmount;
            this.mStringCurrency = mStringCurrency;
            this.mStringTanxID = mStringTanxID;
            this.mStringBankTxID = mStringBankTxID;
            this.mStringtxnSuccess = mStringtxnSuccess;
            this.mStringResponseCode = mStringResponseCode;
            this.mStringResponseMsg = mStringResponseMsg;
            this.mStringTxnDate = mStringTxnDate;
            this.mStringGateWayName = mStringGateWayName;
            this.mStringBankName = mStringBankName;
            this.mStringPaymentMode = mStringPaymentMode;
            this.mStringHash = mStringHash;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Key names such as "currancy" and "txtId" are sent exactly as written. Renaming
                // them changes the request body.
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("mId", mStringPaytmMerchantId);
                mJsonObject.put("orderId", orderId);
                mJsonObject.put("txnAmount", mStringTanxAmount);
                mJsonObject.put("currancy", mStringCurrency);
                mJsonObject.put("txtId", mStringTanxID);
                mJsonObject.put("bankTxtId", mStringBankTxID);
                mJsonObject.put("txnSuccess", mStringtxnSuccess);
                mJsonObject.put("respcode", mStringResponseCode);
                mJsonObject.put("respmsg", mStringResponseMsg);
                mJsonObject.put("txnDate", mStringTxnDate);
                mJsonObject.put("gateWayName", mStringGateWayName);
                mJsonObject.put("bankName", mStringBankName);
                mJsonObject.put("paymentMode", mStringPaymentMode);
                mJsonObject.put("checksumhash", mStringHash);
                mJsonObject.put("passId", passesID);
                // The user id comes from preferences and is "" when none is stored.
                mJsonObject.put("userId", sharedpreference.getString("pref_user_UID", ""));

                System.out.println("mJsonObject-" + mJsonObject.toString());
                Log.d("URL", "https://api.passes.example/api/getVerifyChecksum");
                return Function.performPostCall("https://api.passes.example/api/getVerifyChecksum", mJsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string signals failure to onPostExecute, which treats null and "" alike.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, getString(R.string.deal_detail_screen_str_verifying_token));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                // hide progress circle here
                GlobalMethods.dismissProgress();
                System.out.println("getVerifyCheckSumAPI" + result);

                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // optString returns "" rather than null for a missing key, so the empty check
                    // is the one that matters. The earlier TransactionId is kept unless a
                    // non-empty one arrives.
                    if (mJsonObject.optString("TransactionId") != null && !mJsonObject.optString("TransactionId").equalsIgnoreCase("")) {
                        mStringPAYTMTransactionId = mJsonObject.getString("TransactionId");
                    }
                    // getString throws when "isSuccess" is absent. The catch below only logs, so
                    // the user sees no message in that case.
                    if (mJsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        // Once verified, the gateway transaction id becomes the payment
                        // transaction id used by getBuyDeals.
                        mStringPaymentTransactionId = mStringTanxID;
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);

                    } else {
                        Toast.makeText(mActivity, "Please contact ParkService.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                System.out.println("Error-getVerifyCheckSumAPI");
            }
        }

    }

    /*--SendTransactionDetails--*/
    class sendTransactionDetails extends AsyncTask<Void, Void, String> {
        JSONObject mJsonObjectPayment;

        /*--Methods--*/
        public sendTransactionDetails(JSONObject mJsonObject) {
            this.mJsonObjectPayment = mJsonObject;


        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                // This puts passId into the JSONObject passed to the constructor, so the caller's
                // object is changed as well.
                mJsonObjectPayment.put("passId", passesID);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, getString(R.string.deal_detail_screen_str_buy_deals));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("sendTransactionDetails" + result);
                // hide progress circle here
                GlobalMethods.dismissProgress();

                try {
                    JSONObject mJsonObject1 = new JSONObject(result);
                    if (mJsonObject1.getString("isSuccess").equalsIgnoreCase("true")) {
                        // The stored transaction id comes from the payment object's "id" field,
                        // not from the server reply.
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);

                    } else {
                        Toast.makeText(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                GlobalMethods.dismissProgress();
                Toast.makeText(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*--GetExtraBuyDeals--*/
    class getExtraBuyDeals extends AsyncTask<Void, Void, String> {

        public getExtraBuyDeals() {

        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObject = new JSONObject();

            java.util.Calendar calendar = java.util.Calendar
                    .getInstance();
            // The end time is taken when the request runs. The formatted string goes into the URL
            // and the Date is kept for later use.
            currentDateTimeString = formDate.format(calendar.getTime());
            currentDateTimeStringExtra = calendar.getTime();

            String tempMobile = mStringExitParkingMobileNo;
            // The "not available" placeholder is sent as an empty PUMobileNo rather than as its
            // display text.
            if (tempMobile.equalsIgnoreCase(getResources().getString(R.string.str_notavailable)))
                tempMobile = "";

            Log.d("URL", "https://api.passes.example/api/passes/" + passesID + "/getparkingendtime?parkingEndTime=" + currentDateTimeString
                    + "&PUMobileNo=" + tempMobile + "&PUCity=" + mStringCity + "&UserId=" +
                    sharedpreference.getString("pref_user_UID", ""));

            return Function.performPostCall("https://api.passes.example/api/passes/" + passesID + "/getparkingendtime?parkingEndTime=" + currentDateTimeString
                    + "&PUMobileNo=" + tempMobile + "&PUCity=" + mStringCity + "&UserId=" +
                    sharedpreference.getString("pref_user_UID", ""), mJsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(mActivity, "Loading...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                System.out.println("ExtraBuyParking" + result);
                try {
                    JSONObject mJsonArray = new JSONObject(result);
                    if (mJsonArray.getString("isSuccess").equalsIgnoreCase("true")) {
                        GlobalMethods.callLogAPI(userID, true, true, "ExtraBuyParking", "ExtraBuyParking API success", "ExtraBuyParking API success");

                        // Each of these three fields is overwritten only when present and
                        // non-null, otherwise the previous value stays. A ParkingBalance of 40 is
                        // stored as "40.0".
                        if (!mJsonArray.isNull("ParkingBalance"))
                            mStrExtraAmountPaid = String.valueOf(mJsonArray.getDouble("ParkingBalance"));

                        if (!mJsonArray.isNull("IsPrinting"))
                            mIntIsPrinting = mJsonArray.optBoolean("IsPrinting");

                        if (!mJsonArray.isNull("TotalParkingTime"))
                            mStringTotalHours = String.valueOf(mJsonArray.getString("TotalParkingTime"));

                        // The tax dialog is shown only when pay-by-cash is enabled and the user is
                        // a business admin. Everyone else goes straight to the payment options.
                        boolean isUser = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                        if (mBooleanIsDisplayPayByCash && isUser) {
                            openTaxInformationDialog();
                        } else
                            paymentOption();

                    } else {
                        GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed: " + mJsonArray.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed");
                }
            } else {
                GlobalMethods.showToast(mActivity, getString(R.string.fragment_passes_screen_str_somthing_wrong));
                GlobalMethods.callLogAPI(userID, false, true, "ExtraBuyParking", "ExtraBuyParking API failed", "ExtraBuyParking API failed");
            }
            // The progress dialog is dismissed here once for every outcome, including parse
            // failures.
            GlobalMethods.dismissProgress();
        }
    }

    /*--GetValetPassesAPI--*/
    class getValetPassesAPI extends AsyncTask<Void, Void, String> {
        int isPrint = 0;

        /**
         * Operation "1" turns on print mode. If Bluetooth is off, an enable request goes out with
         * request code 2. Otherwise the service connects to the device found by name, or opens
         * DeviceListActivity with request code 1. Both requests start from mActivity, so their
         * results reach the activity's onActivityResult rather than this fragment.
         */
        public getValetPassesAPI(String operation) {
            if (operation.equalsIgnoreCase("1")) {
                isPrint = 1;
                mService = new BluetoothService(mActivity, mHandler);

                if (mService.isBTopen() == false) {
                    Intent enableIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    mActivity.startActivityForResult(enableIntent,
                            2);
                } else {
                    con_dev = mService.getDevByName();
                    if (con_dev != null) {
                        mService.connect(con_dev);
                    } else {
                        Intent serverIntent = new Intent(mActivity,
                                DeviceListActivity.class);
                        mActivity.startActivityForResult(serverIntent,
                                1);
                    }

                }
            }

            // The token is read from preferences, or "" when none is stored, and sent with the GET
            // call.
            userToken = sharedpreference.getString("pref_user_Token", "");

            Log.d("userID", userID);
            // The count is reset to 0 before fetching, so it reads 0 on an empty result or an
            // error.
            mTvCount.setText("Valet Passes Count :- 0");
        }


        /**
         * This constructor never touches Bluetooth; isPrint stays 0.
         */
        public getValetPassesAPI() {
            isPrint = 0;
            userToken = sharedpreference.getString("pref_user_Token", "");

            Log.d("userID", userID);
            mTvCount.setText("Valet Passes Count :- 0");
        }


        @Override
        protected String doInBackground(Void... params) {

            String responseString = Function
                    .performGETCallWithAutho(
                            "https://api.passes.example/api/Passes/Valet?userid="
                                    + userID, userToken);
            System.out.println("Alex... Passes Valet URL : "
                    + "https://api.passes.example/api/Passes/Valet?userid="
                    + userID);
            return responseString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A fresh list on every completion means each load replaces the earlier entries
            // instead of adding to them.
            arrayListValetPassesList = new ArrayList<Model_Passes>();
            GlobalMethods.dismissProgress();

            if (result != null && !result.equals("")) {
                System.out.println("Alex... Passes Valet Response : "
                        + result);
                try {
                    JSONObject jsonobject1 = new JSONObject(result);
                    // A non-null "Message" means an error reply. Only these two exact texts get a
                    // reaction. Any other message still replaces the list with the empty one
                    // created above.
                    if (!jsonobject1.isNull("Message")) {
                        if (jsonobject1.getString("Message").equals("Authorization has been denied for this request."))
                            alertUnauthorizedUser();
                        else if (jsonobject1.getString("Message").equals("An error has occurred."))
                            Toast.makeText(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong),
                                    Toast.LENGTH_SHORT).show();
                        adapterPasses = new Adapter_Passes(mActivity,
                                arrayListValetPassesList);
                        mListViewPassesList.setEmptyView(mtvEmptylist);
                        mListViewPassesList.setAdapter(adapterPasses);
                        adapterPasses.notifyDataSetChanged();

                    } else {
                        // The body uses $id/$values reference wrapping. Only a root object whose
                        // $id is "1" is read, and any other root shows an empty list.
                        if (jsonobject1.getString("$id").equalsIgnoreCase("1")) {

                            JSONArray jsonArray = jsonobject1
                                    .getJSONArray("$values");
                            if (jsonArray.length() >= 1) {
                                mTvCount.setText("Valet Passes Count :- "
                                        + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);

                                    // dealId is the only optional field. Every other getString or
                                    // getBoolean here throws JSONException when its key is
                                    // missing. That exception skips the rest of the loop and
                                    // leaves the list view bound to its previous adapter.
                                    String DealIdValue = "";
                                    if (jsonObject.has("dealId"))
                                        DealIdValue = jsonObject.getString("dealId");

                                    // Arguments are positional. Besides the JSON fields, the three
                                    // role flags are read from preferences at parse time, so each
                                    // model holds the roles current at load.
                                    Model_Passes mode = new Model_Passes(
                                            jsonObject.getString("$id"),
                                            "",
                                            DealIdValue,
                                            "",
                                            "",
                                            "",
                                            false,
                                            false,
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            jsonObject
                                                    .getString("ParkingStartTime"),
                                            jsonObject
                                                    .getString("ParkingEndTime"),
                                            "",
                                            "",
                                            jsonObject.getString("passId"),
                                            jsonObject.getString("Email"),
                                            jsonObject.getString("Mobile"),
                                            jsonObject.getString("VehicleNo"),
                                            "valet",
                                            jsonObject.getBoolean("IsValidated"),
                                            "", "", "",
                                            "", "", "", "",
                                            "","","",
                                            "",
                                            false, "","",0,
                                            jsonObject.getString("ValetLocationId"),
                                            jsonObject.getString("ValetComment"),
                                            jsonObject.getString("DriverMobile"),
                                            jsonObject.getString("ValetLocation"),
                                            sharedpreference.getBoolean("Pref_ISUser", false),
                                            sharedpreference.getBoolean("Pref_ISSuperAdmin", false),
                                            sharedpreference.getBoolean("Pref_ISBusinAdmin", false),
                                            jsonObject.getString("Image1"),
                                            jsonObject.getString("Image2"),
                                            jsonObject.getString("Image3"));

                                    arrayListValetPassesList.add(mode);
                                }
                                // Sorts newest parking start first, because s2 is compared against
                                // s1: a pass starting at 11:00 comes before one starting at 09:00
                                // on the same day. Both start times are parsed with formDate, the
                                // same formatter that stamps the parking end time. A pair where
                                // either time is empty or fails to parse compares as equal, so
                                // those passes keep no defined position.
                                Collections.sort(arrayListValetPassesList,
                                        new Comparator<Model_Passes>() {
                                            public int compare(Model_Passes s1,
                                                               Model_Passes s2) {
                                                try {
                                                    if ((s1.get_ParkingStartTime() != null && !s1.get_ParkingStartTime()
                                                            .equalsIgnoreCase(""))
                                                            && (s2.get_ParkingStartTime() != null && !s2.get_ParkingStartTime()
                                                            .equalsIgnoreCase(""))) {
                                                        Date arg0EndTime = formDate
                                                                .parse(s1
                                                                        .get_ParkingStartTime());
                                                        java.util.Calendar
                                                                .getInstance()
                                                                .setTime(
                                                                        arg0EndTime);
                                                        Date arg1EndTime = formDate
                                                                .parse(s2
                                                                        .get_ParkingStartTime());
                                                        java.util.Calendar
                                                                .getInstance()
                                                                .setTime(
                                                                        arg1EndTime);
                                                        return (arg1EndTime
                                                                .compareTo(arg0EndTime));
                                                    }

                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                return 0;
                                            }
                                        });
                                adapterPasses = new Adapter_Passes(mActivity,
                                        arrayListValetPassesList);
                                // Every model built above has type "valet", so this filter is
                                // expected to keep all of them. It is applied only on the
                                // non-empty path.
                                adapterPasses.getFilter().filter("valet");
                                mListViewPassesList.setEmptyView(mtvEmptylist);
                                mListViewPassesList.setAdapter(adapterPasses);
                                adapterPasses.notifyDataSetChanged();
                            } else {
                                adapterPasses = new Adapter_Passes(mActivity,
                                        arrayListValetPassesList);
                                mListViewPassesList.setEmptyView(mtvEmptylist);
                                mListViewPassesList.setAdapter(adapterPasses);
                                adapterPasses.notifyDataSetChanged();

                            }
                        } else {
                            adapterPasses = new Adapter_Passes(mActivity,
                                    arrayListValetPassesList);
                            mListViewPassesList.setEmptyView(mtvEmptylist);
                            mListViewPassesList.setAdapter(adapterPasses);
                            adapterPasses.notifyDataSetChanged();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // An empty or failed response only shows a toast. The list view keeps whatever
                // adapter it already had.
                Toast.makeText(mActivity.getApplicationContext(),
                        getString(R.string.fragment_passes_screen_str_no_valet_passfound),
                        Toast.LENGTH_LONG).show();
            }
            GlobalMethods.dismissProgress();
        }
    }
}
