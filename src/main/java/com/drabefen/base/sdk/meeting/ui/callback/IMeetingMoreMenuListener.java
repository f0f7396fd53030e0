/*
 * Callbacks for a more-menu: item clicks for invitation, manager request, chat, layout, finish and
 * settings, plus camera, mic and preview toggles. isManager and the two deal methods return
 * booleans to the caller.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

public interface IMeetingMoreMenuListener {
    void onClickInvitationItemListener();

    void onClickApplyManagerListener();

    void onClickChatItemListener();

    void onClickChangeLayoutItemListener();

    void onClickFinishMeetingListener();

    void enableVideoPreviewListener(boolean flag);

    boolean dealDisableCameraListener(boolean flag);

    boolean dealDisableMicListener(boolean flag);

    boolean isManager();

    void onClickSettingListener();
}
