package com.drabefen.base.sdk.video;

/**
 * 自定义显示消息 的通知
 */
public class CustomImageOnOffEvent {
    /**
     * Off by default. The change-camera icon shows unless this is cleared.
     */
    public boolean on = false;
    //是否显示 切换摄像头按钮
    public boolean show_camera_change_icon = true;
}
