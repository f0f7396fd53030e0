package com.drabefen.sdk.callback;

/**
 * The answer to a call (SdkMeetingEntrance.makeCall), on the main thread.
 */
public interface OnlineCallCallback {

    void onSuccess(int roomID, long inviteId);

    void onFailed(int errorId, String errorMsg);
}
