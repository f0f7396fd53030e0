package com.ixrodor.meeting.entities;

/**
 * The meeting screen's layout.
 */
public enum LayoutType {
    /**
     * 视频
     */
    VIDEO,
    /**
     * 共享
     */
    SHARE
}
