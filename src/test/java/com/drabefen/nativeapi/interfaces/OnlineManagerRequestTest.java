/*
 * Compares two ways OnlineManagerRequest sends requests: through a PaasOnlineManager given to its
 * constructor, and without one. A loopback HTTP server echoes each request's method, raw query and
 * body, and ShadowOnlineManagerRequest queues each finished request as an array read here as
 * request id, status, body and body length. With the manager, onlineRequest returns ids counting
 * up from 0 and encodes the text as a param; without it, onlineRequest returns -1.
 */
package com.drabefen.nativeapi.interfaces;

import static org.junit.Assert.assertEquals;

import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.stub.ShadowOnlineManagerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnlineManagerRequestTest {

    private HttpServer server;
    private String address;

    // answers "<method> <query> <body>", on a path ending in "slow" half a second late
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back after start to build the address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("slow")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
            // The \\A delimiter makes next() return the whole body at once; an empty body has no
            // token, hence the hasNext check.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // getRawQuery is null when there is no query, so a POST to the bare path echoes "POST
            // null ...".
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + (body.hasNext() ? body.next() : "")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/online";
        // COMPLETED is static and shared across tests, so it is emptied before each one.
        ShadowOnlineManagerRequest.COMPLETED.clear();
    }

    private static List<Object> completed() throws InterruptedException {
        // Requests finish after onlineRequest returns, so this blocks up to 30 seconds for the
        // next record.
        return Arrays.asList(ShadowOnlineManagerRequest.COMPLETED.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void withPaasOnlineManagerAsProxyOkHttpMakesTheRequests() throws Exception {
        OnlineManagerRequest request = new OnlineManagerRequest(PaasOnlineManager.getInstance());
        // Ids start at 0 and grow by one per request on this object; for GET the text is appended
        // to the query as param with the space encoded as +, giving an 18-byte echo.
        assertEquals(0, request.onlineRequest(false, address + "?a=1", "x y"));
        assertEquals(Arrays.asList(0, 200, "GET a=1&param=x+y ", 18), completed());
        assertEquals(1, request.onlineRequest(true, address, "k=v"));
        // For POST the text becomes the body param=k%3Dv with its = percent-encoded; 21 bytes.
        assertEquals(Arrays.asList(1, 200, "POST null param=k%3Dv", 21), completed());
        server.stop(0);
        // With the server gone the id is still handed out (2), and the record shows status -1, an
        // empty body and length 0.
        assertEquals(2, request.onlineRequest(false, address + "?a=1", null));
        assertEquals(Arrays.asList(2, -1, "", 0), completed());
    }

    @Test
    public void withoutProxyHttpURLConnectionMakesThem() throws Exception {
        // Without a manager onlineRequest returns -1 and the record's id is -1 too; "GET
        // a=1&param=x " is 16 bytes.
        assertEquals(-1, new OnlineManagerRequest().onlineRequest(false, address + "?a=1", "x"));
        assertEquals(Arrays.asList(-1, 200, "GET a=1&param=x ", 16), completed());
        // Here POST sends the text unencoded as the whole body, unlike the manager path; 13 bytes.
        new OnlineManagerRequest().onlineRequest(true, address, "k=v");
        assertEquals(Arrays.asList(-1, 200, "POST null k=v", 13), completed());
        OnlineManagerRequest one = new OnlineManagerRequest();
        // The first request waits half a second at the server, so either may finish first; only
        // the echoed bodies at index 2 are compared, as a set.
        one.onlineRequest(false, address + "slow?a=1", null);
        one.onlineRequest(false, address + "?a=2", null);
        assertEquals(new HashSet<>(Arrays.asList("GET a=1 ", "GET a=2 ")),
                new HashSet<>(Arrays.asList(completed().get(2), completed().get(2))));
        server.stop(0);
        // With no server the record shows status -1 and an empty body, as on the manager path.
        new OnlineManagerRequest().onlineRequest(false, address + "?a=1", null);
        assertEquals(Arrays.asList(-1, -1, "", 0), completed());
    }
}
