package com.drabefen.sdk.repository.bean;

/**
 * The account login's answer, held by PlatformConfig: the platform host it was made at.
 */
public class LoginInfo {

    private final String host;

    public LoginInfo(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
