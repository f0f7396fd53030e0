/*
 * Carries one event between components: an int type code plus optional payload slots (Integer,
 * String, Boolean, List, Long), any of which may be null. Every convenience constructor delegates
 * to the six-argument one and leaves the slots it does not take as null. A receiver calls
 * getType() and compares it with the constants below to know which getter holds the payload. The
 * 1xx codes are marked as meeting-room events, while 243 and 244 sit in that same block. The 2xx
 * codes are marked as MeetingActivity communication events, and those prefixed ROOMLISTACTIVITY
 * come from the contact screen. Codes are not checked against these constants, and no two
 * constants share a value.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import java.util.List;

/*
 * 事件传递对象
 */
public class BaseDto {

    /**
     * 会议室事件
     */
    // 打开白板
    public static final int OPEN_WHITE_BOARD = 101;
    // 未读消息数
    public static final int UNREAD_CHAT_MSG_COUNT = 102;
    // 本地文件路径
    public static final int LOCAL_FILE_PATH = 103;
    // 网络改变
    public static final int NETWORK_CHANGED = 104;
    // 切换 fragment 隐藏
    public static final int SWITCH_FRAGMENT_HIDDEN = 105;
    // 手机状态改变
    public static final int PHONE_STATE_CHANGED = 106;
    // 手机状态结束
    public static final int PHONE_STATE_FINISH = 119;

    // 摄像头遮盖层状态
    public static final int VIDEO_SCROLLVIEW_STATUS = 107;
    // 视频是否可用（打开视频错误时）
    public static final int VIDEO_ENABLE_CHANGED = 108;
    // 请求发送 VNC
    public static final int REQUEST_SEND_VNC = 109;
    // 请求停止发送VNC
    public static final int REQUEST_STOP_VNC = 111;
    // 关闭所有白板
    public static final int MAIN_CLOSE_ALL_WB = 112;

    // 强制竖屏
    public static final int SCREEN_ROTATE_OPENED = 113;
    // 强制竖屏返回状态
    public static final int SCREEN_ROTATE_ORIENTATION_PORTRAIT = 117;
    // 关闭强制竖屏返回状态
    public static final int SCREEN_ROTATE_ORIENTATION_PORTRAIT_CLOSE = 118;

    // 连接蓝牙
    public static final int OPEN_BLUETOOTH_RESPONSE = 114;
    // 断开蓝牙
    public static final int STOP_BLUETOOTH_RESPONSE = 115;
    // 获取联系人
    public static final int GAIN_CONTACTS_SUCCESS = 116;

    // 音视频开关状态修改
    public static final int AV_SWITCH_STATE_CHANGED = 243;
    //显示隐藏在线列表按钮
    public static final int DIS_SWITCH_STATE_CHANGED = 244;

    /**
     * MeetingActivity 通信事件标识类型
     */
    // 退出到上一个 fragment
    public static final int MEETINGACTIVITY_TURN_TO_LAST_FRAGMENT = 201;
    // 切换 fragment
    public static final int MEETINGACTIVITY_TURN_TO_SWITCH_FRAGMENT = 202;
    // 切换到文件列表界面
    public static final int MEETINGACTIVITY_TURN_TO_FILE_LIST_FRAGMENT = 203;
    // 分享本地图片
    public static final int MEETINGACTIVITY_SHARE_LOCAL_PHOTO = 204;
    //切换到批注白板
    public static final int MEETINGACTIVITY_TURN_TO_MARK_WHITE_BOARD_FRAGMENT = 205;
    // 切换到更多界面
    public static final int MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT = 206;
    // 切换到聊天界面
    public static final int MEETINGACTIVITY_TURN_TO_CHAT_FRAGMENT = 207;
    // 切换到参会人员界面
    public static final int MEETINGACTIVITY_TURN_TO_USER_FRAGMENT = 208;
    // 切换到默认布局
    public static final int MEETINGACTICITY_TURN_TO_DEFAULT_LAYOUT = 209;
    // 切换到白板布局
    public static final int MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT = 210;
    // 切换到屏幕共享界面
    public static final int MEETINGACTIVITY_TURN_TO_SHARE_SCREEN_FRAGMENT = 211;
    // 拍照分享
    public static final int MEETINGACTIVITY_TAKE_PHOTO = 212;
    // 退出会议室
    public static final int MEETINGACTIVITY_QUIT_ROOM_NORMAL = 213;
    // 切换到主讲人布局
    public static final int MEETINGACTIVITY_CHANGE_TO_MAIN_SPEAKER_LAYOUT = 214;
    // 关闭 “参会人员” “聊天” “投票”...界面
    public static final int MEETINGACTIVITY_HIDE_POP_FRAGMENT = 215;
    // 关闭 “分享屏幕” “本地分享”...界面
    public static final int MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT = 216;
    // 显示工具栏
    public static final int MEETINGACTIVITY_SHOW_TOOLBAR = 217;
    // 隐藏工具栏
    public static final int MEETINGACTIVITY_HIDE_TOOLBAR = 218;
    // 显示退出会议室对话框
    public static final int MEETINGACTIVITY_SHOW_EXIT_ROOM_DIALOG = 219;
    // 切换到媒体共享界面
    public static final int MEETINGACTIVITY_TURN_TO_MEDIA_SHARE_FRAGMENT = 220;
    // 切换到VNC共享界面
    public static final int MEETINGACTIVITY_TURN_TO_SEND_VNC_FRAGMENT = 221;
    // 强制退出到登录界面
    public static final int MEETINGACTIVITY_FORCE_EXIT_TO_ACCOUNT = 222;
    // 录像开始
    public static final int MEETINGACTIVITY_RECORD_VIDEO_START = 223;
    // 录像结束
    public static final int MEETINGACTIVITY_RECORD_VIDEO_STOP = 224;
    // 退出到登录界面
    public static final int MEETINGACTIVITY_EXIT_TO_ACCOUNT = 225;
    // 切换到手机会议界面
    public static final int MEETINGACTIVITY_TURN_TO_PHONE_MEETING_FRAGMENT = 226;
    // 切换到当前界面的上一个界面
    public static final int MEETINGACTIVITY_TURN_TO_LAST_POP_FRAGMENT = 227;
    // 切换到 InviteVoteFragment
    public static final int MEETINGACTIVITY_SWITCH_VOTE = 228;
    // 停止 投票 | 考试 | 测验
    public static final int MEETINGACTIVITY_STOP_VOTE = 229;
    // 关闭投票
    public static final int MEETINGACTIVITY_CLOSE_VOTE = 230;
    // 开始快速呼叫
    public static final int MEETINGACTIVITY_QUICK_CALL_OUT = 231;
    // 停止快速呼叫
    public static final int MEETINGACTIVITY_QUICK_CALL_HANG_UP = 232;
    // 开启VNC开关
    public static final int MEETINGACTIVITY_SEND_VNC_STATE_OPEN = 233;
    // 关闭VNC开关
    public static final int MEETINGACTIVITY_SEND_VNC_STATE_CLOSE = 234;
    // 快速呼叫（从联系人界面选中联系人）
    public static final int ROOMLISTACTIVITY_QUICK_CALL = 235;
    // 快速集合（从联系人界面选中联系人）
    public static final int ROOMLISTACTIVITY_QUICK_COLLECTION = 236;
    // 创建群组（从联系人界面）
    public static final int ROOMLISTACTIVITY_CREATE_GROUP = 237;
    // 关闭创建群组（从联系人界面）
    public static final int ROOMLISTACTIVITY_CLOSE_CREATE_GROUP = 238;
    // 创建群组请求（从联系人界面）
    public static final int ROOMLISTACTIVITY_CREATE_GROUP_REQUEST = 239;
    // 创建群组成功（从联系人界面）
    public static final int ROOMLISTACTIVITY_CREATE_GROUP_SUCCESS = 240;
    // 快速挂断
    public static final int MEETINGACTIVITY_QUICK_ABANDON = 241;
    // 快速呼叫：更多（从联系人界面）
    public static final int ROOMLISTACTIVITY_MORE_QUICK_CALL = 242;



