/*
 * Joins a meeting through the SDK singleton, always using the fixed server host and port below;
 * only the meeting id, user name and password change per call.
 */
package uni.runshisoft.UNI91CC639.hst;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;

public class HSTManager {
    /**
     * 会议服务器地址
     */
    private static final String host = "203.0.113.10";

    /**
     * 会议服务器端口号
     */
    private static final String port = "1089";

    public void joinMeeting(Activity activity,String meetId,String userName,String pwd) {
        HstLoginManager.getInstance().joinMeeting(activity, host, port, meetId, userName, pwd);
    }
}
