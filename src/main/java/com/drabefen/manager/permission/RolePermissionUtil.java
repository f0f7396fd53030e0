package com.drabefen.manager.permission;

/**
 * What the logged-in user's role may do.
 */
public class RolePermissionUtil {

    private static final RolePermissionUtil INSTANCE = new RolePermissionUtil();

    private boolean invitationOnLine;

    public static RolePermissionUtil getInstance() {
        return INSTANCE;
    }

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
