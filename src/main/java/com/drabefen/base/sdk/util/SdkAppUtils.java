/*
 * Static helpers for the SDK: a yyyy-MM-dd date formatter, and a per-day log directory path built
 * from it under the app's external files dir. It also has a runtime permission check that throws
 * SdkErrorException with ERR_KEY_NULL on missing input, and the SDK version lookup from
 * ManagerFlag.
 */
package com.drabefen.base.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.drabefen.base.sdk.error.SdkErrorException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkAppUtils {


    /**
     * timeMillis is epoch milliseconds, and the date uses the default time zone. A new formatter is built
     * on every call because SimpleDateFormat is not thread-safe.
     */
    public static String formatTime(long timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 将时间戳格式化为 yyyy-MM-dd 格式的字符串
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * 外部文件目录/meetinglog/app-log/android/当天日期
     */
    public static String getDeviceLogDir(Context context){

        // Only builds the path string; nothing here creates the directory. Because the last
        // segment is today's date, calls made on different days return different directories.
        StringBuilder sb  = new StringBuilder();
        sb.append(context.getExternalFilesDir(null).getAbsolutePath())
                .append(File.separator)
                .append("meetinglog")
                .append(File.separator)
                .append("app-log")
                .append(File.separator)
                .append("android")
                .append(File.separator)
                .append(formatTime(System.currentTimeMillis()));
        return sb.toString();
    }

    public static boolean checkPermissions(Context context, String manifestPermission) {
        // A null context, or a null or empty permission string, is rejected with an exception
        // instead of being reported as false.
        if(context==null || TextUtils.isEmpty(manifestPermission)){
            throw new SdkErrorException("传入参数不能为空", ManagerFlag.ERR_KEY_NULL);
        }

        // True only when the result equals PERMISSION_GRANTED; a denied permission returns false.
        return (ContextCompat.checkSelfPermission(context, manifestPermission)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 获取当前sdk版本号
     *
     * @return 当前sdk版本号
     */
    public static String getAppVersionCode() {
        return ManagerFlag.SDK_VERSION_CODE;
    }
}
