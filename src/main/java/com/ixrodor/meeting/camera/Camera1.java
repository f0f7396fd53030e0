/*
 * Captures camera frames through the legacy android.hardware.Camera API and hands them to a
 * CameraStateListener as video frames. The expected order is openCamera, then confPreview, which
 * sets display orientation, fps range, preview size, pixel format and focus mode, then
 * startPreview, which attaches a FrameCallback to the SurfaceTexture or to the camera's buffered
 * preview callback depending on captureType; stopPreview and releaseCamera undo these steps. While
 * disable is set, frames are replaced by an NV21 image of the disablePicture resource, decoded on
 * a dedicated HandlerThread and cached in disableData. Otherwise, when use_yuv is true, frames
 * come from byte arrays queued with addBytes instead of the camera data. Most failures are
 * reported as integer codes through onCameraError rather than thrown.
 */
package com.ixrodor.meeting.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.utils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * Description : 使用Camera API采集视频帧数据，use_yuv为TRUE时，输出通过addBytes传入的yuv数据
 */
public final class Camera1 extends AbstractCamera {
	
	private static final int DEFAULT_FRONT_CAMERA_ID = 1;
	/**
	 * isRearCamera compares only against this value, so every ID other than 0, including 1, takes
	 * the front-camera branches.
	 */
	private static final int DEFAULT_REAR_CAMERA_ID = 0;
	/**
	 * These equal the android.content.pm.ActivityInfo screen-orientation constants and are the
	 * codes accepted by confPreview and setDisplayOrientation; a code not handled by a switch
	 * leaves rotation unchanged.
	 */
	private static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	private static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	private static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 8;
	private static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 9;
	private static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	private static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;
	private Camera camera;
	private int cameraId;
	/**
	 * Written by every FrameCallback constructor and by change_width_height; in use_yuv mode these
	 * are reported as the size of each frame taken from list_bytes.
	 */
	int width;
	int height;
	/**
	 * Cached NV21 bytes of the disable picture at disableWidth x disableHeight; written on the
	 * disable thread and read on frame callbacks, and cleared by setDisable.
	 */
	private byte[] disableData = null;
	/**
	 * Started once in the constructor and quit in releaseCamera; the decoding of disableData runs
	 * on it.
	 */
	private HandlerThread disableThread = new HandlerThread("Decode_Disable_Image");
	private Handler disableHandler;
	public boolean use_yuv = false;
    /**
     * FIFO of externally supplied frames; addBytes appends and each frame callback in use_yuv mode
     * polls at most one entry.
     */
    public Queue<byte[]> list_bytes = new LinkedList<>();

	/**
	 * The thread is started before getLooper is called so the Handler can be bound to its looper.
	 */
	public Camera1(Context context, CameraOption cameraOption, int disablePicture, CameraStateListener stateListener) {
		super(context, cameraOption,disablePicture, stateListener);
		disableThread.start();
		disableHandler = new Handler(disableThread.getLooper());
	}

	/**
	 * The array is queued by reference; a null entry polls out as null and is reported the same
	 * way as an empty queue.
	 */
	public void addBytes(byte[] bytes) {
		list_bytes.offer(bytes);
	}

	@Override
	public void openCamera(String cameraID) {
		// A second open without releaseCamera keeps the first camera and only logs.
		if (camera != null) {
			Log.w("CameraModel", "Camera already opened");
			return;
		}

		// A non-numeric ID is thrown as a RuntimeException, unlike the other failures here, which
		// go to onCameraError.
		if(!TextUtils.isDigitsOnly(cameraID)){
			throw new RuntimeException("The Camera ID can only be number when use Camera API!");
		}

		// The runtime permission check only applies from Android 6.0; older versions grant the
		// permission at install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&& context.checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
			//no permission
			cameraStateListener.onCameraError(6);
			return;
		}
		
		if (Camera.getNumberOfCameras() < 1){
			Log.w("CameraModel", "this device has no Camera!");
			cameraStateListener.onCameraError(11);
			return;
		}
		
