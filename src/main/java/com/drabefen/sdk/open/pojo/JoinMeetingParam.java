/*
 * Immutable holder of the room ID, nickname and password a room login reads; the constructor
 * stores them unchecked, so null or empty values pass through as given.
 */
package com.drabefen.sdk.open.pojo;

/**
 * What a room login needs.
 */
public class JoinMeetingParam {

    private final String roomId;
    private final String nickname;
    private final String pwd;

    public JoinMeetingParam(String roomId, String nickname, String pwd) {
        this.roomId = roomId;
        this.nickname = nickname;
        this.pwd = pwd;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPwd() {
        return pwd;
    }
}
