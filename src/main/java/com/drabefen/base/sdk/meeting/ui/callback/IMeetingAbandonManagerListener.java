/*
 * Callback pair for a confirm click and a cancel click.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

public interface IMeetingAbandonManagerListener {
    void onClickConfirmListener();

    void onClickCancelListener();
}
