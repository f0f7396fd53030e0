package com.drabefen.nativeapi.adaptor;

/**
 * A meeting room as the engine describes it.
 */
public class RoomInfo {

    public String roomId;
    public String roomName;
    public String inviteCode;

    public RoomInfo(String roomId, String roomName, String inviteCode) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.inviteCode = inviteCode;
    }
}
