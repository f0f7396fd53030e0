package com.drabefen.sdk.repository.bean;

/**
 * A cloud meeting room of the company.
 */
public class CloudRoomInfo {

    private long roomId;
    private String roomName;

    public String getRoomName() {
        return roomName;
    }
}
