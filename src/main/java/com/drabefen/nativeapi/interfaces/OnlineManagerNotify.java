package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.InviteData;

/**
 * What the engine's online service tells: users whose state changed, device commands and invites.
 */
public interface OnlineManagerNotify {

    void onUserStatusChanged(long[] onlineUsers);

    void onDeviceCommand(long userId, int cmd, String value);

    void onInviteIncome(long inviteId, long userId, InviteData inviteData);

    void onInviteAccepted(long inviteId, long userId);

    void onInviteRejected(long inviteId, long userId, int reason);

    void onInviteCanceled(long inviteId, long userId, int reason);

    void onRefreshUserStatusFinished(long userId, int status);
}
