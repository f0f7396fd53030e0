/*
 * Serializable holder for one UserInfoBean as login information, set by the constructor and
 * replaceable through its setter.
 */
package com.drabefen.webview.bean;

import java.io.Serializable;

public class LoginDataBean implements Serializable {

    private UserInfoBean loginInfo;

    public LoginDataBean(UserInfoBean loginInfo) {
        this.loginInfo = loginInfo;
    }

    public UserInfoBean getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(UserInfoBean loginInfo) {
        this.loginInfo = loginInfo;
    }


}
