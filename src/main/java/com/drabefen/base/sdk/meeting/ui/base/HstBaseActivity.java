/*
 * Base activity that registers each instance with HstActivityManager for its whole lifetime and
 * marks it as top on every resume. Between onResume and onPause it also listens for online-state
 * changes from the login manager, so only the foreground activity reacts when the account goes
 * offline. An offline reason of 50002 shows a dialog whose button unwinds the stack to an activity
 * class loaded by name.
 */
package com.drabefen.base.sdk.meeting.ui.base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.login.LoginManager;
import com.drabefen.base.sdk.util.ManagerFlag;
import com.drabefen.sdk.callback.OnlineStateCallback;

/**
 * 所有activity的基类，会处理一些已登录状态下通用的处理
 **/
public class HstBaseActivity extends AppCompatActivity implements OnlineStateCallback {

    /**
     * getClass() returns the runtime subclass, so log tags name the concrete activity.
     */
    private final String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        HstActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
        HstActivityManager.getInstance().setTopActivity(this);
        ((LoginManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_LOGIN))
                .addOnlineStateCallback(this);
    }

    @Override
    protected void onPause() {
        // Unsubscribed before super.onPause so a paused activity does not react to offline events,
        // pairing with the subscription in onResume.
        Log.d(tag, "onPause");
        ((LoginManager) SdkManager.getInstance().queryManager(ManagerFlag.SDK_LOGIN))
                .removeOnlineStateCallback(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(tag, "onDestroy");
        super.onDestroy();
        HstActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onOnline() {

    }

    @Override
    public void onOffline(int reason) {
        // 50002: 账号在别处登录，被踢下线
        if (50002 == reason) {
            showConflictDialog();
        }
    }

    @Override
    public void onReconnectStart() {

    }

    private void showConflictDialog() {
        // Posted to the main thread because the dialog must be built there, whichever thread
        // delivers onOffline.
        runOnUiThread(() -> {
            new AlertDialog.Builder(HstBaseActivity.this)
                    .setTitle(R.string.hst_login_conflict)
                    .setMessage(R.string.hst_login_conflict_tips_kick)
                    .setPositiveButton(R.string.hst_ok, (dialog, which) -> {
                        try {
                            // If the class cannot be loaded, the stack trace is printed, no
                            // activity is finished, and the dialog is still dismissed.
                            Class activityClass = Class.forName("com.example.appshell.LoginActivity");
                            HstActivityManager.getInstance().toActivity(activityClass);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    })
                    .create()
                    .show();

            Log.e(tag, "onOffline show dialog");
        });
    }
}
