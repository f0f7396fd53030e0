package com.drabefen.base.sdk.meeting.ui.login;

import android.app.Application;

import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.login.LoginManager;
import com.drabefen.base.sdk.util.ManagerFlag;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

/**
 * Front door for joining a room: SDK start-up and server go to SdkMeetingEntrance, the room login
 * to the LoginManager that SdkManager holds.
 */
public class JoinMeetingManager {

    private static final JoinMeetingManager INSTANCE = new JoinMeetingManager();

    public static JoinMeetingManager getInstance() {
        return INSTANCE;
    }

    public void initSdk(Application application, String clientId, String clientSecret) {
        SdkMeetingEntrance.getInstance().initSdk(application, clientId, clientSecret);
    }

    public void setServer(String host, int port, SetServerCallback callback) {
        SdkMeetingEntrance.getInstance().setServer(host, port, callback);
    }

    /**
     * anonymous: only the guest login into a room exists, so it changes nothing.
     */
    public void loginRoomId(String roomId, String nickname, String pwd, boolean anonymous, JoinMeetingCallback callback) {
        ((LoginManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_LOGIN))
                .loginRoomId(new JoinMeetingParam(roomId, nickname, pwd), callback);
    }
}
