/*
 * Writes meeting preferences (beauty level, audio-data writing, horizontal flip) into a private
 * SharedPreferences file named NAME. Each setter saves its value with apply.
 */
package com.drabefen.base.sdk.meeting.ui.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.base.sdk.meeting.ui.bean.MeetingSettingsKey;

/**
 * The local meeting settings, kept in SharedPreferences under the MeetingSettingsKey keys.
 */
public class MeetingSettings {

    /**
     * Package-visible, so other classes in this package can open the same preferences file.
     */
    static final String NAME = "meeting_settings";

    private final SharedPreferences preferences;

    public MeetingSettings(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setBeautyLevel(int level) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read soon after sees the new value.
        preferences.edit().putInt(MeetingSettingsKey.KEY_BEAUTY_LEVEL, level).apply();
    }

    public void setWriteAudioData(boolean write) {
        preferences.edit().putBoolean(MeetingSettingsKey.KEY_AUDIO_DATA, write).apply();
    }

    public void setHorFlip(boolean flip) {
        preferences.edit().putBoolean(MeetingSettingsKey.KEY_HOR_FLIP, flip).apply();
    }
}
