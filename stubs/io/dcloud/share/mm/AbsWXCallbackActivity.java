package io.dcloud.share.mm;

import android.app.Activity;

/**
 * Stand-in for the hybrid-app runtime's WeChat callback activity (the runtime is on no registry): a plain
 * activity that the app's wxapi.WXEntryActivity extends.
 */
public class AbsWXCallbackActivity extends Activity {
}
