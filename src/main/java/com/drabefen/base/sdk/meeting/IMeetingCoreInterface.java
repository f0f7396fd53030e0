/*
 * Declares the meeting operations the SDK layer drives: listener registration for meeting and
 * layout events, the room lifecycle (start, enter, exit, close), per-user and room-wide
 * moderation, room info lookup and layout control. Several controls return an int, which
 * MeetingControlCoreImpl passes back from the underlying meeting model without reading it.
 */
package com.drabefen.base.sdk.meeting;

import android.content.Context;

import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.base.sdk.meeting.ui.bean.MeetingConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * MeetingManager holds its implementation through this type and creates a MeetingControlCoreImpl
 * for it, so callers of the manager depend only on these signatures.
 */
public interface IMeetingCoreInterface {

    /**
     * 监听会议回调
     */
    void addEventListener(MeetingModelListener listener);

    /**
     * 移除监听会议回调
     */
    void removeEventListener(MeetingModelListener listener);

    /**
     * 开始会议，内部初始化
     */
    void startMeetingRoom(Context context);

    /**
     * 退会
     */
    void closeMeeting(int code, String reason);

    /**
     * 开/关某人聊天功能
     */
    int enableChat(long userId, boolean isChat);

    /**
     * 全体静音
     */
    int setAllMuted(boolean isMuted);

    /**
     * 被动接入会议房间
     */
    void enterRoom(Context context, MeetingConfig config);

    /**
     * 主动退出会议房间
     */
    void exitMeeting();

    /**
     * 开/关全员聊天功能
     */
    int enableRoomChat(boolean isChat);

    /**
     * 踢人下会
     */
    int kickUser(long userId);

    /**
     * 打开（true）/关闭（false）语音激励功能
     */
    int enableVoiceIncentive(boolean isOpen);

    /**
     * 获取会议信息
     */
    RoomInfo getRoomInfo();


    /**
     * 移除布局回调
     */
    void removeLayoutListener(LayoutModelListener listener);

    /**
     * 设置布局类型
     */
    void setMeetingLayoutType(LayoutType type, RoomWndState.SplitStyle style);

    /**
     * 广播模板布局给其他用户
     */
    void broadcastLayout();

    /**
     * 添加观摩模式的监听回调
     */
    void addLayoutListener(LayoutModelListener layoutModelListener);

    /**
     * 更新声音动画发送状态
     */
    void updateAudioEnergyState(boolean isVisible);
}
