package com.drabefen.nativeapi.adaptor;

/**
 * An application shared in the room.
 */
public class ShareAppParam {
}
