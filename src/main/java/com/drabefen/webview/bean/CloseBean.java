package com.drabefen.webview.bean;

/**
 * The data of closeDialog: what closed it.
 */
public class CloseBean {

    private String action;

    public CloseBean(String action) {
        this.action = action;
    }
}
