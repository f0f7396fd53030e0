/*
 * Runs ContactManager's contact queries against a local PlatformServer after logging in,
 * collecting every answer its listener receives. Answers are posted to the main looper, so await
 * sleeps and idles that looper until the expected number arrives. queryDeptInfo yields two answers
 * in order, the department tree and then the first user page, and clear drops a query still in
 * flight.
 */
package com.drabefen.base.sdk.roomlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drabefen.manager.beans.CompanyUserDto;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactManagerTest {

    private final PlatformServer server = new PlatformServer();
    private final ContactManager manager = new ContactManager();
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    /**
     * The listener is just add on this list, so every success lands here in arrival order.
     */
    private final IRoomListResultInterface<Object> listener = heard::add;

    @Before
    public void logIn() throws Exception {
        server.start();
        RetrofitRxApiClient.setHost(server.getAddress());
        assertEquals(1, new NetRepository().login("zhangwei", "zw123456").blockingFirst().getResCode());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && heard.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting the exact count also catches extra answers that arrived within the wait.
        assertEquals(count, heard.size());
    }

    @Test
    public void deptInfoHandsTheDepartmentsThenTheFirstPage() throws Exception {
        // Page 1 of size 5 over 12 users: five items, starting with user 1001.
        manager.queryDeptInfo(1, 5, listener);
        await(2);
        assertEquals("示例科技有限公司", ((DepartmentResultDto) heard.get(0)).getResult().getDepName());
        CompanyUserDto page = (CompanyUserDto) heard.get(1);
        assertEquals(12, page.getResult().getTotalRowsAmount());
        assertEquals(1001, page.getResult().getItems().get(0).getUserId());
        assertEquals(5, page.getResult().getItems().size());
    }

    @Test
    public void companyUsersHandsThatPage() throws Exception {
        // Page 3 of size 5 over 12 users leaves the last 2, starting with user 1011.
        manager.queryCompanyUsers(3, 5, listener);
        await(1);
        CompanyUserDto page = (CompanyUserDto) heard.get(0);
        assertEquals(3, page.getResult().getCurrentPage());
        assertEquals(1011, page.getResult().getItems().get(0).getUserId());
        assertEquals(2, page.getResult().getItems().size());
    }

    @Test
    public void clearCancelsAPendingQuery() throws Exception {
        manager.queryCompanyUsers(1, 5, listener);
        manager.clear();
        // The 300 ms wait and idle give a cancelled request time to answer; nothing must arrive,
        // yet the manager stays usable for the next query.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        manager.queryCompanyUsers(1, 5, listener);
        await(1);
    }
}
