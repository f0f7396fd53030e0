package com.ixrodor.meeting.listeners;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.ixrodor.meeting.entities.LayoutType;

/**
 * Layout events: a layout broadcast to the room.
 */
public interface LayoutModelListener {

    void onLayoutChanged(LayoutType type, RoomWndState.SplitStyle style);
}
