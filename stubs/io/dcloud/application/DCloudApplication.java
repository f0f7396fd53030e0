package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the hybrid-app runtime's application class (the runtime is on no registry): a plain
 * Application that the app's MainApplication extends.
 */
public class DCloudApplication extends Application {
}