		try {
			// cameraId is stored before open so isRearCamera reflects the requested ID; any
			// exception from parsing or opening ends at the catch below with camera still null.
			cameraId = Integer.parseInt(cameraID);
			camera = Camera.open(cameraId);
			// server died is reported as error 4, everything else as 20
			camera.setErrorCallback((error, camera) -> {
				Log.e("CameraModel", "Camera error callback："+error);
				final int cameraError = error==Camera.CAMERA_ERROR_SERVER_DIED? 4:20;
				cameraStateListener.onCameraError(cameraError);
			});
			// onCameraOpen fires only after the camera is open and its error callback is
			// registered.
			cameraStateListener.onCameraOpen();
		} catch (Exception e) {
			Log.e("CameraModel", "Open camera exception:" + e.getMessage());
			cameraStateListener.onCameraError(1);
		}
	}

	@Override
	public void startPreview(SurfaceTexture surfaceTexture, int captureType) {
		// The texture and type are kept in the inherited fields even when the camera is null;
		// FrameCallback reads captureType when reporting frames.
		this.surfaceTexture = surfaceTexture;
		this.captureType = captureType;
		startPreviewForType(surfaceTexture, captureType);
	}

	@Override
	public void stopPreview() {
		if(camera==null){
			Log.w("CameraModel", "stopPreview : camera is null");
			return;
		}
		stopStPreview();
	}

	@Override
	public void releaseCamera() {
		// With no camera open, the decoding thread is still quit.
		if(camera==null){
			disableThread.quit();
			return;
		}
		try {
            // The frame listener is detached before release so no further onFrameAvailable calls
            // arrive for a released camera.
            if(surfaceTexture!=null)
                surfaceTexture.setOnFrameAvailableListener(null);
			camera.release();
			// Clearing the reference lets openCamera pass its already-opened check again.
			camera = null;
			Log.e("CameraModel", "Camera1#releaseCamera()");
		} catch (Exception e) {
			Log.e("CameraModel", "releaseCamera error:"+e.getMessage());
		}
		try {
			disableThread.quit();
		}catch (Exception e){
			Log.e("CameraModel", "exception on stop disable thread:"+e.getMessage());
		}

	}

	@Override
	public void confPreview(int orientation, Size previewSize, boolean autoFocus) {
		if(camera==null){
			return;
		}
		Log.i("CameraModel", "Camera1#confPreview()");
		// autoFocus is stored before the parameters are built because setFocusMode reads it.
		this.orientation = orientation;
		this.autoFocus = autoFocus;
		try {
			// when the device is some special device, which need fix orientation code , do it with a special rotate value.
			if(isSpecialDevice()) {
				setSpecialDeviceOrientation(orientation);
			}else{
				setNormalDeviceOrientation(orientation);
			}

			// Set camera get param
			Camera.Parameters parameters = camera.getParameters();
			// Set fps range
			setFpsRange(parameters);
			// set preview size
			setPreviewSize(parameters,previewSize.getWidth(),previewSize.getHeight());
			// set Preview format
			setPreviewFormat(parameters);
			// set focus mode
			setFocusMode(parameters);
			// set camera param
			camera.setParameters(parameters);
			// Re-read from the camera so imageFormat holds the format the driver accepted.
			this.imageFormat  = this.camera.getParameters().getPreviewFormat();
			
		}catch (Exception e){
			Log.e("CameraModel","can not set camera parameter, please open Camera: "+e);
			cameraStateListener.onCameraError(4);
		}
	}

	@Override
	public int setDisplayOrientation(int orientation){
		// Returns the rotation chosen by the orientation helper for the current device type.
		this.orientation = orientation;
		if(isSpecialDevice()){
			return setSpecialDeviceOrientation(orientation);
		}else{
			return setNormalDeviceOrientation(orientation);
		}
	}

	@Override
	public void setDisable(boolean disable) {
		super.setDisable(disable);
		// Dropping the cache makes the next disabled frame decode the picture again.
		disableData = null;
	}

	private void setFpsRange(Camera.Parameters parameters) {
		List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
		printSupportedFpsRange(supportedPreviewFpsRanges);
		int min = 0;
		int max = 0;
		// Picks the range with the highest maximum, ties broken by the higher minimum; e.g.
		// [15000,30000], [30000,30000], [7000,24000] selects [30000,30000]. An empty list leaves
		// [0,0].
		for (int[] range : supportedPreviewFpsRanges) {
			if(range[1]>max||(range[1]==max&&range[0]>min)) {
				max = range[1];
				min = range[0];
			}
		}
		parameters.setPreviewFpsRange(min,max);
		Log.i("CameraModel","set fps Range: [" + min + "," + max + "]");
	}

	private void setPreviewSize(Camera.Parameters parameters,  int width, int height) {
		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
		printSupportedPreviewSizes(supportedPreviewSizes);

		// Returning early leaves the preview size in parameters unchanged.
		if(supportedPreviewSizes==null||supportedPreviewSizes.isEmpty()){
			cameraStateListener.onCameraError(5);
			return ;
		}

		Camera.Size optimalSize = null;

		//choose a size <= request size
		List<Camera.Size> list = new ArrayList<>();
		// Keeps sizes that fit the request in both dimensions; for 1280x720 with 1920x1080,
		// 1280x720 and 640x480 supported, the candidates are 1280x720 and 640x480, and the larger
		// area 1280x720 wins.
		for (Camera.Size size : supportedPreviewSizes) {
			if(size.width<=width&&size.height<=height)
				list.add(size);
		}

		//choose the largest area
		for (Camera.Size size : list) {
			if(optimalSize==null||size.height*size.width>optimalSize.width*optimalSize.height)
				optimalSize = size;
		}

		// With no fitting size, the narrowest supported width is used (the first one on ties),
		// error 9 is reported, and configuration still continues.
		if (optimalSize == null) {//can not find suit size
			Log.e("CameraModel","can not find support size for this meeting room! try the mini size!");
			//choose the mini size.
			optimalSize = supportedPreviewSizes.get(0);
			for (Camera.Size size : supportedPreviewSizes) {
				if (optimalSize.width > size.width) optimalSize = size;
			}
			//report camera error
			cameraStateListener.onCameraError(9);
		}

		// The inherited previewSize records the size actually chosen, which can differ from the
		// one requested.
		previewSize = new Size(optimalSize.width, optimalSize.height);
		parameters.setPreviewSize(optimalSize.width, optimalSize.height);
		Log.i("CameraModel",String.format(Locale.CHINA,"selected preview size: width=%d, height=%d",optimalSize.width, optimalSize.height));
	}

	private void setPreviewFormat(Camera.Parameters parameters) {
		List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
		// Preference order is NV21, then YV12, then RGB_565; if none is supported the format is
		// left as is and error 10 is reported.
		if(supportedPreviewFormats.contains(ImageFormat.NV21)){
			// demanded color format
			parameters.setPreviewFormat(ImageFormat.NV21);
		}else if(supportedPreviewFormats.contains(ImageFormat.YV12)){
			// try to another color format
			parameters.setPreviewFormat(ImageFormat.YV12);
		}else if(supportedPreviewFormats.contains(ImageFormat.RGB_565)){
			// try mini format rgb 565
			parameters.setPreviewFormat(ImageFormat.RGB_565);
		}else{
			cameraStateListener.onCameraError(10);
		}
		int selectedPreviewFormat = parameters.getPreviewFormat();
		printSupportedColorFormat(supportedPreviewFormats);
		printSelectedColorFormat(selectedPreviewFormat);
	}
	
	private void setFocusMode(Camera.Parameters parameters) {
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();

		// Continuous video focus is used only for camera ID 0, when the device supports it and
		// autoFocus was requested; otherwise a fixed-style mode is chosen, or the current mode is
		// kept.
		if(isRearCamera() && isSupportedAutoFocusMode(supportedFocusModes) && autoFocus){
			// auto focus
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			Log.i("CameraModel","Focus Mode(连续自动对焦): FOCUS_MODE_CONTINUOUS_VIDEO");
		}else{
			// non-auto focus
			String notAutoFocusMode = getNotAutoFocusMode(supportedFocusModes);
			if(notAutoFocusMode!=null){
				parameters.setFocusMode(notAutoFocusMode);
			}else{
				notAutoFocusMode = parameters.getFocusMode();
			}
			Log.i("CameraModel","Focus Mode(非连续自动对焦模式):"+notAutoFocusMode);
		}
	}

	/**
	 * Compared with the normal path, the front camera's display orientation here is offset by 180
	 * degrees. SENSOR_PORTRAIT sets the display orientation but leaves rotation at its previous
	 * value.
	 */
	private int setSpecialDeviceOrientation(int orientation){
		switch (orientation) {
			case SCREEN_ORIENTATION_LANDSCAPE:
				if(isRearCamera()){
					camera.setDisplayOrientation(0);
					rotation = 0;
				}else{
					camera.setDisplayOrientation(180);
					rotation = 180;
				}
				break;
			case SCREEN_ORIENTATION_PORTRAIT:
				if(isRearCamera()){
					camera.setDisplayOrientation(90);
				}else{
					camera.setDisplayOrientation(270);
				}
				// Portrait reports rotation 90 for both cameras on these devices.
				rotation = 90;
				break;
			case SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
			case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
				if(isRearCamera()){
					camera.setDisplayOrientation(180);
					rotation = 180;
				}else{
					camera.setDisplayOrientation(0);
					rotation = 0;
				}
				break;
			case SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                if(isRearCamera()){
                    camera.setDisplayOrientation(90);
                }else{
                    camera.setDisplayOrientation(270);
                }
				break;
			case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                if(isRearCamera()){
                    camera.setDisplayOrientation(270);
                }else{
                    camera.setDisplayOrientation(90);
                }
                rotation = 270;
				break;
		}
		return rotation;
	}

	/**
	 * Display orientation depends only on the screen code, while the reported rotation for
	 * portrait codes is mirrored for the front camera: portrait gives 90 for rear and 270 for
	 * front. With no camera, the previous rotation is returned.
	 */
	private int setNormalDeviceOrientation(int orientation){
		// set display direction
		if(camera!=null) {
			switch (orientation) {
				case SCREEN_ORIENTATION_LANDSCAPE:
					camera.setDisplayOrientation(0);
					rotation = 0;
					break;
				case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
					camera.setDisplayOrientation(180);
					rotation = 180;
					break;
				case SCREEN_ORIENTATION_PORTRAIT:
					camera.setDisplayOrientation(90);
					if(isRearCamera()){   
						rotation = 90;
					}else{
						rotation = 270;
					}
					break;
				case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
					camera.setDisplayOrientation(270);
					if(isRearCamera()){
						rotation = 270;
					}else{
						rotation = 90;
					}
					break;
			}
		}
		return rotation;
	}
	
	/**
	 * Logs on every call, which happens repeatedly during orientation and focus setup.
	 */
	private boolean isRearCamera(){
		boolean rearCamera = cameraId == DEFAULT_REAR_CAMERA_ID;
		Log.i("CameraModel","isRearCamera : "+rearCamera);
		return rearCamera;
	}

	/**
	 * Any model string containing one of the listed names counts as a special device.
	 */
	private boolean isSpecialDevice(){
		boolean isSpecialDevice = false;
		String deviceType = Build.MODEL;
		Log.i("CameraModel","deviceType : "+deviceType);
		String [] deviceList ={"Nexus 6","Lenovo CD-18781"};
		for (String device : deviceList) {
			if(!TextUtils.isEmpty(deviceType)&&deviceType.contains(device)) {
				isSpecialDevice = true;
				break;
			}
		}
		return isSpecialDevice;
	}

	private boolean isSupportedAutoFocusMode(List<String> supportedFocusModes){
		if(supportedFocusModes==null||supportedFocusModes.isEmpty()){
			return false;
		}
		for (String mode : supportedFocusModes) {
			// 设备支持连续自动对焦
			if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first supported mode among fixed, infinity and EDOF; null tells the caller to
	 * keep the current focus mode.
	 */
	private String getNotAutoFocusMode(List<String> supportedFocusModes){
		printSupportedFocusMode(supportedFocusModes);
		if(supportedFocusModes==null||supportedFocusModes.isEmpty()){
			return null;
		}
		
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)){
			return Camera.Parameters.FOCUS_MODE_FIXED;
		}else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
			return Camera.Parameters.FOCUS_MODE_INFINITY;
		}else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)){
			return Camera.Parameters.FOCUS_MODE_EDOF;
		}else{
			return null;
		}
	}

	private void startPreviewForType(SurfaceTexture surfaceTexture,int captureType){
		if(camera==null){
			Log.w("CameraModel", "startPreview : camera is null");
			return;
		}
		startStPreview(surfaceTexture,captureType);
	}
	

	/**
	 * The texture buffer is sized to the preview size before the camera is attached. Type 3 only
	 * listens for texture frames, so listeners get null data; types 4 and 0 register one callback
	 * buffer of width*height*bitsPerPixel/8 bytes, e.g. 1280x720 NV21 at 12 bits gives 1382400
	 * bytes. Other types start preview without a FrameCallback.
	 */
	private void startStPreview(SurfaceTexture surfaceTexture,int captureType) {
		if(surfaceTexture == null){
			Log.e("CameraModel","Need a SurfaceTexture to start preview and capture!");
			return;
		}
		
		Camera.Size cameraSize = null;
		try {
			cameraSize = camera.getParameters().getPreviewSize();
			// start camera preview
			surfaceTexture.setDefaultBufferSize(cameraSize.width, cameraSize.height);
			if(captureType==3) {
				FrameCallback frameCallback = new FrameCallback(cameraSize.width, cameraSize.height,null);
				surfaceTexture.setOnFrameAvailableListener(frameCallback);
			}
			// The texture must be attached before startPreview.
			camera.setPreviewTexture(surfaceTexture);
			if(captureType==4) {
				byte[] buffer = new byte[cameraSize.width * cameraSize.height *
                        ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8];
				// Only this one buffer is in circulation, so each onPreviewFrame has to return it
				// with addCallbackBuffer for the next frame to arrive.
				camera.addCallbackBuffer(buffer);
				FrameCallback frameCallback = new FrameCallback(cameraSize.width, cameraSize.height, buffer);
				camera.setPreviewCallbackWithBuffer(frameCallback);
			}else if(captureType==0) {
				byte[] buffer = new byte[cameraSize.width * cameraSize.height *
						ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8];
				camera.addCallbackBuffer(buffer);
				FrameCallback frameCallback = new FrameCallback(cameraSize.width, cameraSize.height, buffer);
				camera.setPreviewCallbackWithBuffer(frameCallback);
			}
						
			camera.startPreview();
			cameraStateListener.onStartPreview();
			Log.i("CameraModel","start st preview success");
		} catch (IOException e) {
			Log.e("CameraModel","startStPreview failed: "+e.getMessage());
			cameraStateListener.onCameraError(20);
		}
	}
	
	private void stopStPreview(){
		if(camera==null){
			return;
		}
		try {
			camera.stopPreview();
			Log.i("CameraModel","Camera1#stopStPreview()");
		} catch (Exception e) {
			Log.e("CameraModel", "stopPreview failed: " + e.getMessage());
		}
	}

	/**
	 * Sets the size reported for queued use_yuv frames; a FrameCallback created later overwrites
	 * it with the preview size.
	 */
	public void change_width_height(int width,int height){
		this.width = width;
		this.height = height;
	}

	/**
	 * Serves as both the texture frame listener and the buffered preview callback, depending on
	 * which startStPreview registered it with.
	 */
	private class FrameCallback implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {
		
		int width;
		int height;
		byte[] buffer;
		/**
		 * Guards against posting a second decode while one is pending; set on the callback thread
		 * and cleared on the disable thread, hence volatile.
		 */
		private volatile boolean decoding;
		/**
		 * Size of the cached disableData; when it differs from this callback's size, the picture
		 * is decoded again.
		 */
		private int disableWidth;
		private int disableHeight;
		public FrameCallback(int width,int height,byte[] buffer) {
			this.width = width;
			this.height = height;
			this.buffer = buffer;
			Camera1.this.width = width;
			Camera1.this.height = height;
		}

		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture) {
			// Timestamps are in whole seconds.
			long timestamp = System.currentTimeMillis() / 1000;
			if(disable){				
				Log.v("CameraModel", "disable1--->"+(disableData==null||disableData.length==0||width!=disableWidth||height!=disableHeight));
				// Until a matching cached image exists, a frame with null data and zero length is
				// still sent, so the listener keeps receiving frames during decoding.
				if(disableData==null||disableData.length==0||width!=disableWidth||height!=disableHeight){
					// decode disable image to YUV
					Log.v("CameraModel", "disable2");
					cameraStateListener.onVideoFrame(timestamp,null,0, width, height, captureType,
							0, 0,width, height);
					if(decoding){
						Log.v("CameraModel", "disable3");
						return;
					}
					Log.v("CameraModel", "disable4");
					decoding = true;
					// Decoding runs off the frame thread; the result replaces disableData, and a
					// null result makes the next frame try again.
					disableHandler.post(()->{
						Log.v("CameraModel", "disable5");
						disableData = getDisableYUVData(width,height);
						Log.v("CameraModel", "disable6  len--->"+disableData);
						decoding = false;
					});
				}else{
					// replace picture with data
					Log.v("CameraModel", "disable7");
					cameraStateListener.onVideoFrame(timestamp,
							disableData, disableData.length, width, height, captureType,
							0, 0, width,height);
				}
			}else {
				if(use_yuv) {
					// Queued frames are reported with the outer dimensions, not this callback's
					// preview size.
					int yuvWidth = Camera1.this.width;
					int yuvHeight = Camera1.this.height;
					byte[] yuvFrame = list_bytes.poll();
					if(yuvFrame!=null) {
						cameraStateListener.onVideoFrame(timestamp,
								yuvFrame, yuvFrame.length, yuvWidth, yuvHeight, captureType,
								0, 0, yuvWidth, yuvHeight);
					}else {
						// When the queue is empty, the preview size is reported first and the
						// outer size last, with no data.
						cameraStateListener.onVideoFrame(timestamp,
								null, 0, width, height, captureType,
								0, 0, yuvWidth, yuvHeight);
					}
				} else {
					if (cameraStateListener == null) {
						Log.e("CameraModel", "onFrameAvailable cameraStateListener = null");
					} else {
						cameraStateListener.onVideoFrame(timestamp,
								null, 0, width, height, captureType,
								0, 0, width, height);
					}
				}
			}
		}
		
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Log.e("onPreviewFrame", "length="+data.length);
			long timestamp = System.currentTimeMillis() / 1000;
			// The disable branch mirrors onFrameAvailable but also hands the buffer back to the
			// camera before returning.
			if(disable){
				if(disableData==null||disableData.length==0
						||width!=disableWidth||height!=disableHeight){
					// decode disable image to YUV
					cameraStateListener.onVideoFrame(timestamp,
							null, 0, width, height, captureType,
							0, 0, width,height);
					if(!decoding){
						decoding = true;
						disableHandler.post(()->{
							disableData = getDisableYUVData(width,height);
							decoding = false;
						});
					}
				}else{
					// replace picture with data
					cameraStateListener.onVideoFrame(timestamp,
							disableData, disableData.length, width, height, captureType,
							0, 0, width,height);
				}
				// Without returning the buffer, no further preview frames would be delivered.
				camera.addCallbackBuffer(buffer);
				return;
			}
			// Invoke the callback by passing the byte array.
            if(use_yuv) {
            	int yuvWidth = Camera1.this.width;
            	int yuvHeight = Camera1.this.height;
				byte[] yuvFrame = list_bytes.poll();
				if (yuvFrame != null) {
					cameraStateListener.onVideoFrame(timestamp,
							yuvFrame, yuvFrame.length, yuvWidth, yuvHeight, captureType,
							0, 0, yuvWidth, yuvHeight);
				} else {
					cameraStateListener.onVideoFrame(timestamp,
							null, 0, width, height, captureType,
							0, 0, yuvWidth, yuvHeight);
				}
				camera.addCallbackBuffer(buffer);
            }else {
				if (data != null && data.length != 0) {
					cameraStateListener.onVideoFrame(timestamp,
							data, data.length, this.width, this.height, captureType,
							0, 0, this.width, this.height);
					camera.addCallbackBuffer(buffer);
				}
			}
		}

        /**
         * Returns the cache when it already matches the requested size. Otherwise it decodes the
         * resource, scales it, converts it to NV21 and records the new size; a
         * NullPointerException along the way returns null and leaves the recorded size unchanged.
         */
        private byte[] getDisableYUVData(int previewW,int previewH){
			Log.v("CameraModel", "previewW---->"+previewW+"    previewH---->"+previewH);
			Log.v("CameraModel", "disableWidth---->"+disableWidth+"    disableHeight---->"+disableHeight);
			if(disableData!=null&&disableData.length>0&&previewW==disableWidth&&previewH==disableHeight) return disableData;
			try {
				Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), disablePicture);
				srcBitmap = BitmapUtils.scaleImg(srcBitmap,previewW,previewH);
				disableData = BitmapUtils.bitmapToNV21(previewW,previewH,srcBitmap);
				disableWidth = previewW;
				disableHeight = previewH;
				// The source bitmap is recycled only after its pixels have been converted into
				// disableData.
				srcBitmap.recycle();
			} catch (NullPointerException e) {
				e.printStackTrace();
				return null;
			}
			return disableData;
        }
	}

	/**
	 * ----------------------------------print camera params--------------------------------------------------
	 */
	private void printSupportedPreviewSizes(List<Camera.Size> previewSizes){
		// Logs each supported size as WxH, or an error line for a null or empty list.
		if(null == previewSizes || previewSizes.size() < 1){
			Log.e("CameraModel","Supported preview size not found.");
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("Camera supported preview size:");
		for (Camera.Size size : previewSizes){
			sb.append(" "+size.width+"x"+size.height);
		}
		Log.i("CameraModel",sb.toString());
	}

	/**
	 * Names the three formats this class can select and prints any other format as its numeric
	 * value.
	 */
	private void printSupportedColorFormat(List<Integer> supportedPreviewFormats){
		StringBuilder builder = new StringBuilder();
		builder.append("Supported Preview Formats: ");
		for (int format : supportedPreviewFormats) {
			switch (format) {
				case ImageFormat.NV21:
					builder.append("NV21");
					builder.append(",");
					break;
				case ImageFormat.YV12:
					builder.append("YV12");
					builder.append(",");
					break;
				case ImageFormat.RGB_565:
					builder.append("RGB_565");
					builder.append(",");
					break;
				default:
					builder.append("["+format+"]");
					builder.append(",");
			}
		}
		builder.append(" for more in [...] please see android.graphics.ImageFormat");
		Log.i("CameraModel",builder.toString());
	}

	/**
	 * Only NV21, YV12 and RGB_565 have names here; any other value is labelled as not supported.
	 */
	private void printSelectedColorFormat(int selectedPreviewFormats){
		String type;
		if(ImageFormat.NV21 == selectedPreviewFormats){
			type = "NV21";
		}else if(ImageFormat.YV12 == selectedPreviewFormats){
			type = "YV12";
		}else if(ImageFormat.RGB_565 == selectedPreviewFormats){
			type = "RGB_565";
		}else{
			type = "not support";
		}
		Log.i("CameraModel","selected preview format:"+selectedPreviewFormats+"("+type+")");
	}

	/**
	 * Called from getNotAutoFocusMode before its null check, so it handles a null list itself.
	 */
	private void printSupportedFocusMode(List<String> focusModes){
		StringBuilder builder = new StringBuilder();
		builder.append("Supported Focus mode:");
		if(focusModes==null||focusModes.isEmpty()){
			builder.append("null");
		}else{
			for (String mode : focusModes) {
				builder.append(mode);
				builder.append(",");
			}
		}
		Log.i("CameraModel",builder.toString());
	}

	/**
	 * Each range is printed as [min,max] in the units the camera reports.
	 */
	private void printSupportedFpsRange(List<int[]> fpsRanges){
		StringBuilder builder = new StringBuilder();
		builder.append("Supported preview Fps Range: ");
		if(fpsRanges==null||fpsRanges.isEmpty()){
			builder.append("null");
		}else{
			for (int[] range : fpsRanges) {
				builder.append("[");
				builder.append(range[0]);
				builder.append(",");
				builder.append(range[1]);
				builder.append("]");
				builder.append(",");
			}
		}
		Log.i("CameraModel",builder.toString());
	}
}
