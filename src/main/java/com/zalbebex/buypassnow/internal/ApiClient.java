/*
 * Declares Retrofit HTTP endpoints: a GET that fetches a client token using customer and merchant
 * account query parameters, and three overloads that post a form-encoded nonce to the same
 * transaction path. Each method returns void and hands its ClientToken or Transaction result to
 * the Callback argument.
 */
package com.zalbebex.buypassnow.internal;

import com.zalbebex.buypassnow.model.ClientToken;
import com.zalbebex.buypassnow.model.Transaction;

import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiClient {
    @GET("/client_token")
    void getClientToken(@Query("customer_id") String customerId, @Query("merchant_account_id") String merchantAccId, Callback<ClientToken> clientToken);

    @FormUrlEncoded
    @POST("/nonce/transaction")
    void createTransaction(@Field("nonce") String nonce, @Field("merchant_account_id") String merchantAccId, Callback<Transaction> cb);

    /**
     * Same endpoint without merchant_account_id, so the form carries only the nonce field.
     */
    @FormUrlEncoded
    @POST("/nonce/transaction")
    void createTransaction(@Field("nonce") String nonce, Callback<Transaction> cb);

    /**
     * The boolean goes out as the form field three_d_secure_required alongside the nonce and
     * merchant account.
     */
    @FormUrlEncoded
    @POST("/nonce/transaction")
    void createTransaction(@Field("nonce") String nonce, @Field("merchant_account_id") String merchantAccId, @Field("three_d_secure_required") boolean threeDSecureRequired, Callback<Transaction> cb);

}
