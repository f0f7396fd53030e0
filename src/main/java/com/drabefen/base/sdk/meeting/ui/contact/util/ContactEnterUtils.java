package com.drabefen.base.sdk.meeting.ui.contact.util;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.base.sdk.meeting.ui.login.JoinMeetingManager;
import com.drabefen.base.sdk.meeting.ui.login.LoginErrorUtil;
import com.drabefen.log.Logger;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.InputPassword;

/**
 * Takes the account from the contact screens into a call's meeting.
 */
public class ContactEnterUtils {

    private static final String TAG = "ContactEnterUtils";
    private static final ContactEnterUtils INSTANCE = new ContactEnterUtils();

    /**
     * One for all callers; the join needs no context of its own.
     */
    public static ContactEnterUtils getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Joins the room of the call with that invite id under the account's name, then opens the
     * meeting screen from the activity; a failed join shows the error's text.
     */
    public void joinInstantMeetingRoom(String inviteId, Activity activity) {
        String room = SdkMeetingEntrance.getInstance().getCallRoom(Long.parseLong(inviteId));
        String name = PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName();
        JoinMeetingManager.getInstance().loginRoomId(room, name, "", false, new JoinMeetingCallback() {
            @Override
            public void onStart(Procedure procedure) {
            }

            @Override
            public void onInputPassword(boolean isPasswordError, InputPassword inputPassword) {
            }

            @Override
            public void onState(int state, String detail) {
                Logger.debug(TAG, "onState " + state);
            }

            @Override
            public void onFailed() {
                Logger.error(TAG, "join " + room + " failed");
            }

            @Override
            public void onBlockFailed(ProcessStep processStep, int errorCode, String detail) {
                ToastUtils.showShort(LoginErrorUtil.getErrorSting(errorCode));
            }

            @Override
            public void onSuccess() {
                SdkUtil.getMeetingManager().enterRoom(activity, new MeetingConfig(false, true));
            }
        });
    }
}
