/*
 * Reports a room login as it runs: its start, password prompts and state updates, then success or
 * failure.
 */
package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.InputPassword;

/**
 * The steps of a room login, on the main thread.
 */
public interface JoinMeetingCallback {

    void onStart(Procedure procedure);

    void onInputPassword(boolean isPasswordError, InputPassword inputPassword);

    void onState(int state, String detail);

    void onFailed();

    /**
     * processStep tells whether connecting to the server or the room login itself failed.
     */
    void onBlockFailed(ProcessStep processStep, int errorCode, String detail);

    void onSuccess();
}
