/*
 * Serializable share information that pairs a language string with the sharing user's
 * UserInfoBean; both come from the constructor and can be replaced later.
 */
package com.drabefen.webview.bean;

import java.io.Serializable;

/**
 * 分享信息
 */

public class ShareDataBean implements Serializable {

    private String language;

    private UserInfoBean sharer;

    public ShareDataBean(String language, UserInfoBean sharer) {
        this.language = language;
        this.sharer = sharer;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public UserInfoBean getSharer() {
        return sharer;
    }

    public void setSharer(UserInfoBean sharer) {
        this.sharer = sharer;
    }
}
