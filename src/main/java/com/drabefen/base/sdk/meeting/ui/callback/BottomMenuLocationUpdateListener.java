/*
 * Callback that receives a float percent when the share bar location updates.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

public interface BottomMenuLocationUpdateListener {
    void onUpdateShareBarLocationListener(float percent);
}
