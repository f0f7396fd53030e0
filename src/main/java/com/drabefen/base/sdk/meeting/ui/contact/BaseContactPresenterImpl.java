/*
 * Loads the company's departments and users for a contact view and invites chosen users, leaving
 * all display work to subclasses through the abstract show and refresh methods.
 * requestUserOnlineData runs one load at a time. The first response stores department data or a
 * first page of users, further pages are fetched through QueryCompanyUsersHttp with this object as
 * callback, and the final answer calls initData, which sorts the current department's users
 * through baseSoftUtils. onCall either invites into the running meeting or first creates an
 * instant meeting. operation, baseSoftUtils and onlineUserInfos are never assigned here, so a
 * subclass must set them before use.
 */
package com.drabefen.base.sdk.meeting.ui.contact;

import android.util.Log;

import com.drabefen.base.sdk.meeting.ui.SdkUtil;
import com.drabefen.base.sdk.roomlist.IRoomListResultInterface;
import com.drabefen.log.Logger;
import com.drabefen.manager.beans.CompanyUserDto;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.permission.RolePermissionUtil;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.Inviter;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Registered as the baseSoftUtils list listener in initData and as the callback of every
 * QueryCompanyUsersHttp it creates.
 */
public abstract class BaseContactPresenterImpl implements InstantMeetingModel.OnDataUpdateCallBack, BaseSoftUtils.SoftListListener<CompanyUserInfo>, QueryCompanyUsersHttp.QueryCompanyUsersHttpCallck {
    protected static final int GROUPS_COUNT = 2;
    protected static final String TAG = "Online";
    /**
     * Shared contact store holding company users, department data and selected users, and
     * answering department user queries.
     */
    protected InstantMeetingOperation operation;
    /**
     * Sorts whatever list was last given to setSortList when soft() runs.
     */
    protected BaseSoftUtils<CompanyUserInfo> baseSoftUtils;
    protected String userName = "";
    /**
     * Set by onCall before a room-list invite and cleared on every outcome of callInRoomList,
     * including both asynchronous callback outcomes.
     */
    protected boolean isCall;
    protected long collectGroupId;               //收藏Id

    protected long currentFromUserId;           //记录拒绝邀请的用户ID
    protected Set<Long> refusedUserIds = new HashSet<>(); //已拒绝本次邀请的用户ID
    protected int refusedCount = 0;            //记录拒绝邀请的次数
    /**
     * Holds the last value returned by inviteUsers. In the room-list path a value of 0 suppresses
     * the invite dialog.
     */
    protected int requestId = 0;                //邀请人员返回的ID
    /**
     * Rebuilt for every invitation, in both callInMeeting and callInRoomList.
     */
    protected InviteData inviteData;
    /**
     * Guards requestUserOnlineData against overlapping loads. It is volatile because it is cleared
     * both inside posted main-thread tasks and directly in result callbacks.
     */
    protected volatile boolean isRequestData = false;
    /**
     * Replaced with the online invitees after a successful room-list invite.
     */
    protected ArrayList<CompanyUserInfo> onlineUserInfos;

    //获取接公司人员数据时使用
    protected int pageSize = 1000;
    /**
     * Only ever reset to 0, when department data arrives.
     */
    private int groupsNum = 0;
    /**
     * Number of extra user pages still expected. requestUserOnlineDataInfo sets it and onSuccess
     * counts it down.
     */
    private int requstSize = 0;

