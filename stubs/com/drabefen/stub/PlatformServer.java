package com.drabefen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the platform's web API (what NetRepository calls): a small server on the JDK's HTTP
 * server, on 127.0.0.1 and a free port, answering from platform-data.json beside it (one company
 * with its departments and users, schedule meetings, cloud rooms, instant meetings, accounts; the
 * login answers the company's invite switch and whether the account's role may invite online).
 * Calls other than the login need the login's token; an account of another company gets code
 * 20822 for the contact queries.
 */
public class PlatformServer {

    private static final int NO_PERMISSION = 20822;

    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private HttpServer server;

    public PlatformServer() {
        try (Reader in = new InputStreamReader(PlatformServer.class.getResourceAsStream("platform-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Server side: count more users in the department, offline, sorting 0, named 员工 and their id
     * (from 5012), e.g. so that the company needs more than one page.
     */
    public void addUsers(int count, int depId) {
        JsonArray users = data.getAsJsonArray("users");
        for (int i = 0; i < count; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", 5000 + users.size());
            user.addProperty("displayName", "员工" + (5000 + users.size()));
            user.addProperty("depId", depId);
            user.addProperty("sorting", 0);
            user.addProperty("meetingState", 0);
            users.add(user);
        }
    }

    /**
     * The host to give to the account login.
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // runs on the server's one dispatcher thread
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath();
        JsonObject account = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        JsonElement body = null;
        int status = 200;
        if (path.equals("/api/login")) {
            body = login(params.get("account"), params.get("password"));
        } else if (account == null) {
            status = 401;
        } else {
            try {
                body = answer(path, exchange.getRequestMethod(), params, account);
                status = body == null ? 404 : 200;
            } catch (RuntimeException e) {
                status = 400;
            }
        }
        byte[] bytes = body == null ? new byte[0] : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, String method, Map<String, String> p, JsonObject account) {
        boolean ourCompany = account.get("companyId").getAsInt() == data.get("companyId").getAsInt();
        switch (path) {
            case "/api/meetings/schedule":
                int status = Integer.parseInt(p.get("status"));
                return ok(page(filter("scheduleMeetings", m -> contains(m, "title", p.get("keyword"))
                                && (status == 0 || m.get("status").getAsInt() == status)),
                        Integer.parseInt(p.get("page")), Integer.parseInt(p.get("pageSize"))));
            case "/api/meetings/instant":
                if (method.equals("POST")) {
                    return ok(createInstantMeeting(p, account));
                }
                JsonObject meetings = new JsonObject();
                meetings.add("meetings", filter("instantMeetings",
                        m -> m.get("type").getAsString().equals(p.get("type"))));
                return ok(meetings);
            case "/api/rooms":
                JsonObject rooms = page(filter("cloudRooms", r -> contains(r, "roomName", p.get("roomName"))),
                        Integer.parseInt(p.get("page")), Integer.parseInt(p.get("pageSize")));
                return ok(rooms.get("items"));
            case "/api/departments":
                return dto(ourCompany, ourCompany ? department(topDepartmentId()) : null);
            case "/api/employees":
                return dto(ourCompany, ourCompany ? page(data.getAsJsonArray("users"),
                        Integer.parseInt(p.get("pageNum")), Integer.parseInt(p.get("pageSize"))) : null);
            case "/api/groups":
                return dto(ourCompany, ourCompany ? filter("departments", d -> contains(d, "depName", p.get("keyword"))) : null);
            case "/api/groups/users":
                return dto(ourCompany, ourCompany ? filter("users", u -> u.get("depId").getAsString().equals(p.get("groupId"))) : null);
            default:
                return null;
        }
    }

    private JsonObject login(String name, String password) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("account").getAsString().equals(name) && account.get("password").getAsString().equals(password)) {
                long userId = account.get("userId").getAsLong();
                JsonArray user = filter("users", u -> u.get("userId").getAsLong() == userId);
                String token = UUID.randomUUID().toString();
                tokens.put(token, account);
                JsonObject result = new JsonObject();
                result.addProperty("userId", String.valueOf(userId));
                result.addProperty("displayName", user.size() > 0
                        ? user.get(0).getAsJsonObject().get("displayName").getAsString() : name);
                result.add("companyId", account.get("companyId"));
                result.addProperty("token", token);
                result.add("inviteSwitch", filter("companies", c -> c.get("companyId").equals(account.get("companyId")))
                        .get(0).getAsJsonObject().get("inviteSwitch"));
                result.add("invitationOnline", account.get("invitationOnline"));
                return ok(result);
            }
        }
        JsonObject failed = new JsonObject();
        failed.addProperty("resCode", 0);
        failed.addProperty("resMessage", "账号或密码错误");
        return failed;
    }

    private JsonObject createInstantMeeting(Map<String, String> p, JsonObject account) {
        JsonArray meetings = data.getAsJsonArray("instantMeetings");
        long id = 0;
        for (JsonElement m : meetings) {
            id = Math.max(id, m.getAsJsonObject().get("meetingId").getAsLong());
        }
        id++;
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meetingId", id);
        meeting.addProperty("inviteCode", String.valueOf(100000000 + id * 7919 % 900000000));
        meeting.addProperty("title", p.get("title"));
        meeting.addProperty("type", Integer.parseInt(p.get("type")));
        meeting.add("creatorId", account.get("userId"));
        meeting.addProperty("pwd", p.get("pwd"));
        JsonArray users = new JsonArray();
        if (p.get("users") != null) {
            for (String user : p.get("users").split(",")) {
                users.add(Long.parseLong(user));
            }
        }
        meeting.add("users", users);
        meetings.add(meeting);
        return meeting;
    }

    private int topDepartmentId() {
        return filter("departments", d -> d.get("parentId").getAsInt() == 0).get(0).getAsJsonObject().get("depId").getAsInt();
    }

    private JsonObject department(int depId) {
        JsonObject dep = filter("departments", d -> d.get("depId").getAsInt() == depId).get(0).getAsJsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("depId", depId);
        result.add("depName", dep.get("depName"));
        JsonArray subs = new JsonArray();
        for (JsonElement sub : filter("departments", d -> d.get("parentId").getAsInt() == depId)) {
            subs.add(department(sub.getAsJsonObject().get("depId").getAsInt()));
        }
        if (subs.size() > 0) { // a department without sub-departments has none listed
            result.add("subDepartments", subs);
        }
        return result;
    }

    private JsonArray filter(String list, Predicate<JsonObject> rule) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (rule.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private static boolean contains(JsonObject item, String field, String text) {
        return text == null || item.get(field).getAsString().toLowerCase().contains(text.toLowerCase());
    }

    private static JsonObject page(JsonArray all, int page, int pageSize) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(all.size(), page * pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", page);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalRowsAmount", all.size());
        result.add("items", items);
        return result;
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject response = new JsonObject();
        response.addProperty("resCode", 1);
        response.addProperty("resMessage", "ok");
        response.add("result", result);
        return response;
    }

    private static JsonObject dto(boolean allowed, JsonElement result) {
        JsonObject response = new JsonObject();
        response.addProperty("code", allowed ? 0 : NO_PERMISSION);
        response.add("result", result);
        return response;
    }

    // query and form fields; a repeated field's values are joined with ","
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String form = body.hasNext() ? body.next() : "";
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.merge(key, value, (a, b) -> a + "," + b);
            }
        }
        return params;
    }
}
