package com.drabefen.manager.interfaceclass;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Runs work on the main thread for a screen, and drops it once that screen is gone.
 */
public class BaseUiHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile WeakReference<Activity> attachedActivity;

    public BaseUiHandler(WeakReference<Activity> attachedActivity) {
        this.attachedActivity = attachedActivity;
    }

    /**
     * null: no screen, the work always runs.
     */
    public void setAttachedActivity(WeakReference<Activity> attachedActivity) {
        this.attachedActivity = attachedActivity;
    }

    /**
     * Runs the work on the main thread unless the attached activity is gone or finishing by then.
     */
    public void postEx(UiRunnable runnable) {
        handler.post(() -> {
            WeakReference<Activity> reference = attachedActivity;
            Activity activity = reference == null ? null : reference.get();
            if (reference != null && (activity == null || activity.isFinishing())) {
                return;
            }
            runnable.runOnUiThread();
        });
    }

    public interface UiRunnable {
        void runOnUiThread();
    }
}
