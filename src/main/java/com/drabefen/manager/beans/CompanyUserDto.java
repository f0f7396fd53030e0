package com.drabefen.manager.beans;

import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.PageResponse;

/**
 * One page of the company's users; code 20822 means no permission to see them.
 */
public class CompanyUserDto {

    private int code;
    private PageResponse<CompanyUserInfo> result;

    public int getCode() {
        return code;
    }

    public PageResponse<CompanyUserInfo> getResult() {
        return result;
    }
}
