package com.drabefen.manager.permission;

/**
 * What the logged-in user's role may do.
 */
public class RolePermissionUtil {

    private static final RolePermissionUtil INSTANCE = new RolePermissionUtil();

    public static RolePermissionUtil getInstance() {
        return INSTANCE;
    }

    private volatile boolean invitationOnLine;

    /**
     * Inviting online users into a meeting: what the last successful account login brought for the
     * user's role, false before one.
     */
    public boolean invitation_onLine() {
        return invitationOnLine;
    }

    public void setInvitationOnLine(boolean invitationOnLine) {
        this.invitationOnLine = invitationOnLine;
    }
}
