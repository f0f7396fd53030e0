/*
 * Keeps the local layout choice and bridges layout state with the meeting engine.
 * setMeetingLayoutType only stores the type and split style, and broadcastLayout sends them as a
 * RoomWndState. States the engine reports are converted back and handed to listeners on the main
 * looper.
 */
package com.ixrodor.meeting.modules;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.listeners.LayoutModelListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The layout model: the layout set here is what broadcastLayout sends to the room; layouts the room
 * receives go to the listeners through MeetingModule's posted runnables.
 */
public class LayoutModel implements ILayoutModel {

    private final CopyOnWriteArrayList<LayoutModelListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Defaults are VIDEO with the EQUAL split, so a broadcastLayout before any set sends those.
     */
    private LayoutType type = LayoutType.VIDEO;
    private RoomWndState.SplitStyle style = RoomWndState.SplitStyle.EQUAL;

    public LayoutModel() {
        MeetingCore.getInstance().setRoomWndStateNotify(state -> {
            // The engine's layout number is read as a LayoutType ordinal, the same mapping
            // broadcastLayout writes; for example, 1 gives SHARE. A number outside 0–1 throws
            // ArrayIndexOutOfBoundsException on the notify's thread.
            LayoutType received = LayoutType.values()[state.layout];
            // Listeners run later on the main looper, and the copy-on-write list lets them add or
            // remove listeners during the loop.
            MeetingModule.getInstance().postRunnable(() -> {
                for (LayoutModelListener listener : listeners) {
                    listener.onLayoutChanged(received, state.splitStyle);
                }
            });
        });
    }

    @Override
    public void removeListener(LayoutModelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(LayoutModelListener listener) {
        // addIfAbsent keeps a listener from being registered twice, so it hears each layout only
        // once.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void setMeetingLayoutType(LayoutType type, RoomWndState.SplitStyle style) {
        this.type = type;
        this.style = style;
    }

    @Override
    public void broadcastLayout() {
        MeetingCore.getInstance().broadcastRoomWndState(new RoomWndState(type.ordinal(), style));
    }
}
