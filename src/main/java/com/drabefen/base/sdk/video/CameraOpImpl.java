/*
 * Forwards every camera operation to the camera model that MeetingModule returns for the
 * "CAMERA_MODEL" key, so the class keeps no state of its own and each call looks the model up
 * again. The methods if_use_yuv, change_width_height, isEnableLocalCamera, change_captureType and
 * get_video_param first check that lookup and return false, null or nothing when no model is
 * registered. The rest assume a model is present. VideoManager builds one instance and reaches
 * addBytes, which the interface lacks, by casting to this class.
 */
package com.drabefen.base.sdk.video;

import android.content.Context;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.ixrodor.meeting.modules.CameraModel;
import com.drabefen.nativeapi.adaptor.VideoParam;

public class CameraOpImpl implements ICameraCoreInterface {

    /**
     * The model is queried on each call rather than cached, so a model registered or replaced
     * later is picked up by the next call.
     */
    private CameraModel getCameraModel() {
        return (CameraModel) MeetingModule.getInstance().queryInterface("CAMERA_MODEL");
    }

    /**
     * ICameraCoreInterface does not declare this method. YUVOpImpl feeds frames here through
     * VideoManager.addBytes, after passing their size through change_width_height.
     */
    public void addBytes(byte[] bytes) {
        getCameraModel().addBytes(bytes);
    }

    @Override
    public boolean if_use_yuv() {
        // Returns false instead of asking the model when none is registered. When one is, the
        // model is looked up a second time for the real call.
        Object cameraModel = MeetingModule.getInstance().queryInterface("CAMERA_MODEL");
        if (cameraModel == null) {
            return false;
        }
        return getCameraModel().if_use_yuv();
    }

    @Override
    public void change_width_height(int width, int height) {
        // With no registered model the size change is silently dropped.
        Object cameraModel = MeetingModule.getInstance().queryInterface("CAMERA_MODEL");
        if (cameraModel == null) {
            return;
        }
        getCameraModel().change_width_height(width, height);
    }

    @Override
    public void setOption(CameraOption cameraOption) {
        getCameraModel().setOption(cameraOption);
    }

    @Override
    public void startPreview() {
        getCameraModel().startPreview();
    }

    @Override
    public VideoParam get_video_param() {
        // Callers get null when no model is registered, so VideoManager.get_video_param can also
        // return null.
        if(getCameraModel() == null) {
            return null;
        }
        return getCameraModel().get_video_param();
    }

    @Override
    public void config_video_param() {
        getCameraModel().config_video_param();
    }

    @Override
    public void direct_apply_param(VideoParam param) {
        getCameraModel().direct_apply_param(param);
    }

    @Override
    public void stopPreview() {
        getCameraModel().stopPreview();
    }

    @Override
    public void enableCamera(boolean enable) {
        getCameraModel().enableCamera(enable);
    }

    @Override
    public void change_camera_mode(boolean yuv) {
        getCameraModel().change_camera_mode(yuv);
    }

    @Override
    public boolean has_local_camera() {
        return getCameraModel().has_local_camera();
    }

    @Override
    public boolean isEnableLocalCamera() {
        // Reports the camera as disabled when no camera model exists.
        Object cameraModel = MeetingModule.getInstance().queryInterface("CAMERA_MODEL");
        if (cameraModel == null) {
            return false;
        }
        return getCameraModel().isEnableLocalCamera();
    }

    @Override
    public void openCamera(Context context, String cameraName, int camera_id) {
        getCameraModel().openCamera(context, cameraName, camera_id);
    }

    @Override
    public void setCameraFlip(boolean flip) {
        getCameraModel().setCameraFlip(flip);
    }

    @Override
    public void setCameraVerFlip(boolean flip) {
        getCameraModel().setCameraVerFlip(flip);
    }

    @Override
    public void setBeautyLevel(int level) {
        getCameraModel().setBeautyLevel(level);
    }

    @Override
    public void releaseCamera() {
        getCameraModel().releaseCamera();
    }

    @Override
    public void change_captureType(int type) {
        Object cameraModel = MeetingModule.getInstance().queryInterface("CAMERA_MODEL");
        if (cameraModel == null) {
            return;
        }
        getCameraModel().change_captureType(type);
    }

    @Override
    public void addCameraModelListener(CameraModelListener cameraModelListener) {
        getCameraModel().addCameraModelListener(cameraModelListener);
    }

    @Override
    public void removeCameraModelListener(CameraModelListener cameraModelListener) {
        getCameraModel().removeCameraModelListener(cameraModelListener);
    }

    @Override
    public void applyParam() {
        getCameraModel().applyParam();
    }

    @Override
    public void setOrientation(int orientation) {
        getCameraModel().setOrientation(orientation);
    }
}
