/*
 * Runs quick checks on the app's own screens and helpers under Robolectric. HSTTestActivity opens
 * and its button takes a click, and WXEntryActivity opens. InstallApk opens an existing APK
 * through a content URI from the app's file provider, and shows a toast when the file is absent.
 * RsGrayModule greys a whole window. The grey test reads the decor view's layer paint by
 * reflection and compares its colour matrix with one of zero saturation.
 */
package uni.runshisoft.UNI91CC639;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevia.rsgraymodule.RsGrayModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Paths;

import io.dcloud.feature.uniapp.UniSDKInstance;
import uni.runshisoft.UNI91CC639.hst.HSTTestActivity;
import uni.runshisoft.UNI91CC639.install.InstallApk;
import uni.runshisoft.UNI91CC639.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @Test
    public void testActivityOpensWithItsButton() {
        HSTTestActivity activity = Robolectric.setupActivity(HSTTestActivity.class);
        Button button = activity.findViewById(R.id.button);
        // performClick returns true only when a click listener is set, so this checks that the
        // button has one.
        assertTrue(button.performClick());
    }

    @Test
    public void wxEntryActivityOpens() {
        assertNotNull(Robolectric.setupActivity(WXEntryActivity.class).getWindow());
    }

    @Test
    public void installOpensAnExistingApkThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removing "/files" from the path of the app's "downloads" external files folder gives its
        // sibling, e.g. .../Android/data/pkg/files/downloads becomes
        // .../Android/data/pkg/downloads. Every "/files" in the path is removed, not only the
        // last.
        File downloads = new File(app.getExternalFilesDir("downloads").getAbsolutePath().replace("/files", ""));
        // as on a device, the app's external folders lie under the external storage root
        String root = downloads.getPath().substring(0, downloads.getPath().indexOf("/Android/"));
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(root));
        // mkdirs gives false when the folder already exists, so isDirectory accepts that case too.
        assertTrue(downloads.mkdirs() || downloads.isDirectory());
        // An empty file is enough, since the test checks only the intent and not the APK's
        // content.
        assertTrue(new File(downloads, "app.apk").createNewFile());

        new InstallApk().openFile("app.apk", app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The flag is tested with a mask because other flags may be set as well. The read grant is
        // what lets the receiving app open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", intent.getData().getScheme());
        assertEquals("uni.runshisoft.UNI91CC639.install.installFileProvider", intent.getData().getAuthority());
    }

    @Test
    public void installOfAMissingApkShowsTheToast() {
        Application app = RuntimeEnvironment.getApplication();
        new InstallApk().openFile("missing.apk", app);
        // The toast for a missing file is posted, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("文件不存在！", message.getText().toString());
    }

    @Test
    public void grayFiltersTheWholeWindow() {
        Activity activity = Robolectric.setupActivity(WXEntryActivity.class);
        RsGrayModule module = new RsGrayModule();
        module.setUniSDKInstance(new UniSDKInstance(activity));

        module.gray();

        View decor = activity.getWindow().getDecorView();
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
        // View keeps the paint given to setLayerType in the private field mLayerPaint and has no
        // getter for it, so the field is read by reflection.
        Paint paint = ReflectionHelpers.getField(decor, "mLayerPaint");
        ColorMatrix filter = new ColorMatrix();
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(filter);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        // setSaturation(0) gives the 4x5 grey matrix, and a delta of 0 requires all 20 entries to
        // match exactly.
        assertArrayEquals(grey.getArray(), filter.getArray(), 0f);
    }
}
