/*
 * Callbacks for a camera change, finishing the activity and inviting people from the menu.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

public interface MeetingMenuEventManagerListener {
    void onMenuManagerChangeCameraListener();

    void onMenuManagerFinishActivityListener();

    void onInvitePersonListener();

}
