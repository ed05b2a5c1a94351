package com.zalbebex.buypassnow;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.razorpay.PaymentResultListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    String mStringSelectedMobileNumber = "";
    String mStringComment = "";

    private EditText mEtMobileNo, mEtSevaMobileNo;
    private EditText mEtComment;
    private Spinner mSpQuantity;
    private String formattedDate = "";
    private long eventMiliSecDate = 0;
    private String mStringUserID = "";
    private String mStringPaymentTransactionId = "";
    private SharedPreferences sharedpreference;
    private getBuyDeals getBuyDeals;

    private String mStringServerStartTime = "";
    private String mStringServerEndTime = "";
    private String mStringDealCategory = "";
    private String mStringValidateParkingStartTime = "";
    private String mStringValidateParkingEndTime = "";

    private Model_Passes modelPasses;
    private DealDetailsModel mModelDealDetails;

    private String userToken;
    private SimpleDateFormat date24Format;

    class getBuyDeals extends AsyncTask<Void, Void, String> {
        String dealid;
        String quantity;
        String dealdate;
        String mStringStartTime = "", mStringEndTime = "";
        String mStringDriverNoParking = "", sendParamLocationId = "0";
        String finalLocationName = "";
        String gateId;
        String deviceId;
        String name;
        String gotra;
        String nakshatra;

        public getBuyDeals() {
        }

        public getBuyDeals(String dealID, String ticketQuantity, String currentTime, String start_time, String end_time) {
            mStringUserID = sharedpreference.getString("pref_user_UID", "");
            this.dealid = dealID;
            this.quantity = ticketQuantity;
            this.dealdate = currentTime;

            this.mStringStartTime = start_time;
            this.mStringEndTime = end_time;
            mStringValidateParkingStartTime = start_time;
            mStringValidateParkingEndTime = end_time;
            mStringComment = mEtComment.getText().toString();
            if (mStringDealCategory.equalsIgnoreCase("Seva")) {
                mStringSelectedMobileNumber = mEtSevaMobileNo.getText().toString();
            } else {
                mStringSelectedMobileNumber = mEtMobileNo.getText().toString();
            }
        }

        public getBuyDeals(String dealID, String ticketQuantity, String currentTime, String start_time, String end_time,
                           String name, String gotra, String nakshatra) {
            mStringUserID = sharedpreference.getString("pref_user_UID", "");
            this.dealid = dealID;
            this.quantity = ticketQuantity;
            this.dealdate = currentTime;
            this.mStringStartTime = start_time;
            this.mStringEndTime = end_time;
            this.nakshatra = nakshatra;
            this.gotra = gotra;
            this.name = name;
            mStringValidateParkingStartTime = start_time;
            mStringValidateParkingEndTime = end_time;
        }


    }

    // Sends the payment result to the server, then starts the deal purchase.
    class sendTransactionDetails extends AsyncTask<Void, Void, String> {
        JSONObject mJsonObjectPayment;

        public sendTransactionDetails(JSONObject jsonObjectPayment) {
            this.mJsonObjectPayment = jsonObjectPayment;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                mJsonObjectPayment.put("passId", modelPasses.get_ID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String mStringDealLatestData = Function.performPostCall("https://buypassnow.example/api/passes/PutTransactionDetails", mJsonObjectPayment);
            String url = "https://buypassnow.example/api/passes/PutTransactionDetails";
            Log.d("URL", url);
            return mStringDealLatestData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_buy_deals));

        }

        @Override
        protected void onPostExecute(String mStringBuyDeals) {
            super.onPostExecute(mStringBuyDeals);
            if (mStringBuyDeals != null && !mStringBuyDeals.equals("")) {
                GlobalMethods.Print("sendTransactionDetails" + mStringBuyDeals);

                GlobalMethods.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(mStringBuyDeals);
                    if (jsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        Date d = new Date();
                        Calendar notificationCalendar = Calendar.getInstance();

                        if (mModelDealDetails != null) {
                            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails
                                    .getDealTypeTitle().toLowerCase()
                                    .equals("parking")) {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        String start_time = formattedDate + "T" + mStringServerStartTime;
                                        String end_time = formattedDate + "T" + mStringServerEndTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, start_time, end_time);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            } else {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, currentTime, currentTime);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            }
                        }
                    } else if (jsonObject.getString("IsSuccess").equalsIgnoreCase("false")) {
                        mStringPaymentTransactionId = mJsonObjectPayment.getString("id");
                        Date d = new Date();
                        Calendar notificationCalendar = Calendar.getInstance();

                        if (mModelDealDetails != null) {
                            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails
                                    .getDealTypeTitle().toLowerCase()
                                    .equals("parking")) {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        String start_time = formattedDate + "T" + mStringServerStartTime;
                                        String end_time = formattedDate + "T" + mStringServerEndTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, start_time, end_time);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            } else {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        eventMiliSecDate = notificationCalendar.getTimeInMillis();
                                        String mStringCurrentTime = date24Format.format(d);
                                        String currentTime = formattedDate + "T" + mStringCurrentTime;

                                        if (!GlobalMethods.isNetworkStatusAvialable(
                                                DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(),
                                                    mSpQuantity.getSelectedItem().toString().trim(),
                                                    currentTime, currentTime, currentTime);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {

                                        GlobalMethods.Print("Please select quantity");

                                    }
                                }
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                GlobalMethods.dismissProgress();

                Toast.makeText(DealDetailsScreenActivity.this,
                        getString(R.string.fragment_passes_screen_str_somthing_wrong),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

}
