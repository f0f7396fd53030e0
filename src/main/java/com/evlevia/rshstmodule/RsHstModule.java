/*
 * Exposes a JavaScript method that checks join options and logs into a meeting room by room id,
 * nickname and password, then opens the room. At application start, onCreate initializes the SDK
 * with the static credentials and sets the server. joinMeeting can replace those values and repeat
 * both steps before it checks the room fields and permissions. anonymousLogin releases the earlier
 * SDK session and shows a shared loading dialog; the callback updates the dialog on state changes
 * and dismisses it on failure or success.
 */
package com.evlevia.rshstmodule;

import android.Manifest;
import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.base.sdk.meeting.ui.dialog.LoadingDialog;
import com.drabefen.base.sdk.meeting.ui.login.JoinMeetingManager;
import com.drabefen.base.sdk.meeting.ui.login.LoginErrorUtil;
import com.drabefen.base.sdk.meeting.ui.login.LoginStateUtil;
import com.drabefen.base.sdk.util.SdkAppUtils;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.InputPassword;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class RsHstModule extends UniModule implements UniAppHookProxy {

    String TAG = "RsHstModule";
    /**
     * These connection settings are static, so values written by joinMeeting persist for later
     * calls and every module instance.
     */
    public static String host = "203.0.113.1"; //服务器地址
    public static int port = 1089; //服务器端口
    public static String clientId = "YOUR_CLIENT_ID";
    public static String clientSecret = "YOUR_CLIENT_SECRET";
    private LoadingDialog loadingDialog;
    /**
     * Reset to zero whenever a login starts.
     */
    private int errorPwdCount;
    public static int REQUEST_CODE = 1000;

    @Override
    public void onCreate(Application application) {
        // The SDK is initialized before the server is set, and a setServer result is only logged.
        JoinMeetingManager.getInstance().initSdk(application, clientId, clientSecret);
        JoinMeetingManager.getInstance().setServer(host, port, new SetServerCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG,"服务器连接成功");
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("服务器连接成功");
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void joinMeeting(JSONObject options){

        // 传入了服务器配置时重新初始化SDK
        if(options.containsKey("clientId")){
            clientId = options.getString("clientId");
            clientSecret = options.getString("clientSecret");
            host = options.getString("host");
            port = options.getInteger("port");
            // Reinitializes with the current page's application context, in the same
            // initSdk-then-setServer order as onCreate.
            JoinMeetingManager.getInstance().initSdk((Application) mUniSDKInstance.getContext().getApplicationContext(), clientId, clientSecret);
            JoinMeetingManager.getInstance().setServer(host, port, new SetServerCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG,"服务器连接成功");
                }

                @Override
                public void onFailed(int code, String msg) {
                    System.out.println("服务器连接成功");
                }
            });
        }

        // The keys are checked in turn, and the first missing one shows a toast and ends the call.
        // Only presence is checked, so an empty value passes.
        if(!options.containsKey("nickname")){
            ToastUtils.showShort("昵称未填写");
            return;
        }
        if(!options.containsKey("roomId")){
            ToastUtils.showShort("房间号未填写");
            return;
        }
        if(!options.containsKey("roomPwd")){
            ToastUtils.showShort("密码未填写");
            return;
        }
        // Permissions are only checked here, not requested; a missing one shows a toast and no
        // login starts.
        if(!SdkAppUtils.checkPermissions(mUniSDKInstance.getContext(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("请开启相机权限");
            return;
        }
        if(!SdkAppUtils.checkPermissions(mUniSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO)) {
            ToastUtils.showShort("请开启录音权限");
            return;
        }
        // For example, roomId 1001, nickname guest and roomPwd abc lead to anonymousLogin("1001",
        // "guest", "abc").
        anonymousLogin(options.getString("roomId"),options.getString("nickname"),options.getString("roomPwd"));
    }

    private void anonymousLogin(String roomId,String nickname,String roomPwd) {

        // Any earlier SDK session is released before a new login starts.
        SdkManager.getInstance().releaseSdk();
        // The dialog is created once and reused by later logins, so it stays bound to the context
        // of the first call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mUniSDKInstance.getContext(), R.string.hst_LOGIN);
        }
        loadingDialog.show();
        JoinMeetingManager.getInstance().loginRoomId(
                roomId,nickname,roomPwd, true,
                new JoinMeetingCallback() {
                    @Override
                    public void onStart(Procedure procedure) {
                        errorPwdCount = 0;
                        Log.i(TAG, "onStart: ");
                        loadingDialog.show();
                    }

                    @Override
                    public void onInputPassword(boolean isPasswordError, InputPassword inputPassword) {


                    }

                    @Override
                    public void onState(int state, String detail) {
                        Log.i(TAG, "onState: state is " + state);
                        // Each login state code becomes display text on the open dialog.
                        loadingDialog.updateText(LoginStateUtil.convertStateToString(state));
                    }

                    @Override
                    public void onFailed() {
                        Log.i(TAG, "onFailed: ");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onBlockFailed(ProcessStep processStep, int errorCode, String detail) {
                        Log.i(TAG, "onBlockFailed: processStep is " + processStep);
                        ToastUtils.showShort(LoginErrorUtil.getErrorSting(errorCode));
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "onSuccess: ");
                        // The room screen opens with the page's context before the dialog closes.
                        SdkUtil.getMeetingManager().enterRoom(mUniSDKInstance.getContext(), new MeetingConfig(true, false));
                        loadingDialog.dismiss();
                    }
                });

    }

    @Override
    public void onSubProcessCreate(Application application) {
    }


}
