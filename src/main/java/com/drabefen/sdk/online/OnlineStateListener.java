package com.drabefen.sdk.online;

/**
 * Online presence events of the account, on the main thread.
 */
public interface OnlineStateListener {

    void onOnline();

    void onOffline(int reason);

    void onReadyReconnect();

    void onReconnectStart();

    void onReconnectSuccess();

    void onReconnectFail(int reason);

    void onStopReconnect();
}
