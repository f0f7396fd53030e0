package com.ixrodor.meeting.entities;

/**
 * The meeting screen's layout.
 */
public enum LayoutType {
}
