package com.zalbebex.buypassnow.model.payment_link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * CHECKSUMHASH holds the whole Paytm link request (head and body) as JSON text; callers send it
 * on as the body of link/create.
 */
public class GetCheckSumResponse {

    @SerializedName("CHECKSUMHASH")
    @Expose
    private String cHECKSUMHASH;

    public String getCHECKSUMHASH() {
        return cHECKSUMHASH;
    }
}
