package com.drabefen.nativeapi.adaptor;

/**
 * A vote started or broadcast in the room.
 */
public class VoteInfo {
}
