/*
 * Specializes the keyword search for CompanyUserInfo. findKeyWordUsers copies the matching users
 * into a new list, and sortUserList then sorts that copy in place with CompanyUserComparator, so
 * the source list keeps its order.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import android.app.Activity;
import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyUserSoftImpl extends BaseSoftUtils<CompanyUserInfo> {


    public CompanyUserSoftImpl(Activity activity) {
        super(activity);
    }

    @Override
    public List<CompanyUserInfo> findKeyWordUsers(List<CompanyUserInfo> sourceList, String keyword) {
        // 在线用户搜索
        ArrayList<CompanyUserInfo> companyUserInfoList = new ArrayList<>();
        // An empty keyword, as set by soft(), copies every user. Otherwise a display name matches
        // when its lowercased form contains the keyword, so "an" matches "Dan".
        if (!TextUtils.isEmpty(keyword)) {
            for (CompanyUserInfo companyUserInfo : sourceList) {
                // 对比忽略大小写
                if ((companyUserInfo.getDisplayName().toLowerCase()).contains(keyword)) {
                    companyUserInfoList.add(companyUserInfo);
                }
            }
        } else {
            companyUserInfoList.addAll(sourceList);
        }
        return companyUserInfoList;
    }

    @Override
    public List<CompanyUserInfo> sortUserList(List<CompanyUserInfo> userList, boolean isSortByName) {
        // 数据量超过500时不排序
        if (userList != null && userList.size() > 500) {
            return userList;
        }
        try {
            // A sort failure, including a null list passed through the check above, is caught and
            // logged, and the list passed in is returned.
            Collections.sort(userList, new CompanyUserComparator());
        } catch (Exception e) {
            Logger.info("crash", e.getMessage());
        }

        return userList;
    }
}
