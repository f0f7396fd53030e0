package com.drabefen.base.sdk.meeting.ui;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer events between screens, one LiveData per key.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, MutableLiveData<Integer>> bus = new HashMap<>();

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    /**
     * The same LiveData for a key until clear(key).
     */
    public synchronized MutableLiveData<Integer> getLiveData(String key) {
        MutableLiveData<Integer> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            bus.put(key, liveData);
        }
        return liveData;
    }

    /**
     * Drops the key, so a later observer does not get the last value posted under it.
     */
    public synchronized void clear(String key) {
        bus.remove(key);
    }
}
