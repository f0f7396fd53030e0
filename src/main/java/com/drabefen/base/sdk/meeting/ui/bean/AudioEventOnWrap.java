/*
 * Holds an audio on/off flag, a description and a broadcast flag, which the constructor sets to
 * false, empty and false.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

public class AudioEventOnWrap {
    /**
     * true：打开音频，false：关闭音频
     */
    public Boolean flag;
    public String description;
    /**
     * true：操作后需要广播  false：操作后不需要广播
     */
    public boolean broadcast;

    public AudioEventOnWrap() {
        flag = false;
        description = "";
        broadcast = false;
    }
}
