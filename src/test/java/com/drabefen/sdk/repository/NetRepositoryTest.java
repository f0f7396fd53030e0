/*
 * Checks NetRepository's login and contact queries against a local PlatformServer, without the
 * Android runner. A wrong password gives result code 0 and a right one the user's display name;
 * the department tree, a user page and a group's users then come from that user's company, and
 * after logging in as a guest the same queries answer code 20822.
 */
package com.drabefen.sdk.repository;

import static org.junit.Assert.assertEquals;

import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.stub.PlatformServer;

import org.junit.Test;

public class NetRepositoryTest {

    @Test
    public void contactQueriesAnswerTheLoggedInCompanyOnly() throws Exception {
        PlatformServer server = new PlatformServer();
        server.start();
        try {
            RetrofitRxApiClient.setHost(server.getAddress());
            NetRepository repository = new NetRepository();
            assertEquals(0, repository.login("lina", "wrong").blockingFirst().getResCode());
            assertEquals("李娜", repository.login("lina", "ln123456").blockingFirst().getResult().get("displayName").getAsString());

            DepartmentResultDto.SubDepartments top = repository.departments().blockingFirst().getResult();
            assertEquals("示例科技有限公司", top.getDepName());
            assertEquals(3, top.getSubDepartments().size());
            // Departments nest: the first sub-department's first child has id 5, the group queried
            // below.
            assertEquals(5, top.getSubDepartments().get(0).getSubDepartments().get(0).getDepId());
            // Page 3 of size 5 over 12 users holds the last 2.
            PageResponse<CompanyUserInfo> page = repository.employee(3, 5).blockingFirst().getResult();
            assertEquals(12, page.getTotalRowsAmount());
            assertEquals(1011, page.getItems().get(0).getUserId());
            assertEquals(2, page.getItems().size());
            assertEquals(2, repository.queryGroupUsers(5L).blockingFirst().getResult().size());

            repository.login("guest", "guest123").blockingFirst();
            assertEquals(20822, repository.departments().blockingFirst().getCode());
            assertEquals(20822, repository.employee(1, 5).blockingFirst().getCode());
        } finally {
            // No @After exists here, so finally stops the server even when an assertion fails.
            server.stop();
        }
    }
}
