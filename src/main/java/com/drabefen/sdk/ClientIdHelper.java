/*
 * Checks a server version string against the fixed list 4.30 to 4.34. For a version on that list,
 * it initialises PlatformConfig with the id and key pair from MeetingCore plus the UMSKEYE
 * constant and returns false; for any other version it returns true.
 */
package com.drabefen.sdk;

import com.drabefen.nativeapi.interfaces.MeetingCore;

import java.util.ArrayList;

public class ClientIdHelper {

    //4.30~4.34
    private static final ArrayList<String> list = new ArrayList<>();

    static {
        list.add("4.30");
        list.add("4.31");
        list.add("4.32");
        list.add("4.33");
        list.add("4.34");
    }

    private static final String UMSKEYE = "YOUR_UMS_KEY";
    private static volatile ClientIdHelper clientIdHelper;

    public static ClientIdHelper getInstance(){
        if(clientIdHelper == null){
            synchronized (ClientIdHelper.class){
                clientIdHelper = new ClientIdHelper();
            }
        }
        return clientIdHelper;
    }

    // 服务器版本为 4.30~4.34 时初始化平台配置并返回 false
    public boolean isPrivateServerFor435(String serverVersion) {
        for (int i = 0; i < list.size(); i++) {
            // Matching uses contains, so a version such as 4.31.2 matches 4.31; a null
            // serverVersion throws NullPointerException.
            if (serverVersion.contains(list.get(i))){
                PlatformConfig.getInstance().init(MeetingCore.getInstance().getIdAndKey()[0],
                        MeetingCore.getInstance().getIdAndKey()[1],
                        UMSKEYE);
                return false;
            }
        }
        return true;
    }

}
