package com.ixrodor.meeting.entities;

/**
 * Content shared in the meeting room.
 */
public class BaseShareBean {
}
