/*
 * Carries a camera on/off flag and a description, initialized to false and empty.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

public class CameraEventOnWrap {
    /**
     *  true：打开视频，false：关闭视频
     */
    public Boolean flag;
    public String description;

    {
        flag = false;
        description = "";
    }

}
