// Stand-in for PayU's payment SDK (com.payu.india), not served here: the hashes that sign a payment.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuHashes implements Serializable {
    /**
     * There are setters only, unlike PayU's PayuHashes, which also has a getter for each hash.
     */
    private String paymentHash, vasForMobileSdkHash, storedCardsHash, editCardHash, deleteCardHash, saveCardHash,
            checkOfferStatusHash, paymentRelatedDetailsForMobileSdkHash;

    public void setPaymentHash(String hash) { paymentHash = hash; }

    public void setVasForMobileSdkHash(String hash) { vasForMobileSdkHash = hash; }

    public void setStoredCardsHash(String hash) { storedCardsHash = hash; }

    public void setEditCardHash(String hash) { editCardHash = hash; }

    public void setDeleteCardHash(String hash) { deleteCardHash = hash; }

    public void setSaveCardHash(String hash) { saveCardHash = hash; }

    public void setCheckOfferStatusHash(String hash) { checkOfferStatusHash = hash; }

    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) { paymentRelatedDetailsForMobileSdkHash = hash; }
}
