/*
 * Returns the user ids of the selected users held by the InstantMeetingOperation singleton,
 * without duplicates and in first-seen order.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import com.drabefen.sdk.online.InstantMeetingOperation;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyUserInfoHelper {
    /**
     * 获取选中好友的id
     * @return
     */
    public static List<Long> getSelectedUserId() {
        List<Long> selectUserIdData = new ArrayList<>();
        ArrayList<CompanyUserInfo> selectedUserData = InstantMeetingOperation.getInstance().getSelectUserData();
        // contains uses Long.equals on each earlier id, so ids [5, 7, 5] give [5, 7], with
        // quadratic cost in the list size.
        for (int i = 0; i < selectedUserData.size(); i++) {
            CompanyUserInfo companyUser = selectedUserData.get(i);
            if (!selectUserIdData.contains(companyUser.getUserId())) {
                selectUserIdData.add(companyUser.getUserId());
            }
        }
        return selectUserIdData;
    }
}
