package io.dcloud;

import android.app.Activity;

/**
 * Stand-in for the hybrid-app runtime's entry activity (the runtime is on no registry). The real one
 * starts the runtime and its pages; this one is a plain activity that the app's MainActivity extends.
 */
public class PandoraEntry extends Activity {
}
