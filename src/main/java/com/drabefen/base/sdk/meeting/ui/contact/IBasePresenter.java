/*
 * Presenter contract with two lifecycle hooks, start and onStop, which implementing classes
 * define.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

public interface IBasePresenter {

    void start();

    void onStop();
}
