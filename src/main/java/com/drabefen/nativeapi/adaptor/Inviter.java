/*
 * Identifies the sender of an invite by id, display name and terminal; it is filled through
 * setters and attached to an InviteData.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * Who sends an invite; terminal "2" is Android.
 */
public class Inviter {

    private long userId;
    private String userName;
    private String terminal;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
