/*
 * Holds one company user: id, display name, department id, sort order and meeting state. All
 * fields are readable through getters, and only the meeting state can be set after construction.
 */
package com.aldenex.clientcommon.beans;

/**
 * A user of the company; meetingState 0 offline, 1 online, 2 in a meeting.
 */
public class CompanyUserInfo {

    private long userId;
    private String displayName;
    private int depId;
    private int sorting;
    private int meetingState;

    public long getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDepId() {
        return depId;
    }

    public int getSorting() {
        return sorting;
    }

    /**
     * Returns the numeric meeting state, not a boolean.
     */
    public int isMeetingState() {
        return meetingState;
    }

    public void setMeetingState(int pMeetingState) {
        meetingState = pMeetingState;
    }
}
