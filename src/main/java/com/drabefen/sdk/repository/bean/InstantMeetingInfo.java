package com.drabefen.sdk.repository.bean;

import java.util.List;

/**
 * An instant meeting: the one createInstantMeeting made, or one of InstantMeetingDto's.
 */
public class InstantMeetingInfo {

    private long meetingId;
    private String inviteCode;
    private String title;
    private int type;
    private long creatorId;
    private List<Long> users;

    public long getMeetingId() {
        return meetingId;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
