/*
 * Shared SDK constants: module name keys, the version string returned by
 * SdkAppUtils.getAppVersionCode, integer error codes and storage root paths.
 */
package com.drabefen.base.sdk.util;

import android.os.Environment;

import com.drabefen.sdk.DevicePlatform;

import java.io.File;

/**
 * The static path fields SD_DIR and FSMEETING_DIR are computed once, when the class is first
 * initialized, so they keep the storage path found at that moment.
 */
public class ManagerFlag {

    /**
     * Short strings naming SDK modules; every value in this group is distinct.
     */
    public final static String SDK_VIDEO = "video";

    public final static String SDK_USER = "user";

    public final static String SDK_LOGIN = "login";

    public final static String SDK_AUDIO = "audio";

    public final static String SDK_MEETING = "meeting";

    public final static String SDK_CHAT = "chat";

    public final static String SDK_WHITEBOARD = "whiteboard";

    public final static String SDK_SCREEN_SHARE = "share";

    public final static String SDK_PERMISSION = "permission";

    public final static String SDK_ENTERPRISE_CONTACT = "enterprisecontact";

    public final static String SDK_FRONT_MEETING = "frontmeeting";

    /**
     * Returned unchanged by SdkAppUtils.getAppVersionCode.
     */
    public static final String SDK_VERSION_CODE = "3.36.9.8";


    /**
     * 错误码： 成功
     */
    public static final int ERR_SUCCESS = 0;

    /**
     * 错误码： 初始化失败
     */
    public static final int ERR_INIT_FAILED = -1000001;

    /**
     * 错误码： 密钥为空
     */
    public static final int ERR_KEY_NULL = -1000002;

    /**
     * 错误码： 无权限
     */
    public static final int ERR_KEY_NO_PERMISSION = -1000003;


    /**
     * 外部存储的根目录
     */
    public static final String SD_DIR = Environment.getExternalStorageDirectory().getPath();

    /**
     * SDK 文件存储的根目录
     */
    public static final String FSMEETING_DIR = SD_DIR + File.separator + DevicePlatform.getPlatformName();

}
