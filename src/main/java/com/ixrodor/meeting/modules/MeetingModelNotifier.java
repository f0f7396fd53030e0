/*
 * Turns meeting events into callbacks on every registered MeetingModelListener. Each public method
 * builds any derived value at once, then hands a per-listener call to notifyObserver, which queues
 * one task through MeetingModule's postRunnable rather than calling listeners directly. The
 * listener list is the one passed to the constructor and is shared with its owner, so
 * registrations made there are seen here.
 */
package com.ixrodor.meeting.modules;

import android.util.Log;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.ShareAppParam;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingModelNotifier {

    private static final String TAG = "MeetingModelNotify";

    /**
     * Held by reference, not copied; CopyOnWriteArrayList lets the loop read a snapshot, so adding
     * or removing listeners during dispatch does not disturb a running loop.
     */
    private CopyOnWriteArrayList<MeetingModelListener> listeners;

    public MeetingModelNotifier(CopyOnWriteArrayList<MeetingModelListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * One call to make on a single listener, so notifyObserver can loop without knowing which
     * callback is meant.
     */
    private interface Notify {
        void notify(MeetingModelListener listener);
    }

    /**
     * Arguments captured by the lambdas are read when the queued task runs, so arrays or objects
     * changed before then are seen changed.
     */
    private void notifyObserver(Notify notify) {
        MeetingModule.getInstance().postRunnable(() -> {
            for (MeetingModelListener listener : listeners) {
                notify.notify(listener);
            }
        });
    }

    public void notifyMeetingRename(String name) {
        notifyObserver(listener -> listener.onMeetingRename(name));
    }

    public void notifyMeetingRoomClosed(int reason) {
        notifyObserver(listener -> listener.onMeetingRoomClosed(reason));
    }

    public void notifyMainSpeakerChanged(BaseUser baseUser) {
        notifyObserver(listener -> listener.onMainSpeakerChanged(baseUser));
    }

    /**
     * Null entries are skipped, so [a, null, b] yields [a.dwUserID, b.dwUserID]; an array holding
     * only nulls still notifies with an empty list.
     */
    public void notifyUserEnter(RoomUserInfo[] infos) {
        if (null != infos && infos.length != 0) {
            List<Long> userList = new ArrayList<>();
            for (RoomUserInfo info : infos) {
                if (null != info) {
                    userList.add(info.dwUserID);
                }
            }
            notifyObserver(listener -> listener.onUserEnter(userList));
        } else {
            Log.w(TAG, "notifyUserEnter: 0 user");
        }
    }

    public void notifyUserLeave(BaseUser baseUser) {
        notifyObserver(listener -> listener.onUserLeave(baseUser));
    }

    public void notifyUserKicked(long userId) {
        notifyObserver(listener -> listener.onUserKicked(userId));
    }

    public void notifyStartQuickRollCall(long userId, String nickName, long callId) {
        notifyObserver(listener -> listener.onStartQuickRollCall(userId, nickName, callId));
    }

    public void notifyStopQuickRollCall(long callId, String teacherNickName) {
        notifyObserver(listener -> listener.onStopQuickRollCall(callId, teacherNickName));
    }

    public void notifyRoomLockStateChanged(boolean roomLockState) {
        notifyObserver(listener -> listener.onRoomLockStateChanged(roomLockState));
    }

    /**
     * Only state 2 maps to true; every other byte value reports false.
     */
    public void notifyCloudRecordStateChanged(byte state) {
        boolean cloudRecordState = state == 2;
        notifyObserver(listener -> listener.onCloudRecordStateChanged(cloudRecordState));
    }

    public void notifyMeetingChar(int type, int align, String rollText, int rollTime, int textColor, int textSize) {
        // Built once before queuing, so all listeners receive the same subtitle instance.
        MeetingRoomSubtitle roomSubtitle = new MeetingRoomSubtitle.Builder()
                .align(align)
                .type(type)
                .content(rollText)
                .rollTime(rollTime)
                .setTextColor(textColor)
                .setTextSize(textSize)
                .build();
        notifyObserver(listener -> listener.onReceiveMeetingSubtitles(roomSubtitle));
    }

    public void notifyMeetingCharClose() {
        notifyObserver(MeetingModelListener::onMeetingSubtitlesClose);
    }

    public void notifyVoiceIncentiveStateChanged(boolean isStart) {
        notifyObserver(listener -> listener.onVoiceIncentiveStateChanged(isStart));
    }

    public void notifyStartVote(long userId, VoteInfo info) {
        notifyObserver(listener -> listener.onReceiveVote(userId, info));
    }

    public void notifyStopVote(long userId, long voteId) {
        notifyObserver(listener -> listener.onStopVote(userId, voteId));
    }

    public void notifyCloseVote(long userId, long voteId) {
        notifyObserver(listener -> listener.onCloseVote(userId, voteId));
    }

    public void notifyBrdVoteResult(long userId, VoteInfo info) {
        notifyObserver(listener -> listener.onBroadcastVoteResult(userId, info));
    }

    /**
     * The infos array is passed through as is, not copied, to every listener.
     */
    public void notifyVoteResult(long selfId, long voteId, boolean isAnonymity, VoteItemResult[] infos) {
        notifyObserver(listener ->
                listener.onReceiveVoteResult(selfId, voteId, isAnonymity, infos));
    }

    public void notifyReceiveSystemMsg(int type, String msg) {
        notifyObserver(listener -> listener.onReceiveSystemMsg(type, msg));
    }

    /**
     * Despite its listener-style name, this forwards the share parameter to listeners like the
     * other notify methods.
     */
    public void onShareAppNotify(ShareAppParam param) {
        notifyObserver(listener -> listener.onShareAppNotify(param));
    }
}
