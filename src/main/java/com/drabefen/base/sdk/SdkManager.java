/*
 * Eager process-wide registry whose private constructor builds one of each of four managers and
 * files them under ManagerFlag keys. Callers fetch a manager by key through queryManager and cast
 * it to the type they expect, as SdkUtil does. Nothing in this class adds to the map after
 * construction, so every caller shares the same manager instances.
 */
package com.drabefen.base.sdk;

import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.base.sdk.login.LoginManager;
import com.drabefen.base.sdk.meeting.MeetingManager;
import com.drabefen.base.sdk.meeting.ui.presenter.RoomListManager;
import com.drabefen.base.sdk.roomlist.ContactManager;
import com.drabefen.base.sdk.util.ManagerFlag;
import com.ixrodor.meeting.MeetingModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SDK's managers under the ManagerFlag keys.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private final Map<String, BaseManager> managers = new HashMap<>();

    private SdkManager() {
        managers.put(ManagerFlag.SDK_LOGIN, new LoginManager());
        managers.put(ManagerFlag.SDK_MEETING, new MeetingManager());
        managers.put(ManagerFlag.SDK_ENTERPRISE_CONTACT, new ContactManager());
        managers.put(ManagerFlag.SDK_FRONT_MEETING, new RoomListManager());
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * null for a key that holds no manager.
     */
    public Object queryManager(String key) {
        // Returns Object, so the caller must cast; casting a key's manager to the wrong type
        // throws ClassCastException at the caller.
        return managers.get(key);
    }

    /**
     * Leaves the previous session's room; the managers stay.
     */
    public void releaseSdk() {
        MeetingModule.getInstance().exitRoom();
    }
}
