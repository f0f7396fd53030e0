package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.OnlineUserInfo;

/**
 * The engine's answer to a user state query, once per queried user.
 */
public interface OnlineUserStateNotify {

    void onQueryUserStateCallBack(OnlineUserInfo onlineUserInfo);
}
