/*
 * Implements the meeting operations by delegating to the MeetingModule singleton, fetched once in
 * the constructor. Meeting and layout features are reached through two service objects that
 * queryInterface returns by string key; they are looked up again on every call instead of being
 * cached, so each call sees whatever the module provides at that moment. Entering a room differs
 * from the rest: it starts MobileMeetingActivity with flags from MeetingConfig instead of calling
 * the module.
 */
package com.drabefen.base.sdk.meeting;

import android.content.Context;
import android.content.Intent;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.base.sdk.meeting.ui.ui.MobileMeetingActivity;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

public class MeetingControlCoreImpl implements IMeetingCoreInterface {

    private MeetingModule meetingModule;

    public MeetingControlCoreImpl() {
        meetingModule = MeetingModule.getInstance();
    }

    /**
     * Casts whatever is registered under the meeting-model key; addEventListener and
     * removeEventListener check the result for null before using it.
     */
    private IMeetingModel getMeetingModel() {
        return (IMeetingModel) meetingModule.queryInterface("MEETING_MODEL");
    }

    private ILayoutModel getLayoutModel() {
        return (ILayoutModel) meetingModule.queryInterface("LAYOUT_MODEL");
    }

    @Override
    public void addEventListener(MeetingModelListener listener) {
        // When no meeting model is available the listener is dropped, not kept for a later retry.
        if (getMeetingModel() == null) {
            return;
        }
        getMeetingModel().addMeetingModelListener(listener);
    }

    @Override
    public void removeEventListener(MeetingModelListener listener) {
        if (getMeetingModel() == null) {
            return;
        }
        getMeetingModel().removeMeetingModelListener(listener);
    }

    @Override
    public void startMeetingRoom(Context context) {
        meetingModule.setup(context);
    }

    @Override
    public void closeMeeting(int code, String reason) {
        getMeetingModel().closeMeeting(code, reason);
    }

    @Override
    public int enableChat(long userId, boolean isChat) {
        // The model's int result is returned unchanged; nothing here interprets it.
        return getMeetingModel().enableChat(userId, isChat);
    }

    @Override
    public int setAllMuted(boolean isMuted) {
        return getMeetingModel().setAllMuted(isMuted);
    }

    @Override
    public int enableRoomChat(boolean isChat) {
        return getMeetingModel().enableRoomChat(isChat);
    }

    @Override
    public void exitMeeting() {
        // Leaves through the module itself rather than the meeting model, unlike closeMeeting,
        // which hands a code and reason to the model.
        meetingModule.exitRoom();
    }

    @Override
    public void enterRoom(Context context, MeetingConfig config) {
        // Only the two booleans below are taken from config; no other config field reaches the
        // activity through this method.
        Intent intent = new Intent(context, MobileMeetingActivity.class);
        intent.putExtra("EXTRA_ANONYMOUS_LOGIN", config.isExtraAnonymousLogin());
        intent.putExtra("EXTRA_ANONYMOUS_LOGIN_WITH_ROOMID", config.isHasRoomId());
        context.startActivity(intent);
    }

    @Override
    public int kickUser(long userId) {
        return getMeetingModel().kickUser(userId);
    }

    @Override
    public int enableVoiceIncentive(boolean isOpen) {
        return getMeetingModel().enableVoiceIncentive(isOpen);
    }

    @Override
    public RoomInfo getRoomInfo() {
        return getMeetingModel().getRoomInfo();
    }

    @Override
    public void removeLayoutListener(LayoutModelListener listener) {
        // Layout calls go to the model found under its own key, separate from the meeting model.
        getLayoutModel().removeListener(listener);
    }

    @Override
    public void addLayoutListener(LayoutModelListener layoutModelListener) {
        getLayoutModel().addListener(layoutModelListener);
    }

    @Override
    public void setMeetingLayoutType(LayoutType type, RoomWndState.SplitStyle style) {
        getLayoutModel().setMeetingLayoutType(type, style);
    }

    @Override
    public void broadcastLayout() {
        getLayoutModel().broadcastLayout();
    }

    @Override
    public void updateAudioEnergyState(boolean isVisible) {
        getMeetingModel().updateAudioEnergyState(isVisible);
    }
}
