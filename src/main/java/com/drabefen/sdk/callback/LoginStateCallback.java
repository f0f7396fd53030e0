package com.drabefen.sdk.callback;

/**
 * The account login's result.
 */
public interface LoginStateCallback {
}
