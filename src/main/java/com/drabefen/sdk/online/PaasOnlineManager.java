/*
 * Keeps one process-wide connection to the online service and turns its native callbacks into
 * main-thread events for registered listeners. The constructor builds a connection-state callback
 * and a user/invite callback, then hands both plus this object, as the HTTP transport, to
 * OnlineManager.init. Connection callbacks update onlineState, the platform online flag and
 * reconnectCount, and needReconnect reads that counter to decide whether reconnecting goes on.
 * User status changes are queried back through one shared callback that fills onlineMap and fans
 * results out. Login, logout, invite and busy-flag calls from the app pass straight to the
 * OnlineManager.
 */
package com.drabefen.sdk.online;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.nativeapi.interfaces.OnlineManagerNotify;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;
import com.drabefen.nativeapi.interfaces.OnlineUserStateNotify;
import com.drabefen.nativeapi.interfaces.PassNotify;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.sdk.utils.NetUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PaasOnlineManager implements OnlineManagerRequest.HttpRequestProxy {

    /**
     * Log tag shared by the Logger and android.util.Log calls here.
     */
    private static final String TAG = "PaasOnlineManager";

    /**
     * needReconnect stops once the incremented counter reaches this value, so after
     * onReadyReconnect sets the counter to 1, counts 2 through 99 allow 98 retries and the call
     * that yields 100 stops.
     */
    private static final int MAX_RECONNECT_COUNT = 100;
    private static volatile PaasOnlineManager INSTANCE;

    private OnlineManager onlineManager;

    private PassNotify passNotify;
    /**
     * Volatile because native callbacks set it on their own threads while isOnline and
     * reportMeetingState read it elsewhere.
     */
    private volatile OnlineStatus onlineState = OnlineStatus.OFFLINE;
    private List<OnlineStateListener> onlineStateListeners = new CopyOnWriteArrayList<>();
    private Set<InviteStateListener> inviteStateListeners = new CopyOnWriteArraySet<>();
    /**
     * Zero means reconnecting must stop. onOnline, onOffline and logoutPaas set it to 0, and
     * onReadyReconnect sets it back to 1 to start a new round of attempts.
     */
    private final AtomicInteger reconnectCount = new AtomicInteger(1);
    /**
     * Holds only users whose reported state is non-zero, keyed by user id. It stays null until the
     * first status result arrives, so getOnlineMap can return null.
     */
    private HashMap<Long, OnlineUserInfo> onlineMap;
    private Handler handler;

    private OnlineManagerNotify onlineManagerNotify;

    private final ArrayList<OnlineUserStateNotify> onlineUserStateNotifies = new ArrayList<>();
    /**
     * Single callback handed to every queryUserStatus call. Each result updates onlineMap and the
     * company user list, then goes to the notifies under their own lock.
     */
    private final OnlineUserStateNotify onlineUserStateCallBack = new OnlineUserStateNotify() {
        @Override
        public void onQueryUserStateCallBack(OnlineUserInfo onlineUserInfo) {
            if (onlineUserInfo == null) {
                return;
            }
            if (onlineMap == null) {
                onlineMap = new HashMap<>();
            }
            // State 0 takes the user out of the map, so a user who goes to 0 and then comes back
            // is simply put in again.
            if (onlineUserInfo.getUserState() != 0) {
                onlineMap.put(onlineUserInfo.getUserId(), onlineUserInfo);
            } else {
                onlineMap.remove(onlineUserInfo.getUserId());
            }
            InstantMeetingOperation.getInstance().updateCompanyUserState(onlineUserInfo);
            synchronized (onlineUserStateNotifies) {
                for (OnlineUserStateNotify notify : onlineUserStateNotifies) {
                    notify.onQueryUserStateCallBack(onlineUserInfo);
                }
            }
        }
    };

    /**
     * Starts at -1 and is only read and written through the accessors below.
     */
    private long inviteId = -1;

    private final Set<DataUpdateCallBack> dataUpdateListeners = new CopyOnWriteArraySet<>();

    /**
     * Used only by setBusy, which clears every pending message on it, so nothing else may post
     * here.
     */
    private final Handler busyHandler = new Handler(Looper.getMainLooper());

    private final Runnable busyResetTask = () -> setBusy(false);
    /**
     * Set by setBusy and cleared again by busyResetTask 90 seconds after it is set to true.
     */
    private boolean busy;

    /**
     * Double-checked locking on the volatile INSTANCE, so concurrent first callers build just one
     * manager, and with it one native init.
     */
    public static PaasOnlineManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PaasOnlineManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PaasOnlineManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The handler has to exist before the callbacks are built, because every one of them posts
     * through it. initPassNotify has to run before initOnlineManager, because init receives
     * passNotify and would otherwise get null.
     */
    private PaasOnlineManager() {
        handler = new Handler(Looper.getMainLooper());

        initPassNotify();
        initOnlineManager();
    }

    private void initPassNotify() {
        passNotify = new PassNotify() {
            @Override
            public void onOnline() {
                // A counter of 0 makes the next needReconnect answer 2, so a session that comes
                // online ends any pending reconnect loop.
                reconnectCount.set(0);
                // The platform flag is set right away on the callback thread, while onlineState
                // changes only when the posted task runs on the main thread, so the two can
                // briefly differ.
                PlatformConfig.getInstance().setOnlineStatus(true);
                handler.post(() -> {
                    onlineState = OnlineStatus.ONLINE;
                    for (int i = 0; i < onlineStateListeners.size(); i++) {
                        onlineStateListeners.get(i).onOnline();
                    }
                });
            }

            @Override
            public void onOffline(int reason) {
                // Same reset as onOnline: after going offline, needReconnect stops at once instead
                // of retrying.
                reconnectCount.set(0);
                PlatformConfig.getInstance().setOnlineStatus(false);
                handler.post(() -> {
                    onlineState = OnlineStatus.OFFLINE;
                    for (OnlineStateListener listener : onlineStateListeners) {
                        listener.onOffline(reason);
                    }
                });
            }

            @Override
            public void onReadyReconnect() {
                // Starts a fresh round. The first needReconnect after this increments to 2 and
                // goes on retrying.
                reconnectCount.set(1);
                PlatformConfig.getInstance().setOnlineStatus(false);
                handler.post(() -> {
                    onlineState = OnlineStatus.RECONNECTING_READY;
                    for (OnlineStateListener listener : onlineStateListeners) {
                        listener.onReadyReconnect();
                    }
                });
            }

            @Override
            public void onReconnectStart() {
                PlatformConfig.getInstance().setOnlineStatus(false);
                handler.post(() -> {
                    onlineState = OnlineStatus.CONNECTING;
                    for (OnlineStateListener listener : onlineStateListeners) {
                        listener.onReconnectStart();
                    }
                });
            }

            @Override
            public void onReconnectSuccess() {
                PlatformConfig.getInstance().setOnlineStatus(true);
                handler.post(() -> {
                    onlineState = OnlineStatus.CONNECTING;
                    for (OnlineStateListener listener : onlineStateListeners) {
                        listener.onReconnectSuccess();
                    }
                });
            }

            @Override
            public void onMediaSessionStateChanged(int state) {
            }

            @Override
            public void onReconnectFail(int reason) {
                PlatformConfig.getInstance().setOnlineStatus(false);
                handler.post(() -> {
                    onlineState = OnlineStatus.RECONNECT_FAILED;
                    for (OnlineStateListener listener : onlineStateListeners) {
                        listener.onReconnectFail(reason);
                    }
                });
            }

            // 返回值：1 继续重连，2 停止重连，0 无网络
            @Override
            public int needReconnect() {
                // A counter of 0 means onOnline, onOffline or logoutPaas has ended this round, so
                // retrying stops without checking the network.
                if (reconnectCount.get() == 0) {
                    handler.post(() -> {
                        for (OnlineStateListener listener : onlineStateListeners) {
                            listener.onStopReconnect();
                        }
                    });
                    return 2;
                }

                // The answer goes back right away on the calling thread, while onStopReconnect
                // reaches listeners later on the main thread.
                if (NetUtils.isNetworkAvailable(SdkMeetingEntrance.getInstance().getContext())) {
                    int count = reconnectCount.incrementAndGet();
                    if (count < MAX_RECONNECT_COUNT) {
                        Log.i(TAG, "Reconnect paas , count = " + count);
                        return 1;
                    }
                    handler.post(() -> {
                        for (OnlineStateListener listener : onlineStateListeners) {
                            listener.onStopReconnect();
                        }
                    });
                    return 2;
                }
                // No network: listeners hear onStopReconnect and the caller gets 0, but the
                // counter is kept, so a later call can go on counting.
                handler.post(() -> {
                    for (OnlineStateListener listener : onlineStateListeners) {
                        listener.onStopReconnect();
                    }
                });
                return 0;
            }
        };
    }

    private void initOnlineManager() {
        onlineManagerNotify = new OnlineManagerNotify() {
            @Override
            public void onUserStatusChanged(long[] onlineUsers) {
                // Only ids reach this callback, so the full status is asked for again and returned
                // through onlineUserStateCallBack.
                onlineManager.queryUserStatus(onlineUsers, onlineUserStateCallBack);
            }

            @Override
            public void onDeviceCommand(long userId, int cmd, String value) {

            }

            @Override
            public void onInviteIncome(long inviteId, long userId, InviteData inviteData) {
                // Invite events are posted to the main thread and go to every listener in the set.
                handler.post(() -> {
                    for (InviteStateListener listener : inviteStateListeners) {
                        listener.onInviteIncome(inviteId, userId, inviteData);
                    }
                });
            }

            @Override
            public void onInviteAccepted(long inviteId, long userId) {
                handler.post(() -> {
                    for (InviteStateListener listener : inviteStateListeners) {
                        listener.onInviteAccepted(inviteId, userId);
                    }
                });
            }

            @Override
            public void onInviteRejected(long inviteId, long userId, int reason) {
                handler.post(() -> {
                    for (InviteStateListener listener : inviteStateListeners) {
                        listener.onInviteRejected(inviteId, userId, reason);
                    }
                });
            }

            @Override
            public void onInviteCanceled(long inviteId, long userId, int reason) {
                handler.post(() -> {
                    for (InviteStateListener listener : inviteStateListeners) {
                        listener.onInviteCanceled(inviteId, userId, reason);
                    }
                });
            }

            @Override
            public void onRefreshUserStatusFinished(long userId, int status) {

            }
        };

        // addNotify is called before init, so invite and status events from the first login can
        // reach this object.
        onlineManager = new OnlineManager();
        onlineManager.addNotify(onlineManagerNotify);
        // Passing this as the request proxy sends every HTTP request of the manager through
        // doHttpRequest.
        onlineManager.init(new OnlineManagerRequest(this), passNotify);
    }

    /**
     * The contains check skips duplicates. The copy-on-write list keeps iteration during dispatch
     * stable while listeners are added or removed.
     */
    public void addOnlineUserStateNotify(OnlineStateListener notify) {
        if (notify == null) {
            return;
        }
        if (onlineStateListeners.contains(notify)) {
            return;
        }
        synchronized (onlineStateListeners) {
            onlineStateListeners.add(notify);
        }
    }

    public void removeOnlineUserStateNotify(OnlineStateListener notify) {
        if (notify == null) {
            return;
        }
        synchronized (onlineStateListeners) {
            onlineStateListeners.remove(notify);
        }
    }

    public HashMap<Long, OnlineUserInfo> getOnlineMap() {
        return onlineMap;
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    @Override
    public void doHttpRequest(int requestID, boolean isPost, String url, String param, OnlineManagerRequest.HttpResultCallback httpResultCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("OnlineManager Http request:\n");
        sb.append("isPost=").append(isPost).append("\n");
        sb.append("url=").append(url).append("\n");
        sb.append("param=").append(param).append("\n");

        Logger.info(TAG, sb.toString());
        Log.e(TAG, "doHttpRequest param---->" + sb.toString());

        Request.Builder requestBuilder;
        try {
            requestBuilder = new Request.Builder();
            // POST sends param as the form field "param", GET appends it to the url.
            if (isPost) {
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (!TextUtils.isEmpty(param)) {
                    formBuilder.add("param", param);
                }
                requestBuilder.post(formBuilder.build());
            } else {
                requestBuilder.addHeader("Content-Type", "plain/text; charset=UTF-8");
                requestBuilder.get();
                if (!TextUtils.isEmpty(param)) {
                    // The param is URL-encoded and added with "&", so for GET the url is expected
                    // to carry a query string already, for example "...?a=1" becoming
                    // "...?a=1&param=..." with the encoded text.
                    url = url + "&param=" + URLEncoder.encode(param, "UTF-8");
                }
            }
            requestBuilder.addHeader("accept", "*/*");
            requestBuilder.url(url);
            Response response = RetrofitRxApiClient.getInstance().getOkHttpClient().newCall(requestBuilder.build()).execute();
            if (response.code() == 200) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads the whole body. len is the Java character count of the text,
                    // 0 when it is empty.
                    String strResult = responseBody.string();
                    int len = TextUtils.isEmpty(strResult) ? 0 : strResult.length();
                    httpResultCallback.onHttpResult(requestID, response.code(), strResult, len);
                    Log.e(TAG, "http result have result");

                    Logger.info(TAG, "http result=" + strResult);
                } else {
                    httpResultCallback.onHttpResult(requestID, response.code(), "", 0);
                    Log.e(TAG, "code=200, but data=null");
                    Logger.info(TAG, "code=200, but data=null");
                }
            } else {
                Log.e(TAG, "code !=200");
                // Only this branch closes the response. The 200 branch depends on string() to
                // consume the body.
                response.close();
                httpResultCallback.onHttpResult(requestID, response.code(), "", 0);
            }
        } catch (Exception e) {
            Logger.info(TAG, "do http request Exception:" + e.getMessage());
            Log.e(TAG, "do http request Exception:" + e.getMessage());
            httpResultCallback.onHttpResult(requestID, -1, "", 0);
        }
    }

    /**
     * Set semantics drop duplicate registrations. A null callback is not filtered out here.
     */
    public void addInviteStateCallback(InviteStateListener callback) {
        inviteStateListeners.add(callback);
    }

    public void removeInviteStateCallback(InviteStateListener callback) {
        inviteStateListeners.remove(callback);
    }

    public void addDataUpdateCallBack(DataUpdateCallBack callBack) {
        dataUpdateListeners.add(callBack);
    }

    public void removeDataUpdateCallBack(DataUpdateCallBack callBack) {
        dataUpdateListeners.remove(callBack);
    }

    /**
     * Logging out first also sets reconnectCount to 0 and, when logout reports success,
     * onlineState to OFFLINE, so any earlier reconnect round is stopped before the new login.
     */
    public boolean loginPaas(PaasOnlineParam param, boolean isRegInviteCallBack) {
        logoutPaas();
        return onlineManager.loginOnlinePaas(param, isRegInviteCallBack);
    }

    /**
     * Calls the native logout directly, not logoutPaas, so onlineState and reconnectCount stay as
     * they were.
     */
    public boolean reLogin(boolean isRegInviteCallBack) {
        onlineManager.logoutOnlinePaas();
        return onlineManager.reLogin(isRegInviteCallBack);
    }

    public void logoutPaas() {
        Logger.info(TAG, "logoutPaas");
        // onlineState is set to OFFLINE only when the native logout reports success, but the
        // counter is reset either way.
        if (onlineManager.logoutOnlinePaas()) {
            onlineState = OnlineStatus.OFFLINE;
        }
        reconnectCount.set(0);
    }

    /**
     * The boolean only tells whether the query was issued. Data-update listeners are told
     * synchronously on the calling thread, while the statuses themselves come later through
     * onlineUserStateCallBack.
     */
    public void queryUserState(long[] userIds) {
        if (onlineManager.queryUserStatus(userIds, onlineUserStateCallBack)) {
            for (DataUpdateCallBack callBack : dataUpdateListeners) {
                callBack.onUpdateStateSuccess();
            }
        } else {
            for (DataUpdateCallBack callBack : dataUpdateListeners) {
                callBack.onUpdateStateFail();
            }
        }
    }

    /**
     * Synchronized so the flag change and the reset of the pending timer happen together when
     * callers race.
     */
    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
        // Clearing pending tasks makes a repeated setBusy(true) restart the timer, and makes
        // setBusy(false) cancel it. busyResetTask is the only task posted to busyHandler.
        busyHandler.removeCallbacksAndMessages(null);
        if (busy) {
            // 90 s 后自动重置忙碌状态
            busyHandler.postDelayed(busyResetTask, 90000);
        }
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * 设置服务器在线状态
     */
    public void reportMeetingState(boolean status) {
        // Only forwarded while connected and while the platform reports a login. Otherwise the
        // call does nothing and nothing is queued.
        if (onlineState != OnlineStatus.ONLINE) {
            return;
        }
        if (PlatformConfig.getInstance().isLoginStatus()) {
            onlineManager.setOnlineState(status);
        }
    }

    /**
     * Read from the native manager on each call, not from state kept here.
     */
    public boolean isInMeeting() {
        return onlineManager.isInMeeting();
    }

    public boolean isOnline() {
        return onlineState == OnlineStatus.ONLINE;
    }

    /**
     * Each overload turns its input into a long[] of user ids in list order and returns the native
     * result code unchanged.
     */
    public int inviteUsers(ArrayList<CompanyUserInfo> users, InviteData data) {
        long[] ids = new long[users.size()];
        for (int i = 0; i < users.size(); i++) {
            ids[i] = users.get(i).getUserId();
        }
        return onlineManager.inviteUsers(ids, data);
    }

    public int inviteUsers(List<Long> userIds, InviteData data) {
        long[] ids = new long[userIds.size()];
        for (int i = 0; i < userIds.size(); i++) {
            ids[i] = userIds.get(i);
        }
        return onlineManager.inviteUsers(ids, data);
    }

    public int inviteUsers(long[] userIds, InviteData data) {
        return onlineManager.inviteUsers(userIds, data);
    }

    public void acceptInvite(long inviteId, long fromUserId, boolean accept) {
        onlineManager.acceptInvite(inviteId, fromUserId, accept);
    }

    /**
     * The ids are copied into a long[] in list order. An empty list sends an empty array.
     */
    public void rejectAllInvite(int reason, ArrayList<Long> partInviteIds) {
        long[] ids = new long[partInviteIds.size()];
        for (int i = 0; i < partInviteIds.size(); i++) {
            ids[i] = partInviteIds.get(i);
        }
        onlineManager.rejectAllInvite(reason, ids);
    }

    public void abandonInvite(int reason, ArrayList<CompanyUserInfo> partInviteInfos) {
        // Logged under its own tag, not TAG.
        Logger.info("secondOnline", "abandonInvite :" + partInviteInfos.size());
        long[] ids = new long[partInviteInfos.size()];
        for (int i = 0; i < partInviteInfos.size(); i++) {
            ids[i] = partInviteInfos.get(i).getUserId();
        }
        onlineManager.abandonInvite(reason, ids);
    }

    public void abandonInvite(int reason, List<Long> partInviteIds) {
        Logger.info("secondOnline", "abandonInvite :" + partInviteIds.size());
        long[] ids = new long[partInviteIds.size()];
        for (int i = 0; i < partInviteIds.size(); i++) {
            ids[i] = partInviteIds.get(i);
        }
        onlineManager.abandonInvite(reason, ids);
    }

    /**
     * Only drops the singleton reference. The next getInstance builds a new manager and runs the
     * native init again.
     */
    public void release() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }
}
