package com.zalbebex.buypassnow.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.adapter.UnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetUnValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValetValidatedPassesAdapter;
import com.zalbebex.buypassnow.adapter.ValidatedPassesAdapter;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.passes.PassesBaseResponse;
import com.zalbebex.buypassnow.model.payment_link.GetCheckSumResponse;
import com.zalbebex.buypassnow.model.payment_link.request.CustomerContact;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentCheckSumRequest;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentLinkRequest;
import com.zalbebex.buypassnow.model.payment_link.request.RequestHead;
import com.zalbebex.buypassnow.model.payment_link.response.PaymentLinkResponse;
import com.zalbebex.buypassnow.society.network.ApiService;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists passes one page at a time (unvalidated, validated and valet lists) and runs the exit
 * parking Paytm payment link flow: checksum, link creation, saving the invoice id, then polling
 * the status until it succeeds or fails.
 */
public class PassesFragment extends Fragment implements TextWatcher{

    private ApiService apiService;
    public static String userID;
    private String userToken;
    private SharedPreferences sharedpreference;
    private String venueId;
    private String paymentLinkCompany;
    private String orderId;
    private String mStringExitParkingMobileNo;
    private String passesID;
    private boolean isLoading;
    private boolean isLastPage;
    private Boolean keepProgressBarAlive;
    private String mStringPaytmMerchantId;
    private String mStringPaymentMode;
    private String mStringPaymentTransactionId;
    private int mOffset;
    private int limit;
    private String mStrExtraAmountPaid = "";
    private TextView mTvCount;
    /**
     * Shared by all instances. "1" selects the unvalidated valet list. Any other value requests
     * validated valet passes, but only "2" keeps paging going.
     */
    public static String isFromTab = "1";
    private UnValidatedPassesAdapter unValidatedPassesAdapter;
    private ValetUnValidatedPassesAdapter valetUnValidatedPassesAdapter;
    private ValidatedPassesAdapter validatedPassesAdapter;
    private ValetValidatedPassesAdapter valetValidatedPassesAdapter;
    // Global variable for unvalidated passes count
    private static int TOTAL_UNVALIDATED_PASSES = 1;
    /**
     * These totals are static, so they outlive a fragment instance and are shared between
     * instances. They start at 1, so a first page loaded with mOffset 0 or 1 still gets a loading
     * footer before any count has arrived. A page with no passes leaves the previous total in
     * place.
     */
    private static int TOTAL_VALIDATED_PASSES = 1;
    private static int TOTAL_VALET_UNVALIDATED_PASSES = 1;
    private static int TOTAL_VALET_VALIDATED_PASSES = 1;
    private getBuyDeals getBuyDeals;

    /**
     * Below method is used to set unvalidated passes data in list....
     *
     * @param baseResponse
     */
    private void setUpUnValidatedPassesData(PassesBaseResponse baseResponse) {
        if (baseResponse != null) {
            // Validate overlay should be shown or not.
            boolean fromOverlay = sharedpreference.getBoolean("pref_isFirstTimePasses", false);
            // The overlay is shown until the preference is set. The default false means it is
            // shown the first time.
            if(!fromOverlay)
                setOverlayForUnvalidated();

            GlobalMethods.callLogAPI(userID, true, true, "Get UnValidated Passes", "API called successfully", "Get Passes API called successfully");
            // The footer is removed before new rows are appended so it stays the last row.
            // Clearing isLoading allows the next page request.
            unValidatedPassesAdapter.removeLoadingFooter();
            isLoading = false;
            if (baseResponse.getPasses() != null && baseResponse.getPasses().size() > 0) {
                hideNoDataText();
                // Extract passes count
                TOTAL_UNVALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                unValidatedPassesAdapter.addAll(baseResponse.getPasses());
                mTvCount.setText(getString(R.string.unvalidated_passes) + TOTAL_UNVALIDATED_PASSES);
            }
            // Paging stops once the offset passes the server total. For example, with a total of
            // 25, offset 20 adds a footer and offset 30 marks the last page.
            if (mOffset <= TOTAL_UNVALIDATED_PASSES) {
                unValidatedPassesAdapter.addLoadingFooter();
            } else isLastPage = true;
        } else {
            showNoDataText();
            mTvCount.setText(getString(R.string.unvalidated_passes) + "0");
            GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
            GlobalMethods.callLogAPI(userID, false, true, "Get UnValidated Passes", "API failed", "Server error message is An error has occurred.");
        }
    }

