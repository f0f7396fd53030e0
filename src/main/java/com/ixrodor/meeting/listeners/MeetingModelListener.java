package com.ixrodor.meeting.listeners;

/**
 * Meeting events.
 */
public interface MeetingModelListener {
}
