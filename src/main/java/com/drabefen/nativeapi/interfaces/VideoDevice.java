/*
 * Exposes the native video capture, encoding and frame-input functions through one shared
 * VideoDevice object. Every method except getInstance is implemented in native code, so this class
 * holds no Java-side state beyond the singleton.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.SurfaceTexture;

import com.drabefen.nativeapi.adaptor.VideoParam;

public class VideoDevice {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static VideoDevice videoDevice = new VideoDevice();

    public static VideoDevice getInstance() {
        return videoDevice;
    }

    // 启用视频采集设备
    public native void enableVideoDevices(boolean enabled);

    // 开始视频采集
    public native void startCapture(VideoParam videoParam);

    // 停止视频采集
    public native void stopCapture();

    public native int getCapDevicesCount();

    public native void clearVideoDevice();

    public native void releaseVideoComponent();

    public native boolean isVideoComponentExist();

    public native void createVideoComponent();


    public native void startRecordCapEnc();

    public native void stopRecordCapEnc();

    public native void writeVideoFrame(double pts, byte[] data, int offset, int length, int width, int height, int type, int orientation, int mirrored, int rowbyteSize);

    public native void writeVideoSample(double pts, byte[] data, int length);

    public native void setVideoEventNotify(VideoDeviceEventNotify notify);

    public native int SetUseExternalImageData(int devId, int data);

    public native SurfaceTexture initPbo();

    public native void unInitPbo();
}
