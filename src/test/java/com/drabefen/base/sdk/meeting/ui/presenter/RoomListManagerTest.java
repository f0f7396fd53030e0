/*
 * Runs RoomListManager's queries against a local PlatformServer after a real login, and checks
 * what each one hands to its IRoomListResultInterface listener. Callbacks land on the main looper,
 * so the await helper sleeps and drains that looper until the shared result slot is filled, then
 * empties it for the next call. Success stores the response object and failure a "code message"
 * string, so one slot carries both and each test casts to what it expects.
 */
package com.drabefen.base.sdk.meeting.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drabefen.base.sdk.roomlist.IRoomListResultInterface;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.PageResponse;
import com.drabefen.sdk.repository.bean.CloudRoomInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingDto;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;
import com.drabefen.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomListManagerTest {

    private final PlatformServer server = new PlatformServer();
    private final RoomListManager manager = new RoomListManager();
    /**
     * Holds the single pending answer; failed() joins code and message with a space, so a failure
     * with code 401 reads "401 ...".
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final IRoomListResultInterface<Object> listener = new IRoomListResultInterface<Object>() {
        @Override
        public void succeed(Object r) {
            result.set(r);
        }

        @Override
        public void failed(int code, String message) {
            result.set(code + " " + message);
        }
    };

    @Before
    public void logIn() throws Exception {
        server.start();
        // what the account login does with the host it is given
        RetrofitRxApiClient.setHost(server.getAddress());
        // Login result code 1 means success; the failure test later clears the client token to get
        // a 401, so the queries depend on this login.
        assertEquals(1, new NetRepository().login("zhangwei", "zw123456").blockingFirst().getResCode());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T await() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // callbacks posted there run. If nothing arrives the result is null and the caller's
        // dereference fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getAndSet(null) empties the slot, so the next await waits for a new answer instead of
        // returning this one.
        return (T) result.getAndSet(null);
    }

    @Test
    public void scheduleListHandsThatPage() throws Exception {
        // Page 2 with page size 2 over 3 matching rows leaves only the third row on this page.
        manager.getMeetingScheduleList("周会", 2, 2, 0, listener);
        PageResponse<ScheduleMeetingInfo> page = this.<BaseResponse<PageResponse<ScheduleMeetingInfo>>>await().getResult();
        assertEquals(3, page.getTotalRowsAmount());
        assertEquals(1, page.getItems().size());
        assertEquals("行政周会", page.getItems().get(0).getTitle());
    }

    @Test
    public void instantMeetingsOfTheType() throws Exception {
        manager.getInstantMeetings(3, listener);
        List<InstantMeetingInfo> meetings = this.<BaseResponse<InstantMeetingDto>>await().getResult().getMeetings();
        assertEquals(1, meetings.size());
        assertEquals("316027458", meetings.get(0).getInviteCode());
    }

    @Test
    public void cloudRoomsWhoseNameContainsIt() throws Exception {
        // Rooms are matched by a substring of their name; two rooms contain the keyword.
        manager.getOrQueryCloudMeetingRoom("会议室", 10, 1, listener);
        List<CloudRoomInfo> rooms = this.<BaseResponse<List<CloudRoomInfo>>>await().getResult();
        assertEquals(2, rooms.size());
        assertEquals("二号会议室", rooms.get(1).getRoomName());
    }

    @Test
    public void requestsRunningTogetherEachAnswer() throws Exception {
        List<Object> answers = new ArrayList<>();
        // Collects every success in arrival order; failures go to the interface's own failed().
        IRoomListResultInterface<Object> each = new IRoomListResultInterface<Object>() {
            @Override
            public void succeed(Object r) {
                answers.add(r);
            }
        };
        manager.getMeetingScheduleList("", 1, 10, 0, each);
        manager.getInstantMeetings(3, each);
        manager.getOrQueryCloudMeetingRoom("", 10, 1, each);
        // All three requests are issued before any answer is awaited, so this waits (about five
        // seconds at most) until three answers have arrived, showing one manager can have them in
        // flight together.
        for (int i = 0; i < 500 && answers.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, answers.size());
    }

    @Test
    public void createdInstantMeetingHandsBackItsInviteCode() throws Exception {
        // Creating a meeting answers with its invite code; the next listing of type 3 shows it as
        // the second entry, after the one meeting the server already holds.
        manager.createInstantMeeting("123", Arrays.asList(1002L, 1006L), 1, 30, "", "", listener);
        String inviteCode = this.<BaseResponse<InstantMeetingInfo>>await().getResult().getInviteCode();
        manager.getInstantMeetings(3, listener);
        List<InstantMeetingInfo> meetings = this.<BaseResponse<InstantMeetingDto>>await().getResult().getMeetings();
        assertEquals(inviteCode, meetings.get(1).getInviteCode());
    }

    @Test
    public void failuresReachFailed() throws Exception {
        // Without a token the server answers 401, and that code reaches failed().
        RetrofitRxApiClient.setToken(null);
        manager.getInstantMeetings(3, listener);
        assertTrue(this.<String>await().startsWith("401 "));
        // With the server stopped, each of the four query kinds reports code -1 because no server
        // answers.
        server.stop();
        manager.getMeetingScheduleList("", 1, 10, 0, listener);
        assertTrue(this.<String>await().startsWith("-1 "));
        manager.getInstantMeetings(3, listener);
        assertTrue(this.<String>await().startsWith("-1 "));
        manager.getOrQueryCloudMeetingRoom("", 10, 1, listener);
        assertTrue(this.<String>await().startsWith("-1 "));
        manager.createInstantMeeting("123", Arrays.asList(1002L), 1, 30, "", "", listener);
        assertTrue(this.<String>await().startsWith("-1 "));
    }
}
