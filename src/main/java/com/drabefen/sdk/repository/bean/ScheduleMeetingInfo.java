package com.drabefen.sdk.repository.bean;

/**
 * A scheduled meeting; status 1 not started, 2 in progress, 3 ended.
 */
public class ScheduleMeetingInfo {

    private long meetingId;
    private String title;
    private String startTime;
    private int status;

    public String getTitle() {
        return title;
    }
}
