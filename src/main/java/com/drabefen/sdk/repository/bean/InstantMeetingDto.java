package com.drabefen.sdk.repository.bean;

import java.util.List;

/**
 * The instant meetings of one type.
 */
public class InstantMeetingDto {

    private List<InstantMeetingInfo> meetings;

    public List<InstantMeetingInfo> getMeetings() {
        return meetings;
    }
}
