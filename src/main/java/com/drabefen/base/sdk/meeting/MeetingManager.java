/*
 * Gives app code a single meeting-control facade: each public method forwards to an
 * IMeetingCoreInterface created in the constructor, often under a different name (setAllMute to
 * setAllMuted, setUserChatEnable to enableChat, and so on). Arguments and return values pass
 * through untouched, so any status codes or exceptions come straight from the implementation.
 */
package com.drabefen.base.sdk.meeting;

import android.content.Context;

import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

public class MeetingManager extends BaseManager {

    /**
     * Fixed at construction; with no setter, the implementation cannot be swapped once a
     * MeetingManager exists.
     */
    private IMeetingCoreInterface meetingCoreInterface;

    public MeetingManager() {
        meetingCoreInterface = new MeetingControlCoreImpl();
    }

    /**
     * 监听会议回调
     */
    public void addEventListener(MeetingModelListener listener) {
        meetingCoreInterface.addEventListener(listener);
    }


    /**
     * 被动接入会议房间
     */
    public void enterRoom(Context context, MeetingConfig config) {
        // Opens the meeting screen; MeetingControlCoreImpl does this by starting an activity from
        // the given context rather than by contacting the meeting module.
        meetingCoreInterface.enterRoom(context, config);
    }

    /**
     * 移除监听会议回调
     */
    public void removeEventListener(MeetingModelListener listener) {
        meetingCoreInterface.removeEventListener(listener);
    }

    /**
     * 开始会议，内部初始化
     */
    public void startMeetingRoom(Context context) {
        // Sets up the meeting module with the context; MeetingControlCoreImpl drops any listener
        // added while the module has no meeting model to register it on.
        meetingCoreInterface.startMeetingRoom(context);
    }

    /**
     * 退会
     */
    public void closeMeeting(int code, String reason) {
        // Sends a code and reason through the meeting model, whereas exitMeeting leaves through
        // the module without either.
        meetingCoreInterface.closeMeeting(code,reason);
    }

    /**
     * 开/关某人聊天功能
     */
    public int setUserChatEnable(long userId, boolean isChat) {
      // The model's int is handed back unchanged, as with the other int-returning controls in this
      // class.
      return   meetingCoreInterface.enableChat(userId,isChat);
    }

    /**
     * 全体静音
     */
    public int setAllMute(boolean isMuted) {
       return meetingCoreInterface.setAllMuted(isMuted);
    }

    /**
     * 开启/关闭全员聊天
     *
     */
    public int setRoomChatEnable(boolean isChat) {
      return   meetingCoreInterface.enableRoomChat(isChat);
    }


    /**
     * 主动退出会议房间
     */
    public void exitMeeting() {
        meetingCoreInterface.exitMeeting();
    }

    /**
     * 踢人下会
     *
     */
    public int kickUser(long userId) {
       return meetingCoreInterface.kickUser(userId);
    }


    /**
     * 设置语音激励
     */
    public int setVoiceIncentiveEnable(boolean isOpen) {
      return   meetingCoreInterface.enableVoiceIncentive(isOpen);
    }


    /**
     * 获取房间信息
     * */
    public RoomInfo getRoomInfo() {
      return   meetingCoreInterface.getRoomInfo();
    }

    /**
     * 设置会议布局
     */
    public void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle) {
        meetingCoreInterface.setMeetingLayoutType(layoutType, splitStyle);
    }


    /**
     * 广播模板布局
     */
    public void broadcastLayout() {
        meetingCoreInterface.broadcastLayout();
    }

    /**
     * 移除观摩模式的监听回调
     */
    public void removeLayoutListener(LayoutModelListener layoutModelListener) {
        meetingCoreInterface.removeLayoutListener(layoutModelListener);
    }

    /**
     * 添加观摩模式的监听回调
     */
    public void addLayoutListener(LayoutModelListener layoutModelListener) {
        meetingCoreInterface.addLayoutListener(layoutModelListener);
    }

    /**
     * 更新声音动画发送状态
     */
    public void updateAudioEnergyState(boolean isVisible) {
        meetingCoreInterface.updateAudioEnergyState(isVisible);
    }

}
