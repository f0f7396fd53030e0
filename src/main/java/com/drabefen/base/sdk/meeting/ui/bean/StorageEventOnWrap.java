/*
 * Carries a storage on/off flag and a description, initialized to false and empty.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

public class StorageEventOnWrap {
    /**
     * true：打开存储，false：关闭存储
     */
    public Boolean flag;

    public String description;

    {
        flag = false;
        description = "";
    }
}
