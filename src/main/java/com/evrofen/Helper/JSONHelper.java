package com.evrofen.Helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrofen.custom.AppConstants;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the params as a form to the URL on a background thread as soon as it is constructed.
 * onStart runs first; the response body (or, on an I/O failure, {"status":false,"message":...})
 * goes to onResult, followed by onStop, on the main thread.
 */
public class JSONHelper {

    /**
     * One shared client for all requests, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public JSONHelper(Context context, String url, HashMap<String, String> params, final OnAsyncLoader listener) {
        // Runs on the caller's thread before the request is built; construct this on the main
        // thread to keep every callback there.
        listener.onStart();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // serverUrl lets the evrofen.server property redirect the request.
        final Request request = new Request.Builder().url(AppConstants.serverUrl(url)).post(form.build()).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                // try-with-resources closes the response, releasing the connection, whether or not
                // reading the body succeeds.
                try (Response response = client.newCall(request).execute()) {
                    body = response.body().string();
                } catch (IOException e) {
                    // quote escapes the message, so the fallback is valid JSON that listeners
                    // parse like a server reply.
                    body = "{\"status\":false,\"message\":" + JSONObject.quote(e.toString()) + "}";
                }
                final String result = body;
                // Both callbacks are posted together, so onStop always follows onResult, even
                // after an I/O failure.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                        listener.onStop();
                    }
                });
            }
        }).start();
    }
}
