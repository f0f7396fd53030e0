package com.drabefen.sdk.repository.bean;

/**
 * The account login's answer, held by PlatformConfig.
 */
public class LoginInfo {
}
