package com.ixrodor.meeting.listeners;

/**
 * Layout events.
 */
public interface LayoutModelListener {
}
