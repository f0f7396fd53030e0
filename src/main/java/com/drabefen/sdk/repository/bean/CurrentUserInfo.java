package com.drabefen.sdk.repository.bean;

/**
 * The logged-in user, held by PlatformConfig.
 */
public class CurrentUserInfo {
}
