package com.drabefen.base.sdk.roomlist;

/**
 * Result of a room-list or contact query, delivered on the main thread.
 */
public interface IRoomListResultInterface<T> {

    void succeed(T result);

    default void failed(int statusCode, String error) {
    }
}
