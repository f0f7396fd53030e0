/*
 * Answers a setServer call: success, or failure with the engine's error code.
 */
package com.drabefen.sdk.callback;

public interface SetServerCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
