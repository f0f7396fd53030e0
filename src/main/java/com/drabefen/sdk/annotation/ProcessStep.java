package com.drabefen.sdk.annotation;

/**
 * The step of a room login at which it failed.
 */
public enum ProcessStep {
    CONNECT_SERVER,
    LOGIN_ROOM
}
