/*
 * Contract for the room layout model: listeners register and unregister. In LayoutModel,
 * setMeetingLayoutType keeps a layout that broadcastLayout then sends to the room.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.listeners.LayoutModelListener;

/**
 * The meeting room's layout model.
 */
public interface ILayoutModel {

    void removeListener(LayoutModelListener listener);

    void addListener(LayoutModelListener listener);

    void setMeetingLayoutType(LayoutType type, RoomWndState.SplitStyle style);

    void broadcastLayout();
}
