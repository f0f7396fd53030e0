package com.drabefen.stub;

import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the native engine's side of OnlineManagerRequest (the engine can't be had): the
 * native onRequestCompleted, which takes each request's result. Registered for all Robolectric runs
 * in robolectric.properties; each result is kept as {requestID, resultCode, jsonResult, length}.
 */
@Implements(OnlineManagerRequest.class)
public class ShadowOnlineManagerRequest {

    public static final BlockingQueue<Object[]> COMPLETED = new LinkedBlockingQueue<>();

    @Implementation
    protected void onRequestCompleted(int requestID, int resultCode, String jsonResult, int length) {
        COMPLETED.add(new Object[]{requestID, resultCode, jsonResult, length});
    }
}
