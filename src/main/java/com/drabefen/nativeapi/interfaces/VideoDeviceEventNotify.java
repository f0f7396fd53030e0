package com.drabefen.nativeapi.interfaces;

/**
 * What the engine's video capture component tells; set through VideoDevice.setVideoEventNotify.
 */
public interface VideoDeviceEventNotify {
}
