package com.drabefen.webview.bean;

/**
 * A message to the page; Gson writes the fields as its keys.
 */
public class PageBean<T> {

    public static final String TYPE = "0";
    public static final String LANGUAGE = "zh-cn";

    private String page;
    private String identity;
    private String type;
    private T data;

    public PageBean(String page, String identity, String type, T data) {
        this.page = page;
        this.identity = identity;
        this.type = type;
        this.data = data;
    }
}
