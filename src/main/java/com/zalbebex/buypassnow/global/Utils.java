/*
 * Extends Utility with the activity constructor and adds a static PayU hash builder that computes
 * the SHA-512 on the device from the key, a fixed command, the credentials and the salt.
 */
package com.zalbebex.buypassnow.global;

import android.app.Activity;

import com.payu.india.Model.PaymentParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Utils extends Utility {

    public Utils(Activity activity) {
        super(activity);
    }

    /**
     * PayU's static hash: lowercase hex sha512(key|payment_related_details_for_mobile_sdk|user_credentials|salt),
     * with "default" for missing credentials as in the hash requests.
     */
    public static String generateHashVasPaymentDetailMobileSDK(PaymentParams paymentParams, String salt) {
        String credentials = paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials();
        String text = paymentParams.getKey() + "|payment_related_details_for_mobile_sdk|" + credentials + "|" + salt;
        try {
            StringBuilder hash = new StringBuilder();
            // %02x prints each signed byte as two hex digits (-1 gives ff), so the result is 128
            // characters.
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            return hash.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
