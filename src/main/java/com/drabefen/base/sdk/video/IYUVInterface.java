package com.drabefen.base.sdk.video;

/**
 * This is the custom YUV frame input. YUVOpImpl persists the use-local-camera choice in shared
 * preferences.
 */
public interface IYUVInterface {

    boolean get_use_local_camera();

    void set_use_local_camera(Boolean flag);

    /*
     * local_camera = true            使用(使用yuv码流，还是直接使用原始码流发送)
     * local_camera = false           表示不用
     * @return                        0 成功
     *                                -1，参数出错
     *                                -2, YUV码流模式下，不支持直接发送数据，只能使用yuv数据上传，mediadevice获取
     *                                -3, 与local_preview的值不一致
     */
    int UseLocalCamera(boolean useCam);

    //发送视频帧
    //@param data 数据
    //@param width 宽度
    //@param height 高度
    void SendYuvData(byte data[], int width, int height);

    /**
     * Until this is set true, UseLocalCamera only records the choice and SendYuvData drops every
     * frame.
     */
    void setAlready_local_preview(boolean already);

    void setDisablePicture(int picture);

}
