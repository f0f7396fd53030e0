package com.drabefen.webview;

import com.drabefen.webview.bean.RoomInfoBean;
import com.drabefen.webview.bean.UserInfoBean;

/**
 * Supplies the data WebViewDialog answers the page with; set before the dialog is shown.
 */
public interface JsFuncCallback {
    RoomInfoBean getRoomInfo();

    UserInfoBean getUserInfo();

    UserInfoBean getAppInfo();
}
