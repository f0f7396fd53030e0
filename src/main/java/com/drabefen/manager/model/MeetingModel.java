/*
 * Keeps one shared meeting model that fronts the engine's room. Queries and controls go straight
 * to MeetingCore, and where the engine answers with a code, that code is returned unchanged. Room
 * events flow the other way: the private constructor registers a RoomNotify with the engine, which
 * relays user entry, kicks, room closing and voice incentive changes to the notifier over the
 * listener list. Because the instance is built eagerly, that relay is in place from the first use
 * of the class.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.ixrodor.meeting.modules.MeetingModelNotifier;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The meeting model: the room the engine's login entered (null once it is left or closed). Its
 * controls go to the engine and answer with its code; the engine's room events reach the listeners
 * through MeetingModelNotifier.
 */
public class MeetingModel implements IMeetingModel {

    private static final MeetingModel INSTANCE = new MeetingModel();

    /**
     * Copy-on-write, so listeners can be added or removed from any thread without locking; the
     * notifier is built on this same list.
     */
    private final CopyOnWriteArrayList<MeetingModelListener> listeners = new CopyOnWriteArrayList<>();
    private final MeetingModelNotifier notifier = new MeetingModelNotifier(listeners);

    private MeetingModel() {
        // Runs once, for the single instance; each engine room event is handed to the matching
        // notifier method with its arguments unchanged.
        MeetingCore.getInstance().setRoomNotify(new MeetingCore.RoomNotify() {
            @Override
            public void onUserEnter(RoomUserInfo[] users) {
                notifier.notifyUserEnter(users);
            }

            @Override
            public void onUserKicked(long userId) {
                notifier.notifyUserKicked(userId);
            }

            @Override
            public void onRoomClosed(int reason) {
                notifier.notifyMeetingRoomClosed(reason);
            }

            @Override
            public void onVoiceIncentiveStateChanged(boolean isStart) {
                notifier.notifyVoiceIncentiveStateChanged(isStart);
            }
        });
    }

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

    /**
     * The id is read from the engine's current room on each call, not kept here.
     */
    public String getMeetingId() {
        return getRoomInfo().roomId;
    }

    @Override
    public void addMeetingModelListener(MeetingModelListener listener) {
        // addIfAbsent: adding the same listener twice keeps one entry, so it hears each event
        // once.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeMeetingModelListener(MeetingModelListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listeners last until the room is left.
     */
    public void clearListeners() {
        // Removes every listener, including ones that other callers added.
        listeners.clear();
    }

    @Override
    public void closeMeeting(int code, String reason) {
        MeetingCore.getInstance().closeRoom(code, reason);
    }

    @Override
    public int enableChat(long userId, boolean isChat) {
        return MeetingCore.getInstance().enableChat(userId, isChat);
    }

    @Override
    public int setAllMuted(boolean isMuted) {
        return MeetingCore.getInstance().setAllMuted(isMuted);
    }

    @Override
    public int enableRoomChat(boolean isChat) {
        return MeetingCore.getInstance().enableRoomChat(isChat);
    }

    @Override
    public int kickUser(long userId) {
        return MeetingCore.getInstance().kickUser(userId);
    }

    @Override
    public int enableVoiceIncentive(boolean isOpen) {
        return MeetingCore.getInstance().enableVoiceIncentive(isOpen);
    }

    @Override
    public void updateAudioEnergyState(boolean isVisible) {
        MeetingCore.getInstance().enableAudioEnergy(isVisible);
    }
}
