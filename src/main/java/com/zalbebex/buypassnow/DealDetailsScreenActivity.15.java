package com.zalbebex.buypassnow;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.razorpay.PaymentResultListener;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {


    private String userToken;
    private getDealsDetailsAPI getDealsDetailsAPI;
    private EditText mEtVehicleNo, mEtMobileNo;
    private Button mBtnBuy;

    String city = "";
    String mStringAccountId = "";
    private String mStringUserID = "";
private int mIntCheckApiCalled = 0;
private String listdealID;

    class getDealsDetailsAPI extends AsyncTask<Void, Void, String> {

        private String intDealID;

        public getDealsDetailsAPI(String intDealID) {
            this.intDealID = intDealID;
        }

        /**
         * With this constructor intDealID stays null, and the request path ends in "null".
         */
        public getDealsDetailsAPI() {
        }

        @Override
        protected String doInBackground(Void... strings) {
            String strUrl = "https://dealsapp.example/api/Deals/" + intDealID + "?MaxDistance=50&userId=" + mStringUserID;
            String strResponse = Function.performGETCall(strUrl);
            Log.e("Deal Details URL : ", "https://dealsapp.example/api/Deals/" + intDealID + "?MaxDistance=50&userId=" + mStringUserID);
            return strResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_fetching_deal_details));
        }
    }

    /**
     * Looks up pass details for the entered vehicle, account, city and deal with the user token.
     */
    class getVehicleNoApi extends AsyncTask<Void, Void, String> {
    boolean isfromClick = false;
        /**
         * This initializer runs when the task is constructed, on the creating thread, so the
         * vehicle number is read at that moment; later edits to the field are not seen by this
         * task.
         */
        String vehilceNumber = mEtVehicleNo.getText().toString().trim();
        public getVehicleNoApi( ) {
            this.isfromClick = false;
        }
        /**
         * Any int sets isfromClick; the argument's value is never read.
         */
        public getVehicleNoApi(int fromClick) {
            this.isfromClick=true;
        }

        @Override
        protected String doInBackground(Void... strings) {
            JSONObject jsonMobileNo = new JSONObject();
            String strResponse = Function.performGETCallWithAutho("https://dealsapp.example/api/passes/GetDetails?AccountId=" + mStringAccountId + "&VehicleNo=" + vehilceNumber + "&City=" + city + "&dealId=" + listdealID,userToken);
            Log.d("getvehicleapi","https://dealsapp.example/api/passes/GetDetails?AccountId=" + mStringAccountId + "&VehicleNo=" + vehilceNumber + "&City=" + city + "&dealId=" + listdealID);

            return strResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, "getting phone number..");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Set before the response is checked, so it becomes 1 even for an empty reply or a
            // parse failure.
            mIntCheckApiCalled =1;
            GlobalMethods.dismissProgress();

            // An empty reply, null, or the literal text "null" skips parsing, and the buy click is
            // not repeated.
            if (s != null && !s.equals("") && !s.equals("null")) {
                try {

                JSONObject jsonObject = new JSONObject(s);
                // "YES"/"NO" open the member dialog; any other value is taken as the mobile number
                if(jsonObject.getString("IsMemeber")!=null && !jsonObject.getString("IsMemeber").equalsIgnoreCase("") && !jsonObject.getString("IsMemeber").equalsIgnoreCase("null")){
                    if(jsonObject.getString("IsMemeber").equalsIgnoreCase("YES") ) {
                    openMemberDialog(1);
                    }else
                    if(jsonObject.getString("IsMemeber").equalsIgnoreCase("NO") ) {
                        openMemberDialog(0);
                    }    else {
                        mEtMobileNo.setText(jsonObject.getString("IsMemeber"));
                    }


                }
                // Inside the try, so a reply without "IsMemeber" throws from getString and skips
                // this click.
                if(isfromClick) {
                    mBtnBuy.performClick();
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

}
