package io.dcloud.feature.uniapp;

import android.content.Context;

/**
 * Stand-in for the hybrid-app runtime's page instance (the runtime is on no registry): the modules only
 * ask it for the context of the page that holds them, an activity.
 */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
