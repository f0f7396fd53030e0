package com.drabefen.sdk.kit.workflow;

/**
 * A login workflow that has started; JoinMeetingCallback.onStart receives it.
 */
public class Procedure {
}