    /**
     * Below method is used to get validated passes data
     */
    private void getValidatedPasses() {
        GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_passes));
        apiService.getValidatedPasses("Bearer " + userToken,
                "", mOffset, limit, userID, "", venueId).enqueue(new Callback<PassesBaseResponse>() {
            @Override
            public void onResponse(Call<PassesBaseResponse> call, Response<PassesBaseResponse> response) {
                // Only a 200 counts as success. Any other 2xx code goes down the error path.
                if (response.isSuccessful() && response.code() == 200) {
                    setUpValidatedPassesData(response.body());
                } else {
                    showNoDataText();
                    GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
                    GlobalMethods.callLogAPI(userID, false, true, "Get Validated Passes", "API failed", "Server error message is An error has occurred. Code " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<PassesBaseResponse> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Get Validated Passes", "API failed", "Server error message is An error has occurred. " + t.getMessage());
                t.printStackTrace();
                // A network failure shows the empty state without a toast, unlike a non-200
                // response.
                showNoDataText();
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Below method is used to set validated passes data in list....
     *
     * @param baseResponse
     */
    private void setUpValidatedPassesData(PassesBaseResponse baseResponse) {
        if (baseResponse != null) {
            GlobalMethods.callLogAPI(userID, true, true, "Get Validated Passes", "API called successfully", "Get Passes API called successfully");
            validatedPassesAdapter.removeLoadingFooter();
            isLoading = false;
            if (baseResponse.getPasses() != null && baseResponse.getPasses().size() > 0) {
                hideNoDataText();
                TOTAL_VALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                validatedPassesAdapter.addAll(baseResponse.getPasses());
                mTvCount.setText(getString(R.string.validated_passes) + TOTAL_VALIDATED_PASSES);
            }
            if (mOffset <= TOTAL_VALIDATED_PASSES) {
                validatedPassesAdapter.addLoadingFooter();
            } else isLastPage = true;
        } else {
            mTvCount.setText(getString(R.string.unvalidated_passes) + "0");
            showNoDataText();
            GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
            GlobalMethods.callLogAPI(userID, false, true, "Get UnValidated Passes", "API failed", "Server error message is An error has occurred.");
        }
    }

    /**
     * Below method is used to get valet passes
     */
    private void getValetPasses() {
        GlobalMethods.showProgress(getActivity(), getString(R.string.fragment_passes_screen_str_fetch_valet_passes));
        // The type string is derived from the shared tab flag, so the same flag must also pick the
        // adapter when the response arrives.
        String type = isFromTab.equals("1") ? "unvalidate" : "validate";
        // Paging arguments go limit then offset here, the reverse of getValidatedPasses. The order
        // must match the ApiService signature.
        apiService.getValetPasses("Bearer " + userToken,
                userID, limit, mOffset, type).enqueue(new Callback<PassesBaseResponse>() {
            @Override
            public void onResponse(Call<PassesBaseResponse> call, Response<PassesBaseResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    setUpValetPassesData(response.body());
                } else {
                    showNoDataText();
                    GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
                    GlobalMethods.callLogAPI(userID, false, true, "Get Valet Passes", "API failed", "Server error message is An error has occurred. Code " + response.code());
                }
                GlobalMethods.dismissProgress();
            }

            @Override
            public void onFailure(Call<PassesBaseResponse> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Get Valet Passes", "API failed", "Server error message is An error has occurred. " + t.getMessage());
                t.printStackTrace();
                showNoDataText();
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Below method is used to set valet passes data in list....
     *
     * @param baseResponse
     */
    private void setUpValetPassesData(PassesBaseResponse baseResponse) {
        if (baseResponse != null) {
            if (isFromTab.equals("1")) {
                GlobalMethods.callLogAPI(userID, true, true, "Get Valet UnValidated Passes", "API called successfully", "Get Passes API called successfully");
                valetUnValidatedPassesAdapter.removeLoadingFooter();
            } else {
                GlobalMethods.callLogAPI(userID, true, true, "Get Valet Validated Passes", "API called successfully", "Get Passes API called successfully");
                valetValidatedPassesAdapter.removeLoadingFooter();
            }
            isLoading = false;
            if (baseResponse.getPasses() != null && baseResponse.getPasses().size() > 0) {
                hideNoDataText();
                if (isFromTab.equals("1")) {
                    TOTAL_VALET_UNVALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                    valetUnValidatedPassesAdapter.addAll(baseResponse.getPasses());
                    mTvCount.setText(getString(R.string.valet_passes) + TOTAL_VALET_UNVALIDATED_PASSES);
                } else {
                    TOTAL_VALET_VALIDATED_PASSES = Integer.parseInt(baseResponse.getPassesCount().get(0).getCount());
                    valetValidatedPassesAdapter.addAll(baseResponse.getPasses());
                    mTvCount.setText(getString(R.string.validated_passes) + TOTAL_VALET_VALIDATED_PASSES);
                }
            }
            // A tab value other than "1" or "2" falls through to the last page, so no further
            // pages are requested.
            if (isFromTab.equals("1") && mOffset <= TOTAL_VALET_UNVALIDATED_PASSES) {
                valetUnValidatedPassesAdapter.addLoadingFooter();
            } else if (isFromTab.equals("2") && mOffset <= TOTAL_VALET_VALIDATED_PASSES) {
                valetValidatedPassesAdapter.addLoadingFooter();
            } else isLastPage = true;
        } else {
            showNoDataText();
            if (isFromTab.equals("1")) {
                mTvCount.setText(getString(R.string.valet_passes) + "0");
                GlobalMethods.callLogAPI(userID, false, true, "Get Valet UnValidated Passes", "API failed", "Server error message is An error has occurred.");
            } else {
                mTvCount.setText(getString(R.string.validated_passes) + "0");
                GlobalMethods.callLogAPI(userID, false, true, "Get Valet Validated Passes", "API failed", "Server error message is An error has occurred.");
            }
            GlobalMethods.showToast(getActivity(), getString(R.string.fragment_passes_screen_str_somthing_wrong));
        }
    }

    /**
     * Validates the given pass in the background.
     *
     * @param passesId
     * @param venueId
     * @param clubId
     * @param passesType
     * @param position
     */
    public void validatePass(String passesId, int venueId, int clubId, String passesType, int position) {
        new validatePass(passesId, venueId, clubId, passesType, position).execute(null, null, null);
    }

    /**
     * Cancels the given pass in the background.
     *
     * @param position
     * @param passesId
     */
    public void cancelPass(final int position, final String passesId) {
        new parkingCancelWebSerivce(position, passesId).execute(null, null, null);
    }

    /**
     * Below method create payment link....
     */
    private void createPayTMPaymentLink() {
        try {
            PaymentCheckSumRequest checkSumRequest = new PaymentCheckSumRequest();
            checkSumRequest.setMid(mStringPaytmMerchantId);
            checkSumRequest.setLinkType("INVOICE");
            checkSumRequest.setLinkName("ParkingApp");
            checkSumRequest.setLinkDescription("Parking Fees");
            checkSumRequest.setAmount(mStrExtraAmountPaid);
            checkSumRequest.setSendSms("true");
            checkSumRequest.setStatusCallbackUrl("https://payments.example/api/getVerifyChecksumForLink");
            // orderId is read right after this call. The same field is later saved against
            // passesID and used to poll the status, so it must not change while a link is pending.
            initOrderId(); // Invoice id
            checkSumRequest.setInvoiceId(orderId);
            checkSumRequest.setExpiryDate(GlobalMethods.getTimeIn24HrsFormat());
            CustomerContact customerContact = new CustomerContact();
            customerContact.setCustomerMobile(mStringExitParkingMobileNo);
            checkSumRequest.setCustomerContact(customerContact);

            getCheckSumForPayTM(checkSumRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get Checksum from server...
     *
     * @param checkSumRequest
     */
    private void getCheckSumForPayTM(final PaymentCheckSumRequest checkSumRequest) {
        // This progress dialog stays up across the checksum and link calls and the polling. Each
        // failure branch dismisses it, and on success showAlert dismisses it.
        GlobalMethods.showProgress(getActivity(), "Loading...");
        apiService.getCheckSumForPayTM(checkSumRequest).enqueue(new Callback<GetCheckSumResponse>() {
            @Override
            public void onResponse(Call<GetCheckSumResponse> call, Response<GetCheckSumResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        Log.e("Get CheckSum", "Response: " + new Gson().toJson(response.body()));
                        // Progress is deliberately left showing here because createPaymentLink
                        // continues the same flow.
                        createPaymentLink(response.body().getCHECKSUMHASH());

                        GlobalMethods.callLogAPI(userID, true, true, "Create CheckSum Exit Park",
                                "API called successfully", "API called successfully");
                    } else {
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(userID, false, true, "Create CheckSum Exit Park",
                                "API failed", "API failed null response");
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(userID, false, true, "Create CheckSum Exit Park",
                            "API failed", "API failed error code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetCheckSumResponse> call, Throwable t) {
                Log.e("Get CheckSum", "Error: " + t.getMessage());
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(userID, false, true, "Create CheckSum Exit Park",
                        "API failed", "API failed error " + t.getMessage());
            }
        });
    }

    /**
     * Create Payment link by using checksum response...
     *
     * @param checkSum
     */
    private void createPaymentLink(String checkSum) {
        RequestHead requestHead = new RequestHead();
        requestHead.setTokenType("AES");
        requestHead.setSignature(checkSum);

        PaymentLinkRequest request =  new Gson().fromJson(checkSum, PaymentLinkRequest.class);
        
        JsonParser parser = new JsonParser();
        // The checksum response is sent as the whole JSON request body. If it is not a JSON
        // object, parsing throws before any request is made.
        JsonObject jsonObject = parser.parse(checkSum).getAsJsonObject();

        apiService.createPaymentLink("https://securegw.paytm.in/link/create", jsonObject).enqueue(new Callback<PaymentLinkResponse>() {
            @Override
            public void onResponse(Call<PaymentLinkResponse> call, Response<PaymentLinkResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        PaymentLinkResponse linkResponse = response.body();
                        Log.e("Create Link", "Response: " + new Gson().toJson(linkResponse));
                        Log.e("Create Link", "Result Code: " + linkResponse.getBody().getResultInfo().getResultCode());
                        Log.e("Create Link", "Result Msg: " + linkResponse.getBody().getResultInfo().getResultMessage());
                        // The server message is shown whatever the result. Success below also
                        // requires result code "200" and status SUCCESS, in any case.
                        GlobalMethods.showToast(getActivity(), linkResponse.getBody().getResultInfo().getResultMessage());
                        if ("200".equals(linkResponse.getBody().getResultInfo().getResultCode())
                                && "SUCCESS".equalsIgnoreCase(linkResponse.getBody().getResultInfo().getResultStatus())) {
                            mStringPaymentMode = getString(R.string.paytm_payment_link);
                            // This call is asynchronous. Polling starts without waiting for it,
                            // and its result is only logged.
                            sendInvoiceIdToServer();
                            // A cancelled java.util.Timer cannot schedule again, so each new link
                            // needs a fresh Timer.
                            timer = new Timer();
                            startTimerToGetResponse();

                            GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                                    "API called successfully", "API called successfully");
                        } else {
                            GlobalMethods.dismissProgress();
                            GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                                    "API failed", "API failed Error " + linkResponse.getBody().getResultInfo().getResultMessage());
                        }
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                            "API failed", "API failed Error Code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<PaymentLinkResponse> call, Throwable t) {
                Log.e("Create Link", "Error: " + t.getMessage());
                GlobalMethods.callLogAPI(userID, false, true, "Create Link Exit Park",
                        "API failed", "API failed error " + t.getMessage());
                GlobalMethods.dismissProgress();
            }
        });
    }

    /**
     * Update payment link Invoice id into server...
     */
    private void sendInvoiceIdToServer() {
        apiService.saveInvoiceId(passesID, orderId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if(!TextUtils.isEmpty(response.body()) && "Done".equalsIgnoreCase(response.body())) {
                        GlobalMethods.callLogAPI(userID, true, true, "Update Invoice Id",
                                "API called successfully", "API called successfully");
                    } else {
                        GlobalMethods.callLogAPI(userID, false, true, "Update Invoice Id",
                                "API failed", "API failed null response");
                    }
                } else {
                    GlobalMethods.callLogAPI(userID, false, true, "Update Invoice Id",
                            "API failed", "API failed Error Code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Update Invoice Id",
                        "API failed", "API failed Error: " + t.getMessage());
            }
        });
    }

    /**
     * Polls the payment link transaction status every 10 seconds
     */
    private Timer timer;

    private void startTimerToGetResponse() {
        // The first check runs after 10 seconds and then every 10 seconds on the Timer's
        // background thread. If paymentLinkCompany is neither "RazorPay" nor "Paytm", the ticks do
        // nothing and the timer keeps running.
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

    /**
     * Below method call payment link response from paytm...
     */
    private void getPaymentLinkTransResponse() {
        apiService.getLinkTransStatus(orderId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    if (!TextUtils.isEmpty(response.body())) {
                        // "Txn Success" and any unrecognised non-empty text end polling. "Txn not
                        // done" leaves the timer running for the next tick.
                        if ("Txn Success".equalsIgnoreCase(response.body())) {
                            // The timer is cancelled before the alert so no further tick can raise
                            // a second alert.
                            timer.cancel();

                            showAlert(getActivity(), getString(R.string.payment_successful));
                            GlobalMethods.callLogAPI(userID, true, true, "Get Link Payment Trans Status Exit Park",
                                    "API called successfully", "" + response.body());
                        } else if ("Txn not done".equalsIgnoreCase(response.body())) {
                            Log.e("PassesFrag", "Trans Status: " + response.body());
                        } else {
                            timer.cancel();

                            showAlert(getActivity(), getString(R.string.payment_failed));
                            GlobalMethods.callLogAPI(userID, true, true, "Get Link Payment Trans Status Exit Park",
                                    "API called successfully", "" + response.body());
                        }
                    } else {
                        // The timer is not cancelled on this path or the two below, so the next
                        // tick polls again.
                        GlobalMethods.callLogAPI(userID, false, true, "Get Link Payment Trans Status Exit Park",
                                "API failed", "API failed null response");
                        showAlert(getActivity(), getString(R.string.payment_failed));
                    }
                } else {
                    GlobalMethods.callLogAPI(userID, false, true, "Get Link Payment Trans Status Exit Park",
                            "API failed", "API failed Error Code " + response.code());
                    showAlert(getActivity(), getString(R.string.payment_failed));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalMethods.callLogAPI(userID, false, true, "Get Link Payment Trans Status Exit Park",
                        "API failed", "API failed Error: " + t.getMessage());
                showAlert(getActivity(), getString(R.string.payment_failed));
            }
        });
    }

    /**
     * Show Alert...
     *
     * @param message
     */
    private void showAlert(Activity activity, final String message) {
        // This closes the progress dialog left open since the checksum request.
        GlobalMethods.dismissProgress();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                    keepProgressBarAlive = false;
                    // Success is detected by comparing the message with the same string resource
                    // passed in by the caller. Changing either side breaks the follow-up purchase.
                    if (getString(R.string.payment_successful).equals(message)) {
                        // The payment link's orderId becomes the transaction id recorded by
                        // getBuyDeals.
                        mStringPaymentTransactionId = orderId;
                        getBuyDeals = new getBuyDeals();
                        getBuyDeals.execute(null, null, null);
                    }
                });
        alertDialogBuilder.create().show();
    }
}
