package com.drabefen.sdk.online;

import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The company's users shared by the contact screens. The online answers update their state, and
 * observers hear each user whose state changed.
 */
public class InstantMeetingOperation extends Observable {

    private static final InstantMeetingOperation INSTANCE = new InstantMeetingOperation();

    private final List<CompanyUserInfo> companyUserData = new ArrayList<>();

    public static InstantMeetingOperation getInstance() {
        return INSTANCE;
    }

    public void updateCompanyUserState(OnlineUserInfo onlineUserInfo) {
        for (CompanyUserInfo user : companyUserData) {
            if (user.getUserId() == onlineUserInfo.getUserId() && user.isMeetingState() != onlineUserInfo.getUserState()) {
                user.setMeetingState(onlineUserInfo.getUserState());
                setChanged();
                notifyObservers(user);
            }
        }
    }
}
