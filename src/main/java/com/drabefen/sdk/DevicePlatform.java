package com.drabefen.sdk;

/**
 * The platform's name, also the SDK's folder under external storage.
 */
public class DevicePlatform {

    public static String getPlatformName() {
        return "fsmeeting";
    }
}
