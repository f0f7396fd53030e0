/*
 * Callbacks for a vote page's preload and its request for vote data.
 */
package com.drabefen.webview.webinterface;

public interface IWebVote {
    /**
     * 预加载网页的时候调用的接口
     */
    void initPage();

    /**
     * 向浏览器请求投票信息
     */
    void callJsInitPage();

}
