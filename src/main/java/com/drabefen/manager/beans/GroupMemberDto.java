package com.drabefen.manager.beans;

import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.List;

/**
 * The users of one group (department); code 20822 means no permission.
 */
public class GroupMemberDto {

    private int code;
    private List<CompanyUserInfo> result;

    public List<CompanyUserInfo> getResult() {
        return result;
    }
}
