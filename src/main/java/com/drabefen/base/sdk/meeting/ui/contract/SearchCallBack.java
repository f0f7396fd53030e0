/*
 * Callback through which a search view hands on its entered keyword.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

public interface SearchCallBack {

    void searchAciton(String keyWord);
}
