/*
 * View side of a view-presenter pair, typed by the presenter it receives through setPresenter.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

public interface IBaseView<T> {

    /**
     * 设置与View关联的Presenter
     *
     * @param presenter
     */
    void setPresenter(T presenter);
}
