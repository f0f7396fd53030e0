/*
 * Carries one meeting invite, built through its setters: which room (meeting id, invite code,
 * company), who sends it (Inviter) and how (type, force flag).
 */
package com.drabefen.nativeapi.adaptor;

/**
 * An invite to a meeting as the engine sends and delivers it.
 */
public class InviteData {

    private int inviteType;
    /**
     * A number here; SdkMeetingEntrance parses the meeting's invite code string into it.
     */
    private long inviteCode;
    private int roomCompanyId;
    private boolean force;
    private String meetingId;
    private Inviter inviter;

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public void setInviteCode(long inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setRoomCompanyId(int roomCompanyId) {
        this.roomCompanyId = roomCompanyId;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setInviter(Inviter inviter) {
        this.inviter = inviter;
    }
}
