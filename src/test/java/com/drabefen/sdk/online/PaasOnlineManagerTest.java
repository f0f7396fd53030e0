/*
 * Drives PaasOnlineManager through the OnlineManager engine it uses, playing the engine's
 * notifications and checking what reaches listeners. Each test releases the singleton, takes a
 * fresh instance and its engine, and registers one Heard proxy as online-state, invite and
 * data-update listener, so every listener call lands in one list. Listener calls reach the main
 * looper, so tests idle it before reading heard.calls.
 */
package com.drabefen.sdk.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.nativeapi.interfaces.OnlineManagerNotify;
import com.drabefen.nativeapi.interfaces.PassNotify;
import com.drabefen.stub.Heard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaasOnlineManagerTest {

    private final Heard heard = new Heard(OnlineStateListener.class, InviteStateListener.class, DataUpdateCallBack.class);
    private PaasOnlineManager manager;
    private OnlineManager engine;

    @Before
    public void setUp() {
        // Releasing first keeps the singleton built by an earlier test from being reused.
        PaasOnlineManager.getInstance().release();
        manager = PaasOnlineManager.getInstance();
        // Taken right after getInstance so it is the engine of this fresh manager.
        engine = OnlineManager.last();
        manager.addOnlineUserStateNotify(heard.listener());
        manager.addInviteStateCallback(heard.listener());
        manager.addDataUpdateCallBack(heard.listener());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reconnectIsGrantedUpToTheLimitAndRefusedAfterOnlineOfflineLogoutOrWithoutNetwork() {
        PassNotify session = engine.getPassNotify();
        // After onReadyReconnect, the next 98 calls of needReconnect answer 1 (reconnect) and the
        // one after answers 2 (stop).
        session.onReadyReconnect();
        for (int count = 2; count < 100; count++) {
            assertEquals(1, session.needReconnect());
        }
        assertEquals(2, session.needReconnect());
        session.onReadyReconnect();
        // In each later round, onOnline, onOffline or logoutPaas between onReadyReconnect and
        // needReconnect makes the answer 2.
        session.onOnline();
        assertEquals(2, session.needReconnect());
        session.onReadyReconnect();
        session.onOffline(1);
        assertEquals(2, session.needReconnect());
        session.onReadyReconnect();
        manager.logoutPaas();
        assertEquals(2, session.needReconnect());
        session.onReadyReconnect();
        // With no active network the answer is 0, distinct from the stop code 2.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, session.needReconnect());
        idle();
        // Five stops were told to listeners: the limit, online, offline, logout and no network.
        assertEquals(5, Collections.frequency(heard.calls, "onStopReconnect"));
    }

    @Test
    public void aListenerMayLeaveWhileTheStateIsDispatched() {
        // A listener that removes itself from inside its own callback; equals is answered by
        // identity so the removal can find it.
        OnlineStateListener leaving = (OnlineStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnlineStateListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) return proxy == args[0];
                    manager.removeOnlineUserStateNotify((OnlineStateListener) proxy);
                    return null;
                });
        manager.addOnlineUserStateNotify(leaving);
        engine.getPassNotify().onOffline(3);
        idle();
        engine.getPassNotify().onOffline(4);
        idle();
        // The self-removing listener is gone after its first call, and dispatch still reached the
        // Heard listener for both offline notices.
        assertEquals(Arrays.asList("onOffline[3]", "onOffline[4]"), heard.calls);
    }

    @Test
    public void busyResetsItselfAfter90sUnlessClearedFirst() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // setBusy(true) schedules a reset on the main looper: busy still holds at 89 s and clears
        // at 90 s.
        manager.setBusy(true);
        looper.idleFor(Duration.ofSeconds(89));
        assertTrue(manager.isBusy());
        looper.idleFor(Duration.ofSeconds(1));
        assertFalse(manager.isBusy());
        manager.setBusy(true);
        // Clearing busy by hand also removes the pending reset, leaving nothing scheduled.
        manager.setBusy(false);
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void queriedStatesFillTheOnlineMap() {
        // Logging in as 1001 puts that user in the map with state 1; the engine's state 2 for 1002
        // is added too.
        manager.loginPaas(new PaasOnlineParam(1001, "token"), true);
        engine.setUserState(1002, 2);
        idle();
        manager.queryUserState(new long[]{1001, 1003});
        idle();
        // Querying 1001 and 1003 adds no entry for 1003, so the map holds only 1001 and 1002.
        assertEquals(2, manager.getOnlineMap().size());
        assertEquals(1, manager.getOnlineMap().get(1001L).getUserState());
        assertEquals(2, manager.getOnlineMap().get(1002L).getUserState());
        // State 0 removes a user from the map.
        engine.setUserState(1002, 0);
        idle();
        assertEquals(Collections.singleton(1001L), manager.getOnlineMap().keySet());
        manager.logoutPaas();
        manager.queryUserState(new long[]{1001});
        // The only listener calls are the login's onOnline, one success for the first query and
        // one failure for the query made after logout.
        assertEquals(Arrays.asList("onOnline", "onUpdateStateSuccess", "onUpdateStateFail"), heard.calls);
    }

    @Test
    public void invitesGetTheEnginesIdsAndInviteEventsReachListenersOnTheMainThread() throws Exception {
        InviteData data = new InviteData();
        // inviteUsers returns the engine's invite id, counting 1 then 2 across calls, for an array
        // or a List of user ids.
        assertEquals(1, manager.inviteUsers(new long[]{1002}, data));
        assertEquals(2, manager.inviteUsers(Arrays.asList(1002L, 1003L), data));
        OnlineManagerNotify server = engine.getNotifies().get(0);
        // The engine's notifications are fired from another thread; no recorded call carries " off
        // main", so each was delivered on the main looper, in the order fired.
        Thread engineThread = new Thread(() -> {
            server.onInviteIncome(7, 1002, data);
            server.onInviteAccepted(1, 1002);
            server.onInviteRejected(2, 1003, 1);
            server.onInviteCanceled(7, 1002, 2);
        });
        engineThread.start();
        engineThread.join();
        idle();
        assertEquals(Arrays.asList("onInviteIncome[7, 1002, " + data + "]", "onInviteAccepted[1, 1002]",
                "onInviteRejected[2, 1003, 1]", "onInviteCanceled[7, 1002, 2]"), heard.calls);
    }
}
