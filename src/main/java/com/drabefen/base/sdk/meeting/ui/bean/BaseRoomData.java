/*
 * Abstract room entry for a multi-item list, implementing the adapter library's MultiItemEntity.
 * Each subclass supplies the room name, id, start and end times, user limit, current user count
 * and invite code to display.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseRoomData implements MultiItemEntity {
    public abstract String getDisplayRoomName();

    public abstract String getDisplayRoomId();

    public abstract String getDisplayStartTime();

    public abstract String getDisplayEndTime();

    public abstract int getDisplayMaxUserCount();

    public abstract int getDisplayCurrentUserCount();

    public abstract String getDisplayInviteCode();

}
