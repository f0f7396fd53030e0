package com.drabefen.nativeapi.adaptor;

/**
 * A user in the meeting room, as the engine reports it.
 */
public class RoomUserInfo {

    public long dwUserID;
}
