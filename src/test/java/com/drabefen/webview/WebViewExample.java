/*
 * Runs WebViewDialog under Robolectric against a temporary HTML page whose script posts a
 * getRoomInfo message to the "Android" bridge. It then prints the page URL, the message and the
 * last JavaScript the dialog's WebView evaluated, which is the bridge's answer. The shadow WebView
 * runs no page, so the test makes the page-start call and the postMessage call itself. It then
 * drains the main looper before it prints.
 */
package com.drabefen.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.drabefen.webview.bean.RoomInfoBean;
import com.drabefen.webview.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** Example: mvn -B test -Dtest=WebViewExample opens WebViewDialog on a local page and prints the bridge's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewExample {

    @Test
    public void run() throws Exception {
        // The same JSON goes into the page's script and into the hand-made postMessage call, so
        // the printed "sent" line is what the page would send.
        String message = "{\"identity\":\"getRoomInfo\",\"page\":\"home\",\"type\":0}";
        File page = File.createTempFile("page", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), ("<script>Android.postMessage('" + message + "')</script>").getBytes("UTF-8"));

        WebViewDialog dialog = new WebViewDialog(Robolectric.setupActivity(Activity.class));
        dialog.setJsFuncCallback(new JsFuncCallback() {
            // The callback answers with fixed beans, and getAppInfo gives the same user bean as
            // getUserInfo.
            public RoomInfoBean getRoomInfo() { return new RoomInfoBean("1001", "会议室", "8866"); }
            public UserInfoBean getUserInfo() { return new UserInfoBean("7", "demo", "Demo"); }
            public UserInfoBean getAppInfo() { return getUserInfo(); }
        });
        dialog.show();
        dialog.load(page.toURI().toString());

        // Robolectric's WebView starts no page and runs no script: do what the WebView and the page's script do
        ShadowWebView web = shadowOf(dialog.webView);
        web.getWebViewClient().onPageStarted(dialog.webView, web.getLastLoadedUrl(), null);
        ((JSInterface) web.getJavascriptInterface("Android")).postMessage(message);
        // The answer is read after this idle so that work the bridge posted to the main looper has
        // run first.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("page:   " + web.getLastLoadedUrl());
        System.out.println("sent:   " + message);
        System.out.println("answer: " + web.getLastEvaluatedJavascript());
    }
}
