package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * Stand-in for the native meeting engine's core (the engine can't be had). It keeps the client id and
 * key, the server that setServer gave and the room a login entered; it opens no connection. Its login
 * answers come later on the main looper, as the engine's come from its own thread. Codes: 1001 no
 * server (none set, or an empty host), 1002 no room id; -1 a login before init. Any password is taken.
 * A login's user enters the room (ids from 1001) as a user-enter event. Room commands answer 0 in a
 * room, -1 outside one; the events a meeting server sends back for them come later on the main looper.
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

    /**
     * The room's events, as the meeting server sends them.
     */
    public interface RoomNotify {
        void onUserEnter(RoomUserInfo[] users);

        void onUserKicked(long userId);

        void onRoomClosed(int reason);

        void onVoiceIncentiveStateChanged(boolean isStart);
    }

    /**
     * A window state (layout) some user broadcast to the room.
     */
    public interface RoomWndStateNotify {
        void onRoomWndState(RoomWndState state);
    }

    private static final MeetingCore INSTANCE = new MeetingCore();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] idAndKey;
    private String host;
    private int port;
    private RoomInfo room;
    private int inviteCode = 100000;
    private long lastUserId = 1000;
    private RoomNotify roomNotify;
    private RoomWndStateNotify wndStateNotify;
    private boolean audioEnergy;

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
            RoomUserInfo self = new RoomUserInfo();
            self.dwUserID = ++lastUserId;
            if (roomNotify != null) {
                roomNotify.onUserEnter(new RoomUserInfo[]{self});
            }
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

    public void setRoomNotify(RoomNotify notify) {
        roomNotify = notify;
    }

    public void setRoomWndStateNotify(RoomWndStateNotify notify) {
        wndStateNotify = notify;
    }

    private int answer() {
        return room == null ? -1 : 0;
    }

    /**
     * Posts the event the server sends back for a room command; nothing outside a room.
     */
    private int raise(Runnable event) {
        int result = answer();
        if (result == 0) {
            handler.post(event);
        }
        return result;
    }

    public int enableChat(long userId, boolean enable) {
        return answer();
    }

    public int setAllMuted(boolean muted) {
        return answer();
    }

    public int enableRoomChat(boolean enable) {
        return answer();
    }

    public int kickUser(long userId) {
        return raise(() -> roomNotify.onUserKicked(userId));
    }

    public int enableVoiceIncentive(boolean enable) {
        return raise(() -> roomNotify.onVoiceIncentiveStateChanged(enable));
    }

    /**
     * Closes the room for everyone in it; the room is gone at once.
     */
    public int closeRoom(int code, String reason) {
        int result = raise(() -> roomNotify.onRoomClosed(code));
        room = null;
        return result;
    }

    /**
     * The server hands the state to every user in the room, the sender too.
     */
    public int broadcastRoomWndState(RoomWndState state) {
        return raise(() -> wndStateNotify.onRoomWndState(state));
    }

    /**
     * Whether this user's audio energy (the speaking animation) is sent to the room.
     */
    public int enableAudioEnergy(boolean enable) {
        int result = answer();
        if (result == 0) {
            audioEnergy = enable;
        }
        return result;
    }

    public boolean isAudioEnergyEnabled() {
        return audioEnergy;
    }
}
