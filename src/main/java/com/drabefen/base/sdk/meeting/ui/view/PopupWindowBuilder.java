package com.drabefen.base.sdk.meeting.ui.view;

/**
 * Builds one of the meeting screen's popup windows.
 */
public class PopupWindowBuilder {
}
