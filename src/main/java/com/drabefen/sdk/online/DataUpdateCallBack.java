package com.drabefen.sdk.online;

/**
 * Whether a query of the users' online states went out.
 */
public interface DataUpdateCallBack {

    void onUpdateStateSuccess();

    void onUpdateStateFail();
}
