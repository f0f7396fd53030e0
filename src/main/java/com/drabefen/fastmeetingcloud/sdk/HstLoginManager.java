package com.drabefen.fastmeetingcloud.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.base.sdk.meeting.ui.login.EnterRoomCallback;
import com.drabefen.base.sdk.meeting.ui.login.JoinMeetingManager;
import com.drabefen.log.Logger;
import com.drabefen.sdk.callback.SetServerCallback;

/**
 * The app's front door to the SDK: start-up, the SDK's permissions, and joining a room through
 * JoinMeetingManager and the MeetingManager.
 */
public class HstLoginManager {

    private static final String TAG = "HstLoginManager";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final HstLoginManager INSTANCE = new HstLoginManager();

    public static HstLoginManager getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context) {
        JoinMeetingManager.getInstance().initSdk((Application) context.getApplicationContext(), CLIENT_ID, CLIENT_SECRET);
    }

    /**
     * 申请摄像头、录音和存储权限
     */
    public void hstRequestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * Logs the answers to the SDK's own request; other requests are not the SDK's.
     */
    public void onHstRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Logger.info(TAG, permissions[i] + (granted ? " granted" : " denied"));
        }
    }

    /**
     * Sets the server, logs into the room and on success opens the meeting screen; a failure shows
     * the error's text.
     */
    public void joinMeeting(Activity activity, String host, String port, String meetId, String userName, String pwd) {
        JoinMeetingManager.getInstance().setServer(host, Integer.parseInt(port), new SetServerCallback() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "setServer " + host);
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger.error(TAG, "setServer " + code + " " + msg);
            }
        });
        JoinMeetingManager.getInstance().loginRoomId(meetId, userName, pwd, true,
                new EnterRoomCallback(activity, new MeetingConfig(true, true)));
    }
}
