/*
 * Contract between the contact screen and its presenter. IContactView is what the presenter
 * drives: dialogs for a user, an invite, a department or groups, empty states, and refreshed
 * department and user lists. IContactPresent receives the screen's actions, such as searching,
 * opening a sub-department, collecting selected users, hanging up and logging in again.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import android.app.Activity;

import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.manager.beans.DepartmentResultDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The contact screen and its presenter.
 */
public interface IContactContract {

    interface IContactView extends IBaseView<IContactPresent> {

        void showMenuDialog(CompanyUserInfo info);

        void showInviteDialog(ArrayList<CompanyUserInfo> companyUserInfos);

        void showContactDialog(DepartmentResultDto.SubDepartments department, List<CompanyUserInfo> users);

        void showEmptyView(int type);

        /**
         * Returns a weak reference so the presenter does not keep the activity alive; get() can
         * return null once the activity is gone.
         */
        WeakReference<Activity> getWeakReferenceActivity();

        void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subs, List<CompanyUserInfo> users);

        void showGroupDialog();

        void dismissInviteDialog();

        void showContactsView();

        void showForceDialog();

        /**
         * A fragment's own isVisible.
         */
        boolean isVisible();
    }

    interface IContactPresent extends IBasePresenter {

        void deleteUserGroup(long myUserId, int dialogType);

        void onHangUp(ArrayList<CompanyUserInfo> onlineUserInfos);

        void loginAgain();

        void registerInstantListener();

        void unRegisterInstantListener();

        void releaseAll();

        /**
         * refreshList tells the presenter whether the shown list should be redrawn after the users
         * are collected.
         */
        void collectUser(ArrayList<CompanyUserInfo> userInfos, boolean refreshList);

        String getUserName();

        void search(String keyword);

        void getNextSubDepartments(DepartmentResultDto.SubDepartments subDepartments);

        void requestUserOnlineData();
    }
}
