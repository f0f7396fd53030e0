/*
 * Process-wide singleton that tracks created activities in a stack of weak references, plus a
 * separate weak reference to the most recently resumed activity. Activities push themselves on
 * creation and are removed on destruction. toActivity unwinds the stack from the top, finishing
 * activities until one of a requested class is on top. Weak references let a finished activity be
 * collected even if it is never removed, so each method skips or pops cleared entries.
 */
package com.drabefen.base.sdk.meeting.ui.base;

import android.app.Activity;

import com.drabefen.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity 管理类
 */
public class HstActivityManager {

    private static final String TAG = HstActivityManager.class.getSimpleName();
    /**
     * The top of the stack is the newest activity; entries whose referent was collected can remain
     * until toActivity pops them.
     */
    private final Stack<WeakReference<Activity>> activityStack;
    private static final HstActivityManager INSTANCE = new HstActivityManager();
    private WeakReference<Activity> topActivity;

    public static HstActivityManager getInstance() {
        return INSTANCE;
    }

    private HstActivityManager() {
        activityStack = new Stack<>();
    }

    /**
     * 向栈内添加Activity
     *
     * @param activity Activity
     */
    public void addActivity(Activity activity) {
        boolean contains = false;
        // Referents are compared with equals and cleared references are skipped, so registering
        // the same instance twice still leaves one entry.
        for (WeakReference<Activity> weakReferenceActivity : activityStack) {
            Activity activity1 = weakReferenceActivity.get();
            if (activity1 != null && activity1.equals(activity)) {
                contains = true;
            }
        }
        Logger.debug(TAG, "addActivity():" + activity.getClass().getSimpleName());
        if (contains) {
            Logger.debug(TAG, "addActivity already contains size:" + activityStack.size());
            return;
        }
        WeakReference<Activity> weakReferenceActivity = new WeakReference<>(activity);
        activityStack.push(weakReferenceActivity);
        Logger.debug(TAG, "addActivity() size:" + activityStack.size());
    }

    /**
     * 将Activity从栈中移除
     *
     * @param activity Activity
     */
    public void removeActivity(Activity activity) {
        if (activityStack.isEmpty()) {
            return;
        }
        WeakReference<Activity> activityWeakReference = null;
        // Only the first live match is removed; cleared entries are left in place.
        for (WeakReference<Activity> weakReferenceActivity : activityStack) {
            Activity activity1 = weakReferenceActivity.get();
            if (activity1 != null && activity1.equals(activity)) {
                activityWeakReference = weakReferenceActivity;
                break;
            }
        }
        if (activityWeakReference != null) {
            activityStack.remove(activityWeakReference);
            Logger.debug(TAG, "removeActivity size:" + activityStack.size());
        } else {
            Logger.debug(TAG, "removeActivity but not contains, size:" + activityStack.size());

        }
    }

    /**
     * 跳转到想要的Activity，把之前的Activity都finish。
     *
     * @param activityClass activityClass
     */
    public void toActivity(Class<? extends Activity> activityClass) {
        if (activityStack.isEmpty()) {
            return;
        }
        // Example: with Login, Main, Meeting from bottom to top and a Login request, Meeting and
        // then Main are popped and finished, and Login stays on top. If no entry matches, every
        // activity is finished and the stack ends empty.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.peek().get();
            if (activity == null) {
                activityStack.pop();
                Logger.debug(TAG, "toActivity(): find null activity!");
                continue;
            }
            // Exact class comparison, so a subclass of the requested class does not stop the loop.
            if (activity.getClass() == activityClass) {
                //找到需要退回到的Activity 退出循环。
                Logger.debug(TAG, "toActivity():" + activity.getClass().getSimpleName());
                break;
            } else {
                //否则退出当前Activity
                activityStack.pop();
                activity.finish();
                Logger.debug(TAG, "toActivity() finish:" + activity.getClass().getSimpleName());
            }
        }
    }

    /**
     * 保存顶层的Activity
     *
     * @param activity Activity
     */
    public void setTopActivity(Activity activity) {
        if (topActivity != null) {
            topActivity.clear();
        }
        topActivity = new WeakReference<>(activity);
    }

    /**
     * 获取顶层的Activity
     *
     * @return Activity
     */
    public Activity getTopActivity() {
        // Null when no activity was ever set or the last one has been collected.
        return topActivity == null ? null : topActivity.get();
    }

}
