package com.drabefen.sdk.callback;

/**
 * The account login's result, on the main thread.
 */
public interface LoginStateCallback {

    void onSuccess();

    /**
     * code: the web API's resCode, the HTTP status, or -1 with no answer.
     */
    void onFailed(int code, String msg);
}
