package com.drabefen.base.sdk.meeting.ui.login;

/**
 * The room login's engine error codes as text for the user.
 */
public class LoginErrorUtil {

    public static String getErrorSting(int errorCode) {
        switch (errorCode) {
            case 1001:
                return "未设置会议服务器";
            case 1002:
                return "会议室不存在";
            default:
                return "登录失败(" + errorCode + ")";
        }
    }
}
