/*
 * Holds two preset flags, guest login and whether a room id exists. Both are given at
 * construction, can be changed later through the setters and are read back through the matching
 * getters.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

/**
 * 会议配置信息, 可通过此类,设置一些提前预制参数
 */
public class MeetingConfig {
    /**
     * 登录方式, true表示以游客方式登录
     */
    private boolean extraAnonymousLogin;
    /**
     * 是否有房间号
     */
    private boolean hasRoomId;

    /**
     * Both flags must be passed here, because no no-argument constructor is declared.
     */
    public MeetingConfig(boolean extraAnonymousLogin, boolean hasRoomId) {
        this.extraAnonymousLogin = extraAnonymousLogin;
        this.hasRoomId = hasRoomId;
    }

    public boolean isExtraAnonymousLogin() {
        return extraAnonymousLogin;
    }

    public void setExtraAnonymousLogin(boolean extraAnonymousLogin) {
        this.extraAnonymousLogin = extraAnonymousLogin;
    }

    public void setHasRoomId(boolean hasRoomId) {
        this.hasRoomId = hasRoomId;
    }

    public boolean isHasRoomId() {
        return hasRoomId;
    }

}
