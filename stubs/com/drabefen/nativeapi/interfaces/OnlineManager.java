package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native engine's online service (the engine can't be had): online login and
 * logout, invites get ids, queried users get a state (0 offline, 1 online, 2 in a meeting; the
 * logged-in account is 1, or 2 after setOnlineState(true)). It opens no connection; its answers
 * come later on the main looper, as the engine's come from its own thread. What a server would send
 * unasked comes from the side that plays the server (a test, an example): through last(), it raises
 * the engine's events on getPassNotify() / getNotifies() and changes other users' states.
 */
public class OnlineManager {

    private static volatile OnlineManager last;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnlineManagerNotify> notifies = new CopyOnWriteArrayList<>();
    private final Map<Long, Integer> userStates = new HashMap<>();
    private PassNotify passNotify;
    private PaasOnlineParam param;
    private boolean online;
    private boolean inMeeting;
    private int inviteId;

    public OnlineManager() {
        last = this;
    }

    /**
     * The one made last (PaasOnlineManager makes one).
     */
    public static OnlineManager last() {
        return last;
    }

    public void addNotify(OnlineManagerNotify notify) {
        notifies.add(notify);
    }

    public void init(OnlineManagerRequest request, PassNotify passNotify) {
        this.passNotify = passNotify;
    }

    public PassNotify getPassNotify() {
        return passNotify;
    }

    public List<OnlineManagerNotify> getNotifies() {
        return notifies;
    }

    public boolean loginOnlinePaas(PaasOnlineParam param, boolean isRegInviteCallBack) {
        this.param = param;
        online = true;
        handler.post(passNotify::onOnline);
        return true;
    }

    /**
     * Logs in again with the last login's parameters; false when there was none.
     */
    public boolean reLogin(boolean isRegInviteCallBack) {
        return param != null && loginOnlinePaas(param, isRegInviteCallBack);
    }

    /**
     * false when not online.
     */
    public boolean logoutOnlinePaas() {
        boolean wasOnline = online;
        online = false;
        inMeeting = false;
        return wasOnline;
    }

    /**
     * false when not online; else each user's state comes to the notify.
     */
    public boolean queryUserStatus(long[] userIds, OnlineUserStateNotify notify) {
        if (!online) {
            return false;
        }
        handler.post(() -> {
            for (long userId : userIds) {
                notify.onQueryUserStateCallBack(new OnlineUserInfo(userId, stateOf(userId)));
            }
        });
        return true;
    }

    private int stateOf(long userId) {
        if (userId == param.userId) {
            return inMeeting ? 2 : 1;
        }
        Integer state = userStates.get(userId);
        return state == null ? 0 : state;
    }

    /**
     * Server side: another user's state changes; the engine hears which user changed.
     */
    public void setUserState(long userId, int state) {
        userStates.put(userId, state);
        handler.post(() -> {
            for (OnlineManagerNotify notify : notifies) {
                notify.onUserStatusChanged(new long[]{userId});
            }
        });
    }

    /**
     * Whether the account is in a meeting.
     */
    public void setOnlineState(boolean status) {
        inMeeting = status;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    /**
     * The invite's id, from 1.
     */
    public int inviteUsers(long[] userIds, InviteData data) {
        return ++inviteId;
    }

    // the answers below go to the inviter or the invitees; nothing comes back here

    public void acceptInvite(long inviteId, long fromUserId, boolean accept) {
    }

    public void rejectAllInvite(int reason, long[] inviteIds) {
    }

    public void abandonInvite(int reason, long[] userIds) {
    }
}
