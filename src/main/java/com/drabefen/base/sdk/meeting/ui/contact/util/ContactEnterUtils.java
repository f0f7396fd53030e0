package com.drabefen.base.sdk.meeting.ui.contact.util;

import android.app.Activity;
import android.content.Context;

import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.base.sdk.meeting.ui.login.EnterRoomCallback;
import com.drabefen.base.sdk.meeting.ui.login.JoinMeetingManager;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;

/**
 * Takes the account from the contact screens into a call's meeting.
 */
public class ContactEnterUtils {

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
        JoinMeetingManager.getInstance().loginRoomId(room, name, "", false,
                new EnterRoomCallback(activity, new MeetingConfig(false, true)));
    }
}
