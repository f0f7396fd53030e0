/*
 * Contract for the meeting room's controls and events: listeners are added and removed, and
 * getRoomInfo reads the room. The chat, mute, kick and voice-incentive controls return an int
 * whose meaning the implementation defines. closeMeeting and updateAudioEnergyState return
 * nothing.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.ixrodor.meeting.listeners.MeetingModelListener;

/**
 * The meeting room's model: its room, events and controls.
 */
public interface IMeetingModel {

    void addMeetingModelListener(MeetingModelListener listener);

    void removeMeetingModelListener(MeetingModelListener listener);

    void closeMeeting(int code, String reason);

    int enableChat(long userId, boolean isChat);

    int setAllMuted(boolean isMuted);

    int enableRoomChat(boolean isChat);

    int kickUser(long userId);

    int enableVoiceIncentive(boolean isOpen);

    RoomInfo getRoomInfo();

    void updateAudioEnergyState(boolean isVisible);
}
