/*
 * Room-login callback that keeps the activity and meeting configuration it was built with. Once
 * the login succeeds, it asks the MeetingManager to enter the room with them. Progress states and
 * a login that never started are only logged. A failure at a step shows a short toast chosen by
 * the engine error code. Password prompts and the start notice are ignored.
 */
package com.drabefen.base.sdk.meeting.ui.login;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.log.Logger;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.InputPassword;

/**
 * A room login that opens the meeting screen from the activity on success; a failed login shows the
 * error's text.
 */
public class EnterRoomCallback implements JoinMeetingCallback {

    private static final String TAG = "EnterRoomCallback";

    private final Activity activity;
    private final MeetingConfig config;

    public EnterRoomCallback(Activity activity, MeetingConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onStart(Procedure procedure) {
    }

    @Override
    public void onInputPassword(boolean isPasswordError, InputPassword inputPassword) {
    }

    @Override
    public void onState(int state, String detail) {
        Logger.debug(TAG, "onState " + state);
    }

    @Override
    public void onFailed() {
        // Only logged, so the user sees nothing when the engine refuses to start the login.
        Logger.error(TAG, "join failed");
    }

    @Override
    public void onBlockFailed(ProcessStep processStep, int errorCode, String detail) {
        // The failed step is not used; only the code picks the text. For example, 1001 and 1002
        // have texts of their own, and any other code gets a generic text that carries the number.
        ToastUtils.showShort(LoginErrorUtil.getErrorSting(errorCode));
    }

    @Override
    public void onSuccess() {
        SdkUtil.getMeetingManager().enterRoom(activity, config);
    }
}
