package com.zalbebex.buypassnow;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentLinkRequest;
import com.zalbebex.buypassnow.model.payment_link.request.RequestHead;
import com.zalbebex.buypassnow.model.payment_link.response.PaymentLinkResponse;
import com.zalbebex.buypassnow.model.razor_payment.Customer;
import com.zalbebex.buypassnow.model.razor_payment.Notify;
import com.zalbebex.buypassnow.model.razor_payment.OrderResponse;
import com.zalbebex.buypassnow.model.razor_payment.RazorPaymentLinkRequest;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealDetailsScreenActivity extends AppCompatActivity implements PaymentResultListener, View.OnClickListener {

    private ApiService apiService;
    private getBuyDeals getBuyDeals;
    private SimpleDateFormat date24Format;
    private EditText mEtMobileNo, mEtEmail;
    private Spinner mSpQuantity;
    private DealDetailsModel mModelDealDetails;
    private String dealPassesID;
    double totalAmount;
    private String formattedDate = "";
    private long eventMiliSecDate = 0;
    private Timer timer;
    private String mStringUserID = "";

    private String invoiceId = "";
    private String mStringPaymentMode = "";

    private String orderId = "";

    private String paymentLinkCompany = "";

    private void createPaymentLink(String requestData) {
        RequestHead head = new RequestHead();
        head.setTokenType("AES");
        head.setSignature(requestData);

        Gson gson = new Gson();
        PaymentLinkRequest request = gson.fromJson(requestData, PaymentLinkRequest.class);

        JsonObject requestBody = new JsonParser().parse(requestData).getAsJsonObject();

        apiService.createPaymentLink("https://securegw.paytm.in/link/create", requestBody)
                .enqueue(new Callback<PaymentLinkResponse>() {
                    @Override
                    public void onResponse(Call<PaymentLinkResponse> call, Response<PaymentLinkResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body() != null) {
                                PaymentLinkResponse paymentLinkResponse = response.body();

                                Log.e("Create Link", "Response: " + gson.toJson(paymentLinkResponse));

                                Log.e("Create Link", "Result Code: " + paymentLinkResponse.getBody().getResultInfo().getResultCode());
                                Log.e("Create Link", "Result Msg: " + paymentLinkResponse.getBody().getResultInfo().getResultMessage());

                                GlobalMethods.showToast(DealDetailsScreenActivity.this, paymentLinkResponse.getBody().getResultInfo().getResultMessage());

                                if ("200".equals(paymentLinkResponse.getBody().getResultInfo().getResultCode())
                                        && "SUCCESS".equalsIgnoreCase(paymentLinkResponse.getBody().getResultInfo().getResultStatus())) {
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API called successfully", "API called successfully");

                                    invoiceId = orderId;
                                    mStringPaymentMode = getString(R.string.paytm_payment_link);

                                    createPass();
                                } else {
                                    GlobalMethods.dismissProgress();
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API failed", "API failed Error " + paymentLinkResponse.getBody().getResultInfo().getResultMessage());
                                }
                            }
                        } else {
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API failed", "API failed Error Code " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentLinkResponse> call, Throwable t) {
                        Log.e("Create Link", "Error: " + t.getMessage());
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create Link Park Flat", "API failed", "API failed error " + t.getMessage());
                        GlobalMethods.dismissProgress();
                    }
                });
    }

    private void createRazorPayPaymentLink() {
        String raw = "YOUR_RAZORPAY_KEY_ID:YOUR_RAZORPAY_KEY_SECRET";
        String BASE64_AUTH_STRING = Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
        BASE64_AUTH_STRING = "Basic " + BASE64_AUTH_STRING;

        paymentLinkCompany = "RazorPay";

        // amount in paise
        int total = (int) (totalAmount * 100);
        RazorPaymentLinkRequest request = new RazorPaymentLinkRequest();
        request.setAmount(total);
        request.setCurrency("INR");
        request.setExpireBy(GlobalMethods.getTimeStamp(31));

        initOrderId();
        request.setReferenceId(orderId);
        request.setDescription("Payment for parking");

        Customer customer = new Customer();
        customer.setName("DemoStore");
        customer.setContact("+91" + mEtMobileNo.getText().toString().trim());
        customer.setEmail(mEtEmail.getText().toString().trim());
        request.setCustomer(customer);

        Notify notify = new Notify();
        notify.setEmail(true);
        notify.setSms(true);
        request.setNotify(notify);

        request.setReminderEnable(true);

        Log.e("Create Razor Pay Link", "Json: " + new Gson().toJson(request));
        GlobalMethods.showProgress(this, "Loading...");

        apiService.createRazorPayPaymentLink("https://api.razorpay.com/v1/payment_links", BASE64_AUTH_STRING, request)
                .enqueue(new Callback<RazorPaymentLinkRequest>() {
                    @Override
                    public void onResponse(Call<RazorPaymentLinkRequest> call, Response<RazorPaymentLinkRequest> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body() != null) {
                                RazorPaymentLinkRequest paymentLinkResponse = response.body();

                                Log.e("Create Link", "Response: " + new Gson().toJson(paymentLinkResponse));

                                if ("Created".equalsIgnoreCase(paymentLinkResponse.getStatus())) {
                                    GlobalMethods.showToast(DealDetailsScreenActivity.this, "Payment link created successfully");
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API called successfully", "API called successfully");

                                    invoiceId = paymentLinkResponse.getId().split("_")[1];
                                    mStringPaymentMode = getString(R.string.razor_pay_payment_link);

                                    createPass();
                                } else {
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API failed", "API failed Error " + paymentLinkResponse.getStatus());
                                }
                            }
                        } else {
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API failed", "API failed Error Code " + response.code());
                        }
                        GlobalMethods.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<RazorPaymentLinkRequest> call, Throwable t) {
                        Log.e("Create Link", "Error: " + t.getMessage());
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Link Park Flat", "API failed", "API failed error " + t.getMessage());
                        GlobalMethods.dismissProgress();
                    }
                });
    }

    private void createPass() {
        Calendar calendar = Calendar.getInstance();
        Date mTodayDate = new Date();
        String todayTime;
        String todayDate;
        String time;
        if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
            if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                eventMiliSecDate = calendar.getTimeInMillis();
                time = date24Format.format(mTodayDate);
                todayTime = formattedDate + "T" + time;
                todayDate = formattedDate + "T" + time;
                if (!GlobalMethods.isNetworkStatusAvialable(this))
                    GlobalMethods.isNetworkConnection(this);
                else {
                    getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), todayTime, todayDate, todayTime);
                    getBuyDeals.execute(null, null, null);
                    // cancel the request if it does not finish within 20 seconds
                    Thread mThreadIsOnline = new Thread() {
                        @Override
                        public void run() {
                            try {
                                getBuyDeals.get(20000L, TimeUnit.MILLISECONDS);
                            } catch (TimeoutException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBuyDeals.cancel(true);
                                        GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    mThreadIsOnline.start();
                }
            } else
                GlobalMethods.showAlert(this, "Please select quantity");
        }
    }

    private void startTimerToGetResponse() {
        GlobalMethods.showProgress(this, "Loading...");

        // poll the transaction status every 10 seconds
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if ("RazorPay".equals(paymentLinkCompany))
                    getRazorPayPaymentLinkTransResponse();
                else if ("Paytm".equals(paymentLinkCompany))
                    getPaymentLinkTransResponse();
            }
        }, 10000, 10000);
    }

    private void getRazorPayPaymentLinkTransResponse() {
        apiService.getRazorPayPaymentLinkTransStatus(invoiceId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (!TextUtils.isEmpty(response.body())) {
                                if ("captured".equalsIgnoreCase(response.body()) || "authorized".equalsIgnoreCase(response.body())) {
                                    timer.cancel();
                                    GlobalMethods.dismissProgress();
                                    showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_successful));
                                    GlobalMethods.callLogAPI(mStringUserID, true, true, "Get RazorPay Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                                } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                                    Log.e("DDSA", "Trans Status: " + response.body());
                                } else {
                                    cancelPassOnPaymentFail();
                                    timer.cancel();
                                    GlobalMethods.dismissProgress();
                                    showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                                    GlobalMethods.callLogAPI(mStringUserID, true, true, "Get RazorPay Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                                }
                            } else {
                                GlobalMethods.dismissProgress();
                                GlobalMethods.callLogAPI(mStringUserID, false, true, "Get RazorPay Link Payment Trans Status Park Flat", "API failed", "API failed null response");
                                showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                            }
                        } else {
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Get RazorPay Link Payment Trans Status Park Flat", "API failed", "API failed Error Code " + response.code());
                            showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Get RazorPay Link Payment Trans Status Park Flat", "API failed", "API failed Error: " + t.getMessage());
                        showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                    }
                });
    }

    private void getPaymentLinkTransResponse() {
        apiService.getLinkTransStatus(orderId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {
                        if ("Txn Success".equalsIgnoreCase(response.body())) {
                            timer.cancel();
                            GlobalMethods.dismissProgress();
                            showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_successful));
                            GlobalMethods.callLogAPI(mStringUserID, true, true, "Get Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                        } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                            Log.e("DDSA", "Trans Status: " + response.body());
                        } else {
                            timer.cancel();
                            GlobalMethods.dismissProgress();
                            showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                            GlobalMethods.callLogAPI(mStringUserID, true, true, "Get Link Payment Trans Status Park Flat", "API called successfully", "" + response.body());
                        }
                    } else {
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Get Link Payment Trans Status Park Flat", "API failed", "API failed null response");
                        showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Get Link Payment Trans Status Park Flat", "API failed", "API failed Error Code " + response.code());
                    showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(mStringUserID, false, true, "Get Link Payment Trans Status Park Flat", "API failed", "API failed Error: " + t.getMessage());
                showAlert(DealDetailsScreenActivity.this, getString(R.string.payment_failed));
            }
        });
    }

    private void cancelPassOnPaymentFail() {
        apiService.cancelPassOnPaymentFail(dealPassesID, mStringUserID)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if ("Done".equalsIgnoreCase(response.body())) {
                                GlobalMethods.callLogAPI(mStringUserID, true, true, "Cancel Pass", "API called successfully on payment fail", "API called successfully on payment fail");
                            } else {
                                GlobalMethods.callLogAPI(mStringUserID, false, true, "Cancel Pass", "API not called successfully on payment fail", "API not called successfully on payment fail");
                            }
                        } else {
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Cancel Pass", "API not called successfully on payment fail", "API not called successfully on payment fail");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Cancel Pass", "API not called successfully on payment fail", "API not called successfully on payment fail " + t.getMessage());
                    }
                });
    }

    private void showAlert(final Activity mActivity, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                    invoiceId = "";
                    restartActivity();
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void restartActivity() {
        if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
            finish();
            startActivity(getIntent());
        } else
            onBackPressed();
    }

    private void createRazorPayOrder() {
        String raw = "YOUR_RAZORPAY_KEY_ID:YOUR_RAZORPAY_KEY_SECRET";
        String BASE64_AUTH_STRING = Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
        BASE64_AUTH_STRING = "Basic " + BASE64_AUTH_STRING;

        // amount in paise
        int total = (int) (totalAmount * 100);
        OrderResponse request = new OrderResponse();
        request.setAmount(total);
        request.setCurrency("INR");

        initOrderId();
        request.setReceipt(orderId);

        Log.e("Create Razor Pay Order", "Json: " + new Gson().toJson(request));
        GlobalMethods.showProgress(this, "Loading...");

        apiService.createRazorPayOrder("https://api.razorpay.com/v1/orders", BASE64_AUTH_STRING, request)
                .enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body() != null) {
                                OrderResponse orderResponse = response.body();

                                Log.e("Create Order", "Response: " + new Gson().toJson(orderResponse));

                                if ("Created".equalsIgnoreCase(orderResponse.getStatus())) {
                                    GlobalMethods.showToast(DealDetailsScreenActivity.this, "Order created successfully");
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API called successfully", "API called successfully");

                                    startPayment(orderResponse);
                                } else {
                                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API failed", "API failed Error " + orderResponse.getStatus());
                                }
                            }
                        } else {
                            GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API failed", "API failed Error Code " + response.code());
                        }

                        GlobalMethods.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        Log.e("Create Order", "Error: " + t.getMessage());
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create RazorPay Order Park Flat", "API failed", "API failed error " + t.getMessage());
                        GlobalMethods.dismissProgress();
                    }
                });
    }

    private void startPayment(OrderResponse response) {
        final Activity activity = this;

        final Checkout co = new Checkout();

        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.mipmap.ic_launcher_round_round);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "DemoStore");
            options.put("description", "Reference No. #" + response.getReceipt());
            options.put("order_id", response.getId());
            options.put("theme.color", getResources().getColor(R.color.themeColor1));
            options.put("currency", "INR");
            options.put("amount", response.getAmount());

            JSONObject preFill = new JSONObject();
            preFill.put("email", mEtEmail.getText().toString().trim());
            preFill.put("contact", mEtMobileNo.getText().toString().trim());

            options.put("prefill", preFill);

            co.open(activity, options);

            Log.e("Create RazorPay Payment", "Json: " + options.toString());
        } catch (Exception e) {
            Log.e("DDSA", "Error in starting Razorpay Checkout", e);
        }
    }

}
