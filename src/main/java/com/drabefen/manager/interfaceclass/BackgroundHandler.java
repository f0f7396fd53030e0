package com.drabefen.manager.interfaceclass;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A handler off the main thread. All instances share one thread; each removes only its own tasks.
 */
public class BackgroundHandler extends Handler {

    private static HandlerThread thread;

    private BackgroundHandler(Looper looper) {
        super(looper);
    }

    public static synchronized BackgroundHandler newInstance() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("BackgroundHandler");
            thread.start();
        }
        return new BackgroundHandler(thread.getLooper());
    }
}
