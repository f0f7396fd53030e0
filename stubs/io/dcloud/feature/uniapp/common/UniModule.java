package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Stand-in for the hybrid-app runtime's module base class (the runtime is on no registry). The runtime
 * creates each module with its no-arg constructor and hands it the page instance that holds it.
 */
public class UniModule {
    protected UniSDKInstance mUniSDKInstance;

    public void setUniSDKInstance(UniSDKInstance instance) {
        mUniSDKInstance = instance;
    }
}
