package com.drabefen.sdk.online;

import com.drabefen.nativeapi.adaptor.InviteData;

/**
 * Invites to and from the account, on the main thread.
 */
public interface InviteStateListener {

    void onInviteIncome(long inviteId, long userId, InviteData inviteData);

    void onInviteAccepted(long inviteId, long userId);

    void onInviteRejected(long inviteId, long userId, int reason);

    void onInviteCanceled(long inviteId, long userId, int reason);
}
