package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.listeners.MeetingModelListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The meeting model: the room the engine's login entered (null once it is left). Its controls do
 * nothing yet and answer 0.
 */
public class MeetingModel implements IMeetingModel {

    private static final MeetingModel INSTANCE = new MeetingModel();

    private final CopyOnWriteArrayList<MeetingModelListener> listeners = new CopyOnWriteArrayList<>();

    public static MeetingModel getInstance() {
        return INSTANCE;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return MeetingCore.getInstance().getRoomInfo();
    }

    public RoomInfo getMeetingInfo() {
        return getRoomInfo();
    }

    public String getMeetingId() {
        return getRoomInfo().roomId;
    }

    @Override
    public void addMeetingModelListener(MeetingModelListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeMeetingModelListener(MeetingModelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void closeMeeting(int code, String reason) {
    }

    @Override
    public int enableChat(long userId, boolean isChat) {
        return 0;
    }

    @Override
    public int setAllMuted(boolean isMuted) {
        return 0;
    }

    @Override
    public int enableRoomChat(boolean isChat) {
        return 0;
    }

    @Override
    public int kickUser(long userId) {
        return 0;
    }

    @Override
    public int enableVoiceIncentive(boolean isOpen) {
        return 0;
    }

    @Override
    public void updateAudioEnergyState(boolean isVisible) {
    }
}
