/*
 * Immutable record of the logged-in user, fixed at construction. The user ID is kept as a string,
 * while companyId is an int; no setters exist, so a new login needs a new instance.
 */
package com.drabefen.sdk.repository.bean;

/**
 * The logged-in user, held by PlatformConfig.
 */
public class CurrentUserInfo {

    private final String userId;
    private final String displayName;
    private final int companyId;

    public CurrentUserInfo(String userId, String displayName, int companyId) {
        this.userId = userId;
        this.displayName = displayName;
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCompanyId() {
        return companyId;
    }
}
