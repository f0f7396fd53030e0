/*
 * Mirrors setting changes into two stores: the shared AppCache instance and a MeetingSettings
 * built from the given context. Beauty level and horizontal flip go to both stores, the audio-data
 * flag goes only to the local one, and other keys are ignored.
 */
package com.drabefen.base.sdk.meeting.ui.model;

import android.content.Context;

import com.drabefen.base.sdk.meeting.ui.bean.MeetingSettingsKey;
import com.drabefen.base.sdk.meeting.ui.callback.OnSettingsChangedListener;

/**
 * 本地设置信息的通知回调，保存一份本地设置信息到缓存
 */
public class MeetingSettingsCacheListener implements OnSettingsChangedListener {

    /**
     * Fetched once in the constructor, so each listener writes to the same AppCache instance.
     */
    private final AppCache appCache;
    private final MeetingSettings localCache;

    public MeetingSettingsCacheListener(Context context) {
        appCache = AppCache.getInstance();
        localCache = new MeetingSettings(context);
    }

    @Override
    public void onSettingsChanged(String key, Object data) {
        // A null key throws NullPointerException here, and data of the wrong type throws
        // ClassCastException at the casts.
        switch (key) {

            case MeetingSettingsKey.KEY_BEAUTY_LEVEL: // 美化设置
                appCache.setBeautyLevel((Integer) data);
                localCache.setBeautyLevel((Integer) data);
                break;

            case MeetingSettingsKey.KEY_AUDIO_DATA:   // 写音频数据
                // This flag is stored only in the local settings; AppCache gets no copy of it.
                localCache.setWriteAudioData((Boolean) data);
                break;

            case MeetingSettingsKey.KEY_HOR_FLIP:    // 翻转画面
                appCache.setHorFlip((Boolean) data);
                localCache.setHorFlip((Boolean) data);
                break;

            // Keys not listed here are silently ignored.
            default:
                break;
        }
    }
}
