/*
 * Keeps the DCloud entry screen's behaviour and also forwards every permission result to the
 * meeting SDK, so requests the SDK starts from this activity are answered.
 */
package uni.runshisoft.UNI91CC639;

import android.os.Bundle;

import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;

import io.dcloud.PandoraEntry;

public class MainActivity extends PandoraEntry {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HstLoginManager.getInstance().onHstRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
