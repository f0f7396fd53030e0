/*
 * Static shortcuts that fetch a manager from the SdkManager singleton by its ManagerFlag key and
 * cast it to its concrete type.
 */
package com.drabefen.base.sdk.meeting.ui;

import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.meeting.MeetingManager;
import com.drabefen.base.sdk.meeting.ui.presenter.RoomListManager;
import com.drabefen.base.sdk.roomlist.ContactManager;
import com.drabefen.base.sdk.util.ManagerFlag;

/**
 * Typed access to the managers SdkManager holds.
 */
public class SdkUtil {

    public static MeetingManager getMeetingManager() {
        // The cast works only while SdkManager holds a MeetingManager under SDK_MEETING; any other
        // type there throws ClassCastException.
        return (MeetingManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_MEETING);
    }

    public static ContactManager getContactManager() {
        return (ContactManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_ENTERPRISE_CONTACT);
    }

    public static RoomListManager getRoomListManager() {
        return (RoomListManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_FRONT_MEETING);
    }
}
