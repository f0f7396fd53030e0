package com.drabefen.webview.bean;

/**
 * The room data sent to the page for getRoomInfo.
 */
public class RoomInfo {

    private String roomId;
    private String roomName;
    private String inviteCode;

    public RoomInfo(String roomId, String roomName, String inviteCode) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.inviteCode = inviteCode;
    }
}
