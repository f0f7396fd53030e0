/*
 * Because each method has an empty default body, an implementer overrides only the events it
 * handles and the rest are silently dropped. Events cover the room's state, users joining, leaving
 * or being kicked, quick roll calls, subtitles, voice incentive, votes, system messages and app
 * sharing.
 */
package com.ixrodor.meeting.listeners;

import com.drabefen.nativeapi.adaptor.ShareAppParam;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;

import java.util.List;

/**
 * Meeting events, on the main looper. No-op by default; override the events you show.
 */
public interface MeetingModelListener {

    default void onMeetingRename(String name) {
    }

    default void onMeetingRoomClosed(int reason) {
    }

    default void onMainSpeakerChanged(BaseUser user) {
    }

    /**
     * Unlike onUserLeave, which passes a single BaseUser, entry reports a list of user IDs, so one
     * call can cover several users.
     */
    default void onUserEnter(List<Long> userIds) {
    }

    default void onUserLeave(BaseUser user) {
    }

    default void onUserKicked(long userId) {
    }

    default void onStartQuickRollCall(long userId, String nickName, long callId) {
    }

    /**
     * A roll call's stop is matched to its start by callId. The start carries a user ID and
     * nickname, while the stop carries only a nickname.
     */
    default void onStopQuickRollCall(long callId, String teacherNickName) {
    }

    default void onRoomLockStateChanged(boolean locked) {
    }

    default void onCloudRecordStateChanged(boolean recording) {
    }

    default void onReceiveMeetingSubtitles(MeetingRoomSubtitle subtitle) {
    }

    default void onMeetingSubtitlesClose() {
    }

    default void onVoiceIncentiveStateChanged(boolean isStart) {
    }

    /**
     * Votes are reported whole in VoteInfo on receipt and broadcast. Stop and close pass only the
     * vote's ID, so a listener must keep the VoteInfo it received to know which vote ended.
     */
    default void onReceiveVote(long userId, VoteInfo info) {
    }

    default void onStopVote(long userId, long voteId) {
    }

    default void onCloseVote(long userId, long voteId) {
    }

    default void onBroadcastVoteResult(long userId, VoteInfo info) {
    }

    default void onReceiveVoteResult(long selfId, long voteId, boolean isAnonymity, VoteItemResult[] results) {
    }

    default void onReceiveSystemMsg(int type, String msg) {
    }

    default void onShareAppNotify(ShareAppParam param) {
    }
}
