package com.drabefen.sdk.online;

/**
 * The account's online presence as PaasOnlineManager follows it.
 */
public enum OnlineStatus {
    OFFLINE,
    ONLINE,
    RECONNECTING_READY,
    CONNECTING,
    RECONNECT_FAILED
}
