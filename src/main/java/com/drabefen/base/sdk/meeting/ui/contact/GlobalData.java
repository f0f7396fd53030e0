/*
 * Process-wide static store for login and meeting session flags, plus URL and name helpers. Each
 * flag has a setter and a getter with no synchronization, so the whole app shares one copy.
 * releaseGlobalData resets the login flags. replaceDomainAndPort rebuilds a URL around a new host
 * and an optional port, and getName builds a time-based default user name.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import java.util.Calendar;

public class GlobalData {

    private static boolean normalStartEnd;//正常开始结束

    private static int companyId;//公司id
    private static boolean isAccountLogin = false;//是否是账号登录

    //判断是否已登录
    private static boolean isLoginPass = false;
    //登录时服务器是否为老私有云格式
    private static boolean isOldPrivateServer = false;

    private static boolean isMeetingEnter = false;//是否进入会议

    private static String configCenterAddress;

    private static PaasOnlineParam paasOnlineParam;

    private static CurrentUserInfo currentUserInfo;

    private static boolean isPrivateAccountLogin = false;//判断是否是私有云账号登录

    public static boolean isOldPrivateServer() {
        return isOldPrivateServer;
    }

    public static void setIsOldPrivateServer(boolean isOldPrivateServer) {
        GlobalData.isOldPrivateServer = isOldPrivateServer;
    }

    public static final String DEFAULT_TERMINAL_ANDROID = "2";

    /**
     * 重新处理url的域名与端口号
     *
     * @param domain 域名
     * @param port   端口号，为空时不拼接
     * @param url    地址
     * @return
     */
    public static String replaceDomainAndPort(String domain, String port, String url) {
        String newUrl;
        if (url.indexOf("//") != -1) {
            String[] str = url.split("//");
            if (port == null || port.length() <= 0) {
                newUrl = "" + domain;
            } else {
                newUrl = domain + ":" + port;
            }
            if (str.length > 1) {
                if (str[1].indexOf("/") != -1) {//是否有路径
                    // Index 0 holds the old host and port, so the loop starts at 1. Split drops
                    // trailing empty pieces, so a trailing slash is not kept.
                    String[] strArr = str[1].split("/");
                    int count = strArr.length;
                    if (count > 1) {
                        for (int i = 1; i < count; i++) {
                            newUrl += ("/" + strArr[i]);
                        }
                    }
                }
            }
        } else {
            if (port == null || port.length() <= 0) {
                newUrl = "" + domain;
            } else {
                newUrl = domain + ":" + port;
            }
            // Without //, the whole url is treated as a path and appended as it is; for example,
            // /api becomes new.host:8080/api.
            newUrl += url;
        }
        return newUrl;
    }

    /**
     * 获取账号登录状态
     *
     * @return
     */
    public static boolean isAccountLogin() {
        return isAccountLogin;
    }

    /**
     * 获取进入会议状态
     *
     * @return
     */
    public static boolean isMeetingEnter() {
        return isMeetingEnter;
    }

    /**
     * 设置账号登录状态
     *
     * @param isAccountLogin
     */
    public static void setIsAccountLogin(boolean isAccountLogin) {
        GlobalData.isAccountLogin = isAccountLogin;
    }

    /**
     * 设置进入会议状态
     *
     * @param isMeetingEnter
     */
    public static void setIsMeetingEnter(boolean isMeetingEnter) {
        GlobalData.isMeetingEnter = isMeetingEnter;
    }

    /**
     * 设置是否私有账号登录
     *
     * @param privateLogin
     */
    public static void setPrivateAccountLogin(boolean privateLogin) {
        isPrivateAccountLogin = privateLogin;
    }

    /**
     * 返回是否是私有云账号登录
     *
     * @return
     */
    public static boolean isPrivateAccountLogin() {
        return isPrivateAccountLogin;
    }


    /**
     * SDK 登录成功时 设置
     *
     * @param isLoginPass true 登录成功
     */
    public static void setLoginPass(boolean isLoginPass) {
        GlobalData.isLoginPass = isLoginPass;
    }

    /**
     * 返回SDK 是否可用
     *
     * @return true 可用
     */
    public static boolean getLoginPass() {
        // Reads availability from the InstantMeetingModel singleton, not from the isLoginPass
        // flag, so setLoginPass does not change this result.
        return InstantMeetingModel.getInstance().isAvailable();
    }

    /**
     * 设置是否正常结束开始页
     */
    public static void setNormalStartEnd(boolean normalStartEnd) {
        GlobalData.normalStartEnd = normalStartEnd;
    }

    /**
     * 是否正常结束开始页
     */
    public static boolean isNormalStartEnd() {
        return normalStartEnd;
    }

    public static int getCompanyId() {
        return companyId;
    }

    public static void releaseGlobalData() {
        // Only the two login flags are reset; the meeting, private-account and other fields keep
        // their values.
        isAccountLogin = false;
        isLoginPass = false;
    }

    public static String getName() {
        // The name is unique only down to the current epoch millisecond, so two calls in the same
        // millisecond return the same name.
        return "user_" + Calendar.getInstance().getTimeInMillis();
    }

}
