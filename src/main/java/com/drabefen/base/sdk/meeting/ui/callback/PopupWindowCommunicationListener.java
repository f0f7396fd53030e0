/*
 * Connects a popup's inner controls to their window. setPopupWindowCorrelationListener receives a
 * PopupWindowCommunicationInterior, through which a control can go back, dismiss child popups,
 * dismiss the dialog or get the PopupWindowBuilder.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

import com.drabefen.base.sdk.meeting.ui.view.PopupWindowBuilder;

/**
 * 弹窗的协作关系
 */
public interface  PopupWindowCommunicationListener {
    /**
     * 弹窗里控件的协作
     * @param interior 建造窗口的接口
     */
    void setPopupWindowCorrelationListener(PopupWindowCommunicationInterior interior);

    /**
     * No-op by default, so implementors override it only when they need it.
     */
    default void recycle() {

    }

    /**
     * back() defaults to a no-op, so an implementation must supply only the other three methods.
     */
    interface PopupWindowCommunicationInterior {
        /**
         * 回到父级菜单
         */
        default void back() {
        }

        /**
         * 关闭弹窗的下级弹框
         */
        void dismissChildren();

        /**
         * 关闭弹窗
         */
        void dismissDialog();

        /**
         * 获取当前的窗口对象
         * @return 返回当前窗口
         */
        PopupWindowBuilder getPopupWindowBuilder();
    }
}
