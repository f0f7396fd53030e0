/*
 * Contract for a component that turns a BaseShareBean into a data view and a state view, from init
 * through updates to release.
 */
package com.drabefen.base.sdk.meeting.ui.base;

import android.content.Context;
import android.view.View;

import com.ixrodor.meeting.entities.BaseShareBean;

public interface IDataContainer {

    void init(Context appContext);

    // 根据不同类型的共享内容，将 BaseShareBean 传递给子类，方便更新数据。
    void setShareBean(BaseShareBean shareBean);

    // 获取共享数据的 View
    View getDataView();

    // 更新数据View，尽量避免刷新。
    void updateDataView(BaseShareBean shareBean);

    // 获取状态 View，例如正在共享桌面...
    View getStateView();

    // 更新状态 View，如分享者、时间等。
    void updateStateView(BaseShareBean shareBean);

    /**
     * Optional hook; the default does nothing.
     */
    default void onHiddenChanged(boolean hidden) {
    }

    void release();
}
