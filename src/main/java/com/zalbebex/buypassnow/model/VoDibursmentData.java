/*
 * Carries one record of plain fields (ids, a collection date, two amounts and a daily flag) with
 * accessors and no logic. It implements Serializable but declares no serialVersionUID, so Java
 * serialization computes one from the class shape.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

public class VoDibursmentData implements Serializable {

    /**
     * The int fields default to 0 when never set. isDaily is an int rather than a boolean, so the
     * code that reads it decides which values count as set.
     */
    int id;
    int accountId;
    /**
     * The field is named LocationId with a capital L, so setLocationId assigns it without this.
     * because the parameter locationId differs only in case.
     */
    int LocationId;
    /**
     * collectionDate starts as an empty string, so getCollectionDate returns a non-null value
     * until a setter stores null.
     */
    String collectionDate="";
    int totalExited;
    int collectedAmount;
    int isDaily;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public int getTotalExited() {
        return totalExited;
    }

    public void setTotalExited(int totalExited) {
        this.totalExited = totalExited;
    }

    public int getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(int collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public int getIsDaily() {
        return isDaily;
    }

    public void setIsDaily(int isDaily) {
        this.isDaily = isDaily;
    }

}
