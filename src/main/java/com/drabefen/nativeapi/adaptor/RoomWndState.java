package com.drabefen.nativeapi.adaptor;

/**
 * The room's window state.
 */
public class RoomWndState {

    /**
     * How the video windows are split.
     */
    public enum SplitStyle {
    }
}
