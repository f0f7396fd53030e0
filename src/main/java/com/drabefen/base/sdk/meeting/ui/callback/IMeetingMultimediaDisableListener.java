/*
 * Reports boolean changes for disabling the camera, disabling the mic and switching the video
 * preview.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

public interface IMeetingMultimediaDisableListener {
    void onDisableCameraListener(boolean flag);

    void onDisableMicListener(boolean flag);

    void onVideoPreviewSwitchChangeListener(boolean flag);
}