    /**
     * Called on the main thread from initData with the department's sub-departments and an empty
     * user list, when the department has no users of its own.
     */
    public abstract void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subDepartments, List<CompanyUserInfo> userList);

    /**
     * Called by getNextSubDepartments with a sub-department and that department's users from the
     * contact manager.
     */
    public abstract void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> userList);

    /**
     * Called on the main thread after a room-list invite returns a nonzero requestId, with the
     * users who were invited.
     */
    public abstract void showInviteDialog(ArrayList<CompanyUserInfo> userInfos);

    public abstract void showNoPermissDialog();

    /**
     * 显示页面隐藏状态
     */
    public abstract void showEmptyView(int code);

    /**
     * 初始化数据
     */
    public void initData() {
        Log.e("navi", "initData-----1");
        // Both the company users and the department data must be loaded. Otherwise 20901 is shown
        // on the main thread and the sort listener is removed.
        if (operation.getCompanyUserData() != null && operation.getDepartmentData() != null) {
            Log.e("navi", "initData-----2");
            final DepartmentResultDto.SubDepartments departmentData = operation.getDepartmentData();

            if (departmentData != null) {
                // A department with no direct users shows only its sub-departments; otherwise its
                // users become the list to sort.
                if (operation.queryUserByDepartmentID(departmentData.getDepId()).size() == 0) {
                    Log.e("navi", "initData-----3");

                    // initData is reached from result callbacks, from onSuccess's main-thread task
                    // and from onUpdateStateSuccess, so UI calls are posted to the main thread.
                    HandlerUtils.postToMain(() -> {
                        //只显示部门
                        refreshContactsData(departmentData.getSubDepartments(), new ArrayList<>());
                    });
                } else {//只显示人员
                    //刷新部门与人员数据
                    baseSoftUtils.setSortList(operation.queryUserByDepartmentID(
                            departmentData.getDepId()));

                }
            } else {
                baseSoftUtils.setSortList(new ArrayList<CompanyUserInfo>());
            }

            // The listener is registered before soft() starts, so this presenter is the one
            // notified of the asynchronous update.
            baseSoftUtils.setListListener(this);//异步更新人员数据通知
            baseSoftUtils.soft();
        } else {
            HandlerUtils.postToMain(() -> {
                showEmptyView(20901);
            });
            baseSoftUtils.setListListener(null);
        }

    }


    /**
     * 获取指定部门下的用户信息
     */
    public void getNextSubDepartments(final DepartmentResultDto.SubDepartments subDepartments) {
        //显示下一级部门数据
        showContactDialog(subDepartments, SdkUtil.getContactManager().queryDeptUser(subDepartments.getDepId()));
    }


    public void onCall(ArrayList<CompanyUserInfo> userData, boolean isInMeeting) {

        // userData.isEmpty() is evaluated here, so userData must not be null.
        Logger.info(TAG, "onCall :" + userData.isEmpty());

        // In-meeting invites skip the isCall guard and go straight to callInMeeting.
        if (isInMeeting) {
            //在会议中邀请
            callInMeeting(userData);

        } else {

            // Only the room-list path is guarded. A second call is dropped until the first one's
            // meeting request is answered, or it found no one online.
            if (isCall) {
                return;
            }
            isCall = true;

            callInRoomList(userData);
        }
    }


    /**
     * 会议内邀请呼叫用户
     */
    protected void callInMeeting(final ArrayList<CompanyUserInfo> userDatas) {

        Logger.info(TAG, "onCall In Meeting :" + userDatas.isEmpty());

        UserModel.getInstance().getLocalUser();

        // Without the online-invitation permission nothing is sent and the current selection is
        // kept.
        if (RolePermissionUtil.getInstance().invitation_onLine()) {
            inviteData = new InviteData();
            Inviter inviter = new Inviter();
            // The user id here and the invite code below are text parsed with Long.parseLong, so
            // non-numeric values throw NumberFormatException.
            inviter.setUserId(Long.parseLong(PlatformConfig.getInstance().getCurrentUserInfo().getUserId()));
            inviter.setUserName(PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName());
            inviter.setTerminal(GlobalData.DEFAULT_TERMINAL_ANDROID);
            inviteData.setInviter(inviter);
            inviteData.setForce(false);
            inviteData.setRoomCompanyId(GlobalData.getCompanyId());
            // The meeting id and the invite code both come from the meeting currently held by
            // MeetingModel.
            inviteData.setMeetingId(MeetingModel.getInstance().getMeetingId());
            inviteData.setInviteCode(Long.parseLong(MeetingModel.getInstance().getMeetingInfo().inviteCode));
            // This path shows no invite dialog and leaves the refusal counters untouched.
            requestId = InstantMeetingModel.getInstance().inviteUsers(userDatas, inviteData);
            Logger.info(TAG, "onCall  requestId:" + requestId);

            // 清除已选择的人员
            operation.clearSelectUserData();
        }

    }

    /**
     * 在房间列表邀请呼叫用户
     */
    protected void callInRoomList(final ArrayList<CompanyUserInfo> userDatas) {
        Logger.info(TAG, "onCall In RoomList :" + userDatas.isEmpty());

        // After the state refresh, users whose meeting state is 0 are removed. If none remain, no
        // meeting is created and the next call may go out.
        ArrayList<CompanyUserInfo> updateUserDataState = operation.updateUserDataState(userDatas);

        //过滤不在线用户
        final Iterator<CompanyUserInfo> iterator = updateUserDataState.iterator();
        // Removing through the iterator filters the list in place without a
        // ConcurrentModificationException. For example, three users with one in state 0 leave two.
        while (iterator.hasNext()) {
            if (iterator.next().isMeetingState() == 0) {
                iterator.remove();
            }
        }

        if (updateUserDataState.size() > 0) {

            //获取用户ID
            List<Long> userIds = new ArrayList<>();
            // Collects distinct ids in first-seen order: users 7, 9, 7 give [7, 9].
            for (CompanyUserInfo userInfo : updateUserDataState) {
                final Long userId = userInfo.getUserId();
                if (!userIds.contains(userId)) {
                    userIds.add(userId);
                }
            }

            // Runs when the create request answers. Every path through succeed and failed ends by
            // clearing isCall.
            final IRoomListResultInterface<BaseResponse<InstantMeetingInfo>> iInstantMeetingCallback = new IRoomListResultInterface<BaseResponse<InstantMeetingInfo>>() {
                @Override
                public void succeed(BaseResponse<InstantMeetingInfo> result) {
                    // Only resCode 1 with a non-null result sends invitations; any other answer
                    // just clears isCall.
                    if (result.getResCode() == 1) {
                        if (result.getResult() != null) {

                            inviteData = new InviteData();
                            Inviter inviter = new Inviter();
                            inviter.setUserId(Long.parseLong(PlatformConfig.getInstance().getCurrentUserInfo().getUserId()));
                            inviter.setUserName(PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName());
                            inviter.setTerminal(GlobalData.DEFAULT_TERMINAL_ANDROID);
                            inviteData.setInviter(inviter);
                            inviteData.setForce(false);
                            inviteData.setRoomCompanyId(GlobalData.getCompanyId());
                            // The invite code comes from the newly created meeting and is
                            // converted with Long.valueOf.
                            inviteData.setInviteCode(Long.valueOf(result.getResult().getInviteCode()));
                            // The filtered online list is invited and then copied into
                            // onlineUserInfos.
                            requestId = InstantMeetingModel.getInstance().inviteUsers(updateUserDataState, inviteData);
                            Logger.info(TAG, "onCall  requestId:" + requestId);
                            onlineUserInfos.clear();
                            onlineUserInfos.addAll(updateUserDataState);
                            // A zero requestId leaves the dialog unshown, although onlineUserInfos
                            // has already been replaced.
                            if (requestId != 0) {
                                HandlerUtils.postToMain(() -> {
                                    //展示即刻邀请Dialog
                                    showInviteDialog(updateUserDataState);
                                });
                            }
                            // Refusal tracking restarts with each new room-list invitation.
                            refusedCount = 0;
                            currentFromUserId = 0;
                            refusedUserIds.clear();
                        }
                    }
                    isCall = false;
                }

                @Override
                public void failed(int statusCode, String error) {
                    // The interface's default failure handling runs first; then isCall is cleared
                    // so the next call can go out.
                    IRoomListResultInterface.super.failed(statusCode, error);
                    isCall = false;
                }
            };

            //创建即刻会议
            SdkUtil.getRoomListManager().createInstantMeeting("123", userIds,
                    1, 30, "",
                    "", iInstantMeetingCallback);
        } else {
            isCall = false;
        }
    }


    /**
     * 获取在线人员
     */
    public void requestUserOnlineData() {
        Logger.info("Online", "requestUserOnlineData" + isRequestData);
        Log.e("navi", "requestUserOnlineData" + isRequestData);

        // A call made while isRequestData is set does nothing. The success and failure endings
        // below clear the flag.
        if (!isRequestData) {
            isRequestData = true;

            operation.release();

            Log.e("navi", "requestUserOnlineData" + isRequestData);


            IRoomListResultInterface<Object> iRoomListCallback = new IRoomListResultInterface<Object>() {
                @Override
                public void succeed(Object result) {
                    // One callback serves both kinds of answer: a DepartmentResultDto stores
                    // departments, and anything else is cast to CompanyUserDto and handled as a
                    // user page.
                    if (result instanceof DepartmentResultDto) {
                        handleDepartmentLogic((DepartmentResultDto) result);
                    } else {
                        handleCompanyUserLogic((CompanyUserDto) result);
                    }
                }

                private void handleCompanyUserLogic(CompanyUserDto companyUserDto) {
                    //无权限
                    if (companyUserDto.getCode() == 20822) {
                        // The no-permission code 20822 ends the load on the main thread.
                        HandlerUtils.postToMain(() -> {
                            // 隐藏刷新logo，显示无权限View
                            isRequestData = false;
                            showEmptyView(20822);
                        });
                    } else {
                        // A null result adds nothing and leaves isRequestData set.
                        if (companyUserDto.getResult() != null) {
                            //如果当前已请求的页数*每页请求的大小 < 总公司用户数，则请求下一页的数据

                            if (companyUserDto.getResult().getCurrentPage() * pageSize < companyUserDto.getResult().getTotalRowsAmount()) {
                                // With pageSize 1000, page 1 of 2500 users gives 1000 < 2500, so
                                // this page is added as non-final and the remaining pages are
                                // requested. With 800 users the else branch adds it as final and
                                // runs initData.
                                operation.addCompanyUserData(companyUserDto.getResult().getItems(), PlatformConfig.getInstance().getCurrentUserInfo().getUserId(), false);
                                requestUserOnlineDataInfo(companyUserDto.getResult().getTotalRowsAmount());
                            } else {
                                operation.addCompanyUserData(companyUserDto.getResult().getItems(), PlatformConfig.getInstance().getCurrentUserInfo().getUserId(), true);

                                // Here initData and the flag reset run directly on the callback's
                                // thread, unlike onSuccess, which posts them.
                                initData();
                                isRequestData = false;
                            }
                        }
                    }
                }

                private void handleDepartmentLogic(DepartmentResultDto departmentData) {
                    if (departmentData.getCode() == 20822) {
                        Log.e("navi", "RESULT_CODE_ERROR_NO_PERMISSION");

                        HandlerUtils.postToMain(() -> {
                            // 隐藏刷新logo，显示无权限View
                            isRequestData = false;
                            showEmptyView(20822);
                        });

                    } else {
                        if (departmentData.getResult() != null) {

                            Log.e("navi", "succeed");

                            // Department data goes to the InstantMeetingOperation singleton. The
                            // load itself ends only through the user-page branches or a failure.
                            InstantMeetingOperation.getInstance().setDepartmentData(departmentData.getResult());
                            groupsNum = 0;
                        }
                    }
                }

                @Override
                public void failed(int state, String message) {
                    HandlerUtils.postToMain(() -> {
                        isRequestData = false;
                        showEmptyView(20901);
                    });
                }
            };

            // The load starts by asking for page 1 with pageSize entries per page.
            SdkUtil.getContactManager().queryDeptInfo(1, pageSize,
                    iRoomListCallback);
        }

    }

    /**
     * Requests the pages beyond the first, creating one QueryCompanyUsersHttp per page with this
     * presenter as its callback.
     */
    public void requestUserOnlineDataInfo(int size) {
        //需要请求的页数
        requstSize = size % pageSize == 0 ? (size / pageSize) - 1 : (size / pageSize);
        Logger.info("Online", "requstSize  " + requstSize);
        Logger.info("Online", "size  " + size);
        // Page numbers passed are 1 through requstSize.
        for (int i = 1; i <= requstSize; i++) {
            new QueryCompanyUsersHttp(i, pageSize, this);
        }
    }

    //异步获取人员状态更新回调
    @Override
    public void onUpdateStateSuccess() {
        // Rebuilds the view from operation's data once user states have been updated
        // asynchronously.
        Logger.info("Online", "onUpdateStateSuccess");
        initData();
    }

    //异步获取人员状态更新回调
    @Override
    public void onUpdateStateFail() {
        Logger.info("Online", "onUpdateStateFail");
        // updateUI
        HandlerUtils.postToMain(() -> {
            showEmptyView(20901);
        });
    }

    /**
     * 获取更多人员数据
     */
    @Override
    public void onSuccess(CompanyUserDto companyUserDto) {

        // Counts down the outstanding pages. With 2 expected, the first answer drops it to 1 and
        // is added as non-final; the second drops it to 0 and takes the else branch.
        requstSize--;
        if (requstSize > 0) {
            operation.addCompanyUserData(companyUserDto.getResult().getItems(), PlatformConfig.getInstance().getCurrentUserInfo().getUserId(), false);
        } else {
            // Whichever answer brings the count to zero is added as final. That add, initData and
            // the flag reset then run together on the main thread.
            HandlerUtils.postToMain(() -> {
                operation.addCompanyUserData(companyUserDto.getResult().getItems(), PlatformConfig.getInstance().getCurrentUserInfo().getUserId(), true);

                //刷新数据
                initData();
                isRequestData = false;

            });
        }
    }

    @Override
    public void onNoPermission() {
        HandlerUtils.postToMain(() -> {
            // 隐藏刷新logo，显示无权限View
            isRequestData = false;
            showEmptyView(20822);
        });
    }

    @Override
    public void onFail() {

        // A failed extra page ends the load with 20901; pages added earlier remain in operation.
        HandlerUtils.postToMain(() -> {
            isRequestData = false;
            showEmptyView(20901);
        });

    }

    @Override
    public void onError() {
        HandlerUtils.postToMain(() -> {
            isRequestData = false;
            showEmptyView(20901);
        });
    }


    public void forceLoginPaas() {
        // Asks InstantMeetingModel to log in again, passing true.
        InstantMeetingModel.getInstance().reLogin(true);
    }


}
