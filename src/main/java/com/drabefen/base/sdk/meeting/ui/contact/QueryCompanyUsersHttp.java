package com.drabefen.base.sdk.meeting.ui.contact;

import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.roomlist.IRoomListResultInterface;
import com.drabefen.manager.beans.CompanyUserDto;

/**
 * Asks the ContactManager for one more page of the company's users as soon as it is made. Page 1
 * came with the departments, so the i-th more page is page i + 1. The answer comes on the main
 * thread.
 */
public class QueryCompanyUsersHttp {

    public QueryCompanyUsersHttp(int page, int pageSize, QueryCompanyUsersHttpCallck callback) {
        SdkUtil.getContactManager().queryCompanyUsers(page + 1, pageSize, new IRoomListResultInterface<CompanyUserDto>() {
            @Override
            public void succeed(CompanyUserDto result) {
                if (result.getCode() == 20822) {
                    callback.onNoPermission();
                } else if (result.getResult() == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(int statusCode, String error) {
                callback.onError();
            }
        });
    }

    public interface QueryCompanyUsersHttpCallck {

        /**
         * The page, with its result.
         */
        void onSuccess(CompanyUserDto companyUserDto);

        void onNoPermission();

        /**
         * An answer without a page.
         */
        void onFail();

        /**
         * No answer.
         */
        void onError();
    }
}
