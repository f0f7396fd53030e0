package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.RoomInfo;

/**
 * Stand-in for the native meeting engine's core (the engine can't be had). It keeps the client id and
 * key, the server that setServer gave and the room a login entered; it opens no connection. Its login
 * answers come later on the main looper, as the engine's come from its own thread. Codes: 1001 no
 * server (none set, or an empty host), 1002 no room id; -1 a login before init. Any password is taken.
 */
public class MeetingCore {

    /**
     * The engine's answers to a room login: states 1 (connecting to the server) and 2 (logging into
     * the room), then the result, 0 or an error code.
     */
    public interface LoginRoomNotify {
        void onLoginState(int state, String detail);

        void onLoginResult(int code, String detail);
    }

    private static final MeetingCore INSTANCE = new MeetingCore();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] idAndKey;
    private String host;
    private int port;
    private RoomInfo room;
    private int inviteCode = 100000;

    public static MeetingCore getInstance() {
        return INSTANCE;
    }

    public void init(String clientId, String clientSecret) {
        idAndKey = new String[]{clientId, clientSecret};
    }

    public String[] getIdAndKey() {
        return idAndKey;
    }

    public int setServer(String host, int port) {
        this.host = host;
        this.port = port;
        return TextUtils.isEmpty(host) ? 1001 : 0;
    }

    public int loginRoom(String roomId, String nickname, String pwd, LoginRoomNotify notify) {
        if (idAndKey == null) {
            return -1;
        }
        String server = host + ":" + port;
        handler.post(() -> notify.onLoginState(1, server));
        handler.post(() -> {
            if (TextUtils.isEmpty(host)) {
                notify.onLoginResult(1001, "no server");
                return;
            }
            notify.onLoginState(2, roomId);
            if (TextUtils.isEmpty(roomId)) {
                notify.onLoginResult(1002, "no room id");
                return;
            }
            room = new RoomInfo(roomId, "会议室" + roomId, String.valueOf(++inviteCode));
            notify.onLoginResult(0, nickname + " in " + roomId);
        });
        return 0;
    }

    /**
     * null when no room is entered.
     */
    public RoomInfo getRoomInfo() {
        return room;
    }

    public void logoutRoom() {
        room = null;
    }
}