    //自定义字段
    private Integer intValue = null;
    /**
     * Unused payload slots stay null, and the getters return boxed types, so a receiver must check
     * for null before unboxing, for example getBoolValue() into a boolean.
     */
    private String stringValue = null;
    private Boolean boolValue = null;
    /**
     * Raw List: nothing checks the element type, so the receiver has to know it from the event
     * type.
     */
    private List listValue = null;
    private Long longValue = null;

    /**
     * Overload choice follows Java boxing rules: new BaseDto(t, 5) picks the Integer version and
     * new BaseDto(t, 5L) picks the Long version. A bare null as the second argument matches
     * several overloads and does not compile, so cast it or use this type-only constructor.
     */
    public BaseDto(int eventType) {
        this(eventType, null, null, null, null, null);
    }

    public BaseDto(int eventType, Long longValue) {
        this(eventType, null, null, null, null, longValue);
    }

    public BaseDto(int eventType, Integer intValue) {
        this(eventType, intValue, null, null, null, null);
    }

    public BaseDto(int eventType, String stringValue) {
        this(eventType, null, stringValue, null, null, null);
    }

    public BaseDto(int eventType, List listValue) {
        this(eventType, null, null, null, listValue, null);
    }

    /**
     * The primitive boolean is boxed here, so this pairing never stores a null flag, unlike the
     * Boolean-only overload.
     */
    public BaseDto(int eventType, List listValue, boolean boolValue) {
        this(eventType, null, null, boolValue, listValue, null);
    }

    public BaseDto(int eventType, Boolean boolValue) {
        this(eventType, null, null, boolValue, null, null);
    }

    /**
     * The argument order is int, String, Boolean, List, Long. Swapping the two nullable object
     * slots of the same type is not possible, but a misplaced null compiles silently.
     */
    public BaseDto(int eventType, Integer intValue, String stringVlue, Boolean boolValue, List listValue, Long longValue) {
        this.eventType = eventType;
        this.intValue = intValue;
        this.stringValue = stringVlue;
        this.boolValue = boolValue;
        this.listValue = listValue;
        this.longValue = longValue;

    }

    /**
     * Any int is accepted here and through setType; it is set only by the constructors and
     * setType.
     */
    private int eventType;

    public int getType() {
        return eventType;
    }

    public void setType(int eventType) {
        this.eventType = eventType;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public void setIntValue(Integer intValue) {
        this.intValue = intValue;
    }

    public Long getLongValue() {
        return longValue;
    }

    public void setLongValue(Long longValue) {
        this.longValue = longValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * No setter exists for the Boolean slot, so it keeps the value given at construction.
     */
    public Boolean getBoolValue() {
        return boolValue;
    }

    public List getListValue() {
        return listValue;
    }

    public void setListValue(List listValue) {
        this.listValue = listValue;
    }

}
