/*
 * Checks that a settings change passed to MeetingSettingsCacheListener is written both into the
 * AppCache singleton and into the shared preferences file named by MeetingSettings.NAME, and that
 * a key differing only in letter case changes neither.
 */
package com.drabefen.base.sdk.meeting.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MeetingSettingsCacheListenerTest {

    @Test
    public void settingsLandInTheAppCacheAndTheLocalSettings() {
        Context context = RuntimeEnvironment.getApplication();
        MeetingSettingsCacheListener settings = new MeetingSettingsCacheListener(context);
        SharedPreferences local = context.getSharedPreferences(MeetingSettings.NAME, Context.MODE_PRIVATE);
        AppCache cache = AppCache.getInstance();

        settings.onSettingsChanged("BEAUTY_LEVEL", 3);
        settings.onSettingsChanged("capture_flip", true);
        // AUDIO_DATA is checked only in the preferences, not in the cache.
        settings.onSettingsChanged("AUDIO_DATA", true);
        assertEquals(3, cache.getBeautyLevel());
        assertEquals(3, local.getInt("BEAUTY_LEVEL", 0));
        assertTrue(cache.isHorFlip());
        assertTrue(local.getBoolean("capture_flip", false));
        assertTrue(local.getBoolean("AUDIO_DATA", false));

        // A snapshot of every stored preference; the lowercase "beauty_level" must leave it
        // unchanged and keep the cache at 3, so keys are matched case-sensitively.
        Map<String, ?> before = new HashMap<>(local.getAll());
        settings.onSettingsChanged("beauty_level", 5);
        assertEquals(before, local.getAll());
        assertEquals(3, cache.getBeautyLevel());
    }
}
