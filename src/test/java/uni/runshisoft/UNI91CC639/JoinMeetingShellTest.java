/*
 * Checks the app's wiring to the meeting SDK under Robolectric. At start-up the SDK manager should
 * answer a LoginManager for "login", the meeting entrance should hold the application, and
 * initDirs should create the log folder under external storage. Permission results should reach
 * the SDK's login log, and HSTActivity should ask for camera, audio and storage. HSTManager's join
 * should end on a meeting screen that shows the room, and pressing back there should leave the
 * room. The join helper starts from HSTTestActivity and replays the intent it started into
 * MobileMeetingActivity.
 */
package uni.runshisoft.UNI91CC639;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.login.LoginManager;
import com.drabefen.base.sdk.meeting.ui.ui.MobileMeetingActivity;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.ixrodor.meeting.MeetingModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import uni.runshisoft.UNI91CC639.hst.HSTManager;
import uni.runshisoft.UNI91CC639.hst.HSTTestActivity;

@RunWith(RobolectricTestRunner.class)
public class JoinMeetingShellTest {

    @Test
    public void appStartInitialisesTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application class and calls its onCreate before the
        // test body runs, so any SDK set-up done at creation is already in place.
        assertTrue(app instanceof MainApplication);
        assertTrue(SdkManager.getInstance().queryManager("login") instanceof LoginManager);
        assertSame(app, SdkMeetingEntrance.getInstance().getContext());

        ((MainApplication) app).initDirs();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "fsmeeting/log/android").isDirectory());
    }

    @Test
    public void permissionsGoThroughTheSdk() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied camera result handed to MainActivity is expected to be logged as the first
        // entry under the HstLoginManager tag.
        assertEquals("android.permission.CAMERA denied", ShadowLog.getLogsForTag("HstLoginManager").get(0).msg);

        HSTActivity hst = Robolectric.setupActivity(HSTActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(hst).getLastRequestedPermission().requestedPermissions);
        // The result is answered with the request code HSTActivity used itself. With camera
        // granted, the activity is expected to finish.
        hst.onRequestPermissionsResult(shadowOf(hst).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(hst.isFinishing());
    }

    /**
     * Idles so the posted login steps run, then builds the meeting screen from the next started
     * intent.
     */
    private MobileMeetingActivity join(String room) {
        Activity activity = Robolectric.setupActivity(HSTTestActivity.class);
        new HSTManager().joinMeeting(activity, room, "张三", "123");
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(MobileMeetingActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void hstManagerJoinEndsOnTheMeetingScreen() {
        MobileMeetingActivity meeting = join("8001");
        assertEquals("8001", ((TextView) meeting.findViewById(R.id.hst_room_id)).getText().toString());
        // The room name is expected to be a fixed prefix followed by the room id, e.g. room 8001
        // gives 会议室8001.
        assertEquals("会议室8001", ((TextView) meeting.findViewById(R.id.hst_room_name)).getText().toString());
    }

    @Test
    public void backOnTheMeetingScreenLeavesTheRoom() {
        MobileMeetingActivity meeting = join("8002");
        meeting.onBackPressed();
        assertTrue(meeting.isFinishing());
        // Once back is pressed, the meeting module should no longer answer a MEETING_MODEL
        // interface.
        assertNull(MeetingModule.getInstance().queryInterface("MEETING_MODEL"));
    }
}
