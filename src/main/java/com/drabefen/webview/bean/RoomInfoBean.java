/*
 * Carries a room's ID, name and invite code, all as strings. They are set only in the constructor
 * and read through getters, since the class has no setters.
 */
package com.drabefen.webview.bean;

/**
 * The room a JsFuncCallback reports.
 */
public class RoomInfoBean {

    private String roomId;
    private String roomName;
    private String inviteCode;

    public RoomInfoBean(String roomId, String roomName, String inviteCode) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.inviteCode = inviteCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
