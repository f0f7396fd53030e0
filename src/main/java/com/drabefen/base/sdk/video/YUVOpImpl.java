/*
 * Handles caller-supplied YUV frames and the choice between the device camera and those frames,
 * keeping that choice in the use_local_camera preference. UseLocalCamera and SendYuvData both
 * depend on already_local_preview: before it is set, mode changes are only recorded and frames are
 * ignored. When the camera model reports no local camera, frames go straight to VideoDevice;
 * otherwise they go into the camera model through VideoManager. When disable_local_access is set,
 * a substitute picture is decoded on a background thread, cached as NV21 and sent in place of the
 * caller's frames.
 */
package com.drabefen.base.sdk.video;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixrodor.meeting.utils.BitmapUtils;
import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.util.ManagerFlag;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.VideoDevice;
import com.drabefen.sdk.utils.SharedPreferencesUtils;

public class YUVOpImpl implements IYUVInterface {
    private boolean already_local_preview = false;

    Application application;
    int disablePicture;

    YUVOpImpl(Application application) {
        this.application = application;
        SharedPreferencesUtils.init(application);
        // The preference defaults to true, and writing it back stores that default explicitly.
        boolean local_camera = SharedPreferencesUtils.getBoolean("use_local_camera", true);
        if (local_camera) {
            set_use_local_camera(true);
        }

        // A dedicated thread decodes the substitute picture, so bitmap work stays off the thread
        // that calls SendYuvData.
        disableThread = new HandlerThread("_Decode_Disable_Image");
        disableThread.start();
        disableHandler = new Handler(disableThread.getLooper());

    }

    @Override
    public boolean get_use_local_camera() {
        return SharedPreferencesUtils.getBoolean("use_local_camera", true);
    }

    @Override
    public void set_use_local_camera(Boolean use_local_cam) {
        SharedPreferencesUtils.putBoolean("use_local_camera", use_local_cam);
    }

    private void setCameraVerticalMode(boolean local) {
        // Local capture maps to 0 and external frames to 1, so UseLocalCamera(false) passes 1 to
        // ConfConfig.
        int value = 0;
        if (local) {
            value = 0;
        } else {
            value = 1;
        }
        ConfConfig.getInstance().setCameraVerticalMode(value);
    }

    @Override
    public int UseLocalCamera(boolean local_camera) {

        // Before preview starts, only the vertical mode and the preference are stored and 0 is
        // returned; the camera mode is not switched.
        if (!already_local_preview) {
            setCameraVerticalMode(local_camera);
            set_use_local_camera(local_camera);
            return 0;
        }

        // With no local camera, a request for local capture is refused with -2.
        if (need_direct_send_to_avcore() && local_camera) {
            return -2;
        }
        if (!already_local_preview) {
            return -3;
        }
        if (local_camera) {
            return startup_local_capture(true);
        } else {
            // Switching to external frames puts the camera model in YUV mode, then applies
            // rotationAngle 360 directly.
            int ret = startup_local_capture(false);
            if (ret == 0) {
                VideoManager videoManager = (VideoManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_VIDEO);
                VideoParam param = videoManager.get_video_param();
                param.rotationAngle = 360;
                videoManager.direct_apply_param(param);
            }
            return ret;
        }
    }

    /**
     * Stops a second decode from being posted while one runs. It is volatile because it is set on
     * the calling thread and cleared on disableThread.
     */
    private volatile boolean decoding;
    private int disableWidth, disableHeight;
    /**
     * Cached substitute picture, valid only for disableWidth by disableHeight.
     */
    private byte[] disableData = null;

    private HandlerThread disableThread;
    private Handler disableHandler;


