package com.drabefen.sdk.callback;

/**
 * Online state of the logged-in account; may arrive off the UI thread.
 */
public interface OnlineStateCallback {

    void onOnline();

    /**
     * reason 50002: logged in elsewhere, kicked.
     */
    void onOffline(int reason);

    void onReconnectStart();
}
