package com.drabefen.webview;

import android.webkit.JavascriptInterface;

/**
 * Registered as window.Android: the page sends its JSON messages through postMessage.
 */
public class JSInterface {

    private JsCallback callback;

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    /**
     * Called by the page on the bridge thread; the JSON string is handed on as it is.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        if (callback != null) {
            callback.execute(json);
        }
    }

    public interface JsCallback {
        void execute(String result);
    }
}
