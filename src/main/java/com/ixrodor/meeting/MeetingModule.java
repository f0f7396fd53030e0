package com.ixrodor.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabefen.manager.model.MeetingModel;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.ixrodor.meeting.modules.LayoutModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The meeting's models by name, from setup until the room is left.
 */
public class MeetingModule {

    private static final MeetingModule INSTANCE = new MeetingModule();

    private final Map<String, Object> models = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    // made with the module, so the meeting model hears the engine's events from a room's login on
    private final MeetingModel meetingModel = MeetingModel.getInstance();

    public static MeetingModule getInstance() {
        return INSTANCE;
    }

    /**
     * A second setup while the module holds its models keeps them, and the listeners added to them.
     */
    public void setup(Context context) {
        if (!models.isEmpty()) {
            return;
        }
        models.put("MEETING_MODEL", meetingModel);
        models.put("LAYOUT_MODEL", new LayoutModel());
    }

    /**
     * null before setup and after exitRoom.
     */
    public Object queryInterface(String name) {
        return models.get(name);
    }

    /**
     * Runs later on the main looper, never on the caller's stack.
     */
    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    public void exitRoom() {
        MeetingCore.getInstance().logoutRoom();
        meetingModel.clearListeners();
        models.clear();
    }
}
