/*
 * Connects the contact view to the online-state, data-update and invite services. The constructor
 * binds the view and registers for online-state changes. registerInstantListener adds the data and
 * invite callbacks; unRegisterInstantListener removes those two, and releaseAll removes the data
 * and online-state ones. search feeds the current company users into the CompanyUserSoftImpl
 * helper. refreshUserList pushes sorted users plus department data to the view. Invite callbacks
 * track the pending invite through requestId, refusedUserIds and refusedCount, and close it on
 * acceptance or once every invitee has rejected.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import android.app.Activity;
import android.util.Log;

import com.drabefen.log.Logger;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.manager.interfaceclass.BaseUiHandler;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.online.DataUpdateCallBack;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactPresenterImpl extends BaseContactPresenterImpl implements IContactContract.IContactPresent , InstantMeetingModel.OnInviteStateCallBack, InstantMeetingModel.OnOnlineStateCallBack, OnlineStateListener, DataUpdateCallBack {

    private static final String TAG = "Online";
    private BaseUiHandler uiHandler;
    private Activity activity;
    private IContactContract.IContactView contactView;

    /**
     * Online-state notification is added here and again in registerInstantListener, and only
     * releaseAll removes it.
     */
    public ContactPresenterImpl(Activity activity, IContactContract.IContactView contactView) {
        Logger.info(TAG, "ContactPresenterImpl Constructor");
        this.activity = activity;
        this.contactView = contactView;
        contactView.setPresenter(this);
        // The handler starts with no activity; start() attaches the view's weak activity
        // reference.
        uiHandler = new BaseUiHandler(null);
        onlineUserInfos = new ArrayList<>();
        // onlineUserInfos, baseSoftUtils and operation are fields not declared in this class.
        baseSoftUtils = new CompanyUserSoftImpl(activity);
        this.operation = InstantMeetingOperation.getInstance();
        // 注册在线列表监听
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(this);
    }


    @Override
    public void start() {
        Logger.info(TAG, "start");
        Log.e("navi", "start");
        uiHandler.setAttachedActivity(contactView.getWeakReferenceActivity());
    }

    @Override
    public void deleteUserGroup(long myUserId, int dialogType) {
        Logger.info(TAG, "deleteUserGroup");
        Log.e("navi", "deleteUserGroup");
    }

    /**
     * 邀请取消
     *
     * @param onlineUserInfos
     */
    @Override
    public void onHangUp(ArrayList<CompanyUserInfo> onlineUserInfos) {
        // The parameter shadows the field; it is only logged, and the presenter's own invitee list
        // is cleared.
        Logger.info(TAG, "onHangUp :" + onlineUserInfos.isEmpty());
        this.onlineUserInfos.clear();
    }


    @Override
    public void loginAgain() {

    }

    @Override
    public void registerInstantListener() {
        Logger.info(TAG, "registerInstantListener");
        Log.e("navi", "registerInstantListener");
        PaasOnlineManager.getInstance().addDataUpdateCallBack(this);
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(this);
        InstantMeetingModel.getInstance().addInviteStateCallBack(this);

    }

    @Override
    public void unRegisterInstantListener() {
        Log.e("navi", "unRegisterInstantListener");
        Logger.info(TAG, "unRegisterInstantListener");

        // The registration check avoids calling unregister for a subscriber that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PaasOnlineManager.getInstance().removeDataUpdateCallBack(this);
        InstantMeetingModel.getInstance().removeInviteStateCallBack(this);
    }

    @Override
    public void releaseAll() {
        Log.e("navi", " releaseAll");
        Logger.info(TAG, "release");
        PaasOnlineManager.getInstance().removeDataUpdateCallBack(this);
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(this);
    }

    @Override
    public void onStopReconnect() {

    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop");
    }


    //获取列表
    @Override
    public void refreshUserList(List<CompanyUserInfo> sortKeywordUsers, boolean isSearch) {
        Logger.info(TAG, "refreshUserList");
        Log.e("navi", " refreshUserList");
        // Without an operation or department data, the view still gets the users with null
        // departments.
        if (operation != null && operation.getDepartmentData() != null) {
            DepartmentResultDto.SubDepartments departmentData = operation.getDepartmentData();
            contactView.refreshContactsData(departmentData.getSubDepartments(), sortKeywordUsers);
        } else {
            contactView.refreshContactsData(null, sortKeywordUsers);
        }
    }


    @Override
    public void collectUser(ArrayList<CompanyUserInfo> userInfos, boolean refreshList) {

    }

    @Override
    public String getUserName() {
        Logger.info(TAG, "getUserName");

        return userName;
    }


    @Override
    public void search(String keyword) {
        Logger.info(TAG, "search:" + keyword);
        // The list is reloaded on every search so that it reflects the current company data. Delay
        // 0 with a button push cancels any pending search.
        if (baseSoftUtils != null) {
            baseSoftUtils.setSortList(operation.getCompanyUserData());
            baseSoftUtils.searchAndSortKeywordUsers(keyword,0,true);
        }
    }

    @Override
    public void showNoPermissDialog() {

    }


    /**
     * 邀请接受
     *
     * @param remoteId
     * @param inviteId
     */
    @Override
    public void onInviteAccepted(long remoteId, long inviteId) {
        Logger.info(TAG, "onInviteAccepted remoteId :" + remoteId);
        Log.e("navi", "onInviteAccepted");
        // Only the pending invite counts: with requestId 42, an acceptance for invite 41 is
        // ignored. Resetting requestId to 0 below drops repeat acceptances of the same invite.
        if (inviteData == null || requestId != inviteId) {
            return;
        }
        contactView.dismissInviteDialog();
        PaasOnlineManager.getInstance().setInviteId(inviteId);
        requestId = 0;
        onlineUserInfos.clear();
    }



    /**
     * 邀请拒绝
     *
     * @param remoteId
     * @param inviteId
     * @param reason
     */

    @Override
    public void onInviteRejected(long remoteId, long inviteId, int reason) {
        Logger.info(TAG, "onInviteRejected remoteId :" + remoteId);
        Log.e("navi", "onInviteRejected");
        // A rejection is counted only for a user who has not rejected this invitation before, so
        // the sequence A, B, A counts A once.
        if (refusedUserIds.add(remoteId)) {
            this.currentFromUserId = remoteId;
            // Each entry with that id adds one, so a user listed twice adds two.
            for (int i = 0; i < onlineUserInfos.size(); i++) {
                CompanyUserInfo onlineUser = onlineUserInfos.get(i);
                if (onlineUser.getUserId() == remoteId) {
                    refusedCount++;
                }
            }
        }

        // With three invitees, rejections from all three bring refusedCount to 3 and close the
        // invitation. An empty invitee list never closes it here.
        if ((onlineUserInfos.size() == 1 && refusedCount == 1) || (!onlineUserInfos.isEmpty() && refusedCount >= onlineUserInfos.size())) {
            closeInvitation(reason);
        }
    }


    /**
     * Resetting requestId to 0 makes onInviteAccepted ignore later acceptances of the closed
     * invite.
     */
    private void closeInvitation(int reason) {
        onlineUserInfos.clear();
        contactView.dismissInviteDialog();
        requestId = 0;
    }

    @Override
    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> Departments, List<CompanyUserInfo> dataInfos) {
        Log.e("navi", " refreshContactsData -----------------");
        contactView.refreshContactsData(Departments, dataInfos);
    }

    @Override
    public void showEmptyView(int code) {
        // Requests made while the view is hidden are dropped, not queued.
        if (contactView.isVisible()) {
            contactView.showEmptyView(code);
        }

    }

    @Override
    public void showInviteDialog(ArrayList<CompanyUserInfo> onlineUserInfos) {
        // Shown only while the view is visible, as with showEmptyView.
        if (contactView.isVisible()) {
            contactView.showInviteDialog(onlineUserInfos);
        }
    }

    @Override
    public void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> onlineUserInfos) {
        contactView.showContactDialog(subDepartments, onlineUserInfos);
    }

    @Override
    public void onOnline() {
        Log.e("navi", " onOnline -----------------");
        Logger.error(TAG, "onOnline");
        // The callback's thread is unknown, so the work moves to the main thread, and visibility
        // is checked there at run time before online data is requested.
        HandlerUtils.postToMain(() -> {
            if (contactView.isVisible()) {
                requestUserOnlineData();
            }
        });
    }

    @Override
    public void onOffline(int exitCode) {
        Log.e("navi", " onOffline -----------------");
        Logger.error(TAG, "onOffline" + exitCode);
        // Going offline only clears the login flag; no view update happens here.
        GlobalData.setLoginPass(false);
    }

    @Override
    public void onReadyReconnect() {
        Log.e("navi", " onReadyReconnect -----------------");
        Logger.error(TAG, "onReadyReconnect");

    }

    @Override
    public void onReconnectStart() {
        Log.e("navi", " onReconnectStart -----------------");
        Logger.error(TAG, "onReconnectStart");
    }

    @Override
    public void onReconnectSuccess() {
        Logger.error(TAG, "onReconnectSuccess");
    }

    @Override
    public void onReconnectFail(int exitCode) {
        Logger.error(TAG, "onReconnectFail" + exitCode);
    }
}
