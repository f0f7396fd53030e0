/*
 * Shows a web page in a dialog and runs a two-way JSON message bridge between that page and the
 * host app. The page sends JSON strings through the object registered as "Android". execute checks
 * that the shown page has the same scheme and authority as the loaded url, then routes by the
 * "identity" field. Handlers ask the JsFuncCallback for room, user or app data, wrap it in a
 * PageBean, serialize it with Gson and post a PageMessageHandle call back into the page on the
 * main thread. Client callbacks track progress, errors and a 30-second load timeout that reveals a
 * refresh panel.
 */
package com.drabefen.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.drabefen.webview.bean.CloseBean;
import com.drabefen.webview.bean.LoginDataBean;
import com.drabefen.webview.bean.PageBean;
import com.drabefen.webview.bean.RoomInfo;
import com.drabefen.webview.bean.RoomInfoBean;
import com.drabefen.webview.bean.ShareDataBean;
import com.drabefen.webview.bean.UserInfoBean;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewDialog extends Dialog implements JSInterface.JsCallback, View.OnClickListener {

    private static final String TAG = "WebViewActivity";
    private static final String JS_INTERFACE_NAME = "Android";
    /**
     * 30 * 1000 = 30000 ms, the wait after each page start before judgeToolBarShown decides
     * whether loading failed.
     */
    private static final int WEBVIEW_LOADING_TIMEOUT = 30 * 1000;
    BridgeWebView webView;
    FrameLayout webBack;
    ProgressBar progressBar;
    LinearLayout refreshLayout;
    LinearLayout layoutWebView;

    /**
     * Holds only the timeout runnable, so onPageStarted can clear all of its callbacks without
     * dropping bridge replies, which go through mCallbackHandler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true only by onPageFinished and false by a page start or a load error; it is read when
     * the timeout fires.
     */
    private boolean isLoadingSuccess = false;
    // The page shown now, as its last start reported it.
    private volatile String pageUrl;
    private JSInterface jsInterface;
    private JsFuncCallback jsFuncCallback;
    /**
     * Last "page" value received by initPageFunc; closeDialog sends nothing while this is still
     * empty.
     */
    private String page = "";

    // 提供监听回调
    private OnInterface onInterface;

    /**
     * Main-looper handler through which every reply to the page and the bridge-requested dismiss
     * are posted, so the WebView is only touched on the main thread.
     */
    private Handler mCallbackHandler;
    private Gson mGson;

    /**
     * Uses the library's activity_dialog_style theme when no theme is given.
     */
    public WebViewDialog(Context context) {
        super(context, R.style.activity_dialog_style);
        init();
    }

    public WebViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected WebViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * The view lookups must come before the client, bridge and listener setup, because each of
     * those steps uses the found views. Outside taps cancel the dialog.
     */
    protected void init() {
        mGson = new Gson();
        mCallbackHandler = new Handler(Looper.getMainLooper());
        View rootView = View.inflate(getContext(), R.layout.activity_library_webview, null);
        webView = rootView.findViewById(R.id.library_webview_container);
        webBack = rootView.findViewById(R.id.webView_back);
        layoutWebView = rootView.findViewById(R.id.webView_layout);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        progressBar = rootView.findViewById(R.id.progress_bar);
        refreshLayout = rootView.findViewById(R.id.webview_loading_error_layout);
        rootView.findViewById(R.id.tv_refresh).setOnClickListener(this);
        initJSInterface();
        setCanceledOnTouchOutside(true);
        setContentView(rootView);
        webBack.setOnClickListener(this);
    }

    public void setJsFuncCallback(JsFuncCallback jsFuncCallback) {
        this.jsFuncCallback = jsFuncCallback;
    }

    public void setOnInterface(OnInterface onInterface) {
        this.onInterface = onInterface;
    }

    /**
     * The stored url is the origin that execute compares against, and the address that the refresh
     * button loads again.
     */
    public void load(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    /**
     * Hides the error panel and clears cache, history and form data before loading, so the new
     * load does not reuse earlier state.
     */
    public void reLoad(String url) {
        this.url = url;
        refreshLayout.setVisibility(View.GONE);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.loadUrl(url);
        // After queuing the url, asks the page to reload itself; the true argument requests a
        // forced fetch.
        webView.loadUrl("javascript:window.location.reload( true )");

    }

    /**
     * Once registered, the page reaches jsInterface as window.Android. Its callbacks arrive in
     * execute.
     */
    private void initJSInterface() {
        jsInterface = new JSInterface();
        jsInterface.setCallback(this);
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
    }

    /**
     * Sizes the WebView's parent layout rather than the dialog window. Values are layout params,
     * so pixels or MATCH_PARENT and WRAP_CONTENT both work.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams param = layoutWebView.getLayoutParams();
        param.width = width;
        param.height = height;
        layoutWebView.setLayoutParams(param);
    }

    /**
     * Unlike plain dismiss, this also destroys the WebView and notifies OnInterface. The bridge
     * paths ("back", "registSuccess", "closeDialog") dismiss without notifying.
     */
    public void saveDismiss() {
        if (webView != null) {
            webView.destroy();
        }
        if (onInterface != null) {
            onInterface.onDisMiss();
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back only walks WebView history; with no history the press does nothing and the dialog
        // stays open.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void execute(final String result) {
        Log.d(TAG, "execute: js called" + result);
        // Only a page from the loaded url's origin may use the bridge.
        Uri shown = Uri.parse(String.valueOf(pageUrl));
        Uri loaded = Uri.parse(String.valueOf(url));
        if (!TextUtils.equals(shown.getScheme(), loaded.getScheme())
                || !TextUtils.equals(shown.getEncodedAuthority(), loaded.getEncodedAuthority())) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(result);
            String identity = json.getString("identity");
            int type = json.getInt("type");
            // && binds tighter than ||, so "back" dismisses only with type 1, while
            // "registSuccess" dismisses whatever its type. Malformed JSON or a missing identity or
            // type field is only logged.
            if (type == 1 && "back".equals(identity) || "registSuccess".equals(identity)) {
                dismiss();
            } else {
                doExecuteJson(identity, json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown identities are ignored, so the page gets no reply for them.
     */
    private void doExecuteJson(String identity, JSONObject object) {
        switch (identity) {
            case "getRoomInfo":
                getRoomInfoFunc(object);
                break;
            case "initPage":
                initPageFunc(object);
                break;
            case "getAppInfo":
                getAppInfoFunc(object);
                break;
            case "closeDialog":
                mCallbackHandler.post(this::dismiss);
                break;
            default:
                break;
        }
    }

    /**
     * Missing "page" or "identity" keys fall back to "". Any exception, including a null from the
     * callback, is logged, and then the page gets no reply.
     */
    private void getRoomInfoFunc(JSONObject object) {
        try {
            String type = PageBean.TYPE;
            String page = "";
            String identity = "";
            if (object.has("page")) {
                page = object.getString("page");
            }
            if (object.has("identity")) {
                identity = object.getString("identity");
            }
            RoomInfoBean roomInfo = jsFuncCallback.getRoomInfo();
            RoomInfo roomInfoData = new RoomInfo(roomInfo.getRoomId(), roomInfo.getRoomName(), roomInfo.getInviteCode());
            PageBean<RoomInfo> pageBean = new PageBean<>(page, identity, type, roomInfoData);
            final String json = mGson.toJson(pageBean);
            Log.e(jsonTag, json);
            mCallbackHandler.post(() -> {
                // With json {"page":"p"} this evaluates
                // javascript:PageMessageHandle('{"page":"p"}'), handing the page the serialized
                // PageBean as a string.
                String url = "javascript:" + JavaScript_InterFace + "('" + json + "')";
                webView.evaluateJavascript(url, null);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAppInfoFunc(JSONObject object) {
        try {
            String type = PageBean.TYPE;
            String page = "";
            String identity = "";
            if (object.has("page")) {
                page = object.getString("page");
            }
            if (object.has("identity")) {
                identity = object.getString("identity");
            }
            // Uses getUserInfo, copies only id, account name and display name into a new bean, and
            // nests it in a LoginDataBean.
            UserInfoBean userInfo = jsFuncCallback.getUserInfo();
            UserInfoBean userInfoBean
                    = new UserInfoBean(userInfo.getUserId(), userInfo.getAccountName(), userInfo.getDisplayName());
            LoginDataBean loginDataBean = new LoginDataBean(userInfoBean);
            PageBean<LoginDataBean> pageBean = new PageBean<>(page, identity, type, loginDataBean);
            final String json = mGson.toJson(pageBean);
            Log.e(jsonTag, json);
            mCallbackHandler.post(() -> {
                String url = "javascript:" + JavaScript_InterFace + "('" + json + "')";
                webView.evaluateJavascript(url, null);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other handlers, this one writes "page" into the field and not a local, which
     * enables closeDialog later.
     */
    private void initPageFunc(JSONObject object) {
        try {
            String type = PageBean.TYPE;
            String language = PageBean.LANGUAGE;
            String identity = "";
            if (object.has("page")) {
                page = object.getString("page");
            }
            if (object.has("identity")) {
                identity = object.getString("identity");
            }
            // Takes user fields from getAppInfo and pairs them with the fixed PageBean.LANGUAGE in
            // a ShareDataBean.
            UserInfoBean userInfo = jsFuncCallback.getAppInfo();
            UserInfoBean userInfoBean
                    = new UserInfoBean(userInfo.getUserId(), userInfo.getAccountName(), userInfo.getDisplayName());
            ShareDataBean shareDataBean = new ShareDataBean(language, userInfoBean);
            PageBean<ShareDataBean> pageBean = new PageBean<>(page, identity, type, shareDataBean);
            final String json = mGson.toJson(pageBean);
            Log.e(jsonTag, json);
            mCallbackHandler.post(() -> {
                String url = "javascript:" + JavaScript_InterFace + "('" + json + "')";
                webView.evaluateJavascript(url, null);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Triggered by the back view. It does not dismiss by itself but sends a "closeDialog" message
     * with a "click" CloseBean to the page. The dialog closes when the page answers with identity
     * closeDialog, which doExecuteJson handles.
     */
    private void closeDialog() {
        if (!page.isEmpty()) {
            try {
                String type = PageBean.TYPE;
                CloseBean closeBean = new CloseBean("click");
                PageBean<CloseBean> pageBean = new PageBean<>(page, "closeDialog", type, closeBean);
                final String json = mGson.toJson(pageBean);
                Log.e(jsonTag, json);
                mCallbackHandler.post(() -> {
                    String url = "javascript:" + JavaScript_InterFace + "('" + json + "')";
                    webView.evaluateJavascript(url, null);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            WebHistoryItem currentItem = webBackForwardList.getCurrentItem();
            String originalUrl = currentItem.getOriginalUrl();
            if (webView.canGoBack() && !originalUrl.equals(url) && !originalUrl.equals(url + "/index")) {
                webView.goBack();
            } else {
                dismiss();
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(TAG, "onProgressChanged: " + newProgress);
            // Example: 45 keeps the bar visible at 45%, while 100 hides it.
            progressBar.setProgress(newProgress);
            if (newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Shows the refresh panel and marks the load as failed, so the later timeout check
            // keeps the panel visible.
            refreshLayout.setVisibility(View.VISIBLE);
            isLoadingSuccess = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Reject pages with invalid certificates
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only logs the status; HTTP error codes do not show the refresh panel.
            Log.d(TAG, "onReceivedHttpError: " + errorResponse.getStatusCode());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted");
            isLoadingSuccess = false;
            // Records the starting url, which execute checks against the loaded origin.
            pageUrl = url;
            // Every page start cancels the earlier check and schedules its own 30000 ms later.
            mainHandler.removeCallbacksAndMessages(null);
            // If onPageFinished has not run by the time this fires, judgeToolBarShown stops
            // loading and shows the refresh panel.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    judgeToolBarShown();
                }
            }, WEBVIEW_LOADING_TIMEOUT);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoadingSuccess = true;
            Log.d(TAG, "onPageFinished");
        }
    };

    /**
     * Runs only from the timeout. If the load succeeded it hides the panel; otherwise it stops the
     * load in progress and shows the panel.
     */
    private void judgeToolBarShown() {
        if (isLoadingSuccess) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            webView.stopLoading();
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private String url;

    /**
     * Loads the stored url again without clearing cache or history, unlike reLoad.
     */
    public void onButtonRefresh(View view) {
        refreshLayout.setVisibility(View.GONE);
        webView.loadUrl(url);
        Log.d(TAG, "onButtonRefresh: " + url);
    }

    @Override
    public void onClick(View v) {
        // Shared listener for the refresh text and the back view, registered in init.
        if (v.getId() == R.id.tv_refresh) {
            onButtonRefresh(v);
        } else if (v.getId() == R.id.webView_back) {
            closeDialog();
        }
    }

    /**
     * Only saveDismiss calls onDisMiss.
     */
    public interface OnInterface {
        void onDisMiss();
    }

    /**
     * 发送过去的消息
     */
    private static final String jsonTag = "发送过去的消息";
    /**
     * Name of the page-side JavaScript function that receives every JSON reply.
     */
    private static final String JavaScript_InterFace = "PageMessageHandle";

    @Override
    public void show() {
        // Every bridge handler calls jsFuncCallback without a null check, so showing without it
        // fails fast here with a NullPointerException.
        Objects.requireNonNull(jsFuncCallback, "jsFuncCallback is null");
        super.show();
    }

}
