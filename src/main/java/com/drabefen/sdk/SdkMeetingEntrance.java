package com.drabefen.sdk;

import android.content.Context;

import com.drabefen.base.sdk.login.LoginCoreImpl;
import com.drabefen.base.sdk.meeting.ui.contact.GlobalData;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.Inviter;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.OnlineCallCallback;
import com.drabefen.sdk.callback.OnlineStateCallback;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entrance to the engine: start-up with the client id and secret, the meeting server, the
 * online-state callbacks, and calls to the company's users.
 */
public class SdkMeetingEntrance {

    private static final SdkMeetingEntrance INSTANCE = new SdkMeetingEntrance();

    private final List<OnlineStateCallback> onlineStateCallbacks = new CopyOnWriteArrayList<>();

    /**
     * The room of each call made, by its invite id: the instant meeting's invite code.
     */
    private final Map<Long, String> callRooms = new ConcurrentHashMap<>();

    private Context context;

    /**
     * PaasOnlineManager's online events (on the main thread), handed to the added callbacks.
     */
    private final OnlineStateListener onlineRelay = new OnlineStateListener() {
        @Override
        public void onOnline() {
            for (OnlineStateCallback callback : onlineStateCallbacks) {
                callback.onOnline();
            }
        }

        @Override
        public void onOffline(int reason) {
            for (OnlineStateCallback callback : onlineStateCallbacks) {
                callback.onOffline(reason);
            }
        }

        @Override
        public void onReconnectStart() {
            for (OnlineStateCallback callback : onlineStateCallbacks) {
                callback.onReconnectStart();
            }
        }

        @Override
        public void onReadyReconnect() {
        }

        @Override
        public void onReconnectSuccess() {
        }

        @Override
        public void onReconnectFail(int reason) {
        }

        @Override
        public void onStopReconnect() {
        }
    };

    public static SdkMeetingEntrance getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context; a second call starts the engine again with the new id and secret.
     */
    public void initSdk(Context context, String clientId, String clientSecret) {
        this.context = context.getApplicationContext();
        MeetingCore.getInstance().init(clientId, clientSecret);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The engine's answer comes back at once: onSuccess, or onFailed with its error code.
     */
    public void setServer(String host, int port, SetServerCallback callback) {
        int result = MeetingCore.getInstance().setServer(host, port);
        if (result == 0) {
            callback.onSuccess();
        } else {
            callback.onFailed(result, "setServer failed: " + host + ":" + port);
        }
    }

    public void addOnlineStateCallBack(OnlineStateCallback callback) {
        if (!onlineStateCallbacks.contains(callback)) {
            onlineStateCallbacks.add(callback);
        }
        // PaasOnlineManager ignores a listener it has
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(onlineRelay);
    }

    public void removeOnlineStateCallback(OnlineStateCallback callback) {
        onlineStateCallbacks.remove(callback);
    }

    /**
     * Calls the users: creates an instant meeting with them at the platform web API, then invites
     * them into it through the online service. onSuccess(the meeting's id, the invite's id), or
     * onFailed with the HTTP status (-1 without one: no answer, a refused creation or invite).
     */
    public void makeCall(String title, List<Long> userIds, OnlineCallCallback callback) {
        new NetRepository().createInstantMeeting("", 1, 3, userIds, 3, 0, "", title)
                .map(response -> invite(response, userIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<long[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(long[] call) {
                        callback.onSuccess((int) call[0], call[1]);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        callback.onFailed(code, e.getMessage());
                    }
                });
    }

    // off the main thread, as the engine's invite blocks: the meeting's id and the invite's id
    private long[] invite(BaseResponse<InstantMeetingInfo> response, List<Long> userIds) {
        InstantMeetingInfo meeting = response.getResult();
        if (response.getResCode() != 1 || meeting == null) {
            throw new IllegalStateException(response.getResMessage());
        }
        CurrentUserInfo user = PlatformConfig.getInstance().getCurrentUserInfo();
        Inviter inviter = new Inviter();
        inviter.setUserId(Long.parseLong(user.getUserId()));
        inviter.setUserName(user.getDisplayName());
        inviter.setTerminal(GlobalData.DEFAULT_TERMINAL_ANDROID);
        InviteData inviteData = new InviteData();
        inviteData.setInviter(inviter);
        inviteData.setRoomCompanyId(user.getCompanyId());
        inviteData.setMeetingId(String.valueOf(meeting.getMeetingId()));
        inviteData.setInviteCode(Long.parseLong(meeting.getInviteCode()));
        int inviteId = PaasOnlineManager.getInstance().inviteUsers(userIds, inviteData);
        if (inviteId <= 0) {
            throw new IllegalStateException("invite failed: " + inviteId);
        }
        callRooms.put((long) inviteId, meeting.getInviteCode());
        return new long[]{meeting.getMeetingId(), inviteId};
    }

    /**
     * The room to join for a call this SDK made; null for another invite id.
     */
    public String getCallRoom(long inviteId) {
        return callRooms.get(inviteId);
    }

    /**
     * Hangs up on the users of the call; type is the reason they hear.
     */
    public void hangup(int type, List<Long> busyUserIds) {
        PaasOnlineManager.getInstance().abandonInvite(type, busyUserIds);
    }

    /**
     * Takes an incoming call from userId (the inviter) and joins its room, the invite code, as
     * displayName.
     */
    public void answerCall(long inviteId, long inviteCode, InviteData inviteData, String userId,
                           String displayName, String terminal, JoinMeetingCallback callback) {
        PaasOnlineManager.getInstance().acceptInvite(inviteId, Long.parseLong(userId), true);
        new LoginCoreImpl().loginRoomId(new JoinMeetingParam(String.valueOf(inviteCode), displayName, ""), callback);
    }
}
