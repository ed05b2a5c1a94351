// Stand-in for Paytm's payment SDK (com.paytm.pgsdk), not served here: the order parameters of a transaction.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    public final Map<String, String> mParams;

    public PaytmOrder(Map<String, String> params) {
        mParams = params;
    }
}
