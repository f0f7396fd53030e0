/*
 * Runs two kinds of login and reports them through the callbacks callers pass in. loginRoomId
 * hands the room id, nickname and password to the MeetingCore engine. It tracks the last reported
 * engine state in a one-element array so a failed result can name the step it failed in.
 * loginAccount sends the credentials to the platform web API through NetRepository off the main
 * thread. On a successful response it fills the PlatformConfig singleton, sets the invite and
 * online-invitation switches and starts the PaasOnlineManager login, then tells the callback.
 */
package com.drabefen.base.sdk.login;

import com.drabefen.log.Logger;
import com.drabefen.manager.permission.RolePermissionUtil;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives the engine's logins and the account login at the platform web API, and reports them to
 * the caller's callback.
 */
public class LoginCoreImpl {

    private static final String TAG = "LoginCoreImpl";

    /**
     * onStart, then onState for each engine state (1 connecting to the server, 2 logging into the
     * room), then onSuccess or onBlockFailed with the step that failed. onFailed when the engine
     * does not start the login.
     */
    public void loginRoomId(JoinMeetingParam param, JoinMeetingCallback callback) {
        callback.onStart(new Procedure());
        // A one-element array lets the anonymous notify object update it. Starting at
        // CONNECT_SERVER means a failing result that arrives before any state report is blamed on
        // the connection step.
        ProcessStep[] step = {ProcessStep.CONNECT_SERVER};
        // The int returned here is checked below: non-zero counts as the login not having started.
        // The notify methods report the progress of a login that did start.
        int result = MeetingCore.getInstance().loginRoom(param.getRoomId(), param.getNickname(), param.getPwd(),
                new MeetingCore.LoginRoomNotify() {
                    @Override
                    public void onLoginState(int state, String detail) {
                        // Only state 2 maps to LOGIN_ROOM; any other value, such as 1 or an
                        // unlisted 3, is recorded as CONNECT_SERVER.
                        step[0] = state == 2 ? ProcessStep.LOGIN_ROOM : ProcessStep.CONNECT_SERVER;
                        callback.onState(state, detail);
                    }

                    @Override
                    public void onLoginResult(int code, String detail) {
                        // Code 0 is success. Any other code, for example 1002, goes to
                        // onBlockFailed with whatever step step[0] holds at that moment.
                        if (code == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onBlockFailed(step[0], code, detail);
                        }
                    }
                });
        // Checked after loginRoom returns, so onStart has already been sent when onFailed follows;
        // this path reports no step.
        if (result != 0) {
            Logger.error(TAG, "loginRoom not started: " + result);
            callback.onFailed();
        }
    }

    /**
     * Logs in at the platform web API at host ("host:port" or "http://host:port"); on success fills
     * PlatformConfig and the account's switches (the company's invite switch, the role's online
     * invitation), then goes online. The callback hears the web login's result on the main thread.
     */
    public void loginAccount(String account, String password, String host, LoginStateCallback stateCallback) {
        RetrofitRxApiClient.setHost(host);
        // subscribeOn runs the request on an IO thread. observeOn moves onNext and onError to the
        // Android main thread, so callback code may touch the UI.
        new NetRepository().login(account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<JsonObject> response) {
                        // Only resCode 1 counts as success. Any other code goes to onFailed with
                        // the server's message, and PlatformConfig is left untouched.
                        if (response.getResCode() != 1) {
                            stateCallback.onFailed(response.getResCode(), response.getResMessage());
                            return;
                        }
                        JsonObject result = response.getResult();
                        // The result must carry userId, displayName, companyId, token,
                        // inviteSwitch and invitationOnline. For a missing field, Gson's get
                        // returns null and the following getAs call throws.
                        CurrentUserInfo user = new CurrentUserInfo(result.get("userId").getAsString(),
                                result.get("displayName").getAsString(), result.get("companyId").getAsInt());
                        String token = result.get("token").getAsString();
                        PlatformConfig config = PlatformConfig.getInstance();
                        // The user, token, credentials and host are stored before
                        // setLoginStatus(true). The status therefore turns true only after all of
                        // them are in place.
                        config.setCurrentUserInfo(user);
                        config.setCompanyId(user.getCompanyId());
                        config.setToken(token);
                        config.setUserName(account);
                        config.setPassword(password);
                        config.setLoginInfo(new LoginInfo(host));
                        config.setLoginStatus(true);
                        ConfigChannelModel.getInstance().setFspConfigState(result.get("inviteSwitch").getAsBoolean());
                        RolePermissionUtil.getInstance().setInvitationOnLine(result.get("invitationOnline").getAsBoolean());
                        // userId arrives as a string and is parsed to long here; a non-numeric id
                        // throws NumberFormatException before onSuccess is reached.
                        PaasOnlineManager.getInstance().loginPaas(new PaasOnlineParam(Long.parseLong(user.getUserId()), token), true);
                        // Reached only if every step above returned without throwing.
                        stateCallback.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        Logger.error(TAG, "loginAccount failed: " + e);
                        // Passes on the code supplied by BaseObserver together with the
                        // exception's message, which may be null.
                        stateCallback.onFailed(code, e.getMessage());
                    }
                });
    }
}
