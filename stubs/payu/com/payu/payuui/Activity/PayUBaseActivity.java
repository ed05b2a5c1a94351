// Stand-in for PayU's payment screen (com.payu.payuui), not served here. A billing service: the screen answers
// its caller at once as not paid ("payu_response" with status "failure", result RESULT_CANCELED).
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PaymentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentParams params = (PaymentParams) getIntent().getSerializableExtra("payment_params");
        JSONObject response = new JSONObject();
        try {
            response.put("status", "failure");
            response.put("id", params == null ? null : params.getTxnId());
            response.put("amount", params == null ? null : params.getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent result = new Intent();
        result.putExtra("payu_response", response.toString());
        result.putExtra("result", "Payment not made.");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
