package com.ixrodor.meeting.entities;

/**
 * A user in the meeting room.
 */
public class BaseUser {
}
