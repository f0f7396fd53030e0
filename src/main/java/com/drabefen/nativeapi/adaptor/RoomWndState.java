package com.drabefen.nativeapi.adaptor;

/**
 * The room's window state: the layout (its number) and how the video windows are split.
 */
public class RoomWndState {

    public int layout;
    public SplitStyle splitStyle;

    public RoomWndState(int layout, SplitStyle splitStyle) {
        this.layout = layout;
        this.splitStyle = splitStyle;
    }

    /**
     * How the video windows are split.
     */
    public enum SplitStyle {
        /**
         * 等分
         */
        EQUAL,
        /**
         * 一大多小
         */
        ONE_BIG
    }
}
