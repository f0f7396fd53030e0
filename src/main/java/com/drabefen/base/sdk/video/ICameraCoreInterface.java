package com.drabefen.base.sdk.video;

import android.content.Context;

import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.drabefen.nativeapi.adaptor.VideoParam;

/**
 * These are the camera operations that VideoManager delegates to. CameraOpImpl forwards each one
 * to the meeting module's camera model.
 */
public interface ICameraCoreInterface {
    //是否使用yuv摄像头
    //@return 使用yuv摄像头返回true
    boolean if_use_yuv();

    //修改宽高
    //@param width
    //@param height
    void change_width_height(int width, int height);

    //设置摄像头显示参数
    void setOption(CameraOption option);

    //开始采集视频显示到回调
    void startPreview();

    /**
     * In CameraOpImpl this returns null when no camera model is registered.
     */
    VideoParam get_video_param();

    void config_video_param();

    //直接应用摄像头的参数
    void direct_apply_param(VideoParam param);

    //停止采集
    void stopPreview();

    //启用或禁用摄像头
    void enableCamera(boolean bEnable);

    //修改摄像头模式，原始视频或yuv视频，
    //yuv=true本地转发 yuv
    //yuv=false 原始视频上传
    void change_camera_mode(boolean yuv);

    /**
     * YUVOpImpl treats false as "write custom frames straight to VideoDevice" instead of feeding
     * them to the camera model.
     */
    boolean has_local_camera();

    boolean isEnableLocalCamera();

    //打开摄像头
    //camera_id 本地摄像头ID
    void openCamera(Context context, String cameraName, int camera_id);

    //设置摄像头翻转
    void setCameraFlip(boolean flip);

    //设置摄像头上下翻转
    void setCameraVerFlip(boolean flip);

    void setBeautyLevel(int level);

    //释放
    void releaseCamera();

    /*
     * <p>
     * Use the local capture stream or yuv stream after capturing.
     * </p>
     *
     * @param captureType The capture type to use.
     */
    void change_captureType(int captureType);

    void addCameraModelListener(CameraModelListener cameraModelListener);

    void removeCameraModelListener(CameraModelListener cameraModelListener);

    void applyParam();

    void setOrientation(int orientation);
}
