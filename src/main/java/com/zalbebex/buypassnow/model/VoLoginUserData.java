/*
 * Holds the user part of a login result as six String fields: mobile number, account id, email,
 * user id, default-password flag and $id. It has accessors and a toString that lists every field
 * in one line.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

public class VoLoginUserData implements Serializable{

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    /**
     * AccountId is kept as a String here, while VoDibursmentData holds accountId as an int. Moving
     * a value between the two needs a parse or a format, and a parse fails on non-numeric text.
     */
    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * The default-password flag is text, not a boolean, so callers compare its string form rather
     * than test it directly.
     */
    public String getIsDefaultPassword() {
        return IsDefaultPassword;
    }

    public void setIsDefaultPassword(String isDefaultPassword) {
        IsDefaultPassword = isDefaultPassword;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    private String MobileNo;

    private String AccountId;

    private String Email;

    private String UserId;

    private String IsDefaultPassword ;

    private String $id ;

    @Override
    public String toString() {
        return "ClassPojo [MobileNo = " + MobileNo + ", AccountId = " + AccountId + ", Email = " + Email + ", UserId = " + UserId + ", IsDefaultPassword = " + IsDefaultPassword + ", $id = " + $id + "]";
    }
}
