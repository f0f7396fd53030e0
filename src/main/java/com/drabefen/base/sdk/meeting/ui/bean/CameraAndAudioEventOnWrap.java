/*
 * Pairs an audio flag and a camera flag, both set to false by the instance initializer.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

public class CameraAndAudioEventOnWrap {
    public boolean flagAudio;
    public boolean flagCamera;

    {
        flagAudio = false;
        flagCamera = false;
    }
}
