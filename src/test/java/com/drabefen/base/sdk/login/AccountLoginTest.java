/*
 * Robolectric tests that drive the SDK's account login against a local PlatformServer stub and
 * check what the login leaves behind. Each test gets a fresh server, and the PlatformConfig and
 * PaasOnlineManager singletons are released first so state from an earlier test cannot leak in. A
 * Heard instance records every callback it receives as text in heard.calls, and await polls that
 * list while idling the main looper. The tests cover a failed and then a successful login, an
 * offline notice raising the conflict dialog on the meeting screen, and the company's invite
 * switch following the account.
 */
package com.drabefen.base.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.meeting.ui.ui.MobileMeetingActivity;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.stub.Heard;
import com.drabefen.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uni.runshisoft.UNI91CC639.hst.HSTManager;
import uni.runshisoft.UNI91CC639.hst.HSTTestActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private final PlatformServer server = new PlatformServer();
    /**
     * Looked up from the SdkManager registry under the key "login" and cast, so it is the same
     * object the SDK uses internally.
     */
    private final LoginManager loginManager = (LoginManager) SdkManager.getInstance().queryManager("login");
    /**
     * Records calls to both callback interfaces in heard.calls with their arguments, in the form
     * "onFailed[0, 账号或密码错误]".
     */
    private final Heard heard = new Heard(LoginStateCallback.class, OnlineStateListener.class);

    @Before
    public void setUp() throws Exception {
        server.start();
        // Released before each test because these singletons are static and keep a previous test's
        // login.
        PlatformConfig.getInstance().release();
        PaasOnlineManager.getInstance().release();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void await(String call) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, so it waits about 5 s plus idle time; the
        // loop stops as soon as the call is recorded.
        for (int i = 0; i < 500 && !heard.calls.contains(call); i++) {
            Thread.sleep(10);
            // Callbacks posted to the main thread run only when the paused Robolectric looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message prints every call heard so far, so a timeout shows what did arrive.
        assertTrue(heard.calls.toString(), heard.calls.contains(call));
    }

    @Test
    public void accountLoginFillsThePlatformConfigAndGoesOnline() throws Exception {
        PaasOnlineManager online = PaasOnlineManager.getInstance();
        online.addOnlineUserStateNotify(heard.listener());
        loginManager.loginAccount("lina", "wrong", server.getAddress(), heard.listener());
        await("onFailed[0, 账号或密码错误]");
        PlatformConfig config = PlatformConfig.getInstance();
        // A failed login must leave the config empty: no login flag, no user info and no user
        // name.
        assertFalse(config.isLoginStatus());
        assertNull(config.getCurrentUserInfo());
        assertNull(config.getUserName());
        // While not online, reporting a meeting state is ignored and isInMeeting stays false.
        online.reportMeetingState(true);
        assertFalse(online.isInMeeting());

        loginManager.loginAccount("lina", "ln123456", server.getAddress().replace("http://", ""), heard.listener());
        await("onOnline");
        // The full order matters: the failure, then onSuccess, then onOnline from the online
        // listener.
        assertEquals("[onFailed[0, 账号或密码错误], onSuccess, onOnline]", heard.calls.toString());
        assertTrue(config.isLoginStatus());
        assertEquals("1002", config.getCurrentUserInfo().getUserId());
        assertEquals("李娜", config.getCurrentUserInfo().getDisplayName());
        assertEquals(1, config.getCurrentUserInfo().getCompanyId());
        assertEquals("ln123456", config.getPassword());
        assertTrue(online.isOnline());
        // Once online, the same report is kept, unlike the one made before the login.
        online.reportMeetingState(true);
        assertTrue(online.isInMeeting());
    }

    @Test
    public void kickedOfflineTheMeetingScreenShowsTheConflictDialog() {
        Activity activity = Robolectric.setupActivity(HSTTestActivity.class);
        // The join must run first so that the test activity starts the meeting screen, whose
        // intent is taken below.
        new HSTManager().joinMeeting(activity, "8101", "张三", "123");
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MobileMeetingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        // The OnlineManager from last() plays the server and reports offline with code 50002; the
        // test expects the kick conflict text for it.
        OnlineManager.last().getPassNotify().onOffline(50002);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.hst_login_conflict_tips_kick),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must dismiss the dialog once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theLoginBringsTheCompanysInviteSwitch() throws Exception {
        loginManager.loginAccount("zhangwei", "zw123456", server.getAddress(), heard.listener());
        await("onSuccess");
        // zhangwei's company allows invites and guest's does not; heard.calls is cleared so that
        // the second await waits for a new onSuccess and not the first one.
        assertTrue(SdkUtil.getContactManager().isSupportInvite());
        heard.calls.clear();
        loginManager.loginAccount("guest", "guest123", server.getAddress(), heard.listener());
        await("onSuccess");
        assertFalse(SdkUtil.getContactManager().isSupportInvite());
    }
}
