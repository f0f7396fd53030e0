/*
 * Hosts the meeting SDK's permission request. The permission callback passes the result to the
 * same SDK singleton and then closes the screen.
 */
package uni.runshisoft.UNI91CC639;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;

public class HSTActivity extends AppCompatActivity {

    private static final int CAMERA = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_s_t);
        // Asks for the permissions the SDK needs; the screen closes once the answer is in.
        HstLoginManager.getInstance().hstRequestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HstLoginManager.getInstance().onHstRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Closing only after forwarding lets the SDK handle the grant before this screen is gone.
        finish();
    }
}
