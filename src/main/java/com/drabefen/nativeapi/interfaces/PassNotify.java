package com.drabefen.nativeapi.interfaces;

/**
 * The engine's online session: login, loss and reconnect. needReconnect answers 1 to retry, 2 to
 * stop, 0 when there is no network.
 */
public interface PassNotify {

    void onOnline();

    void onOffline(int reason);

    void onReadyReconnect();

    void onReconnectStart();

    void onReconnectSuccess();

    void onMediaSessionStateChanged(int state);

    void onReconnectFail(int reason);

    int needReconnect();
}
