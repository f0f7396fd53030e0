package com.drabefen.base.sdk.meeting.ui.login;

/**
 * The room login's engine states as text for the loading dialog.
 */
public class LoginStateUtil {

    public static String convertStateToString(int state) {
        switch (state) {
            case 1:
                return "正在连接服务器...";
            case 2:
                return "正在进入会议室...";
            default:
                return "正在登录...";
        }
    }
}
