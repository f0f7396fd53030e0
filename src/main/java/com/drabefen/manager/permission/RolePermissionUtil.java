package com.drabefen.manager.permission;

/**
 * What the logged-in user's role may do.
 */
public class RolePermissionUtil {

    private static final RolePermissionUtil INSTANCE = new RolePermissionUtil();

    public static RolePermissionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Inviting online users into a meeting. No role data reaches the SDK, so every role may.
     */
    public boolean invitation_onLine() {
        return true;
    }
}
