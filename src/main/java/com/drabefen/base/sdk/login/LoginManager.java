/*
 * Exposes login entry points: room-number joins and account logins are passed unchanged to a
 * privately held LoginCoreImpl, while online-state listeners are registered on the shared
 * SdkMeetingEntrance singleton rather than on that core. The stored room id is independent of both
 * paths.
 */
package com.drabefen.base.sdk.login;

import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.callback.OnlineStateCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

public class LoginManager extends BaseManager {

    /**
     * Only setRoomId writes this; neither login method in this class fills it in.
     */
    private String roomId;

    /**
     * Created together with the manager, so each LoginManager has its own core.
     */
    private LoginCoreImpl loginCore = new LoginCoreImpl();


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String pRoomId) {
        roomId = pRoomId;
    }

    /**
     * 会议登录
     */
    public void loginRoomId(JoinMeetingParam pJoinMeetingParam, JoinMeetingCallback pCB) {
        loginCore.loginRoomId(pJoinMeetingParam, pCB);
    }

    public void loginAccount(String pAccount, String pPassword, String pHost, LoginStateCallback pStateCallback) {
        loginCore.loginAccount(pAccount,pPassword,pHost,pStateCallback);
    }

    /**
     * 登陆状态变化
     */
    public void addOnlineStateCallback(OnlineStateCallback pCallback) {
        SdkMeetingEntrance.getInstance().addOnlineStateCallBack(pCallback);
    }

    /**
     * 移除登陆状态变化回调
     */
    public void removeOnlineStateCallback(OnlineStateCallback pCallback) {
        SdkMeetingEntrance.getInstance().removeOnlineStateCallback(pCallback);
    }

}
