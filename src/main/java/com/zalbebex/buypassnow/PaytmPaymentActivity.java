/*
 * A screen with a back button and a pay button: back hides the keyboard and closes the screen, and
 * pay creates a new order id stored in orderId.
 */
package com.zalbebex.buypassnow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zalbebex.buypassnow.global.GlobalMethods;

import java.util.Random;

public class PaytmPaymentActivity extends Activity {

    private ImageView mImageViewBack;
    private Button mButtonPaytmPay;
    private SharedPreferences sharedpreference;
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_payment);
        sharedpreference = getSharedPreferences("prefBPN", MODE_PRIVATE);

        mImageViewBack = findViewById(R.id.activity_paytm_iv_header_back);
        mButtonPaytmPay = findViewById(R.id.start_transaction);

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.hide_keyboard(PaytmPaymentActivity.this);
                finish();
            }
        });

        mButtonPaytmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOrderId();
            }
        });
    }

    /**
     * The Random is seeded with the current time, so two clicks in the same millisecond give the
     * same id.
     */
    private void initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        // Concatenation runs left to right on a string, so the two numbers are joined as text, not
        // added. For example, draws of 2 and 4521 give "30000" followed by "4521", which is
        // "300004521".
        orderId = "" + (1 + r.nextInt(6)) * 10000
                + r.nextInt(10000);
    }
}
