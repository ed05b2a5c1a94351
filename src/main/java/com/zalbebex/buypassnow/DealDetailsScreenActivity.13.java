package com.zalbebex.buypassnow;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.Model_Coupons;
import com.zalbebex.buypassnow.model.Model_LocationId;
import com.razorpay.PaymentResultListener;
import java.util.ArrayList;
import org.json.JSONObject;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    String city = "";
    RadioButton mRadioButtonAdvanceParking;
    String mStringSelectedEmail = "";
    String mStringSelectedMobileNumber = "";
    String mStringComment = "";
    String mStringSelectedVehicleNumber = "";
    private EditText mEtDriverNo;
    private EditText mEtLocationId;
    private ArrayList<Model_LocationId.$values> mArrayListLocationId;
    private String dealTypetitle = null;
    private getBuyDeals getBuyDeals;
    private SharedPreferences sharedpreference;
    private String mStringUserID = "";
    private String invoiceId = "";
    private String mStringPaymentMode = "";
    private String mStringPaymentTransactionId = "";
    private ArrayList<Model_Coupons> mArrayListCoupons = new ArrayList<>();
    private String mName = "";
    private String mGotra = "";
    private String mNakshatra = "";
    private int ischeck = 0;
    private int row_index = -1;
    private boolean isFromMemberParking = false;
    private int mIntIsMemberForSending = 0;
    private String mStringPAYTMTransactionId = "";
    private String type = "";

    class getBuyDeals extends AsyncTask<Void, Void, String> {
        String quantity, dealid, dealdate;
        String deviceId, gateId;
        String mStringStartTime = "";
        String mStringEndTime = "";
        String sendParamLocationId = "0";
        String finalLocationName = "";
        String mStringDriverNoParking = "";

        protected String doInBackground(Void... unused) {
            JSONObject jsonObject = new JSONObject();
            String couponId = "0";
            if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                for (int m = 0; m < mArrayListCoupons.size(); m++) {
                    if (mArrayListCoupons.get(m).getIsChecked()) {
                        couponId = mArrayListCoupons.get(m).getId();
                    }
                }
            }

            deviceId = sharedpreference.getString("pref_android_id", "");
            gateId = sharedpreference.getString("pref_selected_gate_id", "");

            String url;
            if (isFromMemberParking) {
                isFromMemberParking = false;
                if (mStringPaymentMode.equalsIgnoreCase("Paytm")) {
                    url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                            "&transactionId=" + mStringPAYTMTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                            "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + mStringSelectedEmail
                            + "&puMobile=" + mStringSelectedMobileNumber + "&puVehicleNo=" + mStringSelectedVehicleNumber + "&name=" + mName + "&gotra=" + mGotra +
                            "&nakshatra=" + mNakshatra + "&valetComment=" + mStringComment + "&driverNo=" + mStringDriverNoParking + "&vLocationId=" + sendParamLocationId +
                            "&locationName=" + finalLocationName + "&city=" + city + "&isMember=" + mIntIsMemberForSending + "&InvoiceId=" + invoiceId +
                            "&DeviceId=" + deviceId + "&GateId=" + gateId;
                } else {
                    url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                            "&transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                            "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + mStringSelectedEmail
                            + "&puMobile=" + mStringSelectedMobileNumber + "&puVehicleNo=" + mStringSelectedVehicleNumber + "&name=" + mName + "&gotra=" + mGotra +
                            "&nakshatra=" + mNakshatra + "&valetComment=" + mStringComment + "&driverNo=" + mStringDriverNoParking + "&vLocationId=" + sendParamLocationId +
                            "&locationName=" + finalLocationName + "&city=" + city + "&isMember=" + mIntIsMemberForSending + "&InvoiceId=" + invoiceId +
                            "&DeviceId=" + deviceId + "&GateId=" + gateId;
                }
            } else {
                if (mStringPaymentMode.equalsIgnoreCase("Paytm")) {
                    if (!type.equalsIgnoreCase("")) {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPAYTMTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + mStringSelectedEmail
                                + "&puMobile=" + mStringSelectedMobileNumber + "&puVehicleNo=" + mStringSelectedVehicleNumber + "&name=" + mName + "&gotra=" + mGotra +
                                "&nakshatra=" + mNakshatra + "&valetComment=" + mStringComment + "&driverNo=" + mStringDriverNoParking + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + finalLocationName + "&city=" + city + "&type=" + type + "&InvoiceId=" + invoiceId + "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    } else {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPAYTMTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + mStringSelectedEmail
                                + "&puMobile=" + mStringSelectedMobileNumber + "&puVehicleNo=" + mStringSelectedVehicleNumber + "&name=" + mName + "&gotra=" + mGotra +
                                "&nakshatra=" + mNakshatra + "&valetComment=" + mStringComment + "&driverNo=" + mStringDriverNoParking + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + finalLocationName + "&city=" + city + "&InvoiceId=" + invoiceId +
                                "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    }
                } else {
                    if (!type.equalsIgnoreCase("")) {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + mStringSelectedEmail
                                + "&puMobile=" + mStringSelectedMobileNumber + "&puVehicleNo=" + mStringSelectedVehicleNumber + "&name=" + mName + "&gotra=" + mGotra +
                                "&nakshatra=" + mNakshatra + "&valetComment=" + mStringComment + "&driverNo=" + mStringDriverNoParking + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + finalLocationName + "&city=" + city + "&type=" + type + "&InvoiceId=" + invoiceId +
                                "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    } else {
                        url = "https://shop.example/api/deals/" + dealid + "/buy?quantity=" + quantity + "&dealDate=" + dealdate +
                                "&transactionId=" + mStringPaymentTransactionId + "&paymentMode=" + mStringPaymentMode + "&userId=" + mStringUserID +
                                "&parkingStartTime=" + mStringStartTime + "&parkingEndTime=" + mStringEndTime + "&couponId=" + couponId + "&puEmail=" + mStringSelectedEmail
                                + "&puMobile=" + mStringSelectedMobileNumber + "&puVehicleNo=" + mStringSelectedVehicleNumber + "&name=" + mName + "&gotra=" + mGotra +
                                "&nakshatra=" + mNakshatra + "&valetComment=" + mStringComment + "&driverNo=" + mStringDriverNoParking + "&vLocationId=" + sendParamLocationId +
                                "&locationName=" + finalLocationName + "&city=" + city + "&InvoiceId=" + invoiceId +
                                "&DeviceId=" + deviceId + "&GateId=" + gateId;
                    }
                }

            }
            Log.e("Deal Detail BUY URL: ", url);
            String str = Function.performPostCall(url.replaceAll(" ", "%20"), jsonObject);
            Log.e("Deal Detail BUY Resp:", str);
            return str;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (dealTypetitle.equalsIgnoreCase("Parking")) {
                mStringDriverNoParking = mEtDriverNo.getText().toString();
                if (mEtLocationId.getText().toString().equalsIgnoreCase("")) {
                    sendParamLocationId = "0";
                    finalLocationName = "";
                } else {
                    if (ischeck == 0) {
                        sendParamLocationId = mArrayListLocationId.get(row_index).getId();
                    } else {
                        sendParamLocationId = "0";
                        finalLocationName = mEtLocationId.getText().toString();

                    }
                }
            }
            if (mRadioButtonAdvanceParking != null) {
                if (mRadioButtonAdvanceParking.isChecked()) {
                    type = "adv";
                } else {
                    type = "curr";
                }
            }else{
                type = "curr";
            }
            GlobalMethods.Print(">>>> type " + type);
            GlobalMethods.showProgress(DealDetailsScreenActivity.this, getString(R.string.deal_detail_screen_str_buy_deals));
        }
    }


}
