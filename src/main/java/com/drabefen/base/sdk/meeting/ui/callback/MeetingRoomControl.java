/*
 * Gives access to the hosting Activity and a way to quit the room.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

import android.app.Activity;

public interface MeetingRoomControl {
    Activity getActivity();
    void quitRoom();
}
