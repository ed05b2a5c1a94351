// Stand-in for Paytm's payment SDK (com.paytm.pgsdk), not served here. A billing service: every transaction
// answers as not paid. The callback stays in mCallback, so a test can answer it itself.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

public class PaytmPGService {
    private static final PaytmPGService sService = new PaytmPGService();
    public PaytmOrder mOrder;
    public PaytmPaymentTransactionCallback mCallback;

    public static PaytmPGService getProductionService() {
        return sService;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        mOrder = order;
    }

    public void startPaymentTransaction(Activity activity, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                        PaytmPaymentTransactionCallback callback) {
        mCallback = callback;
        Bundle response = new Bundle();
        response.putString("ORDERID", mOrder == null ? null : mOrder.mParams.get("ORDER_ID"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "227");
        response.putString("RESPMSG", "Payment not made.");
        callback.onTransactionResponse(response);
    }
}
