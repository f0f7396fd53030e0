package com.drabefen.manager.model.Instantmeeting;

import com.drabefen.sdk.online.PaasOnlineManager;

/**
 * Instant meetings with the company's users, over the account's online presence.
 */
public class InstantMeetingModel {

    private static final InstantMeetingModel INSTANCE = new InstantMeetingModel();

    public static InstantMeetingModel getInstance() {
        return INSTANCE;
    }

    /**
     * Invites and calls can go out only while the account is online.
     */
    public boolean isAvailable() {
        return PaasOnlineManager.getInstance().isOnline();
    }
}
