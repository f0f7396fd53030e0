/*
 * Meeting screen. On creation it reads two anonymous-login flags from the intent only to log them,
 * and has the MeetingManager start the room with this activity. It then shows the room name and id
 * from the manager's RoomInfo. Pressing back exits the meeting before the normal back handling
 * finishes the activity.
 */
package com.drabefen.base.sdk.meeting.ui.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.MeetingManager;
import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.meeting.ui.base.HstBaseActivity;
import com.drabefen.nativeapi.adaptor.RoomInfo;

/**
 * 会议界面: the room the login entered, by name and number. Back leaves the room.
 */
public class MobileMeetingActivity extends HstBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hst_activity_mobile_meeting);
        boolean anonymous = getIntent().getBooleanExtra("EXTRA_ANONYMOUS_LOGIN", false);
        boolean withRoomId = getIntent().getBooleanExtra("EXTRA_ANONYMOUS_LOGIN_WITH_ROOMID", false);
        Log.d("MobileMeetingActivity", "anonymous:" + anonymous + " withRoomId:" + withRoomId);
        MeetingManager meetingManager = SdkUtil.getMeetingManager();
        // Runs before getRoomInfo, so the room info is read only after the manager has been given
        // this activity.
        meetingManager.startMeetingRoom(this);
        // roomInfo must be non-null here; otherwise reading its name below throws.
        RoomInfo roomInfo = meetingManager.getRoomInfo();
        ((TextView) findViewById(R.id.hst_room_name)).setText(roomInfo.roomName);
        ((TextView) findViewById(R.id.hst_room_id)).setText(roomInfo.roomId);
    }

    @Override
    public void onBackPressed() {
        // Called before super.onBackPressed, while the activity is still alive.
        SdkUtil.getMeetingManager().exitMeeting();
        super.onBackPressed();
    }
}
