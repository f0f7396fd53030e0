/*
 * Robolectric tests of ContactActivity, its department and search dialogs, the selection screen
 * and the call paths, run against a local PlatformServer stub. login signs an account in, waits
 * for onOnline and returns OnlineManager.last(), whose setUserState then plays server pushes of
 * user states. open builds the screen and waits for the footer row "共N位联系人". rows lays the list
 * out on a tall screen and flattens each row's texts, and the other helpers click rows and read
 * icons, toasts and texts. watching counts InstantMeetingOperation's observers, so tests can check
 * that a closed dialog or screen stops observing.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.login.LoginManager;
import com.drabefen.base.sdk.meeting.ui.contact.BaseContactPresenterImpl;
import com.drabefen.base.sdk.meeting.ui.contact.SelectedPersonActivity;
import com.drabefen.base.sdk.meeting.ui.ui.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.stub.Heard;
import com.drabefen.stub.PlatformServer;
import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private final PlatformServer server = new PlatformServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // These singletons are static. Releasing them and deleting the observers gives each test a
        // clean login, online state and selection.
        PlatformConfig.getInstance().release();
        PaasOnlineManager.getInstance().release();
        InstantMeetingOperation.getInstance().release();
        InstantMeetingOperation.getInstance().deleteObservers();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the account in and waits until it is online; then the test plays the server (online states). */
    static OnlineManager login(PlatformServer server, String account, String password) {
        // A new Heard per call, so the wait below looks only at this login's callbacks.
        Heard heard = new Heard(LoginStateCallback.class, OnlineStateListener.class);
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(heard.listener());
        ((LoginManager) SdkManager.getInstance().queryManager("login")).loginAccount(account, password, server.getAddress(), heard.listener());
        // onOnline arrives after onSuccess, so once it is heard the account is both logged in and
        // online.
        await(() -> heard.calls.contains("onOnline"));
        return OnlineManager.last();
    }

    private OnlineManager login() {
        return login(server, "zhangwei", "zw123456");
    }

    /** Opens the contact screen and waits until it lists the company. */
    static ContactActivity open(Intent intent) {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // The footer row contains "位联系人" only after the company list has loaded.
        await(() -> rows(activity.findViewById(R.id.recycle)).toString().contains("位联系人"));
        return activity;
    }

    static void await(BooleanSupplier done) {
        // At most 300 rounds. Each one sleeps 10 ms for background threads and then advances the
        // main looper clock by 50 ms, so delayed posts fire as well as those due now.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so that callers need not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If the condition never held, the test fails here rather than continuing on a half-loaded
        // screen.
        assertTrue(done.getAsBoolean());
    }

    /** The rows' texts, laid out on a tall screen. */
    static List<String> rows(RecyclerView list) {
        // An exact 1080 by 8000 px size lets the RecyclerView lay out every row that fits, and
        // only rows that are laid out exist as children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    private static String text(View view) {
        // Texts are collected depth first, and a CheckBox is skipped even though it is a TextView,
        // so a user row reads just "Alice Xu" and a department row reads "行政部(5)".
        StringBuilder text = new StringBuilder(view instanceof TextView && !(view instanceof CheckBox) ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static View row(RecyclerView list, String text) {
        // The match is on the whole flattened row text, so a department must be named with its
        // count, as in "行政部(5)".
        int i = rows(list).indexOf(text);
        return list.getChildAt(i);
    }

    private static void click(RecyclerView list, String text) {
        row(list, text).performClick();
        // Idling lets the work the click handler posted run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(RecyclerView list, String name) {
        // The resource id the status drawable was created from shows which state icon (online,
        // offline or in meeting) the row shows.
        return shadowOf(((ImageView) row(list, name).findViewById(R.id.contacts_staff_status)).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. Otherwise it reads the message TextView of the
        // latest toast's view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int watching() {
        return InstantMeetingOperation.getInstance().countObservers();
    }

    private String instantMeetings() throws Exception {
        // Asks the stub directly for the instant meetings of type 3, sending the current token,
        // and returns the raw JSON body.
        return new OkHttpClient().newCall(new Request.Builder().url(server.getAddress() + "/api/meetings/instant?type=3")
                .header("token", PlatformConfig.getInstance().getToken()).build()).execute().body().string();
    }

    @Test
    public void loadsTheCompanyFromAllPagesSortedWithStates() {
        // With 1000 users added, 行政部 counts 1002 and the footer counts 1011. Both numbers hold
        // only if every page of users was loaded.
        server.addUsers(1000, 4);
        login().setUserState(1011, 1);
        ContactActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.recycle);

        assertEquals("示例科技有限公司", shown(activity, R.id.toolbar_text));
        assertEquals("[研发部(4), 市场部(3), 行政部(1002), 孙悦, Alice Xu, 共1011位联系人]", rows(list).toString());
        // State 1 set for 1011 gives Alice Xu the online icon. 孙悦 (1012) has no state and shows
        // offline until a push of state 2 switches her to the meeting icon.
        assertEquals(R.mipmap.hst_state_online, icon(list, "Alice Xu"));
        assertEquals(R.mipmap.hst_state_offline, icon(list, "孙悦"));
        OnlineManager.last().setUserState(1012, 2);
        await(() -> icon(list, "孙悦") == R.mipmap.hst_state_meeting);
    }

    @Test
    public void departmentDialogListsItsUsersResortsAndShowsEmpty() {
        server.addUsers(3, 4);
        login();
        RecyclerView list = open(null).findViewById(R.id.recycle);
        // The observer count before the dialog opens. After the back button it must be the same
        // again.
        int watching = watching();

        click(list, "行政部(5)");
        ContactDialog dialog = (ContactDialog) ShadowDialog.getLatestDialog();
        RecyclerView users = dialog.findViewById(R.id.recy_subdepartment_member);
        // Six rows are five users plus the footer.
        await(() -> rows(users).size() == 6);
        assertEquals("[吴昊, 周婷, 员工5012, 员工5013, 员工5014, 共5位联系人]", rows(users).toString());
        OnlineManager.last().setUserState(5014, 1);
        await(() -> icon(users, "员工5014") == R.mipmap.hst_state_online);
        dialog.findViewById(R.id.refresh_state).performClick();
        // After the refresh, the now online 员工5014 moves from index 4 to index 2, ahead of the
        // offline 员工5012 and 员工5013.
        await(() -> rows(users).get(2).equals("员工5014"));
        click(users, "员工5014");
        dialog.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_select_view).getVisibility());
        // Selecting 员工5014 shows the selection bar with a count of 1.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_user_number)).getText().toString());

        dialog.findViewById(R.id.btn_contact_back).performClick();
        assertEquals(watching, watching());
        click(list, "市场部(3)");
        RecyclerView market = ShadowDialog.getLatestDialog().findViewById(R.id.recy_subdepartment_member);
        await(() -> rows(market).size() == 5);
        // 品牌组 has no members, so opening it shows the empty view.
        click(market, "品牌组(0)");
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void onlyOnlineUsersAreCheckedAndAtMostTen() {
        // Adds 11 users with ids 5012 to 5022, and all of them are set online below.
        server.addUsers(11, 1);
        OnlineManager online = login();
        for (long id = 5012; id < 5023; id++) {
            online.setUserState(id, 1);
        }
        ContactActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.recycle);
        await(() -> icon(list, "员工5022") == R.mipmap.hst_state_online);

        click(list, "孙悦");
        // 孙悦 is offline, so clicking does not check her.
        assertFalse(((CheckBox) row(list, "孙悦").findViewById(R.id.cb_add_user)).isChecked());
        for (long id = 5012; id < 5022; id++) {
            click(list, "员工" + id);
        }
        assertEquals("10", shown(activity, R.id.contact_num));
        // The eleventh online user is refused with a toast, and the count stays at 10.
        click(list, "员工5022");
        assertEquals("已超过最大人数,暂时无法选择", toast());
        assertEquals("10", shown(activity, R.id.contact_num));
    }

    @Test
    public void searchListsMatchesInAnyCaseAndClosingRecounts() {
        login().setUserState(1011, 1);
        ContactActivity activity = open(null);
        int watching = watching();
        activity.findViewById(R.id.search).performClick();
        SearchDialog dialog = (SearchDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_search);
        RecyclerView results = dialog.findViewById(R.id.rv_search_result);

        // "ALI" matches "Alice Xu" regardless of case, and the result list adds its own footer
        // row.
        field.setText("ALI");
        await(() -> rows(results).contains("Alice Xu"));
        assertEquals("[Alice Xu, 共1位联系人]", rows(results).toString());
        click(results, "Alice Xu");
        field.setText("无此人");
        await(() -> dialog.findViewById(R.id.tv_no_search).getVisibility() == View.VISIBLE);
        // Clearing the field empties the results to just the footer and hides the no-result text.
        dialog.findViewById(R.id.iv_clear).performClick();
        assertEquals("[共0位联系人]", rows(results).toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_no_search).getVisibility());

        Toolbar toolbar = dialog.findViewById(R.id.toolbar_top);
        // The toolbar's navigation button is an ImageButton child, and clicking it closes the
        // search dialog.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(watching, watching());
        // On close, the screen recounts and shows the one user selected inside the search.
        assertEquals("1", shown(activity, R.id.contact_num));
    }

    @Test
    public void selectedBarListsTheSelectionAndComesBackOk() {
        login().setUserState(1011, 1);
        ContactActivity activity = open(null);
        click(activity.findViewById(R.id.recycle), "Alice Xu");
        // The selected bar starts SelectedPersonActivity with the selection, and leaving it by
        // back sets RESULT_OK.
        activity.findViewById(R.id.ll_selected).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        SelectedPersonActivity selected = Robolectric.buildActivity(SelectedPersonActivity.class, intent).setup().get();
        assertEquals("[Alice Xu]", rows(selected.findViewById(R.id.recycle)).toString());
        selected.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(selected).getResultCode());
    }

    @Test
    public void callCreatesTheMeetingInvitesAndOpensTheMeetingScreen() throws Exception {
        OnlineManager online = login();
        online.setUserState(1011, 1);
        // Sets the meeting server that the screen's call will join.
        MeetingCore.getInstance().setServer("127.0.0.1", 1089);
        ContactActivity activity = open(null);
        activity.findViewById(R.id.contact_call).performClick();
        // With nobody selected, the call only shows this toast.
        assertEquals("请选择呼叫用户", toast());

        click(activity.findViewById(R.id.recycle), "Alice Xu");
        activity.findViewById(R.id.contact_call).performClick();
        // Wait until the meeting screen is started, since creating the meeting and sending the
        // invite run in the background.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MobileMeetingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String meetings = instantMeetings();
        // the room joined is the new meeting's, known once the invite went out
        assertTrue(meetings, meetings.contains("\"inviteCode\":\"" + MeetingCore.getInstance().getRoomInfo().roomId
                + "\",\"title\":\"张伟的会议\",\"type\":3,\"creatorId\":1001,\"pwd\":\"\",\"users\":[1011]"));

        // an invitee's answer reaches the model's callbacks user first
        Heard heard = new Heard(InstantMeetingModel.OnInviteStateCallBack.class);
        InstantMeetingModel.getInstance().addInviteStateCallBack(heard.listener());
        online.getNotifies().get(0).onInviteAccepted(7, 1011);
        // Rejection also carries a reason, 3 here, which arrives last.
        online.getNotifies().get(0).onInviteRejected(7, 1011, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onInviteAccepted[1011, 7], onInviteRejected[1011, 7, 3]]", heard.calls.toString());

        // With the server down, the next call fails and ends with this toast.
        server.stop();
        activity.findViewById(R.id.contact_call).performClick();
        await(() -> "呼叫失败,请稍后再试".equals(toast()));
    }

    @Test
    public void fromAMeetingCallInvitesIntoItAndCloses() {
        login().setUserState(1011, 1);
        // from_meeting with an invite_code makes the call send invites into that meeting and then
        // finish the screen instead of creating a new one.
        ContactActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("from_meeting", true).putExtra("invite_code", "316027458"));
        click(activity.findViewById(R.id.recycle), "Alice Xu");
        activity.findViewById(R.id.contact_call).performClick();
        await(activity::isFinishing);
        assertEquals("已发送邀请", toast());
    }

    @Test
    public void leavingBeforeTheInviteIsAnsweredEndsTheScreenQuietly() {
        login().setUserState(1011, 1);
        int watching = watching();
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("from_meeting", true).putExtra("invite_code", "316027458")).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycle);
        await(() -> rows(list).toString().contains("位联系人"));
        click(list, "Alice Xu");
        screen.get().findViewById(R.id.contact_call).performClick();
        // The screen is destroyed before the invite is answered. The toast still appears, and the
        // observer count returns to its value from before the screen was built.
        screen.pause().stop().destroy();
        await(() -> "已发送邀请".equals(toast()));
        assertEquals(watching, watching());
    }

    @Test
    public void fromTheRoomListTheNextCallGoesOutAfterNobodyOnlineOrAFailedMeeting() throws Exception {
        login().setUserState(1011, 1);
        ContactActivity activity = open(null);
        // The fragment's private presenter field is read by reflection so that onCall can be
        // driven directly.
        BaseContactPresenterImpl presenter = ReflectionHelpers.getField(activity.getSupportFragmentManager().getFragments().get(0), "presenter");
        ArrayList<CompanyUserInfo> offline = new ArrayList<>(), online = new ArrayList<>();
        for (CompanyUserInfo user : InstantMeetingOperation.getInstance().getCompanyUserData()) {
            (user.getUserId() == 1011 ? online : offline).add(user);
        }
        // A call with only offline users sends nothing, and the next call must still go out.
        presenter.onCall(offline, false);
        String token = PlatformConfig.getInstance().getToken();
        // The token is saved and then cleared so that creating the meeting fails. The test waits
        // until isCall drops back to false, then restores the token.
        RetrofitRxApiClient.setToken(null);
        presenter.onCall(online, false);
        await(() -> !ReflectionHelpers.<Boolean>getField(presenter, "isCall"));
        RetrofitRxApiClient.setToken(token);
        presenter.onCall(online, false);
        await(() -> {
            try {
                // The third call succeeds: a meeting with password 123 inviting only 1011 appears
                // on the stub.
                return instantMeetings().contains("\"pwd\":\"123\",\"users\":[1011]");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void withoutNetworkTheRefreshStops() {
        login();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the screen toast that the network is off and
        // stop its refresh, leaving the state at None.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        await(() -> activity.getString(R.string.hst_meeting_network_disable).equals(toast()));
        SmartRefreshLayout refresh = activity.findViewById(R.id.adapter);
        await(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void aRefusedCompanyOrAFailedLoadShowsTheEmptyView() {
        // guest's company is refused, so the empty view shows and the bottom bar is hidden.
        login(server, "guest", "guest123");
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        await(() -> activity.findViewById(R.id.tv_no_meeting).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());

        login();
        // A null token makes the company load fail, and that also shows the empty view.
        RetrofitRxApiClient.setToken(null);
        ContactActivity failed = Robolectric.setupActivity(ContactActivity.class);
        await(() -> failed.findViewById(R.id.tv_no_meeting).getVisibility() == View.VISIBLE);
    }

    @Test
    public void inAMeetingTheInviteGoesOutOnlyWhenTheRoleMayInviteOnline() {
        login(server, "lina", "ln123456").setUserState(1011, 1);
        ContactActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("from_meeting", true).putExtra("invite_code", "316027458"));
        // lina is in meeting 8201 when the invite is tried.
        HstLoginManager.getInstance().joinMeeting(activity, "127.0.0.1", "1089", "8201", "李娜", "123");
        click(activity.findViewById(R.id.recycle), "Alice Xu");
        // the screen's presenter: its in-meeting call is the one that the role gates
        BaseContactPresenterImpl presenter = ReflectionHelpers.getField(activity.getSupportFragmentManager().getFragments().get(0), "presenter");
        presenter.onCall(InstantMeetingOperation.getInstance().getSelectUserData(), true);
        // For lina's role the invite does not go out, and the selection is kept.
        assertEquals(1, InstantMeetingOperation.getInstance().getSelectUserData().size());

        login(server, "zhangwei", "zw123456");
        presenter.onCall(InstantMeetingOperation.getInstance().getSelectUserData(), true);
        // zhangwei's role may invite, so the invite goes out and the selection is cleared.
        assertTrue(InstantMeetingOperation.getInstance().getSelectUserData().isEmpty());
    }
}
