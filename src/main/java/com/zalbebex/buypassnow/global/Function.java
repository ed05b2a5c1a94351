/*
 * Sends JSON HTTP requests for the app's screens. Five public wrappers choose the method and
 * whether a bearer token is sent, and every one of them calls call. call opens the connection,
 * sets timeouts and headers, writes the body if there is one, reads the whole reply as UTF-8 text,
 * and always disconnects.
 */
package com.zalbebex.buypassnow.global;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls, run from AsyncTask.doInBackground. Each returns the reply body, also for
 * error statuses (the 401 and 500 bodies carry "Message"), and "" on any failure, never null.
 */
public class Function {

    private static final String TAG = "Function";

    public static String performGETCall(String url) {
        // A null body sends nothing and a null token adds no Authorization header.
        return call("GET", url, null, null);
    }

    public static String performGETCallWithAutho(String url, String token) {
        return call("GET", url, null, token);
    }

    public static String performPostCall(String url, JSONObject body) {
        return call("POST", url, body, null);
    }

    public static String performPostCallWithAutho(String url, JSONObject body, String token) {
        return call("POST", url, body, token);
    }

    public static String performPUTCallWithAutho(String url, JSONObject body, String token) {
        return call("PUT", url, body, token);
    }

    // The URL is used as given: callers escape it themselves.
    private static String call(String method, String url, JSONObject body, String token) {
        // Stays null if opening fails, so the finally block disconnects only a connection that was
        // opened.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Connecting and reading each fail after 30 seconds, and a timeout ends in the catch
            // with "".
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // The JSON content type is sent on every request, GET included.
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                // Output must be enabled before getOutputStream, which is what makes the request
                // carry a body.
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            // getResponseCode sends the request. Codes of 400 and above are read from the error
            // stream, which can be null, hence the check below.
            InputStream is = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (is == null) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads is not garbled.
            while ((n = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            is.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The failure is logged with method and URL, and the caller sees only "".
            Log.e(TAG, method + " " + url + ": " + e);
            return "";
        } finally {
            if (connection != null) {
                // Runs on every return path, including the early "" when there is no stream.
                connection.disconnect();
            }
        }
    }
}
