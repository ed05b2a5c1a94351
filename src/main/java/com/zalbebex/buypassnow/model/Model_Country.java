/*
 * Plain holder of a country's name, code and calling code, each a String with a get/set pair;
 * fields are package-visible and carry no JSON annotations.
 */
package com.zalbebex.buypassnow.model;

public class Model_Country {

    String name;
    String code;
    String callingCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }
}