    /**
     * 发送yuv数据
     *
     * @param data
     * @param width
     * @param height
     */
    @Override
    public void SendYuvData(byte[] data, int width, int height) {
        VideoManager videoManager = (VideoManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_VIDEO);
        // The first branch forwards the caller's frame and the second sends the substitute
        // picture. Both need external-frame mode and a started preview; otherwise the frame is
        // dropped.
        if (!get_use_local_camera() && !videoManager.get_disable_local_access() && already_local_preview) {
            // disable_local_access为false表示未避免本地预览，正常本地预览
            long timestamp = System.currentTimeMillis() / 1000;
            // Without a local camera the frame goes straight to VideoDevice with a timestamp in
            // whole seconds. Rotation is set to 180 only when it differs, so the parameters are
            // not reapplied on every frame.
            if (need_direct_send_to_avcore()) {
                VideoParam param = videoManager.get_video_param();
                if (param != null && param.rotationAngle != 180) {
                    param.rotationAngle = 180;
                    videoManager.direct_apply_param(param);
                }
                VideoDevice.getInstance().writeVideoFrame(timestamp, data, data.length, width, height, 0, 0, 0, width, height);
            } else {
                // Otherwise the camera model receives the size first and then the bytes.
                videoManager.change_width_height(width, height);
                videoManager.addBytes(data);
            }
        } else if (!get_use_local_camera() && videoManager.get_disable_local_access() && already_local_preview) {
            long timestamp = System.currentTimeMillis() / 1000;

            // disable_local_access 为true表示需要避免本地预览
            VideoParam param = videoManager.get_video_param();
            // The substitute is sized from the current video parameters, not from the caller's
            // frame. For example, a 640x480 frame with parameters of 1280x720 yields a 1280x720
            // substitute.
            if (param != null) {
                width = param.width;
                height = param.heigth;
            }
            // With a local camera, nothing is sent in this mode.
            if (need_direct_send_to_avcore()) {
                // Read once, so the length and the written buffer refer to the same array even if
                // the decode thread replaces the cache.
                byte[] cachedData = disableData;
                // A missing cache or a size change starts a decode. This frame, and any that
                // arrive while decoding, are dropped, so the picture first appears with the next
                // frame after decoding ends.
                if(cachedData == null || cachedData.length == 0 || width != disableWidth || height != disableHeight) {
                    if (decoding) {
                        return;
                    }
                    decoding = true;
                    // Copied into effectively final locals for the lambda. The fields themselves
                    // are updated inside getDisableYUVData.
                    int disableWidth = width;
                    int disableHeight = height;
                    disableHandler.post(() -> {
                        disableData = getDisableYUVData(disableWidth, disableHeight);
                        decoding = false;
                    });
                } else {
                    VideoDevice.getInstance().writeVideoFrame(timestamp, cachedData, cachedData.length, width, height, 0, 0, 0, width, height);
                }
            }
        }
    }

    @Override
    public void setAlready_local_preview(boolean already) {
        already_local_preview = already;
    }

    private int startup_local_capture(boolean start) {
        // Returns -1 when local capture is requested without a local camera.
        if (start && need_direct_send_to_avcore()) {
            return -1;
        }
        VideoManager videoManager = (VideoManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_VIDEO);
        // Order: vertical mode first, then camera mode (YUV when start is false), then the
        // preference.
        setCameraVerticalMode(start);

        // 判断是否直接发送到AVCORE
        videoManager.change_camera_mode(!start);

        set_use_local_camera(start);
        return 0;
    }

    private boolean need_direct_send_to_avcore() {
        VideoManager videoManager = (VideoManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_VIDEO);
        if (videoManager != null) {
            // Direct sending is needed when the camera model reports no local camera. Without a
            // VideoManager this returns false.
            return !videoManager.has_local_camera();
        }
        return false;
    }


    @Override
    public void setDisablePicture(int pic) {
        disablePicture = pic;
    }

    private byte[] getDisableYUVData(int width, int height) {

        // Returns the cache unchanged when it already matches the requested size.
        if (disableData != null && disableData.length > 0) {
            if (width == disableWidth && height == disableHeight) {
                return disableData;
            }
        }
        try {

            // disablePicture is a resource id. The bitmap is scaled to the exact target size
            // before conversion to NV21, and recycled once the bytes exist.
            Bitmap disableBitmap = BitmapFactory.decodeResource(application.getResources(), disablePicture);
            disableBitmap = BitmapUtils.scaleImg(disableBitmap, width, height);

            byte[] data = BitmapUtils.bitmapToNV21(width, height, disableBitmap);
            disableData = data;
            disableWidth = width;
            disableHeight = height;

            disableBitmap.recycle();
            return data;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }


}
