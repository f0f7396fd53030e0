package com.drabefen.sdk.open.pojo;

/**
 * A room's request for its password, handed to JoinMeetingCallback.onInputPassword.
 */
public class InputPassword {
}
