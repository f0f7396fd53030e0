/*
 * Drives the app's join path under Robolectric for a manual check, the way AppStart's doc line
 * shows. It grants camera and audio and starts MainActivity. It joins with room, nickname and
 * password taken from system properties, with defaults, and then applies the grey filter. It
 * prints the application and page classes and whether the window went grey. If a meeting screen
 * was started, that screen is built from its intent and its room name and id are printed. If not,
 * the latest toast, which tells why the join stopped, is printed.
 */
package uni.runshisoft.UNI91CC639;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabefen.base.sdk.meeting.ui.ui.MobileMeetingActivity;
import com.evlevia.rsgraymodule.RsGrayModule;
import com.evlevia.rshstmodule.RsHstModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Starts the app as the hybrid-app runtime would and prints what it shows:
 * mvn -B test -Dtest=AppStart -Droom=8001 -Dnickname=张三 -Dpwd=123
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity page = Robolectric.setupActivity(MainActivity.class);
        new RsHstModule().onCreate(app);

        RsHstModule hst = new RsHstModule();
        hst.setUniSDKInstance(new UniSDKInstance(page));
        JSONObject options = new JSONObject();
        options.put("roomId", System.getProperty("room", "8001"));
        options.put("nickname", System.getProperty("nickname", "张三"));
        options.put("roomPwd", System.getProperty("pwd", "123"));
        hst.joinMeeting(options);
        // The idle comes before gray() and before the started intent is read, so the posted join
        // steps have finished by then.
        shadowOf(Looper.getMainLooper()).idle();

        RsGrayModule gray = new RsGrayModule();
        gray.setUniSDKInstance(new UniSDKInstance(page));
        gray.gray();
        // Only the decor view's layer type is checked here. A hardware layer is taken as the sign
        // that gray() set its filter, and ShellScreensTest checks the matrix in full.
        boolean grey = page.getWindow().getDecorView().getLayerType() == View.LAYER_TYPE_HARDWARE;
        System.out.println(app.getClass().getSimpleName() + " / " + page.getClass().getSimpleName() + ", grey: " + grey);

        Intent intent = shadowOf(page).getNextStartedActivity();
        // When no activity was started, the join is expected to have stopped with a toast. If no
        // toast was shown either, getLatestToast gives null and this line throws.
        if (intent == null) {
            System.out.println("toast: " + ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(android.R.id.message)).getText());
            return;
        }
        MobileMeetingActivity meeting = Robolectric.buildActivity(MobileMeetingActivity.class, intent).setup().get();
        System.out.println("meeting screen: " + ((TextView) meeting.findViewById(R.id.hst_room_name)).getText()
                + " / " + ((TextView) meeting.findViewById(R.id.hst_room_id)).getText());
    }
}
