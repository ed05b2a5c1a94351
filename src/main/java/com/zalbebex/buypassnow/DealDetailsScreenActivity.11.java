package com.zalbebex.buypassnow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_Coupons;
import com.zalbebex.buypassnow.model.Model_DealDate;
import com.zalbebex.buypassnow.model.Model_LocationId;
import com.razorpay.PaymentResultListener;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    private EditText mEtLocationId;

    private DealDetailsModel mModelDealDetails;
    private String mStringUserID = "";
    private String invoiceId = "";
    private String mStringPaymentMode = "";
    private String mStringDealCategory = "";
    private boolean mBooleanIsParkingDetails = false;
    private boolean mBooleanUserPayByCash = false;

    private ArrayList<Model_Coupons> mArrayListCoupons = new ArrayList<>();
    private ArrayList<Model_LocationId.$values> mArrayListLocationId;

    private boolean isFromPasses = false;

    String strNotAvailable;
    private ArrayList<Model_DealDate> arrayListDealDate;

    private SharedPreferences sharedpreference;
    private String userToken;
    private String listdealID;
    private String dealPassesID;
    private int ischeck = 0;
    private int row_index = -1;

    @Override
    public void onPaymentSuccess(String t) {
        try {
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_successful));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "API called successfully", "Payment done successfully");
            invoiceId = t;
            mStringPaymentMode = getString(R.string.razor_pay);

            createPass();
        } catch (Exception e) {
            Log.e("DDSA", "Exception in onPaymentSuccess", e);
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "Payment failed", "Payment failed error " + e.getMessage());
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "Payment failed", "Payment failed error " + s);
            Log.e("DDSA", "Payment failed: " + i + " " + s);
        } catch (Exception e) {
            Log.e("DDSA", "Exception in onPaymentError", e);
            GlobalMethods.showToast(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Payment Park Flat", "Payment failed", "Payment failed error " + e.getMessage());
        }
    }

    public class LocationIdAdapter extends RecyclerView.Adapter<LocationIdAdapter.ViewHolder> {
        Activity context;
        ArrayList<Model_LocationId.$values> mArrayListLocationId;

        public LocationIdAdapter(Activity context, ArrayList<Model_LocationId.$values> locationIds) {
            this.context = context;
            this.mArrayListLocationId = locationIds;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_valet_dialog_location_popup, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.mTvLocationId.setText(this.mArrayListLocationId.get(position).getValetLocation());
            if (this.mArrayListLocationId.get(position).getIsOccupied()) {
                viewHolder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_parking_slot_selected_already);
                viewHolder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else {
                viewHolder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_comment_border);
                viewHolder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            viewHolder.mTvLocationId.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!LocationIdAdapter.this.mArrayListLocationId.get(position).getIsOccupied()) {
                        row_index = position;
                        LocationIdAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            if ((row_index == position) && (!this.mArrayListLocationId.get(position).getIsOccupied())) {
                viewHolder.mTvLocationId.setBackgroundResource(R.drawable.custom_valet_parking__slot_selected);
                viewHolder.mTvLocationId.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }

        public int getItemCount() {
            return this.mArrayListLocationId.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTvLocationId;

            public ViewHolder(View view) {
                super(view);
                this.mTvLocationId = view.findViewById(R.id.raw_valet_dialog_location_popup_tv);
            }

        }
    }

    /**
     * Get valet location IDs of the deal
     */
    class getLocationIds extends AsyncTask<Void, Void, String> {

        public getLocationIds() {
        }

        @Override
        protected String doInBackground(Void... params) {
            new JSONObject();
            String url = ("https://shop.example/api/Passes/GetValetLocationDetails?dealId=" + mModelDealDetails.get$id()).replaceAll(" ", "%20");
            GlobalMethods.Print("Sam... Deal Detail Get location Request : " + url);
            String result = Function.performGETCallWithAutho(url, userToken);
            GlobalMethods.Print("Sam... Deal Detail Get location Response : " + result);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalMethods.dismissProgress();

            if (result != null && !result.equals("")) {
                GlobalMethods.Print("locationIdResult" + result);
                try {
                    JSONArray locationArray = new JSONObject(result).getJSONArray("$values");
                    if (locationArray.length() > 0) {

                        for (int i = 0; i < locationArray.length(); i++) {
                            JSONObject jsonObject = locationArray.getJSONObject(i);
                            model_locationId = new Model_LocationId.$values(
                                    jsonObject.getString("ValetLocation"),
                                    jsonObject.getString("AccountId"),
                                    jsonObject.getString("Id"),
                                    jsonObject.getString("$id"),
                                    jsonObject.getBoolean("IsOccupied")
                            );
                            mArrayListLocationId.add(model_locationId);
                        }

                        if (mArrayListLocationId.size() != 0) {
                            for (int i = 0; i < mArrayListLocationId.size(); i++) {
                                // A free slot exists: the location is picked from the list
                                if (!mArrayListLocationId.get(i).getIsOccupied()) {
                                    mEtLocationId.setEnabled(true);
                                    mEtLocationId.setFocusable(false);
                                    mEtLocationId.setInputType(InputType.TYPE_NULL);
                                    ischeck = 0;
                                    mEtLocationId.setHint("Select Location ID");
                                    return;
                                }
                                // Otherwise the location is typed in by hand
                                mEtLocationId.setEnabled(true);
                                ischeck = 1;
                                mEtLocationId.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                mEtLocationId.setInputType(InputType.TYPE_CLASS_TEXT);
                                mEtLocationId.setFocusable(true);
                            }
                            return;
                        }

                        mEtLocationId.setEnabled(true);
                        ischeck = 1;
                        mEtLocationId.setFocusable(true);
                        mEtLocationId.setClickable(false);
                        mEtLocationId.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        mEtLocationId.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        ischeck = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ischeck = 1;
                }
            }
        }
    }

    private Spinner mSpQuantity;
    private TextView mTvEventDate;
    private TextView mTvPassesLeft;
    private Button mBtnBuy;

    private List<String> mlistQuantity;
    private String[] dealByDate;
    private String[] startTimeDate;
    private String[] endTimeDate;
    private int showPicker = 0;
    private String formattedDate = "";
    Model_LocationId.$values model_locationId;


    private SimpleDateFormat formTime;
    private SimpleDateFormat buyFormat;
    private SimpleDateFormat df;
    /**
     * Custom List adapter
     **/
    public class AdapterCoupon extends BaseAdapter {

        private Context context;
        LayoutInflater inflater;

        public AdapterCoupon(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mArrayListCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayListCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HolderCategory holderCategory = null;

            if (convertView == null) {
                holderCategory = new HolderCategory();
                convertView = inflater.inflate(R.layout.custom_checkbox_listview_row, null);

                holderCategory.textView = (TextView) convertView.findViewById(R.id.custom_checkbox_tv_name);
                convertView.setTag(holderCategory);
            } else {

                holderCategory = (HolderCategory) convertView.getTag();
            }

            holderCategory.textView.setText(mArrayListCoupons.get(position).getShowDescription());

            return convertView;
        }

        class HolderCategory {
            public TextView textView;
        }
    }

    /**
     * Get Coupon's list API call
     */
    class getCouponsListAPI extends AsyncTask<Void, Void, String> {
        String userID = "";

        public getCouponsListAPI() {
            userID = sharedpreference.getString("pref_user_UID", "");
            Log.d("userID", userID);
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "https://shop.example/api/deals/Coupon?userId=" + userID + "&dealId=" + listdealID;
            GlobalMethods.Print("URL-" + url);
            String result = Function.performGETCall(url);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.login_screen_str_loggin));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mArrayListCoupons = new ArrayList<>();

            if (result != null && !result.equals("")) {

                Log.d("PassesResult", result);
                GlobalMethods.Print("Sam... Deal Details Coupons : " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray couponsArray = object.getJSONArray("$values");
                    if (couponsArray.length() > 0) {

                        for (int i = 0; i < couponsArray.length(); i++) {

                            JSONObject jsonObject = couponsArray.getJSONObject(i);

                            if (jsonObject.getString("Value") != null && !jsonObject.getString("Value").equalsIgnoreCase("0")) {
                                Model_Coupons model_Coupons = new Model_Coupons(
                                        jsonObject.getString("$id"),
                                        jsonObject.getString("Id"),
                                        jsonObject.getString("ShowDescription"),
                                        jsonObject.getString("Counter"),
                                        jsonObject.getString("ValidateUpto"),
                                        jsonObject.getString("BalanceCounter"),
                                        jsonObject.getString("Value"),
                                        jsonObject.getString("CountryId"),
                                        jsonObject.getString("Operation"),
                                        false
                                );

                                mArrayListCoupons.add(model_Coupons);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            GlobalMethods.dismissProgress();
        }
    }

    class sendBoomBarrierDetails extends AsyncTask<Void, Void, String> {

        private int mIntBarrier;

        public sendBoomBarrierDetails(int intBarrier) {
            this.mIntBarrier = intBarrier;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url = "https://shop.example/api/passes/bi/parkingEntryValidatation?passId=" + dealPassesID;
            GlobalMethods.Print("BoomBarriers Url: " + url);
            String performGETCall = Function.performGETCall(url);
            return performGETCall;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mIntBarrier == 1) {
                GlobalMethods.showProgress(DealDetailsScreenActivity.this, "OPENING BARRIERS...");
            } else {
                GlobalMethods.showProgress(DealDetailsScreenActivity.this, "CLOSING BARRIERS...");
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            GlobalMethods.dismissProgress();
            if (mIntBarrier == 1) {
                Toast.makeText(DealDetailsScreenActivity.this, "BARRIER OPENED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DealDetailsScreenActivity.this, "BARRIER CLOSED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Get the available dates of a deal
     */
    class getDealsDate extends AsyncTask<Void, Void, String> {
        String dealid;

        public getDealsDate(String dealid) {
            this.dealid = dealid;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = Function.performGETCall("https://shop.example/api/Deals/" + dealid + "/bydate");
            Log.d("URL", "https://shop.example/api/Deals/" + dealid + "/bydate");
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null && !result.equals("")) {
                Log.d("dealDATEResult", result);

                try {
                    JSONObject object = new JSONObject(result);
                    int data_count = object.getInt("Total");
                    if (data_count >= 1) {
                        JSONObject jsonObject = object.getJSONObject("Records");
                        JSONArray jsonArray = jsonObject.getJSONArray("$values");
                        arrayListDealDate = new ArrayList<>();
                        Log.d("jsonArrayValue.length()", "" + jsonArray.length());
                        dealByDate = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {

                            {
                                JSONObject objectData = jsonArray.getJSONObject(i);


                                String rawDateStart = objectData.getString("StartDatetime");
                                String start_date[] = rawDateStart.split("T");

                                String rawDateEnd = objectData.getString("EndDatetime");
                                String end_date[] = rawDateEnd.split("T");


                                endTimeDate = end_date;
                                startTimeDate = start_date;


                                Model_DealDate mDealDate = new Model_DealDate(
                                        objectData.getString("$id"),
                                        objectData.getString("Id"),
                                        start_date[0],
                                        end_date[0],
                                        objectData.getString("RemainingPasses"),
                                        objectData.getString("TotalPasses")
                                );
                                arrayListDealDate.add(mDealDate);


                                if (i == 0) {
                                    mlistQuantity = new ArrayList<>();

                                    String passes = mDealDate.get_remainigPass();
                                    Log.e("passes", passes);
                                    int quantity = Integer.parseInt(passes);

                                    if (mStringDealCategory.equalsIgnoreCase("parking") || (mBooleanIsParkingDetails && mBooleanUserPayByCash)) {
                                        quantity = 1;
                                    }

                                    if (quantity >= 1) {
                                        for (int j = 1; j <= quantity; j++) {
                                            mlistQuantity.add("" + j);
                                        }
                                    } else {
                                        mlistQuantity.add("0");
                                    }

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DealDetailsScreenActivity.this, android.R.layout.preference_category, mlistQuantity);
                                    mSpQuantity.setAdapter(dataAdapter);

                                    if (mlistQuantity.size() >= 8) {
                                        try {
                                            Field popup = Spinner.class.getDeclaredField("mPopup");
                                            popup.setAccessible(true);

                                            // Get private mPopup member variable and try cast to ListPopupWindow
                                            ListPopupWindow listPopupWindow = (ListPopupWindow) popup.get(mSpQuantity);
                                            // Set popupWindow height to 400px
                                            listPopupWindow.setHeight(400);
                                        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                                            // silently fail...
                                        }
                                    }
                                    if (mDealDate.get_remainigPass() != null) {
                                        {
                                            if (Integer.parseInt(mDealDate.get_remainigPass()) <= 5) {
                                                mTvPassesLeft.setVisibility(View.VISIBLE);
                                                mTvPassesLeft.setText("Passes left\n" + mDealDate.get_remainigPass() + "/" + mDealDate.get_totalPass());
                                            } else {
                                                mTvPassesLeft.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                /** Showing data in proper format
                                 ** **/
                                String ourDate = new StringTokenizer(objectData.getString("StartDatetime")).nextToken();

                                    try {
                                        Date date = formTime.parse(ourDate);

                                        String dayOfTheWeek = df.format(date);
                                        Log.d("newdate", dayOfTheWeek);

                                        dealByDate[i] = dayOfTheWeek;

                                        if (i == 0) {
                                            mTvEventDate.setText(dayOfTheWeek);
                                            try {
                                                Date dateobj = df.parse(dayOfTheWeek);
                                                formattedDate = buyFormat.format(dateobj);

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                            }
                        }
                        if (isFromPasses) {
                            showPicker = 0;
                        } else {
                            showPicker = 1;

                            mSpQuantity.setEnabled(true);
                            mBtnBuy.setEnabled(true);
                        }

                    } else {
                        showPicker = 0;
                        mTvEventDate.setText(strNotAvailable);
                        mTvPassesLeft.setText(strNotAvailable);
                        mTvPassesLeft.setVisibility(View.GONE);
                        mSpQuantity.setEnabled(false);
                        mBtnBuy.setEnabled(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("dealDATEResult", "empty response");
            }
            GlobalMethods.dismissProgress();
        }
    }
}
