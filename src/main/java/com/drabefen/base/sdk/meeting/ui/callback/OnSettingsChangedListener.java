package com.drabefen.base.sdk.meeting.ui.callback;

import com.drabefen.base.sdk.meeting.ui.bean.MeetingSettingsKey;

/**
 * 设置改变的监听
 */
public interface OnSettingsChangedListener {
    /**
     * 设置项改变了
     * @param key    配置项的key
     * @param value  新值
     */
    void onSettingsChanged(@MeetingSettingsKey String key, Object value);
}
