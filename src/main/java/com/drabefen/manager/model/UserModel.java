package com.drabefen.manager.model;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

/**
 * The local user: the account logged in at the platform.
 */
public class UserModel {

    private static final UserModel INSTANCE = new UserModel();

    public static UserModel getInstance() {
        return INSTANCE;
    }

    /**
     * null before an account login.
     */
    public CurrentUserInfo getLocalUser() {
        return PlatformConfig.getInstance().getCurrentUserInfo();
    }
}
