/*
 * Runs local camera capture for a meeting. openCamera creates a Camera1 device; starting the
 * preview fits its size, rotation and color space into one shared VideoParam, sends that to
 * ConfDataContainer, and passes captured frames and samples to VideoDevice. captureType picks both
 * the color space and where the SurfaceTexture comes from. Setters, remote parameters and SVC
 * limits all change the same videoParam, which is created by openCamera or applyParam and must
 * exist before the setters run. Camera events reach registered listeners through runnables posted
 * to MeetingModule. A serial-port PTZ controller is opened and closed alongside the camera and
 * drives zoom and rotate commands.
 */
package com.ixrodor.meeting.modules;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;

import androidx.core.content.ContextCompat;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.TerminalFunction;
import com.ixrodor.meeting.camera.AbstractCamera;
import com.ixrodor.meeting.camera.Camera1;
import com.ixrodor.meeting.camera.CameraStateListener;
import com.ixrodor.meeting.camera.VideoParamCache;
import com.ixrodor.meeting.camera.VideoParamConfig;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.interfaces.IPCameraControlModel;
import com.ixrodor.meeting.interfaces.internal.ICameraModelInner;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.ConfigChannel;
import com.drabefen.nativeapi.interfaces.PTZCameraControl;
import com.drabefen.nativeapi.interfaces.VideoDevice;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraModel extends ModelBase implements ICameraModelInner, IPCameraControlModel {
    private static final String TAG = CameraModel.class.getSimpleName();
    /**
     * Copy-on-write list, so notifyObserver can iterate while listeners are added or removed; add
     * and remove also synchronize so their contains-check does not race.
     */
    private CopyOnWriteArrayList<CameraModelListener> cameraModelListeners = new CopyOnWriteArrayList<>();
    private AbstractCamera camera;
    private CameraOption cameraOption;
    private SurfaceTexture surfaceTexture;
    private boolean autoFocus;
    private VideoParam videoParam;
    private boolean enableCamera = true;
    /**
     * 3 makes startCapture take its SurfaceTexture from VideoDevice.initPbo and use color space
     * 13. 4 forces color space 9 and rotation 0 in several paths. Any other value picks the color
     * space from the camera's image format.
     */
    private int captureType = 0;
    private int orientation;
    /**
     * Set when remote parameters arrive; the next onStartPreview reads and clears it so listeners
     * also get onCameraParamChanged.
     */
    private boolean notifyVideoParamChanged = false;
    private PTZCameraControl cameraZoomControl;
    private boolean cameraZoomControlIsRunning;
    /**
     * Handle returned by PTZCameraControl.create; every cmd and close call on cameraZoomControl
     * passes it back.
     */
    private long inst;
    /**
     * True only after open succeeds; releaseCamera clears it so the next initPTZCameraControl
     * reopens the port.
     */
    private boolean isInitPTZCameraSucceed;

    /**
     * Needs camera to be a non-null Camera1; the bytes are handed straight to it.
     */
    public void addBytes(byte[] bytes) {
        ((Camera1) (this.camera)).addBytes(bytes);
    }

    int disablePicture;
    /**
     * Defaults to the back-facing id, which resumeCamera uses until openCamera stores another id.
     */
    String cameraId = Camera.CameraInfo.CAMERA_FACING_BACK + "";
    Context context;
    Boolean use_yuv = false;

    /**
     * The model argument alone sets the final captureType (0 gives 3, anything else gives 0); the
     * platform check above matters only for its initPTZCameraControl call.
     */
    public CameraModel(Context context, int model) {
        this.context = context;
        autoFocus = true;
        enableCamera = true;
        if (TerminalFunction.isVideoCollectionParamCx()) {
            captureType = 4;
            initPTZCameraControl();
        } else {
            captureType = 3;
        }
        if (model == 0) {
            captureType = 3;
        } else {
            captureType = 0;
        }
        orientation = -1;

        VideoParamCache.getInstance().init(context);
    }

    public int getCaptureType() {
        return captureType;
    }

    public void change_captureType(int capture_type) {
        captureType = capture_type;
    }

    @Override
    public void release() {
        releaseCamera();
    }

    @Override
    public synchronized void addCameraModelListener(CameraModelListener modelListener) {
        if (modelListener != null && !cameraModelListeners.contains(modelListener)) {
            cameraModelListeners.add(modelListener);
        }
    }

    @Override
    public synchronized void removeCameraModelListener(CameraModelListener modelListener) {
        if (modelListener != null && cameraModelListeners.contains(modelListener)) {
            cameraModelListeners.remove(modelListener);
        }
    }

    @Override
    public synchronized void resumeCamera() {
        // Reopens the camera with the id, picture flag and context saved by the last openCamera.
        openCamera(context, cameraId, disablePicture);
    }

    @Override
    public synchronized void openCamera(Context context, String cameraId, int disablePicture) {
        // videoParam is created here only on first use; SVC limits are not applied on this path,
        // only in applyParam.
        if (videoParam == null) {
            initVideoParam();
        }

        // The previous device is stopped and released before its replacement is built, so one
        // Camera1 holds the hardware at a time.
        if (camera != null) {
            camera.stopPreview();
            camera.releaseCamera();
        }
        camera = new Camera1(context, cameraOption, disablePicture, cameraListener);
        camera.openCamera(cameraId);
        if (TerminalFunction.isVideoCollectionParamCx()) {
            // releaseCamera closes the PTZ control, so each open tries to connect it again on Cx
            // capture hardware.
            initPTZCameraControl();
        }
        Log.i(TAG, "openCamera:" + cameraId);

        // The arguments are stored only after the open call, so resumeCamera replays the last
        // values passed in.
        this.cameraId = cameraId;
        this.disablePicture = disablePicture;
        this.context = context;
    }

    /**
     * Caps videoParam with the server's value and the svc2 system limits, but only when svc2.onoff
     * is "true". For example, a server size of 1920x1080 with maxwh "960x540" gives min(1280,
     * 1920, 960) by min(720, 1080, 540), which is 960x540.
     */
    private void setSvcParams() {
        VideoParam readParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        // 获取参数
        ConfigChannel sysConfig = ConfigChannel.getInstance();
        String maxSize = sysConfig.get("avcore.video.svc2.maxwh");
        // Read as a float string and truncated, so "15.5" with a server rate of 25 gives 15 fps.
        String maxFrameRate = sysConfig.get("avcore.video.svc2.maxfr");

        String enableSvc = sysConfig.get("avcore.video.svc2.onoff");
        Log.i(TAG, "setSvcParams svcEnable:" + enableSvc + ", maxSize:" + maxSize);
        if ("true".equals(enableSvc)) {
            try {
                if (maxSize != null && !maxSize.isEmpty()) {
                    Size svcSize = Size.parseSize(maxSize);
                    Log.i(TAG, "maxSize width:" + svcSize.getWidth() + ", heigth:" + svcSize.getHeight());
                    //取系统配置与会议服务配置中的较小值，最大不超过1280*720
                    videoParam.width = Math.min(1280, Math.min(readParam.width, svcSize.getWidth()));
                    videoParam.heigth = Math.min(720, Math.min(readParam.heigth, svcSize.getHeight()));

                    Log.i(TAG, "readVideoParam width:" + readParam.width + ", heigth:" + readParam.heigth);
                    Log.i(TAG, "writeVideoParam width:" + videoParam.width + ", heigth:" + videoParam.heigth);
                }

                if (maxFrameRate != null && !maxFrameRate.isEmpty()) {
                    //如果会议服务设置的帧率大于系统配置的帧率，也需要取较小的帧率值
                    videoParam.frameRate = Math.min(readParam.frameRate, (int) Float.parseFloat(maxFrameRate));
                    // The bitrate is recomputed only when a frame-rate limit is set, using the
                    // size already capped above.
                    int adjustBitrate = VideoParamConfig.calcBitRate(videoParam.width, videoParam.heigth, videoParam.frameRate);
                    videoParam.bitrate = VideoParamConfig.correctBitrate(videoParam.bitrate, adjustBitrate);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public synchronized void releaseCamera() {
        Log.i(TAG, "ready to release Camera...");
        // The PBO surface exists only for captureType 3 and is created by startCapture, so it is
        // torn down before the texture is released.
        if (captureType == 3 && surfaceTexture != null) {
            VideoDevice.getInstance().unInitPbo();
            Log.i(TAG, "unInitPbo...");
        }

        if (surfaceTexture != null) {
            // The frame callback is detached before release so no frame arrives on a released
            // texture.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
            Log.i(TAG, "surfaceTexture release...");
        }

        if (camera != null) {
            camera.stopPreview();
            camera.releaseCamera();
            camera = null;
            Log.i(TAG, "stop and release camera...");
        }

        // The zoom control is opened again by the next openCamera.
        if (cameraZoomControl != null) {
            // The state is reset so initPTZCameraControl runs create and open again, and a later
            // zoom command is not mistaken for a running one.
            cameraZoomControl.close(inst);
            cameraZoomControlIsRunning = false;
            cameraZoomControl = null;
            isInitPTZCameraSucceed = false;
            Log.e("Debug", "关闭相机缩放功能");
        }
    }

    @Override
    public synchronized void startPreview() {
        if (camera == null) {
            return;
        }

        // Restarts capture with the current videoParam, which may have been changed by the setters
        // since the last preview.
        startCapture(videoParam);
    }

    public VideoParam get_video_param() {
        return videoParam;
    }

    /**
     * Forces 1280x720 on both platform branches. Rotation is 270 for captureType 3, otherwise 0.
     * selectVideoCsp(13) gives 13 for type 3, 9 for type 4, and 9 for other types because 13
     * matches none of the switch cases. applyVideoParam may still replace the rotation with 180 or
     * 360.
     */
    public void config_video_param() {
        if (TerminalFunction.isCxPlatform()) {
            videoParam.width = 1280;
            videoParam.heigth = 720;
        } else {
            videoParam.width = 1280;
            videoParam.heigth = 720;
        }

        if (captureType == 3) {
            videoParam.rotationAngle = 270;
        } else {
            videoParam.rotationAngle = 0;
        }
        videoParam.videoCsp = selectVideoCsp(13);
        applyVideoParam(videoParam);
    }

    @Override
    public synchronized void stopPreview() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        Log.i(TAG, "stop preview success");
    }

    @Override
    public boolean has_local_camera() {
        // True while a Camera1 object exists, whether or not it is previewing or disabled.
        return camera != null;
    }

    public boolean if_use_yuv() {
        if(use_yuv == null){
            return  false;
        }else{
            return use_yuv.booleanValue();
        }
    }

    @Override
    public void change_camera_mode(boolean useYUV) {
        // The device switch is called only when the mode actually changes; the flag is stored even
        // when no camera exists.
        if (this.use_yuv == null || this.use_yuv.booleanValue() != useYUV) {
            VideoDevice.getInstance().enableVideoDevices(useYUV);
        }
        ///设置采集方式
        this.use_yuv = useYUV;

        //动态切换时先清除之前缓存的数据
        if (camera == null) {
            return;
        }
        ((Camera1) (this.camera)).use_yuv = useYUV;
        ((Camera1) (this.camera)).list_bytes.clear();
        // YUV input and the local camera exclude each other, so enableCamera mirrors the inverse
        // of the mode.
        this.enableCamera = !useYUV;
        if (!useYUV) {
            if (captureType == 4) {
                videoParam.rotationAngle = 0;
            } else {
                videoParam.rotationAngle = camera.setDisplayOrientation(orientation);
            }
            applyParam();
        } else {
            // When switching to YUV, only captureType 4 reapplies parameters (rotation 0); other
            // types keep the last applied rotation.
            if (captureType == 4) {
                videoParam.rotationAngle = 0;
                applyParam();
            }
        }
        Log.i(TAG, "CameraModeToUseYUV:" + useYUV);
    }

    @Override
    public void enableCamera(boolean enable) {//关闭摄像头，相对于本地相机来说  enable=false    关闭 使用yuv
        // Full handling runs only when a camera exists and the requested state differs from the
        // stored one.
        if (camera != null && enableCamera != enable) {
            enableCamera = enable;
            if (enable) {
                // Re-enabling turns off external devices only if the camera is not in YUV mode;
                // disabling always calls the device switch with true.
                if (!((Camera1) this.camera).use_yuv) {
                    VideoDevice.getInstance().enableVideoDevices(!enableCamera);
                }
            } else {
                VideoDevice.getInstance().enableVideoDevices(!enableCamera);
            }

            camera.setDisable(!enable);
            if (enable) {
                if (!use_yuv) {
                    videoParam.rotationAngle = camera.setDisplayOrientation(orientation);
                } else {
                    // 360 is the rotation used when frames come from the YUV path rather than the
                    // camera.
                    videoParam.rotationAngle = 360;
                }
                applyParam();
            } else {
                if (captureType == 4) {
                    videoParam.rotationAngle = 0;
                    applyParam();
                } else {
                    videoParam.rotationAngle = 360;
                    applyParam();
                }
            }

            Log.i(TAG, "enableCamera:" + enable);
        } else {
            // State unchanged or no camera: the device switch follows the stored enableCamera,
            // which this branch never updates.
            if (camera != null) {
                camera.setDisable(!enable);
            }

            if (enable) {

                if (camera != null && !((Camera1) this.camera).use_yuv) {
                    VideoDevice.getInstance().enableVideoDevices(!enableCamera);
                }
            } else {
                VideoDevice.getInstance().enableVideoDevices(!enableCamera);
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Only stored; it is used by the next confPreview or setDisplayOrientation call.
        this.orientation = orientation;
        Log.i(TAG, "setOrientation:" + orientation);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setCameraResolution(int width, int height) {
        Log.i(TAG, "setCameraResolution width:" + width + ", height:" + height);
        // The largest allowed size comes from the room config; the camera limit defaults to
        // 4096x2160 unless the option reports a maximum.
        RoomConfig roomConfig = ConfConfig.getInstance().readClientConfig().config;

        Size userSize = new Size(width, height);
        Size maxSize = new Size((int) roomConfig.dwVideoWidth, (int) roomConfig.dwVideoHeight);

        Size support = new Size(4096, 2160);
        if (cameraOption != null && cameraOption.getMaxSupportSize() != null) {
            support = cameraOption.getMaxSupportSize();
        }

        Size checkSize = VideoParamConfig.checkVideoSize(userSize, maxSize, support);
        // Only videoParam changes here; the camera preview is resized on the next startPreview.
        videoParam.width = checkSize.getWidth();
        videoParam.heigth = checkSize.getHeight();

        Log.i(TAG, "setCameraResolution done. width:" + videoParam.width + ", height:"
                + videoParam.heigth);
    }

    @Override
    public void setFrameRate(int frameRate) {
        videoParam.frameRate = frameRate;
    }

    @Override
    public void setBitrate(int bitrate) {
        videoParam.bitrate = bitrate;
    }

    @Override
    public void setCameraFlip(boolean flip) {
        videoParam.horFlip = flip;
    }

    @Override
    public void setCameraVerFlip(boolean flip) {
        videoParam.verFlip = flip;
    }

    @Override
    public void setBeautyLevel(int level) {
        videoParam.beautyLevel = level;
    }

    @Override
    public void applyParam() {
        // SVC limits are applied only when videoParam is created here, not on later calls.
        if (videoParam == null) {
            initVideoParam();
            setSvcParams();
        }
        applyVideoParam(videoParam);
    }

    /**
     * Sends the caller's object as is, skipping the encoder, color-space and rotation overrides in
     * applyVideoParam.
     */
    public void direct_apply_param(VideoParam videoParam) {
        ConfDataContainer.getInstance().applyVideoParam(videoParam);
        printVideoParam(videoParam);
    }

    @Override
    public Size getPreviewSize() {
        // Null, and -1 in the two getters below, mean no parameters have been created yet.
        if (videoParam == null) {
            return null;
        }
        return new Size(videoParam.width, videoParam.heigth);
    }

    @Override
    public int getFrameRate() {
        if (videoParam == null) {
            return -1;
        }
        return videoParam.frameRate;
    }

    @Override
    public int getBitrate() {
        if (videoParam == null) {
            return -1;
        }
        return videoParam.bitrate;
    }

    @Override
    public void setOption(CameraOption cameraOption) {
        // Kept for initVideoParam and setCameraResolution, and also passed to a live camera.
        this.cameraOption = cameraOption;

        if (camera != null) {
            camera.setCameraOption(cameraOption);
        }
    }

    @Override
    public boolean isEnableLocalCamera() {
        return enableCamera;
    }

    @Override
    public void onReceiveVideoParam(VideoParam videoParam) {
        Log.i(TAG, "Receive VideoParam:");
        printVideoParam(videoParam);

        boolean isPreviewSizeChanged = false;
        // A size change forces a preview restart; the other fields are copied without one.
        if (this.videoParam.width != videoParam.width
                || this.videoParam.heigth != videoParam.heigth) {
            this.videoParam.width = videoParam.width;
            this.videoParam.heigth = videoParam.heigth;
            isPreviewSizeChanged = true;
        }

        this.videoParam.encoderID = 3;
        this.videoParam.frameRate = videoParam.frameRate;
        this.videoParam.verFlip = videoParam.verFlip;
        this.videoParam.denoise = videoParam.denoise;
        this.videoParam.showSysTime = videoParam.showSysTime;
        this.videoParam.showUserName = videoParam.showUserName;

        // The bitrate is derived from the remote size and rate, then corrected against the current
        // local bitrate; the remote bitrate itself is not copied.
        int adjustBitrate = VideoParamConfig.calcBitRate(videoParam.width, videoParam.heigth,
                videoParam.frameRate);
        this.videoParam.bitrate = VideoParamConfig.correctBitrate(this.videoParam.bitrate, adjustBitrate);

        Log.d("Debug", "码率:" + videoParam.bitrate);

        // Set before the restart so the resulting onStartPreview reports the change. Without a
        // restart the flag stays set until the next preview start or camera error.
        notifyVideoParamChanged = true;
        if (isPreviewSizeChanged) {
            Log.i(TAG, "remote had set preview size, ready to restart preview!");
            startCapture(this.videoParam);
        } else {
            Log.i(TAG, "remote do not set preview size, do not need to restart preview, applyVideoParam only!");
            applyVideoParam(this.videoParam);
        }

        BaseUser localUser = getLocalUser();
        if (localUser == null) {
            return;
        }
        // The merged parameters are cached per user id and room id; nothing is cached when there
        // is no local user.
        VideoParamCache.getInstance().saveOrUpdateVideoParam(localUser.getUserId(),
                getProxy().getMeetingInfo().roomId, this.videoParam);
    }

    private void initVideoParam() {
        // Defaults to 640x480 unless the camera option has a manual size.
        int width = 640;
        int height = 480;
        if (cameraOption != null && cameraOption.getManualSize() != null) {
            width = cameraOption.getManualSize().getWidth();
            height = cameraOption.getManualSize().getHeight();
        }
        videoParam = VideoParamConfig.getBossVideoParam(width, height);
    }

    private void applyVideoParam(VideoParam videoParam) {
        // Two seconds of frames, so 15 fps gives a key frame every 30 frames.
        videoParam.keyFrameInterval = videoParam.frameRate * 2;

        videoParam.autoAdjust = false;
        videoParam.encoderID = 3;
        // Types other than 3 and 4 keep the color space already chosen by selectVideoCsp.
        if (captureType == 3) {
            videoParam.videoCsp = 13;
        } else if (captureType == 4) {
            videoParam.videoCsp = 9;
        }

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission, the rotation is forced to 180; otherwise YUV input forces
            // 360. Either value overrides any rotation set earlier. The object passed in is
            // changed in place.
            videoParam.rotationAngle = 180;
        } else {
            if (use_yuv != null && use_yuv) {
                videoParam.rotationAngle = 360;
            }
        }

        ConfDataContainer.getInstance().applyVideoParam(videoParam);
        printVideoParam(videoParam);
    }

    private void startCapture(VideoParam videoParam) {
        Log.i(TAG, "ready to start preview");
        if (camera == null) {
            return;
        }
        // Preview is stopped before reconfiguring, because confPreview changes the size and
        // orientation.
        camera.stopPreview();

        Size expectSize;
        if (TerminalFunction.isCxPlatform()) {
            // Cx platforms always ask the camera for 1920x1080, whatever size the encoder uses.
            expectSize = new Size(1920, 1080);
        } else {
            expectSize = new Size(videoParam.width, videoParam.heigth);
        }
        camera.confPreview(orientation, expectSize, autoFocus);
        Size actualSize = camera.getPreviewSize();
        // A null size means configuration failed; listeners get error 20 and the preview does not
        // start.
        if (actualSize == null) {
            Log.e(TAG, "config preview param failed, preview size is null!");
            notifyObserver(listener -> listener.onCameraError(20));
            return;
        }

        if (TerminalFunction.isCxPlatform()) {
            // Both callers pass this.videoParam, so on Cx the encoder size stays as requested;
            // elsewhere the camera's actual size replaces it.
            this.videoParam.width = videoParam.width;
            this.videoParam.heigth = videoParam.heigth;
        } else {
            this.videoParam.width = actualSize.getWidth();
            this.videoParam.heigth = actualSize.getHeight();
        }


        if (enableCamera) {
            this.videoParam.rotationAngle = camera.getRotation();
        } else {
            this.videoParam.rotationAngle = 0;
        }

        this.videoParam.videoCsp = selectVideoCsp(camera.getImageFormat());
        applyVideoParam(this.videoParam);

        //统一初始化surfaceTexture
        if (surfaceTexture == null) {
            // The texture is created once and reused across restarts until releaseCamera. Type 3
            // gets it from VideoDevice, others build one on texture name 50.
            if (captureType == 3) {
                surfaceTexture = VideoDevice.getInstance().initPbo();
                Log.i(TAG, "initPbo...");
            } else {
                surfaceTexture = new SurfaceTexture(50);
            }
        }

        if (surfaceTexture == null) {
            Log.e(TAG, "surfaceTexture is null!");
            notifyObserver(listener -> listener.onCameraError(20));
            return;
        }
        camera.startPreview(surfaceTexture, captureType);
    }

    /**
     * Returns 13 for type 3 and 9 for type 4 whatever the camera reports; otherwise NV21 gives 9,
     * YV12 gives 2, RGB_565 gives 6, and unknown formats fall back to 9.
     */
    private int selectVideoCsp(int cameraVideoCsp) {
        if (captureType == 3) {
            return 13;
        }

        if (captureType == 4) {
            return 9;
        }


        int result;
        switch (cameraVideoCsp) {
            case ImageFormat.NV21:
                result = 9;
                break;
            case ImageFormat.YV12:
                result = 2;
                break;
            case ImageFormat.RGB_565:
                result = 6;
                break;
            default:
                result = 9;
                break;
        }

        return result;
    }

    private final CameraStateListener cameraListener = new CameraStateListener() {
        @Override
        public void onCameraOpen() {
            notifyObserver(listener -> listener.onCameraOpened());
        }

        @Override
        public void onStartPreview() {
            // Every listener gets onCameraParamChanged for a given change.
            final boolean paramChanged = notifyVideoParamChanged;
            // The flag is read and cleared before posting, so the posted listeners use this
            // snapshot even if new parameters set the flag again meanwhile.
            notifyVideoParamChanged = false;
            notifyObserver(listener -> {
                listener.onStartPreview();

                if (paramChanged) {
                    listener.onCameraParamChanged();
                }
            });

        }

        @Override
        public void onCameraError(int errorType) {
            // A failed start clears the pending change, so it is not reported by a later preview.
            notifyVideoParamChanged = false;
            notifyObserver(listener -> listener.onCameraError(errorType));
        }

        @Override
        public void onVideoFrame(double timestamp, byte[] data, int offset, int length, int width, int format, int lineSize, int height, int rotation, int param) {
            //这里的格式  是 采集的格式，
            if (format == 4) {
                // Capture format 4 is sent to VideoDevice as format 0.
                format = 0;
            }

            VideoDevice.getInstance().writeVideoFrame(timestamp, data, offset, length, width,
                    format, lineSize, height, rotation, param);
        }


        @Override
        public void onVideoSample(double timestamp, byte[] data, int length) {
            VideoDevice.getInstance().writeVideoSample(timestamp, data, length);
        }
    };

    private void printVideoParam(VideoParam videoParam) {
        int width = videoParam.width;
        int heigth = videoParam.heigth;
        int videoCsp = videoParam.videoCsp;
        int bitrate = videoParam.bitrate;
        int frameRate = videoParam.frameRate;
        boolean horFlip = videoParam.horFlip;
        boolean verFlip = videoParam.verFlip;
        int beautyLevel = videoParam.beautyLevel;
        int rotationAngle = videoParam.rotationAngle;
        int encoderID = videoParam.encoderID;
        int encoderMode = videoParam.encoderMode;
        int keyFrameInterval = videoParam.keyFrameInterval;
        int vbrQuality = videoParam.vbrQuality;
        int capDevIndex = videoParam.capDevIndex;

        Log.i(TAG, "width=" + width + ",height=" + heigth + ",videoCsp=" + videoCsp + ",bitrate="
                + bitrate + ",frameRate=" + frameRate + ",horFlip=" + horFlip + ",verFlip="
                + verFlip + ",beautyLevel=" + beautyLevel + ",rotationAngle=" + rotationAngle
                + ",encoderID=" + encoderID + ",encoderMode=" + encoderMode + ",keyFrameInterval="
                + keyFrameInterval + ",vbrQuality=" + vbrQuality + ",capDevIndex=" + capDevIndex);
    }

    private void notifyObserver(Notify notify) {
        // Listeners run inside a runnable posted to MeetingModule, not on the calling thread; the
        // loop walks the list as it stood when the runnable runs.
        MeetingModule.getInstance().postRunnable(() -> {
            for (final CameraModelListener listener : cameraModelListeners) {
                notify.notify(listener);
            }
        });
    }

    @Override
    public void notifyVideoDeviceChanged() {

    }

    private interface Notify {
        void notify(CameraModelListener listener);
    }

    /**
     * 初始化PTZCameraControl，连接串口设备
     */
    private boolean initPTZCameraControl() {
        // The controller is created lazily and reused. On a failed open it is closed and set to
        // null, so the next call starts over with create.
        if (cameraZoomControl == null) {
            cameraZoomControl = new PTZCameraControl();
        }

        if (!isInitPTZCameraSucceed) {
            inst = cameraZoomControl.create(1);
            //串口0，波特率9600
            isInitPTZCameraSucceed = cameraZoomControl.open(inst, 0, 9600);
            if (!isInitPTZCameraSucceed) {//设置失败时清理资源
                cameraZoomControl.close(inst);
                cameraZoomControl = null;
            }
        }
        Log.e("Debug", "初始化相机缩放功能->" + isInitPTZCameraSucceed + " " + inst);
        return isInitPTZCameraSucceed;
    }

    /**
     * 控制相机缩放/旋转
     *
     * @param action 详情参考：{#PTZCameraControl}
     */
    @Override
    public boolean startCameraRotateOrZoom(int action, int vcParam) {
        if (!TerminalFunction.isVideoCollectionParamCx()) {
            Log.e("Debug", "该类产品不支持该功能");
            return false;
        }

        Log.e("Debug", "开始startCameraRotateOrZoom");
        // While a command is running, a new start returns true without being sent;
        // stopCameraRotateOrZoom must come first.
        if (cameraZoomControlIsRunning) {
            return true;
        }
        // Needs a successful initPTZCameraControl, which runs in the constructor and in openCamera
        // only on Cx capture hardware.
        if (!isInitPTZCameraSucceed) {
            Log.e("Debug", "setCameraRotateOrZoom init failure");
            return false;
        }
        if (cameraZoomControl == null) {
            return false;
        }
        boolean result = cameraZoomControl.cmd(inst, action, vcParam);
        // Only a command the device accepts marks the control as running.
        if (result) {
            cameraZoomControlIsRunning = true;
        }
        return result;
    }

    /**
     * 控制相机缩放/旋转
     */
    @Override
    public boolean startCameraRotateOrZoom(int action) {
        // Uses 7 as the default vcParam.
        return startCameraRotateOrZoom(action, 7);
    }

    /**
     * 停止缩放
     */
    @Override
    public boolean stopCameraRotateOrZoom() {
        // False when nothing is running, so a stop without a start sends no command.
        if (cameraZoomControl == null || !cameraZoomControlIsRunning) {
            return false;
        }
        //0 -> 停止指令
        boolean result = cameraZoomControl.cmd(inst, 0, 0);
        if (result) {
            cameraZoomControlIsRunning = false;
        }
        return result;
    }

    /**
     * Passed to the Camera1 instance only if one exists; videoParam is not changed.
     */
    public void change_width_height(int width,int height){
        if(camera != null){
            ((Camera1) this.camera).change_width_height(width,height);
        }
    }
}
