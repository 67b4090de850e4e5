package com.evrofen.Helper;

/**
 * Callbacks of a JSONHelper request, all called on the main thread.
 */
public interface OnAsyncLoader {

    /**
     * Called synchronously from the JSONHelper constructor.
     */
    void onStart();

    /**
     * Receives the raw response body.
     */
    void onResult(String result);

    /**
     * Called right after onResult, on failures as well.
     */
    void onStop();
}
