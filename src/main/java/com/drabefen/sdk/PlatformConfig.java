/*
 * Holds process-wide platform settings and session state in a lazily created singleton. It keeps
 * the oauth id, oauth value and key given to init, plus login flags, company id, login and user
 * info, token and credentials set by other code. init checks and pads the oauth value before
 * storing it on the shared instance. logout clears the session fields but keeps the init
 * parameters and the cache, and release drops the shared instance so the next getInstance builds
 * an empty one.
 */
package com.drabefen.sdk;

import android.text.TextUtils;

import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.utils.MeetingCache;

/**
 * 平台初始化信息获取
 */
public class PlatformConfig {

    private static volatile PlatformConfig instance;

    private boolean loginStatus;

    private boolean onlineStatus;

    private int companyId;

    private LoginInfo loginInfo;

    private CurrentUserInfo currentUserInfo;

    /**
     * Created with each instance, so release followed by getInstance yields a fresh cache.
     */
    private MeetingCache meetingCache = new MeetingCache();

    private String token;

    //---init params----
    private String oauthId;

    private String oauthValue;

    private String umsKey;

    private String userName;

    private String nickName;

    private String password;

    /**
     * Minimum length of the oauth value; init pads shorter values up to it.
     */
    private static final int minOuthValueLen = 36;
    //------

    private PlatformConfig() {
    }

    private void setParams(String oauthId, String oauthValue, String umsKey) {
        this.oauthId = oauthId;
        this.oauthValue = oauthValue;
        this.umsKey = umsKey;
    }

    /**
     * Writes to the static instance, which need not be this object. An empty id or value returns
     * early and leaves the existing settings unchanged.
     */
    public void init(String oauthId, String oauthValue, String umsKey) {
        if (TextUtils.isEmpty(oauthValue))
            return;

        if (TextUtils.isEmpty(oauthId)) {
            return;
        }

        int len = oauthValue.length();
        // Pads with the character '0', since append(int) appends its decimal text; a 30-char value
        // gets six zeros and becomes 36 chars. Longer values are kept as they are.
        if (len < minOuthValueLen) {
            int num = minOuthValueLen - len;
            StringBuffer buffer = new StringBuffer(oauthValue);
            for (int i = 0; i < num; i++) {
                buffer.append(0);
            }
            oauthValue = buffer.toString();
        }
        // With no instance yet, init creates one through the private constructor that stores the
        // three parameters.
        if (instance == null) {
            instance = new PlatformConfig(oauthId, oauthValue, umsKey);
        } else {
            instance.oauthId = oauthId;
            instance.oauthValue = oauthValue;
            instance.umsKey = umsKey;
        }
    }

    private PlatformConfig(String oauthId, String oauthValue, String umsKey) {
        setParams(oauthId, oauthValue, umsKey);
    }

    /**
     * Checks the field again inside the class lock before creating an empty instance, so threads
     * that race here share one object.
     */
    public static PlatformConfig getInstance() {
        if (instance == null) {
            synchronized (PlatformConfig.class) {
                if (instance == null) {
                    instance = new PlatformConfig();
                }
            }
        }
        return instance;
    }

    public MeetingCache getFastMeetingCache() {
        return meetingCache;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getOauthValue() {
        return oauthValue;
    }

    public String getUmsKey() {
        return umsKey;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Only nulls the static reference; code still holding the old object keeps using it, and its
     * fields are not cleared.
     */
    public void release() {
        if (instance != null)
            instance = null;
    }

    /**
     * Leaves oauthId, oauthValue, umsKey, companyId, nickName and the meeting cache untouched.
     */
    public void logout() {
        loginStatus = false;
        onlineStatus = false;
        loginInfo = null;
        currentUserInfo = null;
        token = null;
        userName = null;
        password = null;
    }
}
