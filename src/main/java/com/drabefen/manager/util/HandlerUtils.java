package com.drabefen.manager.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    /**
     * Always posts, also from the main thread, so the task runs after the current one.
     */
    public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
