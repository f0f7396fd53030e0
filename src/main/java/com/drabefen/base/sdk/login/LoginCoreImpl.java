package com.drabefen.base.sdk.login;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

/**
 * Drives the engine's logins and reports them to the caller's callback.
 */
public class LoginCoreImpl {

    private static final String TAG = "LoginCoreImpl";

    /**
     * onStart, then onState for each engine state (1 connecting to the server, 2 logging into the
     * room), then onSuccess or onBlockFailed with the step that failed. onFailed when the engine
     * does not start the login.
     */
    public void loginRoomId(JoinMeetingParam param, JoinMeetingCallback callback) {
        callback.onStart(new Procedure());
        ProcessStep[] step = {ProcessStep.CONNECT_SERVER};
        int result = MeetingCore.getInstance().loginRoom(param.getRoomId(), param.getNickname(), param.getPwd(),
                new MeetingCore.LoginRoomNotify() {
                    @Override
                    public void onLoginState(int state, String detail) {
                        step[0] = state == 2 ? ProcessStep.LOGIN_ROOM : ProcessStep.CONNECT_SERVER;
                        callback.onState(state, detail);
                    }

                    @Override
                    public void onLoginResult(int code, String detail) {
                        if (code == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onBlockFailed(step[0], code, detail);
                        }
                    }
                });
        if (result != 0) {
            Logger.error(TAG, "loginRoom not started: " + result);
            callback.onFailed();
        }
    }

    public void loginAccount(String account, String password, String host, LoginStateCallback stateCallback) {
        throw new UnsupportedOperationException("account login: not implemented yet");
    }
}
