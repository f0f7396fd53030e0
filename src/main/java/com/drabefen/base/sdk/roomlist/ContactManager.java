/*
 * Handles contact lookups and online calling for the room list. Each query method builds a
 * NetRepository request that runs on the io scheduler, delivers its result on the Android main
 * thread and passes it to an IRoomListResultInterface as succeed or failed. Every query
 * subscription goes into one CompositeDisposable, which clear() releases. Calling, answering,
 * hangup, busy state and meeting-state reporting are forwarded to the SdkMeetingEntrance and
 * PaasOnlineManager singletons. inviteUsers runs the invite on the computation scheduler and
 * allows only one outstanding invite at a time through the inviteCall field.
 */
package com.drabefen.base.sdk.roomlist;

import android.util.Log;

import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.base.sdk.meeting.ui.contact.GlobalData;
import com.drabefen.manager.beans.CompanyUserDto;
import com.drabefen.manager.beans.DepartmentResultDto;
import com.drabefen.manager.beans.GroupDto;
import com.drabefen.manager.beans.GroupMemberDto;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.Inviter;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.OnlineCallCallback;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.aldenex.clientcommon.beans.CompanyUserInfo;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactManager extends BaseManager {

    /**
     * Holds the subscription of the latest invite; while it is not disposed, inviteUsers refuses
     * to start another invite and returns 1.
     */
    private Disposable inviteCall;
    /**
     * Listener shared by all query methods. Each call replaces it, and the callbacks read this
     * field when they fire, so a result from an earlier request that is still in flight goes to
     * the listener set most recently.
     */
    private IRoomListResultInterface iRoomListResultInterface;
    /**
     * Collects every query subscription through onSubscribe so that clear() can cancel them
     * together; the invite subscription is held separately in inviteCall.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Callback from the latest inviteUsers call, read when the invite result arrives on the main
     * thread.
     */
    private OnInviteUserCallback onInviteUserCallback;

    /**
     * 查询公司部门信息
     */
    private void queryCompanyDepartments(IRoomListResultInterface listener) {
        iRoomListResultInterface = listener;
        NetRepository repository = new NetRepository();
        // The request is subscribed on the io scheduler and its result is delivered on the main
        // thread; subscribeOn acts on the upstream subscription wherever it appears in the chain.
        repository.departments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DepartmentResultDto>() {
                    @Override
                    public void onError(Throwable e, int responseCode) {
                        // The null check lets a caller pass no listener and still trigger the
                        // request.
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.failed(responseCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(DepartmentResultDto departmentInfo) {
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.succeed(departmentInfo);
                        }
                    }
                });
    }

    public void queryDeptInfo(int pageNum, int pageSize, IRoomListResultInterface listener) {
        iRoomListResultInterface = listener;
        NetRepository repository = new NetRepository();
        // concat subscribes to employee(pageNum, pageSize) only after departments() completes. The
        // listener therefore gets the department result first and the employee page second, both
        // through the same succeed(Object). If departments() fails, the employee request is never
        // made and failed is called once.
        Observable.concat(repository.departments(),
                repository.employee(pageNum, pageSize))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onError(Throwable e, int responseCode) {
                        Log.e("navi", "onError");
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.failed(responseCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("navi", "onSubscribe");
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.e("navi", "onNext");
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.succeed(o);
                        }
                    }
                });
    }

    /**
     * 查询群组信息
     */
    private void queryGroups(String keyword, IRoomListResultInterface listener) {
        iRoomListResultInterface = listener;
        NetRepository repository = new NetRepository();
        repository.queryGroups(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<GroupDto>() {
                    @Override
                    public void onError(Throwable e, int responseCode) {
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.failed(responseCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(GroupDto simpleGroupInfo) {
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.succeed(simpleGroupInfo);
                        }
                    }
                });
    }

    /**
     * 查询公司人员信息
     */
    public void queryCompanyUsers(int pageNum, int pageSize, IRoomListResultInterface listener) {
        iRoomListResultInterface = listener;
        NetRepository repository = new NetRepository();
        // pageNum and pageSize are passed straight to the repository; this method applies no
        // paging rules of its own.
        repository.employee(pageNum, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<CompanyUserDto>() {
                    @Override
                    public void onError(Throwable e, int responseCode) {
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.failed(responseCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CompanyUserDto companyUserDto) {
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.succeed(companyUserDto);
                        }
                    }
                });
    }

    /**
     * 查询群组下人员信息
     */
    private void getUsersByGroupId(Long departmentId, IRoomListResultInterface listener) {
        iRoomListResultInterface = listener;
        NetRepository repository = new NetRepository();
        repository.queryGroupUsers(departmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<GroupMemberDto>() {
                    @Override
                    public void onError(Throwable e, int responseCode) {
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.failed(responseCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(GroupMemberDto data) {
                        if (iRoomListResultInterface != null) {
                            iRoomListResultInterface.succeed(data);
                        }
                    }
                });
    }

    /**
     * CompositeDisposable.clear disposes every collected query subscription but leaves the
     * container usable, so later queries can still add to it. The pending invite in inviteCall is
     * not affected.
     */
    public void clear() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * 呼叫用户列表中的用户
     *
     * @param title             会议标题
     * @param userIds           被呼叫的列表
     * @param onlineCallback    回调接口
     */
    public void makeCall(String title, List<Long> userIds, OnlineCallCallback onlineCallback) {
        // Delegates entirely to SdkMeetingEntrance; results come back through onlineCallback, not
        // through the room-list listener.
        SdkMeetingEntrance.getInstance().makeCall(title, userIds, onlineCallback);
    }

    /**
     * 挂断呼叫
     *
     * @param type              挂断类型
     * @param busyUserIds       相关用户列表
     */
    private void hangup(int type, List<Long> busyUserIds) {
        SdkMeetingEntrance.getInstance().hangup(type, busyUserIds);
    }

    /**
     *  接听电话
     *
     * @param inviteId      邀请Id
     * @param inviteCode    邀请码
     * @param inviteData    邀请数据
     * @param userId        用户Id
     * @param displayName     用户昵称
     * @param terminal          终端类型
     * @param meetingCallback   会议回调
     */
    private void answerCall(long inviteId, long inviteCode, InviteData inviteData,
                           String userId, String displayName, String terminal, JoinMeetingCallback meetingCallback) {
        SdkMeetingEntrance.getInstance().answerCall(inviteId, inviteCode, inviteData,
                userId, displayName, terminal, meetingCallback);
    }

    /**
     * 是否支持邀请
     * @return true:支持 false:不支持
     */
    public boolean isSupportInvite(){
        // Reads the config-center flag on each call, so the answer follows the current
        // configuration.
        return ConfigChannelModel.getInstance().getFspConfigState();
    }

    /**
     * 邀请用户
     * @param inviteCode 房间码
     * @param list 用户列表
     * @param inviteUserCallback 回调
     * @return 1:当前有未完成的邀请 0:已发起邀请
     */
    public int inviteUsers(String inviteCode, ArrayList<CompanyUserInfo> list, OnInviteUserCallback inviteUserCallback){
        // A non-disposed inviteCall means the previous invite has not finished. Once the
        // single-item Flowable completes or errors, its subscriber reports disposed and a new
        // invite is allowed.
        if (inviteCall != null && !inviteCall.isDisposed()){
            // 当前有等待返回的事件
            return 1;
        }
        // Stored before the request starts so that the result handlers, which read this field,
        // notify this caller.
        onInviteUserCallback = inviteUserCallback;
        InviteData inviteData = new InviteData();
        inviteData.setInviteType(2);
        // inviteCode must be a decimal long. Otherwise Long.parseLong throws NumberFormatException
        // before any request starts, and the method throws instead of returning.
        inviteData.setInviteCode(Long.parseLong(inviteCode));

        // The room company and the inviter both come from the logged-in user; its string user id
        // is parsed to a long in the same way.
        CurrentUserInfo pUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        inviteData.setRoomCompanyId(pUserInfo.getCompanyId());

        Inviter inviter = new Inviter();

        inviter.setUserId(Long.parseLong(pUserInfo.getUserId()));
        inviter.setUserName(pUserInfo.getDisplayName());

        inviter.setTerminal(GlobalData.DEFAULT_TERMINAL_ANDROID);
        inviteData.setInviter(inviter);

        //将列表中的user id取出来
        long[] userIdsArray = new long[list.size()];
        // Copies ids in list order: users with ids 7 and 9 give {7, 9}. An empty list yields an
        // empty array, and the invite is still sent.
        for (int i = 0; i < list.size(); i++) {
            userIdsArray[i] = list.get(i).getUserId();
        }
        // PaasOnlineManager.inviteUsers runs on the computation scheduler, and the invite id it
        // returns reaches the callback on the main thread. Any exception instead produces
        // inviteResult(-1, ""). The userName argument is always empty here.
        inviteCall  = Flowable.just(inviteData)
                .map(data -> PaasOnlineManager.getInstance().inviteUsers(userIdsArray, data))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    if (onInviteUserCallback != null){
                        onInviteUserCallback.inviteResult(id, "");
                    }
                    Log.i("ContactManager", "result inviteId = " + id);

                }, error -> {
                    if (onInviteUserCallback != null){
                        onInviteUserCallback.inviteResult(-1, "");
                    }
        });
        // 0 only means the invite was started; the outcome arrives later through
        // OnInviteUserCallback.
        return 0;
    }

    public void AcceptRejectInvite(long inviteId, long userId, boolean isAccept){
        // isAccept chooses between accepting and rejecting the invite identified by inviteId for
        // userId.
        PaasOnlineManager.getInstance().acceptInvite(inviteId, userId, isAccept);
    }
    /**
     * 查找部门下的用户列表
     *
     * @param deptId 部门的ID
     * @return 该部门下的用户列表
     */
    public List<CompanyUserInfo> queryDeptUser(int deptId) {
        return InstantMeetingOperation.getInstance().queryUserByDepartmentID(deptId);
    }

    /**
     * 获取该用户Id对应用户的在线状态
     *
     * @param userId 用户Id
     * @return 该用户的在线状态，找不到时返回-1
     */
    public int queryOnlineStatusWithUserList(long userId) {
        List<CompanyUserInfo> companyUserInfoList = InstantMeetingOperation
                .getInstance().getCompanyUserData();
        // Linear scan that returns the first user whose id matches. With users 3 and 5 cached, id
        // 5 returns user 5's isMeetingState value; id 8, or an empty list, falls through to -1.
        for (int i=0; i<companyUserInfoList.size(); i++) {
            CompanyUserInfo userInfo = companyUserInfoList.get(i);
            if(userInfo.getUserId() == userId) {
                return userInfo.isMeetingState();
            }
        }
        return -1;
    }

    /**
     * 获取所有终端的在线信息
     */
    public HashMap<Long, OnlineUserInfo> getOnlineDeviceInfo(){
        return PaasOnlineManager.getInstance().getOnlineMap();
    }

    public interface OnInviteUserCallback{
        /**
         * InviteId is the id returned by PaasOnlineManager.inviteUsers, or -1 when the invite
         * failed; this class always passes an empty string as userName.
         */
        void inviteResult(int InviteId, String userName);
    }

    /**
     * 设置状态为忙碌
     */
    private void setBusy(boolean busy) {
        PaasOnlineManager.getInstance().setBusy(busy);
    }

    /**
     *  向SDK告知是否进入会议
     * @param entering
     *    true:代表用户进入某个会议
     *    false:代表用户退出某个会议
     */
    private void reportMeetingState(boolean entering){
        PaasOnlineManager.getInstance().reportMeetingState(entering);
    }
}
