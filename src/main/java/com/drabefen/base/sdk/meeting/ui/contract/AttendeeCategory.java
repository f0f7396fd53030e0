/*
 * Source-retained annotation of int codes 10 to 13 that mark which attendee list is meant: all,
 * speaking, speaking requests or offline invitations.
 */
package com.drabefen.base.sdk.meeting.ui.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttendeeCategory {

    int ALL = 10;

    /**
     * 正在发言的人
     */
    int SPEAKING = 11;

    /**
     * 发言申请列表
     */
    int REQUEST_SPEAKING = 12;

    /**
     * 离线邀请列表
     */
    int OFFLINE = 13;
}
