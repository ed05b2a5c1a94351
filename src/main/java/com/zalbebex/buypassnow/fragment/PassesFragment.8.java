package com.zalbebex.buypassnow.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.UnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetUnValidatedPassesAdapter;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.razor_payment.Customer;
import com.zalbebex.buypassnow.model.razor_payment.Notify;
import com.zalbebex.buypassnow.model.razor_payment.RazorPaymentLinkRequest;
import com.zalbebex.buypassnow.society.network.ApiService;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassesFragment extends Fragment implements TextWatcher {

    private TextView mTvCount;

    private HomeScreenActivity mActivity;

    private SimpleDateFormat formDate;
    private SharedPreferences sharedpreference;
    private String userToken;
    private boolean isValet;

    private UnValidatedPassesAdapter unValidatedPassesAdapter;
    private ValetUnValidatedPassesAdapter valetUnValidatedPassesAdapter;

    public static String userID;

    private String mStringExitParkingMobileNo, mStringPaymentMode;
    private String paymentLinkCompany;
    private String mStringCity;
    private String orderId;

    private ApiService apiService;
    private Timer timer;
    private Boolean keepProgressBarAlive;

    private void createRazorPayPaymentLink() {
        String users_credentials = "RAZORPAY_KEY_ID:RAZORPAY_KEY_SECRET";
        String basic_auth = "Basic " + Base64.encodeToString(users_credentials.getBytes(), Base64.NO_WRAP);
        paymentLinkCompany = "RazorPay";

        // Razorpay expects the amount in paise
        int amountinRupee = (int) (Double.parseDouble(mStrExtraAmountPaid) * 100.0);

        RazorPaymentLinkRequest paymentLinkRequest = new RazorPaymentLinkRequest();
        paymentLinkRequest.setAmount(amountinRupee);
        paymentLinkRequest.setCurrency("INR");
        paymentLinkRequest.setExpireBy(GlobalMethods.getTimeStamp(31));
        initOrderId();
        paymentLinkRequest.setReferenceId(orderId);
        paymentLinkRequest.setDescription("Payment for parking");

        Customer customer = new Customer();
        customer.setName("ParkPass");
        customer.setContact("+91" + mStringExitParkingMobileNo);
        customer.setEmail("");
        paymentLinkRequest.setCustomer(customer);

        Notify notify = new Notify();
        notify.setEmail(true);
        notify.setSms(true);
        paymentLinkRequest.setNotify(notify);

        paymentLinkRequest.setReminderEnable(true);
        Log.e("Create Razor Pay Link", "Json: " + new Gson().toJson(paymentLinkRequest));

        GlobalMethods.showProgress(getActivity(), "Loading...");
        Call<RazorPaymentLinkRequest> call = apiService.createRazorPayPaymentLink("https://api.razorpay.com/v1/payment_links", basic_auth, paymentLinkRequest);
        call.enqueue(new Callback<RazorPaymentLinkRequest>() {
            @Override
            public void onResponse(Call<RazorPaymentLinkRequest> call, Response<RazorPaymentLinkRequest> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        RazorPaymentLinkRequest paymentLinkResponse = response.body();
                        Log.e("Create Link", "Response: " + new Gson().toJson(paymentLinkResponse));
                        if ("Created".equalsIgnoreCase(paymentLinkResponse.getStatus())) {
                            keepProgressBarAlive = true;
                            GlobalMethods.showToast(getActivity(), "Payment link created successfully");
                            GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API called successfully", "API called successfully");
                            orderId = paymentLinkResponse.getId().split("_")[1];
                            mStringPaymentMode = getString(R.string.razor_pay_payment_link);
                            sendInvoiceIdToServer();
                            timer = new Timer();
                            startTimerToGetResponse();
                        } else {
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API failed", "API failed Error " + paymentLinkResponse.getStatus());
                        }
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API failed", "API failed Error Code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RazorPaymentLinkRequest> call, Throwable t) {
                Log.e("Create Link", "Error: " + t.getMessage());
                GlobalMethods.callLogAPI(userID, false, true, "Create RazorPay Link Exit Park", "API failed", "API failed error " + t.getMessage());
                GlobalMethods.dismissProgress();
            }
        });

    }

    // Razor Pay Transaction Status
    private void getRazorPayPaymentLinkTransResponse() {

        Call<String> call = apiService.getRazorPayPaymentLinkTransStatus(this.orderId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {
                        if ("captured".equalsIgnoreCase(response.body()) || "authorized".equalsIgnoreCase(response.body())) {
                            timer.cancel();
                            showAlert(getActivity(), getString(R.string.payment_successful));
                            GlobalMethods.callLogAPI(userID, true, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API called successfully", "" + response.body());
                        } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                            Log.e("DDSA", "Trans Status: " + response.body());
                        } else {
                            timer.cancel();
                            showAlert(getActivity(), getString(R.string.payment_failed));
                            GlobalMethods.callLogAPI(userID, true, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API called successfully", "" + response.body());
                        }
                    } else {
                        GlobalMethods.callLogAPI(userID, false, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API failed", "API failed null response");
                        showAlert(getActivity(), getString(R.string.payment_failed));
                    }
                } else {
                    GlobalMethods.callLogAPI(userID, false, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API failed", "API failed Error Code " + response.code());
                    showAlert(getActivity(), getString(R.string.payment_failed));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Get RazorPay Link Payment Trans Status " + "Park Flat", "API failed", "API failed Error: " + t.getMessage());
                showAlert(getActivity(), getString(R.string.payment_failed));
            }
        });

    }

    class parkingCancelWebSerivce extends AsyncTask<Void, Void, String> {

        String passesIdForCancel = "";
        int position;

        public parkingCancelWebSerivce(int position, String passesId) {
            this.passesIdForCancel = passesId;
            this.position = position;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObj = new JSONObject();
            final String mStrCancelURL = "https://passes.example/api/passes/" + passesIdForCancel +
                    "/CancelPass";
            GlobalMethods.Print("Parking cancel Url: " + mStrCancelURL);
            return Function.performPostCall(mStrCancelURL, mJsonObj);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), "Cancelling...");
        }

        @Override
        protected void onPostExecute(String mStrResponse) {
            super.onPostExecute(mStrResponse);
            GlobalMethods.dismissProgress();
            if (mStrResponse != null && !mStrResponse.equals("")) {
                System.out.println("Cancel api: " + mStrResponse);
                try {
                    final JSONObject jsonObject = new JSONObject(mStrResponse);
                    if (jsonObject.getString("isSuccess").equalsIgnoreCase("true")) {
                        unValidatedPassesAdapter.removeItem(position);
                        mTvCount.setText(getString(R.string.unvalidated_passes) + unValidatedPassesAdapter.getFilterPassesList().size());
                        GlobalMethods.showToast(getActivity(), "Your pass is successfully cancelled");
                    } else {
                        GlobalMethods.showToast(getActivity(), getResources().getString(R.string.str_something_went_wrong));
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }
    }

    class validatePass extends AsyncTask<Void, Void, String> {

        String mStringKeyCode = "";
        String mStringCurrentTime = "";
        String gateId = "";
        int validateType = 0, mPosition = 0;
        String mobileNum = "";
        int passId;

        public validatePass(String keyCode, int validateType, int position, String mobileNum, int id) {
            GlobalMethods.hide_keyboard(getActivity());
            this.mStringKeyCode = keyCode;
            this.validateType = validateType;
            Date currentTime = new Date();
            this.mStringCurrentTime = formDate.format(currentTime);
            this.mPosition = position;
            this.mobileNum = mobileNum;
            this.passId = id;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject mJsonObj = new JSONObject();
            gateId = sharedpreference.getString("pref_selected_gate_id", "");
            String mStrURL = "https://passes.example/api/passes/" + passId +
                    "/validatepassandsplit?KeyCode=" + mStringKeyCode + "&PUMobileNo=" + mobileNum +
                    "&PUCity=" + mStringCity + "&UserId=" + userID + "&GateId=" + gateId;

            String mStrResponse = Function.performPostCallWithAutho(mStrURL, mJsonObj, userToken);
            System.out.println("validatePasse URL : " + mStrURL);
            return mStrResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(getActivity(), getString(R.string.deal_validate_screen_validating_passes));
        }

        @Override
        protected void onPostExecute(String mStrResponse) {
            super.onPostExecute(mStrResponse);
            System.out.println("validatePasse Response : " + mStrResponse);

            if (mStrResponse != null && !mStrResponse.equals("")) {
                GlobalMethods.dismissProgress();
                try {
                    final JSONObject jsonObject = new JSONObject(mStrResponse);
                    if (!jsonObject.isNull("Message")) {
                        if (jsonObject.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "Authorization has been denied for this request.", "Authorization has been denied for this request.");
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            GlobalMethods.showToast(getActivity(), "An error has occurred. Please try again.");
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        } else if (jsonObject.getString("Message").equals("An error has occurred.")) {
                            GlobalMethods.showToast(getActivity(), "An error has occurred. Please try again.");
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        } else if (jsonObject.getString("Message").equals(getString(R.string.qr_code_expired))) {
                            GlobalMethods.showToast(getActivity(), getString(R.string.ur_appointment_expired));
                            GlobalMethods.callLogAPI(userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        }
                    } else {
                        if (jsonObject.has("IsPrinting") && jsonObject.getBoolean("IsPrinting") && !jsonObject.getBoolean("ISSuperAdmin")) {
                            jsonObject.getBoolean("ISBusinAdmin");
                        }
                        if (isValet) {
                            GlobalMethods.callLogAPI(userID, true, true, "Validate Valet Pass", "Pass validated successfully.", "Pass validated successfully.");
                            valetUnValidatedPassesAdapter.removeItem(mPosition);
                            mTvCount.setText(getString(R.string.valet_passes) + valetUnValidatedPassesAdapter.getFilterPassesList().size());
                        } else {
                            GlobalMethods.callLogAPI(userID, true, true, "Validate Pass", "Pass validated successfully.", "Pass validated successfully.");
                            unValidatedPassesAdapter.removeItem(mPosition);
                            mTvCount.setText(getString(R.string.unvalidated_passes) + unValidatedPassesAdapter.getFilterPassesList().size());
                        }
                        GlobalMethods.showToast(mActivity, getResources().getString(R.string.deal_validate_str_pass_validated));
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }
    }

    private String mStrExtraAmountPaid = "";

    public void CallPassesAPI() {
    }

    public void callGetPassesApi() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

}
