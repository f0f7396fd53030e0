/*
 * Carries a user's ID, account name and display name as strings, set only in the constructor. It
 * implements Serializable but declares no serialVersionUID, so the runtime derives one from the
 * class shape.
 */
package com.drabefen.webview.bean;

import java.io.Serializable;

/**
 * A user as the page sees it.
 */
public class UserInfoBean implements Serializable {

    private String userId;
    private String accountName;
    private String displayName;

    public UserInfoBean(String userId, String accountName, String displayName) {
        this.userId = userId;
        this.accountName = accountName;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
