/*
 * Single callback that toggles the top and bottom menus between shown and hidden.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

public interface IMenuHelper {
    void showOrHideTopBottomMenu();
}
