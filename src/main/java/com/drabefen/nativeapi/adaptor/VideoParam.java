package com.drabefen.nativeapi.adaptor;

/**
 * The engine's video capture parameters, handed to VideoDevice.startCapture.
 */
public class VideoParam {
}
