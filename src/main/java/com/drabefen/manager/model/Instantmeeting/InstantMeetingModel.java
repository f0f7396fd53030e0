package com.drabefen.manager.model.Instantmeeting;

import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.sdk.online.DataUpdateCallBack;
import com.drabefen.sdk.online.InviteStateListener;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Instant meetings with the company's users, over the account's online presence: invites and
 * logins go to PaasOnlineManager, its invite answers come back here user first.
 */
public class InstantMeetingModel {

    private static final InstantMeetingModel INSTANCE = new InstantMeetingModel();

    private final Map<OnInviteStateCallBack, InviteStateListener> inviteRelays = new HashMap<>();

    public static InstantMeetingModel getInstance() {
        return INSTANCE;
    }

    /**
     * Invites and calls can go out only while the account is online.
     */
    public boolean isAvailable() {
        return PaasOnlineManager.getInstance().isOnline();
    }

    /**
     * The invite's id from the online service.
     */
    public int inviteUsers(ArrayList<CompanyUserInfo> users, InviteData inviteData) {
        return PaasOnlineManager.getInstance().inviteUsers(users, inviteData);
    }

    public boolean reLogin(boolean isRegInviteCallBack) {
        return PaasOnlineManager.getInstance().reLogin(isRegInviteCallBack);
    }

    /**
     * The answers to the account's invites, on the main thread; a callback added twice hears once.
     */
    public synchronized void addInviteStateCallBack(OnInviteStateCallBack callBack) {
        if (inviteRelays.containsKey(callBack)) {
            return;
        }
        InviteStateListener relay = new InviteStateListener() {
            @Override
            public void onInviteIncome(long inviteId, long userId, InviteData inviteData) {
            }

            @Override
            public void onInviteAccepted(long inviteId, long userId) {
                callBack.onInviteAccepted(userId, inviteId);
            }

            @Override
            public void onInviteRejected(long inviteId, long userId, int reason) {
                callBack.onInviteRejected(userId, inviteId, reason);
            }

            @Override
            public void onInviteCanceled(long inviteId, long userId, int reason) {
            }
        };
        inviteRelays.put(callBack, relay);
        PaasOnlineManager.getInstance().addInviteStateCallback(relay);
    }

    public synchronized void removeInviteStateCallBack(OnInviteStateCallBack callBack) {
        InviteStateListener relay = inviteRelays.remove(callBack);
        if (relay != null) {
            PaasOnlineManager.getInstance().removeInviteStateCallback(relay);
        }
    }

    /**
     * Whether a query of the users' online states went out.
     */
    public interface OnDataUpdateCallBack extends DataUpdateCallBack {
    }

    /**
     * An invitee's answer: the user first, then the invite.
     */
    public interface OnInviteStateCallBack {

        void onInviteAccepted(long remoteId, long inviteId);

        void onInviteRejected(long remoteId, long inviteId, int reason);
    }

    /**
     * The account's online state.
     */
    public interface OnOnlineStateCallBack extends OnlineStateListener {
    }
}
