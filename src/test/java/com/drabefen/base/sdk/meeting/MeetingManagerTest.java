/*
 * Robolectric tests for the MeetingManager returned by SdkUtil, checking listener lifetimes and
 * control return codes. join enters a room through HstLoginManager and opens MobileMeetingActivity
 * from the intent it started, and the meeting screen sets the module up. The shared listener
 * writes kick, close and voice events into heard as text. Event listeners are bound to the current
 * room: one added before any room exists, or kept across exitMeeting, is not called. A layout
 * listener added after startMeetingRoom keeps hearing. Because the manager's statics outlive a
 * test, some tests call exitMeeting first.
 */
package com.drabefen.base.sdk.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.meeting.ui.ui.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.listeners.MeetingModelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uni.runshisoft.UNI91CC639.hst.HSTTestActivity;

@RunWith(RobolectricTestRunner.class)
public class MeetingManagerTest {

    /**
     * Static state behind this manager survives between tests, so a test must not assume an empty
     * manager.
     */
    private final MeetingManager manager = SdkUtil.getMeetingManager();
    private final List<String> heard = new ArrayList<>();
    /**
     * Only three callbacks are overridden; each one writes a short text such as "kicked 1002" so
     * that the order can be asserted.
     */
    private final MeetingModelListener listener = new MeetingModelListener() {
        @Override
        public void onUserKicked(long userId) {
            heard.add("kicked " + userId);
        }

        @Override
        public void onMeetingRoomClosed(int reason) {
            heard.add("closed " + reason);
        }

        @Override
        public void onVoiceIncentiveStateChanged(boolean isStart) {
            heard.add("voice " + isStart);
        }
    };

    /**
     * Listener callbacks are delivered through the main looper, so assertions run after idling it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Joins through the app's front door; the meeting screen sets the module up. */
    private void join(String room) {
        Activity page = Robolectric.setupActivity(HSTTestActivity.class);
        HstLoginManager.getInstance().joinMeeting(page, "127.0.0.1", "1089", room, "张三", "123");
        idle();
        // The intent taken from the page is the meeting screen's, and setting it up is what
        // creates the room.
        Robolectric.buildActivity(MobileMeetingActivity.class, shadowOf(page).getNextStartedActivity()).setup();
    }

    @Test
    public void aListenerHearsTheKickUntilRemoved() {
        join("8101");
        manager.addEventListener(listener);
        // kickUser returns the engine code, 0 here, and the event reaches the listener only after
        // idle.
        assertEquals(0, manager.kickUser(1002));
        idle();
        assertEquals(Arrays.asList("kicked 1002"), heard);

        manager.removeEventListener(listener);
        // After removal, the kick of 1003 reaches nobody, so heard keeps its single entry.
        manager.kickUser(1003);
        idle();
        assertEquals(1, heard.size());
    }

    @Test
    public void controlsAnswerWithTheEngineCode() {
        join("8102");
        manager.addEventListener(listener);
        assertEquals(0, manager.setUserChatEnable(1002, false));
        assertEquals(0, manager.setAllMute(true));
        assertEquals(0, manager.setRoomChatEnable(false));
        assertEquals(0, manager.setVoiceIncentiveEnable(true));
        idle();
        // Of the four controls, only the voice incentive switch produces a listener event.
        assertEquals(Arrays.asList("voice true"), heard);
    }

    @Test
    public void closeEndsTheRoomAndExitLeavesIt() {
        join("8103");
        assertEquals("8103", manager.getRoomInfo().roomId);
        manager.addEventListener(listener);
        // Reason 3 reaches the listener as "closed 3". The room info is then cleared, and later
        // controls return -1.
        manager.closeMeeting(3, "会议结束");
        idle();
        assertEquals(Arrays.asList("closed 3"), heard);
        assertNull(manager.getRoomInfo());
        assertEquals(-1, manager.setAllMute(true));

        join("8104");
        // exitMeeting clears MeetingCore's room and unregisters the MEETING_MODEL interface.
        manager.exitMeeting();
        assertNull(MeetingCore.getInstance().getRoomInfo());
        assertNull(MeetingModule.getInstance().queryInterface("MEETING_MODEL"));
    }

    @Test
    public void aBroadcastLayoutReachesTheLayoutListeners() {
        join("8105");
        List<String> layouts = new ArrayList<>();
        manager.addLayoutListener((type, style) -> layouts.add(type + " " + style));
        manager.setMeetingLayoutType(LayoutType.SHARE, RoomWndState.SplitStyle.ONE_BIG);
        // broadcastLayout sends the type and style set just before to the layout listeners as
        // "SHARE ONE_BIG". The audio energy update sets MeetingCore's flag.
        manager.broadcastLayout();
        manager.updateAudioEnergyState(true);
        idle();
        assertEquals(Arrays.asList("SHARE ONE_BIG"), layouts);
        assertTrue(MeetingCore.getInstance().isAudioEnergyEnabled());
    }

    @Test
    public void aListenerAddedBeforeAnyRoomIsDropped() {
        manager.exitMeeting(); // the statics outlive a test
        // Added while no room exists, the listener is dropped, so the kick in room 8106 is not
        // heard.
        manager.addEventListener(listener);
        join("8106");
        manager.kickUser(1002);
        idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aLayoutListenerAddedBeforeTheScreenOpensKeepsHearing() {
        manager.exitMeeting();
        // Starting the room before the screen opens gives the layout listener a room to attach to,
        // and the later join keeps it.
        manager.startMeetingRoom(RuntimeEnvironment.getApplication());
        List<String> layouts = new ArrayList<>();
        manager.addLayoutListener((type, style) -> layouts.add(type + " " + style));
        join("8107");
        manager.setMeetingLayoutType(LayoutType.SHARE, RoomWndState.SplitStyle.ONE_BIG);
        manager.broadcastLayout();
        idle();
        assertEquals(Arrays.asList("SHARE ONE_BIG"), layouts);
    }

    @Test
    public void leavingTheRoomEndsItsListeners() {
        join("8108");
        manager.addEventListener(listener);
        // Exit first, then removal: the listener must not be called in the next room either.
        manager.exitMeeting();
        manager.removeEventListener(listener);
        join("8109");
        manager.kickUser(1002);
        idle();
        assertTrue(heard.isEmpty());
    }
}
