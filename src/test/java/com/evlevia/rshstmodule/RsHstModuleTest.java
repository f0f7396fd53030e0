/*
 * Tests RsHstModule.joinMeeting under Robolectric from a MainActivity page. The tests cover the
 * loading dialog and its text, and the start of MobileMeetingActivity showing the room id. They
 * also cover a new SDK init when the options carry a client id and secret, one toast for each
 * missing field or permission, and the error toast after a failed login. setUp puts back the
 * module's static host and port, builds a new page and module, and grants camera and audio. Checks
 * on posted work follow an idle of the main looper.
 */
package com.evlevia.rshstmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabefen.base.sdk.meeting.ui.ui.MobileMeetingActivity;
import com.drabefen.nativeapi.interfaces.MeetingCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.feature.uniapp.UniSDKInstance;
import uni.runshisoft.UNI91CC639.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RsHstModuleTest {

    private Activity page;
    private RsHstModule module;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // the statics outlive a test
        RsHstModule.host = "203.0.113.1";
        RsHstModule.port = 1089;
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Permissions are granted before the page starts, so every test begins with both allowed.
        // aMissingFieldOrPermissionStopsWithAToast then denies them one at a time.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        page = Robolectric.setupActivity(MainActivity.class);
        // onCreate is given the application on an instance of its own before the module under test
        // is built and bound to the page through a UniSDKInstance.
        new RsHstModule().onCreate(RuntimeEnvironment.getApplication());
        module = new RsHstModule();
        module.setUniSDKInstance(new UniSDKInstance(page));
    }

    /**
     * Builds options from alternating key and value arguments, e.g. options("roomId", "8001",
     * "port", 1090) gives {roomId: "8001", port: 1090}. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a key that is not a String throws
     * ClassCastException.
     */
    private static JSONObject options(Object... keyValues) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            options.put((String) keyValues[i], keyValues[i + 1]);
        }
        return options;
    }

    /**
     * Idles the main looper so a toast posted there has been shown, then reads the text of the
     * latest toast's message view. If no toast was shown, getLatestToast gives null and this
     * throws NullPointerException.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void joinShowsTheStateAndOpensTheMeetingScreen() {
        module.joinMeeting(options("nickname", "张三", "roomId", "8001", "roomPwd", "123"));
        // The dialog is checked before the looper idles. The test expects it to be showing as soon
        // as joinMeeting returns, and to be dismissed once the posted login steps have run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("正在进入会议室...", ((TextView) dialog.findViewById(R.id.hst_loading_text)).getText().toString());
        assertFalse(dialog.isShowing());
        // The started intent is replayed into a real MobileMeetingActivity, which shows whether
        // the room id reaches the meeting screen.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("EXTRA_ANONYMOUS_LOGIN", false));
        MobileMeetingActivity meeting = Robolectric.buildActivity(MobileMeetingActivity.class, intent).setup().get();
        assertEquals("8001", ((TextView) meeting.findViewById(R.id.hst_room_id)).getText().toString());
    }

    @Test
    public void clientIdInTheOptionsStartsTheSdkAgain() {
        module.joinMeeting(options("clientId", "id2", "clientSecret", "secret2", "host", "127.0.0.1", "port", 1090,
                "nickname", "张三", "roomId", "8001", "roomPwd", "123"));
        // This is checked before idling, so the new client id and secret must be set synchronously
        // inside joinMeeting.
        assertArrayEquals(new String[]{"id2", "secret2"}, MeetingCore.getInstance().getIdAndKey());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aMissingFieldOrPermissionStopsWithAToast() {
        module.joinMeeting(options("roomId", "8001", "roomPwd", "123"));
        assertEquals("昵称未填写", toast());
        module.joinMeeting(options("nickname", "张三", "roomPwd", "123"));
        assertEquals("房间号未填写", toast());
        module.joinMeeting(options("nickname", "张三", "roomId", "8001"));
        assertEquals("密码未填写", toast());
        // Only one permission is denied for each call, camera first, so each toast stands for a
        // single cause. The camera is granted back before audio is denied.
        app.denyPermissions(Manifest.permission.CAMERA);
        module.joinMeeting(options("nickname", "张三", "roomId", "8001", "roomPwd", "123"));
        assertEquals("请开启相机权限", toast());
        app.grantPermissions(Manifest.permission.CAMERA);
        app.denyPermissions(Manifest.permission.RECORD_AUDIO);
        module.joinMeeting(options("nickname", "张三", "roomId", "8001", "roomPwd", "123"));
        assertEquals("请开启录音权限", toast());

        // None of the five stopped calls may open a dialog or start a screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aFailedLoginShowsTheErrorAndNoMeetingScreen() {
        // An empty host together with a client id makes the login fail. The test expects the
        // "server not set" toast, the dialog dismissed and no meeting screen.
        module.joinMeeting(options("clientId", "id", "clientSecret", "secret", "host", "", "port", 1089,
                "nickname", "张三", "roomId", "8001", "roomPwd", "123"));
        assertEquals("未设置会议服务器", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
