/*
 * Callbacks a group-meeting web page needs: page preload, fetching group meetings, and joining or
 * leaving one meeting.
 */
package com.drabefen.webview.webinterface;

import org.json.JSONArray;

public interface IGroupMeetingInfo {
    /**
     * 预加载网页的时候调用的接口
     */
    void initPage();

    /**
     * 获取后台群会议信息
     */
    void getGroupMeetings();

    /**
     * 加入或离开群会议
     */
    void joinLeaveGroupMeeting(long meetId, int type, JSONArray result);


}
