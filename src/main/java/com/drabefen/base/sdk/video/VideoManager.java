/*
 * Serves as the single video entry point. The constructor prepares the shared preferences store
 * and creates one implementation each for video state, camera control, rendering and YUV input,
 * and every public method forwards to one of them. Camera setup and preview go to the camera
 * wrapper, broadcast and layout requests to the video core, render windows and receive control to
 * the media core, and custom frames to the YUV implementation. The only state kept here is the
 * disable_local_access preference. YUVOpImpl fetches this manager back through SdkManager under
 * ManagerFlag.SDK_VIDEO, so it must be reachable there before frames are sent.
 */
package com.drabefen.base.sdk.video;

import android.app.Application;
import android.content.Context;
import android.view.SurfaceView;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;
import com.drabefen.sdk.utils.SharedPreferencesUtils;

public class VideoManager extends BaseManager {


    private IVideoCoreInterface iVideoCoreInterface;
    private ICameraCoreInterface iCameraCoreInterface;
    private IMediaCoreInterface iMediaCoreInterface;
    private IYUVInterface iyuvInterface;

    /**
     * Initialises the preference store used by the disable_local_access accessors. The YUV
     * implementation reads use_local_camera as soon as it is built here.
     */
    public VideoManager(Application application){
        SharedPreferencesUtils.init(application);
        iVideoCoreInterface = new VideoCoreOpImpl();
        // Always a CameraOpImpl, which lets addBytes cast back to the concrete class.
        iCameraCoreInterface=new CameraOpImpl();
        iMediaCoreInterface=new MediaCoreImpl();
        iyuvInterface=new YUVOpImpl(application);
    }

    /*
     * 改变分辨率
     * */
    public void change_width_height(int width, int height) {
        iCameraCoreInterface.change_width_height(width, height);
    }

    /*
     * 禁止本地摄像头
     * */
    public void set_disable_local_access(boolean disable) {
        // Persisted rather than held in a field. YUVOpImpl.SendYuvData reads it on every frame to
        // choose between forwarding the caller's frames and sending the substitute picture.
        SharedPreferencesUtils.putBoolean("disable_local_access", disable);
    }

    /*
     * 是否禁用本地摄像头
     * */
    public boolean get_disable_local_access() {
        // Defaults to false, meaning custom frames are forwarded as they arrive.
        return SharedPreferencesUtils.getBoolean("disable_local_access", false);
    }

    public void setYuvDisablePicture(int res) {
        // An Android resource id that YUVOpImpl decodes with BitmapFactory.decodeResource. It is
        // only read when a substitute frame is first built or its size changes.
        iyuvInterface.setDisablePicture(res);
    }

    public boolean get_use_local_camera() {
        return iyuvInterface.get_use_local_camera();
    }

    /*
     * local_camera = true            使用(使用yuv码流，还是直接使用原始码流发送)
     * local_camera = false           表示不用
     * @return                        0 成功
     *                                -1，参数出错
     *                                -2, YUV码流模式下，不支持直接发送数据，只能使用yuv数据上传，mediadevice获取
     *                                -3, 与local_preview的值不一致
     */
    public int setLocalVideoCaptureEnable(boolean enable) {
        // Until setAlready_local_preview(true) this only records the choice and returns 0. After
        // that it switches the capture mode, and it returns -2 when local capture is requested on
        // a device whose camera model reports no local camera.
        return iyuvInterface.UseLocalCamera(enable);
    }

    //发送自定义yuv视频帧
    public void writeCustomYuvVideoData(byte[] data, int width, int height) {
        // Frames are ignored unless use_local_camera is false and setAlready_local_preview(true)
        // has been called.
        iyuvInterface.SendYuvData(data, width, height);
    }

    public void setAlready_local_preview(boolean already) {
        // Gates YUV handling: until this is true, setLocalVideoCaptureEnable only stores the
        // choice and writeCustomYuvVideoData drops every frame.
        iyuvInterface.setAlready_local_preview(already);
    }


    public void addEventListener(VideoModelListener listener) {
        iVideoCoreInterface.addEventListener(listener);
    }

    public void removeEventLisner(VideoModelListener listener) {
        iVideoCoreInterface.removeEventLisner(listener);
    }


    //申请广播视频，或放弃申请
    public int applyBroadcastVideo(boolean yesOrNo) {
        // true asks to open video and false withdraws the request. The return code comes straight
        // from the video core.
        if (yesOrNo) {
            return iVideoCoreInterface.applyOpenVideo();
        } else {
            return iVideoCoreInterface.abandonApply();
        }
    }

    /**
     * The cast always succeeds because the constructor assigns a CameraOpImpl. The bytes go to the
     * camera model, whose frame size should already have been set with change_width_height.
     */
    public void addBytes(byte[] data) {
        ((CameraOpImpl) iCameraCoreInterface).addBytes(data);
    }

    //同意或拒绝申请
    public int agreeApplyVideo(BaseUser user, boolean agree) {
        return iVideoCoreInterface.agreeOrDisAgreeApply(user, agree);
    }

    //是否启用摄像头
    public void setCameraEnable(boolean yes) {
        iCameraCoreInterface.enableCamera(yes);
    }

    //yuv=true 时用yuv转发，否则直接发送原始码流
    public void change_camera_mode(boolean yuv) {
        iCameraCoreInterface.change_camera_mode(yuv);
    }

    public boolean has_local_camera() {
        return iCameraCoreInterface.has_local_camera();
    }

    public boolean isCameraEnable() {
        return iCameraCoreInterface.isEnableLocalCamera();
    }

