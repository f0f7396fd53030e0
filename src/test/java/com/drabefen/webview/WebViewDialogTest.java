/*
 * Exercises WebViewDialog as a page would: open shows the dialog with a fixed JsFuncCallback,
 * loads a page and reports its start, send posts a JSON message through the "Android" JavaScript
 * interface, and reply idles the main looper and parses the JSON the dialog last passed to the
 * page's PageMessageHandle. The tests cover answers to room, app and init requests, refusal of
 * pages from another origin, the back control, messages that dismiss the dialog, the load-error
 * refresh view and BaseProtocol's JSON builder.
 */
package com.drabefen.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;

import com.drabefen.webview.bean.PageBean;
import com.drabefen.webview.bean.RoomInfoBean;
import com.drabefen.webview.bean.UserInfoBean;
import com.drabefen.webview.webinterface.BaseProtocol;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewDialogTest {

    static final String URL = "http://127.0.0.1/page";
    WebViewDialog dialog;
    ShadowWebView web;

    void open() {
        // setupActivity gives a resumed activity, so the dialog can be shown.
        dialog = new WebViewDialog(Robolectric.setupActivity(Activity.class));
        dialog.setJsFuncCallback(new JsFuncCallback() {
            public RoomInfoBean getRoomInfo() { return new RoomInfoBean("r1", "Room", "inv"); }
            public UserInfoBean getUserInfo() { return new UserInfoBean("u1", "acc", "User"); }
            public UserInfoBean getAppInfo() { return new UserInfoBean("a1", "app", "App"); }
        });
        dialog.show();
        dialog.load(URL);
        web = shadowOf(dialog.webView);
        // Reporting the page start records the page's URL; later messages are answered only while
        // that page has the same origin, as the origin test shows.
        web.getWebViewClient().onPageStarted(dialog.webView, URL, null);
    }

    /** Plays the page: posts the message through window.Android, returns what PageMessageHandle got. */
    JsonObject send(String message) {
        ((JSInterface) web.getJavascriptInterface("Android")).postMessage(message);
        return reply();
    }

    JsonObject reply() {
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        // null means the dialog evaluated no script, so it did not answer.
        if (js == null) return null;
        assertTrue(js.startsWith("javascript:PageMessageHandle('"));
        // 30 is the length of the "javascript:PageMessageHandle('" prefix and 2 drops the closing
        // "')", leaving the JSON argument.
        return JsonParser.parseString(js.substring(30, js.length() - 2)).getAsJsonObject();
    }

    @Test
    public void answersRoomUserAndInitPage() {
        open();
        assertEquals(URL, web.getLastLoadedUrl());
        // The reply echoes page and identity, replaces the numeric type with PageBean.TYPE and
        // puts the callback's room under data.
        JsonObject room = send("{\"identity\":\"getRoomInfo\",\"page\":\"p\",\"type\":0}");
        assertEquals("{\"page\":\"p\",\"identity\":\"getRoomInfo\",\"type\":\"" + PageBean.TYPE
                + "\",\"data\":{\"roomId\":\"r1\",\"roomName\":\"Room\",\"inviteCode\":\"inv\"}}", room.toString());
        // getAppInfo answers with getUserInfo's values under loginInfo, not with getAppInfo's.
        JsonObject app = send("{\"identity\":\"getAppInfo\",\"page\":\"p\",\"type\":0}");
        assertEquals("{\"loginInfo\":{\"userId\":\"u1\",\"accountName\":\"acc\",\"displayName\":\"User\"}}",
                app.get("data").toString());
        // initPage answers with language zh-cn and getAppInfo's values as sharer, under the page
        // the message named.
        JsonObject init = send("{\"identity\":\"initPage\",\"page\":\"home\",\"type\":0}");
        assertEquals("home", init.get("page").getAsString());
        assertEquals("{\"language\":\"zh-cn\",\"sharer\":{\"userId\":\"a1\",\"accountName\":\"app\",\"displayName\":\"App\"}}",
                init.get("data").toString());
    }

    @Test
    public void aLinkedPageFromAnotherOriginIsNotAnswered() {
        open();
        // The same host on another port is another origin and gets no answer; a deeper path on the
        // first origin is answered again.
        web.getWebViewClient().onPageStarted(dialog.webView, "http://127.0.0.1:8080/page", null);
        assertNull(send("{\"identity\":\"getRoomInfo\",\"page\":\"p\",\"type\":0}"));
        web.getWebViewClient().onPageStarted(dialog.webView, URL + "/index", null);
        assertEquals("getRoomInfo", send("{\"identity\":\"getRoomInfo\",\"page\":\"p\",\"type\":0}").get("identity").getAsString());
    }

    @Test
    public void backControlClosesOnlyAfterInitPage() {
        open();
        // Before an initPage message the back control sends nothing to the page.
        dialog.findViewById(R.id.webView_back).performClick();
        assertNull(reply());
        send("{\"identity\":\"initPage\",\"page\":\"p\",\"type\":0}");
        // After initPage the back control asks the page to close, naming the page from initPage
        // and action click.
        dialog.findViewById(R.id.webView_back).performClick();
        JsonObject close = reply();
        assertEquals("closeDialog", close.get("identity").getAsString());
        assertEquals("p", close.get("page").getAsString());
        assertEquals("click", close.getAsJsonObject("data").get("action").getAsString());
    }

    @Test
    public void pageMessagesDismiss() {
        // closeDialog and registSuccess with type 0, and back with type 1, each dismiss a fresh
        // dialog.
        for (String msg : new String[]{"{\"identity\":\"closeDialog\",\"type\":0}",
                "{\"identity\":\"registSuccess\",\"type\":0}", "{\"identity\":\"back\",\"type\":1}"}) {
            open();
            send(msg);
            assertFalse(msg, dialog.isShowing());
        }
        open();
        // back with type 0, closeDialog without a type and a message without identity all leave
        // the dialog open and unanswered.
        send("{\"identity\":\"back\",\"type\":0}");
        send("{\"identity\":\"closeDialog\"}");
        send("{\"type\":0}");
        assertTrue(dialog.isShowing());
        assertNull(web.getLastEvaluatedJavascript());
    }

    @Test
    public void loadErrorShowsRefreshThatReloads() {
        open();
        View refresh = dialog.findViewById(R.id.webview_loading_error_layout);
        // Every method of this request answers false; the error itself is null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false);
        web.getWebViewClient().onReceivedError(dialog.webView, request, null);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Loading another page first shows the refresh reloads the dialog's own URL, not the last
        // loaded one.
        dialog.webView.loadUrl("about:blank");
        dialog.findViewById(R.id.tv_refresh).performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(URL, web.getLastLoadedUrl());
    }

    @Test(expected = NullPointerException.class)
    public void showWithoutJsFuncCallbackThrows() {
        // show needs the callback set first, as open does.
        new WebViewDialog(Robolectric.setupActivity(Activity.class)).show();
    }

    @Test
    public void baseProtocolBuildsJson() {
        BaseProtocol protocol = new BaseProtocol() { };
        try {
            // setDataBean before createJsonBuilder throws a RuntimeException whose message names
            // createJsJson.
            protocol.setDataBean(new HashMap<>());
            throw new AssertionError("no builder");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("createJsJson"));
        }
        protocol.createJsonBuilder("p", "vote");
        HashMap<String, Object> data = new HashMap<>();
        data.put("k", "v");
        protocol.setDataBean(data);
        // Compared as parsed JSON so key order does not matter; type comes out as 0 here, while
        // the dialog's replies carry PageBean.TYPE.
        assertEquals(JsonParser.parseString("{\"page\":\"p\",\"identity\":\"vote\",\"type\":0,\"data\":{\"k\":\"v\"}}"),
                JsonParser.parseString(protocol.buildJsonString()));
    }
}
