/*
 * Paired callbacks for a popup window opening and closing.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

public interface PopupWindowStateListener {
    void onOpenPopupWindowListener();
    void onClosePopupWindowListener();
}