    //广播视频
    public int broadcastVideo(BaseUser user, VideoChannel videoChannel) {
        return iVideoCoreInterface.switchVideoState(user, videoChannel);
    }

    /*
     * 设置视频接收，按需接收
     * */
    public void setReceiveVideo(int isMainAndVice, boolean flag) {
        iVideoCoreInterface.setReceiveVideo(isMainAndVice, flag);
    }

    public int broadcastVideo(BaseUser user) {
        return iVideoCoreInterface.switchVideoState(user);
    }

    /**************************************************************************************
     *
     * 摄像头相关接口
     *
     **************************************************************************************/

    //设置摄像头显示参数
    public void setCameraOption(CameraOption option) {
        iCameraCoreInterface.setOption(option);
    }

    /**************************************************************************************
     *
     * 多路视频显示相关
     *
     **************************************************************************************/

    //开启渲染
    public long startLocalVideoView(byte camera, SurfaceView view, VideoRenderNotify render) {
        // Keep the returned handle, because stopLocalVideoView and setLocalRenderDisplayMode take
        // it later for the same camera.
        return iMediaCoreInterface.addLocalRender(camera, view, render);
    }

    //关闭渲染
    public void stopLocalVideoView(byte camera, long renderHandle) {
        iMediaCoreInterface.removeLocalRender(camera, renderHandle);
    }

    //暂停或恢复远端视频显示
    public void pauseRemoteVideoView(long userid, byte channel, boolean pause) {
        iMediaCoreInterface.pauseOrResumeReceiveVideo(userid, channel, pause);
    }

    //关闭预览
    public boolean closePreviewLocalVideo() {
        return iVideoCoreInterface.closePreviewLocalVideo();
    }

    //打开预览
    public boolean startPreviewLocalVideo() {
        return iVideoCoreInterface.startPreviewLocalVideo();
    }

    //开启远端视频渲染，返回渲染句柄
    public long startRemoteVideoView(long userid, byte camera, SurfaceView view, VideoRenderNotify render) {
        // Keep the returned handle, because stopRemoteVideoView needs it to tear this render down.
        return iMediaCoreInterface.addRemoteRender(userid, camera, view, render);
    }


    public void stopRemoteVideoView(long renderHandle) {
        iMediaCoreInterface.removeRemoteRender(renderHandle);
    }

    public void switchCamera(Context context, String cameraName, int camere_id) {
        // Switching reopens the camera through the camera model using the given name and local id.
        iCameraCoreInterface.openCamera(context, cameraName, camere_id);
    }

    public boolean hasFullScreenVideo() {
        return iVideoCoreInterface.hasFullScreenVideo();
    }

    public boolean isDisplayingLocalVideo() {
        return iVideoCoreInterface.isEnabledPreview();
    }

    public void setCameraFlip(boolean flip) {
        iCameraCoreInterface.setCameraFlip(flip);
    }

    //上下翻转
    public void setCameraVerFlip(boolean flip) {
        iCameraCoreInterface.setCameraVerFlip(flip);
    }

    public void setBeautyLevel(int level) {
        iCameraCoreInterface.setBeautyLevel(level);
    }

    public void changeVideoToFirst(VideoInfo info) {
        iVideoCoreInterface.changeVideoToFirst(info);
    }

    public void setVideoFullScreen(VideoInfo data, boolean fullScreen) {
        iVideoCoreInterface.setVideoFullScreen(data, fullScreen);
    }


    public void stopReceiveVideo(long userid, byte channel) {
        iMediaCoreInterface.stopReceiveVideo(userid, channel);
    }

    public void setLocalRenderDisplayMode(byte camera, long renderHandle, int mode) {
        iMediaCoreInterface.setLocalRenderDisplayMode(camera, renderHandle, mode);
    }

    //重绑定渲染窗口
    public void setRemoteRenderWnd(long userid, SurfaceView wnd, VideoRenderNotify render) {
        iMediaCoreInterface.setRemoteRenderWnd(userid, wnd, render);
    }

    public void startReceiveVideo(long userid, byte channel, long videortmp) {
        iMediaCoreInterface.startReceiveVideo(userid, channel, videortmp);
    }

    //暂停或resume渲染
    public void pauseRender(long renderHandle, boolean _pause) {
        iMediaCoreInterface.pauseRender(renderHandle, _pause);
    }

    public void setRemoteRenderDisplayMode(long _wnd, int mode) {
        iMediaCoreInterface.setRemoteRenderDisplayMode(_wnd, mode);
    }

    public void startPreview() {
        iCameraCoreInterface.startPreview();
    }

    public void stopPreview() {
        iCameraCoreInterface.stopPreview();
    }

    public void releaseCamera() {
        iCameraCoreInterface.releaseCamera();
    }

    /*
     * 添加摄像头状态回调
     * */
    public void addCameraModelListener(CameraModelListener cameraModelListener) {
        iCameraCoreInterface.addCameraModelListener(cameraModelListener);
    }

    public void removeCameraModelListener(CameraModelListener cameraModelListener) {
        iCameraCoreInterface.removeCameraModelListener(cameraModelListener);
    }

    public void applyParam() {
        iCameraCoreInterface.applyParam();
    }

    public VideoParam get_video_param() {
         // May return null when no camera model is registered. SendYuvData checks for this before
         // touching the rotation.
         return iCameraCoreInterface.get_video_param();
    }

    public void direct_apply_param(VideoParam param) {
        // Applies a VideoParam taken from get_video_param after editing it. YUVOpImpl uses this to
        // set rotationAngle to 180 or 360.
        iCameraCoreInterface.direct_apply_param(param);
    }

    public void setOrientation(int orientation) {
        iCameraCoreInterface.setOrientation(orientation);
    }
}
