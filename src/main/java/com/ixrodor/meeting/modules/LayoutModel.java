package com.ixrodor.meeting.modules;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.listeners.LayoutModelListener;

/**
 * The layout model; its controls do nothing yet.
 */
public class LayoutModel implements ILayoutModel {

    @Override
    public void removeListener(LayoutModelListener listener) {
    }

    @Override
    public void addListener(LayoutModelListener listener) {
    }

    @Override
    public void setMeetingLayoutType(LayoutType type, RoomWndState.SplitStyle style) {
    }

    @Override
    public void broadcastLayout() {
    }
}
