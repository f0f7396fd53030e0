/*
 * Marks String parameters as settings keys and holds the three key constants. SOURCE retention
 * means the annotation is dropped at compile time.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MeetingSettingsKey {
    String KEY_BEAUTY_LEVEL = "BEAUTY_LEVEL";
    String KEY_HOR_FLIP = "capture_flip";
    String KEY_AUDIO_DATA = "AUDIO_DATA";
}
