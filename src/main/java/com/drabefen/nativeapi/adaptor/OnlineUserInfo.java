package com.drabefen.nativeapi.adaptor;

/**
 * The engine's answer for one queried user: state 0 offline, 1 online, 2 in a meeting.
 */
public class OnlineUserInfo {

    private final long userId;
    private final int userState;

    public OnlineUserInfo(long userId, int userState) {
        this.userId = userId;
        this.userState = userState;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserState() {
        return userState;
    }
}
