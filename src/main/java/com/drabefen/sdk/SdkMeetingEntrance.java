package com.drabefen.sdk;

import android.content.Context;

import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.sdk.callback.OnlineStateCallback;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entrance to the engine: start-up with the client id and secret, the meeting server, and
 * the online-state callbacks.
 */
public class SdkMeetingEntrance {

    private static final SdkMeetingEntrance INSTANCE = new SdkMeetingEntrance();

    private final List<OnlineStateCallback> onlineStateCallbacks = new CopyOnWriteArrayList<>();

    private Context context;

    /**
     * PaasOnlineManager's online events (on the main thread), handed to the added callbacks.
     */
    private final OnlineStateListener onlineRelay = new OnlineStateListener() {
        @Override
        public void onOnline() {
            for (OnlineStateCallback callback : onlineStateCallbacks) {
                callback.onOnline();
            }
        }

        @Override
        public void onOffline(int reason) {
            for (OnlineStateCallback callback : onlineStateCallbacks) {
                callback.onOffline(reason);
            }
        }

        @Override
        public void onReconnectStart() {
            for (OnlineStateCallback callback : onlineStateCallbacks) {
                callback.onReconnectStart();
            }
        }

        @Override
        public void onReadyReconnect() {
        }

        @Override
        public void onReconnectSuccess() {
        }

        @Override
        public void onReconnectFail(int reason) {
        }

        @Override
        public void onStopReconnect() {
        }
    };

    public static SdkMeetingEntrance getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context; a second call starts the engine again with the new id and secret.
     */
    public void initSdk(Context context, String clientId, String clientSecret) {
        this.context = context.getApplicationContext();
        MeetingCore.getInstance().init(clientId, clientSecret);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The engine's answer comes back at once: onSuccess, or onFailed with its error code.
     */
    public void setServer(String host, int port, SetServerCallback callback) {
        int result = MeetingCore.getInstance().setServer(host, port);
        if (result == 0) {
            callback.onSuccess();
        } else {
            callback.onFailed(result, "setServer failed: " + host + ":" + port);
        }
    }

    public void addOnlineStateCallBack(OnlineStateCallback callback) {
        if (!onlineStateCallbacks.contains(callback)) {
            onlineStateCallbacks.add(callback);
        }
        // PaasOnlineManager ignores a listener it has
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(onlineRelay);
    }

    public void removeOnlineStateCallback(OnlineStateCallback callback) {
        onlineStateCallbacks.remove(callback);
    }
}
