package io.dcloud.feature.uniapp;

import android.app.Application;

/**
 * Stand-in for the hybrid-app runtime's hook interface (the runtime is on no registry): the runtime
 * calls a plug-in's hook class when the main process, or a sub-process, starts.
 */
public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
