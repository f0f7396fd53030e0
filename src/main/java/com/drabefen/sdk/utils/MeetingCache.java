package com.drabefen.sdk.utils;

/**
 * The platform's meeting cache, held by PlatformConfig.
 */
public class MeetingCache {
}
