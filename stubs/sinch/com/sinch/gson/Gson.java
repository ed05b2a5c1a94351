// Stand-in for the Gson that Sinch's calling SDK carries as com.sinch.gson (the SDK is not served here).
// It writes JSON with Google's Gson, which has the same toJson.
package com.sinch.gson;

public class Gson {
    public String toJson(Object src) {
        return new com.google.gson.Gson().toJson(src);
    }
}
