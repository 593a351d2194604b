package com;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches an endpoint of the app-list server with a GET, on the calling thread, and hands the body
 * to the callback. The server's base address is the system property "listfetcher.base" when set,
 * else DEFAULT_BASE. On a network error or a status other than 200 the callback is not called.
 */
public final class ListFetcher {

    public interface Callback {
        void onResult(String response);
    }

    public static final String BASE_PROPERTY = "listfetcher.base";
    public static final String DEFAULT_BASE = "http://127.0.0.1:8089/";

    /**
     * The limit applies to connecting and to each read separately, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private ListFetcher() {
    }

    public static void fetch(String endpoint, Callback callback) {
        // The property is read on every call, so a change takes effect on the next fetch.
        String base = System.getProperty(BASE_PROPERTY, DEFAULT_BASE);
        // Ensures one slash between base and endpoint. An endpoint that begins with "/" still
        // gives two.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + endpoint).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // This sends the request and blocks for up to the timeouts. Android forbids network
            // calls on the main thread.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.w("ListFetcher", "GET " + endpoint + " answered " + status);
                return;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
            } finally {
                input.close();
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            callback.onResult(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("ListFetcher", "GET " + endpoint + " failed", e);
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a status other than 200.
                connection.disconnect();
            }
        }
    }
}
