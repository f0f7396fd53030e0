package com.drabefen.base.sdk.meeting.ui.contact.interfaces;

/**
 * Told when the selection may have changed, so the caller recounts it.
 */
public interface OnRefreshSelectUser {
    void onRefreshSelectNum();
}
