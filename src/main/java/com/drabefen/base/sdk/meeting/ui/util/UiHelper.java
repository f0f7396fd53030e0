package com.drabefen.base.sdk.meeting.ui.util;

import android.view.View;

public class UiHelper {

    /**
     * Turns the refresh control once around, to show the list was refreshed.
     */
    public static void refreshRotationg(View view) {
        view.animate().rotationBy(360f).setDuration(500).start();
    }
}
