/*
 * Keeps every coupon attribute as a string, counters and value included, alongside a boolean
 * selection flag, so callers must parse values before doing any arithmetic. Objects can only be
 * built through the ten-argument constructor, which assigns all fields; setters then replace
 * single fields without checks.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

/**
 * Model to hold Coupons data
 */
public class Model_Coupons implements Serializable {

    /**
     * The false initializer is always overwritten, because the constructor requires an explicit
     * isChecked value.
     */
    private boolean isChecked = false;
    private String $id;
    private String Id;
    private String ShowDescription;
    /**
     * Counter and BalanceCounter are strings, so comparing them as text puts "10" before "9".
     * Convert them to numbers before comparing or calculating.
     */
    private String Counter;
    private String ValidateUpto;
    private String BalanceCounter;
    private String Value;
    private String CountryId;
    private String Operation;

    /**
     * The nine string parameters all share one type and are easy to misorder: ValidateUpto sits
     * between Counter and BalanceCounter, and Value follows BalanceCounter.
     */
    public Model_Coupons(String $id, String Id, String ShowDescription, String Counter, String ValidateUpto, String BalanceCounter, String Value, String CountryId, String Operation, boolean isChecked) {
        this.$id = $id;
        this.Id = Id;
        this.ShowDescription = ShowDescription;
        this.Counter = Counter;
        this.ValidateUpto = ValidateUpto;
        this.BalanceCounter = BalanceCounter;
        this.Value = Value;
        this.CountryId = CountryId;
        this.Operation = Operation;
        this.isChecked = isChecked;
    }

    /**
     * Returns the selection flag set by the constructor or setIsChecked; it can never be null
     * because the field is primitive.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getShowDescription() {
        return ShowDescription;
    }

    public void setShowDescription(String showDescription) {
        ShowDescription = showDescription;
    }

    public String getCounter() {
        return Counter;
    }

    public void setCounter(String counter) {
        Counter = counter;
    }

    public String getValidateUpto() {
        return ValidateUpto;
    }

    public void setValidateUpto(String validateUpto) {
        ValidateUpto = validateUpto;
    }

    public String getBalanceCounter() {
        return BalanceCounter;
    }

    public void setBalanceCounter(String balanceCounter) {
        BalanceCounter = balanceCounter;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getOperation() {
        return Operation;
    }

    public void setOperation(String operation) {
        Operation = operation;
    }
}
